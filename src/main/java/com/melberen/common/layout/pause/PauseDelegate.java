package com.melberen.common.layout.pause;

/**
 * Actions offered by the pause screen.
 */
public interface PauseDelegate {

	public void resume();

	public void restart();

	public void showMoreGames();

	public void exit();

	/**
	 * PauseLayout redraws its sound icon from Sound.isMute right after this call.
	 */
	public void toggleSound();

}
