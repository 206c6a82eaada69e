/*
 * Shows the player_panel layout as a screen of its own; it keeps no state and handles no input.
 */
package com.veldavan.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dkg.newtv2.R;

/**
 * The screen that MainActivity.launch opens: the player panel alone.
 */
public class YouTubeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_panel);
	}
}
