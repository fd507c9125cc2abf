/*
 * Static helpers for the live-streaming screens. They classify SourceRecord inputs by InputType
 * and SourceType, gate actions on login state, start auto-login through the application's service,
 * and build dialogs and clickable text. Login checks read PrefsStore and AppConfig; when the user
 * must sign in they open the login prompt page and return false, so callers stop on false.
 * Package-expiry prompting is a small state machine whose last seen state, expiry time, prompt
 * time and opt-out flag persist in PrefsStore between calls.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.liveplayer.ScreenLiveManager;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.utils.floater.PopMenuView;
import com.hm.live.ui.utils.floater.ScreenRecordController;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.NoticeDialog;
import com.hm.live.ui.widgets.TextViewNotLongClick;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.config2.AppConfig;
import app.config2.LoginType;
import app.config2.PrefKey;
import app.manager.IntentHelper;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;
import account.StreamInfo;
import app.model.PackageInfoState;

import java.util.List;
import java.util.Map;

public class LiveUtils {

    /**
     * Callback for appendClickableLink, invoked from the span's click handler when the link is
     * tapped.
     */
    public interface OnClickCallback {
        void onClick();
    }

    /**
     * True while either the screen recorder or the live player is active.
     */
    public static boolean isFloatingOrPlaying() {
        return ScreenRecordController.getInstance().isRecording()
                || ScreenLiveManager.getInstance().isLiving();
    }

    /**
     * Passes when login is not required or the user is logged in. Otherwise only a SourceRecord
     * whose video input is the built-in Camera is exempt; any other object, including null, opens
     * the login prompt and returns false.
     */
    public static boolean checkLoginForSource(Context context, Object obj) {
        if (!AppConfig.requiresLogin()
                || PrefsStore.isLoggedIn()) {
            return true;
        }

        if (obj instanceof SourceRecord) {
            SourceRecord s = (SourceRecord) obj;
            if (s.getVideoSource() == InputType.Camera) {
                return true;
            }
        }

        IntentHelper.openPage(context, IntentHelper.Destination.loginPrompt);
        return false;
    }

    /**
     * Anything that is not a SourceRecord, including null, counts as neither type.
     */
    public static boolean isRtmpOrFileSource(Object obj) {
        if (obj instanceof SourceRecord) {
            SourceRecord s = (SourceRecord) obj;
            return s.getVideoSource() == InputType.Rtmp
                    || s.getVideoSource() == InputType.File;
        }

        return false;
    }

    /**
     * Delegates to DeviceChecks.isUsbCamera on the record's video input type; a null record gives
     * false.
     */
    public static boolean isWirelessSource(SourceRecord s) {
        if (s != null && DeviceChecks.isUsbCamera(s.getVideoSource())) {
            return true;
        }
        return false;
    }

    /**
     * @Description 是否USB摄像头
     */
    public static boolean isUsbCamera(SourceRecord s) {
        // Matches only USB_Camera; the numbered variants have their own checks below.
        if (s != null && s.getVideoSource() == InputType.USB_Camera) {
            return true;
        }
        return false;
    }

    public static boolean isUsbCamera2(SourceRecord s) {
        return s != null && s.getVideoSource() == InputType.USB_Camera2;
    }


    public static boolean isUsbCamera3(SourceRecord s) {
        return s != null && s.getVideoSource() == InputType.USB_Camera3;
    }

    public static boolean isUsbCamera4(SourceRecord s) {
        return s != null && s.getVideoSource() == InputType.USB_Camera4;
    }

    /**
     * Every input except the five Word, Word_HM, Image, Screen and AirPlay types counts, so any
     * other InputType value is camera-like by default.
     */
    public static boolean isCameraLikeType(InputType videoSource) {
        return videoSource != InputType.Word
                && videoSource != InputType.Image
                && videoSource != InputType.Screen
                && videoSource != InputType.AirPlay
                && videoSource != InputType.Word_HM;
    }

    public static boolean isDeviceSource(SourceRecord s)
    {
        // Dereferences s without a null check, so callers must pass a non-null record.
        return isCameraLikeType(s.getVideoSource());
    }

    /**
     * Uses null-safe equality, so a null value matches a null entry.
     */
    public static boolean containsString(List<String> list, String value) {
        return indexOfString(list, value) != -1;
    }

    /**
     * Returns the first matching position, e.g. "b" in ["a","b","b"] gives 1, or -1 when the value
     * is absent or the list is empty.
     */
    private static int indexOfString(List<String> list, String value) {
        int index = 0;
        for (String str : list) {
            if (AppUtils.equalsNullSafe(value, str)) {
                return index;
            }
            index++;
        }

        return -1;
    }

    /**
     * Returns the first record whose input is exactly USB_Camera, or null; records of the numbered
     * USB types are skipped.
     */
    public static SourceRecord findCameraSource(List<SourceRecord> list) {
        for (SourceRecord s : list) {
            if (LiveUtils.isUsbCamera(s)) {
                return s;
            }
        }

        return null;
    }

    /**
     * Compares the name with each record's tag; the map keys play no part in the match.
     */
    private static boolean containsSourceName(String name,
                                              Map<Integer, SourceRecord> sources) {
        for (final Integer key : sources.keySet()) {
            final SourceRecord v = sources.get(key);
            if (AppUtils.equalsNullSafe(v.getTag(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty name list gives false; otherwise the first name found among the tags ends
     * the search.
     */
    public static boolean containsAnySourceName(List<String> names,
                                                Map<Integer, SourceRecord> sources) {
        if (names != null) {
            for (String name : names) {
                if (containsSourceName(name, sources)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否为支持的，可选的类型
     */
    public static boolean isSelectableType(InputType videoSource) {
        // Unlike isCameraLikeType, Screen and AirPlay are selectable here, while the built-in
        // camera, every type DeviceChecks treats as a USB camera, and SUB_HDMI are not.
        boolean isSupported = videoSource != InputType.Camera
                && !DeviceChecks.isUsbCamera(videoSource)
                && videoSource != InputType.Image
                && videoSource != InputType.Word
                && videoSource != InputType.Word_HM
                && videoSource != InputType.SUB_HDMI;
        return isSupported;
    }

    /**
     * Recycling runs on a new background thread, so this returns before the bitmaps are freed;
     * afterwards each bitmap is recycled and the map emptied, so callers must not draw them again.
     * A null or empty map starts no thread.
     */
    public static void recycleBitmaps(final Map<String, Bitmap> bitmapMap) {
        if (bitmapMap != null && bitmapMap.size() != 0) {
            new Thread() {
                @Override
                public void run() {
                    for (String key : bitmapMap.keySet()) {
                        Bitmap bitmap = bitmapMap.get(key);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    bitmapMap.clear();
                }
            }.start();
        }
    }

    /**
     * Does nothing unless the p_record_check preference is set, the same condition
     * showRecordPopMenu uses.
     */
    public static void hideRecordPopMenu() {
        boolean floatWindowOn = PrefsStore.loadBooleanFor(PrefKey.p_record_check);
        if (floatWindowOn) {
            SnApplication ctx = SnApplication.getInstance();
            PopMenuView.getInstance(ctx).removeWindowView();
        }
    }

    /**
     * Catches Error as well as Exception, so a failure such as an OutOfMemoryError while loading
     * the drawable only prints a stack trace instead of crashing.
     */
    public static void setImageResourceSafely(ImageView image, int resid) {
        try {
            image.setImageResource(resid);
        } catch (Exception error) {
            error.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Appends, in this order, the SRT example link, a localized "or" text, the RTMP example link
     * and a localized description. Tapping a link copies its URL into destAddrEdit, moves focus
     * there and puts the cursor at the end.
     */
    public static void appendExampleLinks(final Context ctx, final TextViewNotLongClick desc, final EditText destAddrEdit) {
        // LinkMovementMethod routes touches to the ClickableSpans; without it the example links
        // would not respond.
        desc.setMovementMethod(LinkMovementMethod.getInstance());

        final String url = "srt://8.8.8.8?streamid=live.srt.com/live/test";
        SpannableStringBuilder urlBuilder = new SpannableStringBuilder(url);
        // The color span and the click span both cover the whole URL, from 0 to its length.
        urlBuilder.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.examp_color)), 0, urlBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //在这里处理链接点击事件
                destAddrEdit.setText(url);
                desc.clearFocus();
                destAddrEdit.requestFocus();
                KeyboardUtils.moveCursorToEnd(destAddrEdit);
            }

            // 重写updateDrawState()方法，去掉下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 设置去掉下划线
            }
        };
        urlBuilder.setSpan(clickableSpan, 0, urlBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.append(urlBuilder);

        desc.append(ctx.getString(R.string.push_flow_for_example_or));

        final String url_rtmp = "rtmp://8.8.8.8/streamcode";
        SpannableStringBuilder urlBuilder_rtmp = new SpannableStringBuilder(url_rtmp);
        urlBuilder_rtmp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.examp_color)), 0, urlBuilder_rtmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //在这里处理链接点击事件
                destAddrEdit.setText(url_rtmp);
                desc.clearFocus();
                destAddrEdit.requestFocus();
                KeyboardUtils.moveCursorToEnd(destAddrEdit);
            }

            // 重写updateDrawState()方法，去掉下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 设置去掉下划线
            }
        };
        urlBuilder_rtmp.setSpan(clickableSpan2, 0, urlBuilder_rtmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.append(urlBuilder_rtmp);

        desc.append(ctx.getString(R.string.for_example_desc));
    }


    /**
     * Overrides the encoder's rate-control mode only when bitrate mode is enabled in the config;
     * otherwise enc is left unchanged.
     */
    public static void applyDefaultSettings(EncoderConfig enc) {
        if (AppConfig.isBitrateModeEnabled()) {
            enc.setRateControl(ShowLiveSettings.getVideoBitrateMode());
        }
    }


    /**
     * Shows a two-button dialog whose message embeds the stream URL; both buttons report through
     * callBackActin, which decides what happens next.
     */
    public static void showLastLoginPrompt(Activity act, final StreamInfo streamInfo, NoticeDialog.OnNoticeAction callBackActin) {
        NoticeDialog dialog = new NoticeDialog(act);
        dialog.setButtonMode(NoticeDialog.MODE_TWO_BUTTONS);
        dialog.setTitle(R.string.lastlogin_prompt_title);
        dialog.setMessage(act.getString(R.string.lastlogin_prompt_msg, streamInfo.getUrl()));
        dialog.setLeftButton(R.string.no);
        dialog.setRightButton(R.string.ok);
        dialog.setOnNoticeAction(callBackActin);
        dialog.show();
    }

    public static void showPackageExpirePrompt(final Activity act, final PackageInfoState packinfo) {
        // Without is the default when no state has been saved yet, and missing times read as 0.
        int expireState = PrefsStore.loadIntForDefault(PrefKey.PackageInfoExpireState, PackageInfoState.State.Without.getValue());
        PackageInfoState.State oldState = PackageInfoState.State.fromValue(expireState);

        long oldExpireTime = PrefsStore.loadLongForDefault(PrefKey.PackageInfoExpireTime, 0L);

        long oldPromptTime = PrefsStore.loadLongForDefault(PrefKey.PackageInfoExpirePromptTime, 0L);
        boolean oldNotPrompt = PrefsStore.loadBooleanFor(PrefKey.PackageInfoExpireNotPrompt);
        long nowMillis = System.currentTimeMillis();
        boolean showPrompt = false;
        boolean clearFollows = false;
        // From Normal: a new Expire prompts, and a new Normal prompts only within 15 days of
        // expiry and only if the expiry changed or the user has not opted out and saw no prompt
        // today. From Expire: a changed expiry prompts again, and a renewal to Normal prompts if
        // within 15 days and resets the prompt history. From Without: Expire prompts, and Normal
        // prompts within 15 days. Any other new state resets the history without a prompt.
        switch (oldState) {
            case Normal:
                if (packinfo.getState() == PackageInfoState.State.Expire) {
                    showPrompt = true;
                } else if (packinfo.getState() == PackageInfoState.State.Normal) {
                    if (isWithin15Days(nowMillis, packinfo.getExpireTime())) {
                        // Precedence groups this as changed-expiry OR (not opted out AND not
                        // prompted today), so a new expiry time prompts even after an opt-out.
                        // Example: same expiry, no opt-out, last prompt yesterday, so the prompt
                        // shows.
                        if (oldExpireTime != packinfo.getExpireTime() || !oldNotPrompt && !isSameDay(nowMillis, oldPromptTime)) {
                            showPrompt = true;
                        }
                    }
                } else {
                    clearFollows = true;
                }
                break;
            case Expire:
                if (packinfo.getState() == PackageInfoState.State.Expire) {
                    if (packinfo.getExpireTime() != oldExpireTime) {
                        showPrompt = true;
                    }
                } else if (packinfo.getState() == PackageInfoState.State.Normal) {
                    showPrompt = isWithin15Days(nowMillis, packinfo.getExpireTime());
                    clearFollows = true;
                } else {
                    clearFollows = true;
                }
                break;
            case Without:
                if (packinfo.getState() == PackageInfoState.State.Expire) {
                    showPrompt = true;
                } else if (packinfo.getState() == PackageInfoState.State.Normal) {
                    showPrompt = isWithin15Days(nowMillis, packinfo.getExpireTime());
                } else {
                    clearFollows = true;
                }
                break;
        }

        // Clearing the prompt time and the opt-out flag lets a later Normal state within 15 days
        // prompt again on its first day.
        if (clearFollows) {
            PrefsStore.removeValue(PrefKey.PackageInfoExpirePromptTime);
            PrefsStore.removeValue(PrefKey.PackageInfoExpireNotPrompt);
        }

        // The new state and expiry are saved on every call, prompt or not, so the next call
        // compares against them.
        PrefsStore.saveIntFor(PrefKey.PackageInfoExpireState, packinfo.getState().getValue());
        PrefsStore.saveLongFor(PrefKey.PackageInfoExpireTime, packinfo.getExpireTime());
        if (showPrompt) {
            // The prompt time is saved before the dialog shows, so isSameDay counts it even if the
            // user never taps the button.
            PrefsStore.saveLongFor(PrefKey.PackageInfoExpirePromptTime, nowMillis);
            final ConfirmDialog dialog = new ConfirmDialog(act);
            dialog.setTitle(R.string.packinfoexpire_prompt_title);
            String message = packinfo.getState() == PackageInfoState.State.Expire ? act.getString(R.string
                            .packinfoexpire_prompt_message_expire)
                    : act.getString(
                    R.string
                            .packinfoexpire_prompt_message,
                    DateTimeUtils.formatDate(
                            packinfo.getExpireTime(), "yyyy-MM-dd"));
            dialog.setMessage(message);
            dialog.setNegativeVisibility(View.GONE);
            dialog.setPositiveText(R.string.known);
            // The condition is the constant true, so the checkbox is always visible.
            dialog.setCheckboxVisibility((true) ? android.view.View.VISIBLE : android.view.View.GONE);
            dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(Dialog dialog2, Object data) {
                    dialog2.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog2, Object data) {
                    dialog2.dismiss();
                    // Only confirming with the box checked sets the opt-out flag; cancelling never
                    // sets it.
                    if (dialog.isChecked()) {
                        PrefsStore.saveBooleanFor(PrefKey.PackageInfoExpireNotPrompt, true);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 15 days is 15*24*60*60*1000 = 1,296,000,000 ms, and the final 1000L makes the product a
     * long. A time already past gives a negative difference and also returns true, e.g. an expiry
     * one day ago.
     */
    private static boolean isWithin15Days(long nowMillis, long toMillis) {
        return toMillis - nowMillis < 15 * 24 * 60 * 60 * 1000L;
    }


    /**
     * Compares both times as yyyyMMdd strings, so 09:00 and 23:00 on the same date match; a saved
     * time of 0 formats to a long-past date and never matches today.
     */
    private static boolean isSameDay(long nowMillis, long toMillis) {
        return AppUtils.equalsNullSafe(DateTimeUtils.formatDate(nowMillis, "yyyyMMdd"), DateTimeUtils.formatDate(toMillis, "yyyyMMdd"));
    }

    /**
     * Shows the floating pop menu only when p_record_check is set, passing whether recording is
     * active and the configured target class.
     */
    public static void showRecordPopMenu() {
        boolean floatWindowOn = PrefsStore.loadBooleanFor(PrefKey.p_record_check);
        if (floatWindowOn) {
            SnApplication ctx = SnApplication.getInstance();
            PopMenuView.getInstance(ctx).show(ScreenRecordController.getInstance().isRecording(), AppConfig.getTargetClass());
        }
    }

    /**
     * Appends url as a blue, underlined link, with the color applied at draw time; a tap runs the
     * optional callback and then clears the text view's focus.
     */
    public static void appendClickableLink(final TextView textView, final String url, final OnClickCallback callback) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString urlBuilder = new SpannableString(url);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(textView.getResources().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClick();
                }
                textView.clearFocus();
            }
        };
        urlBuilder.setSpan(clickableSpan, 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(urlBuilder);
    }


    /**
     * Unlike requireLogin, this demands login only when AppConfig.loginRequired is set; false
     * means the login prompt was opened.
     */
    public static boolean promptLoginIfNeeded(Context ctx) {
        if (!PrefsStore.isLoggedIn() && AppConfig.loginRequired) {
            IntentHelper.openPage(ctx, IntentHelper.Destination.loginPrompt);
            return false;
        }
        return true;
    }


    public static String getStringRes(int res) {
        return SnApplication.getInstance().getApplicationContext()
                .getString(res);
    }

    /**
     * Returns false when an auto-login call was started and true when nothing was done, so on true
     * the caller must handle login itself. The login type defaults to Account when none is saved.
     */
    public static boolean autoLoginIfSaved() {
        if (AppConfig.autoLoginEnabled && PrefsStore.isLoggedIn()) {
            //确定登录方式
            int loginTypeInt = PrefsStore.loadInt(PrefKey.loginType.getKey(),
                    LoginType.Account.getId());
            LoginType loginType = LoginType.fromId(loginTypeInt);

            if (loginType == LoginType.Account || loginType == LoginType.SMS) {
                // Account and SMS logins resend the last account, but only if that key exists in
                // preferences; otherwise the method falls through to true.
                if (PrefsStore.getPreferences().contains(PrefKey.lastAccount.getKey())) {
                    SnApplication.getInstance().getSnService()
                            .autoLogin(PrefsStore.loadStringFor(PrefKey.lastAccount), null);
                    return false;
                }
            } else if (loginType == LoginType.WX || loginType == LoginType.KuaiShou) {
                //自动登录
                if (PrefsStore.getPreferences().contains(PrefKey.password.getKey())) {
                    SnApplication.getInstance().getSnService()
                            .autoLogin(null, PrefsStore.loadStringFor(PrefKey.password));
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Requires a logged-in user whatever AppConfig says; otherwise it opens the login prompt and
     * returns false.
     */
    public static boolean requireLogin(Context context) {
        // 未登录
        if (!PrefsStore.isLoggedIn()) {
            IntentHelper.openPage(context, IntentHelper.Destination.loginPrompt);
            return false;
        }


        return true;
    }

    /**
     * Same return rule as autoLoginIfSaved: false means a login was started. key goes in the first
     * argument for Account and SMS and in the second for WX and KuaiShou; other types, or
     * auto-login turned off, return true with no call.
     */
    public static boolean autoLoginWithType(LoginType type, String key) {
        if (AppConfig.autoLoginEnabled) {
            if (type == LoginType.Account
                    || type == LoginType.SMS) {
                SnApplication.getInstance().getSnService()
                        .autoLogin(key, null);
                return false;
            } else if (type == LoginType.WX || type == LoginType.KuaiShou) {
                //自动登录
                SnApplication.getInstance().getSnService()
                        .autoLogin(null, key);
                return false;

            }
        }

        return true;
    }

    /**
     * A true skip, or a config that disallows guests, routes to promptLoginIfNeeded; only when
     * skip is false and guests are allowed does it return true without any check.
     */
    public static boolean checkLoginUnlessSkipped(Context context, boolean skip) {
        if (skip || !AppConfig.allowsGuest()) {
            return promptLoginIfNeeded(context);
        }

        return true;
    }

    /**
     * Height for a 16:9 frame, e.g. width 1920 gives 1080; toWidth16By9 is the inverse.
     */
    public static float toHeight16By9(float w) {
        return w * 9 / 16;
    }

    public static float toWidth16By9(float h) {
        return h * 16 / 9;
    }

    /**
     * Height for a 20:9 frame, e.g. width 1080 gives 486.
     */
    public static float toHeight20By9(float w) {
        return w * 9 / 20;
    }

    /**
     * Uses the same 16:9 ratio as toHeight16By9 and toWidth16By9.
     */
    public static float toHeightByRatio(float w) {
        return w * 9 / 16;
    }

    public static float toWidthByRatio(float h) {
        return h * 16 / 9;
    }


    /**
     * Matches the built-in Camera input whose name equals the source_devtype_Camera_n8 string; a
     * null name gives false.
     */
    public static boolean isCameraN8Type(Context context, InputType intputType, String name) {
        if (intputType == InputType.Camera && context.getString(R.string.source_devtype_Camera_n8).equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * Record form of isCameraN8Type that compares getName2 instead of a passed name; a null record
     * gives false.
     */
    public static boolean isCameraN8Source(Context context, SourceRecord s) {
        if (s != null && s.getVideoSource() == InputType.Camera && context.getString(R.string.source_devtype_Camera_n8).equals(s.getName2())) {
            return true;
        }
        return false;
    }


    /**
     * Same check as isCameraN8Type, against the source_devtype_Camera2_n8 string.
     */
    public static boolean isCamera2N8Type(Context context, InputType type, String name) {
        if (type == InputType.Camera && context.getString(R.string.source_devtype_Camera2_n8).equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * Record form of isCamera2N8Type that compares getName2; a null record gives false.
     */
    public static boolean isCamera2N8Source(Context context, SourceRecord s) {
        if (s != null && s.getVideoSource() == InputType.Camera && context.getString(R.string.source_devtype_Camera2_n8).equals(s.getName2())) {
            return true;
        }
        return false;
    }


    /**
     * Both the input type and the device type must match, so a File input of another device type
     * is not treated as MP4 here.
     */
    public static boolean isMp4File(SourceRecord s) {
        return s != null && s.getVideoSource() == InputType.File && s.getDevType() == SourceType.Mp4;
    }

    /***
     * rtmp直播源
     */
    public static boolean isRtmpStream(SourceRecord s) {
        // Requires both the Rtmp input type and the Rtmp device type.
        return s != null && s.getVideoSource() == InputType.Rtmp && s.getDevType() == SourceType.Rtmp;
    }

}
