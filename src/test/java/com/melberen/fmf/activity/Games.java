/*
 * Test helpers that open GameActivity and play it by touch. start builds the activity under
 * Robolectric with the intent from intent(). It then steps the clock until the engine is IDLE and
 * clicks through the instructions popup. swap takes the first move Logic.findMoves reports on the
 * current matrix and drags from one tile's centre to the other's. scoresAbove keeps the clock
 * running until the score passes a bound. All waits are bounded by real time or by a loop count,
 * so a game that stalls makes a caller's later check fail instead of hanging.
 */
package com.melberen.fmf.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.types.GameDefinitionFactory;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Move;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;
import com.melberen.testing.Clock;
import com.melberen.testing.Views;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts GameActivity as the mode list does and plays it by touch.
 */
final class Games {

	private Games() {
	}

	static Intent intent(GameType type, boolean loadGameStatus) {
		// The extra keys are the same ones HomeActivityTest reads from the intent the home screen
		// starts, so GameActivity gets the same shape of input here.
		return new Intent().putExtra("gameDefinition", GameDefinitionFactory.getDefinition(type))
				.putExtra("loadGameStatus", loadGameStatus).putExtra("height", 640).putExtra("width", 360);
	}

	/** Starts the game and waits for the board to appear, then closes the instructions if shown. */
	static ActivityController<GameActivity> start(GameType type, boolean loadGameStatus) {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent(type, loadGameStatus)).setup();
		GameActivity activity = controller.get();
		// The wait is limited to 10 s of real time. If the engine never reaches IDLE, the loop
		// just stops and start does not fail.
		long end = System.currentTimeMillis() + 10000;
		while (activity.engine.phase != GamePhase.IDLE && System.currentTimeMillis() < end) {
			Clock.run(100);
		}
		Clock.run(300);
		if (activity.instructionsPopupContainer != null) {
			String play = activity.getString(R.string.instr_button_play);
			// This clicks the second cell of the first TableRow up to five times, until a shown
			// view carries the play text. If it is still missing after five clicks, withText below
			// returns null and the click throws a NullPointerException.
			for (int i = 0; i < 5 && Views.withText(activity.instructionsPopupContainer, play) == null; i++) {
				View row = Views.first(activity.instructionsPopupContainer, v -> v instanceof TableRow);
				((ViewGroup) row).getChildAt(1).performClick();
				Clock.run(50);
			}
			Views.withText(activity.instructionsPopupContainer, play).performClick();
		}
		return controller;
	}

	/** Drags the first tile of a move that makes a group onto its partner. */
	static void swap(GameActivity activity) {
		// The wait is at most 100 × 50 ms = 5 s, and the swap goes ahead whether or not IDLE was
		// reached.
		for (int i = 0; i < 100 && activity.engine.phase != GamePhase.IDLE; i++) {
			Clock.run(50); // the board takes a touch only when idle
		}
		List<Move> moves = Logic.findMoves(activity.engine.gameStatus.matrix);
		// This needs the board to hold at least one move; an empty list makes get(0) throw.
		Move move = moves.get(0);
		float[] a = centre(activity, move.tileA);
		float[] b = centre(activity, move.tileB);
		View board = activity.findViewById(R.id.mainView);
		long t = SystemClock.uptimeMillis();
		// Every event shares downTime t, so the board sees a single gesture.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
		// There are four MOVE steps at quarter points, 20 ms apart. For a=(100,200) and
		// b=(140,200), they land at x=110, 120, 130 and 140, and the UP follows at t+100 on b.
		for (int k = 1; k <= 4; k++) {
			float x = a[0] + (b[0] - a[0]) * k / 4f, y = a[1] + (b[1] - a[1]) * k / 4f;
			board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, b[0], b[1], 0));
	}

	static float[] centre(GameActivity activity, Tile tile) {
		Rect area = activity.engine.painters.matrixPainter.targetArea;
		float padding = Graphic.dipx(13);
		float size = Graphic.getTileSize();
		// i sets x and j sets y, each at the middle of its cell past the padding. With area.left
		// 0, padding 20 and tile size 40, i=2 gives x = 20 + 2.5 × 40 = 120.
		return new float[] { area.left + padding + (tile.i + 0.5f) * size, area.top + padding + (tile.j + 0.5f) * size };
	}

	/** Lets the game run until its score grows past the given value or the time is up. */
	static boolean scoresAbove(GameActivity activity, int score, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Clock.run(100);
			// The score is read only after the null check. Once engine is null the loop stops, and
			// the result below is false.
			if (activity.engine == null || activity.engine.gameStatus.score > score) break;
		}
		return activity.engine != null && activity.engine.gameStatus.score > score;
	}

}
