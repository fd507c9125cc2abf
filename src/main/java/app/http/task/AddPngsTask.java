/*
 * Uploads a local animation file to object storage through CosManager and then registers it with
 * the server. run checks that the file exists, builds a remote name under /mov/ and fetches
 * temporary credentials for the "animation" scope before starting the upload. The upload callback
 * reports progress as a percentage and, on success, passes the returned URL to submitAnimation.
 * submitAnimation posts that URL with the entry's name, type and mode to
 * api/animation/addAnimation. Results reach listeners through ListenerHub2: notifyPngSynced on a
 * zero response code, and notifyPngAdded with an error text otherwise.
 */
package app.http.task;

import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.util2.FileUtils2;
import app.session.CosManager;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class AddPngsTask extends BaseTask {

    private static final String TAG = "d8.b";
	private TaskManager context;
    private PngsInfo pngsInfo;

	public AddPngsTask(TaskManager context, PngsInfo pngsInfo) {
        tag = AppUtils.sha1Key(AddPngsTask.class);
        setCancelled(true);
		this.context = context;
        this.pngsInfo = pngsInfo;
	}

    /**
     * Sends the uploaded URL as "mov". Every failure lands in the catch and is reported through
     * notifyPngAdded with request_failure instead of being rethrown, so nothing escapes into the
     * upload callback that calls this. Failures include a non-zero code, a missing field and a
     * network error.
     */
    private void submitAnimation(String mov) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", pngsInfo.getName());
            params.put("type", "" + pngsInfo.getTypeEnum().getKey());
            params.put("mov", mov);
            params.put("mode", pngsInfo.getMode().getKey());

            String url = ApiEndpoints.resolveUrl("api/animation/addAnimation");
            String result = new HttpClient(context.getService()).postForm(url, params);

            JSONObject json = new JSONObject(result);
            // The code is read as a string and trimmed before parsing, so " 0" counts as success;
            // a non-numeric value throws NumberFormatException and is reported as a failure.
            int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
            String msg = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
            if (code != 0) {
                throw new ApiException2(msg, code);
            }
            String data = json.getString(ApiEndpoints.ResponseKey.Data.getValue());
            if (data != null) {
                data = data.trim();
                if (data.equalsIgnoreCase("null")) {
                    data = null;
                }
            }

            ListenerHub2.getInstance().notifyPngSynced(pngsInfo);
        } catch (Exception e) {
            ListenerHub2.getInstance().notifyPngAdded(pngsInfo, context.getContext().getString(R.string.request_failure));
            e.printStackTrace();
        }
    }

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:AddPngsTask.run");
		try {
            if (new File(pngsInfo.getLocalPath()).exists()) {
                String ext = FileUtils2.getFileExtension(pngsInfo.getLocalPath()+"_"+ LoginManager.getInstance(context.getContext()).getUserId());
                // The remote name comes from the current time in milliseconds, so uploads started
                // in different milliseconds get different names.
                String uploadFileName = "/mov/" + System.currentTimeMillis() + "." + ext;
                CosManager cosManager = CosManager.getInstance(context.getContext());
                cosManager.fetchTempSecret("animation");
                cosManager.upload(pngsInfo.getLocalPath(), uploadFileName, new app.session.CosManager.UploadCallback() {
                    @Override
                    public void onFailure(String path) {
                        HmLogger.logDebug(TAG, "onFailure filePath=" + path);
                        ListenerHub2.getInstance().notifyPngAdded(pngsInfo, context.getContext().getString(R.string.request_failure));
                    }

                    @Override
                    public void onSuccess2(String path, String url, String etag) {
                        HmLogger.logDebug(TAG, "upload file success.");
                        submitAnimation(url);
                    }

                    @Override
                    public void onProgress2(String path, long uploadedBytes, long totalBytes) {
                        HmLogger.logDebug(TAG, "onProgress = " + uploadedBytes);
                        // The multiplication happens in long arithmetic before the int cast, so
                        // 512 of 2048 bytes gives 51200 / 2048 = 25 without overflow on large
                        // files.
                        int progress = (int)(uploadedBytes*100/totalBytes);
                        ListenerHub2.getInstance().notifyPngProgress(pngsInfo, progress);
                    }
                });
            } else {
                ListenerHub2.getInstance().notifyPngAdded(pngsInfo, context.getContext().getString(R.string.file_exist));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            ListenerHub2.getInstance().notifyPngAdded(pngsInfo, message);
		} finally {
            // Runs on every way out of run, including the missing-file branch and caught
            // exceptions.
            context.onTaskFinished(tag);
		}
	}
}
