/*
 * Keeps the app's saved stream URLs, overlay logo records, cached media items and top time ranges,
 * and uploads pending danmaku log files. Callers use request and send methods that post numbered
 * messages to the shared worker handler. onMessage switches on the same numbers and runs the
 * matching database routine, and load results are published through EventDispatcher2. Room and
 * push URLs share one ThirdStream table and are told apart by Type. Logos live in a separate
 * session's LogoInfo table. The single instance registers with four listener registries when it is
 * built.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.hm.live.R;
import com.hm.live.greendao.LogoInfo;
import com.hm.live.greendao.ThirdStream;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.LogoInfoDao;
import com.hm.live.greendao.dao.ThirdStreamDao;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener.EmptyMarkerListener;
import app.listener.EventDispatcher2;
import app.listener.ItemListListener2;
import app.listener.ListenerRegistry;
import app.listener.CircleEventBus;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.listener.PageListener;
import app.dispatch.NoticeListener;
import app.listener.ScoreListener;
import app.event.StreamListener;
import app.listener.TickListener;
import account.OverlayItem;
import account.RecordFactory;
import account.TimeRange;
import app.util2.FileUtils2;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.download.DownloadListener;
import app.download.DownloadTask;
import livelog.CsvWriter;
import livelog.RoomInfo;
import comment.CommentListener;

/**
 * Of the many callbacks implemented, only onItemsLoaded, onTimeRangesLoaded and onMessage change
 * stored state. onNotice, onPageList, onPageText, both stream callbacks and onScoreChanged do
 * nothing.
 */
public class StreamCacheManager implements EmptyMarkerListener, PageListener, TickListener, MessageListener5, NoticeListener, StreamListener, ScoreListener, ItemListListener2, CommentListener {

    private static final String TAG = "d6.x";

    private static StreamCacheManager instance;
    /**
     * Chosen once in the constructor, the same way as in LiveSessionBridge, and never refreshed
     * afterwards.
     */
    private SnService service;

    private int lastState;
    /**
     * Holds copies of at most the first ten time ranges from the last report with camera count 1.
     * onTimeRangesLoaded replaces it wholesale.
     */
    private List<TimeRange> topItems;

    private Context context;
    private Map<String, Object> extras;
    /**
     * The application's worker handler. Every request and send method posts here, and
     * downloadShortVideo runs its whole body on it.
     */
    private Handler handler;

    /**
     * Guarded by synchronizing on this list itself, both when it is refilled and when it is read.
     */
    private List<OverlayItem> mediaItems;//存储OverlayItem对象

    private StreamCacheManager(Context context) {
        this.service = null;
        this.lastState = -1;
        this.extras = new HashMap<String, Object>();
        this.topItems = new ArrayList<TimeRange>();
        this.mediaItems = new ArrayList<OverlayItem>();

        this.context = context;
        if (context instanceof SnService) {
            this.service = (SnService) context;
        } else {
            this.service = SnApplication.getInstance().getSnService();
        }
        EventDispatcher2.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
        MessageRegistry.getInstance().addListener(this);
        comment.ListenerRegistry.getInstance().addListener(this);
        this.handler = SnApplication.getWorkerHandler();
    }

    /**
     * The first non-null context fixes the service and the registrations, and later contexts are
     * ignored. A null context returns null without creating the instance.
     */
    public static synchronized StreamCacheManager getInstance(Context context) {
        if(context == null){
            return null;
        }

        if (StreamCacheManager.instance == null) {
            StreamCacheManager.instance = new StreamCacheManager(context);
        }
        return StreamCacheManager.instance;
    }

    @Override
    public void onItemsLoaded(List<OverlayItem> items) {
        // The clear and the refill happen under one lock, so getAvailableMediaItems never iterates
        // a half-replaced list.
        synchronized (mediaItems) {
            mediaItems.clear();
            mediaItems.addAll(items);
        }
    }

