/*
 * Failure page with no logic of its own. The pay-again button, the toolbar's right area and its
 * "complete" menu item (id 1) each just finish the activity, returning to whichever screen
 * launched it. The toolbar back control is hidden.
 */
package com.peldadex.ysrjlapp.ui.common.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;

public class PayFailedActivity extends BasePagerActivity implements LiteMenuBuilder.Callback {

	private TextView tv_pay_again;

	public static final void launchActivity(Activity activity) {
		AppUtils.startActivity(activity, new Intent(activity, PayFailedActivity.class));
	}

	@Override
	protected void initView() {
		tv_pay_again = mFinder.find(R.id.tv_pay_again);
	}

	@Override
	protected void setListener() {
		tv_pay_again.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_pay_failed;
	}

	@Override
	protected void process() {
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		// Menu id 1 is the value onMenuItemSelected checks before finishing.
		setToolBar(R.string.order_pay_failed, this, new LiteMenuItem[]{new LiteMenuItem(1, getString(R.string.complete), 0)});
		// 屏蔽返回
		mToolBar.getLeftContainerView().setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_pay_again:
				finish();
				break;
			case R.id.rl_right:
				finish();
				break;
		}
	}

	@Override
	public boolean onMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem menuItem) {
		if (menuItem.getId() == 1) {
			finish();
		}
		// Returns false for every item, including id 1, which still finishes the page.
		return false;
	}
}
