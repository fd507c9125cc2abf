/*
 * Looks up the required EmptyLayout with id empty inside the given view for MallFragment. Utils
 * throws if that view is missing or is not an EmptyLayout. No reference to the fragment is kept,
 * and unbind holds nothing to clear.
 */
package com.hm.live.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class MallFragment_ViewBinding implements Unbinder {
  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    // MallFragment has no field to receive this view
    EmptyLayout emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    throw null;
  }

  @CallSuper
  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
