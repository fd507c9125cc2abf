/*
 * Binds the activity's view fields to views found by id in the source view, and clears them on
 * unbind. Each lookup is required, so a layout that lacks any of the seven ids throws during
 * construction.
 */
package com.hm.live.ui.utils.danmu;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class TestDanmuWebActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private TestDanmuWebActivity target;

    @UiThread
    public TestDanmuWebActivity_ViewBinding(TestDanmuWebActivity target, View source) {
        this.target = target;

        // Typed lookup that fails if the view with this id is not a WebView; the string names the
        // field in the error message.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mNothing = Utils.findRequiredView(source, R.id.webview_error, "field 'mNothing'");
        target.touchView = Utils.findRequiredView(source, R.id.touchview, "field 'touchView'");
        target.cancel = Utils.findRequiredView(source, R.id.ic_cancel, "field 'cancel'");
        target.small = Utils.findRequiredView(source, R.id.ic_small, "field 'small'");
        target.refresh = Utils.findRequiredView(source, R.id.ic_refresh, "field 'refresh'");
        target.start = Utils.findRequiredView(source, R.id.ic_start, "field 'start'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TestDanmuWebActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mNothing = null;
        target.touchView = null;
        target.cancel = null;
        target.small = null;
        target.refresh = null;
        target.start = null;
    }
}
