/*
 * Base class for the end-game step layouts. The activity fills the public target fields before
 * calling initLayout, and subclasses build white, centre-aligned text with the helpers here.
 * showCustomPopups is left empty, so these layouts add no extra popups.
 */
package com.melberen.fmf.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.end.EndGameLayout;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Font.FontName;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Target;

public abstract class FMFEndGameLayout extends EndGameLayout {

	public Target currentTarget;
	public Target previousTarget;
	public boolean changedTarget = false;

	public FMFEndGameLayout(Context context, GameDefinition gd) {
		super(context, gd);
	}

	@Override
	public void showCustomPopups(ViewGroup mainLayout) {}

	public TextView getTextView(String text, FontName font) {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER_HORIZONTAL);
		t.setTextColor(Color.WHITE);
		t.setText(text);
		t.setTypeface(Font.getTypeface(font));
		return t;
	}

	public TextView getTextView(String text, FontName font, int size) {		
		return getTextView(text, font, size, 1f);
	}

	/**
	 * The size is multiplied by weigth before dp conversion, e.g. size 15 with weigth 2 passes 30
	 * to Graphic.dpx. The three-argument overload uses weigth 1.
	 */
	public TextView getTextView(String text, FontName font, int size, float weigth) {
		TextView t1 = getTextView(text, font);
		t1.setTextSize(Graphic.dpx(size*weigth));
		return t1;
	}
}
