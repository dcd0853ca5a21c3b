/*
 * Central static graphics helper for the tile game. It turns tile colors and shapes into bitmaps,
 * keeps a cache for each kind of bitmap, converts sizes between units, builds layered progress
 * bars and hands out animation drawables. initGraphics must run first to store the context,
 * resources, density and scale. emptyCaches or resetCaches must then create the cache maps before
 * any tile getter runs. initTilesAndGetSize fixes the tile size from the board, and only bitmaps
 * decoded after that are shrunk to tile size, so caches filled earlier hold full-size bitmaps
 * until resetCaches rebuilds them. All of this state lives in static fields shared by every
 * caller.
 */
package com.melberen.fmf.logic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fruitjewels.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Graphic {
	
	/**
	 * Set by initGraphics. getBarra, getScreenWidth and getString use it directly, so they need
	 * initGraphics to have run.
	 */
	private static Context context;
	private static Resources res;
	
	/* Costanti */
	private static final boolean USE_LOCAL_MAPS_FOR_BMPS = true;
	/**
	 * When true, each tile getter stores what it decoded, which lets emptyCaches recycle it later.
	 * When false, every getter call would decode a fresh bitmap that nothing keeps.
	 */
	private static final boolean MAKE_MAPS_CLEANABLE = true;
	
	/**
	 * Edge length in pixels of one board cell. A value of 0 means it is not yet computed, and
	 * getTileSizedBitmap then decodes at full resource size.
	 */
	private static float tileSize = 0;	
	public static float density = 1f;
	public static float scale = 1f;
	
	/**
	 * Built once on first request and then shared by every caller, unlike the other bar arrays,
	 * which are rebuilt on each call.
	 */
	private static Drawable[] bitmapBarraPunteggio;
	
	/* Strutture dati */
	private static HashMap<Color, Bitmap> bitmaps;
	/**
	 * Like the other cache maps, this is null until emptyCaches first runs. The getters call get
	 * on it directly, so calling one before that throws a NullPointerException.
	 */
	private static HashMap<Color, Bitmap> bombBitmaps;
	private static HashMap<Color, Bitmap> watchBitmaps;
	
	private static HashMap<Color, Bitmap> heartBitmaps;
	private static HashMap<Color, Bitmap> crossBitmaps;
	private static HashMap<Color, Bitmap> explosionBitmaps;
	
	/**
	 * Keyed by lock shape. Only LOCK, ORIZ_LOCK and VERT_LOCK map to a resource.
	 */
	private static HashMap<Shape, Bitmap> locks;
	private static HashMap<Shape, Bitmap> redLocks;
	/**
	 * Filled only by resetCaches. getBitmapForTile reads it without loading anything, so before
	 * resetCaches those shapes get null.
	 */
	private static HashMap<Shape, Bitmap> uniqueTiles;
	
	/**
	 * Keyed by drawable resource id. resetCaches fills it only when the heap limit is high enough;
	 * otherwise it stays empty.
	 */
	private static SparseArray<AnimationDrawable> animations;
	
	public static Resources getResources() {
		return res;
	}
	
	/**
	 * Must precede any other use. It also zeroes tileSize, so a new board has to go through
	 * initTilesAndGetSize again before bitmaps are shrunk to tile size.
	 */
	public static void initGraphics(Context context) {
		Graphic.context = context;
		res = context.getResources();
		density = res.getDisplayMetrics().density;
		
		// Scale is the screen width in pixels relative to the reference layout width; px and ipx
		// multiply and divide by it.
		scale = res.getDisplayMetrics().widthPixels/Constants.DISPLAY_WIDTH_REFERENCE;
		
		tileSize = 0;
	}
	
	/**
	 * emptyCaches recycles every cached bitmap first, so bitmaps handed out earlier must not be
	 * drawn after this call.
	 */
	public static void resetCaches(Color[] colors) {
		emptyCaches();
		
		// emptyCaches has just replaced the map with a new empty one, so this branch runs on each
		// call.
		if (bitmaps.size() == 0) {
			/** Gia precalcolo i bitmap dei tasselli normali */
			for (Color c : colors) {
				getTileExplosionBitmap(c);
				getTileCrossBitmap(c);
				getTileBitmap(c);
			}
			
			// The star is decoded at its own resource size. The other unique tiles are shrunk to
			// tileSize when it is set.
			uniqueTiles.put(Shape.STAR, getBitmap(R.drawable.star));
			uniqueTiles.put(Shape.COLOR_REMOVER, getTileSizedBitmap(R.drawable.color_remover));
			
			uniqueTiles.put(Shape.SPECIAL_TILE, getTileSizedBitmap(R.drawable.black_1));
			uniqueTiles.put(Shape.UNIQUE_TILE, getTileSizedBitmap(R.drawable.black_2));
			uniqueTiles.put(Shape.VERY_UNIQUE_TILE, getTileSizedBitmap(R.drawable.black_3));
			
			// maxMemory is the heap limit of the process, not the free memory. Below the threshold
			// the two animations are not preloaded, and getBombExplosionAnimation loads a new copy
			// on each call.
			final Runtime rt = Runtime.getRuntime();
			long maxMemory = rt.maxMemory();
			Log.d("GRAPHICS", "maxMemory:"+Long.toString(maxMemory));
			if (maxMemory > Constants.MIN_PERFORMING_MEMORY) { // Ok, più di 50 MB
				animations.put(R.drawable.bomba_esplode, (AnimationDrawable) res.getDrawable(R.drawable.bomba_esplode));
				animations.put(R.drawable.fulmini, (AnimationDrawable) res.getDrawable(R.drawable.fulmini));			
			}
		}
	}
	
	/**
	 * The animations map is only replaced, not recycled. Any preloaded animation drawables are
	 * simply dropped.
	 */
	public static void emptyCaches() {
		Log.d("GRAPHIC", "Recycling bitmaps");
		emptyMap(bitmaps);
		emptyMap(bombBitmaps);
		emptyMap(heartBitmaps);
		emptyMap(watchBitmaps);
		emptyMap(crossBitmaps);
		emptyMap(explosionBitmaps);		
		emptyMap(locks);
		emptyMap(redLocks);
		emptyMap(uniqueTiles);
		
		bitmaps = new HashMap<Color, Bitmap>();
		bombBitmaps = new HashMap<Color, Bitmap>();
		heartBitmaps = new HashMap<Color, Bitmap>();
		watchBitmaps = new HashMap<Color, Bitmap>();
		explosionBitmaps = new HashMap<Color, Bitmap>();
		crossBitmaps = new HashMap<Color, Bitmap>();
		locks = new HashMap<Shape, Bitmap>();
		redLocks = new HashMap<Shape, Bitmap>();
		uniqueTiles = new HashMap<Shape, Bitmap>();
		
		animations = new SparseArray<AnimationDrawable>();
		
		// Only a request for collection after the recycle calls; the runtime may ignore it.
		System.gc();
	}
	
	/**
	 * Recycles every non-null bitmap in the map but leaves the map itself untouched; callers
	 * replace it afterwards.
	 */
	private static void emptyMap(Map<?, Bitmap> map) {
		if (map != null && map.size() != 0) {
			for (Bitmap b : map.values()) {
				// heart tiles cache null, as they have no bitmap
				if (b != null) b.recycle();
			}
		}
	}
	
	/**
	 * Lazy per-color cache. On a miss it decodes at tile size and stores the result. If the decode
	 * yields null, null is stored, and the next call sees null and decodes again. The other
	 * getTile…Bitmap methods follow the same pattern.
	 */
	public static Bitmap getTileBitmap(Color color) {
		Bitmap bit = bitmaps.get(color);
		if (bit == null) {
			bit = getTileSizedBitmap(getTileBitmapResource(color));
			if (MAKE_MAPS_CLEANABLE) {
				bitmaps.put(color, bit);
			}
		}
		
		return bit;
	}
	
	/**
	 * A color not listed in the switch leaves the id at 0, and getBitmap is then asked to decode
	 * resource 0.
	 */
	private static int getTileBitmapResource(Color color) {
		int resId = 0;
		switch (color) {
		case PINK:
			resId = R.drawable.pink;
			break;
		case ORANGE:
			resId = R.drawable.orange;
			break;
		case BROWN:
			resId = R.drawable.brown;
			break;
		case YELLOW:
			resId = R.drawable.yellow;
			break;
		case RED:
			resId = R.drawable.red;
			break;
		case GREEN:
			resId = R.drawable.green;
			break;
		case WHITE:
			resId = R.drawable.white;
			break;
		}
		return resId;
	}
	
	public static Bitmap getTileWatchBitmap(Color color) {
		Bitmap bit = watchBitmaps.get(color);
		if (bit == null) {
			bit = getTileSizedBitmap(getTileWatchBitmapResource(color));
			if (MAKE_MAPS_CLEANABLE) {
				watchBitmaps.put(color, bit);
			}
		}
		
		return bit;
	}
	
	private static int getTileWatchBitmapResource(Color color) {
		int resId = 0;
		switch (color) {
		case PINK:
			resId = R.drawable.orologio_pink;
			break;
		case ORANGE:
			resId = R.drawable.orologio_orange;
			break;
		case BROWN:
			resId = R.drawable.orologio_brown;
			break;
		case YELLOW:
			resId = R.drawable.orologio_yellow;
			break;
		case RED:
			resId = R.drawable.orologio_red;
			break;
		case GREEN:
			resId = R.drawable.orologio_green;
			break;
		case WHITE:
			resId = R.drawable.orologio_white;
			break;
		}
		return resId;
	}
	
	public static Bitmap getTileBombBitmap(Color color) {
		Bitmap bit = bombBitmaps.get(color);
		if (bit == null) {
			bit = getTileSizedBitmap(getTileBombBitmapResource(color));
			if (MAKE_MAPS_CLEANABLE) {
				bombBitmaps.put(color, bit);
			}
		}
		
		return bit;
	}
	
	private static int getTileBombBitmapResource(Color color) {
		int resId = 0;
		switch (color) {
		case PINK:
			resId = R.drawable.bombapink;
			break;
		case ORANGE:
			resId = R.drawable.bombaorange;
			break;
		case BROWN:
			resId = R.drawable.bombabrown;
			break;
		case YELLOW:
			resId = R.drawable.bombayellow;
			break;
		case RED:
			resId = R.drawable.bombared;
			break;
		case GREEN:
			resId = R.drawable.bombagreen;
			break;
		case WHITE:
			resId = R.drawable.bombawhite;
			break;
		}
		return resId;
	}
	
	public static Bitmap getTileCrossBitmap(Color color) {
		Bitmap bit = crossBitmaps.get(color);
		if (bit == null) {
			bit = getTileSizedBitmap(getTileCrossBitmapResource(color));
			if (MAKE_MAPS_CLEANABLE) {
				crossBitmaps.put(color, bit);
			}
		}
		
		return bit;
	}
	
	private static int getTileCrossBitmapResource(Color color) {
		int resId = 0;
		switch (color) {
		case PINK:
			resId = R.drawable.cross_pink;
			break;
		case ORANGE:
			resId = R.drawable.cross_orange;
			break;
		case BROWN:
			resId = R.drawable.cross_brown;
			break;
		case YELLOW:
			resId = R.drawable.cross_yellow;
			break;
		case RED:
			resId = R.drawable.cross_red;
			break;
		case GREEN:
			resId = R.drawable.cross_green;
			break;
		case WHITE:
			resId = R.drawable.cross_white;
			break;
		}
		return resId;
	}
	
	public static Bitmap getTileExplosionBitmap(Color color) {
		Bitmap bit = explosionBitmaps.get(color);
		if (bit == null) {
			bit = getTileSizedBitmap(getTileExplosionBitmapResource(color));
			if (MAKE_MAPS_CLEANABLE) {
				explosionBitmaps.put(color, bit);
			}
		}
		
		return bit;
	}
	
	private static int getTileExplosionBitmapResource(Color color) {
		int resId = 0;
		switch (color) {
		case PINK:
			resId = R.drawable.explosion_pink;
			break;
		case ORANGE:
			resId = R.drawable.explosion_orange;
			break;
		case BROWN:
			resId = R.drawable.explosion_brown;
			break;
		case YELLOW:
			resId = R.drawable.explosion_yellow;
			break;
		case RED:
			resId = R.drawable.explosion_red;
			break;
		case GREEN:
			resId = R.drawable.explosion_green;
			break;
		case WHITE:
			resId = R.drawable.explosion_white;
			break;
		}
		return resId;
	}
	
	public static Bitmap getTileHeartBitmap(Color color) {
		Bitmap bit = heartBitmaps.get(color);
		if (bit == null) {
			bit = getTileSizedBitmap(getTileHeartBitmapResource(color));
			if (MAKE_MAPS_CLEANABLE) {
				heartBitmaps.put(color, bit);
			}
		}
		
		return bit;
	}
	
	private static int getTileHeartBitmapResource(Color color) {
		// Returns 0 for every color, so heart bitmaps are decoded from resource 0, as the comment
		// in emptyMap expects.
		return 0;
	}
	
	/**
	 * Same lazy cache pattern as getTileBitmap, keyed by lock shape; any non-lock shape resolves
	 * to resource 0.
	 */
	public static Bitmap getTileLockBitmap(Shape orientation) {
		Bitmap bit = locks.get(orientation);
		if (bit == null) {
			bit = getTileSizedBitmap(getTileLockBitmapResource(orientation));
			if (MAKE_MAPS_CLEANABLE) {
				locks.put(orientation, bit);
			}
		}
		
		return bit;
	}
	
	private static int getTileLockBitmapResource(Shape orientation) {
		int resId = 0;
		switch (orientation) {
		case LOCK:
			resId = R.drawable.locks_hv;
			break;
		case ORIZ_LOCK:
			resId = R.drawable.locks_hor;
			break;
		case VERT_LOCK:
			resId = R.drawable.locks_ver;
			break;
		}
		return resId;
	}
	
	public static Bitmap getTileRedLockBitmap(Shape orientation) {
		Bitmap bit = redLocks.get(orientation);
		if (bit == null) {
			bit = getTileSizedBitmap(getTileRedLockBitmapResource(orientation));
			if (MAKE_MAPS_CLEANABLE) {
				redLocks.put(orientation, bit);
			}
		}
		
		return bit;
	}
	
	private static int getTileRedLockBitmapResource(Shape orientation) {
		int resId = 0;
		switch (orientation) {
		case LOCK:
			resId = R.drawable.locks_hv_red;
			break;
		case ORIZ_LOCK:
			resId = R.drawable.locks_hor_red;
			break;
		case VERT_LOCK:
			resId = R.drawable.locks_ver_red;
			break;
		}
		return resId;
	}
	
	/**
	 * Converts pixels to density units and truncates toward zero. For example, with density 1.5,
	 * dpx(10) gives 6.
	 */
	public static int dpx(float dpSize) {
		return (int) (dpSize / density);
	}
	
	/**
	 * Converts density units to pixels and truncates. For example, with density 1.5, dipx(10)
	 * gives 15.
	 */
	public static int dipx(float dpSize) {
		return (int) (density * dpSize);
	}
	
	/**
	 * Scales a size by the screen-width ratio. For example, with scale 2, px(10) gives 20.
	 */
	public static int px(float dpSize) {
		return (int) (scale * dpSize);
	}
	
	public static int ipx(float dpSize) {
		return (int) (dpSize / scale);
	}
	
	public static int idipx(float dpSize) {
		// Picks px or ipx from the scale to density ratio. For example, with scale 2 and density
		// 1.5 the ratio is about 1.33, so dipx(10) = 15 goes through px and gives 30.
		float result = scale/density >= 1 ? px(dipx(dpSize)) : ipx(dipx(dpSize));
		return (int) result;
	}
	
	public static Drawable getDrawable(int id) {
		return res.getDrawable(id);
	}
	
	/**
	 * Decodes at full size first. On OutOfMemoryError it retries once with inSampleSize 2, which
	 * halves both sides and so keeps a quarter of the pixels. A second failure propagates to the
	 * caller.
	 */
	public static Bitmap getBitmap(int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		
		Bitmap result;
		try {
			 result = BitmapFactory.decodeResource(res, id, opt);
		} catch (OutOfMemoryError m) {
			opt.inSampleSize = 2;
			result = BitmapFactory.decodeResource(res, id, opt);
		}
		
		return result;
	}
	
	/**
	 * Only ever shrinks. The decoded bitmap is returned unchanged when it is null, when either
	 * target is not positive, or when it already fits within both targets.
	 */
	public static Bitmap getBitmap(int id, int width, int height) {
		Bitmap res;
		Bitmap tmp = getBitmap(id);
		
		// If just one side is too big, the else branch still scales to exactly width by height.
		// For example, 100x300 into 200x200 stretches the width and squashes the height.
		if (tmp == null || width <= 0 || height <= 0 || (tmp.getWidth() <= width && tmp.getHeight() <= height)) {
			Log.d("GRAPHIC", "Scaling useless here");
			res = tmp;
		} else {
			res = Bitmap.createScaledBitmap(tmp, width, height, true);
			
			// createScaledBitmap can return its input. This check keeps the result from being
			// recycled when tmp and res are the same object.
			if (tmp != res) {
				// Fraction of pixels saved. For example, 200x200 to 100x100 gives (40000 - 10000)
				// / 40000 = 0.75, logged as 75.00%.
				float perc = ((float)(((tmp.getWidth()*tmp.getHeight())-(res.getWidth()*res.getHeight()))))/((float)(tmp.getWidth()*tmp.getHeight()));
				Log.d("GRAPHIC", String.format("Resized from (%d, %d) to (%d, %d) : saved %.2f%%", tmp.getWidth(), tmp.getHeight(), res.getWidth(), res.getHeight(), 100*perc));
				tmp.recycle();
			}
		}
		return res;
	}
	
	/**
	 * Truncates tileSize to int for both sides, so a size of 60.8 yields 60x60 bitmaps.
	 */
	public static Bitmap getTileSizedBitmap(int id) {
		Bitmap result;
		
		if (tileSize > 0) {
			result = getBitmap(id, (int)tileSize, (int)tileSize);
		} else {
			Log.d("GRAPHIC", "Tile sized bitmap not available");
			result = getBitmap(id);
		}
		return result;
	}
	
	public static Drawable[] getBitmapBarraPunteggio() {
		if (bitmapBarraPunteggio == null) {
			bitmapBarraPunteggio = new Drawable[] {
				res.getDrawable(R.drawable.barra_punteggio_sfondo_a),
				res.getDrawable(R.drawable.barra_punteggio_sfondo_alt),
			};
		}
		
		return bitmapBarraPunteggio;
	}	
	
	public static Drawable[] getBitmapBarraProgressoGioco() {
		Drawable[] bitmapBarraProgressoGioco = new Drawable[] { 
			res.getDrawable(R.drawable.home_boxgame1_barrafondo),
			res.getDrawable(R.drawable.home_boxgame1_barrafill),
			res.getDrawable(R.drawable.home_boxgame1_barracontorno),
			res.getDrawable(R.drawable.tacche),
		};
		
		return bitmapBarraProgressoGioco;
	}
	
	public static Drawable[] getBitmapBarraProgressoLivello() {
		Drawable[] bitmapBarraProgressoLivello = new Drawable[] { 
			res.getDrawable(R.drawable.home_boxgame1_barrafondo),
			res.getDrawable(R.drawable.home_boxgame1_barrafill_blu),
			res.getDrawable(R.drawable.home_boxgame1_barracontorno), 
		};
		
		return bitmapBarraProgressoLivello;
	}	
	
	public static Drawable[] getBitmapBarraProgressoGiocoEnd() {
		Drawable[] bitmapBarraProgressoGioco = new Drawable[] { 
			res.getDrawable(R.drawable.end_boxgame1_barrafondo),
			res.getDrawable(R.drawable.end_boxgame1_barrafill),
			res.getDrawable(R.drawable.end_boxgame1_barracontorno),
			res.getDrawable(R.drawable.tacche),
		};
		
		return bitmapBarraProgressoGioco;
	}
	
	public static Drawable[] getBitmapBarraProgressoLivelloEnd() {
		Drawable[] bitmapBarraProgressoLivello = new Drawable[] { 
			res.getDrawable(R.drawable.end_boxgame1_barrafondo),
			res.getDrawable(R.drawable.end_boxgame1_barrafill_blu),
			res.getDrawable(R.drawable.end_boxgame1_barracontorno), 
		};
		
		return bitmapBarraProgressoLivello;
	}	
	
	public static Drawable[] getBitmapBarraSbloccoGioco() {
		Drawable[] result = new Drawable[] { 
			res.getDrawable(R.drawable.home_boxgameunlock_barrafondo),
			res.getDrawable(R.drawable.home_boxgameunlock_barrafill),
			res.getDrawable(R.drawable.home_boxgameunlock_barracontorno),
		};
		
		return result;
	}
	
	/**
	 * Needs at least three drawables: background, fill and a mask drawn over them. A fourth, as in
	 * the arrays from getBitmapBarraProgressoGioco, adds a top layer. The percentage is a fraction
	 * from 0 to 1.
	 */
	public static ViewGroup getBarra(Drawable[] bitmaps, float percentage) {
		RelativeLayout barraContainer = new RelativeLayout(context);
		RelativeLayout barra = new RelativeLayout(context);
		barra.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		barra.setBackgroundDrawable(bitmaps[0]);
		
		LinearLayout progressContainer = new LinearLayout(context); 
		progressContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// With a weight sum of 1, the fill gets the share given by the percentage and an empty
		// spacer gets the rest. For example, 0.25 fills a quarter of the bar's width.
		progressContainer.setWeightSum(1f);
		
		ImageView progress = new ImageView(context);
		progress.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, percentage));
		progress.setBackgroundDrawable(bitmaps[1]);
		ImageView progress_alt = new ImageView(context);
		progress_alt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, 1-percentage));
		
		progressContainer.addView(progress);
		progressContainer.addView(progress_alt);
		
		barra.addView(progressContainer);
		
		ImageView mask = new ImageView(context);
		mask.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mask.setBackgroundDrawable(bitmaps[2]);
		
		barra.addView(mask);
		// Only an array of exactly four entries adds the extra layer; any entries beyond that are
		// ignored.
		if (bitmaps.length == 4) {
			ImageView righe = new ImageView(context);
			righe.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			righe.setBackgroundDrawable(bitmaps[3]);
			barra.addView(righe);
		}
		
		barraContainer.addView(barra);
		
		return barraContainer;
	}
	
	/**
	 * Shapes without a case here, such as ROW_REMOVER, fall through and return null.
	 */
	public static Bitmap getBitmapForTile(Tile t) {
		Bitmap bit = null;
		Color c = t.color;
		switch(t.shape) {
		case LOCK:
		case ORIZ_LOCK:
		case VERT_LOCK:
			bit = getTileBitmap(c);
			// A tile with a non-zero offset on either axis gets the red lock. overlay builds a new
			// composite bitmap on every call, and that bitmap is not cached.
			if (t.offset_x != 0 || t.offset_y != 0) {
				bit = overlay(bit, getTileRedLockBitmap(t.shape));
			} else {
				bit = overlay(bit, getTileLockBitmap(t.shape));
			}
			break;
		case UNIQUE_TILE:
		case VERY_UNIQUE_TILE:
		case SPECIAL_TILE:
		case COLOR_REMOVER:
		case STAR:
			// Served only from the map that resetCaches fills.
			bit = uniqueTiles.get(t.shape);
			break;
		case NORMAL:
			bit = getTileBitmap(c);
			break;
		case BOMB:
			// BOMB, BOMB_REMOVER and CROSS_REMOVER all share the explosion bitmap of the tile's
			// color.
			bit = getTileExplosionBitmap(c);
			break;
		case BOMB_REMOVER:
			bit = getTileExplosionBitmap(c);
			break;
		case CROSS_REMOVER:
			bit = getTileExplosionBitmap(c);
			break;
		case HEART:
			bit = getTileHeartBitmap(c);
			break;
		case WATCH:
			bit = getTileWatchBitmap(c);			
			break;
		}
		
		return bit;
	}
		
	/**
	 * The result takes bmp1's size and config. Both inputs are drawn at the origin, so any part of
	 * bmp2 beyond bmp1's bounds is cut off. Neither input is recycled, since both come from the
	 * caches.
	 */
	private static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
	    Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
	    Canvas canvas = new Canvas(bmOverlay);
	    canvas.drawBitmap(bmp1, new Matrix(), null);
	    canvas.drawBitmap(bmp2, new Matrix(), null);
	    return bmOverlay;
	}
	
	/** Metodo per impostare il tileSize a run-time
	 * 
	 * @param matrix
	 * @param totalWidth 
	 * @param totalHeight
	 * @return L'effettivo tile size
	 */
	public static float initTilesAndGetSize(com.melberen.fmf.data.matrix.Matrix matrix, float totalWidth, float totalHeight) {
		// Each tile must fit both directions, so the smaller quotient wins. For example, a 480x800
		// area with 8 columns and 8 rows gives min(60, 100) = 60.
		float sizeX = totalWidth / matrix.columns;
		float sizeY = totalHeight / matrix.rows;
		
		tileSize = Math.min(sizeX, sizeY);
						
		// Lays out every tile at the new size. Null cells are skipped inside setPositionForTile.
		for (Tile[] tt : matrix.tiles) {
			for (Tile t : tt) {
				setPositionForTile(t);
			}
		}
		
		return tileSize;
	}
	
	public static float getTileSize() {
		return tileSize;
	}
	
	/**
	 * One fifth of a tile. For example, tileSize 60 gives 12.
	 */
	public static float getMovementThreshold() {
		return tileSize/5;
	}
	
	/**
	 * Returns the position (in floats) corresponding to a given tile
	 * @param t The tile to evaluate the position for
	 * @return float[] with x, y coords
	 */
	public static float[] getPositionForTile(Tile t) {
		return getPositionForTile(t, false);
	}
	
	/**
	 * Returns the position (in floats) corresponding to a given tile
	 * @param t The tile to evaluate the position for
	 * @param dst Specifies if we need to evaluate the regular (i,j) spatial coords, or the (destI, destJ) coords
	 * @return float[] with x, y coords
	 */
	public static float[] getPositionForTile(Tile t, boolean dst) {
		// i maps to x and j maps to y. For example, i = 3 and j = 2 with tileSize 60 give (180,
		// 120).
		return new float[] {
				(dst ? t.destI : t.i) * tileSize, 
				(dst ? t.destJ : t.j) * tileSize
		};
	}
	
	/**
	 * Places a tile at the grid cell given by its current i and j, ignoring destI and destJ.
	 */
	public static void setPositionForTile(Tile t) {
		if (t != null) {
			float[] coords = getPositionForTile(t);
			t.x = coords[0];
			t.y = coords[1];
		}
	}
	
	/**
	 * Each new tile starts fully transparent at 30% scale, at its current cell.
	 */
	public static void initNewTiles(List<Tile> newTiles) {
		for (Tile t : newTiles) {
			t.alpha = 0;
			t.scale = 0.3f;
			setPositionForTile(t);
		}
	}

	public static AnimationDrawable getMonsterStompAnimation() {
		return (AnimationDrawable) res.getDrawable(R.drawable.gears);
	}
	
	/**
	 * The color argument does not affect the result; every call inflates a new gears animation.
	 */
	public static AnimationDrawable getGearsAnimation(Color color) {
		return (AnimationDrawable) res.getDrawable(R.drawable.gears);
	}
	
	public static Drawable getMonsterStandby() {
		return res.getDrawable(R.drawable.gears_01);
	}
	
	public static int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Returns the shared preloaded instance when resetCaches stored one, otherwise a new drawable
	 * each time.
	 */
	public static AnimationDrawable getBombExplosionAnimation() {
		AnimationDrawable result = animations.get(R.drawable.bomba_esplode);
		if (result == null) {
			result = (AnimationDrawable) res.getDrawable(R.drawable.bomba_esplode);
		}
		return result;
	}
	
	public static AnimationDrawable getBombRemoverAnimation() {
		return (AnimationDrawable) res.getDrawable(R.drawable.bomba_esplode);
	}
	
	public static AnimationDrawable getCrossRemoverAnimation() {
		return (AnimationDrawable) res.getDrawable(R.drawable.fulmini);
	}
	
	public static AnimationDrawable getHeartAnimation() {
		return (AnimationDrawable) res.getDrawable(R.drawable.nuova_vita);
	}
	
	public static AnimationDrawable getTileHighlightSprite() {
		return (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight);
	}
	
	public static AnimationDrawable getTileHighlightEndSprite() {
		return (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_end);
	}
	
	/**
	 * Only BOMB_REMOVER and CROSS_REMOVER get a sprite. Every other shape, COLOR_REMOVER included,
	 * yields null.
	 */
	public static AnimationDrawable getSpecialTileHighlightSprite(Tile tile) {
		if (tile.shape == Shape.BOMB_REMOVER) {
			return (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_bomb);
		} else if (tile.shape == Shape.CROSS_REMOVER) {
			return (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight_cross);
		} else if (tile.shape == Shape.COLOR_REMOVER) {
			// TODO
		}
		
		return null;
	}

	/**
	 * The list can hold null entries, because getSpecialAnimation returns null for shapes that are
	 * not removers.
	 */
	public static List<AnimationObject> getSpecialAnimations(List<Tile> specialTiles) {
		List<AnimationObject> animations = new ArrayList<AnimationObject>();
		
		for (Tile special : specialTiles) {
			animations.add(getSpecialAnimation(special));
		}
		
		return animations;
	}
	
	public static AnimationObject getSpecialAnimation(Tile specialTile) {
		AnimationObject anim = new AnimationObject();
		
		// The animation keeps a clone rather than the live tile.
		anim.referenceObject = specialTile.clone();
		
		// ROW_REMOVER, COLUMN_REMOVER and COLOR_REMOVER all reuse the cross animation. Any other
		// shape discards the object and returns null.
		switch(specialTile.shape) {
		case CROSS_REMOVER:
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		case ROW_REMOVER:
			// TODO
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		case COLUMN_REMOVER:
			// TODO
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		case BOMB_REMOVER:
			anim.drawable = Graphic.getBombRemoverAnimation();
			break;
		case COLOR_REMOVER:
			// TODO
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		default:
			anim = null;
			break;
		}
		
		return anim;
	}
	
	public static AnimationDrawable getWatchAnimation() {
		return (AnimationDrawable) res.getDrawable(R.drawable.nuovo_tempo);
	}

	/**
	 * Returns null before initGraphics, unlike getScreenWidth, which would throw.
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return context != null ? context.getResources().getDisplayMetrics() : null;
	}

	public static String getString(int resource) {
		return context.getResources().getString(resource);
	}

	/**
	 * Levels 1 and 2 have their own drawables. Anything else, including 0 or a negative value,
	 * gets the level 3 drawable.
	 */
	public static Drawable getComboStepDrawable(int comboLevel) {
		Drawable drawable = null;
		switch (comboLevel) {
			case 1:
				drawable = getDrawable(R.drawable.combo_level_1);
				break;
			case 2:
				drawable = getDrawable(R.drawable.combo_level_2);
				break;
			default:
				drawable = getDrawable(R.drawable.combo_level_3);
				break;
		}

		return drawable;
	}
}
