/*
 * Presents a dialog for choosing the local audio input and tuning volumes, delays, background
 * music, USB audio and the per-source volume lock, and pushes each change to SnService as stream
 * sessions. A picker click goes through clickSource to one select method. That method clears the
 * seven source flags, sets one, adds or removes sessions and retags the local volume bar with the
 * active session id. View tags carry shared state: session ids on seek bars, the BGM session on
 * bgmLayout, and the BGM file list on bgmText and bgmSeekBar. Service calls are skipped until
 * setService, persisted state is keyed by the theme from applyTheme, and the registry listener
 * stays until unregisterFromBus.
 */
package com.hm.live.ui.widgets.func;

import app.adapter.OnItemActionListener;
import app.adapter.TextProvider;
import app.audio.type.DeviceType;
import app.base2.BaseActivity;
import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.crop.SoundCardDialog;
import app.device2.DeviceCapability;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.UsbRecord;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.camera.util.PlayMode;
import app.dispatch.CodeListener;
import app.dispatch.ListenerRegistry;
import widget.picker.ListPicker;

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
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CodeListener so the registry can deliver USB device lists through onCodes; the
 * constructor registers the instance.
 */
public class LiveAudioDialog extends Dialog implements CodeListener {
    /**
     * Source flags. resetSourceFlags clears all seven, so after any select method exactly one is
     * true. Before the first selection all are false and getSelectedSource reports none.
     */
    boolean noneSelected;
    boolean phoneSelected;
    /**
     * Created only on sound-card devices by initSystemVolume. There it replaces the local seek bar
     * as the source of getLocalVolume; on other devices it stays null.
     */
    SoundCardDialog volumeController;
    boolean hdmi1Selected;
    boolean hdmi2Selected;
    boolean usbSelected;
    boolean blueSelected;
    boolean mediaSelected;
    private TextView bgmText;
    private TextView delayText;
    TextView usbDelayText;
    /**
     * usbSeekBar's tag holds the USB session id set by enableUsbAudio; the USB volume and delay
     * listeners send nothing while it is null.
     */
    SeekBar systemVolumeSeekBar, usbDelaySeekBar, usbSeekBar;
    private SeekBar delaySeekBar, bgmSeekBar, localVolumeSeekBar;
    CheckBox usbSeekBarCheck;
    /**
     * bgmLayout's tag holds the background-music StreamSession from setBgmList; BGM volume, mode,
     * pause and track changes are addressed to its id.
     */
    View bgmAddLayout, bgmLayout;
    View usbPathLayout;
    AudioLockSpinnerDialog volumeLock;
    ListPicker usbPathSpinner;
    /**
     * Key passed to ConfigRecordFactory by getAudioState; it stays null until applyTheme is
     * called.
     */
    DirectorLayout theme;
    /**
     * False on Bluetooth devices, which keeps hdmi2 out of the picker list built by
     * buildSourceList.
     */
    boolean hdmi2Enabled;
    private View seekBarLayout1;
    private View seekBarLayout2;
    private View seekBarLayout3;
    private View seekBarLayout4;
    private ListPicker audioSpinner;
    private ImageView muteButton1;
    private ImageView muteButton2;
    private ImageView muteButton3;
    private ImageView muteButton4;
    private SeekBar audioSeekBar1;
    private SeekBar audioSeekBar2;
    private SeekBar audioSeekBar3;
    private SeekBar audioSeekBar4;
    /**
     * Six toggle views, one per lock slot, and the snapshot of their selected states taken on
     * confirm. refreshState restores the views from the snapshot, so unconfirmed toggles are
     * discarded.
     */
    private View volumeLockCheckbox;
    private View[] volumeLockSources;
    private boolean[] volumeLockStates;
    boolean vertical;
    /**
     * When true, picker clicks go to onDvKitPicked and the picker label opens the virtual-device
     * list instead of the AudioSource list.
     */
    boolean dvKitMode;
    Context hostContext;
    /**
     * Null until setService; nearly every path checks it and skips the service call when it is
     * absent.
     */
    SnService service;
    BgmDialog bgmDialog;
    AudioActionListener audioListener;
    View rootView;
    private TextView lockText;
    /**
     * Count of fixed entries ahead of the virtual devices in the DV-kit list, set by
     * loadDvKitDevices. A picker position minus this value gives the index into virtualDevices.
     */
    int deviceOffset = 0;
    /**
     * Device id delivered through onCodes and reset to -1 by disableUsbAudio; updateUsbPathSpinner
     * preselects the entry with this id.
     */
    int selectedUsbDeviceId = -1;
    List<VirtualDevice> virtualDevices = new ArrayList<>();
    List<UsbRecord> usbDevices = new ArrayList<>();
    /**
     * Holds the same entries in the same order as the picker's items, so a position maps to a
     * source through sourceAt and back through indexOfSource.
     */
    List<AudioSource> audioSources = new ArrayList<AudioSource>();
    /**
     * Number of volume-lock slots shown, passed to the lock dialog and to setSourceCount.
     */
    int sourceCount;
    /**
     * Set to true just before a select method moves the picker itself.
     */
    boolean spinnerSelectionPending;
    /**
     * Bound to the looper of the thread that constructs the dialog; onCodes posts its work here so
     * usbDevices and the path picker change on that thread.
     */
    private Handler uiHandler;
    /**
     * The dialog's own committed lock switch, copied from the master checkbox only when the
     * confirm button is pressed.
     */
    private boolean volumeLocked;
    VolumeLockCallback volumeLockCallback;
    /**
     * When true, None is left out of the picker, the USB controls and several layouts are hidden,
     * and the phone, HDMI and USB selections add no phone session.
     */
    boolean hideNone;

    /**
     * Asks the service to rescan USB audio devices; does nothing without a service.
     */
    private void requestDeviceRefresh() {
        if (service != null) {
            service.refreshUsbDevices();
        }
    }

    /**
     * Sends a BGM volume to the session stored on bgmLayout; nothing is sent before setBgmList has
     * created that session.
     */
    private void setBgmVolume(int progress) {
        if (service != null) {
            StreamSession session = (StreamSession) bgmLayout.getTag();
            if (session != null) {
                service.setStreamVolume(session.getId(), progress);
            }
        }
    }

    /**
     * Uses the horizontal layout.
     */
    public LiveAudioDialog(Context context, boolean hideNone, int sourceCount) {
        this(context, hideNone, sourceCount, false);
    }

