/*
 * Shows shopping recommendations as "title: link" text rows in two colours, with a header above
 * the first row only. Taps on the text are registered as item-child clicks, so the list's owner
 * receives them through the base adapter's child-click listener.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfoItem;

public class ShoppingRecommendationAdapter extends CpxRecyclerViewAdapter<ShoppingRecommendationInfoItem> {

	public ShoppingRecommendationAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.recycle_item_shopping_recommendation_item);
	}

	@Override
	protected void setItemChildListener(CpxViewHolderHelper helper) {
		super.setItemChildListener(helper);

		// Registers `tv_content` with the base adapter so that taps on the text are reported as
		// item-child clicks.
		helper.setOnItemChildClickListener(R.id.tv_content);
	}

	@Override
	protected void fillData(CpxViewHolderHelper helper, int position, ShoppingRecommendationInfoItem item) {

		// Only position 0 shows the header, which gives the list a single heading above its first
		// item.
		if (position == 0) {
			helper.setVisibility(R.id.ll_title, View.VISIBLE);
		} else {
			helper.setVisibility(R.id.ll_title, View.GONE);
		}

		helper.setText(R.id.tv_content, getContent(item));
	}

	/**
	 * Builds the coloured text. For example, title "Abc" and link "x.y" give "Abc: x.y", of length
	 * 8. The name colour covers 0 to 4 ("Abc:", including the colon), and the link colour covers 4
	 * to 8 (" x.y").
	 */
	private SpannableString getContent(ShoppingRecommendationInfoItem item) {
		SpannableString content = new SpannableString(item.getTitle() + ": " + item.getLink());

		// 设置名称
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.shopping_commendation_name));
		content.setSpan(colorSpan, 0, item.getTitle().length() + 1, 0);

		// 设置链接
		colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.shopping_commendation_link));
		content.setSpan(colorSpan, item.getTitle().length() + 1, content.length(), 0);
		return content;
	}
}
