/*
 * Loads one page of comments for a media item, then fetches the author replies to those comments
 * in a second request and attaches each reply to its parent comment. run calls fetchCommentPage
 * and parseCommentList first. Only when that page is non-empty does it call fetchAuthorComments
 * and applyReplies. A failure in the reply step is only printed, so the comment list is still
 * posted through notifyGrid. Errors in the first request go to notifyTable as text. The fields are
 * set once in the constructor and both requests read them.
 */
package app.feed.task;

import com.hm.live.R;

import app.feed.model.CommentRecord;
import app.feed.model.CommentReplyRecord;
import app.feed.model.ShareType;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.net.task.CommentKey;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.CircleEventBus;

import app.session.UpgradeManager;

public class CommentListTask extends BaseTask
{
  private static final String	TAG	= "w7.h";


  private int					page;
  private int					pageSize;
  private int					mid;
  /**
   * Optional filter; when null, the type parameter is left out of both requests.
   */
  private ShareType				commentType;
  /**
   * Gives the service context for HttpClient and resources, turns ApiException2 into text, and
   * receives the tag through onTaskFinished when run ends.
   */
  private TaskManager			host;


  public CommentListTask(TaskManager host, int mid, ShareType commentType, int page, int pageSize)
  {
    // The tag combines the class with mid, page and pageSize; commentType does not enter it.
    this.tag = AppUtils.sha1Key(CommentListTask.class, String.valueOf(mid), String.valueOf(page), String.valueOf(pageSize));

    this.host = host;
    this.page = page;
    this.pageSize = pageSize;
    this.mid = mid;
    this.commentType = commentType;
  }


  /**
   * Adds each reply row to the first comment whose commentId and infoId both equal the reply's,
   * and returns the same list object. The reply's commentid field is matched against the id field
   * that parseCommentList stored as commentId. Replies with no match are dropped. For example, a
   * row with mid 7 and commentid 42 joins the comment with infoId 7 and commentId 42.
   */
  private List<CommentRecord> applyReplies(List<CommentRecord> infoList, JSONObject root) throws Exception {
    JSONObject jobj;
    String data, msg;
    Integer code;
    CommentReplyRecord replyComment;
    // 获取状态
    code = Integer.valueOf(root.getString(ResponseKey.Code.getValue()).trim());
    msg = root.getString(ResponseKey.Message.getValue());
    if (code != 0) {
      throw new ApiException2(msg, code);
    }

    // 获取数据
    data = root.getString(ResponseKey.Data.getValue());
    // A missing payload, or one equal to the text null in any case, leaves infoList unchanged.
    if (data != null && data.trim().equalsIgnoreCase("null") == false) {
      // 解析数据
      root = new JSONObject(data);
      JSONArray jarray = root.getJSONArray("rows");
      if (jarray == null) {
        return infoList;
      }

      for (int i = 0; i < jarray.length(); i++) {
        jobj = (JSONObject) jarray.get(i);

        replyComment = new CommentReplyRecord();
        replyComment.setInfoId(jobj.optInt(CommentKey.mid.getValue()));
        replyComment.setCommentId(jobj.optInt(CommentKey.commentid.getValue()));
        replyComment.setParentId(jobj.optInt(CommentKey.pid.getValue()));
        replyComment.setUserId(jobj.optString(CommentKey.uid.getValue()));
        replyComment.setUserName(jobj.optString(CommentKey.name.getValue()));
        replyComment.setUserAvatarUrl(jobj.optString(CommentKey.avata.getValue()));
        replyComment.setContent(jobj.optString(CommentKey.content.getValue()));
        replyComment.setTime(jobj.optLong(CommentKey.createTime.getValue()));
        replyComment.setReplyNum(jobj.optInt(CommentKey.replys.getValue()));
        replyComment.setParentName(jobj.optString(CommentKey.pname.getValue()));
        replyComment.setReplyId(jobj.optInt(CommentKey.id.getValue()));
        replyComment.setParentContent(jobj.optString(CommentKey.pcontent.getValue()));

        String str = jobj.optString(CommentKey.image.getValue());
        // optString gives an empty string for an absent key, so only a non-blank value other than
        // the text null is kept.
        if (str != null && str.trim().equals("") == false && str.equalsIgnoreCase("null") == false) {
          replyComment.setExtraText(str);
        }

        for (CommentRecord commentInfo : infoList) {

          if (commentInfo.getCommentId() == replyComment.getCommentId() && commentInfo.getInfoId() == replyComment.getInfoId()) {
            commentInfo.addAuthorComment(replyComment);
            break;
          }
        }
      }
    }

    return infoList;
  }


