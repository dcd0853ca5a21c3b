package com.melberen.common.layout.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melberen.common.Button;
import com.melberen.common.game.GameDefinition;

/**
 * One row of the home list for a game definition; initLayout builds it and sets selectButton.
 */
public abstract class HomeGameTypeLayout extends RelativeLayout {

	protected GameDefinition gameDefinition;
	protected Button selectButton;

	public HomeGameTypeLayout(Context context, GameDefinition gameDefinition) {
		super(context);
		this.gameDefinition = gameDefinition;
	}

	/**
	 * Must set selectButton. HomeLayout attaches its click listener right after this call and
	 * fails if the button is still null.
	 */
	public abstract void initLayout();

}
