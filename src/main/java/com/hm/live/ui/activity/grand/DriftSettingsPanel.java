/*
 * Drives a camera settings panel: seek bars for zoom, exposure, bitrate and filter, a row of
 * resolution buttons, an LED toggle and a reboot button. Each user change becomes a parameter sent
 * through the service to the current camera's IP. Each value sent is also stored in a per-camera
 * cache, and refreshViews reads that cache, or built-in defaults, back into the controls. Callers
 * set the camera with setCamInfo before refreshViews and show, because the UHD check, the cache
 * key and every send depend on it. While the camera is unset, user changes only update the
 * controls.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.stream3.ParamKey;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.HashMap;
import java.util.Map;

public class DriftSettingsPanel {
    View driftLayout;
    SeekBar zoomSeekBar, exposureSeekBar, bitrateSeekBar, filterSeekBar;
    TextView zoomText, exposureText, bitrateText, filterText;
    TextView[] resolutionViews;
    View ledCheck;

    /**
     * Camera the panel currently edits. It is null until setCamInfo; while null, nothing is sent
     * or cached, the standard tables are used and getSetting returns 0.
     */
    CamInfo camInfo;
    DriftActionListener listener;
    Context context;

    // Last values set per camera, keyed by the camera's key
    private Map<String, Map<ParamKey, Integer>> settingsCache = new HashMap<>();

    /**
     * Label and value tables are parallel, and seek bar progress indexes both. So exposure
     * progress 0 shows "-2" and sends 3, and progress 2 shows "0" and sends 0.
     */
    public static final String[] exposureLabels = {"-2", "-1", "0", "+1", "+2"};
    public static final int[] exposureValues = {3, 4, 0, 1, 2};
    /**
     * isUhdCamera chooses between the low and high bitrate tables. Progress 1 sends 250000 on a
     * standard camera and 1000000 on a UHD one.
     */
    public static final String[] bitrateLabelsLow = {"1Mbps", "2Mbps", "4Mbps"};
    public static final int[] bitrateValuesLow = {125000, 250000, 500000};
    public static final String[] bitrateLabelsHigh = {"2Mbps", "8Mbps", "16Mbps"};
    public static final int[] bitrateValuesHigh = {250000, 1000000, 2000000};
    /**
     * The filter seek bar sends its raw progress, 0 to 2, and only takes its text from these
     * labels.
     */
    public static final String[] filterLabels = {"Normal", "Vivid", "Low Light"};
    public static final int[] filterValues = {0, 2, 3};
    /**
     * Standard cameras show three resolution buttons from resolutionLabels and UHD cameras show
     * six from resolutionLabelsUhd. resolutionValues also sets the size of the button array.
     */
    public static final String[] resolutionLabels = {"1080P", "720P", "WVGA"};
    public static final int[] resolutionValues = {0, 1, 2, 3, 4, 5};
    public static final String[] resolutionLabelsUhd = {"4K", "4KUHD", "2.7K", "1080P", "720P", "WVGA"};

    /**
     * Host callbacks: onReboot comes from the reboot button with the current camera, which may be
     * null; dismiss comes after disconnectCamera has sent its reboot.
     */
    public interface DriftActionListener {

        void dismiss();
        void onReboot(CamInfo camInfo);
    }

    /**
     * Binds and wires every view at once. Camera and listener start unset, so nothing is sent
     * until setCamInfo is called.
     */
    public DriftSettingsPanel(Context ctx, View rootView) {
        context = ctx;

        bindViews(rootView);
    }

    /**
     * Marks only the button at index as selected. Any index outside 0..5, such as -1 from
     * resolutionIndex, clears every button.
     */
    private void highlightResolution(int index) {
        final int count = resolutionViews.length;
        int one = 0;
        for (one = 0; one < count; ++one) {
            resolutionViews[one].setSelected(one == index);
        }
    }

    /**
     * Maps a stored bitrate back to seek bar progress using the table for the current camera
     * class. An unknown value falls back to 1, the middle step; for example, 500000 on a UHD
     * camera is not in the high table and gives 1.
     */
    private int bitrateIndex(int bitrateVal) {
        int cnt = 0;
        int[] bitrates = isUhdCamera() ? bitrateValuesHigh : bitrateValuesLow;
        for (int one : bitrates) {
            if (bitrateVal == one) return cnt;
            ++cnt;
        }
        return 1;
    }

    /**
     * Reverse lookup in exposureValues; an unknown value falls back to 2, the "0" step. For
     * example, 1 gives index 3 ("+1").
     */
    private int exposureIndex(int exposureVal) {
        int cnt = 0;
        for (int one : exposureValues) {
            if (exposureVal == one) return cnt;
            ++cnt;
        }
        return 2;
    }

    /**
     * Reverse lookup of a stored resolution value into a button index. The default -1 from
     * getSetting matches no entry, so it returns -1 and no button is highlighted.
     */
    private int resolutionIndex(int resolutionVal) {
        int cnt = 0;
        int[] resolutions = isUhdCamera() ? resolutionValues : filterValues;
        for (int one : resolutions) {
            if (one == resolutionVal) return cnt;
            ++cnt;
        }
        return -1;
    }

    /**
     * Returns the cached value for this camera, or a default: exposure 0 (the middle step), zoom
     * 1, the middle bitrate of the current table, resolution -1, and 0 for filter, LED and any
     * other key. A first read also creates the camera's empty map.
     */
    private int getSetting(ParamKey key) {
        if (camInfo == null) return 0;
        String camKey = camInfo.getKey();
        Map<ParamKey, Integer> camSettings = settingsCache.get(camKey);
        if (camSettings == null) {
            camSettings = new HashMap<>();
            settingsCache.put(camKey, camSettings);
        }
        if (camSettings.containsKey(key)) {
            return camSettings.get(key);
        }

        // Defaults when nothing has been set for this camera yet
        switch (key) {
            case Exposure:
                return exposureValues[2];
            case Zoom:
                return 1;
            case Bitrate:
                return isUhdCamera() ? bitrateValuesHigh[1] : bitrateValuesLow[1];
            case Resolution:
                return -1;

        }

        return 0;
    }

    private void bindViews(View rootView) {
        // The array length comes from resolutionValues, so the six lookups below must match it.
        resolutionViews = new TextView[resolutionValues.length];
        resolutionViews[0] = rootView.findViewById(R.id.drift_resolution0);
        resolutionViews[1] = rootView.findViewById(R.id.drift_resolution1);
        resolutionViews[2] = rootView.findViewById(R.id.drift_resolution2);
        resolutionViews[3] = rootView.findViewById(R.id.drift_resolution3);
        resolutionViews[4] = rootView.findViewById(R.id.drift_resolution4);
        resolutionViews[5] = rootView.findViewById(R.id.drift_resolution5);
        int idx = 0;
        for (TextView view : resolutionViews) {
            // Copy of the loop index, captured so each listener knows its own button.
            final int position = idx;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button that is already selected sends nothing.
                    if (v.isSelected()) return;
                    // The highlight moves before the service and camera checks, so it still
                    // changes when nothing can be sent.
                    highlightResolution(position);

                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService == null || camInfo == null) return;

                    int resolution = isUhdCamera() ? resolutionValues[position] : filterValues[position];
                    // Cached before sending, so refreshViews shows the tapped value the next time
                    // this camera is loaded.
                    cacheSetting(ParamKey.Resolution, resolution);
                    snService.setParam(camInfo.getIp(), ParamKey.Resolution, resolution);
                }
            });
            ++idx;
        }

        driftLayout = rootView.findViewById(R.id.drift_layout);
        zoomSeekBar = rootView.findViewById(R.id.drift_zoom_seekbar);
        // Progress 0..9 stands for zoom 1..10; for example, progress 4 shows and sends 5.
        zoomSeekBar.setMax(9);
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs for programmatic changes, so setProgress in refreshViews updates
                // the label. Only fromUser changes are cached and sent.
                zoomText.setText("" + (zoomSeekBar.getProgress() + 1));

                if (fromUser) {
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService == null || camInfo == null) return;

                    int zoom = progress + 1;
                    cacheSetting(ParamKey.Zoom, zoom);
                    snService.setParam(camInfo.getIp(), ParamKey.Zoom, zoom);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        exposureSeekBar = rootView.findViewById(R.id.drift_exposure_seekbar);
        exposureSeekBar.setMax(4);
        exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                exposureText.setText(exposureLabels[progress]);

                if (fromUser) {
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService == null || camInfo == null) return;

                    // Progress indexes exposureValues, so progress 0 sends 3 and progress 4 sends
                    // 2.
                    int exposure = exposureValues[progress];
                    cacheSetting(ParamKey.Exposure, exposure);
                    snService.setParam(camInfo.getIp(), ParamKey.Exposure, exposure);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bitrateSeekBar = rootView.findViewById(R.id.drift_bitrate_seekbar);
        bitrateSeekBar.setMax(2);
        bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label table follows the camera class at the moment of the change.
                if (isUhdCamera()) {
                    bitrateText.setText(bitrateLabelsHigh[bitrateSeekBar.getProgress()]);
                } else {
                    bitrateText.setText(bitrateLabelsLow[bitrateSeekBar.getProgress()]);
                }

                if (fromUser) {
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService == null || camInfo == null) return;

                    int bitrate = isUhdCamera() ? bitrateValuesHigh[progress] : bitrateValuesLow[progress];
                    cacheSetting(ParamKey.Bitrate, bitrate);
                    snService.setParam(camInfo.getIp(), ParamKey.Bitrate, bitrate);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        filterSeekBar = rootView.findViewById(R.id.drift_filter_seekbar);
        filterSeekBar.setMax(2);
        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                filterText.setText(filterLabels[filterSeekBar.getProgress()]);

                if (fromUser) {
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService == null || camInfo == null) return;

                    // Filter sends its progress directly, so the value is 0, 1 or 2.
                    cacheSetting(ParamKey.Filter, progress);
                    snService.setParam(camInfo.getIp(), ParamKey.Filter, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        zoomText = rootView.findViewById(R.id.drift_zoom_text);
        exposureText = rootView.findViewById(R.id.drift_exposure_text);
        bitrateText = rootView.findViewById(R.id.drift_bitrate_text);
        filterText = rootView.findViewById(R.id.drift_filter_text);

        ledCheck = rootView.findViewById(R.id.drift_led_check);
        ledCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the LED: a selected check becomes 0 and an unselected one becomes 1. The
                // view flips before the service check, so it can change even when nothing is sent.
                int led = v.isSelected() ? 0 : 1;
                v.setSelected(led == 1);

                SnService snService = SnApplication.getInstance().getSnService();
                if (snService == null || camInfo == null) return;

                cacheSetting(ParamKey.Led, led);
                snService.setParam(camInfo.getIp(), ParamKey.Led, led);
            }
        });

        rootView.findViewById(R.id.drift_reboot_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the listener once into a local so the null check and the call use the same
                // reference.
                DriftActionListener one = listener;
                if (one != null) {
                    one.onReboot(camInfo);
                }
            }
        });
    }

    /**
     * UHD mode needs a camera to be set and to report isHighEnd. With no camera, every lookup uses
     * the standard tables.
     */
    private boolean isUhdCamera() {
        return (camInfo != null && camInfo.isHighEnd());
    }

    /**
     * Stores the value under the current camera's key; with no camera it stores nothing.
     */
    private void cacheSetting(ParamKey key, int val) {
        if (camInfo == null) return;
        String camKey = camInfo.getKey();
        Map<ParamKey, Integer> camSettings = settingsCache.get(camKey);
        if (camSettings == null) {
            camSettings = new HashMap<>();
            settingsCache.put(camKey, camSettings);
        }
        camSettings.put(key, val);
    }

    public void hide() {
        driftLayout.setVisibility(View.GONE);
    }

    /**
     * Sends a reboot for the current camera and then asks the listener to dismiss. If either the
     * service or the camera is missing, it does neither.
     */
    public void disconnectCamera() {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService == null || camInfo == null) return;
        snService.rebootDrift(camInfo.getIp());
        DriftActionListener one = listener;
        if (one != null) {
            one.dismiss();
        }
    }

    /**
     * Loads the controls from this camera's cache, so call it after setCamInfo. setProgress fires
     * the listeners with fromUser false, so labels update but nothing is sent.
     */
    public void refreshViews() {
        // Default zoom 1 gives progress 0.
        zoomSeekBar.setProgress(getSetting(ParamKey.Zoom) - 1);
        // Labels are also set directly because setProgress with an unchanged value does not call
        // the listener.
        zoomText.setText("" + (zoomSeekBar.getProgress() + 1));

        exposureSeekBar.setProgress(exposureIndex(getSetting(ParamKey.Exposure)));
        exposureText.setText(exposureLabels[exposureSeekBar.getProgress()]);

        // The bitrate label is written below, once the camera class is known.
        bitrateSeekBar.setProgress(bitrateIndex(getSetting(ParamKey.Bitrate)));
        filterSeekBar.setProgress(getSetting(ParamKey.Filter));
        filterText.setText(filterLabels[filterSeekBar.getProgress()]);

        // The LED shows off by default, since getSetting returns 0 for it.
        ledCheck.setSelected(getSetting(ParamKey.Led) == 1);

        String[] resLabels = resolutionLabels;
        boolean uhd = isUhdCamera();
        if (uhd) {
            resLabels = resolutionLabelsUhd;
            bitrateText.setText(bitrateLabelsHigh[bitrateSeekBar.getProgress()]);
        } else {
            bitrateText.setText(bitrateLabelsLow[bitrateSeekBar.getProgress()]);
        }
        final int resolutionLen = resLabels.length;

        // Show only as many resolution buttons as there are labels
        int idx = 0;
        for (TextView view : resolutionViews) {
            // Every button is cleared here, and the stored resolution is highlighted after the
            // loop.
            view.setSelected(false);
            if (idx < resolutionLen) {
                view.setText(resLabels[idx]);
                view.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the hidden buttons' space in the layout.
                view.setVisibility(View.INVISIBLE);
            }
            ++idx;
        }

        // With nothing cached, this gives -1, resolutionIndex returns -1 and no button is
        // highlighted.
        int preResolution = getSetting(ParamKey.Resolution);
        int resIdx = resolutionIndex(preResolution);
        highlightResolution(resIdx);
    }

    /**
     * Does not refresh the controls; call refreshViews afterwards.
     */
    public void setCamInfo(CamInfo info) {
        camInfo = info;
    }

    public void setListener(DriftActionListener one) {
        listener = one;
    }

    public void show() {
        driftLayout.setVisibility(View.VISIBLE);
    }
}
