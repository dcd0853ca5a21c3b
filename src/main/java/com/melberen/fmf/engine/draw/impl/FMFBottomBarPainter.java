/*
 * Base for the bottom bars. Each frame paints the inherited background, loads the bottom bar
 * bitmap at targetArea's size if needed, and centers the score text in the canvas. It then draws
 * the pause button passed in through sendCustomData, and finally the subclass's customPaint. The
 * score string is rebuilt only when status.score changes.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.melberen.common.Button;
import com.melberen.common.utils.Font;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.draw.GamePainter;
import com.melberen.fmf.engine.draw.GamePainterData;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fruitjewels.R;

public abstract class FMFBottomBarPainter extends GamePainter {

	private Paint textPaint;
		
	protected final int SCORE_OFFSET_X = Graphic.px(10);
	protected final int SCORE_OFFSET_Y = Graphic.px(40);	
	protected final Typeface SCORES_TYPEFACE = Font.getTypeface(Font.FontName.MR_BUBBLE);
	
	private int lastScore;
	private String scoreText;
	
	Button pauseButton = null;
	
	public FMFBottomBarPainter(GameEngine engine) {
		super(engine);		
		this.textPaint = new Paint();
		this.textPaint.setColor(Color.BLACK);
		this.textPaint.setTextSize(Graphic.px(30));
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTypeface(SCORES_TYPEFACE);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
	}
	
	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		
		// The bitmap is loaded after super.paint has already drawn, so the first frame with a
		// targetArea shows no background and later frames do. It is sized once and not reloaded if
		// targetArea changes.
		if (this.targetArea != null && this.background == null) {
			this.background = Graphic.getBitmap(
					R.drawable.bg_botview, this.targetArea.width(), this.targetArea.height());
		}			
		
		this.drawScore(canvas);
		
		if (pauseButton != null) {
			pauseButton.draw(canvas);
		}	
		
		// Runs last, so subclass drawing lands on top of the score and the pause button.
		customPaint(canvas);
	}
	
	protected abstract void customPaint(Canvas canvas);
	
	@Override
	public void reset() {}
	
	private void drawScore(Canvas canvas) {
		// When both start at zero, the null check makes sure the "0" text is still built on the
		// first frame.
		if (scoreText == null || lastScore != status.score) {
			lastScore = status.score;
			scoreText = Integer.toString(lastScore);
		}		
		// Centered on half of the canvas width moved by targetArea.left, not on the middle of
		// targetArea. Needs targetArea to be non-null.
		canvas.drawText(scoreText, canvas.getWidth() / 2 + targetArea.left, 
				SCORE_OFFSET_Y + targetArea.top, textPaint);
	}
	
	@Override
	public void sendCustomData(GamePainterData name, Object data) {
		super.sendCustomData(name, data);
		
		if (name == GamePainterData.PAUSE_BUTTON) {
			// The data must be a Button or the cast throws. The stored button is drawn on every
			// later paint, and any other key is ignored.
			this.pauseButton = (Button)data;
		}
	}
}
