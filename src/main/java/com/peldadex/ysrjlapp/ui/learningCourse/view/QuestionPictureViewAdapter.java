/*
 * Holds the rows of a question form in one list, `datas`: a top sentinel first (question text
 * input plus anonymous checkbox), then image paths, and an add sentinel last while fewer than
 * maxImageCount images are held. getItemViewType maps each entry to one of three view types.
 * onCreateViewHolder inflates the rows and wires the top row's listeners, which write back into
 * goneName and questionContent. onBindViewHolder loads images with Glide. getDatas exposes the
 * live list so the touch helper callback can reorder or remove entries.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片显示适配器
 */

public class QuestionPictureViewAdapter extends RecyclerView.Adapter {

    /**
     * Sentinel entries stored in datas alongside image paths. Every comparison against them is
     * case-insensitive, so an image path equal to either string would be treated as that control
     * row.
     */
    private static final String IMAGE_URL_ADD = "add:image";
    private static final String IMAGE_URL_TOP = "top:input";
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_TOP = 2;
    private final LayoutInflater mInflater;
    /**
     * Backing list for all rows: index 0 holds the top sentinel after initData or setDatas, image
     * paths follow, and the add sentinel sits last while images are below the cap.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Image cap read by showAddItem. Setting it does not re-evaluate the add row, so set it before
     * setDatas.
     */
    private int maxImageCount = 1;
    private ItemListener itemListener;
    /**
     * Columns per row, used only when imageWidth is first computed.
     */
    private int lineCount = 4;
    /**
     * These mirror the top row's checkbox and text. The holder's listeners write them back as the
     * user edits, so the getters return live input.
     */
    private boolean goneName = false;
    private String questionContent = "";


    public boolean isGoneName() {
        return goneName;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public QuestionPictureViewAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        initData();
    }

    /**
     * Starts with just the two sentinels. With the default cap of 1 there are zero images, so the
     * add sentinel stays and refrushAddItemStatus falls through to a full rebind.
     */
    private void initData() {
        datas.clear();
        datas.add(IMAGE_URL_TOP);
        datas.add(IMAGE_URL_ADD);
        refrushAddItemStatus();
    }

