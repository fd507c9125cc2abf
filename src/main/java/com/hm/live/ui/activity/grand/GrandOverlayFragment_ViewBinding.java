/*
 * Binds the overlay fragment's recycler view and connects the two add buttons to text() and pic()
 * through DebouncingOnClickListener, which ignores rapid repeat taps. The button views are kept in
 * fields so that unbind can remove their listeners. unbind also nulls the recycler field and
 * throws if it is called a second time.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandOverlayFragment_ViewBinding implements Unbinder {
  private GrandOverlayFragment target;

  private View textButton;

  private View picButton;

  @UiThread
  public GrandOverlayFragment_ViewBinding(final GrandOverlayFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_text_btn, "method 'text'");
    textButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.text();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pic_btn, "method 'pic'");
    picButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandOverlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners means a later tap on a button cannot call into the released fragment.
    textButton.setOnClickListener(null);
    textButton = null;
    picButton.setOnClickListener(null);
    picButton = null;
  }
}
