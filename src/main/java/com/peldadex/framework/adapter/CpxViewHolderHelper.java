/*
 * Finds a row's views by id, caches them, and sets their text, colours, images and backgrounds
 * with chainable calls. The helper is the one click listener for every child registered through
 * setOnItemChildClickListener. On a click it looks up the adapter's child listener through the
 * holder and passes the clicked view and the row's adapter position.
 */
package com.peldadex.framework.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds (and caches) the views of one row and sets their content; child views registered with
 * setOnItemChildClickListener report clicks to the adapter's CpxOnItemChildClickListener.
 */
public class CpxViewHolderHelper implements View.OnClickListener {

    /**
     * Found views are cached per id for the life of the row. A missing id is stored as null and
     * reads as absent, so it is searched again on each call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final RecyclerView mRecyclerView;
    private final CpxRecyclerViewHolder mHolder;
    private final View mConvertView;

    public CpxViewHolderHelper(RecyclerView recyclerView, CpxRecyclerViewHolder holder) {
        mRecyclerView = recyclerView;
        mHolder = holder;
        mConvertView = holder.itemView;
    }

    /**
     * The cast is unchecked. Asking for the wrong view type fails with ClassCastException where
     * the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    /**
     * Each setter returns this, so calls can be chained on one row.
     */
    public CpxViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public CpxViewHolderHelper setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }

    /**
     * The colour resource is resolved with the row view's context.
     */
    public CpxViewHolderHelper setTextColorRes(int viewId, int colorResId) {
        getTextView(viewId).setTextColor(ContextCompat.getColor(mConvertView.getContext(), colorResId));
        return this;
    }

    public CpxViewHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public CpxViewHolderHelper setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
        return this;
    }

    public CpxViewHolderHelper setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public CpxViewHolderHelper setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public CpxViewHolderHelper setBackgroundColorRes(int viewId, int colorResId) {
        getView(viewId).setBackgroundColor(ContextCompat.getColor(mConvertView.getContext(), colorResId));
        return this;
    }

    /**
     * Makes a click on the child view with this id call the adapter's CpxOnItemChildClickListener.
     */
    public CpxViewHolderHelper setOnItemChildClickListener(int viewId) {
        // All registered children share this listener; onClick tells them apart by the clicked
        // view.
        getView(viewId).setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener and position are read at click time, so they follow later listener changes
        // and row moves.
        CpxOnItemChildClickListener listener = mHolder.getAdapter().getOnItemChildClickListener();
        int position = mHolder.getAdapterPosition();
        // A click on a row with no adapter position is ignored.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemChildClick(mRecyclerView, v, position);
        }
    }
}
