/*
 * Binds PushParamActivity's annotated fields and click methods to views inside the given root,
 * following ButterKnife's Unbinder pattern. The constructor looks up each required view, stores it
 * on the activity or in a field here, and attaches a DebouncingOnClickListener that forwards to
 * the matching activity method. unbind reverses both steps, and it works only once, because it
 * clears target.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PushParamActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings are already released and makes a second
   * unbind throw.
   */
  private PushParamActivity target;

  /**
   * Views kept only so that unbind can detach their click listeners.
   */
  private View hemiaoCheckView;

  private View horizontal4LineVvsView;

  private View horizontal4LineView;

  private View horizontalView;

  private View confirmView;

  private View d4LineView;

  private View d4LineVvsView;

  private View hemiaoItemView;

  @UiThread
  public PushParamActivity_ViewBinding(final PushParamActivity target, View source) {
    this.target = target;

    View view;
    target.mH265TextView = Utils.findRequiredViewAsType(source, R.id.param_h265_desc, "field 'mH265TextView'", TextView.class);
    target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.param_quality_desc, "field 'mRateTextView'", TextView.class);
    target.mResolutionRg = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
    target.mHemiaoTips = Utils.findRequiredViewAsType(source, R.id.hemiao_desc, "field 'mHemiaoTips'", TextView.class);
    target.mHemiaoDesc = Utils.findRequiredViewAsType(source, R.id.item_hemiao_desc, "field 'mHemiaoDesc'", TextView.class);
    // item_hemiao_check is both stored on the activity and wired to checkHemiao, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.item_hemiao_check, "field 'mHemiaoCheck' and method 'checkHemiao'");
    target.mHemiaoCheck = view;
    hemiaoCheckView = view;
    // DebouncingOnClickListener drops a click that follows another one too closely, which keeps a
    // quick double tap on a layout button from calling the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkHemiao();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'clickD'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickD();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn_horizontal, "method 'clickHorizontal'");
    horizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHorizontal();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn4line, "method 'clickD4Line'");
    d4LineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickD4Line();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn_horizontal4line, "method 'clickHorizontal4Line'");
    horizontal4LineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHorizontal4Line();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn4line_vvs, "method 'clickD4LineVVS'");
    d4LineVvsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickD4LineVVS();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn_horizontal4line_vvs, "method 'clickHorizontal4LineVVS'");
    horizontal4LineVvsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHorizontal4LineVVS();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_hemiao, "method 'clickItem'");
    hemiaoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target has been set to null.
    PushParamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mH265TextView = null;
    target.mRateTextView = null;
    target.mResolutionRg = null;
    target.mHemiaoTips = null;
    target.mHemiaoDesc = null;
    target.mHemiaoCheck = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // activity.
    hemiaoCheckView.setOnClickListener(null);
    hemiaoCheckView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    horizontalView.setOnClickListener(null);
    horizontalView = null;
    d4LineView.setOnClickListener(null);
    d4LineView = null;
    horizontal4LineView.setOnClickListener(null);
    horizontal4LineView = null;
    d4LineVvsView.setOnClickListener(null);
    d4LineVvsView = null;
    horizontal4LineVvsView.setOnClickListener(null);
    horizontal4LineVvsView = null;
    hemiaoItemView.setOnClickListener(null);
    hemiaoItemView = null;
  }
}
