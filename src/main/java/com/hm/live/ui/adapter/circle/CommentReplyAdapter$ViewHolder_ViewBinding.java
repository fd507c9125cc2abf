/*
 * Binds the seven view fields of a CommentReplyAdapter.ViewHolder by id from the item view and
 * nulls them in unbind; each required lookup throws if its id is missing, and the typed lookups
 * also throw on a wrong view class.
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

public class CommentReplyAdapter$ViewHolder_ViewBinding implements Unbinder {
	private CommentReplyAdapter.ViewHolder target;

	@UiThread
	public CommentReplyAdapter$ViewHolder_ViewBinding(CommentReplyAdapter.ViewHolder target, View source) {
		this.target = target;

		target.photo = Utils.findRequiredViewAsType(source, R.id.item_photo, "field 'photo'", SimpleDraweeView.class);
		target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'content'", TextView.class);
		target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
		// layout and divide are kept as plain View.
		target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
		target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
		target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CommentReplyAdapter.ViewHolder target = this.target;
		// Unbinding twice throws, because the first call sets target to null before clearing the
		// fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.photo = null;
		target.name = null;
		target.content = null;
		target.time = null;
		target.layout = null;
		target.divide = null;
		target.image = null;
	}
}
