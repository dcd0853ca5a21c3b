/*
 * Outline elements kept as a closed loop: next and prev wrap around, and drawPath turns the loop
 * into one closed Android Path.
 */
package com.melberen.fmf.logic.path;

import android.graphics.Path;

import java.util.LinkedList;

public class Sequence extends LinkedList<PathElement> {

	private static final long serialVersionUID = 8292589229296893360L;
	
	/**
	 * Lookup is by indexOf, so each call is linear and drawPath is quadratic in the sequence
	 * length.
	 */
	public PathElement next(PathElement e) {
		if(!this.contains(e)) return null;
		int index = this.indexOf(e)+1;
		if(index>=size()) index = 0;
		return get(index);
	}
	
	public PathElement prev(PathElement e) {
		if(!this.contains(e)) return null;
		int index = this.indexOf(e)-1;
		if(index<0) index = size()-1;
		return get(index);
	}
	
	
	public Path drawPath(float padH, float padV){
		
		Path res = new Path();
		// A line beside a clockwise arc is trimmed by half of padV minus padH, and beside a
		// counterclockwise arc by padV plus padH; padH 4 and padV 10 give 3 and 14.
		float trim_value = (padV-padH)/2;
		float trim_corner = padV + padH;
		boolean moved = false;
		
		for(PathElement e : this){
			
			if(e instanceof Line ){
				
				Line curr_line = (Line) e;				
				PathElement prev_element = prev(e);		
				PathElement next_element = next(e);
				
				if(prev_element instanceof Arc){
					if(((Arc) prev_element).isCW()){
						curr_line.trimStart(trim_value);
					} else {
						curr_line.trimStart(trim_corner);
					}
				}
				
				if(next_element instanceof Arc){
					if(((Arc) next_element).isCW()){
						curr_line.trimEnd(trim_value);
					} else {
						curr_line.trimEnd(trim_corner);
					}					
				}				
				
				// The path starts at the first line's trimmed start, offset on a clone because
				// drawToPath offsets the line itself just after.
				if(!moved){
					Line copy = curr_line.clone(); 
					copy.offset(padV);
					res.moveTo(copy.start.x, copy.start.y);
					moved = true;
				}					
				
			}			
			e.drawToPath(res, padH, padV);
		}
		
		// close joins the last drawn point back to the first moveTo.
		res.close();
		return res;
	}
		
}
