// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): an upload. The cloud can't be reached
// from here, so the storage is the one the app's server names: the object goes, on its own thread, in one HTTP PUT to
// http://REGION/BUCKET/KEY with the session token of the service's credentials; the storage here (the API server stand-in)
// speaks plain HTTP, so the scheme the config asks for is not used. Its answer ends the upload in onSuccess (accessUrl: where
// the object is fetched) or onFail.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class COSXMLUploadTask extends COSXMLTask {
    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String accessUrl;
        public String eTag;
    }

    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String key, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, key);
        this.srcPath = srcPath;
    }

    void start() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the caller the time to set its listeners, as the SDK's own thread does.
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                CosXmlResultListener l = resultListener;
                try {
                    COSXMLUploadTaskResult result = put();
                    if (l != null) {
                        if (result.httpCode == 200) {
                            l.onSuccess(request, result);
                        } else {
                            l.onFail(request, null, new CosXmlServiceException("storage answered HTTP " + result.httpCode));
                        }
                    }
                } catch (Exception e) {
                    if (l != null) {
                        l.onFail(request, new CosXmlClientException(String.valueOf(e)), null);
                    }
                }
            }
        }, "cos-upload");
        t.setDaemon(true);
        t.start();
    }

    private COSXMLUploadTaskResult put() throws Exception {
        byte[] data = Files.readAllBytes(Paths.get(srcPath));
        QCloudLifecycleCredentials credentials = service.getCredentialProvider().getCredentials();
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.accessUrl = "http://" + service.getConfig().getRegion() + "/" + request.getBucket() + "/" + request.getKey().replaceFirst("^/+", "");
        HttpURLConnection http = (HttpURLConnection) new URL(result.accessUrl).openConnection();
        http.setRequestMethod("PUT");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/octet-stream");
        if (credentials instanceof SessionQCloudCredentials) {
            http.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(data);
        }
        CosXmlProgressListener progress = progressListener;
        if (progress != null) {
            progress.onProgress(data.length, data.length);
        }
        result.httpCode = http.getResponseCode();
        http.disconnect();
        return result;
    }
}
