/*
 * Stand-in for Google Mobile Ads' AdView (not served by any registry here; an ad service is not
 * rebuilt). A plain View that shows a blank ad: loadAd delivers it later on the main thread, as
 * the real load finishes asynchronously, and tells the listener set by then.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Always reports a loaded ad, unlike Google's AdView, whose load can fail and then calls
		// onAdFailedToLoad instead.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}
}
