/*
 * Connects DrawableObject to the tween engine: each tween type id from DrawableObject.Params
 * selects exactly one float field. getValues copies the field into slot 0, and setValues writes
 * slot 0 back into it.
 */
package com.melberen.fmf.data;

import aurelienribon.tweenengine.TweenAccessor;

public class DrawableObjectAccessor implements TweenAccessor<DrawableObject> {

	public int getValues(DrawableObject target, int tweenType, float[] returnValues) {
		
		// The return value tells the engine how many values were written, so each supported type
		// reports one.
		int result=1;
		
		switch (tweenType) {
		
			case DrawableObject.Params.ALPHA:
				returnValues[0]= target.alpha;
				break;
				
			case DrawableObject.Params.SCALE:
				returnValues[0]= target.scale;
				break;
				
			case DrawableObject.Params.HORIZONTAL_OFFSET:
				returnValues[0]= target.horizontal_offset;
				break;
				
			case DrawableObject.Params.VERTICAL_OFFSET:
				returnValues[0]= target.vertical_offset;
				break;

			// An unknown tween type writes nothing and reports zero values.
			default: 
				result=0;
				break;
		}
		
		return result;
	}

	public void setValues(DrawableObject target, int tweenType, float[] newValues) {
		
		// Unknown types are silently ignored, leaving the target unchanged.
		switch (tweenType) {
			
			case DrawableObject.Params.ALPHA:
				target.alpha=newValues[0];
				break;
				
			case DrawableObject.Params.SCALE:
				target.scale=newValues[0];
				break;
				
			case DrawableObject.Params.HORIZONTAL_OFFSET:
				target.horizontal_offset=newValues[0];
				break;
				
			case DrawableObject.Params.VERTICAL_OFFSET:
				target.vertical_offset=newValues[0];
				break;
			
		}
	}
}
