package com.veldavan.object;

import android.app.Application;

public class xem_tv_online extends Application{
	
	/** The key. */
	public static String key ;
	
	/**
	 * key stays null until this method runs and assigns it.
	 */
	public static void init() {
		key  = "YOUR_ENCRYPTION_KEY";
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
