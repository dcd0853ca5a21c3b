/*
 * Holds one animation's state: a drawable, a reference object, a current frame index and an
 * ordered list of sheet resource ids that addSheets appends to.
 */
package com.melberen.common.graphic;

import android.graphics.drawable.AnimationDrawable;

import com.melberen.fmf.data.DrawableObject;

import java.util.LinkedList;

public class AnimationObject {
	public DrawableObject referenceObject;
	public AnimationDrawable drawable;

	public int currentFrameIndex;

	protected LinkedList<Integer> sheets;

	public AnimationObject() {
		referenceObject = new DrawableObject();
		currentFrameIndex = 0;
		sheets = new LinkedList<Integer>();
	}

	public void addSheets(int... resources) {
		for (int res : resources) {
			sheets.add(res);
		}
	}

	@Override
	public AnimationObject clone() {
		AnimationObject obj = new AnimationObject();
		obj.currentFrameIndex = this.currentFrameIndex;
		obj.drawable = this.drawable;
		obj.referenceObject = this.referenceObject;
		// The clone shares drawable and referenceObject with this object but gets its own sheet
		// list, so later addSheets calls on either don't reach the other.
		obj.sheets = new LinkedList<Integer>(this.sheets);
		return obj;
	}
}
