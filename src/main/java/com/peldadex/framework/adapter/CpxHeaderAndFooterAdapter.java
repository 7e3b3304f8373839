/*
 * Shows header views, then the inner adapter's rows, then footer views as one list, so every inner
 * position is shifted by the header count. Each added header or footer gets its own view type from
 * a shared counter. onCreateViewHolder maps that type back to the stored view and hands other
 * types to the inner adapter. An observer on the inner adapter re-announces its changes with the
 * shift. In grid layouts the span lookup is wrapped and staggered params are marked full span, so
 * fixed views take a whole row.
 */
package com.peldadex.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a CpxRecyclerViewAdapter and shows header views above and footer views below its rows.
 * Changes the inner adapter announces are passed on with the header offset. Headers and footers
 * take a whole row in grid layouts.
 */
public class CpxHeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are Integer.MIN_VALUE plus the counter. Footer types start at MIN_VALUE / 2, so
     * the two ranges stay apart while fewer than 2^30 views have been added.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final CpxRecyclerViewAdapter<?> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private final List<Integer> mFooterTypes = new ArrayList<>();
    /* each added view gets a view type never used before, so no recycled holder shows an old view */
    private int mNextType;

    public CpxHeaderAndFooterAdapter(CpxRecyclerViewAdapter<?> innerAdapter) {
        mInnerAdapter = innerAdapter;
        // The inner adapter's own notify calls, such as those in addMoreDatas and removeItem,
        // reach the RecyclerView only through this observer.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 2 headers, inner rows 0 to 2 changing are reported as positions 2 to 4.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Each of the itemCount rows is reported as its own move. With 1 header, moving 2
                // rows from 0 to 5 reports 1→6 and 2→7.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + getHeadersCount() + i, toPosition + getHeadersCount() + i);
                }
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // The type is stored at the same index as the view, which onCreateViewHolder relies on.
        mHeaderTypes.add(HEADER_TYPE_BASE + mNextType++);
        // The new header sits at the last header position, just above the first inner row.
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        mFooterTypes.add(FOOTER_TYPE_BASE + mNextType++);
        // getItemCount already includes the new footer, so this is the last position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void clearHeaders() {
        // Footers are kept; only the leading count positions are reported removed.
        int count = mHeaderViews.size();
        if (count == 0) {
            return;
        }
        mHeaderViews.clear();
        mHeaderTypes.clear();
        notifyItemRangeRemoved(0, count);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    public boolean isHeaderOrFooter(int position) {
        // A position counts as a footer when it is at or past the end of the inner rows.
        return position < getHeadersCount() || position >= getHeadersCount() + mInnerAdapter.getItemCount();
    }

    /**
     * Position in the inner adapter's rows of the given position in this adapter.
     */
    public int getRealItemPosition(int position) {
        // Negative for headers and at least the inner count for footers; only positions that are
        // neither give a valid inner index.
        return position - getHeadersCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInnerAdapter.getItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return mHeaderTypes.get(position);
        }
        int real = getRealItemPosition(position);
        // Example: 2 headers, 3 rows and 1 footer. Position 5 gives real 3, which is not below 3,
        // so it picks footer index 0.
        if (real < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemViewType(real);
        }
        return mFooterTypes.get(real - mInnerAdapter.getItemCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // indexOf compares the boxed viewType by equals, so a match finds the stored view at the
        // same index.
        int index = mHeaderTypes.indexOf(viewType);
        if (index >= 0) {
            return new FixedViewHolder(mHeaderViews.get(index));
        }
        index = mFooterTypes.indexOf(viewType);
        if (index >= 0) {
            return new FixedViewHolder(mFooterViews.get(index));
        }
        // Any type that is not a header or footer type is created by the inner adapter.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders wrap a fixed view, so there is nothing to bind.
        if (isHeaderOrFooter(position)) {
            return;
        }
        // The cast holds because holders for these positions come from the inner adapter's
        // onCreateViewHolder.
        mInnerAdapter.onBindViewHolder((CpxRecyclerViewHolder) holder, getRealItemPosition(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The lookup already set on the grid is kept and asked only about inner rows, with
            // their shifted position.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderOrFooter(position)) {
                        // Headers and footers fill the whole row.
                        return grid.getSpanCount();
                    }
                    return inner == null ? 1 : inner.getSpanSize(getRealItemPosition(position));
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only fixed header and footer holders get full span; inner rows keep their own span.
        if (holder instanceof FixedViewHolder && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    /**
     * Holds a header or footer view that is shown as is, with no binding.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
