/*
 * Builds a backup archive of logos, custom play modes and video sources from the local greenDAO
 * database and uploads it to the server. run clears and recreates the BackupCache directory and
 * sums the expected step count in computeTotalWeight. createBackupZip then writes each enabled
 * section under BackupCache/Backup, adds summary.conf and zips the folder. uploadBackup queues a
 * multipart POST on UploadClient's request queue; its callbacks report completion or failure and
 * delete the cache. All section writers share totalWeight, steps and progress through
 * advanceProgress, so computeTotalWeight must run before any section is written.
 */
package app.http.task;

import com.hm.live.R;
import com.hm.live.greendao.LogoInfo;
import com.hm.live.greendao.SourceInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.LogoInfoDao;
import com.hm.live.greendao.dao.SourceInfoDao;
import com.hm.live.greendao.dao.TextKeyDao;
import com.hm.live.mode.BackupRecord;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import app.audio.type.InputType;
import app.stream.OverlayItem;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.util2.FileUtils2;
import app.session.LoginManager;
import app.session.UploadClient;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackupTask extends BaseTask {

    private static final String TAG = "d8.a";
    private TaskManager context;
    private BackupRecord backupRecord;

    /**
     * totalWeight is the step count summed by computeTotalWeight, steps counts calls to
     * advanceProgress, and progress holds the latest percentage. A stage that only announces
     * itself reuses that percentage without advancing.
     */
    int totalWeight = 0;
    int progress = 0;
    int steps = 0;

    /**
     * Set by prepareCacheDir; clearCache does nothing while this is still null.
     */
    private File cacheDir = null;

    public BackupTask(TaskManager context, BackupRecord backupRecord) {
        tag = AppUtils.sha1Key(BackupTask.class);
        setCancelled(true);
        this.context = context;
        this.backupRecord = backupRecord;
    }

    /**
     * Writes one subdirectory per logo id under dir/logo, each holding logo.conf (type, id,
     * content) and copies of any image files the logo refers to. An exception skips that logo and
     * is only printed, so the backup goes on with the next logo.
     */
    private void backupLogos(File dir) {
        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_parse_logo), progress);
        DaoSession mDaoSession = GreenDao.getXliveDaoSession(context.getContext());
        if (mDaoSession != null) {
            try {
                List<LogoInfo> list = mDaoSession.getLogoInfoDao().queryBuilder()
                        .orderAsc(LogoInfoDao.Properties.Logo_id).list();
                if (list != null && list.size() > 0) {
                    File logoDir = new File(dir, "logo");
                    logoDir.mkdirs();

                    for (LogoInfo logoInfo : list) {
                        try {
                        JSONObject s_json = new JSONObject();
                        s_json.put("type", logoInfo.getType());
                        s_json.put("id", logoInfo.getLogo_id());
                        s_json.put("content", logoInfo.getContent());
                        // Each logo gets a directory named by its id, so image files with the same
                        // name from different logos do not overwrite each other.
                        File subDir = new File(logoDir, logoInfo.getLogo_id());
                        subDir.mkdirs();
                        FileOutputStream outputStream = new FileOutputStream(subDir.getPath() + "/logo.conf");
                        outputStream.write(s_json.toString().getBytes());
                        outputStream.flush();
                        outputStream.close();

                        // valueOf throws for a type string that is not a LogoType constant. That
                        // skips only this logo through the catch below.
                        OverlayItem.LogoType typeEnum = OverlayItem.LogoType.valueOf(logoInfo.getType());
                        switch (typeEnum) {
                            case logo:
                            case gif:
                            case mov:
                                JSONObject obj = new JSONObject(logoInfo.getContent());
                                // optString with a null default gives null when "path" is missing,
                                // and then no file is copied.
                                String imgPath = obj.optString("path", null);
                                if (imgPath != null) {
                                    File logoImgFile = new File(imgPath);
                                    File dstFile = new File(subDir, logoImgFile.getName());
                                    FileUtils2.copyFile(context.getContext(), imgPath, dstFile.getPath());
                                }
                                break;
                            case title:
                            case ScoreVersion:
                                JSONObject titleContent = new JSONObject(logoInfo.getContent());
                                imgPath = titleContent.optString("url", null);
                                if (imgPath != null) {
                                    // For a path inside a "/layer/" directory, the whole parent
                                    // directory is copied, not just the one file, on this thread,
                                    // so it is in place before the zip is made.
                                    if (imgPath.contains("/layer/")) {
                                        File logoImgFile = new File(imgPath);
                                        File dstDir = logoImgFile.getParentFile();
                                        List<File> files = new ArrayList<>();
                                        files.add(dstDir);

                                        app.device2.FileUtils2.copyFilesWithProgress(files, subDir.getPath(), null, 0, 0);

                                    } else {
                                        File logoImgFile = new File(imgPath);
                                        File dstFile = new File(subDir, logoImgFile.getName());
                                        FileUtils2.copyFile(context.getContext(), imgPath, dstFile.getPath());
                                    }
                                }
                                break;
                            case vote:
                                JSONObject voteContent = new JSONObject(logoInfo.getContent());
                                // each entry of "list" may carry a "photo" path
                                JSONArray array = voteContent.optJSONArray("list");
                                // optJSONArray gives null when "list" is absent; array.length()
                                // then throws, and the catch below skips just this logo.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject objAtIdx = array.getJSONObject(i);
                                    imgPath = objAtIdx.optString("photo", null);
                                    if (imgPath != null) {
                                        File logoImgFile = new File(imgPath);
                                        // The index suffix keeps photos with the same file name
                                        // apart, for example a.jpg at index 2 is saved as a.jpg.2.
                                        File dstFile = new File(subDir, logoImgFile.getName()+"."+i);
                                        FileUtils2.copyFile(context.getContext(), imgPath, dstFile.getPath());
                                    }
                                }
                                break;
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // One step per logo, to match getLogoCount in computeTotalWeight.
                        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_parse_logo), advanceProgress());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes only TextKey rows of type custom_play_mode, oldest timestamp first, as one JSON array
     * in mode.conf, advancing progress once per row. No file is written when there are no such
     * rows. An exception is printed and ends only this section.
     */
    private void backupModes(File dir) {
        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_parse_mode), progress);
        DaoSession mDaoSession = GreenDao.getXliveDaoSession(context.getContext());
        if (mDaoSession != null) {
            try {
                List<TextKey> list = mDaoSession.getTextKeyDao().queryBuilder()
                        .where(TextKeyDao.Properties.Type.eq(TextKey.Type.custom_play_mode.getKey()))
                        .orderAsc(TextKeyDao.Properties.Timestamp).list();
                if (list != null && list.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (TextKey textKey : list) {
                        JSONObject s_json = new JSONObject();
                        s_json.put("key", textKey.getKey());
                        s_json.put("value", textKey.getValue());
                        s_json.put("type", textKey.getType());
                        s_json.put("timestamp", textKey.getTimestamp());
                        jsonArray.put(s_json);
                        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_parse_mode), advanceProgress());
                    }
                    FileOutputStream outputStream = new FileOutputStream(dir + "/" + "mode.conf");
                    outputStream.write(jsonArray.toString().getBytes());
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes sources ordered by id into source.conf as a JSON array of their stored fields,
     * passwords included. Camera, USB camera, AirPlay, USB device and File inputs are skipped by
     * the continue, before the progress call, so skipped rows add no step.
     */
    private void backupSources(File dir) {
        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_parse_source), progress);
        DaoSession mDaoSession = GreenDao.getXliveDaoSession(context.getContext());
        if (mDaoSession != null) {
            try {
                List<SourceInfo> list = mDaoSession.getSourceInfoDao().queryBuilder()
                        .orderAsc(SourceInfoDao.Properties.Id).list();
                if (list != null && list.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (SourceInfo sourceInfo : list) {
                        InputType inputType = InputType.fromValue(String.valueOf(sourceInfo.getVideoType()));
                        if (inputType == InputType.Camera || DeviceChecks.isUsbCamera(inputType)
                                || inputType == InputType.AirPlay
                                || inputType == InputType.USB_Device
                                || inputType == InputType.File) {
                            continue;
                        }

                        JSONObject s_json = new JSONObject();
                        s_json.put("tag", sourceInfo.getTag());
                        s_json.put("videoType", sourceInfo.getVideoType());
                        s_json.put("filePath", sourceInfo.getFilePath());
                        s_json.put("url", sourceInfo.getUrl());
                        s_json.put("name", sourceInfo.getName());
                        s_json.put("userName", sourceInfo.getUserName());
                        s_json.put("pwd", sourceInfo.getPwd());
                        s_json.put("createTime", sourceInfo.getCreateTime());
                        s_json.put("proxyip", sourceInfo.getProxyip());
                        s_json.put("port", sourceInfo.getPort());
                        s_json.put("devType", sourceInfo.getDevType());
                        s_json.put("config", sourceInfo.getConfig());
                        s_json.put("filePathList", sourceInfo.getFilePathList());
                        s_json.put("isStretching", sourceInfo.getIsStretching());
                        s_json.put("aspectRatioType", sourceInfo.getAspectRatioType());
                        s_json.put("width", sourceInfo.getWidth());
                        s_json.put("height", sourceInfo.getHeight());
                        jsonArray.put(s_json);
                        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_parse_source), advanceProgress());
                    }
                    FileOutputStream outputStream = new FileOutputStream(dir + "/" + "source.conf");
                    outputStream.write(jsonArray.toString().getBytes());
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores backupRecord.toJson() as summary.conf. This runs before uploadBackup calls
     * setZipSize, so the file reflects the record as it was before that call.
     */
    private void writeSummary(File dir) {
        try {
            FileOutputStream outputStream = new FileOutputStream(dir + "/" + "summary.conf");
            outputStream.write(backupRecord.toJson().getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the whole BackupCache directory, zip included. It is called from the upload
     * callbacks and before each run.
     */
    private void clearCache() {
        if (cacheDir != null) {
            try {
                app.media.FileUtils2.deleteRecursively(context.getContext(), cacheDir.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: sections first, then summary.conf, then the zip, so everything ends up inside
     * the archive. A zip failure is thrown on to run, which reports it.
     */
    private String createBackupZip() {
        File backupDir = new File(cacheDir, "Backup");
        backupDir.mkdirs();

        if (backupRecord.isLogoEnabled()) {
            backupLogos(backupDir);
        }
        if (backupRecord.isModeEnabled()) {
            backupModes(backupDir);
        }
        if (backupRecord.isSourceEnabled()) {
            backupSources(backupDir);
        }

        // Announces the zip stage at the current percentage without adding a step.
        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_zip), progress);

        writeSummary(backupDir);

        // One step for the summary; a second step follows once zipping succeeds.
        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_zip), advanceProgress());

        List<File> files = new ArrayList<>();
        files.add(backupDir);

        File backupZipFile = new File(cacheDir, "Backup.zip");

        try {
            // A zip failure stops the backup before any upload.
            ZipUtils.zipFiles(files, backupZipFile);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_zip), advanceProgress());

        return backupZipFile.getPath();
    }

    /**
     * The directory name is fixed, so anything left in BackupCache from an earlier run is
     * removed here first.
     */
    private void prepareCacheDir() {
        // The cache lives under the app's cache directory, and the fixed name means each run
        // reuses the same folder.
        cacheDir = new File(context.getContext().getCacheDir(), "BackupCache");
        clearCache();
        cacheDir.mkdirs();
    }

    /**
     * Raises ApiException2 with the server message when the trimmed code is not 0. The data field
     * is read afterwards with getString, so a reply with no data key throws JSONException even
     * when the code is 0.
     */
    private void checkResponse(JSONObject json) throws Exception {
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
    }

    /**
     * Builds a POST to api/private/setPrivate carrying a User-Agent header, the login ticket, the
     * zip when it exists, and the record JSON as "title". It adds the request to UploadClient's
     * queue with a fresh request id and returns null straight away; the outcome arrives in the
     * listener below.
     */
    private String uploadBackup(String zipPath) throws Exception {
        ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_upload), progress);
        Request<String> request = NoHttp.createStringRequest(ApiEndpoints.resolveUrl("api/private/setPrivate"), RequestMethod.POST);
        request.setHeader("User-Agent", new HttpClient(context.getContext()).getUserAgent());
        request.add("ticket", LoginManager.getInstance(context.getContext()).getTicket());
        File zipFile = new File(zipPath);
        if (zipFile.exists()) {
            // setZipSize runs before toJson is added as "title", so the title carries the archive
            // length in bytes.
            backupRecord.setZipSize(zipFile.length());
            request.add("file", zipFile);
        }
        request.add("title", backupRecord.toJson());

        UploadClient uploadClient = UploadClient.getInstance(context.getContext());
        uploadClient.getRequestQueue().add(UploadClient.nextRequestId(), request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String msg = response.get();
                HmLogger.logDebug(TAG, "onSucceed code=" + response.responseCode() + ", result=" + msg);
                try {
                    // Progress is set to 100 with the complete text before the reply is checked,
                    // so an error reply is reported after a full bar.
                    ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.backup_complete), 100);

                    JSONObject json = new JSONObject(msg);
                    checkResponse(json);

                    ListenerHub2.getInstance().notifyBackupDone(backupRecord);
                } catch (ApiException2 e) {
                    e.printStackTrace();
                    String s = context.getText(e);
                    ListenerHub2.getInstance().notifyBackupNamed(backupRecord, s);
                } catch (Exception e) {
                    e.printStackTrace();
                    String s = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
                    ListenerHub2.getInstance().notifyBackupNamed(backupRecord, s);
                }

                // The cache, zip included, is deleted after success or an API error, and also on
                // transport failure in onFailed.
                clearCache();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                HmLogger.logDebug(TAG, "onFailed ");
                ListenerHub2.getInstance().notifyBackupNamed(backupRecord, context.getContext().getString(R.string.request_failure));
                clearCache();
            }

            @Override
            public void onFinish(int what) {
            }
        });

        return null;
    }

    /**
     * Progress is steps * 100 / totalWeight, so 7 steps with totalWeight 7 reach 100.
     * The cap handles more steps than totalWeight.
     */
    private int advanceProgress() {
        steps++;
        // Integer division truncates, so with totalWeight 7 the second step gives 200 / 7 = 28.
        progress = steps * 100 / totalWeight;
        if (progress > 100) {
            progress = 100;
        }
        return progress;
    }

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:AddBackupInfoTask.run");
		try {
            ListenerHub2.getInstance().notifyBackupProgress(backupRecord, context.getContext().getString(R.string.start_backup), 0);

            prepareCacheDir();

            // Must come before createBackupZip, because advanceProgress divides by totalWeight.
            computeTotalWeight();

            String zipPath = createBackupZip();
            // The request is only queued here, so run reaches onTaskFinished before the upload
            // result arrives in the listener.
            uploadBackup(zipPath);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String s = context.getText(e);
            ListenerHub2.getInstance().notifyBackupNamed(backupRecord, s);
        } catch (Exception e) {
            e.printStackTrace();
            String s = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            ListenerHub2.getInstance().notifyBackupNamed(backupRecord, s);
		} finally {
            context.onTaskFinished(tag);
		}
	}

    /**
     * Adds the record's count for each enabled section plus 3 fixed steps. For example, 4 logos
     * and 2 modes with sources disabled give 4 + 2 + 3 = 9. The total keeps growing if this is
     * called again on the same task.
     */
    public void computeTotalWeight() {
        if (backupRecord.isLogoEnabled()) {
            totalWeight += backupRecord.getLogoCount();
        }
        if (backupRecord.isModeEnabled()) {
            totalWeight += backupRecord.getModeCount();
        }
        if (backupRecord.isSourceEnabled()) {
            totalWeight += backupRecord.getSourceCount();
        }

        totalWeight += 3;
    }
}
