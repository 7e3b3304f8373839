/*
 * Splits each row's gaps by column, so every tile loses the same width and all gaps between
 * columns equal space. Views outside a GridLayoutManager, and rows that fill all columns, get no
 * offsets.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the picture tiles of a grid with spanCount columns; rows that span the whole
 * width (the question input) get none.
 */
public class CreateQuestionPictureItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int space;

    public CreateQuestionPictureItemDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A span size of at least spanCount is a full-width row, which stays flush.
        if (params.getSpanSize() >= spanCount) {
            return;
        }
        int column = params.getSpanIndex();
        // Example with spanCount 3 and space 30: columns get left/right 0/20, 10/10 and 20/0, so
        // each loses 20 and each inner gap is 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // A top offset on every tile also spaces the first row from what sits above it.
        outRect.top = space;
    }
}
