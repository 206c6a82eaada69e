/*
 * Stand-in for Vitamio's VideoView: a plain View with only the members that the app calls. It
 * renders nothing. setVideoPath opens the stream's URL off the main thread, as a player does, and
 * once the server answers 200 reports prepared with its MediaPlayer on the main thread; otherwise
 * it reports an error. Playing and the video layout are kept as state; it plays no sound, so mute
 * and unmute change nothing.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;

public class VideoView extends View {
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_STRETCH = 2;

	private final MediaPlayer player = new MediaPlayer();
	private final Handler main = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnPreparedListener preparedListener;
	private Integer originalHeight;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(final String path) {
		player.stop();
		new Thread(new Runnable() {
			public void run() {
				int code;
				try {
					// Only an http or https URL can get a status here. A local file path, or an
					// rtmp or rtsp URL (which Vitamio can play), fails either in the URL or in the
					// cast, so it is reported as an error with status -1.
					HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
					code = connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					code = -1;
				}
				final int status = code;
				main.post(new Runnable() {
					public void run() {
						if (status != 200) {
							player.reportError(1, status);
							return;
						}
						player.prepare();
						if (preparedListener != null)
							preparedListener.onPrepared(player);
					}
				});
			}
		}).start();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		player.setOnInfoListener(listener);
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(listener);
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void stopPlayback() {
		player.stop();
	}

	public void mute() {
	}

	public void unmute() {
	}

	/** Stretch fills the parent's height; any other layout brings back the height it had. */
	public void setVideoLayout(int layout, float aspectRatio) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (originalHeight == null)
			originalHeight = params.height;
		// aspectRatio is ignored and the width is never touched, whereas Vitamio's setVideoLayout
		// sizes the view from the video's dimensions and that ratio.
		params.height = layout == VIDEO_LAYOUT_STRETCH ? ViewGroup.LayoutParams.MATCH_PARENT
				: originalHeight;
		setLayoutParams(params);
	}

	/** The decoder's report about the stream (a test plays that part here). */
	public void reportInfo(int what, int extra) {
		player.reportInfo(what, extra);
	}

	/** The decoder's buffering report, in percent. */
	public void reportBuffering(int percent) {
		player.reportBuffering(percent);
	}
}
