/*
 * Shows an embedded speed-test web page and turns a speed typed by the user into a recommended
 * bitrate and resolution. initViews sets up the WebView, the refresh button and the error view,
 * loads the page, and then builds the result dialog. clickSpeedSet validates the typed value, and
 * showSpeedResult fills and shows that dialog. The two WebView clients keep the page, the input
 * row, the error view and the progress bar in step. pageVisible is shared by those clients,
 * reloadPage and onBackPressed, and it decides whether a finished load shows the page or leaves
 * the error view up.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.AddViewDialog;

import app.base2.TitleBarActivity;

import app.model3.ActionCode;

import app.manager.ActivityStack;
import app.manager.IntentHelper;

import app.util2.SourceHelper;

import app.util3.HmLogger;

public class SpeedTestBrower extends TitleBarActivity implements View.OnClickListener {

    private static final String TAG = "com.hm.live.ui.activity.SpeedTestBrower";

    @BindView(R.id.speed_edit)
    EditText mEditText;

    @BindView(R.id.speed_test_edit_layout)
    View mEditLayout;

    private WebView webView;

    private ProgressBar progressBar;

    /**
     * Page to load. It is assigned only in onNewIntent2 and read by loadTestPage.
     */
    private String url;

    private View errorView;

    /**
     * True while the current load is expected to show the page. The error callbacks set it false,
     * and reloadPage and a back navigation set it true. onPageFinished reveals the page and input
     * row only while it is true.
     */
    private boolean pageVisible = true;

    /**
     * Built once and reused for every result; the four views below live inside its content.
     */
    private AddViewDialog speedDialog;

    private TextView speedText;

    private TextView resolutionText;

    private View warnText;

    private View speedView;

    /**
     * Supplies the layout resource for this screen, not a bitrate value.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_speed_test;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Always the same fixed page, whatever the intent carries.
        url = "http://plugin.speedtest.cn/#fff";

    }

    @Override
    public void getId() {

    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.webview);

        progressBar = (ProgressBar)findViewById(R.id.webview_progress);

        // The refresh button reloads the current page instead of calling loadTestPage, so the
        // WebView is not reconfigured and its cache is not cleared again.
        getTitleBar().addImageButton(R.drawable.titlebar_ic_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadPage();
            }
        });

        getTitleBar().setMenuVisible(true);

        errorView = findViewById(R.id.webview_error);
        // Hidden until a load fails. Tapping it goes through onClick below, which reloads.
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this);
        ((TextView)findViewById(R.id.nothing_text)).setText(R.string.brower_load_fail);

        loadTestPage();

        // Until this runs, and after onCreate2(), speedDialog is null and showSpeedResult does
        // nothing.
        initSpeedDialog();
    }

    /**
     * Title and buttons are hidden, so the dialog is dismissed by touching outside it. The
     * listener still defines the button actions: left only dismisses; right dismisses, opens the
     * live settings page unless ShowLiveSettings is already on the activity stack, and finishes
     * this screen.
     */
    private void initSpeedDialog() {
        speedDialog = new AddViewDialog(this);
        speedDialog.setCanceledOnTouchOutside(true);
        speedDialog.setTitleVisibility(View.GONE);
        speedDialog.setButtonsVisibility(View.GONE);
        speedDialog.setRightButtonText(R.string.dialog_btn_go_set);
        speedDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View view, Object o) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View view, Object o) {
                dialog.dismiss();
                // The stack check avoids opening a second ShowLiveSettings when one already
                // exists.
                if (!(ActivityStack.getInstance().hasActivity(ShowLiveSettings.class.getCanonicalName()))) {
                    IntentHelper.openPage(SpeedTestBrower.this, IntentHelper.Destination.liveSettings);
                }
                finish();
            }
        });
        // Inflated without a parent and handed to the dialog. The result views are cached in
        // fields so showSpeedResult can fill them without looking them up again.
        View dialogContent = LayoutInflater.from(this).inflate(R.layout.view_dialog_speed_test, null);
        speedText = (TextView)dialogContent.findViewById(R.id.speed_text);
        resolutionText = (TextView)dialogContent.findViewById(R.id.resolution_text);
        warnText = dialogContent.findViewById(R.id.warn_text);
        speedView = dialogContent.findViewById(R.id.speed_view);
        speedDialog.addContent(dialogContent);
    }

    @Override
    public void getIp() {

    }

    @Override
    public void onCreate2() {
        dismissSpeedDialog();
        speedDialog = null;
    }



    /**
     * The null check covers the time before initSpeedDialog runs and after onCreate2.
     */
    private void dismissSpeedDialog() {
        if (speedDialog != null) {
            speedDialog.dismiss();
        }
    }

    private void loadTestPage() {
        // Resets the bar before loading; onPageStarted shows it, and onProgressChanged hides it at
        // 100.
        progressBar.setProgress(0);
        // Clearing the cache and using LOAD_NO_CACHE make each load fetch the test page afresh
        // instead of reusing stored responses.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.getSettings().setDefaultTextEncodingName("UTF-8"); //设置字符编码
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);

        // Both clients are set before loadUrl, so the first load's start, progress and error
        // callbacks reach them.
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.loadUrl(url);
    }


    private void reloadPage() {
        // A disabled view does not dispatch clicks, so taps on the error view do nothing until
        // onPageFinished re-enables it. pageVisible is set true so that load shows the page again.
        errorView.setEnabled(false);
        webView.reload();
        pageVisible = true;
    }

    @OnClick(R.id.speed_btn)
    public void clickSpeedSet() {
        // Empty input shows the hint. Text that Double.valueOf cannot parse lands in the catch,
        // which shows the same hint and clears the field. Exactly zero shows the poor-speed toast.
        // For example, "12.5" passes every check and reaches showSpeedResult(12.5).
        String speedStr = mEditText.getText().toString();
        if (speedStr.length() == 0) {
            showErrorToastRes(R.string.speed_test_edit_hint);
            return;
        }
        try {
            double speed = Double.valueOf(speedStr);
            if (speed == 0.0) {
                showErrorToastRes(R.string.speed_test_poor_toast);
                return;
            }
            showSpeedResult(speed);
        }
        catch (Exception e) {
            e.printStackTrace();
            showErrorToastRes(R.string.speed_test_edit_hint);
            mEditText.setText(null);
        }
    }

    private void showSpeedResult(double speed) {
        if (speedDialog != null) {
            int realSpeed = SourceHelper.calcBitrateLimit(speed);
            // Integer division truncates to a multiple of 100: a limit of 2345 becomes 23 * 100 =
            // 2300.
            realSpeed = realSpeed / 100 * 100;
            speedText.setText(realSpeed + "");
            ActionCode level = SourceHelper.toResolutionLevel(realSpeed);
            resolutionText.setText(level.getLabelRes());
            // Both branches set both views, so the reused dialog never keeps the warning or speed
            // row from a previous result.
            if (level == ActionCode.resolution3) {
                warnText.setVisibility(View.VISIBLE);
                speedView.setVisibility(View.GONE);
            }
            else {
                warnText.setVisibility(View.GONE);
                speedView.setVisibility(View.VISIBLE);
            }
            speedDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early when checkClickInterval reports false. Only the error view is handled, and
        // a tap on it reloads.
        if (!checkClickInterval()) {
            return;
        }
        switch (view.getId()) {
            case R.id.webview_error:
                reloadPage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's own history first, and marks pageVisible so the earlier
        // page shows when its load finishes. Only when there is no history does back leave the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
            pageVisible = true;
        }
        else {
            super.onBackPressed();
        }
    }

    private class BrowserWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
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
            // Re-enables the error view that reloadPage disabled. While pageVisible is false after
            // an error, this callback leaves the error view on screen.
            errorView.setEnabled(true);
            if (pageVisible) {
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                mEditLayout.setVisibility(View.VISIBLE);
                // Clears any previously typed speed each time the page is shown.
                mEditText.setText(null);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Swaps the page and input row for the error view and resets the progress bar.
            // pageVisible false keeps a later onPageFinished from undoing this.
            webView.setVisibility(View.GONE);
            mEditLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            pageVisible = false;
            HmLogger.logWarning(TAG, "ui-helpweb onReceivedError errorCode=" + errorCode + " &description=" + description + "&failingUrl" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Invalid certificates are rejected and the error page is shown
            if (handler != null) {
                handler.cancel();
            }
            // Same UI reset as onReceivedError, so a certificate failure appears like any other
            // load failure and can be retried by tapping the error view.
            webView.setVisibility(View.GONE);
            mEditLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            pageVisible = false;
            HmLogger.logWarning(TAG, "ui-helpweb onReceivedSslError");
        }
    }


    private class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            HmLogger.logDebug(TAG, "ui-helpweb onReceivedTitle title=" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100; the bar hides at 100 and reappears on the next
            // onPageStarted.
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                HmLogger.logDebug(TAG, "ui-helpweb onProgressChanged newProgress=" + newProgress);
            }
        }

    }
}
