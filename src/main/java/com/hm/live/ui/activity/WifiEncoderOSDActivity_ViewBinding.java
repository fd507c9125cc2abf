/*
 * Connects a WifiEncoderOSDActivity to its inflated layout. The constructor finds every required
 * view under source and writes it into the activity's fields. It gives eighteen views debounced
 * click listeners that call the activity's handlers: five layout views, the upload and pick
 * buttons, three bmp buttons, two text buttons, title confirm and cancel, and four direction
 * buttons. The same eighteen views are kept in private fields so that unbind can detach the
 * listeners. unbind clears the activity's fields and these references, and it may run only once.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.timeselection.WheelView;

public class WifiEncoderOSDActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets this to null, which is how a second unbind is detected and
     * rejected.
     */
    private WifiEncoderOSDActivity target;

    /**
     * These are private handles on every view that gets a click listener. unbind clears the
     * activity's fields before it removes listeners, and six of these views have no activity field
     * at all. These copies are therefore the only way to reach the views afterwards.
     */
    private View bmpInfoLayoutView;
    private View bmpPosLayoutView;
    private View textColorLayoutView;
    private View textPosLayoutView;
    private View textSizeLayoutView;
    private View bmpUploadButton;
    private View bmpPickButton;
    private View bmpButton1;
    private View bmpButton2;
    private View bmpButton3;
    private View textButton1;
    private View textButton2;
    private View confirmButton;
    private View cancelButton;
    private View upButton;
    private View downButton;
    private View leftButton;
    private View rightButton;

    @UiThread
    public WifiEncoderOSDActivity_ViewBinding(final WifiEncoderOSDActivity target, View source) {
        this.target = target;

        // findRequiredView returns a plain View, while the AsType calls also cast and throw if the
        // layout element has a different class. A missing id throws at bind time, and the quoted
        // field name appears in the message.
        target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
        target.mTagResolutionTextView = Utils.findRequiredViewAsType(source, R.id.tag_resolution, "field 'mTagResolutionTextView'", TextView.class);
        target.mContainerView = Utils.findRequiredViewAsType(source, R.id.show_view_container, "field 'mContainerView'", FrameLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mShowView = Utils.findRequiredViewAsType(source, R.id.show_view, "field 'mShowView'", RelativeLayout.class);
        // The left and right panel views are bound as plain View, so the layout may use any View
        // subclass under these ids.
        target.mLeftBmpView = Utils.findRequiredView(source, R.id.bmp_left_view, "field 'mLeftBmpView'");
        target.mLeftTextView = Utils.findRequiredView(source, R.id.text_left_view, "field 'mLeftTextView'");
        target.mRightDirectView = Utils.findRequiredView(source, R.id.right_direct_view, "field 'mRightDirectView'");
        target.mRightTextSizeView = Utils.findRequiredView(source, R.id.right_text_size_view, "field 'mRightTextSizeView'");
        target.mRightBmpInfoView = Utils.findRequiredView(source, R.id.right_bmp_info_view, "field 'mRightBmpInfoView'");
        target.mRightTextColorView = Utils.findRequiredView(source, R.id.right_text_color_view, "field 'mRightTextColorView'");
        target.mRightBottomTextView = Utils.findRequiredView(source, R.id.right_bottom_text_view, "field 'mRightBottomTextView'");
        target.mRightBottomBmpView = Utils.findRequiredView(source, R.id.right_bottom_bmp_view, "field 'mRightBottomBmpView'");
        // Only the RadioGroup reference is bound here. No check-change listener is set, so any
        // reaction to a selection has to be registered by the activity itself.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_osd, "field 'mRadioGroup'", RadioGroup.class);

        View view;

        // A view that is both a field and a click target is looked up once. It is stored on the
        // activity and cached in the matching private field before its listener is attached. The
        // description names both bindings, so a missing id reports both.
        view = Utils.findRequiredView(source, R.id.bmp_layout_info, "field 'mBmpInfoLayout' and method 'checkBmpInfoLayout'");
        target.mBmpInfoLayout = view;
        bmpInfoLayoutView = view;
        // The listener captures target, so the view keeps the activity reachable until unbind
        // removes the listener. The debouncing base class suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkBmpInfoLayout();
            }
        });

        view = Utils.findRequiredView(source, R.id.bmp_layout_position, "field 'mBmpPosLayout' and method 'checkBmpPosLayout'");
        target.mBmpPosLayout = view;
        bmpPosLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkBmpPosLayout();
            }
        });

        // Each of the five layout views routes to its own check handler. The binding creates no
        // link between them, so any coordination among them belongs to the activity.
        view = Utils.findRequiredView(source, R.id.text_layout_color, "field 'mTextColorLayout' and method 'checkTextColorLayout'");
        target.mTextColorLayout = view;
        textColorLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkTextColorLayout();
            }
        });

        view = Utils.findRequiredView(source, R.id.text_layout_position, "field 'mTextPosLayout' and method 'checkTextPosLayout'");
        target.mTextPosLayout = view;
        textPosLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkTextPosLayout();
            }
        });

        view = Utils.findRequiredView(source, R.id.text_layout_size, "field 'mTextSizeLayout' and method 'checkTextSizeLayout'");
        target.mTextSizeLayout = view;
        textSizeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkTextSizeLayout();
            }
        });

        // These input controls are bound as references only. No seek bar, text, wheel or checkbox
        // change listeners are set here.
        target.mTextEditText = Utils.findRequiredViewAsType(source, R.id.text_size_input, "field 'mTextEditText'", EditText.class);
        target.mTextSizeSeekbar = Utils.findRequiredViewAsType(source, R.id.text_size_seekBar, "field 'mTextSizeSeekbar'", SeekBar.class);
        target.mTextAlphaSeekbar = Utils.findRequiredViewAsType(source, R.id.text_alpha_seekBar, "field 'mTextAlphaSeekbar'", SeekBar.class);
        // Both wheels are cast to the app's timeselection WheelView. A layout that uses another
        // class under these ids throws here.
        target.mTextColorWheelView = Utils.findRequiredViewAsType(source, R.id.text_wheelview, "field 'mTextColorWheelView'", WheelView.class);
        target.mTextBgColorWheelView = Utils.findRequiredViewAsType(source, R.id.bg_wheelview, "field 'mTextBgColorWheelView'", WheelView.class);
        target.mBmpNameTextView = Utils.findRequiredViewAsType(source, R.id.bmp_name_text, "field 'mBmpNameTextView'", TextView.class);
        target.mBmpAlphaSeekbar = Utils.findRequiredViewAsType(source, R.id.bmp_alpha_seekBar, "field 'mBmpAlphaSeekbar'", SeekBar.class);
        target.mBmpCheckBox = Utils.findRequiredViewAsType(source, R.id.bmp_show_check, "field 'mBmpCheckBox'", CheckBox.class);
        target.mBmpPickNameTextView = Utils.findRequiredViewAsType(source, R.id.bmp_pick_name, "field 'mBmpPickNameTextView'", TextView.class);

        // The upload and pick buttons are stored on the activity as plain View. Button-specific
        // methods therefore need a cast in the activity.
        view = Utils.findRequiredView(source, R.id.bmp_upload_btn, "field 'mBmpUploadBtn' and method 'upload'");
        target.mBmpUploadBtn = view;
        bmpUploadButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upload();
            }
        });

        view = Utils.findRequiredView(source, R.id.bmp_pick_btn, "field 'mBmpPickBtn' and method 'pick'");
        target.mBmpPickBtn = view;
        bmpPickButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pick();
            }
        });

        // The three bmp buttons map one-to-one to setBmp1, setBmp2 and setBmp3. Renumbering one
        // means changing the id, the handler call, the private field and its unbind lines
        // together.
        view = Utils.findRequiredView(source, R.id.bmp_btn1, "field 'mBmpBtn1' and method 'setBmp1'");
        target.mBmpBtn1 = view;
        bmpButton1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBmp1();
            }
        });

        view = Utils.findRequiredView(source, R.id.bmp_btn2, "field 'mBmpBtn2' and method 'setBmp2'");
        target.mBmpBtn2 = view;
        bmpButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBmp2();
            }
        });

        view = Utils.findRequiredView(source, R.id.bmp_btn3, "field 'mBmpBtn3' and method 'setBmp3'");
        target.mBmpBtn3 = view;
        bmpButton3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBmp3();
            }
        });

        // The two text buttons follow the same pattern, calling setText1 and setText2.
        view = Utils.findRequiredView(source, R.id.text1_btn, "field 'mTextBtn1' and method 'setText1'");
        target.mTextBtn1 = view;
        textButton1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setText1();
            }
        });

        view = Utils.findRequiredView(source, R.id.text2_btn, "field 'mTextBtn2' and method 'setText2'");
        target.mTextBtn2 = view;
        textButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setText2();
            }
        });

        // title_confirm and title_cancel are bound only for their clicks. The activity gets no
        // field for them, so confirmButton and cancelButton are the only references held.
        view = Utils.findRequiredView(source, R.id.title_confirm, "method 'set'");
        confirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.set();
            }
        });

        view = Utils.findRequiredView(source, R.id.title_cancel, "method 'cancel'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });

        // The four direction buttons follow the same click-only pattern, and each calls a
        // no-argument handler on the activity.
        view = Utils.findRequiredView(source, R.id.up_button, "method 'up'");
        upButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.up();
            }
        });

        view = Utils.findRequiredView(source, R.id.down_button, "method 'down'");
        downButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.down();
            }
        });

        view = Utils.findRequiredView(source, R.id.left_button, "method 'left'");
        leftButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.left();
            }
        });

        view = Utils.findRequiredView(source, R.id.right_button, "method 'right'");
        rightButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.right();
            }
        });
    }

    /**
     * The first call detaches everything. Any later call throws IllegalStateException because
     * target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first means the check above fails on any
        // later call.
        WifiEncoderOSDActivity t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Every activity field set by the constructor is nulled, so activity code that runs after
        // unbind must tolerate null views.
        t.mContentView = null;
        t.mTagResolutionTextView = null;
        t.mContainerView = null;
        t.mEmptyLayout = null;
        t.mShowView = null;
        t.mLeftBmpView = null;
        t.mLeftTextView = null;
        t.mRightDirectView = null;
        t.mRightTextSizeView = null;
        t.mRightBmpInfoView = null;
        t.mRightTextColorView = null;
        t.mRightBottomTextView = null;
        t.mRightBottomBmpView = null;
        t.mRadioGroup = null;
        t.mBmpInfoLayout = null;
        t.mBmpPosLayout = null;
        t.mTextColorLayout = null;
        t.mTextPosLayout = null;
        t.mTextSizeLayout = null;
        t.mTextEditText = null;
        t.mTextSizeSeekbar = null;
        t.mTextAlphaSeekbar = null;
        t.mTextColorWheelView = null;
        t.mTextBgColorWheelView = null;
        t.mBmpNameTextView = null;
        t.mBmpAlphaSeekbar = null;
        t.mBmpCheckBox = null;
        t.mBmpPickNameTextView = null;
        // The button fields are cleared here, but their listeners are still attached at this
        // point. The listeners are removed below through the private copies.
        t.mBmpUploadBtn = null;
        t.mBmpPickBtn = null;
        t.mBmpBtn1 = null;
        t.mBmpBtn2 = null;
        t.mBmpBtn3 = null;
        t.mTextBtn1 = null;
        t.mTextBtn2 = null;

        // Each listener is detached before its private reference is dropped. After this, clicks on
        // views that are still shown no longer reach the activity, and the views no longer hold
        // it.
        bmpInfoLayoutView.setOnClickListener(null);
        bmpInfoLayoutView = null;
        bmpPosLayoutView.setOnClickListener(null);
        bmpPosLayoutView = null;
        textColorLayoutView.setOnClickListener(null);
        textColorLayoutView = null;
        textPosLayoutView.setOnClickListener(null);
        textPosLayoutView = null;
        textSizeLayoutView.setOnClickListener(null);
        textSizeLayoutView = null;
        bmpUploadButton.setOnClickListener(null);
        bmpUploadButton = null;
        bmpPickButton.setOnClickListener(null);
        bmpPickButton = null;
        bmpButton1.setOnClickListener(null);
        bmpButton1 = null;
        bmpButton2.setOnClickListener(null);
        bmpButton2 = null;
        bmpButton3.setOnClickListener(null);
        bmpButton3 = null;
        textButton1.setOnClickListener(null);
        textButton1 = null;
        textButton2.setOnClickListener(null);
        textButton2 = null;
        // These six listeners are reachable only through private fields, because the activity has
        // no fields for those views.
        confirmButton.setOnClickListener(null);
        confirmButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        upButton.setOnClickListener(null);
        upButton = null;
        downButton.setOnClickListener(null);
        downButton = null;
        leftButton.setOnClickListener(null);
        leftButton = null;
        rightButton.setOnClickListener(null);
        rightButton = null;
    }
}
