/*
 * Binds EditPwdActivity's new-password and repeat-password fields and sends debounced clicks on
 * set_btn to modify. The button is not stored on the activity, only in setBtnView, so unbind can
 * detach its listener after clearing the two fields.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class EditPwdActivity_ViewBinding implements Unbinder {
    private EditPwdActivity target;

    private View setBtnView;

    @UiThread
    public EditPwdActivity_ViewBinding(EditPwdActivity target, View source) {
        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(source, R.id.new_pwd_edit, "field 'mEditText'", EditText.class);
        target.mAgainEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd_again_edit, "field 'mAgainEdit'", EditText.class);
        View setButton = Utils.findRequiredView(source, R.id.set_btn, "method 'modify'");
        setBtnView = setButton;
        setButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.modify();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPwdActivity target = this.target;
        // Throws on a second unbind, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mAgainEdit = null;

        setBtnView.setOnClickListener(null);
        setBtnView = null;
    }
}
