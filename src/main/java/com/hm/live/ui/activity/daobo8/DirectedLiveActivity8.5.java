package com.hm.live.ui.activity.daobo8;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.base2.BaseCompatActivity;

import callbacks.CameraCallback;
import callbacks.ConnectionCallback;
import callbacks.DialogCallback;
import callbacks.EncoderCallback;
import callbacks.GestureCallback;
import callbacks.HdmiCallback;
import callbacks.LayoutCallback;
import callbacks.MediaCallback;
import callbacks.MenuCallback;
import callbacks.MixerCallback;
import callbacks.NetStateCallback;
import callbacks.PanelCallback;
import callbacks.PlaybackCallback;
import callbacks.PublishCallback;
import callbacks.RoomCallback;
import app.listener.ServiceCallback;
import callbacks.SettingsCallback;
import callbacks.SideBarCallback;
import callbacks.SliderCallback;
import callbacks.UsbCallback;
import callbacks.ViewCallback;
import callbacks.VolumeCallback;

import com.androidadvance.topsnackbar.c_2;
import com.androidadvance.topsnackbar.d_2;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.config2.AppConfig;

import app.audio.type.InputType;
import device.SourceType;

import app.crop.CacheRecorder;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;

import events.OnAudioMixListener;
import events.OnBitrateListener;
import events.OnCacheFileListener;
import events.OnCacheRecordListener;
import events.OnControlListener;
import events.OnDanmuListener;
import events.OnDataChangeListener;
import events.OnDeviceChangeListener;
import events.OnFilterListener;
import events.OnInfoDisplayListener;
import events.OnKeyboardListener;
import events.OnLayoutSwitchListener;
import events.OnNetSpeedListener;
import events.OnPopupListener;
import events.OnPreviewListener;
import events.OnPushErrorListener;
import events.OnPushStartListener;
import events.OnPushStateListener;
import events.OnRecordErrorListener;
import events.OnRecordFileListener;
import events.OnRecordStartListener;
import events.OnRecordStateListener;
import events.OnSceneListener;
import events.OnServiceBindListener;
import events.OnServiceStateListener;
import events.OnSideBarScrollListener;
import events.OnSourceClickListener;
import events.OnStreamListener;
import events.OnVolumeListener;
import events.OnWindowModeListener;

import app.live.model.FeatureType;

import filter.FilterType;

import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.listener.NoticeListener;

import app.render.GlRenderThread;

import app.model4.TaskState;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;

/**
 * 导播台主界面
 */
