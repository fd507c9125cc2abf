/*
 * Controls the HDMI camera's picture by sending setprop commands through DeviceInfo2.sendCommand.
 * Each setting is also kept in PrefsStore so it can be replayed. Setters clamp their 0–100 input,
 * convert it to the property's range, send the command and save the clamped value. applyOverlay
 * reads the saved values back and resends them all. setLogo renders the overlay into full-frame
 * PNGs under /sdcard/camera for several output sizes and records its position. A single instance
 * is kept, built from the first non-null context.
 */
package app.session;

import android.content.Context;
import android.os.Handler;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import java.io.File;
import java.io.IOException;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.media.BitmapUtil;
import app.media.DeviceInfo2;
import app.media.FileUtils2;
import app.model3.FrameRate;
import app.scene.SceneConfig;
import app.stream.OverlayItem;
import app.util3.PrefsStore;

import org.json.JSONException;

public class HdmiCameraManager {
    /**
     * Orientation modes stored by their int value, with a label resource for display; setMode
     * turns each into method, orientation and policy properties.
     */
    public enum CameraMode {
        Horizontal(0, R.string.sys_camera_mode_0),
        Vertical_1(1, R.string.sys_camera_mode_1),
        Vertical_2(2, R.string.sys_camera_mode_2),
        Vertical_3(3, R.string.sys_camera_mode_3);
        private int value;
        private int labelRes;

        private CameraMode(int value, int resId) {
            this.value = value;
            this.labelRes = resId;
        }

        public int getValue() {
            return value;
        }

        public int getLabelRes() {
            return labelRes;
        }

        /**
         * Unknown values, e.g. a stored 7, fall back to Horizontal rather than failing.
         */
        public static CameraMode fromValue(int mode) {
            for (CameraMode m : CameraMode.values()) {
                if (mode == m.getValue()) {
                    return m;
                }
            }
            return CameraMode.Horizontal;
        }
    }

    private static HdmiCameraManager mInstance;
    private Handler mHandler;
    private Context mContext;

    private HdmiCameraManager(Context context) {
        this.mContext = context;
        this.mHandler = SnApplication.getWorkerHandler();
    }

