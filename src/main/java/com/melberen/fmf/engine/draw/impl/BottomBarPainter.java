/*
 * Standard bottom bar. On top of FMFBottomBarPainter's background, score and pause button, it
 * draws the current stage as "STAGE n" in the top left of targetArea. Its animations are removed
 * once their frames run out and are never drawn by this class.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.melberen.common.Button;
import com.melberen.common.graphic.AnimationObject;
import com.melberen.common.utils.Font;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.logic.Graphic;

public class BottomBarPainter extends FMFBottomBarPainter {

	private Paint levelPaint;
	private String levelString;
	private int lastLevel;

	protected final Typeface LEVEL_TYPEFACE = Font.getTypeface(Font.FontName.SUNDAY_COMICS);
	
	Button pauseButton = null;
	
	public BottomBarPainter(GameEngine engine) {
		super(engine);		
		this.levelPaint = new Paint();
		this.levelPaint.setColor(0xFF808080);
		this.levelPaint.setTextSize(Graphic.px(22));
		this.levelPaint.setAntiAlias(true);
		this.levelPaint.setTypeface(LEVEL_TYPEFACE);
		this.levelPaint.setTextAlign(Paint.Align.LEFT);
	}
	
	@Override
	protected void customPaint(Canvas canvas) {	
		this.drawLevel(canvas);
	}
	
	protected void drawLevel(Canvas canvas) {		
		// The text is built on the first paint and rebuilt only when the level changes, so no new
		// string is made on each frame.
		if (levelString == null || this.status.level != lastLevel) {
			levelString = "STAGE " + this.status.level;
			this.lastLevel = this.status.level;
		}				
		// Uses targetArea without a null check, so targetArea must be set before the first paint.
		canvas.drawText(levelString, 
			SCORE_OFFSET_X + targetArea.left, 
			SCORE_OFFSET_Y + targetArea.top, levelPaint);
	}
	
	@Override
	protected boolean canRemoveAnimation(AnimationObject anim) {
		// Lets the base tick remove each animation as soon as its frame index reaches the
		// drawable's frame count.
		return true;
	}
	
	@Override
	protected void drawAnimationFrame(Canvas cont, AnimationObject anim) { }
}
