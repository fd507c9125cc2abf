/*
 * Hosts a web page in a WebView and connects it to the live-streaming side of the app. The page
 * URL is the cover URL of the StreamStatus read in onNewIntent2, and initWebView loads whatever
 * url holds, so url must be set first. Page scripts call the bridge registered as "android" to
 * read capabilities, apply publish config, add or list push addresses and launch the player.
 * Push-address results arrive through listener callbacks and are posted to the handler, which
 * shows the toasts. File inputs on the page go through an image picker and a 16:9 crop before the
 * chosen Uri is handed back to the page's callback.
 */
package com.hm.live.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;
import app.model3.LiveLauncher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DeviceInfo2;
import app.util2.FileUtils2;
import app.util2.LiveUtils;
import app.util2.UrlUtils;

import app.listener.ErrorListener2;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.ShareResultListener;

import account.StreamStatus;
import account.TimeRange;

import app.util3.AppUtils;
import app.util3.HmLogger;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class LeBrowerActivity extends TitleBarActivity implements
		OnClickListener, ShareResultListener, ErrorListener2 {
	// Request code for the file chooser started by openFileChooser; its result leads into cropping
	// in onActivityResult.
	private static final int REQUEST_SELECT_PICTURE = 2;

	private WebView webView;
	private String url;

	// currentUrl is set in onPageStarted and pageTitle in onReceivedTitle; onPageFinished consumes
	// both and then clears them.
	private String currentUrl;
	private String pageTitle;
	// Set false by onReceivedError and back to true by reloadPage; onPageFinished uses it to
	// decide whether the page or the error view is shown.
	private boolean pageLoaded = true;
	// Remembers the title shown for each URL so that a back navigation can restore it in
	// onPageFinished.
	Map<String, String> titleByUrl = new HashMap<String, String>();
	// Set by goBackWeb and reset at the end of each onPageFinished.
	boolean goingBack = false;
	private ProgressBar progressBar;
	private View errorView;
	private ImageView cancelButton;
	// Also used by onError, which closes the page when this stream's name matches, and passed to
	// the player in HMLiveStartup.
	StreamStatus liveInfo;

	// Created without a Looper argument, so it runs on the thread that builds the activity;
	// onTimeRange and onTimeRangeResult reach the UI by posting here.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            switch (msg.what) {
				// push address added
				case 254 : {
					dismissLoading();
					showErrorToastRes(R.string.toast_success_add);
                    break;
                }
				// push address request failed
				case 253 : {
					dismissLoading();
					showErrorToast((String) msg.obj);
                    break;
                }
            }
        }
    };

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);

		cancelButton = (ImageView) findViewById(R.id.titlebar_cancel_imageview);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeBrowerActivity.this.finish();
			}
		});
		cancelButton.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);

		getTitleBar().setLeftButtonImageAndShow(
				R.drawable.titlebar_ic_back, true);
		// With history the title back button goes back one page; with none it reloads rather than
		// closing, so only the cancel image or system back leaves the activity.
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
			@Override
			public void onBtnClick(View view) {
				if (webView != null) {
					if (webView.canGoBack())
						goBackWeb();
					else
						reloadPage();
				}
			}
		});
		getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, new OnClickListener() {
			@Override
			public void onClick(View view) {
				reloadPage();
			}
		});

		// Hidden until onReceivedError shows it; a tap on it reloads through onClick.
		errorView = findViewById(R.id.webview_error);
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(this);
		TextView text1 = ((TextView) findViewById(R.id.nothing_text));
		text1.setText(R.string.brower_load_fail); 

		createPopupDialog();

		initWebView();
	}

	// Undoes the registration done in getId.
	@Override
	public void onCreate2() {

		FunctionEventDispatcher.getInstance().removeListener(this);
		EventDispatcher2.getInstance().removeListener(this);
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_aodian_brower;
	}

	// Registers this activity as a listener on both dispatchers; onCreate2 removes it again.
	@Override
	public void getId() {
		FunctionEventDispatcher.getInstance().addListener(this);
		EventDispatcher2.getInstance().addListener(this);
	}

	@Override
	public void getIp() {
	}

	// Expects the StreamStatus extra; without it liveInfo is null and getCoverUrl throws.
	@Override
	public void onNewIntent2(Intent intent) {
		liveInfo = (StreamStatus) intent
				.getSerializableExtra(IntentKey.serializable.getKey());
		url = liveInfo.getCoverUrl();
	}

	// Pending page callbacks for file inputs; each is answered once and then cleared so a later
	// result cannot reach an old request.
	public ValueCallback<Uri> uploadCallback;
	public ValueCallback<Uri[]> uploadCallbackLollipop;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		HmLogger.logDebug(getClassTag(), "onActivityResult requestCode : " + requestCode);

		final int REQUEST_CODE = 1;

		if (requestCode == REQUEST_CODE) {
			if (uploadCallback == null) {
				return;
			}
			// A cancelled pick or missing data delivers null, so the page receives no file.
			Uri selectedImageUri = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
			uploadCallback.onReceiveValue(selectedImageUri);
			uploadCallback = null;
		} else if (requestCode == REQUEST_SELECT_PICTURE) {
			if (uploadCallbackLollipop == null) {
				return;
			}
			// A picked image goes on to cropping and the callback stays pending; with no image it
			// is answered empty through cancelUploadMessage.
			final Uri selectedUri = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
			if (selectedUri != null) {
				onImageSelected(selectedUri);
			} else {
				cancelUploadMessage();
			}
		} else if (requestCode == 69) {
			// result of the crop screen
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					// Kept in cropUri as well as delivered, so cancelUploadMessage can still hand
					// it over if the flow is interrupted.
					cropUri = UCrop.b(intent);
					HmLogger.logDebug(getClassTag(), "Uri toString : " + cropUri);
					onCropResult(cropUri);
				} else {
					cancelUploadMessage();
					showErrorToastRes(R.string.toast_cannot_retrieve_cropped_image);
				}
			} else if (resultCode == 96) {
				cancelUploadMessage();
				showErrorToastRes(R.string.crop_error);
			} else {
				cancelUploadMessage();
			}
		} else {
			cancelUploadMessage();
		}
	}

	@Override
	public void onBackPressed() {
		// History is consumed first; only when there is none does back close the activity.
		if (webView != null) {
			if (webView.canGoBack())
				goBackWeb();
			else
				super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Returns early when checkClickInterval rejects the tap.
		if (!checkClickInterval())
			return;
		if (v.getId() == R.id.webview_error) {
			reloadPage();
		}
	}

	@Override
	protected void onDestroy() {
		// Exceptions here are swallowed so super.onDestroy still runs.
		try {
			webView.onPause();
			webView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private ConfirmDialog dialog;

	// Single-button dialog; when its tag is a JsResult, confirming or cancelling resolves it, so a
	// script waiting in confirm() gets true or false.
	private void createPopupDialog() {
		dialog = getPopupDialog();
		dialog.setPositiveText(R.string.known);
		dialog.setNegativeVisibility(View.GONE);
		dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object tag) {
				LeBrowerActivity.this.dialog.dismiss();
				if (tag instanceof JsResult) {

					((JsResult) tag).confirm();
				}
			}

			@Override
			public void onCancel(Dialog dialog, Object tag) {
				LeBrowerActivity.this.dialog.dismiss();
				if (tag instanceof JsResult) {
					((JsResult) tag).cancel();
				}
			}
		});
	}

	// Cache is cleared and disabled so every load fetches fresh content. The bridge is exposed as
	// window.android, e.g. window.android.HMGetCapacity(). loadUrl comes last so the first page
	// already reports to both clients.
	private void initWebView() {
		progressBar.setProgress(0);

		WebSettings settings = webView.getSettings();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptInterface(this), "android");

		settings.setUseWideViewPort(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webView.setWebViewClient((new PageWebViewClient()));
		webView.setWebChromeClient(new PageChromeClient());
		webView.loadUrl(url);

	}
    // The flag tells onPageFinished to restore the cached title instead of storing a new one.
    private void goBackWeb() {
        goingBack = true;
        webView.goBack();
    }

	// The callback is stored before launching; it is answered later in onActivityResult,
	// onCropResult or cancelUploadMessage. The chooser wraps a GET_CONTENT request limited to
	// openable images.
	private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {

        uploadCallbackLollipop = filePathCallback;
		Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
		getContentIntent.setType("image/*");

		Intent pickIntent = new Intent(Intent.ACTION_CHOOSER);
		pickIntent.putExtra(Intent.EXTRA_INTENT, getContentIntent);
		pickIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(pickIntent, REQUEST_SELECT_PICTURE);
    }

	// errorView is disabled until onPageFinished enables it again, so repeated taps do not stack
	// reloads; any pending file callback is flushed.
	private void reloadPage() {
		errorView.setEnabled(false);
		webView.reload();
		pageLoaded = true;
		cancelUploadMessage();
	}

	private Uri cropUri = null;

	// Steps: check that the destination file can be created, build the request to it, apply size
	// then options, and start; the result returns in the crop branch of onActivityResult.
	private void startCrop(Uri uri) {
		if (createCropFile() == null) {
			showErrorToastRes(R.string.crop_error);
			return;
		}
		UCrop uCrop = UCrop.of(uri, Uri.fromFile(createCropFile()));
		uCrop = configureCrop(applyCropSize(uCrop, uri));
		uCrop.start(LeBrowerActivity.this);
	}

	// Returns null when creation throws IOException, which startCrop treats as a crop error.
	protected File createCropFile() {
		try {
			return FileUtils2.createFileInRoot(getApplicationContext(), "Cover", "h5_cover.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
    // The callback must still be pending here; a null uri is delivered as an empty array rather
    // than null.
    protected void onCropResult(Uri uri) {
        if (uri != null) {
            uploadCallbackLollipop.onReceiveValue(new Uri[]{uri});
        } else {
            uploadCallbackLollipop.onReceiveValue(new Uri[]{});
        }
        uploadCallbackLollipop = null;
    }
	    private void onImageSelected(Uri uri) {
        if (uri != null) {
            startCrop(uri);
        } else {
            showErrorToastRes(R.string.toast_cannot_retrieve_selected_image);
        }
    }


	// Output is encoded as JPEG; the builder is returned with these options attached.
	private UCrop configureCrop(@NonNull UCrop uCrop) {
		UCrop.Options options = new UCrop.Options();

		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

		options.c(100);

		options.e(true);

		options.d(false);

		return uCrop.withOptions(options);
	}

    // Aspect is fixed at 16:9, and since both limits are positive the cap always applies: a
    // 4000x3000 photo cropped to 16:9 comes out at most 1280x720.
    protected UCrop applyCropSize(UCrop uCrop, Uri uri) {
        UCrop uCrop1 = uCrop.withAspectRatio(16.0f, 9.0f);
        try {
            int x = Integer.valueOf(1280);
            int y = Integer.valueOf(720);
            if (x > 0 && y > 0) {
                uCrop1 = uCrop1.withMaxResultSize(x, y);
            }
        } catch (NumberFormatException ignored) {
        }
        return uCrop1;
    }

    // Delivers the crop made on this page if there is one, otherwise an empty array; cropUri is
    // reset in onPageStarted, so crops from earlier pages are not reused.
    private void cancelUploadMessage() {
		if (uploadCallbackLollipop != null) {
			HmLogger.logDebug(getClassTag(), "cancelUploadMessageForAndroid5");
			if (cropUri != null) {
				uploadCallbackLollipop.onReceiveValue(new Uri[] { cropUri });
			} else {
				uploadCallbackLollipop.onReceiveValue(new Uri[] {});
			}
			uploadCallbackLollipop = null;
		}
	}


	// Posts the success message, which dismisses loading and shows the success toast.
	@Override
	public void onTimeRange(TimeRange timeRange) {
		sendEmptyMessage(handler, 254);
	}

	// Acts only when liveInfo's name equals the argument; otherwise the call is ignored.
	@Override
	public void onError(String liveUrl) {
		if (liveInfo != null) {
			if (liveInfo.getName() != null && liveInfo.getName().equals(liveUrl)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showErrorToastTimed(getString(R.string.live_platform_change), Toast.LENGTH_LONG);
						finish();
					}
				});
			}
		}
	}

	// The message text travels as msg.obj and is shown as the error toast.
	@Override
	public void onTimeRangeResult(TimeRange timeRange, String message) {
		sendMessageWithObj(handler, 253, message);
	}

	private class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			HmLogger.logDebug(getClassTag(), "ui-helpweb onPageFinished");
				// Re-enables the error view that reloadPage disabled.
				errorView.setEnabled(true);
			// On a good load the title is cached under currentUrl, or read back from the cache
			// when going back; after an error the error view stays and only the received title is
			// shown.
			if (pageLoaded) {
				if (goingBack)
					getTitleBar().setTitleTag(titleByUrl.get(currentUrl));
				else {
					titleByUrl.put(currentUrl, pageTitle);
					getTitleBar().setTitleTag(pageTitle);
				}
				errorView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			} else {
				getTitleBar().setTitleTag(pageTitle);
			}
			// Per-load state is reset so the next load starts clean.
			goingBack = false;
			currentUrl = null;
			pageTitle = null;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Records the URL that keys the title cache, and drops any crop result from the
			// previous page.
			currentUrl = url;
			progressBar.setVisibility(View.VISIBLE);
			HmLogger.logDebug(getClassTag(), "ui-helpweb onPageStarted=" + url);
			cropUri = null;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			webView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
			// Keeps onPageFinished from hiding the error view for this load.
			pageLoaded = false;
			HmLogger.logWarning(getClassTag(),
					"ui-helpweb onReceivedError errorCode=" + errorCode
							+ " &description=" + description + "&failingUrl"
							+ failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			HmLogger.logWarning(getClassTag(),
					"ui-helpweb onReceivedSslError");
			// invalid certificates are rejected
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			HmLogger.logDebug(getClassTag(), "ui-helpweb shouldOverrideKeyEvent="+event);
			return super.shouldOverrideKeyEvent(view, event);
		}

		/**
		 * Alipay links are matched anywhere in the URL, WeChat Pay only as a prefix; if the app
		 * cannot be opened the link is dropped and the page stays. All other URLs load in this
		 * WebView, and true is always returned so the WebView never handles a URL by itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			HmLogger.logDebug(getClassTag(), "ui-helpweb shouldOverrideUrlLoading : " + url);

			if (url.contains("alipays://platformapi")) {
				try {
					boolean canOpen = DeviceInfo2.canOpenAlipay(getApplicationContext());
					HmLogger.logDebug(getClassTag(), "ui-helpweb is install alipays : " + canOpen);
					if (canOpen) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("weixin://wap/pay")) {
				try {
					boolean canOpen = DeviceInfo2.canOpenWeChatPay(getApplicationContext());
					HmLogger.logDebug(getClassTag(), "ui-helpweb is install WeiXin : " + canOpen);
					if (canOpen) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	private class PageChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			HmLogger.logDebug(getClassTag(), "ui-helpweb onJsAlert message="
					+ message);
			if (message != null)
				showPopupFull(null, message, true, getString(R.string.known) , null, null);
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			HmLogger.logDebug(getClassTag(), "ui-helpweb onJsConfirm message="
					+ message);
			// The result is passed along, and the dialog listener resolves a JsResult tag, so the
			// script stays blocked until the user answers.
			showPopupFull(null, message, false, getString(R.string.cancel), getString(R.string.confirm), result);
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			HmLogger.logDebug(getClassTag(),
					"ui-helpweb onJsPrompt message=" + message);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
			// The bar hides at 100 and shows again at the next onPageStarted.
			if (newProgress >= 100){
				progressBar.setVisibility(View.GONE);
				HmLogger.logDebug(getClassTag(),
						"ui-helpweb onProgressChanged newProgress="
								+ newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Stored for onPageFinished, which caches it under the current URL.
			pageTitle = title;
			HmLogger.logDebug(getClassTag(), "ui-helpweb onReceivedTitle title="
					+ title);
		}

		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> uploadMessage,
				WebChromeClient.FileChooserParams fileChooserParams) {
			// Returning true means this activity now owns the callback and must answer it.
			LeBrowerActivity.this.openFileChooser(uploadMessage);
			return true;
		}
	}

	// Methods marked JavascriptInterface are called by WebView off the main thread, so those that
	// touch the UI post to runOnUiThread, while the getters return their values directly.
	private class JavaScriptInterface {
		private Activity mActivity;
		public JavaScriptInterface(Activity activity){
			this.mActivity = activity;
		}
		

		@JavascriptInterface
		public String HMGetCapacity(){
			return LiveLauncher.getCapabilitiesJson();
		}

		@JavascriptInterface
		public void HMSetPublishInfo(final String json){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HmLogger.logDebug(getClassTag(), "HMSetPublishInfo=" + json);
					if(json == null){
						return;
					}
					try {
						JSONObject obj = new JSONObject(json);
						LiveLauncher.applyConfig(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void HMAddPushList(final String json){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HmLogger.logDebug(getClassTag(), "HMAddPushList=" + json);
					try {
						JSONObject obj = new JSONObject(json);
						String mlp;
						LiveLauncher.PlayKey rtmp_addr = LiveLauncher.PlayKey.rtmp_addr;
						if(obj.has(rtmp_addr.getKey())) {
                            mlp = obj.getString(rtmp_addr.getKey());
                        } else {
                            mlp = null;
                        }
						if (AppUtils.isBlank(mlp)) {
							throw new JSONException("mlp is empty");
						}
					    String name = "";
                        LiveLauncher.PlayKey act_name = LiveLauncher.PlayKey.act_name;
						if (obj.has(act_name.getKey())) {
                            name = obj.getString(act_name.getKey());
                            try {
                                name = URLDecoder.decode(name, "UTF-8");
                            } catch (Exception e) {
                            }
                        }
						if(!AppUtils.isBlank(mlp) && !UrlUtils.isNumeric(mlp)){
							showErrorToastRes(R.string.le_pushstream_add_addr_error);
							return;
						}
						if(mlp.length() > 2048){
							showErrorToastRes(R.string.le_pushstream_add_addr_length);
							return;
						}
						// With no service nothing is sent and no feedback is shown.
						if (service != null) {
							TimeRange timeRange = new TimeRange();
							timeRange.setSubtitle(name);
							timeRange.setRemark(mlp);
							service.addPushAddr(timeRange);
							showLoading();
						}
					} catch (Exception e) {
						e.printStackTrace();
						showErrorToastRes(R.string.param_error);
					}
				}
			});
		}
		@JavascriptInterface
		public String HMPublishAddrList(){
			return getPushStreamArray();
		}
		@JavascriptInterface
		public void HMLiveStartup(final String json){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (LiveUtils.isFloatingOrPlaying()) {
						showErrorToastRes(R.string.toast_screen_running);
						return;
					}
					HmLogger.logDebug(getClassTag(), "HMLiveStartup=" + json);

					try {
						JSONObject obj = new JSONObject(json);
						LiveLauncher.launchPlayer(mActivity, obj, liveInfo);
						showErrorToastRes(R.string.get_le_addr_toast_rtmp);
						LeBrowerActivity.this.finish();
					} catch (JSONException e) {
						e.printStackTrace();
						showErrorToastRes(R.string.get_le_addr_toast_null);
					}
				}
			});
		}
		
	}

	// Works on a copy of the service's cached list. When it is empty, page 1 with 20 entries is
	// requested and "[]" is returned now, so the entries appear only on a later call. Entries
	// without a remark are skipped, and an exception skips only that entry.
	private String getPushStreamArray(){
		JSONArray array = new JSONArray();
		if (service != null) {
			List<TimeRange> netAddrs = new ArrayList<TimeRange>();
			List<TimeRange> addrs = service.getPushAddrList();
			if (addrs != null) {
				netAddrs.addAll(addrs);
			}
			if (netAddrs.size() == 0) {
				service.requestPushAddrList(1, 20);
			}

			addrs = netAddrs;
			for (TimeRange addr : addrs) {
				if (addr == null || addr.getRemark() == null) {
					continue;
				}

				try {
					JSONObject obj = new JSONObject();
                    obj.put(LiveLauncher.StreamInfoKey.addr.getKey(), addr.getRemark());
                    String name = addr.getSubtitle();
                    if (name == null) {
                        name = "";
                    }
                    // Encoded to match the decoding in HMAddPushList, so a subtitle of "my room"
                    // is sent as "my+room".
                    name = URLEncoder.encode(name, "UTF-8");
					obj.put(LiveLauncher.StreamInfoKey.name.getKey(), name);
					obj.put(LiveLauncher.StreamInfoKey.create_time.getKey(), addr.getTimestamp());
					array.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		String ret = array.toString();
		HmLogger.logDebug(getClassTag(), "getPushStreamArray:" + ret);
		return ret;
	}

}
