/*
 * Builds the home-screen card for a game that is still locked: a background chosen by the
 * subclass, an invisible full-size select button, and a progress bar showing the unlock
 * percentage, all scaled from a 594-pixel-wide design to the screen width. initLayout clears and
 * rebuilds the views on each call, and subclasses supply only getBackgroundResource.
 */
package com.melberen.fmf.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.common.Button;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Font;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fruitjewels.R;

public abstract class FMFHomeLockedGameLayout extends HomeGameTypeLayout {

	public FMFHomeLockedGameLayout(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}
	
	@Override
	public void initLayout() {
		removeAllViews();
		
		final int width = 594;
		final int height = 84;
		
		// Design units are multiplied by this factor; on a 1188-pixel-wide screen scale is 2.0, so
		// the card becomes 1188 by 168 pixels, with integer casts dropping any fraction.
		final float scale = (float) getContext().getResources().getDisplayMetrics().widthPixels / width;
		// init image button.
		final RelativeLayout innerLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams((int)(width*scale), (int)(height*scale));
		innerLayout.setLayoutParams(l);
		innerLayout.setBackgroundResource(getBackgroundResource());
		// selectButton is inherited; it fills the card with no background so the card image stays
		// visible underneath it.
		selectButton = new Button (getContext());
		selectButton.setText("");
		RelativeLayout.LayoutParams button = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		button.addRule (RelativeLayout.ALIGN_PARENT_RIGHT);
		selectButton.setLayoutParams(button);
		selectButton.setBackgroundDrawable(null);

		
		innerLayout.addView(selectButton);
		
		Drawable [] barraImages = Graphic.getBitmapBarraSbloccoGioco();
		
		
		// The bar is 300 by 28 design units, e.g. 600 by 56 pixels at scale 2.0, centered inside a
		// container that fills the card.
		final int barraWidth = (int)(300f*scale);
		RelativeLayout barraContainer = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		barraContainer.setLayoutParams(ll);
		barraContainer.setGravity(Gravity.CENTER);
		// The bar is built from the unlock bar images and this game's unlock percentage, then cast
		// to RelativeLayout so it can take the layout params below.
		RelativeLayout barra = (RelativeLayout) Graphic.getBarra(barraImages, gameDefinition.getUnlockPercentage());
		RelativeLayout.LayoutParams lll = new RelativeLayout.LayoutParams(barraWidth, (int)(28f*scale));
		barra.setLayoutParams(lll);
		barraContainer.addView(barra);
		
		innerLayout.addView(barraContainer);
		
		TextView text = new TextView(getContext());
		text.setTextColor(0xFF767676);
		text.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		text.setTextSize(Graphic.dpx(28f*scale));
		text.setText(R.string.unlock_text);
		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams((int)(305f*scale), (int)(130f*scale));
		paramsText.leftMargin = (int) (250f * scale);
		paramsText.topMargin = (int) (50f * scale);
		text.setLayoutParams(paramsText);
		
		addView(innerLayout);
	}
	
	
	/**
	 * Drawable resource id for the card background, applied to the inner layout.
	 */
	protected abstract int getBackgroundResource();

}
