/*
 * Dialog variant of the scene list adapter: it keeps the base state marks, click handling, row
 * size and label text, but inflates its own row layout and paints labels black.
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
 * 导播对话框场景适配器
 *
 */
public class DialogModeAdapter extends BaseModeAdapter {


    public DialogModeAdapter(Context context, List<DirectorScene> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Replaces the base row layout; the view type is still ignored.
        View view = LayoutInflater.from(context).inflate(
                R.layout.confenrece_item_dialog_director_mode, null);
        return new ModeViewHolder(view);
    }


    @Override
    protected void bindText(TextView modeName, DirectorScene modeRecord, int position) {
        super.bindText(modeName, modeRecord, position);
        // Applied after the base label is set, so only the text color differs from
        // BaseModeAdapter.
        modeName.setTextColor(Color.BLACK);
    }

}
