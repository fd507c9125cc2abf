/*
 * Sends page and pageSize to the fusion endpoint, parses the reply in parseFusionList, and reports
 * through notifyPositionList on success or notifyPosition with error text on failure; the host is
 * then told the task finished. Each row is read according to its scope. Common rows are read from
 * midInfoObject and Trade rows from tradeInfoObject; rows with any other scope are skipped. Inside
 * a row, the nested info string is parsed again as JSON, and the row's ShareType selects which
 * share detail object it fills.
 */
package app.feed.task;

import com.hm.live.R;

import app.net.task.PostKey;
import app.feed.model.MediaRecord;
import app.feed.model.MediaRecord.EssenceLevel;
import app.feed.model.MediaRecord.ReviewStatus;
import app.feed.model.ShareType;
import app.feed.model.TradeScope;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.CircleEventBus;

/**
 * Fetches one page of the public fusion feed, parses it into MediaRecord items and posts either
 * the list or an error text through CircleEventBus.
 */
public class FusionListTask extends BaseTask
{
  private static final String	TAG	= "w7.f";


  private int					page;
  private int					pageSize;
  /**
   * Gives the service context for HttpClient and resources, converts API errors to text and
   * receives onTaskFinished.
   */
  private TaskManager			host;


  public FusionListTask(TaskManager host, int page, int pageSize)
  {
    // The tag depends only on the class, page and pageSize.
    this.tag = AppUtils.sha1Key(FusionListTask.class, String.valueOf(page), String.valueOf(pageSize));
    this.host = host;
    this.page = page;
    this.pageSize = pageSize;
  }


