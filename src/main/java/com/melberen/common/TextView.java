/*
 * Text view that, from either constructor, applies Configuration.TEXT_TYPEFACE when that static is
 * non-null and otherwise keeps the platform default; the typeface is read once, at construction.
 */
package com.melberen.common;

import android.content.Context;
import android.util.AttributeSet;

import com.melberen.common.config.Configuration;

/**
 * TextView that applies the shared Configuration typeface.
 */
public class TextView extends android.widget.TextView {

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		if (Configuration.TEXT_TYPEFACE!=null) {
			setTypeface(Configuration.TEXT_TYPEFACE);
		}
	}

}
