package com.peldadex.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click on a child view registered through CpxViewHolderHelper.setOnItemChildClickListener.
 * position is the row's position in the RecyclerView's adapter.
 */
public interface CpxOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
