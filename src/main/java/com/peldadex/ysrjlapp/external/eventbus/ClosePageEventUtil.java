/*
 * Static factories that build ClosePageEvent instances with fixed page-name lists; a receiver
 * matches only if it checks the identical string through hasName, so these literals must match the
 * names receivers use.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import java.util.ArrayList;
import java.util.List;

public class ClosePageEventUtil {


	/**
	 * Targets two names, so a page registered as either "arrivalOrder" or "courseOrder" matches;
	 * getCloseCourseOrderPage targets only the second.
	 */
	public static ClosePageEvent getCloseArrivalOrderPage() {
		List<String> list = new ArrayList<>(2);
		list.add("arrivalOrder");
		list.add("courseOrder");
		return new ClosePageEvent(list);
	}

	public static ClosePageEvent getCloseOnSiteOrderPage() {
		List<String> list = new ArrayList<>(1);
		list.add("onSiteOrder");
		return new ClosePageEvent(list);
	}

	public static ClosePageEvent getCloseMallOrderPage() {
		List<String> list = new ArrayList<>(1);
		list.add("mallOrder");
		return new ClosePageEvent(list);
	}

	public static ClosePageEvent getCloseMallCustomizedPage() {
		List<String> list = new ArrayList<>(1);
		list.add("mallCustomized");
		return new ClosePageEvent(list);
	}

	public static ClosePageEvent getCloseAssessmentOrderPage() {
		List<String> list = new ArrayList<>(1);
		list.add("assessmentOrder");
		return new ClosePageEvent(list);
	}

	/**
	 * A page registered as "arrivalOrder" does not match this event.
	 */
	public static ClosePageEvent getCloseCourseOrderPage() {
		List<String> list = new ArrayList<>(1);
		list.add("courseOrder");
		return new ClosePageEvent(list);
	}

	public static ClosePageEvent getCloseCourseChangeStaffPage() {
		List<String> list = new ArrayList<>(1);
		list.add("courseChangeStaff");
		return new ClosePageEvent(list);
	}
}
