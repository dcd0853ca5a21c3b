/*
 * Runs the end-of-game screens using state inherited from EndGameActivity (container, frame,
 * currentStep, endGameDescription, gameDefinition, gameStatus). updateLayout rebuilds the whole
 * screen for a step's layout. Its first run also applies the game's results once: it unlocks
 * games, advances levels with a level-up popup, switches the target and schedules a win or lose
 * sound. Every step gets a bottom continue button, and the last step adds Home and Game Mode
 * buttons. On the last step all three buttons end in HomeActivity.
 */
package com.melberen.fmf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.melberen.common.Button;
import com.melberen.common.activity.end.EndGameActivity;
import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.PopupLayout;
import com.melberen.common.layout.end.EndGameLayout;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Font.FontName;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.config.FMFConfigurator;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.Utils;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class FMFEndGameActivity extends EndGameActivity {

	/**
	 * Makes the unlock, level and target changes in updateLayout happen only on the first call,
	 * even if the layout is rebuilt for later steps.
	 */
	boolean firstLaunch = true;
	boolean passedLevel = false;
	/**
	 * Records that the first layout advanced the target, so later layouts still receive this
	 * through FMFEndGameLayout.changedTarget.
	 */
	boolean changedTarget = false;
	private Target currentTarget;
	private Target previousTarget;

	/**
	 * A fixed id lets the centre area sit ABOVE the continue button and lets the button row
	 * ALIGN_BOTTOM to it.
	 */
	static final int CONTINUE_BUTTON_ID = 453246;

	/**
	 * Text size shared by every button built here, computed once when the class loads.
	 */
	static final int BUTTON_TEXT_SIZE = Graphic.idipx(15);
	LinearLayout innerLayout;
	Button continueButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// App configuration runs before super.onCreate, so it is in place before the base
		// activity's creation logic runs.
		FMFConfigurator conf = new FMFConfigurator();
		conf.initApp(this);		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void updateLayout(EndGameLayout layout) {
		// Views from the previous step, including its buttons, are dropped because everything is
		// rebuilt below.
		container.removeAllViews();

		// With getTotalSteps() of 2, step 1 is the last: initAllButtons adds the Home/Game Mode
		// row and also creates the continue button. Step 0 gets only the continue button.
		if (currentStep >= endGameDescription.getTotalSteps()-1) {
			initAllButtons();
		}
		else {
			initContinueButton();
		}
		FMFGameDefinition fmfDefinition = (FMFGameDefinition) gameDefinition;

		RelativeLayout centerContainer = new RelativeLayout(this);
		LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Both branches above create continueButton, so its id is valid here; the centre area
		// fills the space above it.
		params3.addRule(RelativeLayout.ABOVE, continueButton.getId());
		params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		centerContainer.setLayoutParams(params3);

		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(params2);
		centerContainer.addView(layout);
		container.addView(centerContainer);

		if (firstLaunch) {
			firstLaunch = false;
			unlockGames();
			if (gameDefinition.canChangeLevel()) {
				boolean hasChanged = false;
				// The loop applies one level change per pass, so a result worth several levels
				// advances through each of them. The popup still appears only once.
				while (gameDefinition.willChangeLevel(gameStatus)) {
					hasChanged = true;
					gameDefinition.changeLevel(gameStatus);
				}
				if (hasChanged) {
					showChangeLevelPopup();
				}
			}

			SoundEvent evt = null;
			// Changing the target counts as a win and selects the win sound; otherwise the lose
			// sound is used.
			if (fmfDefinition.willChangeTarget(gameStatus)) {
				changedTarget = true;
				fmfDefinition.changeTarget(gameStatus);
				evt = SoundEvent.END_GAME_WIN;
			}
			else {
				evt = SoundEvent.END_GAME_LOSE;
			}
			// The sound is delayed 1000 ms through this thread's looper. The event is copied to a
			// final local because the anonymous Runnable can only capture final variables.
			Handler handler = new Handler();
			final SoundEvent event = evt;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Sound.playSound(event);
				}
			},1000);
		}

		// The cast requires every step layout to extend FMFEndGameLayout. The target fields are
		// set before initLayout so it can use them.
		FMFEndGameLayout fmfLayout = ((FMFEndGameLayout)layout);
		fmfLayout.changedTarget = changedTarget;
		fmfLayout.currentTarget = currentTarget;
		fmfLayout.previousTarget = previousTarget;
		fmfLayout.initLayout();
	}

	private void unlockGames() {
		// Marks each GameType whose definition reports itself unlocked. Games whose definition is
		// still locked are left alone, so nothing is re-locked here.
		for (GameType gameType : GameType.values()) {
			GameDefinition gd =  gameType.getGameDefinition();
			if (gd.isUnlocked()) {
				gameType.unlock();
			}
		}		
	}

	private void initAllButtons() {
		// The continue button is created first, so CONTINUE_BUTTON_ID exists for the row's
		// ALIGN_BOTTOM rule.
		initContinueButton();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int padding = s(20);

		LinearLayout linearContainer = new LinearLayout(this);
		// The row is the screen width minus padding on both sides. For example, if s(20) is 60 px
		// on a 1080 px wide screen, the row is 960 px wide.
		LayoutParams params = new LayoutParams(width-2*padding, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, CONTINUE_BUTTON_ID);
		// The row aligns to the continue button's bottom and is lifted by s(70), so it sits above
		// that button rather than over it.
		params.bottomMargin = s(70);
		params.leftMargin = padding;
		linearContainer.setLayoutParams(params);
		linearContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Weight sum 1 with two 0.5 weights gives each button half the row. innerSpace is split
		// across the inner margins, so the gap between the buttons totals innerSpace.
		linearContainer.setWeightSum(1f);

		int innerSpace = s(5);

		Button button1 = new Button(this);
		LinearLayout.LayoutParams bp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,  
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bp1.weight=0.5f;
		bp1.setMargins(0,0,innerSpace/2,0);
		button1.setLayoutParams(bp1);
		button1.setText(getString(R.string.end_button_home));
		button1.setPadding(s(10), s(15), s(10), s(15));
		button1.setBackgroundResource(R.drawable.bottone_verde);
		button1.setTextSize(BUTTON_TEXT_SIZE);

		Button button2 = new Button(this);
		LinearLayout.LayoutParams bp2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,  
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bp2.weight=0.5f;
		bp2.setMargins(innerSpace/2,0,0,0);
		button2.setLayoutParams(bp2);
		button2.setText(getString(R.string.end_button_game_mode));
		button2.setPadding(s(10), s(15), s(10), s(15));
		button2.setBackgroundResource(R.drawable.bottone_blu);
		button2.setTextSize(BUTTON_TEXT_SIZE);

		button1.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				goBackToHomeActivity();
			}
		});
		// Despite its Game Mode label, this button leads to the same place as the Home button.
		button2.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				goBackToHomeActivity();
			}
		});
		linearContainer.addView(button1);
		linearContainer.addView(button2);
		container.addView(linearContainer);		
	}


	/**
	 * Shorthand that turns a design value into pixels through Graphic.px.
	 */
	private int s(float val) {
		return Graphic.px(val);
	}


	private void showChangeLevelPopup() {
		PopupLayout popup = new PopupLayout(this);
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView image = new ImageView(this);
		image.setImageResource(R.drawable.level_up);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	s(90)));
		image.setPadding(s(50), s(5), s(50), s(5));
		linear.addView(image);

		// The level shown comes from the stored GameScores, read after the changeLevel loop; the
		// maximum is fixed at 9, giving text such as EVOLUTION 3/9.
		int level = Prefs.getGameScores(gameDefinition.getGameType()).level;
		int maxLevels = 9;
		String str = "EVOLUTION " + level + "/" + maxLevels;
		TextView text = getTextView(str, Font.FontName.SUNDAY_COMICS, 15);
		text.setPadding(0, s(10), 0, s(10));
		linear.addView(text);

		str = "REWARD:";
		text = getTextView(str, Font.FontName.SUNDAY_COMICS, 15);
		text.setPadding(0, 0, 0, s(10));
		linear.addView(text);

		linear.addView(getDetails());

		Button button = new Button(this);
		button.setText(getText(R.string.alert_ok));
		button.setBackgrounds(R.drawable.bottone, R.drawable.bottone_alt);
		button.setPadding(s(10), s(10), s(10), s(10));
		button.setLayoutParams(new ViewGroup.LayoutParams(
				s(400), ViewGroup.LayoutParams.WRAP_CONTENT));
		linear.addView(button);

		// dismissButton must be set before showPopupInView, which attaches the close listener only
		// when the button is non-null.
		popup.dismissButton = button;
		popup.addView(linear);
		popup.setPadding(s(20), s(20), s(20), s(20));
		// The fully qualified name selects the common utils Graphic, because the imported Graphic
		// is the fmf logic class.
		com.melberen.common.utils.Graphic.showPopupInView(popup, container);

	}

	/**
	 * Builds a centred row with the game type's bonus icon followed by its bonus text in grey.
	 */
	private ViewGroup getDetails() {
		RelativeLayout container = new RelativeLayout(this);		
		LinearLayout innerContainer = new LinearLayout(this);

		ImageView image = new ImageView(this);
		image.setImageResource(getResourceForGameType());
		innerContainer.addView(image);				

		TextView text;
		text = getTextView(getBonusDescriptionForGameType(), Font.FontName.ARIAL_NARROW_BOLD, 15);
		text.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setTextColor(0xff888888);
		innerContainer.addView(text);				

		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		container.addView(innerContainer);
		container.setGravity(Gravity.CENTER);
		container.setPadding(0, 0, 0, s(20));
		return container;
	}

	public TextView getTextView(String text, FontName font) {
		TextView t = new TextView(this);
		t.setGravity(Gravity.CENTER_HORIZONTAL);
		t.setTextColor(Color.DKGRAY);
		t.setText(text);
		t.setTypeface(Font.getTypeface(font));
		return t;
	}

	/**
	 * Scales the size with Graphic.idipx, whereas FMFEndGameLayout uses Graphic.dpx.
	 */
	public TextView getTextView(String text, FontName font, int size) {
		TextView t1 = getTextView(text, font);
		t1.setTextSize(Graphic.idipx(size));
		return t1;
	}


	private void initContinueButton() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int padding = s(20);
		continueButton = new Button(this);
		LayoutParams params = new LayoutParams(width-2*padding, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = padding;
		params.leftMargin = padding;
		continueButton.setLayoutParams(params);
		continueButton.setId(CONTINUE_BUTTON_ID);
		container.addView(continueButton);
		continueButton.setTextSize(BUTTON_TEXT_SIZE);
		continueButton.setPadding(s(10), s(15), s(10), s(15));
		continueButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				nextStep();
			}
		});
		// The label mirrors nextStep's branch: end_play_again on the last step, end_next_screen
		// before it.
		if (currentStep >= endGameDescription.getTotalSteps()-1) {
			continueButton.setText(R.string.end_play_again);
		}
		else {
			continueButton.setText(R.string.end_next_screen);	
		}
	}

	private int getResourceForGameType() {
		int resource;
		switch (gameDefinition.getGameType()) {
		case ARCADE_1:
			resource = R.drawable.bonus_time;
			break;
		case ARCADE_2:
			resource = R.drawable.bonus_lives;
			break;
		case ARCADE_3:
			resource = R.drawable.bonus_speed;
			break;
		case SNACK:
			resource = R.drawable.bonus_time;
			break;
		default:
			resource = 0;
		break;
		};
		return resource;
	}

	/**
	 * ARCADE_1 and SNACK format the bonus as a time and ARCADE_2 as a whole count, e.g. 2.0 gives
	 * " + 2". ARCADE_3 shows a percentage cut, truncated, so 0.25 gives " -25%" and 0.125 gives "
	 * -12%".
	 */
	private String getBonusDescriptionForGameType() {
		FMFGameDefinition gd = (FMFGameDefinition) gameDefinition;
		String bonus;
		switch (gameDefinition.getGameType()) {
		case ARCADE_1:
			bonus = " + "+Utils.timeToString((long) gd.getBonusForCurrentLevel());
			break;
		case ARCADE_2:
			bonus = " + "+(int)gd.getBonusForCurrentLevel();
			break;
		case ARCADE_3:
			bonus = " -"+((int)(gd.getBonusForCurrentLevel()*100))+"%";
			break;
		case SNACK:
			bonus = " + "+Utils.timeToString((long) gd.getBonusForCurrentLevel());
			break;
		default:
			bonus = "";
		break;
		}
		return bonus;
	}

	@Override
	public void goBackToHomeActivity() {
		// A loading popup is shown over frame, then HomeActivity starts and this activity finishes
		// so it leaves the back stack.
		Utils.showLoadingPopup(this, frame);
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void goBackToGameSelectActivity() {
		// Same flow as goBackToHomeActivity; both end at HomeActivity.
		Utils.showLoadingPopup(this, frame);
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
		finish();		
	}

	@Override
	public void nextStep() {
		// On the last step, continue leaves the end screens; earlier steps let the base class
		// advance.
		if (currentStep >= endGameDescription.getTotalSteps()-1) {
			goBackToGameSelectActivity();
		}
		else
			super.nextStep();
	}


	@Override
	public void share() {
		// Shares the stored lastScore for this game type as plain text through a chooser.
		GameScores scores = Prefs.getGameScores(gameDefinition.getGameType());
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = getString(R.string.share_body, scores.lastScore);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_title)));
	}
}
