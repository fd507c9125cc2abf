/*
 * Fetches a page of animation resources from the getAnimationList endpoint and reports it through
 * ListenerHub2. run calls requestList, parses the reply in parseResponse into the pngs field, and
 * then notifies listeners with that field. Parsing mirrors MyPngsListTask without the provider,
 * mode and state fields. Each row's aId is compared with file names in the local pngs directory,
 * and the database record for that aId is saved or deleted so it follows the files on disk. The
 * host is told the task ended in every case.
 */
package app.http.task;

import com.hm.live.R;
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

public class PngsListTask extends BaseTask {
    private static final String TAG = PngsListTask.class.getName();
    private TaskManager host;

    private List<PngsInfo> pngs = new ArrayList<>();
    /**
     * The constructor overwrites this createTime default with its argument, so a null argument
     * leaves the field null and the switch in requestList throws, which run reports as an unknown
     * error.
     */
    private SortKey sortType = SortKey.createTime;
    private PngsInfo.Type type;
    private int page;
    private int pageSize;
    private int total;

    public PngsListTask(TaskManager host, int page, int pageSize, SortKey sortType,
                        PngsInfo.Type mode) {
        // Derived only from class, page and pageSize, so sort and type do not change the tag
        // passed to onTaskFinished.
        this.tag = AppUtils.sha1Key(PngsListTask.class, String.valueOf(page),
                String.valueOf(pageSize));
        this.page = page;
        this.pageSize = pageSize;
        this.sortType = sortType;
        // The constructor parameter named mode is stored as the type filter that requestList
        // sends.
        this.type = mode;
        this.host = host;

    }

    private List<PngsInfo> parseResponse(JSONObject jsonObject) throws Exception {
        String codeString = jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        // The code is trimmed and parsed; non-numeric text throws and becomes the generic error in
        // run, and a non-zero number becomes ApiException2.
        int code = Integer.valueOf(codeString);
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        // parse data
        String data = jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Data that is JSON null or the text null returns the list as it stands, empty on a first
        // parse.
        if (data == null || data.trim().equalsIgnoreCase("null")) {
            return pngs;
        }

        JSONObject obj = new JSONObject(data);
        total = obj.getInt("total");
        JSONArray array = obj.getJSONArray("rows");
        pngs = new ArrayList<>();
        if (array == null) {
            return pngs;
        }

        String dirPath = FileUtils2.getPngsPath(host.getContext());
        // A missing or unreadable directory gives null, which is treated as no files, so every row
        // ends up not downloaded.
        String[] fileNames = new File(dirPath).list();
        List<String> templateList = fileNames == null ? new ArrayList<String>() : Arrays.asList(fileNames);

        DaoSession daoSession = GreenDao.getXliveDaoSession(host.getContext());
        // With no session, the record sync is skipped but rows are still flagged from the file
        // listing.
        PngsInfoDao dao = daoSession != null ? daoSession.getPngsInfoDao() : null;

        for (int i = 0; i < array.length(); i++) {
            JSONObject template = (JSONObject) array.get(i);

            PngsInfo templateInfo = new PngsInfo();

            ResourceKey rKey = ResourceKey.id;
            if (template.has(rKey.getValue())) {
                // A non-numeric id makes Long.valueOf throw and fails the whole page.
                templateInfo.setId(Long.valueOf(template.getString(rKey.getValue())));
            }
            rKey = ResourceKey.aId;
            if (template.has(rKey.getValue())) {
                templateInfo.setAId(template.getString(rKey.getValue()));
            }
            rKey = ResourceKey.type;
            if (template.has(rKey.getValue())) {
                templateInfo.setType(template.getInt(rKey.getValue()));
            }

            rKey = ResourceKey.name;
            if (template.has(rKey.getValue())) {
                templateInfo.setName(template.getString(rKey.getValue()));
            }

            rKey = ResourceKey.size;
            if (template.has(rKey.getValue())) {
                templateInfo.setSize(template.getLong(rKey.getValue()));
            }

            rKey = ResourceKey.createTime;
            if (template.has(rKey.getValue())) {
                templateInfo.setCreateTime(template.getString(rKey.getValue()));
            }

            rKey = ResourceKey.url;
            if (template.has(rKey.getValue())) {
                templateInfo.setUrl(template.getString(rKey.getValue()));
            }
            rKey = ResourceKey.imgurl;
            if (template.has(rKey.getValue())) {
                templateInfo.setImgUrl(template.getString(rKey.getValue()));
            }

            rKey = ResourceKey.download;
            if (template.has(rKey.getValue())) {
                // An unparsable download count is swallowed, and the row keeps its default value.
                try {
                    templateInfo.setDownloadCnt(template.getInt(rKey.getValue()));
                } catch (Exception ignored) {

                }
            }

            // mark locally present items and keep the local database in sync
            if (templateList.contains(templateInfo.getAId())) {
                // The aId must equal a file name exactly, e.g. aId abc matches only a file named
                // abc; a missing record with this aId is then saved.
                templateInfo.setLocalPath(dirPath + File.separator + templateInfo.getAId());
                templateInfo.setIsDownload(true);
                if (dao != null) {
                    long count = dao.queryBuilder().where(PngsInfoDao.Properties.AId.eq(templateInfo.getAId())).count();
                    if (count <= 0) {
                        DataStore.getInstance(host.getContext()).savePngs(templateInfo);
                    }
                }
            } else {
                // With no file on disk, the row is flagged not downloaded and any stored record
                // with this aId is deleted.
                templateInfo.setIsDownload(false);
                if (dao != null) {
                    long count = dao.queryBuilder().where(PngsInfoDao.Properties.AId.eq(templateInfo.getAId())).count();
                    if (count > 0L) {
                        DataStore.getInstance(host.getContext()).deletePngs(templateInfo.getAId());
                    }
                }
            }

            pngs.add(templateInfo);
        }

        return pngs;
    }

    private String requestList() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/animation/getAnimationList");

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        // A null type still sends the Landscape key, so the server always gets a type.
        if (type != null) {
            params.put("type", "" + type.getKey());
        } else {
            params.put("type", "" + PngsInfo.Type.Landscape.getKey());
        }

        // Only createTime and download are mapped, other keys fall back to createTime, and the
        // order is always descending.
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
        HmLogger.logDebug(TAG, "HTTPTask:GetPngsListTask.run");
        try {
            String response = requestList();
            JSONObject o = new JSONObject(response);
            // The return value is ignored; notifyPngsLoaded reads the pngs field filled just
            // above.
            parseResponse(o);
            ListenerHub2.getInstance().notifyPngsLoaded(page, pageSize, sortType, type, pngs);
        } catch (ApiException2 bce) {
            bce.printStackTrace();
            // Server-side errors carry their own message; any other exception sends the
            // unknown_error string.
            String message = host.getText(bce);

            ListenerHub2.getInstance().notifyPngChanged(page, pageSize, sortType, type, message);
        } catch (Exception ex) {
            ex.printStackTrace();

            ListenerHub2.getInstance().notifyPngChanged(page, pageSize, sortType, type, host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            // Runs after success or any failure, so the host always hears that this tag finished.
            host.onTaskFinished(tag);
        }
    }
}
