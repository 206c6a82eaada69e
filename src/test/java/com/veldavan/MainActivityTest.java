/*
 * Drives MainActivity end to end under Robolectric against the local TvServer and checks what the
 * user sees and what the server is asked for. Tests start the activity, pump the main looper until
 * a condition holds, then click views, press dialog buttons or rewrite server data files between
 * starts. The playing helper taps a row and waits for the Loading status that the player tests
 * need first. Shared preferences and shown dialogs persist across the several starts made inside
 * one test.
 */
package com.veldavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dkg.newtv2.R;
import com.veldavan.activity.MainActivity;
import com.veldavan.activity.YouTubeActivity;
import com.veldavan.object.ChannelLink;
import com.veldavan.object.JSONParser;
import com.veldavan.object.xem_tv_online;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

public class MainActivityTest extends AppTestBase {

	/** Started, with the channel at this row tapped and its stream prepared. */
	private MainActivity playing(int row) throws Exception {
		MainActivity activity = startLoaded();
		// Clicking the wrapped ListView fires its item listener directly, with the row index
		// passed as both position and id.
		channelList(activity).getWrappedList().performItemClick(null, row, row);
		// idle gives up after 15 seconds without failing, so callers check the state they need
		// themselves.
		idle(() -> "Loading...".equals(label(activity, R.id.tvStatus)));
		return activity;
	}

	private static String label(Activity activity, int button) {
		return ((TextView) activity.findViewById(button)).getText().toString();
	}

