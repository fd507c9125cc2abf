/*
 * Hosts a WebView screen that opens the page named in the intent, shows load progress, and offers
 * an error view with retry. It also exchanges stream addresses with the page through a JavaScript
 * bridge. onNewIntent2 sets url; initViews wires up the title bar, dialog and error view, then
 * initWebView loads url. PageWebViewClient keeps same-host links inside the WebView, sends links
 * to other hosts to an external activity, and swaps in the error view when a load fails;
 * webViewVisible tells onPageFinished whether the page may be shown again. The page calls
 * getHMPublishAddrList to read saved push addresses and getMlpAddr to hand back a new address,
 * which is stored and shown in ShowAddrActivity before this screen closes.
 */
package com.hm.live.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.ShowAddrActivity;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import account.TimeRange;

import app.base2.TitleBarActivity;
import app.config2.PrefKey;
import app.model3.IntentKey;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 傲点系统的推流管理
 *
 */
public class AodianBrower extends TitleBarActivity implements View.OnClickListener {

    private static final String TAG = "com.hm.live.ui.widgets.AodianBrower";
    private WebView webView;
    private String url;
    private View errorView;
    private ProgressBar progressBar;
    private ImageView cancelButton;
    /** 提示弹窗 */
    private ConfirmDialog dialog;
    /**
     * onReceivedError clears this flag, and reloadPage and back navigation set it again. While it
     * is false, onPageFinished leaves the error view showing.
     */
    private boolean webViewVisible = true;

    @Override
    public void getId() {
    }

    @Override
    public void onCreate2() {
    }

    @Override
    public void getIp() {
    }

    /**
     * Supplies the layout resource R.layout.activity_aodian_brower to the base class.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_aodian_brower;
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview);

        cancelButton = (ImageView) findViewById(R.id.titlebar_cancel_imageview);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        // 左键后退，无法后退时刷新
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {

            @Override
            public void onBtnClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Unlike reloadPage, this reload leaves webViewVisible and the error view's
                    // enabled state unchanged. After a failed load, the error view therefore stays
                    // up even if the reload succeeds.
                    webView.reload();
                }
            }
        });
        getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadPage();
            }
        });
        getTitleBar().setLeftButtonVisible(true);
        errorView = findViewById(R.id.webview_error);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this);
        ((TextView) findViewById(R.id.nothing_text)).setText(R.string.brower_load_fail);
        createPopupDialog();
        // 默认参数设置
        initWebView();
    }

    /**
     * 初始化创建提示框
     */
    private void createPopupDialog() {
        // The listener resolves a JsResult passed as obj, so a page waiting on that result resumes
        // only after the user presses a button. Any other obj just dismisses the dialog.
        dialog = getPopupDialog();
        dialog.setPositiveText(R.string.known);
        dialog.setNegativeVisibility(View.GONE);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                AodianBrower.this.dialog.dismiss();
                if (obj instanceof JsResult) {
                    ((JsResult) obj).confirm();
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object obj) {
                AodianBrower.this.dialog.dismiss();
                if (obj instanceof JsResult) {
                    ((JsResult) obj).cancel();
                }
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // This is the only place url is assigned. initWebView loads it and isSameHost compares
        // against its host, so it must be set before initViews runs.
        url = intent.getStringExtra(IntentKey.path.getKey());
    }

    private void initWebView() {
        progressBar.setProgress(0);

        // The cache is cleared and caching is turned off, so every load fetches the page from the
        // network.
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // Page scripts reach JavaScriptInterface as window.android, and only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "android");

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ChromeWebViewClient());
        webView.loadUrl(url);
    }

    /**
     * 重载当前页面
     */
    private void reloadPage() {
        // The error view stays disabled until onPageFinished re-enables it, so taps on it during a
        // reload do nothing. Resetting webViewVisible lets onPageFinished bring the page back if
        // this load succeeds.
        errorView.setEnabled(false);
        webView.reload();
        webViewVisible = true;
    }

