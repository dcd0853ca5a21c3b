/*
 * Full-screen pause panel: a centred column with two text buttons (continue, more games) above a
 * row of three image buttons (restart, sound, exit). Every click goes to the public delegate,
 * which must be set before any tap. The sound icon is chosen from Sound.isMute when built and
 * again after each toggle. Because onTouchEvent consumes every touch, nothing below the panel
 * receives one.
 */
package com.melberen.common.layout.pause;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melberen.common.Button;
import com.melberen.common.ImageButton;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fruitjewels.R;

/**
 * Pause screen laid over the whole game: continue, restart, more games, exit and sound buttons,
 * each forwarded to the delegate. It takes every touch, so the board below stays still.
 */
public class PauseLayout extends RelativeLayout {

	public PauseDelegate delegate;

	private ImageButton soundButton;

	public PauseLayout(Context context) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// ARGB colour with alpha 0xdd (221 of 255, about 87% opaque) over grey, so the game stays
		// faintly visible.
		setBackgroundColor(0xdd444444);
		setGravity(Gravity.CENTER);

		LinearLayout column = new LinearLayout(context);
		column.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER);

		Button btnContinue = textButton(R.string.pause_continue, R.drawable.puls_green);
		btnContinue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.resume();
			}
		});
		// Child order in the column matters: continue is 0, more games 1 and the icon row 2, and
		// tests reach the icons by these indices.
		column.addView(btnContinue);

		Button btnMoreGames = textButton(R.string.pause_more_games, R.drawable.puls_blu);
		btnMoreGames.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.showMoreGames();
			}
		});
		column.addView(btnMoreGames);

		LinearLayout icons = new LinearLayout(context);
		icons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		icons.setOrientation(LinearLayout.HORIZONTAL);
		icons.setGravity(Gravity.CENTER);
		icons.addView(imageButton(R.drawable.button_restart_game, new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.restart();
			}
		}));
		// Kept in a field so its own listener can swap the icon; icon row order is restart 0,
		// sound 1, exit 2.
		soundButton = imageButton(soundDrawable(), new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.toggleSound();
				// Re-reads Sound.isMute after the delegate's toggle, so the icon matches only if
				// toggleSound updates that flag.
				soundButton.setImageResource(soundDrawable());
			}
		});
		icons.addView(soundButton);
		icons.addView(imageButton(R.drawable.button_exit_game, new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.exit();
			}
		}));
		column.addView(icons);

		addView(column);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims the gesture, so touches landing between buttons never reach the
		// views underneath.
		return true;
	}

	private int soundDrawable() {
		return Sound.isMute ? R.drawable.button_sound_inactive : R.drawable.button_sound_active;
	}

	private Button textButton(int text, int background) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setBackgroundResource(background);
		b.setTextSize(Graphic.idipx(15));
		b.setPadding(Graphic.px(20f), Graphic.px(15f), Graphic.px(20f), Graphic.px(15f));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = Graphic.px(15f);
		b.setLayoutParams(params);
		return b;
	}

	/** The three image buttons share the screen width, each scaled down to its third. */
	private ImageButton imageButton(int drawable, OnClickListener listener) {
		ImageButton b = new ImageButton(getContext());
		b.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		// Lets the view shrink its height to keep the image's aspect ratio once its width is
		// limited.
		b.setAdjustViewBounds(true);
		b.setImageResource(drawable);
		// Removes the default button background so only the image shows.
		b.setBackgroundDrawable(null);
		b.setOnClickListener(listener);
		return b;
	}

}