    public void removeItem(String data) {
        int index = -1;
        // The loop does not stop at a match, so the last case-insensitive match is the one
        // removed.
        for (int i = 0; i < datas.size(); i++) {
            if (data.equalsIgnoreCase(datas.get(i)))
                index = i;
        }
        if (index != -1) {
            datas.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * 设置最多可添加的图片数量
     *
     * @param maxImageCount
     */
    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    /**
     * 设置事件监听
     *
     * @param itemListener
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setQuestionInfo(boolean goneName, String questionContent) {
        this.goneName = goneName;
        this.questionContent = questionContent;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list as the top sentinel, the given paths in order, then the add sentinel; a
     * null or empty list yields only the two sentinels. refrushAddItemStatus then drops the add
     * sentinel if the cap is reached.
     */
    public void setDatas(List<String> datas) {
        this.datas.clear();
        this.datas.add(IMAGE_URL_TOP);
        if (!CommonUtils.isEmpty(datas)) {
            for (String data : datas) {
                this.datas.add(data);
            }
        }
        this.datas.add(IMAGE_URL_ADD);
        refrushAddItemStatus();
        notifyDataSetChanged();
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    /**
     * 刷新其隐藏显示状态
     */
    public void refrushAddItemStatus() {
        // Example: cap 3 and datas [top, a, b, c, add]. Three images are not below 3, so the add
        // sentinel at index 4 is removed with notifyItemRemoved. The method ends with a full
        // notifyDataSetChanged only when nothing was inserted or removed.
        boolean showAddItem = showAddItem();
        if (showAddItem) {
            if (!datas.contains(IMAGE_URL_ADD)) {
                datas.add(IMAGE_URL_ADD);
                notifyItemInserted(datas.size() - 1);
                return;
            }
        } else {
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (IMAGE_URL_ADD.equalsIgnoreCase(datas.get(i)))
                    index = i;
            }
            if (index != -1) {
                datas.remove(index);
                notifyItemRemoved(index);
                return;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 是否显示添加图片item
     *
     * @return
     */
    private boolean showAddItem() {
        // Counts images without the sentinels, so the add row shows while images are below the
        // cap.
        return getImageList().size() < maxImageCount;
    }

    /**
     * 获取图片列表
     *
     * @return
     */
    public List<String> getImageList() {
        // Returns a fresh list in display order, so reordering by drag is reflected here.
        List<String> images = new ArrayList<String>();
        for (String data : datas) {
            if (!IMAGE_URL_ADD.equalsIgnoreCase(data) && !IMAGE_URL_TOP.equalsIgnoreCase(data))
                images.add(data);
        }
        return images;
    }

    /**
     * 获取全部的数据
     *
     * @return
     */
    public List<String> getDatas() {
        // Returns the live backing list, not a copy. The touch helper callback swaps and removes
        // entries in it directly and sends its own notify calls.
        return datas;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry matching neither sentinel is an image row.
        String url = datas.get(position);
        if (IMAGE_URL_ADD.equalsIgnoreCase(url)) {
            return TYPE_ADD;
        } else if (IMAGE_URL_TOP.equalsIgnoreCase(url)) {
            return TYPE_TOP;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // For the top row, setting the text and checked state fires that row's own TextWatcher and
        // checkbox listener, which store the same values back into questionContent and goneName.
        if (holder instanceof PictureItemHolder) {
            String path = datas.get(position);
            // Remote paths are rewritten by DefaultGlideLoader using the cached cell width.
            // imageWidth is set in onCreateViewHolder, which runs before any bind.
            if (path.contains("http")) {
                path = DefaultGlideLoader.
                        getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), path, this.imageWidth);
            }
            Glide.with(YsrjlApplication.getAppContext())
                    .load(getFormatPath(path))
                    .placeholder(R.mipmap.default_loading_image)
                    .centerCrop()
                    .into(((PictureItemHolder) holder).iv_pic);
        } else if (holder instanceof TopItemHolder) {
            ((TopItemHolder) holder).et_content.setText(questionContent + "");
            ((TopItemHolder) holder).cb_gone_name.setChecked(goneName);
        }
    }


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

    private int imageWidth;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Computed once and cached, so later setLineCount calls or parent resizes do not change
        // the cell size. Example: a parent 1080px wide at 3x density gives 19dp = 57px and 6dp =
        // 18px, so (1080 - 57) / 4 = 255 by integer division, minus 18, gives 237px square cells.
        if (imageWidth == 0) {
            int width = parent.getMeasuredWidth() - AndroidUtils.dip2px(parent.getContext(), 19);
            imageWidth = width / lineCount - AndroidUtils.dip2px(parent.getContext(), 6);
        }
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.recycle_item_question_picture_item, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            return new PictureItemHolder(view);
        } else if (viewType == TYPE_TOP) {
            View view = mInflater.inflate(R.layout.recycle_item_question_top_item, parent, false);
            TopItemHolder viewHolder = new TopItemHolder(view);
            // Tapping anywhere on the row toggles the checkbox, which then runs the checked
            // listener below.
            viewHolder.ll_gone_name.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    viewHolder.cb_gone_name.setChecked(!viewHolder.cb_gone_name.isChecked());
                }
            });
            viewHolder.cb_gone_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // goneName is kept in the adapter so the choice survives rebinding. Only the
                    // label color follows the checked state here.
                    goneName = isChecked;
                    if (isChecked) {
                        viewHolder.tv_gone_name.setTextColor(ResourceUtils.getColor(R.color.B1));
                    } else {
                        viewHolder.tv_gone_name.setTextColor(ResourceUtils.getColor(R.color.D4));
                    }
                }
            });
            viewHolder.et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stored trimmed, so leading and trailing spaces never reach
                    // getQuestionContent.
                    questionContent = viewHolder.et_content.getText().toString().trim();
                }
            });
            return viewHolder;
        } else {
            // Every view type other than TYPE_ITEM and TYPE_TOP gets the add cell, sized like the
            // image cells.
            View view = mInflater.inflate(R.layout.recycle_item_question_picture_add_item, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            return new AddItemHolder(view);
        }

    }

    /**
     * 点击
     *
     * @param position
     */
    private void onClickItem(int position) {
        // Forwards only when a listener is set and the entry is non-null. The data passed is a
        // sentinel if the position points at one.
        if (itemListener != null) {
            String data = datas.get(position);
            if (data != null) {
                itemListener.onClickItem(data, position);
            }
        }

    }

    /**
     * 点击删除
     *
     * @param position
     */
    private void onRemoveItemClick(int position) {
        if (itemListener != null) {
            itemListener.onDeleteItemClick(position);
        }

    }

    /**
     * 点击添加
     */
    private void onClickAddItem() {
        // Notifies the listener first, then rebinds every row.
        if (itemListener != null) {
            itemListener.onClickAddItem();
        }
        notifyDataSetChanged();
    }

    /**
     * 图片显示列表Item holder
     */
    public class PictureItemHolder extends RecyclerView.ViewHolder {
        /**
         * 图片
         */
        private ImageView iv_pic;

        public PictureItemHolder(final View itemView) {
            super(itemView);

            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }

    /**
     * 顶部输入item holder
     */
    public class TopItemHolder extends RecyclerView.ViewHolder {
        /**
         * 输入框
         */
        private AppCompatEditText et_content;
        /**
         * 匿名提问
         */
        private CheckBox cb_gone_name;
        private LinearLayout ll_gone_name;
        private TextView tv_gone_name;


        public TopItemHolder(final View itemView) {
            super(itemView);
            et_content = itemView.findViewById(R.id.et_content);
            ll_gone_name = itemView.findViewById(R.id.ll_gone_name);
            cb_gone_name = itemView.findViewById(R.id.cb_gone_name);
            tv_gone_name = itemView.findViewById(R.id.tv_gone_name);
        }
    }

    public class AddItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout_content;

        public AddItemHolder(final View itemView) {
            super(itemView);
            layout_content = (RelativeLayout) itemView.findViewById(R.id.layout_content);
        }
    }

    /**
     * Callbacks for image taps, delete requests by position, and taps on the add cell.
     */
    public interface ItemListener {
        void onClickItem(String data, int position);

        void onDeleteItemClick(int position);

        void onClickAddItem();
    }
}
