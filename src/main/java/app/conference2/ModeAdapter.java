/*
 * Main-screen scene list adapter that sizes rows from dimension resources, inflates its own row
 * layout and formats labels with the last formatLabel flag false.
 */
package app.conference2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.conference.ModeViewHolder;

import app.config3.DirectorScene;
import app.util2.DensityUtils;

import java.util.List;

/*
 * 主界面导播场景适配器
 *
 */
public class ModeAdapter extends BaseModeAdapter {



    public ModeAdapter(Context context, List<DirectorScene> items) {
        super(context, items);
        // Overwrites the 100 by 60 dp defaults set in the base constructor; TopModeAdapter
        // inherits these sizes.
        itemWidth = DensityUtils.getDimension(context, R.dimen.conference_item_mode_width2);
        itemHeight = DensityUtils.getDimension(context, R.dimen.conference_item_mode_height2);
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.conference_main_item_director_mode2, null);
        return new ModeViewHolder(view);
    }


    @Override
    protected void bindText(TextView modeName, DirectorScene modeRecord, int position) {
        // Does not call the base method, so no text color is set here and the layout's own color
        // applies; the flag passed is false where the base passes true.
        modeName.setText(DirectorScene.formatLabel(position, modeRecord.isTemplate(),false));
    }

}
