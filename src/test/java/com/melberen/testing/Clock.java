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
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

}
