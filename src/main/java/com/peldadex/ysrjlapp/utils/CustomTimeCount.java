/*
 * A one-minute countdown with one-second ticks that disables a TextView and shows the seconds
 * left, then restores the finish label and re-enables the view. The caller starts it with start();
 * cancelTimeCount re-enables the view early but leaves the last tick's text in place.
 */
package com.peldadex.ysrjlapp.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CustomTimeCount extends CountDownTimer {

	//总时长1分钟
	public static final long COUNTDOWN_TOTAL = 60000;
	//计时间隔1秒
	public static final long COUNTDOWN_INTERVAL = 1000;
	private String finishString;
	private TextView statusTextView;

	public CustomTimeCount(TextView statusTextView) {
		super(COUNTDOWN_TOTAL, COUNTDOWN_INTERVAL);
		this.statusTextView = statusTextView;
		// Default finish label used when no custom text is given.
		this.finishString = "获取验证码";
	}

	public CustomTimeCount(String finishString, TextView statusTextView) {
		super(COUNTDOWN_TOTAL, COUNTDOWN_INTERVAL);
		this.finishString = finishString;
		this.statusTextView = statusTextView;
	}

	@Override
	public void onFinish() {//计时完毕时触发
		statusTextView.setText(finishString);
		statusTextView.setClickable(true);
		statusTextView.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {//计时过程显示
		// Integer division truncates, so 59,400 ms remaining shows as 59.
		statusTextView.setText("  " + millisUntilFinished / 1000 + "秒后再试");
		statusTextView.setClickable(false);
		statusTextView.setEnabled(false);
	}

	public void cancelTimeCount(){
		statusTextView.setClickable(true);
		statusTextView.setEnabled(true);
		// cancel stops further ticks and onFinish does not run, which is why the view is
		// re-enabled by hand first.
		cancel();
	}

}
