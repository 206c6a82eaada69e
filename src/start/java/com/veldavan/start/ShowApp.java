/*
 * Runs the show test as a program: main runs it through JUnit, prints any failure traces and exits
 * with 0 on success or 1 otherwise. The test starts MainActivity against the local TvServer from
 * AppTestBase and waits for the token. It then prints every open alert dialog and the channel
 * list, with a bracketed header each time the group changes. Finally it taps the first row, waits
 * for the status line to fill, and lists every request the server logged.
 */
package com.veldavan.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dkg.newtv2.R;
import com.veldavan.AppTestBase;
import com.veldavan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The app's start: the TV server stand-in on 127.0.0.1 serving stubs/server/data, and MainActivity
 * launched in Robolectric against it (as AppTestBase sets them up). Prints what the screen shows,
 * taps the first channel and prints the player's status line.
 */
public class ShowApp extends AppTestBase {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(ShowApp.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void show() throws Exception {
		System.out.println("TV server stand-in at " + server.url("/"));
		MainActivity activity = startLoaded();
		StickyListHeadersListView list = channelList(activity);

		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog instanceof AlertDialog)
				System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + "\n  "
						+ shadowOf((AlertDialog) dialog).getMessage());
		System.out.println("Channel list:");
		StickyListHeadersAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A header is printed only where getHeaderId differs from the row before, which is how
			// sticky headers group neighbouring rows; the first row always gets one.
			if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1))
				System.out.println("[" + ((TextView) adapter.getHeaderView(i, null, list)).getText() + "]");
			View row = adapter.getView(i, null, list);
			System.out.println("  " + text(row, R.id.textView1) + " - " + text(row, R.id.textView2));
		}

		list.getWrappedList().performItemClick(null, 0, 0);
		TextView status = (TextView) activity.findViewById(R.id.tvStatus);
		// The status line fills asynchronously, so this pumps the main looper until it is
		// non-empty or idle's 15-second limit runs out.
		idle(() -> status.getText().length() > 0);
		System.out.println("Tapped " + text(adapter.getView(0, null, list), R.id.textView1)
				+ ": player panel shown, status \"" + status.getText() + "\"");
		System.out.println("Requests the TV server stand-in saw:");
		for (String request : server.requests)
			System.out.println("  " + request);
	}
}
