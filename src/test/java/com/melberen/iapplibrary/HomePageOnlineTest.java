package com.melberen.iapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.melberen.common.activity.SplashActivity;
import com.melberen.fruitjewels.R;
import com.melberen.iapplibrary.adapters.MoreGamesAdapter;
import com.melberen.iapplibrary.adapters.NewsAdapter;
import com.melberen.iapplibrary.logic.MoreGame;
import com.melberen.iapplibrary.managers.CacheManager;
import com.melberen.iapplibrary.managers.CrossPromotionDataManager;
import com.melberen.iapplibrary.managers.UpdateDataManager;
import com.melberen.testing.Clock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageOnlineTest {

	/**
	 * A relative path, resolved against the working directory the tests run from.
	 */
	private static final File DATA = new File("stubs/server/appserver.xml");

	private AppServer server;

	@After
	public void stopServer() {
		// Stopping the server frees port 80, which the next test's home() binds again.
		server.stop();
	}

	private SplashActivity home(File data) throws Exception {
		server = new AppServer(data).start(80);
		// Both managers are reached through getInstance(), so their state carries over from
		// earlier tests unless it is reset here.
		CacheManager.getInstance().clearAll();
		UpdateDataManager.getInstance().setUpdateData(null); // the app starts as on a new install
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Clock.run(1700);
		return activity;
	}

	/** A copy of the server's data file with one text replaced. */
	private static File data(String text, String replacement) throws Exception {
		File copy = File.createTempFile("appserver", ".xml");
		copy.deleteOnExit();
		String data = new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8);
		// Every occurrence of text is replaced. Removing ` icon="3.png"` drops the third game's
		// icon attribute, so AppServer answers that game's image request with 404.
		Files.write(copy.toPath(), data.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
		return copy;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Clock.run(100);
		}
		// The condition is checked once more after the loop, so a timeout fails the test instead
		// of passing silently.
		assertTrue(condition.call());
	}

	private static AlertDialog alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed; only a dialog still showing counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void moreGamesListFillsFromTheServerAndOpensTheChosenGame() throws Exception {
		// the server has no image for the third game and answers Not Found
		final SplashActivity activity = home(data(" icon=\"3.png\"", ""));
		waitFor(() -> activity.findViewById(R.id.HomeButtonMG).getVisibility() == View.VISIBLE);

		activity.findViewById(R.id.HomeButtonMoreGames).performClick();
		final ListView list = activity.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		final MoreGamesAdapter adapter = (MoreGamesAdapter) list.getAdapter();
		assertEquals("Gem Garden", adapter.getMoreGames().get(0).getDescription());
		// Waits until getAsyncImageLoaderGET() is null for every game before the bitmaps are
		// checked.
		waitFor(() -> {
			for (MoreGame game : adapter.getMoreGames()) if (game.getAsyncImageLoaderGET() != null) return false;
			return true;
		});
		assertNotNull(adapter.getMoreGames().get(1).getBitmap());
		// The third game's image request got Not Found, so it has no bitmap.
		assertNull(adapter.getMoreGames().get(2).getBitmap());

		// Position 1 is the second game, whose link is the market URL checked below.
		list.performItemClick(list, 1, 1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=com.melberen.candylines", open.getDataString());

		activity.onBackPressed();
		// Back returns the animator to its first child.
		assertEquals(0, ((ViewAnimator) activity.findViewById(R.id.mainAnimation)).getDisplayedChild());
	}

	@Test
	public void crossPromotionAlertOpensItsLinkAndIsRecorded() throws Exception {
		final SplashActivity activity = home(DATA);
		waitFor(() -> alert() != null);
		AlertDialog dialog = alert();
		assertEquals("A new puzzle game from the makers of Fruit Jewels.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Clock.run(100);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.melberen.candylines", open.getDataString());
		// The code CP1 is now stored. AppServer skips any cross entry whose code is among the
		// cpcodes a request sends.
		assertTrue(CrossPromotionDataManager.getInstance().getCrossPromotionData().getCpCodesAsString().contains("CP1"));
	}

	@Test
	public void newsCountPostsANotificationThatListsTheNews() throws Exception {
		final SplashActivity activity = home(DATA);
		final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// Robolectric only saves a PendingIntent's intent, so the test builds NotificationResponse
		// from it directly.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NotificationResponse.class.getName(), open.getComponent().getClassName());

		final NotificationResponse news = Robolectric.buildActivity(NotificationResponse.class, open).setup().get();
		waitFor(() -> news.getListAdapter() != null);
		NewsAdapter adapter = (NewsAdapter) news.getListAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("New modes", adapter.getNews().get(0).getTitolo());
	}

	@Test
	public void newerServerVersionShowsTheUpdateAlert() throws Exception {
		// Raising the data's version to 1.1 changes the versione value that AppServer sends in its
		// NewsCount answer.
		final SplashActivity activity = home(data("appserver version=\"1.0\"", "appserver version=\"1.1\""));
		waitFor(() -> alert() != null);
		assertEquals(activity.getString(R.string.update_alert_text), shadowOf(alert()).getMessage().toString());
		// The update alert shows over the home screen and does not replace it.
		assertNotNull(activity.findViewById(R.id.HomeButtonPlay));
	}

	@Test
	public void serverVersionIsComparedByNumbersSo1Point10IsNewerThan1Point9() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The installed version becomes "1.10" and the server reports "1.9". As text "1.9" would
		// sort after "1.10", but compared part by part 10 > 9, so the installed one is newer. The
		// one expected notification carries the app's title string.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
		final SplashActivity activity = home(data("appserver version=\"1.0\"", "appserver version=\"1.9\""));
		final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(activity.getString(R.string.title), shadowOf(notification).getContentTitle().toString());
	}

}
