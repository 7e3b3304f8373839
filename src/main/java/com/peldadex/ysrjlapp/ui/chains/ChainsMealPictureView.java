/*
 * Shows a meal's pictures in a grid backed by ChainsMealPictureViewAdapter, and acts as that
 * adapter's item listener. Deleting a picture is passed on to the OnOperateListener with the
 * pictures that remain. Tapping a picture opens the SSPictureUtil viewer at that position. The
 * picture list lives in the adapter, and getPictureList and setPictureList copy it out and in.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.common.FullyGridLayoutManager;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;

import java.util.ArrayList;
import java.util.List;

public class ChainsMealPictureView extends LinearLayout implements ChainsMealPictureViewAdapter.ItemListener {
    private RecyclerView rv_picture;
    private ChainsMealPictureViewAdapter pictureViewAdapter;
    /**
     * Used both as the grid's span count and as the adapter's divisor for cell width, so columns
     * and cell sizes agree.
     */
    private int lineCount = 4;
    private OnOperateListener listener;


    public ChainsMealPictureView(Context context) {
        this(context, null);
    }

    public ChainsMealPictureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChainsMealPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_chains_meal_picture_view, this);
        rv_picture = (RecyclerView) findViewById(R.id.rv_pictures);
        // Stops the grid from taking part in nested scrolling with a scrolling parent.
        rv_picture.setNestedScrollingEnabled(false);
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(context, getSpanCount());
        rv_picture.setLayoutManager(fullyGridLayoutManager);
        pictureViewAdapter = new ChainsMealPictureViewAdapter(context);
        rv_picture.setAdapter(pictureViewAdapter);
        pictureViewAdapter.setItemListener(this);
        pictureViewAdapter.setLineCount(lineCount);
    }

    private int getSpanCount() {
        return lineCount;
    }


    @Override
    public void onDeleteItem() {
        if (listener != null) {
            listener.onDeleteItem(getPictureList());
        }
    }

    @Override
    public void onClickItem(String imagePath, int position) {
        java.util.List<String> list = new ArrayList<>();
        // The viewer receives the whole list and the tapped index, so it opens on the picture that
        // was tapped.
        Intent intent = SSPictureUtil.displayPicture(getPictureList(), position, getContext());
        getContext().startActivity(intent);
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    public interface OnOperateListener {
        void onClickAdd(List<String> imageInfo);

        void onDeleteItem(List<String> imageInfo);
    }

    /**
     * Returns a new list on each call, so changing it does not alter the grid until setPictureList
     * is called.
     */
    public List<String> getPictureList() {
        return pictureViewAdapter.getDatas();
    }

    public void setPictureList(List<String> imageInfo) {
        pictureViewAdapter.setDatas(imageInfo);
    }
}
