/*
 * Builds and runs the home screen from which the player picks a game mode, then hands off to
 * GameActivity. onCreate configures the app, fills a HomeLayout with the available game
 * definitions, adds header and footer images, shows a popup if a mode was just unlocked, and adds
 * a banner 200 ms later. Taps come back through the HomeLayoutDelegate selectGame callback, which
 * plays a scale animation and then routes by definition type: store link, toast for locked modes,
 * a continue/new popup when a saved GameStatus exists, or a direct launch. The loadingPopup and
 * selectionPopup fields track the overlays that are on screen, so they can be removed later and so
 * the back key closes the selection popup first.
 */
package com.melberen.fmf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.melberen.common.Button;
import com.melberen.common.TextView;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.home.HomeLayoutDelegate;
import com.melberen.common.layout.PopupLayout;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.layout.home.HomeLayout;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.activity.task.AdmobAsyncTask;
import com.melberen.fmf.config.FMFConfigurator;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.engine.types.FMFLevelGameDefinition;
import com.melberen.fmf.engine.types.GameDefinitionFactory;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;
import com.melberen.fmf.logic.Utils;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;
import com.melberen.iapplibrary.IAppActivity;

import java.util.LinkedList;

public class HomeActivity extends IAppActivity implements HomeLayoutDelegate {
	/**
	 * Set only through setMatrix; when non-null, launchGame forwards it to GameActivity under the
	 * "newMatrix" key.
	 */
	private Matrix newMatrix;
	private MediaPlayer backgroundSound;
	private HomeLayout homeLayout;
	/**
	 * Non-null while the loading overlay is attached; launchGame checks it so a second overlay is
	 * not stacked on one that selectGame already showed.
	 */
	private ViewGroup loadingPopup;
	/**
	 * Non-null while the continue/new popup from popupGame is attached; onBackPressed closes it
	 * instead of leaving the activity.
	 */
	private ViewGroup selectionPopup;
	private boolean isRecentlyUnlocked;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		final FMFConfigurator conf = new FMFConfigurator();
		conf.initApp(this);

		// Home Layout Init
		homeLayout = new HomeLayout(this);
		homeLayout.delegate = this;
		// getGameDefinitions unlocks the first type before building the list, so the layout always
		// has at least that mode available.
		homeLayout.setGameTypes(getGameDefinitions());
		final RelativeLayout main = (RelativeLayout) findViewById(R.id.home_inner_container);
		final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		homeLayout.setLayoutParams(params);

		// Runs after the definitions were handed to the layout, and marks every just-unlocked type
		// as unlocked.
		this.isRecentlyUnlocked = getRecentlyUnlockedTypes();

		// Header and footer are inserted into the layout before it is attached to the container.
		drawHeaderFooter(homeLayout);
		main.removeAllViews();
		main.addView(homeLayout);
		if (backgroundSound != null) {
			backgroundSound.stop();
			backgroundSound.release();
		}

		Log.d("MAIN", "Started");

		if (isRecentlyUnlocked) {
			Sound.playSound(SoundEvent.SBLOCCO_MODALITA);
			showUnlockedPopup();
		}

