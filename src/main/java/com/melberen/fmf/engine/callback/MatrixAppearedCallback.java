/*
 * Forwards the end of the matrix-appear animation to its task. It carries no ComboEngine, and once
 * clean-up nulls the task, a later execute does nothing.
 */
package com.melberen.fmf.engine.callback;

import com.melberen.fmf.activity.task.MakeMatrixAppearTask;
import com.melberen.fmf.engine.ComboEngine;

public class MatrixAppearedCallback extends Callback {

	private MakeMatrixAppearTask task;
	
	public MatrixAppearedCallback(MakeMatrixAppearTask task) {
		super((ComboEngine)null);
		this.task = task;
	}

	private MatrixAppearedCallback(ComboEngine comboEngine) {
		super(comboEngine);
	}
	
	@Override
	public void execute() {
		
		if (task != null)
			task.matrixDidAppear();
	}

	@Override
	protected void innerCleanUp() {
		
		task = null;
	}

}
