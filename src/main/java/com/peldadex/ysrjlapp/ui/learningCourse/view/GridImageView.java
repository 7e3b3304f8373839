/*
 * Shows a grid of image thumbnails as rows of lineCount equal squares inside an inflated
 * FlexboxLayout. Each image is loaded with Glide, and tapping one opens a picture viewer.
 * setImages rebuilds every child from the given URL list and keeps a copy in imageList, which
 * onClick uses to pass the whole list and the tapped position. The square size is taken from the
 * measured width the first time setImages gets a positive result. If images arrive before the view
 * is measured, onSizeChanged posts a rebuild.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class GridImageView extends FlexboxLayout implements View.OnClickListener {

    //每行个数，默认四个
    private int lineCount;

    //间隔宽度
    private int itemSpace;

    //每个item宽高
    private  int  itemWidth;

    /**
     * This is the inner container from view_layout_grid_image; the images are added here, not
     * directly into this view.
     */
    private FlexboxLayout fl_content;

    private List<String> imageList = new ArrayList<>();

    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridImageView);
        // Styleable index 1 feeds lineCount and index 0 feeds itemSpace, with defaults of 4 and 0.
        lineCount = typedArray.getInt(1, 4);
        itemSpace = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        inflate(context, R.layout.view_layout_grid_image, this);
        fl_content = findViewById(R.id.fl_content);
    }

    //计算宽度
    private void caculateWidth() {
        // Takes the width left after lineCount-1 gaps and splits it evenly. For example, 1000 px
        // wide with 4 per row and a 20 px gap gives (1000-60)/4 = 235. Before measurement the
        // width is 0, so the result is 0 or negative and setImages calculates it again on its next
        // call.
        itemWidth = (getMeasuredWidth() - (lineCount - 1) * itemSpace) / lineCount;
    }

    public void setImages(List<String> images) {
        // The item width is computed once, from the measured width at the first call after the
        // view is measured. Later size changes do not update it.
        if (itemWidth <= 0) {
            caculateWidth();
        }

        imageList.clear();
        imageList.addAll(images);
        fl_content.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemWidth, itemWidth);
            // Every column except the first gets a left gap, and every row except the first gets a
            // top gap. With 4 per row, index 5 sits in column 1 of row 1 and gets both gaps.
            if (i % lineCount != 0) {
                layoutParams.leftMargin = itemSpace;
            }
            if (i >= lineCount) {
                layoutParams.topMargin = itemSpace;
            }
            imageView.setLayoutParams(layoutParams);

            String url = images.get(i);

            // The URL and the item width go to DefaultGlideLoader, and the string it returns is
            // what Glide loads.
            String resultUrl  = DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(),url, itemWidth);
            Glide.with(getContext()).load(resultUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.shape_question_image_default)
                    .error(R.drawable.shape_question_image_default)
                    .centerCrop()
                    .into(imageView);

            // The tag is the position that onClick reads back.
            imageView.setTag(i);
            imageView.setOnClickListener(this);
            fl_content.addView(imageView);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Images set before the first measure got no item width; they are laid out again once
        // the width is known.
        if (itemWidth <= 0 && !imageList.isEmpty()) {
            // A copy is passed because setImages clears imageList before adding the new list;
            // passing imageList itself would empty it. Posting makes the rebuild run after the
            // size change.
            post(() -> setImages(new ArrayList<>(imageList)));
        }
    }

    @Override
    public void onClick(View v) {
        // This is the position in imageList that setImages stored as the tag.
        int postion = (int) v.getTag();
        Intent intent = SSPictureUtil.displayPicture(imageList, postion, YsrjlApplication.getApp().getCurrentActivity());
        YsrjlApplication.getApp().getCurrentActivity().startActivity(intent);
    }
}
