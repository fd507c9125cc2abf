/*
 * Lists server zones as rows with a name, a colored state shape and a divider between rows.
 * colorForState picks the shape color from the zone state. colorForValue colors the description
 * from the zone speed, even though that view is hidden when the holder is created. Clicks go to
 * activityListener with the row's position and zone.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import app.model.ServerZone;
import app.model.MlsState;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.ShapeDrawableFactory;

public class ZoneListAdapter extends BaseListAdapter<ServerZone, ZoneListAdapter.ViewHolder> {

  public ZoneListAdapter(Context context, List<ServerZone> data) {
    super(context, data);
  }

  /**
   * Maps a value to a color by range: negative gives gray, 0 up to 100 green, 100 up to 200 a dark
   * yellow, and 200 or more red. For example, 150 gives #C4A000. NaN fails every comparison and so
   * gives red.
   */
  public static int colorForValue(float value) {
    if (value < 0) {
      return 0xff888888;
    } else if (value < 100) {
      return 0xff00ff00;
    } else if (value < 200) {
      return Color.parseColor("#C4A000");
    } else {
      return 0xffff0000;
    }
  }

  /**
   * A null state, or any state other than idle, generally or busy, gives gray.
   */
  public static int colorForState(MlsState state) {
    if (state != null) {
      switch (state) {
        case idle:
          return 0xff00ff00;
        case generally:
          return 0xff0000ff;
        case busy:
          return 0xffff0000;
        default:
          break;
      }
    }
    return 0xff888888;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_adapter_zone_list;
  }

  @Override
  protected ViewHolder createViewHolder(View itemView) {
    return new ViewHolder(itemView);
  }

  @Override
  protected void bindViewHolder(ViewHolder holder, final int position, final ServerZone item) {
    holder.name.setText(item.getName());
    holder.desc.setTextColor(colorForValue(item.getSpeed()));
    holder.image.setImageDrawable(ShapeDrawableFactory.createRoundedShape(context, colorForState(item.getState())));
    holder.layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (activityListener != null)
          activityListener.onItemClick(v,position, item);
      }
    });
    // Only the last row hides its divider; for example, with 3 zones the row at position 2 has
    // none.
    if (position == getCount() - 1) {
      holder.divide.setVisibility(View.GONE);
    } else {
      holder.divide.setVisibility(View.VISIBLE);
    }
  }

  static class ViewHolder extends AdapterViewHolder {
    @BindView(R.id.item_layout) View layout;
    @BindView(R.id.item_image)  ImageView image;
    @BindView(R.id.item_desc)   TextView desc;
    @BindView(R.id.item_name)   TextView name;
    @BindView(R.id.item_divide) View divide;

    public ViewHolder(View itemView) {
      super(itemView);
      // desc is hidden once per holder, and bindViewHolder only sets its color, so it stays
      // hidden.
      desc.setVisibility(View.GONE);
    }
  }
}
