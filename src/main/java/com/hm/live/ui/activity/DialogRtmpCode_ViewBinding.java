/*
 * Connects DialogRtmpCode's view fields to the views of its inflated layout by id, and routes long
 * presses on the three QR images to the activity's longclick, longclick2 and longclick3. The
 * constructor looks up each view in source and assigns the activity's package-private fields. It
 * keeps the three image views so that unbind can detach their listeners after the fields are
 * cleared. unbind nulls every field and listener and may run only once.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DialogRtmpCode_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this marks the binding as cleared.
     */
    private DialogRtmpCode target;

    /**
     * Kept only so unbind can remove the long-click listeners, because the activity's own fields
     * are nulled before that.
     */
    private View shareView;
    private View shareView2;
    private View shareView3;

    @UiThread
    public DialogRtmpCode_ViewBinding(DialogRtmpCode target, View source) {
        this.target = target;

        // findRequiredView raises an error carrying this description when the id is absent from
        // source; castView does the same when the view is not an ImageView.
        View shareCodeView = Utils.findRequiredView(source, R.id.code_share, "field 'mShareCodeView' and method 'longclick'");
        target.mShareCodeView = Utils.castView(shareCodeView, R.id.code_share, "field 'mShareCodeView'", ImageView.class);
        shareView = shareCodeView;
        shareCodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                // Returns the activity method's result, so its false leaves the long press
                // unconsumed.
                return target.longclick();
            }
        });

        View shareCodeView2 = Utils.findRequiredView(source, R.id.code_share2, "field 'mShareCodeView2' and method 'longclick2'");
        target.mShareCodeView2 = Utils.castView(shareCodeView2, R.id.code_share2, "field 'mShareCodeView2'", ImageView.class);
        shareView2 = shareCodeView2;
        shareCodeView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                return target.longclick2();
            }
        });
        View shareCodeView3 = Utils.findRequiredView(source, R.id.code_share3, "field 'mShareCodeView3' and method 'longclick3'");
        target.mShareCodeView3 = Utils.castView(shareCodeView3, R.id.code_share3, "field 'mShareCodeView3'", ImageView.class);
        shareView3 = shareCodeView3;
        shareCodeView3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                return target.longclick3();
            }
        });
        // The text views need no listener, so each is found and typed in one call.
        target.mUrlTextView = Utils.findRequiredViewAsType(source, R.id.item_url, "field 'mUrlTextView'", TextView.class);
        target.mUrlTextView2 = Utils.findRequiredViewAsType(source, R.id.item_url2, "field 'mUrlTextView2'", TextView.class);
        target.mUrlTextView3 = Utils.findRequiredViewAsType(source, R.id.item_url3, "field 'mUrlTextView3'", TextView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'mTips'", TextView.class);
        target.mTips1 = Utils.findRequiredViewAsType(source, R.id.text_tips1, "field 'mTips1'", TextView.class);
        // The code blocks are only shown or hidden, so a plain View is enough.
        target.mCodeLayout2 = Utils.findRequiredView(source, R.id.code_layout2, "field 'mCodeLayout2'");
        target.mCodeLayout3 = Utils.findRequiredView(source, R.id.code_layout3, "field 'mCodeLayout3'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogRtmpCode target = this.target;
        // A second unbind throws here instead of acting on a cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareCodeView = null;
        target.mShareCodeView2 = null;
        target.mShareCodeView3 = null;
        target.mUrlTextView = null;
        target.mUrlTextView2 = null;
        target.mUrlTextView3 = null;
        target.mTips = null;
        target.mTips1 = null;
        target.mCodeLayout2 = null;
        target.mCodeLayout3 = null;

        // Detaching the listeners stops the anonymous listeners, which capture the activity, from
        // calling into it after unbind.
        shareView.setOnLongClickListener(null);
        shareView = null;
        shareView2.setOnLongClickListener(null);
        shareView2 = null;
        shareView3.setOnLongClickListener(null);
        shareView3 = null;
    }
}
