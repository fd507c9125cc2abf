/*
 * Asks the server for the keyword file address and keeps a copy in the app cache as key.txt. run
 * fetches mid/getKeyword and hands the JSON to handleKeywordJson. An empty address clears the
 * address stored in PrefsStore under keywordUrl and deletes the cached file. An address that
 * differs from the stored one starts a download. Failures are only printed, and nothing is
 * reported to the UI.
 */
package app.feed.task;

import java.io.File;

import app.config2.PrefKey;
import app.download.DownloadListener;
import app.download.DownloadTask;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import org.json.JSONObject;

public class KeywordTask extends BaseTask
{
  private static final String	TAG	= "w7.g";


  private TaskManager			host;


  public KeywordTask(TaskManager host)
  {
    this.tag = AppUtils.sha1Key(KeywordTask.class);

    this.host = host;
  }


  /**
   * Does nothing when the status code is nonzero. Throws a plain Exception with the server message
   * when the payload is null or the text null.
   */
  private void handleKeywordJson(JSONObject root) throws Exception {
    JSONObject jobj;
    String data, url, msg;
    Integer code;

    // 获取状态
    code = Integer.valueOf(root.getString(ResponseKey.Code.getValue()).trim());
    msg = root.getString(ResponseKey.Message.getValue());
    if (code == 0) {
      // 获取数据
      data = root.getString(ResponseKey.Data.getValue());
      if (data != null && data.trim().equalsIgnoreCase("null") == false) {
        // 获取地址
        root = new JSONObject(data);
        url = root.optString("url", "");

        File cacheDir = host.getContext().getCacheDir();
        // An empty address or the text null clears the saved address, so the next non-empty
        // address always triggers a download.
        if (url == null || url.equals("null") || url.equals("")) {
          HmLogger.logDebug(TAG, "http keyword null. url=" +url);
          PrefsStore.saveString(PrefKey.keywordUrl.getKey(), "");

          File file = new File(cacheDir, "key.txt");
          FileUtils2.deleteRecursively(host.getContext(), file.getPath());
        } else {
          String localUrl = PrefsStore.loadStringWithDefault(PrefKey.keywordUrl.getKey(), "");
          // The comparison ignores surrounding spaces; an equal address skips the download.
          if (localUrl.trim().equals(url.trim()) == false) {
            // 下载文件，存储在文件系统中
            final DownloadTask downTask = new DownloadTask(host.getContext(), url.replace(" ", "%20"), cacheDir, "key.txt", 1);
            downTask.download(new DownloadListener() {

              @Override
              public void onLengthChanged(String url, int percent) {
              }


              @Override
              public void onStopped(String url) {
              }


              @Override
              public void onProgress(String url, int percent) {
              }


              @Override
              public void onFinished(String url, File realFile) {
                HmLogger.logDebug(TAG, "http onDownloadSuccess url=" +url + ", realFile=" +realFile.getPath());
                // The address is saved only when the download finishes, so a stopped or failed
                // download leaves the old value and the next run tries again.
                PrefsStore.saveString(PrefKey.keywordUrl.getKey(), url);
              }
            });
          } else {
            HmLogger.logDebug(TAG, "http keyword not change. url=" +url);
          }
        }
      } else {
        throw new Exception(msg);
      }
    }
  }


  private String fetchKeywordJson() throws Exception {
    String url = ApiEndpoints.resolveUrl("mid/getKeyword");

    return new HttpClient(host.getService()).postKeyValue(url, null);
  }


  @Override
  public void run() {
    HmLogger.logDebug(TAG, "HTTPTask:GetKeyWordTask.run");

    JSONObject json;

    try {
      String response = fetchKeywordJson();

      json = new JSONObject(response);
      handleKeywordJson(json);
    } catch (ApiException2 eh) {
      eh.printStackTrace();

      host.getText(eh);
    } catch (Exception e) {
      // 不用异常到上层，直接忽略
      e.printStackTrace();
    } finally {
      host.onTaskFinished(tag);
    }

  }

}
