/*
 * Runs the live audio panel: four per-screen channel volume bars, mic and line bars, a USB audio
 * source, background music, and a dialog for delay and system volume. Each change goes either to
 * the device sound card through DeviceCapability or to the streaming service as a session volume,
 * delay or playback command. Much of the state lives in view tags: each channel SeekBar holds its
 * SourceRecord, usbSeekBar holds the USB session id, bgmVolumeLayout holds the background-music
 * StreamSession and bgmText holds the playlist. Camera sources are sent to the HDMI1 or HDMI2
 * sound-card channel, and other sources are matched by tag to a service session. The owner sets
 * the service and listener before calling refreshAll. USB device lists arrive through onCodes and
 * are applied on the handler's thread.
 */
package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.func.BgmDialog;
import app.camera.util.PlayMode;

import app.audio.type.DeviceType;
import app.audio.type.InputType;

import app.adapter.OnItemActionListener;
import app.base2.BaseActivity;
import app.config2.AppConfig;
import app.device2.DeviceCapability;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.UsbRecord;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.dispatch.CodeListener;
import app.dispatch.ListenerRegistry;
import widget.picker.ListPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements CodeListener so that ListenerRegistry can deliver USB device lists to onCodes. The
 * registry holds this object from the constructor until unregisterListener is called.
 */
public class LiveAudioPanel implements CodeListener {
    /**
     * Checking it creates or reuses a USB audio session through enableUsbAudio. Unchecking removes
     * that session through disableUsbAudio. The USB path list is only offered while it is checked.
     */
    CheckBox usbSeekBarCheck;
    private TextView nameText1;
    private TextView nameText2;
    private TextView nameText3;
    private TextView nameText4;
    private TextView delayText;
    /**
     * Shows the USB source delay in seconds, formatted by setDelayText from the millisecond value.
     */
    TextView usbDelayText;

    /**
     * Bottom-bar view that holds the channel, mic, line, BGM and USB controls. The delay,
     * system-volume and USB path controls are on a separately inflated layout shown in
     * audioDialog.
     */
    View rootView;
    /**
     * 發送消息的工具
     */
    private Handler handler;

    /**
     * 選取的項目
     */
    private View audioCheck1;
    private View audioCheck2;
    private View audioCheck3;
    private View audioCheck4;

    /**
     * Mic and line bars run 0..32 and hold a sound-card level. refreshAll reloads them from
     * DeviceCapability, and a write happens only when the user releases the thumb.
     */
    private SeekBar micSeekBar;
    private SeekBar lineSeekBar;
    /**
     * Per-screen bars start at 0..10. bindChannel widens a bar to 0..32 for camera sources. The
     * tag holds the bound SourceRecord, or null when the screen has no matched source, and that
     * null disables the bar's actions.
     */
    private SeekBar channelSeekBar1;
    private SeekBar channelSeekBar2;
    private SeekBar channelSeekBar3;
    private SeekBar channelSeekBar4;
    /**
     * Each step is 100 ms, so the range 0..20 covers 0 to 2000 ms of local audio delay.
     */
    private SeekBar delaySeekBar;
    /**
     * The tag is the USB session id string set by enableUsbAudio and cleared by disableUsbAudio.
     * Volume, mute and delay calls for USB use it as the service key.
     */
    SeekBar usbSeekBar;
    /**
     * Same 100 ms per step as delaySeekBar. It stays disabled until enableUsbAudio runs.
     */
    SeekBar usbDelaySeekBar;
    private SeekBar bgmSeekBar;

    /**
     * 鎖定音量的選項群組
     */
    RadioGroup volumeLockGroup;

    /**
     * Opens audioDialog.
     */
    View audioSettingsButton;
    /**
     * The tag is the background StreamSession created by setBgmPlaylist. Every BGM service call
     * checks this tag and does nothing while it is null.
     */
    View bgmVolumeLayout;
    View systemSeekbarLayout;
    View delaySeekbarLayout;
    /**
     * Mirrors the platform STREAM_MUSIC volume. Its maximum is taken from AudioManager in
     * refreshAll.
     */
    SeekBar systemSeekBar;
    View bgmAddLayout;

    private TextView bgmText;
    private View bgmMuteButton;

    /**
     * Dialog built around the delay layout from initDelayViews. It is centred and sized to a 360
     * width in the constructor.
     */
    Dialog audioDialog;
    View usbPathLayout;
    /**
     * Lists USB devices by name, or by device id when the name is null. Its positions line up with
     * usbDevices.
     */
    ListPicker usbPathSpinner;

    private ImageView muteButton1;
    private ImageView muteButton2;
    private ImageView muteButton3;
    private ImageView muteButton4;
    private ImageView micMuteButton;
    private ImageView lineMuteButton;
    private ImageView usbMuteButton;
    boolean directed;
    Context context;
    int mode;

    private View seekbarLayout1;
    private View seekbarLayout2;
    private View seekbarLayout3;
    private View seekbarLayout4;


    /**
     * Supplies screen sources and receives selection, source and BGM-pick events. refreshAll calls
     * getScreenSource without a null check, so it must be set before refreshAll runs with a
     * service.
     */
    AudioPanelListener listener;
    BgmDialog bgmDialog;
    /**
     * Null until setService is called. Most actions check it and skip their service call while it
     * is null.
     */
    SnService service;

    /**
     * Replaced as a whole by onCodes and emptied by disableUsbAudio. An index here is the same as
     * a position in usbPathSpinner.
     */
    List<UsbRecord> usbDevices = new ArrayList<>();
    /**
     * Holds the device id of the selected USB device, not a list position, and refreshUsbPaths
     * compares it with getDeviceId. The value -1 means no selection.
     */
    int selectedUsbIndex = -1;


    /**
     * Removes this panel from ListenerRegistry so it no longer receives onCodes calls. This pairs
     * with the register call at the end of the constructor.
     */
    public void unregisterListener() {
        ListenerRegistry.getInstance().unregister(this);
    }

    /**
     * Callbacks the hosting screen provides so the panel can read screen sources and report audio
     * changes without holding a reference to that screen.
     */
    public interface AudioPanelListener {
        /**
         * 選取背景音樂清單
         */
        void onPickBgm(ArrayList<String> playlist);

        /**
         * 帶入螢幕號碼取得該螢幕目前的來源與相關資訊,若沒有設置來源,則回傳null
         */
        SourceRecord getScreenSource(int index);

        /**
         * 聲道選取狀態改變時呼叫
         */
        void onChannelSelectionChanged();
        /**
         * Called with true after the phone or USB source is set up, and with the current USB
         * checkbox state after USB audio is disabled.
         */
        void onAudioSourceChanged(boolean isUsbChecked);

    }


