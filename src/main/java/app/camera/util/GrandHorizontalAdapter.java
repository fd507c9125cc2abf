/*
 * Horizontal variant of BaseModeAdapter with its own item layout and dimension-based sizes; each
 * bind adds a right-swipe gesture that reports the item to clickListener2 and can show a tip
 * badge.
 */
package app.camera.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hm.live.R;
import com.hm.live.ui.activity.grand.GrandModeViewHolder;

import java.util.List;

import app.adapter.SwipeTouchListener;
import app.callback.ItemConsumer;
import app.scene.SceneConfig;
import app.util2.DensityUtils;
import app.util2.SourceHelper;

public class GrandHorizontalAdapter extends BaseModeAdapter {
    boolean showTip;
    ItemConsumer clickListener2;

    public GrandHorizontalAdapter(Context context, List<SceneConfig> items) {
        super(context, items);
        itemWidth = DensityUtils.getDimensionPx(context, R.dimen.directed_mode_width3);
        itemHeight = DensityUtils.getDimensionPx(context, R.dimen.directed_mode_height3);
    }

    @Override
    public void onBindViewHolder(GrandModeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SceneConfig mode = getItem(position);
        // A swipe counts once the finger travels one item width to the right.
        SwipeTouchListener swipeTouchListener = new SwipeTouchListener();
        swipeTouchListener.setThreshold((int) itemWidth);
        swipeTouchListener.setDirection(SwipeTouchListener.SwipeListener.Direction.right);
        swipeTouchListener.setListener(new SwipeTouchListener.SwipeListener() {
            @Override
            public void onSwipe(Direction direction) {
                if (clickListener2 != null)
                    clickListener2.accept(position, mode);
            }
        });
        // With showTip off, the tip keeps whatever visibility the recycled holder already had.
        if (showTip) {
            holder.tip.setVisibility(VerticalAdapter.hasTip(mode) ? View.VISIBLE : View.GONE);
        }
        holder.layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeTouchListener.setTriggered(true);
                swipeTouchListener.onTouch(v, event);
                // Returning false lets the view's click and long-click listeners still receive the
                // touch.
                return false;
            }
        });
    }

    @Override
    public GrandModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, which is why the base
        // bind handles null params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grand_horizontal_mode, null);
        return new GrandModeViewHolder(view);
    }


    /**
     * Shrinks only: when the given size is below the current height, height takes that value and
     * width becomes SourceHelper.scaleHeightPx of it. With height 60, a call with 50 sets height
     * 50, while 70 changes nothing.
     */
    public void scaleItems(float itemWidth) {
        if (itemWidth < this.itemHeight) {
            this.itemHeight = itemWidth;
            this.itemWidth = SourceHelper.scaleHeightPx(itemWidth);
            notifyDataSetChanged();
        }
    }

    /**
     * Passing -1 for any side turns margins off in the base bind.
     */
    public void setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginRight = marginRight;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        notifyDataSetChanged();
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
        notifyDataSetChanged();
    }
}
