/*
 * Binds a CreateTitleActivity's views to its fields and wires two buttons to its refresh and pick
 * methods; unbind undoes all of it. The constructor looks up each id in the source view.
 * findRequiredViewAsType and findRequiredView throw when an id is missing, so the layout must
 * contain all eight ids. An instance may be unbound only once.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CreateTitleActivity_ViewBinding implements Unbinder {
    private CreateTitleActivity target;
    /**
     * Both button views are kept only so unbind can detach their click listeners.
     */
    private View refreshButton;
    private View pickButton;

    @UiThread
    public CreateTitleActivity_ViewBinding(final CreateTitleActivity target, View source) {
        this.target = target;

        View view;
        target.mDefaultImage = Utils.findRequiredViewAsType(source, R.id.image_default, "field 'mDefaultImage'", ImageView.class);
        target.mResultImage = Utils.findRequiredViewAsType(source, R.id.image_result, "field 'mResultImage'", ImageView.class);
        target.mImageSizeTextView = Utils.findRequiredViewAsType(source, R.id.top_desc_text, "field 'mImageSizeTextView'", TextView.class);
        target.descCheckBox = Utils.findRequiredViewAsType(source, R.id.check_desc, "field 'descCheckBox'", CheckBox.class);
        target.thridCheckBox = Utils.findRequiredViewAsType(source, R.id.check_thrid, "field 'thridCheckBox'", CheckBox.class);
        target.fourthCheckBox = Utils.findRequiredViewAsType(source, R.id.check_fourth, "field 'fourthCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
        this.refreshButton = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not call refresh
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pick, "method 'pick'");
        this.pickButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateTitleActivity target = this.target;
        // A cleared target means unbind already ran, so a second call throws instead of hitting
        // the null button fields below.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so any later unbind call fails the check above.
            this.target = null;

            target.mDefaultImage = null;
            target.mResultImage = null;
            target.mImageSizeTextView = null;
            target.descCheckBox = null;
            target.thridCheckBox = null;
            target.fourthCheckBox = null;
            // The listener is removed before the reference is dropped because the anonymous
            // listener captures the activity; otherwise the button would keep it reachable.
            this.refreshButton.setOnClickListener(null);
            this.refreshButton = null;
            this.pickButton.setOnClickListener(null);
            this.pickButton = null;
        }
    }
}
