/*
 * Uploads a file to a device's upgrade CGI endpoint as a multipart POST and reports progress,
 * errors and completion through ListenerHub. run calls upgradeDevice, which checks that the file
 * exists, starts a background thread that polls the device's progress endpoint, then wraps the
 * file in a MediaResource and streams it through uploadForm. The volatile running flag is shared
 * by the task thread and the polling thread. Polling stops when the device reports 100 or when
 * run's finally clears the flag. The OnUploadListener callbacks send errors, and progress for one
 * what value, to the same hub.
 */
package app.http.task2;

import com.hm.live.R;
import com.yolanda.nohttp.OnUploadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub;
import app.stream4.MediaResource;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class UpgradeUploadTask extends BaseTask implements OnUploadListener {
    private static final String LOG_TAG = "f7.p";
    private String host;
    private TaskManager context;
    /**
     * Read by the polling thread and cleared by run, so it is volatile so that the loop sees the
     * change. It starts true so that polling begins as soon as pollProgress is called.
     */
    private volatile boolean running = true;
    private String filePath;
    public UpgradeUploadTask(TaskManager context, String host, String filePath) {
        // The key comes from the class, host and file path, and run hands it back to the manager
        // through onTaskFinished when the task ends.
        this.tag  = AppUtils.sha1Key(UpgradeUploadTask.class, host, filePath);
        this.host = host;
        this.filePath = filePath;
        this.context = context;
    }

    // Polls the device's upgrade progress until it reports 100 or the task stops.
    private void pollProgress(final String host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // i holds the last value forwarded and starts at 0, so a first reading of 0 sends
                // no notification.
                int i = 0;
                String result = "";
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic YWRtaW46YWRtaW4=");
                headers.put("Referer","http://" + host + "/System.html");

                while (running){
                    try {
                        HttpClient proxy = new HttpClient(context.getContext());
                        final String url = "http://" + host + "/cgi-bin/get_bar.cgi";
                        Map<String,String> param = new HashMap<String, String>();
                        // Adds the current time as parameter _, so each request carries a
                        // different value.
                        param.put("_", System.currentTimeMillis() + "");
                        result = proxy.getWithHeaders(url, param, headers);
                        HmLogger.logDebug(LOG_TAG, "http dev onProgress : i : " + result );

                        // A reply that is not a number throws here; the catch logs it and the loop
                        // tries again while running is still true.
                        int j = Integer.valueOf(result);
                        // Only changes are forwarded: readings 40, 40, 55 send 40 and then 55,
                        // once each.
                        if(i != j){
                            i= j;
                            ListenerHub.getInstance().notifyProgress(host, filePath, i);
                        }
                        if("100".equals(result)){
                            running = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }).start();
    }

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final String BOUNDARY = "----WebKitFormBoundaryltrGOrMoQ5JuAMb1";
    /**
     * 150000 ms, used for both the connect and the read timeout.
     */
    private static final int TIME_OUT = 150000;
    /**
     * Writes a multipart body by hand: parameter parts first, then one part per resource with its
     * data, then the closing boundary. It returns the response lines joined without separators, or
     * null when request is null. A non-200 status throws ApiException2 with that status, and any
     * other failure throws one with code -1.
     */
    public String uploadForm(String request,Map<String, String> params,
                             MediaResource[] resources) throws ApiException2
    {
        if(request==null)
        {
            return null;
        }
        BufferedReader responseReader=null;
        // Precompute the multipart body size for the Content-Length header.
        int length = 0;
        for(int i=0;i<resources.length;i++){
            MediaResource resource=resources[i];
            String contentDispositionPart = "Content-Disposition: form-data; name=\"" + resource .getUrl() + "\"; filename=\"" + resource .getName() + "\"" + LINE_END;
            String contentTypePart = "Content-Type: " +  resource .getMimeType()+LINE_END+LINE_END;
            StringBuilder mediaHeaderSb = new StringBuilder();
            mediaHeaderSb.append(TWO_HYPHENS + BOUNDARY + LINE_END);
            mediaHeaderSb.append(contentDispositionPart) ;
            mediaHeaderSb.append(contentTypePart);
            // This extra CRLF is not written with the header later. It counts the CRLF written
            // after each resource's data, so the total here matches the bytes actually sent.
            mediaHeaderSb.append(LINE_END);
            String mediaHeaderStr=mediaHeaderSb.toString();

            length +=mediaHeaderStr.getBytes().length;
            // When a stream is present, its size is taken from getFile().length(), so the file and
            // the stream must hold the same bytes or the declared length will be wrong.
            if(resource.getStream()!= null){
                length += resource.getFile().length();
            }  else {
                length += resource.getData().length;
            }
        }
        StringBuilder paramsString = new StringBuilder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramsString.append(TWO_HYPHENS);
                paramsString.append(BOUNDARY);
                paramsString.append(LINE_END);
                paramsString.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                paramsString.append(entry.getValue());
                paramsString.append(LINE_END);
            }
        }
        length += paramsString.toString().getBytes().length;
        // Closing line is "--" + 38-character boundary + "--" + CRLF = 44 bytes. Example with no
        // params and one 1000-byte file whose header is H bytes: length = H + 2 + 1000 + 44.
        length += (TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END ).getBytes().length;

        StringBuilder dataString ;
        HttpURLConnection  conn = null;
        try
        {
            URL url=new URL(request);
            HmLogger.logDebug(LOG_TAG, "Http url : " + request);
            if(!request.startsWith("https")){
                conn = (HttpURLConnection) url.openConnection();
            }else {
                conn = (HttpsURLConnection) url.openConnection();
            }
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Cache-Control", "max-age=0");
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Sent as a fixed value; the bytes written below must add up to exactly this count.
            conn.setRequestProperty("Content-Length", length+"");
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            conn.setRequestProperty("Authorization", "Basic YWRtaW46YWRtaW4=");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36");
            conn.setRequestProperty("Referer","http://" + host + "/System.html");
            conn.setRequestProperty("Origin","http://" + host);
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            OutputStream dos=conn.getOutputStream();
            int total = 0;
            // Parameter parts are written before any file part, in the map's iteration order, the
            // same order used for the length count.
            if (params != null && params.size() > 0) {
                dos.write(paramsString.toString().getBytes());
                total += paramsString.toString().getBytes().length;
                dos.flush();
            }
            for(int i=0;i<resources.length;i++){
                MediaResource mediaResource=resources[i];
                dataString = new StringBuilder();
                dataString.append(TWO_HYPHENS);
                dataString.append(BOUNDARY);
                dataString.append(LINE_END);
                dataString.append( "Content-Disposition: form-data; name=\"" + mediaResource .getUrl() + "\"; filename=\"" + mediaResource .getName() + "\"" + LINE_END);
                dataString.append("Content-Type: " +  mediaResource .getMimeType() + LINE_END + LINE_END);
                dos.write(dataString.toString().getBytes());
                total += dataString.toString().getBytes().length;
                if (mediaResource .getStream()!= null){

                    // Copies the stream in 51200-byte chunks and flushes after each one, so the
                    // bytes go out while the file is read.
                    byte[] bytes = new byte[1024 * 50];
                    int len ;
                    int k = 0 ;
                    try {
                        while ((len = mediaResource.getStream().read(bytes, 0, 1024 * 50)) != -1)
                        {
                            HmLogger.logDebug(LOG_TAG,"upload:" + k++);
                            dos.write(bytes, 0, len);
                            total += len ;
                            dos.flush();
                            HmLogger.logDebug(LOG_TAG,"length .... : " + total);
                        }
                        HmLogger.logDebug(LOG_TAG,"length 000 : " + total);
                    } finally {
                        mediaResource.getStream().close();
                    }
                } else {
                    dos.write(mediaResource.getData(), 0, mediaResource.getData().length);
                    total += mediaResource.getData().length;
                    dos.flush();
                }
                HmLogger.logDebug(LOG_TAG,"length 111 : " +  total);
                // Ends the part's data; this is the CRLF already counted in the length pass.
                dos.write(LINE_END.getBytes());
                total += LINE_END.getBytes().length;
                HmLogger.logDebug(LOG_TAG,"length 222 : " +  total);
            }
            dos.write((TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END ).getBytes());
            total += (TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END ).getBytes().length;
            dos.flush();
            dos.close();
            HmLogger.logDebug(LOG_TAG,"upload end.");

            HmLogger.logDebug(LOG_TAG,"length end : " + total);


            // Getting the response code only after the output stream is closed makes the server's
            // reply follow the complete body.
            int status=conn.getResponseCode();
            if(status!=200)
            {
                HmLogger.logDebug(LOG_TAG,"HTTP ERROR:" + status);
                conn.disconnect();
                throw new ApiException2("Http Error", status);
            }
            responseReader=new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String result="";
            String line="";
            while((line=responseReader.readLine())!=null)
            {
                result+=line;
            }
            HmLogger.logDebug(LOG_TAG,"Http result : " + result);

            return result;
        }catch(ApiException2 e)
        {
            throw e;
        }catch(Exception e)
        {
            e.printStackTrace();
            throw new ApiException2("Http Error", -1);
        }finally{
            if(responseReader!=null)
            {
                try {
                    responseReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(conn!=null)
            {
                conn.disconnect();
            }

        }

    }

    /**
     * A missing file is reported as an error without starting the poll or the upload. Otherwise
     * polling starts first so that the device's progress is reported while the upload runs.
     * notifyComplete is reached only if uploadFile returns without throwing.
     */
    public void upgradeDevice(String host, String filePath) throws Exception {
        StringBuffer url = new StringBuffer();
        url.append("http://").append(host).append("/cgi-bin/upgrade.cgi");

        File file = new File(filePath);
        if(!file.exists()){
            ListenerHub.getInstance().notifyError(host, filePath, context.getContext().getString(R.string.file_exist));
            return;
        }
        pollProgress(host);
        uploadFile(url.toString(),file);
        ListenerHub.getInstance().notifyComplete(host, filePath);


    }

    @Override
    public void onCancel(int what) {
        HmLogger.logDebug(LOG_TAG, "NoHttp onCancel.");
    }

    @Override
    public void onError(int what, Exception exception) {
        HmLogger.logDebug(LOG_TAG, "NoHttp onError.");
        ListenerHub.getInstance().notifyError(host, filePath, context.getContext().getString(R.string.upload_fail));
    }

    @Override
    public void onFinish(int what) {
        HmLogger.logDebug(LOG_TAG, "NoHttp onFinish.");
    }

    @Override
    public void onProgress(int what, int i) {
        // Only callbacks with what equal to 3 are forwarded; all others are ignored.
        if(what != 3)
            return;
        HmLogger.logDebug(LOG_TAG, "NoHttp onProgress : i : " + what + "  i1 : " + i);
        ListenerHub.getInstance().notifyProgress(host, filePath, i);
    }

    @Override
    public void onStart(int what) {
        HmLogger.logDebug(LOG_TAG, "NoHttp onStart.");
    }

    public String uploadFile(String request,File file) throws Exception
    {
        Map<String,String> params=new HashMap<String, String>();
        // The form field name and MIME type are fixed, and no extra parameters are sent.
        String uploadField = "upgrade";
        MediaResource resource= new MediaResource(file.getName(),file,uploadField,"application/x-rar");
        return uploadForm(request, params, new MediaResource[]{resource});
    }

    @Override
    public void run() {
        HmLogger.logDebug(LOG_TAG, "HTTPTask:UploadUpgradeFileTask.run");
        try {
            // Any exception from the check or the upload is turned into an unknown_error
            // notification.
            this.upgradeDevice(this.host, filePath);
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
            ListenerHub.getInstance().notifyError(this.host, filePath, context.getContext().getString(R.string.unknown_error));
        }finally {
            // Clearing running here stops the polling thread on every exit path, including the
            // missing-file return. The manager is then told that the task has finished.
            running = false;
            this.context.onTaskFinished(tag);
        }
    }
}
