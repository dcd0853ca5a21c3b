/*
 * Copies a subclass's button backgrounds and typefaces into the static Configuration fields.
 * configure must run before any Button is created, because each Button reads these fields only
 * once, when it is built.
 */
package com.melberen.common.config;

import android.graphics.Typeface;

public abstract class Configurator {

	public void configure() {
		// The array needs at least two ids: the default background first, then the pressed or
		// focused background.
		int[] btnBgs = getButtonDefaultBackgroundResources();
		Configuration.BTN_BACKGROUND_RESOURCE = btnBgs[0];
		Configuration.BTN_BACKGROUND_ALT_RESOURCE = btnBgs[1];
		Configuration.BTN_TYPEFACE = getButtonDefaultTypeface();
		Configuration.TEXT_TYPEFACE = getTextDefaultTypeface();
		
	}
	
	public abstract int[] getButtonDefaultBackgroundResources();
	
	public abstract Typeface getButtonDefaultTypeface();
	
	public abstract Typeface getTextDefaultTypeface();
		
}
