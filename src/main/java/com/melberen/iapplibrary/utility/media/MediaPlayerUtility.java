package com.melberen.iapplibrary.utility.media;

import android.media.MediaPlayer;

/**
 * Starts and stops a player that is kept for reuse: stop rewinds it instead of leaving it in the
 * stopped state, so the same player can be started again.
 */
public class MediaPlayerUtility {

	public static void start(MediaPlayer player) {
		try {
			// An IllegalStateException, raised when the player is in a state that cannot start, is
			// ignored.
			if (!player.isPlaying()) player.start();
		} catch (IllegalStateException e) {}
	}

	public static void stop(MediaPlayer player) {
		try {
			// Pause and seek are used instead of stop, because a stopped player would need
			// preparing again before the next start.
			if (player.isPlaying()) player.pause();
			player.seekTo(0);
		} catch (IllegalStateException e) {}
	}

}
