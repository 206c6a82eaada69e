/*
 * Builds the main screen of a TV stream player: it checks connectivity, downloads a channel feed,
 * fills a grouped list of channels whose headers collapse, and plays the chosen stream in a video
 * view. Startup runs checkNetwork, then connect_to_fpt, loadInfo and the JSONParse task, whose
 * onPostExecute stores endpoint URLs from the feed and then starts connectFPT for the stream token
 * and connectFPTRegister. A separate status request can prompt for an update or report
 * maintenance. Click handlers set the shared fields path, mData, channelLink and catclick before
 * calling playVideo or parseLink, which read them. Link types 3 and 4 go through parseLink, which
 * scrapes a page for the real URL, while other types play directly.
 */
package com.veldavan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dkg.newtv2.R;
import com.veldavan.adapter.ChannelAdapter;
import com.veldavan.object.AsyncHTTPRest;
import com.veldavan.object.Channel;
import com.veldavan.object.ChannelLink;
import com.veldavan.object.GestureDetection;
import com.veldavan.object.JSONParser;
import com.veldavan.object.MyLayout;
import com.veldavan.object.StatusJSON;
import com.veldavan.object.xem_tv_online;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.utils.Base64;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener;

/**
 * Implements the two player callbacks so the video view, registered in loadWidget, reports
 * buffering and info events straight to this activity.
 */
