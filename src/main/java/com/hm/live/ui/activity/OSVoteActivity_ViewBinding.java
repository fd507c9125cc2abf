/*
 * Wires the vote-editing screen's views into an OSVoteActivity. The constructor looks up each
 * required view under the source root, stores typed references in the activity's fields, and
 * attaches click listeners that forward to the activity's handler methods. Each clickable view is
 * also kept in a private field here, because unbind needs it to detach the listener and the vote
 * add and subtract buttons have no activity field at all. The binding is built once over a
 * populated view tree, and unbind may run only once after that; it clears the activity's fields
 * and the listeners so views and activity stop referencing each other.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class OSVoteActivity_ViewBinding implements Unbinder {
    /**
     * Activity being populated; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private OSVoteActivity target;

    /**
     * Clickable views kept so unbind can remove their listeners; the eight vote add and subtract
     * buttons are reachable only through these fields.
     */
    private View fontCancelBtnView;
    private View pickTextView;
    private View image1View;
    private View image2View;
    private View image3View;
    private View image4View;
    private View voteAdd1View;
    private View voteAdd2View;
    private View voteAdd3View;
    private View voteAdd4View;
    private View voteSub1View;
    private View voteSub2View;
    private View voteSub3View;
    private View voteSub4View;

    /**
     * Must run on the main thread because it reads views and sets listeners. A required id missing
     * from source, or a view of the wrong class under it, makes the lookup throw, and the quoted
     * description names the field or method in that error; fields assigned before such a failure
     * stay set on the activity.
     */
    @UiThread
    public OSVoteActivity_ViewBinding(final OSVoteActivity target, View source) {
        this.target = target;

        // Scratch reference reused for every view that needs both a field assignment and a
        // listener.
        View view;
        // Plain lookups with no click handler; the ones given a class argument are checked against
        // that type before assignment.
        target.mPointSpinnerLayout = Utils.findRequiredView(source, R.id.point_spinner_layout, "field 'mPointSpinnerLayout'");
        target.mPointSpinner = Utils.findRequiredViewAsType(source, R.id.point_spinner, "field 'mPointSpinner'", Spinner.class);
        target.mPickTextLayout = Utils.findRequiredView(source, R.id.pick_text_layout, "field 'mPickTextLayout'");
        target.mFontDescTextView = Utils.findRequiredViewAsType(source, R.id.font_desc, "field 'mFontDescTextView'", TextView.class);
        // Views bound to both a field and a handler are looked up once, stored in the activity and
        // in this binding, and then given a listener.
        view = Utils.findRequiredView(source, R.id.font_cancel_btn, "field 'mFontCancelBtn' and method 'clickFontCancel'");
        target.mFontCancelBtn = view;
        fontCancelBtnView = view;
        // The debouncing listener filters out rapid repeated taps before calling clickFontCancel.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFontCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_text, "field 'mPickText' and method 'pickText'");
        target.mPickText = view;
        pickTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickText();
            }
        });
        // The title, four name fields and four vote count fields are looked up as EditText; a
        // layout with another widget class under these ids fails here.
        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", EditText.class);
        target.mNameEdit1 = Utils.findRequiredViewAsType(source, R.id.name_edit1, "field 'mNameEdit1'", EditText.class);
        target.mNameEdit2 = Utils.findRequiredViewAsType(source, R.id.name_edit2, "field 'mNameEdit2'", EditText.class);
        target.mNameEdit3 = Utils.findRequiredViewAsType(source, R.id.name_edit3, "field 'mNameEdit3'", EditText.class);
        target.mNameEdit4 = Utils.findRequiredViewAsType(source, R.id.name_edit4, "field 'mNameEdit4'", EditText.class);
        target.mVoteEdit1 = Utils.findRequiredViewAsType(source, R.id.vote_edit1, "field 'mVoteEdit1'", EditText.class);
        target.mVoteEdit2 = Utils.findRequiredViewAsType(source, R.id.vote_edit2, "field 'mVoteEdit2'", EditText.class);
        target.mVoteEdit3 = Utils.findRequiredViewAsType(source, R.id.vote_edit3, "field 'mVoteEdit3'", EditText.class);
        target.mVoteEdit4 = Utils.findRequiredViewAsType(source, R.id.vote_edit4, "field 'mVoteEdit4'", EditText.class);
        // Each image slot is found as a plain view for the listener, then cast to SimpleDraweeView
        // for the activity field; the cast throws if the layout uses a different class under the
        // id.
        view = Utils.findRequiredView(source, R.id.image1, "field 'image1' and method 'clickImage1'");
        target.image1 = Utils.castView(view, R.id.image1, "field 'image1'", SimpleDraweeView.class);
        image1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImage1();
            }
        });
        view = Utils.findRequiredView(source, R.id.image2, "field 'image2' and method 'clickImage2'");
        target.image2 = Utils.castView(view, R.id.image2, "field 'image2'", SimpleDraweeView.class);
        image2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImage2();
            }
        });
        view = Utils.findRequiredView(source, R.id.image3, "field 'image3' and method 'clickImage3'");
        target.image3 = Utils.castView(view, R.id.image3, "field 'image3'", SimpleDraweeView.class);
        image3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImage3();
            }
        });
        view = Utils.findRequiredView(source, R.id.image4, "field 'image4' and method 'clickImage4'");
        target.image4 = Utils.castView(view, R.id.image4, "field 'image4'", SimpleDraweeView.class);
        image4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImage4();
            }
        });
        // Add buttons 1 to 4 each call the voteadd handler with the same number; only the
        // listener's view is kept, and the activity receives no field.
        view = Utils.findRequiredView(source, R.id.vote_add1, "method 'voteadd1'");
        voteAdd1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.voteadd1();
            }
        });
        view = Utils.findRequiredView(source, R.id.vote_add2, "method 'voteadd2'");
        voteAdd2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.voteadd2();
            }
        });
        view = Utils.findRequiredView(source, R.id.vote_add3, "method 'voteadd3'");
        voteAdd3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.voteadd3();
            }
        });
        view = Utils.findRequiredView(source, R.id.vote_add4, "method 'voteadd4'");
        voteAdd4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.voteadd4();
            }
        });
        // Subtract buttons follow the same pattern, each forwarding to the votesub handler with
        // its own number.
        view = Utils.findRequiredView(source, R.id.vote_sub1, "method 'votesub1'");
        voteSub1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.votesub1();
            }
        });
        view = Utils.findRequiredView(source, R.id.vote_sub2, "method 'votesub2'");
        voteSub2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.votesub2();
            }
        });
        view = Utils.findRequiredView(source, R.id.vote_sub3, "method 'votesub3'");
        voteSub3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.votesub3();
            }
        });
        view = Utils.findRequiredView(source, R.id.vote_sub4, "method 'votesub4'");
        voteSub4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.votesub4();
            }
        });
    }

    /**
     * Reverses the constructor: first nulls every view field written into the activity, then
     * detaches and drops each listener held here.
     */
    @Override
    @CallSuper
    public void unbind() {
        OSVoteActivity target = this.target;
        // After the first call target is null, so a repeated unbind throws here instead of
        // touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer reaches the activity, even though the
        // local copy is still used below.
        this.target = null;

        target.mPointSpinnerLayout = null;
        target.mPointSpinner = null;
        target.mPickTextLayout = null;
        target.mFontDescTextView = null;
        target.mFontCancelBtn = null;
        target.mPickText = null;
        target.mTitleEdit = null;
        target.mNameEdit1 = null;
        target.mNameEdit2 = null;
        target.mNameEdit3 = null;
        target.mNameEdit4 = null;
        target.mVoteEdit1 = null;
        target.mVoteEdit2 = null;
        target.mVoteEdit3 = null;
        target.mVoteEdit4 = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.image4 = null;

        // Removing each listener drops the anonymous class's captured reference to the activity,
        // which the view would otherwise keep reachable.
        fontCancelBtnView.setOnClickListener(null);
        fontCancelBtnView = null;
        pickTextView.setOnClickListener(null);
        pickTextView = null;
        image1View.setOnClickListener(null);
        image1View = null;
        image2View.setOnClickListener(null);
        image2View = null;
        image3View.setOnClickListener(null);
        image3View = null;
        image4View.setOnClickListener(null);
        image4View = null;
        voteAdd1View.setOnClickListener(null);
        voteAdd1View = null;
        voteAdd2View.setOnClickListener(null);
        voteAdd2View = null;
        voteAdd3View.setOnClickListener(null);
        voteAdd3View = null;
        voteAdd4View.setOnClickListener(null);
        voteAdd4View = null;
        voteSub1View.setOnClickListener(null);
        voteSub1View = null;
        voteSub2View.setOnClickListener(null);
        voteSub2View = null;
        voteSub3View.setOnClickListener(null);
        voteSub3View = null;
        voteSub4View.setOnClickListener(null);
        voteSub4View = null;
    }
}
