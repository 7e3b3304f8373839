/*
 * Stores an event's data in an Android Bundle, with the event type under the "event" key;
 * subclasses put further keys into the same bundle.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import android.os.Bundle;

/**
 * <p>
 * 包含基本属性的Event，通过Bundle存储额外信息
 * </p>
 */
public class BaseBundleEvent {
	protected Bundle bundle;
	
	public BaseBundleEvent() { }

	public BaseBundleEvent(int event) {
		bundle = new Bundle();
		bundle.putInt("event", event);
	}
	
	public BaseBundleEvent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public int getEventType() {
		// Returns 0 when no bundle exists or it lacks the key, so 0 also means unset.
		return bundle == null ? 0 : bundle.getInt("event", 0);
	}
}
