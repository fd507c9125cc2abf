/*
 * Binds InputListFragment's view fields and tap handlers to views found under a root view, then
 * tears them down in unbind. The constructor finds every id as a required view and assigns the
 * fields, casting to TextView, ImageView or ListView where the field needs it. It also installs
 * debounced click listeners that call the fragment's handlers. Each view with a listener is stored
 * here too, so unbind can remove the listener after nulling the fragment's fields; unbind works
 * once and throws on a second call.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were cleared.
   */
  private InputListFragment target;

  private View viewItemTipsCancel;

  private View viewItemTipsLayout;

  private View viewItemWarn;

  private View viewBtnDirector;

  private View viewBtnVip;

  private View viewAddItem;

  private View viewChannelItem;

  /**
   * UI thread only. A missing id or a wrong view type makes the ButterKnife helper throw
   * IllegalStateException naming the field or method, and any fields assigned before that stay
   * set.
   */
  @UiThread
  public InputListFragment_ViewBinding(final InputListFragment target, View source) {
    this.target = target;

    View view;
    // mTipsCancel stays a plain View while also calling clickTipsCancel; the tips layout below is
    // bound the same way with clickTips.
    view = Utils.findRequiredView(source, R.id.item_tips_cancel, "field 'mTipsCancel' and method 'clickTipsCancel'");
    target.mTipsCancel = view;
    viewItemTipsCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTipsCancel();
      }
    });
    target.mTipsTextView = Utils.findRequiredViewAsType(source, R.id.item_tips, "field 'mTipsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_tips_layout, "field 'mTipsLayout' and method 'clickTips'");
    target.mTipsLayout = view;
    viewItemTipsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_warn, "field 'itemWarn' and method 'clickWarn'");
    target.itemWarn = view;
    viewItemWarn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWarn();
      }
    });
    // btn_director is both the TextView field mDBtn and the clickD target. castView checks its
    // type after the plain lookup.
    view = Utils.findRequiredView(source, R.id.btn_director, "field 'mDBtn' and method 'clickD'");
    target.mDBtn = Utils.castView(view, R.id.btn_director, "field 'mDBtn'", TextView.class);
    viewBtnDirector = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickD();
      }
    });
    target.mDBtnDivide = Utils.findRequiredView(source, R.id.btn_director_divide, "field 'mDBtnDivide'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mVipLayout = Utils.findRequiredView(source, R.id.layout_vip, "field 'mVipLayout'");
    target.mVipTextView = Utils.findRequiredViewAsType(source, R.id.text_vip, "field 'mVipTextView'", TextView.class);
    target.mVipTimeTextView = Utils.findRequiredViewAsType(source, R.id.text_vip_time, "field 'mVipTimeTextView'", TextView.class);
    target.mVipImageView = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'mVipImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_vip, "field 'mVipBtn' and method 'clickVip'");
    target.mVipBtn = view;
    viewBtnVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVip();
      }
    });
    target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'mImageLogo'", ImageView.class);
    // add_item and channel_item have no fragment field and are bound only for clicks, so unbind
    // detaches their listeners but has no field of theirs to clear.
    view = Utils.findRequiredView(source, R.id.add_item, "method 'clickAdd'");
    viewAddItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_item, "method 'clickChannel'");
    viewChannelItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChannel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling this.target first makes any repeat call hit the IllegalStateException
    // instead of calling setOnClickListener on views already nulled here.
    InputListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipsCancel = null;
    target.mTipsTextView = null;
    target.mTipsLayout = null;
    target.itemWarn = null;
    target.mDBtn = null;
    target.mDBtnDivide = null;
    target.mListView = null;
    target.mVipLayout = null;
    target.mVipTextView = null;
    target.mVipTimeTextView = null;
    target.mVipImageView = null;
    target.mVipBtn = null;
    target.mImageLogo = null;

    // Each anonymous listener captures target, so the listeners are removed to keep taps from
    // reaching the fragment after unbind.
    viewItemTipsCancel.setOnClickListener(null);
    viewItemTipsCancel = null;
    viewItemTipsLayout.setOnClickListener(null);
    viewItemTipsLayout = null;
    viewItemWarn.setOnClickListener(null);
    viewItemWarn = null;
    viewBtnDirector.setOnClickListener(null);
    viewBtnDirector = null;
    viewBtnVip.setOnClickListener(null);
    viewBtnVip = null;
    viewAddItem.setOnClickListener(null);
    viewAddItem = null;
    viewChannelItem.setOnClickListener(null);
    viewChannelItem = null;
  }
}
