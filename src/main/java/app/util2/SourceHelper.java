/*
 * Gathers the static helpers that the live-streaming screens use for video sources, bitrates and
 * overlays. Bitrate, mirror, transition and autofocus settings are read from PrefsStore; a stored
 * value that is out of range or unknown falls back to a default. Source-list entries are built as
 * SourceRecord objects, and each gets a string tag whose prefix the is*Tag checks test later, so a
 * builder and its check must share the same prefix. The ad, cache-tag and watermark overlay
 * builders size each record as fractions of a fixed-aspect reference screen. The class holds no
 * mutable state, so its methods can be called in any order.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio.type.AspectRatioMode;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MediaKind;
import app.audio.type.MirrorMode;
import app.audio.type.SourceType;
import app.camera.model.StreamRecord;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config2.SceneMode;
import app.device.Message2;
import app.device.model.DevRecord;
import app.media.TextMeasure;
import app.model3.Direction;
import app.model3.EncoderResolution;
import app.model3.OutputResolution;
import app.model3.ResolutionLevel;
import app.model3.ActionCode;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import account.TimedText;

import publish.PublishParams;
import app.media.MediaItem;
import app.model.MlsState;
import app.model.PackageInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.OSLogoShowView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 针对 信号源、直播推流 常用UI操作、转换
 */
public class SourceHelper {
    /**
     * Log tag passed to HmLogger by the config parser and formatter and by the overlay builders.
     */
    private static final String TAG = "s9.q0";

    /**
     * Multiplies the validated output bitrate by 1024 in int arithmetic. For example, a setting of
     * 4000 gives 4,096,000.
     */
    public static int getOutBitrateBytes() {
        return getOutBitrate() * 1024;
    }

    /**
     * Same scaling as getOutBitrateBytes, applied to the P-resolution bitrate from getPOutBitrate.
     */
    public static int getPOutBitrateBytes()
    {
        return getPOutBitrate()*1024;
    }


    /**
     * Same scaling by 1024, applied to the record bitrate, which is limited by ResolutionLevel
     * instead of an OutputResolution.
     */
    public static int getRecordBitrateBytes() {
        return getRecordBitrate() * 1024;
    }

    /**
     * Same scaling by 1024, applied to the screen-capture bitrate from getScreenBitrate.
     */
    public static int getScreenBitrateBytes() {
        return getScreenBitrate() * 1024;
    }

    /**
     * Puts the U+00A5 sign in front of formatAmount's text. For example, 1999 becomes the sign
     * followed by "19.99".
     */
    public static String formatCurrency(long v) {
        return "\u00a5" + formatAmount(v);
    }

    /**
     * Treats v as hundredths and always prints two decimals: 5 gives "0.05", 12345 gives "123.45"
     * and -150 gives "-1.50". The division is done in float before formatting.
     */
    public static String formatAmount(long v) 
    {
        return new DecimalFormat("#0.00").format(Float.valueOf(v).floatValue()/100.0f);
    }

    /**
     * An int that is stored but has no matching MirrorMode makes fromValue return null, and the
     * code then falls back to MirrorMode.Default rather than return null.
     */
    public static MirrorMode getMirrorAngle() {
        int v = PrefsStore.loadIntForDefault(PrefKey.mirrorAngle, MirrorMode.Default.getValue());
        MirrorMode r = MirrorMode.fromValue(v);
        return r != null ? r : MirrorMode.Default;
    }

    /**
     * Stores the enum's int value, which is the same form getMirrorAngle reads back through
     * MirrorMode.fromValue.
     */
    public static void saveMirrorAngle(MirrorMode r) {
        PrefsStore.saveIntFor(PrefKey.mirrorAngle, r.getValue());
    }

    /**
     * Reads the stored main output bitrate and checks it against the current OutputResolution's
     * min and max. Any stored value outside that range is replaced by the default rather than
     * clamped to the nearest bound.
     */
    public static int getOutBitrate() {
        OutputResolution outRs = OutputResolution.getOutResolution();
        // Uses the same selection rule as pickBitrateBound. The secondary bitrate is the default
        // only when the key is Screen_outBitrate or P_outBitrate; otherwise the resolution's
        // primary bitrate is the default.
        int defV = PrefKey.outBitrate == PrefKey.Screen_outBitrate || PrefKey.outBitrate == PrefKey.P_outBitrate ? outRs.getSecondaryBitrate() : outRs.getBitrate();
        int bitrate = PrefsStore.loadIntForDefault(PrefKey.outBitrate, defV);
        // Both bounds are inclusive. For example, with min 500 and max 8000, a stored 8000 is kept
        // but a stored 9000 returns the default.
        if (bitrate < outRs.getMinBitrate() || bitrate > outRs.getMaxBitrate()) {
            bitrate = defV;
        }
        return bitrate;
    }

    public static int getPOutBitrate() {
        // Limits come from the P resolution, not from the main output resolution, so the two
        // settings are validated independently.
        OutputResolution outRs = OutputResolution.getPResolution();
        // The key is compared with itself, so the condition holds and the default here is the
        // resolution's secondary bitrate.
        int defV = PrefKey.P_outBitrate == PrefKey.Screen_outBitrate || PrefKey.P_outBitrate  == PrefKey.P_outBitrate  ? outRs.getSecondaryBitrate() : outRs.getBitrate();
        int bitrate = PrefsStore.loadIntForDefault(PrefKey.P_outBitrate , defV);
        if (bitrate < outRs.getMinBitrate() || bitrate > outRs.getMaxBitrate()) {
            bitrate = defV;
        }
        return bitrate;
    }


    public static int getScreenBitrate() {
        // Validates against the screen-capture resolution's range and stores under
        // Screen_outBitrate.
        OutputResolution outRs = OutputResolution.getScreenResolution();
        // Screen_outBitrate matches its own key in the first comparison, so the default is the
        // secondary bitrate.
        int defV = PrefKey.Screen_outBitrate == PrefKey.Screen_outBitrate || PrefKey.Screen_outBitrate == PrefKey.P_outBitrate? outRs.getSecondaryBitrate() : outRs.getBitrate();
        int bitrate = PrefsStore.loadIntForDefault(PrefKey.Screen_outBitrate, defV);
        if (bitrate < outRs.getMinBitrate() || bitrate > outRs.getMaxBitrate()) {
            bitrate = defV;
        }
        return bitrate;
    }

    public static int getDlnaBitrate() {
        // Validates against the DLNA resolution and its own key, so a change to the DLNA setting
        // never touches the other bitrate settings.
        OutputResolution outRs = OutputResolution.getDlnaResolution();
        // Which default is used depends on whether dlna_outBitrate equals one of the two
        // secondary-bitrate keys; otherwise the primary bitrate is used.
        int defV = PrefKey.dlna_outBitrate == PrefKey.Screen_outBitrate || PrefKey.dlna_outBitrate == PrefKey.P_outBitrate ?
                outRs.getSecondaryBitrate() :
                outRs.getBitrate();
        int bitrate = PrefsStore.loadIntForDefault(PrefKey.dlna_outBitrate, defV);
        if (bitrate < outRs.getMinBitrate() || bitrate > outRs.getMaxBitrate()) {
            bitrate = defV;
        }
        return bitrate;
    }

