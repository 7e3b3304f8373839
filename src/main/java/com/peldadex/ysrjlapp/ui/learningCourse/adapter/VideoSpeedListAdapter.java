/*
 * Lists the playback speeds from a string array resource, each row shown with an "X" suffix. Every
 * row is sized to the screen height divided by the number of entries, so the whole list fits on
 * one screen. The entry equal to the current speed is coloured B1 and the rest white. `setSpeed`
 * does not refresh rows, so rows are repainted only when they are next bound.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxRecyclerViewHolder;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;

import java.util.Arrays;

public class VideoSpeedListAdapter extends CpxRecyclerViewAdapter<String> {

	private float speed = 1.0f;
	private int height = 0;

	public VideoSpeedListAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.recycle_item_video_speed_list_item);
		String[] videoSpeeds = recyclerView.getResources().getStringArray(R.array.video_speed);
		// For example, a 1920 px screen with 6 entries gives 320 px per row. Integer division
		// drops any remainder, and an empty array would divide by zero.
		height = AndroidUtils.getScreenHeight() / videoSpeeds.length;

		setDatas(Arrays.asList(videoSpeeds));
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	@Override
	public CpxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		CpxRecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);

		// Each new holder's `tv_name` gets full width and the computed row height, replacing its
		// layout params.
		holder.getViewHolderHelper()
			.getView(R.id.tv_name)
			.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));


		return holder;
	}

	@Override
	protected void fillData(CpxViewHolderHelper helper, int position, String item) {

		// For example, the entry "1.5" is shown as "1.5X".
		helper.setText(R.id.tv_name, item + "X");

		// `Float.valueOf` parses the entry, and the comparison is exact float equality. For
		// example, "1.0" matches a speed of 1.0f. An entry that does not parse throws
		// `NumberFormatException`.
		if (speed == Float.valueOf(item)) {

			helper.setTextColor(R.id.tv_name, ResourceUtils.getColor(R.color.B1));
		} else {
			helper.setTextColor(R.id.tv_name, ResourceUtils.getColor(R.color.white));
		}
	}
}
