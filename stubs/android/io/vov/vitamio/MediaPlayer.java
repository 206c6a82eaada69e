/*
 * Stand-in for Vitamio's MediaPlayer: only the members that the app calls, with its listener
 * interfaces and info codes. It decodes nothing; it keeps the prepared and playing state (after
 * stop, start plays nothing until the stream is prepared again) and hands the native decoder's
 * reports (reportInfo, reportBuffering) to the registered listeners.
 */
package io.vov.vitamio;

public class MediaPlayer {
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	private OnInfoListener infoListener;
	private OnBufferingUpdateListener bufferingListener;
	private OnErrorListener errorListener;
	private boolean prepared;
	private boolean playing;

	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	/** Nothing is decoded, so the speed changes nothing. */
	public void setPlaybackSpeed(float speed) {
	}

	/** The stream is open and can play. */
	public void prepare() {
		prepared = true;
	}

	public void start() {
		playing = prepared;
	}

	public void pause() {
		playing = false;
	}

	public void stop() {
		prepared = playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** What the native decoder reports about the stream (a test plays that part here). */
	public void reportInfo(int what, int extra) {
		if (infoListener != null)
			infoListener.onInfo(this, what, extra);
	}

	/** How much of the stream the native decoder has buffered, in percent. */
	public void reportBuffering(int percent) {
		if (bufferingListener != null)
			bufferingListener.onBufferingUpdate(this, percent);
	}

	/** A stream that could not be opened. */
	public void reportError(int what, int extra) {
		if (errorListener != null)
			errorListener.onError(this, what, extra);
	}
}
