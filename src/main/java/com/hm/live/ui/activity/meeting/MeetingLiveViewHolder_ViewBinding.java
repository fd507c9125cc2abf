/*
 * ButterKnife binding for MeetingLiveViewHolder: the constructor requires R.id.frame_layout in the
 * source view and then ends with throw null, and unbind always throws IllegalStateException.
 */
package com.hm.live.ui.activity.meeting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class MeetingLiveViewHolder_ViewBinding implements Unbinder
{
  @UiThread
  public MeetingLiveViewHolder_ViewBinding(MeetingLiveViewHolder target, View source)
  {
    Utils.findRequiredView(source, R.id.frame_layout, "field 'frame'");
    throw null;
  }

  @Override
  @CallSuper
  public void unbind()
  {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
