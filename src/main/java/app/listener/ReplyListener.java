/*
 * Callback keyed by a leading string and an InputSource, with four variants: an OverlayConfig
 * alone or with text, or an int with one or two strings.
 */
package app.listener;

import app.config2.InputSource;
import app.device.model.OverlayConfig;

public interface ReplyListener {
    void onReply(String str, InputSource inputSource, OverlayConfig overlayConfig);

    void onReplyDetail(String str, InputSource inputSource, int i, String str2, String str3);

    void onReplyInt(String str, InputSource inputSource, int i, String str2);

    void onReplyObject(String str, InputSource inputSource, OverlayConfig overlayConfig, String str2);
}
