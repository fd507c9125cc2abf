/*
 * Assigns LineChartActivity's five view fields from a root view by id and sets them back to null
 * on unbind.
 */
package com.hm.live.ui.activity.vpn;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.hm.live.R;

public class LineChartActivity_ViewBinding implements Unbinder {
  private LineChartActivity target;

  @UiThread
  public LineChartActivity_ViewBinding(LineChartActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", LineChart.class);
    target.allText = Utils.findRequiredViewAsType(source, R.id.text_all, "field 'allText'", TextView.class);
    target.upText = Utils.findRequiredViewAsType(source, R.id.text_up, "field 'upText'", TextView.class);
    target.downText = Utils.findRequiredViewAsType(source, R.id.text_down, "field 'downText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'timeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineChartActivity target = this.target;
    // A second unbind throws instead of doing nothing. target is nulled before the fields are
    // cleared, so the binding keeps no reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.allText = null;
    target.upText = null;
    target.downText = null;
    target.timeText = null;
  }
}