  /**
   * Status handling is the same as in applyReplies, but a null payload yields an empty list.
   * Records keep server order, and each commentId comes from the row's id field, which
   * fetchAuthorComments later sends.
   */
  private List<CommentRecord> parseCommentList(JSONObject root) throws Exception {
    JSONObject jobj;
    String data, msg;
    Integer code;
    CommentRecord info;
    List<CommentRecord> commentList;
    // 获取状态
    code = Integer.valueOf(root.getString(ResponseKey.Code.getValue()).trim());
    commentList = new ArrayList<CommentRecord>();
    msg = root.getString(ResponseKey.Message.getValue());
    if (code != 0) {
      throw new ApiException2(msg, code);
    }

    // 获取数据
    data = root.getString(ResponseKey.Data.getValue());
    if (data != null && data.trim().equalsIgnoreCase("null") == false) {
      // 解析数据
      root = new JSONObject(data);
      JSONArray jarray = root.getJSONArray("rows");
      if (jarray == null) {
        return commentList;
      }

      for (int i = 0; i < jarray.length(); i++) {
        jobj = (JSONObject) jarray.get(i);

        info = new CommentRecord();
        info.setUserId(jobj.optString(CommentKey.uid.getValue()));
        info.setUserName(jobj.optString(CommentKey.name.getValue()));
        info.setContent(jobj.optString(CommentKey.content.getValue()));
        info.setCommentId(jobj.optInt(CommentKey.id.getValue()));
        info.setInfoId(jobj.optInt(CommentKey.mid.getValue()));
        info.setReplyNum(jobj.optInt(CommentKey.replys.getValue()));
        info.setTime(jobj.optLong(CommentKey.createTime.getValue()));
        info.setUserAvatarUrl(jobj.optString(CommentKey.avata.getValue()));

        String str = jobj.optString(CommentKey.image.getValue());
        if (str != null && str.trim().equals("") == false && str.equalsIgnoreCase("null") == false) {
          info.setExtraText(str);
        }

        commentList.add(info);
      }
    }

    return commentList;
  }


  /**
   * When UpgradeManager.isOnline() is true the parameters go through postForm, otherwise through
   * postKeyValue. Returns the raw response text.
   */
  private String fetchCommentPage() throws Exception {
    String url = ApiEndpoints.resolveUrl("mid/getComment");
    Map<String, String> params = new HashMap<String, String>();
    // http-client: mid
    params.put(CommentKey.mid.getValue(), mid + "");
    // http-client: page
    params.put("page", page + "");
    // http-client: pageSize
    params.put("pageSize", pageSize + "");
    // http-client: 类型
    if (this.commentType != null) {
      params.put(CommentKey.type.getValue(), this.commentType.getCode());
    }

    HttpClient client = new HttpClient(host.getService());

    return UpgradeManager.isOnline() ? client.postForm(url, params) : client.postKeyValue(url, params);
  }


  /**
   * commentList must be non-empty, because the trailing comma is cut with substring, which throws
   * on an empty string. For ids 5, 9 and 12 the buffer reads "5,9,12," and cids becomes "5,9,12".
   */
  private String fetchAuthorComments(List<CommentRecord> commentList) throws Exception {
    String url = ApiEndpoints.resolveUrl("mid/getAuthorComment");

    // 获取评论id
    StringBuffer sbuffer = new StringBuffer();
    for (CommentRecord commentInfo : commentList) {
      sbuffer.append(commentInfo.getCommentId()).append(",");
    }
    String cids = sbuffer.toString();
    cids = cids.substring(0, cids.length() - 1);

    Map<String, String> params = new HashMap<String, String>();
    params.put("mid", this.mid + "");
    // cids=评论id，多条评论用逗号隔开
    params.put("cids", cids);
    // http-client: 类型
    if (this.commentType != null) {
      params.put(CommentKey.type.getValue(), this.commentType.getCode());
    }

    HttpClient client = new HttpClient(host.getService());

    return UpgradeManager.isOnline() ? client.postForm(url, params) : client.postKeyValue(url, params);
  }


  /**
   * Each run posts exactly one notifyGrid or notifyTable call, and the tag is reported to the
   * host in finally on every path.
   */
  @Override
  public void run() {
    HmLogger.logDebug(TAG, "HTTPTask:GetMediaCommentListTask.run");

    JSONObject json;
    List<CommentRecord> infoList = null;

    try {
      String response = fetchCommentPage();

      json = new JSONObject(response);
      infoList = parseCommentList(json);

      try {
        // 成功获取评论，再获取对应的二级评论
        if (infoList != null && infoList.isEmpty() == false) {
          String authorResponse = fetchAuthorComments(infoList);

          json = new JSONObject(authorResponse);
          // The reply step can only add replies to existing records. If it throws, infoList keeps
          // the plain comments.
          infoList = applyReplies(infoList, json);
        }
      } catch (Exception e) {
        // 不用通知界面失败，这个时候已经拿到评论数据了.
        e.printStackTrace();
      }

      // 通知界面成功
      CircleEventBus.getInstance().notifyGrid(mid, page, pageSize, infoList);
    } catch (ApiException2 eh) {
      eh.printStackTrace();

      String feedback = host.getText(eh);

      // 通知界面失败
      CircleEventBus.getInstance().notifyTable(mid, page, pageSize, feedback);
    } catch (Exception e) {
      // Covers network errors, malformed JSON and a non-numeric status code. The UI then gets the
      // generic unknown_error string.
      e.printStackTrace();

      // 通知界面失败
      CircleEventBus.getInstance().notifyTable(mid, page, pageSize, host.getService().getResources().getString(R.string.unknown_error));
    } finally {
      host.onTaskFinished(tag);
    }

  }

}
