/*
 * Shows a fixed gift prompt that the user must answer with one of its two buttons. The main button
 * opens GiftActivity and closes the prompt; the cancel button just closes it. Outside taps, the
 * back key and other touches are ignored, and all the lifecycle hooks except getStrategy do
 * nothing.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.hm.live.R;

import app.base2.BaseCompatActivity;

public class DialogGiftPrompt extends BaseCompatActivity {
    @Override
    public void onCreate2() {
    }

    @Override
    public int getBitrate() {
        return R.layout.view_dialog_gift;
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void getStrategy() {
        // Tapping outside the window does not close the prompt.
        setFinishOnTouchOutside(false);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DialogGiftPrompt.this, GiftActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
