/*
 * Presents a centered, cancelable dialog for choosing the conference's local audio source and
 * adjusting its volume, delay and lock mode. Clicking a source row runs a select method that
 * highlights that row through selectOption. It may also switch the stream's input source via
 * StreamSettings, and it adds or removes StreamSession entries on the SnService so the chosen
 * source's session is registered and conflicting ones are dropped. The volume seek bar's tag
 * carries the id of the session it controls, and it also acts as the "a source is active" flag for
 * volume and delay refreshes. The lock spinner and the current highlight together decide the
 * volume-lock state pushed to the service, and nothing reaches the service or host until
 * setService and setCallback supply them.
 */
package com.hm.live.ui.activity.conference;

import app.audio.type.DeviceType;
import app.config2.AppConfig;
import app.crop.SoundCardController;
import app.device2.DeviceCapability;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.util2.ScreenUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.util.List;

/**
 * The seven option rows act as a single-choice group whose highlight is each LinearLayout's
 * selected state, kept consistent by selectOption.
 */
public class ConferenceAudioDialog extends Dialog {
    LinearLayout bluetoothOption;
    LinearLayout phoneOption;
    LinearLayout hdmi1Option;
    LinearLayout hdmi2Option;
    LinearLayout usbOption;
    LinearLayout noneOption;
    LinearLayout mediaOption;
    TextView advancedButton;
    Spinner lockSpinner;
    /**
     * True while the lock and delay rows are visible; the advanced button's click handler reads it
     * to choose between expanding and collapsing.
     */
    boolean advancedShown;
    /**
     * Returned by isLocked; while true, the phone, HDMI and USB selectors skip registering the
     * MobilePhone session and leave the volume bar as it is.
     */
    boolean advancedExpanded;
    View rootView;
    private SeekBar volumeSeekBar;
    private TextView delayText;
    private SeekBar delaySeekBar;
    /**
     * Created only when DeviceCapability reports a sound card, so it stays null otherwise and
     * openDialog checks for that.
     */
    SoundCardController soundCardController;
    VolumeCallback callback;
    SnService snService;
    /**
     * Per-index lock states returned by isLockEnabled for indexes 0 to 3.
     */
    private boolean lockFlag0;
    private boolean lockFlag1;
    private boolean lockFlag2;
    private boolean lockFlag3;
    /**
     * When true, applyLockSelection reads the lockFlag fields instead of asking the callback.
     */
    private boolean remoteMode;

