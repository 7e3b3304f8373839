/*
 * Spaces grid cells by giving each one a left and a bottom offset, and drops the left offset for
 * cells in the first column. With colum 3, positions 0, 3 and 6 get left 0, while 1, 2, 4 and 5
 * get the full space.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoListItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int colum;

    public VideoListItemDecoration(int colum, int space) {
        this.space = space;
        this.colum = colum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = space;
        outRect.bottom = space;

        if (parent.getChildAdapterPosition(view) % colum == 0) {
            outRect.left = 0;
        }
    }
}
