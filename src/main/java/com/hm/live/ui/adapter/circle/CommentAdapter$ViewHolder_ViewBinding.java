/*
 * Binds the nine view fields of a CommentAdapter.ViewHolder by id from the item view, typing photo
 * and image as SimpleDraweeView, the text fields as TextView and listView as ListView, and nulls
 * them all in unbind.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
	private CommentAdapter.ViewHolder target;

	@UiThread
	public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or the view has the wrong type; the quoted field
		// name is used in that error.
		target.photo = Utils.findRequiredViewAsType(source, R.id.item_photo, "field 'photo'", SimpleDraweeView.class);
		target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'content'", TextView.class);
		target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
		target.chatText = Utils.findRequiredViewAsType(source, R.id.item_chat_text, "field 'chatText'", TextView.class);
		// layout and divide are kept as plain View, with no type check.
		target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
		target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
		target.listView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'listView'", ListView.class);
		target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CommentAdapter.ViewHolder target = this.target;
		// Calling unbind twice throws, since the first call clears target before the fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.photo = null;
		target.name = null;
		target.content = null;
		target.time = null;
		target.chatText = null;
		target.layout = null;
		target.divide = null;
		target.listView = null;
		target.image = null;
	}
}
