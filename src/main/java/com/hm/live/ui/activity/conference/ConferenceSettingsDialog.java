/*
 * Shows a centered, cancelable settings dialog for a conference screen and forwards each change to
 * one SettingsListener. The dialog holds two checkboxes, a mode spinner, a bitrate seek bar and a
 * system volume seek bar. The system volume bar is tied directly to the AudioManager STREAM_MUSIC
 * volume: show() loads its range and level, and dragging the bar or pressing its step buttons
 * writes the volume back. The bitrate bar only reports values, and its step buttons schedule a
 * delayed stop-tracking callback through an internal Handler, so a burst of presses ends in one
 * onTrackingStop. Callers set the listener and then drive the bitrate bar's range, value, label
 * and visibility through the VolumeKind-keyed methods.
 */
package com.hm.live.ui.activity.conference;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;

import app.stream.EncoderConfig;
import app.ui.StringSpinnerAdapter;
import app.util2.ScreenUtils;
import app.util3.HmLogger;

public class ConferenceSettingsDialog extends Dialog
{
    /**
     * Receives every change and is set through setListener; handlers that check it for null drop
     * any event that arrives before it is set.
     */
    private SettingsListener listener;
    private SeekBar bitSeekBar, systemSeekBar;
    private View bitrateLayout;
    private TextView bitText;
    /**
     * Created as a field, so it uses the Looper of the thread that constructs the dialog; message
     * 255 means the bitrate step buttons have paused, and it becomes onTrackingStop for the
     * bitrate bar.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 255) {
                listener.onTrackingStop(VolumeKind.bitrate);
            }
        }
    };
    SnService snService;
    CheckBox boarderCheck;//边框选择
    CheckBox nameOpenCheck;  //姓名显示
    Spinner modeSpinner;

    public ConferenceSettingsDialog(Context context)
    {
        super(context, R.style.DefaultDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.conference_view_dialog_bcs, null);
        setContentView(v);
        boarderCheck = (CheckBox)v.findViewById(R.id.source_mode_set_boarder_check);
        nameOpenCheck = (CheckBox)v.findViewById(R.id.name_open_check);

        systemSeekBar = (SeekBar)v.findViewById(R.id.system_seekbar);
        bitSeekBar = (SeekBar)v.findViewById(R.id.bit_seekbar);
        // seekBarListener is declared below the constructor, but as a field initializer it is
        // already assigned when this line runs, so both bars get the shared listener, which tells
        // them apart by view id.
        bitSeekBar.setOnSeekBarChangeListener(seekBarListener);
        systemSeekBar.setOnSeekBarChangeListener(seekBarListener);
        bitText = (TextView)v.findViewById(R.id.bit_text);
        bitrateLayout = v.findViewById(R.id.bitrate_layout);
        boarderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                if (null != listener) {
                    listener.onBoarderChanged(isChecked);
                }
            }
        });
        nameOpenCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                if (null != listener) {
                    listener.onNameOpenChanged(isChecked);
                }
            }
        });

        //音量调节按钮
        v.findViewById(R.id.sys_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (null != audioManager) {
                    // Clamps at 0, so a press at 0 writes 0 again and still notifies; the progress
                    // is also the STREAM_MUSIC volume index, because show() sets the bar's max to
                    // that stream's max.
                    int progress=Math.max(0, systemSeekBar.getProgress() - 1);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    // setProgress also runs seekBarListener.onProgressChanged whenever the value
                    // changes, and that writes the same volume and reports it as well.
                    systemSeekBar.setProgress(progress);
                    listener.onValueChanged(VolumeKind.sysVolume, progress, true);
                }
            }
        });
        v.findViewById(R.id.sys_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (null != audioManager) {
                    // Mirrors the left button but clamps at the bar's max; with a max of 15 and a
                    // progress of 15 the value stays 15.
                    int progress=Math.min(systemSeekBar.getMax(), systemSeekBar.getProgress() + 1);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    systemSeekBar.setProgress(progress);
                    listener.onValueChanged(VolumeKind.sysVolume, progress, true);
                }
            }
        });

        v.findViewById(R.id.bit_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Unlike the volume buttons, a press at 0 does nothing at all, so no value and
                    // no stop event is sent.
                    if(bitSeekBar.getProgress()>0){
                        int progress = bitSeekBar.getProgress() - 1;
                        bitSeekBar.setProgress(progress);
                        listener.onValueChanged(VolumeKind.bitrate, progress, true);
                        // Removing the pending 255 first restarts the 500 ms delay, so presses at
                        // 0, 200 and 400 ms give a single onTrackingStop at about 900 ms.
                        messageHandler.removeMessages(255);
                        messageHandler.sendEmptyMessageDelayed(255, 500);//延迟发出，为了减少信息的响应
                    }
                }
            }
        });
        v.findViewById(R.id.bit_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Steps only while below max, then uses the same delayed stop as the left
                    // button.
                    if(bitSeekBar.getProgress()<bitSeekBar.getMax()){
                        int progress = bitSeekBar.getProgress() + 1;
                        bitSeekBar.setProgress(progress);
                        listener.onValueChanged(VolumeKind.bitrate, progress, true);
                        messageHandler.removeMessages(255);
                        messageHandler.sendEmptyMessageDelayed(255, 500);
                    }
                }
            }
        });

        modeSpinner=(Spinner)v.findViewById(R.id.mode_switch_spinner);
        // Spinner positions follow the order of the ModeSwitch string array; that index is what
        // onModeSelected receives and what setMode selects.
        StringSpinnerAdapter adapter = new StringSpinnerAdapter(getContext(),
            R.layout.item_spinner_match_adapter, getContext().getResources()
            .getStringArray(R.array.ModeSwitch));
        modeSpinner.setAdapter(adapter);
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(null!=listener){
                    listener.onModeSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getWindow().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        setCancelable(true);

        ScreenUtils.setWideDialogWidth(getWindow(),false);
    }

    /**
     * Shared by both seek bars and dispatched on view id; only the bitrate bar reports tracking
     * start and stop, while the system bar acts only on progress changes.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
    {
        /**
         * 当拖动滑块时回调该方法
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (null != listener) {
                switch (seekBar.getId()) {
                    case R.id.bit_seekbar:
                        // Passes the bar's own fromUser flag, so values set through setProgress
                        // arrive with false.
                        listener.onValueChanged(VolumeKind.bitrate, progress, fromUser);
                        break;
                    case R.id.system_seekbar:
                        // Writes the volume on every change, including changes made by show() and
                        // by the step buttons, and always reports fromUser as true.
                        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                        if (null != audioManager) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                        }
                        listener.onValueChanged(VolumeKind.sysVolume, progress, true);
                        break;
                }
            }
        }

        /**
         * 当手指触摸滑块时回调该方法
         */
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (null != listener) {
                switch (seekBar.getId()) {
                    case R.id.bit_seekbar:
                        listener.onTrackingStart(VolumeKind.bitrate);
                        break;
                    case R.id.system_seekbar:
                        break;
                }
            }
        }

        /**
         * 当手指离开滑块时回调该方法
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null != listener) {
                switch (seekBar.getId()) {
                    case R.id.bit_seekbar:
                        listener.onTrackingStop(VolumeKind.bitrate);
                        break;
                    case R.id.system_seekbar:
                        break;
                }
            }
        }
    };


    /**
     * Only bitrate has a layout to hide; other kinds are ignored, as in the other VolumeKind-keyed
     * methods.
     */
    public void hideBitrate(VolumeKind kind)
    {
        switch (kind) {
            case bitrate:
                bitrateLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 for any kind other than bitrate, because the system bar's value is not exposed
     * here.
     */
    public int getProgress(VolumeKind kind)
    {
        switch (kind) {
            case bitrate:
                return bitSeekBar.getProgress();
            default:
                return 0;
        }
    }

    public boolean isNameOpen() {
        return nameOpenCheck.isChecked();
    }

    public void setBoarderChecked(boolean checked)
    {
        boarderCheck.setChecked(checked);
    }
    public void setPlaceholder(boolean isPlaceholder){
    }
    /**
     * Chooses which bar the keyed methods and callbacks refer to: bitrate, or the STREAM_MUSIC
     * volume.
     */
    public enum VolumeKind
    {
        bitrate,sysVolume
    }

    /**
     * Set the max before setProgress, because SeekBar clamps progress to its current max.
     */
    public void setMaxProgress(VolumeKind kind, int max)
    {
        switch (kind) {
            case bitrate:
                bitSeekBar.setMax(max);
                break;
            default:
                break;
        }
    }

    public void setNameOpenChecked(boolean isOpen) {
        nameOpenCheck.setChecked(isOpen);
    }

    public void setListener(SettingsListener listener)
    {
        this.listener = listener;
    }

    public void setService(SnService service) {
        snService=service;
    }
    /**
     * The transition's getId must be a valid position in the ModeSwitch order; a changed selection
     * reaches onModeSelected through the spinner listener.
     */
    public void setMode(EncoderConfig.TransitionType transition){
        modeSpinner.setSelection(transition.getId());
    }

    public void setProgress(VolumeKind kind, int progress)
    {
        switch (kind) {
            case bitrate:
                bitSeekBar.setProgress(progress);
                break;
            default:
                break;
        }
    }

    public void showBitrate(VolumeKind kind)
    {
        switch (kind) {
            case bitrate:
                bitrateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only updates the label, so 800 shows as 800kbps; the bitrate bar does not move.
     */
    public void setBitrateText(int progress)
    {
        bitText.setText(progress + "kbps");
    }

    /**
     * Reloads the volume range and level on every show, so the bar follows volume changes made
     * while the dialog was hidden; setting the progress here also runs onProgressChanged, which
     * writes the same level back and notifies the listener if the value changed.
     */
    public void show() {
        super.show();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            HmLogger.logDebug("MUSIC", "max : " + maxVolume + " current : " + currentVolume);

            systemSeekBar.setMax(maxVolume);
            systemSeekBar.setProgress(currentVolume);
        }
    }

    /**
     * Receives the dialog's changes; kind is a VolumeKind and progress is the raw seek bar value.
     */
    public interface SettingsListener
    {
        void onBoarderChanged(boolean isChecked);

        /**
         * fromUser is true for step buttons and for system volume changes, and is the SeekBar's
         * own flag for bitrate bar changes.
         */
        void onValueChanged(VolumeKind kind, int progress, boolean fromUser);

        void onTrackingStart(VolumeKind kind);

        void onTrackingStop(VolumeKind kind);

        void onNameOpenChanged(boolean checked);
        void onModeSelected(int position);
    }
}
