/*
 * A game board tile that can be pooled, saved and tweened, and can draw sprite overlays. It keeps
 * grid coordinates (i, j), a screen position (x, y) and tweened offsets. Its color, shape, lock
 * and move counter persist, while destination, selection and sprites are transient. init applies
 * shape rules to a freshly set tile, reinit returns it to a pool-ready state, and the animate
 * methods register it with the global thread, which then advances sprite frames until
 * stopAnimations unregisters it.
 */
package com.melberen.fmf.data.tiles;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.data.DrawableObject;
import com.melberen.fmf.engine.GlobalThread;
import com.melberen.fmf.engine.GlobalThreadDelegate;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.pool.Poolable;
import com.melberen.fmf.pool.Pools;

import org.json.JSONObject;

public class Tile extends DrawableObject implements GlobalThreadDelegate, Poolable {

	/**
	 * Tween ids read by TileAccessor: POSITION=1, POSITION_X=2, POSITION_Y=3, ALPHA=4, SCALE=5,
	 * OFFSET_POSITION=6.
	 */
	public interface Params {
		int POSITION = 1;
		int POSITION_X = POSITION + 1;
		int POSITION_Y = POSITION_X + 1;
		int ALPHA = POSITION_Y + 1;
		int SCALE = POSITION_Y + 2;

		int OFFSET_POSITION = POSITION_Y + 3;
	}

	private static final long serialVersionUID = 6940802680166754724L;

	/**
	 * Not written by serialization, clone or JSON.
	 */
	public transient int destI;
	public transient int destJ;
	public int i;
	public int j;
	public float offset_x;
	public float offset_y;
	public Color color;
	public Shape shape = Shape.NORMAL;
	public boolean locked = false;
	public boolean newBomb = true;
	public transient boolean selected = false;
	public float x;
	public float y;
	/**
	 * Countdown set for bombs in init; saved in JSON and copied by clone.
	 */
	public int movesLeft;

	/**
	 * Volatile because the global thread advances and clears these while draw reads them.
	 */
	private transient volatile AnimationObject sprite;
	private transient volatile AnimationObject loopingSprite;

	public Tile() {

	}

	public Tile(int i, int j) {
		this.i = i;
		this.j = j;
	}

	/**
	 * Call after shape is chosen: LOCK sets locked and BOMB sets movesLeft, with no other field
	 * touched in those cases; any other shape clears both. Alpha 0 leaves the tile invisible until
	 * something fades it in.
	 */
	public void init() {
		switch (this.shape) {
		case LOCK:
			this.locked = true;
			break;
		case BOMB:
			this.movesLeft = Constants.Params.ARCADE2_BOMB_TIMEOUT;
			break;
		default:
			this.locked = false;
			this.movesLeft = 0;
			break;
		}

		alpha = 0;
	}

	@Override
	public void reinit() {
		// Unregisters from the global thread first, so a pooled tile gets no further frame
		// callbacks.
		stopAnimations();

		reset();

		// Color, x, y and movesLeft are left as they were, so whoever reuses the tile must set
		// them.
		i = 0;
		j = 0;
		selected = false;
		locked = false;
		newBomb = true;
		destI = 0;
		destJ = 0;

		shape = Shape.NORMAL;
	}

	@Override
	public void reset() {
		super.reset();

		offset_x = 0;
		offset_y = 0;
	}

	public boolean isSpecialTile() {
		switch (shape) {
		case UNIQUE_TILE:
		case SPECIAL_TILE:
		case VERY_UNIQUE_TILE:
			return true;
		default:
			return false;
		}
	}

