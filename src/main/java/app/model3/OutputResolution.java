package app.model3;

import android.view.View;
import android.widget.RadioGroup;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.util2.SourceHelper;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import com.hm.live.R;

public enum OutputResolution {
    /**
     * Arguments are degree, width, height, setting, min, max, default bitrate, secondary bitrate
     * and bitrate limit. degree is a stored code, not an ordering: 3 and 4 are the two largest
     * sizes and 540 sits between 2 and 1. width holds the smaller number of each pair, e.g.
     * degree0 is 1080 by 1920.
     */
    degree3(3, 1440, 2560, ActionCode.resolution4, 3000, 15000, 5000, 5000, 15000),
    degree4(4, 2160, 3840, ActionCode.resolution5, 4000, 18000, 10000, 10000, 18000),
    degree0(0, 1080, 1920, ActionCode.resolution0, 1000, SourceHelper.DEFAULT_BITRATE, 2500, 5000, 15000),
    degree1(1, 720, 1280, ActionCode.resolution1, 600, 5000, 1500, 3000, 5000),
    degree2(2, 480, 848, ActionCode.resolution2, 400, 2500, 800, 1500, 2500),
    degree540(540, 540, 960, ActionCode.resolution540, 500, 4000, 1200, 2200, 4000);


    /**
     * Used as the debug log tag in the change listener.
     */
    private static final String TAG = OutputResolution.class
            .getCanonicalName();


    /**
     * degree0 (1080) when both AppConfig checks return true, otherwise degree1 (720). It is
     * computed once at class initialization and sets what an unset preference means for all four
     * keys.
     */
    public static final OutputResolution DEFAULT = (AppConfig.Q() && AppConfig.i0()) ? degree0: degree1;
    private int degree;
    private int width;
    private int height;
    private int minBitrate;
    private int maxBitrate;
    private int bitrate;
    //副流码率
    private int secondaryBitrate;
    /**
     * bitrateLimit repeats maxBitrate in every constant except degree0, whose max comes from
     * SourceHelper.DEFAULT_BITRATE while its limit is written as 15000.
     */
    private int bitrateLimit;
    private ActionCode settingValue;

    OutputResolution(int degree, int width, int height, ActionCode settingValue, int minBitrate, int maxBitrate, int bitrate, int secondaryBitrate, int bitrateLimit) {
        this.degree = degree;
        this.width = width;
        this.height = height;
        this.settingValue = settingValue;
        this.bitrate = bitrate;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
        this.secondaryBitrate = secondaryBitrate;
        this.bitrateLimit = bitrateLimit;
    }

    /**
     * The dlna, P, Screen and general binders differ only in the PrefKey pair passed to
     * bindResolution.
     */
    public static void bindDlnaResolution(RadioGroup radioGroup, View.OnClickListener onClickListener) {
        bindResolution(PrefKey.dlna_outResolution, PrefKey.dlna_outBitrate, radioGroup, onClickListener);
    }

    public static void bindPResolution(RadioGroup radioGroup, View.OnClickListener onClickListener) {
        bindResolution(PrefKey.P_outResolution, PrefKey.P_outBitrate, radioGroup, onClickListener);
    }




    public static void bindOutResolution(RadioGroup radioGroup, View.OnClickListener onClickListener) {
        bindResolution(PrefKey.outResolution, PrefKey.outBitrate, radioGroup, onClickListener);
    }

