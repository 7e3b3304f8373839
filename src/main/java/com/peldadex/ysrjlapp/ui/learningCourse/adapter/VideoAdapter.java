/*
 * Shows video thumbnails in rows of one fixed height, which is given to the constructor. The
 * height is applied once, when each view holder is created. `fillData` then only loads the item's
 * video avatar with Glide, using white as the placeholder and error image.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxRecyclerViewHolder;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;

public class VideoAdapter extends CpxRecyclerViewAdapter<LearningListMergeInfo> {
	/**
	 * Row height in pixels, because it is passed directly to `LayoutParams`.
	 */
	private int itemHeight;

	public VideoAdapter(RecyclerView recyclerView, int itemHeight) {
		super(recyclerView, R.layout.recycle_item_learning_video_list_item);
		this.itemHeight = itemHeight;
	}

	@Override
	protected void setItemChildListener(CpxViewHolderHelper helper) {
		super.setItemChildListener(helper);
	}

	@Override
	public CpxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


		CpxRecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);

		// Replaces the container's layout params with plain `ViewGroup.LayoutParams`: full width
		// and the fixed height. Any margins set in the layout XML for the container are not
		// carried over.
		holder.getViewHolderHelper()
			.getView(R.id.container)
			.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));


		return holder;
	}

	@Override
	protected void fillData(CpxViewHolderHelper helper, int position, LearningListMergeInfo item) {
        // Uses the inflater's context rather than the current activity that the other adapters
        // use.
        Glide.with(mInflater.getContext()).load(item.getVideoInfo().getAvatar())
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.placeholder(R.color.white)
			.error(R.color.white)
			.into(helper.getImageView(R.id.iv_video_avatar));

	}
}
