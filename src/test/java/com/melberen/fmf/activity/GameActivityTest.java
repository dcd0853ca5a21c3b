/*
 * Robolectric tests that drive GameActivity through its engine. Most start a game of one GameType,
 * make a swap and check the score. Those for modes that end then cut the remaining time or moves
 * and check the end-screen intent. Others cover the pause screen, the instructions popup, saving
 * and continuing, drag handling, and grouping and combo logic on a Matrix. A shared loop thread
 * runs frames while the test thread edits engine and gameStatus fields, so several tests pause the
 * engine or wait with Clock.run before touching the board.
 */
package com.melberen.fmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixFactory;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.ColorTag;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.GlobalThread;
import com.melberen.fmf.engine.draw.impl.MatrixPainter;
import com.melberen.fmf.engine.impl.Arcade3Engine;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;
import com.melberen.testing.Clock;
import com.melberen.testing.Views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Stops the shared loop thread as leaving a game does (GameEngine.stop). Left running, it can
	 * give the next test's engine a frame before that engine has set up its game, which then ends.
	 */
	@After
	public void stopTheLoopThread() {
		GlobalThread.sharedInstance().pause();
		GlobalThread.clearListeners();
	}

	/** Colours the board so that no group and no move is on it: along a row the four colours
	 * repeat every four tiles, down a column two of them alternate. */
	private static void colourWithoutMoves(Matrix matrix) {
		Color[] colours = { Color.BROWN, Color.RED, Color.GREEN, Color.PINK };
		for (int i = 0; i < matrix.columns; i++) {
			for (int j = 0; j < matrix.rows; j++) {
				matrix.getTile(i, j).shape = Shape.NORMAL;
				// Worked example: row 0 reads BROWN, RED, GREEN, PINK, BROWN, and column 0 reads
				// BROWN, GREEN, BROWN, so no three equal colours line up.
				matrix.getTile(i, j).color = colours[(i + 2 * j) % 4];
			}
		}
		// Fails at once if the pattern ever leaves a move.
		assertFalse(Logic.hasMoves(matrix));
	}

	private static Intent playToEnd(GameActivity activity) {
		// Polls for up to 20 seconds of wall-clock time, not Clock time, and returns null on
		// timeout, which assertEndScreen then rejects.
		long end = System.currentTimeMillis() + 20000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			Clock.run(200);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	private static void assertEndScreen(Intent next, GameType type) {
		assertNotNull(next);
		assertEquals(FMFEndGameActivity.class.getName(), next.getComponent().getClassName());
		// Both extras must come back as serializable values, and the definition must match the
		// mode played.
		assertEquals(type, ((GameDefinition) next.getSerializableExtra("gameDefinition")).getGameType());
		assertNotNull((GameStatus) next.getSerializableExtra("gameStatus"));
	}

	@Test
	public void timedGameScoresBySwapAndEndsWhenTimeRunsOut() {
		GameActivity activity = Games.start(GameType.TIME_REVOLVER, false).get();
		assertEquals(GamePhase.IDLE, activity.engine.phase);
		// Drawing the board view once on a 360 by 640 bitmap runs the painters, after which
		// MatrixPainter must hold a path.
		activity.findViewById(R.id.mainView).draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
		assertNotNull(((MatrixPainter) activity.engine.painters.matrixPainter).path);
		Games.swap(activity);
		assertTrue(Games.scoresAbove(activity, 0, 5000));
		// Cutting the remaining time to 500 lets the game run out during playToEnd.
		activity.engine.gameStatus.remainingTime = 500;
		assertEndScreen(playToEnd(activity), GameType.TIME_REVOLVER);
	}


	@Test
	public void levelChangeOnABoardWithoutMovesWaitsForTheReshuffle() {
		GameActivity activity = Games.start(GameType.TIME_REVOLVER, false).get();
		// A target of 1 makes the first scoring swap trigger a level change.
		activity.engine.gameStatus.scoreToNextLevel = 1;
		Games.swap(activity);
		// Waits at most 250 steps of 20 for CHANGE_LEVEL.
		for (int i = 0; i < 250 && activity.engine.phase != GamePhase.CHANGE_LEVEL; i++) {
			Clock.run(20);
		}
		activity.engine.pause();
		Clock.run(100); // the loop thread may finish the frame it was in
		// Recolouring while paused leaves the new level without moves, so it must reshuffle before
		// play resumes.
		colourWithoutMoves(activity.engine.gameStatus.matrix);
		activity.engine.resume();
		// The same bound of 250 steps applies for IDLE; the assert below fails if IDLE never
		// arrives.
		for (int i = 0; i < 250 && activity.engine.phase != GamePhase.IDLE; i++) {
			Clock.run(20);
		}
		// the board takes touches again only once the reshuffled tiles are in their places
		assertEquals(GamePhase.IDLE, activity.engine.phase);
		assertTrue(Logic.hasMoves(activity.engine.gameStatus.matrix));
	}

	@Test
	public void livesGameDrawsItsLivesAndScores() {
		GameActivity activity = Games.start(GameType.ARCADE_2, false).get();
		activity.findViewById(R.id.mainView).draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
		Games.swap(activity);
		assertTrue(Games.scoresAbove(activity, 0, 5000));
	}

	@Test
	public void movesGameEndsWhenMovesRunOut() {
		GameActivity activity = Games.start(GameType.MOVES, false).get();
		int moves = activity.engine.gameStatus.remainingMoves;
		Games.swap(activity);
		assertTrue(Games.scoresAbove(activity, 0, 5000));
		// Up to 50 steps of 100 for the count to drop.
		for (int i = 0; i < 50 && activity.engine.gameStatus.remainingMoves == moves; i++) {
			Clock.run(100); // the move is counted when its combo ends
		}
		// One swap uses exactly one move.
		assertEquals(moves - 1, activity.engine.gameStatus.remainingMoves);
		// With one move left, the next swap is the last.
		activity.engine.gameStatus.remainingMoves = 1;
		Games.swap(activity);
		assertEndScreen(playToEnd(activity), GameType.MOVES);
	}

	@Test
	public void arcade3GameEndsWhenTheBarRunsFull() {
		GameActivity activity = Games.start(GameType.ARCADE_3, false).get();
		Games.swap(activity);
		assertTrue(Games.scoresAbove(activity, 0, 5000));
		activity.engine.gameStatus.remainingTime = 1000000;
		assertEndScreen(playToEnd(activity), GameType.ARCADE_3);
	}

	@Test
	public void arcade3SpecialTilesAskingMoreTagsThanTheBarHoldsTakeWhatIsLeft() {
		GameActivity activity = Games.start(GameType.ARCADE_3, false).get();
		// Paused so loop frames do not change tiles or tags while the hook is called by hand.
		activity.engine.pause();
		Arcade3Engine engine = (Arcade3Engine) activity.engine;
		Tile unique = engine.gameStatus.matrix.getTile(0, engine.gameStatus.matrix.rows - 1);
		unique.shape = Shape.UNIQUE_TILE;
		// Three calls ask for more tags than the bar holds; each tag must end up dissolving
		// without an error.
		for (int i = 0; i < 3; i++) {
			engine.comboEngineWillRemoveSpecialUniqueTile(engine.getComboEngine(), unique);
		}
		for (ColorTag tag : engine.colors) {
			assertTrue(tag.isDissolving);
		}
	}

	@Test
	public void shapedBoardFollowsItsShapeFile() {
		GameActivity activity = Games.start(GameType.TIME_MATRIX, false).get();
		// The shape file leaves cell (0,0) empty and fills (1,0).
		assertNull(activity.engine.gameStatus.matrix.getTile(0, 0));
		assertNotNull(activity.engine.gameStatus.matrix.getTile(1, 0));
		Games.swap(activity);
		assertTrue(Games.scoresAbove(activity, 0, 5000));
		activity.engine.gameStatus.remainingTime = 500;
		assertEndScreen(playToEnd(activity), GameType.TIME_MATRIX);
	}

	@Test
	public void relaxGameScoresAndDoesNotEnd() {
		GameActivity activity = Games.start(GameType.RELAX, false).get();
		Games.swap(activity);
		assertTrue(Games.scoresAbove(activity, 0, 5000));
		// 3000 more of Clock.run with no started activity and no finish: relax mode has no end.
		Clock.run(3000);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}


	@Test
	public void pauseScreenContinuesTogglesSoundAndExitsToModeList() {
		GameActivity activity = Games.start(GameType.TIME_REVOLVER, false).get();
		activity.onBackPressed();
		// Back opens the pause screen instead of leaving.
		assertNotNull(activity.pauseLayout);
		Clock.run(100); // the loop thread may finish the frame it was in
		float time = activity.engine.gameStatus.remainingTime;
		Clock.run(500);
		// Remaining time stays at exactly the same float while paused.
		assertEquals(time, activity.engine.gameStatus.remainingTime, 0f);

		boolean mute = Sound.isMute;
		((ViewGroup) ((ViewGroup) activity.pauseLayout.getChildAt(0)).getChildAt(2)).getChildAt(1).performClick();
		// The path above is column child 2 (the icon row), then child 1 (sound); the flag flips
		// and is stored in Prefs.
		assertEquals(!mute, Sound.isMute);
		assertEquals(!mute, Prefs.getSoundStatus());

		Views.withText(activity.pauseLayout, activity.getString(R.string.pause_continue)).performClick();
		// Continue removes the pause screen, and the timer runs again.
		assertNull(activity.pauseLayout);
		Clock.run(500);
		assertTrue(activity.engine.gameStatus.remainingTime < time);

		activity.onBackPressed();
		Clock.run(100);
		ViewGroup icons = (ViewGroup) ((ViewGroup) activity.pauseLayout.getChildAt(0)).getChildAt(2);
		for (int i = 0; i < icons.getChildCount(); i++) {
			// Each icon must fit fully on screen.
			assertTrue(Views.whole(icons.getChildAt(i)));
		}
		// Child 2 of the icon row is exit, which first asks for confirmation through an
		// AlertDialog.
		icons.getChildAt(2).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Clock.run(100);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void instructionsKeepThePauseScreenAway() {
		Prefs.init(RuntimeEnvironment.getApplication());
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, Games.intent(GameType.TIME_REVOLVER, false)).setup();
		GameActivity activity = controller.get();
		// Up to 100 steps of 100 for the popup to appear.
		for (int i = 0; i < 100 && activity.instructionsPopupContainer == null; i++) {
			Clock.run(100);
		}
		assertNotNull(activity.instructionsPopupContainer);
		Clock.run(100);
		ViewGroup row = (ViewGroup) Views.first(activity.instructionsPopupContainer, v -> v instanceof TableRow);
		assertTrue(Views.whole(row.getChildAt(0)) && Views.whole(row.getChildAt(1)));
		// a layout pass of the same size leaves the step's animation running
		ImageView animation = (ImageView) Views.first(activity.instructionsPopupContainer, v -> v instanceof ImageView);
		Drawable shown = animation.getDrawable();
		activity.instructionsPopupContainer.requestLayout();
		Clock.run(100);
		// The same Drawable instance means the animation was not restarted.
		assertSame(shown, animation.getDrawable());
		// With the instructions up, neither back nor pausing the activity may open the pause
		// screen.
		activity.onBackPressed();
		controller.pause();
		assertNull(activity.pauseLayout);
	}

	@Test
	public void leavingSavesTheGameAndContinueRestoresIt() {
		ActivityController<GameActivity> controller = Games.start(GameType.MOVES, false);
		GameActivity activity = controller.get();
		Games.swap(activity);
		assertTrue(Games.scoresAbove(activity, 0, 5000));
		int score = -1;
		// Ends when the score is the same before and after a 700 run, at most 20 passes.
		for (int i = 0; i < 20 && score != activity.engine.gameStatus.score; i++) {
			score = activity.engine.gameStatus.score;
			Clock.run(700); // until the combo and the score's animation are over
		}
		// Pausing and stopping the activity saves the status to Prefs, read back here by type.
		controller.pause().stop();
		Clock.run(300);
		assertEquals(score, Prefs.loadStatus(GameType.MOVES).score);

		// Starting MOVES again with true must restore the saved score.
		GameActivity continued = Games.start(GameType.MOVES, true).get();
		assertEquals(score, continued.engine.gameStatus.score);
	}


	@Test
	public void dragTurnedOntoTheOtherAxisPutsTheFirstNeighbourBack() {
		GameActivity activity = Games.start(GameType.RELAX, false).get();
		// Waits until the board accepts touches.
		for (int i = 0; i < 100 && activity.engine.phase != GamePhase.IDLE; i++) {
			Clock.run(50);
		}
		Matrix matrix = activity.engine.gameStatus.matrix;
		Tile east = matrix.getTile(4, 3);
		float[] a = Games.centre(activity, matrix.getTile(3, 3));
		float size = Graphic.getTileSize();
		View board = activity.findViewById(R.id.mainView);
		long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
		// A move of 0.3 tile to the right from the centre of (3,3) drags the east neighbour (4,3)
		// left.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, a[0] + 0.3f * size, a[1], 0));
		assertTrue(east.offset_x < 0);
		// Moving 0.4 tile down, more than the 0.3 across, turns the drag vertical, so the east
		// tile's offset must go back to 0.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, a[0] + 0.3f * size, a[1] + 0.4f * size, 0));
		assertEquals(0f, east.offset_x, 0f);
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, a[0] + 0.3f * size, a[1] + 0.4f * size, 0));
	}

	@Test
	public void crossingGroupsMergeOnceBesideAnotherColumnGroup() {
		Matrix matrix = MatrixFactory.getRandomValidMatrix(8, 9, GameType.RELAX.getGameDefinition().getAvailableColors());
		colourWithoutMoves(matrix);
		// a row and a column of yellow crossing at (1, 0), and an orange column further on
		for (int[] cell : new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 1, 1 }, { 1, 2 } }) {
			matrix.getTile(cell[0], cell[1]).color = Color.YELLOW;
		}
		for (int j = 4; j < 7; j++) {
			matrix.getTile(5, j).color = Color.ORANGE;
		}
		// The yellow row (0..2,0) and column (1,0..2) share (1,0) and form one group with two
		// subgroups; the orange column 5, rows 4 to 6, is the second group. Neither colour is
		// among the four background ones, and the test expects the yellow group first.
		List<Group> groups = Logic.findGroups(matrix);
		assertEquals(2, groups.size());
		// Two subgroups, not more: the crossing is merged only once.
		assertEquals(2, groups.get(0).subGroups.size());
	}

	@Test
	public void bombMadeFromAGroupWhoseSwappedTileIsSpecialLeavesTheGroup() {
		GameActivity activity = Games.start(GameType.RELAX, false).get();
		activity.engine.pause();
		Matrix matrix = activity.engine.gameStatus.matrix;
		Group group = new Group();
		for (int i = 0; i < 4; i++) {
			Tile tile = matrix.getTile(i, matrix.rows - 1);
			// Tile 0, the one passed as swapped, is already BOMB_REMOVER.
			tile.shape = i == 0 ? Shape.BOMB_REMOVER : Shape.NORMAL;
			group.add(tile);
		}
		// Copied before the combo, which may change the group's contents.
		List<Tile> others = new ArrayList<Tile>(group.subList(1, 4));
		activity.engine.getComboEngine().startCombo(new ArrayList<Group>(Arrays.asList(group)),
				new ArrayList<Tile>(Arrays.asList(group.get(0))));

		List<Tile> bombs = new ArrayList<Tile>();
		for (Tile tile : others) {
			if (tile.shape == Shape.BOMB_REMOVER) bombs.add(tile);
		}
		// Exactly one of the three other tiles becomes the bomb, and it is taken out of the group.
		assertEquals(1, bombs.size());
		assertFalse(group.contains(bombs.get(0)));
	}

}
