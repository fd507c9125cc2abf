/*
 * Extends the scene holder binding with two more views for VirModeViewHolder. The parent
 * constructor binds the scene fields first, then the mark and the outer layout are looked up.
 * unbind clears these two fields and then lets the parent clear its own.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.SceneViewHolder_ViewBinding;

public class VirModeViewHolder_ViewBinding extends SceneViewHolder_ViewBinding {
    private VirModeViewHolder target;
    
    @UiThread
    public VirModeViewHolder_ViewBinding(VirModeViewHolder target, View source) {
        super(target, source);
        
        this.target = target;
        
        target.mark = Utils.findRequiredView(source, R.id.select_mark, "field 'mark'");
        target.outLayout = Utils.findRequiredViewAsType(source, R.id.item_out_layout, "field 'outLayout'", LinearLayout.class);
    }
    
    @Override
    public void unbind() {
        VirModeViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before calling super, so a repeated unbind throws here before the parent runs.
        this.target = null;
        
        target.mark = null;
        target.outLayout = null;
        
        super.unbind();
    }
}
