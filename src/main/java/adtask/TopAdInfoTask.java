/*
 * Fetches the top ad list, stores it in preferences and tells listeners when it has changed.
 * parseTopAds builds AdMediaResource items from the rows and compares a fingerprint of image URL,
 * link, title and type against one built from the cached list. It then saves or clears the cache
 * and notifies listeners only on a difference. run() drives the request and parse, hands server
 * errors to the TaskManager and always reports completion under the task's tag.
 */
package adtask;

import account.AdMediaResource;
import app.config2.PrefKey;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopAdInfoTask extends BaseTask {

    private static final String TAG = "e7.c";

    private TaskManager callback;


    public TopAdInfoTask(TaskManager callback) {
        this.tag = AppUtils.sha1Key(TopAdInfoTask.class);
        this.callback = callback;
    }


    /**
     * Parse JSON response to object list
     *
     * @param response JSON response
     * @return the object list
     * @throws Exception
     */
    private ArrayList<AdMediaResource> parseTopAds(JSONObject response) throws Exception {
        ArrayList<AdMediaResource> resources = new ArrayList<>();
        // The code is a trimmed string parsed to an int; a non-zero code throws ApiException2
        // before any cached data is read or written.
        int code = Integer.valueOf(response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        StringBuffer newAdUrl = new StringBuffer();

        if (code != 0) {
            throw new ApiException2(message, code);
        } else {

            // Here the data field is an object whose rows key holds the ads.
            JSONObject dataObj = response.optJSONObject(ApiEndpoints.ResponseKey.Data.getValue());
            JSONArray array = dataObj.optJSONArray("rows");
            if (array != null && array.length() > 0) {
                JSONObject object;
                for (int i = 0; i < array.length(); i++) {

                    object = array.getJSONObject(i);
                    AdMediaResource resource = new AdMediaResource();
                    resource.setTitle(object.optString("title"));
                    resource.setUrl(object.optString("imgUrl"));
                    resource.setFromSrc(object.optString("fromSrc"));
                    // A missing width, height or type reads as 0 through optInt.
                    resource.setWidth(object.optInt("imgWidth"));
                    resource.setHeight(object.optInt("imgHeight"));
                    resource.setType(object.optInt("type"));
                    String linkUrl = object.optString("linkUrl");
                    if (!AppUtils.isBlank(linkUrl)) {
                        if (!linkUrl.toLowerCase().startsWith("http")) {
                            linkUrl = "http://" + linkUrl;
                        }
                    }
                    // A blank or whitespace-only link is stored as null.
                    if (linkUrl != null && linkUrl.trim().equals("")) {
                        linkUrl = null;
                    }
                    resource.setLink(linkUrl);
                    resources.add(resource);

                    // add all ad to cache string
                    newAdUrl.append(resource.getUrl());
                    // The new fingerprint holds the image URL, link, title and type of each ad. A
                    // missing link reads back from the cache as "", so it is added as "" here too.
                    newAdUrl.append(linkUrl == null ? "" : linkUrl);
                    newAdUrl.append(resource.getTitle());
                    newAdUrl.append(resource.getType());
                }
            }
        }

        // load cache ad from local cache
        String appAd = PrefsStore.loadStringWithDefault(PrefKey.appTopADInfo.getKey(), null);
        StringBuffer oldAdUrl = new StringBuffer();
        if (appAd != null) {
            List<AdMediaResource> list = AdMediaResource.parseAdList(appAd);
            // save all cached ad resources to oldAdUrl
            for (AdMediaResource image : list) {
                // Built in the same order from the same four values as the new fingerprint, so an
                // unchanged list gives equal strings.
                oldAdUrl.append(image.getUrl());
                oldAdUrl.append(image.getLink());
                oldAdUrl.append(image.getTitle());
                oldAdUrl.append(image.getType());
            }
        }

        // check the ad need to reload
        boolean isNeedReload = false;
        // Example: one cached ad and the same ad under a new title differ in the title part, so
        // listeners receive the whole new list, which may also be empty.
        if (!oldAdUrl.toString().equals(newAdUrl.toString())) {
            isNeedReload = true;
        }

        // The cache is rewritten on every successful parse, even when nothing changed; an empty
        // result removes the entry, so the next run starts from an empty fingerprint.
        if (resources.isEmpty()) {
            PrefsStore.removeValue(PrefKey.appTopADInfo);
        } else {
            // save new ad resource to SharedPreferences
            PrefsStore.saveString(PrefKey.appTopADInfo.getKey(), AdMediaResource.toAdJsonArray(resources));
        }

        // reload
        if (isNeedReload) {
            // notify view to refresh the ad
            EventDispatcher2.getInstance().notifyRatingsLoaded(resources);
        }
        return resources;
    }


    /**
     * Request the top ad information from the server
     *
     * @return the response body
     * @throws Exception
     */
    private String requestTopAds() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/getAdInfo4");
        HashMap<String, String> map = new HashMap<>();
        HttpClient client = new HttpClient(this.callback.getService());
        return client.get(url, map);
    }


    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:GetAppTopADInfoTask.run");
        String response;
        try {
            response = this.requestTopAds();
            this.parseTopAds(new JSONObject(response));
        } catch (ApiException2 e) {
            e.printStackTrace();
            // API errors reach the callback; other exceptions, including JSON errors, are only
            // printed, and the finally block reports completion either way.
            this.callback.getText(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.callback.onTaskFinished(this.tag);
        }

    }
}
