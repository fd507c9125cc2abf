/*
 * Assigns the eight views that V66PayActivity declares with @BindView from the given source view,
 * and clears them again on unbind.
 */
package com.hm.live.ui.activity.v66pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class V66PayActivity_ViewBinding implements Unbinder
{
    private V66PayActivity target;

    @UiThread
    public V66PayActivity_ViewBinding(V66PayActivity target, View source)
    {
        this.target = target;

        // findRequiredView throws if the id is absent and names the field in its message, so a
        // layout missing any of these views fails at binding rather than on first use.
        target.mPayLayout = Utils.findRequiredView(source, R.id.layout_pay, "field 'mPayLayout'");
        target.mCompleteLayout = Utils.findRequiredView(source, R.id.layout_complete, "field 'mCompleteLayout'");
        // findRequiredViewAsType also casts the view and throws if it is not a TextView.
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameTextView'", TextView.class);
        target.mTipsTextView = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'mTipsTextView'", TextView.class);
        target.mTips2TextView = Utils.findRequiredViewAsType(source, R.id.text_tips2, "field 'mTips2TextView'", TextView.class);
        target.mRefreshView = Utils.findRequiredView(source, R.id.icon_refresh, "field 'mRefreshView'");
        target.mLoadding = Utils.findRequiredView(source, R.id.loadding, "field 'mLoadding'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The target is copied to a local before the field is cleared, so its views can still be
        // nulled below.
        V66PayActivity target = this.target;
        if (target == null)
        {
            // Calling unbind twice throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to these views.
        target.mPayLayout = null;
        target.mCompleteLayout = null;
        target.mNameTextView = null;
        target.mTipsTextView = null;
        target.mTips2TextView = null;
        target.mRefreshView = null;
        target.mLoadding = null;
        target.mImageView = null;
    }
}
