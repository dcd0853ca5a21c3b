/*
 * Stand-in for the analytics service's activity tracker: the analytics service is not rebuilt
 * here, so nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	public static class Tracker {

		/**
		 * Drops the event; the analytics library queues it for sending.
		 */
		public void sendEvent(String category, String action, String label, Long value) {
		}

	}

}
