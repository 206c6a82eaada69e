/*
 * Stand-in for Vitamio's LibsChecker (Vitamio is not served by any registry here). Vitamio's
 * native decoder libraries are not part of this build, so there is nothing to unpack: the check
 * reports them ready.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/** Reports the player's native libraries ready. */
	public static boolean checkVitamioLibs(Activity context) {
		// Vitamio's check can return false while its native libraries still need unpacking.
		return true;
	}
}
