/*
 * Robolectric tests of the end-of-game screen. They cover recording a finished game into the
 * stored scores exactly once, even across recreation, unlocking modes, the second screen with its
 * targets and buttons, back navigation, sharing the score, and the rating prompt on the tenth end
 * screen. Helpers build the screen from a GameType, score and stage, and find views by their text.
 */
package com.melberen.fmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import com.melberen.common.activity.SplashActivity;
import com.melberen.common.data.GameScores;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.data.matrix.MatrixFactory;
import com.melberen.fmf.engine.types.GameDefinitionFactory;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;
import com.melberen.iapplibrary.logic.RatingData;
import com.melberen.iapplibrary.managers.RatingDataManager;
import com.melberen.testing.Clock;
import com.melberen.testing.Views;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FMFEndGameActivityTest {

	@Before
	public void prefs() {
		// Prefs must be initialised before any test reads or writes stored scores or saved games.
		Prefs.init(RuntimeEnvironment.getApplication());
	}

	private static ActivityController<FMFEndGameActivity> endScreen(GameType type, int score, int stage) {
		GameStatus status = new GameStatus(type);
		status.score = score;
		status.level = stage;
		// The activity reads its game from the gameDefinition and gameStatus extras.
		Intent intent = new Intent().putExtra("gameDefinition", GameDefinitionFactory.getDefinition(type))
				.putExtra("gameStatus", status);
		ActivityController<FMFEndGameActivity> controller = Robolectric.buildActivity(FMFEndGameActivity.class, intent).setup();
		// Runs the clock 1100 ms after setup; every end-screen test starts from this point.
		Clock.run(1100);
		return controller;
	}

	private static FMFEndGameActivity end(GameType type, int score, int stage) {
		return endScreen(type, score, stage).get();
	}

	private static List<String> texts(FMFEndGameActivity activity) {
		return Views.texts(activity.findViewById(android.R.id.content));
	}

	private static void tap(FMFEndGameActivity activity, int text) {
		Views.withText(activity.findViewById(android.R.id.content), activity.getString(text)).performClick();
		// Gives the click's effects 50 ms of Clock.run before the caller checks them.
		Clock.run(50);
	}

	private static void assertHome(FMFEndGameActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// Going home also finishes the end screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recordsTheGameOnceAndShowsItsScores() {
		GameScores before = new GameScores();
		before.bestScore = 9000;
		before.bestStage = 1;
		before.totalScore = 9000;
		Prefs.setGameScores(GameType.TIME_REVOLVER, before);
		GameStatus saved = new GameStatus(GameType.TIME_REVOLVER);
		saved.matrix = MatrixFactory.getRandomValidMatrix(8, 9, GameType.TIME_REVOLVER.getGameDefinition().getAvailableColors());
		Prefs.saveStatus(saved);

		ActivityController<FMFEndGameActivity> controller = endScreen(GameType.TIME_REVOLVER, 5000, 3);
		// Recreation must not record the game a second time.
		controller.recreate(); // as on a rotation
		Clock.run(1100);
		FMFEndGameActivity activity = controller.get();
		GameScores scores = Prefs.getGameScores(GameType.TIME_REVOLVER);
		assertEquals(5000, scores.lastScore);
		// 5000 is below the stored best, so 9000 stays.
		assertEquals(9000, scores.bestScore);
		// 9000 stored plus this game's 5000; counting again after recreate would give 19000.
		assertEquals(14000, scores.totalScore);
		// Stage 3 beats the stored best of 1, so it replaces it and the new-best-stage text is
		// shown.
		assertEquals(3, scores.bestStage);
		// The saved game of this type is cleared once the game ends.
		assertNull(Prefs.loadStatus(GameType.TIME_REVOLVER));

		List<String> shown = texts(activity);
		assertTrue(shown.contains(activity.getString(R.string.end_your_score_title)));
		assertTrue(shown.contains("5000"));
		assertTrue(shown.contains("Best score: 9000"));
		assertTrue(shown.contains(activity.getString(R.string.end_new_best_stage)));
		assertTrue(shown.contains("3"));

		tap(activity, R.string.end_next_screen);
		tap(activity, R.string.end_button_home);
		// Leaving through the next screen and home adds nothing more to the total.
		assertEquals(14000, Prefs.getGameScores(GameType.TIME_REVOLVER).totalScore);
	}

	@Test
	public void reachingAnUnlockTotalFlagsTheModeJustUnlocked() {
		end(GameType.TIME_REVOLVER, 3500, 1);
		// A total of 3500 from an empty store unlocks MOVES but not ARCADE_3.
		assertTrue(GameType.MOVES.getGameScores().justUnlocked);
		assertFalse(GameType.ARCADE_3.getGameScores().justUnlocked);
	}

	@Test
	public void nextScreenListsTargetsWithButtonsAndBackSteps() {
		FMFEndGameActivity activity = end(GameType.TIME_REVOLVER, 2500, 1);
		tap(activity, R.string.end_next_screen);
		List<String> shown = texts(activity);
		assertTrue(shown.contains("Bronze"));
		assertTrue(shown.contains("Silver"));
		assertTrue(shown.contains(activity.getString(R.string.end_button_home)));
		assertTrue(shown.contains(activity.getString(R.string.end_button_game_mode)));
		assertTrue(shown.contains(activity.getString(R.string.end_play_again)));

		// The first back press returns to the score screen, and the second goes home.
		activity.onBackPressed();
		assertTrue(texts(activity).contains(activity.getString(R.string.end_next_screen)));
		activity.onBackPressed();
		assertHome(activity);
	}

	@Test
	public void homeGameModeAndPlayAgainReturnToTheModeList() {
		// A fresh end screen for each button, since each one leaves the activity.
		for (int button : new int[] { R.string.end_button_home, R.string.end_button_game_mode, R.string.end_play_again }) {
			FMFEndGameActivity activity = end(GameType.MOVES, 100, 1);
			tap(activity, R.string.end_next_screen);
			tap(activity, button);
			assertHome(activity);
		}
	}

	@Test
	public void shareOpensAChooserWithTheLastScore() {
		FMFEndGameActivity activity = end(GameType.TIME_REVOLVER, 4321, 1);
		// the share area is the one button without a text
		Views.first(activity.findViewById(android.R.id.content),
				v -> v instanceof Button && ((Button) v).getText().length() == 0).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text includes the last score.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("4321"));
	}

	@Test
	public void rateDialogShowsAtTheTenthEndScreen() {
		RatingDataManager.getInstance().setRatingData(new RatingData()); // as on a new install
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Nine end screens, i from 1 to 9, show no dialog; the tenth must show one.
		for (int i = 1; i < 10; i++) {
			end(GameType.MOVES, 10, 1);
			assertNull(ShadowDialog.getLatestDialog());
		}
		end(GameType.MOVES, 10, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());

		// with no app to open the store's link, rating closes the dialog and nothing fails
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// checkActivities(true) makes Robolectric throw ActivityNotFoundException for the store
		// link, so this click exercises that failure path.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Clock.run(50);
		assertFalse(dialog.isShowing());
	}

}