		// The banner is created 200 ms after onCreate returns, which is why onDestroy must
		// null-check adView.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				setupAds();
			}
		}, 200);
	}

	@Override
	public void onBackPressed() {
		// With no selection popup open, the back key behaves normally; otherwise it only removes
		// the popup.
		if (selectionPopup == null) {
			super.onBackPressed();
		} else {
			this.hideSelectionPopup();
		}
	}

	private void setupAds() {
		adView = new AdView(HomeActivity.this, AdSize.SMART_BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		adView.setBackgroundColor(0xFFFFFF);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.game_ad_container);
		adContainer.addView(adView);
		adContainer.setGravity(Gravity.CENTER);
		adContainer.setBackgroundColor(0xFFFFFF);
		Display d = getWindowManager().getDefaultDisplay();
		// The width is read in raw pixels; at 800 or more the container height is forced to 90 dp,
		// and narrower screens keep the layout's own height.
		if (d.getWidth() >= 800) {
			adContainer.getLayoutParams().height = Graphic.dpx(90f);
		}

		// The AdView is passed to AdmobAsyncTask, which works with it off the UI thread.
		new AdmobAsyncTask().execute(adView);

		adView.setGravity(Gravity.CENTER);
	}

	private void showUnlockedPopup() {
		final RelativeLayout main = (RelativeLayout) findViewById(R.id.home_inner_container);

		final PopupLayout popup = new PopupLayout(this);

		LinearLayout container = new LinearLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(Graphic.px(20f), Graphic.px(20f), Graphic.px(20f),
				Graphic.px(20f));

		TextView titolo = new TextView(this);
		titolo.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS_BOLD));
		titolo.setTextSize(Graphic.idipx(17));
		titolo.setText(getString(R.string.home_just_unlocked));
		titolo.setPadding(0, 0, 0, Graphic.dpx(30f));
		titolo.setTextColor(Color.BLACK);
		titolo.setGravity(Gravity.CENTER);
		container.addView(titolo);

		ImageView image = new ImageView(this);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		image.setLayoutParams(params);
		image.setPadding(Graphic.dpx(20f), 0, Graphic.dpx(20f), 0);
		image.setImageBitmap(Graphic.getBitmap(R.drawable.sblocco));

		LinearLayout inner = new LinearLayout(this);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setWeightSum(1);
		inner.setGravity(Gravity.CENTER);
		inner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		inner.addView(image);
		container.addView(inner);

		Button btnContinue = new Button(this);
		btnContinue.setText("Continue");
		btnContinue.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		btnContinue.setBackgrounds(R.drawable.bottone, R.drawable.bottone_alt);
		btnContinue.setTextSize(Graphic.idipx(15));
		container.addView(btnContinue);
		btnContinue
				.setPadding(Graphic.px(20f), Graphic.px(15f), Graphic.px(20f),
						Graphic.px(15f));

		popup.dismissButton = btnContinue;
		popup.addView(container);

		// This popup is not stored in selectionPopup, so the back key does not close it; it has no
		// click listener here and relies on being given to PopupLayout as dismissButton.
		com.melberen.common.utils.Graphic.showPopupInView(popup, main);
	}

	/**
	 * Returns true if at least one available type had justUnlocked set in its scores; every such
	 * type is unlocked along the way, so the popup and sound in onCreate follow from this result.
	 */
	private boolean getRecentlyUnlockedTypes() {
		boolean unlocked = false;
		for (GameType t : availableTypes()) {
			if (t.getGameScores().justUnlocked) {
				t.unlock();
				unlocked = true;
			}
		}
		return unlocked;
	}

	private void drawHeaderFooter(HomeLayout homeLayout) {
		// Only acts when the layout's first child is a LinearLayout: the header goes in at index 0
		// and the footer is appended last.
		View tempMainLayout = homeLayout.getChildAt(0);

		if (tempMainLayout instanceof LinearLayout) {
			LinearLayout linear = (LinearLayout) tempMainLayout;
			linear.addView(getHeader(), 0);
			linear.addView(getFooter());
		}
	}

	private View getHeader() {
		Drawable image = getResources().getDrawable(R.drawable.tetto);
		return getViewWithImage(image);
	}

	private View getFooter() {
		Drawable image = getResources().getDrawable(R.drawable.base);
		return getViewWithImage(image);
	}

	private View getViewWithImage(Drawable image) {

		// The image is stretched to screen width while keeping its aspect ratio; for example a 720
		// px screen and a 360×50 image give a factor of 2.0 and a height of 100 px, and the int
		// cast truncates any fraction.
		float scaleFactor = (float) Graphic.getScreenWidth()
				/ (float) image.getIntrinsicWidth();
		ImageView imageView = new ImageView(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (image.getIntrinsicHeight() * scaleFactor));
		imageView.setLayoutParams(params);
		imageView.setImageDrawable(image);
		return imageView;
	}

	public void setMatrix(Matrix newMatrix) {
		this.newMatrix = newMatrix;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner is added 200 ms after onCreate, so it may not exist yet.
		if (adView != null) adView.destroy();
		homeLayout = null;
		Log.d("GAME", "Activity destroyed!");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (backgroundSound != null) {
			backgroundSound.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (backgroundSound != null) {
			backgroundSound.start();
		}
	}

	private void showLoadingPopup() {
		RelativeLayout main = (RelativeLayout) findViewById(R.id.home_main_container);
		loadingPopup = Utils.showLoadingPopup(this, main);
	}

	private void hideLoadingPopup() {
		if (loadingPopup != null) {
			((ViewGroup) loadingPopup.getParent()).removeView(loadingPopup);
			loadingPopup = null;
		}
	}

	private void hideSelectionPopup() {
		if (selectionPopup != null) {
			((ViewGroup) selectionPopup.getParent()).removeView(selectionPopup);
			selectionPopup = null;
		}
	}

	@Override
	public void selectGame(final GameDefinition def,
			HomeGameTypeLayout gameLayout) {
		// Only X is scaled, about the centre: pop goes from 0.91 to 1.092 over 250 ms, and popBack
		// returns from 1.092 to 0.91 starting at 300 ms with a slight overshoot. The whole set
		// ends at about 550 ms.
		float scaleFactor = 0.91f;
		ScaleAnimation pop = new ScaleAnimation(scaleFactor,
				scaleFactor * 1.2f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF,
				0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		int time = 250;
		pop.setDuration(time);
		pop.initialize(gameLayout.getWidth(), gameLayout.getWidth(),
				homeLayout.getWidth(), homeLayout.getHeight());

		ScaleAnimation popBack = new ScaleAnimation(scaleFactor * 1.2f,
				scaleFactor, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		popBack.setDuration(time);
		popBack.setStartOffset(300);
		popBack.setInterpolator(new OvershootInterpolator(0.1f));

		// Passing false lets each animation keep its own interpolator, so the overshoot applies
		// only to popBack.
		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(pop);
		anim.addAnimation(popBack);

		gameLayout.startAnimation(anim);

		// The routing in the private selectGame runs only once the whole animation set ends, so
		// the tap visibly completes before anything opens.
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectGame(def);
			}
		});
	}

	private void selectGame(GameDefinition gameDefinition) {
		// Level definitions are checked first, then the ADS type, and only after that the unlock
		// state, so neither of the first two cases ever shows the locked-game toast.
		if (gameDefinition instanceof FMFLevelGameDefinition) {
			this.showLoadingPopup();
			selectLevel(gameDefinition);
		} else if (gameDefinition.getGameType() == GameType.ADS) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.melberen.jewelsninja"));
			i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(i);
		} else {
			if (gameDefinition.isUnlocked()) {
				this.showLoadingPopup();

				GameStatus status = Prefs.loadStatus(gameDefinition
						.getGameType());

				// When a saved status exists, the loading overlay is removed before the choice
				// popup is shown. Without a saved status the game starts fresh and keeps the
				// overlay until the activity finishes.
				if (status != null) {
					hideLoadingPopup();
					popupGame(gameDefinition, status);
				} else {
					launchGame(gameDefinition, false);
				}
			} else {
				Toast.makeText(this,
						getString(R.string.home_locked_game_toast),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void selectLevel(GameDefinition def) {
	}

	private void popupGame(final GameDefinition gameDefinition,
			GameStatus status) {
		// This popup goes into home_main_container, unlike the unlock popup, and its returned view
		// is kept in selectionPopup so hideSelectionPopup and the back key can remove it.
		final RelativeLayout main = (RelativeLayout) findViewById(R.id.home_main_container);

		final PopupLayout popup = new PopupLayout(this);

		LinearLayout container = new LinearLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(Graphic.px(20f), Graphic.px(20f), Graphic.px(20f),
				Graphic.px(20f));

		Button btnContinue = new Button(this);
		btnContinue.setText("Continue");
		btnContinue.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		btnContinue.setBackgrounds(R.drawable.bottone, R.drawable.bottone_alt);
		btnContinue.setTextSize(Graphic.idipx(15));
		container.addView(btnContinue);
		btnContinue
				.setPadding(Graphic.px(20f), Graphic.px(15f), Graphic.px(20f),
						Graphic.px(15f));

		LinearLayout temp = new LinearLayout(this);
		temp.setPadding(0, Graphic.px(20f), 0, 0);
		container.addView(temp);

		Button btnNew = new Button(this);
		btnNew.setText("Start new game");
		btnNew.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		btnNew.setBackgrounds(R.drawable.bottone, R.drawable.bottone_alt);
		btnNew.setTextSize(Graphic.idipx(15));
		container.addView(btnNew);
		btnNew.setPadding(Graphic.px(20f), Graphic.px(15f), Graphic.px(20f),
				Graphic.px(15f));

		btnContinue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// true tells GameActivity to restore the saved status; btnNew passes false to
				// start over.
				launchGame(gameDefinition, true);
			}
		});

		btnNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				launchGame(gameDefinition, false);
			}
		});

		popup.addView(container);

		selectionPopup = com.melberen.common.utils.Graphic.showPopupInView(popup, main);
	}

	private void launchGame(GameDefinition gameDefinition,
			boolean loadGameStatus) {
		// selectGame may already have shown the overlay; popupGame hides it, so it is shown again
		// here when the player picks from that popup.
		if (loadingPopup == null)
			this.showLoadingPopup();

		Bundle data = new Bundle();
		data.putSerializable("gameDefinition", gameDefinition);
		data.putBoolean("loadGameStatus", loadGameStatus);
		if (newMatrix != null) {
			data.putSerializable("newMatrix", newMatrix);
		}
		RelativeLayout main = (RelativeLayout) findViewById(R.id.home_main_container);
		// getBottom and getRight are the container's edges within its parent, so they equal its
		// height and width only when its top and left are zero.
		data.putInt("height", main.getBottom());
		data.putInt("width", main.getRight());
		Intent i = new Intent(this, GameActivity.class);
		i.putExtras(data);
		startActivity(i);
		// Finishing removes the home screen from the back stack, so leaving the game does not
		// return to this instance.
		finish();
	}

	@Override
	public void newGame(GameDefinition gameDefinition) {

	}

	@Override
	public void continueGame(GameDefinition gameDefinition) {

	}

	/**
	 * Builds a new array on each call in this fixed order; index 0 is the type that
	 * getGameDefinitions always unlocks.
	 */
	public static GameType[] availableTypes() {
		return new GameType[] { GameType.TIME_REVOLVER,
				GameType.TIME_REVOLVER_HARD, GameType.MOVES,
				GameType.MOVES_HARD, GameType.ARCADE_3,
				GameType.ARCADE_3_HARD, GameType.TIME_MATRIX,
				GameType.RELAX, GameType.ADS };
	}

	/**
	 * Types for which getGameDefinition returns null are skipped, so the list can be shorter than
	 * availableTypes.
	 */
	private LinkedList<GameDefinition> getGameDefinitions() {
		GameType[] types = availableTypes();
		types[0].unlock(true);
		LinkedList<GameDefinition> lst = new LinkedList<GameDefinition>();
		for (GameType t : types) {
			GameDefinition def = getGameDefinition(t);
			if (def != null) {
				lst.add(def);
			}
		}
		return lst;
	}

	/**
	 * A hard type is listed only when the definition of its easy type is unlocked; otherwise the
	 * result is null and the caller drops it.
	 */
	private GameDefinition getGameDefinition(GameType t) {
		GameDefinition result = GameDefinitionFactory.getDefinition(t);
		if (t.isHard()) {
			GameDefinition liteDef = GameDefinitionFactory.getDefinition(t
					.getEasyType());
			if (!liteDef.isUnlocked()) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * Loads the given path as a URL as soon as it is constructed.
	 */
	class GifWebView extends WebView {

		public GifWebView(Context context, String path) {
			super(context);

			loadUrl(path);
		}
	}
}
