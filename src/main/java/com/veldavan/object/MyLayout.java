/*
 * A LinearLayout, built from XML attributes, that can take over its parent: maximize makes it fill
 * both ways and draws it above its siblings.
 */
package com.veldavan.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The player panel: the video, its status line, the player buttons and the related channels.
 */
public class MyLayout extends LinearLayout {

	/**
	 * Instantiates a new panel from a layout.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Brings the panel to its full size, in front of the channel list.
	 */
	public void maximize() {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// The edited params are set back so that the new sizes take effect in a layout pass.
		setLayoutParams(params);
		bringToFront();
	}
}