    public LiveAudioDialog(Context c, boolean hideNone, int sourceCount, boolean verticalMode) {
        super(c, R.style.DefaultDialogStyle);
        hostContext = c;
        uiHandler = new Handler();
        View v = null;
        // The vertical layout is paired with a 360-wide window below, the horizontal one with 588.
        if (verticalMode) {
            v = LayoutInflater.from(c).inflate(R.layout.view_dialog_live_audio_vertical, null);
        } else {
            v = LayoutInflater.from(c).inflate(R.layout.view_dialog_live_audio, null);
        }
        vertical = verticalMode;
        // The returned service is discarded, so the service field stays null until setService is
        // called.
        SnApplication.getInstance().getSnService();
        // HDMI2 is offered only on devices that are not Bluetooth devices.
        boolean hdmi2_open = true;
        if (AppConfig.isBluetoothDevice()) {
            hdmi2_open = false;
        }
        hdmi2Enabled = hdmi2_open;
        this.hideNone = hideNone;
        rootView = v;
        this.sourceCount = sourceCount;
        setContentView(v);
        setCanceledOnTouchOutside(true);
        setContentView(v);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // initVolumeLockViews must run before setSourceCount, which walks volumeLockSources.
        // initBgmDialog must run before the width calls below, which read the BGM dialog's window.
        initViews(c, v);
        initVolumeLockViews(v); // Initialize volume lock views
        setSourceCount(sourceCount);
        initBgmDialog(c);
        // Hide extra views if needed
        hideExtraViews();

        if (verticalMode) {
            ScreenUtils.setWindowWidthWrap(dialogWindow, 360);
            ScreenUtils.setWindowWidthWrap(bgmDialog.getWindow(), 360);
        }  else {
            ScreenUtils.setWindowWidthWrap(dialogWindow, 588);
            ScreenUtils.setWindowWidthWrap(bgmDialog.getWindow(), 360);
        }

        // In DV-kit mode, a click on the picker label refreshes the virtual devices and opens
        // their list rather than the source list.
        if (dvKitMode) {
            audioSpinner.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDvKitList();
                }
            });
        }
        // Registration lasts until unregisterFromBus; until then the registry can keep delivering
        // onCodes to this dialog.
        ListenerRegistry.getInstance().register(this);
        // Saved BGM and USB levels are applied only when a config record exists; the lookup uses
        // theme, which is still unset at this point.
        if (getAudioState() != null) {
            bgmSeekBar.setProgress(getAudioState().getBgmVolume());
            usbSeekBar.setProgress(getAudioState().getUsbVolume());
        }
    }

    /**
     * Positions 0 to 2 are the fixed None, Phone and Bluetooth entries and higher positions are
     * virtual devices. Example with deviceOffset 3: position 4 picks virtualDevices[1].
     */
    private void onDvKitPicked(final int position) {
        HmLogger.logDebug(getLogTag(),
                "setDvKitAudioInPosition:" + position);

        if (position == 0) {
            // disableMic must run before updateSpinnerText, because updateSpinnerText clears the
            // picker tag that disableMic reads to find the active virtual device.
            disableMic();
            updateSpinnerText(position);
            selectNone(false);
            dismiss();
        } else if (position == 1) {
            disableMic();
            updateSpinnerText(position);
            selectPhone(false);
            dismiss();
        } else if (position == 2) {
            disableMic();
            updateSpinnerText(position);
            selectBluetooth(false);
            dismiss();
        } else if (position - deviceOffset < virtualDevices.size()) {
            VirtualDevice device = virtualDevices.get(position - deviceOffset);
            enableDvKitMic(device);
        }

    }

    /**
     * Shows the label for a DV-kit position and keeps the picker tag in step: null for the fixed
     * entries, the VirtualDevice for a device. disableMic and enableDvKitMic later read that tag.
     */
    private void updateSpinnerText(final int position) {
        if (position == 0) {
            ((TextView) audioSpinner.getView()).setText(R.string.none);
            audioSpinner.setTag(null);
        } else if (position == 1) {
            ((TextView) audioSpinner.getView()).setText(R.string.audio_pick_phone);
            audioSpinner.setTag(null);
        } else if (position == 2) {
            ((TextView) audioSpinner.getView()).setText(R.string.audio_pick_bluetooth);
            audioSpinner.setTag(null);
        } else if (position - deviceOffset < virtualDevices.size()) {
            VirtualDevice device = virtualDevices
                    .get(position - deviceOffset);
            ((TextView) audioSpinner.getView()).setText(device
                    .getDeviceName());
            audioSpinner.setTag(device);
        }
    }

    /**
     * Snapshots the six toggles; called from the confirm button so refreshState can restore
     * exactly the confirmed choice.
     */
    private void saveVolumeLockStates() {
        for (int i = 0; i < volumeLockStates.length; i++) {
            volumeLockStates[i] = volumeLockSources[i].isSelected();
        }
    }

    /**
     * Passes the lock decided by updateVolumeLock to the service.
     */
    private void setVolumeLocked(boolean nonLocalLocked) {
        if (service != null) {
            service.setLocalVolumeLock(nonLocalLocked);
        }
    }

    /**
     * Builds every control except the volume-lock toggles: the USB section, system volume, BGM
     * row, source picker, local volume and delay bars, lock spinner and four per-stream bars. It
     * reads vertical and hideNone, so those fields must be set before it runs.
     */
    private void initViews(Context c, View v) {
        initUsbSection(c, v);
        // The system volume bar appears only on HDMI devices; refreshState sizes it from
        // AudioManager.
        if (AppConfig.isHdmiDevice()) {
            v.findViewById(R.id.system_seekbar_layout).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.system_seekbar_layout).setVisibility(View.GONE);
        }
        // Sound-card devices replace the picker and local bar with a button that opens
        // SoundCardDialog, which then holds the local volume.
        if (DeviceCapability.isSoundCardDevice()) {
            initSystemVolume(hostContext);
            v.findViewById(R.id.audio_size_btn).setVisibility(
                    View.VISIBLE);
            v.findViewById(R.id.audio_spinner_layout).setVisibility(
                    View.GONE);
            v.findViewById(R.id.audio_seekbar_layout).setVisibility(
                    View.GONE);
            v.findViewById(R.id.audio_size_btn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.showDialogSafely(volumeController);
                        }
                    });
        } else {
            v.findViewById(R.id.audio_size_btn).setVisibility(
                    View.GONE);
            v.findViewById(R.id.audio_spinner_layout).setVisibility(
                    View.VISIBLE);
            v.findViewById(R.id.audio_seekbar_layout).setVisibility(
                    View.VISIBLE);
        }

        systemVolumeSeekBar = v.findViewById(R.id.system_seekbar);
        systemVolumeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Only user drags write STREAM_MUSIC, and flag 0 shows no system volume
                        // UI. The setProgress calls in refreshState arrive with fromUser false, so
                        // they do not write the volume back.
                        if (fromUser) {
                            AudioManager audioManager = (AudioManager) getContext().getSystemService(
                                    Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                audioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC, progress, 0);
                            }
                        }
                    }
                });

        bgmAddLayout = v.findViewById(R.id.volume_bgm_add_lyt);
        bgmAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBgmPicker();
            }
        });
        bgmLayout = v.findViewById(R.id.volume_bgm_lyt);
        v.findViewById(R.id.vhome_bgm_edit_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelper.showDialogSafely(bgmDialog);
                    }
                });
        v.findViewById(R.id.vhome_bgm_del_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the BGM session and resets the row, then clears the persisted
                        // BGM play state, path and list.
                        clearBgm();
                        if (getAudioState() != null) {
                            getAudioState().setBgmPlay(false);
                            getAudioState().setBgmPath(null);
                            getAudioState().setBgmList(null);
                        }
                    }
                });

        bgmText = v.findViewById(R.id.volume_bgm_text);
        bgmSeekBar = v.findViewById(R.id.volume_seekbar_bgm);
        // BGM volume runs 0 to 10 with a default of 3 until a saved level is applied. setBgmList
        // uses this progress as the new session's level.
        bgmSeekBar.setMax(10);
        bgmSeekBar.setProgress(3);
        bgmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    setBgmVolume(progress);
                }
            }
        });

        // The picker receives this list and audioSources gets the same entries in the same order,
        // which is what lets sourceAt translate picker positions.
        List<AudioSource> audioSourceList = buildSourceList();
        audioSources.clear();
        audioSources.addAll(audioSourceList);

        TextView dialogLabel = v.findViewById(R.id.audio_spinner);
        audioSpinner = new ListPicker(c, dialogLabel, vertical, audioSourceList,
                new OnItemActionListener() {
                    @Override
                    public void onItemClick(View view, int position, Object tag) {
                        // In DV-kit mode, positions index the virtual-device list rather than
                        // audioSources.
                        if (dvKitMode) {
                            onDvKitPicked(position);
                        } else {
                            // sourceAt falls back to none for an out-of-range position, so the
                            // null branch is reached only if the list itself holds null.
                            AudioSource rb = sourceAt(position);
                            if (rb != null) {
                                clickSource(rb);
                            } else {
                                HmLogger.logWarning(getLogTag(),"rb==null");
                            }
                        }
                    }
                });

        localVolumeSeekBar = v.findViewById(R.id.seekbar);
        // Local volume also runs 0 to 10. The starting value comes from preferences with 5 as the
        // default, and each user change is applied and saved.
        localVolumeSeekBar.setMax(10);
        localVolumeSeekBar.setProgress(PrefsStore.loadIntForDefault(
                PrefKey.localVolumeSize, 5));
        localVolumeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            applyLocalVolume(progress);
                            PrefsStore.saveIntFor(
                                    PrefKey.localVolumeSize, progress);
                        }
                    }
                });

        delaySeekBar = v.findViewById(R.id.delay_seekbar);
        // Delay bar steps are 100 ms over 0 to 20, so 0 to 2 seconds. For example, progress 7
        // becomes 700 ms, shown as 0.7s and sent as the local delay.
        delaySeekBar.setMax(20);
        delayText = v.findViewById(R.id.delay_text);
        delaySeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            int delayValue = progress * 100;
                            showDelayText(delayText, delayValue);
                            if (service != null) {
                                service.setLocalDelay(delayValue);
                            }
                        }
                    }
                });

        lockText = v.findViewById(R.id.lock_spinner);
        initLockDialog(c);
        // Shows the lock dialog's current selection before any confirm.
        lockText.setText(volumeLock.getSelectedText());
        lockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showDialogSafely(volumeLock);
            }
        });

        seekBarLayout1 = v.findViewById(R.id.audio_seekbar_layout1);
        seekBarLayout2 = v.findViewById(R.id.audio_seekbar_layout2);
        seekBarLayout3 = v.findViewById(R.id.audio_seekbar_layout3);
        seekBarLayout4 = v.findViewById(R.id.audio_seekbar_layout4);
        muteButton1 = v.findViewById(R.id.audio_mute_btn1);
        muteButton2 = v.findViewById(R.id.audio_mute_btn2);
        muteButton3 = v.findViewById(R.id.audio_mute_btn3);
        muteButton4 = v.findViewById(R.id.audio_mute_btn4);
        audioSeekBar1 = v.findViewById(R.id.seekbar1);
        audioSeekBar2 = v.findViewById(R.id.seekbar2);
        audioSeekBar3 = v.findViewById(R.id.seekbar3);
        audioSeekBar4 = v.findViewById(R.id.seekbar4);

        // The four per-stream bars share one pattern: range 0 to 10, default 3, and a user change
        // is sent only while the bar's tag holds a session id string. Each fetches the service
        // from the application rather than from the service field.
        audioSeekBar1.setMax(10);
        audioSeekBar1.setProgress(3);
        audioSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        String tag = (String) audioSeekBar1.getTag();
                        if (tag != null) {
                            service.setStreamVolume(tag, progress);
                        }
                    }
                }
            }
        });

        audioSeekBar2.setMax(10);
        audioSeekBar2.setProgress(3);
        audioSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        String tag = (String) audioSeekBar2.getTag();
                        if (tag != null) {
                            service.setStreamVolume(tag, progress);
                        }
                    }
                }
            }
        });

        audioSeekBar3.setMax(10);
        audioSeekBar3.setProgress(3);
        audioSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        String tag = (String) audioSeekBar3.getTag();
                        if (tag != null) {
                            service.setStreamVolume(tag, progress);
                        }
                    }
                }
            }
        });

        audioSeekBar4.setMax(10);
        audioSeekBar4.setProgress(3);
        audioSeekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null) {
                        String tag = (String) audioSeekBar4.getTag();
                        if (tag != null) {
                            service.setStreamVolume(tag, progress);
                        }
                    }
                }
            }
        });
    }

    /**
     * Wires the BGM dialog's callbacks to the BGM session on bgmLayout and to the per-theme config
     * record; each service call is skipped while no session exists.
     */
    private void initBgmDialog(Context c) {
        bgmDialog = new BgmDialog(c);
        bgmDialog.setListener(new BgmDialog.BgmListener() {
            @Override
            public void onModeChanged() {
                PlayMode mode = bgmDialog.getCurrentMode();
                if (service != null && bgmLayout.getTag() != null) {
                    // The background music is a file source with a play list: cycle plays the
                    // list in order, random picks the next song at random.
                    StreamSession bgmSession = (StreamSession) bgmLayout.getTag();
                    // Any mode other than random maps to list loop.
                    service.setFilePlayMode(bgmSession.getId(), mode == PlayMode.random ? app.audio.type.LoopMode.Random : app.audio.type.LoopMode.ListLoop);
                }
                if (getAudioState() != null) {
                    // The mode is persisted even when no session exists.
                    getAudioState().setBgmType(mode);
                }
            }

            @Override
            public void onEdit() {
                openBgmPicker();
            }

            @Override
            public void onPlayToggled(boolean pause) {
                if (bgmLayout.getTag() != null
                        && service != null
                        && bgmDialog.getPlaylist().size() > 0) {
                    StreamSession session = (StreamSession) bgmLayout.getTag();
                    // pause is passed on as the paused flag, so pause true stops playback and
                    // marks the dialog as not playing.
                    boolean play = pause;
                    service.setAudioPaused(session.getId(), play);
                    bgmDialog.setPlaying(!play);
                }
                // The persisted play state is updated whether or not a session or playlist exists.
                if (getAudioState() != null) {
                    getAudioState().setBgmPlay(!pause);
                }
            }

            @Override
            public void onDelete() {
                // Closes the BGM dialog first, then removes the session and clears the saved
                // state, the same as the row's delete button.
                DialogHelper.dismissDialogSafely(bgmDialog);
                clearBgm();
                if (getAudioState() != null) {
                    getAudioState().setBgmPlay(false);
                    getAudioState().setBgmPath(null);
                    getAudioState().setBgmList(null);
                }
            }

            @Override
            public void onItemSelected(int index, String path) {
                if (service != null) {
                    // Plays the chosen index only when its path differs from the song already
                    // selected, so choosing the current song does not restart it.
                    if (!AppUtils.equalsNullSafe(path, bgmDialog.getSelectedSong()) && bgmLayout.getTag() != null) {
                        service.playFileAt(((StreamSession) bgmLayout.getTag()).getId(), index);
                    }
                }
            }
        });
    }

    /**
     * Used when the master lock is switched off, to clear every source toggle.
     */
    private void setAllSourcesSelected(boolean selected) {
        for (View source : volumeLockSources) {
            source.setSelected(selected);
        }
    }

    /**
     * When the lock dialog confirms, the label shows the plain selection if None is chosen and
     * otherwise wraps it in the lock description string. The lock is then recomputed for the
     * chosen positions.
     */
    private void initLockDialog(Context c) {
        volumeLock = new AudioLockSpinnerDialog(c, vertical, sourceCount);
        volumeLock.setListener(new AudioLockSpinnerDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (volumeLock.isNoneSelected()) {
                    lockText.setText(volumeLock.getSelectedText());
                } else {
                    lockText.setText(hostContext.getString(R.string.local_volume_lock_desc,
                            volumeLock.getSelectedText()));
                }
                updateVolumeLock(volumeLock.getSelectedPositions());
            }
        });
    }

    /**
     * Source toggles are clickable only while the master lock checkbox is selected.
     */
    private void setAllSourcesEnabled(boolean enabled) {
        for (View source : volumeLockSources) {
            source.setEnabled(enabled);
        }
    }

    /**
     * Mirrors the local bar's listener for sound-card devices: user changes go to the local
     * session and are saved under the same preference key.
     */
    private void initSystemVolume(Context context) {
        volumeController = new SoundCardDialog(context);
        volumeController.setVolumeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    applyLocalVolume(progress);
                    PrefsStore.saveIntFor(PrefKey.localVolumeSize, progress);
                }
            }
        });
    }

    /**
     * Reverses saveVolumeLockStates; both arrays hold six entries, created in initVolumeLockViews.
     */
    private void restoreVolumeLockStates() {
        for (int i = 0; i < volumeLockSources.length; i++) {
            volumeLockSources[i].setSelected(volumeLockStates[i]);
        }
    }

    /**
     * The USB volume, delay and enable controls appear only with external USB audio and when None
     * is not hidden. The path picker stays hidden until updateUsbPathSpinner sees more than one
     * device.
     */
    private void initUsbSection(Context c,
                                View v) {
        if (AppConfig.isExternalUsbAudio() && !this.isNoneHidden()) {
            v.findViewById(R.id.audio_usb_seekbar_layout)
                    .setVisibility(View.VISIBLE);
            v.findViewById(R.id.delay_usb_seekbar_layout)
                    .setVisibility(View.VISIBLE);
            v.findViewById(R.id.usb_seekbar_check)
                    .setVisibility(View.VISIBLE);
            v.findViewById(R.id.usb_seekbar_check_tag)
                    .setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.audio_usb_seekbar_layout)
                    .setVisibility(View.GONE);
            v.findViewById(R.id.delay_usb_seekbar_layout)
                    .setVisibility(View.GONE);
            v.findViewById(R.id.usb_seekbar_check).setVisibility(
                    View.GONE);
            v.findViewById(R.id.usb_seekbar_check_tag)
                    .setVisibility(View.GONE);
        }

        usbPathLayout = v
                .findViewById(R.id.audio_usb_path_layout);
        usbPathLayout.setVisibility(View.GONE);
        TextView alertDialogTextView = v
                .findViewById(R.id.usb_path_spinner);
        usbPathSpinner = new ListPicker(c, alertDialogTextView, vertical,
                new ArrayList(), new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object tag) {
                // Positions follow usbDevices, the list updateUsbPathSpinner used to build the
                // items.
                if (position < usbDevices.size()) {
                    UsbRecord rb = usbDevices.get(position);
                    if (service != null) {
                        service.selectUsbDevice(rb.getDeviceId());
                    }
                }
            }
        });

        usbDelaySeekBar = v.findViewById(R.id.delay_usb_seekbar);
        usbDelaySeekBar.setMax(20);
        // Both USB bars start disabled and are enabled by enableUsbAudio.
        usbDelaySeekBar.setEnabled(false);
        usbDelayText = v.findViewById(R.id.delay_usb_text);
        usbDelaySeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            // Uses the same 100 ms step as the local delay: progress 12 becomes
                            // 1200 ms, shown as 1.2s.
                            int delayValue = progress * 100;
                            showDelayText(usbDelayText, delayValue);
                            // Sent only once enableUsbAudio has tagged the USB bar with the
                            // session id.
                            if (service != null && usbSeekBar.getTag() != null) {
                                String sessionId = (String) usbSeekBar.getTag();
                                service.setStreamDelay(sessionId,
                                        -1, delayValue);
                            }
                        }
                    }
                });

        usbSeekBarCheck = v.findViewById(R.id.usb_seekbar_check);
        usbSeekBar = v.findViewById(R.id.usb_seekbar);
        usbSeekBar.setMax(10);
        usbSeekBar.setProgress(5);
        usbSeekBar.setEnabled(false);
        usbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    applyUsbVolume(progress);
                }

            }
        });

        // Checking enables the bar and creates the USB session; unchecking removes it.
        // setUsbChecked and restoreState reach this listener through setChecked whenever the state
        // actually changes.
        usbSeekBarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                usbSeekBar.setEnabled(checked);
                if (checked) {
                    enableUsbAudio();
                } else {
                    disableUsbAudio();
                }
            }
        });
    }

    /**
     * The six toggles start disabled. Only the confirm button commits the master checkbox and the
     * toggles into volumeLocked and volumeLockStates.
     */
    private void initVolumeLockViews(View v) {
        volumeLockCheckbox = v.findViewById(R.id.volume_lock_checkbox);
        volumeLockSources = new View[6];
        volumeLockStates = new boolean[6];
        volumeLockSources[0] = v.findViewById(R.id.volume_lock_checkbox_source1);
        volumeLockSources[1] = v.findViewById(R.id.volume_lock_checkbox_source2);
        volumeLockSources[2] = v.findViewById(R.id.volume_lock_checkbox_source3);
        volumeLockSources[3] = v.findViewById(R.id.volume_lock_checkbox_source4);
        volumeLockSources[4] = v.findViewById(R.id.volume_lock_checkbox_source5);
        volumeLockSources[5] = v.findViewById(R.id.volume_lock_checkbox_source6);

        setAllSourcesEnabled(false);

        volumeLockCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The master checkbox flips its own selected state. Switching it off also
                // deselects every source, so no stale choice survives.
                boolean isSelected = !view.isSelected();
                volumeLockCheckbox.setSelected(isSelected);
                setAllSourcesEnabled(isSelected);
                if (!isSelected) {
                    setAllSourcesSelected(false);
                }
            }
        });

        for (View source : volumeLockSources) {
            source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            });
        }

        v.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock is committed before the callback, so onLockConfirmed sees the new
                // values through isVolumeLocked and isSourceVolumeLocked.
                volumeLocked = volumeLockCheckbox.isSelected();
                saveVolumeLockStates();
                if (volumeLockCallback != null) {
                    volumeLockCallback.onLockConfirmed(LiveAudioDialog.this);
                }
            }
        });
    }

    /**
     * Turns on the virtual mic for the chosen device. If a device is already active, the same id
     * dismisses the dialog and a different one is switched off first. In every case the listener
     * is told of the change and the service is asked to enable the chosen device. The picker label
     * and tag are not set here; onDvKitEnabled does that.
     */
    private void enableDvKitMic(final VirtualDevice device) {
        HmLogger.logDebug(getLogTag(),
                "enabledDvKitMic:" + device.getDeviceId());

        if (service != null) {
            if (audioSpinner.getTag() != null) {
                VirtualDevice oldDev = (VirtualDevice) audioSpinner.getTag();
                if (AppUtils.equalsNullSafe(oldDev.getDeviceId(), device.getDeviceId())) {
                    HmLogger.logDebug(getLogTag(),
                            "dismiss");
                    dismiss();
                } else {
                    disableMic();
                }
            }
            if (audioListener != null) {
                audioListener.onAudioSourceChanged();
            }
            service.enableVirtualMic(device.getDeviceId());
        }
    }

    private void showBgmLayout() {
        bgmLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters because picker positions index this list. HDMI devices: optional None, Phone,
     * HDMI1, HDMI2 unless a Bluetooth device, USB unless external USB audio, then Bluetooth on
     * Bluetooth devices. Other devices: optional None, Phone, Bluetooth. Example: an HDMI
     * Bluetooth device with None shown and internal USB gives None, Phone, HDMI1, USB, Bluetooth.
     * Media is never added, so indexOfSource returns -1 for it.
     */
    private List<AudioSource> buildSourceList() {
        List<AudioSource> audioSourceList = new ArrayList<>();
        if (AppConfig.isHdmiDevice()) {
            if (!hideNone) {
                audioSourceList.add(AudioSource.none);
            }
            audioSourceList.add(AudioSource.phone);
            audioSourceList.add(AudioSource.hdmi1);
            if (hdmi2Enabled) {
                audioSourceList.add(AudioSource.hdmi2);
            }
            if (!AppConfig.isExternalUsbAudio()) {
                audioSourceList.add(AudioSource.usb);
            }
            if (AppConfig.isBluetoothDevice()) {
                audioSourceList.add(AudioSource.blue);
            }
        } else {
            if (!hideNone) {
                audioSourceList.add(AudioSource.none);
            }
            audioSourceList.add(AudioSource.phone);
            audioSourceList.add(AudioSource.blue);
        }
        return audioSourceList;
    }

    /**
     * Per-theme config record used to persist BGM and USB state; callers check it for null before
     * use.
     */
    private ConfigRecord getAudioState() {
        return ConfigRecordFactory.forMode(theme);
    }

    /**
     * Runs only when the picker has a dialog. It clears and reloads the virtual devices from the
     * service, then rebuilds the items and shows the list.
     */
    private void showDvKitList() {
        if (audioSpinner.getDialog() != null) {
            if (service != null) {
                List<VirtualDevice> dvList = service.getVirtualDevices();
                virtualDevices.clear();
                if (dvList != null) {
                    virtualDevices.addAll(dvList);
                }
            }
            loadDvKitDevices();
            DialogHelper.showDialogSafely(audioSpinner.getDialog());
        }
    }

    private String getLogTag() {
        return LiveAudioDialog.class.getCanonicalName();
    }

    /**
     * Identity comparison is enough for enum constants. Returns -1 when the source is not offered,
     * such as media.
     */
    private int indexOfSource(AudioSource audioSource) {
        for (int i = 0; i < audioSources.size(); i++) {
            if (audioSource == audioSources.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Converts milliseconds to seconds for display: 1500 becomes 1.5s and 0 becomes 0.0s.
     */
    private void showDelayText(TextView delayText,
                               long delayMillis) {
        float seconds = (float) delayMillis / 1000.0f;

        delayText.setText(Float.valueOf(seconds) + "s");
        if (delayText == usbDelayText) {
            HmLogger.logDebug(getLogTag(),
                    "usb toUIDelay:" + delayMillis);
        } else {
            HmLogger.logDebug(getLogTag(),
                    "toUIDelay:" + delayMillis);
        }
    }

    /**
     * Out-of-range positions, including -1, resolve to none.
     */
    private AudioSource sourceAt(int position) {
        if (position >= 0 && position < audioSources.size()) {
            return audioSources.get(position);
        } else {
            return AudioSource.none;
        }
    }

    /**
     * Reads the active virtual device from the picker tag; nothing happens when the tag is null or
     * no service is set.
     */
    private void disableMic() {
        HmLogger.logDebug(getLogTag(), "unEnabledMic");
        if (service != null && audioSpinner.getTag() != null) {

            VirtualDevice device = (VirtualDevice) audioSpinner
                    .getTag();
            service.disableVirtualMic(device.getDeviceId());
        }
    }

    /**
     * Decides whether the service's local volume lock is on. With no indexes, the lock follows
     * hasLocalVolume. With indexes, it needs hasLocalVolume plus any locked index. That comes from
     * volumeLockStates when the dialog's own lock is committed, otherwise from the callback, and
     * is false with no callback. Example: indexes 1 and 3, volumeLocked true and
     * volumeLockStates[3] true give true.
     */
    private void updateVolumeLock(final List<Integer> indexes) {
        boolean lock_enabled = false;
        if (indexes == null || indexes.size() == 0) {
            lock_enabled = hasLocalVolume();
        }

        if (indexes != null && indexes.size() > 0) {
            HmLogger.logDebug(getLogTag(),
                    "updateLocalVolumeLock:"
                            + "hasLocalVolume" + hasLocalVolume()
                            + ",mIsVolumeLock=" + volumeLocked);
            if (hasLocalVolume()) {
                if (volumeLocked) {
                    for (int index : indexes) {
                        if (isSourceVolumeLocked(index)) {
                            lock_enabled = true;
                            break;
                        }
                    }
                    HmLogger.logDebug(getLogTag(),
                            "updateLocalVolumeLock:"
                                    + "lock_enabled" + lock_enabled);
                } else {
                    if (volumeLockCallback != null) {
                        for (int index : indexes) {
                            if (volumeLockCallback.isVolumeLockedAt(index)) {
                                lock_enabled = true;
                                break;
                            }
                        }
                        HmLogger.logDebug(getLogTag(),
                                "updateLocalVolumeLock:"
                                        + "enabled" + lock_enabled);
                    }
                }
            }
        }
        setVolumeLocked(lock_enabled);
    }

    /**
     * True when a source other than None is selected or USB audio is checked. It is also true
     * before any selection, since noneSelected starts false.
     */
    private boolean hasLocalVolume() {
        return isLocalSourceEnabled() || isUsbChecked();
    }

    private boolean isNoneHidden() {
        return this.hideNone;
    }

    /**
     * Fixed entries come first from the string array, and their count becomes deviceOffset;
     * virtual device names follow. Example: three fixed entries and two devices give five items,
     * with the devices at positions 3 and 4. The current selection is then re-applied to the new
     * items.
     */
    private void loadDvKitDevices() {
        List<String> items = new ArrayList();
        String[] sourceArray = getContext().getResources().getStringArray(R.array.AudioInSpinnerPhone);
        for (String option : sourceArray) {
            items.add(option);
        }
        deviceOffset = items.size();
        for (VirtualDevice device : virtualDevices) {
            items.add(device.getDeviceName());
        }
        audioSpinner.getDialog().setItems(items);
        audioSpinner.selectIndex(audioSpinner.getSelectedIndex());
    }

    /**
     * The path picker appears only for two or more devices. Items use the device name, or the
     * numeric id when the name is null. The entry whose id equals selectedUsbDeviceId is
     * preselected, otherwise the first. Example: ids 3 and 7 with selectedUsbDeviceId 7 select
     * position 1.
     */
    private void updateUsbPathSpinner() {
        if (usbDevices.size() > 1) {
            usbPathLayout.setVisibility(View.VISIBLE);
            int selection = 0;
            List<String> items = new ArrayList<>();
            int index = 0;
            for (UsbRecord device : usbDevices) {
                items.add(device.getName() == null ? (device.getDeviceId() + "")
                        : device.getName());
                if (device.getDeviceId() == selectedUsbDeviceId) {
                    selection = index;
                }
                ++index;
            }
            usbPathSpinner.getDialog().setItems(items);
            usbPathSpinner.selectIndex(selection);
        } else {
            usbPathLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates at most one USBAudio session, with its level taken from the USB bar, and tags the
     * bar with its id so volume and delay changes reach it. A toast asks for a device when none is
     * connected. The bars are then enabled, the lock callback is told volume is active, and the
     * state is persisted. Nothing happens without a service.
     */
    public void enableUsbAudio() {
        if (service != null) {
            requestDeviceRefresh();
            List<StreamSession> streamList = service.getStreams();
            boolean hasUsb = false;
            // When a USBAudio session already exists, no new one is made and the bar's tag is left
            // as it was.
            if (streamList != null) {
                for (StreamSession session : streamList) {
                    if (session != null
                            && session.getType() == DeviceType.USBAudio) {
                        hasUsb = true;
                    }
                }
            }
            if (!hasUsb) {
                StreamSession session = new StreamSession(
                        DeviceType.USBAudio);
                session.setId(DeviceType.USBAudio.toString());
                session.setGroup(getContext().getString(
                        R.string.show_usb_audio));
                session.setLevel(usbSeekBar.getProgress());
                usbSeekBar.setTag(session.getId());
                service.addStream(session);
                if (!service.isUsbDeviceConnected()) {
                    if (hostContext instanceof BaseActivity) {
                        ((BaseActivity) hostContext).showToastRes(R.string.toast_in_usb_audio);
                    }
                }
            }
            usbDelaySeekBar.setEnabled(true);
            usbSeekBar.setEnabled(true);
            if (volumeLockCallback != null) {
                volumeLockCallback.onVolumeLockToggled(true);
            }
            if (getAudioState() != null) {
                getAudioState().setUsbConfig(true, usbSeekBar.getProgress());
            }
        }

    }

    /**
     * Stops onCodes deliveries from the registry.
     */
    public void unregisterFromBus() {
        ListenerRegistry.getInstance().unregister(this);
    }

    /**
     * Clears all seven flags; every select method calls this before setting its own flag.
     */
    public void resetSourceFlags() {
        blueSelected = false;
        noneSelected = false;
        phoneSelected = false;
        mediaSelected = false;
        hdmi1Selected = false;
        hdmi2Selected = false;
        usbSelected = false;
    }

    /**
     * Forgets the device list and selection, hides the path picker, removes the first USBAudio
     * session and clears the bar tag. The lock callback is then told volume is still active only
     * if a source other than None is selected.
     */
    public void disableUsbAudio() {
        if (service != null) {
            selectedUsbDeviceId = -1;
            usbDevices.clear();
            usbPathLayout.setVisibility(View.GONE);
            List<StreamSession> streamList = service.getStreams();
            if (streamList != null) {
                for (StreamSession session : streamList) {
                    if (session != null
                            && session.getType() == DeviceType.USBAudio) {
                        service.removeStream(session.getId());
                        usbSeekBar.setTag(null);
                        break;
                    }
                }
            }
            usbDelaySeekBar.setEnabled(false);
            usbSeekBar.setEnabled(false);
            if (volumeLockCallback != null) {
                volumeLockCallback.onVolumeLockToggled(isLocalSourceEnabled());
            }
            if (getAudioState() != null) {
                getAudioState().setUsbConfig(false, usbSeekBar.getProgress());
            }
        }
    }

    /**
     * Ignored when Bluetooth is already selected. Removes phone sessions and adds a Bluetooth
     * session at the local volume, then points the local volume and delay bars at it. Unlike the
     * phone, HDMI and USB selections, it leaves the StreamSettings input source untouched.
     */
    public void selectBluetooth(boolean filterSelection) {
        HmLogger.logDebug(getLogTag(), "clickLocalBlue:" + blueSelected);
        if (!blueSelected) {
            // filterSelection is true for calls from outside the picker, so the picker follows the
            // choice when the entry is listed and not already selected. Picker clicks pass false
            // because the picker already shows the choice.
            if (filterSelection) {
                int tmp = indexOfSource(AudioSource.blue);
                if (tmp != -1) {
                    if (tmp < audioSpinner.getAdapter().getCount()
                            && tmp != audioSpinner.getSelectedIndex()) {
                        spinnerSelectionPending = filterSelection;
                        audioSpinner.selectIndex(tmp);
                    }
                }
            }
            resetSourceFlags();
            blueSelected = true;
            // refreshVolumeLock runs after the flag change so hasLocalVolume sees the new
            // selection.
            refreshVolumeLock();

            StreamSession session = new StreamSession(
                    DeviceType.Bluetooth);
            session.setId(DeviceType.Bluetooth.toString());
            session.setGroup(getContext().getString(
                    R.string.audio_pick_bluetooth));
            session.setLevel(getLocalVolume());
            if (service != null) {
                List<StreamSession> streamList = service.getStreams();
                if (streamList != null) {
                    for (StreamSession streamSession : streamList) {
                        if (streamSession != null
                                && streamSession.getType() == DeviceType.MobilePhone) {
                            service.removeStream(streamSession.getId());
                        }
                    }
                }
                service.addStream(session);
            }

            if (volumeLockCallback != null) {
                volumeLockCallback.onVolumeLockToggled(true);
            }
            HmLogger.logDebug(getLogTag(),
                    "hasVolume local" + session.getId());

            // From here, volume and delay changes on the local bars address this Bluetooth
            // session.
            localVolumeSeekBar.setTag(session.getId());

            localVolumeSeekBar.setEnabled(true);
            delaySeekBar.setEnabled(true);
        }
    }

    /**
     * Switches the StreamSettings input source to HDMI1 before looking at the previous selection.
     */
    public void selectHdmi1(boolean filterSelection) {
        HmLogger.logDebug(getLogTag(), "clickLocalHDMI1:" + hdmi1Selected);
        if (!hdmi1Selected) {
            if (filterSelection) {
                int tmp = indexOfSource(AudioSource.hdmi1);
                if (tmp != -1) {
                    if (tmp < audioSpinner.getAdapter().getCount()
                            && tmp != audioSpinner.getSelectedIndex()) {
                        spinnerSelectionPending = filterSelection;
                        audioSpinner.selectIndex(tmp);
                    }
                }
            }
            boolean changeSource = false;

            if (service != null) {
                StreamSettings settings = service.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.HDMI1);
                service.setStreamSettings(settings);
            }

            // Phone, HDMI1, HDMI2 and USB each add the same MobilePhone session id when None is
            // shown and differ only in the input source. Coming from one of the others therefore
            // returns early, after the flags and lock are updated.
            if (phoneSelected || usbSelected || hdmi2Selected) {
                changeSource = true;
            }
            resetSourceFlags();
            hdmi1Selected = true;
            refreshVolumeLock();

            if (changeSource) {
                return;
            }
            // With None hidden, no session is added. Otherwise Bluetooth, HDMI_IN, media and
            // audio-in sessions are removed and the MobilePhone session is added at the local
            // volume.
            if (!this.isNoneHidden()) {

                StreamSession session = new StreamSession(
                        DeviceType.MobilePhone);
                session.setId(DeviceType.MobilePhone.toString());
                session.setGroup(getContext().getString(
                        R.string.audio_pick_phone));
                session.setLevel(getLocalVolume());
                if (service != null) {
                    List<StreamSession> streamList = service.getStreams();
                    if (streamList != null) {
                        for (StreamSession streamSession : streamList) {
                            if (streamSession != null
                                    && (streamSession.getType() == DeviceType.Bluetooth
                                    || streamSession.getType() == DeviceType.HDMI_IN
                                    || streamSession.getType() == DeviceType.MediaAudio || streamSession
                                    .getType() == DeviceType.AuidoIn)) {
                                service.removeStream(streamSession.getId());
                            }
                        }
                    }
                    service.addStream(session);
                }

                if (volumeLockCallback != null) {
                    volumeLockCallback.onVolumeLockToggled(true);
                }
                HmLogger.logDebug(getLogTag(),
                        "hasVolume local" + session.getId());

                localVolumeSeekBar.setTag(session.getId());

                localVolumeSeekBar.setEnabled(true);
                delaySeekBar.setEnabled(true);
            }

        }

    }

    /**
     * Works like selectHdmi1 with HDMI2 as the input source, returning early when the previous
     * choice was phone, USB or HDMI1.
     */
    public void selectHdmi2(boolean filterSelection) {
        HmLogger.logDebug(getLogTag(), "clickLocalHDMI2:" + hdmi2Selected);
        if (!hdmi2Selected) {
            if (filterSelection) {
                int tmp = indexOfSource(AudioSource.hdmi2);
                if (tmp != -1) {
                    if (tmp < audioSpinner.getAdapter().getCount()
                            && tmp != audioSpinner.getSelectedIndex()) {
                        spinnerSelectionPending = filterSelection;
                        audioSpinner.selectIndex(tmp);
                    }
                }
            }
            boolean changeSource = false;
            if (service != null) {
                StreamSettings settings = service.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.HDMI2);
                service.setStreamSettings(settings);
            }
            if (phoneSelected || usbSelected || hdmi1Selected) {
                changeSource = true;
            }
            resetSourceFlags();
            hdmi2Selected = true;
            refreshVolumeLock();
            if (changeSource) {
                return;
            }
            if (!this.isNoneHidden()) {
                StreamSession session = new StreamSession(
                        DeviceType.MobilePhone);
                session.setId(DeviceType.MobilePhone.toString());
                session.setGroup(getContext().getString(
                        R.string.audio_pick_phone));
                session.setLevel(getLocalVolume());
                if (service != null) {
                    List<StreamSession> streamList = service.getStreams();
                    if (streamList != null) {
                        for (StreamSession streamSession : streamList) {
                            if (streamSession != null
                                    && (streamSession.getType() == DeviceType.Bluetooth
                                    || streamSession.getType() == DeviceType.HDMI_IN
                                    || streamSession.getType() == DeviceType.MediaAudio || streamSession
                                    .getType() == DeviceType.AuidoIn)) {
                                service.removeStream(streamSession.getId());
                            }
                        }
                    }
                    service.addStream(session);
                }
                if (volumeLockCallback != null) {
                    volumeLockCallback.onVolumeLockToggled(true);
                }
                HmLogger.logDebug(getLogTag(),
                        "hasVolume local" + session.getId());

                localVolumeSeekBar.setTag(session.getId());

                localVolumeSeekBar.setEnabled(true);
                delaySeekBar.setEnabled(true);
            }
        }
    }

    /**
     * Stores the theme used to look up persisted state. For the 88 layout it also restyles this
     * dialog, the BGM and lock dialogs, and the sound-card dialog when it exists.
     */
    public void applyTheme(DirectorLayout theme) {
        this.theme = theme;
        if (theme.is88Layout()) {
            DialogHelper.applyV88Layout(getWindow(), theme);
            DialogHelper.applyV88Layout(bgmDialog.getWindow(), theme);
            DialogHelper.applyV88Layout(volumeLock.getWindow(), theme);
            if (volumeController != null) {
                DialogHelper.applyV88Layout(volumeController.getWindow(), theme);
            }
        }
    }

    /**
     * Adds a media session next to the phone session. HDMI_IN and audio-in sessions are removed,
     * and a MobilePhone session is added afterwards only if none existed. The local bars then
     * address the media session. Media is not in buildSourceList, so filterSelection cannot move
     * the picker.
     */
    public void selectMedia(boolean filterSelection) {
        HmLogger.logDebug(getLogTag(), "clickLocalMediaAudio:" + mediaSelected);
        if (!mediaSelected) {
            if (filterSelection) {
                int tmp = indexOfSource(AudioSource.media);
                if (tmp != -1) {
                    if (tmp < audioSpinner.getAdapter().getCount()
                            && tmp != audioSpinner.getSelectedIndex()) {
                        spinnerSelectionPending = filterSelection;
                        audioSpinner.selectIndex(tmp);
                    }
                }
            }

            resetSourceFlags();
            mediaSelected = true;

            refreshVolumeLock();

            StreamSession session = new StreamSession(
                    DeviceType.MediaAudio);
            session.setId(DeviceType.MediaAudio.toString());
            session.setGroup(getContext().getString(
                    R.string.audio_pick_meida));
            session.setLevel(getLocalVolume());
            // hasPhone stays false without a service; the later addStream is skipped in that case
            // too.
            boolean hasPhone = false;
            if (service != null) {
                List<StreamSession> streamList = service.getStreams();
                if (streamList != null) {
                    for (StreamSession streamSession : streamList) {
                        if (streamSession != null
                                && (streamSession.getType() == DeviceType.HDMI_IN || streamSession
                                .getType() == DeviceType.AuidoIn)) {
                            service.removeStream(streamSession.getId());
                        }
                        if (streamSession != null
                                && streamSession.getType() == DeviceType.MobilePhone) {
                            hasPhone = true;
                        }
                    }
                }
                service.addStream(session);
            }

            if (volumeLockCallback != null) {
                volumeLockCallback.onVolumeLockToggled(true);
            }
            HmLogger.logDebug(getLogTag(),
                    "hasVolume local" + session.getId());

            localVolumeSeekBar.setTag(session.getId());

            localVolumeSeekBar.setEnabled(true);
            delaySeekBar.setEnabled(true);
            if (!hasPhone) {
                session = new StreamSession(
                        DeviceType.MobilePhone);
                session.setId(DeviceType.MobilePhone.toString());
                session.setGroup(getContext().getString(
                        R.string.audio_pick_phone));
                session.setLevel(getLocalVolume());
                if (service != null) {
                    service.addStream(session);
                }
            }
        }

    }

    /**
     * Removes every session whose type DeviceChecks counts as built-in, then untags and disables
     * the local volume and delay bars. The lock callback is told volume is active only if USB
     * audio is checked.
     */
    public void selectNone(boolean filterSelection) {
        HmLogger.logDebug(getLogTag(), "clickLocalNone:" + noneSelected);
        if (!noneSelected) {
            if (filterSelection) {
                int tmp = indexOfSource(AudioSource.none);
                if (tmp != -1) {
                    if (tmp < audioSpinner.getAdapter().getCount()
                            && tmp != audioSpinner.getSelectedIndex()) {
                        spinnerSelectionPending = filterSelection;
                        audioSpinner.selectIndex(tmp);
                    }
                }
            }
            resetSourceFlags();
            noneSelected = true;
            refreshVolumeLock();
            if (service != null) {
                List<StreamSession> streamList = service.getStreams();
                if (streamList != null) {
                    for (StreamSession session : streamList) {
                        if (session != null
                                && DeviceChecks.isBuiltinDeviceType(session.getType().toString())) {
                            service.removeStream(session.getId());
                        }
                    }
                }
            }
            if (volumeLockCallback != null) {
                volumeLockCallback.onVolumeLockToggled(isUsbChecked());
            }
            // Clearing the tag makes applyLocalVolume and the increase and decrease methods send
            // nothing.
            localVolumeSeekBar.setTag(null);

            localVolumeSeekBar.setEnabled(false);
            delaySeekBar.setEnabled(false);
        }
    }

    /**
     * Sets the Analog input source. Coming from HDMI1, HDMI2 or USB returns early and keeps the
     * existing MobilePhone session; otherwise the same session swap as in the HDMI selections
     * runs.
     */
    public void selectPhone(boolean filterSelection) {
        HmLogger.logDebug(getLogTag(), "clickLocalPhone:" + phoneSelected);
        if (!phoneSelected) {
            if (filterSelection) {
                int tmp = indexOfSource(AudioSource.phone);
                if (tmp != -1) {
                    if (tmp < audioSpinner.getAdapter().getCount()
                            && tmp != audioSpinner.getSelectedIndex()) {
                        spinnerSelectionPending = filterSelection;
                        audioSpinner.selectIndex(tmp);
                    }
                }
            }
            boolean changeSource = false;
            if (service != null) {
                StreamSettings settings = service.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.Analog);
                service.setStreamSettings(settings);
            }
            if (hdmi1Selected || usbSelected || hdmi2Selected) {
                changeSource = true;
            }
            resetSourceFlags();
            phoneSelected = true;
            refreshVolumeLock();
            if (changeSource) {
                return;
            }
            if (!this.isNoneHidden()) {
                StreamSession session = new StreamSession(
                        DeviceType.MobilePhone);
                session.setId(DeviceType.MobilePhone.toString());
                session.setGroup(getContext().getString(
                        R.string.audio_pick_phone));
                session.setLevel(getLocalVolume());
                if (service != null) {
                    List<StreamSession> streamList = service.getStreams();
                    if (streamList != null) {
                        for (StreamSession streamSession : streamList) {
                            if (streamSession != null
                                    && (streamSession.getType() == DeviceType.Bluetooth
                                    || streamSession.getType() == DeviceType.HDMI_IN
                                    || streamSession.getType() == DeviceType.MediaAudio || streamSession
                                    .getType() == DeviceType.AuidoIn)) {
                                service.removeStream(streamSession.getId());
                            }
                        }
                    }
                    service.addStream(session);
                }
                if (volumeLockCallback != null) {
                    volumeLockCallback.onVolumeLockToggled(true);
                }
                HmLogger.logDebug(getLogTag(),
                        "hasVolume local" + session.getId());

                localVolumeSeekBar.setTag(session.getId());

                localVolumeSeekBar.setEnabled(true);
                delaySeekBar.setEnabled(true);
            }
        }
    }

    /**
     * In hideNone mode, hides the BGM row, delay bar, lock rows, right panel and per-stream bars.
     */
    public void hideExtraViews() {
        if (isNoneHidden()) {
            rootView.findViewById(R.id.volume_bgm_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.delay_seekbar_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.lock_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.right_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.audio_seekbar_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.volume_lock_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the USB input source and returns early when coming from phone, HDMI1 or HDMI2. This is
     * the picker's USB entry, separate from the external USB audio check box handled by
     * enableUsbAudio.
     */
    public void selectUsb(boolean filterSelection) {
        HmLogger.logDebug(getLogTag(), "clickLocalUSB:" + usbSelected);
        if (!usbSelected) {
            if (filterSelection) {
                int tmp = indexOfSource(AudioSource.usb);
                if (tmp != -1) {
                    if (tmp < audioSpinner.getAdapter().getCount()
                            && tmp != audioSpinner.getSelectedIndex()) {
                        spinnerSelectionPending = filterSelection;
                        audioSpinner.selectIndex(tmp);
                    }
                }
            }
            boolean changeSource = false;
            if (service != null) {
                StreamSettings settings = service.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.USB);
                service.setStreamSettings(settings);
            }
            if (phoneSelected || hdmi1Selected || hdmi2Selected) {
                changeSource = true;
            }
            resetSourceFlags();
            usbSelected = true;
            refreshVolumeLock();
            if (changeSource) {
                return;
            }
            if (!this.isNoneHidden()) {
                StreamSession session = new StreamSession(
                        DeviceType.MobilePhone);
                session.setId(DeviceType.MobilePhone.toString());
                session.setGroup(getContext().getString(
                        R.string.audio_pick_phone));
                session.setLevel(getLocalVolume());
                if (service != null) {
                    List<StreamSession> streamList = service.getStreams();
                    if (streamList != null) {
                        for (StreamSession streamSession : streamList) {
                            if (streamSession != null
                                    && (streamSession.getType() == DeviceType.Bluetooth
                                    || streamSession.getType() == DeviceType.HDMI_IN
                                    || streamSession.getType() == DeviceType.MediaAudio || streamSession
                                    .getType() == DeviceType.AuidoIn)) {
                                service.removeStream(streamSession.getId());
                            }
                        }
                    }
                    service.addStream(session);
                }
                if (volumeLockCallback != null) {
                    volumeLockCallback.onVolumeLockToggled(true);
                }
                HmLogger.logDebug(getLogTag(),
                        "hasVolume local" + session.getId());

                localVolumeSeekBar.setTag(session.getId());

                localVolumeSeekBar.setEnabled(true);
                delaySeekBar.setEnabled(true);

            }
        }
    }

    /**
     * Moves the picker to the source when it is listed, then applies it with filterSelection
     * false. An unlisted source such as media is still applied.
     */
    public void selectSource(AudioSource source) {
        int index = indexOfSource(source);
        if (index != -1) {
            audioSpinner.selectIndex(index);
        }
        clickSource(source);
    }

    /**
     * Shows the first total toggles and removes the rest. When total is odd, the next toggle is
     * made invisible so it keeps its layout space. Example: total 3 shows toggles 0 to 2, makes 3
     * invisible and removes 4 and 5. The local noneSelected only means that total is odd.
     */
    public void setSourceCount(int total) {
        boolean noneSelected = total % 2 != 0;
        for (int i = 0; i < volumeLockSources.length; i++) {
            if (i < total) {
                volumeLockSources[i].setVisibility(View.VISIBLE);
            } else {
                volumeLockSources[i].setVisibility(View.GONE);
            }
        }

        if (noneSelected && total < volumeLockSources.length) {
            volumeLockSources[total].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches a source to its select method with filterSelection false, so the picker is not
     * moved again.
     */
    public void clickSource(AudioSource source) {
        HmLogger.logDebug(getLogTag(), "clickRb:" + source);
        switch (source) {
            case none:
                selectNone(false);
                break;
            case phone:
                selectPhone(false);
                break;
            case hdmi1:
                selectHdmi1(false);
                break;
            case hdmi2:
                selectHdmi2(false);
                break;
            case usb:
                selectUsb(false);
                break;
            case blue:
                selectBluetooth(false);
                break;
            case media:
                selectMedia(false);
                break;
        }
    }

    /**
     * Sound-card devices set the volume on SoundCardDialog. Elsewhere the bar is moved and the
     * value applied to the tagged session. Both paths save the value under localVolumeSize.
     */
    public void setLocalVolume(int progress) {
        if (DeviceCapability.isSoundCardDevice()) {
            volumeController.setVolume(progress);
            PrefsStore.saveIntFor(PrefKey.localVolumeSize, progress);
        } else {
            localVolumeSeekBar.setProgress(progress);
            applyLocalVolume(progress);
            PrefsStore.saveIntFor(PrefKey.localVolumeSize, progress);
        }
    }

    /**
     * Removes the BGM session only when a file list is recorded on bgmText. It then clears the
     * three BGM tags, swaps back to the add button and empties the BGM dialog. setBgmList calls
     * this first, so at most one BGM session exists.
     */
    public void clearBgm() {
        if (bgmText.getTag() != null) {
            if (service != null) {
                StreamSession session = (StreamSession) bgmLayout.getTag();
                service.removeStream(session.getId());
            }
        }
        bgmText.setTag(null);
        bgmLayout.setTag(null);
        bgmSeekBar.setTag(null);
        showBgmAdd();
        hideBgmLayout();
        bgmDialog.setPlaylist(new ArrayList());
        bgmDialog.setSelectedSong(null);
        bgmDialog.setPlaying(false);
    }

    /**
     * Sends a volume to whichever session the last select method tagged on the local bar. After
     * None the tag is null and nothing is sent.
     */
    public void applyLocalVolume(int volume) {
        String sessionId = (String) localVolumeSeekBar.getTag();
        if (sessionId != null && service != null) {
            service.setStreamVolume(sessionId, volume);
        }
    }

    /**
     * Service-dependent actions are skipped until this is called.
     */
    public void setService(SnService service) {
        this.service = service;
    }

    /**
     * Goes through the check box listener, which enables or disables USB audio when the state
     * changes.
     */
    public void setUsbChecked(boolean checked) {
        usbSeekBarCheck.setChecked(checked);
    }

    public void hideBgmAdd() {
        bgmAddLayout.setVisibility(View.GONE);
    }

    /**
     * Moves the bar, applies the value to the USB session if one is tagged, and persists it.
     */
    public void setUsbVolume(int volume) {
        this.usbSeekBar.setProgress(volume);
        applyUsbVolume(volume);
        if (getAudioState() != null) {
            getAudioState().setUsbVolume(volume);
        }
    }

    public void hideBgmLayout() {
        bgmLayout.setVisibility(View.GONE);
    }

    /**
     * Sends only once enableUsbAudio has tagged the bar with the USB session id.
     */
    public void applyUsbVolume(int progress) {
        if (usbSeekBar.getTag() != null) {
            String sessionId = (String) usbSeekBar.getTag();
            if (sessionId != null && service != null) {
                service.setStreamVolume(sessionId, progress);
            }
        }
    }

    public void hideLockLayout() {
        rootView.findViewById(R.id.lock_layout).setVisibility(View.GONE);
    }

    /**
     * Updates the committed snapshot directly; the toggle views follow at the next refreshState.
     * Indexes of six or more are ignored.
     */
    public void setVolumeLockState(int index, boolean selected) {
        if (index < volumeLockStates.length) {
            volumeLockStates[index] = selected;
        }
    }

    /**
     * In the horizontal layout, the window narrows from 588 to 380 once the right panel is gone.
     */
    public void hideRightView() {
        rootView.findViewById(R.id.right_view).setVisibility(View.GONE);
        if (!vertical) {
            ScreenUtils.setWindowWidthWrap(getWindow(), 380);
        }
    }

    public void setVolumeLockCallback(VolumeLockCallback callback) {
        this.volumeLockCallback = callback;
    }

    /**
     * Hides the same four USB views that initUsbSection hides when external USB audio is off.
     */
    public void hideUsbViews() {
        rootView.findViewById(R.id.audio_usb_seekbar_layout)
                .setVisibility(View.GONE);
        rootView.findViewById(R.id.delay_usb_seekbar_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.usb_seekbar_check).setVisibility(View.GONE);
        rootView.findViewById(R.id.usb_seekbar_check_tag).setVisibility(View.GONE);
    }

    public void setAudioListener(AudioActionListener listener) {
        this.audioListener = listener;
    }

    public void showBgmAdd() {
        bgmAddLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called when a virtual mic has been enabled. The listener is told audio stopped. The matching
     * device, found by id, then gets its label and tag through updateSpinnerText at deviceOffset
     * plus its index, and the source becomes Phone. Example: deviceOffset 3 with the device second
     * in the list gives position 4.
     */
    public void onDvKitEnabled(final VirtualDevice device) {
        HmLogger.logDebug(getLogTag(), "enabledDvKitSuccess");
        if (audioListener != null) {
            audioListener.onAudioStopped();
        }
        int position = 0;
        for (VirtualDevice mVirtualDevice : virtualDevices) {
            if (AppUtils.equalsNullSafe(mVirtualDevice.getDeviceId(), device.getDeviceId())) {
                updateSpinnerText(deviceOffset + position);
                selectPhone(false);
                break;
            }
            ++position;
        }
    }

    /**
     * Resyncs the controls from the committed lock state and the service, then shows the dialog.
     * Delays come back in milliseconds and are divided by 100, so a local delay of 700 sets
     * progress 7. On HDMI devices the system bar is sized to the media stream's maximum and set to
     * its current level.
     */
    public void refreshState() {
        volumeLockCheckbox.setSelected(volumeLocked);
        restoreVolumeLockStates();
        if (service != null) {
            if (isBgmActive()) {
                StreamSession session = (StreamSession) bgmLayout.getTag();
                if (session != null) {
                    setBgmName(service.getCurrentBgm());
                }
            }

            // The local delay is read only while a local session is tagged.
            if (localVolumeSeekBar.getTag() != null) {
                String sessionId = (String) localVolumeSeekBar.getTag();
                int delaySessionValue = service.getLocalDelay();
                delaySeekBar.setProgress(delaySessionValue / 100);
                showDelayText(delayText, delaySessionValue);
            }
            if (usbSeekBar.getTag() != null) {
                String sessionId = (String) usbSeekBar.getTag();
                int usbDelayValue = service.getAudioDelay(sessionId);
                usbDelaySeekBar.setProgress(usbDelayValue / 100);
                showDelayText(usbDelayText, usbDelayValue);
            }
            if (AppConfig.isHdmiDevice()) {
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

                if (audioManager != null) {
                    int maxLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    HmLogger.logDebug("MUSIC", "max : " + maxLevel + " current : " + currVolume);
                    systemVolumeSeekBar.setMax(maxLevel);
                    systemVolumeSeekBar.setProgress(currVolume);
                }
            }
            // A USB rescan is requested only while USB audio is checked.
            if (usbSeekBarCheck.isChecked()) {
                requestDeviceRefresh();
            }
        }
        show();
    }

    /**
     * Steps down by one and stops at 0; increaseBgmVolume stops at the bar's maximum of 10.
     */
    public void decreaseBgmVolume() {
        if (isBgmActive()) {
            int currV = bgmSeekBar.getProgress();
            int targetV = currV - 1;
            if (targetV >= 0) {
                bgmSeekBar.setProgress(targetV);
                setBgmVolume(targetV);
            }
        }
    }

    /**
     * lockText is set in initViews, so this returns null only before that point.
     */
    public List<Integer> getVolumeLockIndexes() {
        if (lockText != null) {
            return volumeLock.getSelectedPositions();
        } else {
            return null;
        }
    }

    /**
     * SeekBar clamps the new progress, so at 0 the bar stays at 0 and 0 is sent again. The value
     * sent is getLocalVolume, which on sound-card devices comes from SoundCardDialog rather than
     * this bar.
     */
    public void decreaseLocalVolume() {
        if (localVolumeSeekBar.getTag() != null) {
            localVolumeSeekBar.setProgress(getLocalVolume() - 1);
            String sessionId = (String) localVolumeSeekBar.getTag();
            if (sessionId != null && service != null) {
                service.setStreamVolume(sessionId, getLocalVolume());
            }
        }
    }

    /**
     * Posts the update to uiHandler so usbDevices and the path picker change on the dialog's
     * thread. The first argument becomes selectedUsbDeviceId and the list replaces usbDevices.
     */
    @Override
    public void onCodes(int sourceCount, List<UsbRecord> usbDeviceList) {
        // Carries both arguments into the posted Runnable.
        class UsbLoader implements Runnable {
            private UsbLoader(int deviceCount, List<UsbRecord> deviceList) {
                this.deviceCount = deviceCount;
                this.deviceList = deviceList;
            }

            int deviceCount;
            List<UsbRecord> deviceList;

            @Override
            public void run() {
                selectedUsbDeviceId = deviceCount;
                usbDevices.clear();
                usbDevices.addAll(deviceList);
                updateUsbPathSpinner();
            }
        }
        uiHandler.post(new UsbLoader(sourceCount, usbDeviceList));
    }

    /**
     * Flag code events are ignored by this dialog.
     */
    @Override
    public void onFlagCodes(boolean enabled, List<Integer> indexes) {

    }

    /**
     * On sound-card devices the local volume lives in SoundCardDialog; otherwise it is the local
     * bar's progress.
     */
    public int getLocalVolume() {
        if (DeviceCapability.isSoundCardDevice()) {
            return volumeController.getVolume();
        } else {
            return localVolumeSeekBar.getProgress();
        }
    }

    /**
     * Shows the file name without its extension, while the full path goes to the BGM dialog and
     * the saved state.
     */
    public void setBgmName(String song) {
        bgmText.setText(AppUtils.getFileNameWithoutExtension(song));
        bgmDialog.setSelectedSong(song);
        if (getAudioState() != null) {
            getAudioState().setBgmPath(song);
        }
    }

    /**
     * Checks the flags in a fixed order and falls back to none when no select method has run yet.
     */
    public AudioSource getSelectedSource() {
        AudioSource selectedSource = AudioSource.none;
        if (noneSelected) {
            selectedSource = AudioSource.none;
        } else if (usbSelected) {
            selectedSource = AudioSource.usb;
        } else if (hdmi2Selected) {
            selectedSource = AudioSource.hdmi2;
        } else if (phoneSelected) {
            selectedSource = AudioSource.phone;
        } else if (hdmi1Selected) {
            selectedSource = AudioSource.hdmi1;
        } else if (blueSelected) {
            selectedSource = AudioSource.blue;
        } else if (mediaSelected) {
            selectedSource = AudioSource.media;
        }
        return selectedSource;
    }

    public int getUsbVolume() {
        return usbSeekBar.getProgress();
    }

    /**
     * Recomputes the service lock for the lock dialog's selected positions; every select method
     * calls it after changing the flags.
     */
    public void refreshVolumeLock() {
        updateVolumeLock(getVolumeLockIndexes());
    }

    /**
     * Replays saved state once per config record, guarded by isBgmInit. A saved BGM list is
     * reloaded with loading true, so the saved play state, path and list are not overwritten.
     * Playback then jumps to the saved index and pauses if it had been paused. A saved USB check
     * re-runs enableUsbAudio through the check box listener.
     */
    public void restoreState() {
        if (getAudioState() == null) {
            return;
        }
        if (!getAudioState().isBgmInit()) {
            // Marked before the replay, so a later call skips it even when nothing was replayed.
            getAudioState().initBgm(true);
            if (getAudioState().getBgmList() != null
                    && getAudioState().getBgmList().size() > 0) {
                boolean bgmPlay = getAudioState().isBgmPlay();
                int bgmIndex = getAudioState().getBgmIndex();
                setBgmList((ArrayList<String>) getAudioState().getBgmList(), true);
                StreamSession session = (StreamSession) bgmLayout.getTag();
                if (session != null && service != null) {
                    bgmDialog.setMode(getAudioState().getBgmType());
                    service.playFileAt(session.getId(), bgmIndex);
                    if (!bgmPlay) {
                        service.setAudioPaused(session.getId(), true);
                    }
                }
            }
            if (getAudioState().isUsbChecked()) {
                usbSeekBarCheck.setChecked(true);
            }
        }
    }

    /**
     * Hands the current BGM file list to onBgmListChanged; the list is null when none is loaded.
     */
    public void openBgmPicker() {
        if (volumeLockCallback != null) {
            volumeLockCallback.onBgmListChanged((ArrayList<String>) this.bgmText.getTag());
        }
    }

    /**
     * Requires both a visible BGM row and a recorded file list.
     */
    public boolean isBgmActive() {
        return bgmLayout.getVisibility() == View.VISIBLE && bgmText.getTag() != null;
    }

    public boolean isLocalSourceEnabled() {
        return !noneSelected;
    }

    /**
     * BGM runs 0 to 10, so this is true at 10.
     */
    public boolean isBgmAtMax() {
        return bgmSeekBar.getProgress() == bgmSeekBar.getMax();
    }

    /**
     * Compares getLocalVolume, which on sound-card devices comes from SoundCardDialog, with the
     * local bar's maximum of 10.
     */
    public boolean isLocalAtMax() {
        return getLocalVolume() == localVolumeSeekBar.getMax();
    }

    public boolean isBgmAtMin() {
        return bgmSeekBar.getProgress() == 0;
    }

    public boolean isLocalAtMin() {
        return getLocalVolume() == 0;
    }

    public boolean isUsbChecked() {
        return usbSeekBarCheck.isChecked();
    }

    public boolean isVolumeLocked() {
        return volumeLocked;
    }

    /**
     * Negative or out-of-range indexes read as unlocked.
     */
    public boolean isSourceVolumeLocked(int index) {
        if (volumeLockStates != null && index >= 0 && index < volumeLockStates.length) {
            return volumeLockStates[index];
        }
        return false;
    }


    /**
     * Loads a new playlist and persists it, unlike the replay in restoreState.
     */
    public void setBgmPlaylist(ArrayList<String> files) {
        setBgmList(files, false);
    }

    /**
     * Steps the BGM dialog to the previous track, only while BGM is active.
     */
    public void pauseBgm() {
        if (isBgmActive() && bgmDialog != null) {
            bgmDialog.playPrevious();
        }
    }

    /**
     * Steps the BGM dialog to the next track, only while BGM is active.
     */
    public void resumeBgm() {
        if (isBgmActive() && bgmDialog != null) {
            bgmDialog.playNext();
        }
    }

    /**
     * Replaces any BGM with a new Background session that holds the file list, named after the
     * first file and leveled at the BGM bar's value. The list needs at least one entry, because
     * its first path becomes the group, selected song and saved path. With loading true the saved
     * state is left alone. The row is shown even without a service.
     */
    public void setBgmList(ArrayList<String> files, boolean loading) {
        clearBgm();
        if (service != null) {
            bgmSeekBar.setTag(files);
            int volume = bgmSeekBar.getProgress();
            ArrayList<String> sources = (ArrayList) bgmSeekBar.getTag();
            String group = AppUtils.getFileNameWithoutExtension(sources.get(0));
            StreamSession session = new StreamSession(DeviceType.Background);
            bgmLayout.setTag(session);
            session.setGroup(group);
            session.setLevel(volume);
            session.setTags(sources);
            service.addStream(session);
            bgmDialog.setPlaylist(files);
            bgmDialog.setSelectedSong(sources.get(0));
            bgmDialog.setPlaying(true);
            if (!loading && getAudioState() != null) {
                getAudioState().setBgmPlay(true);
                getAudioState().setBgmPath(sources.get(0));
                getAudioState().setBgmList(sources);
            }
        }
        bgmText.setTag(files);
        hideBgmAdd();
        showBgmLayout();
    }

    /**
     * Forwards to the BGM dialog's play control while BGM is active.
     */
    public void playBgm() {
        if (isBgmActive() && bgmDialog != null) {
            bgmDialog.clickPlay();
        }
    }

    public void increaseBgmVolume() {
        if (isBgmActive()) {
            int currV = bgmSeekBar.getProgress();
            int targetV = currV + 1;
            if (targetV <= bgmSeekBar.getMax()) {
                bgmSeekBar.setProgress(targetV);
                setBgmVolume(targetV);
            }
        }
    }

    /**
     * Mirrors decreaseLocalVolume in the upward direction; the bar clamps at its maximum of 10.
     */
    public void increaseLocalVolume() {
        if (localVolumeSeekBar.getTag() != null) {
            localVolumeSeekBar.setProgress(getLocalVolume() + 1);
            String sessionId = (String) localVolumeSeekBar.getTag();
            if (sessionId != null && service != null) {
                service.setStreamVolume(sessionId, getLocalVolume());
            }
        }
    }

    /**
     * Picker entries. getText chooses the label: on HDMI devices the second resource is used,
     * which differs from the first only for phone, which gets the analog label.
     */
    public enum AudioSource implements TextProvider {
        none(R.string.none, R.string.none),
        phone(R.string.audio_pick_phone,
                R.string.audio_pick_analog),
        hdmi1(R.string.audio_pick_hdmi1,
                R.string.audio_pick_hdmi1),
        hdmi2(R.string.audio_pick_hdmi2,
                R.string.audio_pick_hdmi2),
        usb(R.string.audio_pick_usb, R.string.audio_pick_usb),
        media(R.string.audio_pick_meida,
                R.string.audio_pick_meida),
        blue(R.string.audio_pick_bluetooth,
                R.string.audio_pick_bluetooth);

        AudioSource(int textRes, int analogTextRes) {
            this.textRes = textRes;
            this.analogTextRes = analogTextRes;
        }

        int analogTextRes;

        public int getAnalogTextRes() {
            return analogTextRes;
        }

        int textRes;

        @Override
        public int getText() {
            if (AppConfig.isHdmiDevice()) {
                return getAnalogTextRes();
            } else {
                return getTextRes();
            }
        }

        public int getTextRes() {
            return textRes;
        }

    }

    /**
     * Host hooks. isVolumeLockedAt answers updateVolumeLock when the dialog's own lock is off.
     * onVolumeLockToggled learns whether local or USB volume is active after source and USB
     * changes. onLockConfirmed follows the confirm button. onBgmListChanged receives the current
     * BGM list from openBgmPicker.
     */
    public interface VolumeLockCallback {
        boolean isVolumeLockedAt(int index);
        void onVolumeLockToggled(boolean enabled);
        void onLockConfirmed(Dialog dialog);
        void onBgmListChanged(ArrayList<String> currentFiles);
    }

    /**
     * onAudioSourceChanged is sent before a virtual mic is enabled, and onAudioStopped once
     * onDvKitEnabled reports success.
     */
    public interface AudioActionListener {
        void onAudioSourceChanged();

        void onAudioStopped();
    }
}
