/*
 * Loads one page of trade posts for a category and, for page 1 of the All category, tracks which
 * post is newest. run() requests the page and parses each row into a MediaRecord with a
 * type-specific share payload. Unless the call is a refresh, it hands the list to notifyChatList.
 * For page 1 of All, a normal load stores the top post id and first ad id in PrefsStore. A refresh
 * instead compares the new top item with those stored ids and calls notifyVoteEvent when it
 * differs. The firstAdItem field carries data from parsing to saveLastIds, so parseTradeList has
 * to run first.
 */
package app.trade;

import com.hm.live.R;

import app.config2.PrefKey;
import app.feed.model.MediaRecord;
import app.feed.model.MediaRecord.EssenceLevel;
import app.feed.model.MediaRecord.ImageShare;
import app.feed.model.MediaRecord.LinkShare;
import app.feed.model.MediaRecord.LiveShare;
import app.feed.model.MediaRecord.PicShare;
import app.feed.model.MediaRecord.ReviewStatus;
import app.feed.model.MediaRecord.VideoShare;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.GiftListenerRegistry;
import app.net.task.PostKey;
import app.session.UpgradeManager;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取交易信息列表
 */
public class TradeListTask  extends BaseTask {
	private static final String TAG = "x7.g";

	private int page;
	private int pageSize;
	/**
	 * In refresh mode no list reaches listeners and the stored ids are not updated; errors are
	 * still sent through notifyChatEvent.
	 */
	private boolean isRefresh = false;
	private String keyword;
	private MessageCategory tradeType;// 交易类型

	private TaskManager host;
	/**
	 * Set during parsing to the first ADShare record on the page, if any, and read only by
	 * saveLastIds.
	 */
	private MediaRecord firstAdItem;

	public TradeListTask(TaskManager host, int page, int pageSize, MessageCategory type,
						 String keyword, boolean isRefresh) {
		// The tag includes category name and refresh flag but not the keyword, so two searches
		// that differ only by keyword share a tag.
		this.tag = AppUtils.sha1Key(TradeListTask.class, String.valueOf(page), String.valueOf(pageSize), type.name(), "" + isRefresh);
		this.host = host;
		this.page = page;
		this.pageSize= pageSize;
		this.tradeType = type;
		this.keyword = keyword;
		this.isRefresh = isRefresh;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetTradeListTask.run");
		try {
			String jsonValue = requestTradeList();

			ArrayList<MediaRecord> messages = parseTradeList(new JSONObject(jsonValue));
			if(!isRefresh) {
				GiftListenerRegistry.getInstance().notifyChatList(page, pageSize, tradeType, keyword, messages);
			}

			// Only page 1 of All feeds new-item tracking; other categories and later pages leave
			// the stored ids alone.
			if(MessageCategory.All == tradeType && page == 1) {
				if(isRefresh) {
					notifyNewItems(messages);
				}else {
					saveLastIds(messages);
				}
			}
		} catch (ApiException2 e) {//显示稍微详细的错误信息
			e.printStackTrace();
			String error = host.getText(e);
			GiftListenerRegistry.getInstance().notifyChatEvent(page, pageSize, tradeType, keyword, error);
		} catch (Exception e) {
			e.printStackTrace();
			String error = host.getService().getResources().getString(R.string.unknown_error);
			GiftListenerRegistry.getInstance().notifyChatEvent(page, pageSize, tradeType, keyword, error);
		} finally {
			host.onTaskFinished(this.tag);
		}
	}

