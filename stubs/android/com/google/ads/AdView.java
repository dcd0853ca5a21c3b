/*
 * Stand-in for the ad service's banner view: the ad service is not rebuilt here. It is an empty
 * view that takes the project's calls and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Requests no ad; the ad library's AdView loads a banner.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}

}
