/*
 * Lets the tween engine read and write tile properties by the ids in Tile.Params. getValues fills
 * the array and returns how many values it wrote, and setValues writes the same fields back.
 */
package com.melberen.fmf.data.tiles;

import aurelienribon.tweenengine.TweenAccessor;

import com.melberen.fmf.data.DrawableObject;

public class TileAccessor implements TweenAccessor<Tile> {

	@Override
	public int getValues(Tile target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case Tile.Params.ALPHA:
		// The DrawableObject ids are accepted as aliases for alpha and scale.
		case DrawableObject.Params.ALPHA:
			returnValues[0] = target.alpha;
			return 1;
		// POSITION_X and POSITION_Y drive the offsets, while POSITION drives the base x and y.
		case Tile.Params.POSITION_X:
			returnValues[0] = target.offset_x;
			return 1;
		case Tile.Params.POSITION_Y:
			returnValues[0] = target.offset_y;
			return 1;
		case Tile.Params.POSITION:
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			return 2;
		case Tile.Params.OFFSET_POSITION:
			returnValues[0] = target.offset_x;
			returnValues[1] = target.offset_y;
			return 2;
		case Tile.Params.SCALE:
		case DrawableObject.Params.SCALE:
			returnValues[0] = target.scale;
			return 1;
		default:
			return 0;
		}
	}

	@Override
	public void setValues(Tile target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case Tile.Params.ALPHA:
		case DrawableObject.Params.ALPHA:
			target.alpha = newValues[0];
			break;
		case Tile.Params.POSITION_X:
			target.offset_x = newValues[0];
			break;
		case Tile.Params.POSITION_Y:
			target.offset_y = newValues[0];
			break;
		case Tile.Params.POSITION:
			target.x = newValues[0];
			target.y = newValues[1];
			break;
		case Tile.Params.OFFSET_POSITION:
			target.offset_x = newValues[0];
			target.offset_y = newValues[1];
			break;
		case Tile.Params.SCALE:
		case DrawableObject.Params.SCALE:
			target.scale = newValues[0];
			break;
		default:
			break;
		}
	}
}