public class DirectedLiveActivity8 extends BaseCompatActivity implements OnSourceClickListener, GestureCallback,
        OnDeviceChangeListener, OnPushStartListener, OnSceneListener, LayoutCallback, CameraCallback,
        ConnectionCallback, PanelCallback, OnWindowModeListener, OnLayoutSwitchListener, MediaCallback,
        SettingsCallback, DialogCallback, OnPushStateListener, OnDataChangeListener, OnControlListener,
        NetStateCallback, RoomCallback, HdmiCallback, OnDanmuListener, MenuCallback, MixerCallback,
        EncoderCallback, OnNetSpeedListener, OnSideBarScrollListener, OnServiceBindListener, OnPushErrorListener,
        OnStreamListener, OnRecordStartListener, OnFilterListener, OnRecordStateListener, OnInfoDisplayListener,
        OnRecordErrorListener, OnRecordFileListener, OnPopupListener, ServiceCallback, OnCacheRecordListener,
        OnBitrateListener, OnServiceStateListener, PlaybackCallback, UsbCallback, VolumeCallback,
        SideBarCallback, SliderCallback, PublishCallback, OnKeyboardListener, ViewCallback, OnCacheFileListener,
        OnPreviewListener, OnAudioMixListener, OnVolumeListener, NoticeListener {
int bitrateLevel;
int controlHeight;
MagicFilterRecyclerAdapter magicFilterAdapter;
VipHolder vipHolder;
boolean active;
private LiveAudioDialog funcPanel;
private boolean isLive = false;
private CacheRecorder cameraConfig;

/*
界面控件
 */
@BindView(R.id.recycleview)
RecyclerView mRecyclerView;
@BindView(R.id.text_delay_publish)
TextView mDelayPublishText;
@BindView(R.id.filter_pop_layout)
View mFilterLayout;
//左边信息布局
@BindView(R.id.left_info_layout)
View mLeftInfoLayout;

@BindView(R.id.text_transport)
TextView mTransportText;//传输
@BindView(R.id.text_bit)
TextView mBitText;
@BindView(R.id.text_info)
TextView mInfoText;
@BindView(R.id.text_electricity)
TextView mElecText;
@BindView(R.id.touchboard)
TouchBoardLayout mBoardLayout;//触摸层
@BindView(R.id.bad_network_tip_icon)
ImageView mBadNetTipIcon;
@BindView(R.id.bad_network_tip)
TextView mBadNetTip;
@BindView(R.id.holder_layout)
ScrollView mHolderLayout;
@BindView(R.id.osmode_layout)
LinearLayout mOsModeLayout;
@BindView(R.id.control_layout)
View mControlLayout;

@BindView(R.id.container_outside_layout)
FrameLayout mOutsideLayout;

@BindView(R.id.recycleview2)
ListView mGiftListView;

@BindView(R.id.danmu_status)
TextView mDanmuStatusText;

@BindView(R.id.fullscreen_btn)
ImageView mFullscreenBtn;

@BindView(R.id.fullscreen_btn_text)
TextView mFullscreenBtnText;

@BindView(R.id.top_view)
View mTopView;
@BindView(R.id.top_view_divide)
View mTopDivideView;

@BindView(R.id.btn_cache_recorder)
View mCacheRecorderBtn;


private boolean hasOverlay;
private boolean cameraHdmiOff;
private boolean bitrateAuto;

private TaskState liveInfo;
PptSettingsDialog mediaController;
/**
 * -1 means no video bitrate has been reported yet, and nothing is drawn for it.
 */
private int lastBrightness = -1;
/**
 * -1 means no second bitrate has been reported yet.
 */
private int audioIndex = -1;
/**
 * -1 means no mix frame rate yet, and it is left out of the info text.
 */
private int mixFps = -1;
private String currentEncoderName = "";
private List<TransportRecord> atmosphereList = new ArrayList<>();
private VideoSettingsDialog audioSource;
private boolean danmuEnabled;

private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
private SourceRecord currentItem;
private Map<Integer, Integer> countById = new HashMap<>();
private ArrayList<StreamTarget> activeChannels = new ArrayList<>();
private Map<InputType, Boolean> cameraEnabled = new HashMap<>();

private Point touchPoint = new Point();
private Point viewSize = new Point();
private Point screenSize = new Point();
private OverlayItem[] cacheLogos;

boolean flagged = false;

private List<SourceRecord> cacheRecorderItems = new ArrayList<>();

private Set<String> usedNames = new HashSet<>();
private Set<Integer> cacheLogoIndices = new HashSet<>();


private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Pinch is ignored while scaling is disabled or degree mode is on. Factors between 0.99
        // and 1.01 count as no change.
        if (scaleEnabled && !isDegreeModeEnabled()) {
            float scaleFactor = detector.getScaleFactor();
            if (scaleFactor != 1) {
                if (scaleFactor > 1.01) {
                    setFullContainer(true);
                } else if (scaleFactor < 0.99) {
                    setFullContainer(false);
                }
            }
        }
        // Returning true makes the detector measure the next factor from this event. Each event
        // must therefore move more than 1% on its own to switch modes.
        return true;
    }


}

