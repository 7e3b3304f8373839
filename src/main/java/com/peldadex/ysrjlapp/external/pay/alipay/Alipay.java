/*
 * A stateless singleton that runs PayTask.payV2 on a new thread and posts the wrapped answer on
 * the default EventBus as an AlipayEvent. Callers receive the result only through that event.
 */
package com.peldadex.ysrjlapp.external.pay.alipay;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.peldadex.ysrjlapp.external.eventbus.AlipayEvent;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Runs an Alipay payment off the main thread and posts its answer as an AlipayEvent.
 */
public class Alipay {
	private static final Alipay INSTANCE = new Alipay();

	public static Alipay getInstance() {
		return INSTANCE;
	}

	public void payV2(final FragmentActivity activity, final String orderInfo, final boolean showLoading) {
		// payV2 blocks until Alipay returns, so it runs off the calling thread. The event is
		// therefore posted from this background thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask task = new PayTask(activity);
				Map<String, String> result = task.payV2(orderInfo, showLoading);
				EventBus.getDefault().post(new AlipayEvent(new AliPayResult(result)));
			}
		}).start();
	}
}
