/*
 * Connects UserInfoActivity to its layout with ButterKnife. The constructor looks up the avatar
 * image and the nick, phone and phone-tag text views by id and stores them in the activity's
 * fields. It also gives the phone, avatar, nick and password rows debouncing click listeners that
 * call the matching activity handler. unbind reverses all of this once, so the activity no longer
 * holds views or receives clicks.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private UserInfoActivity activity;

  /**
   * The clickable rows are kept here only so that unbind can remove their listeners later.
   */
  private View personPhoneItem;

  private View personAvatorItem;

  private View personNickItem;

  private View personPwdItem;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity activity, View source) {
    this.activity = activity;
    // Each required lookup fails at once if the layout lacks the id or the view has the wrong
    // type, so a layout change shows up when the screen binds rather than on first use.
    activity.mImageView = Utils.findRequiredViewAsType(source, com.hm.live.R.id.person_avator_img, "field 'mImageView'", SimpleDraweeView.class);
    activity.mNickTextView = Utils.findRequiredViewAsType(source, com.hm.live.R.id.person_nick_text, "field 'mNickTextView'", TextView.class);
    activity.mPhoneTextView = Utils.findRequiredViewAsType(source, com.hm.live.R.id.person_phone_text, "field 'mPhoneTextView'", TextView.class);
    activity.mPhoneTagTextView = Utils.findRequiredViewAsType(source, com.hm.live.R.id.person_phone_tag, "field 'mPhoneTagTextView'", TextView.class);
    View view;
    // The description string names the handler method, so a missing id reports which click binding
    // could not be made.
    view = Utils.findRequiredView(source, com.hm.live.R.id.person_phone_item, "method 'clickPhone'");
    personPhoneItem = view;
    // The debouncing listener drops clicks that come too close together, so a double tap on a row
    // does not open the phone editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickPhone();
      }
    });
    view = Utils.findRequiredView(source, com.hm.live.R.id.person_avator_item, "method 'onClickAvator'");
    personAvatorItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickAvator();
      }
    });
    view = Utils.findRequiredView(source, com.hm.live.R.id.person_nick_item, "method 'onClickNick'");
    personNickItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickNick();
      }
    });
    view = Utils.findRequiredView(source, com.hm.live.R.id.person_pwd_item, "method 'onClickPwd'");
    personPwdItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity activity = this.activity;
    // Reading the field into a local first lets the check and the clearing use the same reference;
    // calling unbind twice throws instead of failing later on null rows.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mImageView = null;
    activity.mNickTextView = null;
    activity.mPhoneTextView = null;
    activity.mPhoneTagTextView = null;

    // Listeners are detached before the row references are dropped, so the views, if they outlive
    // this binding, stop calling into the activity.
    personPhoneItem.setOnClickListener(null);
    personPhoneItem = null;
    personAvatorItem.setOnClickListener(null);
    personAvatorItem = null;
    personNickItem.setOnClickListener(null);
    personNickItem = null;
    personPwdItem.setOnClickListener(null);
    personPwdItem = null;
  }
}
