/*
 * Turns a piece of shared text into a live.douyin.com room address. loadWebPage pulls the first
 * http(s) URL out of the text and reports it at once when it already names that host. It then
 * loads that URL in the given WebView with a desktop browser user agent, keeping redirects inside
 * the WebView. onPageStarted reports any address on that host with its query removed and stops
 * loading. An exception during setup reports the original text instead, so the callback can fire
 * more than once or with unresolved input.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析抖音分享链接，得到直播间地址
 */
public class WebPageLoader {
    private static final String TAG = "wa.o";
    /**
     * Called directly from loadWebPage and later from the WebViewClient callbacks.
     */
    public interface UrlCallback {
        void onUrlResolved(String resolvedUrl);
    }
    /**
     * Must run on the thread that owns helpWeb, as WebView calls require; it replaces helpWeb's
     * WebViewClient and WebChromeClient, and a null ua or callback returns without loading.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void loadWebPage(Context context, String ua, WebView helpWeb, UrlCallback callback) {
        try {
            if (ua == null || callback == null) {
                HmLogger.logDebug(TAG, "parseDyWebUrl url == null || callback == null");
                return;
            }
            Pattern pattern = Pattern.compile("(http)(s)?://[\\w\\./]*");
            Matcher matcher = pattern.matcher(ua);
            String realUrl = ua;
            if (matcher.find()) {
                realUrl = matcher.group();
            }
            HmLogger.logDebug(TAG, "parseDyWebUrl realUrl=" + realUrl);
            // Already a room address: it is reported now, yet loading still proceeds below and
            // onPageStarted will report it again.
            if (realUrl.contains("live.douyin.com")) {
                callback.onUrlResolved(realUrl);
            }
            WebSettings settings = helpWeb.getSettings();
            // Pages are requested as from a desktop Chrome/Edge browser rather than with the
            // default WebView agent.
            String ua2 = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/111.0.0.0 Safari/537.36 Edg/111.0.1661.54";
            settings.setUserAgentString(ua2);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setSaveFormData(false);// 不保存表单数据
            settings.setLoadWithOverviewMode(true);// 缩小内容以适应屏幕宽度
            settings.setUseWideViewPort(true);// 设置webview推荐使用的窗口，使html界面自适应屏幕
            settings.setAllowFileAccess(true); //设置允许访问文件数据
            settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setPluginState(android.webkit.WebSettings.PluginState.ON);
            settings.setDomStorageEnabled(true);// 启用localStorage和sessionStorage本地存储
            // Uses any cached copy, even an expired one, before going to the network.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
            settings.setSupportZoom(false);//关闭缩放功能
            settings.setBuiltInZoomControls(false);//关闭缩放按钮
            settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
            settings.setJavaScriptEnabled(true);// 支持JavaScript
            helpWeb.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    HmLogger.logDebug(TAG, "ui-helpweb onPageFinished");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    HmLogger.logDebug(TAG, "ui-helpweb onPageStarted=" + url);
                    if (callback != null && url.contains("live.douyin.com")) {
                        String resolvedUrl = url;
                        // 去掉问号后面的内容
                        if (resolvedUrl.indexOf("?") != -1) {
                            resolvedUrl = resolvedUrl.substring(0, resolvedUrl.indexOf("?"));
                        }
                        callback.onUrlResolved(resolvedUrl);
                        // The address is known, so the rest of the page is not loaded.
                        helpWeb.stopLoading();
                    }
                }

                @Override
                public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                    HmLogger.logDebug(TAG, "ui-helpweb onReceivedClientCertRequest");
                    HmLogger.logDebug(TAG, "request=" + request.getHost() + ":" + request.getPort());
                    // Declines the certificate request, so no client certificate is sent.
                    request.cancel();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    HmLogger.logWarning(TAG, "ui-helpweb onReceivedError errorCode=" + errorCode + " &description=" + description + "&failingUrl" + failingUrl);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                    HmLogger.logDebug(TAG, "ui-helpweb onReceivedHttpAuthRequest host=" + host + ",realm=" + realm);
                    // HTTP authentication is declined, so protected pages fail instead of waiting
                    // for credentials.
                    handler.cancel();
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    HmLogger.logWarning(TAG, "ui-helpweb onReceivedHttpError");
                    HmLogger.logWarning(TAG, "statuscode=" + errorResponse.getStatusCode() + " &WebResourceError phrase=" + errorResponse.getReasonPhrase() + "&failingUrl" + request.getUrl());
                    if (!request.isForMainFrame() && (request.getUrl().getPath().endsWith("/favicon.ico") || request.getUrl().getPath().endsWith(".css"))) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        return;
                    }
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @Override
                public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
                    HmLogger.logDebug(TAG, "ui-helpweb onReceivedLoginRequest account=" + account + ",realm=" + realm + ",args=" + args);
                    super.onReceivedLoginRequest(view, realm, account, args);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();// 证书错误时取消加载
                    HmLogger.logWarning(TAG, "ui-helpweb onReceivedSslError");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                    // Loads every link and redirect in this WebView and returns true, so no
                    // external browser opens; each new load passes through onPageStarted again.
                    view.loadUrl(url);
                    return true;
                }
            });
            helpWeb.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String titleStr) {
                    super.onReceivedTitle(view, titleStr);
                    HmLogger.logDebug(TAG, "onReceivedTitle title=" + titleStr);
                }
            });
            // Resolution then happens asynchronously in onPageStarted.
            helpWeb.loadUrl(realUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller still gets a value: the unchanged input text.
            if (callback != null) {
                callback.onUrlResolved(ua);
            }
        }
    }
}
