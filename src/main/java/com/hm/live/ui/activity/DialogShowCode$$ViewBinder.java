/*
 * Binds DialogShowCode's views to its fields and its click handler. bind looks up each required
 * view by id and casts it to the field's type. It also gives the manager layout a debouncing click
 * listener that calls clickManager. unbind nulls the four fields so the target drops its view
 * references.
 */
package com.hm.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hm.live.R;

public class DialogShowCode$$ViewBinder implements ButterKnife.ViewBinder<DialogShowCode> {

  @Override public void bind(final ButterKnife.Finder finder, final DialogShowCode target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code_manager, "field 'mManagerCodeView'");
    target.mManagerCodeView = finder.castView(view, R.id.code_manager, "field 'mManagerCodeView'");
    view = finder.findRequiredView(source, R.id.code_share, "field 'mShareCodeView'");
    target.mShareCodeView = finder.castView(view, R.id.code_share, "field 'mShareCodeView'");
    view = finder.findRequiredView(source, R.id.code_manager_tag, "field 'mManagerCodeTag'");
    // mManagerCodeTag is declared as a plain View, so it is assigned without a cast.
    target.mManagerCodeTag = view;
    view = finder.findRequiredView(source, R.id.animProgress, "field 'mAnimProgress'");
    target.mAnimProgress = finder.castView(view, R.id.animProgress, "field 'mAnimProgress'");
    // This layout is looked up only to attach the listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.code_manager_lyt, "method 'clickManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickManager();
      }
    });
  }

  @Override public void unbind(DialogShowCode target) {
    target.mManagerCodeView = null;
    target.mShareCodeView = null;
    target.mManagerCodeTag = null;
    target.mAnimProgress = null;
  }
}
