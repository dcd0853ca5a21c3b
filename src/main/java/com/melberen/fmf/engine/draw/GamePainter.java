/*
 * Base class for the game's screen painters. Each painter draws a stretched background bitmap into
 * its targetArea and keeps a locked list of sprite animations. The constructor registers the
 * painter with GlobalThread, so handleSpritesTimeLapse moves every animation on by one frame per
 * tick and drops the ones that are finished. GamePainterContainer calls paint and then
 * drawAnimations for each painter.
 */
package com.melberen.fmf.engine.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.common.utils.Font;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GlobalThread;
import com.melberen.fmf.engine.GlobalThreadDelegate;
import com.melberen.fmf.logic.status.GameStatus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class GamePainter implements GlobalThreadDelegate {

	// def
	protected static Typeface BOLD_TYPEFACE;
	public Rect targetArea;
	
	// members
	protected Rect backClipBounds;
	protected Bitmap background;
	protected Paint backPaint = new Paint();
	protected GameEngine engine;
	protected GameStatus status;
	/**
	 * Guarded by synchronizing on the list itself in every method that reads or changes it,
	 * because the timer thread and the drawing thread both use it.
	 */
	protected List<AnimationObject> anims;
	protected SurfaceHolder holder;
		
	// abstract methods
	protected abstract boolean canRemoveAnimation(AnimationObject anim);
	protected abstract void drawAnimationFrame(Canvas cont, AnimationObject anim);
	public abstract void reset();
	
	public GamePainter(GameEngine engine) {
		// With a null engine, engine and status stay null and no typeface is loaded, but the
		// painter is still registered for ticks.
		if (engine != null) {
			this.engine = engine;
			this.status = engine.gameStatus;			
			try {
				BOLD_TYPEFACE = Font.getTypeface(Font.FontName.ARIAL_NARROW_BOLD);
			}
			catch (Exception e) { }			
		}			
		anims = new LinkedList<AnimationObject>();		
		// Registering here means the painter gets time lapse callbacks from the moment it is
		// built, before its first paint.
		GlobalThread.registerDelegate(this);
	}
	
	public void paint(Canvas canvas) {
		if (canvas != null) {			
			// Runs only while both font lookups have failed, so a missing font is retried on every
			// frame.
			if (BOLD_TYPEFACE == null) {
				try {
					BOLD_TYPEFACE = Font.getTypeface(Font.FontName.SUNDAY_COMICS_BOLD);
				}
				catch (Exception e) { }		
			}
			if (this.backClipBounds == null) {
				this.backClipBounds = canvas.getClipBounds();
			}
			
			this.drawBackground(canvas);
		}		
	}		

	protected void drawBackground(Canvas canvas) { 
		if (this.background != null) {
			// A null source rect draws the whole bitmap, scaled to fit targetArea.
			canvas.drawBitmap(background, null, targetArea, this.backPaint);
		}		
	}	
	
	protected void drawAnimations(Canvas canvas) {
		synchronized (anims) {						
			for (AnimationObject anim : anims) {
				drawAnimationFrame(canvas, anim);				
			}
		}
	}
	
	/**
	 * Each item gets the same flag. With enqueue false every call clears the list first, so from a
	 * list of three animations only the last one remains.
	 */
	public void addAnimations(List<AnimationObject> anims, boolean enqueue) {
		for (AnimationObject anim : anims) {
			this.addAnimation(anim, enqueue);
		}
	}
	
	public void addAnimation(AnimationObject anim, boolean enqueue) {
		if (anim != null) {
			synchronized (anims) {
				if (!enqueue)
					anims.removeAll(anims);
				// Restarting at frame 0 lets an AnimationObject that already played be added
				// again.
				anim.currentFrameIndex = 0;
				anims.add(anim);
			}
		}
	}
	
	public void removeAnimation(AnimationObject anim) {
		synchronized (anims) {
			anims.remove(anim);
		}
	}
	
	@Override
	public void handleGraphicTimeLapse(float timeLapse) {
	}

	/**
	 * timeLapse is ignored. The frame index goes up by one per callback, whatever the time between
	 * callbacks.
	 */
	@Override
	public void handleSpritesTimeLapse(float timeLapse) {		
		synchronized (anims) {
			// Finished animations are collected first and removed after the loop, because removing
			// them inside the for-each would throw ConcurrentModificationException.
			List<AnimationObject> animToRemove = new ArrayList<AnimationObject>();
			for (AnimationObject anim : anims) {					
				anim.currentFrameIndex++;				
				// With a four-frame drawable, four ticks after it is added the index reaches 4,
				// which is at least 4, so it is removed if the subclass allows it. If not, the
				// index keeps going up past the frame count.
				if (this.canRemoveAnimation(anim) && anim.currentFrameIndex >= anim.drawable.getNumberOfFrames()) {
					animToRemove.add(anim);
				}
			}
			anims.removeAll(animToRemove);
		}
	}
	
	/**
	 * Hook for passing data to a specific painter. The base class ignores every key.
	 */
	public void sendCustomData(GamePainterData name, Object data) {}	
}
