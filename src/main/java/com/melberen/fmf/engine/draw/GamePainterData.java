/*
 * Keys that callers pass to GamePainter.sendCustomData. FMFBottomBarPainter handles PAUSE_BUTTON.
 */
package com.melberen.fmf.engine.draw;

public enum GamePainterData {
	MONSTER_BUMP,
	REMOVE_GROUPS,
	SHORTEN_BAR,
	PAUSE_BUTTON;
}
