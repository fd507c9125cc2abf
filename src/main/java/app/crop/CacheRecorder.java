/*
 * A settings dialog for recording and switching: a bitrate seek bar with plus and minus buttons,
 * checkboxes for source border, cache recording and its logo, a transition mode spinner, a mirror
 * angle picker and a PNG transition row. Changes from the seek bar, checkboxes, spinner and mirror
 * picker go to the one RecordSettingListener from setSettingListener. The PNG row reports to a
 * separate PngsCheckListener. Both listeners are null-checked, so events fired before one is set
 * are dropped. AppConfig flags, setRecordingMode and setScreenMode decide which rows are visible.
 * The PNG config is loaded lazily by orientation into cachedPngs, and each save clears that cache,
 * redraws the row and pushes the path and enabled flag to the SnService from setSnService.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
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
import com.hm.live.greendao.PngsInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.mode.VipHolder;

import java.util.Arrays;

import app.stream.EncoderConfig;

import app.util2.ScreenUtils;
import app.util2.PngConfigStore;
import app.util2.VipHelper;

import app.config3.DirectorLayout;
import app.config2.AppConfig;
import app.audio.type.MirrorMode;
import widget.picker.ListPicker;
import app.ui.StringSpinnerAdapter;
import app.adapter.OnItemActionListener;
import app.live.model.FeatureType;
import app.util3.AppUtils;
import live.habit.HabitLogger;
import account.ReportEvent;

/**
 * 录制相关设置选项
 */
public class CacheRecorder extends Dialog {

    /**
     * Receives the seek bar, checkbox, spinner and mirror picker events; each callback checks it
     * for null first.
     */
    private RecordSettingListener settingListener;
    CheckBox sourceModeBorderCheck;
    CheckBox cacheRecorderCheck;
    CheckBox cacheRecorderLogoCheck;

    private View bitrateLayout;
    View bitrateLayoutDivide;
    private SeekBar bitSeekBar;
    private TextView bitText;

    Spinner modeSwitchSpinner;
    ListPicker mirrorAngleSpinner;

    View cacheRecorderLayout;
    View cacheRecorderLogoLayout;
    View modeSwitchLayout;
    View mirrorAngleLayout;
    View sourceModeBoarderLayout;

    View pngsLayout;
    TextView pngsText;
    View pngsTextLayout;
    View pngsCheck;