    /**
     * Returns null for a null context. Otherwise the first caller's context is kept for the
     * singleton's lifetime and later contexts are ignored.
     */
    public static synchronized HdmiCameraManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (mInstance == null) {
            mInstance = new HdmiCameraManager(context);
        }
        return mInstance;
    }

    /**
     * Resends the saved frame rate, only where camera fps is supported.
     */
    private void refreshFps() {
        if (AppConfig.supportsCameraFps()) {
            FrameRate fps = FrameRate.getSavedFps();
            this.setFps(fps.getFps());
        }
    }

    /**
     * The defaults 53, 76, 55 and 65 match resetDefaults, so a device with nothing saved and a
     * freshly reset one send the same properties.
     */
    public int getBrightness() {
        return PrefsStore.loadIntForDefault(PrefKey.sysCameraBrightness, 53);
    }

    public int getContrast() {
        return PrefsStore.loadIntForDefault(PrefKey.sysCameraContrast, 76);
    }

    public int getHue() {
        return PrefsStore.loadIntForDefault(PrefKey.sysCameraHue, 55);

    }

    /**
     * Returns null when no logo is saved or its JSON fails to parse; the parse error is only
     * printed.
     */
    public OverlayItem getLogo() {
        String key = PrefKey.sysCameraLogo.getKey();
        String json = PrefsStore.loadStringWithDefault(key, null);
        OverlayItem ret = null;
        if (json != null) {
            try {
                ret = SceneConfig.parseRecord(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public int getSaturation() {
        return PrefsStore.loadIntForDefault(PrefKey.sysCameraSaturation, 65);
    }

    public CameraMode getMode() {
        return CameraMode.fromValue(PrefsStore.loadIntForDefault(
                PrefKey.sysCameraMode, CameraMode.Horizontal.getValue()));
    }

    /**
     * Mode is set first, then the logo position. When no logo is saved, the PNG folder is cleared
     * and the position set to 0,0 instead. Then the overlay is enabled, followed by the four
     * picture values and fps. The setters also save, so replaying rewrites the same values.
     */
    public void applyOverlay() {
        setMode(this.getMode());
        OverlayItem overlay = this.getLogo();
        if (overlay != null) {
            // Position fractions become whole percentages by truncation, e.g. 0.255 and 0.8 give
            // 25,80.
            String command = "setprop camera.hdmi.pngpos "
                    + (int) (overlay.getSrcWidthPer() * 100) + ","
                    + (int) (overlay.getSrcHeightPer() * 100);
            DeviceInfo2.sendCommand(this.mContext, command);
        } else {
            try {
                FileUtils2.deleteRecursively(this.mContext, "/sdcard/camera");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DeviceInfo2.sendCommand(this.mContext,
                    "setprop camera.hdmi.pngpos 0,0");
        }

        DeviceInfo2.sendCommand(this.mContext, "setprop sys.camera.overlay 1");
        this.setSaturation(this.getSaturation());
        this.setContrast(this.getContrast());
        this.setBrightness(this.getBrightness());
        this.setHue(this.getHue());
        this.refreshFps();

    }

    /**
     * Each setter sends its property and saves the value, so the defaults are both applied and
     * persisted.
     */
    public void resetDefaults() {
        setBrightness(53);
        setHue(55);
        setContrast(76);
        setSaturation(65);
    }

    public void setBrightness(int brightness) {
        if (brightness < 0) {
            brightness = 0;
        }
        if (brightness > 100) {
            brightness = 100;
        }
        // Example: 53 gives 53/100*510 = 270.3, minus 255 = 15.3, truncated to 15; 0 gives -255
        // and 100 gives 255.
        int vulBrightness = (int) (brightness / 100.0 * 510 - 255);// 0 - 100 ->
                                                                   // -255 -
                                                                   // 255
        String command = "setprop camera.hdmi.brightness " + vulBrightness;
        DeviceInfo2.sendCommand(this.mContext, command);
        PrefsStore.saveIntFor(PrefKey.sysCameraBrightness, brightness);
    }

    public void setContrast(int contrast) {
        if (contrast < 0) {
            contrast = 0;
        }
        if (contrast > 100) {
            contrast = 100;
        }
        // Example: the default 76 becomes 52; by the same formula hue 55 becomes 10 and saturation
        // 65 becomes 30.
        int vulContrast = contrast * 2 - 100;// 0 - 100 -> -100 - 100
        String command = "setprop camera.hdmi.contrast " + vulContrast;
        DeviceInfo2.sendCommand(this.mContext, command);
        PrefsStore.saveIntFor(PrefKey.sysCameraContrast, contrast);
    }

    /**
     * Neither clamped nor saved, and does nothing without fps support; the saved rate lives in
     * FrameRate, which refreshFps reads.
     */
    public void setFps(int fps) {
        if (AppConfig.supportsCameraFps()) {
            String command = "setprop camera.v4l2.fps " + fps;
            DeviceInfo2.sendCommand(this.mContext, command);
        }

    }

    public void setHue(int hue) {
        if (hue < 0) {
            hue = 0;
        }
        if (hue > 100) {
            hue = 100;
        }
        int vulHue = hue * 2 - 100;// 0 - 100 -> -100 - 100
        String command = "setprop camera.hdmi.hue " + vulHue;
        DeviceInfo2.sendCommand(this.mContext, command);
        PrefsStore.saveIntFor(PrefKey.sysCameraHue, hue);
    }

    /**
     * Null deletes the PNG folder and the saved logo but sends no position. A non-null logo writes
     * four PNGs, saves its JSON and sends its position. Both paths end by enabling the overlay.
     */
    public void setLogo(OverlayItem logo) {
        if (logo == null) {
            try {
                FileUtils2.deleteRecursively(this.mContext, "/sdcard/camera");
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefsStore.removeValue(PrefKey.sysCameraLogo);
        } else {
            File folder = new File("/sdcard/camera");
            // The .nomedia marker is created only when the folder is newly made, keeping these
            // images out of media scans.
            if (!folder.exists() || !folder.isDirectory()) {
                folder.mkdirs();
                File f = new File(folder, ".nomedia");
                try {
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            File file = new File("/sdcard/camera", "overlay1920_1080.png");
            saveOverlay(this.mContext, logo, 1920, 1080, file);

            file = new File("/sdcard/camera", "overlay1280_720.png");
            saveOverlay(this.mContext, logo, 1280, 720, file);

            file = new File("/sdcard/camera", "overlay640_480.png");
            saveOverlay(this.mContext, logo, 640, 480, file);

            // overlay.png is the 1280x720 rendering again under a size-less name.
            file = new File("/sdcard/camera", "overlay.png");
            saveOverlay(this.mContext, logo, 1280, 720, file);

            try {
                // Saved as JSON so getLogo can restore it via SceneConfig.parseRecord; if toJson
                // fails, the PNGs exist but no logo is remembered.
                PrefsStore.saveStringFor(PrefKey.sysCameraLogo, logo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String command = "setprop camera.hdmi.pngpos "
                    + (int) (logo.getSrcWidthPer() * 100) + ","
                    + (int) (logo.getSrcHeightPer() * 100);
            DeviceInfo2.sendCommand(this.mContext, command);
        }
        DeviceInfo2.sendCommand(this.mContext, "setprop sys.camera.overlay 1");
    }

    public void setSaturation(int saturation) {
        if (saturation < 0) {
            saturation = 0;
        }
        if (saturation > 100) {
            saturation = 100;
        }
        int vulSaturation = saturation * 2 - 100;// 0 - 100 -> -100 - 100
        String command = "setprop camera.hdmi.saration " + vulSaturation;
        DeviceInfo2.sendCommand(this.mContext, command);
        PrefsStore.saveIntFor(PrefKey.sysCameraSaturation, saturation);
    }

    /**
     * Null does nothing. Horizontal sets only method 1. Each vertical mode sets method 2 plus an
     * orientation/policy pair: 0/2, 0/1 and 1/0. The mode value is saved after the commands.
     */
    public void setMode(CameraMode mode) {
        if (mode == null) {
            return;
        }

        switch (mode) {
            case Horizontal:
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.method 1");
                break;
            case Vertical_1:
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.method 2");
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.oriention 0");
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.policy 2");
                break;
            case Vertical_2:
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.method 2");
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.oriention 0");
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.policy 1");
                break;
            case Vertical_3:
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.method 2");
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.oriention 1");
                DeviceInfo2.sendCommand(this.mContext,
                        "setprop camera.hdmi.policy 0");
                break;
        }
        PrefsStore.saveIntFor(PrefKey.sysCameraMode, mode.getValue());
    }

    /**
     * Writes the overlay as the HDMI camera's full-frame PNG of width x height: the overlay drawn
     * for that output size at its position fractions (srcWidthPer, srcHeightPer), as the mixer
     * places it; the rest stays transparent.
     */
    private static void saveOverlay(Context context, OverlayItem overlay, int width, int height, File file) {
        // The frame starts fully transparent at the target size. The logo is drawn at its
        // fractions times that size, e.g. 0.25 of 1920 puts it at x 480.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Bitmap logo = overlay.createBitmap(context, width, height);
        // If the overlay yields no bitmap, the PNG is still written, fully transparent.
        if (logo != null) {
            new android.graphics.Canvas(frame).drawBitmap(logo, overlay.getSrcWidthPer() * width,
                    overlay.getSrcHeightPer() * height, null);
        }
        java.io.FileOutputStream out = null;
        try {
            out = new java.io.FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect; write errors are only printed
            // and may leave a partial file.
            frame.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
