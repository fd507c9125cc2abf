/*
 * Binds the views of a director list item to the fields of a DirectorHolder, and clears them
 * again. The constructor looks up each view by its resource id in the source view and stores it on
 * the holder. unbind nulls the same fields. The subclass bindings call this constructor first and
 * this unbind last, so the shared fields are set before their own fields and cleared after them.
 */
package com.hm.live.ui.activity.conference;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.HorizontalVolumeView;

public class DirectorHolder_ViewBinding implements Unbinder {
  private DirectorHolder target;

  @UiThread
  public DirectorHolder_ViewBinding(DirectorHolder target, View source) {
    // Kept so unbind can reach the holder; a null value here marks the bindings as already
    // cleared.
    this.target = target;

    // Each lookup throws if the id is missing from the source view, and the quoted field name goes
    // into that error. The AsType lookups also throw if the view is not of the given class.
    target.frame = Utils.findRequiredView(source, R.id.frame_layout, "field 'frame'");
    target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.add = Utils.findRequiredView(source, R.id.item_add, "field 'add'");
    target.addIcon = Utils.findRequiredView(source, R.id.item_add_icon, "field 'addIcon'");
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.file_progress, "field 'progressBar'", ProgressBar.class);
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.item_volume, "field 'volumeView'", HorizontalVolumeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'container'", FrameLayout.class);
    target.coner = Utils.findRequiredView(source, R.id.item_coner, "field 'coner'");
    target.readySelector = Utils.findRequiredView(source, R.id.item_select_ready, "field 'readySelector'");
    target.markSelector = Utils.findRequiredView(source, R.id.item_select_mark, "field 'markSelector'");
    target.ready = Utils.findRequiredView(source, R.id.item_ready, "field 'ready'");
    target.living = Utils.findRequiredView(source, R.id.item_live, "field 'living'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call fails at the check above.
    this.target = null;

    target.frame = null;
    target.index = null;
    target.name = null;
    target.add = null;
    target.addIcon = null;
    target.image = null;
    target.progressBar = null;
    target.volumeView = null;
    target.container = null;
    target.coner = null;
    target.readySelector = null;
    target.markSelector = null;
    target.ready = null;
    target.living = null;
  }
}
