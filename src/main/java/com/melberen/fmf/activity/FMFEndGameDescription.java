/*
 * Defines two end-game steps: step 0 uses FMFEndGameLayout1 and every other step uses
 * FMFEndGameLayout2. Because getTotalSteps returns 2, the last step index the activity checks for
 * is 1.
 */
package com.melberen.fmf.activity;

import android.content.Context;

import com.melberen.common.activity.end.EndGameDescription;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.end.EndGameLayout;

public class FMFEndGameDescription extends EndGameDescription {

	public FMFEndGameDescription(GameDefinition gd) {
		super(gd);
	}

	@Override
	public EndGameLayout getLayoutForStep(Context c, int step) {
		EndGameLayout layout;
		if (step == 0) {
			layout = new FMFEndGameLayout1(c, gameDefinition);
		}
		else {
			layout = new FMFEndGameLayout2(c, gameDefinition);
		}
		return layout;
	}

	@Override
	public int getTotalSteps() {
		return 2;
	}

}
