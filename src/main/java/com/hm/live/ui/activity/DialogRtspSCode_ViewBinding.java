/*
 * Connects DialogRtspSCode's view fields to its layout by id and forwards long presses on the two
 * QR images to longclick and longclick2. The constructor assigns the activity's fields and keeps
 * both image views for later listener removal. unbind nulls the fields, detaches the listeners and
 * may run only once.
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

public class DialogRtspSCode_ViewBinding implements Unbinder {
    private DialogRtspSCode target;

    private View shareView;
    private View shareView2;

    @UiThread
    public DialogRtspSCode_ViewBinding(DialogRtspSCode target, View source) {
        this.target = target;

        // The description is carried by the error raised when the id is missing; castView then
        // requires the view to be an ImageView.
        View shareCodeView = Utils.findRequiredView(source, R.id.code_share, "field 'mShareCodeView' and method 'longclick'");
        target.mShareCodeView = Utils.castView(shareCodeView, R.id.code_share, "field 'mShareCodeView'", ImageView.class);
        shareView = shareCodeView;
        shareCodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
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
        target.mUrlTextView = Utils.findRequiredViewAsType(source, R.id.item_url, "field 'mUrlTextView'", TextView.class);
        target.mUrlTextView2 = Utils.findRequiredViewAsType(source, R.id.item_url2, "field 'mUrlTextView2'", TextView.class);
        // Both tip views are bound as plain View, so the activity casts text_tips to TextView
        // itself when it sets the text.
        target.mTips = Utils.findRequiredView(source, R.id.text_tips, "field 'mTips'");
        target.mTips1 = Utils.findRequiredView(source, R.id.text_tips1, "field 'mTips1'");
        target.mCodeLayout2 = Utils.findRequiredView(source, R.id.code_layout2, "field 'mCodeLayout2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogRtspSCode target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareCodeView = null;
        target.mShareCodeView2 = null;
        target.mUrlTextView = null;
        target.mUrlTextView2 = null;
        target.mTips = null;
        target.mTips1 = null;
        target.mCodeLayout2 = null;

        // Removes the listeners that capture the activity, using the views kept at bind time
        // because the fields were nulled above.
        shareView.setOnLongClickListener(null);
        shareView = null;
        shareView2.setOnLongClickListener(null);
        shareView2 = null;
    }
}
