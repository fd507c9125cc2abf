/*
 * Binds a DlnaRecordSettingsActivity's view fields and two click actions to views found under a
 * given root view, then undoes that binding on unbind. The constructor looks up each required view
 * by resource id and stores it in the matching activity field. It also attaches debouncing click
 * listeners that call editRecordPath and editCacheRecorderPath. The two clickable views are also
 * kept here so unbind can detach their listeners. Unbind works only once, because it clears the
 * activity reference and throws on a second call.
 */
package com.hm.live.ui.activity.plive;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DlnaRecordSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private DlnaRecordSettingsActivity activity;

  /**
   * Held here so unbind can remove the listener without relying on the activity's field, which it
   * nulls first.
   */
  private View editPathBtnView;

  private View editCacheRecorderPathView;

  @UiThread
  public DlnaRecordSettingsActivity_ViewBinding(DlnaRecordSettingsActivity activity, View view) {
    this.activity = activity;
    activity.mCapacityAlarmTextView = Utils.findRequiredViewAsType(view, R.id.info_record_cap_alarm_desc, "field 'mCapacityAlarmTextView'", TextView.class);
    activity.mRecordPathTextView = Utils.findRequiredViewAsType(view, R.id.info_record_path_text, "field 'mRecordPathTextView'", TextView.class);
    // The description string only feeds the error raised when the id is absent from the layout,
    // naming both the field and the method that depend on it.
    View editPathBtnView = Utils.findRequiredView(view, R.id.info_record_path_btn, "field 'mEditPathBtn' and method 'editRecordPath'");
    activity.mEditPathBtn = editPathBtnView;
    this.editPathBtnView = editPathBtnView;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call
    // editRecordPath twice.
    editPathBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.editRecordPath();
      }
    });
    activity.mRecordDegreeTextView = Utils.findRequiredViewAsType(view, R.id.info_record_degree_desc, "field 'mRecordDegreeTextView'", TextView.class);
    activity.mCacheRecorderPathTextView = Utils.findRequiredViewAsType(view, R.id.info_cache_recorder_path_text, "field 'mCacheRecorderPathTextView'", TextView.class);
    activity.mCacheRecorderDegreeTextView = Utils.findRequiredViewAsType(view, R.id.info_cache_recorder_degree_desc, "field 'mCacheRecorderDegreeTextView'", TextView.class);
    activity.mCacheRecorderCheckBox = Utils.findRequiredViewAsType(view, R.id.info_cache_recorder_check, "field 'mCacheRecorderCheckBox'", CheckBox.class);
    activity.mCacheRecorderLogoCheckBox = Utils.findRequiredViewAsType(view, R.id.info_cache_recorder_logo_check, "field 'mCacheRecorderLogoCheckBox'", CheckBox.class);
    activity.mResolutionRg = Utils.findRequiredViewAsType(view, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
    activity.mRateTextView = Utils.findRequiredViewAsType(view, R.id.param_quality_desc, "field 'mRateTextView'", TextView.class);
    activity.mOrientationRadioGroup = Utils.findRequiredViewAsType(view, R.id.orientation_rg, "field 'mOrientationRadioGroup'", RadioGroup.class);
    // This button has no activity field, only a click method, so the root view parameter is reused
    // to hold it because the root is not needed again.
    view = Utils.findRequiredView(view, R.id.info_cache_recorder_path_btn, "method 'editCacheRecorderPath'");
    editCacheRecorderPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.editCacheRecorderPath();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DlnaRecordSettingsActivity pageLayout = activity;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (pageLayout == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    pageLayout.mCapacityAlarmTextView = null;
    pageLayout.mRecordPathTextView = null;
    pageLayout.mEditPathBtn = null;
    pageLayout.mRecordDegreeTextView = null;
    pageLayout.mCacheRecorderPathTextView = null;
    pageLayout.mCacheRecorderDegreeTextView = null;
    pageLayout.mCacheRecorderCheckBox = null;
    pageLayout.mCacheRecorderLogoCheckBox = null;
    pageLayout.mResolutionRg = null;
    pageLayout.mRateTextView = null;
    pageLayout.mOrientationRadioGroup = null;

    // Detaching the listeners drops the views' references to the anonymous classes, which capture
    // the activity.
    editPathBtnView.setOnClickListener(null);
    editPathBtnView = null;
    editCacheRecorderPathView.setOnClickListener(null);
    editCacheRecorderPathView = null;
  }
}