    /**
     * 判断目标地址是否与初始页面同一主机
     */
    private boolean isSameHost(String target) {
        // Hosts are compared case-insensitively. A null url or target, or a link with no host,
        // counts as a different host, so such a link goes to an external app.
        if (url == null || target == null) { return false; }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when no history remains.
        if (webView.canGoBack()) {
            webView.goBack();
            webViewVisible = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (!checkClickInterval()) { return; }
        if (v.getId() == R.id.webview_error) {
            // 重新加载
            reloadPage();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is paused and destroyed before the activity's own teardown; any failure here
        // is only printed.
        try {
            webView.onPause();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 监听以获取错误状态
     *
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both branches return true, so the WebView never follows a link on its own. Same-host
            // URLs are loaded explicitly in this view; if no app can open an external URL, the
            // exception is printed and the link is dropped.
            if (!isSameHost(url)) {
                // 外部链接交给系统浏览器打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            HmLogger.logWarning(TAG, "ui-helpweb onReceivedSslError");
            // Cancelling stops any load that reports a certificate error.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 隐藏加载对话框和浏览内容，让用户重试
            webView.setVisibility(View.GONE);
            // With webViewVisible false, a later onPageFinished keeps the error view showing
            // instead of swapping the page back in.
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            webViewVisible = false;
            HmLogger.logWarning(TAG, "ui-helpweb onReceivedError errorCode=" + errorCode + " &description=" + description
                    + "&failingUrl" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            HmLogger.logDebug(TAG, "ui-helpweb onPageStarted=" + url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            HmLogger.logDebug(TAG, "ui-helpweb onPageFinished");
            // Re-enabling here ends the tap block that reloadPage set.
            errorView.setEnabled(true);
            // 显示之前网页浏览内容
            if (webViewVisible) {
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ChromeWebViewClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title is shown in the title bar.
            getTitleBar().setTitleTag(title);
            HmLogger.logDebug(TAG, "ui-helpweb onReceivedTitle title=" + title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar is hidden at 100 and shown again by onPageStarted for the next load.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                HmLogger.logDebug(TAG, "ui-helpweb onProgressChanged newProgress=" + newProgress);
            }
        }

        // 处理 alert弹出框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            HmLogger.logDebug(getClassTag(), "ui-helpweb onJsAlert message=" + message);
            if (message != null) {
                showPopupFull(null, message, true, getString(R.string.known), null, null);
            }
            // The alert is confirmed at once, so the page script continues without waiting for the
            // user to close the popup. A null message shows nothing.
            result.confirm();
            return true;
        }

        // 处理 confirm弹出框
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            HmLogger.logDebug(getClassTag(), "ui-helpweb onJsConfirm message=" + message);
            // The JsResult is handed to the popup and not resolved here, so the page's confirm()
            // call waits until it is confirmed or cancelled.
            showPopupFull(null, message, false, getString(R.string.cancel), getString(R.string.confirm), result);
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            HmLogger.logDebug(getClassTag(), "ui-helpweb onJsPrompt message=" + message);
            // Prompts fall through to the WebView's default handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * 在网页中注入的本地方法
     *
     */
    private class JavaScriptInterface {

        private Activity mActivity;

        public JavaScriptInterface(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * 返回历史推流地址列表给网页
         *
         * @return
         */
        @JavascriptInterface
        public String getHMPublishAddrList() {
            // 获取推流地址列表
            return buildPushStreamArray();
        }

        /**
         * 获取返回的mlp地址
         *
         * @param mlp
         */
        @JavascriptInterface
        public void getMlpAddr(String mlp) {
            HmLogger.logDebug(getClassTag(), "getMLPAddr=" + mlp);
            try {
                JSONObject json = new JSONObject(mlp);
                boolean hasMlp = false;
                String addr = null;
                // The mlp field is preferred. If it is missing or blank, rtmp_addr is used instead
                // and hasMlp becomes false, which selects the toast text; for example,
                // {"mlp":"","rtmp_addr":"x"} ends with addr x and the rtmp toast.
                if (json.has("mlp")) {
                    hasMlp = true;
                    addr = json.getString("mlp");
                }
                if (AppUtils.isBlank(addr) && json.has("rtmp_addr")) {
                    // mlp为空则尝试用rtmp地址
                    addr = json.getString("rtmp_addr");
                    hasMlp = false;
                }
                // Throwing here sends the no-address case to the same catch as malformed JSON,
                // which shows the empty-address toast and keeps the screen open.
                if (AppUtils.isBlank(addr)) { throw new JSONException("mlp is empty"); }
                // 获取到mlp地址或rtmp地址
                if (hasMlp) {
                    showErrorToastRes(R.string.get_aodian_addr_toast_mlp);
                } else {
                    showErrorToastRes(R.string.get_aodian_addr_toast_rtmp);
                }
                // The address replaces the saved third-party push address, and the stored username
                // and password are removed. With no service nothing is saved, but the address is
                // still shown.
                if (service != null && !AppUtils.isBlank(addr)) {
                    service.addThirdStream(addr);
                    PrefsStore.saveStringFor(PrefKey.thrPushAddr, addr);
                    PrefsStore.removeValue(PrefKey.thrUsername);
                    PrefsStore.removeValue(PrefKey.thrPwd);
                }
                // 新ui界面展示
                Intent intent = new Intent(mActivity, ShowAddrActivity.class);
                intent.putExtra(IntentKey.data.getKey(), addr);
                startActivity(intent);
                // Reports success to the caller, then closes this screen after starting
                // ShowAddrActivity.
                setResult(RESULT_OK);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorToastRes(R.string.get_aodian_addr_toast_null);
            }
        }

    }

    /**
     * 获取历史推流地址列表
     * 
     * @return
     */
    private String buildPushStreamArray() {
        JSONArray array = new JSONArray();
        if (service != null) {
            List<TimeRange> rangeList = new ArrayList<TimeRange>();
            // The entries are copied into rangeList, so this method never changes the service's
            // own list.
            List<TimeRange> recentList = service.getPushStreams();
            if (recentList != null) {
                rangeList.addAll(recentList);
            }
            if (rangeList.size() == 0) {
                // When there are no saved streams, queryPushStreams(1, 20) is started, but
                // rangeList is not refilled, so this call returns "[]".
                service.queryPushStreams(1, 20);
            }
            for (TimeRange timeRange : rangeList) {
                // Entries without a remark are skipped. The remark becomes addr, the subtitle
                // becomes name, and the timestamp becomes createTime.
                if(timeRange != null && timeRange.getRemark() != null){
                    JSONObject json;
                    try {
                        json = new JSONObject();
                        json.put("addr", timeRange.getRemark());
                        String name = timeRange.getSubtitle();
                        if (name == null) {
                            name = "";
                        }
                        // The name is URL-encoded as UTF-8, so a space is sent as '+', and a null
                        // subtitle becomes an empty string.
                        json.put("name", URLEncoder.encode(name, "UTF-8"));
                        json.put("createTime", timeRange.getTimestamp());
                        array.put(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returns "[]" when service is null or no entry qualifies.
        String ret = array.toString();
        HmLogger.logDebug(getClassTag(), "getPushStreamArray:" + ret);
        return ret;
    }

}
