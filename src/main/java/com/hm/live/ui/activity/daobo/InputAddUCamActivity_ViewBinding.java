/*
 * ButterKnife view binding for InputAddUCamActivity. The constructor resolves the five description
 * labels into the activity's fields. It wires five rows to the activity's click handlers: aspect
 * ratio, record path, preset, PTZ step and picture file. Each row view is stored so that unbind
 * can detach its listener. unbind then nulls the fields and may run only once.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputAddUCamActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; checked there to reject a second call.
     */
    private InputAddUCamActivity target;

    /**
     * Row views are kept only so unbind can clear their listeners.
     */
    private View videoShowItemView;
    private View picFileItemView;
    private View presetItemView;
    private View ptzStepItemView;
    private View recordPathItemView;

    @UiThread
    public InputAddUCamActivity_ViewBinding(final InputAddUCamActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the view is missing or is not a TextView; the string names the
        // field for that error.
        target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
        target.mRecordPathDesc = Utils.findRequiredViewAsType(source, R.id.ucam_record_path_desc, "field 'mRecordPathDesc'", TextView.class);
        target.mPresetDesc = Utils.findRequiredViewAsType(source, R.id.ucam_preset_desc, "field 'mPresetDesc'", TextView.class);
        target.mPTZStepTextView = Utils.findRequiredViewAsType(source, R.id.ucam_ptz_step_desc, "field 'mPTZStepTextView'", TextView.class);
        target.mUCamConnectStateTV = Utils.findRequiredViewAsType(source, R.id.ucam_connect_state, "field 'mUCamConnectStateTV'", TextView.class);
        // The string names the target method for the error raised when the row is missing.
        view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
        videoShowItemView = view;
        // Each click passes through a debouncing listener, which filters rapid repeat taps before
        // reaching the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickVideoShow();
            }
        });
        view = Utils.findRequiredView(source, R.id.ucam_record_path_item, "method 'clickRecordPathShow'");
        recordPathItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickRecordPathShow();
            }
        });
        view = Utils.findRequiredView(source, R.id.ucam_preset_item, "method 'clickPreset'");
        presetItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickPreset();
            }
        });
        // clickPtzStep shows the dialog the activity built in initViews.
        view = Utils.findRequiredView(source, R.id.ucam_ptz_step_item, "method 'clickPtzStep'");
        ptzStepItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickPtzStep();
            }
        });
        // This row goes to clickPicFile, which, unlike the other row handlers, works even without
        // a source.
        view = Utils.findRequiredView(source, R.id.ucam_pic_file_item, "method 'clickPicFile'");
        picFileItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickPicFile();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputAddUCamActivity target = this.target;
        if (target == null) {
            // Guards against unbinding twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the activity from holding on to these views after unbind.
        target.mVideoShowDesc = null;
        target.mRecordPathDesc = null;
        target.mPresetDesc = null;
        target.mPTZStepTextView = null;
        target.mUCamConnectStateTV = null;

        // Clearing each listener drops the anonymous class that captures target.
        videoShowItemView.setOnClickListener(null);
        videoShowItemView = null;
        recordPathItemView.setOnClickListener(null);
        recordPathItemView = null;
        presetItemView.setOnClickListener(null);
        presetItemView = null;
        ptzStepItemView.setOnClickListener(null);
        ptzStepItemView = null;
        picFileItemView.setOnClickListener(null);
        picFileItemView = null;
    }
}
