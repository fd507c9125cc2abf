/*
 * Adds the link text view to the shared row binding for the link-share holder. unbind clears it
 * and then calls the parent's unbind for the common views.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;

public class CircleAdapter$UrlViewHolder_ViewBinding extends CircleAdapter$BaseViewHolder_ViewBinding
{
  private CircleAdapter.UrlViewHolder target;

  @UiThread
  public CircleAdapter$UrlViewHolder_ViewBinding(CircleAdapter.UrlViewHolder target,
      View source)
  {
    super(target, source);

    this.target = target;

    target.url = Utils.findRequiredViewAsType(source, R.id.item_url, "field 'url'", TextView.class);
  }

  @Override
  public void unbind()
  {
    CircleAdapter.UrlViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because this level's target is cleared first, a repeated unbind throws here, before the
    // parent is touched.
    this.target = null;

    target.url = null;

    super.unbind();
  }
}
