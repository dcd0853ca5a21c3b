/*
 * Stand-in for the analytics service's page tracker: the analytics service is not rebuilt here,
 * so nothing is sent.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
	}

	/**
	 * Drops the page view; the analytics library queues it for dispatch.
	 */
	public void trackPageView(String page) {
	}

}
