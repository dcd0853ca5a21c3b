/*
 * Builds an end-of-game screen as a vertical, horizontally centred column holding one
 * RelativeLayout, whose background is a win or lose bitmap picked by the inherited changedTarget
 * flag. initLayout clears old views, reads the saved scores for the game type and derives two
 * scale factors from the screen width. It then fills the container with the target name and score,
 * the last and best score block, the stage block and a transparent share button. Each block is
 * placed by a top margin in fixed units multiplied by one of those scales.
 */
package com.melberen.fmf.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.common.Button;
import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.utils.Font.FontName;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class FMFEndGameLayout1 extends FMFEndGameLayout{

	/**
	 * Assigned in initLayout before drawOuterContainer decodes it, so drawOuterContainer must only
	 * run after that assignment.
	 */
	private int backgroundRes;

	/**
	 * colori 
	 */
	private final int NEW_RECORD_COLOR = 0xFF1DA600;
	private final int SCORE_COLOR = 0xFFFFFFFF;
	private final int STAGE_COLOR = 0xFF466BAF;
	private final int BASE_TEXT_COLOR = 0xFF5491D5;
	private final int OFFSET_Y = 270;
	
	
	public FMFEndGameLayout1(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}

	/**
	 * Crea il layout principale
	 */
	public void initLayout(){
		
		/**
		 * Clean up del contenuto
		 */
		removeAllViews();
		
		
		
		/**
		 * Imposta il layout principale della schermata come verticale (barra centrale di "inscatolamento")
		 * Tutti i widget devono quindi rispettare barra come riferimento
		 */
		setOrientation(LinearLayout.VERTICAL);
		// Centring keeps the container, which is narrower than the screen, in the middle of the
		// column.
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		
		
		// The same inherited flag later decides, in drawOrderAndQuantity, whether the passed or
		// the next target is shown and in which colours.
		if(changedTarget)
			backgroundRes = R.drawable.endgame_background_win;
		else
			backgroundRes = R.drawable.endgame_background_lose;
	
		/**
		 * Caricamento dati di gioco da preferenze
		 */
		GameScores scores = Prefs.getGameScores(gameDefinition.getGameType());
		
		/**
		 * Ricerca dimensioni background
		 */
		BitmapFactory.Options opt = new BitmapFactory.Options();
	    // Uses the same target density as drawOuterContainer, so the width measured here matches
	    // the bitmap decoded there; inJustDecodeBounds reads only the size without allocating
	    // pixels.
	    opt.inTargetDensity = (int) DisplayMetrics.DENSITY_HIGH;
	    opt.inJustDecodeBounds = true;
	    
	    BitmapFactory.decodeResource(getResources(), backgroundRes, opt);
	    float backWidth = (float)opt.outWidth;
	    
		// Makes the container about 550/580 of the screen width: with a 1080 px screen and a 600
		// px background, scale = 1.8 × 0.948 ≈ 1.707, and the container is 600 × 1.707 ≈ 1024 px
		// wide.
		float scale = ((float)getContext().getResources().getDisplayMetrics().widthPixels / backWidth) * 550F / 580F;
		
		/**
		 * Parametro separato per fissare scala delle distanze delle immagini di dettaglio (stage/targets/score)dall'interno del contenitore
		 * 
		 * usare scale comporterebbe in tre diversi tablet con lo stesso layout ma diverse risoluzioni la seguente situazione:
		 * 
		 * Target1 -----                     -------- Target2
		 * 			      ---------------- 
		 * 
		 * Target1    --                 ---   Target2
		 * 		         ---------------- 
		 * (a risoluzione effettiva più bassa)
		 */
		float innerScale = ((float)getContext().getResources().getDisplayMetrics().widthPixels / 580F);
		
	    /**
	     * Inserisce il layout esterno
	     */
	    ViewGroup outerContainer = drawOuterContainer(scale);
	    
	    
	    /**
	     * Inserisce tutti i vari widget e li posiziona
	     * 
	     */
	    drawOrderAndQuantity(outerContainer, scale, scores);
	    
	    // The score, stage and share blocks use innerScale (1080 / 580 ≈ 1.862 on a 1080 px
	    // screen), while only the target row uses scale.
	    drawScores(outerContainer, innerScale, scores);	
	    
	    // SNACK games get no stage block; the other blocks are unaffected because each is placed
	    // by its own top margin.
	    if(gameDefinition.getGameType() != GameType.SNACK)
	    	drawStages(outerContainer, innerScale, scores);
	    
	    
	    drawShareButton(outerContainer, innerScale, scores);

	
	    // The container is attached only after all its children are added.
	    addView(outerContainer);
	}

	/**
	 * Shows the last passed target on a win and the next one otherwise; the chosen target must not
	 * be null, since its name and score are read directly.
	 */
	private void drawOrderAndQuantity(ViewGroup outerContainer, float scale, GameScores scores) {
		Target target;
		int targetColor; 
		int splashColor;
		if(changedTarget){
			target = gameDefinition.getLastPassedTarget(); 
			targetColor = Constants.Colors.END_COMPANY_WIN;
			splashColor = Constants.Colors.END_TARGET_SCORE_WIN;
		} else {
			target = gameDefinition.getNextTarget();
			targetColor = Constants.Colors.END_COMPANY_FAIL;
			splashColor = Constants.Colors.END_TARGET_SCORE_FAIL;
		}
		

		RelativeLayout targets = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams llShare = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Places the row 305 units down the container, e.g. 305 × 1.707 ≈ 520 px.
		llShare.topMargin = (int)(305 * scale);
		targets.setLayoutParams(llShare);

		String name = target.name;
		TextView textCompany = getTextView(name, FontName.SUNDAY_COMICS, 28, scale);
		
		RelativeLayout.LayoutParams llCompany = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Both texts span the full width with centred text, so the opposite margins (±255 × 1.707
		// ≈ ±435 px) shift the name left of centre and the score right of it.
		llCompany.leftMargin = (int)(-255 * scale);
		textCompany.setLayoutParams(llCompany);
		
		textCompany.setTextColor(targetColor);
		textCompany.setGravity(Gravity.CENTER);
		
		TextView textTarget = getTextView(Integer.toString(target.score), FontName.SUNDAY_COMICS_BOLD, 28, scale);
		RelativeLayout.LayoutParams llTarget = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llTarget.leftMargin = (int)(255 * scale);
		textTarget.setLayoutParams(llTarget);
		
		textTarget.setTextColor(splashColor);
		textTarget.setGravity(Gravity.CENTER);
		
		targets.addView(textCompany);
		targets.addView(textTarget);
		outerContainer.addView(targets);
		
	}

	/**
	 * Adds an invisible, full-size button over a strip of the background, so the tap area is the
	 * art drawn beneath it.
	 */
	private void drawShareButton(ViewGroup outerContainer, float scale, GameScores scores) {
		/**
		 * BOTTONE SHARE
		 * 
		 */
		Button getBox = new Button(getContext());
		getBox.setBackgroundColor(0x00FFFFFF);
		getBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		getBox.setGravity(Gravity.CENTER);
		getBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing when no delegate is set.
				if(delegate != null)
					delegate.share();							
			}
		});
		
		/**
		 * LAYOUT ESTERNO BOTTONE
		 * 
		 */
		LinearLayout llShare = new LinearLayout(getContext());
		// The strip is 65 units high at 390 units down; with innerScale 1.862 that is about 121 px
		// high and 726 px down, inset 130 px left and 37 px right.
		RelativeLayout.LayoutParams rlShare = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(65*scale));
		rlShare.topMargin = (int) (390 * scale);
		rlShare.leftMargin = (int) (70 * scale);
		rlShare.rightMargin = (int) (20 * scale);
		llShare.setLayoutParams(rlShare);
		llShare.setGravity(Gravity.CENTER);
		llShare.addView(getBox);
		outerContainer.addView(llShare);
		
		


	}	

	/**
	 * Crea, scala e posiziona l'area degli stage raggiunti
	 * 
	 * @param outerContainer
	 * @param scale
	 * @param scores
	 */
	private void drawStages(ViewGroup outerContainer, float scale, GameScores scores) {
		// Stacks the "stage reached" line and the best-stage line, 490 units down the container.
		LinearLayout linear = new LinearLayout(getContext());
		RelativeLayout.LayoutParams rlShare = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlShare.topMargin = (int)(490*scale);
		linear.setLayoutParams(rlShare);
		linear.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout stages = new LinearLayout(getContext());
		stages.setOrientation(LinearLayout.HORIZONTAL);
		stages.setGravity(Gravity.CENTER);

		TextView textLeft = getTextView(getContext().getString(R.string.end_stage_reached)+" ", FontName.SUNDAY_COMICS_BOLD, 36, scale);
		textLeft.setTextColor(BASE_TEXT_COLOR);

		TextView textRight = getTextView(Integer.toString(scores.lastStage), FontName.SUNDAY_COMICS_BOLD, 36, scale);
		textRight.setTextColor(STAGE_COLOR); 

		// Negative bottom padding pulls the best-stage line up against the stage line.
		stages.setPadding(0, 0, 0, -Graphic.px(4));

		stages.addView(textLeft);

		stages.addView(textRight);
		
		// The best stage is formatted into the resource string; the text is replaced below when
		// this game set the record.
		String score_inside_right = String.format(getContext().getString(R.string.end_best_stage), scores.bestStage);
		TextView textInsideRight = getTextView(score_inside_right, FontName.SUNDAY_COMICS, 20, scale);

		textInsideRight.setGravity(Gravity.CENTER);
		// A tie counts as a new record, so equalling an earlier best also shows the record text in
		// green.
		if(scores.lastStage == scores.bestStage){
			textInsideRight.setTextColor(NEW_RECORD_COLOR);
			textInsideRight.setText(getContext().getString(R.string.end_new_best_stage));
		}
		else
			textInsideRight.setTextColor(BASE_TEXT_COLOR);

		
		linear.addView(stages);
		
		linear.addView(textInsideRight);
		
		outerContainer.addView(linear);
		
	}

	/**
	 * Crea, scala e posiziona l'area del punteggio
	 * 
	 * @param outerContainer
	 * @param scale
	 * @param scores
	 */
	private void drawScores(ViewGroup outerContainer, float scale, GameScores scores) {

		
		// Stacks the title, the last score and the best-score line, 360 units down the container.
		LinearLayout linear = new LinearLayout(getContext());
		RelativeLayout.LayoutParams rlShare = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlShare.topMargin = (int)(360*scale);
		linear.setLayoutParams(rlShare);
		linear.setOrientation(LinearLayout.VERTICAL);
		
		
		TextView yourScore = getTextView(getContext().getString(R.string.end_your_score_title), FontName.SUNDAY_COMICS, 30, scale);
		yourScore.setGravity(Gravity.CENTER);
		yourScore.setPadding(0, 0, 0, (int)Graphic.px(0));
		yourScore.setTextColor(BASE_TEXT_COLOR);
		
		
		
		TextView scoreText = getTextView(Integer.toString(scores.lastScore), FontName.ARIAL_NARROW_BOLD, 65, scale);
		
		scoreText.setGravity(Gravity.CENTER);
		// Negative top and bottom padding tightens the large score digits against the lines above
		// and below.
		scoreText.setPadding(0, -Graphic.px(15), 0, -Graphic.px(4));
		scoreText.setTextColor(SCORE_COLOR); 

		
		String score_inside_right = String.format(getContext().getString(R.string.end_best_score), scores.bestScore);
		TextView textInsideRight = getTextView(score_inside_right, FontName.SUNDAY_COMICS, 20, scale);

		textInsideRight.setGravity(Gravity.CENTER);
		// As with stages, equality with the saved best is taken as a new record.
		if(scores.lastScore == scores.bestScore){
			textInsideRight.setTextColor(NEW_RECORD_COLOR);
			textInsideRight.setText(getContext().getString(R.string.end_new_best_score));
		}
		else
			textInsideRight.setTextColor(BASE_TEXT_COLOR);

		linear.addView(yourScore);
		
		linear.addView(scoreText);
		
		linear.addView(textInsideRight);
		
		outerContainer.addView(linear);
		
	}
	
	

	/**
	 * Crea, scala e posiziona l'area background
	 * 
	 * @param scale
	 * @return
	 */
	private ViewGroup drawOuterContainer(float scale) {
		/**
	     * Creazione bitmap del backgound e ricerca dimensioni
	     */
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    // Decodes the full bitmap at the same density used for measuring in initLayout, so the
	    // container size and the scale agree.
	    opt.inTargetDensity = (int) DisplayMetrics.DENSITY_HIGH;
	    Bitmap back = BitmapFactory.decodeResource(getResources(), backgroundRes, opt);
	    
		

		
	    int backWidth = back.getWidth();
	    int backHeight = back.getHeight();
	    
	    /**
	     * Inserisce il layout esterno
	     * 
	     */
	    Log.d("END GAME", "Width = "+backWidth);
	    RelativeLayout outerContainer = new RelativeLayout(getContext());
	    // The container keeps the bitmap's aspect ratio, scaled by the factor passed in.
	    outerContainer.setLayoutParams(new LinearLayout.LayoutParams((int)(backWidth*scale),(int)(backHeight*scale)));
	    outerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
	    outerContainer.setBackgroundDrawable(new BitmapDrawable(back));
	    // Lets children that reach past the container's bounds, such as the texts pushed sideways
	    // by their margins, still be drawn.
	    outerContainer.setClipChildren(false);
	    
	    return outerContainer;
	}

}
