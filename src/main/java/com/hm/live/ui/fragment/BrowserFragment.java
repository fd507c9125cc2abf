/*
 * Shows a configured web page in a WebView inside a title-bar fragment, but only after the user is
 * logged in; when logged out it shows a login prompt instead. Subclasses supply the title and URL
 * through getTitleText and getPageUrl. The WebView client and chrome client switch between the
 * page, the progress bar and a tap-to-retry error view. They also fill in and cache page titles. A
 * JavaScript bridge named "android" lets the page add a push address or start a directed live
 * session, but only while the loaded page is on the same host as the configured URL. Reloads can
 * also come from ListenerRegistry through messageHandler.
 */
package com.hm.live.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.base2.BaseTitleBarFragment;
import app.listener.ListenerRegistry;
import app.listener.HandlerListener;
import app.listener.Refreshable;
import app.adapter.BooleanProvider;
import app.model3.IntentKey;
import app.stream.StreamTarget;
import app.util2.LiveUtils;
import app.util2.UrlUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.StringUtils;
import account.TimeRange;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：网页内置浏览界面
 * 
 */
public class BrowserFragment extends BaseTitleBarFragment implements View.OnClickListener, Refreshable, HandlerListener, BooleanProvider {
    /**
     * 页面标题
     */
    String title;
    /**
     * 加载进度条
     */
    private ProgressBar progressBar;

    /**
     * Hidden in initViews and given a click listener that does nothing.
     */
    private ImageView cancelImage;

    private WebView webView;
    /**
     * 成功加载
     */
    private boolean loadOk = true;

    /**
     * Doubles as the retry button. It is disabled while a load runs and re-enabled in
     * onPageFinished.
     */
    private View errorView;
    /**
     * 网页加载错误时的提示文字
     */
    TextView emptyText;

    /**
     * Titles cached per page URL at the end of a forward load and read back after goBack().
     */
    Map<String, String> titleCache = new HashMap<String, String>();

    /**
     * Setting goingBack makes the next onPageFinished restore the cached title for the earlier
     * page instead of caching a new one. Resetting loadOk lets that finish hide any error view.
     */
    private void goBack() {
        goingBack = true;
        loadOk = true;
        webView.goBack();
    }

    /**
     * Set only by goBack() and cleared at the end of every onPageFinished, so it covers exactly
     * one load.
     */
    boolean goingBack = false;

    /**
     * Configures the WebView and then starts the first load. It must run after progressBar,
     * errorView and emptyText are bound, because loadPage uses them.
     */
    private void initWebView() {
        progressBar.setProgress(0);
        // Clears the cache and turns caching off, so every load and reload fetches the page again.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge as window.android. Each bridge method checks the current
        // host before acting.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "android");
        // 設置默認編碼格式UTF-8，避免中文出現亂碼
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Disable Zoom
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        loadPage();
        // Runs after loadPage. When title is null this sets an empty tag, and onPageFinished later
        // fills in the page's own title.
        getTitleBar().setTitleTag(title);
    }

    /**
     * 加载页面
     */
    private void loadPage() {

        // Nothing is loaded while logged out. The error view shows the login text instead of the
        // page.
        if (!PrefsStore.isLoggedIn()) {
            showLoginRequired();
        } else {
            // Restores the load-failure text, which showLoginRequired may have replaced on an
            // earlier call.
            showLoadError();
            errorView.setEnabled(false);// 加载时不准重新刷新
            String pageUrl = getPageUrl();
            // The host of the configured URL becomes the only host the JS bridge accepts. A null
            // URL leaves pageHost null, and then every bridge call is ignored.
            pageHost = pageUrl != null ? Uri.parse(pageUrl).getHost() : null;
            webView.loadUrl(pageUrl);
            // Set after loadUrl is issued. onReceivedError clears it if that load fails.
            loadOk = true;
        }
    }

    /**
     * Reloads the current history entry, not the configured URL, so pageHost stays as it was.
     */
    private void reloadPage() {

        if (!PrefsStore.isLoggedIn()) {
            showLoginRequired();
        } else {
            errorView.setEnabled(false);// 加载时不准重新刷新
            webView.reload();
            loadOk = true;
        }
    }

    // Overridden by subclasses
    protected String getTitleText() {
        // throw null raises a NullPointerException, so every subclass must override this.
        // initViews calls it before the first load.
        throw null;
    }

    // Overridden by subclasses
    protected String getPageUrl() {
        // Must be overridden in the same way. loadPage calls it on every full load.
        throw null;
    }

    /**
     * Title reported by onReceivedTitle for the running load. It is reset to null at every
     * onPageFinished.
     */
    private String pageTitle;

    private volatile String pageHost;
    private volatile String currentHost;

