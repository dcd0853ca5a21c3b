/*
 * Drives the whole app from standard input in a single Robolectric test, rendering natively at
 * 360×640 dp. drive opens the launcher activity and then, for each command line, calls run. After
 * it, follow mirrors activity starts and finishes, and report prints new toasts and notifications.
 * Activities live on a private stack whose top is the front one; open and follow keep the pause,
 * stop and destroy calls in the order the system uses. Commands act on the newest dialog showing
 * over the front activity, or on the activity itself when there is none.
 */
package com.melberen.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;

import com.melberen.testing.Clock;
import com.melberen.testing.Views;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric as a phone would: starts the launcher activity and plays the
 * commands read from standard input, one a line (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Phone {

	/**
	 * The top is the activity in front: open pushes, and follow or open pops finished ones.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * Keys are compared by identity, so each Notification object is printed once. A notification
	 * posted again as a new object is printed again.
	 */
	private final IdentityHashMap<Notification, Boolean> notified = new IdentityHashMap<Notification, Boolean>();
	/**
	 * The last newly reported notification, consumed by the notification command.
	 */
	private StatusBarNotification latest;
	/**
	 * How many toasts had been shown at the last report.
	 */
	private int toasts;

	public static void main(String[] args) {
		// Runs only drive, through its @RunWith runner, so Robolectric sets up the app.
		Result result = new JUnitCore().run(Request.method(Phone.class, "drive"));
		for (Failure failure : result.getFailures()) {
			System.out.println("error: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void drive() throws Exception {
		// Exceptions on other threads, such as the game loop or timers, are printed into the same
		// output as the command results.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				System.out.println("uncaught in " + t.getName() + ": " + e);
				e.printStackTrace(System.out);
			}
		});
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Uses the first activity that answers the launcher intent; get(0) throws if there is
		// none.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		open(launcher);
		System.out.println("started " + info.activityInfo.name);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped.
			if (line.isEmpty() || line.startsWith("#")) continue;
			try {
				System.out.println(run(line.split("\\s+")));
				follow();
				report();
			} catch (Throwable e) {
				System.out.println("error: " + e);
				e.printStackTrace(System.out);
			}
		}
		System.out.println("end of input");
	}

	private String run(String[] cmd) throws Exception {
		Activity activity = front().get();
		Dialog dialog = dialog(activity);
		// When a dialog shows over the front activity, tap, shot and texts act on the dialog's
		// window.
		View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
		if (cmd[0].equals("tap")) {
			View view = root.findViewById(id(cmd[1]));
			if (view == null) return "no view " + cmd[1];
			// performClick returns false when the view has no click listener.
			boolean handled = view.performClick();
			Clock.run(100);
			return "tapped " + cmd[1] + (handled ? "" : " (no click handler)");
		} else if (cmd[0].equals("touch")) {
			long t = SystemClock.uptimeMillis();
			// Coordinates are read in pairs, and a trailing odd value is ignored. "touch 10 20 30
			// 40" sends DOWN at (10,20) at t, MOVE at (30,40) at t+30, and UP at (30,40) at t+40.
			// A single pair gives DOWN then UP 10 ms later, and no pair sends nothing.
			int points = (cmd.length - 1) / 2;
			for (int k = 0; k < points; k++) {
				float x = Float.parseFloat(cmd[1 + 2 * k]), y = Float.parseFloat(cmd[2 + 2 * k]);
				int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
				// Touches go to the activity's window even while a dialog shows.
				activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * k, action, x, y, 0));
				if (k == points - 1) {
					activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * k + 10, MotionEvent.ACTION_UP, x, y, 0));
				}
				Clock.run(30);
			}
			return "touched " + points + " points";
		} else if (cmd[0].equals("back")) {
			if (dialog != null) dialog.onBackPressed();
			else activity.onBackPressed();
			Clock.run(100);
			return "back";
		} else if (cmd[0].equals("wait")) {
			Clock.run(Long.parseLong(cmd[1]));
			return "waited " + cmd[1] + " ms";
		} else if (cmd[0].equals("shot")) {
			// A width or height of zero before layout is raised to 1, because createBitmap rejects
			// zero sizes.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(cmd[1]);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return "shot " + cmd[1] + " of " + activity.getClass().getName() + (dialog != null ? " (dialog)" : "");
		} else if (cmd[0].equals("notification")) {
			if (latest == null) return "no notification";
			StatusBarNotification tapped = latest;
			// latest is cleared, so a second notification command says "no notification" until
			// report finds a new one.
			latest = null;
			// An auto-cancel notification is removed when opened, as tapping it on a phone would
			// do.
			if ((tapped.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(tapped.getId());
			open(shadowOf(tapped.getNotification().contentIntent).getSavedIntent());
			return "opened notification, now showing " + front().get().getClass().getName();
		} else if (cmd[0].equals("texts")) {
			List<String> texts = Views.texts(root);
			return texts.isEmpty() ? "(no text)" : String.join("\n", texts);
		}
		return "unknown command " + cmd[0];
	}

	/** Prints the toast shown and the notifications posted since the last command. */
	private void report() {
		// Only the text of the latest toast is printed, even if several were shown since the last
		// command.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (StatusBarNotification posted : notifications().getActiveNotifications()) {
			// put returns null only the first time a notification object is seen.
			if (notified.put(posted.getNotification(), true) == null) {
				latest = posted;
				System.out.println("notification: " + shadowOf(posted.getNotification()).getContentTitle() + ": "
						+ shadowOf(posted.getNotification()).getContentText());
			}
		}
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static int id(String name) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
		// getIdentifier returns 0 for an unknown name, so the lookup falls back to the platform's
		// ids; "list" resolves to android.R.id.list.
		return id != 0 ? id : RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
	}

	/** The latest dialog showing over the activity in front; one over an activity behind it is hidden. */
	private static Dialog dialog(Activity activity) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first, so the topmost showing dialog wins.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && owner(shown.get(i).getContext()) == activity) return shown.get(i);
		}
		return null;
	}

	private static Context owner(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
		return context;
	}

	private ActivityController<? extends Activity> front() {
		return stack.peek();
	}

	private void open(Intent intent) throws ClassNotFoundException {
		// Only explicit intents can be opened; a null component throws.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> previous = front();
		// The old activity pauses before the new one is set up, and it stops only afterwards, as
		// on a device. If it had called finish, it is popped and destroyed, so back will not
		// return to it.
		if (previous != null) previous.pause();
		ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
		if (previous != null) {
			if (previous.get().isFinishing()) {
				stack.pop();
				previous.stop().destroy();
			} else {
				previous.stop();
			}
		}
		stack.push(next);
		Clock.run(50);
	}

	/** Brings started activities to the front and closes finished ones, as the system would. */
	private void follow() throws ClassNotFoundException {
		// At most ten rounds per command, which bounds chains of starts and finishes.
		for (int i = 0; i < 10; i++) {
			ActivityController<? extends Activity> current = front();
			Intent started = shadowOf(current.get()).getNextStartedActivity();
			if (started != null) {
				String pkg = RuntimeEnvironment.getApplication().getPackageName();
				// Only activities of this app's package are built. Others, such as market links,
				// are printed only.
				if (started.getComponent() != null && pkg.equals(started.getComponent().getPackageName())) {
					open(started);
					System.out.println("now showing " + front().get().getClass().getName());
				} else {
					System.out.println("started " + started);
				}
			} else if (current.get().isFinishing() && stack.size() > 1) {
				stack.pop();
				current.pause().stop().destroy();
				front().restart().resume();
				Clock.run(50);
				System.out.println("now showing " + front().get().getClass().getName());
			} else if (current.get().isFinishing()) {
				current.pause().stop().destroy();
				System.out.println("app finished");
				System.exit(0);
			} else {
				return;
			}
		}
	}

}
