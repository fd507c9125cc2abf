/*
 * Fetches one page of media posts for a MessageCategory and publishes it on CircleEventBus, or, in
 * check mode, only looks for newer first-page items. requestMediaList picks the endpoint and
 * encoding from the category and online state. parseMediaList builds MediaRecord objects with
 * type-specific share details and remembers the first ad it meets in adMedia. For page 1 of All, a
 * normal run saves the newest ids to PrefsStore through saveLastIds. A check run compares against
 * those saved ids in notifyNewItems and fires notifyEvent for a newer item. Errors go to
 * notifyItem, and the task reports finishing to the TaskManager in every case.
 */
package app.feed.task;

import com.hm.live.R;

import app.config2.PrefKey;

import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.listener.CircleEventBus;

import app.net.task.PostKey;

import app.session.UpgradeManager;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaListTask extends BaseTask {
    private static final String TAG = "w7.i";
    private TaskManager client;
    // 请求数据
    private MessageCategory listType;
    private int page, pageSize;
    /**
     * When true, run skips the list notification and, for page 1 of All, compares ids instead of
     * saving them.
     */
    private boolean checkNewOnly = false;
    /**
     * Set by parseMediaList to the first ADShare item of this reply and never replaced afterwards.
     * saveLastIds reads it to store the ad id.
     */
    private MediaRecord adMedia;

    public MediaListTask(TaskManager client, int page, int pageSize, MessageCategory listType, boolean checkNewOnly) {
        // The tag covers class, page, pageSize, category name and the check flag, so a check run
        // and a normal run of the same page get different tags.
        this.tag = AppUtils.sha1Key(MediaListTask.class, String.valueOf(page), String.valueOf(pageSize), listType.name(), "" + checkNewOnly);
        this.client = client;
        this.page = page;
        this.pageSize = pageSize;
        this.listType = listType;
        this.checkNewOnly = checkNewOnly; // 是否检查最新数据

    }

    /**
     * 通知有新的数据到来
     *
     * @param items 取回的媒体列表
     */
    private void notifyNewItems(ArrayList<MediaRecord> items) {
        if (items == null || items.isEmpty())
            return;

        // Both saved ids default to -1 when never stored, so a first check run treats any real id
        // as new.
        int lastId = PrefsStore.loadIntForDefault(PrefKey.mediaLastId, -1);
        int lastADId = PrefsStore.loadIntForDefault(PrefKey.mediaLastADId, -1);
        MediaRecord item = items.get(0);
        // Trace: saved ad id 7 and post id 40 with items [ad 7, post 41]. The ad matches, so the
        // second item is checked, and 41 differs from 40, so post 41 is announced. A new ad id
        // would announce the ad itself instead.
        if (item.getType() == ShareType.ADShare) {
            if (lastADId != item.getId()) {
                CircleEventBus.getInstance().notifyEvent(item);
            } else if (items.size() >= 2) {
                item = items.get(1);
                if (lastId != item.getId()) {
                    CircleEventBus.getInstance().notifyEvent(item);
                }
            }
        } else if (lastId != item.getId()) {
            CircleEventBus.getInstance().notifyEvent(item);
        }
    }

    /**
     * 解析消息列表
     *
     * @param obj 消息列表
     */
    private ArrayList<MediaRecord> parseMediaList(JSONObject obj) throws Exception {
        // 是否成功
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        ArrayList<MediaRecord> items = new ArrayList<>();
        // A missing code or message key, or a non-numeric code, throws a plain exception and ends
        // as unknown_error.
        String msg = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());

        switch (code) {
            case 0:
                // Missing data, or data whose text is null in any case, yields an empty list; run
                // still notifies listeners with it in normal mode.
                String data = obj.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
                if (data == null || data.trim().equalsIgnoreCase("null")) {
                    return items;
                }
                JSONObject jsonObject = new JSONObject(data);
                // The reparsed data must contain rows, otherwise getJSONArray throws and the page
                // fails as unknown_error.
                JSONArray jsons = jsonObject.getJSONArray("rows");

                if (jsons == null)
                    return items;

                for (int i = 0; i < jsons.length(); i++) {
                    // Each row must be a JSON object; anything else fails the cast for the whole
                    // page.
                    JSONObject j = (JSONObject) jsons.get(i);
                    MediaRecord item = new MediaRecord();

                    // 基本信息
                    item.setId(j.optInt(PostKey.id.getValue()));
                    item.setUserName(j.optString(PostKey.name.getValue()));
                    item.setUserAvatarUrl(j.optString(PostKey.avata.getValue()));
                    item.setUserId(j.optString(PostKey.uid.getValue()));
                    item.setTime(j.optLong(PostKey.createTime.getValue()));
                    item.setDesc(j.optString(PostKey.desc.getValue()));
                    // The type comes from the row's type text through ShareType.fromCode and
                    // decides below which share details are parsed.
                    item.setType(ShareType.fromCode(j.optString(PostKey.type.getValue())));
                    item.setThumbsUp(j.optInt(PostKey.thumbsUp.getValue()));
                    item.setCommentNum(j.optInt(PostKey.comments.getValue()));
                    item.setThumbsUped(j.optBoolean(PostKey.isThumbsUped.getValue()));
                    item.setFavorited(j.optBoolean(PostKey.isFavorited.getValue()));
                    item.setFollowUser(j.optBoolean(PostKey.isFollowUser.getValue()));
                    // Review status and essence level are converted from integers by their enums'
                    // fromValue; an absent key passes 0.
                    item.setReviewStatus(MediaRecord.ReviewStatus.fromValue(j.optInt(PostKey.state.getValue())));
                    item.setSourceName(j.optString(PostKey.reason.getValue()));
                    item.setEssenceLevel(MediaRecord.EssenceLevel.fromValue(j.optInt(PostKey.essence.getValue())));
                    // top falls back to false when absent.
                    item.setTop(j.optBoolean(PostKey.top.getValue(), false));
                    item.setTopic(j.optString(PostKey.userAgent.getValue()));
                    item.setExtraInfo(j.optString(PostKey.userAgentName.getValue()));

                    // 不同类型的媒体消息
                    if (j.has(PostKey.info.getValue())) {
                        // info is read as text and parsed again as an object, but only when it is
                        // present and not blank; otherwise the item has no share details.
                        String info = j.getString(PostKey.info.getValue());
                        if (!AppUtils.isBlank(info)) {
                            JSONObject joInfo = new JSONObject(info);
                            // Only the five listed types get a details object; any other type
                            // value leaves the item without one.
                            switch (item.getType()) {
                                case PictureShare:
                                    MediaRecord.PicShare picShare = new MediaRecord.PicShare();
                                    List<String> pics = new ArrayList<>();
                                    // Image and thumbnail arrays are optional; an absent array
                                    // gives an empty list, and each entry is taken as text in
                                    // order.
                                    JSONArray imgs = joInfo.optJSONArray(PostKey.images.getValue());
                                    if (imgs != null) {
                                        for (int k = 0; k < imgs.length(); k++) {
                                            String url = imgs.optString(k);
                                            pics.add(url);
                                        }
                                    }
                                    picShare.setPicImg(pics);

                                    List<String> thumbnails = new ArrayList<>();
                                    JSONArray thumbnailImages = joInfo.optJSONArray(PostKey.thumbnailImages.getValue());
                                    if (thumbnailImages != null) {
                                        for (int k = 0; k < thumbnailImages.length(); k++) {
                                            String url = thumbnailImages.optString(k);
                                            thumbnails.add(url);
                                        }
                                    }
                                    picShare.setThumbnailPicImg(thumbnails);
                                    item.setPicShareInfo(picShare);
                                    break;
                                case VideoShare:
                                    MediaRecord.VideoShare videoShare = new MediaRecord.VideoShare();
                                    // Video details come from fixed keys, with duration read as an
                                    // integer and resolution stored through setExtraUrl.
                                    videoShare.setUrl(joInfo.optString("videoUrl"));
                                    videoShare.setCoverUrl(joInfo.optString("coverUrl"));
                                    videoShare.setDurationS(joInfo.optInt("duration"));
                                    videoShare.setExtraUrl(joInfo.optString("resolution"));
                                    item.setVideoShareInfo(videoShare);
                                    break;
                                case LiveShare:
                                    MediaRecord.LiveShare liveShare = new MediaRecord.LiveShare();
                                    // Live details map content, title, start and stop times as
                                    // longs, cover and the live url from PostKey names.
                                    liveShare.setContent(joInfo.optString(PostKey.liveContent.getValue()));
                                    liveShare.setTitle(joInfo.optString(PostKey.liveTitle.getValue()));
                                    liveShare.setStartTime(joInfo.optLong(PostKey.liveStartTime.getValue()));
                                    liveShare.setEndTime(joInfo.optLong(PostKey.liveStopTime.getValue()));
                                    liveShare.setCoverUrl(joInfo.optString(PostKey.liveCover.getValue()));
                                    liveShare.setLiveUrl(joInfo.optString(PostKey.liveUrl.getValue()));
                                    item.setLiveShareInfo(liveShare);
                                    break;
                                case LinkShare:
                                    MediaRecord.LinkShare linkShare = new MediaRecord.LinkShare();
                                    linkShare.setTitle(joInfo.optString(PostKey.title.getValue()));
                                    linkShare.setUrl(joInfo.optString(PostKey.url.getValue()));
                                    item.setLinkShareInfo(linkShare);
                                    break;
                                case ADShare:
                                    MediaRecord.ImageShare imageShare = new MediaRecord.ImageShare();
                                    // Ad items carry image url, source, link url and image width
                                    // and height, with missing dimensions reading as 0.
                                    imageShare.setImgUrl(joInfo.optString("imgUrl"));
                                    imageShare.setFrom(joInfo.optString("from"));
                                    imageShare.setLinkUrl(joInfo.optString("url"));
                                    imageShare.setImgWidth(joInfo.optInt("imgWidth"));
                                    imageShare.setImgHeight(joInfo.optInt("imgHeight"));
                                    item.setImageShareInfo(imageShare);
                                    break;
                            }
                        }
                    }

                    items.add(item);

                    // Only the first ad in the reply is kept, because adMedia is set only while it
                    // is still null.
                    if (item.getType() == ShareType.ADShare && adMedia == null) {
                        adMedia = item;
                    }
                }
                break;
            default:
                throw new ApiException2(msg, code);
        }

        return items;
    }

    /**
     * 请求消息
     */
    private String requestMediaList() throws Exception {
        // 用于请求的URL
        String url = ApiEndpoints.resolveUrl("mid/getMedia");
        // The endpoint defaults to mid/getMedia; each listed category replaces it, and any other
        // category keeps the default.
        switch (listType) {
            case All:
                // 在线取得最新数据，否则取得公共数据
                if (UpgradeManager.isOnline()) {
                    url = ApiEndpoints.resolveUrl("mid/getMedia");
                } else {
                    url = ApiEndpoints.resolveUrl("mid/getMediaPublic");
                }
                break;
            case MyPush:
                url = ApiEndpoints.resolveUrl("mid/getMyMedia");
                break;
            case MyFollow:
                url = ApiEndpoints.resolveUrl("mid/getMyFollowMedia");
                break;
            case MyFavorite:
                url = ApiEndpoints.resolveUrl("mid/getMyFavorite");
                break;
            case Essence:
                url = ApiEndpoints.resolveUrl("mid/getEssenceMedia");
                break;
        }

        // Paging values are sent as decimal text, e.g. page 3 and size 10 become page=3 and
        // pageSize=10.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page); // 页码
        params.put("pageSize", "" + pageSize); // 每页条数

        // 取所有消息时：在线取得最新数据，否则取得公共数据
        // 其他时：确保是最新数据，不允许取公共数据
        HttpClient http = new HttpClient(client.getService());
        // Only the All category changes encoding: online it posts a form to mid/getMedia, offline
        // it sends key-value parameters to mid/getMediaPublic.
        if (listType == MessageCategory.All) {
            if (UpgradeManager.isOnline()) {
                return http.postForm(url, params);
            } else {
                return http.postKeyValue(url, params);
            }
        } else {
            return http.postForm(url, params);
        }
    }

    /**
     * 记录最后的数据对应的IDs
     *
     * @param items 取回的媒体列表
     */
    private void saveLastIds(ArrayList<MediaRecord> items) {
        if (items == null || items.isEmpty())
            return;

        // The ad id is saved whenever this reply contained an ad, even when the first item is not
        // an ad.
        if (adMedia != null) {
            PrefsStore.saveIntFor(PrefKey.mediaLastADId, adMedia.getId());
        }

        // When the list starts with ads, the first non-ad item's id is saved as the post id. If
        // every item is an ad, the saved post id is left unchanged.
        ShareType type = items.get(0).getType();
        if (type == ShareType.ADShare) {
            for (MediaRecord mediaRecord : items) {
                if (mediaRecord.getType() != ShareType.ADShare) {
                    PrefsStore.saveIntFor(PrefKey.mediaLastId, mediaRecord.getId());
                    break;
                }
            }
        } else {
            // Otherwise the first item's id becomes the saved post id that later check runs
            // compare against.
            PrefsStore.saveIntFor(PrefKey.mediaLastId, items.get(0).getId());
        }
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMediaListTask.run");
        try {
            // 调用消息列表查询接口
            String retValue = requestMediaList();
            // 解析并得到消息列表
            ArrayList<MediaRecord> items = parseMediaList(new JSONObject(retValue));

            // 回调数据
            if (!checkNewOnly) {
                CircleEventBus.getInstance().notifyItemList(page, pageSize, listType, items);
            }

            // 第一页时：检查新数据或记录最后取回数据对应的ID
            if (MessageCategory.All == listType) {
                if (page == 1) {
                    if (checkNewOnly) {
                        // A check run only compares and announces; it never updates the saved ids,
                        // so the same newer item can be announced again until a normal run saves
                        // it.
                        notifyNewItems(items);
                    } else {
                        saveLastIds(items);
                    }
                }
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            // 获取业务错误提示并通告
            final String text = client.getText(e);
            // Errors are reported through notifyItem with page, size and category even in check
            // mode.
            CircleEventBus.getInstance().notifyItem(page, pageSize, listType, text);
        } catch (Exception e) {
            e.printStackTrace();
            // Network, parse and cast failures all use the unknown_error string.
            final String text = client.getService().getResources().getString(R.string.unknown_error);
            CircleEventBus.getInstance().notifyItem(page, pageSize, listType, text);
        } finally {
            // 任务结束后释放任务实例
            client.onTaskFinished(tag);
        }
    }
}
