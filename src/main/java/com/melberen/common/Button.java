/*
 * A button that, when built, paints its text white and takes its backgrounds and typeface from the
 * static Configuration fields. One ButtonListener serves as both its click and touch listener so
 * that a tap plays a sound, and getButtonListener exposes it so callers can change the sound
 * event.
 */
package com.melberen.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.melberen.common.config.Configuration;

public class Button extends android.widget.Button {

	
	private ButtonListener buttonListener;
	
	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public Button(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// A zero resource id means no background was configured, so the platform default
		// background is kept.
		if (Configuration.BTN_BACKGROUND_RESOURCE!=0) {
			setBackgrounds(Configuration.BTN_BACKGROUND_RESOURCE, Configuration.BTN_BACKGROUND_ALT_RESOURCE);
		}
		
		setTextColor(Color.WHITE);
		
		if (Configuration.BTN_TYPEFACE!=null) {
			setTypeface(Configuration.BTN_TYPEFACE);
		}
		
		buttonListener = new ButtonListener();
		setOnClickListener(buttonListener);
		setOnTouchListener(buttonListener);
	}

	public void setBackgrounds(int defaultStateId, int pressedStateId) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed}, getResources().getDrawable(pressedStateId));
        states.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(pressedStateId));
        // The empty state set matches every state, so it must be added last or it would hide the
        // pressed and focused entries.
        states.addState(new int[] { }, getResources().getDrawable(defaultStateId));
        this.setBackgroundDrawable( states );
        
    }

	public ButtonListener getButtonListener() {
		return buttonListener;
	}
	
}
