/*
 * Shows a popup centred over a dimmed, full-size overlay placed on top of a container. The overlay
 * is removed when the popup's dismiss button is clicked.
 */
package com.melberen.common.utils;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melberen.common.layout.PopupLayout;

public class Graphic {

	public static ViewGroup showPopupInView(final PopupLayout popup, final ViewGroup container) {
		final RelativeLayout relative = new RelativeLayout(container.getContext());
		relative.setLayoutParams(new ViewGroup.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// Alpha 0xdd keeps the grey backdrop mostly opaque while the views beneath remain faintly
		// visible.
		relative.setBackgroundColor(0xdd444444);
		relative.setGravity(Gravity.CENTER);
		relative.addView(popup);
		container.addView(relative);
		container.bringChildToFront(relative);

		// swallow touches so views below the popup stay inactive
		relative.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		final ViewGroup ref = container;
		// Without a dismiss button nothing removes the overlay here, so the caller must remove the
		// returned view itself.
		if (popup.dismissButton != null) {
			popup.dismissButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ref.removeView(relative);
				}
			});
		}
		return relative;
	}

}