public class MainActivity extends Activity implements OnInfoListener,
		OnBufferingUpdateListener {
	/**
	 * Stream URL read by playVideo. Each plain-link click replaces it, and playVideo may rewrite
	 * it in place with the token and a quality swap, so it holds the URL last played.
	 */
	private String path = "http://02e4.vp9.tv/chn/vtv1/v.m3u8";
	private VideoView mVideoView;
	private ExpandableStickyListHeadersListView lv;
	/**
	 * Wired in setFunction: btu raises volume, btd lowers it, bts toggles mute, btc opens the
	 * server dialog, btp toggles play and pause, and bta stops playback and hides the player.
	 */
	Button btu, btd, bts, btc, btp, bta;
	ChannelLink channelLink;
	private ListView relatelist;
	/**
	 * qua is 0 for low quality and 1 for HD. It is loaded from preferences in setQuality and
	 * changed in openQualityDialog.
	 */
	int currentVolume, qua;
	private TextView vstatus;
	/**
	 * Channel last picked. Its name feeds the status text and its links feed choseServer.
	 * loadWidget sets it to an empty Channel, so it is not null before the first click.
	 */
	Channel catclick;
	MyLayout youtubeLayout; // Youtube Video
	private String storelink = "market://details?id=";
	private String packagelink = "";
	private String fptplay = "https://api.fptplay.net/api/v3.1_a/tv?st=YOUR_FPT_TOKEN&e=1447418820&version=fplay_1.07";
	/**
	 * Read through System.getProperty, so a system property named tv.statusLink replaces this
	 * default URL. The same holds for fpt and amu below.
	 */
	private String statusLink = System.getProperty("tv.statusLink", "https://dl.dropboxusercontent.com/u/YOUR_DROPBOX_ID/Tivi%20Nortification/com.dkg.newtv2.txt");
	/**
	 * JSONParse and relateJSONParse replace this with a new list for each channel, so channels
	 * never share one list of streams.
	 */
	private ArrayList<ChannelLink> server = new ArrayList<ChannelLink>();
	private String fpt = System.getProperty("tv.fpt", "http://tvdata.example/da_001/api/v1/getdata/1");
	private String amu = System.getProperty("tv.amu", "http://whos.amung.us/swidget/YOUR_WIDGET_ID");
	private String fpt_register = "https://api.fptplay.net/api/v4.2_a/tv?st=YOUR_FPT_TOKEN&e=1453342802&version=fplay_3.1.2";
	private TextWatcher mSearchTw;
	EditText schannel;
	AdView mAdView;
	String encry_key = xem_tv_online.key;
	/**
	 * rCa and relateHeader back the related-channel list, and arrCa and arrHeader back the main
	 * list. setupListView hands them to the adapters, and the parse tasks add to them and then
	 * notify the adapter.
	 */
	ArrayList<Channel> rCa = new ArrayList<Channel>();
	ArrayList<Channel> arrCa = new ArrayList<Channel>();
	ArrayList<String> arrHeader = new ArrayList<String>();
	ArrayList<String> relateHeader = new ArrayList<String>();
	private StickyListHeadersAdapter categoryAdapter = null,
			relateAdapter = null;
	/**
	 * Query suffix built by connectFPT. While it is empty, path.contains("") is true in playVideo,
	 * so nothing is appended.
	 */
	private String token = "";
	/**
	 * Holds the raw type 3 or 4 link, then the page URL split from it, then the regex match that
	 * parseLink plays.
	 */
	String mData;
	/**
	 * Index of the feed group being parsed. It is stored on each channel so relateJSONParse can
	 * find the same group again.
	 */
	private int num;
	private String mToken;
	private String icon = "";
	/**
	 * Set by the first back press and cleared 2000 ms later. A second press inside that window
	 * exits.
	 */
	boolean doubleBackToExitPressedOnce = false;
	ArrayAdapter<String> dataAdapter = null;
	/**
	 * dem starts even, which ToggleSound treats as unmuted, so the first press makes it 3 and
	 * mutes. check holds the 0 or 1 saved as checkInt.
	 */
	int dem = 2, check = 0;
	private String prefer = "warning_state";
	/**
	 * server_code starts at 1, so checkServer shows nothing unless the status feed sends 0.
	 * newVersion starts at 0, so checkUpdate prompts only after a higher value arrives.
	 */
	int selectedServer = 0, newVersion = 0, server_code = 1, version;
	GestureDetection detector;
	Button bthd;
	/**
	 * Shared by openQualityDialog and choseServer. The item click dismisses whichever of these
	 * dialogs was created last.
	 */
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before setContentView, or Android throws, so it stays
		// above the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		xem_tv_online.init();
		// When the Vitamio check fails, onCreate stops here, before any layout or view is set up.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		// The image loader is configured before the layout and the adapters that show channel
		// icons are created.
		InitImgLoader();
		setContentView(R.layout.tv_layout);
		// loadWidget must run before setupListView, which uses relatelist, and before setQuality,
		// which uses bthd.
		loadWidget();
		youtubeLayout.setVisibility(View.GONE);
		setupListView();
		// Starts the network chain. It is called again from the retry button and after a feed that
		// could not be read.
		checkNetwork();
		setFunction();
		setQuality();
		loadAds();
	}

	/**
	 * The saved value defaults to 1 (HD). It sets both the qua field, which playVideo reads, and
	 * the button label.
	 */
	private void setQuality() {
		SharedPreferences pre = getSharedPreferences(prefer, Activity.MODE_PRIVATE);
		qua = pre.getInt("QualityNo", 1);
		setButtonQuality(qua);
	}

	/**
	 * Shown on each start until the user picks the second button, which stores checkInt as 1.
	 */
	private void warnConnection() {
		SharedPreferences pre = getSharedPreferences(prefer, Activity.MODE_PRIVATE);
		int checkId = pre.getInt("checkInt", 0);
		if (checkId == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Connection Warning");
			builder.setMessage("Phần mềm xem tivi HD yêu cầu lưu lượng internet rất lớn. Vui lòng kiểm tra chất lượng mạng trước khi sử dụng");
			builder.setIcon(R.drawable.warn_icon);
			builder.setNegativeButton("Đóng",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.setPositiveButton("Không Nhắc Lại",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							check = 1;
							savingPreferences();
							dialog.cancel();
						}
					});
			builder.show();
		}
	}

	/**
	 * commit writes synchronously, so the opt-out is saved before the dialog closes.
	 */
	public void savingPreferences() {
		SharedPreferences pre = getSharedPreferences(prefer, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("checkInt", check);
		editor.commit();
	}

	/**
	 * The ad view becomes visible only in onAdLoaded, so it shows nothing until an ad has arrived.
	 */
	public void loadAds() {
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void checkNetwork() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// The four calls below start their requests one after another without waiting for each
		// other's results.
		if (networkInfo != null && networkInfo.isConnected()) {
			connect_to_fpt(fpt);
			viewStatic(amu);
			checkStatus(statusLink);
			warnConnection();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Connection Error");
			builder.setMessage("Không có kết nối mạng hoặc kết nối mạng không ổn định. Vui lòng thử lại hoặc thoát ra");
			builder.setNegativeButton("Thoát",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			// The retry button calls checkNetwork again, which shows a new dialog each time the
			// device is still offline.
			builder.setPositiveButton(getString(R.string.retry),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							checkNetwork();
						}
					});
			builder.show();
		}
	}

	private void setupListView() {
		lv = (ExpandableStickyListHeadersListView) findViewById(R.id.listView);
		// Both lists use ChannelAdapter. relatelist must already be set by loadWidget, or
		// setAdapter fails.
		categoryAdapter = new ChannelAdapter(this, arrCa, arrHeader);
		relateAdapter = new ChannelAdapter(this, rCa, relateHeader);
		relatelist.setAdapter(relateAdapter);
		lv.setAdapter(categoryAdapter);
	}

	public void loadWidget() {
		schannel = (EditText) findViewById(R.id.search_channel);
		mSearchTw = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("List Size", categoryAdapter.getCount() + "");
				// Empty input is passed to the same filter as "", and any other text is passed as
				// typed.
				if (TextUtils.isEmpty(s)) {
					((ChannelAdapter) categoryAdapter).getFilter().filter("");
				} else {
					((ChannelAdapter) categoryAdapter).getFilter()
							.filter(s);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		};
		schannel.addTextChangedListener(mSearchTw);
		btu = (Button) findViewById(R.id.button3);
		btd = (Button) findViewById(R.id.button1);
		bts = (Button) findViewById(R.id.button2);
		btc = (Button) findViewById(R.id.button4);
		btp = (Button) findViewById(R.id.button5);
		bta = (Button) findViewById(R.id.button6);
		bthd = (Button) findViewById(R.id.button7);
		mVideoView = (VideoView) findViewById(R.id.viewHeader);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		catclick = new Channel();
		youtubeLayout = (MyLayout) findViewById(R.id.youtubeLayout);
		relatelist = (ListView) findViewById(R.id.listView1);
		vstatus = (TextView) findViewById(R.id.tvStatus);
	}

	private void setFunction() {
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Takes the first stream of the channel. get(0) needs every channel in the feed to
				// have at least one stream.
				catclick = (Channel) categoryAdapter.getItem(pos);
				youtubeLayout.maximize();
				channelLink = catclick.getLink().get(0);
				// Types 3 and 4 are page links that parseLink resolves. Any other type is a direct
				// URL handed to playVideo.
				if (channelLink.getType() == 3 || channelLink.getType() == 4) {
					mData = channelLink.getLink();
					parseLink();
				} else {
					path = channelLink.getLink();
					playVideo();
				}
				// rCa is emptied before the new task adds the clicked channel's group, so the
				// related list shows only that group's channels.
				rCa.clear();
				new relateJSONParse().execute();
				youtubeLayout.setVisibility(View.VISIBLE);
			}
		});
		relatelist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// A click in the related list plays the channel but does not reload the related
				// list, which still shows the same group.
				catclick = (Channel) relateAdapter.getItem(pos);
				youtubeLayout.maximize();
				channelLink = catclick.getLink().get(0);
				if (channelLink.getType() == 3 || channelLink.getType() == 4) {
					mData = channelLink.getLink();
					parseLink();
				} else {
					path = channelLink.getLink();
					playVideo();
				}
				youtubeLayout.setVisibility(View.VISIBLE);
			}
		});
		lv.setOnHeaderClickListener(new OnHeaderClickListener() {
			public void onHeaderClick(StickyListHeadersListView l, View header,
					int itemPosition, long headerId, boolean currentlySticky) {
				// Each header click toggles its section between collapsed and expanded.
				if (lv.isHeaderCollapsed(headerId)) {
					lv.expand(headerId);
				} else {
					lv.collapse(headerId);
				}
			}
		});
		btc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				choseServer();
			}
		});
		btp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					btp.setText("Pause");
				} else {
					mVideoView.start();
					btp.setText("Play");
				}
			}
		});
		btd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				volumeDown();
			}
		});
		btu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				volumeUp();
			}
		});
		bts.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only the parity of dem matters, so the counter just alternates ToggleSound
				// between mute and sound.
				dem++;
				ToggleSound(dem);
			}
		});
		bta.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Stops the stream before hiding the player so the stream does not keep playing
				// out of view.
				mVideoView.stopPlayback();
				youtubeLayout.setVisibility(View.GONE);
			}
		});
		bthd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openQualityDialog();
			}
		});
	}

	public void openQualityDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("Chọn Chất Lượng");
		builder.setNegativeButton(getString(R.string.close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		final ListView list = new ListView(this);
		list.setItemsCanFocus(true);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
				android.R.layout.select_dialog_singlechoice);
		ArrayList<String> ser = new ArrayList<>();
		// List positions 0 and 1 match the qua values that setButtonQuality and playVideo
		// understand.
		ser.add("Chất Lượng Thấp");
		ser.add("Chất Lượng HD");
		arrayAdapter.addAll(ser);
		arrayAdapter.notifyDataSetChanged();
		list.setAdapter(arrayAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saves the choice and replays the current path right away, so playVideo swaps the
				// quality part of the URL on the spot.
				qua = position;
				setButtonQuality(qua);
				Log.i("Quality", qua + "");
				saveQualityNumber();
				playVideo();
				if (dialog.isShowing())
					dialog.dismiss(); // Dismiss dialog
			}
		});
		builder.setView(list);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Values other than 0 and 1 leave the label as it was.
	 */
	public void setButtonQuality(int c) {
		if (c == 0) {
			bthd.setText("VGA");
		} else if (c == 1) {
			bthd.setText("HD");
		}
	}

	public void saveQualityNumber() {
		SharedPreferences pre = getSharedPreferences(prefer, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("QualityNo", qua);
		editor.commit();
	}

	/**
	 * Sends the device id as X-DID. A failure retries the same request at once, with no delay or
	 * limit, and the response body is ignored.
	 */
	public void viewStatic(String link) {
		try {
			Header[] headers = {
					new BasicHeader("X-DID", Secure.getString(
							getContentResolver(), Secure.ANDROID_ID)),
					new BasicHeader("If-None-Match", null) };
			AsyncHTTPRest.get(link, headers, null, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					viewStatic(amu);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
				}

			});
		} catch (Exception e) {
		}
	}

	/**
	 * On success the status is fetched a second time by getStatus, which reads and parses the
	 * body. On failure the request is repeated at once.
	 */
	public void checkStatus(String link) {
		try {
			Header[] headers = {
					new BasicHeader("X-DID", Secure.getString(
							getContentResolver(), Secure.ANDROID_ID)),
					new BasicHeader("If-None-Match", null) };
			AsyncHTTPRest.get(link, headers, null, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.i("Connect Status", "Connect Fail");
					checkStatus(statusLink);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Log.i("Connect Status", "Connect success");
					new getStatus().execute();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches the token that playVideo appends to links containing "fptplay". A failure retries
	 * with the fptplay field, which JSONParse may already have replaced with the feed's value.
	 */
	public void connectFPT(String link) {
		try {
			Header[] headers = {
					new BasicHeader("X-DID", Secure.getString(
							getContentResolver(), Secure.ANDROID_ID)),
					new BasicHeader("If-None-Match", null) };
			AsyncHTTPRest.get(link, headers, null, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.i("Connect Status", "Connect Fail");
					connectFPT(fptplay);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Log.i("Connect Status", "Connect success");
					// The loop runs from the last header to the first, so with several X-TOKEN
					// headers the one nearest the start wins. An empty value stops the loop. With
					// no X-TOKEN header, mToken keeps its earlier value.
					for (int i = headers.length - 1; i >= 0; i--) {
						if (headers[i].getName().equals("X-TOKEN")) {
							mToken = headers[i].getValue();
							if (mToken.equals("")) {
								break;
							}
						}
					}
					// For a token value of abc this builds "?token=abc&did=" followed by the
					// device id and "&nettype=wifi".
					token = "?token=" + mToken + "&did=" + Secure.getString(getContentResolver(),
							Secure.ANDROID_ID) + "&nettype=wifi";
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Only the request matters. A success is ignored and a failure retries at once.
	 */
	public void connectFPTRegister(String link) {
		try {
			Header[] headers = {
					new BasicHeader("X-DID", Secure.getString(
							getContentResolver(), Secure.ANDROID_ID)),
					new BasicHeader("If-None-Match", null) };
			AsyncHTTPRest.get(link, headers, null, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.i("Connect Status", "Connect Fail");
					connectFPTRegister(fpt_register);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
				}

			});
		} catch (Exception e) {
		}
	}

	private void ToggleSound(int i) {
		try {
			// Even values unmute and odd values mute, so the counter dem drives the state.
			if (i % 2 == 0) {
				mVideoView.unmute();
				bts.setText("Sound");
			} else {
				mVideoView.mute();
				bts.setText("Mute");
			}

		} catch (Exception e) {
			Log.i("Exception", "Xảy ra ngoại lệ");
		}
	}

	private void playVideo() {
		if ("".equals(path)) {
			// Tell the user to provide a media file URL.
			Toast.makeText(
					MainActivity.this,
					"Please edit VideoViewDemo Activity, and set path"
							+ " variable to your media file URL/path",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			// Only paths containing "fptplay" get the token query, so the token must be loaded
			// before these streams play. A path replayed with the token already on keeps it once.
			if (path.contains("fptplay") && !path.contains(token)) {
				path = path + token;
			}
			// set quality of tivi
			if (qua == 0) {
				// String.replace swaps every occurrence. Low quality turns a path such as
				// chn_1000.m3u8 into chn_500.m3u8, and HD turns it back.
				if (path.contains("1000")) {
					path = path.replace("1000", "500");
				}
			} else if (qua == 1) {
				if (path.contains("500")) {
					path = path.replace("500", "1000");
				}
			}
			// Paths of type 3 and 4 never come here, because parseLink calls setVideoPath itself,
			// so they get neither the token nor the quality swap.
			mVideoView.setVideoPath(path);
			mVideoView.requestFocus();
			mVideoView.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer mediaPlayer) {
					vstatus.setText("Loading...");

					// On the prepared player, the buffering listener uses the same 15 percent rule
					// as onBufferingUpdate.
					mediaPlayer.setPlaybackSpeed(1.0f);
					mediaPlayer
							.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
								public void onBufferingUpdate(
										MediaPlayer player, int percent) {
									if (percent > 15) {
										if (!player.isPlaying()) {
											player.start();
											vstatus.setText(catclick.getName());
										}
									} else {
										if (player.isPlaying())
											player.pause();
										vstatus.setText("Loading...");
									}
								}
							});
					// Returning true marks every playback error as handled. No retry or message is
					// given here.
					mediaPlayer
							.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								public boolean onError(MediaPlayer mp,
										int what, int extra) {
									return true;
								}
							});
				}
			});
		}
	}

	/**
	 * Static helper that starts YouTubeActivity from any context.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, YouTubeActivity.class);
		context.startActivity(intent);
	}

	public void InitImgLoader() {
		// Cached images fade in over 300 ms and are scaled to exactly fit their views.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The disc cache may grow to 100 * 1024 * 1024 = 104,857,600 bytes. The weak memory cache
		// lets the garbage collector reclaim bitmaps.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(
				defaultOptions).memoryCache(new WeakMemoryCache())
				.discCacheSize(100 * 1024 * 1024).build();
		ImageLoader.getInstance().init(config);
	}

	public void connect_to_fpt(final String url) {
		try {
			Header[] headers = {
					new BasicHeader("X-DID", Secure.getString(
							getContentResolver(), Secure.ANDROID_ID)),
					new BasicHeader("If-None-Match", null) };
			// This request only confirms that the feed URL answers. The body is ignored, and
			// loadInfo then downloads the feed again through JSONParse.
			AsyncHTTPRest.get(url, headers, null, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] errorResponse, Throwable e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setMessage(getString(R.string.error))
							.setPositiveButton(getString(R.string.retry),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Retry uses the fpt field, which equals the url
											// argument on the startup path.
											connect_to_fpt(fpt);
										}
									})
							.setNegativeButton(getString(R.string.exit),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											finish();
										}
									});
					AlertDialog dialog = builder.create();
					dialog.show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					loadInfo();
				}

			});
		} catch (Exception e) {
		}
	}

	public void loadInfo() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Connectivity is checked again because time may have passed since checkNetwork.
		if (networkInfo != null && networkInfo.isConnected()) {
			try {
				new JSONParse().execute();
			} catch (Exception e) {
				new JSONParse().execute();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Connection Error");
			builder.setMessage("Cannot get Internet Connection");
			builder.setNegativeButton("Closed",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape stretches the video to fill a full-screen window, while portrait restores the
		// source aspect and shows the channel list.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			youtubeLayout.maximize();
			mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_STRETCH, 0);
			Log.e("On Config Change", "LANDSCAPE");
		} else {
			youtubeLayout.maximize();
			mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, 0);
			lv.setVisibility(View.VISIBLE);
		}
	}

	public void volumeUp() {
		try {
			// Example: with a maximum of 15 and a current level of 15, up becomes 16 and is
			// clamped back to 15. Flag 0 changes the volume without showing the system volume bar.
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			int up = currentVolume + 1;
			if (up > maxVolume) {
				up = maxVolume;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, up, 0);
			Toast.makeText(this, "Volume up : " + up, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			Log.i("Exception", e.toString());
		}
	}

	public void volumeDown() {
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Lowers by one step and clamps at 0, so pressing at 0 keeps 0.
			int down = currentVolume - 1;
			if (down < 0) {
				down = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, down, 0);
			Toast.makeText(this, "Volume Down : " + down, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) { // handle exception
			Log.i("Exception", e.toString());
		}
	}

	/**
	 * Raises brightness by 5 and caps it at 255, so 253 becomes 255. Writing system settings needs
	 * the WRITE_SETTINGS permission, and a missing setting throws to the caller.
	 */
	public void BrightnessUp() throws Settings.SettingNotFoundException {
		ContentResolver cResolver = getApplicationContext()
				.getContentResolver();
		int brightness = Settings.System.getInt(cResolver,
				Settings.System.SCREEN_BRIGHTNESS);
		brightness += 5;
		if (brightness > 255) {
			brightness = 255;
		}
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
				brightness);
		Toast.makeText(this, "Brightness up : " + brightness, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Lowers brightness by 5 and floors it at 0, so 3 becomes 0.
	 */
	public void BrightnessDown() throws Settings.SettingNotFoundException {
		ContentResolver cResolver = getApplicationContext()
				.getContentResolver();
		int brightness = Settings.System.getInt(cResolver,
				Settings.System.SCREEN_BRIGHTNESS);
		brightness -= 5;
		if (brightness < 0){
			brightness = 0;
		}
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
				brightness);
		Toast.makeText(this, "Brightness down : "+brightness, Toast.LENGTH_SHORT).show();
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Pauses when buffering starts and resumes when it ends. A rate change puts the channel
		// name and the rate in kb/s, carried in extra, on the status line.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			mVideoView.start();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
			}
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			vstatus.setText(catclick.getName() + " : " + extra + "kb/s"
					+ "  ");
			break;
		}
		// Returns true for every code, including codes it does not handle.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Fifteen percent buffered is the threshold. Above it, a player that is not playing is
		// started, and the channel name is shown. At 15 or below, playback pauses and
		// "Loading..." is shown.
		if (percent > 15) {
			if (!mp.isPlaying()) {

				mp.start();
				vstatus.setText(catclick.getName());
			}
		} else {
			if (mp.isPlaying())
				mp.pause();
			vstatus.setText("Loading...");
		}
	}

	/**
	 * Offers one entry per stream of the current channel, labelled "Server 1" to "Server n". The
	 * selection is kept in selectedServer and played the same way as a list click.
	 */
	public void choseServer() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("Chọn Server");
		builder.setNegativeButton(getString(R.string.close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		final ListView list = new ListView(this);
		list.setItemsCanFocus(true);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
				android.R.layout.select_dialog_singlechoice);
		ArrayList<String> ser = new ArrayList<>();
		// One entry per stream, so a position from the click is always a valid index into
		// catclick.getLink().
		for (int i = 0; i < catclick.getLink().size(); i++) {
			ser.add("Server " + (i + 1));
		}
		arrayAdapter.addAll(ser);
		arrayAdapter.setDropDownViewResource(selectedServer);
		arrayAdapter.notifyDataSetChanged();
		list.setAdapter(arrayAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedServer = position;
				channelLink = catclick.getLink().get(selectedServer);
				// Plays the chosen stream with the same type rule as a list click.
				if (channelLink.getType() == 3 || channelLink.getType() == 4) {
					mData = channelLink.getLink();
					parseLink();
				} else {
					path = channelLink.getLink();
					playVideo();
				}
				if (dialog.isShowing())
					dialog.dismiss(); // Dismiss dialog
			}
		});
		builder.setView(list);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Below API 16 only the fullscreen window flag is set. From API 16 on, the navigation and
	 * status bars are hidden through system UI flags. The visibility listener does nothing.
	 */
	public void FullScreen() {
		int currentApiVersion = Build.VERSION.SDK_INT;
		if (currentApiVersion < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
					new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
						}
					});
		}
	}

	/**
	 * Clearing all system UI flags brings back the status and navigation bars.
	 */
	public void NormalScreen() {
		getWindow().getDecorView().setSystemUiVisibility(0);
	}

	/**
	 * Downloads and parses the channel feed. Its ProgressDialog cannot be cancelled, so the screen
	 * is blocked until onPostExecute dismisses it.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("Tải Dữ Liệu ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// The task arguments are ignored. The URL always comes from the fpt field.
			JSONParser jParser = new JSONParser();

			// Getting JSON from URL
			JSONObject json = jParser.getJSONFromUrl(fpt);
			return json;
		}

		/**
		 * Expected feed shape: {fpt, fpt_register, img_url, data:[{name, data:[{name, description,
		 * icon, stream:[{data, type}]}]}]}. Any missing key ends the loop at the JSONException,
		 * keeping the channels added so far. A feed that could not be read checks the network again,
		 * on the main thread, as the dialogs there need.
		 */
		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			if (json == null) {
				checkNetwork();
				return;
			}
			try {
				// These endpoints replace the defaults and are used by the token calls at the end
				// of onPostExecute.
				fptplay = json.getString("fpt");
				fpt_register = json.getString("fpt_register");
				icon = json.getString("img_url");
				JSONArray data = json.getJSONArray("data");
				for (int j = 0; j < data.length(); j++) {
					// num is the group index saved on each channel. relateJSONParse later uses it
					// to select the same group.
					num = j;
					JSONObject group = data.getJSONObject(j);
					arrHeader.add(group.getString("name"));
					JSONArray ch = group.getJSONArray("data");
					for (int i = 0; i < ch.length(); i++) {
						Channel ca = new Channel();
						JSONObject item = ch.getJSONObject(i);
						ca.setName(item.getString("name"));
						ca.setDes(item.getString("description"));
						String ic = item.getString("icon");
						// The icon URL joins the feed's img_url and the file name with a slash, so
						// a base ending in /img and icon a.png give /img/a.png.
						ca.setIcon(icon + "/" + ic);
						ca.setPosition(num);
						JSONArray streams = item.getJSONArray("stream");
						server = new ArrayList<>();
						for (int m = 0; m < streams.length(); m++) {
							ChannelLink cl = new ChannelLink();
							JSONObject vlink = streams.getJSONObject(m);
							String clink = vlink.getString("data");
							int typ = vlink.getInt("type");
							cl.setType(typ);
							cl.setLink(clink);
							server.add(cl);
						}
						ca.setLink(server);
						arrCa.add(ca);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((BaseAdapter) categoryAdapter).notifyDataSetChanged();
			// These run after the feed has been read, also when an entry lacks a key, so the
			// token comes from the endpoints that the feed named.
			connectFPT(fptplay);
			connectFPTRegister(fpt_register);
		}

	}

	private class getStatus extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			StatusJSON jParser = new StatusJSON();

			// Getting JSON from URL
			JSONObject json = jParser.getJSONFromUrl(statusLink);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// A status that could not be read prompts for nothing.
			if (json == null)
				return;
			try {
				// A missing key stops the reads at that point, so the later fields keep their
				// earlier values, for example server_code stays 1.
				packagelink = json.getString("notify_link");
				newVersion = json.getInt("version_code");
				server_code = json.getInt("server_status");
				Log.i("Your current code", newVersion + "");
				Log.i("Your pakagename", packagelink);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both checks also run after a JSONException, using whatever values are stored.
			checkUpdate();
			checkServer();
		}

	}

	/**
	 * Returns the stream link unchanged.
	 */
	public String linkFilter(ChannelLink cl) {
		return cl.getLink();
	}

	private void upDateApp() {
		// The dialog cannot be cancelled, so the user must either update or exit.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.update))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.updateb),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								connectUpdateServer();
							}
						})
				.setNegativeButton(getString(R.string.exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void connectUpdateServer() {
		try {
			// Tries the app-store URI first. If no app handles it, the web page for the same
			// package id opens instead. The activity finishes in both cases.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(storelink + packagelink)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ packagelink)));
		}
		finish();
	}

	private void checkUpdate() {
		try {
			// If the lookup fails, version stays at 0.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i("Now Version", version + "");
		// Example: installed code 5 and feed code 6 show the prompt. Equal codes show nothing.
		if (version < newVersion) {
			upDateApp();
		}
	}

	public void checkServer() {
		// Only the value 0 means maintenance. Any other value is ignored.
		if (server_code == 0) {
			serverError();
		}
	}

	public void serverError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Xin lỗi. Hiện tại server đang bảo trì."
						+ "Mời bạn xem qua phần mềm học tiếng Anh bằng hình ảnh cực chất")
				.setTitle("Server Error")
				.setCancelable(false)
				.setPositiveButton(getString(R.string.go),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								connectOtherApp();
							}

							// Same store-then-web fallback as connectUpdateServer, but for a fixed
							// package id. The activity finishes afterwards.
							private void connectOtherApp() {
								try {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(storelink
													+ "com.dkg.vietanhflashcard")));
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ "com.dkg.vietanhflashcard")));
								}
								finish();
							}
						})
				.setNegativeButton(getString(R.string.exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Nhấn lần nữa để thoát", Toast.LENGTH_SHORT)
					.show();
			// The Handler is created on the main thread, so the reset runs on it after 2000 ms.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	/**
	 * Downloads the whole feed again and keeps only the group of the clicked channel for the
	 * related list.
	 */
	private class relateJSONParse extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();

			// Getting JSON from URL
			JSONObject json = jParser.getJSONFromUrl(fpt);
			// A null feed starts another run of this task. The current run returns null, and
			// onPostExecute then leaves the related list as it is.
			if (json == null) {
				new relateJSONParse().execute();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json == null)
				return;
			try {
				icon = json.getString("img_url");
				JSONArray data = json.getJSONArray("data");
				// getPosition holds the group index that JSONParse stored. An index outside the
				// feed's data array throws a JSONException, which leaves the list empty.
				num = catclick.getPosition();
				JSONObject group = data.getJSONObject(catclick.getPosition());
				// relateHeader is not cleared before this add, so it grows by one header for each
				// channel click.
				relateHeader.add(group.getString("name"));
				JSONArray ch = group.getJSONArray("data");
				for (int i = 0; i < ch.length(); i++) {
					Channel ca = new Channel();
					JSONObject item = ch.getJSONObject(i);
					ca.setName(item.getString("name"));
					ca.setDes(item.getString("description"));
					String ic = item.getString("icon");
					ca.setIcon(icon + "/" + ic);
					ca.setPosition(num);
					JSONArray streams = item.getJSONArray("stream");
					server = new ArrayList<>();
					for (int m = 0; m < streams.length(); m++) {
						ChannelLink cl = new ChannelLink();
						JSONObject vlink = streams.getJSONObject(m);
						String clink = vlink.getString("data");
						int typ = vlink.getInt("type");
						cl.setType(typ);
						cl.setLink(clink);
						server.add(cl);
					}
					ca.setLink(server);
					rCa.add(ca);
				}
				((BaseAdapter) relateAdapter).notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void parseLink() {
		try {
			// mData must hold a page URL and a Base64 regex separated by a pipe, which split needs
			// escaped because it takes a regex. Without the second part, array[1] throws
			// ArrayIndexOutOfBoundsException, which is not caught here.
			String[] array = mData.split("\\|");
			mData = array[0];
			final String regex = new String(Base64.decode(array[1],
					Base64.DEFAULT), "UTF-8");

			// Jsoup.connect blocks on the network, and Android forbids network calls on the main
			// thread, so the fetch runs on its own thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The page request gives up after 10 * 1000 = 10,000 ms.
						Document doc = Jsoup.connect(mData).timeout(10 * 1000)
								.get();
						Pattern p = Pattern.compile(regex);
						Matcher m = p.matcher(doc.toString());
						// Each match overwrites mData, so with three matches the third one plays.
						// With no match, mData stays the page URL and that is played.
						while (m.find()) {
							mData = m.group();
						}
						// The video view may be touched only on the UI thread, so setVideoPath is
						// posted there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mVideoView.setVideoPath(mData);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mVideoView.setVideoPath(mData);
							}
						});
					}
				}
			}).start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			mVideoView.setVideoPath(mData);
		}
		// The prepared listener is attached at once, while the path is set later from the worker
		// thread. It applies the same 15 percent buffering rule as playVideo.
		mVideoView.requestFocus();
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mediaPlayer) {
				vstatus.setText("Loading...");

				mediaPlayer.setPlaybackSpeed(1.0f);
				mediaPlayer
						.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
							public void onBufferingUpdate(MediaPlayer player,
									int percent) {
								if (percent > 15) {
									if (!player.isPlaying()) {
										player.start();
										vstatus.setText(catclick.getName());
									}
								} else {
									if (player.isPlaying())
										player.pause();
									vstatus.setText("Loading...");
								}
							}
						});
				mediaPlayer
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								return true;
							}
						});
			}
		});
	}

}
