/*
 * SwipeItemManager keeps the open adapter position and every SwipeLayout it has bound. bindView
 * gives each layout one RowListener, stored as a view tag under the swipe layout id, and updates
 * the position that listener stands for. The listeners keep openPosition current and close the
 * other rows when one starts to open, while closeItem and closeAllItems close rows from code.
 * getOpenItems and closeItem on the adapter pass straight through to the manager.
 */
package com.peldadex.ysrjlapp.widget.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List adapter whose rows hold a SwipeLayout (id from getSwipeLayoutResourceId). Subclasses call
 * mItemManger.bindView(itemView, position) when binding; at most one row is open at a time, and the open row
 * follows its position when views are recycled.
 */
public abstract class CpxSwipeRecyclerViewAdapter<T> extends CpxRecyclerViewAdapter<T> {

    protected final SwipeItemManager mItemManger = new SwipeItemManager();

    public CpxSwipeRecyclerViewAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    public abstract int getSwipeLayoutResourceId(int position);

    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    public class SwipeItemManager {
        private int openPosition = -1;
        /**
         * Each layout that has been bound stays in the set, so the loops that close rows reach
         * every row view, whichever position it now shows.
         */
        private final Set<SwipeLayout> shownLayouts = new HashSet<>();

        public void bindView(View target, int position) {
            int resId = getSwipeLayoutResourceId(position);
            SwipeLayout swipe = target.findViewById(resId);
            if (swipe == null) {
                return;
            }
            // The tag key is the swipe layout's own id, so a recycled view keeps its listener and
            // only its position changes. A new listener is made only for a view not seen before.
            RowListener row = (RowListener) swipe.getTag(resId);
            if (row == null) {
                row = new RowListener();
                swipe.addSwipeListener(row);
                swipe.setTag(resId, row);
                shownLayouts.add(swipe);
            }
            row.position = position;
            // Opening or closing without animation lets a recycled view show the right state at
            // once.
            if (position == openPosition) {
                swipe.open(false);
            } else {
                swipe.close(false);
            }
        }

        public void closeAllItems() {
            openPosition = -1;
            for (SwipeLayout layout : shownLayouts) {
                layout.close();
            }
        }

        public void closeItem(int position) {
            if (openPosition == position) {
                openPosition = -1;
            }
            for (SwipeLayout layout : shownLayouts) {
                // Each layout's listener is read under the id for the given position, and the
                // layout is closed only if that listener stands for the position.
                RowListener row = (RowListener) layout.getTag(getSwipeLayoutResourceId(position));
                if (row != null && row.position == position) {
                    layout.close();
                }
            }
        }

        public List<Integer> getOpenItems() {
            List<Integer> list = new ArrayList<>();
            // Returns an empty list when no row is open, otherwise a list with one element.
            if (openPosition != -1) {
                list.add(openPosition);
            }
            return list;
        }

        private class RowListener extends SwipeLayout.SimpleSwipeListener {
            int position;

            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Starting to open one row closes every other bound row.
                for (SwipeLayout other : shownLayouts) {
                    if (other != layout) {
                        other.close();
                    }
                }
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                openPosition = position;
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // The open position is cleared only if this row held it, so a late close from
                // another row does not undo a newer open.
                if (openPosition == position) {
                    openPosition = -1;
                }
            }
        }
    }
}
