/*
 * Fills the pager and the three status views of a PhotosActivity from its layout by id; unbind
 * clears the same four fields and throws if it is called a second time.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PhotosActivity_ViewBinding implements Unbinder {
	private PhotosActivity target;

	@UiThread
	public PhotosActivity_ViewBinding(PhotosActivity target, View source) {
		this.target = target;

		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		// layStatus and viewStatus are kept as plain View, so only the pager and the text view are
		// looked up with a type.
		target.layStatus = Utils.findRequiredView(source, R.id.layStatus, "field 'layStatus'");
		target.viewStatus = Utils.findRequiredView(source, R.id.viewStatus, "field 'viewStatus'");
		target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PhotosActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Setting this.target to null before clearing the fields marks the binding as spent, so
		// the guard above rejects any later unbind.
		this.target = null;

		target.viewPager = null;
		target.layStatus = null;
		target.viewStatus = null;
		target.txtStatus = null;
	}
}
