/*
 * Backs a RecyclerView grid of square picture tiles, holding image paths or URLs in datas plus, at
 * the end, an add tile stored as the IMAGE_URL_ADD marker. Each change to the images or to
 * editable goes through refrushAddItemStatus, which adds or drops the marker and redraws. Remote
 * images load through DefaultGlideLoader and Glide at the tile width. Taps on a picture, its
 * delete area or the add tile reach the ItemListener.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureViewAdapter extends RecyclerView.Adapter {

    /**
     * Marker entry that stands for the add tile; getDatas filters it out and getItemViewType maps
     * it to TYPE_ADD, both ignoring case.
     */
    private static final String IMAGE_URL_ADD = "add:image";

    final private int TYPE_ITEM = 0;
    final private int TYPE_ADD = 1;
    private final LayoutInflater mInflater;
    private ItemListener itemListener;

    private List<String> datas = new ArrayList<>();
    /**
     * Tile side in pixels, worked out in onCreateViewHolder and kept once it is nonzero.
     */
    private int imageWidth;
    private int lineCount = 4;
    /**
     * Limit on real images; the add tile shows only while the count is below it. Setting it does
     * not refresh the tile, so set it before setDatas or setEditable.
     */
    private int maxImageCount = 1;
    private boolean editable = true;

    /**
     * Constructor of PictureViewAdapter.
     *
     * @param context the context of Activity
     */
    public PictureViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // With the defaults, limit 1 and editable, an empty list leaves just the add tile, so
        // getItemCount starts at 1.
        initData();
    }

    private void initData() {
        datas.clear();
        refrushAddItemStatus();
    }

    public void setMaxImageCount(int maxCount) {
        maxImageCount = maxCount;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setDatas(List<String> urls) {
        // Copies the entries into the adapter's own list, so later edits to the caller's list do
        // not show here.
        datas.clear();
        if (!CommonUtils.isEmpty(urls)) {
            for (String url : urls) {
                datas.add(url);
            }
        }
        refrushAddItemStatus();
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    /**
     * 设置是否可编辑
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // Toggling editable adds or removes the add tile. Delete icons follow editable on every
        // bind.
        refrushAddItemStatus();
    }

    /**
     * The marker is appended at the end when showAddItem holds and the marker is missing;
     * otherwise the last matching entry is removed. Example: limit 3 with two images gives three
     * items, marker last; with three images showAddItem fails and only the images stay. The
     * closing notifyDataSetChanged rebinds every tile.
     */
    private void refrushAddItemStatus() {
        if (showAddItem()) {
            if (!datas.contains(IMAGE_URL_ADD)) {
                datas.add(IMAGE_URL_ADD);
            }
        } else {
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (IMAGE_URL_ADD.equalsIgnoreCase(datas.get(i))) {
                    index = i;
                }
            }
            if (index != -1) {
                datas.remove(index);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 是否显示添加按钮
     */
    private boolean showAddItem() {
        // Counts real images through getDatas, so the marker never counts toward maxImageCount.
        return getDatas().size() < maxImageCount && editable;
    }

    /**
     * 获取真实的数据，去除Add
     *
     * @return List<String>
     */
    public List<String> getDatas() {
        List<String> result = new ArrayList<>();
        for (String data : datas) {
            if (!IMAGE_URL_ADD.equalsIgnoreCase(data)) {
                result.add(data);
            }
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        if (IMAGE_URL_ADD.equalsIgnoreCase(datas.get(position))) {
            return TYPE_ADD;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureItemHolder) {
            ((PictureItemHolder) holder).fl_delete.setVisibility(editable ? View.VISIBLE : View.GONE);
            String imagePath = datas.get(position);
            // Paths containing "http" are rewritten by DefaultGlideLoader with imageWidth; other
            // paths go straight to getFormatPath.
            if (imagePath.contains("http")) {
                imagePath = DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), imagePath, imageWidth);
            }
            Glide.with(YsrjlApplication.getAppContext())
                    .load(getFormatPath(imagePath))
                    .placeholder(R.mipmap.default_loading_image)
                    .into(((PictureItemHolder) holder).iv_pic);
        }
    }

    /**
     * 以“/”开头的本地路径前加上“file://”标识后交给Glide加载。
     */
    String getFormatPath(String path) {
        if (path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 计算一下item的大小，每行lineCount个
        if (this.imageWidth == 0) {
            // For example, a parent measured at 1080 px with lineCount 4 gives 270 px tiles. An
            // unmeasured parent gives 0, which is tried again on the next create; once the width
            // is set, later lineCount changes have no effect.
            this.imageWidth = parent.getMeasuredWidth() / lineCount;
        }

        if (viewType == TYPE_ITEM) {
            View v = mInflater.inflate(R.layout.view_item_personal_info_question_item_picture_item, parent, false);

            // 直接修改ltem布局参数
            v.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            final PictureItemHolder holder = new PictureItemHolder(v);
            // 点击删除图标
            holder.fl_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read at tap time rather than captured at creation, so it stays
                    // right after earlier tiles are removed; NO_POSITION means there is no current
                    // adapter position, and the tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (editable && position != RecyclerView.NO_POSITION) {
                        onRemoveItem(position);
                    }
                }
            });
            //照片点击
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onClickItem(position);
                    }
                }
            });

            return holder;
        } else {
            View v = mInflater.inflate(R.layout.view_item_personal_info_question_item_picture_add_item, parent, false);

            // 直接修改ltem布局参数
            v.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            final AddItemHolder holder = new AddItemHolder(v);
            //添加item点击
            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onClickAddItem();
                    }
                }
            });

            return holder;
        }
    }

    /**
     * Host callbacks: onClickItem gets the stored path and its adapter position, onDeleteItem runs
     * after the list and the add tile are updated, and onClickAddItem runs before the adapter
     * redraws.
     */
    public interface ItemListener {
        void onClickItem(String url, int position);

        void onDeleteItem();

        void onClickAddItem();
    }

    private void onClickItem(int position) {
        if (itemListener != null) {
            String url = datas.get(position);
            if (url != null) {
                itemListener.onClickItem(url, position);
            }
        }
    }

    /**
     * 删除
     */
    private void onRemoveItem(int adapterPosition) {
        // Removes and animates the tapped entry, then re-checks the add tile, which returns once
        // the count falls below the limit: with limit 3 and three images, deleting one leaves two
        // images plus the tile. The listener runs last, so getDatas already shows the removal.
        datas.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
        refrushAddItemStatus();
        if (itemListener != null) {
            itemListener.onDeleteItem();
        }
    }

    private void onClickAddItem() {
        if (itemListener != null) {
            itemListener.onClickAddItem();
        }
        notifyDataSetChanged();
    }

    public class PictureItemHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic;
        private ImageView iv_delete_pic;
        private FrameLayout fl_delete;

        public PictureItemHolder(View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            iv_delete_pic = itemView.findViewById(R.id.iv_delete_pic);
            fl_delete = itemView.findViewById(R.id.fl_delete);
        }
    }

    public class AddItemHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout_content;

        public AddItemHolder(View itemView) {
            super(itemView);
            layout_content = itemView.findViewById(R.id.layout_content);
        }
    }

}
