/*
 * Looks up the four view fields of a CommentAuthorAdapter.ViewHolder by id in the item view,
 * throwing if one is missing or mistyped, and clears them in unbind.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CommentAuthorAdapter$ViewHolder_ViewBinding implements Unbinder {
	private CommentAuthorAdapter.ViewHolder target;

	@UiThread
	public CommentAuthorAdapter$ViewHolder_ViewBinding(CommentAuthorAdapter.ViewHolder target, View source) {
		this.target = target;

		target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
		// top and bottom are bound as plain View without a type check.
		target.top = Utils.findRequiredView(source, R.id.item_top, "field 'top'");
		target.bottom = Utils.findRequiredView(source, R.id.item_bottom, "field 'bottom'");
		target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CommentAuthorAdapter.ViewHolder target = this.target;
		// A repeated unbind throws, as target is nulled on the first call before the fields are
		// cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.text = null;
		target.top = null;
		target.bottom = null;
		target.image = null;
	}
}