  /**
   * Returns an empty list when the data payload is null or the text null. A nonzero status code
   * throws ApiException2 with the server message, and a non-numeric code throws
   * NumberFormatException. Rows keep server order, but a row whose scope is neither Common nor
   * Trade adds nothing, so the list can be shorter than the rows array. For example, three rows
   * with scopes Common, some other value and Trade give two records.
   */
  private ArrayList<MediaRecord> parseFusionList(JSONObject root) throws Exception {
    JSONObject jobj;
    String data, msg;
    JSONArray jarray;
    Integer code;
    String key;
    ShareType type;
    MediaRecord info;
    TradeScope scope;
    code = Integer.valueOf(root.getString(ResponseKey.Code.getValue()).trim());
    ArrayList<MediaRecord> feedList = new ArrayList<MediaRecord>();

    msg = root.getString(ResponseKey.Message.getValue());
    if (code != 0) {
      throw new ApiException2(msg, code);
    }

    // 获取数据
    data = root.getString(ResponseKey.Data.getValue());
    if (data != null && data.trim().equalsIgnoreCase("null") == false) {
      // 解析数据
      root = new JSONObject(data);
      jarray = root.getJSONArray("rows");
      if (jarray == null) {
        return feedList;
      }

      for (int i = 0; i < jarray.length(); i++) {
        jobj = (JSONObject) jarray.get(i);

        // A row without a type field is read as scope 0 through TradeScope.fromValue.
        scope = TradeScope.fromValue(jobj.optInt("type", 0));

        // 公共
        if (scope == TradeScope.Common) {
          // From here on, jobj is the nested midInfoObject rather than the row, and every
          // following read uses it.
          jobj = jobj.optJSONObject("midInfoObject");

          info = new MediaRecord();
          info.setScope(scope);
          info.setId(jobj.optInt(PostKey.id.getValue()));
          info.setUserName(jobj.optString(PostKey.name.getValue()));
          info.setUserAvatarUrl(jobj.optString(PostKey.avata.getValue()));
          info.setUserId(jobj.optString(PostKey.uid.getValue()));
          info.setTime(jobj.optLong(PostKey.createTime.getValue()));
          info.setDesc(jobj.optString(PostKey.desc.getValue()));

          type = ShareType.fromCode(jobj.optString(PostKey.type.getValue()));
          info.setType(type);

          // status
          info.setThumbsUp(jobj.optInt(PostKey.thumbsUp.getValue()));
          info.setCommentNum(jobj.optInt(PostKey.comments.getValue()));
          info.setThumbsUped(jobj.optBoolean(PostKey.isThumbsUped.getValue()));
          info.setFavorited(jobj.optBoolean(PostKey.isFavorited.getValue()));
          info.setFollowUser(jobj.optBoolean(PostKey.isFollowUser.getValue()));

          // state, reason and essence fill the review status, source name and essence level. top
          // counts as false when it is absent.
          info.setReviewStatus(ReviewStatus.fromValue(jobj.optInt(PostKey.state.getValue())));
          info.setSourceName(jobj.optString(PostKey.reason.getValue()));
          info.setEssenceLevel(EssenceLevel.fromValue(jobj.optInt(PostKey.essence.getValue())));
          info.setTop(jobj.optBoolean(PostKey.top.getValue(), false));
          // In Common rows the userAgent and userAgentName fields fill topic and extraInfo. Trade
          // rows fill location and topicName from address and contact instead.
          info.setTopic(jobj.optString(PostKey.userAgent.getValue()));
          info.setExtraInfo(jobj.optString(PostKey.userAgentName.getValue()));

          key = PostKey.info.getValue();
          // The info value is a JSON document stored as a string, so it is read with getString and
          // parsed a second time. An absent or blank value leaves every share detail unset.
          if (jobj.has(key)) {
            // 数据信息
            data = jobj.getString(key);
            if (AppUtils.isBlank(data) == false) {
              jobj = new JSONObject(data);

              // The share type read above picks which detail object is built. Types not listed
              // here, such as the two trade picture types, get no detail in Common rows.
              switch (info.getType()) {
                case PictureShare:
                  MediaRecord.PicShare picInfo;
                  List<String> imgs;
                  JSONArray imgJobj;

                  picInfo = new MediaRecord.PicShare();
                  imgs = new ArrayList<String>();
                  // A missing images or thumbnailImages array gives an empty list, never null, so
                  // a picture record always carries both lists. Entries are copied in array order.
                  imgJobj = jobj.optJSONArray(PostKey.images.getValue());
                  if (imgJobj != null) {
                    for (int j = 0; j < imgJobj.length(); j++) {
                      imgs.add(imgJobj.optString(j));
                    }
                  }
                  picInfo.setPicImg(imgs);

                  List<String> thumb = new ArrayList<String>();
                  imgJobj = jobj.optJSONArray(PostKey.thumbnailImages.getValue());
                  if (imgJobj != null) {
                    for (int j = 0; j < imgJobj.length(); j++) {
                      thumb.add(imgJobj.optString(j));
                    }
                  }
                  picInfo.setThumbnailPicImg(thumb);
                  info.setPicShareInfo(picInfo);
                  break;
                case LinkShare:
                  MediaRecord.LinkShare linkInfo = new MediaRecord.LinkShare();
                  linkInfo.setTitle(jobj.optString(PostKey.title.getValue()));
                  linkInfo.setUrl(jobj.optString(PostKey.url.getValue()));
                  info.setLinkShareInfo(linkInfo);
                  break;
                case LiveShare:
                  MediaRecord.LiveShare liveInfo = new MediaRecord.LiveShare();
                  liveInfo.setContent(jobj.optString(PostKey.liveContent.getValue()));
                  liveInfo.setTitle(jobj.optString(PostKey.liveTitle.getValue()));
                  // Start and stop times are copied as raw longs with no unit conversion.
                  liveInfo.setStartTime(jobj.optLong(PostKey.liveStartTime.getValue()));
                  liveInfo.setEndTime(jobj.optLong(PostKey.liveStopTime.getValue()));
                  liveInfo.setCoverUrl(jobj.optString(PostKey.liveCover.getValue()));
                  liveInfo.setLiveUrl(jobj.optString(PostKey.liveUrl.getValue()));
                  info.setLiveShareInfo(liveInfo);
                  break;
                case VideoShare:
                  MediaRecord.VideoShare vShareInfo = new MediaRecord.VideoShare();
                  // Video and ad details are read with literal key names rather than PostKey
                  // values.
                  vShareInfo.setUrl(jobj.optString("videoUrl"));
                  vShareInfo.setCoverUrl(jobj.optString("coverUrl"));
                  vShareInfo.setDurationS(jobj.optInt("duration"));
                  vShareInfo.setLocalFilePath(jobj.optString("resolution"));
                  info.setVideoShareInfo(vShareInfo);
                  break;
                case ADShare:
                  MediaRecord.ImageShare imgInfo = new MediaRecord.ImageShare();
                  imgInfo.setImgUrl(jobj.optString("imgUrl"));
                  imgInfo.setFrom(jobj.optString("from"));
                  imgInfo.setLinkUrl(jobj.optString("url"));
                  imgInfo.setImgWidth(jobj.optInt("imgWidth"));
                  imgInfo.setImgHeight(jobj.optInt("imgHeight"));
                  info.setImageShareInfo(imgInfo);
                  break;
                default:
                  break;
              }
            }
          }

          // The record is added even when info is absent, with only the common fields set.
          feedList.add(info);
        } else if (scope == TradeScope.Trade) {
          // Trade rows carry their data in tradeInfoObject. The reads below mirror the Common
          // branch except for the last two fields.
          jobj = jobj.optJSONObject("tradeInfoObject");

          // 交易
          info = new MediaRecord();
          info.setScope(scope);
          info.setId(jobj.optInt(PostKey.id.getValue()));
          info.setUserName(jobj.optString(PostKey.name.getValue()));
          info.setUserAvatarUrl(jobj.optString(PostKey.avata.getValue()));
          info.setUserId(jobj.optString(PostKey.uid.getValue()));
          info.setTime(jobj.optLong(PostKey.createTime.getValue()));
          info.setDesc(jobj.optString(PostKey.desc.getValue()));

          type = ShareType.fromCode(jobj.optString(PostKey.type.getValue()));
          info.setType(type);

          info.setThumbsUp(jobj.optInt(PostKey.thumbsUp.getValue()));
          info.setCommentNum(jobj.optInt(PostKey.comments.getValue()));
          info.setThumbsUped(jobj.optBoolean(PostKey.isThumbsUped.getValue()));
          info.setFavorited(jobj.optBoolean(PostKey.isFavorited.getValue()));
          info.setFollowUser(jobj.optBoolean(PostKey.isFollowUser.getValue()));

          info.setReviewStatus(ReviewStatus.fromValue(jobj.optInt(PostKey.state.getValue())));
          info.setSourceName(jobj.optString(PostKey.reason.getValue()));
          info.setEssenceLevel(EssenceLevel.fromValue(jobj.optInt(PostKey.essence.getValue())));
          info.setTop(jobj.optBoolean(PostKey.top.getValue(), false));
          info.setLocation(jobj.optString(PostKey.address.getValue()));
          info.setTopicName(jobj.optString(PostKey.contact.getValue()));

          key = PostKey.info.getValue();
          if (jobj.has(key)) {
            // 数据信息
            data = jobj.getString(key);
            if (AppUtils.isBlank(data) == false) {
              jobj = new JSONObject(data);

              switch (info.getType()) {
                // Both trade picture types share the PictureShare parsing, so all three cases
                // yield a PicShare with image and thumbnail lists.
                case TradeServicePicture:
                case PictureShare:
                case TradeClientPicture:
                  MediaRecord.PicShare picInfo = new MediaRecord.PicShare();
                  List<String> imgs = new ArrayList<String>();
                  JSONArray imgJobj = jobj.optJSONArray(PostKey.images.getValue());
                  if (imgJobj != null) {
                    for (int j = 0; j < imgJobj.length(); j++) {
                      imgs.add(imgJobj.optString(j));
                    }
                  }
                  picInfo.setPicImg(imgs);

                  List<String> thumb = new ArrayList<String>();
                  imgJobj = jobj.optJSONArray(PostKey.thumbnailImages.getValue());
                  if (imgJobj != null) {
                    for (int j = 0; j < imgJobj.length(); j++) {
                      thumb.add(imgJobj.optString(j));
                    }
                  }
                  picInfo.setThumbnailPicImg(thumb);
                  info.setPicShareInfo(picInfo);
                  break;
                case LinkShare:
                  MediaRecord.LinkShare linkInfo = new MediaRecord.LinkShare();
                  linkInfo.setTitle(jobj.optString(PostKey.title.getValue()));
                  linkInfo.setUrl(jobj.optString(PostKey.url.getValue()));
                  info.setLinkShareInfo(linkInfo);
                  break;
                case LiveShare:
                  MediaRecord.LiveShare liveInfo = new MediaRecord.LiveShare();
                  liveInfo.setContent(jobj.optString(PostKey.liveContent.getValue()));
                  liveInfo.setTitle(jobj.optString(PostKey.liveTitle.getValue()));
                  liveInfo.setStartTime(jobj.optLong(PostKey.liveStartTime.getValue()));
                  liveInfo.setEndTime(jobj.optLong(PostKey.liveStopTime.getValue()));
                  liveInfo.setCoverUrl(jobj.optString(PostKey.liveCover.getValue()));
                  liveInfo.setLiveUrl(jobj.optString(PostKey.liveUrl.getValue()));
                  info.setLiveShareInfo(liveInfo);
                  break;
                case VideoShare:
                  MediaRecord.VideoShare vShareInfo = new MediaRecord.VideoShare();
                  vShareInfo.setUrl(jobj.optString("videoUrl"));
                  vShareInfo.setCoverUrl(jobj.optString("coverUrl"));
                  vShareInfo.setDurationS(jobj.optInt("duration"));
                  vShareInfo.setLocalFilePath(jobj.optString("resolution"));
                  info.setVideoShareInfo(vShareInfo);
                  break;
                case ADShare:
                  MediaRecord.ImageShare imgInfo = new MediaRecord.ImageShare();
                  imgInfo.setImgUrl(jobj.optString("imgUrl"));
                  imgInfo.setFrom(jobj.optString("from"));
                  imgInfo.setLinkUrl(jobj.optString("url"));
                  imgInfo.setImgWidth(jobj.optInt("imgWidth"));
                  imgInfo.setImgHeight(jobj.optInt("imgHeight"));
                  info.setImageShareInfo(imgInfo);
                  break;
                default:
                  break;
              }
            }
          }

          feedList.add(info);
        }

      }

    }

    return feedList;
  }


