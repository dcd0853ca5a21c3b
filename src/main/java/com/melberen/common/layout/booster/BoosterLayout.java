/*
 * Builds a booster picker: a title above image buttons in rows of at most three, and a tap reports
 * the chosen booster to the delegate through didChooseBooster. The constructor stores the context,
 * delegate and boosters and builds the whole view tree at once. getBoostersLayout splits the array
 * into floors, getBoostersForFloor slices out each floor, and getBoostersFloorLayout gives every
 * button in a row an equal weight.
 */
package com.melberen.common.layout.booster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melberen.common.ImageButton;
import com.melberen.fmf.engine.booster.Booster;
import com.melberen.fmf.logic.Graphic;

public class BoosterLayout extends LinearLayout {

	public interface BoosterLayoutDelegate {
		public void didChooseBooster(Booster b);

		public void didCancelPopup();
	}

	/**
	 * Caps how many boosters share a row; 7 boosters give rows of 3, 3 and 1.
	 */
	private static final int MAX_NUMBER_PER_FLOOR = 3;

	private Booster[] boosters;

	private Context c;

	private BoosterLayoutDelegate delegate;

	public BoosterLayout(Context context, BoosterLayoutDelegate delegate,
			Booster ... boosters) {
		super(context);

		this.c = context;
		this.delegate = delegate;
		this.boosters = boosters;

		init();
	}

	private void init() {
		setOrientation(VERTICAL);

		final float layoutWidth = 480;
		// Ratio of screen width to 480, computed in float; a 720-wide screen gives 1.5.
		final float factor = (float) Graphic.getScreenWidth() / layoutWidth;

		// Set up the popup title
		TextView title = new TextView(c);
		title.setText("Choose your booster!");
		addView(title);

		LinearLayout boosterLayout = getBoostersLayout(factor);
		addView(boosterLayout);
	}

	private LinearLayout getBoostersLayout(float factor) {
		// Ceiling of count over 3: 4 boosters give 2 floors, and 0 boosters give none, which
		// leaves an empty layout.
		int numberOfFloors = (int) Math.ceil(boosters.length
				/ (float) MAX_NUMBER_PER_FLOOR);

		LinearLayout boostersLayout = new LinearLayout(c);
		boostersLayout.setOrientation(VERTICAL);

		for (int i = 0; i < numberOfFloors; ++i) {
			Booster[] boss = getBoostersForFloor(i);
			LinearLayout floorLayout = getBoostersFloorLayout(boss);
			boostersLayout.addView(floorLayout);
		}

		return boostersLayout;
	}

	private Booster[] getBoostersForFloor(int floor) {
		final int min = floor * MAX_NUMBER_PER_FLOOR;
		// Bounds stop at the array end; with 7 boosters, floor 2 covers index 6 only, so the slice
		// has length 1.
		final int max = Math.min(boosters.length, min
				+ MAX_NUMBER_PER_FLOOR);

		Booster[] result = new Booster[max - min];

		for (int i = 0; i < max - min; ++i) {
			result[i] = boosters[min + i];
		}
		return result;
	}

	private LinearLayout getBoostersFloorLayout(Booster... boosters) {
		LinearLayout floor = new LinearLayout(c);
		floor.setOrientation(HORIZONTAL);
		floor.setWeightSum(1);

		// The parameter shadows the field, so this divides by the floor's count: 2 buttons get 0.5
		// each, filling weightSum 1.
		float weight = 1.f / boosters.length;

		for (final Booster b : boosters) {
			ViewGroup layPack = getButtonLayoutForBooster(b, weight);

			// The listener is on the wrapper and on its children, as the image button would
			// otherwise take the tap, and nothing is reported when no delegate is set.
			View.OnClickListener choose = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (delegate != null) {
						delegate.didChooseBooster(b);
					}
				}
			};
			layPack.setOnClickListener(choose);
			for (int i = 0; i < layPack.getChildCount(); i++) {
				layPack.getChildAt(i).setOnClickListener(choose);
			}

			floor.addView(layPack);
		}

		return floor;
	}

	/**
	 * Subclasses can override this cell; the caller sets the click listener on the returned group
	 * and on its direct children.
	 */
	protected ViewGroup getButtonLayoutForBooster(Booster b, float weight) {
		LinearLayout layPack = new LinearLayout(c);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = weight;
		layPack.setLayoutParams(params);

		ImageButton img = new ImageButton(c);
		img.setImageResource(b.drawableId);
		layPack.addView(img);

		return layPack;
	}
}
