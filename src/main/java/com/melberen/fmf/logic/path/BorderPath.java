/*
 * Wraps a finished Android Path as a DrawableObject so the traced border can be handed on as one
 * object.
 */
package com.melberen.fmf.logic.path;

import android.graphics.Path;

import com.melberen.fmf.data.DrawableObject;

public class BorderPath extends DrawableObject{

	
	private static final long serialVersionUID = 8807226570148193560L;
	
	private final Path path;
	
	public BorderPath(Path path) {
		super();
		this.path = path;
	}

	public Path getPath() {
		return path;
	}
	
}