    /**
     * Inflates the layout without a parent and attaches it. It then makes the dialog dismissible
     * by back or by touching outside, centers the window and sizes it with ScreenUtils before
     * wiring the views.
     */
    public ConferenceAudioDialog(Context ctx) {
        super(ctx, R.style.DefaultDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        this.rootView = inflater.inflate(R.layout.view_dialog_conference_audio, null);
        setContentView(this.rootView);
        setCanceledOnTouchOutside(true);
        setContentView(this.rootView);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        ScreenUtils.setWindowWidthWrap(dialogWindow, 380);
        setupViews(this.rootView);
    }

    /**
     * Picks between the sound-card controls and the plain volume bar, and wires every option row
     * to its select method. It also adapts the rows to HDMI-input support and configures the
     * advanced panel, both seek bars and the lock spinner. The views it caches in fields are used
     * by every later method.
     */
    private void setupViews(View rootView) {
        // With a sound card the SoundCardController owns the controls, so the plain volume rows
        // are hidden; without one the controller is never created.
        boolean has = DeviceCapability.hasSoundCard();
        if (has) {
            rootView.findViewById(R.id.soundcard_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rb_volume_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.audio_seekbar_layout).setVisibility(View.GONE);
            this.soundCardController = new SoundCardController(getContext(), rootView);
        } else {
            rootView.findViewById(R.id.soundcard_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.rb_volume_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.audio_seekbar_layout).setVisibility(View.VISIBLE);
        }
        // Each row's click goes through its select method, which does nothing if that row is
        // already highlighted, so repeated clicks add no duplicate sessions.
        this.bluetoothOption = rootView.findViewById(R.id.volume_local_rb_blue);
        this.bluetoothOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConferenceAudioDialog.this.selectBluetooth();
            }
        });
        this.phoneOption = rootView.findViewById(R.id.volume_local_rb_phone);
        this.phoneOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConferenceAudioDialog.this.selectPhone();
            }
        });
        this.noneOption = rootView.findViewById(R.id.volume_local_rb_none);
        this.noneOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConferenceAudioDialog.this.selectNone();
            }
        });
        this.hdmi1Option = rootView.findViewById(R.id.volume_local_rb_hdmi1);
        this.hdmi1Option.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConferenceAudioDialog.this.selectHdmi1();
            }
        });
        this.hdmi2Option = rootView.findViewById(R.id.volume_local_rb_hdmi2);
        this.hdmi2Option.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConferenceAudioDialog.this.selectHdmi2();
            }
        });
        this.usbOption = rootView.findViewById(R.id.volume_local_rb_usb);
        this.usbOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConferenceAudioDialog.this.selectUsb();
            }
        });
        this.mediaOption = rootView.findViewById(R.id.volume_local_rb_meida);
        this.mediaOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConferenceAudioDialog.this.selectMedia();
            }
        });
        // HDMI-capable builds offer HDMI1, HDMI2, USB and the phone row relabeled as analog;
        // others offer Bluetooth and phone. The media row is hidden in both branches and only
        // becomes highlighted through selectMedia.
        if (AppConfig.supportsHdmiInput()) {
            this.bluetoothOption.setVisibility(View.GONE);
            this.mediaOption.setVisibility(View.GONE);
            this.hdmi1Option.setVisibility(View.VISIBLE);
            this.usbOption.setVisibility(View.VISIBLE);
            this.hdmi2Option.setVisibility(View.VISIBLE);
            TextView phoneText = rootView.findViewById(R.id.volume_local_rb_phone_text);
            phoneText.setText(R.string.audio_pick_analog);
        } else {
            this.bluetoothOption.setVisibility(View.VISIBLE);
            this.mediaOption.setVisibility(View.GONE);
            this.hdmi1Option.setVisibility(View.GONE);
            this.hdmi2Option.setVisibility(View.GONE);
            this.usbOption.setVisibility(View.GONE);
            TextView phoneText = rootView.findViewById(R.id.volume_local_rb_phone_text);
            phoneText.setText(R.string.audio_pick_phone);
        }
        this.advancedButton = rootView.findViewById(R.id.btn_advanced);
        // Collapsing before the listener is attached sets advancedShown to false and the
        // down-arrow label, so the panel always starts hidden.
        collapseAdvanced();
        this.advancedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConferenceAudioDialog.this.advancedShown) {
                    ConferenceAudioDialog.this.collapseAdvanced();
                } else {
                    ConferenceAudioDialog.this.expandAdvanced();
                }
            }
        });
        this.volumeSeekBar = rootView.findViewById(R.id.seekbar);
        // Volume runs in 11 steps from 0 to 10 and starts at 5, which is the level new sessions
        // take until the user moves the bar.
        this.volumeSeekBar.setMax(10);
        this.volumeSeekBar.setProgress(5);
        this.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are forwarded, because programmatic setProgress calls report
                // fromUser as false; this is why increaseVolume and decreaseVolume send the level
                // themselves. A null tag means no source is selected, so nothing is sent.
                if (b) {
                    String id = (String) seekBar.getTag();
                    if (id != null && ConferenceAudioDialog.this.snService != null) {
                        ConferenceAudioDialog.this.snService.setSourceVolume(id, i);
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
        this.delaySeekBar = rootView.findViewById(R.id.delay_seekbar);
        // The range 0 to 20 caps the delay at 2000 ms; for example, progress 7 sends 700 to the
        // service and shows 0.7s.
        this.delaySeekBar.setMax(20);
        this.delayText = rootView.findViewById(R.id.delay_text);
        this.delaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean byUser) {
                if (byUser) {
                    // each step is 100 ms
                    int value = i * 100;
                    // The label is updated before the service call, so the display follows the
                    // thumb even when no service is attached.
                    ConferenceAudioDialog.this.showDelay(value);
                    if (ConferenceAudioDialog.this.snService != null) {
                        ConferenceAudioDialog.this.snService.setAudioDelay(value);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.lockSpinner = rootView.findViewById(R.id.lock_spinner);
        // Spinner entries come from a string array; applyLockSelection handles positions 0 to 4
        // and treats any other position as unlocked.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_match,
                getContext().getResources().getStringArray(R.array.LocalVolumeLock4));
        this.lockSpinner.setAdapter(adapter);
        this.lockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Every selection change recomputes the lock state and pushes it to the service.
                ConferenceAudioDialog.this.applyLockSelection(i);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reveals the lock and delay rows and flips the button arrow to up; no lock or delay value is
     * changed here.
     */
    private void expandAdvanced() {
        this.advancedShown = true;
        this.advancedButton.setText(getContext().getString(R.string.conference_btn_advanced) + "↑");
        this.rootView.findViewById(R.id.lock_layout).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.delay_seekbar_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the lock and delay rows and flips the arrow down; the values chosen in them stay in
     * effect.
     */
    private void collapseAdvanced() {
        this.advancedShown = false;
        this.advancedButton.setText(getContext().getString(R.string.conference_btn_advanced) + "↓");
        this.rootView.findViewById(R.id.lock_layout).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.delay_seekbar_layout).setVisibility(View.GONE);
    }

    /**
     * Backed by advancedExpanded, which is independent of the advancedShown panel toggle.
     */
    private boolean isLocked() {
        return this.advancedExpanded;
    }

    // Spinner position 0 follows the current selection; positions 1..4 map to lock indexes 0..3.
    private void applyLockSelection(int spinnerIndex) {
        // Position 0 locks whenever any source other than none is highlighted. For positions 1 to
        // 4 the lock comes from the remote flags or the callback, but only while a source is
        // highlighted. For example, position 3 with USB highlighted and callback.isEnabledAt(2)
        // true yields true, while the same position with none highlighted yields false.
        boolean locked = false;
        int lockIdx = -1;
        switch (spinnerIndex) {
            case 0:
                locked = isVolumeSelected();
                break;
            case 1:
                lockIdx = 0;
                break;
            case 2:
                lockIdx = 1;
                break;
            case 3:
                lockIdx = 2;
                break;
            case 4:
                lockIdx = 3;
                break;
        }
        // Out-of-range positions, including -1, leave lockIdx at -1, so locked stays false.
        if (lockIdx != -1 && this.isVolumeSelected()) {
            if (this.remoteMode) {
                locked = this.isLockEnabled(lockIdx);
            } else if (this.callback != null) {
                locked = this.callback.isEnabledAt(lockIdx);
            }
        }
        this.notifyLockState(locked);
    }

    /**
     * Any highlighted row other than none counts as a volume source, and so does the state where
     * no row is highlighted at all.
     */
    private boolean isVolumeSelected() {
        return !this.noneOption.isSelected();
    }

    /**
     * The state is dropped without effect when no service is attached.
     */
    private void notifyLockState(boolean locked) {
        if (this.snService != null) {
            this.snService.setVolumeLocked(locked);
        }
    }

    /**
     * Refreshes the delay display and the sound-card levels before showing, so the dialog opens
     * with current values.
     */
    public void openDialog() {
        this.refreshVolume();
        if (this.soundCardController != null) {
            this.soundCardController.syncProgress();
        }
        this.show();
    }

    /**
     * SeekBar clamps progress to 0 through 10, so at 0 the decrement leaves the level at 0 and
     * resends 0. The level is sent here because the seek bar listener ignores programmatic
     * changes.
     */
    public void decreaseVolume() {
        if (this.volumeSeekBar.getTag() != null) {
            this.volumeSeekBar.setProgress(this.volumeSeekBar.getProgress() - 1);
            String id = (String) this.volumeSeekBar.getTag();
            if (id != null && this.snService != null) {
                this.snService.setSourceVolume(id, this.volumeSeekBar.getProgress());
            }
        }
    }

    /**
     * Re-evaluates the lock for the spinner's current position; selectOption calls it after every
     * highlight change.
     */
    public void refreshLockSelection() {
        this.applyLockSelection(this.selectedLockIndex());
    }

    /**
     * Mirrors decreaseVolume in the other direction; at 10 the level stays at 10 after clamping
     * and 10 is resent.
     */
    public void increaseVolume() {
        if (this.volumeSeekBar.getTag() != null) {
            this.volumeSeekBar.setProgress(this.volumeSeekBar.getProgress() + 1);
            String id = (String) this.volumeSeekBar.getTag();
            if (id != null && this.snService != null) {
                this.snService.setSourceVolume(id, this.volumeSeekBar.getProgress());
            }
        }
    }

    /**
     * Highlights exactly the matching row and clears the other six, then recomputes the lock
     * state. An id that matches no row leaves the highlights unchanged but still refreshes the
     * lock.
     */
    public void selectOption(int optionId, boolean pad) {
        switch (optionId) {
            case R.id.volume_local_rb_blue: {
                this.bluetoothOption.setSelected(true);
                this.phoneOption.setSelected(false);
                this.noneOption.setSelected(false);
                this.mediaOption.setSelected(false);
                this.hdmi1Option.setSelected(false);
                this.hdmi2Option.setSelected(false);
                this.usbOption.setSelected(false);
                break;
            }
            case R.id.volume_local_rb_phone: {
                this.bluetoothOption.setSelected(false);
                this.noneOption.setSelected(false);
                this.phoneOption.setSelected(true);
                this.mediaOption.setSelected(false);
                this.hdmi1Option.setSelected(false);
                this.hdmi2Option.setSelected(false);
                this.usbOption.setSelected(false);
                break;
            }
            case R.id.volume_local_rb_none: {
                this.bluetoothOption.setSelected(false);
                this.phoneOption.setSelected(false);
                this.noneOption.setSelected(true);
                this.mediaOption.setSelected(false);
                this.hdmi1Option.setSelected(false);
                this.hdmi2Option.setSelected(false);
                this.usbOption.setSelected(false);
                break;
            }
            case R.id.volume_local_rb_meida: {
                this.bluetoothOption.setSelected(false);
                this.phoneOption.setSelected(false);
                this.noneOption.setSelected(false);
                this.mediaOption.setSelected(true);
                this.hdmi1Option.setSelected(false);
                this.hdmi2Option.setSelected(false);
                this.usbOption.setSelected(false);
                break;
            }
            case R.id.volume_local_rb_hdmi1: {
                this.bluetoothOption.setSelected(false);
                this.phoneOption.setSelected(false);
                this.noneOption.setSelected(false);
                this.mediaOption.setSelected(false);
                this.hdmi1Option.setSelected(true);
                this.hdmi2Option.setSelected(false);
                this.usbOption.setSelected(false);
                break;
            }
            case R.id.volume_local_rb_hdmi2: {
                this.bluetoothOption.setSelected(false);
                this.phoneOption.setSelected(false);
                this.noneOption.setSelected(false);
                this.mediaOption.setSelected(false);
                this.hdmi1Option.setSelected(false);
                this.hdmi2Option.setSelected(true);
                this.usbOption.setSelected(false);
                break;
            }
            case R.id.volume_local_rb_usb: {
                this.bluetoothOption.setSelected(false);
                this.phoneOption.setSelected(false);
                this.noneOption.setSelected(false);
                this.mediaOption.setSelected(false);
                this.hdmi1Option.setSelected(false);
                this.hdmi2Option.setSelected(false);
                this.usbOption.setSelected(true);
                break;
            }
        }
        this.refreshLockSelection();
    }

    /**
     * Registers a Bluetooth session at the current volume after dropping any MobilePhone sessions,
     * and tells the callback a source is active. The stream input settings are not touched.
     */
    public void selectBluetooth() {
        if (!this.bluetoothOption.isSelected()) {
            this.selectOption(this.bluetoothOption.getId(), true);
            StreamSession session = new StreamSession(DeviceType.Bluetooth);
            session.setId(DeviceType.Bluetooth.toString());
            session.setGroup(this.getContext().getString(R.string.audio_pick_bluetooth));
            session.setLevel(this.volumeSeekBar.getProgress());
            if (this.snService != null) {
                List<StreamSession> sessions = this.snService.getAudioSources();
                if (sessions != null) {
                    for (StreamSession s : sessions) {
                        if (s != null && s.getType() == DeviceType.MobilePhone) {
                            this.snService.removeAudioSource(s.getId());
                        }
                    }
                }
                this.snService.addAudioSource(session);
            }
            if (this.callback != null) {
                this.callback.onLockChanged(true);
            }
            HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
            // Tagging the bar with the new session id routes later volume changes to this session.
            this.volumeSeekBar.setTag(session.getId());
            this.volumeSeekBar.setEnabled(true);
        }
    }

    /**
     * Switches the stream input to HDMI1 before moving the highlight, so the input changes even
     * when the session list is left alone.
     */
    public void selectHdmi1() {
        if (!this.hdmi1Option.isSelected()) {
            if (this.snService != null) {
                StreamSettings settings = this.snService.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.HDMI1);
                this.snService.applyStreamSettings(settings);
            }
            // If phone, USB or HDMI2 was already highlighted, the MobilePhone session those rows
            // register is kept and only the highlight moves. Coming from Bluetooth, media, none or
            // no highlight goes on to register the session.
            boolean needSelect = this.phoneOption.isSelected() || this.usbOption.isSelected() || this.hdmi2Option.isSelected();
            this.selectOption(this.hdmi1Option.getId(), true);
            if (needSelect) {
                return;
            }
            this.selectOption(this.hdmi1Option.getId(), true);
            // While isLocked is true, the session list, callback and volume bar are left
            // unchanged.
            if (!this.isLocked()) {
                StreamSession session = new StreamSession(DeviceType.MobilePhone);
                session.setId(DeviceType.MobilePhone.toString());
                session.setGroup(this.getContext().getString(R.string.audio_pick_phone));
                session.setLevel(this.volumeSeekBar.getProgress());
                if (this.snService != null) {
                    List<StreamSession> sessions = this.snService.getAudioSources();
                    if (sessions != null) {
                        for (StreamSession s : sessions) {
                            // Bluetooth, HDMI_IN, MediaAudio and AuidoIn sessions are removed so
                            // none of them coexist with the MobilePhone session added next.
                            if (s != null && (s.getType() == DeviceType.Bluetooth || s.getType() == DeviceType.HDMI_IN
                                    || s.getType() == DeviceType.MediaAudio || s.getType() == DeviceType.AuidoIn)) {
                                this.snService.removeAudioSource(s.getId());
                            }
                        }
                    }
                    this.snService.addAudioSource(session);
                }
                if (this.callback != null) {
                    this.callback.onLockChanged(true);
                }
                HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
                this.volumeSeekBar.setTag(session.getId());
                this.volumeSeekBar.setEnabled(true);
            }
        }
    }

    /**
     * Same flow as selectHdmi1 with HDMI2 as the input; here the rows that skip re-registration
     * are phone, USB and HDMI1.
     */
    public void selectHdmi2() {
        if (!this.hdmi2Option.isSelected()) {
            if (this.snService != null) {
                StreamSettings settings = this.snService.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.HDMI2);
                this.snService.applyStreamSettings(settings);
            }
            boolean needSelect = this.phoneOption.isSelected() || this.usbOption.isSelected() || this.hdmi1Option.isSelected();
            this.selectOption(this.hdmi2Option.getId(), true);
            if (needSelect) {
                return;
            }
            this.selectOption(this.hdmi2Option.getId(), true);
            if (!this.isLocked()) {
                StreamSession session = new StreamSession(DeviceType.MobilePhone);
                session.setId(DeviceType.MobilePhone.toString());
                session.setGroup(this.getContext().getString(R.string.audio_pick_phone));
                session.setLevel(this.volumeSeekBar.getProgress());
                if (this.snService != null) {
                    List<StreamSession> sessions = this.snService.getAudioSources();
                    if (sessions != null) {
                        for (StreamSession s : sessions) {
                            if (s != null && (s.getType() == DeviceType.Bluetooth || s.getType() == DeviceType.HDMI_IN
                                    || s.getType() == DeviceType.MediaAudio || s.getType() == DeviceType.AuidoIn)) {
                                this.snService.removeAudioSource(s.getId());
                            }
                        }
                    }
                    this.snService.addAudioSource(session);
                }
                if (this.callback != null) {
                    this.callback.onLockChanged(true);
                }
                HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
                this.volumeSeekBar.setTag(session.getId());
                this.volumeSeekBar.setEnabled(true);
            }
        }
    }

    /**
     * Unlike the input selectors, keeps existing MobilePhone sessions and drops only HDMI_IN and
     * AuidoIn ones before adding a MediaAudio session at the current volume.
     */
    public void selectMedia() {
        if (!this.mediaOption.isSelected()) {
            this.selectOption(this.mediaOption.getId(), true);
            StreamSession session = new StreamSession(DeviceType.MediaAudio);
            session.setId(DeviceType.MediaAudio.toString());
            session.setGroup(this.getContext().getString(R.string.audio_pick_meida));
            session.setLevel(this.volumeSeekBar.getProgress());
            boolean hasPhone = false;
            if (this.snService != null) {
                List<StreamSession> sessions = this.snService.getAudioSources();
                if (sessions != null) {
                    for (StreamSession s : sessions) {
                        if (s != null && (s.getType() == DeviceType.HDMI_IN || s.getType() == DeviceType.AuidoIn)) {
                            this.snService.removeAudioSource(s.getId());
                        }
                        if (s != null && s.getType() == DeviceType.MobilePhone) {
                            hasPhone = true;
                        }
                    }
                }
                this.snService.addAudioSource(session);
            }
            if (this.callback != null) {
                this.callback.onLockChanged(true);
            }
            HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
            this.volumeSeekBar.setTag(session.getId());
            this.volumeSeekBar.setEnabled(true);
            // Media audio is paired with a MobilePhone session: one is added at the same level if
            // none existed, while the volume bar stays tied to the media session. With no service,
            // hasPhone stays false but nothing is added.
            if (!hasPhone) {
                StreamSession phoneSession = new StreamSession(DeviceType.MobilePhone);
                phoneSession.setId(DeviceType.MobilePhone.toString());
                phoneSession.setGroup(this.getContext().getString(R.string.audio_pick_phone));
                phoneSession.setLevel(this.volumeSeekBar.getProgress());
                if (this.snService != null) {
                    this.snService.addAudioSource(phoneSession);
                }
            }
        }
    }

    /**
     * Removes every session whose type name DeviceChecks.isSpecialDevice accepts, tells the
     * callback that no source is active, and then detaches and disables the volume bar.
     */
    public void selectNone() {
        if (!this.noneOption.isSelected()) {
            this.selectOption(this.noneOption.getId(), true);
            if (this.snService != null) {
                List<StreamSession> sessions = this.snService.getAudioSources();
                if (sessions != null) {
                    for (StreamSession s : sessions) {
                        if (s != null && DeviceChecks.isSpecialDevice(s.getType().toString())) {
                            this.snService.removeAudioSource(s.getId());
                        }
                    }
                }
            }
            if (this.callback != null) {
                this.callback.onLockChanged(false);
            }
            // A null tag makes increaseVolume, decreaseVolume and refreshVolume do nothing until
            // another source is chosen.
            this.volumeSeekBar.setTag(null);
            this.volumeSeekBar.setEnabled(false);
        }
    }

    /**
     * Switches the stream input to analog and then follows the selectHdmi1 flow; the rows that
     * skip re-registration are HDMI1, USB and HDMI2.
     */
    public void selectPhone() {
        if (!this.phoneOption.isSelected()) {
            if (this.snService != null) {
                StreamSettings settings = this.snService.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.Analog);
                this.snService.applyStreamSettings(settings);
            }
            boolean needSelect = this.hdmi1Option.isSelected() || this.usbOption.isSelected() || this.hdmi2Option.isSelected();
            this.selectOption(this.phoneOption.getId(), true);
            if (needSelect) {
                return;
            }
            if (!this.isLocked()) {
                StreamSession session = new StreamSession(DeviceType.MobilePhone);
                session.setId(DeviceType.MobilePhone.toString());
                session.setGroup(this.getContext().getString(R.string.audio_pick_phone));
                session.setLevel(this.volumeSeekBar.getProgress());
                if (this.snService != null) {
                    List<StreamSession> sessions = this.snService.getAudioSources();
                    if (sessions != null) {
                        for (StreamSession s : sessions) {
                            if (s != null && (s.getType() == DeviceType.Bluetooth || s.getType() == DeviceType.HDMI_IN
                                    || s.getType() == DeviceType.MediaAudio || s.getType() == DeviceType.AuidoIn)) {
                                this.snService.removeAudioSource(s.getId());
                            }
                        }
                    }
                    this.snService.addAudioSource(session);
                }
                if (this.callback != null) {
                    this.callback.onLockChanged(true);
                }
                HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
                this.volumeSeekBar.setTag(session.getId());
                this.volumeSeekBar.setEnabled(true);
            }
        }
    }

    /**
     * Switches the stream input to USB and then follows the selectHdmi1 flow; phone, HDMI1 and
     * HDMI2 are the rows that skip re-registration.
     */
    public void selectUsb() {
        if (!this.usbOption.isSelected()) {
            if (this.snService != null) {
                StreamSettings settings = this.snService.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.USB);
                this.snService.applyStreamSettings(settings);
            }
            boolean needSelect = this.phoneOption.isSelected() || this.hdmi1Option.isSelected() || this.hdmi2Option.isSelected();
            this.selectOption(this.usbOption.getId(), true);
            if (needSelect) {
                return;
            }
            this.selectOption(this.usbOption.getId(), true);
            if (!this.isLocked()) {
                StreamSession session = new StreamSession(DeviceType.MobilePhone);
                session.setId(DeviceType.MobilePhone.toString());
                session.setGroup(this.getContext().getString(R.string.audio_pick_phone));
                session.setLevel(this.volumeSeekBar.getProgress());
                if (this.snService != null) {
                    List<StreamSession> sessions = this.snService.getAudioSources();
                    if (sessions != null) {
                        for (StreamSession s : sessions) {
                            if (s != null && (s.getType() == DeviceType.Bluetooth || s.getType() == DeviceType.HDMI_IN
                                    || s.getType() == DeviceType.MediaAudio || s.getType() == DeviceType.AuidoIn)) {
                                this.snService.removeAudioSource(s.getId());
                            }
                        }
                    }
                    this.snService.addAudioSource(session);
                }
                if (this.callback != null) {
                    this.callback.onLockChanged(true);
                }
                HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
                this.volumeSeekBar.setTag(session.getId());
                this.volumeSeekBar.setEnabled(true);
            }
        }
    }

    /**
     * Returns the spinner position, or -1 when nothing is selected, which applyLockSelection
     * treats as unlocked.
     */
    public int selectedLockIndex() {
        return this.lockSpinner.getSelectedItemPosition();
    }

    /**
     * Reloads only the delay controls from the service, and only while a source is attached to the
     * volume bar.
     */
    public void refreshVolume() {
        if (this.snService != null && this.volumeSeekBar.getTag() != null) {
            String id = (String) this.volumeSeekBar.getTag();
            int level = this.snService.getAudioDelay();
            // Integer division snaps the bar to the 100 ms grid: 1550 ms sets progress 15, while
            // the label still shows 1.55s.
            this.delaySeekBar.setProgress(level / 100);
            this.showDelay(level);
        }
    }

    /**
     * Converts milliseconds to seconds for the label; for example, 700 becomes 0.7s and 2000
     * becomes 2.0s.
     */
    private void showDelay(long delay) {
        float ms = Float.valueOf(delay) / 1000.0F;
        this.delayText.setText(ms + "s");
    }

    /**
     * Log entries from this dialog are tagged with LiveAudioDialog's canonical class name.
     */
    private String getLogTag() {
        return LiveAudioDialog.class.getCanonicalName();
    }

    /**
     * Maps lock indexes 0 to 3 to the four flags; any other index reads as unlocked.
     */
    public boolean isLockEnabled(int idx) {
        switch (idx) {
            case 0:
                return this.lockFlag0;
            case 1:
                return this.lockFlag1;
            case 2:
                return this.lockFlag2;
            case 3:
                return this.lockFlag3;
            default:
                return false;
        }
    }

    /**
     * Mirrors an externally reported input source in the dialog. Each selector returns early when
     * its row is already highlighted, so reporting the current source makes no service calls.
     * Sources other than the four listed are ignored.
     */
    public void onSourceChanged(StreamSettings.InputSource source) {
        if (source == StreamSettings.InputSource.HDMI1) {
            this.selectHdmi1();
        } else if (source == StreamSettings.InputSource.HDMI2) {
            this.selectHdmi2();
        } else if (source == StreamSettings.InputSource.Analog) {
            this.selectPhone();
        } else if (source == StreamSettings.InputSource.USB) {
            this.selectUsb();
        }
    }

    public void onVolumeChanged(int volume) {
    }

    /**
     * Every service call in this dialog is skipped while this is null, so selections only change
     * the highlight until it is set.
     */
    public void setService(SnService service) {
        this.snService = service;
    }

    /**
     * Without a callback, lock notifications are skipped and lookups outside remote mode read as
     * unlocked.
     */
    public void setCallback(VolumeCallback callback) {
        this.callback = callback;
    }

    /**
     * onLockChanged receives true when a source session is registered and false when none is
     * chosen. isEnabledAt answers for lock indexes 0 to 3 when not in remote mode.
     */
    public interface VolumeCallback {

        void onLockChanged(boolean bl);
        boolean isEnabledAt(int n);
    }
}
