/*
 * Ends a combo step once new tiles have appeared: it notifies the delegate, if there is one, and
 * then has the ComboEngine handle a special unique tile.
 */
package com.melberen.fmf.engine.callback;

import com.melberen.fmf.engine.ComboEngine;

public class RicochetCallback extends Callback {
	
	public RicochetCallback(ComboEngine comboEngine) {
		super(comboEngine);
	}

	public void execute() {
		
		if (comboEngine.delegate != null) {
			comboEngine.delegate.comboEngineDidEndComboStep(comboEngine);
		}
		
		comboEngine.handleSpecialUniqueTile();
	}

	@Override
	protected void innerCleanUp() {

	}

}
