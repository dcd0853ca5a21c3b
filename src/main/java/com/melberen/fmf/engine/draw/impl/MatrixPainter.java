/*
 * Renders the game board: a randomly chosen background, a border path around the grid, every tile
 * with its scale, alpha and bomb counter, floating score texts, and animations tied to tiles or
 * drawn over the whole screen. Layout is computed lazily: the first paint with tileSize unset
 * calls initPainter, which fixes the grid's pixel offsets and builds the border path; after that,
 * all drawing adds xOffset and yOffset to each tile's own x and y. The border first fades in from
 * a cached bitmap. Once it is fully opaque, it is merged with the background into one bitmap that
 * is reused every frame. Several helpers share the intTempBounds and floatTempBounds scratch
 * rectangles, so their values only hold within a single call.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.common.utils.Font;
import com.melberen.fmf.data.Text;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.draw.GamePainter;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.path.BorderPath;
import com.melberen.fmf.logic.path.PathMaker;
import com.melberen.fruitjewels.R;

import java.util.Random;

public class MatrixPainter extends GamePainter {
	/* Matrice: x e y in px rispetto al canvas */
	private float xOffset;
	private float yOffset;
	
	/* Dimensioni tiles */
	private float tileSize;
	
	/* Bordatura */
	public BorderPath path;
	/**
	 * Border rendered once into its own bitmap, which is drawn with varying alpha while it fades
	 * in.
	 */
	private Bitmap pathBitmap;
	/**
	 * Background and border merged into one opaque bitmap once the border reaches full alpha; from
	 * then on drawPath draws only this bitmap.
	 */
	private Bitmap enhancedBackgroundBitmap;
	
	/* Dimensione clip path */
    private RectF clipBounds;
    
    /* Font e stili */
    private final Typeface SCORES_TYPEFACE;
	private final Typeface BOMBS_TYPEFACE;
	
	private Paint textPaint;
	private Paint textShadowPaint;
	private Paint bombPaint;
	private Paint mainPaint;
	private Paint pathPaint;
	private Paint pathFillPaint;

    /* Bounds pre-allocati */
	private RectF floatTempBounds;
	private Rect intTempBounds;
    
    /* Tile per elaborazione tile selezionata */
    private Tile priorityTile;
    
    /* Disegna animazioni: posizioni standard */
    private Rect tileBounds;
    
	public MatrixPainter(GameEngine gameEngine) {
		super(gameEngine);
		
		// Only the constructor calls this, so the background stays the same for the painter's
		// lifetime.
		chooseBackground();
		
		/* Init fonts & paints & shader */
		SCORES_TYPEFACE = Font.getTypeface(Font.FontName.SUNDAY_COMICS_BOLD);
		BOMBS_TYPEFACE = Font.getTypeface(Font.FontName.SUNDAY_COMICS_BOLD);
		
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Align.CENTER); 
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(SCORES_TYPEFACE);
		textPaint.setStyle(Style.FILL);
		textPaint.setStrokeWidth(Graphic.ipx(5));
		
		// The shadow copies every text setting and changes only the colour; both text sizes are
		// set later in initPainter.
		textShadowPaint = new Paint (textPaint);
		textShadowPaint.setColor(0xFF333333);
		
		bombPaint = new Paint();
		bombPaint.setColor(0xFF404040);
		bombPaint.setTextAlign(Align.CENTER);
		bombPaint.setTextSize(Graphic.px(20));
		bombPaint.setAntiAlias(true);
		bombPaint.setTypeface(BOMBS_TYPEFACE);
		
		mainPaint = new Paint();
		mainPaint.setColor(Color.WHITE);
		mainPaint.setAntiAlias(true);
		
		pathPaint = new Paint() {{
	        setStyle(Paint.Style.STROKE);
	        setStrokeCap(Cap.ROUND);
	        setStrokeWidth(4.f);
	        setAntiAlias(true);
            setColor(Constants.Colors.MATRIX_BORDER_COLOR);
		}};
		
		// Inherits the stroke width, cap and antialiasing, then fills the border's interior with
		// the board colour before pathPaint strokes the outline.
		pathFillPaint = new Paint(pathPaint) {{
            setStyle(Paint.Style.FILL_AND_STROKE);
            setColor(Constants.Colors.MATRIX_BACKGROUND_COLOR);
		}};
		
		/* Bounds */
		floatTempBounds = new RectF();
		intTempBounds = new Rect();
	    clipBounds = new RectF();
	}
	
	private void chooseBackground() {
		// randomize background
		final int backgroundArray[] = {
			R.drawable.bg_gameview_1,
			R.drawable.bg_gameview_2,
			R.drawable.bg_gameview_4,
			R.drawable.bg_gameview_5,
		    R.drawable.bg_gameview_6
		};

		// Each of the five backgrounds is equally likely.
		int index = new Random().nextInt(backgroundArray.length);

		background = Graphic.getBitmap(backgroundArray[index]);
	}
	
	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		
		// tileSize stays at zero until initPainter stores Graphic.getTileSize(). This therefore
		// runs on the first frame, and again on any frame where that stored value is not positive.
		if (tileSize <= 0) {
			initPainter();
		}
		
		/* Clip per disegnare solo in questa area */
        if (engine.phase == GamePhase.MOVING) {
            clipBounds.left = 0;
            clipBounds.top = 0;
            clipBounds.right = tileSize * status.matrix.columns;
            clipBounds.bottom = tileSize * status.matrix.rows;
        }
        else {
            clipBounds.left = -tileSize * status.matrix.columns;
            clipBounds.top = -tileSize * status.matrix.rows;
            clipBounds.right = tileSize * 2 * status.matrix.columns;
            clipBounds.bottom = tileSize * 2 * status.matrix.rows;
        }
        
        clipBounds = new RectF(targetArea.left, targetArea.top, targetArea.right, targetArea.bottom);
		
		/* Disgna Path prima di tutto, dove non c'e' il path 
		 * si vedra' il colore del background ovviamente.
		 *  
		 * Il background viene disegnato da GamePainter, quindi 
		 * e' gia' a posto  
		 */
		if (path != null)
		{
			// Drawn first, so tiles and texts sit on top of the border.
			drawPath(canvas);	
		}
		
		/* Matrice (centrata) */

		/* Tiles anche quelle con shape choose */
		priorityTile = null;
		// priorityTile is cleared each frame. drawTile stores a selected tile there instead of
		// drawing it, and it is painted after the loop so it overlaps its neighbours.
		for ( Tile[] tt : status.matrix.tiles ) {
			for ( Tile t : tt ) {
				drawTile(t, canvas, mainPaint);
			}
		}
		
		/* Tiles che dovrebbero essere disegnate sopra le altre */
		if (priorityTile != null) {
			drawTile(priorityTile, canvas, mainPaint, 0, 0);
		}
		
		/* Floating texts sopra tutto */
		if (engine.texts != null && engine.texts.size() > 0) {
			// Texts are painted last, so they appear above every tile.
			drawTexts(canvas);
		}
	}
	
	/**
	 * Static, so it can be called without a painter. Padding is removed from both sides of each
	 * axis: with 10 px of padding, a 480x800 area leaves 460x780 for Graphic.initTilesAndGetSize.
	 */
	public static float initTileSize(Matrix matrix, Rect targetArea) {
		float paddingLR = Graphic.dipx(Constants.MATRIX_PADDING);
		float paddingTB = paddingLR;
		float availHeight = targetArea.height() - 2 * paddingTB;
		float availWidth = targetArea.width() - 2 * paddingLR;
		
		return Graphic.initTilesAndGetSize(matrix, availWidth, availHeight);
	}
	
	private void initPainter() {
		float paddingLR = Graphic.dipx(Constants.MATRIX_PADDING);
		float paddingTB = paddingLR;
		tileSize = Graphic.getTileSize();
		
		float availWidth = targetArea.width() - 2 * paddingLR;
		
		// EXTRA debug
		Log.d("MATRIX PAINTER", "Tile size: " + tileSize);
	
		textPaint.setTextSize(Graphic.px(26));
		textShadowPaint.setTextSize(Graphic.px(26));
		
		// Centres the grid horizontally within the padded width. With a 480 px area, 10 px padding
		// and 8 columns of 50 px, the result is (460 - 400) / 2 + 10 = 40. Vertically, the grid is
		// pinned to the top padding.
		this.xOffset = (availWidth -
			(tileSize * status.matrix.columns)) / 2 + paddingLR;
			
		this.yOffset = targetArea.top + paddingTB;
		
		// build path
		if (path == null) {
			// Built only once. It is shifted by xOffset and the top padding but not by
			// targetArea.top, because drawPath places the bitmap it is drawn into at targetArea's
			// corner. Its alpha starts at 0.
			PathMaker maker = new PathMaker(status.matrix);
			path = maker.getPath(tileSize / 5, tileSize / 5);
			path.getPath().offset(this.xOffset, paddingTB);
            path.alpha = 0;
		}
	}
	
	private void drawPath(Canvas c) {
		if (this.path != null) {
            // There are three states. While path.alpha is not exactly 1, the border is drawn from
            // pathBitmap at that alpha. On the first frame where it equals 1, the background and
            // border are merged into enhancedBackgroundBitmap. After that, only the merged bitmap
            // is drawn, stretched to targetArea.
            if (enhancedBackgroundBitmap == null) {
                if (this.path.alpha != 1) {
                    // Rendered once at the target size, fill before stroke so the outline stays on
                    // top.
                    if (pathBitmap == null) {
                        final Config conf = Config.ARGB_4444;
                        pathBitmap = Bitmap.createBitmap(targetArea.width(), targetArea.height(), conf);

                        final Canvas temp = new Canvas(pathBitmap);
                        temp.drawPath(this.path.getPath(), pathFillPaint);
                        temp.drawPath(this.path.getPath(), pathPaint);
                    }

                    this.mainPaint.setAlpha((int) (this.path.alpha * 255));
                    c.drawBitmap(this.pathBitmap, targetArea.left, targetArea.top, this.mainPaint);
                } else {
                    this.mainPaint.setAlpha(255);

                    final Config conf = Config.RGB_565;
                    // RGB_565 has no alpha channel; the merged image is opaque because the
                    // background is first drawn over the whole bitmap.
                    enhancedBackgroundBitmap = Bitmap.createBitmap(targetArea.width(), targetArea.height(), conf);
                    final Canvas temp = new Canvas(enhancedBackgroundBitmap);
                    temp.drawBitmap(this.background, null, new Rect(0,0, targetArea.width(), targetArea.height()), this.mainPaint);
                    temp.drawBitmap(this.pathBitmap, 0, 0, this.mainPaint);
                    c.drawBitmap(this.enhancedBackgroundBitmap, targetArea.left, targetArea.top, this.mainPaint);
                }
            }
            else {
                this.mainPaint.setAlpha(255);
                c.drawBitmap(this.enhancedBackgroundBitmap, null, targetArea, this.mainPaint);
            }
		}
	}
	
	private void drawTile(Tile t, Canvas c, Paint p) {
		// Null cells are skipped. Selected tiles are stored in priorityTile instead of being
		// drawn; if several are selected, only the last one reached is kept and drawn.
		if (t != null) {
			if (t.selected) {
				priorityTile = t;
			}
			else {
				drawTile(t, c, p, 0, 0);
			}
		}
	}
	
	// pos_x, pos_y offset sono usate durante le esplosioni per evidenziare quei 
	// tiles che saranno rimossi a breve,
	private void drawTile(Tile t, Canvas c, Paint p, int pos_x, int pos_y) {
		// pos_x and pos_y shift the tile by whole board widths or heights: with 8 columns of 50
		// px, pos_x = 1 moves it 400 px right. Every shown caller passes 0.
		float x = xOffset + t.x + status.matrix.columns * pos_x * tileSize;
		float y = yOffset + t.y + status.matrix.rows * pos_y * tileSize;
		
		float _size = tileSize;
		
		// intTempBounds keeps the unscaled cell and is what t.draw receives, while the bitmap is
		// drawn into the scaled floatTempBounds.
		intTempBounds.left = (int) x;
		intTempBounds.top = (int) y;
		intTempBounds.right = (int) (tileSize + x);
		intTempBounds.bottom = (int) (tileSize + y);
		
		p.setAlpha((int) (t.alpha * 255));
		
		// enhanced effect trough scale
		if (t.scale != 1) {
			_size = tileSize * t.scale;
			x -= (_size - tileSize) / 2;
			y -= (_size - tileSize) / 2;
		}
		
		Bitmap bit = Graphic.getBitmapForTile(t);
		
		floatTempBounds.left = x;
		floatTempBounds.right = x + _size;
		floatTempBounds.top = y;
		floatTempBounds.bottom = y + _size;
		
		// The source rectangle is taken from the first tile bitmap drawn and reused for every
		// later tile.
		if (tileBounds == null) {
			tileBounds = new Rect(0, 0, bit.getHeight(), bit.getWidth());
		}
		
		// Any exception while drawing is swallowed, so a failing tile is skipped but its bomb
		// counter below is still drawn.
		try {
			c.drawBitmap(bit, tileBounds, floatTempBounds, p);
			
			t.draw(c, intTempBounds);
			
			int j = t.j;
		} catch (Exception e) {
			// Nothing
		}
		
		// Se e' una bomba, disegna il numero mosse
		if (t.shape == Shape.BOMB) {
			drawBombText(t, c, bombPaint);
		}
	}
	
	private void drawTexts(Canvas canvas) {
		// Holds the lock on engine.texts while iterating its keys, so code that updates the map
		// under the same lock cannot change it mid-loop. Entries with a null text are skipped.
		synchronized(engine.texts) 
		{
			for ( Tile tile : engine.texts.keySet() ) 
			{
				Text text = engine.texts.get(tile);
				
				if ( text != null ) {
					drawText(tile, text, canvas);
				}
			}
		}
	}
	
	private void drawText(Tile t, Text text, Canvas canvas) {
		// settings settings....
		textPaint.setColor(getTextColorForTile(t));
		textPaint.setAlpha((int) (text.alpha * 255));
		textShadowPaint.setAlpha((int) (text.alpha * 255));
		
		// enhanced effect trough scale
		float scale = text.scale;
        // Horizontal end point of the floating text: a fraction of the screen width, capped at the
        // full width.
        float horizontalTarget =
                Math.min(text.horizontal_offset * Graphic.getScreenWidth(), Graphic.getScreenWidth());
        float verticalTarget = 0;
		
		// only if needed
		if (scale != 1) {
			canvas.save();
			
			// concat scale
			final android.graphics.Matrix m = new android.graphics.Matrix();
			m.postScale(scale, scale);
			canvas.concat(m);
		}
		
		// vertical_offset blends from the tile centre (at 0) toward the point (horizontalTarget,
		// 0) (at 1), then adds the grid offset. For example, a centre x of 100, a target of 400
		// and an offset of 0.5 give 250 + xOffset. Dividing by scale cancels the canvas scale, so
		// the point stays where it was computed.
		float xPos = (((t.x + (tileSize / 2)) * (1 - text.vertical_offset)) + (text.vertical_offset * horizontalTarget) +
				xOffset) / scale;
		float yPos = (((t.y + (tileSize / 2)) * (1 - text.vertical_offset)) + (text.vertical_offset * verticalTarget) +
				yOffset) / scale;
		
		final float shadow_offset = Graphic.ipx(2);
					
		// bounds.top is negative above the baseline, so subtracting half of it lowers the baseline
		// by half the text height and centres the text on yPos. The shadow is drawn first, offset
		// by ipx(2), so the text covers it.
		this.textShadowPaint.getTextBounds(text.text, 0, text.text.length(), intTempBounds);
		canvas.drawText(text.text, 
			xPos + shadow_offset, 
			(yPos - intTempBounds.top / 2) + shadow_offset,
			this.textShadowPaint);

		// drawText
		this.textPaint.getTextBounds(text.text, 0, text.text.length(), intTempBounds);
		canvas.drawText(text.text, 
			xPos, 
			yPos - intTempBounds.top / 2, 
			this.textPaint);
		
		if (scale != 1) {
			// undo scale
			canvas.restore();
		}
	}
	
	private void drawBombText(Tile t, Canvas canvas, Paint paint) {
		paint.setAlpha((int) (t.alpha * 255));
		
		// enhanced effect trough scale
		float scale = t.scale;
		
		// only if needed
		if (scale != 1) {
			canvas.save();
			
			// concat scale
			final android.graphics.Matrix m = new android.graphics.Matrix();
			m.postScale(scale, scale);
			canvas.concat(m);
		}
		
		String text = Integer.toString(t.movesLeft);
		
		paint.getTextBounds(text, 0, text.length(), intTempBounds);
		
		// The counter is centred on the tile, raised by an eighth of a tile, and uses the same
		// division by scale as drawText to cancel the canvas scale.
		canvas.drawText(text, 
				(t.x + tileSize / 2 + xOffset) / scale, 
				(t.y + (tileSize / 2) - (tileSize / 8) + yOffset) / scale - 
					(intTempBounds.top / 2), 
				paint);
		
		if (scale != 1) {
			// undo scale
			canvas.restore();
		}
	}
	
	private int getTextColorForTile(Tile t) {
		return t.color.intColor;
	}

	@Override
	public void reset() {
		
	}
	
	@Override
	protected void drawAnimationFrame(Canvas canvas, AnimationObject anim) {
		// Animations without a reference object are not drawn. Those tied to a tile go to
		// drawAnimationForTile; any other reference gets a full-width overlay.
		if (anim.referenceObject != null) {
			if (anim.referenceObject instanceof Tile) {
				drawAnimationForTile(canvas, anim);
			}
			else {
				drawMainScreenAnimation(canvas, anim);
			}
		}
	}
	
	private void drawMainScreenAnimation(Canvas canvas, AnimationObject anim) { 
		final Paint paint = new Paint();
		paint.setAlpha((int) (255 * anim.referenceObject.alpha));
		
		// Stato corrente effetto evidenziatura bottoni
		Drawable d = anim.drawable.getFrame(0);
		// Always shows frame 0, stretched to the target width with its aspect ratio kept.
		float ratio = 
				(float) d.getIntrinsicHeight() / d.getIntrinsicWidth();

		final int final_width = this.targetArea.width();
		final int final_height = (int) (final_width * ratio);
		// Float.MIN_VALUE <> offset >= 0
		final float offset = anim.referenceObject.vertical_offset;
		
		this.intTempBounds = new Rect(0, 0, final_width, final_height);
		
		// The top starts vertically centred and is scaled by (1 - offset). In an 800 px area with
		// a 200 px image, top is 300 at offset 0, 150 at 0.5 and 0 at 1.
		intTempBounds.top = (targetArea.height() - intTempBounds.height()) / 2;
		intTempBounds.top *= (1 - offset);
		
		intTempBounds.left = 
			(final_width - intTempBounds.width()) / 2; 
		
		intTempBounds.bottom = intTempBounds.top + final_height;
		intTempBounds.right = intTempBounds.left + this.targetArea.width();
		
		// enhanced effect trough scale
		final float scale = anim.referenceObject.scale;
		// only if needed
		if (scale != 1) {
			canvas.save();
			
			// concat scale
			final android.graphics.Matrix m = new android.graphics.Matrix();
			m.postScale(scale, scale);
			canvas.concat(m);
			
			// Under the canvas scale, the box is moved up and left by the image size times (scale
			// - 1).
			intTempBounds.top -= (int) (final_height * (scale - 1));
			intTempBounds.left -= (int) (final_width * (scale - 1));
		}
		
		// Shifted last into targetArea's coordinates.
		intTempBounds.top += targetArea.top;
		intTempBounds.bottom += targetArea.top;
		intTempBounds.left += targetArea.left;
		intTempBounds.right += targetArea.left;

		d.setBounds(intTempBounds);
		d.setAlpha((int) (anim.referenceObject.alpha * 255));
		d.draw(canvas);
		
		anim.currentFrameIndex = -1;
		
		if (scale != 1) {
			// undo scale
			canvas.restore();
		}
	}
	
	private void drawAnimationForTile(Canvas canvas, AnimationObject anim) {
		drawAnimationForTile(canvas, anim, 0.75f);
	}
	
	private void drawAnimationForTile(Canvas canvas, AnimationObject anim, float amtBiggerDimension) {
		Tile t = (Tile) anim.referenceObject;
		
		if (t.isRemoverTile()) {
			drawAnimationForRemoverTile(canvas, anim);
		}
		else {
            // The frame box extends amtBiggerDimension tiles beyond the cell on every side. With
            // 50 px tiles and 0.75, that is 37.5 px each way, or 125 px across.
            intTempBounds.left = (int) (t.x + this.xOffset - this.tileSize * amtBiggerDimension);
            intTempBounds.top = (int) (t.y + this.yOffset - this.tileSize * amtBiggerDimension);
            intTempBounds.right =
                    (int) (t.x + this.xOffset + this.tileSize + this.tileSize * amtBiggerDimension);
            intTempBounds.bottom =
                    (int) (t.y + this.yOffset + this.tileSize + this.tileSize * amtBiggerDimension);

            Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
            d.setBounds(intTempBounds);
            d.draw(canvas);
		}
	}
	
	private void drawAnimationForRemoverTile(Canvas canvas, AnimationObject anim) {
		Tile t = (Tile) anim.referenceObject;
		
		// COLOR_REMOVER and any shape not listed draw nothing.
		switch (t.shape) {
		case COLOR_REMOVER:
			drawColorRemoverAnimation(canvas, anim);
			break;
			
		case CROSS_REMOVER:
			drawColumnRemoverAnimation(canvas, anim);
			break;
			
		case BOMB_REMOVER:
			drawBombRemoverAnimation(canvas, anim);
			break;
			
		default:
			break;
		}
	}
	
	private void drawColorRemoverAnimation(Canvas canvas, AnimationObject anim) {
		// Non eseguito qua perche' gli animation object sono unici per classe
		// di tiles, mentre qua' nella color remover pure il colore deve essere
		// considerato. Quindi perche' colorare le immagini ciclicamente?!
	}
	
	private void drawColumnRemoverAnimation(Canvas canvas, AnimationObject anim) {
		Tile tile = (Tile) anim.referenceObject;
		
		// The origin is the tile centre in canvas pixels.
		float startX = tile.x + Graphic.getTileSize() / 2.0f + this.xOffset;
		float startY = tile.y + Graphic.getTileSize() / 2.0f + this.yOffset;
		
		// One segment is two tiles long and one tile tall, centred on the local x axis, so
		// rotating about the origin keeps the beam centred on the tile.
		final float dim = Graphic.getTileSize() * 2;
		this.intTempBounds.left = 0;
		this.intTempBounds.top = - (int) (Graphic.getTileSize() / 2.0f);
		this.intTempBounds.right = (int) dim;
		this.intTempBounds.bottom = - this.intTempBounds.top; // symmetry

		Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
		d.setBounds(this.intTempBounds);

		// Clip to the matrix area and move to the tile center
		canvas.save();
		// The clip is set before translating, so it stays in canvas coordinates and cuts the arms
		// off at the board's edge.
		canvas.clipRect(targetArea);
		canvas.translate(startX, startY);

		drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.EAST);
		drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.WEST);
		
		// After the 90 degree rotation, the same east and west arms are drawn downward and upward,
		// completing the cross.
		canvas.rotate(90);
		
		drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.EAST);
		drawSubCrossRemoverAnimation(canvas, d, dim, Logic.Direction.WEST);
		
		canvas.restore();
	}
	
	private void drawSubCrossRemoverAnimation(Canvas canvas, Drawable d, float dim, Logic.Direction direction) {
		float realDim;
		
		if (direction == Logic.Direction.EAST)
			realDim = dim;
		else
			realDim = -dim;
		
		canvas.save();		
		// The segment's bounds run east of its origin, so a west arm starts one segment west.
		if (direction == Logic.Direction.WEST)
			canvas.translate(realDim, 0);

		int i;
		// Five segments per arm, each two tiles long, so each arm reaches ten tiles from the
		// centre.
		for (i = 0; i < 5; i++) {	
			d.draw(canvas);	
			canvas.translate(realDim, 0);
		}	

		canvas.restore();
	}
	
	private void drawBombRemoverAnimation(Canvas canvas, AnimationObject anim) {
		Tile tile = (Tile) anim.referenceObject;
		
		// The animation and tile are cloned and the shape is set to NORMAL on the clone, so the
		// call below cannot come back here through the BOMB_REMOVER case. Passing 1.5 makes the
		// box four tiles across.
		AnimationObject temp = anim.clone();
		Tile tempTile = tile.clone();
		tempTile.shape = Shape.NORMAL;
		
		temp.referenceObject = tempTile;
		
		drawAnimationForTile(canvas, temp, 1.5f);
	}
	
	@Override
	protected boolean canRemoveAnimation(AnimationObject animation) {
		// Only animations tied to a tile may be removed; a null animation or any other reference
		// returns false.
		return 
			animation != null ? (animation.referenceObject instanceof Tile) : false;
	}
}
