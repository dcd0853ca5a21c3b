/*
 * Shows a game's instructions one step at a time: an animation, a description and, when there is
 * more than one step, previous and next buttons, plus a main button shown only on the last step.
 * The caller sets gameDefinition, and optionally delegate, then calls layout(), which builds the
 * child views and renders step 0. layout(int) then updates button states, text and animation for a
 * given step. The step field is moved by the navigation buttons and rendered again when the view's
 * bounds change, and the main button reports to the delegate.
 */
package com.melberen.common.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melberen.common.Button;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.utils.Font;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fruitjewels.R;

public class InstructionsLayout extends LinearLayout {

	private TextView description;

	private Button rightButton;
	private Button leftButton;
	private Button mainButton;

	public GameDefinition gameDefinition;

	public InstructionsDelegate delegate;

	private ImageView animation;
	/**
	 * Current step index; only the navigation buttons change it, and onLayout renders it again.
	 */
	private int step = 0;
	/**
	 * Set by layout(); when false, leftButton and rightButton are never created, so layout(int)
	 * must not touch them.
	 */
	private boolean multipleSteps;

	public InstructionsLayout(Context context) {
		super(context);
	}

	/**
	 * Needs layout() to have run first, because it uses description, animation and mainButton.
	 */
	public void layout(int step) {
		boolean rightButtonEnabled;
		boolean leftButtonEnabled;
		boolean mainButtonEnabled;

		int steps = gameDefinition.getNumberOfInstructionSteps();
		// Out-of-range steps leave the view unchanged; with 3 steps, step 3 or -1 returns here.
		if ((step < 0) || (step >= steps)) {
			// TODO handle a wrong call to the function
			return;
		}

		// With 3 steps, step 0 enables only next, step 1 enables both, and step 2 enables only
		// previous and shows the main button.
		rightButtonEnabled = (step != steps - 1);
		leftButtonEnabled = (step != 0);
		mainButtonEnabled = (step == steps - 1);

		if (multipleSteps) {
			if (leftButtonEnabled) {
				leftButton.setEnabled(true);
				leftButton.setBackgrounds(R.drawable.bottone,
						R.drawable.bottone_alt);
			} else {
				leftButton.setEnabled(false);
				// A disabled button gets a different normal background but keeps the same
				// alternate one.
				leftButton.setBackgrounds(R.drawable.nice2w,
						R.drawable.bottone_alt);
			}

			if (rightButtonEnabled) {
				rightButton.setEnabled(true);
				rightButton.setBackgrounds(R.drawable.bottone,
						R.drawable.bottone_alt);
			} else {
				rightButton.setEnabled(false);
				rightButton.setBackgrounds(R.drawable.nice2w,
						R.drawable.bottone_alt);
			}
		}
		
		if (mainButtonEnabled) {
			mainButton.setVisibility(View.VISIBLE);
		} else {
			mainButton.setVisibility(View.GONE);
		}

		this.description.setText(gameDefinition
				.getInstructionStepsDescriptionResource(step));

		Resources res = getContext().getResources();
		// The step's drawable resource must be an AnimationDrawable, or this cast throws.
		AnimationDrawable anim = (AnimationDrawable) res
				.getDrawable(gameDefinition
						.getInstructionStepsDrawableResource(step));
		this.animation.setImageDrawable(anim);
		// Looping is set before starting, and every render fetches and starts the drawable again.
		anim.setOneShot(false);
		anim.start();
	}

	/**
	 * Builds the views top to bottom; each call appends a new set of children, so it runs once
	 * after gameDefinition is set.
	 */
	public void layout() {
		this.setOrientation(VERTICAL);

		// Instructions can display as step by step, but if there is only one
		// step, all navigation buttons aren't showed.
		multipleSteps = gameDefinition.getNumberOfInstructionSteps() > 1;

		drawTitle();

		// Draw the Animation
		drawAnimations();

		// Draw the description area
		drawDescription();

		// Draw buttons: Next, Previous
		if (multipleSteps) {
			drawNavButtons();
		}

		// Draw main button, placed in the last step
		drawMainButton();

		// Renders step 0 whatever the step field holds.
		layout(0);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Only a new size renders the step again; doing it on every pass would reload the
		// animation and restart it.
		if (changed) {
			layout(step);
		}
	}

	/**
	 * The text changes per step through layout(int); the padding is 10 dp above and below.
	 */
	private void drawDescription() {
		description = new TextView(getContext());
		description.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		description.setPadding(0, Graphic.dpx(10), 0,
				Graphic.dpx(10));
		description.setTextColor(Color.BLACK);
		description.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(description);
	}

	private void drawTitle() {
	}

	/**
	 * The image sits inside a horizontal container with centre gravity, so it is centred across
	 * the vertical layout.
	 */
	private void drawAnimations() {
		animation = new ImageView(getContext());
		animation.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		animation.setPadding(Graphic.dpx(20), 0, Graphic.dpx(20), 0);

		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(HORIZONTAL);
		container.setWeightSum(1);
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		container.addView(animation);

		addView(container);
	}

	/**
	 * A single table row with all columns stretched gives previous and next equal halves of the
	 * width.
	 */
	private void drawNavButtons() {

		TableLayout container = new TableLayout(getContext());
		container.setStretchAllColumns(true);
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		container.setPadding(0, 0, 0, Graphic.dpx(10));

		TableRow buttons = new TableRow(getContext());
		buttons.setGravity(Gravity.CENTER_VERTICAL);

		rightButton = new Button(getContext());
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setBackgrounds(R.drawable.bottone,
				R.drawable.bottone_alt);

		leftButton = new Button(getContext());
		leftButton.setBackgrounds(R.drawable.bottone,
				R.drawable.bottone_alt);
		leftButton.setGravity(Gravity.CENTER);

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pre-increment moves step before rendering; layout(int) disables next on the
				// last step, which keeps step in range.
				layout(++step);
			}
		});

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Previous is disabled on step 0, so step does not drop below zero from here.
				layout(--step);
			}
		});

		// Icons are placed above the (practically hidden) button text
		rightButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.btn_next, 0, 0);
		rightButton.setTextSize(0.1f);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.btn_prev, 0, 0);
		leftButton.setTextSize(0.1f);

		buttons.addView(leftButton);
		buttons.addView(rightButton);

		container.addView(buttons);

		addView(container);

	}

	/**
	 * Hidden until the last step by layout(int); a click does nothing when no delegate is set.
	 */
	private void drawMainButton() {
		mainButton = new Button(getContext());
		mainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.dismissInstructions();
				}
			}
		});
		mainButton.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS_BOLD));
		mainButton.setBackgrounds(R.drawable.bottone,
				R.drawable.bottone_alt);
		mainButton.setText(R.string.instr_button_play);

		addView(mainButton);
	}

}
