/*
 * Shows a web page whose address and optional title come from the launching intent, in a WebView
 * with back, forward and refresh buttons in a second title bar. setupWebView installs a
 * WebViewClient that switches between the WebView and an error view, and a WebChromeClient that
 * drives the progress bar, the title and file picking. The webVisible flag is shared by both:
 * navigation sets it true, main-frame errors set it false, and onPageFinished reveals the page
 * only while it is still true. Subclasses can override getUrl, getPageTitle, shouldLoadUrl,
 * onLoadSuccess and onLoadError.
 */
package com.hm.settings.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;
import app.media.Logger2;
import app.settings.DeviceInfo2;

import com.hm.settings.widgets.titlebar.TitleBar;

import ui.TitleBarActivity;
import ui.theme.TitlebarTheme;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class NormalBrower extends TitleBarActivity implements View.OnClickListener {
	private static final String TAG = NormalBrower.class.getName();

	private TitleBar titleBar2;
	private WebView webView;

	private View errorView;
	/**
	 * True while the current load should end with the page shown; a main-frame error clears it so
	 * the later onPageFinished leaves the error view up.
	 */
	private boolean webVisible = true;
	private ProgressBar progressBar;

	/**
	 * Pending callback from onShowFileChooser; onActivityResult sets it to null after delivering a
	 * result, so each stored callback is answered at most once.
	 */
	private ValueCallback<Uri[]> filePathCallback;

	private void goBack() {
		// Disabling the error view blocks retry taps until onPageFinished enables it again, so a
		// reload cannot start while this navigation is still loading.
		errorView.setEnabled(false);
		webView.goBack();
		webVisible = true;
	}

	private void goForward() {
		errorView.setEnabled(false);
		webView.goForward();
		webVisible = true;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void setupWebView() {
		// A null intent title leaves the title empty here; onReceivedTitle then fills in the
		// page's own title.
		String title = getPageTitle();
		getTitleBar().setTitleTag(title);
		progressBar.setProgress(0);
		// The cache is cleared and bypassed, so every load and reload fetches the page from the
		// network.
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUserAgentString(DeviceInfo2.getInstance().getUserAgent());
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");


		webView.getSettings().setSupportZoom(true); // 设置WebView支持缩放
		webView.getSettings().setBuiltInZoomControls(true); // 显示WebView上的缩放工具
		webView.getSettings().setDisplayZoomControls(false); // 隐藏WebView的默认缩放控制呢

		webView.setWebViewClient(new BrowserWebViewClient());
		webView.setWebChromeClient(new BrowserChromeClient());

		webView.loadUrl(getUrl());

	}

	private class BrowserWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logger2.debug(TAG, "ui-helpweb onPageFinished");
			errorView.setEnabled(true);
			if (webVisible) {
				errorView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				onLoadSuccess();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
			Logger2.debug(TAG, "ui-helpweb onPageStarted=" + url);
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			Logger2.error(TAG, "ui-helpweb onReceivedHttpError");
			Logger2.error(TAG, "statuscode=" + errorResponse.getStatusCode() + " &WebResourceError phrase=" + errorResponse.getReasonPhrase() + "&failingUrl:" + request.getUrl()+",isForMainFrame()"+request.isForMainFrame());

			// HTTP errors of sub-resources such as icons, styles and images keep the page shown
			if (!request.isForMainFrame()
					&& (
					request.getUrl().getPath().toLowerCase().endsWith("/favicon.ico")||
							request.getUrl().getPath().toLowerCase().endsWith(".css")||
							request.getUrl().getPath().toLowerCase().endsWith(".jpg")||
							request.getUrl().getPath().toLowerCase().endsWith(".png")||
							request.getUrl().getPath().toLowerCase().endsWith(".jpeg")
			)) {
				super.onReceivedHttpError(view, request, errorResponse);
				return;
			}

			// Any other HTTP error replaces the page with the error view. For example, a 404 for a
			// script does this, but a 404 for logo.PNG is ignored because the path is lower-cased
			// before matching.
			webView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
			webVisible = false;

			super.onReceivedHttpError(view, request, errorResponse);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling aborts the load on any certificate error; the error view is not switched
			// on here.
			handler.cancel();
			Logger2.error(TAG, "ui-helpweb onReceivedSslError");
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Sub-frame failures go to the default handling and leave the page and webVisible
			// unchanged.
			if (!request.isForMainFrame()) {
				super.onReceivedError(view, request, error);
				return;
			}
			webView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
			webVisible = false;
			Logger2.error(TAG, "ui-helpweb onReceivedError WebResourceError");
			onLoadError();

			Logger2.error(TAG, "code=" + error.getErrorCode() + " &WebResourceError description=" + error.getDescription() + "&failingUrl" + request.getUrl());
			super.onReceivedError(view, request, error);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			Logger2.debug(TAG, "ui-helpweb onReceivedHttpAuthRequest host=" + host + ",realm=" + realm);
			// Credentials are never supplied: this cancel, and the client-certificate cancel
			// below, make such pages fail to load.
			handler.cancel();
		}

		@Override
		public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
			Logger2.debug(TAG, "ui-helpweb onReceivedLoginRequest account=" + account + ",realm=" + realm + ",args=" + args);
			super.onReceivedLoginRequest(view, realm, account, args);
		}

		@Override
		public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
			Logger2.debug(TAG, "ui-helpweb onReceivedClientCertRequest");
			Logger2.debug(TAG, "request=" + request.getHost() + ":" + request.getPort());
			request.cancel();
		}

		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

			// Main-frame requests always go to the network; only sub-resource favicons are
			// replaced.
			if (request.isForMainFrame()){
				return null;
			}
			String path = request.getUrl().getPath();

			if (path.endsWith("/favicon.ico")) {
				Logger2.debug(getLogTag(), "shouldInterceptRequest:" + request.getUrl());
				try {
					// The favicon is served from the bundled empty_favicon.ico asset as image/png.
					// If the asset cannot be opened, the exception is printed and returning null
					// lets the request go to the network.
					InputStream stream = new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico"));
					return new WebResourceResponse("image/png", null, stream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger2.debug(getLogTag(), "shouldOverrideUrlLoading:" + url);
			// A subclass may take the address itself (shouldLoadUrl false): nothing loads then.
			if (!shouldLoadUrl(url)) {
				return true;
			}
			// Loading the URL in this same WebView keeps links inside the activity; returning true
			// tells WebView that the host has handled the navigation.
			view.loadUrl(url);
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

			// This older-API variant matches /favicon.ico anywhere in the lower-cased URL, query
			// included, while the request-based variant checks only the end of the path.
			if (url.toLowerCase().contains("/favicon.ico")) {
				Logger2.debug(getLogTag(), "shouldInterceptRequest:" + url);
				try {
					InputStream stream = new BufferedInputStream(webView.getContext().getAssets().open("empty_favicon.ico"));
					return new WebResourceResponse("image/png", null, stream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// From Android M the request-based overload receives errors, and its super call passes
			// main-frame errors on to this method; returning here keeps one failure from being
			// handled twice.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return;
			}
			webView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
			webVisible = false;
			Logger2.error(TAG, "ui-helpweb onReceivedError errorCode=" + errorCode + " &description=" + description + "&failingUrl" + failingUrl);
			onLoadError();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private void openFileChooser() {
		// Request code 1 ties this picker to onActivityResult.
		Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
		fileIntent.setType("*/*");
		fileIntent.addCategory(Intent.CATEGORY_OPENABLE);//过滤只有文件返回
		startActivityForResult(fileIntent, 1);

	}

	private class BrowserChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
			// The bar hides only at 100; onPageStarted shows it again for the next load.
			if (newProgress >= 100) {
				progressBar.setVisibility(View.GONE);
				Logger2.debug(TAG, "ui-helpweb onProgressChanged newProgress=" + newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// An intent title takes priority; the page title is shown only when none was given.
			if (getPageTitle() == null) {
				getTitleBar().setTitleTag(title);
			}
			Logger2.debug(TAG, "ui-helpweb onReceivedTitle title=" + title);
		}

		@Override
		public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			Logger2.debug(TAG, "ui-helpweb onShowFileChooser");
			// Returning true means the activity now owns the callback and must answer it, which
			// onActivityResult does with the chosen Uri or an empty one.
			NormalBrower.this.filePathCallback = filePathCallback;
			NormalBrower.this.openFileChooser();
			return true;
		}

	}

	@Override
	public void onResume4() {
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.sys_settings_activity_normal_brower;
	}

	@Override
	public void onPause2() {
	}

	@Override
	public void onDestroy2() {
	}

	private String intentPath;
	String intentTitle;

	@Override
	public void parseIntent(Intent intent) {
		// Both extras are null when absent.
		intentPath = intent.getStringExtra("intent_path");
		intentTitle = intent.getStringExtra("intent_title");
	}

	@Override
	protected void initContent() {
		this.titleBar2 = findViewById(ViewIds.titlebar2);
		this.webView = findViewById(ViewIds.webview);
		this.progressBar = findViewById(ViewIds.webview_progress);

		titleBar2.addImageButton(TitlebarTheme.getInstance().getLeftIcon(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (webView.canGoBack()) {
					goBack();
				}
			}
		});

		titleBar2.addImageButton(TitlebarTheme.getInstance().getNextIcon(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (webView.canGoForward()) {
					goForward();
				}
			}
		});

		titleBar2.addImageButton(TitlebarTheme.getInstance().getRefreshIcon(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reloadPage();
			}
		});
		// The navigation buttons live on titleBar2, while the activity's own title bar keeps the
		// back button and the title text.
		titleBar2.setLeftBtnShow(false);
		titleBar2.setTitleTag(null);
		getTitleBar().showLeftBtn(true);
		this.errorView = findViewById(ViewIds.webview_error);
		this.errorView.setVisibility(View.GONE);

		errorView.setOnClickListener(this);

		TextView tips = (TextView) findViewById(ViewIds.nothing_text);
		tips.setText(SettingsStrings.sys_settings_brower_load_fail);

		// setupWebView comes last because it uses progressBar, and the clients it installs use
		// errorView; both are looked up above.
		setupWebView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Another request code, a cancelled pick or a missing intent answers a pending chooser
		// with one empty Uri. For example, if the user backs out of the picker, the page receives
		// a one-element array.
		if (requestCode != 1 || resultCode != RESULT_OK || intent == null) {
			if (null != filePathCallback) {
				Uri[] results = {Uri.parse("")};
				filePathCallback.onReceiveValue(results);
				filePathCallback = null;
			}
		} else {
			try {
				// On success the chosen Uri goes in a one-element array; the finally block sends
				// an empty Uri if an exception stopped delivery before the callback was cleared.
				Uri[] results = {intent.getData()};
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(results);
					filePathCallback = null;
				}
			} catch (Exception e) {
			} finally {
				if (filePathCallback != null) {
					Uri[] results = {Uri.parse("")};
					filePathCallback.onReceiveValue(results);
					filePathCallback = null;
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		// The back key walks the web history first and leaves the activity only when there is no
		// history left.
		if (webView.canGoBack()) {
			webView.goBack();
			webVisible = true;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// debounceClick filters repeated taps; only a tap on the error view retries the load.
		if (!debounceClick()) {
			return;
		}
		if (v.getId() == ViewIds.webview_error) {
			reloadPage();
		}

	}

	private void reloadPage() {
		errorView.setEnabled(false);
		webView.reload();
		webVisible = true;
	}

	public String getPageTitle() {
		return intentTitle;
	}

	public String getUrl() {
		return intentPath;
	}

	/**
	 * Whether the page at url loads in this browser. A subclass returns false to handle the
	 * address itself (for example an OAuth redirect that carries the result).
	 */
	public boolean shouldLoadUrl(String url) {
		return true;
	}

	/** The page finished loading and is shown (a subclass may start what waits for it). */
	public void onLoadSuccess() {
	}

	/** The page failed to load; the error view is shown. */
	public void onLoadError() {
	}
}
