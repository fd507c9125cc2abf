/*
 * Top-bar variant of ModeAdapter: it keeps the resource-based row sizes and false-flag labels,
 * inflates the same row layout as BaseModeAdapter, and paints labels black.
 */
package app.conference2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.conference.ModeViewHolder;

import app.config3.DirectorScene;

import java.util.List;

/*
 * 标题顶部布局适配器
 *
 */
public class TopModeAdapter extends ModeAdapter {


    public TopModeAdapter(Context context, List<DirectorScene> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Same layout resource as BaseModeAdapter, while the row sizes still come from
        // ModeAdapter.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_conference_director_mode_top, null);
        return new ModeViewHolder(view);
    }


    @Override
    protected void bindText(TextView modeName, DirectorScene modeRecord, int position) {
        // The parent formats the label with the false flag; only the color is added here.
        super.bindText(modeName, modeRecord, position);
        modeName.setTextColor(Color.BLACK);
    }

}
