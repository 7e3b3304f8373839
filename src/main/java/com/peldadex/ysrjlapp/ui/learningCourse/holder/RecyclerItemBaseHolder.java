/*
 * View holder that carries a reference to an adapter; nothing here sets it, so it stays null until
 * setRecyclerBaseAdapter is called.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of the video pages; keeps the adapter that bound it.
 */
public class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {

    /**
     * Set and read only through the two accessors below.
     */
    private RecyclerView.Adapter recyclerBaseAdapter;

    public RecyclerItemBaseHolder(View itemView) {
        super(itemView);
    }

    public RecyclerView.Adapter getRecyclerBaseAdapter() {
        return recyclerBaseAdapter;
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }
}
