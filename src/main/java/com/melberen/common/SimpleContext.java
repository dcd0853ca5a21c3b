/*
 * Keeps the most recently constructed SimpleContext in a static field, and getInstance creates one
 * lazily when none exists yet.
 */
package com.melberen.common;

import android.app.Application;
import android.content.Context;

public class SimpleContext extends Application {

	private static SimpleContext instance = null;
	
	private SimpleContext() {
		super();
		instance = this;
	}
	
	public static Context getInstance() {
	   if (instance==null) {
	      instance = new SimpleContext();
	   }
	   return instance;
	}
	
}
