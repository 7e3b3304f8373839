/*
 * Holds one row and its helper. The holder is the row view's click listener. The adapter's row
 * listener is read at click time, so a listener set after the rows exist still applies.
 */
package com.peldadex.framework.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder: forwards row clicks to the adapter's CpxOnRvItemClickListener and keeps the helper
 * that finds and fills the row's views.
 */
public class CpxRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final CpxRecyclerViewAdapter<?> mAdapter;
    private final RecyclerView mRecyclerView;
    private final CpxViewHolderHelper mViewHolderHelper;

    public CpxRecyclerViewHolder(CpxRecyclerViewAdapter<?> adapter, RecyclerView recyclerView, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mRecyclerView = recyclerView;
        mViewHolderHelper = new CpxViewHolderHelper(recyclerView, this);
        // Every created row reports clicks through onClick below.
        itemView.setOnClickListener(this);
    }

    public CpxViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }

    CpxRecyclerViewAdapter<?> getAdapter() {
        return mAdapter;
    }

    @Override
    public void onClick(View v) {
        CpxOnRvItemClickListener listener = mAdapter.getOnRvItemClickListener();
        // With the header wrapper attached, this position counts header rows too. Clicks that give
        // NO_POSITION, such as on a row being removed, are dropped.
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            // The RecyclerView is passed as the parent argument.
            listener.onRvItemClick(mRecyclerView, v, position);
        }
    }
}
