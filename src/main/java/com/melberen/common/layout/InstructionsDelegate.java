/*
 * Callback that InstructionsLayout's main button calls to close the instructions.
 */
package com.melberen.common.layout;

public interface InstructionsDelegate {
	
	public void dismissInstructions();
	
}
