/*
 * Binding for the download dialog. The constructor requires a prompt_title TextView in source but
 * stores it nowhere. unbind() always ends by throwing IllegalStateException.
 */
package com.hm.live.ui.widgets.func;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DownloadDialog_ViewBinding implements Unbinder {
  @UiThread
  public DownloadDialog_ViewBinding(DownloadDialog target, View source) {

    TextView title = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitle'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {

    throw new IllegalStateException("Bindings already cleared.");
  }
}
