/*
 * Pool calls reinit on an object just before storing it for reuse.
 */
package com.melberen.fmf.pool;

public interface Poolable {
	public void reinit();
}
