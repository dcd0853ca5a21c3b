/*
 * Score top bar for the timed modes. It adds a countdown, aligned to the right, that turns red
 * while the engine reports a risky state. The time text is rebuilt only when the remaining time
 * has moved far enough, and its position is worked out once from the inherited clip size.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Utils;

public class Arcade1TopBarPainter extends ScoreBarTopBarPainter {

	/**
	 * Static, so it hides the parent's constant of the same name for code in this class.
	 */
	protected static final int SCORE_BAR_HEIGHT = Graphic.px(24);
	
	// members
	protected Paint timePainter = new Paint();
	protected String timeString;
	protected int timeXPosition;
	protected int timeYPosition;
	protected float lastTime;
	
	public Arcade1TopBarPainter(GameEngine engine) {
		super(engine);	
		
		timePainter.setColor(Color.BLACK);
		timePainter.setTextAlign(Paint.Align.RIGHT);
		timePainter.setTextSize(Graphic.px(35));
		timePainter.setAntiAlias(true);
		timePainter.setTypeface(SCORES_TYPEFACE);
	}
	
	@Override
	protected void customPaint(Canvas canvas) {
		super.customPaint(canvas);		
		paintTime(canvas);
	}
	
	protected void paintTime(Canvas canvas) {
		// calculate time string
		if (lastTime == 0 || Math.abs(lastTime - status.remainingTime) > 100) {
			lastTime = status.remainingTime;
			timeString = Utils.timeToString((long)lastTime);
		}
		
		// A zero X means the position has not been computed yet. It is set once and never updated,
		// even if the clip size changes later.
		if (timeXPosition == 0) {			
			timeXPosition = clipWidth - Graphic.px(10);
			timeYPosition = clipHeight - SCORE_BAR_HEIGHT - Graphic.px(5);
		}
		
		// The color is set again on every frame because the same Paint is reused and the risky
		// state can change in either direction.
		if (engine.isRisky()) {
			timePainter.setColor(Color.RED);
		}
		else {
			timePainter.setColor(Color.BLACK);
		}
		
		// draw time
		canvas.drawText(timeString, timeXPosition, timeYPosition, timePainter);
	}

	
	@Override
	public void reset() { }
}
