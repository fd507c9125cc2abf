/*
 * Reuses ShowOverlaysAdapter for OverlayItem lists and changes only the row layout it inflates, to
 * item_show_overlays_p.
 */
package app.ui;

import android.content.Context;

import com.hm.live.R;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;

import app.stream.OverlayItem;

import java.util.List;

public class OverlayListAdapter extends ShowOverlaysAdapter {

    public OverlayListAdapter(Context context, List<OverlayItem> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_show_overlays_p;
    }
}
