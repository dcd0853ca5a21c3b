/*
 * Robolectric tests of HomeActivity's mode list, banner thread, row taps, just-unlocked popup and
 * saved-game offer. Every test goes through start(), which runs the clock so posted setup work
 * finishes before views are read. The helpers reach rows and buttons by fixed child positions: the
 * row list sits two levels under home_inner_container, and a row's select button is the first
 * child of its first child. A change to that layout breaks these helpers before it breaks any
 * assertion. tap reads the next started activity after each click, and Robolectric removes that
 * intent once returned, so each call sees only the activity its own click started.
 */
package com.melberen.fmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.activity.task.AdmobAsyncTask;
import com.melberen.fmf.data.matrix.MatrixFactory;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;
import com.melberen.testing.Clock;
import com.melberen.testing.Views;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity start() {
		Intent intent = new Intent().putExtra("max_sleep_time_in_s", 7200);
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		// Clock.run lets 300 ms pass while the main looper runs, so work posted during setup has
		// run before a test reads the views.
		Clock.run(300);
		return activity;
	}

	private static LinearLayout rows(HomeActivity activity) {
		ViewGroup inner = activity.findViewById(R.id.home_inner_container);
		return (LinearLayout) ((ViewGroup) inner.getChildAt(0)).getChildAt(0);
	}

	private static List<HomeGameTypeLayout> gameRows(HomeActivity activity) {
		List<HomeGameTypeLayout> result = new ArrayList<HomeGameTypeLayout>();
		LinearLayout rows = rows(activity);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Only HomeGameTypeLayout children are kept, dropping the header and footer. That is
			// why the list holds 9 children but only 7 game rows.
			if (rows.getChildAt(i) instanceof HomeGameTypeLayout) {
				result.add((HomeGameTypeLayout) rows.getChildAt(i));
			}
		}
		return result;
	}

	private static Button selectButton(HomeGameTypeLayout row) {
		return (Button) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
	}

	private static Intent tap(HomeActivity activity, HomeGameTypeLayout row) {
		selectButton(row).performClick();
		// Waits 900 ms after the click before reading, which lets delayed work run. A null result
		// means no activity was started since the last read.
		Clock.run(900);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsModesWithHeaderFooterAndHidesHardModesWhileTheirEasyModeIsLocked() {
		HomeActivity activity = start();
		LinearLayout rows = rows(activity);
		List<HomeGameTypeLayout> gameRows = gameRows(activity);
		// header + TIME_REVOLVER, TIME_REVOLVER_HARD, MOVES, ARCADE_3, TIME_MATRIX, RELAX, ADS + footer
		assertEquals(7, gameRows.size());
		assertEquals(9, rows.getChildCount());
		List<String> first = Views.texts(gameRows.get(0));
		assertTrue(first.contains("Best score: 0"));
		assertTrue(first.contains("Best stage: 0"));
		assertTrue(first.contains("Next target: 2000"));
	}

	@Test
	public void theBannersRequestThreadEndsOnceTheAdIsAsked() {
		start();
		boolean running = true;
		// Polls for up to 50 × 100 ms = 5 s. Each pass clears the flag and scans every live
		// thread's stack. Because the prefix check uses AdmobAsyncTask's full name, it also
		// matches its nested classes, such as AdmobAsyncTask$1.
		for (int i = 0; i < 50 && running; i++) {
			Clock.run(100);
			running = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement frame : stack) {
					running |= frame.getClassName().startsWith(AdmobAsyncTask.class.getName());
				}
			}
		}
		assertFalse(running);
	}

	@Test
	public void lockedRowShowsToastAndUnlockedRowStartsGame() {
		HomeActivity activity = start();
		List<HomeGameTypeLayout> rows = gameRows(activity);

		// Row 1 is TIME_REVOLVER_HARD, which is still locked on a fresh start, so tapping it
		// starts nothing and shows the locked toast.
		assertNull(tap(activity, rows.get(1)));
		assertEquals(activity.getString(R.string.home_locked_game_toast), ShadowToast.getTextOfLatestToast());

		// The last row is the ADS row, which opens a VIEW intent with the market scheme.
		Intent market = tap(activity, rows.get(rows.size() - 1));
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		Intent game = tap(activity, rows.get(0));
		assertNotNull(game);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(GameType.TIME_REVOLVER, ((GameDefinition) game.getSerializableExtra("gameDefinition")).getGameType());
		assertFalse(game.getBooleanExtra("loadGameStatus", true));
		assertTrue(game.getIntExtra("height", 0) > 0);
		assertTrue(game.getIntExtra("width", 0) > 0);
		// The home screen finishes itself once it has started the game.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void justUnlockedModeShowsPopupOnceAndContinueDismissesIt() {
		// GameType.MOVES.unlock() runs before start() creates any activity, so Prefs is first
		// initialised directly with the application.
		Prefs.init(org.robolectric.RuntimeEnvironment.getApplication());
		GameType.MOVES.unlock();
		HomeActivity activity = start();
		ViewGroup inner = activity.findViewById(R.id.home_inner_container);
		List<String> shown = Views.texts(inner);
		assertTrue(shown.contains(activity.getString(R.string.home_just_unlocked)));
		// Showing the popup clears justUnlocked, so the popup appears only on this start.
		assertFalse(GameType.MOVES.getGameScores().justUnlocked);

		// The popup is the last child added to the inner container. Its close control is the third
		// child of the first child of its column. After the click, only the container's one
		// original child is left.
		View overlay = inner.getChildAt(inner.getChildCount() - 1);
		ViewGroup column = (ViewGroup) ((ViewGroup) overlay).getChildAt(0);
		((ViewGroup) column.getChildAt(0)).getChildAt(2).performClick();
		assertEquals(1, inner.getChildCount());
	}

	@Test
	public void savedGameOffersContinueAndBackClosesTheOffer() {
		HomeActivity activity = start();
		GameStatus status = new GameStatus(GameType.TIME_REVOLVER);
		// A stored status with a random valid 8×9 TIME_REVOLVER matrix makes the first row offer a
		// choice instead of starting a game.
		status.matrix = MatrixFactory.getRandomValidMatrix(8, 9, GameType.TIME_REVOLVER.getGameDefinition().getAvailableColors());
		Prefs.saveStatus(status);

		assertNull(tap(activity, gameRows(activity).get(0)));
		ViewGroup main = activity.findViewById(R.id.home_main_container);
		assertTrue(Views.texts(main).contains("Start new game"));
		// Back closes only the offer; the home activity stays open.
		activity.onBackPressed();
		assertFalse(Views.texts(main).contains("Start new game"));
		assertFalse(activity.isFinishing());

		assertNull(tap(activity, gameRows(activity).get(0)));
		View popup = main.getChildAt(main.getChildCount() - 1);
		// The Continue button is the first button three levels down inside the popup, which is the
		// last child of the main container.
		Button continueButton = (Button) ((ViewGroup) ((ViewGroup) ((ViewGroup) popup).getChildAt(0)).getChildAt(0)).getChildAt(0);
		assertEquals("Continue", continueButton.getText().toString());
		continueButton.performClick();
		Intent game = shadowOf(activity).getNextStartedActivity();
		// Continue starts the game with loadGameStatus true, so the stored status is used.
		assertTrue(game.getBooleanExtra("loadGameStatus", false));
	}

}
