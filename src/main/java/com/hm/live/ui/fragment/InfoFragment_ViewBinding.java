/*
 * Wires InfoFragment's fields and click handlers to views found under a root view, and later
 * undoes that wiring. The constructor looks up each required view by id, stores it in the
 * fragment's fields (cast where a TextView, ImageView or SimpleDraweeView is needed), and attaches
 * listeners that forward clicks to the fragment's methods. Views that carry a listener are also
 * kept in this binding's own fields, so unbind can detach those listeners after clearing the
 * fragment's references. unbind works once per binding; a second call throws.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class InfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value here is what marks the binding as
   * already cleared.
   */
  private InfoFragment target;

  /**
   * Held only so unbind can remove the push button's listener; the fragment's mPushBtn field is
   * nulled separately, and the other view fields below serve the same purpose for their views.
   */
  private View viewPushBtn;

  private View viewVipImg;

  private View viewVipDesc;

  private View viewTextGuanzhu;

  private View viewTextBeGuanzhu;

  private View viewTextNum;

  private View viewInfoGiftLayout;

  private View viewInfoAboutItem;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is absent from source or a view
   * has the wrong type, the ButterKnife helper throws IllegalStateException carrying the quoted
   * field or method description, and the fields assigned before that point stay set.
   */
  @UiThread
  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.push_btn, "field 'mPushBtn' and method 'clickPushBtn'");
    target.mPushBtn = view;
    viewPushBtn = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap reaches clickPushBtn once; every click listener below behaves the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPushBtn();
      }
    });
    target.mNewVersionView = Utils.findRequiredView(source, R.id.info_about_new, "field 'mNewVersionView'");
    // The type is checked at bind time, so a layout that puts something other than a
    // SimpleDraweeView at top_image fails here rather than when the fragment first uses
    // mImageView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'mImageView'", SimpleDraweeView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.top_name, "field 'mNameText'", TextView.class);
    target.mDescLayout = Utils.findRequiredView(source, R.id.desc_layout, "field 'mDescLayout'");
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.top_desc, "field 'mDescTextView'", TextView.class);
    target.mDescImg = Utils.findRequiredViewAsType(source, R.id.spend_level_img, "field 'mDescImg'", ImageView.class);
    target.mTopGradeView = Utils.findRequiredView(source, R.id.top_grade, "field 'mTopGradeView'");
    target.mTopGradeText = Utils.findRequiredViewAsType(source, R.id.top_grade_text, "field 'mTopGradeText'", TextView.class);
    target.mVipLayout = Utils.findRequiredView(source, R.id.vip_layout, "field 'mVipLayout'");
    // One view serves as both the mVipImg field and the clickVip target: it is found once as a
    // plain View, then castView checks that it is a TextView before assigning it.
    view = Utils.findRequiredView(source, R.id.vip_img, "field 'mVipImg' and method 'clickVip'");
    target.mVipImg = Utils.castView(view, R.id.vip_img, "field 'mVipImg'", TextView.class);
    viewVipImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_desc, "field 'mVipDesc' and method 'clickVipDesc'");
    target.mVipDesc = Utils.castView(view, R.id.vip_desc, "field 'mVipDesc'", TextView.class);
    viewVipDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVipDesc();
      }
    });
    target.mBlueV = Utils.findRequiredView(source, R.id.top_bluev, "field 'mBlueV'");
    view = Utils.findRequiredView(source, R.id.text_guanzhu, "field 'mGuanzhuTextView' and method 'clickFollow'");
    target.mGuanzhuTextView = Utils.castView(view, R.id.text_guanzhu, "field 'mGuanzhuTextView'", TextView.class);
    viewTextGuanzhu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_be_guanzhu, "field 'mBeguanzhuTextView' and method 'clickFans'");
    target.mBeguanzhuTextView = Utils.castView(view, R.id.text_be_guanzhu, "field 'mBeguanzhuTextView'", TextView.class);
    viewTextBeGuanzhu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFans();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_num, "field 'mNumTextView' and method 'clickCircle'");
    target.mNumTextView = Utils.castView(view, R.id.text_num, "field 'mNumTextView'", TextView.class);
    viewTextNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCircle();
      }
    });
    target.mRoomDescTextView = Utils.findRequiredViewAsType(source, R.id.info_room_desc, "field 'mRoomDescTextView'", TextView.class);
    target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'mImageLogo'", ImageView.class);
    target.mInfoTips = Utils.findRequiredViewAsType(source, R.id.info_tips, "field 'mInfoTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_gift_layout, "field 'mGiftLayout' and method 'gift'");
    target.mGiftLayout = view;
    viewInfoGiftLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gift();
      }
    });
    target.mGiftNew = Utils.findRequiredView(source, R.id.info_gift_dot, "field 'mGiftNew'");
    target.mTransportItem = Utils.findRequiredView(source, R.id.info_transport_item, "field 'mTransportItem'");
    target.mTransportItemDivide = Utils.findRequiredView(source, R.id.info_transport_item_divide, "field 'mTransportItemDivide'");
    // info_about_item gets no fragment field, only a long-click listener, and that listener is not
    // debounced. The boolean from clickAboutItem is handed back to Android: true consumes the long
    // press, false lets normal click handling continue.
    view = Utils.findRequiredView(source, R.id.info_about_item, "method 'clickAboutItem'");
    viewInfoAboutItem = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.clickAboutItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before anything else makes a repeat call
    // fail at the check below instead of calling methods on views this method has already nulled.
    InfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment no longer holds any of the bound views.
    target.mPushBtn = null;
    target.mNewVersionView = null;
    target.mImageView = null;
    target.mNameText = null;
    target.mDescLayout = null;
    target.mDescTextView = null;
    target.mDescImg = null;
    target.mTopGradeView = null;
    target.mTopGradeText = null;
    target.mVipLayout = null;
    target.mVipImg = null;
    target.mVipDesc = null;
    target.mBlueV = null;
    target.mGuanzhuTextView = null;
    target.mBeguanzhuTextView = null;
    target.mNumTextView = null;
    target.mRoomDescTextView = null;
    target.mImageLogo = null;
    target.mInfoTips = null;
    target.mGiftLayout = null;
    target.mGiftNew = null;
    target.mTransportItem = null;
    target.mTransportItemDivide = null;

    // Each anonymous listener captures target, so detaching them stops the views from calling back
    // into the fragment. info_about_item has its long-click listener cleared instead of a click
    // listener.
    viewPushBtn.setOnClickListener(null);
    viewPushBtn = null;
    viewVipImg.setOnClickListener(null);
    viewVipImg = null;
    viewVipDesc.setOnClickListener(null);
    viewVipDesc = null;
    viewTextGuanzhu.setOnClickListener(null);
    viewTextGuanzhu = null;
    viewTextBeGuanzhu.setOnClickListener(null);
    viewTextBeGuanzhu = null;
    viewTextNum.setOnClickListener(null);
    viewTextNum = null;
    viewInfoGiftLayout.setOnClickListener(null);
    viewInfoGiftLayout = null;
    viewInfoAboutItem.setOnLongClickListener(null);
    viewInfoAboutItem = null;
  }
}
