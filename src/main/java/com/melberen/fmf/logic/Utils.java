/*
 * Static helpers for loading shape definitions from assets, formatting a duration as minutes and
 * seconds, and showing a loading popup. init must store a context before getMatrixDefinition is
 * called.
 */
package com.melberen.fmf.logic;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melberen.common.TextView;
import com.melberen.common.layout.PopupLayout;
import com.melberen.common.utils.Font;

import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

/**
 * Funzioni di utilita'
 *
 */
public class Utils {
	
	private static Context context = null;
	
	public static void init (Context context) {
		
		Utils.context = context;
	}

	/**
	 * Reads the whole asset shapes/<name> into a string, or returns null if it can't be opened or
	 * read.
	 */
	public static String getMatrixDefinition (String name) {
		
		Resources resources = context.getResources();
		AssetManager am = resources.getAssets();
		
		String mapping = null;
		try {
			InputStream is = am.open(String.format("shapes/%s", name));			
			StringWriter writer = new StringWriter ();
			try {
				IOUtils.copy(is, writer);
			} finally {
				is.close();
			}
			mapping = writer.toString();
		} catch (Exception e) {}
	
		return mapping;
	}

	public static String timeToString(long ms) {
		
		// ms / 1000 is long division, so the fraction is dropped before rounding: 1999 ms gives 1
		// s.
		long sec = Math.round(ms / 1000);
		
		// Worked example: 125000 ms gives 125 s, so secondi is 5 and minuti is 2, shown as "2:05".
		long secondi = (int) (sec % 60);
		// Minutes do not wrap into hours, so 3600000 ms prints as 60:00.
		long minuti = (int) ((sec - secondi) / 60);
			
		if (secondi < 10) {
			
			return String.format("%d:0%d", minuti, secondi);
			
		} else {
			
			return String.format("%d:%d", minuti, secondi);
		}
	}
	
	/**
	 * Builds a popup with a padded vertical layout holding black "Loading ..." text. Returns
	 * whatever the common Graphic.showPopupInView gives back for mainLayout.
	 */
	public static ViewGroup showLoadingPopup(Context context, ViewGroup mainLayout) {
		
		PopupLayout root = new PopupLayout(context);
		
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(Graphic.px(20), Graphic.px(20), Graphic.px(20), Graphic.px(20));
		
		TextView tv = new TextView (context);
		tv.setText("Loading ...");
		tv.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		tv.setTextSize(Graphic.idipx(15));
		tv.setTextColor(Color.BLACK);
		
		ll.addView(tv);
		root.addView(ll);
		
		return com.melberen.common.utils.Graphic.showPopupInView(root, mainLayout);
	}

}