    /**
     * Binds the bottom-bar views, builds the BGM dialog, inflates the delay dialog, marks all four
     * channels selected and then registers for USB device updates. bgmDialog must exist before its
     * window width is set, which fixes the order of initBgmDialog and the width calls.
     */
    public LiveAudioPanel(Context context, View view, boolean directed, int mode) {
        this.rootView = view;
        handler = new Handler();
        this.directed = directed;
        this.context = context;
        this.mode = mode;
        // 初始化面板物件
        bindViews(rootView);
        onModeChanged(mode);

        // 初始化BGM Dialog
        initBgmDialog(context);

        refreshDirectedState();

        /********************* 音量面板區塊 *********************/
        audioDialog = new Dialog(context, R.style.DefaultDialogStyle);

        // Inflated with a null parent because the view becomes the content of audioDialog, not a
        // child of rootView.
        View audioPanel = LayoutInflater.from(context).inflate(R.layout.v68_view_directed_live_bottom_audio_layout, null);
        initDelayViews(audioPanel);

        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setContentView(audioPanel);
        audioDialog.setCancelable(true);

        // 調整音量面板寬度
        Window dialogWindow = audioDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // Both dialogs get the same 360 width. The bgmDialog call relies on initBgmDialog having
        // already run above.
        ScreenUtils.setWindowWidthWrap(dialogWindow, 360);

        ScreenUtils.setWindowWidthWrap(bgmDialog.getWindow(), 360);

        /********************* 音量面板區塊 End *****************/
        audioCheck1.setSelected(true);
        audioCheck2.setSelected(true);
        audioCheck3.setSelected(true);
        audioCheck4.setSelected(true);

        // Registration comes last because onCodes leads to refreshUsbPaths, which uses
        // usbPathLayout and usbPathSpinner, created in initDelayViews.
        ListenerRegistry.getInstance().register(this);
    }

    /**
     * Only the two camera-source types are affected: HDMI1 or HDMI2 is set to 0 and the bar is
     * moved to match. Any other source is left unchanged.
     */
    private void muteChannel(SourceRecord src, SeekBar seekBar) {
        HmLogger.logDebug(getLogTag(), "checkVolumeOff:" + src.getName2());
        if (LiveUtils.isCameraN8Source(context, src)) {
            setSoundCardValue(DeviceCapability.AudioChannel.HDMI1, 0);
            seekBar.setProgress(0);
        } else if (LiveUtils.isCamera2N8Source(context, src)) {
            setSoundCardValue(DeviceCapability.AudioChannel.HDMI2, 0);
            seekBar.setProgress(0);
        }

    }

    /**
     * Restores level 16, half of the 0..32 range that bindChannel gives camera bars. This matches
     * the max/2 restore in toggleMute for those bars.
     */
    private void unmuteChannel(SourceRecord src, SeekBar seekBar) {
            HmLogger.logDebug(getLogTag(), "checkVolumeOn:" + src.getName2());

            if (LiveUtils.isCameraN8Source(context, src)) {
                setSoundCardValue(DeviceCapability.AudioChannel.HDMI1, 16);
                seekBar.setProgress(16);
            } else if (LiveUtils.isCamera2N8Source(context, src)) {
                setSoundCardValue(DeviceCapability.AudioChannel.HDMI2, 16);
                seekBar.setProgress(16);
            }

        }

    /**
     * An untagged bar has no bound source and is skipped. Otherwise a checked channel is unmuted
     * and an unchecked one muted.
     */
    private void syncChannelVolume(boolean isChecked, SeekBar seekBar) {
        if (seekBar.getTag() == null) return;
        SourceRecord src = (SourceRecord)seekBar.getTag();

        if (isChecked) {
            unmuteChannel(src, seekBar);
        } else {
            muteChannel(src, seekBar);
        }
    }

    /**
     * Shows the per-channel checkboxes again when volume is unlocked. The listener is told so it
     * can re-read the selection.
     */
    private void showChannelViews() {
        audioCheck1.setVisibility(View.VISIBLE);
        audioCheck2.setVisibility(View.VISIBLE);
        audioCheck3.setVisibility(View.VISIBLE);
        audioCheck4.setVisibility(View.VISIBLE);
        if(listener != null)
            listener.onChannelSelectionChanged();
    }

