/*
 * Hosts a WebView that loads a page URL taken from the launching intent and, when the start button
 * is pressed, runs a packed script inside that page. getIp wires the buttons, configures the
 * WebView with a desktop user agent and a JavaScript bridge named "Android", then loads the URL,
 * while initViews hides the touch overlay. The urlLoaded flag is shared between loadUrl and the
 * page client: loadUrl sets it, the error callbacks clear it, and onPageFinished shows the page
 * and reports success only while it is still set. Calls that the page makes through the bridge are
 * only logged.
 */
package com.hm.live.ui.utils.danmu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.hm.live.R;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.danmu.DanmuController;

import app.util3.HmLogger;

public class TestDanmuWebActivity extends TitleBarActivity {

    /**
     * Set from the intent's path extra in onNewIntent2 and null until then; getIp and the refresh
     * button both load whatever it holds at that moment.
     */
    String url;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.webview_error)
    View mNothing;
    @BindView(R.id.touchview)
    View touchView;
    @BindView(R.id.ic_cancel)
    View cancel;
    @BindView(R.id.ic_small)
    View small;
    @BindView(R.id.ic_refresh)
    View refresh;
    @BindView(R.id.ic_start)
    View start;


    /**
     * Returns the layout resource that holds the views bound above.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_test_web;
    }

    @Override
    public void getId() {
    }

    private Handler handler = new Handler();

    /**
     * Runs the packed script in the loaded page, then calls start_dycap with (1,1,1,10000), but
     * only if the first evaluation reports "true". Both steps are asynchronous: evaluateJavascript
     * returns at once and each callback runs later on the UI thread.
     */
    private void injectDanmuScript() {

        String script = "eval(function(p,a,c,k,e,r){e=function(c){return(c<a?'':e(parseInt(c/a)))+((c=c%a)>35?String.fromCharCode(c+29):c.toString(36))};if(!''.replace(/^/,String)){while(c--)r[e(c)]=k[c]||e(c);k=[function(e){return r[e]}];e=function(){return'\\\\w+'};c=1};while(c--)if(k[c])p=p.replace(new RegExp('\\\\b'+e(c)+'\\\\b','g'),k[c]);return p}('9 q;9 r;9 u;9 v;9 G;9 H=0;l I(t,s){6(1z 1g==\\'1A\\')1B.1C(s);1D 1g.1E(t,s)}l D(a){7 1h=/\\\\d+.1F~/;7 S=a.1G(1h);7 w=0;6(S){w=1H(S[0].1I(0,S[0].8-5))}m w}l 1i(){7 1j=J.f(\\'i.1J\\').o;7 13=J.f(\\'i#1K\\');7 E=j K();E.T=3;E.1L=1j;E.1k=j 1M();6(13){7 14=1;U(9 a V 13.1l){7 x=j K();7 W,L;x.14=14++;x.15=a.f(\\'i.1N\\').o;W=a.f(\\'i.1O > M\\');x.w=W?D(W.N):0;L=a.f(\\'i.1P\\');6(L){7 16=L.f(\\'M\\');x.1m=16?D(16.N):0;x.F=L.f(\\'i.1Q\\').o}E.1k.1R(x)}}I(3,X.Y(E,g,4))}9 17=\\'0\\';l 1n(a,b){U(9 c V a){6(c.O==\\'y\\'&&c.18.8>0&&c.1o!=g){9 d=c.P.19;6(d.1p.1q==17){m}17=d.1p.1q;7 z=d.Q.1l;7 k=j K();k.T=0;6(z.8>=3){7 p=z[0].1S(\\'1r.1T\\');k.w=0;6(p.8>0){7 1a,A;7 F;7 1b=p[p.8-1];6(F=1b.f(\\'1r.1U\\')){7 1c=1b.f(\\'M\\');k.1m=1c?D(1c.N):0;k.F=F?F.o:\\'\\'}1a=p.8>=3?p[1]:p[0];A=1a.f(\\'M\\');k.w=A?D(A.N):0;6(p.8>=3)k.1V=1}7 1s=z[z.8-2];k.15=1s.o;7 1t=z[z.8-1];k.1W=1t.o}I(0,X.Y(k,g,4))}}}l 1u(a,b){U(9 c V a){6(c.O==\\'y\\'&&c.18.8>0&&c.P.1X==\\'1d-1v-1w\\'){7 h=j K();7 A=c.P.f(\\'M\\');h.T=1;h.w=A?D(A.N):0;7 Z=c.P.o.1x(\\' \\');h.15=Z[0];h.O=0;6(Z.8>1&&Z[1].8<3)h.O=1;I(1,X.Y(h,g,4))}}}l 1e(a,b){U(9 c V a){6(c.O==\\'y\\'&&c.18.8>0&&c.1Y==g&&c.1o==g){9 d=c.P.o.1x(\\'\\\\n\\');6(d.8>=3){9 e=j K();e.T=2;e.1Z=d[0];e.20=d[2];6(d.8==5)e.21=d[4];I(2,X.Y(e,g,4))}}}}l 22(a,b,c,d){6(H)m 0;7 R,h,B;R=J.f(\\'i.1d-23\\');h=J.f(\\'i.1d-1v-1w\\');B=J.f(\\'i.24 > i.25\\');6(a&&(!R||!R.Q))m 0;6(b&&!h)m 0;6(c&&(!B||!B.Q||!B.19))m 0;6(a){u=u||j 10(1n);u.11(R.Q,{y:C,})}6(b){v=v||j 10(1u);v.11(h,{1f:C,y:C,})}6(c){q=q||j 10(1e);r=r||j 10(1e);q.11(B.Q,{1f:C,y:C,});r.11(B.19,{1f:C,y:C,})}6(d){G=26(1i,d<1y?1y:d)}H=1;m 1}l 27(){6(q){q.12();q=g}6(r){r.12();r=g}6(u){u.12();u=g}6(v){v.12();v=g}6(G){28(G);G=g}H=0;m 1}!H||\\'29\\'',62,134,'||||||if|let|length|var||||||querySelector|null|comin_obj|div|new|new_msg|function|return||innerText|title_list|gift1_observer|gift2_observer|||msg_observer|comin_observer|level|dage|childList|lmi_child_nodes|lvl_img|gift_base|true|getLevelFromImageSrc|ro|fans_title|rank_interval|g_is_cap|callAndroid|document|Object|fnode|img|src|type|target|firstChild|msg_list_obj|arr|et|for|of|inode|JSON|stringify|tol|MutationObserver|observe|disconnect|rl|idx|nickname|inode2|last_msg_data_id|addedNodes|lastChild|lvl_span|lo|fans_image|webcast|GiftObserverFunc|subtree|Android|pat|getAudienceAndRank|astr|rank|children|fans_level|MsgObserverFunc|previousSibling|dataset|id|span|nickname_node|content_node|CominObserverFunc|chatroom___bottom|message|split|5000|typeof|undefined|console|log|else|SaySth|png|match|parseInt|slice|sz0V8anf|audiencePanelScrollId|audience|Array|IgN8mayw|gYA79bZP|RMo9P3ni|HdnfFjen|push|querySelectorAll|OAJeuZUg|I1YlCmYh|badge|content|className|nextSibling|giver|gift|quantity|start_dycap|chatroom___items|f64hQYrh|c3MAzcwU|setInterval|stop_dycap|clearInterval|ready'.split('|'),0,{}))";
        // Logs the whole script at debug level on every press of start.
        HmLogger.logDebug(getClassTag(), "evalJs:" + script);
        mWebView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                HmLogger.logError(getClassTag(), "value received: " + s);
                // evaluateJavascript hands back its result JSON-encoded, so only a JavaScript
                // boolean true matches here; a string result would arrive quoted, and an undefined
                // or null result arrives as "null", so either one skips the second call.
                if ("true".equals(s)) {
                    // Inside evaluateJavascript, the leading "javascript:" parses as a JavaScript
                    // statement label, so the call after it still runs.
                    mWebView.evaluateJavascript("javascript:start_dycap(1,1,1,10000)", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.e(getClassTag(), "value received2: " + s);
                        }
                    });
                }
            }
        });

    }

    /**
     * Destroys the WebView; after this, the load, inject and page callbacks in this class must not
     * be reached, since every one of them uses mWebView.
     */
    @Override
    public void onCreate2() {
        mWebView.destroy();
    }


    /**
     * Wires three of the buttons, then configures and loads the WebView; the small view is bound
     * but gets no listener.
     */
    @Override
    public void getIp() {
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The script is injected only on this press and never automatically after
                // onPageFinished.
                injectDanmuScript();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through loadUrl, which sets urlLoaded again, so a page that failed earlier
                // can be shown after a successful retry.
                loadUrl(url);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only pauses the shared DanmuController; the WebView and the page loaded
                // in it are left as they are.
                DanmuController.getInstance().onPause();
            }
        });
        // Hides the error view before the first load; the page client shows it again on a
        // main-frame failure.
        mNothing.setVisibility(View.GONE);
        // Also clears the disk cache, so loads below start from an empty cache
        // each time this runs.
        mWebView.clearCache(true);
        WebSettings webSettings = mWebView.getSettings();
        // A desktop browser user agent, so the server answers this WebView as it would answer a
        // desktop browser.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/111.0.0.0 Safari/537.36 Edg/111.0.1661.54");

        webSettings.setSaveFormData(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Must be on for both the injected script and the "Android" bridge below to work.
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new ChromeClient());
        // Exposes JsBridge to page scripts as window.Android; page scripts can call only its
        // @JavascriptInterface methods.
        mWebView.addJavascriptInterface(new JsBridge(), "Android");
        loadUrl(url);
    }


    @Override
    protected void initViews() {
        // GONE takes the overlay out of both layout and touch handling.
        touchView.setVisibility(View.GONE);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Replaces url with the intent's path extra, or null if the extra is absent; nothing is
        // loaded here, only on the next getIp or refresh.
        url = intent.getStringExtra(IntentKey.path.getKey());
    }

    public void onReady() {

    }

    public void onFail() {
        HmLogger.logDebug(getClassTag(), "onFail");
    }

    /**
     * Called from onPageFinished after a load that was not marked failed: if the controller
     * already holds a script it goes to the empty onReady, otherwise it marks the controller as
     * started.
     */
    public void onSuccess() {
        HmLogger.logDebug(getClassTag(), "onSuccess");
        if (DanmuController.getInstance().getScript() != null) {
            onReady();
        } else {
            DanmuController.getInstance().setStarted(true);
        }
    }


    /**
     * Object exposed to page JavaScript; its methods are called on a WebView background thread
     * rather than the UI thread, so any work here beyond logging has to be posted to the main
     * thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void SaySth(int type, String content) {
            HmLogger.logDebug(getClassTag(), "WebViewJsBridge: SaySth:" + type + "," + content);
        }

    }

    /**
     * True from a loadUrl call until an error callback clears it. Example: a main-frame 404 sets
     * it to false in onReceivedHttpError, so the later onPageFinished keeps the error view showing
     * and skips onSuccess.
     */
    boolean urlLoaded = false;

    public void loadUrl(String url) {
        urlLoaded = true;
        mWebView.loadUrl(url);
    }

    private class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            HmLogger.logDebug(getClassTag(), "ui-helpweb onPageFinished");
            // Enabled whatever the outcome; visibility below changes only when the load has not
            // been marked failed.
            mNothing.setEnabled(true);
            if (urlLoaded) {
                mNothing.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                onSuccess();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            HmLogger.logDebug(getClassTag(), "ui-helpweb onPageStarted=" + s);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            HmLogger.logDebug(getClassTag(), "ui-helpweb onReceivedClientCertRequest");
            HmLogger.logDebug(getClassTag(), "request=" + request.getHost() + ":" + request.getPort());
            // Client certificate requests are always declined, so a host that requires one fails
            // to load.
            request.cancel();
        }

        /**
         * This deprecated form is reported only for main-frame errors, so any call here means the
         * page itself failed: the error view replaces the WebView and urlLoaded is cleared.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mWebView.setVisibility(View.GONE);
            mNothing.setVisibility(View.VISIBLE);
            urlLoaded = false;
            onFail();
            HmLogger.logWarning(getClassTag(), "ui-helpweb onReceivedError errorCode=" + errorCode + " &description=" + description + "&failingUrl" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            HmLogger.logDebug(getClassTag(), "ui-helpweb onReceivedHttpAuthRequest host=" + host + ",realm=" + realm);
            // HTTP auth challenges are always cancelled, and no credentials are sent.
            handler.cancel();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            HmLogger.logWarning(getClassTag(), "ui-helpweb onReceivedHttpError");
            HmLogger.logWarning(getClassTag(), "statuscode=" + errorResponse.getStatusCode() + ", WebResourceError phrase=" + errorResponse.getReasonPhrase() + ", failingUrl=" + request.getUrl());
            boolean shouldIgnore = false;
            if (!request.isForMainFrame() && (request.getUrl().getPath().endsWith("/favicon.ico") || request.getUrl().getPath().endsWith(".css"))) {
                shouldIgnore = true;
            }
            if (shouldIgnore) {
                super.onReceivedHttpError(view, request, errorResponse);
            } else {
                // Sub-resource errors that are not on the ignore list are also just passed to the
                // superclass, so both branches act the same; only a main-frame HTTP error, such as
                // a 500 for the page itself, swaps in the error view and calls onFail.
                if (!request.isForMainFrame()) {
                    super.onReceivedHttpError(view, request, errorResponse);
                } else {
                    mWebView.setVisibility(View.GONE);
                    mNothing.setVisibility(View.VISIBLE);
                    urlLoaded = false;
                    onFail();
                    super.onReceivedHttpError(view, request, errorResponse);
                }
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
            HmLogger.logDebug(getClassTag(), "ui-helpweb onReceivedLoginRequest account=" + account + ",realm=" + realm + ",args=" + args);
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so a page with a certificate problem never shows.
            handler.cancel();
            HmLogger.logWarning(getClassTag(), "ui-helpweb onReceivedSslError");
        }


        /**
         * Every navigation is loaded inside this WebView, and returning true stops the default
         * handling. It calls the WebView's own loadUrl rather than this activity's, so urlLoaded
         * keeps its value, and after an earlier error a followed link stays hidden.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            HmLogger.logDebug(getClassTag(), "shouldOverrideUrlLoading:" + s);
            webView.loadUrl(s);
            return true;
        }
    }


    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // Logs only once loading reaches 100 percent; progress below that is ignored.
            if (newProgress >= 100) {
                HmLogger.logDebug(getClassTag(), "ui-helpweb onProgressChanged newProgress=" + newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            HmLogger.logDebug(getClassTag(), "ui-helpweb onReceivedTitle title=" + title);
        }
    }
}