private void setFullContainer(boolean fullContainer) {
    // Does nothing when the requested mode is already selected. The render stop and layout changes
    // only run on a real switch.
    if (fullContainer == isFullscreenSelected()) {
        return;
    }
    GlRenderThread.onUiStop();
    HmLogger.logDebug(getClassTag(), "fullContainer:" + fullContainer);
    setFullscreenButton(fullContainer);
    if (fullContainer) {
        hideStatusBar();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        // In full container mode the holder list is pushed down to start on the last pixel row of
        // the screen, leaving the preview the whole screen.
        layoutParams.setMargins(0, screenSize.y - 1, 0, 0);
        mHolderLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams outsideParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        outsideParams.setMargins(0, 0, 0, 0);
        outsideParams.width = screenSize.x;
        outsideParams.height = screenSize.y;
        mOutsideLayout.setLayoutParams(outsideParams);
        updateSurfaceSize();
        mLeftInfoLayout.setVisibility(View.GONE);
        mTopView.setVisibility(View.GONE);
        mOsModeLayout.setVisibility(View.GONE);
        mControlLayout.setVisibility(View.GONE);
        mCacheRecorderBtn.setVisibility(View.GONE);
        mTopDivideView.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.GONE);

    } else {
        setFullScreen();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolderLayout.getLayoutParams();
        // In normal mode the holder list sits below both the top strip (bitrateLevel) and the
        // control area (controlHeight). The preview container sits below the top strip only and
        // takes the touchPoint size.
        layoutParams.setMargins(0, bitrateLevel + controlHeight, 0, 0);
        mHolderLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams outsideParams = (FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
        outsideParams.setMargins(0, bitrateLevel, 0, 0);
        outsideParams.width = touchPoint.x;
        outsideParams.height = touchPoint.y;
        mOutsideLayout.setLayoutParams(outsideParams);
        updateSurfaceSize();
        mLeftInfoLayout.setVisibility(View.VISIBLE);
        mTopView.setVisibility(View.VISIBLE);
        mOsModeLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        mTopDivideView.setVisibility(View.VISIBLE);//显示分割线
        // The cache recorder button only comes back if its tag was set. The filter panel only
        // comes back while active is true.
        if (mCacheRecorderBtn.getTag() != null) {
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
        }
        if (active) {
            mFilterLayout.setVisibility(View.VISIBLE);
        }
    }
    // Runs after either branch so the touch board matches the new container size.
    updateTouchBoard();

}

private void hideTips() {
    uploadFile(false);
}


public enum ErrorKind {
    netError,
    pushError,
    netState,
    addrAccupy,
}


private void showTipDialog() {
    if (cameraConfig != null) {
        updateBitrateMonitor();
        cameraConfig.show();
    }
}

private void updateElectricity(int electricity) {
    notifyStatus(electricity);
    // For 85 the text is the label followed by "85%".
    String text = getString(R.string.text_electricity) + electricity + "%";
    mElecText.setText(text);
}


/**
 * Returns null for a slot with no source.
 */
private SourceRecord getItem(int position) {
    SourceRecord record = sourceMap.get(position);
    return record;
}

private void requestDanmu() {
    VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
}

private void showBadNetIcon(int imgid, int color) {
    HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isLive);
    // Tips are only shown while live. Outside a live session the call is ignored.
    if (isLive) {
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setImageResource(imgid);
        mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        mBadNetTipIcon.setVisibility(View.VISIBLE);
        sendEmptyMessage(messageHandler, 242);
    }
}

private void updateTypeEnabled(InputType enabledType, boolean enabled) {
    HmLogger.logDebug(getClassTag(), "updateEnabledState enabled=" + enabled + ",type=" + enabledType);
    // The state is recorded even when no slot holds this input type.
    cameraEnabled.put(enabledType, enabled);
    int index = indexOfSourceType(enabledType);
    if (index != -1) {
        Line6ViewHolder holder = getHolder4(index);
        // Enabled USB sources get their type icon but the image is then hidden. Disabled ones show
        // the placeholder. Other input types only toggle visibility.
        if (enabled) {
            if (enabledType == InputType.USB_Device) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbDev, null);
            } else if (DeviceChecks.isUsbCamera(enabledType)) {
                SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.UsbCamera, null);
            }
            holder.image.setVisibility(View.GONE);
        } else {
            if (enabledType == InputType.USB_Device) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            } else if (DeviceChecks.isUsbCamera(enabledType)) {
                LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
            }
            holder.image.setVisibility(View.VISIBLE);
        }
    }
}

private int indexOfSource(String tag) {
    Set<Integer> integers = sourceMap.keySet();
    for (Integer integer : integers) {
        SourceRecord record = sourceMap.get(integer);
        // Every value in sourceMap must be non-null here, unlike findHolderByName, which checks.
        if (AppUtils.equalsNullSafe(record.getTag(), tag)) {
            return integer;
        }
    }
    return -1;
}

private void updateVolumeLocks() {
    // Always walks slots 0 to 9. A holder must exist for each of them.
    for (int index = 0; index < 10; index++) {
        Line6ViewHolder holder = getHolder4(index);
        if (funcPanel != null) {
            holder.volumeLockBtn.setVisibility(funcPanel.isVolumeLocked() ? View.VISIBLE : View.INVISIBLE);
            holder.volumeLockBtn.setSelected(funcPanel.isSourceVolumeLocked(index));
        } else {
            holder.volumeLockBtn.setVisibility(View.INVISIBLE);
        }
    }
}

