/*
 * Pairs an integer id with a Bitmap so both travel together; recycle releases that bitmap's
 * pixels.
 */
package com.melberen.iapplibrary.logic;

import android.graphics.Bitmap;

public class IdBitmap {
	public int 		id;
	public Bitmap	bitmap;
	
	public IdBitmap(int id, Bitmap bitmap) {
		this.id = id;
		this.bitmap = bitmap;
	}
	
	public void recycle() {
		bitmap.recycle();
	}
}
