/*
 * Relative layout that gets the window background at construction; dismissButton is not created
 * here and stays null until assigned.
 */
package com.melberen.common.layout;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melberen.common.Button;
import com.melberen.fruitjewels.R;

public class PopupLayout extends RelativeLayout {
	
	public Button dismissButton;

	public PopupLayout(Context context) {
		super(context);
		setBackgroundResource(R.drawable.sfondo_finestra);
	}

}
