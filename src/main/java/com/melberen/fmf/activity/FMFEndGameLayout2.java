/*
 * Builds a scrolling list of every target for the game type: a header image, one row per target,
 * then padding. filterTargets splits the targets from Score into unlocked and locked by the saved
 * passed target's level, and initLayout then rebuilds the rows into linearLayout inside
 * scrollView. Passed targets get a green row, the first target still to reach gets a blue row, and
 * the rest get white rows with placeholder name and score. Rows use a 900×94 reference size scaled
 * to the screen width.
 */
package com.melberen.fmf.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Font.FontName;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.Target;
import com.melberen.fruitjewels.R;

public class FMFEndGameLayout2 extends FMFEndGameLayout {

	private static final int TEXT_SIZE = 60;
	private LinearLayout linearLayout;
	private ScrollView scrollView;
	/**
	 * Both arrays are filled by filterTargets and must be set before the draw methods run.
	 */
	private Target[] unlocked;
	private Target[] locked;
	/**
	 * Reference size of a row, from which scale and row size are derived.
	 */
	private int backWidth, backHeight;
	
	
	
	public FMFEndGameLayout2(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}

	
	public void initLayout() {
		
		/**
		 * Clean up del contenuto
		 */
		removeAllViews();
		
		
		// Must come before the drawing steps, which read unlocked and locked.
		filterTargets();
		
		/**
		 * Imposta il layout principale della schermata come verticale (barra centrale di "inscatolamento")
		 * Tutti i widget devono quindi rispettare barra come riferimento
		 */
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP);
	    
	    
	    
	    scrollView = new ScrollView(getContext());
	    scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	    
	    
	    linearLayout = new LinearLayout(getContext());
	    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	    linearLayout.setOrientation(LinearLayout.VERTICAL);
	    linearLayout.setPadding(0, 0, 0, Graphic.dpx(20));
	    setBackgroundColor(Constants.Colors.END_LAYOUT_2_BACKGROUND);
	    

	    
	    
	    /**
	     * Ricerca dimensioni background
	     */
	    backWidth = 900;
	    backHeight = 94;
		
		// With a 1080 px screen, scale = 1.2 and each row is 1080 × 112 px.
		float scale = (float)getContext().getResources().getDisplayMetrics().widthPixels / backWidth;
		
		/** HEADER */
		drawHeader(scale);
		
		/** TARGET RAGGIUNTI */
		drawUnlockedTargets(unlocked,scale);
		
		/** TARGET DA RAGGIUNGERE */
		drawLockedTargets(locked,scale);
		
