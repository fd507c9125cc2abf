/*
 * Lets the user pick a duration on three wheels: hours 0 to 12, and minutes and seconds 0 to 59.
 * When the confirm button is tapped, it returns the duration as a single count of seconds with
 * RESULT_OK under the data key.
 */
package com.hm.live.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.timeselection.WheelView;

import app.base2.BasePlainActivity;
import app.model3.IntentKey;
import app.timewheel.NumericWheelAdapter;
import app.util2.ScreenUtils;

public class ShowGameTimeMenu extends BasePlainActivity {
    /**
     * Package-private so the binding class can assign them; their adapters are installed in
     * initViews before any confirm tap can read them.
     */
    @BindView(R.id.wheelview_secord)
    WheelView mSecordWheel;
    @BindView(R.id.wheelview_hour)
    WheelView mHourWheel;
    @BindView(R.id.wheelview_min)
    WheelView mMinWheel;

    public void onBeforeInit() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_show_game_time;
    }

    public void onAfterInit() {

    }

    public void onResumeData() {

    }

    @Override
    protected void initViews() {
        mHourWheel.setAdapter(new NumericWheelAdapter(0, 12));
        mMinWheel.setAdapter(new NumericWheelAdapter(0, 59));
        mSecordWheel.setAdapter(new NumericWheelAdapter(0, 59));

        getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel_dark);
        getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm_dark,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Reads the value shown at each wheel's current index through its
                // NumericWheelAdapter and turns it into an int.
                int hour = Integer.valueOf(mHourWheel.getAdapter().getItem(mHourWheel.getCurrentItem()));
                int min = Integer.valueOf(mMinWheel.getAdapter().getItem(mMinWheel.getCurrentItem()));
                int secord =  Integer.valueOf(mSecordWheel.getAdapter().getItem(mSecordWheel.getCurrentItem()));

                // Hours become minutes, then seconds. For example, 1 h 2 min 3 s gives
                // (1*60+2)*60+3 = 3723, and the largest choice, 12:59:59, gives 46799, well within
                // int range.
                int totalSecords = hour*60+min;
                totalSecords = totalSecords*60+secord;

                Intent intent = new Intent();
                intent.putExtra(IntentKey.data.getKey(),totalSecords);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });


    }

    /**
     * The intent itself is not read; this only applies full-screen flags to the window.
     */
    @Override
    public void parseIntent(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
    }
}
