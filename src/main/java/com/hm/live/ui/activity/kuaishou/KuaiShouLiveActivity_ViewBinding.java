/*
 * ButterKnife view binding for KuaiShouLiveActivity: the constructor looks up the four @BindView
 * fields by id and connects the five @OnClick buttons to the activity's click methods. Each button
 * view is kept in a field so that unbind can remove its listener later. unbind clears every
 * reference the constructor set and may run only once.
 */
package com.hm.live.ui.activity.kuaishou;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

/**
 * Holds the activity only between construction and unbind; a null activity marks the binding as
 * cleared.
 */
public class KuaiShouLiveActivity_ViewBinding implements Unbinder {

  private KuaiShouLiveActivity activity;
  private View loginButton;
  private View horizontalLiveButton;
  private View verticalLiveButton;
  private View virtualButton;
  private View verticalVirtualButton;

  @UiThread
  public KuaiShouLiveActivity_ViewBinding(final KuaiShouLiveActivity target,
      View source) {
    this.activity = target;

    // findRequiredView throws IllegalStateException, naming the quoted field or method, when the
    // id is missing from the layout, so a missing view fails at bind time rather than later.
    target.mLoginLayout = Utils.findRequiredView(source, R.id.login_layout,
        "field 'mLoginLayout'");
    target.mLiveLayout = Utils.findRequiredView(source, R.id.live_layout,
        "field 'mLiveLayout'");
    target.mShopLiveCheckBox = Utils
        .findRequiredViewAsType(source, R.id.shop_live_check, "field 'mShopLiveCheckBox'",
            CheckBox.class);
    target.mShopLiveTextView = Utils
        .findRequiredViewAsType(source, R.id.shop_live_desc, "field 'mShopLiveTextView'",
            TextView.class);
    loginButton = Utils.findRequiredView(source, R.id.login_btn,
        "method 'clickLogin'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls the activity method only once.
    loginButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    horizontalLiveButton = Utils
        .findRequiredView(source, R.id.horizontal_live_btn,
            "method 'clickHorizontalLiveBtn'");
    horizontalLiveButton
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.clickHorizontalLiveBtn();
          }
        });
    verticalLiveButton = Utils
        .findRequiredView(source, R.id.vertical_live_btn,
            "method 'clickverticalLiveBtn'");
    verticalLiveButton
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.clickverticalLiveBtn();
          }
        });
    virtualButton = Utils.findRequiredView(source, R.id.virtual_btn,
        "method 'clickVirLiveBtn'");
    virtualButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVirLiveBtn();
      }
    });
    verticalVirtualButton = Utils
        .findRequiredView(source, R.id.vertical_virtual_btn,
            "method 'clickVerticalVirLiveBtn'");
    verticalVirtualButton
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.clickVerticalVirLiveBtn();
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying and then nulling activity first makes a second call throw instead of clearing the
    // fields twice.
    KuaiShouLiveActivity target = activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity = null;

    target.mLoginLayout = null;
    target.mLiveLayout = null;
    target.mShopLiveCheckBox = null;
    target.mShopLiveTextView = null;

    // Listeners are removed before the references are dropped, so the button views no longer call
    // into the released activity.
    loginButton.setOnClickListener(null);
    loginButton = null;
    horizontalLiveButton.setOnClickListener(null);
    horizontalLiveButton = null;
    verticalLiveButton.setOnClickListener(null);
    verticalLiveButton = null;
    virtualButton.setOnClickListener(null);
    virtualButton = null;
    verticalVirtualButton.setOnClickListener(null);
    verticalVirtualButton = null;
  }
}
