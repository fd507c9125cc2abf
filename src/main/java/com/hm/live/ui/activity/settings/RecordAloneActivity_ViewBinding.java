/*
 * Binds the independent-recording screen's views into the activity's fields, including three
 * arrays for the bitrate labels, sliders and slider rows. It routes clicks on the codec row to
 * clickType() through a debounced listener. unbind() clears every field and detaches that
 * listener; it may run only once, since a second call throws.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RecordAloneActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); its null state is what rejects a repeated unbind() call.
   */
  private RecordAloneActivity activity;

  /**
   * The codec row is bound only for its click handler, not to an activity field, so this is the
   * only reference unbind() can use to remove the listener.
   */
  private View typeView;

  @UiThread
  public RecordAloneActivity_ViewBinding(RecordAloneActivity activity, View source) {
    this.activity = activity;
    View view;
    activity.mLayout = Utils.findRequiredView(source, R.id.record_alone_layout, "field 'mLayout'");
    activity.mRecordAloneDesc = Utils.findRequiredViewAsType(source, R.id.record_alone_desc, "field 'mRecordAloneDesc'", TextView.class);
    activity.mRecordAloneCheck = Utils.findRequiredViewAsType(source, R.id.record_alone_check, "field 'mRecordAloneCheck'", CheckBox.class);
    activity.mResolutionTag = Utils.findRequiredViewAsType(source, R.id.item_resolution_tag, "field 'mResolutionTag'", TextView.class);
    activity.mResolutionRg = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
    activity.mRecordCodeTypeTextView = Utils.findRequiredViewAsType(source, R.id.info_record_code_type_desc, "field 'mRecordCodeTypeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_type, "method 'clickType'");
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickType();
      }
    });
    // The element order text1 to text4 must match the rateDegrees order in the activity, because
    // its loops use one index for the label, slider and row of a resolution. Each lookup throws if
    // its view is missing, so every array holds four entries.
    activity.mRecordAloneRateText = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.text1, "field 'mRecordAloneRateText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.text2, "field 'mRecordAloneRateText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.text3, "field 'mRecordAloneRateText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.text4, "field 'mRecordAloneRateText'", TextView.class));
    activity.mRecordAloneRateSeek = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.seekbar1, "field 'mRecordAloneRateSeek'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.seekbar2, "field 'mRecordAloneRateSeek'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.seekbar3, "field 'mRecordAloneRateSeek'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.seekbar4, "field 'mRecordAloneRateSeek'", SeekBar.class));
    activity.mRecordAloneRateSeekLayout = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.seekbar_layout1, "field 'mRecordAloneRateSeekLayout'"), Utils.findRequiredView(source, R.id.seekbar_layout2, "field 'mRecordAloneRateSeekLayout'"), Utils.findRequiredView(source, R.id.seekbar_layout3, "field 'mRecordAloneRateSeekLayout'"), Utils.findRequiredView(source, R.id.seekbar_layout4, "field 'mRecordAloneRateSeekLayout'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAloneActivity activity = this.activity;
    // Throws on a second call instead of nulling the fields twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.mLayout = null;
    activity.mRecordAloneDesc = null;
    activity.mRecordAloneCheck = null;
    activity.mResolutionTag = null;
    activity.mResolutionRg = null;
    activity.mRecordCodeTypeTextView = null;
    activity.mRecordAloneRateText = null;
    activity.mRecordAloneRateSeek = null;
    activity.mRecordAloneRateSeekLayout = null;
    // Detaching the listener drops its captured activity reference, so a tap after release no
    // longer calls clickType().
    this.typeView.setOnClickListener(null);
    this.typeView = null;
  }
}