private void showPushError(ErrorKind kind, String msg, int color) {
    HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isLive);
    // Push errors show only as text. The icon is hidden so the two tips never appear together.
    if (isLive) {
        mBadNetTip.setText(msg);
        sendRecorderCommand(LiveReporter.ReportEvent.pushError, msg);
        mBadNetTipIcon.setVisibility(View.GONE);
        mBadNetTip.setBackgroundColor(color);
        mBadNetTip.setVisibility(View.VISIBLE);
        sendEmptyMessage(messageHandler, 242);
    }
}

private void updateFileProgress(String item, float reset, int power) {
    int index = indexOfSource(item);
    // A name that is not found gives index -1. The null check then skips the update, unless a
    // holder is stored under -1.
    Line6ViewHolder holder = getHolder4(index);
    if (holder != null) {
        holder.fileProgress.setVisibility(View.VISIBLE);
        holder.fileProgress.setProgress((int) reset);
        if (audioSource != null) {
            audioSource.updateProgress(item, reset, power);
        }
    }
}

private String getSourceName(int index) {
    SourceRecord item = sourceMap.get(index);
    if (item != null) {
        return item.getTag();
    }
    return null;
}

private void removeAllCacheLogos() {
    // Indices are copied first because removeCacheLogo removes from cacheLogoIndices, and doing
    // that inside this loop would throw ConcurrentModificationException. Entries stay in the set
    // when service is null.
    List<Integer> buffer = new ArrayList<>();
    for (Integer index : cacheLogoIndices) {
        buffer.add(index.intValue());
    }

    for (Integer index : buffer) {
        removeCacheLogo(index);
    }
}

private void showListViews() {
    mRecyclerView.setVisibility(View.VISIBLE);
    mGiftListView.setVisibility(View.VISIBLE);
    mDanmuStatusText.setVisibility(View.VISIBLE);
}

private void setFullscreenButton(boolean selectd) {
    mFullscreenBtn.setSelected(selectd);
    mFullscreenBtnText.setSelected(selectd);
    if (mBoardLayout != null) {
        mBoardLayout.setFullScreen(isFullscreenSelected());
    }
}


/**
 * Returns the position among activeChannels of the first URL match. A miss also returns 0, so it
 * cannot be told apart from a match at the first channel.
 */
private int indexOfFile(String filePath) {
    int index = 0;
    for (StreamTarget activeChannel : activeChannels) {
        if (AppUtils.equalsNullSafe(activeChannel.getUrl(), filePath)) {
            return index;
        }
        index++;
    }
    return 0;
}

private void removeCacheLogo(int index) {
    if (service != null) {
        // Positions at or past the end of cacheLogos are ignored. Nothing happens while service is
        // null.
        if (index < cacheLogos.length) {
            HmLogger.logDebug(getClassTag(), "removeCacheRecorderLogo:index=" + index);
            service.removeOverlay(cacheLogos[index].getId());
            // Set.remove takes an Object, so this removes the boxed value, not a position.
            cacheLogoIndices.remove(index);
        }
    }
}

private void updateDelayText() {
    if (isPlayButtonOn() || isTouchOn()) {
        if (service != null) {
            int delay = service.getPublishConfig().getDelayTime();
            // The delay label is shown only while play or touch is on, a service exists and the
            // configured delay is above zero.
            if (delay <= 0) {
                mDelayPublishText.setVisibility(View.GONE);
            } else {
                mDelayPublishText.setVisibility(View.VISIBLE);
                updateDelayText(service.getPublishConfig().getDelayTime());
            }
        }
    } else {
        mDelayPublishText.setVisibility(View.GONE);
    }
}