  /**
   * Unlike the comment requests, this always uses postKeyValue and sends only page and pageSize.
   */
  private String fetchFusionJson() throws Exception {
    String url = ApiEndpoints.resolveUrl("api/fusion/getFusionPublic");
    Map<String, String> params = new HashMap<String, String>();
    // http-client: page
    params.put("page", page + "");
    // http-client: pageSize
    params.put("pageSize", pageSize + "");

    return new HttpClient(host.getService()).postKeyValue(url, params);
  }


  @Override
  public void run() {
    HmLogger.logDebug(TAG, "HTTPTask:GetFusionListTask.run");

    JSONObject json;
    ArrayList<MediaRecord> feedList;

    try {
      // Any failure before notifyPositionList, including a parse error in a single row, discards
      // the whole page and reports an error instead.
      String response = fetchFusionJson();

      json = new JSONObject(response);
      feedList = parseFusionList(json);
      // 通知上层
      CircleEventBus.getInstance().notifyPositionList(page, pageSize, feedList);
    } catch (ApiException2 eh) {
      eh.printStackTrace();

      String feedback = host.getText(eh);
      // 通知上层
      CircleEventBus.getInstance().notifyPosition(page, pageSize, feedback);
    } catch (Exception e) {
      e.printStackTrace();

      // 通知界面未知错误
      CircleEventBus.getInstance().notifyPosition(page, pageSize,
          host.getService().getResources().getString(R.string.unknown_error));
    } finally {
      // Runs on every path, so the host receives this tag whether or not the page loaded.
      host.onTaskFinished(tag);
    }

  }

}
