/*
 * Holds static helpers for media settings: table lookups that map a 0-10 level to a video bitrate
 * or frame rate value, a resolution-to-bitrate rule, a process-wide name counter, membership tests
 * against lazily filled sets of input and device types, and a DNS check. No instance state exists;
 * the sets and the counter are static and are filled or advanced on use.
 */
package app.media;

import app.audio.type.DeviceType;
import app.audio.type.InputType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;

public class MediaConfig {
    private static final String TAG="ae.d";
    private static int uniqueCounter=0;
    private static HashSet<InputType> cameraSources=new HashSet<>();
    private static HashSet<DeviceType> audioSources=new HashSet<>();

    /**
     * Levels are clamped to 0-10 first, so 12 gives 255 and -3 gives 0, and the default branch
     * cannot be reached.
     */
    public static int getVideoBitrateForLevel(int value) {
        int ret=0;
        if (value < 0) {
            value=0;
        }
        if (value > 10) {
            value=10;
        }
        switch (value) {
            default:
                break;
            case 0:
                ret=0;
                break;
            case 1:
                ret=40;
                break;
            case 2:
                ret=80;
                break;
            case 3:
                ret=120;
                break;
            case 4:
                ret=150;
                break;
            case 5:
                ret=182;
                break;
            case 6:
                ret=197;
                break;
            case 7:
                ret=212;
                break;
            case 8:
                ret=227;
                break;
            case 9:
                ret=242;
                break;
            case 10:
                ret=255;
                break;
        }
        return ret;
    }

    /**
     * Clamped the same way, so 4 gives 90 and 15 gives 227.
     */
    public static int getFrameRateForLevel(int value) {
        int ret=0;
        if (value < 0) {
            value=0;
        }
        if (value > 10) {
            value=10;
        }
        switch (value) {
            default:
                break;
            case 0:
                ret=0;
                break;
            case 1:
                ret=15;
                break;
            case 2:
                ret=30;
                break;
            case 3:
                ret=60;
                break;
            case 4:
                ret=90;
                break;
            case 5:
                ret=120;
                break;
            case 6:
                ret=150;
                break;
            case 7:
                ret=182;
                break;
            case 8:
                ret=197;
                break;
            case 9:
                ret=212;
                break;
            case 10:
                ret=227;
                break;
        }
        return ret;
    }

    /**
     * Appends the counter's current value and then advances it, so a first call with cam returns
     * cam0 and the next returns cam1; all prefixes share one counter.
     */
    public static String makeUniqueName(String str) {
        StringBuilder append = new StringBuilder().append(str);
        int i = uniqueCounter;
        uniqueCounter=i+1;
        return append.append(i).toString();
    }

    /**
     * Thresholds are checked from the top down: 1080 and above give 1500, 720 to 1079 give 900,
     * 480 to 719 give 400, and anything below 480, including zero or negatives, gives 600.
     */
    public static int getBitrateForResolution(int resolution) {
        return resolution >= 1080 ? 1500 : resolution >= 720 ? 900 : resolution >= 480 ? 400 : 600;
    }

    /**
     * Fills the set only while it is empty, so repeated calls from isAudioSource add nothing.
     */
    private static void initAudioSources() {
        if (audioSources.isEmpty()) {
            audioSources.add(DeviceType.AuidoIn);
            audioSources.add(DeviceType.HDMI_IN);
            audioSources.add(DeviceType.Bluetooth);
            audioSources.add(DeviceType.MobilePhone);
            audioSources.add(DeviceType.MediaAudio);
            audioSources.add(DeviceType.USBAudio);
            audioSources.add(DeviceType.RemoteSubmixAudio);
        }
    }

    /**
     * Has no guard of its own; isNonCameraSource calls it only when the set is empty.
     */
    private static void initCameraSources() {
        cameraSources.add(InputType.DV_Camera);
        cameraSources.add(InputType.Camera);
        cameraSources.add(InputType.USB_Camera);
        cameraSources.add(InputType.USB_Camera2);
        cameraSources.add(InputType.USB_Camera3);
        cameraSources.add(InputType.USB_Camera4);
        cameraSources.add(InputType.Null);
        cameraSources.add(InputType.Word);
        cameraSources.add(InputType.Screen);
        cameraSources.add(InputType.Image);
        cameraSources.add(InputType.SUB_HDMI);
        cameraSources.add(InputType.Word_HM);
    }

    /**
     * Returns true for any type outside the set; InputType.Null is in the set and so gives false,
     * while a null argument is not contained and gives true.
     */
    public static boolean isNonCameraSource(InputType inputType) {
        if (cameraSources.isEmpty()) {
            initCameraSources();
        }
        return !cameraSources.contains(inputType);
    }

    public static boolean isAudioSource(DeviceType inputType) {
        initAudioSources();
        return audioSources.contains(inputType);
    }

    /**
     * Performs a blocking name lookup; returns false for null or an unresolvable host, and true
     * once any address resolves.
     */
    public static boolean canResolveHost(String hostname) {
        boolean result = false;
        if (hostname == null) {
            result = false;
        }
        else {
            try {
                Logger2.debug(TAG, "InetAddress : parseDNS start host : " + hostname);
                InetAddress byName = InetAddress.getByName(hostname);

                Logger2.debug(TAG, "InetAddress : " + byName.getHostAddress());
                result = true;
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
