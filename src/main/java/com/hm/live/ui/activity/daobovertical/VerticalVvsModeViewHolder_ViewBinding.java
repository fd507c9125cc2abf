/*
 * ButterKnife binding for the holder. The parent binding first fills the inherited views, then
 * this one fills the holder's own four fields. unbind clears them and then hands off to the
 * parent.
 */
package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class VerticalVvsModeViewHolder_ViewBinding extends VerticalModeViewHolder_ViewBinding {
    /**
     * Kept apart from the parent's target so this level can tell when unbind is called twice.
     */
    private VerticalVvsModeViewHolder target7;

    @UiThread
    public VerticalVvsModeViewHolder_ViewBinding(VerticalVvsModeViewHolder target, View source) {
        super(target, source);
        this.target7 = target;
        // Each lookup throws if the layout lacks the id, and the field name is put in the message.
        // The typed lookups also cast to the given class.
        target.draweeView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'draweeView'", SimpleDraweeView.class);
        target.more = Utils.findRequiredView(source, R.id.item_more, "field 'more'");
        target.modeView = Utils.findRequiredView(source, R.id.item_mode, "field 'modeView'");
        target.moreText = Utils.findRequiredViewAsType(source, R.id.item_more_text1, "field 'moreText'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws. This level clears its fields before super.unbind, so the parent
        // only has to clear its own.
        VerticalVvsModeViewHolder target = this.target7;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target7 = null;
            target.draweeView = null;
            target.more = null;
            target.modeView = null;
            target.moreText = null;
            super.unbind();
        }
    }
}
