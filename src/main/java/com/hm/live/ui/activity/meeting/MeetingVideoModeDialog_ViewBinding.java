/*
 * ButterKnife binding for MeetingVideoModeDialog. The constructor finds the RecyclerView and the
 * two TextViews by id in the source view, casting each one to its type; findRequiredViewAsType
 * fails if any is missing. unbind nulls those fields and the stored target.
 */
package com.hm.live.ui.activity.meeting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class MeetingVideoModeDialog_ViewBinding implements Unbinder
{
  private MeetingVideoModeDialog target;

  @UiThread
  public MeetingVideoModeDialog_ViewBinding(MeetingVideoModeDialog target, View source)
  {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.addPush = Utils.findRequiredViewAsType(source, R.id.add_push_btn, "field 'addPush'", TextView.class);
    target.recordBtn = Utils.findRequiredViewAsType(source, R.id.add_record_btn, "field 'recordBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MeetingVideoModeDialog target = this.target;
    // Because the target is cleared below, a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addPush = null;
    target.recordBtn = null;
  }
}
