/*
 * Adapts the base mode list to the meeting layout: each row inflates item_meeting_mode into a
 * ModeViewHolder, and its label is drawn in black with text from DirectorScene.formatLabel for the
 * row position.
 */
package mode;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.conference.ModeViewHolder;

import java.util.List;

import app.config3.DirectorScene;

import app.modelist.ModeListAdapter;

public class ModeAdapter extends ModeListAdapter {

	public ModeAdapter(Context context,List<DirectorScene> modes) {
		super(context,modes);
	}

	@Override
	public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null parent, the layout params declared on the XML root are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.item_meeting_mode, null);
		return new ModeViewHolder(view);
	}

	@Override
	protected void bindLabel(TextView label,DirectorScene mode,int position) {
		label.setTextColor(Color.BLACK);		
		label.setText(DirectorScene.formatLabel(position, false, true));
	}
}
