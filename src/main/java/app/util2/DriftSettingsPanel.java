/*
 * Drives a settings panel for one drift camera: seek bars for zoom, exposure, bitrate and filter,
 * six resolution buttons, an LED toggle and a reboot button with a confirmation dialog. Each user
 * change is stored in a per-camera cache keyed by the camera id and sent through
 * SnService.setParam to the camera's IP address. refresh reads that cache, falling back to
 * defaults, to put every widget back in place. Which value and label tables apply depends on
 * whether the current CamInfo is a high-end model, so setCamInfo should be called before refresh.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.stream3.ParamKey;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

public class DriftSettingsPanel {
    /**
     * Seek bar progress is the index into these labels and into EXPOSURE_VALUES. For example,
     * progress 0 shows "-2" and sends 3, and progress 2 shows "0" and sends 0.
     */
    public static final String[] EXPOSURE_LABELS = new String[] {
        "-2","-1","0","+1","+2"
    };

    /**
     * Must keep five entries to match the exposure seek bar's range of 0 to 4.
     */
    public static final int[] EXPOSURE_VALUES = new int[] {3, 4, 0, 1, 2};
    public static final String[] BITRATE_LABELS_LOW = new String[] {
        "1Mbps", "2Mbps", "4Mbps"
    };

    /**
     * Low-model bitrates, paired with BITRATE_LABELS_LOW by index. Index 1 is the default when
     * nothing is cached.
     */
    public static final int[] BITRATE_VALUES_LOW = new int[]{125000, 250000, 500000};

    public static final String[] BITRATE_LABELS_HIGH = new String[] {
            "2Mbps", "8Mbps", "16Mbps"
    };

    /**
     * High-model bitrates, paired with BITRATE_LABELS_HIGH by index. The middle entry is again the
     * default.
     */
    public static final int[] BITRATE_VALUES_HIGH = new int[]{250000, 1000000, 2000000};
    /**
     * Indexed by filter progress. The progress number itself, 0 to 2, is what gets sent as the
     * filter value.
     */
    public static final String[] FILTER_LABELS = new String[] {
            "Normal",
            "Vivid",
            "Low Light"
    };

    /**
     * Low-model resolution values, paired by index with RESOLUTION_LABELS_LOW. Only the first
     * three resolution buttons are shown for these models.
     */
    public static final int[] RESOLUTION_VALUES_LOW = new int[] {0, 2, 3};
    public static final String[] RESOLUTION_LABELS_LOW = new String[] {
            "1080P",
            "720P",
            "WVGA"
    };

    /**
     * The length of this array also sizes resolutionViews, so the layout must provide one button
     * per entry.
     */
    public static final int[] RESOLUTION_VALUES_HIGH = new int[] {0, 1, 2, 3, 4, 5};
    public static final String[] RESOLUTION_LABELS_HIGH = new String[] {
            "4K",
            "4KUHD",
            "2.7K",
            "1080P",
            "720P",
            "WVGA"
    };

    View driftLayout;

    TextView zoomText;
    SeekBar zoomSeekBar;
    TextView exposureText;
    SeekBar exposureSeekBar;
    TextView bitrateText;
    SeekBar bitrateSeekBar;

    TextView filterText;
    SeekBar filterSeekBar;
    View ledCheck;

    /**
     * Always six buttons. Model-dependent labels and visibility are applied in refresh.
     */
    TextView[] resolutionViews;

    Context context;
    private ConfirmDialog dialog;
    DialogDismisser dismissListener;

    public interface DialogDismisser {
        public void dismiss();
    }

    /**
     * Camera id to last known value per parameter. Inner maps are created lazily by getSetting and
     * putSetting and are never removed, so switching back to a camera restores its values.
     */
    private Map<String, Map<ParamKey, Integer>> valueCache = new HashMap<>();
    /**
     * An index of -1, or any index outside the array, leaves every button deselected.
     */
    private void selectResolution(int index) {
        for (int i=0, count = resolutionViews.length; i< count; ++i) {
            resolutionViews[i].setSelected(i == index);
        }
    }

    /**
     * Maps a cached bitrate to a seek bar position using the current model's table. A value not in
     * that table falls back to 1; for example, 1000000 looked up on a low model gives 1.
     */
    private int bitrateIndex(int value) {
        int[] BITRATE_VALUES = BITRATE_VALUES_LOW;
        if (isHighModel()) {
            BITRATE_VALUES = BITRATE_VALUES_HIGH;
        }
        int index = 0;
        for (int bitrate : BITRATE_VALUES) {
            if (bitrate == value) {
                return index;
            }
            index ++;
        }
        return 1;
    }

    /**
     * Reverse lookup of EXPOSURE_VALUES. For example, 4 gives index 1 ("-1"); an unknown value
     * gives 2, the "0" position.
     */
    private int exposureIndex(int value) {
        int[] values = EXPOSURE_VALUES;
        int index = 0;
        for (int v : values) {
            if (value == v) {
                return index;
            }
            index ++;
        }
        return 2;
    }

    /**
     * The same value means different positions per model: 3 is index 2 (WVGA) on low models and
     * index 3 (1080P) on high ones.
     */
    private int resolutionIndex(int value) {
        int[] values = RESOLUTION_VALUES_LOW;
        if (isHighModel()) {
            values = RESOLUTION_VALUES_HIGH;
        }
        int index = 0;
        for(int v : values) {
            if (v == value) {
                return index;
            }
            index ++;
        }
        return -1; // have no selected
    }

    /**
     * Returns 0 with no camera set. Otherwise it returns the cached value, or the per-key default
     * when the key was never set.
     */
    private int getSetting(ParamKey key) {
        CamInfo camInfo = this.camInfo;
        if (camInfo == null) {
            return 0;
        }
        String camId = camInfo.getId();
        Map<ParamKey, Integer> settings = valueCache.get(camId);
        if (settings == null) {
            settings = new HashMap<>();
            valueCache.put(camId, settings);
        }

        if (settings.containsKey(key)) {
            // Values come only from putSetting's int argument, so unboxing here cannot meet null.
            return settings.get(key);
        } else {
            // return default value
            switch (key) {
                case Zoom:
                    // Zoom is 1-based; a value of 1 puts the seek bar at progress 0.
                    return 1;
                case Resolution:
                    // -1 matches no resolution, so a camera with no cached choice shows no button
                    // selected.
                    return -1;
                case Exposure:
                    return EXPOSURE_VALUES[2];
                case Bitrate: {
                    if (isHighModel()) {
                        return BITRATE_VALUES_HIGH[1];
                    }
                    return BITRATE_VALUES_LOW[1];
                }
                default:
                    return 0;
            }
        }
    }

    private void bindViews(View root) {

        resolutionViews = new TextView[RESOLUTION_VALUES_HIGH.length];
        resolutionViews[0] = root.findViewById(R.id.drift_resolution0);
        resolutionViews[1] = root.findViewById(R.id.drift_resolution1);
        resolutionViews[2] = root.findViewById(R.id.drift_resolution2);
        resolutionViews[3] = root.findViewById(R.id.drift_resolution3);
        resolutionViews[4] = root.findViewById(R.id.drift_resolution4);
        resolutionViews[5] = root.findViewById(R.id.drift_resolution5);

        int index = 0;
        for(final TextView view : resolutionViews) {
            // Each listener captures its own button index, because the loop counter keeps
            // changing.
            final int myIndex = index;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button that is already selected sends nothing, so the camera is
                    // not re-sent the same resolution.
                    if (v.isSelected()) {
                        return;
                    }
                    selectResolution(myIndex);

                    SnService service = SnApplication.getInstance().getSnService();
                    // Without a service or camera, the highlight still moves, but nothing is
                    // cached or sent.
                    if (service != null && camInfo != null) {
                        int cs;
                        // The value is chosen by model at click time. For example, button 2 sends
                        // 3 on a low model and 2 on a high one.
                        if (isHighModel()) {
                            cs = RESOLUTION_VALUES_HIGH[myIndex];
                        } else {
                            cs = RESOLUTION_VALUES_LOW[myIndex];
                        }
                        ParamKey key = ParamKey.Resolution;
                        putSetting(key, cs);
                        service.setParam(camInfo.getIp(), key, cs);
                    }
                }
            });
            index ++;
        }

        driftLayout = root.findViewById(R.id.drift_layout);
        zoomSeekBar = root.findViewById(R.id.drift_zoom_seekbar);
        // Progress 0 to 9 stands for zoom 1 to 10.
        zoomSeekBar.setMax(9);
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                zoomText.setText("" + (zoomSeekBar.getProgress() + 1));
                // refresh calls setProgress, which also fires this listener with fromUser false.
                // That updates the label without re-sending the value to the camera.
                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null && camInfo != null) {
                        int cs = progress + 1;
                        ParamKey key = ParamKey.Zoom;
                        putSetting(key, cs);
                        service.setParam(camInfo.getIp(), key, cs);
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

        exposureSeekBar = root.findViewById(R.id.drift_exposure_seekbar);
        exposureSeekBar.setMax(4); // 0, 1, 2, 3, 4
        exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                exposureText.setText(EXPOSURE_LABELS[progress]);
                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null && camInfo != null) {
                        int cs = EXPOSURE_VALUES[progress];
                        ParamKey key = ParamKey.Exposure;
                        putSetting(key, cs);
                        service.setParam(camInfo.getIp(), key, cs);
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

        bitrateSeekBar = root.findViewById(R.id.drift_bitrate_seekbar);
        bitrateSeekBar.setMax(2); // 0, 1, 2
        bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isHighModel()) {
                    bitrateText.setText(BITRATE_LABELS_HIGH[bitrateSeekBar.getProgress()]);
                } else {
                    bitrateText.setText(BITRATE_LABELS_LOW[bitrateSeekBar.getProgress()]);
                }

                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null && camInfo != null) {
                        // The default is the low table, overridden for high models, so the same
                        // position can send different bitrates per model.
                        int cs = BITRATE_VALUES_LOW[progress];
                        if (isHighModel()) {
                            cs = BITRATE_VALUES_HIGH[progress];
                        }
                        ParamKey key = ParamKey.Bitrate;
                        putSetting(key, cs);
                        service.setParam(camInfo.getIp(), key, cs);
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

        filterSeekBar = root.findViewById(R.id.drift_filter_seekbar);
        filterSeekBar.setMax(2); // 0 / 1 / 2
        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                filterText.setText(FILTER_LABELS[filterSeekBar.getProgress()]);

                if (fromUser) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null &&  camInfo != null) {
                        ParamKey key = ParamKey.Filter;
                        // Filter progress is cached and sent as is, with no table lookup.
                        putSetting(key, progress);
                        service.setParam(camInfo.getIp(), key, progress);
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

        zoomText = root.findViewById(R.id.drift_zoom_text);
        exposureText = root.findViewById(R.id.drift_exposure_text);
        bitrateText = root.findViewById(R.id.drift_bitrate_text);
        filterText = root.findViewById(R.id.drift_filter_text);

        ledCheck = root.findViewById(R.id.drift_led_check);
        ledCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LED state lives in the view's selected flag. Each tap flips it and sends 1
                // for on and 0 for off.
                boolean check = ! v.isSelected();
                v.setSelected(check);

                SnService service = SnApplication.getInstance().getSnService();
                if (service != null && camInfo != null) {
                    int cs = check ? 1 : 0;
                    ParamKey key = ParamKey.Led;
                    putSetting(key, cs);
                    service.setParam(camInfo.getIp(), key, cs);
                }
            }
        });
        root.findViewById(R.id.drift_reboot_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is the only id onRebootAction handles.
                onRebootAction(0);
            }
        });

    }


    public DriftSettingsPanel(Context activity, View rootView) {
        this.context = activity;
        // Views must be bound before anything else, because the listeners and refresh rely on
        // these fields.
        bindViews(rootView);
        setDialogCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object param) {
                dialog.dismiss();

                // Only a dialog whose type is 0 reboots the camera. The owner's dismiss listener
                // is notified only when the reboot request was actually sent.
                if (getDialog().getType() == 0) {
                    SnService service = SnApplication.getInstance().getSnService();
                    if (service != null && camInfo != null) {
                        service.rebootDrift(camInfo.getIp());
                        if (dismissListener != null ) {
                            dismissListener.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object param) {
                dialog.dismiss();
            }
        });
    }

    private void createDialog() {
        dialog = new ConfirmDialog(context);
    }

    /**
     * With no camera set, this is false, so the low-model tables apply.
     */
    private boolean isHighModel() {
        return camInfo != null && camInfo.isHighEnd();
    }

    /**
     * Changes made with no camera set are dropped.
     */
    private void putSetting(ParamKey key, int value) {
        CamInfo camInfo = this.camInfo;
        if (camInfo == null) {
            return;
        }
        String camId = camInfo.getId();
        Map<ParamKey, Integer> settings = valueCache.get(camId);
        if (settings == null) {
            settings = new HashMap<>();
            valueCache.put(camId, settings);
        }
        settings.put(key, value);
    }

    /**
     * Only id 0, the reboot prompt, is handled; other ids do nothing.
     */
    private void onRebootAction(int id) {
        if (id == 0) {
            getDialog().setMessage(R.string.drift_prompt_reboot);
            getDialog().setNegativeText(R.string.cancel);
            getDialog().setPositiveText(R.string.confirm);
            showDialog();
        }
    }
    /**
     * Creates the dialog lazily. getDialog, setDialogCallback and showDialog all share this one
     * instance, so the listener set in the constructor stays attached.
     */
    protected ConfirmDialog getDialog() {
        if (dialog == null)
            createDialog();
        return dialog;
    }
    public void hide() {
        driftLayout.setVisibility(View.GONE);
    }

    /**
     * Each seek bar is positioned first, and its label is then read back from the resulting
     * progress. A cached value outside the bar's range is clamped by SeekBar, so the label index
     * stays valid.
     */
    public void refresh() {
        zoomSeekBar.setProgress(getSetting(ParamKey.Zoom) - 1);
        zoomText.setText("" + (zoomSeekBar.getProgress() + 1));

        exposureSeekBar.setProgress(exposureIndex(getSetting(ParamKey.Exposure)));
        exposureText.setText(EXPOSURE_LABELS[exposureSeekBar.getProgress()]);

        // The bitrate label is set further down, once the model is known.
        bitrateSeekBar.setProgress(bitrateIndex(getSetting(ParamKey.Bitrate)));

        filterSeekBar.setProgress(getSetting(ParamKey.Filter));
        filterText.setText(FILTER_LABELS[filterSeekBar.getProgress()]);

        ledCheck.setSelected(getSetting(ParamKey.Led) == 1);

        String[] RESOLUTION_LABELS = RESOLUTION_LABELS_LOW;

        if (isHighModel()) {
            RESOLUTION_LABELS = RESOLUTION_LABELS_HIGH;
            bitrateText.setText(BITRATE_LABELS_HIGH[bitrateSeekBar.getProgress()]);
        } else {
            bitrateText.setText(BITRATE_LABELS_LOW[bitrateSeekBar.getProgress()]);
        }
        // On low models, buttons 3 to 5 become INVISIBLE rather than GONE, so the row keeps its
        // spacing.
        int length = RESOLUTION_LABELS.length;

        int index = 0;
        for(TextView view : resolutionViews) {
            // Every button is cleared first, so a stale highlight from the previous camera or
            // model cannot survive.
            view.setSelected(false);
            if (index < length) {
                view.setText(RESOLUTION_LABELS[index]);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            index ++;
        }

        // update selected
        selectResolution(resolutionIndex(getSetting(ParamKey.Resolution)));
    }
    // set the camInfo info
    CamInfo camInfo;
    /**
     * Does not refresh the widgets; call refresh afterwards to show this camera's values.
     */
    public void setCamInfo(CamInfo camInfo) {
        this.camInfo = camInfo;
    }

    /**
     * Installs the listener on the single shared dialog instance, creating it if needed.
     */
    protected void setDialogCallback(ConfirmDialog.ConfirmListener listener) {
        if (dialog == null)
            createDialog();
        if (dialog != null) {
            dialog.setConfirmListener(listener);
        }
    }

    public void setDismissListener(DialogDismisser dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Only toggles visibility; call refresh first if the camera has changed.
     */
    public void show() {
        driftLayout.setVisibility(View.VISIBLE);
    }

    protected void showDialog() {
        if (dialog == null)
            createDialog();
        if (dialog != null) {
            dialog.show();
        }
    }

}
