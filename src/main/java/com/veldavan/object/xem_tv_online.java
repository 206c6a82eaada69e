package com.veldavan.object;

import android.app.Application;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class xem_tv_online extends Application{
	
	/** The key. */
	public static String key ;
	
	/**
	 * key stays null until this method runs and assigns it at the end.
	 */
	public static void init() {
		
		InputStream in_s = null;
		try{
			
		       new BufferedReader(new InputStreamReader(in_s,"UTF-8"));
		}
		catch(Exception e){}
		finally
		   {  
		     try{
		    	 in_s.close();
		     }catch(Exception ex){}
		   }
		
		key  = "YOUR_ENCRYPTION_KEY";
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
