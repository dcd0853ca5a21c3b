package com.melberen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Lets real time pass while the main looper runs, so java.util.Timer and the game loop thread,
 * which post to it, make progress.
 */
public final class Clock {

	private Clock() {
	}

	public static void run(long millis) {
		long last = System.currentTimeMillis(), end = last + millis;
		while (last < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set and returns without the final idle.
				Thread.currentThread().interrupt();
				return;
			}
			// the looper's clock moves as far as real time did, however slow the machine
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
			last = now;
		}
		// Runs what is already due, including tasks posted during the last step; run(0) does only
		// this.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
