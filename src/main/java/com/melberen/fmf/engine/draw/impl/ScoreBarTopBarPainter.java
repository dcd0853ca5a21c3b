/*
 * Draws stage progress in the top bar as two nine-patch images. The first is a full-width
 * background strip along the bottom of the clip area. The second is a progress strip whose width
 * is the fraction of the current stage target already earned. customPaint builds the strip once
 * and then paints it; every animation may be removed, and reset does nothing.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.logic.Graphic;

public class ScoreBarTopBarPainter extends FMFTopBarPainter {

	protected Rect rectSfondo, rectPunti;

	
	public ScoreBarTopBarPainter(GameEngine engine) {
		super(engine);
	}

	

	@Override
	protected void customPaint(Canvas canvas) {
		initRect();
		paintScore(canvas);
	}
		


	/**
	 * The strip is created on the first paint and kept afterwards, so it uses the clip size of
	 * that first frame.
	 */
	protected void initRect() {
		if (rectSfondo == null) {
			rectSfondo = new Rect(0, clipHeight - Graphic.px(24), clipWidth, clipHeight);
		}	
	}
	
	
	protected void paintScore(Canvas canvas) {

		Drawable[] sfondo = Graphic.getBitmapBarraPunteggio();

		//calcola il rettangolo in base al punteggio
		double perc = (status.score - status.scoreToPreviousLevel) / (double) status.scoreToNextLevel;
		// Example: previous-level score 1000, target 2000 and score 1500 give perc 0.25, so the
		// progress strip ends at a quarter of clipWidth; its left, top and bottom match the
		// background.
		rectPunti = new Rect(rectSfondo);
		rectPunti.right = (int) (clipWidth * perc);
		
		//disegna il rettangolo di sfondo
		NinePatchDrawable backgroundDrawable = (NinePatchDrawable) sfondo[0];
		backgroundDrawable.setBounds(rectSfondo);
		backgroundDrawable.draw(canvas);
		
		//disegna il rettangolo di punteggio
		NinePatchDrawable progressDrawable = (NinePatchDrawable) sfondo[1];
		// The progress strip is drawn after the background so it sits on top.
		progressDrawable.setBounds(rectPunti);
		progressDrawable.draw(canvas);
	}

	
	@Override
	protected boolean canRemoveAnimation(AnimationObject obj) {
		return true;
	}
	
	@Override
	public void reset() {
		return;
	}
	

}