private void updateHdmiEnabled(boolean enabledHdmi1, boolean enabledHdmi2) {
    // Without HDMI support nothing is stored, so bitrateAuto and cameraHdmiOff keep their old
    // values.
    if (AppConfig.supportsHdmi()) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState hdmi1Enabled=" + enabledHdmi1 + ",hdmi2Enabled=" + enabledHdmi2);
        // The first HDMI flag is kept in bitrateAuto and the second in cameraHdmiOff. In degree
        // mode only the first one is acted on.
        bitrateAuto = enabledHdmi1;
        cameraHdmiOff = enabledHdmi2;
        if (isDegreeModeEnabled()) {
            if (bitrateAuto) {
                releaseOverlays();
            } else {
                noop();
            }
        } else {
            int index = findHdmi1Index();
            if (index != -1) {
                Line6ViewHolder holder = getHolder4(index);
                if (bitrateAuto) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }
            index = findHdmi2Index();
            if (index != -1) {
                Line6ViewHolder holder = getHolder4(index);
                if (cameraHdmiOff) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), holder.image, SourceType.Camera, null);
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
                }
            }
        }
    }
}

private Line6ViewHolder getHolder4(int index) {
    return holderMap.get(index);
}


private void removeLocalRtmpItems() {
    int index;
    // The search is repeated after every removal until no LocalRtmpService source is left. The
    // loop only ends if removeSource takes the entry out of sourceMap.
    do {
        index = indexOfSourceType(InputType.LocalRtmpService);
        if (index != -1) {
            removeSource(index);
        }
    } while (index != -1);
}

private void noop() {
}

/**
 * 更新索引
 */
private void updateIndexLabels() {
    Set<Integer> indices = countById.keySet();
    for (Integer index : indices) {
        int key = getMappedPosition(index);
        Line6ViewHolder holder4 = getHolder4(index);
        holder4.index.setVisibility(View.VISIBLE);
        // Labels are 1-based, so mapped position 0 shows "1". A holder must exist for every key in
        // countById.
        holder4.index.setText("" + (key + 1));
    }
}

private Line6ViewHolder findHolderByName(String name) {
    Set<Integer> indices = sourceMap.keySet();
    for (Integer index : indices) {
        SourceRecord record = sourceMap.get(index);
        if (record != null && AppUtils.equalsNullSafe(name, record.getTag())) {
            return getHolder4(index);
        }
    }
    return null;
}


private Line6ViewHolder resetVolume(int index) {
    Line6ViewHolder holder4 = getHolder4(index);
    holder4.volumeView.setCurrent(-1);
    return holder4;
}

private void showHdmiSnackbar() {
    d_2.a(mOutsideLayout,
            new c_2().r(Color.WHITE).v(Color.BLACK).u(getString(R.string.tsnackbar_hdmi_msg)).t(touchPoint.x).w(0));
}

