/*
 * Looks up the eight views FeedbackReplyActivity displays and assigns them to its fields, throwing
 * if any id is missing or has the wrong type, and nulls those fields again in unbind.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class FeedbackReplyActivity_ViewBinding implements Unbinder {
    private FeedbackReplyActivity target;

    @UiThread
    public FeedbackReplyActivity_ViewBinding(FeedbackReplyActivity target, View source) {
        this.target = target;

        target.mTextReply = Utils.findRequiredViewAsType(source, R.id.text_reply, "field 'mTextReply'", TextView.class);
        target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
        target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
        target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
        target.mTextType2 = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'mTextType2'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
        target.mGridView2 = Utils.findRequiredViewAsType(source, R.id.gridView2, "field 'mGridView2'", GridView.class);
        // The reply container is bound as a plain View because the activity only toggles its
        // visibility.
        target.mLayoutReply = Utils.findRequiredView(source, R.id.layout_reply, "field 'mLayoutReply'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackReplyActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws rather than running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to views of the discarded layout.
        target.mTextReply = null;
        target.mText1 = null;
        target.mTextTime = null;
        target.mText2 = null;
        target.mTextType2 = null;
        target.mGridView = null;
        target.mGridView2 = null;
        target.mLayoutReply = null;
    }
}
