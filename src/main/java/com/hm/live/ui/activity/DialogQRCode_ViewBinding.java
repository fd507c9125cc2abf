/*
 * Binds DialogQRCode's second layout, two QR images and four text views. Each image has both a tap
 * handler and a long-press handler: code_share goes to clickCode and longclick, and code_share2 to
 * clickCode2 and longclick2. unbind clears every field and detaches both kinds of listener from
 * each image.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DialogQRCode_ViewBinding implements Unbinder {
  private DialogQRCode target;

  private View clickedView;

  private View clickedView2;

  @UiThread
  public DialogQRCode_ViewBinding(DialogQRCode target, View source) {
    this.target = target;

    // mLayout2 is a plain View field, so it is bound without a type cast.
    target.mLayout2 = Utils.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
    View view;
    // Each image is fetched once as a View so that a single reference can carry the field and both
    // listeners and can be saved for unbind.
    view = Utils.findRequiredView(source, R.id.code_share, "field 'mShareCodeView', method 'clickCode', and method 'longclick'");
    target.mShareCodeView = Utils.castView(view, R.id.code_share, "field 'mShareCodeView'", ImageView.class);
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode();
      }
    });
    // Long presses use the plain platform listener without debouncing and pass the activity's
    // return value straight through, so false leaves the press unconsumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longclick();
      }
    });
    // The same view variable is reused for the second image after the first one was stored in
    // clickedView.
    view = Utils.findRequiredView(source, R.id.code_share2, "field 'mShareCodeView2', method 'clickCode2', and method 'longclick2'");
    target.mShareCodeView2 = Utils.castView(view, R.id.code_share2, "field 'mShareCodeView2'", ImageView.class);
    clickedView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode2();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longclick2();
      }
    });
    // The four text views have no handlers and are only looked up and cast.
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'mDescTextView'", TextView.class);
    target.mDescTextView2 = Utils.findRequiredViewAsType(source, R.id.text_tips2, "field 'mDescTextView2'", TextView.class);
    target.mUrlTextView = Utils.findRequiredViewAsType(source, R.id.item_url, "field 'mUrlTextView'", TextView.class);
    target.mUrlTextView2 = Utils.findRequiredViewAsType(source, R.id.item_url2, "field 'mUrlTextView2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogQRCode target = this.target;
    // target is nulled before cleanup, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout2 = null;
    target.mShareCodeView = null;
    target.mShareCodeView2 = null;
    target.mDescTextView = null;
    target.mDescTextView2 = null;
    target.mUrlTextView = null;
    target.mUrlTextView2 = null;

    // Each image carries two listeners, so both the click and the long-click listener have to be
    // removed.
    clickedView.setOnClickListener(null);
    clickedView.setOnLongClickListener(null);
    clickedView = null;
    clickedView2.setOnClickListener(null);
    clickedView2.setOnLongClickListener(null);
    clickedView2 = null;
  }
}
