/*
 * Adapter for the mode list that keeps all of its parent's behaviour but takes the item size from
 * the v88 dimension resources and inflates the v88 mode item layout.
 */
package app.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hm.live.R;
import com.hm.live.ui.activity.conference.ModeViewHolder;

import java.util.List;

import app.config3.DirectorScene;
import app.modelist.ModeListAdapter;
import app.util2.DensityUtils;

public class ModeAdapter extends ModeListAdapter {
    public ModeAdapter(Context context, List<DirectorScene> modes) {
        super(context, modes);

        // These assign the item height and width fields inherited from the parent adapter, so
        // every item uses the v88 size.
        itemHeight = DensityUtils.getDimension(context, R.dimen.v88_mode_height);
        itemWidth = DensityUtils.getDimension(context, R.dimen.v88_mode_width);
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup group, int index) {
        // A null root means the item layout's own layout_* attributes are not turned into
        // LayoutParams.
        View view = LayoutInflater.from(context).inflate(R.layout.item_v88_mode, null);

        return new ModeViewHolder(view);
    }
}
