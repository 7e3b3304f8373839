package com.peldadex.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with one item layout: the view type is the layout id,
 * subclasses fill each row in fillData and register clickable children in setItemChildListener.
 * Header views go through getHeaderAndFooterAdapter(), which is then the adapter to attach.
 */
public abstract class CpxRecyclerViewAdapter<T> extends RecyclerView.Adapter<CpxRecyclerViewHolder> {

    protected final int mDefaultItemLayoutId;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected RecyclerView mRecyclerView;
    protected List<T> mDatas = new ArrayList<>();

    private CpxOnRvItemClickListener mOnRvItemClickListener;
    private CpxOnItemChildClickListener mOnItemChildClickListener;
    private CpxHeaderAndFooterAdapter mHeaderAndFooterAdapter;

    public CpxRecyclerViewAdapter(RecyclerView recyclerView, int defaultItemLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mInflater = LayoutInflater.from(mContext);
        mDefaultItemLayoutId = defaultItemLayoutId;
    }

    @Override
    public int getItemViewType(int position) {
        return mDefaultItemLayoutId;
    }

    @Override
    public CpxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CpxRecyclerViewHolder holder = new CpxRecyclerViewHolder(this, mRecyclerView, mInflater.inflate(viewType, parent, false));
        setItemChildListener(holder.getViewHolderHelper());
        return holder;
    }

    @Override
    public void onBindViewHolder(CpxRecyclerViewHolder holder, int position) {
        fillData(holder.getViewHolderHelper(), position, getItem(position));
    }

    /**
     * Registers the row's clickable children (helper.setOnItemChildClickListener); called once per
     * created row.
     */
    protected void setItemChildListener(CpxViewHolderHelper helper) {
    }

    protected abstract void fillData(CpxViewHolderHelper helper, int position, T model);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the rows with a copy of the given list (null gives no rows).
     */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        notifyDataSetChangedWrapper();
    }

    public void addMoreDatas(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public void addLastItem(T model) {
        mDatas.add(model);
        notifyItemInserted(mDatas.size() - 1);
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void updateItem(int position, T model) {
        mDatas.set(position, model);
        notifyItemChanged(position);
    }

    public void setOnRvItemClickListener(CpxOnRvItemClickListener listener) {
        mOnRvItemClickListener = listener;
    }

    public CpxOnRvItemClickListener getOnRvItemClickListener() {
        return mOnRvItemClickListener;
    }

    public void setOnItemChildClickListener(CpxOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public CpxOnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /**
     * The wrapper that shows header views above these rows; created on first use.
     */
    public CpxHeaderAndFooterAdapter getHeaderAndFooterAdapter() {
        if (mHeaderAndFooterAdapter == null) {
            mHeaderAndFooterAdapter = new CpxHeaderAndFooterAdapter(this);
        }
        return mHeaderAndFooterAdapter;
    }

    public void addHeaderView(View headerView) {
        getHeaderAndFooterAdapter().addHeaderView(headerView);
    }

    public void clearHeader() {
        if (mHeaderAndFooterAdapter != null) {
            mHeaderAndFooterAdapter.clearHeaders();
        }
    }

    public int getHeadersCount() {
        return mHeaderAndFooterAdapter == null ? 0 : mHeaderAndFooterAdapter.getHeadersCount();
    }

    /**
     * Redraws every row, through the header/footer wrapper when there is one.
     */
    public void notifyDataSetChangedWrapper() {
        if (mHeaderAndFooterAdapter == null) {
            notifyDataSetChanged();
        } else {
            mHeaderAndFooterAdapter.notifyDataSetChanged();
        }
    }
}
