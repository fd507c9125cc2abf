/*
 * ButterKnife binder that fills ModePickDialog2's annotated view fields from an inflated root and
 * later clears them. ButterKnife.bind(target, root) constructs it, and each required lookup
 * resolves one id. The four array fields are built from ten ids each, in the order of the
 * @BindViews lists. unbind reverses the assignments once, nulling every bound field.
 */
package com.hm.live.ui.activity.daobo8;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

/**
 * Holds the dialog only until unbind; a null target marks the bindings as cleared.
 */
public class ModePickDialog2_ViewBinding implements Unbinder {
    private ModePickDialog2 target;

    /**
     * Must run on the UI thread. findRequiredView and findRequiredViewAsType throw an exception
     * naming the field if an id is missing from source, and the typed form also throws if the view
     * is not of the given class. A layout mismatch therefore stops the dialog's constructor
     * instead of leaving a field null.
     */
    @UiThread
    public ModePickDialog2_ViewBinding(ModePickDialog2 target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitle'", TextView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.prompt_btn_left, "field 'mLeftBtn'", TextView.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.prompt_btn_right, "field 'mRightBtn'", TextView.class);
        target.checkLayout = Utils.findRequiredView(source, R.id.select_layout, "field 'checkLayout'");
        target.mRadioRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioRadioGroup'", RadioGroup.class);
        target.positionLayout = Utils.findRequiredView(source, R.id.position_layout, "field 'positionLayout'");
        // Each required lookup either returns a view or throws, so arrayFilteringNull drops
        // nothing here and each array has exactly ten entries, which the dialog's fixed 0..9 loops
        // rely on. Entry order follows the id list, so layouts[0] is R.id.layout1.
        target.layouts = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.layout1, "field 'layouts'"),
                Utils.findRequiredView(source, R.id.layout2, "field 'layouts'"),
                Utils.findRequiredView(source, R.id.layout3, "field 'layouts'"),
                Utils.findRequiredView(source, R.id.layout4, "field 'layouts'"),
                Utils.findRequiredView(source, R.id.layout5, "field 'layouts'"),
                Utils.findRequiredView(source, R.id.layout6, "field 'layouts'"),
                Utils.findRequiredView(source, R.id.layout7, "field 'layouts'"),
                Utils.findRequiredView(source, R.id.layout8, "field 'layouts'"),
                Utils.findRequiredView(source, R.id.layout9, "field 'layouts'"),
                Utils.findRequiredView(source, R.id.layout10, "field 'layouts'"));
        // names, indexs and checks follow the same order as layouts, so row i's name, index text,
        // mark and clickable layout all sit at position i.
        target.names = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.dialog_name1, "field 'names'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_name2, "field 'names'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_name3, "field 'names'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_name4, "field 'names'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_name5, "field 'names'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_name6, "field 'names'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_name7, "field 'names'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_name8, "field 'names'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_name9, "field 'names'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_name10, "field 'names'", TextView.class));
        target.indexs = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.dialog_index1, "field 'indexs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_index2, "field 'indexs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_index3, "field 'indexs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_index4, "field 'indexs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_index5, "field 'indexs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_index6, "field 'indexs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_index7, "field 'indexs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_index8, "field 'indexs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_index9, "field 'indexs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_index10, "field 'indexs'", TextView.class));
        target.checks = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.dialog_checked1, "field 'checks'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_checked2, "field 'checks'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_checked3, "field 'checks'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_checked4, "field 'checks'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_checked5, "field 'checks'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_checked6, "field 'checks'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_checked7, "field 'checks'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_checked8, "field 'checks'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_checked9, "field 'checks'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.dialog_checked10, "field 'checks'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ModePickDialog2 target = this.target;
        // A second call throws, because the first call clears target before nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dialog methods that use these fields, such as refreshChecks or showIndexes, cannot run
        // after this point.
        target.mTitle = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
        target.checkLayout = null;
        target.mRadioRadioGroup = null;
        target.positionLayout = null;
        target.layouts = null;
        target.names = null;
        target.indexs = null;
        target.checks = null;
    }
}
