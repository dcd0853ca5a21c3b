/*
 * Stand-in for the ad service's banner sizes: the ad service is not rebuilt here.
 */
package com.google.ads;

public class AdSize {

	/**
	 * No width or height here, unlike the ad library's sizes.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
	public static final AdSize IAB_MRECT = new AdSize();

}
