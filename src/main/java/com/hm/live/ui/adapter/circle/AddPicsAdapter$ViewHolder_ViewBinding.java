/*
 * Fills the three view fields of an AddPicsAdapter.ViewHolder by id lookup in the item view,
 * failing if any required view is missing, and clears them again in unbind.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class AddPicsAdapter$ViewHolder_ViewBinding implements Unbinder {
	private AddPicsAdapter.ViewHolder target;

	@UiThread
	public AddPicsAdapter$ViewHolder_ViewBinding(AddPicsAdapter.ViewHolder target, View source) {
		this.target = target;

		target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
		target.add = Utils.findRequiredView(source, R.id.item_add, "field 'add'");
		target.del = Utils.findRequiredView(source, R.id.item_del, "field 'del'");
	}

	@Override
	@CallSuper
	public void unbind() {
		AddPicsAdapter.ViewHolder target = this.target;
		// A second unbind throws, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.image = null;
		target.add = null;
		target.del = null;
	}
}