    private static void bindResolution(final PrefKey resolutionKey, final PrefKey bitrateKey, final RadioGroup radioGroup, final View.OnClickListener onClickListener) {
        // An unset preference reads as DEFAULT.degree and unknown degrees become DEFAULT, and the
        // switch covers all six constants, so a button is checked before the listener is attached.
        OutputResolution outputResolution = OutputResolution.fromDegree(PrefsStore.loadIntForDefault(resolutionKey, DEFAULT.degree));
        switch (outputResolution) {
            case degree0:
                radioGroup.check(R.id.resolution_1080);
                break;
            case degree1:
                radioGroup.check(R.id.resolution_720);
                break;
            case degree2:
                radioGroup.check(R.id.resolution_480);
                break;
            case degree3:
                radioGroup.check(R.id.resolution_2k);
                break;
            case degree4:
                radioGroup.check(R.id.resolution_4k);
                break;
            case degree540:
                radioGroup.check(R.id.resolution_540);
                break;
        }
        // Each branch saves the degree first, then the bitrate from SourceHelper.pickBitrateBound
        // for the same bitrate key, logs, and calls onClickListener with the group when it is not
        // null. Ids outside the six buttons change nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.resolution_1080:
                        PrefsStore.saveIntFor(resolutionKey, degree0.getDegree());
                        PrefsStore.saveIntFor(bitrateKey, SourceHelper.pickBitrateBound(bitrateKey, degree0));
                        HmLogger.logDebug(TAG, "check 1080:" + String.valueOf(bitrateKey) + ","
                                + String.valueOf(resolutionKey));
                        if (null != onClickListener) {
                            onClickListener.onClick(group);
                        }
                        break;
                    case R.id.resolution_4k:
                        PrefsStore.saveIntFor(resolutionKey, degree4.getDegree());
                        PrefsStore.saveIntFor(bitrateKey, SourceHelper.pickBitrateBound(bitrateKey, degree4));
                        HmLogger.logDebug(TAG, "check 4k:" + String.valueOf(bitrateKey) + ","
                                + String.valueOf(resolutionKey));
                        if (null != onClickListener) {
                            onClickListener.onClick(group);
                        }
                        break;
                    case R.id.resolution_720:
                        PrefsStore.saveIntFor(resolutionKey, degree1.getDegree());
                        PrefsStore.saveIntFor(bitrateKey, SourceHelper.pickBitrateBound(bitrateKey, degree1));
                        HmLogger.logDebug(TAG, "check 720:" + String.valueOf(bitrateKey) + ","
                                + String.valueOf(resolutionKey));
                        if (null != onClickListener) {
                            onClickListener.onClick(group);
                        }
                        break;
                    case R.id.resolution_480:
                        PrefsStore.saveIntFor(resolutionKey, degree2.getDegree());
                        PrefsStore.saveIntFor(bitrateKey, SourceHelper.pickBitrateBound(bitrateKey, degree2));
                        HmLogger.logDebug(TAG, "check 480:" + String.valueOf(bitrateKey) + ","
                                + String.valueOf(resolutionKey));
                        if (null != onClickListener) {
                            onClickListener.onClick(group);
                        }
                        break;
                    case R.id.resolution_2k:
                        PrefsStore.saveIntFor(resolutionKey, degree3.getDegree());
                        PrefsStore.saveIntFor(bitrateKey, SourceHelper.pickBitrateBound(bitrateKey, degree3));
                        HmLogger.logDebug(TAG, "check 2k:" + String.valueOf(bitrateKey) + ","
                                + String.valueOf(resolutionKey));
                        if (null != onClickListener) {
                            onClickListener.onClick(group);
                        }
                        break;
                    case R.id.resolution_540:
                        PrefsStore.saveIntFor(resolutionKey, degree540.getDegree());
                        PrefsStore.saveIntFor(bitrateKey, SourceHelper.pickBitrateBound(bitrateKey, degree540));
                        HmLogger.logDebug(TAG, "check 540:" + String.valueOf(bitrateKey) + ","
                                + String.valueOf(resolutionKey));
                        if (null != onClickListener) {
                            onClickListener.onClick(group);
                        }
                        break;
                }
            }
        });
    }

    public static void bindScreenResolution(RadioGroup radioGroup, View.OnClickListener onClickListener) {
        bindResolution(PrefKey.Screen_outResolution, PrefKey.Screen_outBitrate, radioGroup, onClickListener);
    }

    /**
     * Only the general outResolution key is written, not its bitrate; applyConfig saves outBitrate
     * itself.
     */
    public static void setOutResolution(int value) {
        PrefsStore.saveIntFor(PrefKey.outResolution, value);
    }



    /**
     * Returns a constant, never null, since fromDegree falls back to DEFAULT.
     */
    public static OutputResolution getDlnaResolution() {
        int degree = getDlnaResolutionValue();
        return fromDegree(degree);
    }

    public static OutputResolution getPResolution() {
        int degree = getPResolutionValue();
        return fromDegree(degree);
    }



    public static OutputResolution getOutResolution() {
        int degree = getOutResolutionValue();
        return fromDegree(degree);
    }

    /**
     * Linear search over values(); e.g. fromDegree(540) returns degree540, while fromDegree(5)
     * returns DEFAULT.
     */
    public static OutputResolution fromDegree(int degree) {
        for (OutputResolution outputResolution : values()) {
            if (outputResolution.getDegree() == degree) {
                return outputResolution;
            }
        }
        return DEFAULT;
    }

    /**
     * The arguments are matched crosswise: the width argument is compared with the stored height
     * and the height argument with the stored width. So findBySize(1920, 1080) returns degree0,
     * and sizes with no exact match, such as 1000 by 1000, return DEFAULT.
     */
    public static OutputResolution findBySize(int width, int height) {
        for (OutputResolution resolution : OutputResolution.values()) {
            if (resolution.width == height
                    && resolution.height == width) {
                return resolution;
            }
        }
        return DEFAULT;
    }

    /**
     * A setting code with no constant, including null, returns DEFAULT.
     */
    public static OutputResolution findBySetting(ActionCode settingOption) {
        for (OutputResolution resolution : OutputResolution.values()) {
            if (resolution.getSettingValue() == settingOption) {
                return resolution;
            }
        }
        return DEFAULT;
    }

    public static OutputResolution getScreenResolution() {
        int degree = getScreenResolutionValue();
        return fromDegree(degree);
    }

    /**
     * The four *ResolutionValue readers differ only in key and share DEFAULT.degree as the value
     * for an unset preference.
     */
    public static int getDlnaResolutionValue() {
        return PrefsStore.loadIntForDefault(PrefKey.dlna_outResolution, DEFAULT.degree);
    }

    public static int getPResolutionValue() {
        return PrefsStore.loadIntForDefault(PrefKey.P_outResolution, DEFAULT.degree);
    }



    public static int getOutResolutionValue() {
        return PrefsStore.loadIntForDefault(PrefKey.outResolution, DEFAULT.degree);
    }

    public static int getScreenResolutionValue() {
        return PrefsStore.loadIntForDefault(PrefKey.Screen_outResolution, DEFAULT.degree);
    }

    public int getHeight() {
        return height;
    }

    /**
     * The default bitrate, which applyConfig saves when a requested bitrate falls outside
     * [getMinBitrate(), getMaxBitrate()].
     */
    public int getBitrate() {
        return bitrate;
    }


    public int getSecondaryBitrate() {
        return secondaryBitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getDegree() {
        return degree;
    }


    /**
     * Inclusive upper bound in applyConfig's range check.
     */
    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getBitrateLimit() {
        return bitrateLimit;
    }

    public ActionCode getSettingValue() {
        return settingValue;
    }

    /**
     * Inclusive lower bound in applyConfig's range check.
     */
    public int getMinBitrate() {
        return minBitrate;
    }

    /** The degree of the edition's default output resolution. */
    public static int getDefault() {
        return DEFAULT.getDegree();
    }
}
