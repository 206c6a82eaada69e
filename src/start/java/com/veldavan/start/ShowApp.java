package com.veldavan.start;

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

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The app's start: the TV server stand-in on 127.0.0.1 serving the data folder given as the first
 * argument, and MainActivity launched in Robolectric against it. Prints what the screen shows,
 * taps the first channel and prints the player's status line.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {

	public static void main(String[] args) {
		System.setProperty("tv.data", args[0]);
		Result result = JUnitCore.runClasses(ShowApp.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void show() throws Exception {
		xem_tv_online.init();
		TvServer server = new TvServer(Paths.get(System.getProperty("tv.data")), xem_tv_online.key);
		System.setProperty("tv.fpt", server.url("/feed/channels.json"));
		System.setProperty("tv.statusLink", server.url("/status.json"));
		System.setProperty("tv.amu", server.url("/amu"));
		System.out.println("TV server stand-in at " + server.url("/"));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "showappdevice");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.listView);
		idle(() -> server.requests.toString().contains("/token"), 20000);
		idle(() -> false, 500);

		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog instanceof AlertDialog)
				System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + "\n  "
						+ shadowOf((AlertDialog) dialog).getMessage());
		System.out.println("Channel list:");
		StickyListHeadersAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1))
				System.out.println("[" + ((TextView) adapter.getHeaderView(i, null, list)).getText() + "]");
			View row = adapter.getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.textView1)).getText() + " - "
					+ ((TextView) row.findViewById(R.id.textView2)).getText());
		}

		list.getWrappedList().performItemClick(null, 0, 0);
		TextView status = (TextView) activity.findViewById(R.id.tvStatus);
		idle(() -> status.getText().length() > 0, 20000);
		System.out.println("Tapped " + ((TextView) adapter.getView(0, null, list).findViewById(R.id.textView1)).getText()
				+ ": player panel shown, status \"" + status.getText() + "\"");
		System.out.println("Requests the TV server stand-in saw:");
		for (String request : server.requests)
			System.out.println("  " + request);
		server.stop();
	}

	private static void idle(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
