/*
 * Fetches one page of animation resources from the getMyAnimation endpoint, turns each returned
 * row into a PngsInfo, and reports the outcome through ListenerHub2. run calls requestList for the
 * raw JSON and then parseResponse, which fills the pngs field. For each row, parseResponse
 * compares the row's aId with the file names in the local pngs directory, then saves or deletes
 * the database record for that aId so the records follow the files on disk. Listeners receive the
 * pngs field, not the returned list, so parsing must finish before the notification. The host is
 * told the task ended through its tag whatever happens.
 */
package app.http.task;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.PngsInfoDao;

import app.net.task.ResourceKey;
import app.net.task.SortKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.session.DataStore;
import app.listener.ListenerHub2;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

public class MyPngsListTask extends BaseTask {
    private static final String TAG = MyPngsListTask.class.getName();
    private TaskManager host;

    /**
     * Starts as an empty list, so a response whose data is JSON null or the text null still gives
     * listeners an empty, non-null list; parseResponse replaces it once rows are present.
     */
    private List<PngsInfo> pngs = new ArrayList<>();
    private SortKey sortType = SortKey.createTime;

    private PngsInfo.Type type;
    private int page;
    private int pageSize;
    private int total;

    public MyPngsListTask(TaskManager host, int page, int pageSize, SortKey sortType, PngsInfo.Type type) {
        // The tag comes only from the class, page and pageSize, so tasks for the same page and
        // size but a different type or sort share one tag, which the host receives in
        // onTaskFinished.
        this.tag = AppUtils.sha1Key(MyPngsListTask.class, String.valueOf(page),
                String.valueOf(pageSize));
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
        this.sortType = sortType;
        this.host = host;
        // A null sort key falls back to createTime here, which keeps the switch in requestList
        // from ever receiving null.
        if (sortType == null) {
            this.sortType = SortKey.createTime;
        }
    }

