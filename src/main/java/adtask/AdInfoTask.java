/*
 * Fetches the ad list from the server, keeps a cached copy in preferences and mirrors the ad
 * images into an "ad" folder under the app cache directory. run() requests the JSON, and
 * parseAdInfo turns it into MediaResource items and compares them with the cached list. When the
 * image and link addresses differ, or a cached image file is gone, the folder is wiped, each image
 * is downloaded to ad_<index>.cache and the new list is saved. The task is its own download
 * listener, which only logs. Server errors go to the TaskManager, and completion is always
 * reported under the task's tag.
 */
package adtask;

import account.MediaResource;
import app.config2.PrefKey;
import app.download.DownloadListener;
import app.download.DownloadTask;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.media.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfoTask extends BaseTask implements DownloadListener {

    private static final String TAG = "e7.a";

    /**
     * Supplies the context, cache directory and service, and receives the error and completion
     * reports.
     */
    private TaskManager callback;


    public AdInfoTask(TaskManager callback) {
        // The tag is a key derived from the class, so every instance of this task reports
        // completion under the same tag.
        this.tag = AppUtils.sha1Key(AdInfoTask.class);
        this.callback = callback;
    }


    /**
     * download the ad image
     *
     * @param resource the ad resource whose image is downloaded to its path
     */
    private void downloadAdImage(MediaResource resource) throws Exception {
        // A missing resource, a null URL or one that is empty after trimming ends the call with
        // only a log line, so no file is written for that ad.
        if (resource == null || resource.getUrl() == null
                || "".equals(resource.getUrl().trim())) {
            HmLogger.logDebug(TAG, "ad url is null");
            return;
        }

        File destFile = new File(resource.getPath());
        File std = destFile.getParentFile();
        String stdPath = std.getPath();
        String filename = new File(resource.getPath()).getName();
        String fullPath = resource.getPath();
        // Spaces in the URL are sent as %20, and the file goes into the parent folder of the
        // resource path under that path's own file name.
        DownloadTask downloadTask = new DownloadTask(
                this.callback.getContext(), resource.getUrl().replace(" ", "%20"), std, filename,1);
        int contentLength = downloadTask.getContentLength();
        HmLogger.logDebug(TAG, "== onDownloadSize = " + contentLength + "B");
        File f = new File(fullPath);
        // An existing file at the target path is kept and not downloaded again, whatever its size.
        if (f.exists()) {
            HmLogger.logDebug(TAG, "file.exists : " + fullPath);
            return;
        }
        // The size is passed divided by 1024 with integer division, e.g. 1500 bytes become 1 and
        // anything under 1024 bytes becomes 0.
        boolean hasSpace = FileUtils2.hasEnoughSpace(stdPath, (contentLength / 1024));
        if (hasSpace) {
            downloadTask.download(this);
        } else {
            HmLogger.logDebug(TAG, "hasSpace : " + hasSpace);
        }
    }


    /**
     * Parse JSON response to object list
     *
     * @param response JSON response
     * @return the object list
     * @throws Exception
     */
    private ArrayList<MediaResource> parseAdInfo(JSONObject response) throws Exception {
        ArrayList<MediaResource> resources = new ArrayList<>();
        // The code field arrives as a string and is trimmed before parsing; text that is not a
        // number throws before the cache is touched.
        int code = Integer.valueOf(response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        StringBuffer newAdUrl = new StringBuffer();

        // A non-zero code becomes an ApiException2 carrying the server message, which run() hands
        // to the callback.
        if (code != 0) {
            throw new ApiException2(message, code);
        } else {

            JSONArray array = response.optJSONArray(ApiEndpoints.ResponseKey.Data.getValue());
            if (array != null && array.length() > 0) {
                JSONObject object;
                String imgUrl;
                for (int i = 0; i < array.length(); i++) {

                    object = array.getJSONObject(i);
                    MediaResource resource = new MediaResource();
                    // A missing image key gives an empty string through optString, which
                    // downloadAdImage then skips as blank.
                    imgUrl = object.optString("image");
                    resource.setUrl(imgUrl);
                    imgUrl = object.optString("link");
                    if (!AppUtils.isBlank(imgUrl)) {
                        if (!imgUrl.toLowerCase().startsWith("http")) {
                            imgUrl = "http://" + imgUrl;
                        }
                    }
                    // Whitespace-only links end up as null, so each resource carries either a
                    // usable link or none.
                    if (imgUrl != null && imgUrl.trim().equals("")) {
                        imgUrl = null;
                    }
                    resource.setLink(imgUrl);
                    resources.add(resource);

                    // add all ad to cache string
                    newAdUrl.append(resource.getUrl());
                    // The fingerprint is the image URL and link of every ad joined in order; a
                    // null link is appended by StringBuffer as the text null.
                    newAdUrl.append(resource.getLink());
                }
            }
        }

        // load cache ad from local cache
        String appAd = PrefsStore.loadStringWithDefault(PrefKey.adInfo.getKey(), null);
        StringBuffer oldAdUrl = new StringBuffer();
        boolean isNeedReload = false;
        if (appAd != null) {
            List<MediaResource> list = MediaResource.parseList(appAd);
            // save all ad resource to oldAdUrl and check the ad file is exists
            for (MediaResource image : list) {
                oldAdUrl.append(image.getUrl());
                oldAdUrl.append(image.getLink());

                // One cached entry without a path or with a missing file is enough to force a
                // reload, so the loop stops there.
                if (AppUtils.isBlank(image.getPath())
                        || !new File(image.getPath()).exists()) {
                    isNeedReload = true;
                    break;
                }
            }
        }

        // check the ad need to reload
        if (!isNeedReload) {
            // Any change in order, count, image URL or link makes the strings differ; with no
            // cached list the old string is empty, so any non-empty server list reloads.
            if (!oldAdUrl.toString().equals(newAdUrl.toString())) {
                isNeedReload = true;
            }
        }

        // reload
        if (isNeedReload) {
            // create or reset the new ad directory
            File std = new File(this.callback.getContext().getCacheDir(), "ad");
            // The folder is deleted before being recreated so files from a longer previous list
            // are not left behind.
            FileUtils2.deleteRecursively(this.callback.getContext(), std.getPath());
            std.mkdirs();

            // download ad image
            MediaResource resource;
            for (int i = 0; i < resources.size(); i++) {
                resource = resources.get(i);
                // Files are named by list position, e.g. the third ad goes to ad_2.cache.
                String fullPath = new File(std,"ad_" + i + ".cache").getPath();
                resource.setPath(fullPath);
                this.downloadAdImage(resource);
            }
            PrefsStore.saveIntFor(PrefKey.adInfoIndex, 0);
            // Each resource got its path before this save, so the cached JSON carries the file
            // paths that the next run checks for existence.
            PrefsStore.saveString(PrefKey.adInfo.getKey(), MediaResource.toJsonArray(resources));
        }
        return resources;
    }


    /**
     * Request the ad information from the server
     *
     * @return the response body
     * @throws Exception
     */
    private String requestAdInfo() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/getAdInfo2");
        HashMap<String, String> map = new HashMap<>();
        HttpClient client = new HttpClient(this.callback.getService());
        return client.get(url, map);
    }

    @Override
    public void onLengthChanged(String url, int length) {

    }

    @Override
    public void onFinished(String url, File destFile) {

        HmLogger.logDebug(TAG, "http onDownloadSuccess : " + destFile.getPath());
    }

    @Override
    public void onStopped(String url) {
        HmLogger.logDebug(TAG, "http onDownloadCancel : " + url);
    }

    @Override
    public void onProgress(String url, int progress) {
        HmLogger.logDebug(TAG, "http onProgress progress : " + progress);
    }

    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:GetADInfoTask.run");
        String response;
        try {
            response = this.requestAdInfo();
            this.parseAdInfo(new JSONObject(response));
        } catch (ApiException2 e) {
            e.printStackTrace();
            this.callback.getText(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and after every exception, so the manager always learns that this
            // tag has finished.
            this.callback.onTaskFinished(this.tag);
        }

    }
}
