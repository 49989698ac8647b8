/*
 * Shows a full-screen web page of offers inside an activity, and offers a static check of whether
 * any offers exist. Both paths first fill shared static fields through initData (application id
 * from manifest meta-data, a device identifier, screen size, country), then getUrl formats them
 * into one impression URL. onCreate loads that URL in a WebView whose client toggles a spinner,
 * sends marked links to an external app and shows a retry dialog on load errors. offersAvailable
 * instead sends the same URL as a GET and decides by status code; it clears trackId, which the
 * activity otherwise sets from its launch intent.
 */
package com.valdedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class Publisher extends Activity {

	/**
	 * String.format fills the eight %s slots in the order getUrl passes them;
	 * Build.VERSION.SDK_INT goes through %s as its decimal text.
	 */
	public static final String SERVER_URL = "https://panel.gwallet.com/network-node/impression?appId=%s&userId=%s&panelId=10&countryCode=%s&sdk=%s&deviceName=%s&osName=%s&osVersion=%s&screenDensity=%s";
	private static final String TAG = "[CPI] Publisher";
	public static final String SDK_VERSION = "1.2";
	private static final String OS_NAME = "Android";
	private static final String TRY_AGAIN_STRING = "Service unavailable. Try again?";
	/**
	 * A link containing this marker anywhere is handed to another app through ACTION_VIEW instead
	 * of loading in the WebView.
	 */
	private static final String EXTERNAL_BROWSER_WORD = "#openextwin";
	/**
	 * Milliseconds, used by offersAvailable for both the connect and the read timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 10000;
	private static final int WAIT_TIMEOUT = 10000;
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int RETRY_DIALOG = 1;
	/**
	 * Substring that identifies offer-detail pages, so Back can return from one.
	 */
	private static final String OFFER_URL = "network-node/offer-details";
	/**
	 * These statics are shared by every activity instance and the static check; initData and
	 * onCreate overwrite them, and a value still null when getUrl runs is written into the URL as
	 * the text null.
	 */
	private static String applicationId;
	private static String deviceId;
	private static String countryCode;
	/**
	 * Stays empty until display metrics are read; afterwards width x height, for example
	 * 1080x1920.
	 */
	private static String density = "";
	/**
	 * Trimmed, lower-cased trackId extra, or null; getUrl appends it only when non-null.
	 */
	private static String trackId;
	private WebView webView;
	private ProgressBar progress;
	private Handler handler = new Handler();
	/**
	 * Set when navigation reaches an offer-details URL and consumed by onKeyDown.
	 */
	private boolean isOfferLink;
	
	/**
	 * Called from the worker thread started by offersAvailableAsync, not from the main thread.
	 */
	public interface PublisherListener {
		
		public void isOffersAvailable(boolean answer);
	}
	
	private class CPIWebViewClient extends WebViewClient {
		
		/**
		 * Returning true for every URL stops the WebView loading it itself; the else branch
		 * reloads it in this same view. The offer flag is set before branching, so an offer link
		 * opened externally sets it too.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			if(url != null && url.contains(OFFER_URL)) isOfferLink = true;
			
			if(url != null && url.contains(EXTERNAL_BROWSER_WORD)) {
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			}
			else view.loadUrl(url);
			
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			hideProgress();
			
			if(webView != null) {
				// Blanking the page hides the WebView's error page behind the retry dialog; the
				// null check skips this after onDestroy.
				webView.loadUrl("about:blank");
				showDialog(RETRY_DIALOG);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgress();
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgress();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initData(getApplicationContext());
		
		Bundle extras = getIntent().getExtras();
		
		// An extra of " ABC12 " becomes abc12; a missing or all-space extra sets null, so a value
		// left from an earlier launch is never reused.
		if(extras != null && extras.getString("trackId") != null) {
			
			String trId = extras.getString("trackId").trim().toLowerCase();
			if(!trId.equals("")) trackId = trId; else trackId = null;
		}
		else trackId = null;
		
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout root = new RelativeLayout(this);
		
		RelativeLayout.LayoutParams rootWebViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		WebView webView = new WebView(this);
		webView.setWebViewClient(new CPIWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		this.webView = webView;
		
		root.addView(webView,rootWebViewParams);
		
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		ProgressBar progress = new ProgressBar(this);
		this.progress = progress;
		
		root.addView(progress,progressParams);
		
		setContentView(root);
		
		// Offline, nothing is loaded and the user is asked to retry.
		if(checkInternetConnection()) webView.loadUrl(getUrl());
		else showDialog(RETRY_DIALOG);
	}
	
	private void showProgress() {
		if(progress != null) progress.setVisibility(View.VISIBLE);
	}
	
	private void hideProgress() {
		if(progress != null) progress.setVisibility(View.GONE);
	}
	
	/**
	 * A lookup exception, or meta-data whose APPLICATION_ID is missing or empty, returns early, so
	 * device id, screen size and country keep their previous values. Without any meta-data it
	 * carries on and applicationId is left unchanged.
	 */
	private static void initData(Context context) {
		
		PackageManager pckgManager = context.getPackageManager();
		
		try {
			ApplicationInfo appInfo = pckgManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		
			if(appInfo != null && appInfo.metaData != null) {
				
				String metaDataApplicationId = appInfo.metaData.getString("APPLICATION_ID");
				
				if(metaDataApplicationId != null && !metaDataApplicationId.equals(""))
					applicationId = metaDataApplicationId.trim();
				else return;
			}
		} catch (Exception e) {
			
			Log.e(TAG, "Init data error: " + e.getMessage());
			return;
		}
		
		// The device id is resolved once per process and reused on later calls.
		if(deviceId == null)
		{
			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			
			if(manager != null) deviceId = manager.getDeviceId();
			
			if(deviceId != null) {
				// Empty, 0 and an all-zero telephony id count as no id, so ANDROID_ID is tried
				// next.
				if((deviceId.length() == 0) ||
				   (deviceId.equals("0")) ||
				   (deviceId.equals("000000000000000"))
				)
					deviceId = null;
			}
			
			if(deviceId == null) {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			
			if(deviceId == null) {
			
				Log.e(TAG, "Init data error: deviceId is NULL");
				return;
			}
		}
		
		WindowManager wndManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		if(wndManager != null) {
			DisplayMetrics dm = new DisplayMetrics();
			wndManager.getDefaultDisplay().getMetrics(dm);
			if(dm != null) density = dm.widthPixels + "x" + dm.heightPixels;
		}
		
		// Locale.getCountry gives an empty string when the default locale has no country.
		countryCode = Locale.getDefault().getCountry();
	}
	
	private static String getUrl() {
		
		String url = String.format(SERVER_URL,
						  applicationId,
						  deviceId,
						  countryCode,
						  SDK_VERSION,
						  Build.DEVICE,
						  OS_NAME,
						  Build.VERSION.SDK_INT,
						  density
				    	  );
		
		// With trackId abc12 this appends &trackId=abc12.
		url += (trackId == null) ? "" : "&trackId=" + trackId;
		return url;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is intercepted only when the last navigation reached offer details and the current
		// page is still one; the flag is cleared, so the next Back goes to the default handling,
		// which closes the activity even if the WebView still has history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			
			String currentUrl = webView.getUrl();
			
			if(isOfferLink && currentUrl != null && currentUrl.contains(OFFER_URL)) {
				
				isOfferLink = false;
				webView.goBack();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling these makes late callbacks, such as a load error or a dialog click, skip their
		// work through the null checks.
		webView = null;
		progress = null;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    
	    // Any other id yields null.
	    if(id == RETRY_DIALOG) {
	   
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(TRY_AGAIN_STRING)
	    	       .setCancelable(false)
	    	       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	    	           public void onClick(final DialogInterface dialog, int id) {
	    	        	   if(webView != null) {
	    	        		   dialog.cancel();
	    	        		   // If still offline, showDialog is posted to the handler so it runs
	    	        		   // after this click finishes cancelling the dialog, and the same
	    	        		   // dialog reappears.
	    	        		   if(checkInternetConnection()) webView.loadUrl(getUrl());
	    	        		   else {
	    	        			   handler.post( new Runnable() {
	    	        				   public void run() {
	    	        					   showDialog(RETRY_DIALOG);
	    	        			   }});
	    	        		   }
	    	        	   }
	    	           }
	    	       })
	    	       .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	                dialog.cancel();
	    	           			// No closes the activity.
	    	           			Publisher.this.finish();
	    	           }
	    	       });
	    	
	    	dialog = builder.create();
	    }

	    return dialog;
	}
	
	private boolean checkInternetConnection() {
	    
	    ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when there is no active network, which the return
	    // treats as offline.
	    NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
	    
	    return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
	}
	
	/**
	 * Blocks on network I/O for up to three attempts, each allowed the connect and read timeouts,
	 * so callers off the main thread should use it or go through offersAvailableAsync. Clearing
	 * trackId keeps a previous activity's value out of the request.
	 */
	public static boolean offersAvailable(Context context) {
		
		trackId = null;
		initData(context);
		
		// up to three attempts: 200 means offers exist, 206 means none, anything else retries
		for (int i = 0; i < 3; i++) {
			
			HttpURLConnection urlConnection = null;
			
			try {
			
				URL url = new URL(getUrl());
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
				urlConnection.setReadTimeout(CONNECTION_TIMEOUT);
				urlConnection.setRequestMethod("GET");
				int responseCode = urlConnection.getResponseCode();
				if(responseCode == HttpURLConnection.HTTP_OK) return true;
				if(responseCode == HttpURLConnection.HTTP_PARTIAL) return false;
				
			} catch (Exception e) {
				
				Log.e(TAG, "Exception: " + e.getMessage());
			}
			finally {
				// finally runs before the early returns too, so each attempt's connection is
				// closed.
				if(urlConnection != null) urlConnection.disconnect();
			}
		}
		
		return false;
	}
	
	public static void offersAvailableAsync(final Context context, final PublisherListener listener) {
		
		// With a null listener no thread starts and no request is sent.
		if(listener != null) {
		
			new Thread() {
				public void run() {

					boolean isOffersAvailable = offersAvailable(context);
					// Runs on the worker thread; a listener touching views must post back to the
					// main thread.
					listener.isOffersAvailable(isOffersAvailable);
				}
			}.start();
		}
	}
}