	// 解析服务器返回的json数据
	private ArrayList<MediaRecord> parseTradeList(JSONObject responseObj) throws Exception {
		// The trimmed code must be 0, otherwise ApiException2 carries the server message up to
		// run().
		int code = Integer.valueOf(responseObj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		final ArrayList<MediaRecord> items = new ArrayList<>();

		String msg = responseObj.getString(ApiEndpoints.ResponseKey.Message.getValue());

		if (code != 0) {  // 返回失败
			throw new ApiException2(msg, code);
		}

		String data = responseObj.getString(ApiEndpoints.ResponseKey.Data.getValue());
		// Data that reads as null, ignoring case and surrounding spaces, gives an empty page, not
		// an error.
		if(data == null || data.trim().equalsIgnoreCase("null")) {
			return items;
		}

		JSONArray jsonArray = new JSONObject(data).getJSONArray("rows");
		if(jsonArray== null) {
			return items;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jobj = (JSONObject) jsonArray.get(i);
			MediaRecord message = new MediaRecord();
			message.setId(jobj.optInt(PostKey.id.getValue()));
			message.setUserName(jobj.optString(PostKey.name.getValue()));
			message.setUserAvatarUrl(jobj.optString(PostKey.avata.getValue()));
			message.setUserId(jobj.optString(PostKey.uid.getValue()));
			message.setTime(jobj.optLong(PostKey.createTime.getValue()));
			message.setDesc(jobj.optString(PostKey.desc.getValue()));
			// The type parsed here decides which branch of the switch below reads the info
			// payload.
			message.setType(ShareType.fromCode(jobj.optString(PostKey.type.getValue())));
			message.setThumbsUp(jobj.optInt(PostKey.thumbsUp.getValue()));
			message.setCommentNum(jobj.optInt(PostKey.comments.getValue()));
			message.setThumbsUped(jobj.optBoolean(PostKey.isThumbsUped.getValue()));
			message.setFavorited(jobj.optBoolean(PostKey.isFavorited.getValue()));
			message.setFollowUser(jobj.optBoolean(PostKey.isFollowUser.getValue()));
			message.setReviewStatus(ReviewStatus.fromValue(jobj.optInt(PostKey.state.getValue())));
			// Key and field pair up as written: reason fills the source name, and contact further
			// down fills the topic name.
			message.setSourceName(jobj.optString(PostKey.reason.getValue()));
			message.setEssenceLevel(EssenceLevel.fromValue(jobj.optInt(PostKey.essence.getValue())));
			message.setTop(jobj.optBoolean(PostKey.top.getValue(), false));
			message.setLocation(jobj.optString(PostKey.address.getValue()));
			message.setTopicName(jobj.optString(PostKey.contact.getValue()));

			// info holds nested JSON text. It is parsed only when present and not blank; a record
			// without it gets no share payload.
			if(jobj.has(PostKey.info.getValue())) {
				String json = jobj.getString(PostKey.info.getValue());
				if(!AppUtils.isBlank(json)) {
					JSONObject jsobj = new JSONObject(json);
					switch (message.getType()) {
						// ADShare rows are read as an image share: image URL, source, link URL,
						// and width and height.
						case ADShare:
							ImageShare iInfo = new ImageShare();
							iInfo.setImgUrl(jsobj.optString("imgUrl"));
							iInfo.setFrom(jsobj.optString("from"));
							iInfo.setLinkUrl(jsobj.optString("url"));
							iInfo.setImgWidth(jsobj.optInt("imgWidth"));
							iInfo.setImgHeight(jsobj.optInt("imgHeight"));
							message.setImageShareInfo(iInfo);
							break;
						case VideoShare:
							VideoShare vInfo = new VideoShare();
							vInfo.setUrl(jsobj.optString("videoUrl"));
							vInfo.setCoverUrl(jsobj.optString("coverUrl"));
							vInfo.setDurationS(jsobj.optInt("duration"));
							// The resolution value is stored in the video's extra URL field.
							vInfo.setExtraUrl(jsobj.optString("resolution"));
							message.setVideoShareInfo(vInfo);
							break;
						// Three picture types share one parser that fills two lists, full images
						// and thumbnails. A missing array gives an empty list rather than no list.
						case TradeClientPicture:
						case TradeServicePicture:
						case PictureShare:
							PicShare picShare = new PicShare();
							List<String> picImg = new ArrayList<String>();
							JSONArray picArray = jsobj.optJSONArray(PostKey.images.getValue());
							if(picArray != null) {
								for(int k = 0; k < picArray.length(); k++) {
									picImg.add(picArray.optString(k));
								}
							}
							picShare.setPicImg(picImg);
							// A new list is needed here; adding thumbnails to the old one would
							// also change the list already passed to setPicImg.
							picImg = new ArrayList<String>();
							picArray = jsobj.optJSONArray(PostKey.thumbnailImages.getValue());
							if(picArray != null) {
								for(int k = 0; k < picArray.length(); k++) {
									picImg.add(picArray.optString(k));
								}
							}
							picShare.setThumbnailPicImg(picImg);
							message.setPicShareInfo(picShare);
							break;
						case LinkShare:
							LinkShare lnkShare = new LinkShare();
							lnkShare.setTitle(jsobj.optString(PostKey.title.getValue()));
							lnkShare.setUrl(jsobj.optString(PostKey.url.getValue()));
							message.setLinkShareInfo(lnkShare);
							break;
						case LiveShare:
							LiveShare liveShare = new LiveShare();
							liveShare.setContent(jsobj.optString(PostKey.liveContent.getValue()));
							liveShare.setTitle(jsobj.optString(PostKey.liveTitle.getValue()));
							liveShare.setStartTime(jsobj.optLong(PostKey.liveStartTime.getValue()));
							liveShare.setEndTime(jsobj.optLong(PostKey.liveStopTime.getValue()));
							liveShare.setCoverUrl(jsobj.optString(PostKey.liveCover.getValue()));
							liveShare.setLiveUrl(jsobj.optString(PostKey.liveUrl.getValue()));
							message.setLiveShareInfo(liveShare);
							break;
						// Any other type keeps the record with no share payload.
						default:
							break;
					}
				}
			}

			items.add(message);
			// Only the first ad in row order is kept; later ads on the page do not replace it.
			if(message.getType() == ShareType.ADShare && this.firstAdItem == null) {
				this.firstAdItem = message;
			}
		}
		return items;
	}

	/**
	 * Saves the ids a later refresh compares against: the first ad's id under mediaLastADId, and
	 * the first non-ad id under mediaLastId. For example, rows [ad 90, post 41, post 40] save 90
	 * and 41. If every row is an ad, mediaLastId keeps its old value; an empty page saves nothing.
	 */
	private void saveLastIds(ArrayList<MediaRecord> items) {
		if(items == null || items.isEmpty()) {
			return ;
		}
		if(this.firstAdItem != null) {
			PrefsStore.saveIntFor(PrefKey.mediaLastADId, this.firstAdItem.getId());
		}
		// last holds the first item of the page, the same position notifyNewItems checks on
		// refresh.
		MediaRecord last = items.get(0);
		if(last.getType() == ShareType.ADShare) {
			for(MediaRecord media : items) {
				if(media.getType() != ShareType.ADShare) {
					PrefsStore.saveIntFor(PrefKey.mediaLastId, media.getId());
					break;
				}
			}
		}else {
			PrefsStore.saveIntFor(PrefKey.mediaLastId, items.get(0).getId());
		}
	}

	/**
	 * Compares the top of a refreshed page 1 with the ids saved by saveLastIds, with -1 standing
	 * for nothing saved. A top ad with a different id is announced. If the ad is unchanged, the
	 * second item is compared with mediaLastId instead. For example, stored ad 90 and post 41
	 * against new rows [ad 90, post 45] announce post 45. At most one item is announced per call.
	 */
	private void notifyNewItems(final ArrayList<MediaRecord> newItems) {
		if (newItems == null || newItems.isEmpty()) return;
		int oldMediaId = PrefsStore.loadIntForDefault(PrefKey.mediaLastId, -1);
		int oldADId = PrefsStore.loadIntForDefault(PrefKey.mediaLastADId, -1);
		MediaRecord item = newItems.get(0);
		if(item.getType() == ShareType.ADShare) {
			if (oldADId != item.getId()) {
				GiftListenerRegistry.getInstance().notifyVoteEvent(item);
			}else {
				// If the page holds only the unchanged ad, nothing is announced.
				if(newItems.size() >= 2) {
					item = newItems.get(1);
					if (oldMediaId != item.getId()) {
						GiftListenerRegistry.getInstance().notifyVoteEvent(item);
					}
				}
			}
		}else if (oldMediaId != item.getId()) {
			GiftListenerRegistry.getInstance().notifyVoteEvent(item);
		}
	}

	// 根据获取内容的类型调用指定的请求
	private String requestTradeList() throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("page", "" + page);
		requestParams.put("pageSize", "" + pageSize);
		// The keyword is URL-encoded as UTF-8 before going into the map, so a space becomes +. A
		// null keyword sends no key field.
		if(this.keyword != null) {
			requestParams.put("key", URLEncoder.encode(this.keyword, "UTF-8"));
		}

		// getTrade is the starting endpoint. TradeService, TradeClient and any unlisted category
		// keep it, the first two adding a type filter, while the My categories and Essence switch
		// endpoints.
		String api = ApiEndpoints.resolveUrl("api/trade/getTrade");

		switch (tradeType) {
			case All:
				// For All, an online session uses getTrade and any other uses getTradePublic.
				if(UpgradeManager.isOnline()) {
					api = ApiEndpoints.resolveUrl("api/trade/getTrade");
				}else {
					api = ApiEndpoints.resolveUrl("api/trade/getTradePublic");
				}
				break;
			case TradeService: // 服务端晒图
				requestParams.put("type", ShareType.TradeServicePicture.getCode());
				break;
			case TradeClient:  // 客户端晒图
				requestParams.put("type", ShareType.TradeClientPicture.getCode());
				break;
			case MyPush:
				api = ApiEndpoints.resolveUrl("api/trade/getMyTrade");
				break;
			case MyFavorite:
				api = ApiEndpoints.resolveUrl("api/trade/getMyFavorite");
				break;
			case MyFollow:
				api = ApiEndpoints.resolveUrl("api/trade/getMyFollowTrade");
				break;
			case Essence:
				api = ApiEndpoints.resolveUrl("api/trade/getEssenceTrade");
				break;
			default:
				break;
		}

		// 只针对全部交易信息才区分在线访问与公共访问
		HttpClient httpClient = new HttpClient(host.getService());
		// For All, the isOnline check that picked the endpoint also picks postKeyValue when
		// offline; every other category posts a form.
		String jsonText = (this.tradeType == MessageCategory.All ?
				(UpgradeManager.isOnline() ? httpClient.postForm(api, requestParams) : httpClient.postKeyValue(api, requestParams))
				: httpClient.postForm(api, requestParams));
		return jsonText;
	}
}
