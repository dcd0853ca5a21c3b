/*
 * Loads TrueType typefaces from the assets folder. initFonts must be called with a Context before
 * getTypeface, which uses that stored context to reach the AssetManager.
 */
package com.melberen.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

public class Font {
	static Context context;

	public static void initFonts(Context c) {
		context = c;
	}

	public static enum FontName {
		SUNDAY_COMICS("sundaycomicsbb_reg"),
		SUNDAY_COMICS_BOLD("sundaycomicsbb_bold"),
		MR_BUBBLE("MrBubbleFont"),
		ARIAL_NARROW_BOLD("arialnb");

		String name;

		private FontName(String n) {
			name = n;
		}

		public String getName() {
			return name;
		}
	}

	public static Typeface getTypeface(FontName font) {
		String n = font.getName();

		Resources r = context.getResources();
		AssetManager mgr = r.getAssets();
		// Each enum maps to a path under assets, e.g. MR_BUBBLE becomes fonts/MrBubbleFont.ttf.
		String fontLoc = "fonts/" + n + ".ttf";
		return Typeface.createFromAsset(mgr, fontLoc);
	}
}
