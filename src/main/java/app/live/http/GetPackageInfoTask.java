/*
 * Downloads the package list for the logged-in account and device and publishes it as PackageInfo.
 * The request carries the account, the device id and a language, which is cn only when the
 * locale's country is CN and en otherwise. parsePackageList requires code 0, then builds one
 * PackageItem per array entry with owner, bind state, serial, package id, label and a list of
 * title and content displays. A PackageInfo goes to notifyEntry. Absent data and every failure go
 * to notifyName as text, and the tag is reported finished in finally.
 */
package app.live.http;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.model.PackageInfo;
import app.model.PackageInfo.BindState;
import app.model.PackageInfo.Display;
import app.model.PackageInfo.PackageItem;
import app.model.RequestParam;
import app.session.LoginManager;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetPackageInfoTask extends BaseTask {
    private final static String TAG = "y7.h";

    private TaskManager host = null;

    public GetPackageInfoTask(TaskManager taskHost) {
        super();
        tag = AppUtils.sha1Key(GetPackageInfoTask.class);
        host = taskHost;
    }

    /**
     * Returns null only when data is the string null. When data is present, the result always
     * holds a list, which is empty if no package array was found.
     */
    private PackageInfo parsePackageList(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
        String message = json.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        PackageInfo packageInfo = null;
        String unknownError = json.getString(ResponseKey.Data.getValue());
        if (unknownError != null && !unknownError.trim()
                .equalsIgnoreCase("null")) {
            packageInfo = new PackageInfo();
            JSONObject obj = new JSONObject(unknownError);
            // The list is attached before it is filled, so every item added in the loop below
            // appears in packageInfo.
            List<PackageItem> packageList = new ArrayList<PackageItem>();
            packageInfo.setPackageList(packageList);
            // If packagelist is absent, the alternative packageist key is tried. With neither key
            // present, the list stays empty.
            JSONArray jarr = obj.optJSONArray("packagelist");
            if (jarr == null) {
                jarr = obj.optJSONArray("packageist");
            }
            if (jarr != null) {
                for (int i = 0; i < jarr.length(); i++) {
                    // getJSONObject throws if an entry is not an object. That aborts the whole
                    // parse and is reported as an unknown error, not as a partial list.
                    JSONObject json2 = jarr.getJSONObject(i);
                    PackageItem packageListItem = new PackageItem();
                    // A missing owner gives null, and the literal string null in any letter case
                    // is also cleared to null.
                    String owner = json2.optString("owner", null);
                    packageListItem.setOwner(owner);
                    if ("null".equalsIgnoreCase(packageListItem.getOwner())) {
                        packageListItem.setOwner(null);
                    }
                    // An item counts as bound when AppUtils.isBlank rejects its owner and it is
                    // not null. For example, an owner of NULL was already cleared to null above
                    // before this test runs.
                    if (!AppUtils.isBlank(packageListItem.getOwner()) && !"null".equals(packageListItem.getOwner())) {
                        packageListItem.setBindState(BindState.bind);
                    } else {
                        packageListItem.setBindState(BindState.unbind);
                    }
                    // optString gives an empty string for any missing serialid, packid or label,
                    // so these fields are never null.
                    String serialid = json2.optString("serialid");
                    packageListItem.setSerialId(serialid);
                    String id = json2.optString("packid");
                    packageListItem.setPackId(id);
                    String label = json2.optString("label");
                    packageListItem.setLabel(label);
                    // Entries without a display array get an empty list rather than null. Missing
                    // title or content fields become empty strings.
                    JSONArray jDisplays = json2.optJSONArray("display");
                    List<Display> displays = new ArrayList<Display>();
                    if (jDisplays != null) {
                        for (int k = 0; k < jDisplays.length(); k++) {
                            JSONObject jDisplay = jDisplays.getJSONObject(k);
                            Display display = new Display();
                            display.content = jDisplay.optString("content");
                            display.title = jDisplay.optString("title");
                            displays.add(display);
                        }
                    }
                    packageListItem.setDisplays(displays);
                    packageList.add(packageListItem);
                }
            }
        }
        return packageInfo;
    }

    private String sendRequest() throws Exception {
        String url = app.http.ApiEndpoints.resolveUrl("api/getPackageInfo");

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> map = new HashMap<String, String>();
        String accountId = LoginManager.getInstance(host.getContext()).getUserId();
        map.put(RequestParam.account.getValue(), accountId);
        String did = DeviceInfo2.getDeviceId(host.getContext());
        map.put(RequestParam.did.getValue(), did);
        // Only the country is compared. For example, locale zh_CN sends cn, while zh_TW or en_US
        // sends en.
        String loc = host.getContext().getResources().getConfiguration().locale.getCountry();
        String lan = "en";
        if (loc.equalsIgnoreCase("cn")) {
            lan = "cn";
        }
        map.put(RequestParam.language.getValue(), lan);
        return httpClient.postForm(url, map);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetPackageInfoTask.run");
        try {
            String mlp = sendRequest();
            JSONObject json = new JSONObject(mlp);
            PackageInfo packageInfo = parsePackageList(json);
            if (packageInfo != null) {
                EventDispatcher3.getInstance().notifyEntry(packageInfo);
            } else {
                String rf = host.getService().getResources().getString(R.string.request_failure);
                EventDispatcher3.getInstance().notifyName(rf);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            String c = host.getText(e);
            EventDispatcher3.getInstance().notifyName(c);
        } catch (Exception e) {
            e.printStackTrace();
            String unknownError = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyName(unknownError);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
