/*
 * Drives the audio section of the live view and a pop-up dialog of extra audio settings. Each
 * slider, checkbox and picker turns user input into a call on the SnService set through
 * setService; without a service most actions only change the views. Seven selection flags record
 * which local input is active, and each click handler adds or removes audio sessions to match.
 * Session ids are kept in view tags: the seek bar tags hold session ids, and the bgm layout tag
 * holds the background-music session. refreshState copies volumes, delays and mute states from the
 * service back into the views. USB path lists arrive through onCodes and are posted onto the
 * handler before the USB path picker is rebuilt.
 */
package com.hm.live.ui.activity.v68;

import app.adapter.OnItemActionListener;
import app.audio.type.DeviceType;
import app.base2.BaseActivity;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.crop.SoundCardDialog;
import app.device2.DeviceCapability;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.UsbRecord;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.dispatch.CodeListener;
import app.dispatch.ListenerRegistry;
import widget.picker.ListPicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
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
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.AudioLockSpinnerDialog;
import com.hm.live.ui.widgets.func.BgmDialog;
import app.camera.util.PlayMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Registered with ListenerRegistry when constructed, so unregister must be called to stop
 * receiving codes. Of the listener callbacks, only onCodes changes any state here.
 */
public class AudioSettingsPanel implements CodeListener {
    Context context;
    View rootView;
    /**
     * Decides which spinner string array is used, how spinner positions map to sources, whether
     * the local controls are hidden, and whether the wired-input handlers create a phone session.
     */
    boolean is4K;
    /**
     * Passed to the lock selector dialog and to onAudioModeChanged during construction.
     */
    int deviceType;
    /**
     * Opens the settings dialog when clicked; clickLocalNone hides it outside extended mode, and
     * the other click handlers make it visible again.
     */
    View audioSettingsView;
    /**
     * Holds the inflated bottom audio layout with the delay, system volume, USB delay and USB path
     * controls, so those fields are bound from that layout and not from rootView.
     */
    Dialog dialog;
    /**
     * Shown while no background music is loaded; onBgmSelected and clearBgm swap it with
     * bgmLayout.
     */
    View bgmAddLayout;
    /**
     * Its tag holds the background-music StreamSession. The bgm slider, play toggle, mode change
     * and item selection all read the session id from this tag, and all of them do nothing while
     * it is null.
     */
    View bgmLayout;
    private TextView bgmText;
    private SeekBar bgmSeekBar;
    private TextView lockSpinnerText;
    /**
     * Spinner of local audio inputs. Its positions are translated through getSourceByIndex and
     * getSourceIndex, which must agree with the array chosen by getAudioArrayRes.
     */
    private ListPicker audioInSpinner;
    /**
     * Source of the positions that updateVolumeLock and getSelectedSources work on.
     */
    AudioLockSpinnerDialog lockSelector;
    /**
     * Its tag holds the id of the current local input session. setLocalVolume, increaseLocalVolume
     * and decreaseLocalVolume do nothing while the tag is null.
     */
    private SeekBar localVolumeSeekBar;
    /**
     * Created only when DeviceCapability reports audio size support, and null otherwise.
     */
    SoundCardDialog localVolumeControl;
    private View seekbarLayout1;
    private View seekbarLayout2;
    private View seekbarLayout3;
    private View seekbarLayout4;
    private TextView nameText1;
    private TextView nameText2;
    private TextView nameText3;
    private TextView nameText4;
    private SeekBar localSeekBar1;
    private SeekBar localSeekBar2;
    private SeekBar localSeekBar3;
    private SeekBar localSeekBar4;
    private ImageView muteButton1;
    private ImageView muteButton2;
    private ImageView muteButton3;
    private ImageView muteButton4;
    private View lockTag1;
    private View lockTag2;
    private View lockTag3;
    private View lockTag4;
    /**
     * May be null; most uses check it before calling.
     */
    AudioCallback callback;
    /**
     * Created in the constructor on the constructing thread, so work that onCodes posts runs on
     * that thread's looper.
     */
    private Handler handler;
    /**
     * Its tag holds the USB audio session id. enableUsbAudio sets the tag and disableUsb clears
     * it. The USB volume and USB delay sliders act only while the tag is set.
     */
    SeekBar usbSeekBar;
    /**
     * Master lock switch, toggled by volumeLockCheckbox. While it is true, updateVolumeLock uses
     * lockStates instead of asking the callback.
     */
    private boolean volumeLocked;
    /**
     * One entry per lock source view, at the same indices as volumeLockSources (four each).
     * saveLockStates copies the views into it, and restoreLockStates copies it back.
     */
    private boolean[] lockStates;
    /**
     * Every click handler clears all seven flags through resetSelections and then sets its own, so
     * after any selection at most one is true. Before the first selection all are false, so
     * hasSelectableSource returns true.
     */
    boolean noneSelected;
    boolean phoneSelected;
    boolean hdmi1Selected;
    boolean hdmi2Selected;
    boolean usbSelected;
    boolean blueSelected;
    boolean mediaSelected;
    CheckBox usbSeekbarCheck;
    private TextView delayText;
    private SeekBar delaySeekBar;
    SeekBar systemVolumeSeekBar;
    View systemSeekbarLayout;
    View delaySeekbarLayout;
    BgmDialog bgmDialog;
    /**
     * Copy of the positions last passed to updateSourceLayout; it is cleared and refilled on each
     * call.
     */
    List<Integer> sourceList = new ArrayList<Integer>();
    private View volumeLockCheckbox;
    private View[] volumeLockSources;
    boolean dirty = false;
    SeekBar delayUsbSeekBar;
    View usbPathLayout;
    TextView delayUsbText;
    ListPicker usbPathSpinner;
    SnService service;
    /**
     * Latest USB path records from onCodes, in picker order; the USB path picker indexes into this
     * list.
     */
    List<UsbRecord> usbPaths = new ArrayList<UsbRecord>();
    /**
     * Device id of the USB path the service reports as selected; -1 after disableUsb.
     */
    int selectedUsbPath = -1;
    private HorizontalVolumeView[] volumeViews;
    private HorizontalVolumeView[] localVolumeViews;

