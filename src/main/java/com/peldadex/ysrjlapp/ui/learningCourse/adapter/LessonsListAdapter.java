/*
 * Binds lesson entries into list rows: a title, an introduction, a price that shows only when
 * `type` is 0, and a cover image. The cover is loaded with Glide from a URL sized for 96dp with
 * rounded corners. Entries without an image get a default drawable instead. Call `setType` before
 * rows are bound, because binding reads `type` each time.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;

public class LessonsListAdapter extends CpxRecyclerViewAdapter<LessonsInfo> {

	/**
	 * Chooses how the price is shown. A value of 0 shows the price row, and any other value hides
	 * it with INVISIBLE, so the row keeps its space in the layout.
	 */
	private int type = 0;

	/**
	 * Has no notify call, so rows already on screen keep their old price state until they are
	 * bound again.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public LessonsListAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.recycle_item_lessons_list_item);
	}


	@Override
	protected void setItemChildListener(CpxViewHolderHelper helper) {
		super.setItemChildListener(helper);

	}

	@Override
	protected void fillData(CpxViewHolderHelper helper, int position, LessonsInfo item) {

		// The `"" +` concatenation turns a null name into the text "null" instead of passing null.
		helper.setText(R.id.tv_title, "" + item.getName());

		// Null or empty introductions are written as empty text explicitly. Otherwise `"" +` would
		// show "null`", and a recycled row would keep the previous item's text.
		if (TextUtils.isEmpty(item.getIntroduction())) {
			helper.setText(R.id.tv_introduction, "");
		} else {
			helper.setText(R.id.tv_introduction, "" + item.getIntroduction());
		}

		if (type == 0) {
			helper.setVisibility(R.id.ll_price, View.VISIBLE);
			helper.setText(R.id.tv_price, "" + item.getPrice());
		} else {
			helper.setVisibility(R.id.ll_price, View.INVISIBLE);
		}

        String defaultHeadImageUrl = item.getDefaultHeadImageUrl();
		// The raw address goes through `DefaultGlideLoader` to get a URL sized for a 96dp center
		// crop. The result is then rounded with radius 10.
		if (!TextUtils.isEmpty(defaultHeadImageUrl)) {
            String imageOssUrl = DefaultGlideLoader.getImageOssUrlCenterCropDpSize(YsrjlApplication.getApp().getCurrentActivity(), defaultHeadImageUrl, 96);
            Glide.with(YsrjlApplication.getApp().getCurrentActivity())
                    .load(imageOssUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.shape_lessons_list_image_default)
                    .error(R.drawable.shape_lessons_list_image_default)
                    .transform(new GlideRoundTransformCenterCrop(YsrjlApplication.getAppContext(), 10))
                    .into(helper.getImageView(R.id.iv_avatar));
		} else {
			// Clearing cancels any pending Glide request on this recycled view. Without it, an
			// earlier item's image could arrive after the default drawable is set and overwrite
			// it.
			Glide.clear(helper.getImageView(R.id.iv_avatar));
			helper.getImageView(R.id.iv_avatar).setImageResource(R.drawable.shape_lessons_list_image_default);
		}
	}
}
