/*
 * Connects an ItemColorViewHolder to its row layout. The constructor looks up eight EditText
 * fields for four x/y pairs and wires sixteen add and subtract views to the holder's matching
 * methods; unbind later undoes both. Each click view is also kept in a field here, so unbind can
 * detach the listener that was installed on it. Construct once with the inflated row, then call
 * unbind at most once, since a second call throws IllegalStateException.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

/**
 * The target reference also serves as the "still bound" flag: it is non-null from construction
 * until unbind.
 */
public class ItemColorViewHolder_ViewBinding implements Unbinder {
  private ItemColorViewHolder target;

  /**
   * Each of these sixteen fields holds the click view for one holder method. It is kept only so
   * unbind can clear that view's listener, and the holder itself never receives it.
   */
  private View addXButton;

  private View subXButton;

  private View addYButton;

  private View subYButton;

  private View addX2Button;

  private View subX2Button;

  private View addY2Button;

  private View subY2Button;

  private View addX3Button;

  private View subX3Button;

  private View addY3Button;

  private View subY3Button;

  private View addX4Button;

  private View subX4Button;

  private View addY4Button;

  private View subY4Button;

  /**
   * Must run on the UI thread with source being the inflated row. Every lookup is required, so a
   * layout missing a referenced id, or holding the wrong view type, throws here before the
   * remaining lookups run.
   */
  @UiThread
  public ItemColorViewHolder_ViewBinding(final ItemColorViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id under source and casts it to EditText. The quoted text
    // only names the field in the exception message when the lookup fails.
    target.editX = Utils.findRequiredViewAsType(source, R.id.edit_x, "field 'editX'", EditText.class);
    target.editY = Utils.findRequiredViewAsType(source, R.id.edit_y, "field 'editY'", EditText.class);
    target.editX2 = Utils.findRequiredViewAsType(source, R.id.edit_x2, "field 'editX2'", EditText.class);
    target.editY2 = Utils.findRequiredViewAsType(source, R.id.edit_y2, "field 'editY2'", EditText.class);
    target.editX3 = Utils.findRequiredViewAsType(source, R.id.edit_x3, "field 'editX3'", EditText.class);
    target.editY3 = Utils.findRequiredViewAsType(source, R.id.edit_y3, "field 'editY3'", EditText.class);
    target.editX4 = Utils.findRequiredViewAsType(source, R.id.edit_x4, "field 'editX4'", EditText.class);
    target.editY4 = Utils.findRequiredViewAsType(source, R.id.edit_y4, "field 'editY4'", EditText.class);
    // The one local view is reused for each button: the view is looked up, stored in its own
    // field, and then given a listener that forwards to the holder method named in the quoted
    // text.
    view = Utils.findRequiredView(source, R.id.edit_x_add, "method 'addX'");
    addXButton = view;
    // target is the final constructor parameter, so this listener keeps the holder reachable until
    // unbind clears the listener.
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
    // The second, third and fourth x/y pairs repeat the same pattern with ids suffixed 2, 3 and 4.
    // Each view is routed to the holder method that carries the same suffix.
    view = Utils.findRequiredView(source, R.id.edit_x_add2, "method 'addX2'");
    addX2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addX2();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_x_sub2, "method 'subX2'");
    subX2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subX2();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_y_add2, "method 'addY2'");
    addY2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addY2();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_y_sub2, "method 'subY2'");
    subY2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subY2();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_x_add3, "method 'addX3'");
    addX3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addX3();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_x_sub3, "method 'subX3'");
    subX3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subX3();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_y_add3, "method 'addY3'");
    addY3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addY3();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_y_sub3, "method 'subY3'");
    subY3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subY3();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_x_add4, "method 'addX4'");
    addX4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addX4();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_x_sub4, "method 'subX4'");
    subX4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subX4();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_y_add4, "method 'addY4'");
    addY4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addY4();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_y_sub4, "method 'subY4'");
    subY4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subY4();
      }
    });
  }

  /**
   * Releases the bindings in two steps: the holder's EditText fields are set to null, then each
   * stored click view loses its listener and is dropped from this object.
   */
  @Override
  @CallSuper
  public void unbind() {
    ItemColorViewHolder target = this.target;
    // target is null only after an earlier unbind, so a repeated call stops here instead of
    // reaching the already cleared button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any holder code that reads editX and the other fields after this point gets null rather than
    // a detached view.
    target.editX = null;
    target.editY = null;
    target.editX2 = null;
    target.editY2 = null;
    target.editX3 = null;
    target.editY3 = null;
    target.editX4 = null;
    target.editY4 = null;

    // Setting the listener to null drops the one that captured target, so a view that outlives
    // this binding no longer forwards clicks to the holder or keeps it alive.
    addXButton.setOnClickListener(null);
    addXButton = null;
    subXButton.setOnClickListener(null);
    subXButton = null;
    addYButton.setOnClickListener(null);
    addYButton = null;
    subYButton.setOnClickListener(null);
    subYButton = null;
    addX2Button.setOnClickListener(null);
    addX2Button = null;
    subX2Button.setOnClickListener(null);
    subX2Button = null;
    addY2Button.setOnClickListener(null);
    addY2Button = null;
    subY2Button.setOnClickListener(null);
    subY2Button = null;
    addX3Button.setOnClickListener(null);
    addX3Button = null;
    subX3Button.setOnClickListener(null);
    subX3Button = null;
    addY3Button.setOnClickListener(null);
    addY3Button = null;
    subY3Button.setOnClickListener(null);
    subY3Button = null;
    addX4Button.setOnClickListener(null);
    addX4Button = null;
    subX4Button.setOnClickListener(null);
    subX4Button = null;
    addY4Button.setOnClickListener(null);
    addY4Button = null;
    subY4Button.setOnClickListener(null);
    subY4Button = null;
  }
}
