/*
 * Butter Knife binding for MenuShare. It stores the QR image view in the activity and wires
 * share_view, share_to_friend and share_to_wx to clickShareView, shareToFriend and shareToWX. The
 * three clicked views are kept in fields so that unbind can remove their listeners; unbind also
 * sets the activity's image field to null.
 */
package com.hm.live.ui.menu;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class MenuShare_ViewBinding implements Unbinder {
  private MenuShare target;

  private View shareViewButton;
  private View shareFriendButton;
  private View shareWxButton;

  @UiThread
  public MenuShare_ViewBinding(final MenuShare target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.qrcode_image, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_view, "method 'clickShareView'");
    shareViewButton = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable has run, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareView();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_friend, "method 'shareToFriend'");
    shareFriendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_wx, "method 'shareToWX'");
    shareWxButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToWX();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuShare target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    shareViewButton.setOnClickListener(null);
    shareViewButton = null;
    shareFriendButton.setOnClickListener(null);
    shareFriendButton = null;
    shareWxButton.setOnClickListener(null);
    shareWxButton = null;
  }
}
