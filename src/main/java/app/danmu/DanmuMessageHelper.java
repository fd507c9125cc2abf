/*
 * Static helpers that convert incoming chat records, gift records and cache-status objects into
 * ChatMessage objects, flatten chat and gift messages into maps keyed by danmaku field, and render
 * or resize a danmaku row. The helpers hold no state between calls; the create methods feed
 * messages that buildMessageMap and showDanmuText later consume. Status text and emoji spans come
 * from the application context.
 */
package app.danmu;

import android.graphics.Paint;
import android.graphics.Point;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.ChatMessage;

import app.cache.CacheConfig;
import r5.FoundTips;
import r5.SourceType;
import app.util2.DensityUtils;
import app.util2.EmojiSpans;
import app.util3.HmLogger;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import java.util.HashMap;
import java.util.Map;

import danmaku.DanmakuType;
import danmaku.DanmuField;
import danmaku.Platform;

import danmuview.DanmuViewUtils;

public class DanmuMessageHelper {

	private static final String TAG = "t9.a";


	/**
	 * Returns null for any type other than chat or gift, so callers must handle a null map. The
	 * online count is added only when it is positive; a count of 0 leaves the key out.
	 */
	public static Map<String, Object> buildMessageMap(ChatMessage message, long onlineCount){
		Map<String, Object> map = null;
		if(message.getType() == ChatMessage.MessageType.chat){
			map = new HashMap<>();
			map.put(DanmuField.nickName.getKey(), message.getNickName());
			map.put(DanmuField.level.getKey(), message.getFansLevel());
			map.put(DanmuField.content.getKey(), message.getContent());
			map.put(DanmuField.time.getKey(), message.getTime());

			map.put(DanmuField.type.getKey(), DanmakuType.chat.getValue());
			if(onlineCount > 0){
				map.put(DanmuField.onlineCount.getKey(), onlineCount);
			}
		} else if(message.getType() == ChatMessage.MessageType.gift) {
			map = new HashMap<>();
			map.put(DanmuField.nickName.getKey(), message.getNickName());
			map.put(DanmuField.level.getKey(), message.getFansLevel());
			// The message's level is used as the gift count: a level of 3 gives "icon X 3", while
			// a level of 1 or less gives the icon alone.
			if(message.getLevel() > 1)
			{
				map.put(DanmuField.content.getKey(), message.getGiftIcon() + " X " + message.getLevel());
			} else {
				map.put(DanmuField.content.getKey(), message.getGiftIcon());
			}
			map.put(DanmuField.time.getKey(), message.getTime());

			map.put(DanmuField.type.getKey(), DanmakuType.gift.getValue());
			if(onlineCount > 0){
				map.put(DanmuField.onlineCount.getKey(), onlineCount);
			}
		}
		return map;
	}

	public static ChatMessage createChatMessage(CacheConfig chatMessage)
	{
		ChatMessage msg = new ChatMessage();
		msg.setType(ChatMessage.MessageType.chat);
		// The nickname falls back to "" when the meta object or its nickname is null.
		String icon = chatMessage.getMeta() == null || WebcastUser.of(chatMessage.getMeta()).getNickname() == null ?
				"" : WebcastUser.of(chatMessage.getMeta()).getNickname();

		// The stamp is multiplied by 1000, and the long literal makes the product long.
		msg.setTime(chatMessage.getStamp()*1000L);
		msg.setNickName(icon);
		msg.setFansLevel(WebcastUser.of(chatMessage.getMeta()).getFansLevel());
		msg.setContent(chatMessage.getLabel());
		return msg;
	}

	public static ChatMessage createGiftMessage(SourceType giftMessage)
	{
		ChatMessage msg = new ChatMessage();
		msg.setType(ChatMessage.MessageType.gift);
		String icon = "";
		// The fans level is set only when a nickname is present; otherwise it keeps ChatMessage's
		// default and the nickname stays "".
		if(giftMessage.getExtra() == null || WebcastUser.of(giftMessage.getExtra()).getNickname() == null)
		{

		} else {
			icon = WebcastUser.of(giftMessage.getExtra()).getNickname();
			msg.setFansLevel(WebcastUser.of(giftMessage.getExtra()).getFansLevel());
		}

		msg.setNickName(icon);


		// The gift icon and count are filled only when a range is present, and the flags value is
		// narrowed to an int to serve as the count.
		if(giftMessage.getRange() != null)
		{
			msg.setGiftIcon(giftMessage.getRange().getKeyOne());
			msg.setLevel((int) giftMessage.getFlags());
		}
		// The span is stored as the time unscaled, unlike the chat path, which multiplies by 1000.
		msg.setTime(giftMessage.getSpan());

		// The gift name is built as nickname, underscore, icon; for example, "alice" and "rose"
		// give "alice_rose".
		msg.setGiftName(msg.getNickName() + "_" + msg.getGiftIcon());
		msg.setNickName(icon);
		return msg;
	}