    /**
     * Shared seek bar callback; the id check means only the bitrate bar reports, always as
     * SettingItem.bitrate.
     */
    private SeekBar.OnSeekBarChangeListener bitrateListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (settingListener != null && seekBar.getId() == R.id.bit_seekbar) {
                // Also fires for programmatic setProgress calls, including the plus and minus
                // buttons, with fromUser false, so listeners can tell those apart from drags.
                settingListener.onSeekProgress(SettingItem.bitrate, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (settingListener != null && seekBar.getId() == R.id.bit_seekbar) {
                settingListener.onSeekStart(SettingItem.bitrate);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (settingListener != null && seekBar.getId() == R.id.bit_seekbar) {
                settingListener.onSeekStop(SettingItem.bitrate);
            }
        }
    };

    /**
     * Chooses the vertical or horizontal PNG config, sets the dialog width and is handed to the
     * mirror ListPicker.
     */
    boolean vertical;

    public CacheRecorder(Context context) {
        this(context, false);
    }

    public CacheRecorder(Context context, boolean vertical) {
        super(context, R.style.DefaultDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_dialog_bcs, null);
        setContentView(view);
        this.vertical = vertical;

        sourceModeBorderCheck = view.findViewById(R.id.source_mode_set_boarder_check);
        cacheRecorderCheck = view.findViewById(R.id.cache_recorder_check);
        cacheRecorderLogoCheck = view.findViewById(R.id.cache_recorder_logo_check);

        bitrateLayout = view.findViewById(R.id.bitrate_layout);
        bitrateLayoutDivide = view.findViewById(R.id.bitrate_layout_divide);
        bitSeekBar = view.findViewById(R.id.bit_seekbar);
        bitSeekBar.setOnSeekBarChangeListener(bitrateListener);
        bitText = view.findViewById(R.id.bit_text);

        // CompoundButton fires this whenever the checked state changes, including through
        // setSourceModeBorder, so programmatic sets also reach the listener.
        sourceModeBorderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (settingListener != null) {
                    settingListener.onSourceBorderChanged(b);
                }
            }
        });
        // Also fires from setCacheRecorderChecked when the state actually changes.
        cacheRecorderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (settingListener != null) {
                    settingListener.onCacheRecorderChanged(b);
                }
            }
        });
        // Also fires from setCacheRecorderLogoChecked when the state actually changes.
        cacheRecorderLogoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (settingListener != null) {
                    settingListener.onCacheRecorderLogoChanged(b);
                }
            }
        });
        modeSwitchSpinner = view.findViewById(R.id.mode_switch_spinner);
        StringSpinnerAdapter spinnerAdapter = new StringSpinnerAdapter(getContext(), R.layout.item_spinner_match_adapter,
                getContext().getResources().getStringArray(R.array.ModeSwitch));
        modeSwitchSpinner.setAdapter(spinnerAdapter);
        // The position i indexes R.array.ModeSwitch, and setModeSwitch selects by TransitionType
        // id, so those ids index the same array.
        modeSwitchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (settingListener != null) {
                    settingListener.onModeSwitched(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        TextView mirrorAngleSpinnerText = view.findViewById(R.id.mirror_angle_spinner);
        // The picker lists R.array.MirrorSwitch on the text view, and a click index is forwarded
        // as the mirror position, the same value MirrorMode.getValue and fromValue use below.
        mirrorAngleSpinner = new ListPicker(context, mirrorAngleSpinnerText, vertical,
                Arrays.asList(getContext().getResources().getStringArray(R.array.MirrorSwitch)),
                new OnItemActionListener() {
                    @Override
                    public void onItemClick(View view, int index, Object obj) {
                        if (settingListener != null) {
                            settingListener.onMirrorAngleChanged(index);
                        }
                    }
                });

        cacheRecorderLayout = view.findViewById(R.id.cache_recorder_layout);
        cacheRecorderLogoLayout = view.findViewById(R.id.cache_recorder_logo_layout);
        modeSwitchLayout = view.findViewById(R.id.mode_switch_layout);
        modeSwitchLayout.setVisibility(View.VISIBLE);

        mirrorAngleLayout = view.findViewById(R.id.mirror_angle_layout);
        // The mirror row exists only when mirroring is enabled; setRecordingMode keeps it hidden
        // in that case too.
        if (AppConfig.isMirrorEnabled()) {
            mirrorAngleLayout.setVisibility(View.VISIBLE);
        } else {
            mirrorAngleLayout.setVisibility(View.GONE);
        }

        sourceModeBoarderLayout = view.findViewById(R.id.source_mode_boarder_layout);
        sourceModeBoarderLayout.setVisibility(View.VISIBLE);

        cacheRecorderLayout.setVisibility(View.VISIBLE);
        cacheRecorderLogoLayout.setVisibility(View.VISIBLE);

        // SeekBar clamps progress to 0..max, so at max this changes nothing, yet onSeekStop still
        // fires so the listener commits the value as it would after a drag.
        view.findViewById(R.id.bit_seekbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bitSeekBar.setProgress(bitSeekBar.getProgress() + 1);
                if (settingListener != null) {
                    settingListener.onSeekStop(SettingItem.bitrate);
                }
            }
        });

        // Clamped at 0 the same way; onSeekStop is sent without a preceding onSeekStart.
        view.findViewById(R.id.bit_seekbar_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bitSeekBar.setProgress(bitSeekBar.getProgress() - 1);
                if (settingListener != null) {
                    settingListener.onSeekStop(SettingItem.bitrate);
                }
            }
        });

        pngsLayout = view.findViewById(R.id.pngs_layout);
        pngsText = view.findViewById(R.id.pngs_text);
        pngsTextLayout = view.findViewById(R.id.pngs_text_layout);

        pngsCheck = view.findViewById(R.id.pngs_check);
        // Computes the state a toggle would produce but does not set it; the box only changes when
        // a save runs updatePngsView. Example: unselected with a saved path gives onSelect(true);
        // unselected with a blank path gives onPreview(true) so a file can be picked first;
        // selected gives onSelect(false). Nothing happens while cachedPngs is null, which is the
        // case when transitions are disabled and updatePngsView never ran.
        pngsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !view.isSelected();

                if (cachedPngs != null) {
                    if (!selected) {
                        if (pngsListener != null) {
                            pngsListener.onSelect(false);
                        }
                    } else if (!AppUtils.isBlank(cachedPngs.path)) {
                        if (pngsListener != null) {
                            pngsListener.onSelect(true);
                        }
                    } else {
                        if (pngsListener != null) {
                            pngsListener.onPreview(true);
                        }
                    }
                }
            }
        });

        // Tapping the name opens the preview with false, separate from the enable-first path
        // above.
        pngsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pngsListener != null) {
                    pngsListener.onPreview(false);
                }
            }
        });

        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        ScreenUtils.setWideDialogWidth(getWindow(), vertical);

        // The VIP holder is created only here, so when transitions are disabled vipHolder stays
        // null and playPngsTransition does nothing.
        if (AppConfig.pngsTransitionEnabled) {
            pngsLayout.setVisibility(View.VISIBLE);
            updatePngsView();
            vipHolder = new VipHolder(view.findViewById(R.id.pngs_vip));
        } else {
            pngsLayout.setVisibility(View.GONE);
        }

        // Hidden only at construction; setRecordingMode(true) later makes bitrateLayout visible
        // again regardless of these flags.
        if (AppConfig.isMirrorEnabled() && !AppConfig.isBitrateAdjustable()) {
            view.findViewById(R.id.bitrate_layout).setVisibility(View.GONE);
        }

        playPngsTransition();
    }

    VipHolder vipHolder;
    /**
     * Binds the privilege badge for FeatureType.PngsTransition onto the holder; a no-op without
     * it.
     */
    public void playPngsTransition() {
        if (vipHolder != null) {
            VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.PngsTransition);
        }
    }

    public void setCacheRecorderChecked(boolean checked) {
        cacheRecorderCheck.setChecked(checked);
    }

    /**
     * Both cache recording rows always share one visibility.
     */
    public void setCacheRecorderLayoutVisibility(int visibility) {
        cacheRecorderLayout.setVisibility(visibility);
        cacheRecorderLogoLayout.setVisibility(visibility);
    }

    public void setCacheRecorderLogoChecked(boolean checked) {
        cacheRecorderLogoCheck.setChecked(checked);
    }

    public boolean isCacheRecorderChecked() {
        return cacheRecorderCheck.isChecked();
    }

    public boolean isCacheRecorderLogoChecked() {
        return cacheRecorderLogoCheck.isChecked();
    }

    public void setSourceModeBorder(boolean checked) {
        sourceModeBorderCheck.setChecked(checked);
    }

    /**
     * Overrides the constructor's PNG row visibility. The row shows only with transitions enabled
     * and one of the four listed layouts or an is88Layout one. When transitions are enabled,
     * layoutMode must be non-null, since a value matching none of the four reaches is88Layout.
     */
    public void setScreenMode(DirectorLayout layoutMode) {
        this.screenMode = layoutMode;

        if (AppConfig.pngsTransitionEnabled && (layoutMode == DirectorLayout.Vertical || layoutMode == DirectorLayout.Horizontal
                || layoutMode == DirectorLayout.VerticalVirtual || layoutMode == DirectorLayout.Virtual
                || layoutMode.is88Layout())) {
            pngsLayout.setVisibility(View.VISIBLE);
        } else {
            pngsLayout.setVisibility(View.GONE);
        }
    }

    public void setModeSwitch(EncoderConfig.TransitionType type) {
        // The transition type's id is used directly as the spinner position.
        modeSwitchSpinner.setSelection(type.getId());
    }

    public void hideModeSwitch() {
        modeSwitchLayout.setVisibility(View.GONE);
    }

    /**
     * Recording shows only the bitrate row and hides the rest. Example: true gives bitrate VISIBLE
     * and the others GONE; false gives bitrate GONE and the others VISIBLE, except the mirror row
     * when mirroring is disabled. The divider is always hidden, and the PNG row is left as it is.
     */
    public void setRecordingMode(boolean isRecording) {
        bitrateLayout.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        bitrateLayoutDivide.setVisibility(View.GONE);

        int visibility = isRecording ? View.GONE : View.VISIBLE;

        sourceModeBoarderLayout.setVisibility(visibility);
        modeSwitchLayout.setVisibility(visibility);

        if (AppConfig.isMirrorEnabled()) {
            mirrorAngleLayout.setVisibility(visibility);
        } else {
            mirrorAngleLayout.setVisibility(View.GONE);
        }

        cacheRecorderLayout.setVisibility(visibility);
        cacheRecorderLogoLayout.setVisibility(visibility);
    }


    /**
     * Selects the picker entry and then notifies the listener explicitly, so the service side gets
     * the same value the picker shows.
     */
    public void setMirrorAngle(MirrorMode mode) {
        if (AppConfig.isMirrorEnabled()) {
            mirrorAngleSpinner.selectIndex(mode.getValue());

            if (settingListener != null) {
                settingListener.onMirrorAngleChanged(mode.getValue());
            }
        }
    }

    /**
     * Treats the mode as two axes and flips one: checked flips left-right, unchecked flips
     * up-down. Example: UpAndDown with checked gives LeftRightAndUpDown, and with unchecked gives
     * Default. Any mode other than the three named is handled as Default.
     */
    public void updateMirrorAngle(boolean checked) {
        if (AppConfig.isMirrorEnabled()) {
            MirrorMode mode = MirrorMode.fromValue(mirrorAngleSpinner.getSelectedIndex());

            MirrorMode result;

            if (mode == MirrorMode.LeftAndRight) {
                result = checked ? MirrorMode.Default : MirrorMode.LeftRightAndUpDown;
            } else if (mode == MirrorMode.UpAndDown) {
                result = checked ? MirrorMode.LeftRightAndUpDown : MirrorMode.Default;
            } else if (mode == MirrorMode.LeftRightAndUpDown) {
                result = checked ? MirrorMode.UpAndDown : MirrorMode.LeftAndRight;
            } else {
                result = checked ? MirrorMode.LeftAndRight : MirrorMode.UpAndDown;
            }

            mirrorAngleSpinner.selectIndex(result.getValue());

            if (settingListener != null) {
                settingListener.onMirrorAngleChanged(result.getValue());
            }
        }
    }

    public void setBitrateText(int bitrate) {
        // Appends the unit directly, so 2000 shows as "2000kbps".
        bitText.setText(bitrate + "kbps");
    }

    /**
     * 设置SeekBar进度最大值
     *
     * @param item
     * @param progress
     */
    public void setMaxProgress(SettingItem item, int progress) {
        // Only bitrate has a seek bar; any other item would be ignored.
        switch (item) {
            case bitrate:
                bitSeekBar.setMax(progress);
                break;
        }
    }

    /**
     * 设置SeekBar当前进度
     *
     * @param item
     * @param progress
     */
    public void setProgress(SettingItem item, int progress) {
        switch (item) {
            case bitrate:
                bitSeekBar.setProgress(progress);
                break;
        }
    }

    /**
     * 获取SeekBar当前进度
     *
     * @param item
     * @return
     */
    public int getProgress(SettingItem item) {
        // Stays 0 for an item without a seek bar.
        int ret = 0;
        switch (item) {
            case bitrate:
                ret = bitSeekBar.getProgress();
                break;
        }

        return ret;
    }

    public interface RecordSettingListener {
        void onSourceBorderChanged(boolean checked);

        /**
         * 录制选取
         *
         * @param checked
         */
        void onCacheRecorderChanged(boolean checked);

        /**
         * 录制logo
         *
         * @param checked
         */
        void onCacheRecorderLogoChanged(boolean checked);

        /**
         * 切换模式
         *
         * @param position
         */
        void onModeSwitched(int position);

        /**
         * 镜像
         *
         * @param position
         */
        void onMirrorAngleChanged(int position);

        /**
         * onSeekStart and onSeekStop bracket a drag; the plus and minus buttons send onSeekStop
         * alone.
         */
        void onSeekStart(SettingItem item);

        void onSeekProgress(SettingItem item, int progress, boolean fromUser);

        void onSeekStop(SettingItem item);
    }

    public void setSettingListener(RecordSettingListener l) {
        settingListener = l;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 子项目
     */
    public enum SettingItem {
        bitrate,
    }

    PngsCheckListener pngsListener;

    /**
     * Lazily loaded config; null means the next getPngsItem reloads it from the store.
     */
    PngConfigStore.PngConfig cachedPngs;
    /**
     * Loads the vertical or horizontal config by the dialog's orientation and keeps it until a
     * save clears the cache. pushPngs and updatePngsView read its fields directly.
     */
    public PngConfigStore.PngConfig getPngsItem() {
        if (cachedPngs == null) {
            cachedPngs = vertical ? PngConfigStore.loadVerticalPngs() : PngConfigStore.loadHorizontalPngs();
        }

        return cachedPngs;
    }

    public void setPngsListener(PngsCheckListener res) {
        this.pngsListener = res;
    }
    /**
     * Reflects the selected state, which only updatePngsView sets from the saved config.
     */
    public boolean isPngsChecked() {
        return pngsCheck.isSelected();
    }

    DirectorLayout screenMode;

    /**
     * Pushes only when the saved path is non-blank. The service receives the path and the enabled
     * flag when it is set, and the habit event is logged for an enabled config even without a
     * service. A blank path leaves whatever the service already has untouched.
     */
    public void pushPngs() {
        PngConfigStore.PngConfig item = getPngsItem();

        if (!AppUtils.isBlank(item.path)) {
            if (snService != null) {
                snService.setPngsTransitionPath(item.path);
                snService.setPngsTransitionEnabled(item.checked);
            }

            if (item.checked) {
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_PNGTRANSITION);
            }
        }
    }

    SnService snService;
    public void setSnService(SnService snService) {
        this.snService = snService;
    }

    /**
     * The checkbox mirrors the saved checked flag, and the name row shows only when both the name
     * and the path are non-blank.
     */
    private void updatePngsView() {
        PngConfigStore.PngConfig cfg = getPngsItem();

        pngsCheck.setSelected(cfg.checked);
        pngsText.setText(cfg.name);

        if (!AppUtils.isBlank(cfg.name) && !AppUtils.isBlank(cfg.path)) {
            pngsTextLayout.setVisibility(View.VISIBLE);
        } else {
            pngsTextLayout.setVisibility(View.GONE);
        }
    }

    public interface PngsCheckListener {
        public void onSelect(boolean checked);
        public void onPreview(boolean checked);
    }



    /**
     * fromChecked is stored directly as the enabled flag.
     */
    public void savePngs(PngConfigStore.PngConfig info, boolean fromChecked) {
        if (vertical) {
            PngConfigStore.saveVerticalPngs(info.path, info.name, fromChecked);
        } else {
            PngConfigStore.saveHorizontalPngs(info.path, info.name, fromChecked);
        }

        // Clearing the cache before updatePngsView forces a reload; otherwise the row and the push
        // would use the old config.
        cachedPngs = null;
        updatePngsView();
        pushPngs(); //保存后推送给源层
    }

    /**
     * The enabled flag is forced true when fromChecked, or else keeps the checkbox's current
     * state. Example: box off and fromChecked false saves the new file as disabled.
     */
    public void savePngsInfo(PngsInfo info, boolean fromChecked) {
        if (vertical) {
            PngConfigStore.saveVerticalPngs(info.getLocalPath(), info.getName(), fromChecked ? true : isPngsChecked());
        } else {
            PngConfigStore.saveHorizontalPngs(info.getLocalPath(), info.getName(), fromChecked ? true : isPngsChecked());
        }

        cachedPngs = null;
        updatePngsView();
        pushPngs(); //保存后推送给源层
    }


}
