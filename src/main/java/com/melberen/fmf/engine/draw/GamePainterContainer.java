/*
 * Holds the three painters used on one game screen and draws them in two passes. All three fields
 * must be set before paint is called.
 */
package com.melberen.fmf.engine.draw;

import android.graphics.Canvas;

public class GamePainterContainer {

	public GamePainter topPainter;
	public GamePainter bottomPainter;
	public GamePainter matrixPainter;
	
	public void paint(Canvas canvas) {
		this.topPainter.paint(canvas);
		this.bottomPainter.paint(canvas);
		this.matrixPainter.paint(canvas);
		// Animations are drawn only after all three painters have drawn their bars, so they appear
		// on top of every bar.
		this.topPainter.drawAnimations(canvas);
		this.bottomPainter.drawAnimations(canvas);
		this.matrixPainter.drawAnimations(canvas);
	}
}