    /**
     * Compares host names ignoring case and fails when either one is unknown. For example, a
     * configured host "m.example.com" matches a page at "M.EXAMPLE.COM", but a redirect to any
     * other host fails the check.
     */
    private boolean isOnPageHost() {
        String host = currentHost;
        String expected = pageHost;
        return host != null && expected != null && host.equalsIgnoreCase(expected);
    }

    private class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            HmLogger.logDebug(getClassName(), "ui-helpweb onPageFinished");
            errorView.setEnabled(true);
            // Page titles are used only when no fixed title exists. Example: load A titled "Home",
            // so A→"Home" is cached. Open B titled "News", so B→"News" is cached. goBack to A
            // shows cache.get(A), which is "Home", because WebView may not report the title again.
            if (loadOk) {
                if (title == null) {
                    if (goingBack) {
                        getTitleBar().setTitleTag(titleCache.get(url));
                    } else {
                        titleCache.put(url, pageTitle);
                        getTitleBar().setTitleTag(pageTitle);
                    }
                } else if (title == null) {
                    getTitleBar().setTitleTag(pageTitle);
                }
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            // Clearing both flags stops the next forward load from being treated as a back step.
            // It also stops a page without a title from inheriting the previous one.
            goingBack = false;
            pageTitle = null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updated at the start of each navigation, including link clicks routed through
            // shouldOverrideUrlLoading. This keeps the bridge's host check tied to the page
            // actually shown.
            currentHost = url != null ? Uri.parse(url).getHost() : null;
            progressBar.setVisibility(View.VISIBLE);
            HmLogger.logDebug(getClassName(), "ui-helpweb onPageStarted=" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 无法连接服务器，即没连接<
            webView.setVisibility(View.GONE);
            // onPageFinished still fires after an error. Setting loadOk to false keeps it from
            // hiding this error view again.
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
            HmLogger.logWarning(getClassName(), "ui-helpweb onReceivedSslError");
            // Every SSL error cancels the load.
            handler.cancel();
        };

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // All link clicks load inside this same WebView. Returning true tells WebView the URL
            // was handled here.
            view.loadUrl(url);

            return true;
        }
    }

    private class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The progress bar hides only when the load reports 100 percent.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                HmLogger.logDebug(getClassName(), "ui-helpweb onProgressChanged newProgress=" + newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only stored here. onPageFinished decides whether it becomes the title tag and
            // whether it is cached.
            pageTitle = title;
            HmLogger.logDebug(getClassName(), "ui-helpweb onReceivedTitle title=" + title);
        }
    }

    /**
     * Reuses the error view as a login prompt. Tapping it calls reloadPage, which checks the login
     * state again.
     */
    private void showLoginRequired() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        emptyText.setText(getString(R.string.toast_login_after));
    }

    private void showLoadError() {
        emptyText.setText(R.string.brower_load_fail);
    }

    /**
     * Message 253 comes from refresh2 and 252 from onHandleTriple. Both lead to a full loadPage of
     * the configured URL, which also recomputes pageHost.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 253:
                    loadPage();
                    break;
                case 252:
                    loadPage();
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onRelease() {
        // Pairs with the registration in registerListeners.
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public int getMenuId() {
        // This layout must contain the webview, webview_progress, webview_error and nothing_text
        // views that initViews looks up.
        return R.layout.activity_aodian_brower;
    }

    @Override
    public void registerListeners() {
        // Registers this fragment with ListenerRegistry. onRelease removes it again.
        ListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void onHandleText(String sessionKey) {
    }

    public void initContent() {
    }

    @Override
    public void refresh2() {
        // Posts to messageHandler, which then calls loadPage.
        sendEmptyMessage(messageHandler, 253);
    }

    @Override
    public void onHandleTriple(String email, String phoneIdentity, String sessionKey) {
        // The three arguments are ignored. The call only triggers a full reload.
        sendEmptyMessage(messageHandler, 252);
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public boolean isChecked() {
        // Returns true only when the fragment handled the action by stepping back in WebView
        // history.
        return tryGoBack();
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

    /**
     * Returns false when logged out (after showing the login prompt), when webView is not yet
     * bound, or when there is no history to go back to.
     */
    public boolean tryGoBack() {

        if (!PrefsStore.isLoggedIn()) {
            showLoginRequired();
            return false;
        } else if (webView != null) {
            // 页面内，先后退
            if (webView.canGoBack()) {
                goBack();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    protected void initViews(View v) {
        // The fixed title is read first, because initWebView and onPageFinished both check whether
        // it is null.
        title = getTitleText();
        webView = (WebView) v.findViewById(R.id.webview);
        cancelImage = (ImageView) v.findViewById(R.id.titlebar_cancel_imageview);
        cancelImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // 默认隐藏
        cancelImage.setVisibility(View.GONE);
        progressBar = (ProgressBar) v.findViewById(R.id.webview_progress);

        getTitleBar().setLeftButtonImageAndShow(R.drawable.titlebar_ic_back, true);
        // The left title button steps back in history when it can and otherwise reloads. While
        // logged out it only shows the login prompt.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                if (!PrefsStore.isLoggedIn()) {
                    showLoginRequired();
                    return;
                } else if (webView != null) {
                    if (webView.canGoBack()) {
                        // 页面内，先后退
                        goBack();
                    } else {
                        reloadPage();
                    }

                }
            }
        });

        getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });

        // errorView and emptyText must be bound before initWebView, because loadPage writes to
        // both.
        errorView = v.findViewById(R.id.webview_error);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this);

        emptyText = (TextView) v.findViewById(R.id.nothing_text);
        showLoadError();
        // 初始化浏览器
        initWebView();
    }

    /**
     * Holds the host activity, which is used as the context for the live-session Intent.
     */
    private class JsBridge {

        private Activity activity;

        public JsBridge(Activity activity) {
            this.activity = activity;
        }

        /**
         * Expects JSON with "rtmp_addr" (required) and "act_name" (optional, empty string if
         * absent). The parsed address becomes a TimeRange entry.
         */
        @JavascriptInterface
        public void HMAddPushList(String params) {
            // Calls from any page not on the configured host are logged and dropped.
            if (!isOnPageHost()) {
                HmLogger.logWarning(getClassName(), "HMAddPushList ignored for host=" + currentHost);
                return;
            }
            HmLogger.logDebug(getClassName(), "HMAddPushList=" + params);
            JSONObject obj;
            try {
                obj = new JSONObject(params);
                String mlp = obj.has("rtmp_addr") ? obj.getString("rtmp_addr") : null;
                if (StringUtils.isBlank(mlp)) {
                    // A blank address is turned into a JSONException, so the catch below reports
                    // it with the same param_error toast as malformed JSON.
                    throw new JSONException("mlp is empty");
                }

                String title = obj.has("act_name") ? obj.getString("act_name") : "";

                // The address must pass UrlUtils.isRtmp and be at most 2048 characters long.
                // Either failure shows its own toast and stops.
                if (!StringUtils.isBlank(mlp) && !UrlUtils.isRtmp(mlp)) {
                    showToastRes(R.string.le_pushstream_add_addr_error);
                    return;
                } else if (mlp.length() > 2048) {
                    showToastRes(R.string.le_pushstream_add_addr_length);
                    return;
                }
                // Nothing is submitted when service is null. Otherwise act_name goes in as the
                // subtitle and the address as the remark, and a loading dialog is shown.
                if (service != null) {
                    TimeRange pushStream = new TimeRange();
                    pushStream.setSubtitle(title);
                    pushStream.setRemark(mlp);
                    service.addPushAddr(pushStream);
                    showLoadingDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToastRes(R.string.param_error);
                return;
            }
        }

        @JavascriptInterface
        public void HMLiveStartup(String params) {
            if (!isOnPageHost()) {
                HmLogger.logWarning(getClassName(), "HMLiveStartup ignored for host=" + currentHost);
                return;
            }
            // Refuses to start while LiveUtils reports a floating or playing session.
            if (LiveUtils.isFloatingOrPlaying()) {
                showToastRes(R.string.toast_screen_running);
                return;
            }
            HmLogger.logDebug(getClassName(), "HMLiveStartup=" + params);
            JSONObject obj;
            try {
                obj = new JSONObject(params);
                String mlp = obj.has("rtmp_addr") ? obj.getString("rtmp_addr") : null;
                if (StringUtils.isBlank(mlp)) {
                    throw new JSONException("mlp is empty");
                }
                // "act_name" and "wx_url" are optional. Each becomes an Intent extra only when it
                // is present.
                String title = obj.has("act_name") ? obj.getString("act_name") : null;
                String url = obj.has("wx_url") ? obj.getString("wx_url") : null;
                showToastRes(R.string.get_le_addr_toast_rtmp);
                Intent intent = new Intent(activity, DirectedLiveActivity3.class);
                // The stream target list always holds exactly one entry here, because a blank
                // address was already rejected above.
                ArrayList<StreamTarget> array = new ArrayList<StreamTarget>();
                if (!StringUtils.isBlank(mlp)) {
                    StreamTarget ol = new StreamTarget();
                    ol.setUrl(mlp);
                    array.add(ol);
                }
                intent.putExtra(IntentKey.path.getKey(), array);
                // The launch time in epoch milliseconds is passed along with the stream list.
                intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
                if (title != null) {
                    intent.putExtra(IntentKey.name.getKey(), title);
                }
                if (url != null) {
                    intent.putExtra(IntentKey.url.getKey(), url);
                }
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
                showToastRes(R.string.get_le_addr_toast_null);
                return;
            }
        }
    }

}
