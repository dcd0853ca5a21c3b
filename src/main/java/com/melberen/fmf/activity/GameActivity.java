/*
 * Runs one game session. It reads the game definition, the visible size and an optional starting
 * matrix from the launching intent, builds a GameEngine through the factory, and stacks the top,
 * matrix and bottom regions above the ad banner. It then starts the engine and plays the appear
 * animation. The engine calls back through its delegate to pause, lose, mute music or offer
 * boosters; the pause, instructions and booster popups are added to main_container and taken down
 * explicitly. The canPause flag is the shared gate: it is cleared whenever a popup or exit flow
 * owns the screen and set again on resume, so repeated lifecycle pauses add only one pause layout.
 */
package com.melberen.fmf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.InstructionsDelegate;
import com.melberen.common.layout.InstructionsLayout;
import com.melberen.common.layout.PopupLayout;
import com.melberen.common.layout.booster.BoosterLayout;
import com.melberen.common.layout.pause.PauseDelegate;
import com.melberen.common.layout.pause.PauseLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.activity.task.AdmobAsyncTask;
import com.melberen.fmf.activity.task.MakeMatrixAppearTask;
import com.melberen.fmf.config.FMFConfigurator;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.AnalyticsEngine;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GameEngineDelegate;
import com.melberen.fmf.engine.GameEngineFactory;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.booster.Booster;
import com.melberen.fmf.engine.draw.impl.MatrixPainter;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;
import com.melberen.fmf.view.GameSurfaceView;
import com.melberen.fruitjewels.R;
import com.melberen.iapplibrary.IAppActivity;

public class GameActivity extends IAppActivity implements PauseDelegate, GameEngineDelegate, InstructionsDelegate, BoosterLayout.BoosterLayoutDelegate {

