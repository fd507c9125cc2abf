package channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hm.live.R;
import com.hm.live.ui.adapter.ModeViewHolder;

import java.util.List;

import app.scene.SceneConfig;
import app.ui.ModeListAdapter;

/**
 * The horizontal director's mode list (scenes of SceneConfig): ModeListAdapter with its row view
 * (res/layout/item_channel_mode, the mode thumbnail views ModeViewHolder binds) and the row
 * margins. Selection, custom records and the index label are ModeListAdapter's.
 */
public class ChannelManager extends ModeListAdapter {

    public ChannelManager(Context context, List<SceneConfig> items) {
        super(context, items);
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so onBindViewHolder's layout params size the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_mode, null);
        return new ModeViewHolder(view);
    }

    /**
     * Row margins in px: every row gets left and top, the last one also right and bottom. A
     * negative value turns margins off.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        notifyDataSetChanged();
    }
}