    /**
     * Finds every bottom-bar view and attaches its listeners. Bars read sibling fields such as
     * muteButton1 only when events fire, so the order of lookups here does not matter for the
     * listeners.
     */
    private void bindViews(View view) {
            // 鎖定音量
        volumeLockGroup = view.findViewById(R.id.sd_volume_lock_rg);
        volumeLockGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The second radio button means volume is locked. Locking hides the per-channel
                // checkboxes, and any other choice shows them.
                if (checkedId == R.id.sd_volume_lock_checkbox2) {
                    hideChannelViews();
                } else {
                    showChannelViews();
                }
            }
        });

        initUsbViews(view);

        // 音訊設定
        audioSettingsButton = view.findViewById(R.id.sd_audio_settings);
        audioSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showDialogSafely(audioDialog);
            }
        });

        // 選取音量來源 來源
        nameText1 = view.findViewById(R.id.sd_text_name1);
        nameText2 = view.findViewById(R.id.sd_text_name2);
        nameText3 = view.findViewById(R.id.sd_text_name3);
        nameText4 = view.findViewById(R.id.sd_text_name4);

        // 選取音量來源 選取框
        audioCheck1 = view.findViewById(R.id.sd_audio_check1);
        audioCheck2 = view.findViewById(R.id.sd_audio_check2);
        audioCheck3 = view.findViewById(R.id.sd_audio_check3);
        audioCheck4 = view.findViewById(R.id.sd_audio_check4);

        audioCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the selection first and then passes the new state, so setChannelSelected
                // gets the value after the click.
                view.setSelected(!view.isSelected());
                setChannelSelected(0, view.isSelected());
            }
        });

        audioCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                setChannelSelected(1, view.isSelected());
            }
        });

        audioCheck3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                setChannelSelected(2, view.isSelected());
            }
        });

        audioCheck4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                setChannelSelected(3, view.isSelected());
            }
        });



        // 選取背景音樂
        bgmAddLayout = view.findViewById(R.id.sd_volume_bgm_add_lyt);
        bgmAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBgmPicker();
            }
        });


        bgmVolumeLayout = view.findViewById(R.id.sd_volume_bgm_lyt);

        View bgmEditButton = view.findViewById(R.id.sd_vhome_bgm_edit_btn);
        bgmEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showDialogSafely(bgmDialog);
            }
        });

        View bgmClearButton = view.findViewById(R.id.sd_vhome_bgm_del_btn);
        bgmClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBgm();
            }
        });

        // 背景音來源
        bgmText = view.findViewById(R.id.sd_volume_bgm_text);
        bgmMuteButton = view.findViewById(R.id.sd_bgm_mute);

        bgmSeekBar = view.findViewById(R.id.sd_volume_seekbar_bgm);
        // The BGM bar runs 0..10 and starts at 3. setBgmPlaylist uses its current progress as the
        // level of the new session.
        bgmSeekBar.setMax(10);
        bgmSeekBar.setProgress(3);
        bgmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags with an active BGM session reach the service. Programmatic
                // changes update just the mute icon below.
                if (fromUser && service != null && bgmVolumeLayout.getTag() != null) {
                    StreamSession session = (StreamSession) bgmVolumeLayout.getTag();
                    service.setSourceVolume(session.getId(), progress);
                }

                // The mute icon reflects a level of zero for every change, including ones made by
                // toggleMute.
                bgmMuteButton.setSelected(progress == 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 以下是麥克風與 line 音訊
        micSeekBar = view.findViewById(R.id.sd_mic_seekbar);
        // Defaults to 5 of 32 until refreshAll loads the real sound-card level.
        micSeekBar.setMax(32);
        micSeekBar.setProgress(5);
        micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging only the icon changes. The sound card is written once on release,
                // in onStopTrackingTouch.
                micMuteButton.setSelected(progress == 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setSoundCardValue(DeviceCapability.AudioChannel.MIC, seekBar.getProgress());
            }
        });

        lineSeekBar = view.findViewById(R.id.sd_line_seekbar);
        lineSeekBar.setMax(32);
        lineSeekBar.setProgress(5);
        lineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lineMuteButton.setSelected(progress == 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setSoundCardValue(DeviceCapability.AudioChannel.AUX, seekBar.getProgress());
            }
        });


        // 音量列版面
        seekbarLayout1 = view.findViewById(R.id.sd_audio_seekbar_layout1);
        seekbarLayout2 = view.findViewById(R.id.sd_audio_seekbar_layout2);
        seekbarLayout3 = view.findViewById(R.id.sd_audio_seekbar_layout3);
        seekbarLayout4 = view.findViewById(R.id.sd_audio_seekbar_layout4);

        // 關閉音量
        muteButton1 = view.findViewById(R.id.sd_audio_mute_btn1);
        muteButton2 = view.findViewById(R.id.sd_audio_mute_btn2);
        muteButton3 = view.findViewById(R.id.sd_audio_mute_btn3);
        muteButton4 = view.findViewById(R.id.sd_audio_mute_btn4);
        lineMuteButton = view.findViewById(R.id.sd_line_mute);
        micMuteButton = view.findViewById(R.id.sd_mic_mute);

        // USB 特殊設定
        usbMuteButton = view.findViewById(R.id.sd_usb_mute);
        // Disabled until enableUsbAudio creates a USB session. Clicking it earlier would have no
        // session id to send to.
        usbMuteButton.setEnabled(false);
        lineMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMute(lineSeekBar, view);
            }
        });

        micMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMute(micSeekBar, view);
            }
        });

        usbMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // usbSeekBar is read when the click happens, after initUsbViews has assigned it.
                toggleMute(usbSeekBar, view);
            }
        });


        channelSeekBar1 = view.findViewById(R.id.sd_seekbar1);
        channelSeekBar2 = view.findViewById(R.id.sd_seekbar2);
        channelSeekBar3 = view.findViewById(R.id.sd_seekbar3);
        channelSeekBar4 = view.findViewById(R.id.sd_seekbar4);

        // Assigns listener to the corresponding button based on the mute button view
        muteButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exact muteButton1 instance is passed, so the identity checks in toggleMute
                // send the value through sendMuteVolume.
                toggleMute(channelSeekBar1, muteButton1);
            }
        });

        muteButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute(channelSeekBar2, muteButton2);
            }
        });

        muteButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute(channelSeekBar3, muteButton3);
            }
        });

        muteButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute(channelSeekBar4, muteButton4);
            }
        });



        // Before bindChannel or refreshAll runs, each channel bar has range 0..10 and level 3.
        channelSeekBar1.setMax(10);
        channelSeekBar1.setProgress(3);
        channelSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded. setProgress calls from refreshAll,
                // restoreSettings or toggleMute arrive with fromUser false and send nothing here.
                if(fromUser) {
                    onChannelVolumeChanged(seekBar, true);
                }
                muteButton1.setSelected(progress == 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release isChanging is false, and this is the only point where a camera
                // source's level is written to the sound card.
                onChannelVolumeChanged(seekBar, false);

            }
        });




        channelSeekBar2.setMax(10);
        channelSeekBar2.setProgress(3);
        channelSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    onChannelVolumeChanged(seekBar, true);
                }
                muteButton2.setSelected(progress == 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onChannelVolumeChanged(seekBar, false);

            }
        });

        channelSeekBar3.setMax(10);
        channelSeekBar3.setProgress(3);
        channelSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    onChannelVolumeChanged(seekBar, true);
                }
                muteButton3.setSelected(progress == 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onChannelVolumeChanged(seekBar, false);

            }
        });

        channelSeekBar4.setMax(10);
        channelSeekBar4.setProgress(3);
        channelSeekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    onChannelVolumeChanged(seekBar, true);
                }
                muteButton4.setSelected(progress == 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onChannelVolumeChanged(seekBar, false);

            }
        });
    }

    /**
     * Connects the dialog's play-mode, edit, play/pause, delete and song-pick actions to the BGM
     * session found in bgmVolumeLayout's tag.
     */
    private void initBgmDialog(Context context) {
        bgmDialog = new BgmDialog(context);
        bgmDialog.setListener(new BgmDialog.BgmListener() {
            @Override
            public void onModeChanged() {
                PlayMode mode = bgmDialog.getCurrentMode();
                // The background music is a file source with a play list (as LiveAudioDialog):
                // cycle plays the list in order, random picks the next song at random.
                if (service != null && bgmVolumeLayout.getTag() != null) {
                    StreamSession bgmSession = (StreamSession) bgmVolumeLayout.getTag();
                    // Random mode maps to LoopMode.Random, and every other PlayMode maps to
                    // ListLoop.
                    service.setFilePlayMode(bgmSession.getId(), mode == PlayMode.random ? app.audio.type.LoopMode.Random : app.audio.type.LoopMode.ListLoop);
                }
            }

            @Override
            public void onEdit() {
                openBgmPicker();
            }

            @Override
            public void onPlayToggled(boolean isPlayed) {
                // With no BGM session there is nothing to pause, so the toggle is ignored.
                if (bgmVolumeLayout.getTag() == null) return;
                if (service != null && bgmDialog.getPlaylist().size() > 0) {
                    StreamSession session = (StreamSession) bgmVolumeLayout.getTag();
                    // The incoming flag is passed as the paused value and the dialog is set to its
                    // negation. A toggle reported as "played" therefore pauses playback and shows
                    // the dialog as stopped.
                    service.setAudioPaused(session.getId(), isPlayed);
                    bgmDialog.setPlaying(!isPlayed);
                }

            }

            @Override
            public void onDelete() {
                DialogHelper.dismissDialogSafely(bgmDialog);
                clearBgm();
            }

            @Override
            public void onItemSelected(int index, String item) {
                // Choosing the song that is already selected does nothing. A different song is
                // played by its playlist index in the session.
                if (service != null && !AppUtils.equalsNullSafe(item, bgmDialog.getSelectedSong()) && bgmVolumeLayout.getTag() != null) {
                    service.playFileAt(((StreamSession) bgmVolumeLayout.getTag()).getId(), index);
                }
            }
        });
    }

    /**
     * Sets up the controls inside audioDialog: the USB delay row, the USB path picker, the system
     * volume bar and the local delay bar.
     */
    private void initDelayViews(View view) {
        // USB音訊延遲補償
        if (AppConfig.isUsbDelayEnabled()) {
            // The USB delay row is shown only when AppConfig enables it. Its bar is created either
            // way below.
            view.findViewById(R.id.delay_usb_seekbar_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.delay_usb_seekbar_layout).setVisibility(View.GONE);
        }
        // USB 選擇器
        usbPathLayout = view.findViewById(R.id.audio_usb_path_layout);
        // Hidden until refreshUsbPaths finds more than one device while USB is checked.
        usbPathLayout.setVisibility(View.GONE);
        TextView usbPathText = view.findViewById(R.id.usb_path_spinner);

        usbPathSpinner = new ListPicker(context, usbPathText, false, new ArrayList<>(),
                new OnItemActionListener() {
                    @Override
                    public void onItemClick(View view, int position, Object item) {
                        // Guards against a click position that no longer exists after onCodes
                        // replaced the device list.
                        if (position < usbDevices.size()) {
                            UsbRecord device = usbDevices.get(position);
                            if (service != null) {
                                service.selectUsbDevice(device.getDeviceId());
                            }
                        }
                    }
                });
        systemSeekbarLayout = view.findViewById(R.id.system_seekbar_layout);
        delaySeekbarLayout = view.findViewById(R.id.delay_seekbar_layout);

        systemSeekBar = view.findViewById(R.id.system_seekbar);
        systemSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Writes the system music volume directly with flags 0, so no system volume UI
                    // is shown. The bar's range is set from the stream maximum in refreshAll.
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        delaySeekBar = view.findViewById(R.id.delay_seekbar);
        delaySeekBar.setMax(20);

        delayText = view.findViewById(R.id.delay_text);
        delaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Converts steps to milliseconds. For example, progress 7 gives 700 ms, shown
                    // as "0.7s" and sent as the local delay.
                    int delayed = progress * 100;
                    setDelayText(delayText, delayed);
                    if (service != null) {
                        service.setDelayMs(delayed);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        usbDelaySeekBar = view.findViewById(R.id.delay_usb_seekbar);
        usbDelaySeekBar.setMax(20);
        usbDelaySeekBar.setEnabled(false);
        usbDelayText = view.findViewById(R.id.delay_usb_text);
        usbDelaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int delayed = progress * 100;
                    setDelayText(usbDelayText, delayed);
                    // The delay applies only after enableUsbAudio has put the USB session id in
                    // usbSeekBar's tag.
                    if (service != null && usbSeekBar.getTag() != null) {
                        String usbName = (String) usbSeekBar.getTag();
                        service.setSourceDelay(usbName, -1, delayed);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Binds the USB volume bar and checkbox. The bar begins at 5 of 10 and stays disabled until
     * the checkbox is ticked.
     */
    private void initUsbViews(View view) {
        usbSeekBarCheck = view.findViewById(R.id.sd_usb_seekbar_check);

        usbSeekBar = view.findViewById(R.id.sd_usb_seekbar);
        usbSeekBar.setMax(10);
        usbSeekBar.setProgress(5);
        usbSeekBar.setEnabled(false);
        usbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The session id tag is present only after enableUsbAudio ran with a service.
                if (fromUser && usbSeekBar.getTag() != null) {
                    String usbName = (String) usbSeekBar.getTag();
                    if (usbName != null && service != null) {
                        service.setSourceVolume(usbName, progress);
                    }
                }
                usbMuteButton.setSelected(progress == 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        usbSeekBarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The bar follows the checkbox at once. enableUsbAudio and disableUsbAudio do the
                // session work and skip it when service is null.
                usbSeekBar.setEnabled(isChecked);
                if (isChecked) {
                    enableUsbAudio();
                } else {
                    disableUsbAudio();
                }
            }
        });
    }

    private String getLogTag() {
        return LiveAudioPanel.class.getCanonicalName();
    }

    /**
     * 檢查螢幕是否允許調整音量
     */
    private boolean isChannelEnabled(int index) {
        // When volume is locked every channel counts as enabled, whatever its checkbox says.
        // Otherwise the channel's own selection decides.
        return isVolumeLocked() || isChannelSelected(index);
    }

    private boolean isDirected() {
        return directed;
    }

    private boolean hasBgmSelected() {
        // True only when the BGM row is visible and a playlist is stored in bgmText's tag.
        return bgmVolumeLayout.getVisibility() == View.VISIBLE && bgmText.getTag() != null;
    }

    /**
     * 重新顯示多個USB的選項列表
     */
    private void refreshUsbPaths() {
        // One device needs no choice, so the picker appears only for two or more devices with USB
        // checked.
        boolean showList = usbDevices.size() > 1 && usbSeekBarCheck.isChecked();
        if (showList) {
            usbPathLayout.setVisibility(View.VISIBLE);

            List<String> items = new ArrayList<>();
            int selected = 0;
            int count = 0;
            for (UsbRecord item : usbDevices) {
                // Falls back to the numeric device id as text when a device has no name.
                String text = (item.getName() == null) ? item.getDeviceId() + "" : item.getName();
                items.add(text);
                if (item.getDeviceId() == selectedUsbIndex) {
                    // The picker position defaults to 0 when no device id equals selectedUsbIndex,
                    // for example when it is -1.
                    selected = count;
                }
                count++;
            }

            // The item list is replaced before selecting, so the selected position indexes the new
            // list.
            usbPathSpinner.getDialog().setItems(items);
            usbPathSpinner.selectIndex(selected);


        } else {
            usbPathLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新服務狀態
     */
    private void refreshServiceState() {
        // Asks the service to refresh its USB devices. The result is expected back through onCodes
        // rather than returned here.
        if (service != null) {
            service.refreshUsbDevices();
        }
    }

    /**
     * Reads the stored sound-card level for the channel and shows it on the bar. The bar's max
     * must already cover it, because SeekBar clamps higher values.
     */
    private void applySoundCardProgress(DeviceCapability.AudioChannel channel, SeekBar seekBar) {
        int volume = getSoundCardProgress(channel);
        seekBar.setProgress(volume);
    }

    /**
     * 依條件發送消音指令
     */
    private void sendMuteVolume(SeekBar seekBar) {
        // Sends the bar's current level after toggleMute changes it. Camera sources go to the
        // HDMI1 or HDMI2 sound-card channel, and others go to the service session named by the
        // source tag. A bar with no tag sends nothing.
        SourceRecord src = (SourceRecord) seekBar.getTag();
        if (src == null) return;

        if (isCameraDevice(src)) {
            if (LiveUtils.isCameraN8Source(getContext(), src)) {
                setSoundCardValue(DeviceCapability.AudioChannel.HDMI1, seekBar.getProgress());
            } else if (LiveUtils.isCamera2N8Source(getContext(), src)) {
                setSoundCardValue(DeviceCapability.AudioChannel.HDMI2, seekBar.getProgress());
            }

        } else {
            // Uses the application's service instance, not the service field, so this path works
            // even if setService was never called.
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                String key = src.getTag();
                if (key != null) {
                    service.setSourceVolume(key, seekBar.getProgress());
                }
            }
        }
    }

    // 綁定聲道資訊
    private void bindChannel(int mappedIndex, SourceRecord src) {
        // Picks the name, mute button and bar for screen index 0..3. Any other index leaves them
        // null, and the null check below turns the call into a no-op.
        TextView nameText = null;
        View muteButton = null;
        SeekBar channelSeekBar = null;

        if (mappedIndex == 0) {
            nameText = nameText1;
            muteButton =  muteButton1;
            channelSeekBar = channelSeekBar1;

        } else if (mappedIndex == 1) {
            nameText = nameText2;
            muteButton =  muteButton2;
            channelSeekBar = channelSeekBar2;

        } else if (mappedIndex == 2) {
            nameText =  nameText3;
            muteButton =  muteButton3;
            channelSeekBar = channelSeekBar3;

        } else if (mappedIndex == 3) {
            nameText =  nameText4;
            muteButton =  muteButton4;
            channelSeekBar = channelSeekBar4;
        }


        if (nameText != null) {
            // The enabled state follows isChannelEnabled: locked volume or a selected checkbox
            // enables both controls.
            if (isChannelEnabled(mappedIndex)) {
                muteButton.setEnabled(true);
                channelSeekBar.setEnabled(true);

            } else {
                muteButton.setEnabled(false);
                channelSeekBar.setEnabled(false);
            }

            nameText.setText(src.getName2());
            channelSeekBar.setTag(src);
            // The range is widened to 32 before the sound-card level is applied, so a level above
            // 10 is not clamped.
            channelSeekBar.setMax(32);
            if (LiveUtils.isCameraN8Source(getContext(), src)) {
                applySoundCardProgress(DeviceCapability.AudioChannel.HDMI1, channelSeekBar);
            } else if (LiveUtils.isCamera2N8Source(getContext(), src)) {
                applySoundCardProgress(DeviceCapability.AudioChannel.HDMI2, channelSeekBar);
            }

        }

    }

    /**
     * INVISIBLE keeps the row's space in the layout, unlike the GONE used for the add button.
     */
    public void hideBgmLayout() {
        bgmVolumeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 顯示延遲秒數字串
     */
    private void setDelayText(TextView textView, long milli) {
        // Divides by 1000 as a float. For example, 1500 ms gives 1.5 and the text "1.5s", and 0
        // gives "0.0s".
        float second = milli / 1000f;
        textView.setText(second + "s");
    }

    /**
     * 根據勾選狀態來同步聲道的選取狀態
     */
    private void setChannelSelected(int mappedIndex, boolean isChecked) {
        // Ignored while volume is locked, because the checkboxes are hidden and every channel
        // counts as enabled then.
        if (!isVolumeLocked()) {
            HmLogger.logDebug(getLogTag(), "checkVolume:" + mappedIndex + " = " + isChecked);
            if (mappedIndex == 0) {
                audioCheck1.setSelected(isChecked);
                // Controls are disabled first and re-enabled only when a source is bound. A
                // selected screen without a source therefore stays disabled.
                muteButton1.setEnabled(false);
                channelSeekBar1.setEnabled(false);
                // 同步音量資訊
                if (channelSeekBar1.getTag() != null) {
                    muteButton1.setEnabled(isChecked);
                    channelSeekBar1.setEnabled(isChecked);
                    // For a bound camera source, checking restores level 16 and unchecking sets 0
                    // on the sound card.
                    syncChannelVolume(isChecked, channelSeekBar1);
                }

            } else if (mappedIndex == 1) {
                audioCheck2.setSelected(isChecked);
                muteButton2.setEnabled(false);
                channelSeekBar2.setEnabled(false);

                if (channelSeekBar2.getTag() != null) {
                    muteButton2.setEnabled(isChecked);
                    channelSeekBar2.setEnabled(isChecked);
                    syncChannelVolume(isChecked, channelSeekBar2);
                }

            } else if (mappedIndex == 2) {
                audioCheck3.setSelected(isChecked);
                muteButton3.setEnabled(false);
                channelSeekBar3.setEnabled(false);

                if (channelSeekBar3.getTag() != null) {
                    muteButton3.setEnabled(isChecked);
                    channelSeekBar3.setEnabled(isChecked);
                    syncChannelVolume(isChecked, channelSeekBar3);
                }

            } else if (mappedIndex == 3) {
                audioCheck4.setSelected(isChecked);
                muteButton4.setEnabled(false);
                channelSeekBar4.setEnabled(false);

                if (channelSeekBar4.getTag() != null) {
                    muteButton4.setEnabled(isChecked);
                    channelSeekBar4.setEnabled(isChecked);
                    syncChannelVolume(isChecked, channelSeekBar4);
                }

            }

            // Fired after any of the four index cases, so the host can re-read the selection with
            // isChannelSelected.
            if (listener != null) {
                listener.onChannelSelectionChanged();
            }
        }
    }

    /**
     * 隱藏所有聲道選取項目
     */
    private void hideChannelViews() {
        audioCheck1.setVisibility(View.GONE);
        audioCheck2.setVisibility(View.GONE);
        audioCheck3.setVisibility(View.GONE);
        audioCheck4.setVisibility(View.GONE);

        // 重置聲道是選取的
        audioCheck1.setSelected(true);
        audioCheck2.setSelected(true);
        audioCheck3.setSelected(true);
        audioCheck4.setSelected(true);

        // Every channel is now selected, so a later unlock starts with all channels enabled.
        if (listener != null) {
            listener.onChannelSelectionChanged();
        }
    }

    /**
     * 重設並更新手機音訊設定
     */
    public void selectPhoneAudio() {
        // Switches the stream to the phone's analog input and replaces external audio sessions
        // with one phone session at level 5. It then turns on the delay controls.
        if (service != null) {
            StreamSettings settings = service.getStreamSettings();
            settings.setSource(StreamSettings.InputSource.Analog);
            service.setStreamSettings(settings);
        }

        // The id is fixed to the DeviceType name, so repeated calls produce sessions with the same
        // id.
        StreamSession session = new StreamSession(DeviceType.MobilePhone);
        session.setId(DeviceType.MobilePhone.toString());
        session.setGroup(getContext().getString(R.string.audio_pick_phone));
        session.setLevel(5);
        if (service != null) {
            List<StreamSession> sessions = service.getSessions();
            if (sessions != null) {
                for (StreamSession item : sessions) {
                    // Only Bluetooth, HDMI-in, media and audio-in sessions are removed. USB and
                    // background-music sessions are kept.
                    if (item != null &&
                            (item.getType() == DeviceType.Bluetooth || item.getType() == DeviceType.HDMI_IN || item.getType() == DeviceType.MediaAudio || item.getType() == DeviceType.AuidoIn)) {
                        service.removeSession(item.getId());
                    }
                }
            }
            service.addSession(session);
        }

        if (listener != null) {
            // Always reports true here, whatever the USB checkbox state.
            listener.onAudioSourceChanged(true);
        }

        HmLogger.logDebug(getLogTag(), "hasVolume local" + session.getId());

        delaySeekBar.setEnabled(true);
        audioSettingsButton.setVisibility(View.VISIBLE);
        delaySeekbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 清除背景音樂設置
     */
    public void clearBgm() {
        // The service session is removed only when a playlist, a BGM session and a service all
        // exist. The UI and dialog reset below runs in every case.
        if (bgmText.getTag() != null && bgmVolumeLayout.getTag() != null && service != null) {
            StreamSession session = (StreamSession) bgmVolumeLayout.getTag();
            service.removeSession(session.getId());
        }

        bgmDialog.setPlaying(false);
        bgmText.setTag(null);
        bgmVolumeLayout.setTag(null);
        bgmSeekBar.setTag(null);

        // Puts back the add button and hides the BGM row, the reverse of what setBgmPlaylist does.
        showBgmAdd();
        hideBgmLayout();

        bgmDialog.setPlaylist(new ArrayList<>());
        bgmDialog.setSelectedSong(null);
    }

    public void hideBgmAdd() {
        bgmAddLayout.setVisibility(View.GONE);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 根據聲道取回音效卡音量值
     */
    public int getSoundCardProgress(DeviceCapability.AudioChannel channel) {
        // Reads the stored level for one sound-card channel from the DeviceCapability singleton.
        int progress = DeviceCapability.getInstance(getContext()).getVolume(channel);
        HmLogger.logDebug(getLogTag(), "getSoundCard:" + channel + ",progress=" + progress);
        return progress;
    }

    public void openBgmPicker() {
        if (listener != null) {
            // Passes the current playlist from bgmText's tag, or null when no BGM is set, so the
            // picker can start from it.
            listener.onPickBgm((ArrayList<String>) bgmText.getTag());
        }
    }

    public boolean isCameraDevice(SourceRecord src) {
        // A null source, meaning a screen with no source, counts as not a camera.
        return src != null && src.getVideoSource() == InputType.Camera;
    }

    public boolean isUsbChecked() {
        return usbSeekBarCheck.isChecked();
    }

    /**
     * Returns the selection of checkbox 0..3. Any other index returns false.
     */
    public boolean isChannelSelected(int index) {
        if (index == 0) {
            return audioCheck1.isSelected();

        } else if (index == 1) {
            return audioCheck2.isSelected();

        } else if (index == 2) {
            return audioCheck3.isSelected();

        } else if (index == 3) {
            return audioCheck4.isSelected();
        }

        return false;
    }

    /**
     * 取回鎖定音量的狀態
     */
    public boolean isVolumeLocked() {
        // Locked means the second radio button of the lock group is checked.
        return volumeLockGroup.getCheckedRadioButtonId() == R.id.sd_volume_lock_checkbox2;
    }

    /**
     * Flips a bar between 0 and half its range, based on the mute icon's state. The button
     * identity decides where the new value goes: channel buttons use sendMuteVolume, mic and line
     * go to the sound card, and USB goes to its service session.
     */
    public void toggleMute(SeekBar seekBar, View muteButton) {
        boolean isMuted = muteButton.isSelected();
        // For example, a muted camera bar with max 32 returns to 16, a USB bar with max 10 returns
        // to 5, and an unmuted bar goes to 0.
        int muteVolume = isMuted ? seekBar.getMax() / 2 : 0;
        HmLogger.logDebug(getLogTag(), "muteVolume:" + muteVolume + ",mute:" + muteButton.isSelected() + ",max=" + seekBar.getMax());
        // setProgress fires onProgressChanged with fromUser false. That refreshes the mute icon
        // but sends nothing, so the branches below do the sending.
        seekBar.setProgress(muteVolume);
        if (muteButton == muteButton1) {
            HmLogger.logDebug(getLogTag(), "muteVolume 1");
            sendMuteVolume(seekBar);

        } else if (muteButton == muteButton2) {
            HmLogger.logDebug(getLogTag(), "muteVolume 2");
            sendMuteVolume(seekBar);

        } else if (muteButton == muteButton3) {
            HmLogger.logDebug(getLogTag(), "muteVolume 3");
            sendMuteVolume(seekBar);

        } else if (muteButton == muteButton4) {
            HmLogger.logDebug(getLogTag(), "muteVolume 4");
            sendMuteVolume(seekBar);

        } else if (muteButton == micMuteButton) {
            HmLogger.logDebug(getLogTag(), "muteVolume mic");
            setSoundCardValue(DeviceCapability.AudioChannel.MIC, muteVolume);

        } else if (muteButton == lineMuteButton) {
            HmLogger.logDebug(getLogTag(), "muteVolume aux");
            setSoundCardValue(DeviceCapability.AudioChannel.AUX, muteVolume);

        } else if (muteButton == usbMuteButton) {// USB 特殊處理
            HmLogger.logDebug(getLogTag(), "muteVolume usb");
            if (usbSeekBar.getTag() != null) {
                String usbName = (String) usbSeekBar.getTag();
                if (usbName != null && service != null) {
                    service.setSourceVolume(usbName, muteVolume);
                }

            }
        }
    }

    /**
     * 停用USB音訊
     */
    public void disableUsbAudio() {
        // Does nothing when service is null. Otherwise it forgets the USB device list, hides the
        // path picker, removes the USB session and disables the USB controls.
        if (service != null) {
            selectedUsbIndex = -1;
            usbDevices.clear();
            usbPathLayout.setVisibility(View.GONE);

            List<StreamSession> sessions = service.getSessions();
            if (sessions != null) {
                for (StreamSession session : sessions) {
                    if (session != null && session.getType() == DeviceType.USBAudio) {
                        service.removeSession(session.getId());
                        usbSeekBar.setTag(null);
                        // Stops at the first USB session found, so at most one is removed per
                        // call.
                        break;
                    }
                }
            }
            usbDelaySeekBar.setEnabled(false);
            usbSeekBar.setEnabled(false);
            usbMuteButton.setEnabled(false);
            if (listener != null) {
                // Reports the current checkbox state, which is false when this runs from
                // unchecking.
                listener.onAudioSourceChanged(isUsbChecked());
            }
        }
    }

    public void refreshDirectedState() {
        isDirected();
    }

    public void onModeChanged(int mode) {
    }

    @Override
    public void onFlagCodes(boolean isUsbChecked, List<Integer> checkedMap) {

    }

    /**
     * Must be called before service-dependent actions take effect. Until then most handlers skip
     * their service calls.
     */
    public void setService(SnService service) {
        this.service = service;
    }

    /**
     * 音訊卡資訊儲存
     */
    public void saveSoundCards(Map<DeviceCapability.AudioChannel, Integer> map) {
        // Logs each channel and level, then writes the whole map to DeviceCapability in one
        // setVolumes call.
        for (DeviceCapability.AudioChannel channel : map.keySet()) {
            HmLogger.logDebug(getLogTag(), "setSoundCard " + channel.toString() + " = " + map.get(channel));
        }
        DeviceCapability.getInstance(getContext()).setVolumes(map);
    }

    /**
     * 還原設定值
     */
    public void restoreSettings(Map<Integer, Integer> channelMap, Map<DeviceCapability.AudioChannel, Integer> cardMap) {
        // Writes the sound-card levels first, then sets bars 0..3 from the channel map.
        // setProgress gives fromUser false, so no service call is made. Keys outside 0..3 are
        // ignored.
        saveSoundCards(cardMap);
        for(Integer key : channelMap.keySet()) {
            if (key == 0) {
                channelSeekBar1.setProgress(channelMap.get(key));
            } else if (key == 1) {
                channelSeekBar2.setProgress(channelMap.get(key));
            } else if (key == 2) {
                channelSeekBar3.setProgress(channelMap.get(key));
            } else if (key == 3) {
                channelSeekBar4.setProgress(channelMap.get(key));
            }
        }


    }

    /**
     * Logs and writes one channel level to the DeviceCapability singleton. Mute, unmute and slider
     * release all go through here.
     */
    public void setSoundCardValue(DeviceCapability.AudioChannel channel, int progress) {
        HmLogger.logDebug(getLogTag(), "setSoundCard " + channel.toString() + " = " + progress);
        DeviceCapability.getInstance(getContext()).setVolume(channel, progress);
    }

    /**
     * isChanging is true during a drag and false on release. Camera sources write the sound card
     * only on release. Other sources update the service session only while dragging and ignore the
     * release.
     */
    public void onChannelVolumeChanged(SeekBar seekBar, boolean isChanging) {
        SourceRecord src = (SourceRecord) seekBar.getTag();
        if (src == null) return;

        if (isCameraDevice(src)) {

            if (isChanging) return;
            if (LiveUtils.isCameraN8Source(getContext(), src)) {

                setSoundCardValue(DeviceCapability.AudioChannel.HDMI1, seekBar.getProgress());

            } else if (LiveUtils.isCamera2N8Source(getContext(), src)) {
                setSoundCardValue(DeviceCapability.AudioChannel.HDMI2, seekBar.getProgress());

            }

        } else if (isChanging) {
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                String key = src.getTag();
                if (key != null) {
                    service.setSourceVolume(key, seekBar.getProgress());
                }
            }
        }
    }

    public void setListener(AudioPanelListener listener) {
        this.listener = listener;
    }

    public void showBgmAdd() {
        bgmAddLayout.setVisibility(View.VISIBLE);
    }

    private void showBgmLayout() {
        bgmVolumeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新音量 SeekBar/ 分頁與音量控制項目可見性
     */
    public void refreshAll() {
            // Rebuilds the panel from the service: BGM name, delays, system volume, mic and line
            // levels, then resets and re-binds the four channel bars from the listener's screen
            // sources. Nothing above the USB check runs while service is null.
            if (service != null) {
                // 取得背景音樂名稱
                if (hasBgmSelected() && (StreamSession) bgmVolumeLayout.getTag() != null) {

                    // The bar label and the dialog's selected song are both refreshed from the
                    // service's current track.
                    setBgmName(service.getCurrentBgm());

                }


                // 取得延遲更新資訊
                if (micSeekBar.getTag() != null) {
                    String micName = (String) micSeekBar.getTag();
                    // Reads the local delay only when the mic bar has a tag. A delay of 1250 ms
                    // maps to progress 12, because integer division truncates.
                    int delay = service.getLocalDelay();
                    delaySeekBar.setProgress(delay / 100);
                    setDelayText(delayText, delay);

                }

                // 獲取USB來源的延遲資訊
                if (usbSeekBar.getTag() != null) {
                    String usbName = (String) usbSeekBar.getTag();
                    // Queries the USB session's delay by its id, rounded down to 100 ms steps in
                    // the same way.
                    int delay = service.getAudioDelay(usbName);
                    usbDelaySeekBar.setProgress(delay / 100);
                    setDelayText(usbDelayText, delay);
                }

                if (AppConfig.isSystemVolumeEnabled()) {
                    AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (mAudioManager != null) {
                        int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int nowusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                        HmLogger.logDebug("MUSIC", "max : " + maxMusicVolume + " current : " + nowusicVolume);

                        // The max is set before the progress so a current volume above 10 is not
                        // clamped.
                        systemSeekBar.setMax(maxMusicVolume);
                        systemSeekBar.setProgress(nowusicVolume);

                    }
                }

                // 重置音量資訊與分頁
                nameText1.setText(null);
                nameText2.setText(null);
                nameText3.setText(null);
                nameText4.setText(null);

                // Each bar is reset to 0..10 at 0, untagged and disabled. Only sources bound below
                // are restored.
                channelSeekBar1.setEnabled(false);
                channelSeekBar1.setMax(10);
                channelSeekBar1.setProgress(0);
                channelSeekBar1.setTag(null);

                channelSeekBar2.setEnabled(false);
                channelSeekBar2.setMax(10);
                channelSeekBar2.setProgress(0);
                channelSeekBar2.setTag(null);

                channelSeekBar3.setEnabled(false);
                channelSeekBar3.setMax(10);
                channelSeekBar3.setProgress(0);
                channelSeekBar3.setTag(null);

                channelSeekBar4.setEnabled(false);
                channelSeekBar4.setMax(10);
                channelSeekBar4.setProgress(0);
                channelSeekBar4.setTag(null);

                muteButton1.setEnabled(false);
                muteButton2.setEnabled(false);
                muteButton3.setEnabled(false);
                muteButton4.setEnabled(false);


                // 更新所有螢幕音量資訊
                applySoundCardProgress(DeviceCapability.AudioChannel.MIC, micSeekBar);
                // Mic and line levels always come from the sound card, not from service sessions.
                applySoundCardProgress(DeviceCapability.AudioChannel.AUX, lineSeekBar);

                List<StreamSession> sessions = service.getSessions();
                // getScreenSource may return null for a screen without a source. isCameraDevice
                // and the null checks below handle that case.
                SourceRecord src1 = listener.getScreenSource(0);
                SourceRecord src2 = listener.getScreenSource(1);
                SourceRecord src3 = listener.getScreenSource(2);
                SourceRecord src4 = listener.getScreenSource(3);

                // Camera screens are bound directly to sound-card levels. The session loop below
                // skips them.
                if (isCameraDevice(src1)) {
                    bindChannel(0, src1);
                }

                if (isCameraDevice(src2)) {
                    bindChannel(1, src2);
                }

                if (isCameraDevice(src3)) {
                    bindChannel(2, src3);
                }

                if (isCameraDevice(src4)) {
                    bindChannel(3, src4);
                }

                if (sessions != null) {
                    // 選取所有螢幕資訊
                    for (StreamSession session : sessions) {
                        // For each session, the screens are checked in order 1 to 4. A screen
                        // binds when its source is of a selectable type and its tag equals the
                        // session id, and its level then comes from that session.
                        if (listener != null) {
                            // 來自第1螢幕
                            if (src1 != null && !isCameraDevice(src1)) {
                                nameText1.setText(src1.getName2());

                                if (LiveUtils.isSelectableType(src1.getVideoSource()) && AppUtils.equalsNullSafe(src1.getTag(), session.getId())) {
                                    channelSeekBar1.setProgress(session.getLevel());
                                    channelSeekBar1.setTag(src1);

                                    if (isChannelEnabled(0)) {
                                           muteButton1.setEnabled(true);
                                           channelSeekBar1.setEnabled(true);

                                    }
                                    // A matched session does not bind a later screen. If two
                                    // screens share a tag, only the lower-numbered one gets the
                                    // level.
                                    continue;
                                }
                            }

                            // 來自第2螢幕
                            if (src2 != null && !isCameraDevice(src2)) {
                                nameText2.setText(src2.getName2());

                                if (LiveUtils.isSelectableType(src2.getVideoSource()) && AppUtils.equalsNullSafe(src2.getTag(), session.getId())) {
                                    channelSeekBar2.setProgress(session.getLevel());
                                    channelSeekBar2.setTag(src2);

                                    if (isChannelEnabled(1)) {
                                        muteButton2.setEnabled(true);
                                        channelSeekBar2.setEnabled(true);

                                    }
                                    continue;
                                }
                            }

                            // 來自第3螢幕
                            if (src3 != null && !isCameraDevice(src3)){
                                nameText3.setText(src3.getName2());
                                if (LiveUtils.isSelectableType(src3.getVideoSource()) && AppUtils.equalsNullSafe(src3.getTag(), session.getId())) {
                                    channelSeekBar3.setProgress(session.getLevel());
                                    channelSeekBar3.setTag(src3);
                                    seekbarLayout3.setVisibility(View.VISIBLE);
                                    if (isChannelEnabled(2)) {
                                        muteButton3.setEnabled(true);
                                        channelSeekBar3.setEnabled(true);

                                    }
                                    continue;
                                }
                            }

                            // 來自第4螢幕
                            if (src4 != null && !isCameraDevice(src4)) {
                                nameText4.setText(src4.getName2());
                                if (LiveUtils.isSelectableType(src4.getVideoSource()) && AppUtils.equalsNullSafe(src4.getTag(), session.getId())) {
                                    channelSeekBar4.setProgress(session.getLevel());
                                    channelSeekBar4.setTag(src4);
                                    seekbarLayout4.setVisibility(View.VISIBLE);
                                    if (isChannelEnabled(3)) {
                                        muteButton4.setEnabled(true);
                                        channelSeekBar4.setEnabled(true);

                                    }
                                }
                            }
                        }

                    }
                }




            }

            // Runs even without a service and asks for a fresh USB device list while USB is
            // checked.
            if (isUsbChecked()) {
                refreshServiceState();
            }
        }

    /**
     * The label shows the file name without its extension, and the dialog keeps the full name as
     * its selected song.
     */
    public void setBgmName(String bgmName) {
        bgmText.setText(AppUtils.getFileNameWithoutExtension(bgmName));
        bgmDialog.setSelectedSong(bgmName);
    }

    /**
     * 設定播放清單
     */
    public void setBgmPlaylist(ArrayList<String> playlist) {
        // Any existing BGM session is removed before the new playlist starts. Because tags.get(0)
        // is read, the playlist must contain at least one entry when a service is set.
        clearBgm();
        if (service != null) {
            bgmSeekBar.setTag(playlist);
            int level = bgmSeekBar.getProgress();
            ArrayList<String> tags = (ArrayList<String>) bgmSeekBar.getTag();
            String bgmName = AppUtils.getFileNameWithoutExtension(tags.get(0));
            // The new session starts at the BGM bar's current level, 3 by default, and is named
            // after the first file. Its id is not set here.
            StreamSession session = new StreamSession(DeviceType.Background);
            bgmVolumeLayout.setTag(session);
            session.setGroup(bgmName);
            session.setLevel(level);
            session.setTags(tags);
            service.addSession(session);

            bgmDialog.setPlaylist(playlist);
            bgmDialog.setSelectedSong(tags.get(0));
            // The dialog starts in the playing state on the first song.
            bgmDialog.setPlaying(true);
        }


        // The playlist is stored after clearBgm, which nulls it. The layout therefore shows the
        // BGM row even when service is null and no session was created.
        bgmText.setTag(playlist);
        hideBgmAdd();
        showBgmLayout();
    }

    @Override
    public void onCodes(int selectedIndex, List<UsbRecord> devices) {
        // Device lists can arrive from another thread, so the update is posted to the handler
        // created in the constructor and runs on that thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The device id and list are stored before refreshUsbPaths reads them to rebuild
                // the picker.
                selectedUsbIndex = selectedIndex;
                usbDevices.clear();
                usbDevices.addAll(devices);
                refreshUsbPaths();
            }
        });
    }

    /**
     * Does nothing when service is null. Otherwise it refreshes USB devices, creates a USB session
     * only if none exists, and enables the USB controls.
     */
    public void enableUsbAudio() {
        if (service != null) {
            refreshServiceState();
            List<StreamSession> sessions = service.getSessions();
            boolean has = false;
            if (sessions != null) {
                for (StreamSession session : sessions) {
                    if (session != null && session.getType() == DeviceType.USBAudio) {
                        has = true;
                    }
                }
            }
            if (!has) {
                StreamSession session = new StreamSession(DeviceType.USBAudio);
                session.setId(DeviceType.USBAudio.toString());
                session.setGroup(getContext().getString(R.string.show_usb_audio));
                // The new session's level and the tag id come from the USB bar, so mute, volume
                // and delay calls can find the session later.
                session.setLevel(usbSeekBar.getProgress());
                usbSeekBar.setTag(session.getId());
                service.addSession(session);

                // The session is still added when no USB device is connected. The user only sees a
                // toast, and only when the context is a BaseActivity.
                if (!service.isUsbDeviceConnected() && context instanceof BaseActivity) {
                    ((BaseActivity) context).showToastRes(R.string.toast_in_usb_audio);
                }
            }
            usbDelaySeekBar.setEnabled(true);
            usbSeekBar.setEnabled(true);
            usbMuteButton.setEnabled(true);
            if (listener != null) {
                // Reports true once USB audio is set up, including when an existing USB session
                // was reused.
                listener.onAudioSourceChanged(true);
            }
        }
    }





}
