/*
 * Connects VerticalBaseModeViewHolder's public view fields to the views in an item layout and
 * disconnects them again. The constructor looks each view up by resource id inside the source view
 * and stores it on the holder, casting the slot views to TextView. unbind clears every one of
 * those fields so the holder no longer refers to the views, and it may run only once per binding.
 */
package com.hm.live.ui.adapter.daobo3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

/**
 * One binding object serves exactly one holder, kept in target until unbind.
 */
public class VerticalBaseModeViewHolder_ViewBinding implements Unbinder {
    private VerticalBaseModeViewHolder target;

    /**
     * ButterKnife's required lookups throw an IllegalStateException naming the field when an id is
     * missing from source, so a layout lacking any of these ids fails here instead of in bindMode.
     */
    @UiThread
    public VerticalBaseModeViewHolder_ViewBinding(VerticalBaseModeViewHolder target, View source) {
        this.target = target;

        // Containers stay plain Views; only slots are cast, because bindMode only changes
        // container visibility.
        target.mode1x1 = Utils.findRequiredView(source, R.id.item_mode1x1, "field 'mode1x1'");
        target.mode1x1Text1 = Utils.findRequiredViewAsType(source, R.id.item_mode1x1_text1, "field 'mode1x1Text1'", TextView.class);
        target.mode1p1A = Utils.findRequiredView(source, R.id.item_mode1p1A, "field 'mode1p1A'");
        target.mode1p1AText1 = Utils.findRequiredViewAsType(source, R.id.item_mode1p1A_text1, "field 'mode1p1AText1'", TextView.class);
        target.mode1p1AText2 = Utils.findRequiredViewAsType(source, R.id.item_mode1p1A_text2, "field 'mode1p1AText2'", TextView.class);
        target.mode1p3A = Utils.findRequiredView(source, R.id.item_mode1p3A, "field 'mode1p3A'");
        target.mode1p3AText1 = Utils.findRequiredViewAsType(source, R.id.item_mode1p3A_text1, "field 'mode1p3AText1'", TextView.class);
        target.mode1p3AText2 = Utils.findRequiredViewAsType(source, R.id.item_mode1p3A_text2, "field 'mode1p3AText2'", TextView.class);
        target.mode1p3AText3 = Utils.findRequiredViewAsType(source, R.id.item_mode1p3A_text3, "field 'mode1p3AText3'", TextView.class);
        target.modepip1 = Utils.findRequiredView(source, R.id.item_modepip1, "field 'modepip1'");
        target.modepip1Text1 = Utils.findRequiredViewAsType(source, R.id.item_modepip1_text1, "field 'modepip1Text1'", TextView.class);
        target.modepip1Text2 = Utils.findRequiredViewAsType(source, R.id.item_modepip1_text2, "field 'modepip1Text2'", TextView.class);
        target.mode2x2 = Utils.findRequiredView(source, R.id.item_mode2x2, "field 'mode2x2'");
        target.mode2x2Text1 = Utils.findRequiredViewAsType(source, R.id.item_mode2x2_text1, "field 'mode2x2Text1'", TextView.class);
        target.mode2x2Text2 = Utils.findRequiredViewAsType(source, R.id.item_mode2x2_text2, "field 'mode2x2Text2'", TextView.class);
        target.mode2x2Text3 = Utils.findRequiredViewAsType(source, R.id.item_mode2x2_text3, "field 'mode2x2Text3'", TextView.class);
        target.mode2x2Text4 = Utils.findRequiredViewAsType(source, R.id.item_mode2x2_text4, "field 'mode2x2Text4'", TextView.class);
        target.mode1p4B = Utils.findRequiredView(source, R.id.item_mode1p4B, "field 'mode1p4B'");
        target.mode1p4BText1 = Utils.findRequiredViewAsType(source, R.id.item_mode1p4B_text1, "field 'mode1p4BText1'", TextView.class);
        target.mode1p4BText2 = Utils.findRequiredViewAsType(source, R.id.item_mode1p4B_text2, "field 'mode1p4BText2'", TextView.class);
        target.mode1p4BText3 = Utils.findRequiredViewAsType(source, R.id.item_mode1p4B_text3, "field 'mode1p4BText3'", TextView.class);
        target.mode1p4BText4 = Utils.findRequiredViewAsType(source, R.id.item_mode1p4B_text4, "field 'mode1p4BText4'", TextView.class);
        target.mode1p3B = Utils.findRequiredView(source, R.id.item_mode1p3B, "field 'mode1p3B'");
        target.mode1p3BText1 = Utils.findRequiredViewAsType(source, R.id.item_mode1p3B_text1, "field 'mode1p3BText1'", TextView.class);
        target.mode1p3BText2 = Utils.findRequiredViewAsType(source, R.id.item_mode1p3B_text2, "field 'mode1p3BText2'", TextView.class);
        target.mode1p3BText3 = Utils.findRequiredViewAsType(source, R.id.item_mode1p3B_text3, "field 'mode1p3BText3'", TextView.class);
        target.mode1p1B = Utils.findRequiredView(source, R.id.item_mode1p1b, "field 'mode1p1B'");
        target.mode1p1bText1 = Utils.findRequiredViewAsType(source, R.id.item_mode1p1b_text1, "field 'mode1p1bText1'", TextView.class);
        target.mode1p1bText2 = Utils.findRequiredViewAsType(source, R.id.item_mode1p1b_text2, "field 'mode1p1bText2'", TextView.class);
        target.modeCustom = Utils.findRequiredView(source, R.id.item_custom, "field 'modeCustom'");
        // All eight slots go into one array in id order text1 to text8; since required lookups
        // never yield null, the filter keeps all eight, which is the length bindMode loops over.
        target.modeCustomText = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_custom_text1, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text2, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text3, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text4, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text5, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text6, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text7, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text8, "field 'modeCustomText'", TextView.class));
    }

    /**
     * Subclasses that override unbind must call this version so these fields are still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        VerticalBaseModeViewHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is dropped before the fields are cleared, so even a failure below would leave
        // this binding marked as cleared.
        this.target = null;

        // After this the holder's view fields are null, so bindMode or hideAllModes must not run
        // on it until it is bound again.
        target.mode1x1 = null;
        target.mode1x1Text1 = null;
        target.mode1p1A = null;
        target.mode1p1AText1 = null;
        target.mode1p1AText2 = null;
        target.mode1p3A = null;
        target.mode1p3AText1 = null;
        target.mode1p3AText2 = null;
        target.mode1p3AText3 = null;
        target.modepip1 = null;
        target.modepip1Text1 = null;
        target.modepip1Text2 = null;
        target.mode2x2 = null;
        target.mode2x2Text1 = null;
        target.mode2x2Text2 = null;
        target.mode2x2Text3 = null;
        target.mode2x2Text4 = null;
        target.mode1p4B = null;
        target.mode1p4BText1 = null;
        target.mode1p4BText2 = null;
        target.mode1p4BText3 = null;
        target.mode1p4BText4 = null;
        target.mode1p3B = null;
        target.mode1p3BText1 = null;
        target.mode1p3BText2 = null;
        target.mode1p3BText3 = null;
        target.mode1p1B = null;
        target.mode1p1bText1 = null;
        target.mode1p1bText2 = null;
        target.modeCustom = null;
        target.modeCustomText = null;
    }
}
