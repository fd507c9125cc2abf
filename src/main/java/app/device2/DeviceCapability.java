package app.device2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for the built-in sound card of the vendor's encoder boxes (a mixer with MIC, AUX and
 * two HDMI inputs, driven by the box's firmware). The capability checks answer from the node that
 * the box's firmware makes for the card; a phone has none, so the screens show the phone's own
 * volume controls, and the channel volumes set through the sound-card panels are kept in
 * preferences (read back by getVolume) without a device to apply them to.
 */
public class DeviceCapability {

    public enum AudioChannel {
        MIC, AUX, HDMI1, HDMI2
    }

    /** The volume a channel has before anything was set (the panels' bars run 0-16 and up). */
    public static final int DEFAULT_VOLUME = 8;

    private static DeviceCapability instance;

    private final SharedPreferences prefs;

    private DeviceCapability(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sound_card", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceCapability getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceCapability(context);
        }
        return instance;
    }

    public int getVolume(AudioChannel channel) {
        return prefs.getInt(channel.name(), DEFAULT_VOLUME);
    }

    public void setVolume(AudioChannel channel, int volume) {
        prefs.edit().putInt(channel.name(), volume).apply();
    }

    public void setVolumes(Map<AudioChannel, Integer> volumes) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<AudioChannel, Integer> e : volumes.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                editor.putInt(e.getKey().name(), e.getValue());
            }
        }
        editor.apply();
    }

    /** The card's node (LiveManager.hasSoundCardNode and the version check read it too). */
    private static boolean soundCardNode = new File("/mnt/vendor/persist/sound_card").exists();

    /** Whether this machine is a box with the sound card (never, on a phone). */
    public static boolean isSoundCardDevice() {
        return soundCardNode;
    }

    public static boolean hasSoundCard() {
        return isSoundCardDevice();
    }

    /** Sound-card boxes show no source radio group (the card mixes every input). */
    public static boolean isAudioRadioHidden() {
        return isSoundCardDevice();
    }

    /** Whether the box's capabilities can be configured at start (only on sound-card boxes). */
    public static boolean isCapable() {
        return isSoundCardDevice();
    }

    /** Whether the saved capability settings differ from the box's and need applying. */
    public static boolean checkCapability(Context context) {
        return isCapable();
    }

    /** Applies the saved channel volumes to the box's card; nothing to apply to without one. */
    public static void applyCapability(Context context) {
    }

    public static boolean hasSpecialCapability() {
        return isSoundCardDevice();
    }

    /** The live (mixer) volume is the app's own, so every device has it. */
    public static boolean isLiveVolumeSupported() {
        return true;
    }

    /** The per-source audio size (volume) is the app's mixer's, available without a card. */
    public static boolean isAudioSizeSupported() {
        return true;
    }

    public static boolean isAudioSizeUnsupported() {
        return !isAudioSizeSupported();
    }
}
