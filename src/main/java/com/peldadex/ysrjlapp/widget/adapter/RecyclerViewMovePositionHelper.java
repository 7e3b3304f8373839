/*
 * Registers itself as a scroll listener on the list it is given and casts that list's layout
 * manager to LinearLayoutManager. moveToPosition scrolls directly when the target is on or above
 * the screen. Otherwise it scrolls the target into view and sets move, so the next onScrolled
 * aligns the target with the top. target and move carry the request between the two calls.
 */
package com.peldadex.ysrjlapp.widget.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a linear list so that the item at a position comes to its top.
 */
public class RecyclerViewMovePositionHelper extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;
    private boolean move;
    private int target;

    public RecyclerViewMovePositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
    }

    public void moveToPosition(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.stopScroll();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        target = position;
        if (position <= first) {
            // At or above the first visible item, scrolling with offset 0 already puts the item at
            // the top.
            manager.scrollToPositionWithOffset(position, 0);
        } else if (position <= last) {
            // When the item is visible, its child index is position minus first, and scrolling by
            // that child's top lifts it to the top. For example, with first 3 and target 5, child
            // 2 at top 400 px gives a 400 px scroll.
            recyclerView.scrollBy(0, recyclerView.getChildAt(position - first).getTop());
        } else {
            // Below the screen: scroll it into view first, then up to the top once laid out.
            recyclerView.scrollToPosition(position);
            move = true;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        if (!move) {
            return;
        }
        // move is cleared first, so only the first scroll after a far jump is aligned.
        move = false;
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        int n = target - manager.findFirstVisibleItemPosition();
        // Nothing is done when the target is not among the laid-out children.
        if (n >= 0 && n < rv.getChildCount()) {
            rv.scrollBy(0, rv.getChildAt(n).getTop());
        }
    }
}
