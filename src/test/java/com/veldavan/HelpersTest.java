/*
 * Checks the helper classes against the local TvServer. UpdateImg loads icons into a view and as a
 * Drawable, and AsyncHTTPRest delivers both GET and POST answers, including a 404, and sends its
 * headers. The feed decrypts only with the app's key, and both JSON parsers return null once the
 * server has stopped.
 */
package com.veldavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veldavan.object.AsyncHTTPRest;
import com.veldavan.object.JSONParser;
import com.veldavan.object.MySecurity;
import com.veldavan.object.StatusJSON;
import com.veldavan.object.UpdateImg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HelpersTest extends AppTestBase {

	@Test
	public void loadImgShowsTheDownloadedImage() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new UpdateImg().LoadImg(server.url("/vtv1.png"), view);
		// The image arrives asynchronously, so the test waits for a drawable; both served icons
		// are 32 pixels wide.
		idle(() -> view.getDrawable() != null);
		assertEquals(32, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		assertEquals(32, UpdateImg.drawableFromUrl(server.url("/htv7.png")).getIntrinsicWidth());
	}

	@Test
	public void asyncHttpRestGetAndPostReachTheServer() throws Exception {
		List<Integer> answers = new ArrayList<>();
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				answers.add(statusCode);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				answers.add(statusCode);
			}
		};
		AsyncHTTPRest.get(server.url("/amu"), new Header[] {new BasicHeader("X-DID", "abc")}, null, handler);
		AsyncHTTPRest.postH(server.url("/register"), new RequestParams("a", "b"), handler);
		AsyncHTTPRest.get(server.url("/missing"), (RequestParams) null, handler);
		// The answers are delivered through the main looper, so idle keeps pumping until all three
		// callbacks have fired; the missing path supplies the 404.
		idle(() -> answers.size() == 3);
		assertTrue(answers.contains(200) && answers.contains(404));
		// The server logs each request as its method and path, followed by header=value pairs,
		// which is what this string matches.
		assertTrue(requested("GET /amu X-DID=abc"));
		assertTrue(requested("POST /register"));
	}

	@Test
	public void feedDecryptsOnlyWithItsKey() throws Exception {
		String sealed = new JSONParser().getEncryptedString(server.url("/feed/status.json"));
		assertTrue(MySecurity.decrypt(sealed, "YOUR_ENCRYPTION_KEY").contains("\"server_status\": 1"));
		try {
			// Any exception passes; reaching fail means a wrong key still produced text.
			MySecurity.decrypt(sealed, "another key");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void parsersAnswerNullOnceTheServerIsGone() {
		String feed = server.url("/feed/channels.json");
		String status = server.url("/status.json");
		assertNotNull(new JSONParser().getJSONFromUrl(feed));
		assertNotNull(new StatusJSON().getJSONFromUrl(status));
		// Stopping the server turns the same URLs into connection failures, which both parsers
		// must report as null instead of throwing.
		server.stop();
		assertNull(new JSONParser().getJSONFromUrl(feed));
		assertNull(new StatusJSON().getJSONFromUrl(status));
	}
}
