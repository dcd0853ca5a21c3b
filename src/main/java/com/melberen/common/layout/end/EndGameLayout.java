/*
 * Abstract vertical base for end-of-game screens. The public constructor stores the game
 * definition, and subclasses supply initLayout and showCustomPopups using the protected next and
 * previous buttons and the public delegate.
 */
package com.melberen.common.layout.end;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melberen.common.Button;
import com.melberen.common.activity.end.EndGameDelegate;
import com.melberen.common.game.GameDefinition;

public abstract class EndGameLayout extends LinearLayout {

	public EndGameLayout(Context context, GameDefinition gameDefinition) {
		super(context);
		this.gameDefinition = gameDefinition;
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Because these constructors are private, subclasses can only use the public constructor,
	 * which takes a game definition.
	 */
	private EndGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EndGameLayout(Context context) {
        super(context);
    }

	protected Button nextButton;
	protected Button previousButton;
	protected GameDefinition gameDefinition;

	public EndGameDelegate delegate;

	public abstract void initLayout();

	public abstract void showCustomPopups(ViewGroup content);
}
