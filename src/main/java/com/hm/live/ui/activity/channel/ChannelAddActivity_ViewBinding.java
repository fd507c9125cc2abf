/*
 * Connects ChannelAddActivity to its layout. The constructor looks up each required view, stores
 * those the activity keeps as fields, and attaches listeners that call the matching activity
 * method. Click listeners are debounced; the two long-click listeners are plain and return the
 * activity method's result. unbind clears the activity fields and removes every listener, and it
 * may run only once per binding.
 */
package com.hm.live.ui.activity.channel;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ChannelAddActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ChannelAddActivity target;

    /**
     * The view references below exist so that unbind can remove their listeners; three of them
     * (add push stream, push, add RTMP) are held only here, not by the activity.
     */
    private View pushShareView;

    private View pullShareView;

    private View addView;

    private View pullCodeView;

    private View pushCodeView;

    private View addPushStreamView;

    private View pushView;

    private View addRtmpView;

    @UiThread
    public ChannelAddActivity_ViewBinding(ChannelAddActivity activity, View source) {
        this.target = activity;
        // findRequiredView throws when the id is missing from the layout, and the description text
        // names the field and method in that error.
        activity.mPushShareBtn = Utils.findRequiredView(source, R.id.push_share_btn, "field 'mPushShareBtn' and method 'sharePush'");
        this.pushShareView = activity.mPushShareBtn;
        pushShareView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.sharePush();
            }
        });
        activity.mPullShareBtn = Utils.findRequiredView(source, R.id.pull_share_btn, "field 'mPullShareBtn' and method 'sharePull'");
        this.pullShareView = activity.mPullShareBtn;
        pullShareView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.sharePull();
            }
        });
        // castView also checks that the found view is a Button and fails with the given
        // description if it is not.
        activity.mAddBtn = Utils.castView(Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'add'"), R.id.add_btn, "field 'mAddBtn'", Button.class);
        this.addView = activity.mAddBtn;
        this.addView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.add();
            }
        });
        activity.mTitleEditText = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEditText'", EditText.class);
        activity.mAddrLayout = Utils.findRequiredView(source, R.id.addr_layout, "field 'mAddrLayout'");
        activity.mPullImageView = Utils.castView(Utils.findRequiredView(source, R.id.code_pull, "field 'mPullImageView' and method 'longPullclick'"), R.id.code_pull, "field 'mPullImageView'", ImageView.class);
        this.pullCodeView = activity.mPullImageView;
        // Long clicks are not debounced; since longPullclick returns false, the event is not
        // reported as consumed.
        this.pullCodeView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return activity.longPullclick();
            }
        });
        activity.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
        activity.mTips2 = Utils.findRequiredViewAsType(source, R.id.tips2, "field 'mTips2'", TextView.class);
        activity.mPushImageVIew = Utils.castView(Utils.findRequiredView(source, R.id.code_push, "field 'mPushImageVIew' and method 'longPushclick'"), R.id.code_push, "field 'mPushImageVIew'", ImageView.class);
        this.pushCodeView = activity.mPushImageVIew;
        this.pushCodeView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return activity.longPushclick();
            }
        });
        // The activity has no field for this button, so only the binding keeps it.
        this.addPushStreamView = Utils.findRequiredView(source, R.id.add_pushstream_btn, "method 'addPushStreamBtm'");
        this.addPushStreamView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.addPushStreamBtm();
            }
        });
        this.pushView = Utils.findRequiredView(source, R.id.push_btn, "method 'push'");
        this.pushView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.push();
            }
        });
        this.addRtmpView = Utils.findRequiredView(source, R.id.add_rtmp_btn, "method 'addPullRtmp'");
        this.addRtmpView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.addPullRtmp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelAddActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.mPushShareBtn = null;
        activity.mPullShareBtn = null;
        activity.mAddBtn = null;
        activity.mTitleEditText = null;
        activity.mAddrLayout = null;
        activity.mPullImageView = null;
        activity.mTips = null;
        activity.mTips2 = null;
        activity.mPushImageVIew = null;
        // The listeners capture the activity, so removing them after clearing the fields leaves no
        // view pointing back at it.
        this.pushShareView.setOnClickListener(null);
        this.pushShareView = null;
        this.pullShareView.setOnClickListener(null);
        this.pullShareView = null;
        this.addView.setOnClickListener(null);
        this.addView = null;
        this.pullCodeView.setOnLongClickListener(null);
        this.pullCodeView = null;
        this.pushCodeView.setOnLongClickListener(null);
        this.pushCodeView = null;
        this.addPushStreamView.setOnClickListener(null);
        this.addPushStreamView = null;
        this.pushView.setOnClickListener(null);
        this.pushView = null;
        this.addRtmpView.setOnClickListener(null);
        this.addRtmpView = null;
    }
}