    private List<PngsInfo> parseResponse(JSONObject jsonObject) throws Exception {
        // The code arrives as a string and is trimmed before parsing; a non-numeric value makes
        // Integer.valueOf throw, and run reports that as an unknown error.
        String codeString = jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        int code = Integer.valueOf(codeString);
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        // Any non-zero code is a server-side failure; its message travels inside ApiException2 so
        // run can turn it into user text through host.getText.
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        // parse data
        String data = jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Data that is JSON null or the literal text null returns the list unchanged and leaves
        // total untouched.
        if (data == null || data.trim().equalsIgnoreCase("null")) {
            return pngs;
        }

        JSONObject obj = new JSONObject(data);
        total = obj.getInt("total");
        JSONArray array = obj.getJSONArray("rows");
        // A fresh list is built on each parse, so rows from an earlier call are never mixed in.
        pngs = new ArrayList<>();
        if (array == null) {
            return pngs;
        }

        String dirPath = FileUtils2.getPngsPath(host.getContext());
        // list() yields null when the directory is missing or unreadable; that case counts as no
        // local files, so every row is marked not downloaded.
        String[] fileNames = new File(dirPath).list();
        List<String> templateList = fileNames == null ? new ArrayList<String>() : Arrays.asList(fileNames);

        DaoSession daoSession = GreenDao.getXliveDaoSession(host.getContext());
        // Without a session the database sync below is skipped, but rows are still flagged from
        // the file listing.
        PngsInfoDao dao = daoSession != null ? daoSession.getPngsInfoDao() : null;

        for (int i = 0; i < array.length(); i++) {
            JSONObject template = (JSONObject) array.get(i);

            PngsInfo png = new PngsInfo();

            ResourceKey rKey = ResourceKey.id;
            if (template.has(rKey.getValue())) {
                // The id comes as a string and is parsed to a long; a non-numeric id throws and
                // aborts the whole page.
                png.setId(Long.valueOf(template.getString(rKey.getValue())));
            }
            rKey = ResourceKey.aId;
            if (template.has(rKey.getValue())) {
                png.setAId(template.getString(rKey.getValue()));
            }
            rKey = ResourceKey.type;
            if (template.has(rKey.getValue())) {
                png.setType(template.getInt(rKey.getValue()));
            }

            rKey = ResourceKey.name;
            if (template.has(rKey.getValue())) {
                png.setName(template.getString(rKey.getValue()));
            }

            rKey = ResourceKey.size;
            if (template.has(rKey.getValue())) {
                png.setSize(template.getLong(rKey.getValue()));
            }

            rKey = ResourceKey.createTime;
            if (template.has(rKey.getValue())) {
                png.setCreateTime(template.getString(rKey.getValue()));
            }

            rKey = ResourceKey.url;
            if (template.has(rKey.getValue())) {
                png.setUrl(template.getString(rKey.getValue()));
            }
            rKey = ResourceKey.imgurl;
            if (template.has(rKey.getValue())) {
                png.setImgUrl(template.getString(rKey.getValue()));
            }

            rKey = ResourceKey.download;
            if (template.has(rKey.getValue())) {
                // A download count that is not an integer is ignored, and the row keeps its
                // default count instead of failing the page.
                try {
                    png.setDownloadCnt(template.getInt(rKey.getValue()));
                } catch (Exception ignored) {
                }
            }

            // optString returns an empty string for a missing key, so these three fields are set
            // on every row; getByKey decides what an empty key maps to.
            String provider = template.optString("provider");
            png.setProviderName(provider);
            String mode = template.optString("mode");
            png.setMode(PicLayerInfo.Mode.getByKey(mode));
            String state = template.optString("state");
            png.setState(PicLayerInfo.State.getByKey(state));

            // mark locally present items and keep the local database in sync
            if (templateList.contains(png.getAId())) {
                // Presence needs an exact match between the aId and a file name, e.g. aId abc
                // matches only a file named abc; the row then points at that file and is saved if
                // no record with this aId exists yet.
                png.setLocalPath(dirPath + File.separator + png.getAId());
                png.setIsDownload(true);
                if (dao != null) {
                    long count = dao.queryBuilder().where(PngsInfoDao.Properties.AId.eq(png.getAId())).count();
                    if (count <= 0) {
                        DataStore.getInstance(host.getContext()).savePngs(png);
                    }
                }
            } else {
                // Rows with no matching file are flagged not downloaded, and any leftover record
                // with this aId is deleted so the database does not list a file that is gone.
                png.setIsDownload(false);
                if (dao != null) {
                    long count = dao.queryBuilder().where(PngsInfoDao.Properties.AId.eq(png.getAId())).count();
                    if (count > 0L) {
                        DataStore.getInstance(host.getContext()).deletePngs(png.getAId());
                    }
                }
            }

            pngs.add(png);
        }

        return pngs;
    }

    private String requestList() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/animation/getMyAnimation");

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        // A null type falls back to the Landscape key, so the type parameter is always sent.
        if (type != null) {
            params.put("type", "" + type.getKey());
        } else {
            params.put("type", "" + PngsInfo.Type.Landscape.getKey());
        }

        // createTime and download map to their field names, and any other key falls back to
        // createTime; results are always requested in descending order.
        switch (sortType) {
            case createTime://上架时间
                params.put("sortField", ResourceKey.createTime.getValue());
                break;
            case download://下载
                params.put("sortField", ResourceKey.download.getValue());
                break;
            default://上架时间
                params.put("sortField", ResourceKey.createTime.getValue());
                break;
        }

        params.put("sortStyle", "desc");

        HttpClient helper = new HttpClient(host.getService());
        return helper.getWithTicket(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMyPngsListTask.run");
        try {
            String response = requestList();
            JSONObject o = new JSONObject(response);
            // The returned list is ignored; the notification below reads the pngs field that
            // parseResponse just set.
            parseResponse(o);
            ListenerHub2.getInstance().notifyTypedPngsLoaded(page, pageSize, sortType, type, pngs);
        } catch (ApiException2 bce) {
            bce.printStackTrace();
            // Server-reported errors reach listeners as text from host.getText, while any other
            // exception, such as a network failure, malformed JSON or a bad number, sends the
            // generic unknown_error string.
            String message = host.getText(bce);

            ListenerHub2.getInstance().notifyTypedPngChanged(page, pageSize, sortType, type, message);
        } catch (Exception ex) {
            ex.printStackTrace();

            ListenerHub2.getInstance().notifyTypedPngChanged(page, pageSize, sortType, type, host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            // Runs on success and on every failure, so the host always learns that this tag has
            // finished.
            host.onTaskFinished(tag);
        }
    }
}
