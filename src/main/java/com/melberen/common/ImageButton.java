/*
 * Image button that, from either constructor, creates one ButtonListener and registers it as both
 * the click and the touch listener; getButtonListener hands out that same instance.
 */
package com.melberen.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageButton that plays a sound through its own ButtonListener, as Button does.
 */
public class ImageButton extends android.widget.ImageButton {

	private ButtonListener buttonListener;

	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		buttonListener = new ButtonListener();
		// A later setOnClickListener call replaces this click listener but leaves the touch
		// listener in place.
		setOnClickListener(buttonListener);
		setOnTouchListener(buttonListener);
	}

	public ButtonListener getButtonListener() {
		return buttonListener;
	}

}