	MediaPlayer backgroundSound;
	GameEngine engine;
	GameDefinition gameDefinition;
	ViewGroup instructionsPopupContainer;
	ViewGroup boosterPopupContainer;
	PauseLayout pauseLayout;
	/**
	 * Pixel size passed in the intent extras as "width" and "height"; registerViews lays out the
	 * regions against visibleHeight, and onCreate refuses to run if either value is zero.
	 */
	int visibleWidth;
	int visibleHeight;
	/**
	 * True only while play can be interrupted. pause() clears it, and resume(),
	 * dismissInstructions() and restart set it again; exit flows clear it so later onPause/onStop
	 * calls neither save status nor add a pause layout.
	 */
	boolean canPause = true;
	MakeMatrixAppearTask task;
    AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);

        FMFConfigurator conf = new FMFConfigurator();
        conf.initApp(this);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The extras bundle must be present, because getExtras() is dereferenced directly here and
		// below.
		this.gameDefinition = (GameDefinition) getIntent().getExtras().getSerializable("gameDefinition");
		this.visibleHeight = getIntent().getExtras().getInt("height");
		this.visibleWidth = getIntent().getExtras().getInt("width");
		
		if (visibleHeight==0 || visibleWidth==0) {
			throw new RuntimeException("Impostare le dimensioni della finestra!");
		}

        this.adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        LinearLayout ll = (LinearLayout)findViewById(R.id.game_ad_container);
        ll.setBackgroundDrawable(Graphic.getDrawable(R.drawable.bg_admob));
        ll.addView(adView);
        ll.setGravity(Gravity.CENTER);

		Matrix newMatrix = (Matrix)getIntent().getExtras().getSerializable("newMatrix");
		
		// A supplied matrix that throws while being reset is dropped, so the factory receives null
		// exactly as if no matrix had been sent.
		if (newMatrix!=null) {
			try {
				newMatrix.reset();
			} catch (Exception e) {
				newMatrix = null;
			}
		}
		
		Graphic.initGraphics(getApplicationContext());
		
		boolean loadGameStatus = getIntent().getExtras().getBoolean("loadGameStatus");
		
		// The engine has to exist before registerViews, since the layout is derived from
		// engine.gameStatus.matrix.
		if (engine==null) {
		    engine = GameEngineFactory.createGameEngine(gameDefinition, loadGameStatus, newMatrix);
		    registerViews();
		}

		Graphic.resetCaches(gameDefinition.getAvailableColors());
		
		new AdmobAsyncTask().execute(new AdView[]{adView});
		adView.setGravity(Gravity.CENTER);
		
		
		backgroundSound = Sound.playComplexSound(R.raw.background_game, true);
		
		// The delegate is set before start() so any callback raised while starting reaches this
		// activity.
		this.engine.delegate = this;
		
		this.engine.start();
		
		makeMatrixAppear();
	}

	/**
	 * Acts only when no engine exists or the phase is IDLE, so presses during the appear animation
	 * are ignored. With a pause layout showing, abortGame clears canPause and the pause below is
	 * skipped; with none showing, the press opens the pause layout.
	 */
	public void onBackPressed() {
		// Gestire il pulsante BACK
		
		if ( engine==null || engine.phase==GamePhase.IDLE) {
			if (this.pauseLayout!=null) {
				abortGame();
			}
			if (this.canPause) {
			    pause(engine);
			}
		}
	}

	public void abortGame() {

        this.canPause = false;
		engine.stop();
		Intent i = new Intent(this,HomeActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * The engine is stopped before its status is saved and cleaned up. Each popup container is
	 * detached from its parent and emptied before its reference is dropped.
	 */
	protected void onDestroy() {
		super.onDestroy();
		engine.stop();
		engine.saveStatus();
		engine.cleanUp();
		engine = null;
		if (pauseLayout!=null) {
			((ViewGroup)pauseLayout.getParent()).removeView(pauseLayout);
			pauseLayout.removeAllViews();
			pauseLayout = null;
		}
		if (instructionsPopupContainer!=null) {
			((ViewGroup)instructionsPopupContainer.getParent()).removeView(instructionsPopupContainer);
			instructionsPopupContainer.removeAllViews();
			instructionsPopupContainer = null;
		}
		if (boosterPopupContainer!=null) {
			((ViewGroup)boosterPopupContainer.getParent()).removeView(boosterPopupContainer);
			boosterPopupContainer.removeAllViews();
			boosterPopupContainer = null;
		}
		adView.destroy();
		if (backgroundSound!=null) {
			backgroundSound.stop();
			backgroundSound.release();
			backgroundSound = null;
		}
		if (gameDefinition!=null) {
			gameDefinition = null;
		} 
		Graphic.emptyCaches();
		System.gc();
		Log.d("GAME","Activity destroyed!");
	}

	protected void onStart() {
		super.onStart();
		
		AnalyticsEngine.start(this);
	}

	protected void onPause() {
		super.onPause();

		doPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		doResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

		AnalyticsEngine.stop(this);

		doPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		doResume();
	}

	/**
	 * Runs from both onPause and onStop. The first call saves status and shows the pause layout,
	 * which clears canPause, so the second call only pauses sounds.
	 */
	private void doPause() {
		Sound.pauseSounds();
		if (backgroundSound!=null) {
			backgroundSound.pause();
		}
		if (this.canPause) {
			if (engine!=null) {
				engine.saveStatus();
			}
			pause(engine);
		}
	}

	/**
	 * Only audio is restored here; the pause layout stays until the player chooses resume.
	 */
	private void doResume() {
		Sound.resumeSounds();
		if (backgroundSound!=null) {
			backgroundSound.start();
		}
	}

	private void registerViews() {
		GameSurfaceView mainView = (GameSurfaceView) findViewById(R.id.mainView);
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.game_ad_container);

		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();  // deprecated
		// Keeps the matrix proportional to its grid: a 480 px width with 8 columns and 9 rows
		// gives 480/8*9 = 540.
		int height0 = (int)(width/((float)engine.gameStatus.matrix.columns)*engine.gameStatus.matrix.rows);
		
		Log.d("ACTIVITY", String.format("C: %d, R: %d, h: %d", engine.gameStatus.matrix.columns, engine.gameStatus.matrix.rows, height0));
		
		Rect topTarget = new Rect();
		Rect bottomTarget = new Rect();
		Rect matrixTarget = new Rect();

		topTarget.right = width;
		matrixTarget.right = width;
		bottomTarget.right = width;

        // Wide screens get a taller ad container, which moves all three regions up by the extra
        // height.
        if (width>=800) {
            adContainer.getLayoutParams().height = Graphic.dpx(90);
        }

        int bottomHeight = (int) ( 48.0f * Graphic.scale + Graphic.dipx(4) * 2 );
		// Regions are stacked upward from the ad container. For example, with visibleHeight 800,
		// an ad height of 50, bottomHeight 56 and height0 540, the bottom bar spans 694..750, the
		// matrix spans 154..694, and the top region ends at 154.
		bottomTarget.bottom = visibleHeight - adContainer.getLayoutParams().height;
		bottomTarget.top = bottomTarget.bottom - bottomHeight;
		matrixTarget.bottom = bottomTarget.top;
		matrixTarget.top = matrixTarget.bottom - height0;
		topTarget.bottom = matrixTarget.top;
		
		// Tile size is fixed from matrixTarget before the engine receives the view and its
		// targets.
		MatrixPainter.initTileSize(engine.gameStatus.matrix, matrixTarget);
		engine.registerMainView(mainView, topTarget, bottomTarget, matrixTarget);
	}
	
	private void makeMatrixAppear() {
		Sound.playSound(SoundEvent.START_GAME);
		// Because the phase is APPEARING rather than IDLE, onBackPressed does nothing until
		// matrixDidAppear sets IDLE.
		engine.phase = GamePhase.APPEARING;
		task = new MakeMatrixAppearTask(this);
		task.execute(engine.gameStatus.matrix);				
	}
	
	public void matrixDidAppear() {
        AnalyticsEngine.avviaPartita(this.gameDefinition);
		// Every non-null tile is forced to scale 1.0, whatever scale it held during the appear
		// animation.
		fixMatrixTiles();
		engine.phase = GamePhase.IDLE;
		engine.makeBackgroundAppear();
		Sound.playSound(SoundEvent.MATRIX_DID_APPEAR);
		// Instructions appear only when Prefs allows them for this game type and there is at least
		// one step. They are marked as shown right after being displayed, so they appear once per
		// game type.
		if (Prefs.shouldShowInstructions(gameDefinition.getGameType()) && gameDefinition.getNumberOfInstructionSteps()>0) {
			PopupLayout popup = new PopupLayout(this);
			InstructionsLayout instr = new InstructionsLayout(this);
			instr.delegate = this;
			instr.gameDefinition = this.gameDefinition;
			popup.addView(instr);
			// Clearing canPause and pausing the engine keeps a lifecycle pause from stacking the
			// pause layout over the instructions.
			this.canPause = false;
			engine.pause();
			instructionsPopupContainer = com.melberen.common.utils.Graphic.showPopupInView(popup, (ViewGroup)findViewById(R.id.main_container));
			instr.layout();
			Prefs.setInstructionsShown(gameDefinition.getGameType());
		} 
	}

	private void fixMatrixTiles() {
		Tile[][] matrixTiles = engine.gameStatus.matrix.tiles;
		for (Tile[] tiles : matrixTiles) {
			for (Tile tile : tiles) {
				if (tile!=null) {
					tile.scale = 1.0f;					
				}
			}
		}
	}
	
	/**
	 * Expects a pause layout to be showing, since its parent is read without a null check.
	 */
	public void resume() {
		((ViewGroup)pauseLayout.getParent()).removeView(pauseLayout);
		pauseLayout = null;
		engine.resume();
		this.canPause = true;
		if (backgroundSound!=null) {
			backgroundSound.start();
		}
	}

	public void restart() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(getString(R.string.pause_restart_alert));
		dialog.setButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Acts only if the pause layout is still present. It rebuilds graphics, resets the
				// engine, recomputes the regions and replays the appear animation, then removes
				// the pause layout. Cancel leaves the pause layout in place.
				if (pauseLayout!=null) {
                    Graphic.initGraphics(GameActivity.this);
					engine.resetEngine();
					registerViews();						
					engine.start();
					makeMatrixAppear();
					((ViewGroup)pauseLayout.getParent()).removeView(pauseLayout);
					pauseLayout.removeAllViews();
					pauseLayout = null;
					canPause = true;
				}
			}
		});
		dialog.setButton2(getString(R.string.alert_cancel), (DialogInterface.OnClickListener)null);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void showMoreGames() {
		// canPause is cleared before finish() so the onPause/onStop that follow skip saving status
		// and showing a pause layout.
		this.canPause = false;
		engine.stop();
		loadMoregamesHP();
		finish();
	}

	public void exit() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(getString(R.string.pause_home_alert));
		// Only the Ok button acts; it leaves through abortGame, which stops the engine and returns
		// to HomeActivity.
		dialog.setButton("Ok", new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				abortGame();
			}
		});
		dialog.setButton2("Cancel", new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				/* NOOP */
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	public void toggleSound() {
		Sound.toggleSound(this.backgroundSound);
	}

	@Override
	public void pause(GameEngine engine) {
		// The guard ensures at most one pause layout at a time. The layout covers the full display
		// size and is added to main_container before the engine is paused.
		if (this.canPause) {
			this.canPause = false;
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.main_container);
			Display display = getWindowManager().getDefaultDisplay(); 
			int width = display.getWidth();  // deprecated
			int height = display.getHeight();  // deprecated
			pauseLayout = new PauseLayout(this);
			pauseLayout.layout(0, 0, width, height);
			pauseLayout.delegate = this;
			layout.addView(pauseLayout);
			if (backgroundSound!=null) {
				backgroundSound.pause();
			}
			engine.pause();
			layout.postInvalidate();
		}
	}

	@Override
	public void loseGame(GameEngine engine) {
		// Cleared so the lifecycle callbacks fired while finishing do not overlay a pause layout.
		// The end activity is chosen from the game definition and receives both the definition and
		// the final status.
		this.canPause = false;
		Intent i = new Intent(this, EndGameFactory.getActivity(this.gameDefinition));
		Bundle data = new Bundle();
		data.putSerializable("gameDefinition", gameDefinition);
		data.putSerializable("gameStatus", engine.gameStatus);
		i.putExtras(data);
		startActivity(i);
		finish();
	}

	@Override
	public void winGame(GameEngine engine) {
		// NOOP
	}

	@Override
	public void dismissInstructions() {
		((RelativeLayout)findViewById(R.id.main_container)).removeView(instructionsPopupContainer);
		// The instructions container is emptied and dropped, and the engine resumes with canPause
		// set again.
		instructionsPopupContainer.removeAllViews();
		instructionsPopupContainer = null;
		engine.resume();
		this.canPause = true;
	}

	/**
	 * The player is stopped and released before the reference is dropped.
	 */
	@Override
	public void muteMusic(GameEngine engine) {
		// Once the player is released, backgroundSound is null, so the null checks in doPause,
		// doResume and resume skip it from then on.
		if (backgroundSound!=null) {
			backgroundSound.stop();
			backgroundSound.release();
			backgroundSound = null;
		}
	}

	@Override
	public void popupForBoosters(GameEngine engine, Booster... boosters) {
        // The engine is paused before the booster popup is shown, and the popup's container is
        // kept so onDestroy can detach it.
        engine.pause();
		BoosterLayout bl = new BoosterLayout(this, this, boosters);
		PopupLayout popup = new PopupLayout(this);
		popup.addView(bl);
		this.boosterPopupContainer = com.melberen.common.utils.Graphic.showPopupInView(popup, (ViewGroup)findViewById(R.id.main_container));
	}

	@Override
	public void didChooseBooster(Booster booster) {
		// NOOP
	}

	@Override
	public void didCancelPopup() {
		// NOOP
	}

}
