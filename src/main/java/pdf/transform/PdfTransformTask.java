/*
 * Converts a local document through a remote conversion service and unpacks the result under the
 * app's pdf folder. run hashes the source file and, when a marker file named "." plus that hash
 * already sits in the target folder, reports that folder and stops. Otherwise it logs in for a
 * bearer token and queues an upload. On success, a new thread asks for the conversion, then
 * downloads and unzips the result. accessToken, fileName and fileExt are shared between these
 * steps and are set in that order, and every outcome is reported through EventDispatcher2 history
 * calls keyed by sourcePath.
 */
package pdf.transform;

import app.download.DownloadListener;
import app.download.DownloadTask;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.session.UploadClient;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.Md5Hasher;
import app.util3.ZipUtils;

import android.content.Context;

import com.hm.live.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PdfTransformTask extends BaseTask {

    private static final String TAG = "c8.a";

    /**
     * Set by login and sent as the bearer token on both the upload and the transform request.
     */
    private String accessToken;
    /**
     * Set from the upload response; getZipName derives the download name from it.
     */
    private String fileName;
    private TaskManager config;
    private String sourcePath;
    /**
     * Holds the digest of the source file, which names the marker file used to recognize an
     * earlier conversion of the same content.
     */
    private String fileExt;

    public PdfTransformTask(TaskManager config, String sourcePath) {
        super();
        // The tag comes from the class rather than the source path, and run hands it to
        // TaskManager.onTaskFinished.
        this.tag = AppUtils.sha1Key(PdfTransformTask.class);
        this.setCancelled(true);
        this.config = config;
        this.sourcePath = sourcePath;
    }

    /**
     * Runs on the transform thread once fileName is set. A null fileName makes getZipName throw,
     * and the transform thread reports that failure.
     */
    private void downloadResult() throws Exception {
        File distDir = new File(getPdfDir(config.getContext()));
        String distDirPath = distDir.getPath();
        String zipName = getZipName();
        File distFile = new File(distDir, zipName);
        // A server name such as "../x.zip" resolves outside the pdf folder and ends in IOException
        // before anything is written.
        if (!isInsideDir(distDir, distFile)) {
            throw new IOException("Invalid file name: " + zipName);
        }
        String distPath = distFile.getPath();

        String url = baseUrl() + "/download?id=" + zipName;
        HmLogger.logDebug(TAG, "== Download url = " + url);

        DownloadTask task = new DownloadTask(config.getContext(), url, distDir, zipName,
                1);
        int size = task.getContentLength();
        HmLogger.logDebug(TAG, "== onDownloadSize = " + size + "B");
        // The content length is in bytes while hasEnoughSpace takes kilobytes: 5,000,000 bytes
        // becomes 4882. When space is short, the task reports it and downloads nothing.
        if (!app.media.FileUtils2.hasEnoughSpace(distDirPath, size / 1024)) {
            EventDispatcher2.getInstance().notifyHistoryUpdated(sourcePath, config.getContext().getString(R.string.download_file_no_space));
            return;
        }
        task.download(new DownloadListener() {
            @Override
            public void onLengthChanged(String url, int length) {
            }

            @Override
            public void onProgress(String url, int progress) {
                EventDispatcher2.getInstance().notifyHistoryAdded(sourcePath, progress);
            }

            @Override
            public void onFinished(String url, File apkFile) {
                // Every entry name is checked before extraction, so a single bad entry stops the
                // whole unzip.
                String folderName = getPdfDir(config.getContext());
                try {
                    ArrayList<String> list = ZipUtils.readEntryNames(apkFile);
                    File folder = new File(folderName);
                    for (String entryName : list) {
                        if (!isInsideDir(folder, new File(folderName, entryName))) {
                            throw new IOException("Invalid zip entry: " + entryName);
                        }
                    }
                    ZipUtils.unzip(apkFile, folderName);
                    // The first entry is renamed to the source base name. An empty zip makes
                    // get(0) throw, which the catch below reports as a failure.
                    File srcFile = new File(folderName, list.get(0));
                    String dirName = folderName + "/" + getBaseName();
                    File distFile = new File(dirName);
                    if (!srcFile.renameTo(distFile)) {
                        throw new IOException("Rename failed: " + srcFile.getPath());
                    }
                    if (distFile.exists()) {
                        // The marker is written only into a non-empty folder, and run looks for it
                        // to skip converting the same content again.
                        if (distFile.list() != null && distFile.list().length > 0) {
                            File append = new File(dirName, "." + fileExt);
                            append.createNewFile();
                        }
                    }
                    EventDispatcher2.getInstance().notifyHistoryChanged(sourcePath, dirName);
                    // The downloaded zip is deleted on both success and failure.
                    apkFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    apkFile.delete();
                    EventDispatcher2.getInstance().notifyHistoryUpdated(sourcePath, config.getContext().getString(R.string.request_failure));
                }
            }

            @Override
            public void onStopped(String url) {
            }
        });
    }

    /** The conversion service's address: the setting hm.pdf.base (a system property), else the maker's server. */
    private static String baseUrl() {
        // Trailing slashes are stripped so that a base ending in "/" plus "/login" gives a single
        // slash.
        return System.getProperty("hm.pdf.base", "http://pdf-service.example:4000").replaceAll("/+$", "");
    }

    /**
     * Canonical paths resolve ".." and symlinks. The separator suffix keeps a sibling such as
     * "/pdfx" from matching the base "/pdf", and the base itself counts as inside.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

    /**
     * For example, "report.docx" gives "report" and "a.tar.gz" gives "a.tar". ".hidden" stays
     * whole, because a dot at index 0 is not greater than 0.
     */
    private String getBaseName() {
        File sourceFile = new File(sourcePath);
        String name = sourceFile.getName();
        int indexSuffix = name.lastIndexOf(".");
        return indexSuffix > 0 ? name.substring(0, indexSuffix) : name;
    }

    /**
     * The ticket is a chain of MD5 digests that ends with the current time, and the same nowTime
     * is sent as key. A response without accessToken yields an empty string rather than an
     * exception.
     */
    private String login() throws Exception {
        long nowTime = System.currentTimeMillis();
        Md5Hasher m = Md5Hasher.getInstance();
        String secret = m.digestString("TICKET_SALT_PLACEHOLDER");
        secret = m.digestString("TICKET_PREFIX_PLACEHOLDER" + secret);
        secret = m.digestString(secret);
        secret = m.digestString(secret + nowTime);

        JSONObject params = new JSONObject();
        params.put("ticket", secret);
        params.put("key","" + nowTime);
        HttpClient client = new HttpClient(config.getContext());
        String result = client.request(HttpClient.HttpMethod.POST, baseUrl() + "/login", null, params.toString(), false);
        JSONObject resp = new JSONObject(result);
        accessToken = resp.optString("accessToken");
        return accessToken;
    }

    /**
     * A missing filename gives "", for which getZipName returns ".zip".
     */
    private void parseFileName(JSONObject resp) throws Exception {
        fileName = resp.optString("filename");

    }

    /**
     * Queues a multipart POST and returns null at once; the result arrives in the listener. If the
     * source file is gone, the request is still sent without a file part.
     */
    private String uploadFile() throws Exception {
        Request<String> request = NoHttp.createStringRequest(baseUrl() + "/upload", RequestMethod.POST);
        request.addHeader("Authorization", "Bearer " + accessToken);
        File sourceFile = new File(sourcePath);
        if (sourceFile.exists()) {
            request.add("singleFile", sourceFile);
        }
        UploadClient.getInstance(config.getContext()).getRequestQueue().add(UploadClient.nextRequestId(), request, new OnResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                HmLogger.logDebug(TAG, "onSucceed code=" + response.responseCode() + ", result=" + result);
                try {
                    JSONObject resp = new JSONObject(result);
                    parseFileName(resp);
                    // The upload success is reported before conversion starts. Conversion progress
                    // and the result follow through the later history calls.
                    EventDispatcher2.getInstance().notifyHistoryRemoved(sourcePath);
                    // The transform request, with a timeout of 5*60*1000 = 300,000 ms, and the
                    // download run on a new thread rather than in the queue's callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HttpClient client = new HttpClient(config.getContext());
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("id", fileName);
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Authorization", "Bearer " + accessToken);
                                client.sendRequest(HttpClient.HttpMethod.GET, baseUrl() + "/transform",
                                        headers, params, null, false, 5 * 60 * 1000);

                                downloadResult();
                            } catch (Exception e) {
                                e.printStackTrace();
                                EventDispatcher2.getInstance().notifyHistoryUpdated(sourcePath, config.getContext().getString(R.string.request_failure));
                            }
                        }
                    }).start();
                } catch (ApiException2 e) {
                    e.printStackTrace();
                    EventDispatcher2.getInstance().notifyHistoryUpdated(sourcePath, config.getContext().getString(R.string.request_failure));
                } catch (Exception e) {
                    e.printStackTrace();
                    EventDispatcher2.getInstance().notifyHistoryUpdated(sourcePath, config.getContext().getString(R.string.request_failure));
                }
            }

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                HmLogger.logDebug(TAG, "onFailed ");
                EventDispatcher2.getInstance().notifyHistoryUpdated(sourcePath, config.getContext().getString(R.string.request_failure));
            }

            @Override
            public void onFinish(int what) {
            }

        });
        return null;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:TransformPdfFileTask.run");
        try {
            File sourceFile = new File(sourcePath);
            // The hash and folder are computed before any network call, so a cached result needs
            // no login.
            fileExt = Md5Hasher.getInstance().digestFile(sourceFile);
            String dirName = getPdfDir(config.getContext()) + "/" + getBaseName();
            File keyFile = new File(dirName, "." + fileExt);
            if (keyFile.getParentFile().exists()) {
                if (keyFile.exists()) {
                    HmLogger.logDebug(TAG, "file exist success, return.");
                    EventDispatcher2.getInstance().notifyHistoryChanged(sourcePath, dirName);
                    return;
                } else {
                    // A folder without the matching marker holds an earlier or partial result, so
                    // it is removed before converting again.
                    FileUtils2.deleteRecursively(config.getContext(), keyFile.getParent());
                }
            }
            login();
            uploadFile();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher2.getInstance().notifyHistoryUpdated(sourcePath, config.getContext().getString(R.string.request_failure_check_network));
        } finally {
            // Runs once login returns and the upload is queued, before the upload or conversion
            // finishes, and also after any exception.
            config.onTaskFinished(tag);
        }
    }

    /**
     * The first call creates the folder along with a .nomedia file, which keeps Android's media
     * scanner out. The path is returned even if mkdirs fails.
     */
    public String getPdfDir(Context mContext) {
        String folder = FileUtils2.getAppRootDir(mContext).getAbsolutePath() + "/pdf";
        File dir = new File(folder);
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
            File nomediaFile = new File(dir, ".nomedia");
            try {
                if (!nomediaFile.exists()) {
                    nomediaFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return folder;
    }

    /**
     * For example, "doc_12.pdf" becomes "doc_12.zip".
     */
    public String getZipName() {
        String name = fileName;
        int indexSuffix = name.lastIndexOf(".");
        String originName = indexSuffix > 0 ? name.substring(0, indexSuffix) : name;
        return originName + ".zip";
    }

}
