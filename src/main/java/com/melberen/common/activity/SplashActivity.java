/*
 * A home-page activity that, when a game is started, loads fonts and graphics and shows a loading
 * popup over the content view before handing off to the parent's start logic. A main-looper
 * callback removes the popup after two seconds, and onResume removes it sooner if it is still
 * showing.
 */
package com.melberen.common.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.melberen.common.utils.Font;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Utils;
import com.melberen.iapplibrary.IAppHPActivity;

public class SplashActivity extends IAppHPActivity {

	private ViewGroup container;
	private ViewGroup loadingPopup;
	
	@Override
	protected void onResume() {
		
		// Both fields stay null until a game has been started, so a first resume skips the
		// removal.
		if ((container!=null)&&(loadingPopup!=null)) {
			container.removeView(loadingPopup);
	    	loadingPopup = null;	
		}
		
		super.onResume();
	}
	
	@Override
	public void startGameFromHomePage(View v) {
		
		try {
			
			container = (ViewGroup)findViewById(android.R.id.content);
			
			Font.initFonts(this);
			Graphic.initGraphics(this);
			loadingPopup = Utils.showLoadingPopup(this, container);
			
		} catch (Exception e) {
			Log.e("SPLASH ACTIVITY", "Unable to show loading: " + e);
			e.printStackTrace();
		}
		
		
		
		super.startGameFromHomePage(v);
		
		Handler handler = new Handler(this.getMainLooper());
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				container.removeView(loadingPopup);
				loadingPopup = null;
				
			}
		}, 2000);
		
	}
	
}