		drawFooter(scale);
		
		
		
		
		// The ScrollView takes the single vertical layout as its only child, so every row scrolls
		// together.
		scrollView.addView(linearLayout);
		

		
		addView(scrollView);
	}


	

	private void drawHeader(float scale) {
		linearLayout.addView(getHeader());
	}
	
	private void drawFooter(float scale){
		
	}
	
	private void drawUnlockedTargets(Target[] unlocked, float scale) {

		Drawable background = getContext().getResources().getDrawable(R.drawable.end_game_2_verde_900);
		
		for(int i=0;i<unlocked.length;i++){
			drawTarget(unlocked[i], false, scale, background);
		}
	}
	
	private void drawLockedTargets(Target[] locked, float scale) {
		
		Drawable background = getContext().getResources().getDrawable(R.drawable.end_game_2_azzurro_900);
		Drawable backHidden = getContext().getResources().getDrawable(R.drawable.end_game_2_bianco_900);
		
		for(int i=0;i<locked.length;i++){
			// Only the first locked target shows its real name and score; later ones stay hidden.
			if(i == 0)
				drawTarget(locked[i], false, scale, background);
			else
				drawTarget(locked[i], true, scale, backHidden);
		}
	}
	
	private void drawTarget(Target target, boolean isHidden, float scale, Drawable background){
		Log.d("END LAYOUT 2", "Printing "+target);
		RelativeLayout innerLayout = new RelativeLayout(getContext());
		
		// A row is backWidth × scale wide, which equals the screen width in pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(backWidth * scale),(int)(backHeight * scale));
		innerLayout.setLayoutParams(params);
		innerLayout.setBackgroundDrawable(background);
		
		String score;
		String name;

		if(isHidden){
			score = getContext().getString(R.string.end_target_score_hidden);
			name = getContext().getString(R.string.end_target_name_hidden);
			
		}
		else {
			score = Integer.toString(target.score);
			name = target.name;
		}
			
		/** Target Name */	
		TextView nome = new TextView(getContext());
		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The name sits 50 units and the score 615 units from the left, e.g. 60 px and 738 px at
		// scale 1.2.
		paramsText.leftMargin = (int)(50*scale);
		paramsText.topMargin = (int)(5*scale);
		nome.setLayoutParams(paramsText);
		nome.setText(name);
		nome.setTextColor(Constants.Colors.END_LAYOUT_2_TEXT);
		// The text size grows with the same scale as the row, so the text keeps its place within
		// the background.
		nome.setTextSize(Graphic.dpx(TEXT_SIZE*scale));
		nome.setTypeface(Font.getTypeface(FontName.MR_BUBBLE));
		nome.setGravity(Gravity.LEFT);
		
		innerLayout.addView(nome);
		
		/** Target Number */
		TextView scoreView = new TextView(getContext());
		RelativeLayout.LayoutParams paramsText1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsText1.leftMargin = (int)(615*scale);
		paramsText1.topMargin = (int)(5*scale);
		scoreView.setLayoutParams(paramsText1);
		scoreView.setText(score);
		scoreView.setTextColor(Constants.Colors.END_LAYOUT_2_TEXT);
		scoreView.setTextSize(Graphic.dpx(TEXT_SIZE*scale));
		scoreView.setTypeface(Font.getTypeface(FontName.MR_BUBBLE));
		scoreView.setGravity(Gravity.LEFT);
		
		innerLayout.addView(scoreView);
		
		linearLayout.addView(innerLayout);
	}
	
	private View getHeader() {
		Drawable image = getResources().getDrawable(R.drawable.end_game_2_ordini_top);
		return getViewWithImage(image);
	}
	
	private View getViewWithImage(Drawable image){
		//Creation layout image
		float scale = (float)Graphic.getScreenWidth() / (float)image.getIntrinsicWidth();
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)((float)image.getIntrinsicHeight() * scale)));
		imageView.setImageDrawable(image);
		return imageView;
	}
	
	private void filterTargets(){
		Target[] gameTargets = Score.getTargets(gameDefinition.getGameType());
		GameScores scores = Prefs.getGameScores(gameDefinition.getGameType());
		
		Target lastTarget = scores.passedTarget;

		// With no passed target, nothing is unlocked and every target is locked, so only the first
		// shows its details.
		if(lastTarget == null){
			unlocked = new Target[0];
			locked = gameTargets;
		}
		else {
			
			// The passed target's level gives how many leading targets count as unlocked, clamped
			// to the array length. With 10 targets and level 3, indices 0–2 are unlocked and 3–9
			// locked. With level 15, all 10 are unlocked and locked is empty.
			int unlockedSize = Math.min(lastTarget.targetLevel,gameTargets.length);
			unlocked = new Target[unlockedSize];
			locked = new Target[gameTargets.length-unlockedSize];
			
			for(int i=1;i<=unlockedSize;i++)
				unlocked[i-1] = gameTargets[i-1];
			
			
			// Copies the remaining targets, offset by unlockedSize, so locked starts right after
			// the last unlocked one.
			for(int i=1;i<=gameTargets.length-unlockedSize;i++)
				locked[i-1] = gameTargets[i+unlockedSize-1];
			
		}
		
	}

}
