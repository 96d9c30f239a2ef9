/*
 * Shows one web page in a WebView inside an activity and decides where each link goes. The
 * navigation client sends tel, mail, map, store, video and SMS links to other apps through intents
 * and lets ordinary links load in place. It records the page URL in currentUrl and the last routed
 * link in lastUrl, and replaces a failed page with a blank one and a retry dialog. The chrome
 * client answers geolocation prompts through the runtime permission flow, parking the WebView
 * callback in fields that onRequestPermissionsResult completes later. onCreate configures the
 * WebView and picks the page to load, and the refresh menu item animates while a page is loading.
 */
package com.ixlerel.dev969750.app1320830;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev969750.app1320830.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website_1621084661_b79ac0f85e extends AndromoActivity {

	final class WebChromeClientImpl extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled){
				if (ContextCompat.checkSelfPermission(Website_1621084661_b79ac0f85e.this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Website_1621084661_b79ac0f85e.this,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// The last argument false means WebView does not remember this decision, so
					// the next request for the same origin asks again.
					callback.invoke(origin, true, false);
				} else {
					// Stored before any dialog or request so that onRequestPermissionsResult or
					// the dialog listeners can answer the prompt.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website_1621084661_b79ac0f85e.this,
							Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website_1621084661_b79ac0f85e.this,
							Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String msg = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website_1621084661_b79ac0f85e.this, locationPermissions,
												PERMISSIONS_REQUEST_GEOLOCATION);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// Declining in the rationale dialog denies the origin
										// without asking the system.
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the dialog with back or an outside tap also denies,
								// so the page is never left waiting.
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(Website_1621084661_b79ac0f85e.this)
								.setMessage(msg)
								.setPositiveButton(android.R.string.ok, dialogClickListener)
								.setNegativeButton(android.R.string.cancel, dialogClickListener);
						builder.setOnCancelListener(cancelListener);
						builder.create().show();
					} else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(Website_1621084661_b79ac0f85e.this, locationPermissions,
								PERMISSIONS_REQUEST_GEOLOCATION);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
											long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater){
			// Grants double the estimated size, e.g. a database estimated at 5 MB gets a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		}
	}

	final class WebNavigationClient extends WebViewClient {
		/**
		 * Last link handed to routeUrl; starts empty and is used to replay a blocked click when
		 * the WebView is then sent to about:blank.
		 */
		String lastUrl = "";

		private void handleLoadError(final WebView view, String failingUrl){

			// Only a failure of the main page counts; errors for other resources such as images do
			// not match currentUrl and are ignored.
			if (currentUrl != null && currentUrl.equals(failingUrl)){

				// Replaces the browser's error page; onPageStarted leaves currentUrl unchanged for
				// about:blank, so Retry and Refresh still reload the failed page.
				view.loadUrl("about:blank");

				// isResumed is false between onPause and onResume, so no dialog appears over
				// another screen.
				if (!isResumed || isFinishing()) return; // don't show the dialog, if the page loaded in the background

				AlertDialog.Builder builder = new AlertDialog.Builder(Website_1621084661_b79ac0f85e.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (currentUrl != null){
							view.loadUrl(currentUrl);
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Writes cookies to storage after each page.
			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				// Clears history at the blank page so that Back cannot return to the page that
				// failed.
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Keeps currentUrl pointing at the real page while the blank page is shown.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			pageLoading = true;
			startLoadingAnimation();
		}

		/**
		 * Opens an SMS link through IntentHelper; any exception, including no matching app, ends
		 * in a toast and a false result.
		 */
		private boolean launchIntentForUri(Uri outgoingUri, String scheme){
			lastUrl = outgoingUri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(outgoingUri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * Starts a plain intent for the URI; a toastId of 0 suppresses the failure toast.
		 */
		private boolean startIntentOrToast(String intentAction, Uri forUri, int toastId){
			lastUrl = forUri.toString();
			try {
				Intent intent = new Intent(intentAction, forUri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (toastId != 0){
					Toast.makeText(getApplicationContext(), toastId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Returns true when the link is handled outside the WebView or suppressed, and false to
		 * let the WebView load it. App URIs are checked first, then a fixed set of schemes, then
		 * the external-handler mode, then the blank-page replay. Except for tel, each scheme link
		 * goes to UriRewriter.rewrite before its intent starts.
		 */
		private boolean routeUrl(WebView view, Uri urlUri){
			String scheme = urlUri.getScheme();
			String outgoingUrlStr = urlUri.toString();

			if (UriHelper.isAppUri(urlUri)) {
				if (!IntentHelper.openUri(Website_1621084661_b79ac0f85e.this, urlUri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(urlUri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = urlUri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_DIAL, UriRewriter.rewrite(UriHelper.normalize(urlUri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))){
				launchIntentForUri(UriRewriter.rewrite(urlUri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_VIEW, UriRewriter.rewrite(urlUri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_VIEW, UriRewriter.rewrite(urlUri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_VIEW, UriRewriter.rewrite(urlUri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_VIEW, UriRewriter.rewrite(urlUri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (useExternalHandler) {
				// Open the link outside the WebView
				String outgoingResolvedUrlStr = null;
				Uri outgoingResolvedUrl = null;
				try {
					if (UriHelper.isInternalUri(urlUri)) {
						// Let the WebView load it
						lastUrl = outgoingUrlStr;
						return false;
					}
					outgoingResolvedUrl = UriRewriter.resolve(urlUri);
					outgoingResolvedUrlStr = outgoingResolvedUrl.toString();
					try {
						IntentHelper.openUrl(view.getContext(), outgoingResolvedUrlStr);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = outgoingResolvedUrlStr;
					return true;
				} catch (Exception e) {
					if (UriHelper.isInternalUri(urlUri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatForDisplay(UriHelper.toDisplayString(urlUri))), Toast.LENGTH_SHORT).show();
					} else if (outgoingResolvedUrl != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(outgoingResolvedUrl)), Toast.LENGTH_SHORT).show();
						lastUrl = outgoingResolvedUrlStr;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(urlUri)), Toast.LENGTH_SHORT).show();
					}
				}
				lastUrl = outgoingUrlStr;
				return true;
			}

			// Returning false lets the WebView load this asset path itself.
			if ("file:///android_asset/webkit/".equals(outgoingUrlStr)){
				return false;
			} else if ("about:blank".equalsIgnoreCase(outgoingUrlStr)){
				// A blank page reached by navigation is treated as fallout from the previously
				// routed link. When lastUrl is still empty its scheme is null, so the branch below
				// calls loadUrl with it.
				Uri lastUri = Uri.parse(lastUrl);
				boolean handledScheme = false;
				if (lastUri != null){
					scheme = lastUri.getScheme();
					//=============
					// Check if the cause for this redirect was a click that has been blocked previously;
					// Add the scheme here, if you need special handling of it
					//=============
					handledScheme =
							// Custom scheme
							"andromo".equals(scheme) ||

							// Telephone number
							"tel".equals(scheme) ||

							// E-Mail
							"mailto".equals(scheme) ||

							// GEO coordinates for maps e.g. geo:0,0
							"geo".equals(scheme) ||

							// Link to Google Play
							"market".equals(scheme) ||

							// Link to YouTube
							"vnd.youtube".equals(scheme) ||

							// SMS
							"sms".equals(scheme) || "smsto".equals(scheme);
				}
				// Route the redirect only, if its an URI with a valid scheme
				if (handledScheme) {
					// Replays the blocked link through the same scheme routing instead of loading
					// it in the page.
					routeUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}

			lastUrl = outgoingUrlStr;
			return false;
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// After the render process dies this WebView can no longer be used, so it is destroyed
			// and nulled; other methods here check for null before using it.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			// Returning true tells the system the crash was handled, so the app process is not
			// killed.
			return true; // The app continues executing.
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// This variant fires for subresources as well; handleLoadError filters them by
			// comparing with currentUrl.
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return routeUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is blocked and only recorded.
			if (url == null || url.equals("")){
				lastUrl = url;
				return true;
			}
			return routeUrl(view, Uri.parse(url));
		}

	}

	/**
	 * Both location permissions are requested together; the grant check needs each of them.
	 */
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	WebView webView;
	/**
	 * -1 means not yet resolved; onCreate fills it from the theme.
	 */
	int styleId = -1;
	private static final int PERMISSIONS_REQUEST_GEOLOCATION = 1;
	private String currentUrl;
	private boolean isResumed;
	private boolean useExternalHandler = false;
	private boolean pageLoading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website_1621084661_b79ac0f85e_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity(){
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}

	/**
	 * Shared by all instances of this activity, since it is static.
	 */
	private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	MenuItem refreshItem;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// The menu may be built after a load has already started, so the animation is started here
		// too.
		if (pageLoading) {
			startLoadingAnimation();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null){
				// currentUrl never holds about:blank, so Refresh after an error reloads the real
				// page; reload() is used only before any page has started.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Calls a public no-argument WebView method by name through reflection; if the method is
	 * missing or throws, the call is skipped without error.
	 */
	private void invokeWebViewMethod(String methodName){
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {} catch (IllegalAccessException e) {} catch (InvocationTargetException e) {}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		// Read by handleLoadError to suppress the error dialog while in the background.
		isResumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onSaveInstanceState(Bundle outState) {
		if (webView != null) {
			// Saves WebView history so onCreate can restore it when no navigation page is passed.
			webView.saveState(outState);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (styleId == -1) {
			styleId = ThemeResolver.getThemeId(this);
		}

		setToolbarTitle(R.string.Website_1621084661_b79ac0f85e_activity_title);

		String url = "";
		Intent starter = getIntent();
		String relativeNavPage = "";
		if (starter != null){
			Bundle extras = starter.getExtras();
			if (extras != null){
				relativeNavPage = extras.getString("com.ixlerel.dev969750.app1320830.NAVIGATION_PAGE");
			}
		}

		// Created before the WebView clients use CookieSyncManager in onPageFinished and in
		// onPause and onResume.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);

		// Both clients are set before any load below, so the first page already goes through
		// routeUrl and the error handling.
		webView.setWebChromeClient(new WebChromeClientImpl());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new WebNavigationClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		String databasePath = "/data/data/" + getPackageName()
				+ "/databases/";
		webView.getSettings().setDatabasePath(databasePath);

		webView.getSettings().setDomStorageEnabled(true);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieManager.setAcceptFileSchemeCookies(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets HTTPS pages load some HTTP content on Android 5.0 and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);

		// Those enable zooming by pinching and double tap
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// WebView support for downloading files
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
		    {
		        // Offers the file to an app that views its MIME type, and falls back to opening
		        // the URL itself when none is installed.
		        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		        viewIntent.setDataAndType(Uri.parse(url), mimetype);
		        try {
		        	startActivity(viewIntent);
		        } catch (ActivityNotFoundException exception){
		        	IntentHelper.openUrl(webView.getContext(), url);
		        }
		    }
		});

		// if the user started up the detail webview, the page to load is stored in relativeNavPage
		// otherwise, we attempt to restore the last state, or load the webview_content
		if (relativeNavPage != null && !relativeNavPage.equals("")) {
			// The relative page is appended directly to the asset folder path, so it is expected
			// to start with a slash.
			url = "file:///android_asset/Website_1621084661_b79ac0f85e" + relativeNavPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			// if this webview isn't used as detail activity, the url will be the value in webview_content
			url = getString(R.string.Website_1621084661_b79ac0f85e_webview_content);
			webView.loadUrl(url);
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// Loads an ad into the content slot; onDelayedAdLoad repeats this for a later load.
		AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSIONS_REQUEST_GEOLOCATION: {
				if (pendingGeoCallback != null && pendingGeoOrigin != null) {
					boolean permGranted = true;
					// If request is cancelled, the result arrays are empty.
					if (grantResults.length > 0) {
						for(int res : grantResults) {
							if (res != PackageManager.PERMISSION_GRANTED) {
								permGranted = false;
								break;
							}
						}
					} else {
						permGranted = false;
					}
					pendingGeoCallback.invoke(pendingGeoOrigin, permGranted, false);
					// Cleared so a later result with the same request code cannot answer the
					// prompt again.
					pendingGeoCallback = null;
					pendingGeoOrigin = null;
					// The break sits inside the check, so a result with no pending prompt falls
					// through to the superclass handler.
					break;
				}
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private int pendingRequest = -1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//Back
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

        return super.onKeyDown(keyCode, event);
	}

	/**
	 * Expands the refresh item's action view while a page loads; onPageFinished collapses it.
	 */
	protected final void startLoadingAnimation() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}
}
