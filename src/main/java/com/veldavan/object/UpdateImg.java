package com.veldavan.object;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateImg {
/** The updateimg. */
Handler updateImg = new Handler(); 

/** The url. */
private String url="";

/** The vimg. */
ImageView vimg;

/** The dra. */
Drawable dra;
/**
 * Downloads an image and wraps it in a drawable.
 *
 * @param url the url
 * @return the drawable
 */
public static Drawable drawableFromUrl(String url) throws IOException { 
	 // Blocking network call. It must run off the main thread, as it does in LoadImg.
	 HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection(); 
	 connection.connect(); 
	 InputStream input = connection.getInputStream(); 
	 // decodeStream returns null when the data cannot be decoded as an image.
	 Bitmap bitmap = BitmapFactory.decodeStream(input);
	 input.close();
	 connection.disconnect();
	 return new BitmapDrawable(bitmap);
	}
/**
 * Load img.
 *
 * @param link the link
 * @param v the v
 */
public void LoadImg(String link, final ImageView v){
	
		url =  link;
		// The download runs on its own thread. The Handler was created on the thread that built
		// this object, so posted Runnables run there.
		Thread thCon = new Thread(new Runnable() {

			@Override
			public void run() {
				
				try {
					dra = drawableFromUrl(url);
				} catch (IOException e) {
					e.printStackTrace();
				}

				updateImg.post(new Runnable() {

					@Override
					public void run() {
						v.setImageDrawable(dra);
					}
				});
			}
		});

		thCon.start();

}
}
