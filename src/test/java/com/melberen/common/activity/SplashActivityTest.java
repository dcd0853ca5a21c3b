/*
 * Robolectric tests of the splash screen. After Clock.run(1700) the splash gives way to the home
 * page, whose back press opens a quit prompt. Closing the splash before then opens no home page.
 * The home page's share and social buttons start their intents.
 */
package com.melberen.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.melberen.fruitjewels.R;
import com.melberen.testing.Clock;
import com.melberen.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashLeadsToHomePageWhoseBackOffersToQuit() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.image_logo));
		// The play button is absent until the splash time has passed.
		assertNull(activity.findViewById(R.id.HomeButtonPlay));

		Clock.run(1700);
		View play = activity.findViewById(R.id.HomeButtonPlay);
		assertNotNull(play);
		assertEquals(View.VISIBLE, play.getVisibility());

		activity.onBackPressed();
		View quitNo = activity.findViewById(R.id.quit_no);
		assertNotNull(quitNo);
		ViewGroup container = activity.findViewById(R.id.TableContainer);
		// The quit prompt's text sits two levels inside TableContainer.
		assertSame(container, activity.findViewById(R.id.text).getParent().getParent());
		// Runs the clock once more so the prompt's buttons have bounds before they are measured.
		Clock.run(100);
		View quitYes = activity.findViewById(R.id.quit_yes);
		assertTrue(Views.whole(quitYes) && Views.whole(quitNo));
		// Yes must lie wholly left of no: its right edge is at or before no's left edge.
		assertTrue(quitYes.getRight() <= quitNo.getLeft());

		quitNo.performClick();
		// Answering no removes the prompt.
		assertNull(activity.findViewById(R.id.quit_no));
	}

	@Test
	public void splashClosedBeforeItsTimeOpensNoHomePage() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// Pausing, stopping and destroying before 1700 ms have run must cancel the pending switch
		// to the home page.
		controller.pause().stop().destroy();
		Clock.run(1700);
		assertNull(controller.get().findViewById(R.id.HomeButtonPlay));
	}

	@Test
	public void shareAndFacebookButtonsOpenTheirIntents() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Clock.run(1700);
		activity.findViewById(R.id.HomeButtonSH).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Share wraps an ACTION_SEND carrying the share_text string inside a chooser, read back
		// through EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.HomeButtonFB).performClick();
		Intent facebook = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("m.facebook.com", facebook.getData().getHost());
	}

}
