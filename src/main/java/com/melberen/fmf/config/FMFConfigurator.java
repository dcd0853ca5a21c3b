/*
 * Sets up the app's shared services and default UI styling for the common configurator. initApp
 * initialises preferences, sound, fonts, scores, utilities, the animator and graphics on every
 * call, but runs configure() and unlocks the ADS game type only the first time. The typeface
 * getters read fonts loaded by Font.initFonts, so they depend on initApp having run first.
 */
package com.melberen.fmf.config;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.melberen.common.config.Configurator;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.Utils;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class FMFConfigurator extends Configurator{
	
	/**
	 * Static, so the one-time block in initApp runs once per process, even across several
	 * configurator instances.
	 */
	private static boolean configured = false;
	
	public void initApp(Context context){
		Log.d("CONFIGURATOR", "Configuring app");
		
		// Init preferences
		Prefs.init(context);
		
		// Init sound
		Sound.initSounds(context);
		
		//Init fonts
		Font.initFonts(context);
		
		//Init score objects
		Score.init(context);
		
		//Init utilities
		Utils.init(context);
		
		//Init animator
		Animator.initAnimator();
		
		Graphic.initGraphics(context);
		
		// Only the first call reaches this block; later calls still re-run every init above.
		if(!configured){
			configure();
			configured=true;

            GameType.ADS.unlock(true);
		}
	}
	

	@Override
	public int[] getButtonDefaultBackgroundResources() {
		return new int[]{R.drawable.bottone,R.drawable.bottone_alt};
	}

	@Override
	public Typeface getButtonDefaultTypeface() {
		return Font.getTypeface(Font.FontName.MR_BUBBLE);
	}

	@Override
	public Typeface getTextDefaultTypeface() {
		return Font.getTypeface(Font.FontName.SUNDAY_COMICS);
	}

}