    /**
     * Range and default come from ResolutionLevel.load(), not from an OutputResolution, so
     * record bitrate limits follow the resolution level alone.
     */
    public static int getRecordBitrate() {
        // The level is loaded on every call, so a changed resolution level takes effect on the
        // next read without caching.
        ResolutionLevel rs = ResolutionLevel.load();
        int bitrate = PrefsStore.loadIntForDefault(PrefKey.recordOutBitrate, rs.getDefaultBitrate());
        // As in the other getters, an out-of-range value is replaced by the level's default, not
        // clamped.
        if (bitrate < rs.getMinBitrate() || bitrate > rs.getMaxBitrate()) {
            bitrate = rs.getDefaultBitrate();
        }
        return bitrate;
    }

    /**
     * good and better map to the green colour resource and general to orange. pool, worse, and any
     * value not covered keep the int -65536 that is set before the switch.
     */
    public static int getNetworkColor(Context context, NetworkQuality networkQuality) {
        int color = -65536;
        switch (networkQuality) {
            case good:
            case better:
                color = context.getResources().getColor(R.color.green);
                break;
            case general:
                color = context.getResources().getColor(R.color.orange);
                break;
            case pool:
            case worse:
                color = -65536;
                break;
        }
        return color;
    }

    /**
     * pool shares its label with general but its colour with worse (see getNetworkColor), so text
     * and colour do not group the five levels the same way.
     */
    public static String getNetworkStateText(Context context, NetworkQuality networkQuality) {
        int textId = R.string.network_state_2;
        switch (networkQuality) {
            case good:
            case better:
                textId = R.string.network_state_0;
                break;
            case general:
            case pool:
                textId = R.string.network_state_1;
                break;
            case worse:
                textId = R.string.network_state_2;
                break;
        }
        return context.getString(textId);
    }

    /**
     * Adds the unit with no space between, e.g. 800 gives "800kbps".
     */
    public static String formatKbps(int kbps) {
        return kbps + "kbps";
    }