	public static ChatMessage createStatusMessage(FoundTips cacheStatus)
	{
		ChatMessage msg = new ChatMessage();
		msg.setType(ChatMessage.MessageType.status);
		// The byte size is converted to a string and substituted into the danmu_total_s resource
		// as the status text.
		String text = SnApplication.getInstance().getApplicationContext().getString(R.string.danmu_total_s, "" + cacheStatus.getSizeBytes());
		msg.setContent(text);
		return msg;
	}

	public static void adjustDanmuWidth(Point rect, View innerWrapper, View nameWrapper, View mainWrapper, View contentHolder) {
		// Nothing is adjusted when no size is given or its width is 0.
		if(rect == null || rect.x == 0) {
			return;
		}
		try {
			final int padding = DensityUtils.dpToPx(SnApplication.getInstance().getApplicationContext(),5.0f);
			// Free space is the total width minus the name and inner widths. With rect.x 600, a
			// name of 200 and an inner width of 450, the free space is -50, below the 5dp padding
			// (15px at 3x density). The inner, main and content views then all get 600-200-15=385.
			int maxWidth = (int)rect.x - nameWrapper.getLayoutParams().width - innerWrapper.getLayoutParams().width;
			if(maxWidth < padding)
			{
				int fixWidth = (int)rect.x - nameWrapper.getLayoutParams().width - padding;
				HmLogger.logDebug(TAG, "resetDanmuParams:" + fixWidth);
				ViewGroup.LayoutParams layoutParams = innerWrapper.getLayoutParams();
				layoutParams.width = fixWidth;
				innerWrapper.setLayoutParams(layoutParams);

				layoutParams = mainWrapper.getLayoutParams();
				layoutParams.width = fixWidth;
				mainWrapper.setLayoutParams(layoutParams);


				layoutParams = contentHolder.getLayoutParams();
				layoutParams.width = fixWidth;
				contentHolder.setLayoutParams(layoutParams);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showDanmuText(final TextView textView, ChatMessage mContent){
		// For enter messages, the VIP level holds a platform code. Douyu and Douyin show the fans
		// level and badge, Bilibili shows neither, and any other code leaves the TextView
		// untouched.
		if(mContent.getType() == ChatMessage.MessageType.enter)
		{
			if(mContent.getVipLevel() == Platform.douyu.getCode()
					|| mContent.getVipLevel() == Platform.douyin.getCode())
			{
				DanmuViewUtils.showEnter(textView, mContent.getContent(),
						mContent.getFansLevel(), mContent.getBadge());
			} else if(mContent.getVipLevel() == Platform.bilibili.getCode()){
				DanmuViewUtils.showEnter(textView, mContent.getContent(),
						0, null);
			}
		} else if(mContent.getType() == ChatMessage.MessageType.gift) {
			DanmuViewUtils.showGift(textView, mContent.getNickName(),
					mContent.getGiftIcon(), mContent.getLevel());
		} else if(mContent.getType() == ChatMessage.MessageType.status) {
			DanmuViewUtils.showStatus(textView, mContent.getContent());
		} else {
			// The formatter measures emoji with the TextView's current text size, so emoji spans
			// match the line height; a new formatter is built on every call.
			DanmuViewUtils.SpanFormatter spanFormatter = new DanmuViewUtils.SpanFormatter() {
				@Override
				public SpannableString format(String str) {
					Paint paint = new Paint();
					paint.setTextSize(textView.getTextSize());
					Paint.FontMetrics fm = paint.getFontMetrics();
					return EmojiSpans.buildEmojiText(SnApplication.getInstance().getApplicationContext(), str, fm);
				}
			};
			// This branch handles chat and any remaining type. Douyu and Douyin use the platform
			// layout with sender, display text, level and badge, and everything else gets the
			// plain name-plus-content layout.
			if(mContent.getVipLevel() == Platform.douyu.getCode()
					|| mContent.getVipLevel() == Platform.douyin.getCode())
			{
				DanmuViewUtils.showPlatformChat(textView, mContent.getNickName(),
						mContent.getSenderName(),
						mContent.getDisplayText(),
						mContent.getFansLevel(), mContent.getBadge(),
						mContent.getContent(),
						spanFormatter);
			} else {
				DanmuViewUtils.showChat(textView, mContent.getNickName(),
						mContent.getContent(),
						spanFormatter);
			}
		}
	}
}
