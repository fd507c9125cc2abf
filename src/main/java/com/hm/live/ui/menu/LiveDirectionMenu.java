/*
 * Lets the user choose between the Degree0 and Degree180 values of PhoneRotation. Each time the
 * screen resumes, it reads the stored default into direction and marks the matching check image.
 * Picking the other orientation saves it with PhoneRotation.saveDirection and returns RESULT_OK
 * with no data. Picking the current one, the cancel row, or an unconsumed touch closes the screen
 * with no result. The check images are looked up in initViews, which must have run before onResume
 * calls updateCheckState.
 */
package com.hm.live.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hm.live.R;
import com.hm.live.ui.widgets.ItemPickLayout;

import app.base2.BaseCompatActivity;
import app.model3.PhoneRotation;

public class LiveDirectionMenu extends BaseCompatActivity {

    private ImageView degree0Check;
    private ImageView degree180Check;

    /**
     * The orientation read when the screen last resumed. The click handlers compare against it and
     * do not update it, because they finish the screen right after.
     */
    private PhoneRotation direction;

    /**
     * Selects exactly one of the two check images. A value other than Degree0 or Degree180 leaves
     * both as they were.
     */
    private void updateCheckState(PhoneRotation direction) {
        switch (direction) {
            case Degree0: {
                degree180Check.setSelected(false);
                degree0Check.setSelected(true);
            }
            break;
            case Degree180: {
                degree180Check.setSelected(true);
                degree0Check.setSelected(false);
            }
        }
    }

    public void onBeforeInit() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_live_direction;
    }

    public void onAfterInit() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeData();
    }

    public void onResumeData() {

        direction = PhoneRotation.getDefault();
        updateCheckState(direction);
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        LinearLayout contentView = this.findViewById(R.id.menu_content);
        // Setting even a null click listener makes the panel clickable, so taps inside it are
        // consumed and never reach onTouchEvent.
        contentView.setOnClickListener(null);
        ItemPickLayout cancelButton = this.findViewById(R.id.dialog_pick_cancel);
        cancelButton.setOnClickListener(new ItemPickLayout.OnPickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View degree0Button = this.findViewById(R.id.live_direction_0);
        degree0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK carries no data; it only signals that saveDirection was called with an
                // orientation different from the one read on resume.
                if (direction != PhoneRotation.Degree0) {
                    updateCheckState(PhoneRotation.Degree0);
                    PhoneRotation.saveDirection(PhoneRotation.Degree0);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }
        });

        View degree180Button = this.findViewById(R.id.live_direction_1);
        degree180Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (direction != PhoneRotation.Degree180) {
                    updateCheckState(PhoneRotation.Degree180);
                    PhoneRotation.saveDirection(PhoneRotation.Degree180);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }
        });

        // Assigned last. They are needed only by updateCheckState, which runs from onResume and
        // from clicks, both after this method.
        degree0Check = this.findViewById(R.id.live_direction_0_check);
        degree180Check = this.findViewById(R.id.live_direction_1_check);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
