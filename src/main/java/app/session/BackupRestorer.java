/*
 * Restores a downloaded backup into the local greenDAO database in three stages: logos together
 * with their media files, text-key modes, and sources. After each inserted row it reports a
 * percentage through ListenerHub2. One process-wide instance owns the progress counters, so
 * addRecordWeight has to run before the stages, or advanceProgress has no total to divide by.
 * revertBackup queues a RevertTask and then a counter reset on the shared worker handler. Rows
 * already present are skipped: logos match on logo id, modes on key plus type, and sources on tag.
 * reportCounts counts the current logos, custom modes and network-type sources and publishes them
 * as a BackupRecord.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import app.audio.type.InputType;
import app.listener.ListenerHub2;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.stream.OverlayItem;
import app.util2.FileUtils2;
import app.util3.DeviceChecks;

import de.greenrobot.dao.AbstractDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackupRestorer implements MessageListener5 {

    /**
     * Log tag, also used by RevertTask for its debug output.
     */
    static final String TAG = "d6.e";

    /**
     * Created lazily by the synchronized getInstance and never replaced afterwards.
     */
    static private BackupRestorer instance;
    /**
     * Package-visible so RevertTask can resolve strings and the cache directory through the
     * restorer.
     */
    Context context;
    /**
     * Can stay null when the application has no service yet, so every use is guarded by a null
     * check.
     */
    private SnService service = null;
    /**
     * Worker handler. reportCounts and revertBackup both post to it, so their tasks run one after
     * another on its thread.
     */
    private Handler handler = null;
    /**
     * Expected number of progress steps: the enabled item counts of a record plus 3, summed by
     * addRecordWeight.
     */
    private int totalWeight = 0;
    /**
     * Last reported percentage, kept within 0..100. The stages start their label notifications
     * with this value, so progress carries over from one stage to the next.
     */
    private int progress = 0;
    /**
     * Count of rows actually inserted across all stages; skipped duplicates do not add to it.
     */
    private int doneWeight = 0;

    /**
     * Keeps the first context it is given; when that context is the service itself, it is used
     * directly instead of being looked up. Registration lets onMessage receive registry messages.
     */
    private BackupRestorer(Context ctx) {
        context = ctx;
        if (context instanceof SnService) {
            service = (SnService) context;
        } else {
            SnApplication application = SnApplication.getInstance();
            service = application.getSnService();
        }
        handler = SnApplication.getWorkerHandler();
        MessageRegistry.getInstance().register(this);
    }

    /**
     * A null ctx returns null without creating anything. Once the instance exists, later ctx
     * values are ignored.
     */
    static public synchronized BackupRestorer getInstance(Context ctx) {
        if (null == ctx) {
            return null;
        }

        if (null == instance) {
            instance = new BackupRestorer(ctx);
        }

        return instance;
    }

    /**
     * Each subfolder of backupFile/logo holds one logo: a logo.conf JSON object with id, type and
     * content, plus the media files the content refers to, stored under the file names of their
     * target paths. A failure inside one subfolder, such as bad JSON, an unknown type or a failed
     * copy, is caught and printed, and the loop moves on to the next subfolder.
     */
    final void restoreLogos(BackupRecord record, File backupFile) {
        ListenerHub2.getInstance().notifyRecordProgress(record, context.getString(R.string.backup_parse_logo), progress);
        File logoFolder = new File(backupFile, "logo");
        // listFiles returns null when the logo folder is absent or is not a directory, so a backup
        // without logos skips this stage and the overlay reload entirely.
        File[] files = logoFolder.listFiles();
        if (files != null) {
            if (files.length > 0) {
                //插入数据库
                InputStream inputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                StringBuffer stringBuffer = null;
                DaoSession daoSession = GreenDao.getXliveDaoSession(context);
                for (File file : files) {
                    try {
                        // Every entry is treated as a folder. A plain file here has no logo.conf
                        // beneath it, so opening the stream throws and the catch skips that entry.
                        inputStream = new FileInputStream(file.getPath() + "/logo.conf");
                        inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);
                        stringBuffer = new StringBuffer();
                        String str;
                        // readLine strips line breaks and the lines are joined with nothing in
                        // between. JSON still parses as long as no string value spans a line.
                        while ((str = bufferedReader.readLine()) != null) {
                            stringBuffer.append(str);
                        }
                        bufferedReader.close();
                        inputStream.close();
                        JSONObject item = new JSONObject(stringBuffer.toString());

                        AbstractDao abstractDao = daoSession.getLogoInfoDao();
                        LogoInfo logoInfo = new LogoInfo();
                        // Defaults to an empty JSON object, so the later new JSONObject(content)
                        // calls still parse when content is missing.
                        logoInfo.setContent(item.optString("content", "{}"));
                        logoInfo.setLogo_id(item.optString("id"));
                        logoInfo.setType(item.optString("type"));

                        // A logo whose id already exists is left alone: no files are copied,
                        // nothing is inserted, and no progress step is counted.
                        boolean exsit = false;
                        List<LogoInfo> logolist = abstractDao.queryBuilder()
                                .where(LogoInfoDao.Properties.Logo_id.eq(logoInfo.getLogo_id()))
                                .list();
                        if (logolist != null && logolist.size() > 0)
                            exsit = true;
                        if (!exsit) {
                            //复制图片
                            JSONObject content;
                            String pathStr;
                            File tmpFile;
                            File tmpFile2;
                            File newFile;

                            // valueOf throws for a missing type (optString gives "") or for a name
                            // outside LogoType. The exception is caught below and that logo is not
                            // inserted. Types without a case here are inserted without copying any
                            // files.
                            OverlayItem.LogoType logoType = OverlayItem.LogoType.valueOf(logoInfo.getType());
                            File folder;
                            switch (logoType) {
                                case logo:
                                case gif:
                                case mov:
                                    content = new JSONObject(logoInfo.getContent());
                                    // "path" is the absolute destination, and the source has the
                                    // same file name inside the logo folder. For example, path
                                    // /a/b/pic.png is copied from <logo folder>/pic.png after /a/b
                                    // is created.
                                    pathStr = content.optString("path", null);
                                    if (pathStr != null) {
                                        File dir = new File(pathStr).getParentFile();
                                        dir.mkdirs();

                                        tmpFile = new File(pathStr);
                                        tmpFile2 = new File(file, tmpFile.getName());

                                        FileUtils2.copyFile(context, tmpFile2.getPath(), pathStr);
                                    }
                                    break;

                                case title:
                                case ScoreVersion:
                                    content = new JSONObject(logoInfo.getContent());
                                    pathStr = content.optString("url", null);
                                    if (pathStr != null) {
                                        // A url containing "/layer/" names a file inside a layer
                                        // folder. The folder named like the url's parent is copied
                                        // whole from the logo folder into the layer path; for
                                        // example, url .../layer/L7/index.html copies <logo
                                        // folder>/L7. Any other url is copied as a single file, as
                                        // in the logo case.
                                        if(pathStr.contains("/layer/")){
                                            folder = new File(pathStr).getParentFile();
                                            List<File> fileList = new ArrayList<>();
                                            fileList.add(new File(file, folder.getName()));
                                            app.device2.FileUtils2.copyFilesWithProgress(fileList, FileUtils2.getLayerPath(context), null, 0, 0);
                                        }else{
                                            File dir = new File(pathStr).getParentFile();
                                            dir.mkdirs();

                                            tmpFile = new File(pathStr);
                                            tmpFile2 = new File(file, tmpFile.getName());
                                            FileUtils2.copyFile(context, tmpFile2.getPath(), pathStr);
                                        }
                                    }
                                    break;

                                case vote:
                                    content = new JSONObject(logoInfo.getContent());
                                    // If "list" is missing, optJSONArray returns null and
                                    // list.length() throws. The catch then skips this logo without
                                    // inserting it.
                                    JSONArray list = content.optJSONArray("list");
                                    for (int index = 0; index < list.length(); index++) {
                                        JSONObject obj = list.getJSONObject(index);
                                        pathStr = obj.optString("photo", null);
                                        if (pathStr != null) {
                                            File dir = new File(pathStr).getParentFile();
                                            dir.mkdirs();

                                            tmpFile = new File(pathStr);
                                            // Each photo's source name gets "." and its index
                                            // appended, so entries sharing a file name do not
                                            // collide. For example, entry 2 with photo /p/x.jpg is
                                            // read from <logo folder>/x.jpg.2.
                                            tmpFile2 = new File(file, tmpFile.getName() + "." + index);

                                            FileUtils2.copyFile(context, tmpFile2.getPath(), pathStr);
                                        }
                                    }
                                    break;
                            }
                            // Reached only if everything above in this iteration finished without
                            // throwing, so the row is written after its files have been placed.
                            abstractDao.insert(logoInfo);
                            int value = advanceProgress();
                            ListenerHub2.getInstance().notifyRecordProgress(record, context.getString(R.string.backup_parse_logo), value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Overlays are reloaded once, after all subfolders are done, even when every logo
                // was skipped.
                if (null != service) {
                    service.loadOverlays();
                }
            }
        }
    }

    /**
     * mode.conf holds a JSON array of objects with key, value, type and timestamp. getString,
     * getInt and getLong throw when a field is missing or has the wrong type. The single outer
     * catch then abandons the rest of the array: rows inserted so far stay, and loadCustomModes is
     * not called.
     */
    final void restoreModes(BackupRecord record, File backupFile) {
        try {
            ListenerHub2.getInstance().notifyRecordProgress(record, context.getString(R.string.backup_parse_mode), progress);
            File modeFile = new File(backupFile.getPath() + "/mode.conf");
            // Without mode.conf the stage ends here, adding no progress steps and triggering no
            // reload.
            if (!modeFile.exists()) {
                return;
            }

            InputStream inputStream = new FileInputStream(backupFile.getPath() + "/mode.conf");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
            }
            bufferedReader.close();
            inputStream.close();

            JSONArray modeArray = new JSONArray(stringBuffer.toString());

            //插入数据库
            DaoSession daoSession = GreenDao.getXliveDaoSession(context);
            AbstractDao abstractDao = daoSession.getTextKeyDao();
            if (modeArray.length() > 0) {
                for (int text = 0; text < modeArray.length(); text++) {
                    JSONObject item = modeArray.getJSONObject(text);
                    TextKey textKey = new TextKey();
                    textKey.setKey(item.getString("key"));
                    textKey.setValue(item.getString("value"));
                    textKey.setType(item.getInt("type"));
                    textKey.setTimestamp(item.getLong("timestamp"));

                    // Both key and type must match, so the same key under another type is inserted
                    // as a new row. A later duplicate within the same array finds the row inserted
                    // just before it and is skipped.
                    boolean exsit = false;
                    List<TextKey> textkeylist = abstractDao.queryBuilder()
                            .where(TextKeyDao.Properties.Key.eq(textKey.getKey()),
                                    TextKeyDao.Properties.Type.eq(textKey.getType()))
                            .list();
                    if (textkeylist != null && textkeylist.size() > 0)
                        exsit = true;
                    if (!exsit) {
                        abstractDao.insert(textKey);
                        int value = advanceProgress();
                        ListenerHub2.getInstance().notifyRecordProgress(record, context.getString(R.string.backup_parse_mode), value);
                    }
                }

                // Custom modes are reloaded only when the array had at least one entry.
                if (null != service) {
                    service.loadCustomModes();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * source.conf holds a JSON array in which only "tag" is required: getString throws without it,
     * and that abandons the remaining entries. Every other field uses an optX default (0, "" or
     * false). Tags act as unique keys, so a repeated tag in the same file is skipped once its
     * first entry has been inserted.
     */
    final void restoreSources(BackupRecord record, File backupFile) {
        try {
            ListenerHub2.getInstance().notifyRecordProgress(record, context.getString(R.string.backup_parse_source), progress);
            File sourceFile = new File(backupFile.getPath() + "/source.conf");
            if (!sourceFile.exists()) {
                return;
            }

            InputStream inputStream = new FileInputStream(backupFile.getPath() + "/source.conf");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
            }
            bufferedReader.close();
            inputStream.close();

            JSONArray sourceArray = new JSONArray(stringBuffer.toString());

            //插入数据库
            DaoSession daoSession = GreenDao.getXliveDaoSession(context);
            AbstractDao abstractDao = daoSession.getSourceInfoDao();
            if (sourceArray.length() > 0) {
                for (int index = 0; index < sourceArray.length(); index++) {
                    JSONObject item = sourceArray.getJSONObject(index);

                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setTag(item.getString("tag"));
                    boolean exsit = false;
                    List<SourceInfo> sourcelist = abstractDao.queryBuilder()
                            .where(SourceInfoDao.Properties.Tag.eq(sourceInfo.getTag()))
                            .list();
                    if (sourcelist != null && sourcelist.size() > 0)
                        exsit = true;
                    if (!exsit) {
                        // The remaining fields are read only after the duplicate check, so skipped
                        // entries are never parsed further.
                        sourceInfo.setVideoType(item.optInt("videoType"));
                        sourceInfo.setFilePath(item.optString("filePath"));
                        sourceInfo.setUrl(item.optString("url"));
                        sourceInfo.setName(item.optString("name"));
                        sourceInfo.setUserName(item.optString("userName"));
                        sourceInfo.setPwd(item.optString("pwd"));
                        sourceInfo.setCreateTime(item.optLong("createTime"));
                        sourceInfo.setProxyip(item.optString("proxyip"));
                        sourceInfo.setPort(item.optInt("port"));
                        sourceInfo.setDevType(item.optInt("devType"));
                        sourceInfo.setConfig(item.optString("config"));
                        sourceInfo.setFilePathList(item.optString("filePathList"));
                        sourceInfo.setIsStretching(item.optBoolean("isStretching"));
                        sourceInfo.setAspectRatioType(item.optInt("aspectRatioType"));
                        sourceInfo.setWidth(item.optInt("width"));
                        sourceInfo.setHeight(item.optInt("height"));

                        abstractDao.insert(sourceInfo);
                        int value = advanceProgress();
                        ListenerHub2.getInstance().notifyRecordProgress(record, context.getString(R.string.backup_parse_source), value);
                    }
                }

                // Sources are refreshed only when the array was non-empty.
                if (null != service) {
                    service.refreshSources();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer percentage of inserted rows over totalWeight, clamped to 100. For example, with 10
     * items the total is 13, and 4 inserts give 4*100/13 = 30. Inserts alone top out at 10*100/13
     * = 76; the final 100 comes from RevertTask. With totalWeight still 0, progress keeps its old
     * value.
     */
    private int advanceProgress() {
        doneWeight++;
        if (totalWeight > 0) {
            progress = doneWeight * 100 / totalWeight;
        }
        if (progress > 100) {
            progress = 100;
        }
        return progress;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 53249) {
            if (null != service) {
                service.queryBackupRecord();
            }
        }
    }

    /**
     * Adds to the running total instead of replacing it; only the reset runnable posted by
     * revertBackup clears it. For example, 4 enabled logos, 6 disabled modes and 2 enabled sources
     * give 4 + 2 + 3 = 9.
     */
    public void addRecordWeight(BackupRecord record) {
        if (record.isLogoEnabled()) {
            totalWeight += record.getLogoCount();
        }
        if (record.isModeEnabled()) {
            totalWeight += record.getModeCount();
        }
        if (record.isSourceEnabled()) {
            totalWeight += record.getSourceCount();
        }

        // one extra step for each of the three restore stages
        totalWeight += 3;
    }

    /**
     * Runs on the worker thread. Each count is queried inside its own try, so a failing query
     * leaves that count unset on resp while the others are still published. When no DAO session is
     * available, the unknown_error text goes to notifyLoginChanged instead of a backup
     * notification.
     */
    public void reportCounts() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BackupRecord resp = new BackupRecord();
                DaoSession daoSession = GreenDao.getXliveDaoSession(context);
                if (null != daoSession) {
                    try {
                        List<LogoInfo> logolist = daoSession.getLogoInfoDao().queryBuilder().
                                orderAsc(LogoInfoDao.Properties.Logo_id).list();
                        if (null != logolist && logolist.size() > 0) {
                            resp.setLogoCount(logolist.size());
                        } else {
                            resp.setLogoCount(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Only TextKey rows of the custom_play_mode type count as modes.
                        List<TextKey> modelist = daoSession.getTextKeyDao().queryBuilder()
                                .where(TextKeyDao.Properties.Type.eq(TextKey.Type.custom_play_mode.getKey()))
                                .orderAsc(TextKeyDao.Properties.Timestamp).list();
                        if (null != modelist && modelist.size() > 0) {
                            resp.setModeCount(modelist.size());
                        } else {
                            resp.setModeCount(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        List<TextKey> modelist = daoSession.getTextKeyDao().queryBuilder()
                                .where(TextKeyDao.Properties.Type.eq(TextKey.Type.custom_play_mode.getKey()))
                                .orderAsc(TextKeyDao.Properties.Timestamp).list();
                        if (null != modelist && modelist.size() > 0) {
                            resp.setModeCount(modelist.size());
                        } else {
                            resp.setModeCount(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        List<SourceInfo> sources = daoSession.getSourceInfoDao().queryBuilder().
                                orderAsc(SourceInfoDao.Properties.Id).list();
                        if (null != sources && sources.size() > 0) {
                            int count = 0;
                            for (SourceInfo src : sources) {
                                // The numeric video type is turned into a string to look up its
                                // InputType. Camera, USB camera, AirPlay, USB device and file
                                // sources are left out of the count.
                                InputType srcType = InputType.fromValue(String.valueOf(src.getVideoType()));
                                if ((srcType != InputType.Camera) && (!DeviceChecks.isUsbCamera(srcType))
                                        && (srcType != InputType.AirPlay) && srcType != InputType.USB_Device && srcType!=InputType.File) {
                                    ++count;
                                }
                            }
                            resp.setSourceCount(count);
                        } else {
                            resp.setSourceCount(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ListenerHub2.getInstance().notifyBackupChanged(resp);
                } else {
                    ListenerHub2.getInstance().notifyLoginChanged(context.getString(R.string.unknown_error));
                }
            }
        });
    }

    /**
     * Both runnables go to the same handler, so the counters are reset only after RevertTask.run
     * has returned.
     */
    public void revertBackup(BackupRecord record) {
        handler.post(new RevertTask(this, record));
        handler.post(new Runnable() {
            @Override
            public void run() {
                totalWeight = 0;
                progress = 0;
                doneWeight = 0;
            }
        });
    }
}
