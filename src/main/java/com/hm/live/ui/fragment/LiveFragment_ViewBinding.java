/*
 * Connects a LiveFragment to the views of its inflated layout. The constructor assigns each
 * @BindView field and routes clicks on five buttons to the fragment's click methods, and unbind
 * undoes all of it. Construction is marked for the UI thread, and unbind may succeed only once per
 * binding.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class LiveFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private LiveFragment target;

  /**
   * Clickable views are kept here because three of them (file, phone, record) have no field on the
   * fragment, yet unbind still has to detach their listeners.
   */
  private View viewFile;

  private View viewCheck;

  private View viewPhone;

  private View viewRecord;

  private View viewSettings;

  @UiThread
  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    // findRequiredView throws with the quoted description when an id is missing from the layout,
    // so a renamed id fails at bind time instead of leaving a null field.
    View view;
    target.mResolutionRg = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
    target.mResolution1080 = Utils.findRequiredView(source, R.id.resolution_1080, "field 'mResolution1080'");
    target.mResolution720 = Utils.findRequiredView(source, R.id.resolution_720, "field 'mResolution720'");
    target.mResolution480 = Utils.findRequiredView(source, R.id.resolution_480, "field 'mResolution480'");
    target.mORg = Utils.findRequiredViewAsType(source, R.id.orientation_rg, "field 'mORg'", RadioGroup.class);
    target.mO90 = Utils.findRequiredView(source, R.id.orientation_90, "field 'mO90'");
    target.mO0 = Utils.findRequiredView(source, R.id.orientation_0, "field 'mO0'");
    // Settings and check are each bound to a field and also given a click handler, which is why
    // their descriptions name both.
    view = Utils.findRequiredView(source, R.id.btn_settings, "field 'mSettingsView' and method 'clickSettings'");
    target.mSettingsView = view;
    viewSettings = view;
    // DebouncingOnClickListener collapses rapid repeat taps into one call to the fragment's
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_check, "field 'mCheckedView' and method 'clickChecked'");
    target.mCheckedView = view;
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChecked();
      }
    });
    target.mRecordTextView = Utils.findRequiredViewAsType(source, R.id.text_record, "field 'mRecordTextView'", TextView.class);
    target.mRecordTimeTextView = Utils.findRequiredViewAsType(source, R.id.text_record_time, "field 'mRecordTimeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_phone, "method 'clickPhone'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record, "method 'clickRecord'");
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_file, "method 'clickRecordFile'");
    viewFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecordFile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the check above catches any repeated call.
    this.target = null;

    target.mResolutionRg = null;
    target.mResolution1080 = null;
    target.mResolution720 = null;
    target.mResolution480 = null;
    target.mORg = null;
    target.mO90 = null;
    target.mO0 = null;
    target.mSettingsView = null;
    target.mCheckedView = null;
    target.mRecordTextView = null;
    target.mRecordTimeTextView = null;

    // Listeners are detached because each anonymous listener holds the fragment; left in place,
    // they would keep it reachable through its views.
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewFile.setOnClickListener(null);
    viewFile = null;
  }
}