    /**
     * Left-pads the kbps text with '0' characters so the digit part is maxLen wide. For example,
     * kbps 800 with maxLen 4 gives "800kbps", which is 7 characters against a target of 8, so the
     * result is "0800kbps". Text that is already as long or longer is returned unchanged.
     */
    public static String formatPaddedKbps(int kbps, int maxLen) {
        String text = formatKbps(kbps);
        int len = text.length();
        // The extra 4 accounts for the "kbps" suffix appended by formatKbps.
        int padLen = (maxLen + 4);
        if (len < padLen) {
            padLen = padLen - text.length();
        } else {
            padLen = 0;
        }
        if (padLen > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < padLen; i++) {
                sb.append("0");
            }
            text = sb.append(text).toString();
        }
        return text;
    }

    /**
     * For Rtmp sources, shows a protocol label chosen from the URL and shows the add button only
     * when the row's tag is the RTMP placeholder tag. Every other source type hides both views.
     */
    public static void updateRtmpLabel(TextView rtmpLabel, View rtmpAdd, String rtmpTag, SourceType devType, String url) {
        if (devType == SourceType.Rtmp) {
            rtmpLabel.setVisibility(View.VISIBLE);
            // The checks run in order and the first match picks the label. A URL that matches none
            // of them clears the text but leaves the label visible.
            if (UrlUtils.isRtspUrl(url)) {
                rtmpLabel.setText("RTSP");
            } else if (UrlUtils.isRtmpUrl(url)) {
                rtmpLabel.setText("RTMP");
            } else if (UrlUtils.isHttpUrl(url)) {
                rtmpLabel.setText("HTTP");
            } else if (UrlUtils.isHttpsUrl(url)) {
                rtmpLabel.setText("HTTPS");
            } else if (UrlUtils.isHrspUrl(url)) {
                rtmpLabel.setText("HRSP");
            } else if (UrlUtils.isSrtUrl(url)) {
                rtmpLabel.setText("SRT");
            } else if (UrlUtils.isUdpUrl(url)) {
                rtmpLabel.setText("UDP");
            } else {
                rtmpLabel.setText(null);
            }
            // equalsNullSafe lets a null rtmpTag be compared without an exception; that comparison
            // simply hides the button.
            if (AppUtils.equalsNullSafe(getRtmpAddTag(), rtmpTag)) {
                rtmpAdd.setVisibility(View.VISIBLE);
            } else {
                rtmpAdd.setVisibility(View.GONE);
            }
        } else {
            rtmpAdd.setVisibility(View.GONE);
            rtmpLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fixed phone-camera entry. The name is looked up from the string resource id that
     * SourceType.Camera.getDevType returns. No tag is set.
     */
    public static SourceRecord createCameraItem(Context context) {
        SourceRecord sr = new SourceRecord();
        sr.setVideoSource(InputType.Camera);
        sr.setName2(context.getString(SourceType.Camera.getDevType()));
        sr.setDevType(SourceType.Camera);
        return sr;
    }

    /**
     * Screen-capture counterpart of createCameraItem, with the same fields filled in.
     */
    public static SourceRecord createScreenItem(Context context) {
        SourceRecord sr = new SourceRecord();
        sr.setVideoSource(InputType.Screen);
        sr.setName2(context.getString(SourceType.Screen.getDevType()));
        sr.setDevType(SourceType.Screen);
        return sr;
    }

    /**
     * Builds the RTMP "add" placeholder row. Its fixed tag is what isRtmpAddItem and
     * updateRtmpLabel test to tell it apart from real RTMP sources.
     */
    public static SourceRecord createRtmpItem(Context context) {
        SourceRecord sr = new SourceRecord();
        sr.setTag(getRtmpAddTag());
        sr.setName2(context.getString(R.string.add_rtmp_select_kd));
        sr.setVideoSource(InputType.Rtmp);
        sr.setDevType(SourceType.Rtmp);
        return sr;
    }

    /**
     * Each is*Tag check is a prefix test that returns false for null. A tag therefore classifies
     * correctly only if it was built with the matching to*Tag helper.
     */
    public static boolean isHbdpLocStreamTag(String tag) {
        return tag == null ? false : tag.startsWith("HBDP_LOC_STREAM_TAG_");
    }

    public static boolean isRtmpServerTag(String tag) {
        return tag == null ? false : tag.startsWith("RTMP_SERVER_TAG_");
    }

    /**
     * Returned as a constant so the builder and the checks share one string. It does not start
     * with "RTMP_SERVER_TAG_", so isRtmpServerTag is false for the placeholder.
     */
    public static String getRtmpAddTag() {
        return "RTMP_KUAISHOUDOUYIN_TAG_ADD";
    }


    public static boolean isProjectionClientTag(String tag)
    {
        return tag == null ? false : tag.startsWith("PROJECTIONCLIENT_TAG_");
    }

    public static boolean isDlnaUrlTag(String tag)
    {
        return tag == null ? false : tag.startsWith("DLNAURL_TAG_");
    }

    public static boolean isConferenceUrlTag(String tag)
    {
        return tag == null ? false : tag.startsWith("CONFERENCEURL_TAG_");
    }

    /**
     * The stream id is appended to the prefix unchanged; a null id becomes the text "null" through
     * string concatenation.
     */
    public static String toHbdpLocStreamTag(String hbdpLocStreamTag) {
        return "HBDP_LOC_STREAM_TAG_" + hbdpLocStreamTag;
    }

    /**
     * Requires both the Rtmp type and the placeholder tag, so a real RTMP source whose tag happens
     * to differ is never treated as the add row.
     */
    public static boolean isRtmpAddItem(SourceRecord rtmpItem) {
        return rtmpItem.getDevType() == SourceType.Rtmp && AppUtils.equalsNullSafe(getRtmpAddTag(), rtmpItem.getTag());
    }
    //Cam
    public static boolean isCamInfoTag(String camTag) {
        // The add tag "CAMINFO_TAG_ADD" also starts with this prefix, so this check is true for
        // the placeholder as well. Use isCamInfoAddTag to tell them apart.
        return camTag == null ? false : camTag.startsWith("CAMINFO_TAG_");
    }

    public static String getCamInfoAddTag() {
        return "CAMINFO_TAG_ADD";
    }

    public static String toCamInfoTag(CamInfo camInfo) {
        // A null camInfo yields the bare prefix, which isCamInfoTag still accepts.
        return camInfo != null ? "CAMINFO_TAG_" + camInfo.getId() : "CAMINFO_TAG_";
    }

    public static boolean isCamInfoAddTag(String camTag) {
        return AppUtils.equalsNullSafe(getCamInfoAddTag(), camTag);
    }

    public static String getCamInfoName(CamInfo camInfo) {
        return camInfo.getName();
    }

    /**
     * Drift placeholder row: it carries the CamInfo add tag, an RTSP input and the Drift type,
     * matching what createSourceItem sets for real CamInfo entries apart from the tag, name and
     * URL.
     */
    public static SourceRecord createDriftItem(Context context) {
        SourceRecord sr = new SourceRecord();
        sr.setTag(getCamInfoAddTag());
        sr.setName2(context.getString(R.string.source_type_drift_add));
        sr.setVideoSource(InputType.Rtsp);
        sr.setDevType(SourceType.Drift);
        return sr;
    }

    /**
     * Persists the transition by id. getTransitionType maps that id back and treats an unknown id
     * as None.
     */
    public static void saveTransitionType(EncoderConfig.TransitionType r) {
        PrefsStore.saveIntFor(PrefKey.transitionType, r.getId());
    }

    public static EncoderConfig.TransitionType getTransitionType() {
        int v = PrefsStore.loadIntForDefault(PrefKey.transitionType, EncoderConfig.TransitionType.None.getId());
        EncoderConfig.TransitionType r = EncoderConfig.TransitionType.fromId(v);
        return r != null ? r : EncoderConfig.TransitionType.None;
    }

    /**
     * True for any input DeviceChecks.isUsbCamera accepts, plus the USB encoder and USB device
     * input types.
     */
    public static boolean isUsbSource(InputType inputType) {
        return DeviceChecks.isUsbCamera(inputType) || inputType == InputType.USB_Encoder || inputType == InputType.USB_Device;
    }

    public static void savePhoneAutoFocus(boolean enabled) {
        PrefsStore.saveBooleanFor(PrefKey.phoneAutoFocus, enabled);
    }

    public static boolean isPhoneAutoFocus() {
        // Autofocus defaults to on when nothing has been saved. The same holds for the USB-camera
        // setting below.
        return PrefsStore.loadBooleanForDefault(PrefKey.phoneAutoFocus, true);
    }

    public static boolean isUsbCamAutoFocus() {
        return PrefsStore.loadBooleanForDefault(PrefKey.usbCamAutoFocus, true);
    }

    public static void saveUsbCamAutoFocus(boolean enabled) {
        PrefsStore.saveBooleanFor(PrefKey.usbCamAutoFocus, enabled);
    }

    /**
     * An unknown id resolves to Type99 through fromTypeId, so this always returns a label resource
     * and never throws for a bad id.
     */
    public static int getVideoTypeLabel(int videoType) {
        return VideoType2.fromTypeId(videoType).getLabelRes();
    }

    /**
     * Maps 0..7 onto eight consecutive code points starting at U+2460. Any other value, including
     * negatives, gives an empty string.
     */
    public static String circledNumber(int value) {
        switch (value) {
            case 0:
                return "\u2460";
            case 1:
                return "\u2461";
            case 2:
                return "\u2462";
            case 3:
                return "\u2463";
            case 4:
                return "\u2464";
            case 5:
                return "\u2465";
            case 6:
                return "\u2466";
            case 7:
                return "\u2467";
            default:
                return "";
        }
    }


    /**
     * Picks a drawable by source type and sets it only if one matched. A null type, or a type not
     * listed (for example Screen), leaves the ImageView's current image unchanged.
     */
    public static void setSourceTypeIcon(Context context, ImageView ivIcon, SourceType devType, String sourceOtherData) {
        int iconRes = -1;
        if (devType == null) {
            return;
        }
        switch (devType) {
            case Rtmp:
                iconRes = R.drawable.input_type_rtmp;
                break;
            case GoPro:
            case XiaoYi:
            case Zerotech:
                iconRes = R.drawable.input_type_gopro;
                break;
            case CodecBex:
                iconRes = R.drawable.input_type_codecbex;
                break;
            case Record:
                iconRes = R.drawable.input_type_record;
                break;
            case Wifi:
                iconRes = R.drawable.input_type_wifi;
                break;
            case Mp4:
                iconRes = R.drawable.input_type_mp4;
                break;
            case OSMO:
                iconRes = R.drawable.input_type_osmo;
                break;
            case Camera:
                // On tablets the camera entry is shown as an HDMI input: hdmi1 when
                // sourceOtherData equals the n8 string resource, and hdmi2 otherwise, including
                // when it is null.
                if (AppConfig.isTablet()) {
                    boolean isN8 = AppUtils.equalsNullSafe(context.getString(R.string.source_devtype_Camera_n8), sourceOtherData);
                    iconRes = R.drawable.input_type_hdmi2;
                    if (isN8) {
                        iconRes = R.drawable.input_type_hdmi1;
                    }
                } else {
                    iconRes = R.drawable.input_type_camera;
                }
                break;
            case UsbCamera:
                iconRes = R.drawable.input_type_usbcam;
                break;
            case UsbDev:
                iconRes = R.drawable.input_type_usbdev;
                break;
            case Drift:
                iconRes = R.drawable.input_type_drift;
                break;
            case AirPlay:
            case DLNA:
                iconRes = R.drawable.input_type_airplay;
                break;
        }
        if (iconRes != -1) {
            ivIcon.setImageResource(iconRes);
        }
    }

    /**
     * Uses four icon levels for five qualities: good and better share the top icon, and worse
     * falls into the default branch.
     */
    public static int getNetworkIconRes(NetworkQuality networkQuality) {
        switch (networkQuality) {
            case good:
            case better:
                return R.drawable.icon_volume_5;
            case general:
                return R.drawable.icon_volume_3;
            case pool:
                return R.drawable.icon_volume_2;
            default:
                return R.drawable.icon_volume_1;
        }
    }

    /**
     * A null item counts as not unbound, so hasUnbindItem can pass list elements without checking
     * them first.
     */
    public static boolean isUnbound(PackageInfo.PackageItem bindItem) {
        return bindItem != null && bindItem.getBindState() == PackageInfo.BindState.unbind;
    }

    /**
     * Formats a byte count with decimal (1000-based) units and two decimals, keeping the sign of
     * the input.
     */
    public static String formatSizeAuto(long size) {
        long value = Math.abs(size);
        NumberFormat nf = new DecimalFormat("#0.00");
        String result;
        // An exact multiple prints as a whole number without decimals. For example, 2,000,000,000
        // gives "2G", while 2,500,000,000 gives "2.50G".
        if (value >= 1000000000) {
            if (value % 1000000000 == 0) {
                result = (value / 1000000000) + "G";
            } else {
                // Multiplying by 100 and then dividing by 100 cancel out, so this is value / 1e9
                // rounded to two places by the DecimalFormat.
                result = nf.format((((double) value) * 100.0d) / 1.0E9d / 100.0d) + "G";
            }
        } else if (value > 1000000) {
            if (value % 1000000 == 0) {
                result = (value / 1000000) + "M";
            } else {
                // Example: 1,500,000 is not a whole multiple of a million, so it formats as
                // "1.50M".
                result = nf.format((((double) value) * 100.0d) / 1000000.0d / 100.0d) + "M";
            }
        } else if (value > 1000) {
            if (value % 1000 == 0) {
                result = (value / 1000) + "K";
            } else {
                result = nf.format((((double) value) * 100.0d) / 1000.0d / 100.0d) + "K";
            }
        } else {
            result = value + "B";
        }
        // The magnitude is formatted first and the minus sign added afterwards. For example, -2048
        // gives "-2.05K".
        if (size < 0) {
            return "-" + result;
        }
        return result;
    }

    /**
     * The cast truncates toward zero: 99.9 becomes 59.94 and then 59.
     */
    public static int scaleToSixtyPercent(double d) {
        return (int) (d * 0.6d);
    }

    public static float scaleWidthPx(float d) {
        return LiveUtils.toHeight16By9(d);
    }

    public static float scaleHeightPx(float v) {
        return LiveUtils.toWidth16By9(v);
    }

    /**
     * Uses binary (1024-based) steps with one decimal and lower-case b. For example, 1536 gives
     * "1.5Kb" and 3,145,728 gives "3.0Mb".
     */
    public static String formatBitSize(long bitsize) {
        String result;
        NumberFormat formatter = new DecimalFormat("#0.0");
        if (bitsize >= 1073741824) {
            result = formatter.format((((double) bitsize) * 100.0d) / 1073741824.0d / 100.0d) + "Gb";
        } else if (bitsize > 1048576) {
            result = formatter.format((((double) bitsize) * 100.0d) / 1048576.0d / 100.0d) + "Mb";
        } else if (bitsize > 1024) {
            result = formatter.format((((double) bitsize) * 100.0d) / 1024.0d / 100.0d) + "Kb";
        } else {
            result = bitsize + "b";
        }
        return result;
    }

    /**
     * Same thresholds and rounding as formatBitSize, but with byte units. For example, 1536 gives
     * "1.5KB".
     */
    public static String formatFileSize(long size) {
        String result;
        NumberFormat formatter = new DecimalFormat("#0.0");
        if (size >= 1073741824) {
            result = formatter.format((((double) size) * 100.0d) / 1073741824.0d / 100.0d) + "GB";
        } else if (size > 1048576) {
            result = formatter.format((((double) size) * 100.0d) / 1048576.0d / 100.0d) + "MB";
        } else if (size > 1024) {
            result = formatter.format((((double) size) * 100.0d) / 1024.0d / 100.0d) + "KB";
        } else {
            result = size + "B";
        }
        return result;
    }

    /**
     * Returns 50 when the map is null or has no entry for this adjustment. Otherwise it returns
     * the stored int.
     */
    public static int getAdjustValue(Map<String, Integer> mapSourceConfig, ImageAdjustment imageAdjustment) {
        if (mapSourceConfig == null) {
            return 50;
        }
        // The key is the enum constant's name (for example "brightness"), so renaming an
        // ImageAdjustment constant orphans values already saved under the old name.
        String key = imageAdjustment.toString();
        if (mapSourceConfig.containsKey(key)) {
            return mapSourceConfig.get(key).intValue();
        }
        return 50;
    }

    /**
     * Parses a JSON object of int values into a new map. A null input gives an empty map.
     */
    public static Map<String, Integer> parseSourceConfig(String sourceConfig) {
        Map<String, Integer> map = new HashMap();
        if (sourceConfig == null) {
            return map;
        }
        JSONObject jsob = null;
        try {
            jsob = new JSONObject(sourceConfig);
            Iterator<String> it = jsob.keys();
            while (it.hasNext()) {
                String key = it.next();
                // getInt throws JSONException for a value that cannot be read as an int. The catch
                // below then returns the entries read so far, so the map can be partial.
                map.put(key, Integer.valueOf(jsob.getInt(key)));
                HmLogger.logDebug(TAG, "getSourceConfig map:key=" + key + ",value=" + jsob.getInt(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return map;
        }
    }

    /**
     * Writes each entry as a JSON int, the same form parseSourceConfig reads back. Entry order
     * follows the map's iteration order.
     */
    public static String formatSourceConfig(Map<String, Integer> mapSourceConfig) {
        JSONObject jsob = new JSONObject();
        try {
            for (String key : mapSourceConfig.keySet()) {
                jsob.put(key, mapSourceConfig.get(key).intValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HmLogger.logDebug(TAG, "formatSourceConfig config=" + jsob.toString());
        return jsob.toString();
    }

    /**
     * No matching check exists in this class; stripOsmoPrefix works on the "[OSMO]" display form,
     * not on this tag.
     */
    public static String toOsmoTag(String craftTag) {
        return "OSMO_TAG_" + craftTag;
    }

    /**
     * Identifies the two keys whose default is the secondary bitrate, the same set
     * pickBitrateBound and the bitrate getters test.
     */
    public static boolean isOutBitrateKey(PrefKey key) {
        return key == PrefKey.Screen_outBitrate || key == PrefKey.P_outBitrate;
    }

    /**
     * Case-insensitive, and a null id gives false.
     */
    public static boolean isC1Encoder(String id) {
        return "c1encoder".equalsIgnoreCase(id);
    }

    /**
     * True only for the four listed OutputResolution constants.
     */
    public static boolean isRightAngleDegree(OutputResolution outRes) {
        return outRes == OutputResolution.degree0 || outRes == OutputResolution.degree1 || outRes == OutputResolution.degree2 || outRes == OutputResolution.degree540;
    }

    public static boolean isRotationRightAngle(OutputResolution outRes) {
        return isRightAngleDegree(outRes);
    }

    /**
     * degree0 gives 20, degree1 gives 11, and every other saved encoder resolution gives 5.
     */
    public static int getRotationOffset() {
        EncoderResolution sr = EncoderResolution.loadSaved();
        switch (sr) {
            case degree0:
                return 20;
            case degree1:
                return 11;
            default:
                return 5;
        }
    }

    /**
     * Always returns a new list. A null input gives an empty list, null elements are skipped, and
     * input order is kept.
     */
    public static List<CustomPlayModeRecord> filterCustomRecords(List<CustomPlayModeRecord> customPlayModeRecordList, boolean isPress) {
        List<CustomPlayModeRecord> list = new ArrayList();
        if (customPlayModeRecordList != null) {
            for (CustomPlayModeRecord record : customPlayModeRecordList) {
                if (record != null && record.isTypeTwo() == isPress) {
                    list.add(record);
                }
            }
        }
        return list;
    }

    /**
     * Same contract as filterCustomRecords, but the filter keeps overlays whose orientation flag
     * equals isVertical.
     */
    public static List<OverlayItem> filterSourceRecords(List<OverlayItem> saList, boolean isVertical) {
        List<OverlayItem> list = new ArrayList<>();
        if (saList != null) {
            for (OverlayItem record :saList) {
                if (record != null && record.isVerticalScreen() == isVertical) {
                    list.add(record);
                }
            }
        }
        return list;
    }
    

    /**
     * int arithmetic, so inputs above 2,097,151 overflow. toBitrateBytes behaves the same way.
     */
    public static int toKilobyteBytes(int bitrateFromPresetLevel) {
        return bitrateFromPresetLevel * 1024;
    }

    public static int toBitrateBytes(int kbps) {
        return kbps * 1024;
    }

    /**
     * Computed once when the class is initialised, so a lite-mode change after that is not
     * reflected.
     */
    public static final int DEFAULT_BITRATE = AppConfig.isLiteMode() ? 6000 : 10000;

    /**
     * Only the two RTSP sync-type codes map to a media kind; any other code returns null. A null
     * argument throws NullPointerException from the switch.
     */
    public static MediaKind toMediaType(ActionCode itemSetting) {
        switch (itemSetting) {
            case rtspSyncTypeVideo:
                return MediaKind.Video;
            case rtspSyncTypeAudio:
                return MediaKind.Audio;
            default:
                return null;
        }
    }

    /**
     * Inverse of toMediaType. Kinds other than Video and Audio return null.
     */
    public static ActionCode toSyncTypeSetting(MediaKind type) {
        switch (type) {
            case Video:
                return ActionCode.rtspSyncTypeVideo;
            case Audio:
                return ActionCode.rtspSyncTypeAudio;
            default:
                return null;
        }
    }

    /**
     * Maps the three aspect action codes to modes and returns null for anything else. toAspectType
     * is its inverse.
     */
    public static AspectRatioMode toAspectMode(ActionCode aspectType) {
        switch (aspectType) {
            case aspectKeep:
                return AspectRatioMode.Keep;
            case aspectCrop:
                return AspectRatioMode.Crop;
            case aspectFill:
                return AspectRatioMode.Fill;
            default:
                return null;
        }
    }

    public static ActionCode toAspectType(AspectRatioMode outAspectMode) {
        switch (outAspectMode) {
            case Keep:
                return ActionCode.aspectKeep;
            case Crop:
                return ActionCode.aspectCrop;
            case Fill:
                return ActionCode.aspectFill;
            default:
                return null;
        }
    }

    /**
     * Turns a discovered object into a source entry by checking its runtime type, one branch per
     * supported class. null, or an object of any other class, returns null. Each branch sets a tag
     * through the matching to*Tag helper, so the is*Tag checks can classify the entry later.
     */
    public static SourceRecord createSourceItem(Object data) 
    {
        SourceRecord src = null;
        if (data instanceof CamInfo) 
        {
            CamInfo camInfo = (CamInfo) data;
            src = new SourceRecord();
            src.setTag(SourceHelper.toCamInfoTag(camInfo));
            src.setName2(SourceHelper.getCamInfoName(camInfo));
            src.setVideoSource(InputType.Rtsp);
            src.setDevType(SourceType.Drift);
            src.setUrl(camInfo.getUrl());
            // CamInfo sources are always RTSP over TCP with video as the sync reference.
            src.setRtspUseTcp(true);
            src.setRtspSyncType(MediaKind.Video);
        } 
        else if (data instanceof DevRecord) 
        {
            DevRecord devRecord = (DevRecord) data;
            src = new SourceRecord();
            src.setTag(SourceHelper.toHbdpTag(devRecord));
            // The display name comes from SnService when the service is running, and from the
            // record's own device name otherwise.
            SnService snService = SnApplication.getInstance().getSnService();
            if (snService == null || devRecord == null) {
                src.setName2(devRecord != null ? devRecord.getDevName() : null);
            } else {
                src.setName2(snService.resolveDeviceName(devRecord.getState(), devRecord.getDevId()));
            }
            src.setVideoSource(InputType.Rtsp);
            // A DriftGoPro device is listed as an RTMP source and uses its token as the URL. Every
            // other device type becomes CodecBex with no URL.
            if (devRecord.getState() == Message2.DeviceType.DriftGoPro) {
                src.setDevType(SourceType.Rtmp);
                src.setUrl(devRecord.getToken());
            } else {
                src.setDevType(SourceType.CodecBex);
            }
        } 
        else if (data instanceof StreamRecord) 
        {
            StreamRecord streamRecord = (StreamRecord) data;
            src = new SourceRecord();
            // The local-stream tag is built from the record's user id, so two records with the
            // same user id produce equal tags.
            src.setTag(SourceHelper.toHbdpLocStreamTag(streamRecord.getUserId()));
            src.setName2(streamRecord.getDisplayUrl());
            src.setVideoSource(InputType.Rtsp);
            src.setDevType(SourceType.Rtmp);
            src.setUrl(streamRecord.getUrl());
        } 
        else if (data instanceof TimedText) 
        {
            TimedText timedText = (TimedText) data;
            src = new SourceRecord();
            // The projection tag uses the title, while the shown name uses the composite key.
            src.setTag(SourceHelper.toProjectionTag(timedText));
            src.setName2(timedText.getCompositeKey());
            src.setVideoSource(InputType.Rtmp);
            src.setDevType(SourceType.Rtmp);
            src.setUrl(timedText.getLink());
        } 
        else if (data instanceof MediaItem) 
        {
            MediaItem mediaItem = (MediaItem) data;
            src = new SourceRecord();
            src.setTag(SourceHelper.toDlnaTag(mediaItem));
            // The name is the DLNA prefix resource followed by the media name.
            src.setName2(SnApplication.getInstance().getApplicationContext().getString(R.string.dlna_name_tag) + mediaItem.getName());
            src.setVideoSource(InputType.Rtmp);
            src.setDevType(SourceType.DLNA);
            src.setUrl(mediaItem.getUrl());
        }
        else if (data instanceof SessionInfo) 
        {
            SessionInfo session = (SessionInfo) data;
            src = new SourceRecord();
            src.setVideoSource(InputType.LocalRtmpService);
            // The tag must be set before the StreamSession is created on the next line, because
            // the session is built from src.getTag().
            src.setTag(SourceHelper.toRtmpServerTag(session.getNames()));
            src.setAudioSrcRecord(new StreamSession(DeviceType.LocalRtmpService, src.getTag()));
            src.setUrl(session.getNames().get(0));
            src.setDevType(SourceType.Rtmp);
            src.setName2(SnApplication.getInstance().getApplicationContext().getString(R.string.pop_wxmini_projection));
        } 
        else if (data instanceof PublishParams) 
        {
            PublishParams publishParams = (PublishParams) data;
            src = new SourceRecord();
            // The conference tag is derived from the URL, so entries with equal URLs get equal
            // tags.
            src.setTag(SourceHelper.toConferenceTag(publishParams));
            src.setUrl(publishParams.getUrl());
            src.setName2(publishParams.getName());
            src.setWidth(publishParams.getWidth());
            src.setHeight(publishParams.getHeight());
            src.setVideoSource(InputType.Conference);
            src.setDevType(SourceType.Rtmp);
        }
        return src;
    }

    /**
     * Maps a kbps value to a level: 5000 and above gives resolution0, 2000–4999 resolution1,
     * 1000–1999 resolution2, and below 1000 resolution3. For example, 3000 gives resolution1.
     */
    public static ActionCode toResolutionLevel(int bitrate) {
        return bitrate >= 5000 ? ActionCode.resolution0 : bitrate >= 2000 ? ActionCode.resolution1 : bitrate >= 1000 ? ActionCode.resolution2 : ActionCode.resolution3;
    }

    /**
     * Display form "[GoPro]" + suffix. stripGoProPrefix removes exactly these seven characters.
     */
    public static String withGoProPrefix(String goProTagSuffix) {
        return "[GoPro]" + goProTagSuffix;
    }

    public static String toGoProTag(String goProTagSuffix) {
        return "GoPro_TAG_" + goProTagSuffix;
    }

    /**
     * Drops the first seven characters, the length of "[GoPro]". For example, "[GoPro]cam1" gives
     * "cam1". Shorter input throws StringIndexOutOfBoundsException.
     */
    public static String stripGoProPrefix(String goProTag) {
        return goProTag.substring(7);
    }

    public static String toHbdpTag(DevRecord hbdpRecord) {
        // Appends the device id and then the state value, leaving the state out when it is null. A
        // null record gives the bare prefix.
        return hbdpRecord != null ? "HBDP_TAG_" + hbdpRecord.getDevId() + (hbdpRecord.getState() == null ? "" : hbdpRecord.getState().getValue()) : "HBDP_TAG_";
    }

    public static String withYiPrefix(String yiTagSuffix) {
        return "[YI]" + yiTagSuffix;
    }

    public static String toYiTag(String yiTagSuffix) {
        return "YI_TAG_" + yiTagSuffix;
    }

    /**
     * Drops four characters, the length of "[YI]". For example, "[YI]abc" gives "abc".
     */
    public static String stripYiPrefix(String yiTag) {
        return yiTag.substring(4);
    }

    public static String withOsmoPrefix(String osmoTagSuffix) {
        return "[OSMO]" + osmoTagSuffix;
    }


    /**
     * True for game, title and system-time overlays. All other overlay classes give false.
     */
    public static boolean isSpecialRecord(OverlayItem record) {
        return (record instanceof GameRecord) || (record instanceof TitleRecord) || (record instanceof SysTimeRecord);
    }

    /**
     * Drops six characters, the length of "[OSMO]", which withOsmoPrefix adds.
     */
    public static String stripOsmoPrefix(String osmoTag) {
        return osmoTag.substring(6);
    }

    public static String toProjectionTag(TimedText timedText) {
        return timedText != null ? "PROJECTIONCLIENT_TAG_" + timedText.getTitle() : "PROJECTIONCLIENT_TAG_";
    }

    public static String toRtmpServerTag(List<String> names) {
        // With no names, the current time in milliseconds is used, so each call gives a different
        // tag. Otherwise the first name is used.
        return (names == null || names.size() <= 0) ? "RTMP_SERVER_TAG_" + System.currentTimeMillis() : "RTMP_SERVER_TAG_" + names.get(0);
    }

    /**
     * Tags are keyed by media name, so two items with the same name get the same tag.
     */
    public static String toDlnaTag(MediaItem mediaItem) {
        return mediaItem != null ? "DLNAURL_TAG_" + mediaItem.getName() : "DLNAURL_TAG_";
    }

    public static String toConferenceTag(PublishParams params) {
        return params != null ? "CONFERENCEURL_TAG_" + params.getUrl() : "CONFERENCEURL_TAG_";
    }

    public static String toZerotechTag(String zerotechTagSuffix) {
        return "ZEROTECH_TAG_" + zerotechTagSuffix;
    }

    /**
     * Shared rule for a bitrate default: the secondary bitrate for Screen_outBitrate and
     * P_outBitrate, and the primary bitrate for every other key.
     */
    public static int pickBitrateBound(PrefKey bitrateKey, OutputResolution outRs) {
        return (bitrateKey == PrefKey.Screen_outBitrate || bitrateKey == PrefKey.P_outBitrate)
                ? outRs.getSecondaryBitrate()
                : outRs.getBitrate();
    }

    /**
     * Converts Mbps to kbps, keeps 80% and subtracts 128. For example, 10 Mbps gives 8192 - 128 =
     * 8064. Bandwidth below 0.15625 Mbps gives a negative result.
     */
    public static int calcBitrateLimit(double bandwidthMbps) {
        return (int) (bandwidthMbps * 1024.0d * 0.8d - 128.0d);
    }


    /**
     * Encodes the string into a QR bitmap with ShareUtils.createQrCode on the io scheduler, then
     * sets it on the ImageView on the main thread. A null url returns at once without touching the
     * view.
     */
    public static void loadImageAsync(String url, ImageView imageView) {
        if (url == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Throwable {
                if (url != null) {
                    emitter.onNext(ShareUtils.createQrCode(url));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            // The Disposable is not kept, so the work cannot be cancelled and it still runs if the
            // view goes away.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Bitmap value) {
                if (imageView != null) {
                    imageView.setImageBitmap(value);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Converts ad items in list order, keeping only Text and Pic items. Other content types are
     * skipped.
     */
    public static List<OverlayItem> buildAdRecords(Context context, List<account.OverlayItem> adList, boolean isVerticalScreen) {
        List<OverlayItem> records = new ArrayList<>();
        for (account.OverlayItem item : adList) {
            if (item.getContentType() == account.OverlayItem.ContentType.Text) {
                records.add(createTextAdRecord(context, item, isVerticalScreen));
            } else if (item.getContentType() == account.OverlayItem.ContentType.Pic) {
                // Only picture creation is wrapped, so one unreadable picture ad is skipped while
                // the rest are still added. Exceptions from the text path reach the caller.
                try {
                    records.add(createPictureAdRecord(context, item, isVerticalScreen));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }

    /**
     * The ad fields are read as they are named in account.OverlayItem (the ad layer): media id from getText, shown text from
     * getFontFamily, colour from getPicUrl, alpha from getColor, zoom from getFontSize.
     */
    public static TextRecord createTextAdRecord(Context context, account.OverlayItem adItem, boolean isVertical) {
        TextRecord r = new TextRecord();
        // Arrangement 3 is set the same way on every ad, cache-tag and watermark overlay built in
        // this class.
        r.setArrangement(3);
        r.setMediaId("ADLOGO_" + adItem.getText());
        r.setText(adItem.getFontFamily());
        // The colour string from the ad gets a leading '#' before Color.parseColor. Text that does
        // not parse throws IllegalArgumentException.
        r.setTextColor(Color.parseColor("#" + adItem.getPicUrl()));
        r.setTextSize(64);
        r.setAlpha(adItem.getColor());
        r.setZoom(adItem.getFontSize());
        int w;
        int h;
        // The reference screen is portrait 720:1280 sized from OSLogoShowView.LOGO_SIZE, or
        // landscape 1280:720 from 320 dp. For example, w = 960 px in landscape gives h = 960 * 720
        // / 1280 = 540.
        if (isVertical) {
            w = DensityUtils.dpToPx(context, OSLogoShowView.LOGO_SIZE);
            h = w * 1280 / 720;
            r.setScreenWidth(w);
            r.setScreenHeight(h);
        } else {
            w = DensityUtils.dpToPx(context, 320.0f);
            h = w * 720 / 1280;
            r.setScreenHeight(h);
            r.setScreenWidth(w);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(r.getTextColor());
        paint.setAlpha(r.getAlpha());
        // Font size is the base 64 multiplied by the ad's zoom. For example, zoom 0.5 gives 32.
        paint.setTextSize(((float) r.getTextSize()) * r.getZoom());
        float textAdvance = TextMeasure.textAdvance(r.getText(), paint);
        float textExtent = TextMeasure.textExtent(r.getText(), paint);
        float textWidth = TextMeasure.widthOf(r.isVertical(), textAdvance);
        float textHeight = TextMeasure.heightOf(r.isVertical(), textExtent);
        // Size is stored as fractions of the reference screen. For example, text 96 px wide on a
        // 960 px screen gives a width fraction of 0.1.
        r.setWidthPer(textWidth / w);
        r.setHeightPer(textHeight / h);
        // The vertical position is shifted up by a third of the text height. For example, h = 540,
        // offsetY = 0.5 and textHeight = 60 give (270 - 20) / 540 ≈ 0.463.
        float bottomFix = adItem.getOffsetY() * h;
        bottomFix -= textHeight / 3.0f;
        float srcHeight = bottomFix / h;
        r.setSrcWidthPer(adItem.getOffsetX());
        r.setSrcHeightPer(srcHeight);
        // The ad's direction code selects the motion effect and whether the overlay rolls. Text
        // and picture ads use the same mapping.
        Direction direction = Direction.fromCode(adItem.getDirection().getValue());
        r.setMoveEffect(direction.getMove());
        r.setRoll(direction.isEnabled());
        try {
            HmLogger.logDebug(TAG, "adToTextLogo:" + r.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Picture counterpart of createTextAdRecord. The image's pixel size replaces measured text,
     * and offsets are used as given without the third-of-height shift.
     */
    public static PictureRecord createPictureAdRecord(Context context, account.OverlayItem adItem, boolean isVertical) {
        PictureRecord result = new PictureRecord();
        result.setArrangement(3);
        result.setMediaId("ADLOGO_" + adItem.getText());
        result.setAlpha(adItem.getColor());
        result.setZoom(adItem.getFontSize());
        result.setPicType(SceneMode.Custom);
        int w;
        int h;
        if (isVertical) {
            w = DensityUtils.dpToPx(context, OSLogoShowView.LOGO_SIZE);
            h = w * 1280 / 720;
            result.setScreenWidth(w);
            result.setScreenHeight(h);
        } else {
            w = DensityUtils.dpToPx(context, 320.0f);
            h = w * 720 / 1280;
            result.setScreenHeight(h);
            result.setScreenWidth(w);
        }
        float textWidth = 0.0f;
        float textHeight = 0.0f;
        if (adItem.getTargetUrl() != null) 
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image dimensions into options and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(adItem.getTargetUrl(), options);
            textWidth = (float) options.outWidth;
            textHeight = (float) options.outHeight;
        }
        result.setPath(adItem.getTargetUrl());
        // With no target path, both sizes stay 0, so the width and height fractions are 0.
        result.setWidthPer(textWidth / w);
        result.setHeightPer(textHeight / h);
        result.setSrcWidthPer(adItem.getOffsetX());
        result.setSrcHeightPer(adItem.getOffsetY());
        Direction direction = Direction.fromCode(adItem.getDirection().getValue());
        result.setMoveEffect(direction.getMove());
        result.setRoll(direction.isEnabled());
        try 
        {
            HmLogger.logDebug(TAG, "adToPicLogo:" + result.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the portrait cache-recording label, placed about 10 px in from the right edge of a
     * LOGO_SIZE-based 720:1280 reference screen.
     */
    public static TextRecord createCacheTagRecord(Context context) {
        TextRecord textRecord = new TextRecord();
        textRecord.setVerticalScreen(true);
        textRecord.setText(context.getString(R.string.cache_recorder_tag));
        textRecord.setTextColor(Color.WHITE);
        textRecord.setTextSize(64);
        // Zoom gives a font size of 64 × 0.3 ≈ 19 on tablets and 64 × 0.5 = 32 elsewhere.
        if (AppConfig.isTablet()) {
            textRecord.setZoom(0.3f);
        } else {
            textRecord.setZoom(0.5f);
        }
        int srcScreenWidth = DensityUtils.dpToPx(context, OSLogoShowView.LOGO_SIZE);
        int srcScreenHeight = srcScreenWidth * 1280 / 720;
        textRecord.setScreenHeight(srcScreenHeight);
        textRecord.setScreenWidth(srcScreenWidth);
        Paint paint = new Paint();
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textRecord.getTextColor());
        paint.setTextSize(((float) textRecord.getTextSize()) * textRecord.getZoom());
        float textAdvance = TextMeasure.textAdvance(textRecord.getText(), paint);
        float textExtent = TextMeasure.textExtent(textRecord.getText(), paint);
        float textWidth = TextMeasure.widthOf(textRecord.isVertical(), textAdvance);
        float textHeight = TextMeasure.heightOf(textRecord.isVertical(), textExtent);
        textRecord.setWidthPer(textWidth / srcScreenWidth);
        textRecord.setHeightPer(textHeight / srcScreenHeight);
        // The centre sits half the text size plus a 10 px margin from the origin.
        textRecord.setCenterX((int) ((textWidth / 2.0f) + 10.0f));
        textRecord.setCenterY((int) ((textHeight / 2.0f) + 10.0f));
        // The left fraction leaves the text plus 10 px at the right. For example, a 720 px screen
        // with 100 px of text gives 610 / 720 ≈ 0.847.
        textRecord.setSrcWidthPer((srcScreenWidth - (textWidth + 10.0f)) / srcScreenWidth);
        textRecord.setSrcHeightPer(-0.03f);
        HmLogger.logDebug(TAG, "getSrcWidthPer=" + textRecord.getSrcWidthPer() + ", getSrcHeightPer=" + textRecord.getSrcHeightPer());
        return textRecord;
    }

    /**
     * Landscape variant of createCacheTagRecord. It uses a 320 dp wide 1280:720 reference screen
     * and does not set the vertical-screen flag.
     */
    public static TextRecord createCacheTagRecordPlain(Context context)
    {
        TextRecord textRecord = new TextRecord();
        textRecord.setText(context.getString(R.string.cache_recorder_tag));
        textRecord.setTextColor(Color.WHITE);
        textRecord.setTextSize(64);
        if (AppConfig.isTablet()) {
            textRecord.setZoom(0.3f);
        } else {
            textRecord.setZoom(0.5f);
        }
        // For example, 960 px wide gives a reference height of 540.
        int srcScreenWidth = DensityUtils.dpToPx(context, 320.0f);
        int srcScreenHeight = srcScreenWidth * 720 / 1280;
        textRecord.setScreenHeight(srcScreenHeight);
        textRecord.setScreenWidth(srcScreenWidth);
        Paint paint = new Paint();
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textRecord.getTextColor());
        paint.setTextSize(((float) textRecord.getTextSize()) * textRecord.getZoom());
        float textAdvance = TextMeasure.textAdvance(textRecord.getText(), paint);
        float textExtent = TextMeasure.textExtent(textRecord.getText(), paint);
        float textWidth = TextMeasure.widthOf(textRecord.isVertical(), textAdvance);
        float textHeight = TextMeasure.heightOf(textRecord.isVertical(), textExtent);
        textRecord.setWidthPer(textWidth / srcScreenWidth);
        textRecord.setHeightPer(textHeight / srcScreenHeight);
        textRecord.setCenterX((int) ((textWidth / 2.0f) + 10.0f));
        textRecord.setCenterY((int) ((textHeight / 2.0f) + 10.0f));
        textRecord.setSrcWidthPer((srcScreenWidth - (textWidth + 10.0f)) / srcScreenWidth);
        textRecord.setSrcHeightPer(-0.03f);
        HmLogger.logDebug(TAG, "getSrcWidthPer=" + textRecord.getSrcWidthPer() + ", getSrcHeightPer=" + textRecord.getSrcHeightPer());
        return textRecord;
    }


    /**
     * Builds the default watermark picture on the portrait, LOGO_SIZE-based reference screen. Both
     * watermark builders use the same media id and Watermark scene mode, so they refer to the same
     * logo.
     */
    public static OverlayItem createWatermarkRecordLarge(Context context) {
        PictureRecord picRecord = new PictureRecord();
        picRecord.setMediaId("DEFAULT_WATERMARK_LOGO_ID");
        picRecord.setPicType(SceneMode.Watermark);
        // Position and size are fixed fractions of the reference screen, so the watermark scales
        // with the screen instead of measuring an image.
        picRecord.setSrcWidthPer(0.11785714f);
        picRecord.setSrcHeightPer(0.038203754f);
        picRecord.setWidthPer(0.063367344f);
        picRecord.setHeightPer(0.033553954f);
        picRecord.setAlpha(255);
        int srcScreenWidth = DensityUtils.dpToPx(context, OSLogoShowView.LOGO_SIZE);
        int srcScreenHeight = srcScreenWidth * 1280 / 720;
        picRecord.setScreenWidth(srcScreenWidth);
        picRecord.setScreenHeight(srcScreenHeight);
        picRecord.setArrangement(3);
        picRecord.setCenterY(90);
        picRecord.setCenterY(37);
        Direction none = Direction.None;
        // Direction.None supplies the roll flag and move effect, so the watermark is static.
        picRecord.setRoll(none.isEnabled());
        picRecord.setMoveEffect(none.getMove());
        return picRecord;
    }

    /**
     * Landscape counterpart of createWatermarkRecordLarge, with its own fixed fractions and a 320
     * dp wide 1280:720 reference screen.
     */
    public static OverlayItem createWatermarkRecordSmall(Context context) {
        PictureRecord picRecord = new PictureRecord();
        picRecord.setMediaId("DEFAULT_WATERMARK_LOGO_ID");
        picRecord.setPicType(SceneMode.Watermark);
        picRecord.setSrcWidthPer(0.02202381f);
        picRecord.setSrcHeightPer(0.04025424f);
        picRecord.setWidthPer(0.03559524f);
        picRecord.setHeightPer(0.05892479f);
        picRecord.setAlpha(255);
        int srcScreenWidth = DensityUtils.dpToPx(context, 320.0f);
        int srcScreenHeight = srcScreenWidth * 720 / 1280;
        picRecord.setScreenWidth(srcScreenWidth);
        picRecord.setScreenHeight(srcScreenHeight);
        picRecord.setArrangement(3);
        picRecord.setCenterY(90);
        picRecord.setCenterY(37);
        Direction none = Direction.None;
        picRecord.setRoll(none.isEnabled());
        picRecord.setMoveEffect(none.getMove());
        return picRecord;

    }



    /**
     * True as soon as any package item is unbound. A null info or a null list gives false, and
     * null items count as bound.
     */
    public static boolean hasUnbindItem(PackageInfo bindInfo) {
        if (bindInfo == null || bindInfo.getPackageList() == null) {
            return false;
        }
        for (PackageInfo.PackageItem bindItem : bindInfo.getPackageList()) {
            if (isUnbound(bindItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the enum in declaration order and returns the first type whose list contains
     * devType. Wifi, for example, gives 30. An unmatched or null type gives Type99's id, 1000.
     */
    public static int findVideoTypeId(SourceType devType) {
        for (VideoType2 vt : VideoType2.values()) {
            if (vt.getSourceTypes() != null) {
                for (SourceType st : vt.getSourceTypes()) {
                    if (st == devType) {
                        return vt.getTypeId();
                    }
                }
            }
        }
        return VideoType2.Type99.getTypeId();
    }

    /**
     * Five quality levels; the helpers above map them to colours, labels and icons.
     */
    public enum NetworkQuality {
        good,
        better,
        general,
        pool,
        worse;

        /**
         * 0 gives good, 1 general and 2 pool; every other index gives worse. better is never
         * produced by this method.
         */
        public static NetworkQuality fromIndex(int idx) {
            switch(idx) 
            {
                case 0 : return good;
                case 1 : return general;
                case 2 : return pool;
            }
            return worse;
        }

        /**
         * idle maps to good and generally to general; every other state maps to worse.
         */
        public static NetworkQuality fromState(MlsState state) {
            switch (state) {
                case idle:
                    return good;
                case generally:
                    return general;
                default:
                    return worse;
            }
        }
    }

    /**
     * Groups source types into listing categories, each with a numeric id and a label resource.
     */
    public enum VideoType2 
    {
        Type1(1, R.string.video_type_1, new SourceType[]{SourceType.Camera,
                SourceType.UsbCamera,
                SourceType.UsbDev,
                SourceType.AirPlay,
                SourceType.DLNA,}),
        Type_Drift(2, R.string.source_type_drift, new SourceType[]{SourceType.Drift}),
        Type2(10, R.string.video_type_2, new SourceType[]{SourceType.CodecBex}),
        Type3(20, R.string.video_type_3, new SourceType[]{SourceType.Record}),
        Type4(30, R.string.video_type_4, new SourceType[]{SourceType.Rtmp, SourceType.Wifi}),
        Type5(40, R.string.video_type_5, new SourceType[]{SourceType.Mp4}),
        
        Type6(50, R.string.video_type_6, new SourceType[]{SourceType.OSMO}),
        
        Type7(60, R.string.video_type_7, new SourceType[]{SourceType.GoPro}),
        
        Type8(70, R.string.video_type_8, new SourceType[]{SourceType.XiaoYi}),
        
        TypeZerotech(80, R.string.source_type_zerotech, new SourceType[]{SourceType.Zerotech}),
        /**
         * Catch-all category with no source types. Both fromTypeId and findVideoTypeId return it
         * when nothing matches.
         */
        Type99(1000, R.string.video_type_0, null);

        int labelRes;
        SourceType[] sourceTypes;
        int typeId;

        VideoType2(int typeId, int labelRes, SourceType[] sourceTypes) {
            this.typeId = typeId;
            this.labelRes = labelRes;
            this.sourceTypes = sourceTypes;
        }

        /**
         * A linear scan over the constants. Ids are unique, so at most one can match.
         */
        public static VideoType2 fromTypeId(int typeId) {
            for (VideoType2 videoType2 : values()) {
                if (typeId == videoType2.typeId) {
                    return videoType2;
                }
            }
            return Type99;
        }

        public SourceType[] getSourceTypes() {
            return this.sourceTypes;
        }

        public int getTypeId() {
            return this.typeId;
        }

        public int getLabelRes() {
            return this.labelRes;
        }
    }

    /**
     * Picture adjustments stored in the source config map, keyed by constant name (see
     * getAdjustValue). Each constant also holds its label resource.
     */
    public enum ImageAdjustment {
        brightness(R.string.brightness),
        contrast(R.string.contrast),
        saturation(R.string.saturation),
        gamma(R.string.gamma),
        hue(R.string.hue),
        white_balance(R.string.white_blance);
        
        private int resId;

        ImageAdjustment(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return this.resId;
        }
    }

    /**
     * Pairs an id with a label resource for each live-source kind.
     */
    @Deprecated
    public enum LiveSourceKind {
        phone(0, R.string.live_source_phone),
        usb(1, R.string.live_source_usb),
        encoder(2, R.string.live_source_usb_encoder),
        usbcam(3, R.string.live_source_usbcam);
        
        private int id;
        private int labelRes;

        LiveSourceKind(int id, int labelRes) {
            this.id = id;
            this.labelRes = labelRes;
        }

    }

    // The same helpers under the names the director screens use.
    public static String formatBitrate(int kbps, int maxLen) {
        // padNumber below is identical; both forward to formatPaddedKbps, so they give the same
        // result as it.
        return formatPaddedKbps(kbps, maxLen);
    }

    public static String padNumber(int kbps, int maxLen) {
        return formatPaddedKbps(kbps, maxLen);
    }

    /**
     * Multiplies by 1024 through toBitrateBytes, so it overflows the same way for large inputs.
     */
    public static int toByteRate(int kbps) {
        return toBitrateBytes(kbps);
    }

    /** Whether the phone camera focuses by itself. */
    public static boolean isAutoFocus() {
        return isPhoneAutoFocus();
    }

    /**
     * Forwards to LiveUtils.setImageResourceSafely with the same arguments.
     */
    public static void setImageResourceSafely(ImageView image, int resId) {
        LiveUtils.setImageResourceSafely(image, resId);
    }
}
