/*
 * Feeds a pager of video pages, one `RecyclerItemNormalHolder` per `VideoInfo`, all inflated from
 * one layout. Each holder gets the listener when it is created, and gets the adapter and its item
 * each time it is bound. The list is kept by reference: `setListData` swaps it, `addListData`
 * appends to it in place, and `updateVideo` rewrites one item's URL. `setListener` must come
 * before holders are created.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.ui.learningCourse.holder.RecyclerItemNormalHolder;

import java.util.List;

public class VideoDetailViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Per-item callbacks that the holder forwards to the screen, each with the page position and
	 * its `VideoInfo`.
	 */
	public interface VideoItemListener {
		void onClickViewArticle(int position, VideoInfo item);

		void onClickViewForword(int position, VideoInfo item);
	}

	private final static String TAG = "RecyclerBaseAdapter";
	/**
	 * Kept by reference, not copied, and must be non-null while attached, since `getItemCount`
	 * calls `size` on it.
	 */
	private List<VideoInfo> itemDataList = null;
	private Context context = null;
	private VideoItemListener listener;


	public VideoDetailViewPagerAdapter(Context context, List<VideoInfo> itemDataList) {
		this.itemDataList = itemDataList;
		this.context = context;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_video_detail_viewpager2_item, parent, false);

		RecyclerItemNormalHolder holder;
		holder = new RecyclerItemNormalHolder(context, itemView);
		// The listener is captured only here, so calling `setListener` later does not reach
		// holders that already exist.
		holder.setListener(listener);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		RecyclerItemNormalHolder holder = (RecyclerItemNormalHolder) viewHolder;
		// The holder gets a back-reference to this adapter on every bind, before `onBind` runs
		// with the current item.
		holder.setRecyclerBaseAdapter(this);
		holder.onBind(position, itemDataList.get(position));
	}

	@Override
	public int getItemCount() {
		return itemDataList.size();
	}

	public void setListData(List<VideoInfo> data) {
		this.itemDataList = data;
		notifyDataSetChanged();
	}

	/**
	 * Only the URL is copied into the existing item. For example, with 5 items, position 5 returns
	 * without any change.
	 */
	public void updateVideo(VideoInfo data, int videoPosition) {
		if (videoPosition >= itemDataList.size()) {
			return;
		}
		itemDataList.get(videoPosition).setUrl(data.getUrl());
		notifyItemChanged(videoPosition);
	}
	/**
	 * Appends to the current list in place, so that list must support addAll. Null or empty input
	 * does nothing.
	 */
	public void addListData(List<VideoInfo> data) {
		if (data == null || data.size() == 0) {
			return;
		}
		itemDataList.addAll(data);
		// New rows start where the old list ended. For example, 10 existing items plus 3 new ones
		// gives an insertion at 10 with a count of 3.
		notifyItemRangeInserted(itemDataList.size() - data.size(), data.size());
	}

	public VideoInfo getItem(int position) {
		return itemDataList.get(position);
	}

	public void setListener(VideoItemListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type, since every page uses the same holder.
		return 1;
	}


}
