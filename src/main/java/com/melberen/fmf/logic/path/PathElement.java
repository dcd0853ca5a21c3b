/*
 * Base for outline pieces that each append themselves to a shared Path.
 */
package com.melberen.fmf.logic.path;

import android.graphics.Path;

abstract public class PathElement {
	
	
	abstract public void drawToPath(Path path, float padH, float padV);
	
	
}
