/*
 * Checks the server for a newer app version and pushes the result through CallbackDispatcher. run
 * posts the name, version and device details through requestVersion, and parseVersion fills
 * versionInfo from the reply. run then compares the server's version with the local one: a
 * different version triggers dispatchTask and dispatchBatch, while no data or the same version
 * triggers dispatchTaskDone. Errors go to dispatchTaskText.
 */
package app.net.task;

import android.os.Build;
import android.util.Base64;

import com.hm.live.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import account.SharePayload;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CallbackDispatcher;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class VersionTask extends BaseTask {
    private static final String TAG = "d7.k";

    private TaskManager host;
    private String version;
    private SharePayload versionInfo;
    private String name;

    /**
     * The type argument is sent as the name parameter, and the tag is derived from the class, type
     * and version.
     */
    public VersionTask(String type, String version, TaskManager host) {
        tag = AppUtils.sha1Key(VersionTask.class, type, version);
        this.host = host;
        this.name = type;
        this.version = version;
    }

    private String requestVersion() throws ApiException2 {
        String url = ApiEndpoints.resolveUrl("api/version");
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("version", version);

        String uuid = DeviceInfo2.getDeviceId(host.getContext());
        params.put("did", uuid);

        try {
            String device = Build.BRAND + "-" + DeviceInfo2.getDeviceProductName();
            device = URLEncoder.encode(device, "UTF-8");
            params.put("device", device);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpClient client = new HttpClient(host.getService());
        return client.postKeyValue(url, params);
    }

    private void parseVersion(JSONObject root) throws Exception {
        String code = root.getString(ResponseKey.Code.getValue());
        int errorCode = Integer.valueOf(code.trim());
        String msgArgs = root.getString(ResponseKey.Message.getValue());
        if (errorCode != 0) {
            throw new ApiException2(msgArgs, errorCode);
        }

        String data = root.optString(ResponseKey.Data.getValue(), null);
        if (data == null || data.trim().equalsIgnoreCase("null")) {
            return;
        }

        JSONObject object = new JSONObject(data);
        versionInfo = new SharePayload();
        // SharePayload slots hold the update data here: version goes to shareImage, the decoded
        // descr to shareContent, auto to shareUrl and url to shareChannel. Absent keys leave their
        // slot unset.
        if (object.has("version")) {
            versionInfo.setShareImage(object.getString("version"));
        }
        if (object.has("descr")) {
            String descr = object.getString("descr");
            // descr arrives Base64 encoded, so aGk= decodes to hi. Malformed input throws and
            // surfaces as the unknown_error text.
            byte[] base64Content = Base64.decode(descr, Base64.DEFAULT);
            descr = new String(base64Content);
            versionInfo.setShareContent(descr);
        }
        if (object.has("auto")) {
            versionInfo.setShareUrl(object.getString("auto"));
        }
        if (object.has("url")) {
            versionInfo.setShareChannel(object.getString("url"));
        }
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetVersionTask.run");
        CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
        try {
            String response = requestVersion();
            JSONObject responseObj = new JSONObject(response);
            parseVersion(responseObj);
            // The comparison is exact text: a local 2.1 against a server 2.1 dispatches done,
            // while a server 2.1.0 counts as an update. versionInfo stays null when the reply had
            // no data.
            if (versionInfo != null
                    && versionInfo.getShareImage() != null
                    && !versionInfo.getShareImage().equals(version)) {
                dispatcher.dispatchTask(
                        versionInfo.getShareContent(),
                        versionInfo.getShareImage(),
                        versionInfo.getShareChannel());
                String shareUrl = versionInfo.getShareUrl();
                // The auto flag defaults to the text false when the server omitted it.
                if (shareUrl == null) {
                    shareUrl = "false";
                }
                String title = versionInfo.getShareTitle();
                // With no title set, one is built from the app name and the version; for example,
                // app name Live and version 2.1 give Live 2.1.
                if (title == null || "".equals(title)) {
                    title = host.getContext().getString(R.string.app_name)
                            + " "
                            + versionInfo.getShareImage();
                }
                dispatcher.dispatchBatch(title,
                        versionInfo.getShareContent(),
                        versionInfo.getShareChannel(),
                        versionInfo.getShareImage(),
                        shareUrl);
            } else {
                dispatcher.dispatchTaskDone();
            }
        } catch (ApiException2 e) {
            String message = host.getText(e);
            dispatcher.dispatchTaskText(message);
        } catch (Exception e) {
            e.printStackTrace();
            String text = host.getService()
                    .getResources()
                    .getString(R.string.unknown_error);
            dispatcher.dispatchTaskText(text);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
