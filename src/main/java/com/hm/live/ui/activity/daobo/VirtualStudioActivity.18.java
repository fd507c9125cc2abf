package com.hm.live.ui.activity.daobo;
import android.view.ScaleGestureDetector;
import android.widget.SeekBar;
import java.util.Timer;

import com.hm.live.R;

import app.base2.BaseCompatActivity;

import app.dispatch.OnSceneChangeListener;
import app.dispatch.OnStreamStateListener;
import app.dispatch.OnPushStateListener;
import app.dispatch.OnCameraListListener;
import app.dispatch.OnMicSeatListener;
import app.dispatch.OnAudioMixListener;
import app.dispatch.OnSubtitleListener;
import app.dispatch.OnOverlayListener;
import app.dispatch.OnRecordStateListener;
import app.dispatch.OnLayoutSwitchListener;
import app.dispatch.OnBackgroundListener;
import app.dispatch.OnChromaKeyListener;
import app.dispatch.OnBeautyListener;
import app.dispatch.OnFilterListener;
import app.dispatch.OnWatermarkListener;
import app.dispatch.OnTransitionListener;
import app.dispatch.OnPreviewListener;
import app.dispatch.OnProgramOutListener;
import app.dispatch.OnSourceListener;
import app.dispatch.OnGuestListener;
import app.dispatch.OnVolumeListener;
import app.dispatch.OnTimerListener;
import app.dispatch.OnMaterialListener;
import app.dispatch.OnConnectionListener;
import app.dispatch.OnDirectorListener;
import app.dispatch.OnPlaylistListener;
import app.dispatch.OnZoomListener;
import app.dispatch.OnFocusListener;
import app.dispatch.OnMessageListener;

import app.stream.StreamCallback;
import app.listener.DialogConfirmListener;
import app.listener.SelectionListener;
import app.listener.PermissionCallback;
import app.listener.ClickCallback;
import app.listener.InputSubmitListener;
import app.listener.PopupDismissListener;
import app.listener.ShareCallback;
import app.listener.SettingsChangeListener;
import app.listener.ExtraCallback3;
import app.listener.ExtraCallback4;
import app.listener.ItemClickListener;
import app.listener.MenuListener;
import app.listener.LoadCallback;
import app.listener.UploadCallback;
import app.listener.DownloadCallback;
import app.listener.PickerListener;
import app.listener.ColorPickListener;
import app.listener.RefreshListener;
import app.listener.SwitchListener;
import app.listener.TabSelectListener;
import app.listener.ResultCallback;
import app.listener.ActionCallback;
import app.listener.StateCallback;

import app.util3.AppLogger;

public class VirtualStudioActivity extends BaseCompatActivity implements OnStreamStateListener, PopupDismissListener, OnConnectionListener, OnTransitionListener, OnVolumeListener, LoadCallback, ItemClickListener, SettingsChangeListener, OnZoomListener, OnBackgroundListener, DownloadCallback, SwitchListener, PickerListener, OnCameraListListener, OnChromaKeyListener, OnGuestListener, InputSubmitListener, RefreshListener, ResultCallback, OnWatermarkListener, ColorPickListener, PermissionCallback, DialogConfirmListener, OnRecordStateListener, OnPreviewListener, OnFocusListener, OnBeautyListener, OnPlaylistListener, OnFilterListener, OnTimerListener, ExtraCallback4, OnSceneChangeListener, OnProgramOutListener, OnPushStateListener, OnLayoutSwitchListener, OnMessageListener, UploadCallback, OnSubtitleListener, OnOverlayListener, SelectionListener, ActionCallback, OnSourceListener, OnDirectorListener, OnMaterialListener, ClickCallback, MenuListener, TabSelectListener, StreamCallback, OnMicSeatListener, ExtraCallback3, ShareCallback, OnAudioMixListener, StateCallback {
    // <attrs
    private Timer timer;
    private boolean autoPlay = false;
    private boolean camReady = false;

    boolean mlpQuerying;

    private boolean touchActive;

    // >attrs

    private enum ErrorKind {
        netError,
        pushError,
        netState,
        addrAccupy,
    }


    // seekbar的手势处理
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user set the zoom, so progress set in code does not call setZoom
            // again.
            if (fromUser) {
                setZoom(progress);
            }
        }

        // 按下
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A press on any other seek bar sharing this listener shows nothing here.
            if (seekBar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        // 松开
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                // 延时消失
                delayDismissZoom();
            }
        }
    }
    // >seekbar的手势处理

    // <播放时，拖动/释放双手变焦事件
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 变焦
            if (isPlaying() && camReady) {
                // scaleFactor的初始值永远是1，只会在1基线上面或者下面波动
                float scaleFactor = detector.getScaleFactor(); // 大于1放大，小于1缩小
                // Besides playing and a ready camera, zoom steps only while autoPlay is set.
                if (VirtualStudioActivity.this.autoPlay && scaleFactor !=1.0F) {
                    // Dead band of half a percent around 1: smaller changes step no zoom but still
                    // show the zoom bar. Each step is one fixed increment, however far past the
                    // threshold the factor is.
                    if (scaleFactor > 1.005) {
                        zoomByStep(true);
                        AppLogger.logVerbose(getClassTag(), "ScaleListener: +scaleFactor=" + scaleFactor);
                    } else if (scaleFactor < 0.995) {
                        zoomByStep(false);
                        AppLogger.logVerbose(getClassTag(), "ScaleListener: -scaleFactor=" + scaleFactor);
                    }
                    showZoomBar();
                }
            }

            // 流全屏
            if (touchActive) {
                float scaleFactor = detector.getScaleFactor(); // 大于1放大，小于1缩小
                if (scaleFactor != 1.0F) {
                    // This band is one percent, wider than the zoom check, so a change between
                    // 0.5% and 1% steps zoom without toggling full container.
                    if (scaleFactor > 1.01) {
                        setFullContainer(true);
                    } else if (scaleFactor < 0.99) {
                        setFullContainer(false);
                    }
                }
            }

            // Returning true marks the event as handled, so the detector resets its baseline. Each
            // call's scale factor is then the change since the previous event, not since the pinch
            // began, and the small thresholds below rely on this.
            return true;
        }
    }
    // >播放时，拖动/释放双手变焦事件


}
