/*
 * Shows the membership payment-success page. initView picks the renew or new-member message from
 * the "from" intent extra, and process posts EventVipPaySuccess once the page is set up. Tapping
 * the detail button switches the main page to the person tab, asks every page except "mainPage" to
 * close, and finishes this page 500 ms later.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.external.eventbus.ClosePageOutOfEvent;
import com.peldadex.ysrjlapp.external.eventbus.EventVipPaySuccess;
import com.peldadex.ysrjlapp.external.eventbus.MainPageBottomTabSelectEvent;
import com.peldadex.ysrjlapp.ui.MainActivity;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

public class VipPaySuccessActivity extends BasePagerActivity {

	private TextView tv_success_tips;
	private TextView tv_detail;

	/**
	 * Values for the "from" extra; any value other than FROM_RENEW shows the new-member message.
	 */
	public static final int FROM_NEW = 0;
	public static final int FROM_RENEW = 1;


	/**
	 * The two-argument form always passes FROM_NEW.
	 */
	public static final void launchActivity(Activity activity, PayResult result) {
		Intent intent = new Intent(activity, VipPaySuccessActivity.class);
		intent.putExtra("pay_result", result);
		intent.putExtra("from", FROM_NEW);
		AppUtils.startActivity(activity, intent);
	}

	public static final void launchActivity(Activity activity, PayResult result, int from) {
		Intent intent = new Intent(activity, VipPaySuccessActivity.class);
		intent.putExtra("pay_result", result);
		intent.putExtra("from", from);
		AppUtils.startActivity(activity, intent);
	}

	@Override
	protected void initView() {
		tv_success_tips = (TextView) mFinder.find(R.id.tv_success_tips);
		tv_detail = (TextView) mFinder.find(R.id.tv_detail);

		if (getFrom() == FROM_RENEW) {
			tv_success_tips.setText("续费会员成功");
		} else {
			tv_success_tips.setText("开通会员成功");
		}
	}

	@Override
	protected void setListener() {
		tv_detail.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_vip_pay_success;
	}


	@Override
	public boolean addBottomBar() {
		return false;
	}

	/**
	 * Reads the Serializable extra stored under "pay_result" by launchActivity.
	 */
	public PayResult getPayResult() {
		return (PayResult) getIntent().getSerializableExtra("pay_result");
	}


	@Override
	protected void initToolBar() {

	}

	@Override
	protected void process() {
		// The returned PayResult is not used here.
		getPayResult();

		//通知会员支付成功
		EventBus.getDefault().post(new EventVipPaySuccess());
	}

	private int getFrom() {
		// Falls back to FROM_NEW when the extra is absent.
		return getIntent().getIntExtra("from", FROM_NEW);
	}


	@Override
	protected boolean hasBottomSheet() {
		return true;
	}


	@Override
	public void onClick(View v) {
		// super runs first, so the base class's click handling still applies before the detail
		// check.
		super.onClick(v);

		if (v.getId() == R.id.tv_detail) {
			//切换主页底部标签
			EventBus.getDefault().post(new MainPageBottomTabSelectEvent(MainActivity.TAB_PERSON));
			//发送通知关闭主页以外的页面
			List<String> ignoreList = Arrays.asList("mainPage");
			// The ignore list names the pages that should stay open; only "mainPage" is kept.
			EventBus.getDefault().post(new ClosePageOutOfEvent(ignoreList));
			// The page finishes after a delay rather than immediately.
			delayFinish();
		}

	}


	private void delayFinish() {
		// The handler uses the main looper, so finish runs on the UI thread 500 ms after the tap.
		final Handler mHandler = new Handler(getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 500);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
