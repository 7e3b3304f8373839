/*
 * Success page shown after a mall order is paid. launchActivity passes the PayResult as a
 * serializable extra, process shows its payment total, and the two buttons either open the order's
 * detail page or just close. The toolbar back control is hidden, so the user leaves through these
 * buttons or the system back key.
 */
package com.peldadex.ysrjlapp.ui.common.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.mall.orderDetail.MallOrderDetailActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;

public class MallPaySuccessActivity extends BasePagerActivity {

	private TextView tv_order_detail;
	private TextView tv_finish;
	private TextView tv_payment;

	public static final void launchActivity(Activity activity, PayResult payResult) {
		Intent intent = new Intent(activity, MallPaySuccessActivity.class);
		// The key must match the one getPayResult reads, and the value comes back through
		// getSerializableExtra and a cast to PayResult.
		intent.putExtra("pay_result", payResult);
		AppUtils.startActivity(activity, intent);
	}

	@Override
	protected void initView() {
		tv_payment = mFinder.find(R.id.tv_payment);
		tv_order_detail = mFinder.find(R.id.tv_order_detail);
		tv_finish = mFinder.find(R.id.tv_finish);
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		setSimpleToolBar(R.string.order_pay_success);
		// 屏蔽返回
		mToolBar.getLeftContainerView().setVisibility(View.INVISIBLE);
	}


	@Override
	protected void setListener() {
		tv_order_detail.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
	}

	@Override
	public boolean addBottomBar() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mall_order_pay_success;
	}

	public PayResult getPayResult() {
		return (PayResult) getIntent().getSerializableExtra("pay_result");
	}


	@Override
	protected void process() {
		PayResult payResult = getPayResult();
		// If the extra is missing, the total text stays as the layout defines it.
		if (payResult != null) {
			tv_payment.setText(payResult.getPaymentTotal());
		}
	}

	@Override
	protected boolean hasBottomSheet() {
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_order_detail:
				// The detail page is opened with the order number from the same extra, and this
				// page then closes 500 ms later through a main-looper handler.
				MallOrderDetailActivity.startPageGroup(this, getPayResult().getOrderSn());
				delayFinish();
				break;
			case R.id.tv_finish:
				finish();
				break;
		}
	}

	private void delayFinish() {

		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				MallPaySuccessActivity.this.finish();
			}
		}, 500);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
