/*
 * Fetches the overlay layer configuration, turns each row into an OverlayItem and downloads
 * picture layers into the app cache directory. run() requests the JSON, then parseLayers fills the
 * layers field and starts the image downloads. run() then publishes that same list through the
 * event dispatcher. Server errors go to the TaskManager and completion is always reported under
 * the task's tag.
 */
package adtask;

import account.OverlayItem;
import app.download.DownloadListener;
import app.download.DownloadTask;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdLayerTask extends BaseTask {

    private static final String TAG = "e7.b";
    private TaskManager callback;
    /**
     * Replaced by parseLayers on each parse that has data, and read by run() afterwards; when the
     * data value is the text null, the previous list stays and is published again.
     */
    private List<OverlayItem> layers = new ArrayList<>();

    public AdLayerTask(TaskManager callback) {
        this.tag = AppUtils.sha1Key(AdLayerTask.class);
        this.callback = callback;
    }

    private void downloadLayerImage(final OverlayItem item) throws Exception {

        File cacheFile = this.callback.getContext().getCacheDir();
        cacheFile.getPath();
        // The file name comes from the item's text, which parseLayers fills from logoId.
        String filename = item.getText() + ".png";
        // A name that resolves outside the cache folder, such as one containing ../, is logged and
        // skipped.
        if (!isInsideDir(cacheFile, new File(cacheFile, filename))) {
            HmLogger.logDebug(TAG, "invalid layer file name : " + filename);
            return;
        }
        final String fullPath = new File(cacheFile, filename).getPath();
        // The image URL is read from the shadow color, which parseLayers fills from imgUrl; spaces
        // become %20.
        DownloadTask downloadTask = new DownloadTask(
                this.callback.getContext(), item.getShadowColor().replace(" ", "%20"),
                cacheFile, filename, 1);
        int contentLength = downloadTask.getContentLength();
        HmLogger.logDebug(TAG, "== onDownloadSize = " + contentLength + "B");
        // The item gets its local path before any check, so it points at the file even when the
        // download is skipped.
        item.setTargetUrl(fullPath);
        File file = new File(fullPath);
        // A cached file is reused only when its size equals the reported content length; otherwise
        // it is fetched again.
        if (file.exists() && file.length() == contentLength) {
            HmLogger.logDebug(TAG, "file.exists : " + fullPath);
            return;
        }
        // The listener only logs finished downloads; stops and progress are ignored.
        downloadTask.download(new DownloadListener() {
            @Override
            public void onLengthChanged(String url, int length) {

            }

            @Override
            public void onFinished(String url, File destFile) {
                HmLogger.logDebug(TAG, "http download success:"+destFile.getName());
            }

            @Override
            public void onStopped(String url) {

            }

            @Override
            public void onProgress(String url, int progress) {

            }
        });
    }


    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator keeps a sibling folder sharing the prefix from passing: with dir
        // /c/cache, the file /c/cache2/a.png fails against /c/cache/.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        // Canonical paths resolve .. and links before comparing, so the test sees the real
        // location.
        return file.getCanonicalPath().startsWith(dirPath);
    }

    private List<OverlayItem> parseLayers(JSONObject response) throws Exception {

        int code = Integer.valueOf(response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = response.getString(ApiEndpoints.ResponseKey.Message.getValue());

        if (code != 0) {
            throw new ApiException2(message, code);
        }

        String data = response.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // The data value is read as a string; the text null, in any case, means no rows and leaves
        // the list as it was.
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject jObject = new JSONObject(data);
            JSONArray array = jObject.getJSONArray("rows");
            this.layers = new ArrayList<>();
            if (array == null) {
                return this.layers;
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                OverlayItem item = new OverlayItem();
                // Fields follow the server keys, not the setter names: transparency sets the
                // color, color the picture URL, zoom the font size (default 1), text the font
                // family, and the width and height percentages the offsets (default 0).
                item.setText(object.optString("logoId"));
                item.setContentType(OverlayItem.ContentType.fromValue(object.optInt("layerType")));
                item.setDirection(OverlayItem.Direction.fromValue(object.optInt("scrollDir")));
                item.setColor(object.optInt("transparency"));
                item.setPicUrl(object.optString("color"));
                item.setFontSize((float) object.optDouble("zoom", 1f));
                item.setFontFamily(object.optString("text"));
                item.setShadowColor(object.optString("imgUrl"));
                item.setOffsetX((float) object.optDouble("srcWidthPer", 0f));
                item.setOffsetY((float) object.optDouble("srcHeightPer", 0f));

                // Only picture layers with an image URL start a download, and this happens during
                // parsing, before the list is published.
                if (item.getContentType() == OverlayItem.ContentType.Pic) {
                    if (item.getShadowColor() != null) {
                        this.downloadLayerImage(item);
                    }
                }
                this.layers.add(item);
            }
        }

        return this.layers;
    }

    /**
     * Request the layer configuration from the server
     *
     * @return the response body
     * @throws Exception
     */
    private String requestLayers() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/getVPlayConfig");
        HashMap<String, String> map = new HashMap<>();
        HttpClient client = new HttpClient(this.callback.getService());
        return client.get(url, map);
    }


    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:GetADLayerTask.run");
        String response;
        try {
            response = this.requestLayers();
            JSONObject jsonObject = new JSONObject(response);
            this.parseLayers(jsonObject);
            // Listeners are notified only after a parse without exceptions.
            EventDispatcher2.getInstance().notifyPollsLoaded(this.layers);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // API errors go to the callback; others, such as malformed JSON, are only printed.
            this.callback.getText(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.callback.onTaskFinished(this.tag);
        }

    }
}
