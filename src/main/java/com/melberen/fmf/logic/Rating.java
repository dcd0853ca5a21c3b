/*
 * Offers a static completeGame hook whose body is empty.
 */
package com.melberen.fmf.logic;

public class Rating {

	public static void completeGame() {
	}
}
