/*
 * Binds an ItemViewHolder to its row. The constructor assigns the five annotated fields (x, y,
 * size, colour and the alignment group) and routes eight click views to the holder's step and
 * colour-preset methods. unbind reverses this and may run only once.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ItemViewHolder_ViewBinding implements Unbinder {
  private ItemViewHolder target;

  /**
   * These click views are kept only so unbind can remove their listeners; the holder gets no
   * reference to them.
   */
  private View addXButton;

  private View subXButton;

  private View addYButton;

  private View subYButton;

  private View addSizeButton;

  private View subSizeButton;

  private View whiteButton;

  private View blackButton;

  /**
   * Runs on the UI thread. Each lookup is required, so a row layout that lacks an id or holds the
   * wrong view type throws here instead of leaving a field null.
   */
  @UiThread
  public ItemViewHolder_ViewBinding(final ItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.editX = Utils.findRequiredViewAsType(source, R.id.edit_x, "field 'editX'", EditText.class);
    target.editY = Utils.findRequiredViewAsType(source, R.id.edit_y, "field 'editY'", EditText.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.editSize = Utils.findRequiredViewAsType(source, R.id.edit_size, "field 'editSize'", EditText.class);
    target.editColor = Utils.findRequiredViewAsType(source, R.id.edit_color, "field 'editColor'", EditText.class);
    // Each button follows the same three steps: look up the view, store it, and attach a
    // DebouncingOnClickListener whose doClick calls the holder method named in the quoted text.
    view = Utils.findRequiredView(source, R.id.edit_x_add, "method 'addX'");
    addXButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addX();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_x_sub, "method 'subX'");
    subXButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subX();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_y_add, "method 'addY'");
    addYButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addY();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_y_sub, "method 'subY'");
    subYButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subY();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_size_add, "method 'addSize'");
    addSizeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_size_sub, "method 'subSize'");
    subSizeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subSize();
      }
    });
    // The colour presets are wired the same way. clickWhite and clickBlack only overwrite
    // editColor's text, and the conversion to a colour waits for buildFontInfo.
    view = Utils.findRequiredView(source, R.id.btn_white, "method 'clickWhite'");
    whiteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWhite();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_black, "method 'clickBlack'");
    blackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlack();
      }
    });
  }

  /**
   * Copies target to a local and clears the field so a second call throws. It then nulls the
   * holder fields and detaches every listener, so neither side keeps the other reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editX = null;
    target.editY = null;
    target.rg = null;
    target.editSize = null;
    target.editColor = null;

    // Each listener is cleared before its field is dropped, because after that this object can no
    // longer reach the view to clear it.
    addXButton.setOnClickListener(null);
    addXButton = null;
    subXButton.setOnClickListener(null);
    subXButton = null;
    addYButton.setOnClickListener(null);
    addYButton = null;
    subYButton.setOnClickListener(null);
    subYButton = null;
    addSizeButton.setOnClickListener(null);
    addSizeButton = null;
    subSizeButton.setOnClickListener(null);
    subSizeButton = null;
    whiteButton.setOnClickListener(null);
    whiteButton = null;
    blackButton.setOnClickListener(null);
    blackButton = null;
  }
}
