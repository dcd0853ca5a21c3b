/*
 * Replaces the parent's top-bar content with a countdown bar whose filled part shrinks as
 * remaining time falls relative to a base time. The base time is read from the snack engine at
 * construction. It uses the inherited rectangles and the same two nine-patch images as the score
 * bar.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.impl.SnackEngine;
import com.melberen.fmf.logic.Graphic;

public class SnackTopBarPainter extends Arcade1TopBarPainter {
	
	private float baseTime = 0;
	
	public SnackTopBarPainter(GameEngine engine) {
		super(engine);
		// The base time is read only once; the cast requires the engine to be a SnackEngine,
		// otherwise construction throws ClassCastException.
		baseTime = ((SnackEngine)engine).getBaseTime();
	}

	@Override
	protected void customPaint(Canvas canvas) {
		// initRect must run first because paintTimeBar copies rectSfondo.
		initRect();
		paintTimeBar(canvas);
	}
	

	protected void paintTimeBar(Canvas canvas) {

		Drawable[] sfondo = Graphic.getBitmapBarraPunteggio();

		//calcola il rettangolo in base al tempo rimanente
		double perc = status.remainingTime / baseTime;
		// Example: base time 60000 and remaining 15000 give perc 0.25, a bar a quarter of
		// clipWidth wide.
		rectPunti = new Rect(rectSfondo);
		rectPunti.right = (int) (clipWidth * perc);
		
		//disegna il rettangolo di sfondo
		NinePatchDrawable backgroundDrawable = (NinePatchDrawable) sfondo[0];
		backgroundDrawable.setBounds(rectSfondo);
		backgroundDrawable.draw(canvas);
		
		//disegna il rettangolo del tempo
		NinePatchDrawable progressDrawable = (NinePatchDrawable) sfondo[1];
		progressDrawable.setBounds(rectPunti);
		progressDrawable.draw(canvas);
		
	}	
	
	
}