	public boolean isRemoverTile() {
		switch (shape) {
		case BOMB_REMOVER:
		case COLOR_REMOVER:
		case COLUMN_REMOVER:
		case CROSS_REMOVER:
		case ROW_REMOVER:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Always true for every shape.
	 */
	public boolean isMoveableTile() {
		return true;
	}

	@Override
	public Tile clone() {
		// Draws the copy from the pool rather than allocating; selection, destination, alpha,
		// scale and sprites are not copied.
		Tile result = Pools.obtain(Tile.class);
		result.i = i;
		result.j = j;
		result.offset_x = offset_x;
		result.offset_y = offset_y;
		result.color = color;
		result.shape = shape;
		result.x = x;
		result.y = y;
		result.locked = locked;
		result.movesLeft = movesLeft;
		result.newBomb = newBomb;

		return result;
	}

	/**
	 * Yields a shape letter for bomb, star or heart, then coordinates and a color letter; a red
	 * star at (2,3) gives "S(2,3)R". Color must be set, since switching on a null enum throws.
	 */
	public String toString() {
		String type = "";
		switch (shape) {
		case BOMB:
			type = "B";
			break;
		case STAR:
			type = "S";
			break;
		case HEART:
			type = "H";
			break;
		default:
			break;
		}

		String colorStr = "";
		switch(color) {
		case BROWN:
			colorStr = "B";
			break;
		case GREEN:
			colorStr = "G";
			break;
		case ORANGE:
			colorStr = "O";
			break;
		case PINK:
			colorStr = "P";
			break;
		case RED:
			colorStr = "R";
			break;
		case WHITE:
			colorStr = "W";
			break;
		case YELLOW:
			colorStr = "Y";
			break;
		default:
			break;
		}
		
		return type + "(" + i + "," + j + ")" + colorStr;
	}
	
	public JSONObject toJSON() {
		JSONObject result = new JSONObject();

		// Any failure, such as a null color, is logged and the keys put so far are still returned.
		try {
			result.put("color", this.color.toString());
			result.put("shape", this.shape.toString());
			result.put("x", this.x);
			result.put("y", this.y);
			result.put("i", this.i);
			result.put("j", this.j);
			result.put("locked", this.locked);
			result.put("movesLeft", this.movesLeft);
		} catch (Exception e) {
			Log.e("JSON", "Error converting tile: " + e.getLocalizedMessage());
		}

		return result;
	}

	/**
	 * Restores only the fields toJSON writes. The tile is obtained before any key is read, so a
	 * missing key or unknown enum name leaves a partly filled tile rather than null.
	 */
	public static Tile fromJSON(JSONObject origin) {
		Tile result = null;

		try {
			result = Pools.obtain(Tile.class);
			
			result.i = origin.getInt("i");
			result.j = origin.getInt("j");
			result.x = (float) origin.getDouble("x");
			result.y = (float) origin.getDouble("y");
			result.color = Color.valueOf(origin.getString("color"));
			result.shape = Shape.valueOf(origin.getString("shape"));
			result.locked = origin.getBoolean("locked");
			result.movesLeft = origin.getInt("movesLeft");
		} catch (Exception e) {

		}

		return result;
	}

	@Override
	public void handleGraphicTimeLapse(float timeInMillis) {
	}

	@Override
	public void handleSpritesTimeLapse(float timeInMillis) {
		if (sprite != null) {
			sprite.currentFrameIndex += 1;
			
			if (sprite.currentFrameIndex >= sprite.drawable.getNumberOfFrames()) {
				sprite = null;
			}
		}
		
		if (loopingSprite != null) {
			loopingSprite.currentFrameIndex += 1;
			
			if (loopingSprite.currentFrameIndex >= loopingSprite.drawable.getNumberOfFrames()) {
				loopingSprite.currentFrameIndex = 0;
			}
		}
	}

	public void animateHighlight() {
		// Registers even when no drawable is found, so callbacks continue with nothing to advance.
		GlobalThread.registerDelegate(this);

		AnimationDrawable drawable = Graphic.getTileHighlightSprite();
		
		if (drawable != null) {
			// Highlight and end share the one-shot slot, so starting one replaces the other; the
			// overlay is drawn at three times the tile size.
			sprite = new AnimationObject();
			sprite.drawable = drawable;
			sprite.referenceObject = new DrawableObject();
			sprite.referenceObject.scale = 3;
		}
	}

	public void animateEnd() {
		GlobalThread.registerDelegate(this);

		AnimationDrawable drawable = Graphic.getTileHighlightEndSprite();
		
		if (drawable != null) {
			sprite = new AnimationObject();
			sprite.drawable = drawable;
			sprite.referenceObject = new DrawableObject();
			sprite.referenceObject.scale = 2;
		}
	}
	
	public void animateSpecialTile() {
		GlobalThread.registerDelegate(this);

		AnimationDrawable drawable = Graphic.getSpecialTileHighlightSprite(this);
		
		if (drawable != null) {
			// Uses the looping slot, so it can run alongside a highlight or end sprite, at 1.5
			// times the tile size.
			loopingSprite = new AnimationObject();
			loopingSprite.drawable = drawable;
			loopingSprite.referenceObject = new DrawableObject();
			loopingSprite.referenceObject.scale = 1.5f;
		}
	}
	
	public void stopAnimations () {
		GlobalThread.removeDelegate(this);
		
		sprite = null;
		loopingSprite = null;
	}

	public void draw(Canvas canvas, Rect target) {
		// Read once: the global thread may clear either sprite while this draws.
		AnimationObject sprite = this.sprite, loopingSprite = this.loopingSprite;
		// The one-shot sprite is painted first, so the looping sprite appears on top of it.
		if (sprite != null) {
			Drawable frame = sprite.drawable.getFrame(sprite.currentFrameIndex);
			Rect result = scaleRect(target, sprite.referenceObject.scale);

			frame.setBounds(result);
			frame.draw(canvas);
		}
		
		if (loopingSprite != null) {
			Drawable frame = loopingSprite.drawable.getFrame(loopingSprite.currentFrameIndex);
			Rect result = scaleRect(target, loopingSprite.referenceObject.scale);

			frame.setBounds(result);
			frame.draw(canvas);
		}
	}

	/**
	 * Grows the rectangle about its center. With a 100x60 target at scale 2, offsets are 50 and
	 * 30, so left 0 becomes -50 and right 100 becomes 150; the int cast truncates fractional edges
	 * toward zero.
	 */
	private Rect scaleRect(Rect origin, float scale) {
		Rect result = new Rect(origin);
		
		float width = origin.width() * scale;
		float height = origin.height() * scale;
		
		float offset_x = (width - origin.width()) / 2;
		float offset_y = (height - origin.height()) / 2;
		
		result.left = (int)(origin.left - offset_x);
		result.top = (int)(origin.top - offset_y);
		result.bottom = (int)(origin.bottom + offset_y);
		result.right = (int)(origin.right + offset_x);
		
		return result;
	}
}
