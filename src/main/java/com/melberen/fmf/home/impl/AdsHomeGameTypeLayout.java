/*
 * Builds a home-screen entry for one game: the game's background image stretched to the display
 * width, with an invisible button covering it. initLayout clears this view's children, takes the
 * image resource from the definition, which must be an FMFGameDefinition or the cast fails, and
 * measures the image without loading its pixels. It then sizes a RelativeLayout from those
 * dimensions and the screen width, and places the inherited selectButton inside it so the whole
 * image area takes taps.
 */
package com.melberen.fmf.home.impl;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.melberen.common.Button;
import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.home.FMFHomeUnlockedGameLayout;

public class AdsHomeGameTypeLayout extends FMFHomeUnlockedGameLayout {

	public AdsHomeGameTypeLayout(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}

	@Override
	public void initLayout() {
		// Clearing first lets initLayout run again without stacking a second copy of the layout.
		removeAllViews();
		int resId = ((FMFGameDefinition)gameDefinition).getUnlockedGameBackground();
		Drawable buttonBackground = getContext().getResources().getDrawable(resId);
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A bounds-only decode allocates no bitmap; it only fills outWidth and outHeight, which
		// are read next.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resId, opt);
		int backWidth = opt.outWidth;
		int backHeight = opt.outHeight;
		
		// dimensione disegnabile sul display
		float scale = (float) getContext().getResources().getDisplayMetrics().widthPixels
				/ backWidth;


		RelativeLayout buttonLayout = new RelativeLayout(this.getContext());
		
		// Width and height share one factor, so the aspect ratio holds: a 480 by 200 image on a
		// 1080 pixel wide display gives scale 2.25 and a 1080 by 450 layout.
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
				(int) (backWidth * scale), (int) (backHeight * scale));
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setBackgroundDrawable(buttonBackground);
		// The 20-unit inset is scaled too, so at scale 2.25 it becomes 45 pixels on the left, top
		// and right, with none at the bottom.
		buttonLayout.setPadding((int)(20*scale), (int)(20*scale), (int)(20*scale), 0);
		
			selectButton = new Button(this.getContext());
			selectButton.setText("");
			
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			selectButton.setLayoutParams(buttonParams);
			// With no background drawable the button is invisible, so the layout's image shows
			// through while the button, filling its parent, still receives touches.
			selectButton.setBackgroundDrawable(null);
		
		buttonLayout.addView(selectButton);
		addView(buttonLayout);
	}
}
