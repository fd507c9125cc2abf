package app.model3;

import app.config2.PrefKey;
import app.util2.SourceHelper;
import app.util3.PrefsStore;

public enum  ExternalResolution {
    /**
     * Bitrates are passed as min, max, default; degree0's maximum comes from
     * SourceHelper.DEFAULT_BITRATE.
     */
    degree0(0, 1080, 1920, ActionCode.resolution0, 1000, SourceHelper.DEFAULT_BITRATE, 2500),
    degree1(1, 720, 1280, ActionCode.resolution1, 600, 5000, 1500),
    degree2(2, 480, 848, ActionCode.resolution2, 400, 2500, 800);
    private static final ExternalResolution DEFAULT = degree1;
    private int id;
    private int width;
    private int height;
    private int minBitrate;
    private int maxBitrate;
    private int defaultBitrate;
    private ActionCode settingValue;

    ExternalResolution(int id, int width, int height, ActionCode settingValue, int minBitrate, int maxBitrate, int defaultBitrate) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.settingValue = settingValue;
        this.defaultBitrate = defaultBitrate;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
    }

    public static ExternalResolution findById(int id) {
        for (ExternalResolution externalResolution : values()) {
            if (externalResolution.getId() == id) {
                return externalResolution;
            }
        }
        return DEFAULT;
    }

    public static ExternalResolution findBySetting(ActionCode settingOption) {
        for (ExternalResolution externalResolution : values()) {
            if (externalResolution.getSettingValue() == settingOption) {
                return externalResolution;
            }
        }
        return DEFAULT;
    }

    public static ExternalResolution getExternalResolution() {
        int resolutionId = getExternalResolutionValue();
        return findById(resolutionId);
    }

    public static int getExternalResolutionValue() {
        // An unset preference yields DEFAULT.id, which is 1.
        int resolutionValue = PrefsStore.loadIntForDefault(PrefKey.externalResolution, DEFAULT.id);
        return resolutionValue;
    }

    /**
     * The id is written as given without checking it; a value with no matching constant reads back
     * as DEFAULT through findById.
     */
    public static void setExternalResolution( int resolutionId) {
        PrefsStore.saveIntFor(PrefKey.externalResolution, resolutionId);
    }

    public int getWidth() {
        return width;
    }

    public int getId() {
        return id;
    }

    public ActionCode getSettingValue() {
        return settingValue;
    }

    public int getHeight() {
        return height;
    }
}
