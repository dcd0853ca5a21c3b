/*
 * App-wide button backgrounds and typefaces, written by Configurator.configure and read by Button
 * when it is built.
 */
package com.melberen.common.config;

import android.graphics.Typeface;

public class Configuration {

	public static int BTN_BACKGROUND_RESOURCE;
	public static int BTN_BACKGROUND_ALT_RESOURCE;
	public static Typeface BTN_TYPEFACE;
	public static Typeface TEXT_TYPEFACE;
	
}
