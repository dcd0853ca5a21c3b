package com.melberen.testing;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Looks through a view tree as a person reads the screen.
 */
public final class Views {

	private Views() {
	}

	/** The shown, non-empty texts under root, in drawing order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			// Trimmed after the length check, so a text of only blanks gives an empty string.
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The first view under root, depth first, that passes the test, or null. */
	public static View first(View v, Predicate<View> test) {
		// The root itself is tested first.
		if (test.test(v)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = first(((ViewGroup) v).getChildAt(i), test);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The shown view under root whose text is the given one, or null. */
	public static View withText(View root, String text) {
		// Exact match with no trimming, unlike texts().
		return first(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
	}

	/** Whether all of the view shows, cut neither by its parents nor by the screen's edge. */
	public static boolean whole(View v) {
		Rect shown = new Rect();
		// False when nothing shows; e.g. a view 100 px tall with 20 px off screen shows 80 and
		// fails.
		return v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth() && shown.height() == v.getHeight();
	}

}
