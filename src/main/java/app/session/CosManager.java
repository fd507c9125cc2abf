/*
 * Uploads local files to Tencent COS using short-lived credentials fetched from the app's server.
 * fetchTempSecret must run first: it requests a signed credential bundle, stores it in tempSecret
 * and rebuilds the shared CosXmlSimpleService. upload then reads the bucket and key prefix from
 * that same tempSecret and reports progress, success or failure through UploadCallback.
 * TempCredentialProvider reads tempSecret whenever the SDK asks for credentials, so this field is
 * state shared by the fetch, the service and every upload. One instance is kept per process, built
 * from the first non-null context passed in.
 */
package app.session;

import android.content.Context;
import android.os.Handler;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.HttpClient;
import app.model5.LiveInfo;
import app.util2.DeviceInfo2;
import app.util2.FileUtils2;
import app.util3.HmLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CosManager {
    // Supplies the temporary session credentials fetched from the server
    public class TempCredentialProvider extends BasicLifecycleCredentialProvider{
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            if(tempSecret != null){
                QCloudLifecycleCredentials credential = new SessionQCloudCredentials(tempSecret.getZone(), tempSecret.getMode(), tempSecret.getRegion(), tempSecret.getExpireTime(), tempSecret.getUpdateTime());
                return credential;
            }
            return null;
        }
    }


    private static CosManager instance;
    private Context context;

    private SnService snService = null;
    private Handler handler = null;

    private CosManager(Context ctx) {
        context = ctx;
        if (ctx instanceof SnService) {
            snService = (SnService)ctx;
        } else {
            snService = SnApplication.getInstance().getSnService();
        }
        handler = SnApplication.getWorkerHandler();
    }

    /**
     * Returns null for a null context and creates nothing. Once the instance exists it keeps the
     * first context, and any later context is ignored.
     */
    public static synchronized CosManager getInstance(Context ctx) {
        if(ctx == null) {
            return null;
        }
        if(instance == null) {
            instance = new CosManager(ctx);
        }
        return instance;
    }

    private LiveInfo tempSecret = null;

    private CosXmlSimpleService cosService;

    /**
     * Releases any existing service before building a new one, so each fetched secret gets a fresh
     * client. Requires tempSecret to be set, since the region comes from it. Any exception is only
     * printed, which can leave cosService null, so later uploads fail at once.
     */
    private void initService() {
        try {
            if(cosService != null) {
                cosService.release();
                cosService = null;
            }
            TempCredentialProvider ltcCredentialProvider = new TempCredentialProvider();

            String region = tempSecret.getPort();

            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(region)
                    .isHttps(true)
                    .builder();

            this.cosService = new CosXmlSimpleService(context, serviceConfig, ltcCredentialProvider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws if the request or the JSON parsing fails. The response's data object supplies the
     * bucket, prefix, region, session token, secret pair and two times, which are stored in
     * LiveInfo's fields as mapped below.
     */
    public void fetchTempSecret(String type) throws Exception {
        String url = ApiEndpoints.resolveUrl("api/cos/getTempSecret");
        Map<String, String> cmdSegs = new HashMap<>();
        if (AppConfig.isDeviceIdEnabled()) {
            cmdSegs.put("did", DeviceInfo2.getDeviceId(context));
        }
        cmdSegs.put("type", type);
        String ret = new HttpClient(context).getSigned(url, cmdSegs);
        JSONObject jo = new JSONObject(ret);
        JSONObject tempSecretJA = jo.optJSONObject(ApiEndpoints.ResponseKey.Data.getValue());
        LiveInfo li = new LiveInfo();
        li.setTitle(tempSecretJA.optString("bucket"));
        li.setIp(tempSecretJA.optString("prefix"));
        li.setPort(tempSecretJA.optString("region"));
        li.setRegion(tempSecretJA.optString("sessionToken"));
        li.setZone(tempSecretJA.optString("tmpSecretId"));
        li.setMode(tempSecretJA.optString("tmpSecretKey"));
        li.setUpdateTime(tempSecretJA.optLong("expiredTime"));
        li.setExpireTime(tempSecretJA.optLong("startTime"));
        // Must be assigned before initService, which reads the region from it; the credential
        // provider also reads it on demand.
        tempSecret = li;
        initService();
    }

    public void upload(String filePath, String key, UploadCallback callback) {
        // With no service (no fetch yet, or a failed init), the failure callback runs
        // synchronously on the caller's thread.
        if(cosService == null) {
            if(callback != null) {
                callback.onFailure(filePath);
            }
            return;
        }
        TransferConfig transferConfig = new TransferConfig.Builder()
                .build();
        // Each call builds a new TransferManager with default settings over the shared service.
        TransferManager transferManager = new TransferManager(cosService, transferConfig);
        String bucket = tempSecret.getTitle();
        if(key == null) {
            // The default key places the file under the server-given prefix with a random UUID as
            // its name. For example, prefix "img" and extension "jpg" give "/img/<uuid>.jpg".
            key = "/" + tempSecret.getIp() + "/" + UUID.randomUUID().toString() + "." + FileUtils2.getFileExtension(filePath);
        }
        COSXMLTask cosxmlTask = transferManager.upload(bucket, key, new File(filePath).toString(), null);
        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
                if(callback != null) {
                    callback.onProgress2(filePath, progress, total);
                }
            }
        });
        // Copied because key may be reassigned above, and the anonymous listener can only capture
        // an effectively final variable.
        String finalKey = key;
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // Uploads started through TransferManager deliver a COSXMLUploadTaskResult; its
                // accessUrl is passed to the caller along with the key that was used.
                COSXMLUploadTask.COSXMLUploadTaskResult result1 = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                HmLogger.logDebug("CosManager", "onSuccess accessUrl=" + result1.accessUrl);
                if(callback != null) {
                    callback.onSuccess2(filePath, result1.accessUrl, finalKey);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                HmLogger.logError("CosManager", "onFail");
                // Prints the client exception when one is present, and otherwise the service
                // exception.
                if(clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                if(callback != null) {
                    callback.onFailure(filePath);
                }
            }
        });

    }

    /**
     * Receives upload events for one file, each identified by the local path that was passed to
     * upload.
     */
    public interface UploadCallback {
        void onProgress2(String filePath, long progress, long total);
        void onSuccess2(String filePath, String accessUrl, String key);
        void onFailure(String filePath);
    }
}
