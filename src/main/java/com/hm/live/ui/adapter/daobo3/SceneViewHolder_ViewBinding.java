/*
 * Binds the scene holder's extra views after the base binding has filled the inherited fields, and
 * clears them again on unbind. This class keeps its own reference to the holder, so a second
 * unbind throws here before reaching the base.
 */
package com.hm.live.ui.adapter.daobo3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class SceneViewHolder_ViewBinding extends BaseModeViewHolder_ViewBinding{
  private SceneViewHolder target8;

  @UiThread
  public SceneViewHolder_ViewBinding(SceneViewHolder target8, View source) {
    super(target8, source);

    this.target8 = target8;

    target8.more = Utils.findRequiredView(source, R.id.item_more, "field 'more'");
    target8.moreText = Utils.findRequiredViewAsType(source, R.id.item_more_text1, "field 'moreText'", TextView.class);
    target8.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target8.modeView = Utils.findRequiredView(source, R.id.item_mode, "field 'modeView'");
    target8.draweeView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'draweeView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SceneViewHolder target8 = this.target8;
    if (target8 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target8 = null;

    target8.more = null;
    target8.moreText = null;
    target8.layout = null;
    target8.modeView = null;
    target8.draweeView = null;

    // Base fields are released last, after this class's own fields.
    super.unbind();
  }
}
