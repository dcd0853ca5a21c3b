/*
 * Scroll view holding one vertical LinearLayout of rows; setGameTypes rebuilds those rows from a
 * list of definitions and routes each row's select button to the delegate.
 */
package com.melberen.common.layout.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.home.HomeLayoutDelegate;

import java.util.List;

/**
 * Scrolling list of game rows; a tap on a row's select button is passed to the delegate.
 */
public class HomeLayout extends ScrollView {

	public HomeLayoutDelegate delegate;

	private final LinearLayout rows;

	public HomeLayout(Context context) {
		super(context);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setGameTypes(List<GameDefinition> definitions) {
		// Clears earlier rows so a repeated call replaces the list instead of appending to it; an
		// empty list leaves it empty.
		rows.removeAllViews();
		for (final GameDefinition def : definitions) {
			final HomeGameTypeLayout row = def.getGameLayout(getContext());
			// selectButton is read on the next line, so initLayout has to run first.
			row.initLayout();
			row.selectButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no delegate set, a tap does nothing.
					if (delegate != null) {
						delegate.selectGame(def, row);
					}
				}
			});
			rows.addView(row);
		}
	}

}
