/*
 * Callbacks for choosing a game type along with the layout that was picked, and for starting or
 * continuing a game.
 */
package com.melberen.common.home;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.home.HomeGameTypeLayout;

public interface HomeLayoutDelegate {
	
	public void selectGame(GameDefinition gameType, HomeGameTypeLayout gtl);
	
	public void newGame(GameDefinition gameType);
	
	public void continueGame(GameDefinition gameType);
	
}
