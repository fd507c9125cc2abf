/*
 * Shows a web page in a WebView under a title bar, with no login check and no JavaScript bridge.
 * Subclasses supply the title and URL. The WebView client hides the page and shows a tap-to-retry
 * error view on connection errors and on most HTTP errors. It cancels SSL errors, HTTP
 * authentication and client-certificate requests. The left title button steps back in history or
 * reloads, and isChecked lets the host navigate back in the page history.
 */
package com.hm.live.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hm.live.R;
import com.hm.live.R;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.base2.BaseTitleBarFragment;
import app.model3.IntentKey;
import app.adapter.BooleanProvider;
import app.util3.HmLogger;

/**
 * 功能：网页内置浏览界面
 * 
 */
public class NormalBrowserFragment extends BaseTitleBarFragment implements View.OnClickListener, BooleanProvider {
    /**
     * 页面标题
     */
    String title;
    /**
     * 要打开的网址
     */
    private String url;
    /**
     * 加载进度条
     */
    private ProgressBar progressBar;

    /**
     * Null until initViews binds it, so goBackIfPossible checks for null.
     */
    private WebView webView;
    /**
     * 成功加载
     */
    private boolean loadOk = true;

    /**
     * Retry target. It is disabled while a reload runs and re-enabled in onPageFinished.
     */
    private View errorView;

    /**
     * Sets the fixed title, configures the WebView and starts loading getPageUrl(). It must run
     * after progressBar and errorView are bound, because the clients use them.
     */
    private void setupWebView() {
        getTitleBar().setTitleTag(getTitleText());
        progressBar.setProgress(0);
        // Cached data is cleared and caching is turned off, so each load fetches the page again.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // 設置默認編碼格式UTF-8，避免中文出現亂碼
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Disable Zoom
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new BasicWebViewClient());
        webView.setWebChromeClient(new BasicChromeClient());
        webView.loadUrl(getPageUrl());
    }

    /**
     * Reloads the current history entry. loadOk is reset so that a successful finish hides the
     * error view.
     */
    private void reloadPage() {
        errorView.setEnabled(false);// 加载时不准重新刷新
        webView.reload();
        loadOk = true;
    }

    // Overridden by subclasses
    public String getTitleText() {
        // throw null raises a NullPointerException, so subclasses must override this. setupWebView
        // and onReceivedTitle both call it.
        throw null;
    }

    // Overridden by subclasses
    public String getPageUrl() {
        // Must be overridden as well. setupWebView loads this URL once.
        throw null;
    }

    private class BasicWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            HmLogger.logDebug(getClassName(), "ui-helpweb onPageFinished");
            errorView.setEnabled(true);
            // After a failed load, loadOk stays false, so this finish leaves the error view
            // showing.
            if (loadOk) {
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar becomes visible at each navigation start, and onProgressChanged
            // hides it at 100.
            progressBar.setVisibility(View.VISIBLE);
            HmLogger.logDebug(getClassName(), "ui-helpweb onPageStarted=" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 无法连接服务器，即没连接<
            webView.setVisibility(View.GONE);
            // Swaps the page for the error view. Clearing loadOk keeps the onPageFinished that
            // follows from hiding it again.
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            loadOk = false;
            HmLogger.logWarning(getClassName(), "ui-helpweb onReceivedError errorCode=" + errorCode + " &description=" + description + "&failingUrl"
                    + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load.
            handler.cancel();
            HmLogger.logWarning(getClassName(), "ui-helpweb onReceivedSslError");
        };

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Link clicks load in this same WebView instead of leaving the app.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
            // Only logged. The default handling then runs.
            HmLogger.logDebug(getClassName(), "ui-helpweb onReceivedLoginRequest account=" + account + ",realm=" + realm + ",args=" + args);
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            HmLogger.logDebug(getClassName(), "ui-helpweb onReceivedHttpAuthRequest host=" + host + ",realm=" + realm);

            // HTTP authentication challenges are always refused.
            handler.cancel();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            HmLogger.logDebug(getClassName(), "ui-helpweb onReceivedClientCertRequest");
            HmLogger.logDebug(getClassName(), "request=" + request.getHost() + ":" + request.getPort());

            // Client-certificate requests are always refused.
            request.cancel();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            HmLogger.logWarning(getClassName(), "ui-helpweb onReceivedHttpError");
            HmLogger.logWarning(getClassName(), "statuscode=" + errorResponse.getStatusCode() + " &WebResourceError phrase="
                    + errorResponse.getReasonPhrase() + "&failingUrl" + request.getUrl());
            // Failed sub-resources such as favicon or stylesheets do not count as a page error
            if (!request.isForMainFrame()
                    && (request.getUrl().getPath().endsWith("/favicon.ico")
                    || request.getUrl().getPath().endsWith(".css"))) {
                super.onReceivedHttpError(view, request, errorResponse);
                return;
            }
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            loadOk = false;
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    private class BasicChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The progress bar hides only when progress reaches 100.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                HmLogger.logDebug(getClassName(), "ui-helpweb onProgressChanged newProgress=" + newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title replaces the title tag only when the subclass gives no fixed
            // title.
            if (getTitleText() == null) {
                getTitleBar().setTitleTag(title);
            }
            HmLogger.logDebug(getClassName(), "ui-helpweb onReceivedTitle title=" + title);
        }
    }

    /**
     * Returns true only when a history step was taken. loadOk is reset so the earlier page can
     * clear the error view when it finishes.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            loadOk = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public int getMenuId() {
        return R.layout.activity_normal_brower;
    }

    @Override
    public void registerListeners() {
    }

    public void initContent() {
    }

    @Override
    public void onSaveState(Bundle outState) {
        // Copies the path and title values out of the given bundle into url and title, but only
        // for keys that are present.
        if (outState.containsKey(IntentKey.path.getKey())) {
            url = outState.getString(IntentKey.path.getKey());
        }
        if (outState.containsKey(IntentKey.title.getKey())) {
            title = outState.getString(IntentKey.title.getKey());
        }
    }

    @Override
    public boolean isChecked() {
        // Lets the host step back in WebView history. It reports false when there is nothing to go
        // back to.
        return goBackIfPossible();
    }

    @Override
    public void onClick(View v) {
        // The base class's fast-click guard drops rapid repeat taps.
        if (!isNotFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.webview_error) {
            // 重新加载
            reloadPage();
        }

    }

    @Override
    protected boolean isBackButtonShown() {
        // Asks the base class to show the back button.
        return true;
    }

    @Override
    protected void initViews(View v) {
        // The left title button steps back in history when possible and otherwise reloads the
        // current page.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                if (!goBackIfPossible()) {
                    reloadPage();
                }
            }
        });
        webView = (WebView) v.findViewById(R.id.webview);
        progressBar = (ProgressBar) v.findViewById(R.id.webview_progress);

        getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });

        getTitleBar().setLeftButtonVisible(true);

        // errorView must be bound before setupWebView starts loading, because the client callbacks
        // change its state.
        errorView = v.findViewById(R.id.webview_error);
        // 默认不显示
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this);

        TextView emptyText = (TextView) v.findViewById(R.id.nothing_text);
        // The failure text is set once here, because this fragment never reuses the error view for
        // anything else.
        emptyText.setText(R.string.brower_load_fail);
        // 初始化浏览器
        setupWebView();
    }

}
