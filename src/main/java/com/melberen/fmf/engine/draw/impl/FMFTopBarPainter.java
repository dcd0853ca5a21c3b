/*
 * Draws the top bar above the board: a background image anchored to the bottom of the target area,
 * a monster box that shows either a still drawable or a queued animation, a rounded rectangle in
 * the bottom-right corner, and a fading, scaling "hurry up" text taken from the engine. paint
 * works out the monster and rectangle bounds on its first call, then draws in a fixed order so
 * later layers cover earlier ones. Subclasses add their content through customPaint, which runs
 * after the rectangle and before animations. sendCustomData queues animations while holding the
 * lock on anims, the same list paint checks to decide whether the still monster is shown.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.common.utils.Font;
import com.melberen.fmf.data.Text;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.draw.GamePainter;
import com.melberen.fmf.engine.draw.GamePainterData;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fruitjewels.R;

public abstract class FMFTopBarPainter extends GamePainter {

	/* Drawables & clip */
	private Drawable monsterStandby;
	private AnimationObject stomp;
	
	/* Bounds stuff */
	private Rect monsterBounds;
	protected Rect backgroundBounds;
	protected Rect clipBounds;
	protected Rect rectangleBounds;
	protected int clipWidth;
	protected int clipHeight;
	
	/* Misc & font */
	private Paint hurryPaint;
	protected Rect intTempBounds;
	
	protected final Typeface SCORES_TYPEFACE;
	/**
	 * Height, before Graphic.px conversion, of the strip kept clear at the bottom of the bar; both
	 * the monster box and the text placed by centerTextInRectangle sit above it.
	 */
	protected static final int SCORE_BAR_HEIGHT = 24; // da proporzionare a density?
	
	public FMFTopBarPainter(GameEngine gameEngine) {
		super(gameEngine);
		
		this.background = Graphic.getBitmap(R.drawable.bg_topview);
		loadAnimations();
		
		this.SCORES_TYPEFACE = Font.getTypeface(Font.FontName.MR_BUBBLE);
		
		/* Monster */
		this.monsterStandby = Graphic.getMonsterStandby();
		
		/* Initialize bounds & stuff */
		this.hurryPaint = new Paint();
		this.hurryPaint.setColor(Color.WHITE);
		this.hurryPaint.setTextAlign(Align.CENTER);
		this.hurryPaint.setTextSize(Graphic.px(35));
		this.hurryPaint.setAntiAlias(true);
		this.hurryPaint.setTypeface(this.SCORES_TYPEFACE);
		
		this.intTempBounds = new Rect();
	}
	
	@Override
	protected void drawBackground(Canvas canvas) {
		// Computed once: the image spans the full width, keeps its aspect ratio and is anchored to
		// the bottom edge. For example, a 240x100 bitmap in a 480x300 area gives a ratio of 0.4167
		// and top = 300 - 200 = 100.
		if (this.backgroundBounds == null) {
			this.backgroundBounds = new Rect();
			this.backgroundBounds.left = 0;
			this.backgroundBounds.right = targetArea.width();
			this.backgroundBounds.bottom = targetArea.height();
			
			float ratio = 
					(float) background.getHeight() / background.getWidth();
			
			this.backgroundBounds.top = 
					(int) (targetArea.height() - (targetArea.width() * ratio));
		}
		
		canvas.drawBitmap(background, null, backgroundBounds, backPaint); 
	}
	
	private void loadAnimations() {
		this.stomp = new AnimationObject();
		this.stomp.drawable = Graphic.getMonsterStompAnimation();
	}
	
	public void cleanUp() {
		if (this.background != null)
			this.background.recycle();
	}
	
	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		
		// Layout is fixed on the first paint. clipBounds refers to targetArea itself rather than a
		// copy, and this block never runs again, so a later change in the area's size is not
		// picked up.
		if (this.clipBounds == null) {
			this.clipBounds = targetArea;
			this.clipWidth = clipBounds.width();
			this.clipHeight = clipBounds.height();
			
			this.monsterBounds = new Rect();
			float ratio = 
					(float) monsterStandby.getIntrinsicHeight() /
					 monsterStandby.getIntrinsicWidth();
			
			// The monster is half the bar wide and centred horizontally: for a 480 px bar it is
			// 240 wide, with left 120 and right 360. Its bottom rests on the score strip.
			int final_width = clipWidth / 2;
			int final_height = (int) (final_width * ratio);
			
			this.monsterBounds.left = final_width / 2;			
			this.monsterBounds.top = 
					clipHeight - Graphic.px(SCORE_BAR_HEIGHT) - final_height;
			this.monsterBounds.right = monsterBounds.left + final_width;
			this.monsterBounds.bottom = 
					clipHeight - Graphic.px(SCORE_BAR_HEIGHT);
						
			this.monsterStandby.setBounds(monsterBounds); 
			
			// Fixed box in the bottom-right corner, 100 by 65 units converted with Graphic.px;
			// centerTextInRectangle positions text against it.
			this.rectangleBounds = new Rect();
			this.rectangleBounds.left = 
					targetArea.width() - Graphic.px(100);
			this.rectangleBounds.right = targetArea.width();
			this.rectangleBounds.top = 
					targetArea.height() - Graphic.px(65);
			this.rectangleBounds.bottom = 
					targetArea.height();
		}
		
		// The still monster is drawn only while no animation is queued, because animation frames
		// are drawn into the same monsterBounds.
		if (anims.size() <= 0)
			paintMonster(canvas);
		
		drawRectangle(canvas);
		
		customPaint(canvas);
		
		drawAnimations(canvas);
		
		drawHurryUp(canvas);
	}
	
	protected abstract void customPaint(Canvas canvas);
	
	/* Metodo di utilita' per far paintare all'interno del rettangolo bordato
	 * una stringa di testo, usando un particolare oggetto vernice
	 */
	protected int[] centerTextInRectangle(String str, Paint paint) {
		// Returns {x, y}: x = right - (width - textWidth) / 2 and y = bottom - strip - (height -
		// textHeight - strip) / 2. For example, a 100 px wide box with 60 px of text gives x =
		// right - 20. The text size is measured into the shared intTempBounds.
		paint.getTextBounds(str, 0, str.length(), intTempBounds);
				
		int delta_y = rectangleBounds.height() - 
				intTempBounds.height() - Graphic.px(SCORE_BAR_HEIGHT);
		int delta_x = rectangleBounds.width() - intTempBounds.width();
		
		return new int[] {
			rectangleBounds.right - delta_x / 2, 
			rectangleBounds.bottom - 
				Graphic.px(SCORE_BAR_HEIGHT) - delta_y / 2
		};
	}
	
	private void drawRectangle(Canvas c) {
		// The drawable is fetched and its bounds are set again on every frame.
		Drawable rectangle = Graphic.getDrawable(R.drawable.rounded_rect);
		
		rectangle.setBounds(rectangleBounds);
		rectangle.draw(c);
	}
	
	private void drawHurryUp(Canvas canvas) {	
		// Works on a clone of engine.hurryUp. If that field or its text is null, a
		// NullPointerException is thrown and the empty catch absorbs it, so no text is drawn that
		// frame.
		try {
			// Ugly way
			Text t = (Text) this.engine.hurryUp.clone();
	
			// alpha is treated as a 0..1 fraction and mapped to 0..255; for example, 0.5 gives
			// 127.
			this.hurryPaint.setAlpha((int) (t.alpha * 255));
			
			// enhanced effect trough scale
			float scale = t.scale;
			
			// only if needed
			if (scale != 1) {
				canvas.save();
				
				// concat scale
				final Matrix m = new android.graphics.Matrix();
				m.postScale(scale, scale);
				canvas.concat(m);
			}
			
			int[] pos = centerTextInRectangle(t.text, this.hurryPaint);
			
			// Coordinates are divided by scale because the canvas was scaled about its origin.
			// With scale 2, a y of 300 is passed as 150 and lands back at 300. Only the vertical
			// position comes from the rectangle; x is a fixed 75 units.
			canvas.drawText(t.text, 
				Graphic.px(75) / scale, 
				pos[1] / scale,
				this.hurryPaint);
			
			if (scale != 1) {
				// undo scale
				canvas.restore();
			}
		} catch (NullPointerException e) {
			
		}
	}
	
	private void paintMonster(Canvas canvas) {
		this.monsterStandby.draw(canvas);
	}
	
	@Override
	protected void drawAnimationFrame(Canvas canvas, AnimationObject anim) {
		// Every frame is stretched to the monster's box, so the animation takes the still
		// drawable's place.
		Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
		
		/* correggere bounds in base all'altezza e offset correnti */
		d.setBounds(this.monsterBounds);
		
		d.draw(canvas);
	}

	@Override
	public void sendCustomData(GamePainterData name, Object data) {
		super.sendCustomData(name, data);
		
		// Locks anims, the list paint reads to decide whether the still monster is shown.
		synchronized (this.anims) {
			switch (name) {
			case MONSTER_BUMP:
				// There is no break, so after stomp is queued, control continues into the
				// REMOVE_GROUPS case.
				this.addAnimation(stomp, false);
				
			case REMOVE_GROUPS:
				
				// A gears animation is added only when none is queued, so repeated REMOVE_GROUPS
				// events do not stack it.
				if (this.anims.size() <= 0) {		
					AnimationObject temp = new AnimationObject();
					temp.drawable = Graphic.getGearsAnimation(null);
					this.addAnimation(temp, true);
				}
				
				break;
			}
		}		
	}
}
