/*
 * A drawable text item carrying a string and an extra offset on top of the inherited animation
 * fields. It is handled by the pool: reinit resets it for reuse, and clone takes its copy from the
 * pool.
 */
package com.melberen.fmf.data;

import com.melberen.fmf.pool.Poolable;
import com.melberen.fmf.pool.Pools;

public class Text extends DrawableObject implements Poolable{
	
	public interface Params{
		
		public int 
		OFFSET=1;
		
	}

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 7550113380620686939L;
	
	public String text;
	public float offset=0;

	public Text(){
		
	}
	
	public Text(String s){
		text = s;
	}

	/**
	 * Clears the inherited fields, the string and the offset, so a pooled instance starts from the
	 * same state as a new one.
	 */
	public void reinit(){
		super.reset();
		text=null;
		offset=0;
	}

	@Override
	public Object clone(){
	
		// The copy is taken from the pool instead of a constructor, and every field is copied
		// across, including the inherited ones.
		Text clone = Pools.obtain(Text.class);
		
		clone.text = this.text;
		clone.alpha = this.alpha;
		clone.horizontal_offset = this.horizontal_offset;
		clone.vertical_offset = this.vertical_offset;
		clone.offset = this.offset;
		clone.scale = this.scale;
				
		return clone;
	
	}
}
