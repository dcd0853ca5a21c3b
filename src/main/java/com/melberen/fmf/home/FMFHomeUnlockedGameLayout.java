/*
 * Builds the home-screen card for an unlocked game, scaled from a 594 by 199 design to the screen
 * width. initLayout clears the views, lays down the game's unlocked background and an invisible
 * full-size select button, and for every type except RELAX adds the best score, the best stage and
 * the next target's score. It then stacks overlay images on top: a just-unlocked badge from this
 * game's scores, and a welcome badge when the first available game type has neither a best score
 * nor a best stage. Views added later draw over earlier ones, so the overlays sit above the card.
 */
package com.melberen.fmf.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.common.Button;
import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.activity.HomeActivity;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class FMFHomeUnlockedGameLayout extends HomeGameTypeLayout {

	public FMFHomeUnlockedGameLayout(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}
	
	@Override
	public void initLayout() {
		removeAllViews();
		// The cast requires the definition to be an FMFGameDefinition, the type that supplies the
		// unlocked background.
		Drawable background = getContext().getResources().getDrawable(((FMFGameDefinition)gameDefinition).getUnlockedGameBackground());
		
		final int width = 594;
		final int height = 199;
		
		// For a 1188-pixel screen scale is 2.0, giving a 1188 by 398 card with 40-pixel padding on
		// the left, top and right.
		final float scale = (float) getContext().getResources().getDisplayMetrics().widthPixels / width;
		
		final RelativeLayout innerLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams((int)(width*scale), (int)(height*scale));
		innerLayout.setLayoutParams(l);
		innerLayout.setBackgroundDrawable(background);
		innerLayout.setPadding((int)(20f*scale), (int)(20f*scale), (int)(20f*scale), 0);

		selectButton = new Button (getContext());
		selectButton.setText("");
		RelativeLayout.LayoutParams button = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		button.addRule (RelativeLayout.ALIGN_PARENT_RIGHT);
		selectButton.setLayoutParams(button);
		selectButton.setBackgroundDrawable(null);

		
		innerLayout.addView(selectButton);
		
		// RELAX cards show only the background and the button.
		if (gameDefinition.getGameType()!=GameType.RELAX) {
			drawDetail (innerLayout, scale);
			drawOrderText(innerLayout, scale);
		}
		
		addView(innerLayout);
		
		// The flag comes from the game type's own scores, while drawDetail reads the stored scores
		// through Prefs.
		GameScores scores = gameDefinition.getGameType().getGameScores();
		if (scores.justUnlocked) {
			// draw a badge.
			ImageView over = new ImageView (getContext());
			over.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*scale), (int)(height*scale)));
			over.setImageResource(R.drawable.home_just_unlocked);
			addView(over);
		}
		
		// Runs last so its overlay lands above the just-unlocked badge.
		drawSuggestions(scale, width, height);
	}


	private void drawSuggestions(float scale, final int width, final int height) {
		// The check uses the first available game type, not the one this card shows, so each
		// unlocked card shows the welcome badge while that type's best score and best stage are
		// both zero.
		GameType gameType = HomeActivity.availableTypes()[0];
		GameScores scores = gameType.getGameScores();
		if (scores.bestScore==0 && scores.bestStage==0) {
			// draw a badge.
			ImageView over = new ImageView (getContext());
			over.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*scale), (int)(height*scale)));
			over.setImageResource(R.drawable.home_welcome);
			addView(over);
		}
	}


	private void drawDetail(final RelativeLayout innerLayout, float scale) {
		GameScores scores = Prefs.getGameScores(gameDefinition.getGameType());
		TextView nome = new TextView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Score sits 50 and stage 80 design units from the top, both 250 units from the left, e.g.
		// 500 pixels across and 100 and 160 pixels down at scale 2.0.
		params.leftMargin = (int) (250f * scale);
		params.topMargin = (int) (50f * scale);
		nome.setLayoutParams(params);
		nome.setText(getContext().getString(R.string.home_best_score, scores.bestScore));
		nome.setTextColor(0xFF000000);
		nome.setTextSize(Graphic.dpx(24f*scale));
		nome.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		innerLayout.addView(nome);
		
		TextView target = new TextView(getContext());
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.leftMargin = (int) (250f * scale);
		params2.topMargin = (int) (80f * scale);
		target.setLayoutParams(params2);
		target.setText(getContext().getString(R.string.home_best_stage, scores.bestStage));
		target.setTextColor(0xFF000000);
		target.setTextSize(Graphic.dpx(24f*scale));
		target.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		innerLayout.addView(target);
	}
	
	private void drawOrderText (RelativeLayout innerLayout, float rapporto) {
		RelativeLayout container = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Placed 125 design units down, spanning the full width with its text centered.
		params2.topMargin = (int) (125f * rapporto);
		container.setLayoutParams(params2);
		container.setGravity(Gravity.CENTER);
		
		// Only the target's score is shown, formatted into the new-order string.
		Target t = gameDefinition.getNextTarget();
		int score = t.score;
		String text = getContext().getString(R.string.home_new_order, score);
		TextView order = new TextView(getContext());
		order.setText(text);
		order.setTypeface(Font.getTypeface(Font.FontName.MR_BUBBLE));
		order.setTextSize(Graphic.dpx(35f*rapporto));
		order.setTextColor(0xFFFFFFFF);
		order.setGravity(Gravity.CENTER);
		container.addView(order);
		innerLayout.addView(container);
	}
}
