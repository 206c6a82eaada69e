/*
 * Gives each Robolectric test a fresh local TvServer and an app pointed at it. Before each test
 * the server data is copied into a temp directory, so a test may rewrite files without touching
 * stubs/server/data. System properties aim the feed, status and stats URLs at that server. Helpers
 * start MainActivity, pump the main looper until a condition holds, and look up logged requests,
 * views and dialogs.
 */
package com.veldavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dkg.newtv2.R;
import com.veldavan.activity.MainActivity;
import com.veldavan.object.xem_tv_online;
import com.veldavan.stubs.TvServer;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Runs the TV server stand-in on a copy of stubs/server/data and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Path data;
	protected TvServer server;

	@Before
	public void startServer() throws Exception {
		data = Files.createTempDirectory("tvdata");
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
			for (Path file : files)
				Files.copy(file, data.resolve(file.getFileName()));
		}
		// The key is read only after init, so the server gets the value that init leaves there.
		xem_tv_online.init();
		server = new TvServer(data, xem_tv_online.key);
		System.setProperty("tv.fpt", server.url("/feed/channels.json"));
		System.setProperty("tv.statusLink", server.url("/status.json"));
		System.setProperty("tv.amu", server.url("/amu"));
		// A fixed ANDROID_ID lets tests expect X-DID=testdevice and did=testdevice in the request
		// log.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "testdevice");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Started, with the channel list and the token loaded. */
	protected MainActivity startLoaded() throws Exception {
		MainActivity activity = start();
		// The token field is private, so reflection reads it; the activity counts as loaded once
		// token differs from the empty string.
		java.lang.reflect.Field token = MainActivity.class.getDeclaredField("token");
		token.setAccessible(true);
		idle(() -> {
			try {
				return !"".equals(token.get(activity));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		return activity;
	}

	protected static void idle(BooleanSupplier done) throws InterruptedException {
		idle(done, 15000);
	}

	protected static void idle(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Loops until done holds or the time runs out, sleeping 10 ms so background threads can
		// post their results; a final idle runs even after a timeout, and nothing signals the
		// timeout, so callers assert afterwards.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected boolean requested(String part) {
		// Searches the whole list's toString, so a match may span two neighbouring entries; count
		// checks each entry on its own.
		return server.requests.toString().contains(part);
	}

	/** How many requests the server saw with this in their line. */
	protected long count(String part) {
		return server.requests.stream().filter(r -> r.contains(part)).count();
	}

	protected static StickyListHeadersListView channelList(MainActivity activity) {
		return (StickyListHeadersListView) activity.findViewById(R.id.listView);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The latest shown dialog with this title or message, or null. */
	protected static AlertDialog dialog(String titleOrMessage) {
		AlertDialog found = null;
		// Scans every dialog ever shown, in order, so the last match wins and dismissed dialogs
		// still count.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog
					&& (titleOrMessage.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))
							|| titleOrMessage.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))))
				found = (AlertDialog) dialog;
		return found;
	}
}
