/*
 * A chooser screen with three image buttons, one per channel type: RTMP, SRT and SRT hand-out.
 * Each button opens ChannelAddrActivity with its type and closes this screen. The direction, flag
 * and fullscreen switches read in onNewIntent2 drive the theme, orientation and window flags.
 * getIp sizes the buttons from the screen width.
 */
package com.hm.live.ui.activity.channel;

import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.base2.TitleBarActivity;
import app.model3.ChannelType;
import app.model3.IntentKey;
import app.util2.DensityUtils;
import app.util2.ScreenUtils;

public class InputChannelActivity extends TitleBarActivity {
    @BindView(R.id.btn_rtmp)
    ImageView rtmp;

    @BindView(R.id.btn_srt)
    ImageView srt;

    @BindView(R.id.btn_srt_handout)
    ImageView srtHand;

    boolean isPushDirection = true;
    boolean isFullscreen = false;
    boolean isFlagSet = false;

    @Override
    public int getBitrate() {
        return R.layout.activity_input_channel;
    }

    @Override
    public void onCreate2() {
    }

    @Override
    public void getId() {

    }

    @Override
    public void getIp() {
        applyTheme(isFullscreen, isPushDirection);
        // Each button spans the screen width minus 20dp. In pull direction the width is halved,
        // and the height keeps a 720:320 ratio. For example, a 1080px screen where 20dp is 60px
        // gives 1020 by 453, or 510 by 226 when halved. Integer division truncates, and
        // multiplying before dividing keeps that loss below one pixel.
        int width = ScreenUtils.getScreenWidth(getApplicationContext()) - DensityUtils.dp2px(getApplicationContext(), 20.0F);
        if (!isPushDirection) {
            width = width / 2;
        }
        int height = width * 320 / 720;
        rtmp.getLayoutParams().width = width;
        rtmp.getLayoutParams().height = height;
        srt.getLayoutParams().width = width;
        srt.getLayoutParams().height = height;
        srtHand.getLayoutParams().width = width;
        srtHand.getLayoutParams().height = height;
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.input_channel_btn_text);
    }

    @Override
    protected boolean isThemeUpdatable() {
        return !isFullscreen;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return !isFullscreen;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // A missing extra keeps the current value. Fullscreen flags are set on the window only
        // when the fullscreen switch ends up true.
        isPushDirection = intent.getBooleanExtra(IntentKey.direction.key(), isPushDirection);
        isFlagSet = intent.getBooleanExtra(IntentKey.flag.key(), isFlagSet);
        isFullscreen = intent.getBooleanExtra(IntentKey.fullscreen.key(), isFullscreen);
        applyOrientation(isPushDirection, isFlagSet);
        if (isFullscreen) {
            ScreenUtils.setFullScreenFlags(getWindow());
        }
    }

    @OnClick(R.id.btn_rtmp)
    public void rtmp() {
        startChannelAddr(ChannelType.RTMP);
    }

    @OnClick(R.id.btn_srt)
    public void srt() {
        startChannelAddr(ChannelType.SRT);
    }

    @OnClick(R.id.btn_srt_handout)
    public void srtHand() {
        startChannelAddr(ChannelType.SRT_HAND_OUT);
    }

    private void startChannelAddr(ChannelType type) {
        Intent intent = new Intent(this, ChannelAddrActivity.class);
        // The type is sent as its string form. The three switches are forwarded so the next screen
        // keeps the same mode, and finish removes this chooser from the back stack.
        intent.putExtra(IntentKey.type.key(), type.toString());
        intent.putExtra(IntentKey.direction.key(), isPushDirection);
        intent.putExtra(IntentKey.flag.key(), isFlagSet);
        intent.putExtra(IntentKey.fullscreen.key(), isFullscreen);
        startActivity(intent);
        finish();
    }
}
