/*
 * Connects WifiEncoderRenameActivity to its layout. It binds the required name_edit EditText to
 * mEditText and attaches a debounced listener on set_btn that calls rename. unbind nulls the
 * field, detaches the listener and throws if called again.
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

public class WifiEncoderRenameActivity_ViewBinding implements Unbinder {
    private WifiEncoderRenameActivity target;

    /**
     * The view is kept here because the activity has no field for set_btn, and unbind needs it to
     * remove the listener, which captures the activity.
     */
    private View setButton;

    @UiThread
    public WifiEncoderRenameActivity_ViewBinding(final WifiEncoderRenameActivity target, View view) {
        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(view, R.id.name_edit, "field 'mEditText'", EditText.class);

        View view2;

        view2 = Utils.findRequiredView(view, R.id.set_btn, "method 'rename'");
        setButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rename();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiEncoderRenameActivity t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind fail the check above.
        target = null;

        t.mEditText = null;

        setButton.setOnClickListener(null);
        setButton = null;
    }
}