    /**
     * Returns a new list each call. Picture items are kept only when their target path exists as a
     * local file. Every other content type is kept regardless. Example: a Pic item whose file was
     * deleted is dropped, while a non-Pic item with a null target stays.
     */
    public List<OverlayItem> getAvailableMediaItems(){
        List<OverlayItem> playedList = new ArrayList<OverlayItem>();
        synchronized (mediaItems) {
            for (OverlayItem item : mediaItems) {
                if (item.getContentType() == OverlayItem.ContentType.Pic) {
                    String path = item.getTargetUrl();
                    if (path != null && (new File(path)).exists()) {
                        //本地存在才添加
                        playedList.add(item);
                    }
                } else {
                    playedList.add(item);
                }
            }
        }
        return playedList;
    }

    public List<TimeRange> getTopItems() {
        // Returns the live list, not a copy, so a later onTimeRangesLoaded clears and refills what
        // callers are holding.
        return topItems;
    }

    /**
     * Publishes room URLs newest first. If the session is null or the query throws, nothing is
     * published at all.
     */
    public void loadRoomUrls() {
        try {
            DaoSession daoSession = GreenDao.getUserDaoSession(context);
            if (daoSession != null) {
                ThirdStreamDao dao = daoSession.getThirdStreamDao();
                List<ThirdStream> list = dao.queryBuilder().where(ThirdStreamDao.Properties.Type.eq(ThirdStream.Type.roomUrl.getKey()))
                        .orderDesc(ThirdStreamDao.Properties.Timestamp).list();
                EventDispatcher2.getInstance().notifyRoomUrlsLoaded(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPushUrls() {
        try {
            DaoSession daoSession = GreenDao.getUserDaoSession(context);
            if (daoSession != null) {
                ThirdStreamDao dao = daoSession.getThirdStreamDao();
                List<ThirdStream> list = dao.queryBuilder().where(ThirdStreamDao.Properties.Type.eq(ThirdStream.Type.pushUrl.getKey()))
                        .orderDesc(ThirdStreamDao.Properties.Timestamp).list();
                List<ThirdStream> temp = new ArrayList<ThirdStream>();
                if (list != null) {
                    for (ThirdStream stream : list) {
                        if (stream.getUrl() != null && stream.getUrl().toUpperCase().startsWith("MLP://")) {
                            //串流地址过滤掉
                            continue;
                        }
                        temp.add(stream);
                    }
                }
                // Runs even when the query returned null, publishing an empty list. The catch
                // below also publishes an empty list, so listeners always get an answer unless the
                // session is null.
                EventDispatcher2.getInstance().notifyPushUrlsLoaded(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher2.getInstance().notifyPushUrlsLoaded(new ArrayList<ThirdStream>());
        }
    }

    /**
     * Unlike the URL loaders, this catches nothing. When the logo session is null, it still
     * publishes an empty list. Records that RecordFactory returns as null are skipped.
     */
    private void loadLogoInfos() {
        List<app.stream.OverlayItem> items = new ArrayList<app.stream.OverlayItem>();
        DaoSession daoSession = GreenDao.getXliveDaoSession(context);
        if (daoSession != null) {
            LogoInfoDao dao = daoSession.getLogoInfoDao();
            List<LogoInfo> list = dao.queryBuilder().orderAsc(LogoInfoDao.Properties.Logo_id).list();
            for (LogoInfo logoInfo : list) {
                app.stream.OverlayItem item = RecordFactory.createRecord(logoInfo);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        EventDispatcher2.getInstance().notifyTagsUpdated(items);
    }

    public void requestLogoInfos() {
        // This number is the one onMessage maps to loadLogoInfos, so sender and switch must change
        // together. The same pairing holds for every send and request method below.
        handler.sendEmptyMessage(4098);
    }

    /**
     * 获取直播间url
     */
    public void requestRoomUrls() {
        handler.sendEmptyMessage(4107);
    }

    /**
     * 获取推流信息
     */
    public void requestPushUrls() {
        handler.sendEmptyMessage(4102);
    }

    /**
     * A null URL is dropped before posting. Otherwise the URL travels in msg.obj and is saved
     * later on the worker thread.
     */
    public void sendSaveRoomUrl(String url) {
        if (url == null) {
            return;
        }
        Message msg = handler.obtainMessage(4108);
        msg.obj = url;
        msg.sendToTarget();
    }

    public void sendSavePushUrl(String url) {
        if (url == null) {
            return;
        }
        Message msg = handler.obtainMessage(4104);
        msg.obj = url;
        msg.sendToTarget();
    }

    /**
     * The logo senders post without a null check. onMessage then ignores a null obj, because null
     * fails its instanceof test.
     */
    public void sendInsertLogoInfo(app.stream.OverlayItem item) {
        Message msg = handler.obtainMessage(4099);
        msg.obj = item;
        msg.sendToTarget();
    }

    public void sendDeleteLogoInfo(String logoId) {
        Message msg = handler.obtainMessage(4101);
        msg.obj = logoId;
        msg.sendToTarget();
    }

    public void sendReplaceLogoInfo(app.stream.OverlayItem item) {
        Message msg = handler.obtainMessage(4100);
        msg.obj = item;
        msg.sendToTarget();
    }

    public void sendDeleteRoomUrl(String url) {
        if (url == null) {
            return;
        }
        Message msg = handler.obtainMessage(4109);
        msg.obj = url;
        msg.sendToTarget();
    }

    public void sendDeletePushUrl(String url) {
        if (url == null) {
            return;
        }
        Message msg = handler.obtainMessage(4105);
        msg.obj = url;
        msg.sendToTarget();
    }

    /**
     * Runs on the worker handler. Results go through CircleEventBus: notifyPair carries the
     * failure text, notifyPairAlt the local file path, and notifyNamedInt the progress percentage.
     */
    public void downloadShortVideo(final String url) {
        // The null check sits inside the posted runnable, so even this failure is reported
        // asynchronously through notifyPair.
        handler.post(new Runnable() {
            public void run() {
                if (url == null) {
                    CircleEventBus.getInstance().notifyPair(url, context.getString(R.string.download_meida_video_fail));
                    return;
                }

                try {

                    // pos must be above 0. A URL with no slash, or whose only slash is the first
                    // character, is reported as a failure.
                    int pos = url.lastIndexOf("/");
                    if (pos <= 0) {
                        CircleEventBus.getInstance().notifyPair(url, context.getString(R.string.download_meida_video_fail));
                        return;
                    }

                    // Keeps the leading slash and cuts from the last dash onward, adding .mp4.
                    // Example: .../clip-720.ts gives /clip-720.ts, then /clip.mp4. A name without
                    // a dash after its first character keeps its own extension.
                    String mediaName = url.substring(pos, url.length());
                    int pos2 = mediaName.lastIndexOf("-");
                    if (pos2 > 0) {
                        mediaName = mediaName.substring(0, pos2) + ".mp4";
                    }
                    // Copies are cached in a ShortVideo folder under the service's storage
                    // directory. A cache hit is reported at once and no download starts.
                    File cacheDir = new File(service.getStorageDir(), "ShortVideo");
                    File cacheFile = new File(cacheDir, mediaName);
                    if (cacheFile.exists()) {
                        CircleEventBus.getInstance().notifyPairAlt(url, cacheFile.getPath());
                        return;
                    }

                    // Spaces are encoded only in the request URL. The cache name above was taken
                    // from the URL as given.
                    DownloadTask downloadTask = new DownloadTask(context, url.replace(" ", "%20"), cacheDir, mediaName, 1);
                    downloadTask.download(new DownloadListener() {
                        @Override
                        public void onFinished(String url, File file) {
                            HmLogger.logDebug(TAG, "http onDownloadSuccess url=" + url + ", realFile=" + file.getPath());
                            CircleEventBus.getInstance().notifyPairAlt(url, file.getPath());
                        }

                        @Override
                        public void onStopped(String url) {
                            CircleEventBus.getInstance().notifyPair(url, context.getString(R.string.download_meida_video_fail));
                        }

                        @Override
                        public void onProgress(String url, int percent) {
                            // Progress is reported through its own event, separate from the
                            // success and failure events.
                            CircleEventBus.getInstance().notifyNamedInt(url, percent);
                        }

                        @Override
                        public void onLengthChanged(String url, int len) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    CircleEventBus.getInstance().notifyPair(url, context.getString(R.string.download_meida_video_fail));
                }
            }
        });
    }

    /**
     * Upsert keyed on URL plus the push type. A repeat save only refreshes the timestamp, which
     * moves the URL to the front of the newest-first list built by loadPushUrls.
     */
    private void savePushUrl(String url) {
        DaoSession daoSession = GreenDao.getUserDaoSession(context);
        if (daoSession != null) {
            ThirdStreamDao dao = daoSession.getThirdStreamDao();
            ThirdStream record = dao.queryBuilder().where(ThirdStreamDao.Properties.Url.eq(url), ThirdStreamDao.Properties.Type.eq(ThirdStream.Type.pushUrl.getKey())).unique();
            if (record == null) {
                record = new ThirdStream();
                record.setUrl(url);
                record.setTimestamp(System.currentTimeMillis());
                record.setType(ThirdStream.Type.pushUrl.getKey());
                dao.insert(record);
            } else {
                record.setTimestamp(System.currentTimeMillis());
                dao.update(record);
            }
        }
    }

    /**
     * For a new URL, the caller's own object is inserted after its type and time are stamped. For
     * an existing URL, only the name and a new timestamp are written onto the stored record.
     */
    private void savePushStream(ThirdStream thirdStream) {
        DaoSession daoSession = GreenDao.getUserDaoSession(context);
        if (daoSession != null) {
            ThirdStreamDao dao = daoSession.getThirdStreamDao();
            ThirdStream record = dao.queryBuilder().where(ThirdStreamDao.Properties.Url.eq(thirdStream.getUrl()), ThirdStreamDao.Properties.Type.eq(ThirdStream.Type.pushUrl.getKey())).unique();
            if (record == null) {
                thirdStream.setType(ThirdStream.Type.pushUrl.getKey());
                thirdStream.setTimestamp(System.currentTimeMillis());
                dao.insert(thirdStream);
            } else {
                record.setName(thirdStream.getName());
                record.setTimestamp(System.currentTimeMillis());
                dao.update(record);
            }
        }
    }

    /**
     * Same upsert as savePushUrl but for the room type. This one catches its own exceptions, while
     * savePushUrl relies on the try around its call in onMessage.
     */
    private void saveRoomUrl(String url) {
        try {
            DaoSession daoSession = GreenDao.getUserDaoSession(context);
            if (daoSession != null) {
                ThirdStreamDao dao = daoSession.getThirdStreamDao();
                ThirdStream record = dao.queryBuilder().where(ThirdStreamDao.Properties.Url.eq(url), ThirdStreamDao.Properties.Type.eq(ThirdStream.Type.roomUrl.getKey())).unique();
                if (record == null) {
                    record = new ThirdStream();
                    record.setUrl(url);
                    record.setTimestamp(System.currentTimeMillis());
                    record.setType(ThirdStream.Type.roomUrl.getKey());
                    dao.insert(record);
                } else {
                    record.setTimestamp(System.currentTimeMillis());
                    dao.update(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeRangesLoaded(int nCamera, int nTime, List<TimeRange> items) {
        // Cleared on every call. A camera count other than 1, or a null or empty list, therefore
        // leaves topItems empty. Example: 25 ranges with nCamera 1 keep copies of the first 10.
        topItems.clear();
        if (nCamera == 1 && items != null && !items.isEmpty()) {
            for (int i = 0; (i < items.size() && i < 10); i++) {
                TimeRange tr = new TimeRange();
                // Stores copies rather than the caller's objects, so later changes to the incoming
                // list do not reach topItems.
                tr.copyFrom(items.get(i));
                topItems.add(tr);
            }
        }
    }

    public void uploadDanmu() {
        // Runs on a new named thread rather than the worker handler. It returns quietly when the
        // log directory is absent.
        new Thread(new Runnable() {
            public void run() {
                File dir = FileUtils2.getDlogDir(context);
                if (dir == null || !dir.exists()) {
                    return;
                }

                ArrayList<RoomInfo> uploadFiles = readDanmuIndex(dir);

                SharedPreferences sp = PrefsStore.getPreferences();
                // The preference holds a semicolon-separated list of file names that are already
                // uploaded. Example: a;b with index entries a, b and c rewrites the index to hold
                // only c, clears the preference, and uploads only c.
                String fileNames = sp.getString(PrefKey.danmuUploadFiles.getKey(), null);
                if (fileNames != null) {
                    String[] filesArray = fileNames.split(";");
                    HashSet<String> filesSet = new HashSet<String>();
                    filesSet.addAll(Arrays.asList(filesArray));

                    //有的文件已经上传，刷新index
                    Iterator<RoomInfo> it = uploadFiles.iterator();
                    while (it.hasNext()) {
                        RoomInfo info = it.next();
                        if (filesSet.contains(info.getFileName())) {
                            it.remove();
                        }
                    }
                    // The index on disk is rewritten only when the preference existed. Without it,
                    // the index is left as read and every entry in it is uploaded.
                    CsvWriter.writeIndex(dir.getPath(), uploadFiles);
                    sp.edit().remove(PrefKey.danmuUploadFiles.getKey()).commit();
                }

                for (RoomInfo info : uploadFiles) {
                    UploadClient.getInstance(context).uploadDanmakuFile(dir.getPath(), info);
                }
            }
        }, "upload danmu thread").start();
    }

    @NonNull
    private ArrayList<RoomInfo> readDanmuIndex(File dir) {
        HashSet<String> fileNames = new HashSet<String>();
        ArrayList<RoomInfo> uploadFiles = new ArrayList<RoomInfo>();
        File index = new File(dir, ".index.txt");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(index)));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                RoomInfo info = new RoomInfo();
                try {
                    info.parse(new JSONObject(line));
                    if (!fileNames.contains(info.getFileName())) {
                        uploadFiles.add(info);
                        fileNames.add(info.getFileName());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the reader is released whether reading finishes or
            // fails.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return uploadFiles;
    }

    @Override
    public void onNotice(String message) {
        //nop
    }

    @Override
    public void onMessage(Message message) {
        // Each case that needs an argument checks the type of message.obj, so a missing or
        // wrong-typed obj makes the message a no-op.
        switch (message.what) {
            case 4098:
                loadLogoInfos();
                break;
            case 4097: {
                Object obj = message.obj;
                if (obj != null && obj instanceof List) {
                    List<app.stream.OverlayItem> items = (List<app.stream.OverlayItem>) obj;
                    replaceLogoInfos(items);
                }
                break;
            }
            case 4099: {
                Object obj = message.obj;
                if (obj != null && obj instanceof app.stream.OverlayItem) {
                    app.stream.OverlayItem item = (app.stream.OverlayItem) obj;
                    insertLogoInfo(item);
                }
                break;
            }
            case 4100: {
                Object obj = message.obj;
                if (obj != null && obj instanceof app.stream.OverlayItem) {
                    app.stream.OverlayItem item = (app.stream.OverlayItem) obj;
                    replaceLogoInfo(item);
                }
                break;
            }
            case 4101: {
                Object obj = message.obj;
                if (obj != null && obj instanceof String) {
                    String logoId = (String) obj;
                    deleteLogoInfo(logoId);
                }
                break;
            }
            case 4102:
                loadPushUrls();
                break;
            case 4104: {
                Object obj = message.obj;
                if (obj != null && obj instanceof String) {
                    String url = (String) obj;
                    // Only the push-URL save is wrapped here, because savePushUrl has no try of
                    // its own.
                    try {
                        savePushUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 4105: {
                Object obj = message.obj;
                if (obj != null && obj instanceof String) {
                    String url = (String) obj;
                    deletePushUrl(url);
                }
                break;
            }
            case 4106: {
                deleteAllPushUrls();
                break;
            }
            case 4107:
                loadRoomUrls();
                break;
            case 4108: {
                Object obj = message.obj;
                if (obj != null && obj instanceof String) {
                    String url = (String) obj;
                    saveRoomUrl(url);
                }
                break;
            }
            case 4109: {
                Object obj = message.obj;
                if (obj != null && obj instanceof String) {
                    String url = (String) obj;
                    deleteRoomUrl(url);
                }
                break;
            }
            case 4110: {
                deleteAllRoomUrls();
                break;
            }


            case 4111: {
                Object obj = message.obj;
                if (obj != null && obj instanceof ThirdStream) {
                    ThirdStream url = (ThirdStream) obj;
                    savePushStream(url);
                }
                break;
            }

            case 4112: {
                uploadDanmu();
                break;
            }
        }
    }

    /**
     * Removes every room URL row in one delete statement. The one-element array only carries that
     * single condition.
     */
    private void deleteAllRoomUrls() {
        DaoSession daoSession = GreenDao.getUserDaoSession(context);
        if (daoSession != null) {
            ThirdStreamDao dao = daoSession.getThirdStreamDao();
            WhereCondition[] wheres = new WhereCondition[1];
            wheres[0] = ThirdStreamDao.Properties.Type.eq(ThirdStream.Type.roomUrl.getKey());
            QueryBuilder<ThirdStream> qb = dao.queryBuilder();
            qb.where(wheres[0]).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private void deleteAllPushUrls() {
        DaoSession daoSession = GreenDao.getUserDaoSession(context);
        if (daoSession != null) {
            ThirdStreamDao dao = daoSession.getThirdStreamDao();
            WhereCondition[] wheres = new WhereCondition[1];
            wheres[0] = ThirdStreamDao.Properties.Type.eq(ThirdStream.Type.pushUrl.getKey());
            QueryBuilder<ThirdStream> qb = dao.queryBuilder();
            qb.where(wheres[0]).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Matches on URL and type together, so a push URL equal to this room URL is kept.
     */
    private void deleteRoomUrl(String url) {
        DaoSession daoSession = GreenDao.getUserDaoSession(context);
        if (daoSession != null) {
            ThirdStreamDao dao = daoSession.getThirdStreamDao();
            WhereCondition[] wheres = new WhereCondition[2];
            wheres[0] = ThirdStreamDao.Properties.Url.eq(url);
            wheres[1] = ThirdStreamDao.Properties.Type.eq(ThirdStream.Type.roomUrl.getKey());
            QueryBuilder<ThirdStream> qb = dao.queryBuilder();
            qb.where(wheres[0], wheres[1]).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private void deletePushUrl(String url) {
        DaoSession daoSession = GreenDao.getUserDaoSession(context);
        if (daoSession != null) {
            ThirdStreamDao dao = daoSession.getThirdStreamDao();
            WhereCondition[] wheres = new WhereCondition[2];
            wheres[0] = ThirdStreamDao.Properties.Url.eq(url);
            wheres[1] = ThirdStreamDao.Properties.Type.eq(ThirdStream.Type.pushUrl.getKey());
            QueryBuilder<ThirdStream> qb = dao.queryBuilder();
            qb.where(wheres[0], wheres[1]).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private void deleteLogoInfo(String logoId) {
        // Removes every row with this Logo_id in the logo session, whatever its type.
        DaoSession daoSession = GreenDao.getXliveDaoSession(context);
        if (daoSession != null) {
            LogoInfoDao dao = daoSession.getLogoInfoDao();
            WhereCondition[] wheres = new WhereCondition[1];
            wheres[0] = LogoInfoDao.Properties.Logo_id.eq(logoId);
            QueryBuilder<LogoInfo> qb = dao.queryBuilder();
            qb.where(wheres[0]).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Deletes the rows whose Logo_id equals the item's name, then inserts a new row keyed by that
     * name. insertLogoInfo and replaceLogoInfos key rows by getMediaId instead.
     */
    private void replaceLogoInfo(app.stream.OverlayItem item) {
        DaoSession daoSession = GreenDao.getXliveDaoSession(context);
        if (daoSession != null) {
            LogoInfoDao dao = daoSession.getLogoInfoDao();
            WhereCondition[] wheres = new WhereCondition[1];
            wheres[0] = LogoInfoDao.Properties.Logo_id.eq(item.getName());
            QueryBuilder<LogoInfo> qb = dao.queryBuilder();
            qb.where(wheres[0]).buildDelete().executeDeleteWithoutDetachingEntities();

            LogoInfo logoInfo = new LogoInfo();
            try {
                // If JSON conversion fails, the row is still stored, with an empty JSON object as
                // its content.
                logoInfo.setContent(item.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
                logoInfo.setContent("{}");
            }
            logoInfo.setLogo_id(item.getName());
            logoInfo.setType(item.getLogoType().toString());
            dao.insert(logoInfo);
        }
    }

    private void insertLogoInfo(app.stream.OverlayItem item) {
        DaoSession daoSession = GreenDao.getXliveDaoSession(context);
        if (daoSession != null) {
            LogoInfoDao dao = daoSession.getLogoInfoDao();
            LogoInfo logoInfo = new LogoInfo();
            try {
                logoInfo.setContent(item.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
                logoInfo.setContent("{}");
            }
            logoInfo.setLogo_id(item.getMediaId());
            logoInfo.setType(item.getLogoType().toString());
            dao.insert(logoInfo);
        }
    }

    private void replaceLogoInfos(List<app.stream.OverlayItem> items) {
        DaoSession daoSession = GreenDao.getXliveDaoSession(context);
        if (daoSession != null) {
            LogoInfoDao dao = daoSession.getLogoInfoDao();
            // Wipes the whole logo table first, so afterwards it holds exactly the given items, or
            // nothing for an empty list.
            dao.deleteAll();
            for (app.stream.OverlayItem item : items) {
                LogoInfo logoInfo = new LogoInfo();
                try {
                    logoInfo.setContent(item.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                    logoInfo.setContent("{}");
                }
                logoInfo.setLogo_id(item.getMediaId());
                logoInfo.setType(item.getLogoType().toString());
                dao.insert(logoInfo);
            }
        }
    }

    @Override
    public void onPageList(int count, int offset, List<account.ChannelInfo> list) {
        //nop
    }

    @Override
    public void onPageText(int count, int offset, String response) {
        //nop
    }

    @Override
    public void onStreamEvent(String state, JSONObject data) {
        //nop
    }

    @Override
    public void onStreamEventWithData(String state, JSONObject data, String url) {
        //nop
    }

    public void onMediaChanged(String mediaSrc, String mediaType, String mediaTarget) {
        // The two checks are independent. With live enabled and client mode both on, the preview
        // is started and then stopped.
        if (AppConfig.liveEnabled && service != null) {
            service.startPreview();
        }
        if (AppConfig.isClientMode() && service != null) {
            service.stopPreview();
        }
    }

    @Override
    public void onScoreChanged(int roomIndex, int state, String message) {
    }
}
