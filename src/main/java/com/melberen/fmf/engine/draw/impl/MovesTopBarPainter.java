/*
 * Shows the remaining move count in the top bar's time slot, redrawn every frame in red while the
 * engine reports a risky state and in black otherwise.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;

import com.melberen.fmf.engine.GameEngine;

public class MovesTopBarPainter extends Arcade1TopBarPainter {

	int lastMoves = 0;
	
	public MovesTopBarPainter(GameEngine engine) {
		super(engine);
	}

	
	@Override
	protected void paintTime(Canvas canvas) {
		
		// The string is reformatted only when the count changes; because lastMoves starts at 0, a
		// count of 0 on the first frame leaves timeString as inherited.
		if (lastMoves != status.remainingMoves) {
			lastMoves = status.remainingMoves;
			timeString = String.format("%d", lastMoves);
		}
		
		if (timeString != null) {

			// The text is centered once, from the first string drawn, and that position is reused
			// while timeXPosition stays nonzero.
			if (timeXPosition == 0) {
				int[] pos = centerTextInRectangle(timeString, timePainter);
				timeXPosition = pos[0];
				timeYPosition = pos[1];
			} 
			
			if (engine.isRisky())
				timePainter.setColor(Color.RED);
			else 
				timePainter.setColor(Color.BLACK);

			canvas.drawText(timeString, timeXPosition, timeYPosition, timePainter);
		}	
		
	}	
	
	
}
