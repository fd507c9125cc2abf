package danmuview;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Writes one comment-feed (danmu) line into a TextView for DanmuMessageHelper.showDanmuText:
 * chats, platform chats (with fans badge and level), gifts, room entries and status lines. Names
 * are drawn in the name colour; the chat text goes through the caller's SpanFormatter (emoji).
 */
public class DanmuViewUtils {

    /** Turns a chat text into the spans shown (DanmuMessageHelper builds the emoji spans). */
    public interface SpanFormatter {
        SpannableString format(String str);
    }

    private static final int NAME_COLOR = Color.parseColor("#FFC966");
    private static final int BADGE_COLOR = Color.parseColor("#FF7A9A");

    private DanmuViewUtils() {
    }

    /** "nick: content". */
    public static void showChat(TextView textView, String nickName, String content, SpanFormatter formatter) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendName(sb, nickName);
        appendText(sb, content, formatter);
        textView.setText(sb);
    }

    /**
     * "[badge Lv] nick: content" for the platforms that send fans badges (Douyu, Douyin). A sender
     * name, when given, is shown after the nick as "nick > sender", and the display text, when
     * given, replaces the content.
     */
    public static void showPlatformChat(TextView textView, String nickName, String senderName, String displayText,
                                        int fansLevel, String badge, String content, SpanFormatter formatter) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendBadge(sb, fansLevel, badge);
        String name = TextUtils.isEmpty(senderName) ? nickName : nickName + " > " + senderName;
        appendName(sb, name);
        appendText(sb, TextUtils.isEmpty(displayText) ? content : displayText, formatter);
        textView.setText(sb);
    }

    /** "[badge Lv] content", the room-entry line (content already names who entered). */
    public static void showEnter(TextView textView, String content, int fansLevel, String badge) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendBadge(sb, fansLevel, badge);
        sb.append(content == null ? "" : content);
        textView.setText(sb);
    }

    /** "nick: gift" with " X count" above one. */
    public static void showGift(TextView textView, String nickName, String giftIcon, int count) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendName(sb, nickName);
        sb.append(giftIcon == null ? "" : giftIcon);
        if (count > 1) {
            sb.append(" X ").append(String.valueOf(count));
        }
        textView.setText(sb);
    }

    public static void showStatus(TextView textView, String content) {
        textView.setText(content == null ? "" : content);
    }

    private static void appendName(SpannableStringBuilder sb, String name) {
        int start = sb.length();
        sb.append(name == null ? "" : name).append(": ");
        sb.setSpan(new ForegroundColorSpan(NAME_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void appendBadge(SpannableStringBuilder sb, int fansLevel, String badge) {
        if (TextUtils.isEmpty(badge) && fansLevel <= 0) {
            return;
        }
        int start = sb.length();
        sb.append('[');
        if (!TextUtils.isEmpty(badge)) {
            sb.append(badge);
        }
        if (fansLevel > 0) {
            if (!TextUtils.isEmpty(badge)) {
                sb.append(' ');
            }
            sb.append(String.valueOf(fansLevel));
        }
        sb.append("] ");
        sb.setSpan(new ForegroundColorSpan(BADGE_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void appendText(SpannableStringBuilder sb, String text, SpanFormatter formatter) {
        String value = text == null ? "" : text;
        sb.append(formatter != null ? formatter.format(value) : value);
    }
}
