/*
 * Shows a game's end-of-game screens as a numbered sequence of steps. onCreate reads the
 * GameDefinition and GameStatus from the intent extras and records the finished game once. It then
 * builds a frame that holds a background container and, after a one-second loading popup, passes
 * the step-0 layout to the subclass's updateLayout. Each layout gets this activity as its
 * delegate, so its nextStep and previousStep calls move currentStep and rebuild the layout from
 * the EndGameDescription.
 */
package com.melberen.common.activity.end;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.end.EndGameLayout;
import com.melberen.fmf.logic.Utils;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fruitjewels.R;
import com.melberen.iapplibrary.IAppActivity;

public abstract class EndGameActivity extends IAppActivity implements EndGameDelegate {

	protected RelativeLayout container;

	protected GameDefinition gameDefinition;
	protected GameStatus gameStatus;
	protected EndGameDescription endGameDescription;

	protected int currentStep = 0;

	protected FrameLayout frame;
	
	protected ViewGroup loadingPopup;
	
	private boolean firstStart = true;

	@Override
	public void onBackPressed() {
		// At the first step the back key leaves the activity for home; on any later step it moves
		// back one step.
		if (currentStep==0) {
			goBackToHomeActivity();
			finish();
		} else {
			previousStep();
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		container = null;
		gameDefinition = null;
		gameStatus = null;
		endGameDescription = null;
		
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Both extras must be present, because a missing bundle or a missing definition fails
		// right here or at the next line.
		gameDefinition = (GameDefinition) this.getIntent().getExtras().getSerializable("gameDefinition");
		gameStatus = (GameStatus) this.getIntent().getExtras().getSerializable("gameStatus");	
		
		endGameDescription = gameDefinition.getEndGameDescription();
		
		// A recreated activity has a saved state and does not complete the game again.
		if (firstStart && savedInstanceState == null) {
			firstStart = false;
			
			gameDefinition.completeGame(gameStatus);
		}

		frame = new FrameLayout(this);
		setContentView(frame, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		container = new RelativeLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		
		container.setBackgroundResource(R.drawable.bg);
		
		container.setGravity(Gravity.BOTTOM );
		container.setLayoutParams(params);
		
		frame.addView(container);

		// The step-0 layout is built at once but is handed to updateLayout only when the delayed
		// callback removes the popup.
		EndGameLayout layout = endGameDescription.getLayoutForStep(this, currentStep);
		layout.delegate = this;

		loadingPopup = Utils.showLoadingPopup(this, frame);
		
		// Shows the first step once the loading popup has been displayed for a moment
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				frame.removeView(loadingPopup);
				loadingPopup = null;
				updateLayout(layout);
				
			}
		}, 1000);
		
		checkRate();
		
	}

	@Override
	public void nextStep() {
		currentStep++;
		changeLayout(currentStep);
		
	}

	@Override
	public void previousStep() {
		currentStep--;
		changeLayout(currentStep);
		
	}

	/**
	 * The layout is looked up from currentStep, which both callers have just updated to the same
	 * value as step.
	 */
	private void changeLayout(int step) {
		
		EndGameLayout layout = endGameDescription.getLayoutForStep(this, currentStep);
		layout.delegate = this;

		updateLayout(layout);

	}

	public abstract void updateLayout(EndGameLayout layout);

	public abstract void goBackToHomeActivity();
	
	public abstract void goBackToGameSelectActivity();
	
}