    /**
     * Keeps a copy of the chosen lock positions, hides all four lock tags, then shows the tag for
     * each position 0 to 3 in the list. Every matching position restyles all four seek bars, so
     * only the last position in the list keeps the local-volume drawable. Example: [0, 2] shows
     * tags 1 and 3, and only seekbar 3 keeps the local style. A null list leaves every tag hidden.
     */
    private void updateSourceLayout(List<Integer> sourceList) {
        this.sourceList.clear();
        if (sourceList != null) {
            this.sourceList.addAll(sourceList);
        }
        this.clearSelection();
        this.lockTag1.setVisibility(View.GONE);
        this.lockTag2.setVisibility(View.GONE);
        this.lockTag3.setVisibility(View.GONE);
        this.lockTag4.setVisibility(View.GONE);
        if (sourceList != null) {
            for (Integer n : sourceList) {
                // Position 0 is not handled in this branch; it falls through to the block after
                // it, which marks lockTag1 and seekbar 1.
                if (n != 0) {
                    if (n == 1) {
                        this.lockTag2.setVisibility(View.VISIBLE);
                        // The bounds are captured before the drawables are replaced because a
                        // newly loaded drawable has empty bounds until the next layout pass.
                        // Without reapplying them the bars would draw nothing until re-laid out.
                        Rect bounds = this.localSeekBar1.getProgressDrawable().getBounds();
                        Rect bounds2 = this.localSeekBar2.getProgressDrawable().getBounds();
                        Rect bounds3 = this.localSeekBar3.getProgressDrawable().getBounds();
                        Rect bounds4 = this.localSeekBar4.getProgressDrawable().getBounds();
                        this.localSeekBar2.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_v68_local_volume));
                        this.localSeekBar1.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                        this.localSeekBar3.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                        this.localSeekBar4.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                        this.localSeekBar1.getProgressDrawable().setBounds(bounds);
                        this.localSeekBar2.getProgressDrawable().setBounds(bounds2);
                        this.localSeekBar3.getProgressDrawable().setBounds(bounds3);
                        this.localSeekBar4.getProgressDrawable().setBounds(bounds4);
                        continue;
                    }
                    if (n == 2) {
                        this.lockTag3.setVisibility(View.VISIBLE);
                        Rect bounds = this.localSeekBar1.getProgressDrawable().getBounds();
                        Rect bounds2 = this.localSeekBar2.getProgressDrawable().getBounds();
                        Rect bounds3 = this.localSeekBar3.getProgressDrawable().getBounds();
                        Rect bounds4 = this.localSeekBar4.getProgressDrawable().getBounds();
                        this.localSeekBar3.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_v68_local_volume));
                        this.localSeekBar2.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                        this.localSeekBar1.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                        this.localSeekBar4.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                        this.localSeekBar1.getProgressDrawable().setBounds(bounds);
                        this.localSeekBar2.getProgressDrawable().setBounds(bounds2);
                        this.localSeekBar3.getProgressDrawable().setBounds(bounds3);
                        this.localSeekBar4.getProgressDrawable().setBounds(bounds4);
                        continue;
                    }
                    if (n == 3) {
                        this.lockTag4.setVisibility(View.VISIBLE);
                        Rect bounds = this.localSeekBar1.getProgressDrawable().getBounds();
                        Rect bounds2 = this.localSeekBar2.getProgressDrawable().getBounds();
                        Rect bounds3 = this.localSeekBar3.getProgressDrawable().getBounds();
                        Rect bounds4 = this.localSeekBar4.getProgressDrawable().getBounds();
                        this.localSeekBar4.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_v68_local_volume));
                        this.localSeekBar2.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                        this.localSeekBar3.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                        this.localSeekBar1.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                        this.localSeekBar1.getProgressDrawable().setBounds(bounds);
                        this.localSeekBar2.getProgressDrawable().setBounds(bounds2);
                        this.localSeekBar3.getProgressDrawable().setBounds(bounds3);
                        this.localSeekBar4.getProgressDrawable().setBounds(bounds4);
                        continue;
                    }
                    // Positions other than 0 to 3 are ignored.
                    continue;
                }
                this.lockTag1.setVisibility(View.VISIBLE);
                Rect bounds = this.localSeekBar1.getProgressDrawable().getBounds();
                Rect bounds2 = this.localSeekBar2.getProgressDrawable().getBounds();
                Rect bounds3 = this.localSeekBar3.getProgressDrawable().getBounds();
                Rect bounds4 = this.localSeekBar4.getProgressDrawable().getBounds();
                this.localSeekBar1.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_v68_local_volume));
                this.localSeekBar2.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                this.localSeekBar3.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                this.localSeekBar4.setProgressDrawable(this.getContext().getResources().getDrawable(R.drawable.seekbar_horizontal_style_two));
                this.localSeekBar1.getProgressDrawable().setBounds(bounds);
                this.localSeekBar2.getProgressDrawable().setBounds(bounds2);
                this.localSeekBar3.getProgressDrawable().setBounds(bounds3);
                this.localSeekBar4.getProgressDrawable().setBounds(bounds4);
            }
        }
    }

    /**
     * The declaration order here is not the spinner order; getSourceIndex and getSourceByIndex
     * define the positions. media has no spinner position in any mode.
     */
    public enum AudioSource {
        none,
        phone,
        hdmi1,
        hdmi2,
        usb,
        media,
        blue
    }

    /**
     * Implemented by the host screen. isSourceLocked and getSourceInfo take source positions 0 to
     * 3, and onLocalSourceChanged reports whether any local input is still feeding audio.
     */
    public interface AudioCallback {
        void onLocalSourceChanged(boolean z);

        void onGainAdjusted();

        void onVolumeLockChanged();

        void onBgmAdd(ArrayList<String> arrayList);

        boolean isSourceLocked(int i);

        SourceRecord getSourceInfo(int i);
    }

    /**
     * The steps must run in this order. context must be set before bindViews, because
     * initLocalVolumeControl reads the field. bgmDialog must exist before its window width is set.
     * The dialog layout must be inflated before initUsbAndDelay binds the delay fields.
     * Registration comes last, so onCodes can only arrive once usbPathLayout and usbPathSpinner
     * exist.
     */
    public AudioSettingsPanel(Context context, View view, boolean z, int i) {
        this.rootView = view;
        this.handler = new Handler();
        is4K = z;
        this.context = context;
        this.deviceType = i;
        bindViews(this.rootView);
        initVolumeViews(view);
        onAudioModeChanged(this.deviceType);
        this.initBgmDialog(context);
        this.hideLocalLayouts();
        this.dialog = new Dialog(context, R.style.DefaultDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.v68_view_directed_live_bottom_audio_layout, null);
        this.initUsbAndDelay(inflate);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setContentView(inflate);
        this.dialog.setCancelable(true);
        Window window = this.dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Both dialogs get the same width setting of 360 through ScreenUtils.
        ScreenUtils.setWindowWidthWrap(window, 360);
        ScreenUtils.setWindowWidthWrap(this.bgmDialog.getWindow(), 360);
        ListenerRegistry.getInstance().register(this);
    }

    /**
     * Asks the service to rescan USB devices. New path lists presumably come back later through
     * onCodes.
     */
    private void refreshService() {
        if (this.service != null) {
            this.service.refreshUsbDevices();
        }
    }

    /**
     * Picks the spinner labels from extended mode, 4K and the USB flag. The outside modes,
     * extended/4K, extended/non-4K, phone/4K and phone/non-4K, each have their own array. Only
     * extended mode also switches on AppConfig.isUsbEnabled. The item count must match the
     * positions used by getSourceByIndex for the same mode.
     */
    private int getAudioArrayRes() {
        return ((AppConfig.isExtendedMode()) ?
                ((is4K) ?
                        (AppConfig.isUsbEnabled()) ? R.array.AudioInSpinnerDev4K_NoUSB : R.array.AudioInSpinnerDev4K :
                        (AppConfig.isUsbEnabled()) ? R.array.AudioInSpinnerDev_NoUSB : R.array.AudioInSpinnerDev
                ) : (is4K) ?
                R.array.AudioInSpinnerPhone4K : R.array.AudioInSpinnerPhone);
    }

    /**
     * Binds the views in the root layout and wires their listeners. initLockSelector runs in the
     * middle, because lockSpinnerText needs the selector's current text straight away.
     */
    private void bindViews(final View audioView) {
        this.initUsbSeekBar(audioView);
        this.audioSettingsView = audioView.findViewById(R.id.audio_settings);
        this.audioSettingsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showDialogSafely(AudioSettingsPanel.this.dialog);
            }
        });
        // With audio size support the local volume is set through the SoundCardDialog button. The
        // spinner is hidden, and the inline slider is made INVISIBLE, which keeps its layout
        // space. The slider field is still bound below, and its tag is still what setLocalVolume
        // uses.
        if (DeviceCapability.isAudioSizeSupported()) {
            initLocalVolumeControl(context);
            audioView.findViewById(R.id.audio_size_btn).setVisibility(View.VISIBLE);
            audioView.findViewById(R.id.audio_spinner).setVisibility(View.GONE);
            audioView.findViewById(R.id.seekbar).setVisibility(View.INVISIBLE);
            audioView.findViewById(R.id.audio_size_btn).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogHelper.showDialogSafely(AudioSettingsPanel.this.localVolumeControl);
                }
            });
        } else {
            audioView.findViewById(R.id.audio_size_btn).setVisibility(View.GONE);
            audioView.findViewById(R.id.audio_spinner).setVisibility(View.VISIBLE);
            audioView.findViewById(R.id.seekbar).setVisibility(View.VISIBLE);
        }
        this.nameText1 = (TextView) audioView.findViewById(R.id.text_name1);
        this.nameText2 = (TextView) audioView.findViewById(R.id.text_name2);
        this.nameText3 = (TextView) audioView.findViewById(R.id.text_name3);
        this.nameText4 = (TextView) audioView.findViewById(R.id.text_name4);
        this.lockTag1 = audioView.findViewById(R.id.tag_lock1);
        this.lockTag2 = audioView.findViewById(R.id.tag_lock2);
        this.lockTag3 = audioView.findViewById(R.id.tag_lock3);
        this.lockTag4 = audioView.findViewById(R.id.tag_lock4);
        this.bgmAddLayout = audioView.findViewById(R.id.volume_bgm_add_lyt);
        this.bgmAddLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AudioSettingsPanel.this.openBgmPicker();
            }
        });
        this.bgmLayout = audioView.findViewById(R.id.volume_bgm_lyt);
        audioView.findViewById(R.id.vhome_bgm_edit_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showDialogSafely(AudioSettingsPanel.this.bgmDialog);
            }
        });
        audioView.findViewById(R.id.vhome_bgm_del_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AudioSettingsPanel.this.clearBgm();
            }
        });
        this.bgmText = (TextView) audioView.findViewById(R.id.volume_bgm_text);
        this.bgmSeekBar = (SeekBar) audioView.findViewById(R.id.volume_seekbar_bgm);
        // Background music volume runs from 0 to 10 and starts at 3; onBgmSelected uses this value
        // as the level of the new session.
        this.bgmSeekBar.setMax(10);
        this.bgmSeekBar.setProgress(3);
        this.bgmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Only changes made by the user are sent, so setting the progress from code does
                // not send a volume change back to the service.
                if (z && AudioSettingsPanel.this.service != null) {
                    StreamSession streamSession = (StreamSession) AudioSettingsPanel.this.bgmLayout.getTag();
                    if (streamSession != null) {
                        AudioSettingsPanel.this.service.setSourceVolume(streamSession.getId(), i);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        int audioArrayRes = this.getAudioArrayRes();
        // The picker is filled from the array chosen by getAudioArrayRes. A click is turned into a
        // source and dispatched with false, because the spinner already shows that position.
        this.audioInSpinner = new ListPicker(this.context, (TextView) audioView.findViewById(R.id.audio_spinner), false, Arrays.asList(this.getContext().getResources().getStringArray(audioArrayRes)), new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int i, Object item) {
                AudioSource source = AudioSettingsPanel.this.getSourceByIndex(i);
                if (source != null) {
                    AudioSettingsPanel.this.selectSource(source);
                } else {
                    HmLogger.logWarning(AudioSettingsPanel.this.getLogTag(), "rb==null");
                }
            }
        });
        this.localVolumeSeekBar = (SeekBar) audioView.findViewById(R.id.seekbar);
        this.localVolumeSeekBar.setMax(10);
        // Restores the last saved local volume, or 5 if none was saved. The same key is written by
        // this slider and by the SoundCardDialog listener.
        this.localVolumeSeekBar.setProgress(PrefsStore.loadIntForDefault(PrefKey.localVolumeSize, 5));
        this.localVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    AudioSettingsPanel.this.setLocalVolume(progress);
                    PrefsStore.saveIntFor(PrefKey.localVolumeSize, progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.lockSpinnerText = (TextView) audioView.findViewById(R.id.lock_spinner);
        this.initLockSelector(this.context);
        // Shows the selector's current text before the user confirms anything; initLockSelector
        // must have run before this line.
        this.lockSpinnerText.setText(this.lockSelector.getSelectedText());
        this.lockSpinnerText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showDialogSafely(AudioSettingsPanel.this.lockSelector);
            }
        });
        this.seekbarLayout1 = audioView.findViewById(R.id.audio_seekbar_layout1);
        this.seekbarLayout2 = audioView.findViewById(R.id.audio_seekbar_layout2);
        this.seekbarLayout3 = audioView.findViewById(R.id.audio_seekbar_layout3);
        this.seekbarLayout4 = audioView.findViewById(R.id.audio_seekbar_layout4);
        this.muteButton1 = (ImageView) audioView.findViewById(R.id.audio_mute_btn1);
        this.muteButton2 = (ImageView) audioView.findViewById(R.id.audio_mute_btn2);
        this.muteButton3 = (ImageView) audioView.findViewById(R.id.audio_mute_btn3);
        this.muteButton4 = (ImageView) audioView.findViewById(R.id.audio_mute_btn4);
        this.localSeekBar1 = (SeekBar) audioView.findViewById(R.id.seekbar1);
        this.localSeekBar2 = (SeekBar) audioView.findViewById(R.id.seekbar2);
        this.localSeekBar3 = (SeekBar) audioView.findViewById(R.id.seekbar3);
        this.localSeekBar4 = (SeekBar) audioView.findViewById(R.id.seekbar4);
        // Each mute button is paired with the seek bar at the same position. toggleSourceMute
        // reads the session id from that seek bar's tag, which refreshState fills.
        this.muteButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleSourceMute(localSeekBar1, muteButton1);
            }
        });
        this.muteButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleSourceMute(localSeekBar2, muteButton2);
            }
        });
        this.muteButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleSourceMute(localSeekBar3, muteButton3);
            }
        });
        this.muteButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleSourceMute(localSeekBar4, muteButton4);
            }
        });
        // The four per-source sliders run from 0 to 10. Each sends its value for the session id in
        // its own tag. These listeners get the service from SnApplication rather than the service
        // field, so they work before setService is called. Until refreshState sets a tag, moving a
        // slider does nothing.
        this.localSeekBar1.setMax(10);
        this.localSeekBar1.setProgress(3);
        this.localSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                if (z) {
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService != null) {
                        String tag = (String)localSeekBar1.getTag();
                        if (tag != null) {
                            snService.setSourceVolume(tag, i);
                        }
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.localSeekBar2.setMax(10);
        this.localSeekBar2.setProgress(3);
        this.localSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                if (z) {
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService != null) {
                        String tag = (String)localSeekBar2.getTag();
                        if (tag != null) {
                            snService.setSourceVolume(tag, i);
                        }
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.localSeekBar3.setMax(10);
        this.localSeekBar3.setProgress(3);
        this.localSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                if (z) {
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService != null) {
                        String tag = (String)localSeekBar3.getTag();
                        if (tag != null) {
                            snService.setSourceVolume(tag, i);
                        }
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.localSeekBar4.setMax(10);
        this.localSeekBar4.setProgress(3);
        this.localSeekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                if (z) {
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService != null) {
                        String tag = (String)localSeekBar4.getTag();
                        if (tag != null) {
                            snService.setSourceVolume(tag, i);
                        }
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * When the user confirms, shows either the plain selection text or that text wrapped in the
     * lock description string, then runs updateVolumeLock with the confirmed positions.
     */
    private void initLockSelector(Context context) {
        this.lockSelector = new AudioLockSpinnerDialog(context, false, this.deviceType);
        this.lockSelector.setListener(new AudioLockSpinnerDialog.ConfirmListener() {
            public void onConfirm() {
                if (lockSelector.isNoneSelected()) {
                    lockSpinnerText.setText(lockSelector.getSelectedText());
                } else {
                    lockSpinnerText.setText(getContext().getString(R.string.local_volume_lock_desc, lockSelector.getSelectedText()));
                }
                AudioSettingsPanel.this.updateVolumeLock(lockSelector.getSelectedPositions());
            }
        });
    }

    /**
     * Each BgmDialog action is routed to the background-music session stored in the bgmLayout tag;
     * without a service or that tag, the action does nothing.
     */
    private void initBgmDialog(Context context) {
        this.bgmDialog = new BgmDialog(context);
        this.bgmDialog.setListener(new BgmDialog.BgmListener() {
            public void onModeChanged() {
                PlayMode bgmMode = bgmDialog.getCurrentMode();
                // The background music is a file source with a play list (as LiveAudioDialog):
                // cycle plays the list in order, random picks the next song at random.
                if (service != null && bgmLayout.getTag() != null) {
                    StreamSession bgmSession = (StreamSession) bgmLayout.getTag();
                    // Any mode other than PlayMode.random is sent as list loop.
                    service.setFilePlayMode(bgmSession.getId(), bgmMode == PlayMode.random ? app.audio.type.LoopMode.Random : app.audio.type.LoopMode.ListLoop);
                }
            }

            public void onEdit() {
                AudioSettingsPanel.this.openBgmPicker();
            }

            public void onPlayToggled(boolean z) {
                // The flag is passed on as the paused state, so the dialog is told it is playing
                // when the flag is false. Nothing happens while the playlist is empty, which is
                // the case right after clearBgm.
                if (bgmLayout.getTag() != null && service != null && bgmDialog.getPlaylist().size() > 0) {
                    StreamSession streamSession = (StreamSession)bgmLayout.getTag();
                    service.setAudioPaused(streamSession.getId(), z);
                    bgmDialog.setPlaying(!z);
                }
            }

            public void onDelete() {
                // The dialog is dismissed before clearBgm resets it, so the dialog is not left
                // open showing an empty playlist.
                DialogHelper.dismissDialogSafely(bgmDialog);
                AudioSettingsPanel.this.clearBgm();
            }

            public void onItemSelected(int i, String str) {
                // Choosing the song that is already selected does not restart it; updateBgmName
                // and onBgmSelected keep the dialog's selected song current.
                if (service != null && !AppUtils.equalsNullSafe(str, bgmDialog.getSelectedSong()) && bgmLayout.getTag() != null) {
                    service.playFileAt(((StreamSession) bgmLayout.getTag()).getId(), i);
                }
            }
        });
    }

    /**
     * Binds the controls inside the settings dialog. The USB delay row is shown only when USB is
     * enabled in AppConfig.
     */
    private void initUsbAndDelay(View view) {
        if (AppConfig.isUsbEnabled()) {
            view.findViewById(R.id.delay_usb_seekbar_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.delay_usb_seekbar_layout).setVisibility(View.GONE);
        }
        this.usbPathLayout = view.findViewById(R.id.audio_usb_path_layout);
        this.usbPathLayout.setVisibility(View.GONE);
        // The picker starts with no items; updateUsbPathList fills it. A click is checked against
        // usbPaths.size() because the list can be replaced by onCodes while the picker is open.
        this.usbPathSpinner = new ListPicker(this.context, (TextView) view.findViewById(R.id.usb_path_spinner), false, new ArrayList<String>(), new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int i, Object item) {
                if (i < usbPaths.size()) {
                    UsbRecord usbRecord = usbPaths.get(i);
                    if (service != null) {
                        service.selectUsbDevice(usbRecord.getDeviceId());
                    }
                }
            }
        });
        this.systemSeekbarLayout = view.findViewById(R.id.system_seekbar_layout);
        this.delaySeekbarLayout = view.findViewById(R.id.delay_seekbar_layout);
        this.systemVolumeSeekBar = (SeekBar) view.findViewById(R.id.system_seekbar);
        // Writes straight to the music stream volume with flags 0, so Android shows no volume UI.
        // refreshState sets this slider's max to the stream maximum in extended mode.
        this.systemVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean userInput) {
                if (userInput) {
                    AudioManager audioManager = (AudioManager) AudioSettingsPanel.this.getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.delaySeekBar = (SeekBar) view.findViewById(R.id.delay_seekbar);
        // 21 steps of 100 ms, from 0 to 2000 ms. Example: progress 7 gives 700, which shows as
        // "0.7s" and is sent through setDelayMs.
        this.delaySeekBar.setMax(20);
        this.delayText = (TextView) view.findViewById(R.id.delay_text);
        this.delaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean userInput) {
                if (userInput) {
                    int delay = progress * 100;
                    AudioSettingsPanel.this.setDelayText(AudioSettingsPanel.this.delayText, delay);
                    if (AudioSettingsPanel.this.service != null) {
                        AudioSettingsPanel.this.service.setDelayMs(delay);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.delayUsbSeekBar = (SeekBar) view.findViewById(R.id.delay_usb_seekbar);
        this.delayUsbSeekBar.setMax(20);
        // Starts disabled; enableUsbAudio enables it and disableUsb disables it again.
        this.delayUsbSeekBar.setEnabled(false);
        this.delayUsbText = (TextView) view.findViewById(R.id.delay_usb_text);
        this.delayUsbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean userInput) {
                if (userInput) {
                    int delay = progress * 100;
                    AudioSettingsPanel.this.setDelayText(AudioSettingsPanel.this.delayUsbText, delay);
                    // Delay is applied to the USB session named by the usbSeekBar tag, with -1 as
                    // the second argument. Without that tag the label still updates but nothing is
                    // sent.
                    if (AudioSettingsPanel.this.service != null && AudioSettingsPanel.this.usbSeekBar.getTag() != null) {
                        String tag = (String) AudioSettingsPanel.this.usbSeekBar.getTag();
                        AudioSettingsPanel.this.service.setSourceDelay(tag, -1, delay);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Same behavior as the inline local slider: sends the volume for the local session and stores
     * it under PrefKey.localVolumeSize.
     */
    private void initLocalVolumeControl(Context context) {
        this.localVolumeControl = new SoundCardDialog(context);
        this.localVolumeControl.setVolumeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean userInput) {
                if (userInput) {
                    AudioSettingsPanel.this.setLocalVolume(progress);
                    PrefsStore.saveIntFor(PrefKey.localVolumeSize, progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * When USB is enabled, the USB slider row takes the place of the audio_right_top view. The
     * slider runs from 0 to 10, starts at 5 and stays disabled until the checkbox is checked.
     */
    private void initUsbSeekBar(View view) {
        if (AppConfig.isUsbEnabled()) {
            view.findViewById(R.id.audio_usb_seekbar_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.audio_right_top).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.audio_usb_seekbar_layout).setVisibility(View.GONE);
            view.findViewById(R.id.audio_right_top).setVisibility(View.VISIBLE);
        }
        this.usbSeekbarCheck = (CheckBox) view.findViewById(R.id.usb_seekbar_check);
        this.usbSeekBar = (SeekBar) view.findViewById(R.id.usb_seekbar);
        this.usbSeekBar.setMax(10);
        this.usbSeekBar.setProgress(5);
        this.usbSeekBar.setEnabled(false);
        this.usbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The tag is what links this slider to the USB session; enableUsbAudio sets it
                // only when it creates that session.
                if (fromUser && usbSeekBar.getTag() != null) {
                    String tag = (String)usbSeekBar.getTag();
                    if (tag != null && service != null) {
                        service.setSourceVolume(tag, progress);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.usbSeekbarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The slider is enabled or disabled straight away, even when no service is set.
                // enableUsbAudio and disableUsb return without doing anything in that case.
                usbSeekBar.setEnabled(isChecked);
                if (isChecked) {
                    enableUsbAudio();
                } else {
                    disableUsb();
                }
            }
        });
    }

    /**
     * Binds the four output and four local level views, the lock checkbox and its four source
     * views. The source views start disabled until the master lock is turned on.
     */
    private void initVolumeViews(final View view) {
        this.volumeViews = new HorizontalVolumeView[4];
        this.volumeViews[0] = (HorizontalVolumeView) view.findViewById(R.id.volume1);
        this.volumeViews[1] = (HorizontalVolumeView) view.findViewById(R.id.volume2);
        this.volumeViews[2] = (HorizontalVolumeView) view.findViewById(R.id.volume3);
        this.volumeViews[3] = (HorizontalVolumeView) view.findViewById(R.id.volume4);
        this.localVolumeViews = new HorizontalVolumeView[4];
        this.localVolumeViews[0] = (HorizontalVolumeView) view.findViewById(R.id.volume_local1);
        this.localVolumeViews[1] = (HorizontalVolumeView) view.findViewById(R.id.volume_local2);
        this.localVolumeViews[2] = (HorizontalVolumeView) view.findViewById(R.id.volume_local3);
        this.localVolumeViews[3] = (HorizontalVolumeView) view.findViewById(R.id.volume_local4);
        // The local meters are checked for null before they are styled; the output meters are not
        // styled here.
        for (HorizontalVolumeView horizontal_volume_view : this.localVolumeViews) {
            if (horizontal_volume_view != null) {
                horizontal_volume_view.setStyle(HorizontalVolumeView.COLORS_PEACH);
                horizontal_volume_view.setHasNoColor(true);
            }
        }
        this.volumeLockCheckbox = view.findViewById(R.id.volume_lock_checkbox);
        this.volumeLockSources = new View[4];
        this.lockStates = new boolean[4];
        this.volumeLockSources[0] = view.findViewById(R.id.volume_lock_checkbox_source1);
        this.volumeLockSources[1] = view.findViewById(R.id.volume_lock_checkbox_source2);
        this.volumeLockSources[2] = view.findViewById(R.id.volume_lock_checkbox_source3);
        this.volumeLockSources[3] = view.findViewById(R.id.volume_lock_checkbox_source4);
        this.setSourceLockEnabled(false);
        this.volumeLockCheckbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Turning the master lock off also clears all four source views and copies those
                // cleared states into lockStates. Turning it back on therefore starts with no
                // source locked.
                boolean selected = !view.isSelected();
                volumeLockCheckbox.setSelected(selected);
                volumeLocked = selected;
                setSourceLockEnabled(selected);
                if (!selected) {
                    setSourceSelected(false);
                    saveLockStates();
                }
                if (callback != null) {
                    callback.onVolumeLockChanged();
                }
            }
        });
        for (int i = 0; i < volumeLockSources.length; i++) {
            final int finalI = i;
            // Each source view flips its own selected state and records it at the same index in
            // lockStates. The host is told so it can recompute the lock.
            volumeLockSources[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean selected = !view.isSelected();
                    view.setSelected(selected);
                    setSourceLock(finalI, selected);
                    if (callback != null) {
                        callback.onVolumeLockChanged();
                    }
                }
            });
        }
    }

    private String getLogTag() {
        return AudioSettingsPanel.class.getCanonicalName();
    }

    /**
     * Inverse of getSourceByIndex. Phone mode, non-4K: none 0, phone 1, blue 2. Phone mode, 4K:
     * phone 0, blue 1. Extended, non-4K: none 0, phone 1, hdmi1 2, hdmi2 3, usb 4. Extended, 4K:
     * phone 0 through usb 3. Any other source, including media in every mode, gives -1, and the
     * click handlers then leave the spinner as it is.
     */
    private int getSourceIndex(AudioSource rb) {
        if (!AppConfig.isExtendedMode()) {
            if (this.is4K) {
                if (rb == AudioSource.phone) {
                    return 0;
                } else if (rb == AudioSource.blue) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (rb == AudioSource.phone) {
                return 1;
            } else if (rb == AudioSource.none) {
                return 0;
            } else if (rb == AudioSource.blue) {
                return 2;
            } else {
                return -1;
            }
        } else if (this.is4K) {
            if (rb == AudioSource.phone) {
                return 0;
            } else if (rb == AudioSource.hdmi1) {
                return 1;
            } else if (rb == AudioSource.hdmi2) {
                return 2;
            } else if (rb == AudioSource.usb) {
                return 3;
            } else {
                return -1;
            }
        } else if (rb == AudioSource.phone) {
            return 1;
        } else if (rb == AudioSource.hdmi1) {
            return 2;
        } else if (rb == AudioSource.hdmi2) {
            return 3;
        } else if (rb == AudioSource.usb) {
            return 4;
        } else {
            if (rb == AudioSource.none) {
                return 0;
            }
            return -1;
        }
    }

    /**
     * Positions that are not listed fall back to none, so the result is never null. Example: in
     * extended non-4K mode, 4 gives usb and 7 gives none.
     */
    private AudioSource getSourceByIndex(int pos) {
        if (!AppConfig.isExtendedMode()) {
            if (this.is4K) {
                if (pos == 0) {
                    return AudioSource.phone;
                }
                return (pos == 1) ? AudioSource.blue : AudioSource.none;
            } else if (pos == 0) {
                return AudioSource.none;
            } else {
                if (pos == 1) {
                    return AudioSource.phone;
                }
                return (pos == 2) ? AudioSource.blue : AudioSource.none;
            }
        } else if (this.is4K) {
            if (pos == 0) {
                return AudioSource.phone;
            } else if (pos == 1) {
                return AudioSource.hdmi1;
            } else {
                if (pos == 2) {
                    return AudioSource.hdmi2;
                }
                return (pos == 3) ? AudioSource.usb : AudioSource.none;
            }
        } else if (pos == 0) {
            return AudioSource.none;
        } else {
            if (pos == 1) {
                return AudioSource.phone;
            } else if (pos == 2) {
                return AudioSource.hdmi1;
            } else {
                if (pos == 3) {
                    return AudioSource.hdmi2;
                }
                return (pos == 4) ? AudioSource.usb : AudioSource.none;
            }
        }
    }

    /**
     * True when a local input other than none is active, or when the USB checkbox is checked.
     */
    private boolean hasLocalVolume() {
        return hasSelectableSource() || isUsbCheckboxChecked();
    }

    private boolean isFourKMode() {
        return is4K;
    }

    /**
     * Requires both a visible music layout and a stored song list; clearBgm removes both.
     */
    private boolean hasBgmTrack() {
        return bgmLayout.getVisibility() == View.VISIBLE && bgmText.getTag() != null;
    }

    private void clearSelection() {
    }

    /**
     * The picker is shown only when more than one USB path is known and the USB checkbox is
     * checked. Each label is the path name, or the device id when the name is null. The entry
     * whose id matches selectedUsbPath is preselected, otherwise index 0. Example: paths (4, "A")
     * and (9, null) with selectedUsbPath 9 give items "A" and "9", with index 1 selected.
     */
    private void updateUsbPathList() {
        int selection = 0;
        if (this.usbPaths.size() > 1 && this.usbSeekbarCheck.isChecked()) {
            this.usbPathLayout.setVisibility(View.VISIBLE);
            List<String> items = new ArrayList<String>();
            int index = 0;
            for (UsbRecord usbRecord : this.usbPaths) {
                items.add(usbRecord.getName() == null ? "" + usbRecord.getDeviceId() : usbRecord.getName());
                if (usbRecord.getDeviceId() == this.selectedUsbPath) {
                    selection = index;
                }
                index++;
            }
            this.usbPathSpinner.getDialog().setItems(items);
            this.usbPathSpinner.selectIndex(selection);
            return;
        }
        this.usbPathLayout.setVisibility(View.GONE);
    }

    /**
     * With no positions selected, lock simply equals hasLocalVolume(). With positions, lock starts
     * false and becomes true only if local volume exists and any position is locked. While
     * volumeLocked is set, that comes from lockStates; otherwise it comes from the callback.
     * Example: positions [1, 3], master lock on, lockStates [F, F, F, T] gives lock true, because
     * position 3 is locked. The result is pushed to the service after the lock tags are redrawn.
     */
    private void updateVolumeLock(List<Integer> sources) {
        boolean lock = (sources == null || sources.size() == 0) ? hasLocalVolume() : false;
        if (sources != null && sources.size() > 0) {
            HmLogger.logDebug(getLogTag(), "updateLocalVolumeLock:hasLocalVolume" + hasLocalVolume() + ",mIsVolumeLock=" + volumeLocked);
            if (!hasLocalVolume()) {
            } else if (volumeLocked) {
                Iterator iterator = sources.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        if (isLockedSource((Integer) iterator.next())) {
                            lock = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                HmLogger.logDebug(getLogTag(), "updateLocalVolumeLock:lock_enabled" + lock);
            } else if (callback != null) {
                Iterator it = sources.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (callback.isSourceLocked((Integer) it.next())) {
                            lock = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                HmLogger.logDebug(getLogTag(), "updateLocalVolumeLock:enabled" + lock);
            }
        }
        updateSourceLayout(sources);
        setServiceLock(lock);
    }

    /**
     * Turns milliseconds into seconds with Java float formatting. Example: 1500 shows as "1.5s"
     * and 0 as "0.0s".
     */
    private void setDelayText(TextView textView, long delay) {
        float sec = (float) delay;
        textView.setText((sec / 1000.0f) + "s");
    }

    /**
     * Copies the four source views into lockStates; both arrays have four entries.
     */
    private void saveLockStates() {
        for (int i = 0; i < this.lockStates.length; i++) {
            this.lockStates[i] = this.volumeLockSources[i].isSelected();
        }
    }

    /**
     * Without a service the computed lock is dropped, and nothing stores it for later.
     */
    private void setServiceLock(boolean locked) {
        if (this.service != null) {
            this.service.setLocalVolumeLock(locked);
        }
    }

    private void setSourceSelected(boolean selected) {
        for (View view : this.volumeLockSources) {
            view.setSelected(selected);
        }
    }

    private void setSourceLockEnabled(boolean enabled) {
        for (View view : this.volumeLockSources) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Used by refreshState to redraw the source views from the stored flags.
     */
    private void restoreLockStates() {
        for (int i = 0; i < this.volumeLockSources.length; i++) {
            this.volumeLockSources[i].setSelected(this.lockStates[i]);
        }
    }

    public void onLocalVolumeChanged(int i, int i2) {
    }

    public void onSecondaryChanged(int i, int i2) {
    }

    public void onGainChanged(int i, float f) {
    }

    public void onScaleChanged(float f) {
    }

    public void onFlagChanged(boolean z) {
    }

    public void onAudioModeChanged(int i) {
    }

    @Override
    public void onFlagCodes(boolean z, List<Integer> list) {
    }

    /**
     * Called from the spinner with false, so the chosen handler does not move the spinner again.
     */
    public void selectSource(AudioSource rb) {
        HmLogger.logDebug(getLogTag(), "clickRb:" + rb);
        switch (rb) {
            case phone:
                this.clickLocalPhone(false);
                return;
            case hdmi1:
                this.clickLocalHdmi1(false);
                return;
            case hdmi2:
                this.clickLocalHdmi2(false);
                return;
            case usb:
                this.clickLocalUsb(false);
                return;
            case none:
                this.clickLocalNone(false);
                return;
            case blue:
                this.clickLocalBluetooth(false);
                return;
            case media:
                this.clickLocalMediaAudio(false);
                return;
            default:
        }
    }

    public void setCallback(AudioCallback audioCallback) {
        this.callback = audioCallback;
    }

    /**
     * Sends the volume for the session id in the local slider's tag; nothing is sent when no local
     * input is active or no service is set.
     */
    public void setLocalVolume(int n) {
        String s = (String) this.localVolumeSeekBar.getTag();
        if (s != null && this.service != null) {
            this.service.setSourceVolume(s, n);
        }
    }

    /**
     * SeekBar keeps progress within 0 to max. The value sent is read back after setProgress, so at
     * 10 the call sends 10 again rather than 11. decreaseLocalVolume behaves the same way at 0.
     */
    public void increaseLocalVolume() {
        if (this.localVolumeSeekBar.getTag() != null) {
            this.localVolumeSeekBar.setProgress(1 + this.localVolumeSeekBar.getProgress());
            String s = (String) this.localVolumeSeekBar.getTag();
            if (s != null && this.service != null) {
                this.service.setSourceVolume(s, this.localVolumeSeekBar.getProgress());
            }
        }
    }

    public void decreaseLocalVolume() {
        if (this.localVolumeSeekBar.getTag() != null) {
            this.localVolumeSeekBar.setProgress(-1 + this.localVolumeSeekBar.getProgress());
            String s = (String) this.localVolumeSeekBar.getTag();
            if (s != null && this.service != null) {
                this.service.setSourceVolume(s, this.localVolumeSeekBar.getProgress());
            }
        }
    }

    /**
     * Does nothing if phone is already selected. A true argument means the call did not come from
     * the spinner, so the spinner is moved to the phone position if that position exists and is
     * not already selected.
     */
    public void clickLocalPhone(boolean b) {
        HmLogger.logDebug(this.getLogTag(), "clickLocalPhone:" + this.phoneSelected);
        if (!this.phoneSelected) {
            if (b) {
                int sourceIndex5 = this.getSourceIndex(AudioSource.phone);
                if (sourceIndex5 != -1 && sourceIndex5 < this.audioInSpinner.getAdapter().getCount() && sourceIndex5 != this.audioInSpinner.getSelectedIndex()) {
                    this.audioInSpinner.selectIndex(sourceIndex5);
                }
            }
            if (this.service != null) {
                // Switches the service input to Analog before any sessions change.
                StreamSettings settings = this.service.getInputSettings();
                settings.setSource(StreamSettings.InputSource.Analog);
                this.service.applyInputSettings(settings);
            }
            // Another wired input already provides the phone session
            final boolean otherInputSelected = this.hdmi1Selected || this.usbSelected || this.hdmi2Selected;
            // The flags are read before resetSelections clears them. refreshVolumeLock runs only
            // after the new flag is set, so hasLocalVolume sees the new selection.
            this.resetSelections();
            this.phoneSelected = true;
            this.refreshVolumeLock();
            if (otherInputSelected) {
                return;
            }
            // In 4K mode no phone session is created and the local slider keeps its earlier tag.
            if (this.isFourKMode()) {
                return;
            }
            DeviceType mobilePhone = DeviceType.MobilePhone;
            // The session id is the enum name, so repeated selections reuse one id. Bluetooth,
            // HDMI_IN, MediaAudio and AuidoIn sessions are removed first, so the phone session
            // replaces them.
            StreamSession session = new StreamSession(mobilePhone);
            session.setId(mobilePhone.toString());
            session.setGroup(this.getContext().getString(R.string.audio_pick_phone));
            session.setLevel(this.localVolumeSeekBar.getProgress());
            if (this.service != null) {
                List<StreamSession> list = this.service.listSessions();
                if (list != null) {
                    for (StreamSession streamSession2 : list) {
                        if (streamSession2 != null && (streamSession2.getType() == DeviceType.Bluetooth || streamSession2.getType() == DeviceType.HDMI_IN || streamSession2.getType() == DeviceType.MediaAudio || streamSession2.getType() == DeviceType.AuidoIn)) {
                            this.service.removeSession(streamSession2.getId());
                        }
                    }
                }
                this.service.addSession(session);
            }
            if (this.callback != null) {
                this.callback.onLocalSourceChanged(true);
            }
            HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
            // From here on the local slider and delay slider act on this session, and the settings
            // entry is shown again even if clickLocalNone hid it.
            this.localVolumeSeekBar.setTag(session.getId());
            this.localVolumeSeekBar.setEnabled(true);
            this.delaySeekBar.setEnabled(true);
            this.audioSettingsView.setVisibility(View.VISIBLE);
            this.delaySeekbarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as clickLocalPhone, except that the service input is set to USB. It still builds a
     * MobilePhone session as the local source.
     */
    public void clickLocalUsb(boolean b) {
        HmLogger.logDebug(this.getLogTag(), "clickLocalUSB:" + this.usbSelected);
        if (!this.usbSelected) {
            if (b) {
                int sourceIndex5 = this.getSourceIndex(AudioSource.usb);
                if (sourceIndex5 != -1 && sourceIndex5 < this.audioInSpinner.getAdapter().getCount() && sourceIndex5 != this.audioInSpinner.getSelectedIndex()) {
                    this.audioInSpinner.selectIndex(sourceIndex5);
                }
            }
            if (this.service != null) {
                StreamSettings settings = this.service.getInputSettings();
                settings.setSource(StreamSettings.InputSource.USB);
                this.service.applyInputSettings(settings);
            }
            // Another wired input already provides the phone session
            final boolean otherInputSelected = this.phoneSelected || this.hdmi1Selected || this.hdmi2Selected;
            this.resetSelections();
            this.usbSelected = true;
            this.refreshVolumeLock();
            if (otherInputSelected) {
                return;
            }
            if (this.isFourKMode()) {
                return;
            }
            DeviceType mobilePhone = DeviceType.MobilePhone;
            StreamSession session = new StreamSession(mobilePhone);
            session.setId(mobilePhone.toString());
            session.setGroup(this.getContext().getString(R.string.audio_pick_phone));
            session.setLevel(this.localVolumeSeekBar.getProgress());
            if (this.service != null) {
                List<StreamSession> list = this.service.listSessions();
                if (list != null) {
                    for (StreamSession streamSession2 : list) {
                        if (streamSession2 != null && (streamSession2.getType() == DeviceType.Bluetooth || streamSession2.getType() == DeviceType.HDMI_IN || streamSession2.getType() == DeviceType.MediaAudio || streamSession2.getType() == DeviceType.AuidoIn)) {
                            this.service.removeSession(streamSession2.getId());
                        }
                    }
                }
                this.service.addSession(session);
            }
            if (this.callback != null) {
                this.callback.onLocalSourceChanged(true);
            }
            HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
            this.localVolumeSeekBar.setTag(session.getId());
            this.localVolumeSeekBar.setEnabled(true);
            this.delaySeekBar.setEnabled(true);
            this.audioSettingsView.setVisibility(View.VISIBLE);
            this.delaySeekbarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the wired inputs, Bluetooth leaves the input settings alone and is not skipped in 4K
     * mode. It removes every MobilePhone session and adds a Bluetooth session at the current local
     * volume.
     */
    public void clickLocalBluetooth(boolean b) {
        HmLogger.logDebug(this.getLogTag(), "clickLocalBlue:" + this.blueSelected);
        if (!this.blueSelected) {
            if (b) {
                int sourceIndex5 = this.getSourceIndex(AudioSource.blue);
                if (sourceIndex5 != -1 && sourceIndex5 < this.audioInSpinner.getAdapter().getCount() && sourceIndex5 != this.audioInSpinner.getSelectedIndex()) {
                    this.audioInSpinner.selectIndex(sourceIndex5);
                }
            }
            this.resetSelections();
            this.blueSelected = true;
            this.refreshVolumeLock();
            DeviceType bluetooth = DeviceType.Bluetooth;
            StreamSession session = new StreamSession(bluetooth);
            session.setId(bluetooth.toString());
            session.setGroup(this.getContext().getString(R.string.audio_pick_bluetooth));
            session.setLevel(this.localVolumeSeekBar.getProgress());
            if (this.service != null) {
                List<StreamSession> list = this.service.listSessions();
                if (list != null) {
                    for (StreamSession streamSession2 : list) {
                        if (streamSession2 != null && streamSession2.getType() == DeviceType.MobilePhone) {
                            this.service.removeSession(streamSession2.getId());
                        }
                    }
                }
                this.service.addSession(session);
            }
            if (this.callback != null) {
                this.callback.onLocalSourceChanged(true);
            }
            HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
            this.localVolumeSeekBar.setTag(session.getId());
            this.localVolumeSeekBar.setEnabled(true);
            this.delaySeekBar.setEnabled(true);
            this.audioSettingsView.setVisibility(View.VISIBLE);
            this.delaySeekbarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as clickLocalPhone, with the service input set to HDMI1; the local session is
     * still of MobilePhone type.
     */
    public void clickLocalHdmi1(boolean b) {
        HmLogger.logDebug(this.getLogTag(), "clickLocalHDMI1:" + this.hdmi1Selected);
        if (!this.hdmi1Selected) {
            if (b) {
                int sourceIndex5 = this.getSourceIndex(AudioSource.hdmi1);
                if (sourceIndex5 != -1 && sourceIndex5 < this.audioInSpinner.getAdapter().getCount() && sourceIndex5 != this.audioInSpinner.getSelectedIndex()) {
                    this.audioInSpinner.selectIndex(sourceIndex5);
                }
            }
            if (this.service != null) {
                StreamSettings settings = this.service.getInputSettings();
                settings.setSource(StreamSettings.InputSource.HDMI1);
                this.service.applyInputSettings(settings);
            }
            // Another wired input already provides the phone session
            boolean otherInputSelected = this.phoneSelected || this.usbSelected || this.hdmi2Selected;
            this.resetSelections();
            this.hdmi1Selected = true;
            this.refreshVolumeLock();
            if (otherInputSelected) {
                return;
            }
            if (this.isFourKMode()) {
                return;
            }
            DeviceType mobilePhone = DeviceType.MobilePhone;
            StreamSession session = new StreamSession(mobilePhone);
            session.setId(mobilePhone.toString());
            session.setGroup(this.getContext().getString(R.string.audio_pick_phone));
            session.setLevel(this.localVolumeSeekBar.getProgress());
            if (this.service != null) {
                List<StreamSession> list = this.service.listSessions();
                if (list != null) {
                    for (StreamSession streamSession2 : list) {
                        if (streamSession2 != null && (streamSession2.getType() == DeviceType.Bluetooth || streamSession2.getType() == DeviceType.HDMI_IN || streamSession2.getType() == DeviceType.MediaAudio || streamSession2.getType() == DeviceType.AuidoIn)) {
                            this.service.removeSession(streamSession2.getId());
                        }
                    }
                }
                this.service.addSession(session);
            }
            if (this.callback != null) {
                this.callback.onLocalSourceChanged(true);
            }
            HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
            this.localVolumeSeekBar.setTag(session.getId());
            this.localVolumeSeekBar.setEnabled(true);
            this.delaySeekBar.setEnabled(true);
            this.audioSettingsView.setVisibility(View.VISIBLE);
            this.delaySeekbarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as clickLocalPhone, with the service input set to HDMI2.
     */
    public void clickLocalHdmi2(boolean b) {
        HmLogger.logDebug(this.getLogTag(), "clickLocalHDMI2:" + this.hdmi2Selected);
        if (!this.hdmi2Selected) {
            if (b) {
                int sourceIndex5 = this.getSourceIndex(AudioSource.hdmi2);
                if (sourceIndex5 != -1 && sourceIndex5 < this.audioInSpinner.getAdapter().getCount() && sourceIndex5 != this.audioInSpinner.getSelectedIndex()) {
                    this.audioInSpinner.selectIndex(sourceIndex5);
                }
            }
            if (this.service != null) {
                StreamSettings settings = this.service.getInputSettings();
                settings.setSource(StreamSettings.InputSource.HDMI2);
                this.service.applyInputSettings(settings);
            }
            // Another wired input already provides the phone session
            boolean otherInputSelected = this.phoneSelected || this.usbSelected || this.hdmi1Selected;
            this.resetSelections();
            this.hdmi2Selected = true;
            this.refreshVolumeLock();
            if (otherInputSelected) {
                return;
            }
            if (this.isFourKMode()) {
                return;
            }
            DeviceType mobilePhone = DeviceType.MobilePhone;
            StreamSession session = new StreamSession(mobilePhone);
            session.setId(mobilePhone.toString());
            session.setGroup(this.getContext().getString(R.string.audio_pick_phone));
            session.setLevel(this.localVolumeSeekBar.getProgress());
            if (this.service != null) {
                List<StreamSession> list = this.service.listSessions();
                if (list != null) {
                    for (StreamSession streamSession2 : list) {
                        if (streamSession2 != null && (streamSession2.getType() == DeviceType.Bluetooth || streamSession2.getType() == DeviceType.HDMI_IN || streamSession2.getType() == DeviceType.MediaAudio || streamSession2.getType() == DeviceType.AuidoIn)) {
                            this.service.removeSession(streamSession2.getId());
                        }
                    }
                }
                this.service.addSession(session);
            }
            if (this.callback != null) {
                this.callback.onLocalSourceChanged(true);
            }
            HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
            this.localVolumeSeekBar.setTag(session.getId());
            this.localVolumeSeekBar.setEnabled(true);
            this.delaySeekBar.setEnabled(true);
            this.audioSettingsView.setVisibility(View.VISIBLE);
            this.delaySeekbarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The media option has no spinner position in any mode, so the true branch never moves the
     * spinner. HDMI_IN and AuidoIn sessions are removed, but a phone session is kept, so media
     * audio and phone audio run together.
     */
    public void clickLocalMediaAudio(boolean b) {
        HmLogger.logDebug(this.getLogTag(), "clickLocalMediaAudio:" + this.mediaSelected);
        if (!this.mediaSelected) {
            if (b) {
                int sourceIndex5 = this.getSourceIndex(AudioSource.media);
                if (sourceIndex5 != -1 && sourceIndex5 < this.audioInSpinner.getAdapter().getCount() && sourceIndex5 != this.audioInSpinner.getSelectedIndex()) {
                    this.audioInSpinner.selectIndex(sourceIndex5);
                }
            }
            this.resetSelections();
            this.mediaSelected = true;
            this.refreshVolumeLock();
            DeviceType mediaAudio = DeviceType.MediaAudio;
            StreamSession session = new StreamSession(mediaAudio);
            session.setId(mediaAudio.toString());
            session.setGroup(this.getContext().getString(R.string.audio_pick_meida));
            session.setLevel(this.localVolumeSeekBar.getProgress());
            // Stays false when there is no service or no session list, but in that case addSession
            // below is also skipped.
            boolean hasPhone = false;
            if (this.service != null) {
                List<StreamSession> list = this.service.listSessions();
                if (list != null) {
                    for (StreamSession streamSession2 : list) {
                        if (streamSession2 != null && (streamSession2.getType() == DeviceType.HDMI_IN || streamSession2.getType() == DeviceType.AuidoIn)) {
                            this.service.removeSession(streamSession2.getId());
                        }
                        if (streamSession2 != null && streamSession2.getType() == DeviceType.MobilePhone) {
                            hasPhone = true;
                        }
                    }
                }
                this.service.addSession(session);
            }
            if (this.callback != null) {
                this.callback.onLocalSourceChanged(true);
            }
            HmLogger.logDebug(this.getLogTag(), "hasVolume local" + session.getId());
            this.localVolumeSeekBar.setTag(session.getId());
            this.localVolumeSeekBar.setEnabled(true);
            this.delaySeekBar.setEnabled(true);
            this.audioSettingsView.setVisibility(View.VISIBLE);
            this.delaySeekbarLayout.setVisibility(View.VISIBLE);
            // Adds a phone session alongside the media session only if none existed.
            if (!hasPhone) {
                DeviceType mobilePhone = DeviceType.MobilePhone;
                StreamSession session2 = new StreamSession(mobilePhone);
                session2.setId(mobilePhone.toString());
                session2.setGroup(this.getContext().getString(R.string.audio_pick_phone));
                session2.setLevel(this.localVolumeSeekBar.getProgress());
                if (this.service != null) {
                    this.service.addSession(session2);
                }
            }
        }
    }

    /**
     * Removes every session whose type DeviceChecks treats as built in, and tells the callback
     * that no local source remains. Clearing the slider tag stops setLocalVolume and the step
     * methods. The settings entry is hidden only outside extended mode, where the dialog has no
     * other use.
     */
    public void clickLocalNone(boolean b) {
        HmLogger.logDebug(this.getLogTag(), "clickLocalNone:" + this.noneSelected);
        if (!this.noneSelected) {
            if (b) {
                int sourceIndex5 = this.getSourceIndex(AudioSource.none);
                if (sourceIndex5 != -1 && sourceIndex5 < this.audioInSpinner.getAdapter().getCount() && sourceIndex5 != this.audioInSpinner.getSelectedIndex()) {
                    this.audioInSpinner.selectIndex(sourceIndex5);
                }
            }
            this.resetSelections();
            this.noneSelected = true;
            this.refreshVolumeLock();
            if (this.service != null) {
                List<StreamSession> list = this.service.listSessions();
                if (list != null) {
                    for (StreamSession streamSession2 : list) {
                        if (streamSession2 != null && DeviceChecks.isBuiltinDeviceType(streamSession2.getType().toString())) {
                            this.service.removeSession(streamSession2.getId());
                        }
                    }
                }
            }
            if (this.callback != null) {
                this.callback.onLocalSourceChanged(false);
            }
            this.localVolumeSeekBar.setTag(null);
            this.localVolumeSeekBar.setEnabled(false);
            this.delaySeekBar.setEnabled(false);
            if (!AppConfig.isExtendedMode()) {
                this.audioSettingsView.setVisibility(View.GONE);
            }
            this.delaySeekbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pulls the current state from the service into the views; call it after the service or its
     * sessions change. Lock visuals are restored from the stored flags even without a service.
     */
    public void refreshState() {
        this.volumeLockCheckbox.setSelected(this.volumeLocked);
        this.restoreLockStates();
        if (this.service != null) {
            if (this.hasBgmTrack()) {
                StreamSession streamSession = (StreamSession) this.bgmLayout.getTag();
                if (streamSession != null) {
                    this.updateBgmName(this.service.getCurrentBgm());
                }
            }
            if (this.localVolumeSeekBar.getTag() != null) {
                String tag = (String) this.localVolumeSeekBar.getTag();
                int localVolume = this.service.getLocalDelay();
                // Integer division drops anything below 100 ms on the slider, while the label
                // shows the exact value. Example: 1550 ms gives progress 15 and the label "1.55s".
                this.delaySeekBar.setProgress(localVolume / 100);
                this.setDelayText(this.delayText, localVolume);
            }
            if (this.usbSeekBar.getTag() != null) {
                String tag = (String) this.usbSeekBar.getTag();
                int usbVolume = this.service.getAudioDelay(tag);
                this.delayUsbSeekBar.setProgress(usbVolume / 100);
                this.setDelayText(this.delayUsbText, usbVolume);
            }
            if (AppConfig.isExtendedMode()) {
                AudioManager audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    HmLogger.logDebug("MUSIC", "max : " + max + " current : " + current);
                    this.systemVolumeSeekBar.setMax(max);
                    this.systemVolumeSeekBar.setProgress(current);
                }
            }
            // All four per-source rows are cleared and disabled first. The loop below re-enables
            // only the rows that match a live session, so rows for sessions that have gone stay
            // disabled.
            this.nameText1.setText(null);
            this.nameText2.setText(null);
            this.nameText3.setText(null);
            this.nameText4.setText(null);
            this.localSeekBar1.setEnabled(false);
            this.localSeekBar2.setEnabled(false);
            this.localSeekBar3.setEnabled(false);
            this.localSeekBar4.setEnabled(false);
            this.muteButton1.setEnabled(false);
            this.muteButton2.setEnabled(false);
            this.muteButton3.setEnabled(false);
            this.muteButton4.setEnabled(false);
            List<StreamSession> snsList2 = this.service.listSessions();
            if (snsList2 != null) {
                // Each record from the callback describes one of the four source slots.
                SourceRecord sourceRecord = this.callback.getSourceInfo(0);
                SourceRecord sourceRecord2 = this.callback.getSourceInfo(1);
                SourceRecord sourceRecord3 = this.callback.getSourceInfo(2);
                SourceRecord sourceRecord4 = this.callback.getSourceInfo(3);
                // Each session is matched to at most one slot; continue moves on after the first
                // slot whose record tag equals the session id and whose video source is
                // selectable. A matched slot gets the session's pause state, its level and its id
                // as tag, and the slider stays disabled while muted. Names are written inside this
                // loop, so a session list with no sessions leaves every name empty.
                for (StreamSession streamSession : snsList2) {
                    if (this.callback != null) {
                        if (sourceRecord != null) {
                            this.nameText1.setText(sourceRecord.getName2());
                            if (LiveUtils.isSelectableType(sourceRecord.getVideoSource()) && AppUtils.equalsNullSafe(sourceRecord.getTag(), streamSession.getId())) {
                                this.muteButton1.setSelected(streamSession.isPaused());
                                this.localSeekBar1.setProgress(streamSession.getLevel());
                                this.localSeekBar1.setEnabled(!this.muteButton1.isSelected());
                                this.localSeekBar1.setTag(streamSession.getId());
                                this.muteButton1.setEnabled(true);
                                continue;
                            }
                        }
                        if (sourceRecord2 != null) {
                            this.nameText2.setText(sourceRecord2.getName2());
                            if (LiveUtils.isSelectableType(sourceRecord2.getVideoSource()) && AppUtils.equalsNullSafe(sourceRecord2.getTag(), streamSession.getId())) {
                                this.muteButton2.setSelected(streamSession.isPaused());
                                this.localSeekBar2.setProgress(streamSession.getLevel());
                                this.localSeekBar2.setEnabled(!this.muteButton2.isSelected());
                                this.localSeekBar2.setTag(streamSession.getId());
                                this.muteButton2.setEnabled(true);
                                continue;
                            }
                        }
                        if (sourceRecord3 != null) {
                            this.nameText3.setText(sourceRecord3.getName2());
                            if (LiveUtils.isSelectableType(sourceRecord3.getVideoSource()) && AppUtils.equalsNullSafe(sourceRecord3.getTag(), streamSession.getId())) {
                                this.muteButton3.setSelected(streamSession.isPaused());
                                this.localSeekBar3.setProgress(streamSession.getLevel());
                                this.localSeekBar3.setEnabled(!this.muteButton3.isSelected());
                                this.localSeekBar3.setTag(streamSession.getId());
                                // Only slots 3 and 4 are made visible here; slots 1 and 2 keep
                                // whatever visibility the layout gives them.
                                this.seekbarLayout3.setVisibility(View.VISIBLE);
                                this.muteButton3.setEnabled(true);
                                continue;
                            }
                        }
                        if (sourceRecord4 != null) {
                            this.nameText4.setText(sourceRecord4.getName2());
                            if (LiveUtils.isSelectableType(sourceRecord4.getVideoSource()) && AppUtils.equalsNullSafe(sourceRecord4.getTag(), streamSession.getId())) {
                                this.muteButton4.setSelected(streamSession.isPaused());
                                this.localSeekBar4.setProgress(streamSession.getLevel());
                                this.localSeekBar4.setEnabled(!this.muteButton4.isSelected());
                                this.localSeekBar4.setTag(streamSession.getId());
                                this.seekbarLayout4.setVisibility(View.VISIBLE);
                                this.muteButton4.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
        // While USB is checked, each refresh also asks for a device rescan, which can lead to a
        // new onCodes call.
        if (this.usbSeekbarCheck.isChecked()) {
            this.refreshService();
        }
    }

    /**
     * Rescans devices, then adds a USBAudio session at the USB slider's level only if none exists
     * yet. The slider tag is set only when this call creates the session. The toast for a missing
     * USB device is shown only when the context is a BaseActivity.
     */
    public void enableUsbAudio() {
        if (this.service != null) {
            this.refreshService();
            boolean hasUsb = false;
            List<StreamSession> list = this.service.listSessions();
            if (list != null) {
                for (StreamSession streamSession2 : list) {
                    if (streamSession2 != null && streamSession2.getType() == DeviceType.USBAudio) {
                        hasUsb = true;
                    }
                }
            }
            if (!hasUsb) {
                DeviceType usbAudio = DeviceType.USBAudio;
                StreamSession session = new StreamSession(usbAudio);
                session.setId(usbAudio.toString());
                session.setGroup(this.getContext().getString(R.string.show_usb_audio));
                session.setLevel(this.usbSeekBar.getProgress());
                this.usbSeekBar.setTag(session.getId());
                this.service.addSession(session);
                if (!this.service.isUsbDeviceConnected() && this.context instanceof BaseActivity) {
                    ((BaseActivity) this.context).showToastRes(R.string.toast_in_usb_audio);
                }
            }
            this.delayUsbSeekBar.setEnabled(true);
            this.usbSeekBar.setEnabled(true);
            if (this.callback != null) {
                this.callback.onLocalSourceChanged(true);
            }
        }
    }

    /**
     * Clears the known paths and hides the picker, then removes the first USBAudio session and
     * clears the slider tag. The callback's flag then depends only on whether a non-none local
     * input remains.
     */
    public void disableUsb() {
        if (this.service != null) {
            this.selectedUsbPath = -1;
            this.usbPaths.clear();
            this.usbPathLayout.setVisibility(View.GONE);
            List<StreamSession> list = this.service.listSessions();
            if (list != null) {
                for (StreamSession streamSession2 : list) {
                    if (streamSession2 != null && streamSession2.getType() == DeviceType.USBAudio) {
                        this.service.removeSession(streamSession2.getId());
                        this.usbSeekBar.setTag(null);
                        break;
                    }
                }
            }
            this.delayUsbSeekBar.setEnabled(false);
            this.usbSeekBar.setEnabled(false);
            if (this.callback != null) {
                this.callback.onLocalSourceChanged(this.hasSelectableSource());
            }
        }
    }

    public void hideLocalLayouts() {
        // 4K mode has no local audio controls
        if (this.isFourKMode()) {
            this.rootView.findViewById(R.id.volume_bgm_layout).setVisibility(View.INVISIBLE);
            this.rootView.findViewById(R.id.delay_seekbar_layout).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.lock_spinner).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.lock_top).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.audio_seekbar_layout).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears every selection flag; each click handler calls this before setting its own flag.
     */
    public void resetSelections() {
        this.blueSelected = false;
        this.noneSelected = false;
        this.phoneSelected = false;
        this.mediaSelected = false;
        this.hdmi1Selected = false;
        this.hdmi2Selected = false;
        this.usbSelected = false;
    }

    /**
     * The service session is removed only when both a song list and a session are stored and a
     * service is set. The views and the dialog are reset in every case, and the empty playlist
     * makes the dialog's play toggle do nothing afterwards.
     */
    public void clearBgm() {
        if (this.bgmText.getTag() != null && this.bgmLayout.getTag() != null && this.service != null) {
            StreamSession streamSession2 = (StreamSession) this.bgmLayout.getTag();
            this.service.removeSession(streamSession2.getId());
        }
        this.bgmDialog.setPlaying(false);
        this.bgmText.setTag(null);
        this.bgmLayout.setTag(null);
        this.bgmSeekBar.setTag(null);
        this.showBgmAddLayout();
        this.hideBgmLayout();
        this.bgmDialog.setPlaylist(new ArrayList<String>());
        this.bgmDialog.setSelectedSong(null);
    }

    /**
     * Shows the file name without its extension. The song is also marked in the dialog, so
     * choosing it again in the list does not restart it.
     */
    public void updateBgmName(String songPath) {
        this.bgmText.setText(AppUtils.getFileNameWithoutExtension(songPath));
        this.bgmDialog.setSelectedSong(songPath);
    }

    /**
     * Recomputes the lock from the selector's current positions; every click handler calls this
     * after changing the selection flags.
     */
    public void refreshVolumeLock() {
        this.updateVolumeLock(this.getSelectedSources());
    }

    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
    }

    public void showBgmAddLayout() {
        this.bgmAddLayout.setVisibility(View.VISIBLE);
    }

    public void hideBgmAddLayout() {
        this.bgmAddLayout.setVisibility(View.GONE);
    }

    private void showBgmLayout() {
        this.bgmLayout.setVisibility(View.VISIBLE);
    }

    public void hideBgmLayout() {
        this.bgmLayout.setVisibility(View.INVISIBLE);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns null only while lockSpinnerText is not yet bound; updateVolumeLock treats null like
     * an empty selection.
     */
    public List<Integer> getSelectedSources() {
        if (this.lockSpinnerText != null) {
            return this.lockSelector.getSelectedPositions();
        }
        return null;
    }

    /**
     * Passes the current song list, or null when none is loaded, so the host can show the existing
     * choice.
     */
    public void openBgmPicker() {
        if (this.callback != null) {
            this.callback.onBgmAdd((ArrayList<String>) this.bgmText.getTag());
        }
    }

    /**
     * Also true before any source has been chosen, because noneSelected starts false.
     */
    public boolean hasSelectableSource() {
        return !noneSelected;
    }

    public boolean isUsbCheckboxChecked() {
        return this.usbSeekbarCheck.isChecked();
    }

    public boolean isVolumeLocked() {
        return volumeLocked;
    }

    /**
     * Positions outside 0 to 3 count as unlocked.
     */
    public boolean isLockedSource(int index) {
        if (index >= 0 && index < lockStates.length) {
            return lockStates[index];
        }
        return false;
    }

    public void setSourceLock(int index, boolean locked) {
        if (index < lockStates.length) {
            lockStates[index] = locked;
        }
    }

    public void setService(SnService service) {
        this.service = service;
    }

    /**
     * May be called off the UI thread, so the paths are copied and the picker is rebuilt inside
     * the handler post.
     */
    @Override
    public void onCodes(final int selectedPathId, final List<UsbRecord> paths) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                selectedUsbPath = selectedPathId;
                usbPaths.clear();
                usbPaths.addAll(paths);
                updateUsbPathList();
            }
        });
    }

    /**
     * Flips the mute state only when the seek bar carries a session id, and sends the current
     * level along with it. The slider is disabled while muted. The callback is notified whenever a
     * service exists, even when the tag was missing.
     */
    public void toggleSourceMute(SeekBar seekBar, View muteButton) {
        SnService service = SnApplication.getInstance().getSnService();
        if (service != null && seekBar != null && muteButton != null) {
            String tag = (String)seekBar.getTag();
            if (tag != null) {
                muteButton.setSelected(!muteButton.isSelected());
                service.setSourceMute(tag, muteButton.isSelected(), seekBar.getProgress());
                seekBar.setEnabled(!muteButton.isSelected());
            }
            if (callback != null) {
                callback.onGainAdjusted();
            }
        }
    }

    /**
     * Requires a non-empty list, because the first path gives the label and the selected song. Any
     * previous session is cleared first. The new Background session is stored in the bgmLayout tag
     * before it is added, and it starts playing at the bgm slider's level. The song list is kept
     * on bgmText even without a service, so the music layout is still shown.
     */
    public void onBgmSelected(ArrayList<String> songPaths) {
        this.clearBgm();
        if (this.service != null) {
            this.bgmSeekBar.setTag(songPaths);
            int progress = this.bgmSeekBar.getProgress();
            ArrayList supplied = (ArrayList) this.bgmSeekBar.getTag();
            String label = AppUtils.getFileNameWithoutExtension((String) supplied.get(0));
            StreamSession session = new StreamSession(DeviceType.Background);
            this.bgmLayout.setTag(session);
            session.setGroup(label);
            session.setLevel(progress);
            session.setTags(supplied);
            this.service.addSession(session);
            this.bgmDialog.setPlaylist(songPaths);
            this.bgmDialog.setSelectedSong((String) supplied.get(0));
            this.bgmDialog.setPlaying(true);
        }
        this.bgmText.setTag(songPaths);
        this.hideBgmAddLayout();
        this.showBgmLayout();
    }
}