	private static void click(Activity activity, int button) {
		activity.findViewById(button).performClick();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView dialogList() {
		// The latest alert dialog's view is taken to be the ListView of its choices, as in the
		// server and quality dialogs.
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	private static String rowName(StickyListHeadersListView list, int row) {
		return text(list.getAdapter().getView(row, null, list), R.id.textView1);
	}

	@Test
	public void startSetsUpTheScreen() {
		MainActivity activity = start();
		assertEquals("YOUR_ENCRYPTION_KEY", xem_tv_online.key);
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(channelList(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.youtubeLayout).getVisibility());
		assertNotNull(shadowOf((View) activity.findViewById(R.id.button5)).getOnClickListener());
		assertEquals("HD", label(activity, R.id.button7));
	}

	@Test
	public void channelListComesFromTheFeedThenTheToken() throws Exception {
		MainActivity activity = startLoaded();
		StickyListHeadersListView list = channelList(activity);
		StickyListHeadersAdapter adapter = list.getAdapter();
		// The served feed gives four channels, and rows 1 and 2 carry different headers, so they
		// belong to different groups.
		assertEquals(4, adapter.getCount());
		assertEquals("Kênh VTV", ((TextView) adapter.getHeaderView(1, null, list)).getText());
		assertEquals("Kênh HTV", ((TextView) adapter.getHeaderView(2, null, list)).getText());
		View row = adapter.getView(2, null, list);
		assertEquals("HTV7", text(row, R.id.textView1));
		assertEquals("Truyền hình TP.HCM", text(row, R.id.textView2));
		// Icons load asynchronously, so the icon request needs its own wait; the token and
		// register calls both carry the fixed device id.
		idle(() -> requested("GET /htv7.png"));
		assertTrue(requested("GET /htv7.png"));
		assertTrue(requested("GET /token X-DID=testdevice"));
		assertTrue(requested("GET /register X-DID=testdevice"));
	}

	@Test
	public void unreachableFeedOffersRetryAndExit() throws Exception {
		// Set before start so that this run fetches a file the server does not have.
		System.setProperty("tv.fpt", server.url("/feed/missing.json"));
		MainActivity activity = start();
		String error = activity.getString(R.string.error);
		idle(() -> dialog(error) != null);
		press(dialog(error), DialogInterface.BUTTON_POSITIVE);
		// Retry fetches the feed a second time, so the missing path is requested twice, and a new
		// error dialog appears; its negative button finishes the activity.
		idle(() -> count("missing") == 2);
		assertEquals(2, count("missing"));
		idle(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(dialog(error), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedThatCannotBeReadIsFetchedAgain() throws Exception {
		Path feed = data.resolve("late.json");
		// Text that does not decrypt makes the app fetch the feed again; three or more requests
		// show that it keeps trying.
		Files.write(feed, "offline".getBytes());
		System.setProperty("tv.fpt", server.url("/late.json"));
		MainActivity activity = start();
		idle(() -> count("late") >= 3);
		assertTrue(count("late") >= 3);
		// Writing the real encrypted feed under the same name during the retries lets a later
		// attempt succeed and fill four rows.
		Files.write(feed, new JSONParser().getEncryptedString(server.url("/feed/channels.json")).getBytes());
		idle(() -> channelList(activity).getAdapter().getCount() == 4);
		assertEquals(4, channelList(activity).getAdapter().getCount());
	}

	@Test
	public void noNetworkShowsConnectionErrorWithRetryAndExit() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// The network is removed before setup runs onCreate, because the check happens while the
		// activity starts.
		shadowOf((ConnectivityManager) controller.get().getSystemService(Activity.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MainActivity activity = controller.setup().get();
		AlertDialog error = dialog("Connection Error");
		press(error, DialogInterface.BUTTON_POSITIVE);
		AlertDialog again = dialog("Connection Error");
		// Retry without a network shows a new dialog instance, not the old one again, and no
		// request ever reaches the server.
		assertTrue(again != error && again.isShowing());
		press(again, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void connectionWarningStopsAfterDoNotRemind() {
		MainActivity activity = start();
		press(dialog("Connection Warning"), DialogInterface.BUTTON_POSITIVE);
		// The positive button stores checkInt 1 in warning_state; the next start shows no warning,
		// so the latest matching dialog stays the first one.
		assertEquals(1, activity.getSharedPreferences("warning_state", 0).getInt("checkInt", 0));
		AlertDialog first = dialog("Connection Warning");
		start();
		assertSame(first, dialog("Connection Warning"));
	}

	@Test
	public void statusAsksForUpdateOrMaintenanceOrNothing() throws Exception {
		MainActivity plain = start();
		// Status requests are logged with X-DID=null; after one appears, a further 500 ms gives
		// any dialog time to show, and none may.
		idle(() -> count("GET /status.json X-DID=null") > 0);
		idle(() -> false, 500);
		assertNull(dialog(plain.getString(R.string.update)));
		assertNull(dialog("Server Error"));

		// With version_code 2 the update dialog appears; its positive button opens the market page
		// built from notify_link and finishes the activity.
		Files.writeString(data.resolve("status.json"),
				"{\"notify_link\": \"com.dkg.newtv2\", \"version_code\": 2, \"server_status\": 1}");
		MainActivity old = start();
		idle(() -> dialog(old.getString(R.string.update)) != null);
		press(dialog(old.getString(R.string.update)), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(old).getNextStartedActivity();
		assertEquals("market://details?id=com.dkg.newtv2", store.getDataString());
		assertTrue(old.isFinishing());

		// With server_status 0 the Server Error dialog appears, and its positive button opens a
		// fixed market page, not notify_link.
		Files.writeString(data.resolve("status.json"),
				"{\"notify_link\": \"com.dkg.newtv2\", \"version_code\": 1, \"server_status\": 0}");
		MainActivity down = start();
		idle(() -> dialog("Server Error") != null);
		press(dialog("Server Error"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.dkg.vietanhflashcard",
				shadowOf(down).getNextStartedActivity().getDataString());

		AlertDialog maintenance = dialog("Server Error");
		// Unreadable status text must bring no new dialog: there are four status requests, one per
		// start, and the latest Server Error dialog is still the earlier one.
		Files.writeString(data.resolve("status.json"), "offline");
		start();
		idle(() -> count("GET /status.json X-DID=null") == 4);
		idle(() -> false, 500);
		assertSame(maintenance, dialog("Server Error"));
	}

	@Test
	public void statsPingCarriesTheDeviceId() throws Exception {
		start();
		idle(() -> requested("GET /amu X-DID=testdevice"));
		assertTrue(requested("GET /amu X-DID=testdevice"));
	}

	@Test
	public void searchFiltersByChannelName() throws Exception {
		MainActivity activity = startLoaded();
		StickyListHeadersListView list = channelList(activity);
		EditText search = (EditText) activity.findViewById(R.id.search_channel);
		// Filtering is asynchronous, so each check waits for the count; lowercase htv finds HTV7
		// and HTV9, so case is ignored, and clearing the text brings back all four rows in feed
		// order.
		search.setText("htv");
		idle(() -> list.getAdapter().getCount() == 2);
		assertEquals("HTV7", rowName(list, 0));
		assertEquals("HTV9", rowName(list, 1));
		search.setText("");
		idle(() -> list.getAdapter().getCount() == 4);
		assertEquals("VTV1", rowName(list, 0));
	}

	@Test
	public void tappedChannelPlaysItsFirstStreamWithTheToken() throws Exception {
		MainActivity activity = playing(0);
		View panel = activity.findViewById(R.id.youtubeLayout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Tapping a row maximizes the panel to full height.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.getLayoutParams().height);
		// The first stream is requested with a 24-letter lowercase token, the device id and the
		// network type added as query parameters.
		assertTrue(server.requests.toString().matches(
				".*GET /fptplay-vtv1-1000\\.m3u8\\?token=[a-z]{24}&did=testdevice&nettype=wifi.*"));
		ListView related = (ListView) activity.findViewById(R.id.listView1);
		// The related list fills later with the two channels of the tapped channel's group, VTV1
		// and VTV3.
		idle(() -> related.getAdapter().getCount() == 2);
		assertEquals("VTV3", text(related.getAdapter().getView(1, null, related), R.id.textView1));
	}

	@Test
	public void relatedListWaitsForAFeedThatCanBeRead() throws Exception {
		MainActivity activity = startLoaded();
		Path feed = data.resolve("channels.json");
		byte[] channels = Files.readAllBytes(feed);
		// The feed file is made unreadable after the list has loaded, so the related list's
		// fetches fail; four or more feed requests, counting the first load, show that it retries.
		Files.write(feed, "offline".getBytes());
		channelList(activity).getWrappedList().performItemClick(null, 0, 0);
		idle(() -> count("channels") >= 4);
		ListView related = (ListView) activity.findViewById(R.id.listView1);
		assertEquals(0, related.getAdapter().getCount());
		// Restoring the original bytes lets a later retry fill the related list.
		Files.write(feed, channels);
		idle(() -> related.getAdapter().getCount() == 2);
		assertEquals(2, related.getAdapter().getCount());
	}

	@Test
	public void pagePatternStreamIsPickedFromThePage() throws Exception {
		MainActivity activity = playing(1);
		// Row 1's stream is a page-and-pattern link: the page is fetched first, then the stream
		// address found in it is requested.
		assertEquals("Loading...", label(activity, R.id.tvStatus));
		assertTrue(requested("GET /vtv3.html"));
		assertTrue(requested("GET /live-vtv3.m3u8"));
	}

	@Test
	public void relatedRowPlaysThatChannel() throws Exception {
		MainActivity activity = playing(3);
		assertTrue(requested("GET /live-htv9.m3u8"));
		ListView related = (ListView) activity.findViewById(R.id.listView1);
		idle(() -> related.getAdapter().getCount() == 2);
		// Related row 0 is HTV7, and clicking it switches playback to that channel's own stream.
		related.performItemClick(null, 0, 0);
		idle(() -> requested("GET /live-htv7.m3u8"));
		assertTrue(requested("GET /live-htv7.m3u8"));
	}

	@Test
	public void headerTapCollapsesAndExpandsItsGroup() throws Exception {
		MainActivity activity = startLoaded();
		ExpandableStickyListHeadersListView list = (ExpandableStickyListHeadersListView) channelList(activity);
		// The test reads the WrapperView children on screen, so it waits until more than two rows
		// have been laid out.
		idle(() -> list.getWrappedList().getChildCount() > 2);
		WrapperView first = (WrapperView) list.getWrappedList().getChildAt(0);
		// A header tap hides the first item while row 2, in the other group, stays visible; a
		// second tap expands the group again.
		first.getHeader().performClick();
		assertTrue(list.isHeaderCollapsed(0));
		assertEquals(View.GONE, first.getItem().getVisibility());
		assertEquals(View.VISIBLE, ((WrapperView) list.getWrappedList().getChildAt(2)).getItem().getVisibility());
		first.getHeader().performClick();
		assertFalse(list.isHeaderCollapsed(0));
		assertEquals(View.VISIBLE, first.getItem().getVisibility());
	}

	@Test
	public void serverDialogPlaysTheChosenStream() throws Exception {
		MainActivity activity = playing(0);
		click(activity, R.id.button4);
		// The server dialog has one entry for each of VTV1's two streams; picking the second plays
		// that stream's link.
		ListView servers = dialogList();
		assertEquals(2, servers.getCount());
		assertEquals("Server 2", servers.getItemAtPosition(1));
		servers.performItemClick(null, 1, 1);
		idle(() -> requested("GET /live-vtv1.m3u8"));
		assertTrue(requested("GET /live-vtv1.m3u8"));
	}

	@Test
	public void playPauseButtonTogglesPlayback() throws Exception {
		MainActivity activity = playing(0);
		VideoView video = (VideoView) activity.findViewById(R.id.viewHeader);
		// After preparing, the stream has not started, so the first click starts it; the label
		// reads Play while playing and Pause while stopped.
		click(activity, R.id.button5);
		assertTrue(video.isPlaying());
		assertEquals("Play", label(activity, R.id.button5));
		click(activity, R.id.button5);
		assertFalse(video.isPlaying());
		assertEquals("Pause", label(activity, R.id.button5));
	}

	@Test
	public void volumeButtonsStepByOneWithinTheRange() {
		MainActivity activity = start();
		AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Volume up raises the level by one and shows the new value in a toast; at the maximum and
		// at zero the level stays where it is.
		click(activity, R.id.button3);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("Volume up : 6", ShadowToast.getTextOfLatestToast());
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		click(activity, R.id.button3);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		click(activity, R.id.button1);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("Volume Down : 0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soundButtonMutesThenUnmutes() {
		MainActivity activity = start();
		// button2 toggles mute: it reads Mute after the first click and Sound after the second.
		click(activity, R.id.button2);
		assertEquals("Mute", label(activity, R.id.button2));
		click(activity, R.id.button2);
		assertEquals("Sound", label(activity, R.id.button2));
	}

	@Test
	public void closeButtonStopsAndHidesThePlayer() throws Exception {
		MainActivity activity = playing(0);
		// Playback is started first, so the later check shows that close stopped it; close also
		// hides the panel.
		click(activity, R.id.button5);
		click(activity, R.id.button6);
		assertFalse(((VideoView) activity.findViewById(R.id.viewHeader)).isPlaying());
		assertEquals(View.GONE, activity.findViewById(R.id.youtubeLayout).getVisibility());
	}

	@Test
	public void chosenQualityIsSavedAppliedAndKeptForTheNextStart() throws Exception {
		MainActivity activity = playing(0);
		// Choosing quality entry 0 sets the label to VGA, stores QualityNo 0 in warning_state and
		// plays the 500 link in place of 1000.
		click(activity, R.id.button7);
		dialogList().performItemClick(null, 0, 0);
		assertEquals("VGA", label(activity, R.id.button7));
		assertEquals(0, activity.getSharedPreferences("warning_state", 0).getInt("QualityNo", 1));
		idle(() -> requested("GET /fptplay-vtv1-500.m3u8"));
		assertTrue(requested("GET /fptplay-vtv1-500.m3u8"));
		assertFalse(requested("wifi?token="));

		// With the log cleared, the next start must request only the 500 link, which shows it uses
		// the saved quality.
		server.requests.clear();
		MainActivity next = playing(0);
		assertEquals("VGA", label(next, R.id.button7));
		assertTrue(requested("GET /fptplay-vtv1-500.m3u8"));
		assertFalse(requested("1000"));
	}

	@Test
	public void rotationIsHandledByTheActivity() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		View video = activity.findViewById(R.id.viewHeader);
		int height = video.getLayoutParams().height;
		// The activity stays the same instance in landscape, goes full screen and stretches the
		// video; back in portrait the old height returns and the channel list shows again.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(activity.getResources().getConfiguration());
		assertSame(activity, controller.get());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(activity.getResources().getConfiguration());
		assertEquals(height, video.getLayoutParams().height);
		assertEquals(View.VISIBLE, channelList(activity).getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity activity = start();
		activity.onBackPressed();
		assertEquals("Nhấn lần nữa để thoát", ShadowToast.getTextOfLatestToast());
		// After 2.1 seconds the first press has expired, so the next press only repeats the toast,
		// and a press soon after that finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playerReportsPauseResumeAndShowTheRate() throws Exception {
		MainActivity activity = playing(0);
		VideoView video = (VideoView) activity.findViewById(R.id.viewHeader);
		video.start();
		// The start of buffering pauses playback and its end resumes it; a rate change shows the
		// name, the rate and kb/s in the status line.
		video.reportInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertFalse(video.isPlaying());
		video.reportInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertTrue(video.isPlaying());
		video.reportInfo(MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 300);
		assertEquals("VTV1 : 300kb/s  ", label(activity, R.id.tvStatus));
		// At 15 percent buffered the player pauses and shows Loading...; at 16 it resumes and
		// shows the bare channel name.
		video.reportBuffering(15);
		assertFalse(video.isPlaying());
		assertEquals("Loading...", label(activity, R.id.tvStatus));
		video.reportBuffering(16);
		assertTrue(video.isPlaying());
		assertEquals("VTV1", label(activity, R.id.tvStatus));
	}

	@Test
	public void adShowsOnceLoaded() throws Exception {
		View ad = start().findViewById(R.id.adView);
		idle(() -> ad.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void brightnessScreenModesAndLinkFilter() throws Exception {
		MainActivity activity = start();
		android.content.ContentResolver settings = activity.getContentResolver();
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 252);
		// Brightness stays within 0 to 255 here: 252 goes up to 255 and 3 goes down to 0.
		activity.BrightnessUp();
		assertEquals(255, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals("Brightness up : 255", ShadowToast.getTextOfLatestToast());
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 3);
		activity.BrightnessDown();
		assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));

		View decor = activity.getWindow().getDecorView();
		// FullScreen sets the hide-navigation and fullscreen flags on the decor view, and
		// NormalScreen clears them back to 0.
		activity.FullScreen();
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
				decor.getSystemUiVisibility());
		activity.NormalScreen();
		assertEquals(0, decor.getSystemUiVisibility());

		ChannelLink link = new ChannelLink();
		link.setLink("http://page|cGF0dGVybg==");
		link.setType(3);
		// linkFilter returns a type 3 link unchanged, with the page and the pattern still joined
		// by the bar.
		assertEquals("http://page|cGF0dGVybg==", activity.linkFilter(link));
	}

	@Test
	public void launchOpensTheYouTubeScreen() {
		MainActivity activity = start();
		// launch starts YouTubeActivity with an explicit intent, and that screen's player panel is
		// visible, unlike MainActivity's hidden one.
		MainActivity.launch(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(YouTubeActivity.class.getName(), intent.getComponent().getClassName());
		YouTubeActivity screen = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.youtubeLayout).getVisibility());
	}
}
