package app.timewheel;

import com.hm.live.ui.widgets.timeselection.WheelView;

public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel view whose items have been changed
     * @param oldValue old item index
     * @param newValue new item index
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
