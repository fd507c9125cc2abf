/*
 * Connects a CircleAdapter.BaseViewHolder to the views of one row layout and later disconnects
 * them, as a ButterKnife Unbinder. The constructor looks up each shared row view in source by its
 * id and stores it in the matching holder field. unbind sets the same fields back to null. The
 * holder stays in target between the two calls, and that field also records whether the bindings
 * are still live. The per-type binding classes extend this one and bind their extra views after
 * it.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CircleAdapter$BaseViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder being bound. It is non-null from construction until the first unbind, which sets it to
   * null so that a second unbind can be detected.
   */
  private CircleAdapter.BaseViewHolder target;

  @UiThread
  public CircleAdapter$BaseViewHolder_ViewBinding(CircleAdapter.BaseViewHolder target, View source)
  {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is absent from
    // source, so every layout inflated for this holder must contain all twenty of these ids. The
    // AsType variants also check the view's class.
    target.rightIcon = Utils.findRequiredView(source, R.id.item_right_icon, "field 'rightIcon'");
    target.bottom = Utils.findRequiredView(source, R.id.item_bottom, "field 'bottom'");
    target.logo = Utils.findRequiredViewAsType(source, R.id.item_logo, "field 'logo'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.item_photo, "field 'photo'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.thumbCheck = Utils.findRequiredViewAsType(source, R.id.item_thumb_up_check, "field 'thumbCheck'", ImageView.class);
    target.thumbText = Utils.findRequiredViewAsType(source, R.id.item_thumb_up_text, "field 'thumbText'", TextView.class);
    target.chatLayout = Utils.findRequiredView(source, R.id.item_chat_layout, "field 'chatLayout'");
    target.chatText = Utils.findRequiredViewAsType(source, R.id.item_chat_text, "field 'chatText'", TextView.class);
    target.thumbLayout = Utils.findRequiredView(source, R.id.item_thumb_up_layout, "field 'thumbLayout'");
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.stateLayout = Utils.findRequiredView(source, R.id.item_state_layout, "field 'stateLayout'");
    target.statePlaceTop = Utils.findRequiredView(source, R.id.item_state_placetop, "field 'statePlaceTop'");
    target.stateHot = Utils.findRequiredView(source, R.id.item_state_hot, "field 'stateHot'");
    target.stateLayoutDivide = Utils.findRequiredView(source, R.id.item_state_layout_divide, "field 'stateLayoutDivide'");
    target.from = Utils.findRequiredViewAsType(source, R.id.item_from, "field 'from'", TextView.class);
    target.userLayout = Utils.findRequiredView(source, R.id.item_user_layout, "field 'userLayout'");
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // The local copy lets the field be cleared before the holder's fields are. A null here means
    // unbind already ran, and that is reported as an error rather than silently repeated.
    CircleAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the holder no longer points at the row's views.
    target.rightIcon = null;
    target.bottom = null;
    target.logo = null;
    target.photo = null;
    target.name = null;
    target.desc = null;
    target.text = null;
    target.thumbCheck = null;
    target.thumbText = null;
    target.chatLayout = null;
    target.chatText = null;
    target.thumbLayout = null;
    target.divide = null;
    target.layout = null;
    target.stateLayout = null;
    target.statePlaceTop = null;
    target.stateHot = null;
    target.stateLayoutDivide = null;
    target.from = null;
    target.userLayout = null;
  }
}