private void updateInfoText() {
    StringBuffer buffer = new StringBuffer();
    // The size is shown only when both dimensions are known, and the fps only once one has arrived
    // while the service runs.
    if (viewSize.x != 0 && viewSize.y != 0) {
        buffer.append(viewSize.x + " * " + viewSize.y);
        buffer.append("  ");
    }
    if (mixFps != -1 && service != null && SnService.isServiceRunning()) {
        buffer.append(mixFps);
        buffer.append("  ");
    }
    buffer.append(currentEncoderName);
    if (magicFilterAdapter != null) {
        FilterType filterType = magicFilterAdapter.getSelected();
        if (filterType != null && filterType != FilterType.NONE) {
            buffer.append("  ");
            buffer.append("\n");
            buffer.append(getString(R.string.filter_info_text, getString(filterType.getActionResId())));
        }
    }

    getResources().getColor(R.color.damu_gift_back_color);

    if (buffer.length() > 0) {
        mInfoText.setText(buffer.toString());
    } else {
        mInfoText.setText("");
    }

    // Cleared first so a collapsed panel or a stopped session leaves it empty.
    mTransportText.setText("");
    if (!isTransportCollapsed()) {
        if (isLive) {
            if ((danmuEnabled || isTouchOn()) && atmosphereList.size() > 0) {
                AppUtils.appendInfoListDetail(this, mTransportText, atmosphereList, false);
            }
            if (hasOverlay && liveInfo != null) {
                AppUtils.appendStatus(this, mTransportText, liveInfo);
            }
        }
    }

    if (isLive) {
        String bitinfo = "";
        int padLength;
        int secondPadLength;
        // With at most one channel, only the first value is shown. With more channels, the second
        // value is appended. A value of -1 in either field leaves that part out.
        if (activeChannels.size() <= 1) {
            if (lastBrightness > -1) {
                bitinfo = SourceHelper.formatPaddedKbps(lastBrightness, 5);
                // Pad count is 5 minus the digit count, so 850 gives 2. A value of six or more
                // digits gives zero or less, and no span is set.
                padLength = 5 - ("" + lastBrightness).length();
            } else {
                padLength = 0;
            }
            secondPadLength = 0;
        } else {
            if (lastBrightness > -1) {
                bitinfo = SourceHelper.formatPaddedKbps(lastBrightness, 5) + " ";
                padLength = 5 - ("" + lastBrightness).length();
            } else {
                bitinfo = "";
                padLength = 0;
            }
            if (audioIndex > -1) {
                bitinfo = bitinfo + SourceHelper.formatPaddedKbps(audioIndex, 5);
                secondPadLength = 5 - ("" + audioIndex).length();
            } else {
                secondPadLength = 0;
            }
        }

        if (AppUtils.isBlank(bitinfo)) {
            mBitText.setText(null);
        } else {
            // the padding in front of each value is drawn transparent
            Spannable value = new SpannableString(bitinfo);
            if (padLength > 0) {
                value.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, padLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (secondPadLength > 0) {
                if (padLength > 0) {
                    // The second value's padding is assumed to start at character 10, just after
                    // the first padded value and its trailing space. With 850 and 1200 kbps, the
                    // first span covers 0..2 (5 - 3 digits) and this one covers 10..11 (5 - 4
                    // digits).
                    value.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 10, secondPadLength + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // When the first value adds no padding, the second value's padding is coloured
                    // from the start of the text instead.
                    value.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, secondPadLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mBitText.setText(value);
        }
    }

}

private void addCacheRecorder(String filePath) {
    SourceRecord item = new SourceRecord();
    item.setDevType(SourceType.Mp4);
    item.addFilePath(filePath);
    File file = new File(filePath);
    // Display name is the bracketed cache recorder tag followed by the file name, for example
    // "[tag]clip.mp4".
    String name = "[" + getApplicationContext().getString(R.string.cache_recorder_tag) + "]" + file.getName();
    item.setName2(name);
    item.setVideoSource(InputType.File);
    cacheRecorderItems.add(item);
    usedNames.add(item.getTag());
    // The item is added to cacheRecorderItems and usedNames before a slot is found. If neither
    // lookup finds a slot, it is kept there without being shown.
    int freeIndex = findAvailableSlot();
    if (freeIndex != -1) {
        assignDevice(freeIndex, item);
    } else {
        // With no free slot, the slot chosen by findFreeSourceSlot is cleared and then reused for
        // the recording.
        int readIndex = findFreeSourceSlot();
        if (readIndex != -1) {
            removeSource(readIndex);
            assignDevice(readIndex, item);
        }
    }
}

private int findHdmi1Index() {
    for (Integer index : sourceMap.keySet()) {
        SourceRecord item = sourceMap.get(index);
        // Returns the first match found while iterating the HashMap. With several matching
        // sources, which one wins is not ordered.
        if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
            return index;
        }
    }
    return -1;
}



// Restores the PPT item's name and clears the PPT preview
private void stopPpt() {
    if (currentItem != null) {
        // Puts the default PPT name back on the current item.
        currentItem.setName2(getString(SourceType.PPT.getDevType()));
    }
    if (mediaController != null) {
        mediaController.clearPreview();
    }
    reselectHighlighted();
}

private void enableItem(int index) {
    showSourcePicker(index, true);
}


private void updateMixFps(int mixFps) {
    // Only a changed value rebuilds the info text.
    if (this.mixFps != mixFps) {
        HmLogger.logDebug(getClassTag(), "updateMixFps=" + mixFps);
        this.mixFps = mixFps;
        updateInfoText();
    }
}


private void addCacheLogo(int pos) {
    if (service != null) {
        // Same bounds rule as removeCacheLogo. The position is only recorded once the overlay has
        // been handed to the service.
        if (pos < cacheLogos.length) {
            HmLogger.logDebug(getClassTag(), "addCacheRecorderLogo:index=" + pos);
            service.addOverlay(cacheLogos[pos]);
            cacheLogoIndices.add(pos);
        }
    }
}


private int findHdmi2Index() {
    for (Integer index : sourceMap.keySet()) {
        SourceRecord item = sourceMap.get(index);
        if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
            return index;
        }
    }
    return -1;
}
}
