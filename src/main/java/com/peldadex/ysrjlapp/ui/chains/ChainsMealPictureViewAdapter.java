/*
 * Holds a meal's picture paths and binds each one to a square cell sized from the parent width.
 * Before Glide loads an address, remote addresses are rewritten by DefaultGlideLoader for the cell
 * width, and local absolute paths get a file scheme. Taps on a picture or on its delete area are
 * resolved to the holder's current position and passed to the ItemListener. A deletion changes the
 * list before the listener is told.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChainsMealPictureViewAdapter extends RecyclerView.Adapter {
    /**
     * setDatas copies elements in and getDatas copies them out, so callers never receive this list
     * itself.
     */
    private List<String> datas = new ArrayList<>();
    private final LayoutInflater mInflater;
    private int imageWidth;
    private ItemListener itemListener;
    /**
     * Each cell takes this share of the parent width. The picture view sets it to match its grid
     * span.
     */
    private int lineCount = 4;

    public ChainsMealPictureViewAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        initData();
    }

    private void initData() {
        datas.clear();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setDatas(List<String> imageUrlList) {
        // The list is cleared first, so input that CommonUtils.isEmpty reports as empty leaves no
        // pictures. The notify then redraws the whole grid.
        datas.clear();
        if (!CommonUtils.isEmpty(imageUrlList)) {
            for (String image : imageUrlList) {
                datas.add(image);
            }
        }
        notifyDataSetChanged();
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public List<String> getDatas() {
        List<String> datas = new ArrayList<>();
        for (String image : this.datas) {
            datas.add(image);
        }
        return datas;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureItemHolder) {

            String url = datas.get(position);
            // Any path containing "http" is treated as remote and is resized to imageWidth.
            if (url.contains("http")) {
                url = DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), url, imageWidth);
            }
            Glide.with(YsrjlApplication.getAppContext())
                    .load(getFormatPath(url))
                    .placeholder(R.mipmap.default_loading_image)
                    .into(((PictureItemHolder) holder).iv_pic);
        }
    }

    String getFormatPath(String path) {
        if (path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    public class PictureItemHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pic;
        private ImageView iv_delete_pic;
        private FrameLayout fl_delete;

        public PictureItemHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            iv_delete_pic = (ImageView) itemView.findViewById(R.id.iv_delete_pic);
            fl_delete = (FrameLayout) itemView.findViewById(R.id.fl_delete);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The width is computed once, on the first holder: a 1080-pixel parent with 4 cells per
        // line gives 270. If the parent is not measured yet the result is 0, and the next holder
        // tries again.
        if (imageWidth == 0) {
            imageWidth = parent.getMeasuredWidth() / lineCount;
        }
        View view = mInflater.inflate(R.layout.view_item_chains_meal_picture_item, parent, false);
        // Width and height are both imageWidth, so every cell is square.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(imageWidth, imageWidth);
        view.setLayoutParams(layoutParams);
        final PictureItemHolder viewHolder = new PictureItemHolder(view);
        viewHolder.fl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than fixed at creation, so it stays
                // correct after removals. NO_POSITION, such as during a pending update, is
                // ignored.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onRemoveItem(adapterPosition);
                }
            }
        });
        viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onClickItem(adapterPosition);
                }
            }
        });
        return viewHolder;
    }

    private void onClickItem(int position) {
        if (itemListener != null) {
            String url = datas.get(position);
            // A null entry is not reported to the listener.
            if (url != null) {
                itemListener.onClickItem(url, position);
            }
        }
    }

    private void onRemoveItem(int position) {
        // The item is removed before the listener runs, so a getDatas call inside the callback
        // already lacks it. notifyItemRemoved updates only that cell.
        datas.remove(position);
        notifyItemRemoved(position);
        if (itemListener != null) {
            itemListener.onDeleteItem();
        }
    }

    public interface ItemListener {
        void onDeleteItem();

        void onClickItem(String imagePath, int position);
    }

}
