/*
 * Score top bar for the lives mode. It draws a count such as "3x" with a heart bitmap beside it.
 * The string is rebuilt only when status.lives changes. The heart's rectangle is sized once from
 * the text height of the first string built.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fruitjewels.R;

public class Arcade2TopBarPainter extends ScoreBarTopBarPainter {

	private static final int SCORE_BAR_HEIGHT = Graphic.px(20);
	private static final int FONT_SIZE = Graphic.px(22);
	
	private Paint heartPaint = new Paint();
	private String livesString;
	private int textXPosition;
	private int textYPosition;
	/**
	 * Starts at -1 so the first paint always builds livesString.
	 */
	private int lastLives = -1;
	private Bitmap cuoricino;
	private Rect cuoRect;
	
	public Arcade2TopBarPainter(GameEngine engine) {
		super(engine);
		
		heartPaint.setColor(Color.WHITE);
		heartPaint.setTextAlign(Paint.Align.RIGHT);
		heartPaint.setTextSize(FONT_SIZE);
		heartPaint.setAntiAlias(true);
		heartPaint.setFilterBitmap(true);
		heartPaint.setTypeface(BOLD_TYPEFACE);
		cuoricino = Graphic.getBitmap(R.drawable.bonus_lives);
	}
	
	@Override
	protected void customPaint(Canvas canvas) {
		super.customPaint(canvas);
		this.paintHearts(canvas);		
	}
	
	@Override
	public void reset() {}
	
	private void paintHearts(Canvas canvas) {
		if (lastLives != status.lives) {
			lastLives = status.lives;
			livesString = String.format("%dx", lastLives);
		}
		
		// Runs once. The heart's size comes from whatever string exists on the first frame, so a
		// later "10x" keeps the size worked out for "3x".
		if (this.textXPosition == 0 && heartPaint != null && livesString != null) {
			this.textXPosition = clipBounds.width() - Graphic.px(35);
			// SCORE_BAR_HEIGHT is already in px.
			this.textYPosition = clipHeight - SCORE_BAR_HEIGHT - Graphic.px(10);
			this.cuoRect = new Rect();
			
			// configuro il rettangolo
			heartPaint.getTextBounds(livesString, 0, livesString.length(), cuoRect);
			// With a text height of 20, the width is 30, left is textX+5, top is textY-25 and
			// bottom is textY+5. The heart is therefore a square just to the right of the text,
			// whose right edge sits at textX.
			int width = (int)(cuoRect.height() * 1.5);			
			cuoRect.left = this.textXPosition + Graphic.px(5);
			cuoRect.right = cuoRect.left + width;
			cuoRect.top = this.textYPosition - (int)((width/1.5)*1.25);
			cuoRect.bottom = cuoRect.top + width;
		}
		
		if (heartPaint != null && livesString != null) {
			canvas.drawBitmap(cuoricino, null, cuoRect, heartPaint);
			canvas.drawText(livesString, this.textXPosition, this.textYPosition, heartPaint);	
		}		
	}
}
