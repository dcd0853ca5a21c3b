/*
 * Top bar for the color-sequence mode. It lays out a row of colored blocks, one slot for each
 * visible tag, and slides them by the engine's speed times the remaining time. Each block can be
 * scaled around its center and faded using the scale and alpha of its ColorTag. The block size and
 * bar position are computed on the first paint, from the inherited clip width and
 * Arcade3Engine.visibleTags.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import com.melberen.fmf.data.tiles.ColorTag;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.impl.Arcade3Engine;
import com.melberen.fmf.logic.Graphic;

public class Arcade3TopBarPainter extends ScoreBarTopBarPainter {

	/**
	 * Zero means the block layout has not been computed yet. customPaint fills it in on first use.
	 */
	private int RECT_WIDTH = 0;
	private int RECT_HEIGHT = 10;
	private int RECT_PADDING = 0;
	private Paint barPaint = new Paint();	
	private NinePatchDrawable sfondo = (NinePatchDrawable)Graphic.getBitmapBarraPunteggio()[0];
	private int barYPosition;
	private RectF tempRect = new RectF();
	
	public Arcade3TopBarPainter(GameEngine engine) {
		super(engine);
		// Turns the 10-unit height into pixels. At a density of 2 it becomes 20.
		RECT_HEIGHT *= Graphic.density;
	}

	@Override
	public void reset() {}
	
	@Override
	protected void customPaint(Canvas canvas) {
		this.initRect();
		
		// calcolo la dimensione dei blocchi		
		if (RECT_WIDTH == 0) {
			Arcade3Engine en = (Arcade3Engine)engine;
			int totWidth = clipWidth / en.visibleTags;
			RECT_WIDTH = (int)(totWidth * 0.9);
			RECT_PADDING = totWidth - RECT_WIDTH;
			barYPosition = clipBounds.height() - RECT_HEIGHT - RECT_PADDING;
		}
		if (this.rectangleBounds.right != 0) {
			this.rectangleBounds = new Rect();
		}	
		
		this.drawMovingBar(canvas);
	}

	private void drawMovingBar(Canvas canvas) {
		Arcade3Engine en = (Arcade3Engine)engine;
		
		// calcolo l'origine dei progress rectangle
		float spaceTraveled = en.speed * status.remainingTime / 1000.0F;
		int origin_x = this.clipWidth - (int)spaceTraveled;
		
		// disegno lo sfondo
		sfondo.setBounds(rectSfondo);
		sfondo.draw(canvas);		
		
		// The lock stops code that also synchronizes on en.colors from changing the list while it
		// is drawn.
		synchronized (en.colors) {			
			// "disegno" i colori
			for (int i = 0; i < en.colors.size(); i++) {
				ColorTag c = en.colors.get(i);
				// A null entry draws nothing but still takes up its slot, because the offset uses
				// i.
				if (c != null) {
					int origin_y = (i + status.delay) * (RECT_WIDTH + RECT_PADDING);				
					int x_coord = origin_x + origin_y;
					// Slots lie further right as i grows, so the first block past the clip width
					// ends the loop. Later entries are not drawn at all.
					if (x_coord > clipWidth) {
						break;
					}
					drawRect(origin_x, origin_y, c, canvas);				
				}
			}
		}		
	}

	private void drawRect(int originX, int originY, ColorTag color, Canvas canvas) {
		float scale = color.scale;
		// The canvas is scaled only for tags whose scale is not 1, so save and restore always come
		// in pairs.
		if (scale != 1) {
			Matrix m = new Matrix();
			m.postScale(scale, scale);
			canvas.save();
			canvas.concat(m);
		}
		// disegno i centri invece dell'origine
		float x = (originX + originY + RECT_WIDTH / 2) / scale;
		float y = (barYPosition - 2 + RECT_HEIGHT / 2) / scale;
		tempRect.top = y - RECT_HEIGHT / 2;
		tempRect.left = x - RECT_WIDTH / 2;
		tempRect.bottom = tempRect.top + RECT_HEIGHT;
		tempRect.right = tempRect.left + RECT_WIDTH;
		
		// bordo del rettangolo 
		barPaint.setColor(0xFF606060);
		// The alpha is set after setColor because setColor replaces it with the color's own alpha.
		barPaint.setAlpha((int)(color.alpha * 255));
		canvas.drawRect(tempRect, barPaint);
		// Shrinking by one unit on every side leaves a 1-unit border of the earlier gray fill
		// around the colored inner block.
		tempRect.top += 1;
		tempRect.left += 1;
		tempRect.right -= 1;
		tempRect.bottom -= 1;
		
		barPaint.setColor(getColor(color));
		barPaint.setAlpha((int)(color.alpha * 255));
		canvas.drawRect(tempRect, barPaint);
		
		if (scale != 1) {
			canvas.restore();
		}
	}
	
	private int getColor(ColorTag color) {
		int ret = Color.WHITE;
		// Star tags are always light gray, whatever their color. Colors not handled in the switch
		// stay white.
		if (color.isStar) {
			ret = Color.LTGRAY;
		}
		else {
			switch (color.color) {
				case RED:
					ret = Color.RED;
					break;
				case BROWN:
					ret = 0xFFA55218;
					break;
				case ORANGE:
					ret = 0xFFFF8C00;
					break;
				case YELLOW:
					ret = 0xFFFCD116;
					break;
				case PINK:
					ret = 0xFFFF82AB;
					break;				
			}
		}		
		return ret;
	}
}
