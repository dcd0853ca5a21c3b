/*
 * Runs a single background loop that measures elapsed time and sends it to the registered
 * delegates. Graphics and sprites run on separate clocks, each with its own frames-per-second
 * limit. pause sets a flag that parks the loop in wait(). start launches the thread the first time
 * and wakes it on later calls. The delegate queue is static and concurrent, so other threads can
 * register or remove listeners while the loop walks the queue.
 */
package com.melberen.fmf.engine;

import android.util.Log;

import com.melberen.fmf.logic.Constants;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * semplicemente genero dei messaggi ai delegate.
 *
 *
 */
public class GlobalThread extends Thread {
	
	// la singola istanza del controller
	private static GlobalThread privateInstance;

	/**
	 * The contains check before add keeps a delegate from being registered twice.
	 */
	private static ConcurrentLinkedQueue<GlobalThreadDelegate> delegates = new ConcurrentLinkedQueue<GlobalThreadDelegate>();

	private long graphicsTime;
	private long spritesTime;

	private boolean running;

	public boolean shouldWait = false;

	private GlobalThread() {
		// non permetto la creazione
	}

	@Override
	public void start() {
		Log.d("THREAD", "Someone lit me up!");
		// A thread can be started only once, so running tells a first launch apart from a resume.
		// A resume just clears shouldWait and wakes the loop.
		synchronized (this) {
			if (!this.running) {
				shouldWait = false;
				this.running = true;
				super.start();
			}
			else {
				shouldWait = false;
				this.notify();
			}
		}
	}

	public void pause() {
		Log.d("THREAD", "Someone paused me!");
		synchronized (this) {
			shouldWait = true;
			this.notify();
		}
	}

	// singleton
	public static GlobalThread sharedInstance() {
		if(privateInstance == null)
			privateInstance = new GlobalThread();
		return privateInstance;
	}

	public static void clearListeners() {
		Log.d("THREAD", "All listeners deleted");

		// Removing the queue's own contents from itself leaves it empty.
		delegates.removeAll(delegates);
	}

	// add delegato (numerabile)
	public static void registerDelegate(GlobalThreadDelegate delegate) {
		if (!delegates.contains(delegate))
			delegates.add(delegate);
	}

	// rimuovo delegato
	public static void removeDelegate(GlobalThreadDelegate delegate) {
		if (delegates.contains(delegate))
			delegates.remove(delegate);
	}
	

	@Override
	public void run() {

		stups: while (true) {

			// A zero graphicsTime marks the first pass or a pass just after a resume. Both clocks
			// are set to now, delegates get a zero lapse, and continue skips the measured sends.
			if (graphicsTime == 0) {
				this.graphicsTime = this.spritesTime = System.currentTimeMillis();
				sendGraphicsMessage(0f);
				sendSpritesMessage(0f);
				continue stups;
			}

			final long time = System.currentTimeMillis();
			sendGraphicsMessage(time);
			sendSpritesMessage(time);

			// sono nel thread, devo allocare un lock
			synchronized (this) {
				while (shouldWait) {
					try {
						// Zeroing both clocks sends the first pass after a resume into the reset
						// branch, so no lapse covers the paused time.
						graphicsTime = 0;
						spritesTime = 0;
						this.wait();
					} catch (Exception e) {

					}
				}
			}
		}

	}

	private void sendSpritesMessage(long time) {
		float timeLapse = time - spritesTime;
		// The message fires only once a full frame period has passed. With a rate of 20, 1000f/20
		// gives 50 ms, so a 30 ms lapse is skipped and the clock keeps its old value until 50 ms
		// have built up.
		if (timeLapse >= 1000f / Constants.Graphic.SPRITE_FPS) {
			sendSpritesMessage(timeLapse);
			spritesTime = time;
		}
	}

	private void sendGraphicsMessage(long time) {
		float timeLapse = time - graphicsTime;
		if (timeLapse >= 1000f / Constants.Graphic.FPS) {
			sendGraphicsMessage(timeLapse);
			graphicsTime = time;
		}
	}

	private void sendSpritesMessage(float timeLapse) {
		for (GlobalThreadDelegate delegate : delegates) {
			// Locking each delegate keeps its callback from overlapping other code that holds the
			// same delegate's lock.
			synchronized (delegate) {
				delegate.handleSpritesTimeLapse(timeLapse);
			}
		}
	}

	private void sendGraphicsMessage(float timeLapse) {
		for (GlobalThreadDelegate delegate : delegates) {
			synchronized (delegate) {
				delegate.handleGraphicTimeLapse(timeLapse);
			}

		}
	}
}
