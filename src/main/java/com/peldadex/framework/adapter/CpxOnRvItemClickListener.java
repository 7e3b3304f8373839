package com.peldadex.framework.adapter;

import android.view.View;
import android.view.ViewParent;

/**
 * Click on a whole row. position is the row's position in the RecyclerView's adapter (header rows
 * included when the header/footer wrapper is attached).
 */
public interface CpxOnRvItemClickListener {
    void onRvItemClick(ViewParent parent, View itemView, int position);
}
