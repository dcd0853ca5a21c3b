package com.melberen.common;

import android.view.MotionEvent;
import android.view.View;

import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;

/**
 * Plays the current sound event on touch release, and on a click that no touch made (from a key),
 * so a tap plays the sound once.
 */
public class ButtonListener implements View.OnClickListener, View.OnTouchListener {
	
	private SoundEvent soundEvent;
	
	public ButtonListener() {
		soundEvent = SoundEvent.BUTTON_CLICK;
	}
	
	@Override
	public void onClick(View v) {
		if (!v.isInTouchMode()) playSoundEffect();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_UP) {
			playSoundEffect();
		}
		// Returning false leaves the touch unconsumed, so the button still presses and fires
		// onClick.
		return false;
	}
	
	private void playSoundEffect() {
		Sound.playSound(soundEvent);
	}

	public void setSoundEvent(SoundEvent soundEvent) {
		this.soundEvent = soundEvent;
	}
	
}
