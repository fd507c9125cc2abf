/*
 * Loads a page of picture-layer templates from the getPicLayerList endpoint, optionally filtered
 * by name, type and subtype, and reports them through ListenerHub2. run calls requestList and then
 * parseResponse, which fills the picLayers field and checks each row against the local layer
 * directory. A template counts as downloaded when an entry named after its templateid exists
 * there. For a downloaded template with no database record, it reads the folder's image and JSON
 * files and queues a save; when a record exists, it copies the stored JSON instead. Templates with
 * no local entry lose their record, and the host is told the task's tag has finished however run
 * ends.
 */
package app.http.task;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.PicLayerInfoDao;

import app.net.task.SortKey;
import app.net.task.TemplateKey;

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

public class PicLayerListTask extends BaseTask {
    private static final String TAG = PicLayerListTask.class.getName();
    private TaskManager host;

    private List<PicLayerInfo> picLayers = new ArrayList<>();
    /**
     * Has no default, and the constructor does not replace a null, so a null sort key makes the
     * switch in requestList throw, which run reports as an unknown error.
     */
    private SortKey sortType;

    private int page;
    private int pageSize;
    private int total;
    private String type;
    private String subtype;
    private String name;

    public PicLayerListTask(TaskManager host, int page, int pageSize, String type, String subtype, SortKey sortType, String name) {
        // Keyed only by class, page and pageSize; type, subtype, sort and name do not change the
        // tag passed to onTaskFinished.
        this.tag = AppUtils.sha1Key(PicLayerListTask.class, String.valueOf(page),
                String.valueOf(pageSize));
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
        this.subtype = subtype;
        this.name = name;
        this.sortType = sortType;
        this.host = host;
    }

    private List<PicLayerInfo> parseResponse(JSONObject jsonObject) throws Exception {
        String codeString = jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        // A non-numeric code makes Integer.valueOf throw and ends up as the generic error in run,
        // while a numeric non-zero code becomes ApiException2.
        int code = Integer.valueOf(codeString);
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        // parse data
        String data = jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Data that is JSON null or the text null returns the current list, which on a first parse
        // is the empty list from the field initializer.
        if (data == null || data.trim().equalsIgnoreCase("null")) {
            return picLayers;
        }

        JSONObject obj = new JSONObject(data);
        total = obj.getInt("total");
        JSONArray array = obj.getJSONArray("rows");
        // Replaced on each parse so no earlier rows remain.
        picLayers = new ArrayList<>();
        if (array == null) {
            return picLayers;
        }

        String dirPath = FileUtils2.getLayerPath(host.getContext());
        String[] fileNames = new File(dirPath).list();
        // A missing or unreadable directory lists as null and is treated as empty, so every row is
        // flagged not downloaded.
        List<String> templateList = fileNames == null ? new ArrayList<String>() : Arrays.asList(fileNames);

        DaoSession daoSession = GreenDao.getXliveDaoSession(host.getContext());
        PicLayerInfoDao dao = daoSession != null ? daoSession.getPicLayerInfoDao() : null;

        for (int i = 0; i < array.length(); i++) {
            JSONObject template = (JSONObject) array.get(i);

            PicLayerInfo templateInfo = new PicLayerInfo();

            TemplateKey rKey = TemplateKey.id;
            if (template.has(rKey.getValue())) {
                // The id is kept as a string here, so no number parsing can fail at this step.
                templateInfo.setId(template.getString(rKey.getValue()));
            }

            rKey = TemplateKey.theme;
            if (template.has(rKey.getValue())) {
                templateInfo.setTheme(template.getString(rKey.getValue()));
            }

            rKey = TemplateKey.templateid;
            if (template.has(rKey.getValue())) {
                templateInfo.setTemplateid(template.getString(rKey.getValue()));
            }

            rKey = TemplateKey.createTime;
            if (template.has(rKey.getValue())) {
                templateInfo.setCreateTime(template.getString(rKey.getValue()));
            }

            rKey = TemplateKey.url;
            if (template.has(rKey.getValue())) {
                templateInfo.setUrl(template.getString(rKey.getValue()));
            }

            rKey = TemplateKey.imgurl;
            if (template.has(rKey.getValue())) {
                templateInfo.setImgUrl(template.getString(rKey.getValue()));
            }

            rKey = TemplateKey.type;
            if (template.has(rKey.getValue())) {
                templateInfo.setType(template.getString(rKey.getValue()));
            }

            rKey = TemplateKey.subtype;
            if (template.has(rKey.getValue())) {
                templateInfo.setSubtype(template.getString(rKey.getValue()));
            }

            rKey = TemplateKey.download;
            if (template.has(rKey.getValue())) {
                // This read has no guard: a non-integer download count throws and fails the whole
                // page.
                templateInfo.setDownloadCnt(template.getInt(rKey.getValue()));
            }

            // mark locally present items and keep the local database in sync
            if (templateList.contains(templateInfo.getTemplateid())) {
                // The templateid must exactly equal an entry name in the layer directory; the
                // default image path assumes a 1.png inside that folder, e.g. layerDir/t42/1.png
                // for templateid t42.
                templateInfo.setImgLocPath(dirPath + File.separator + templateInfo.getTemplateid() + File.separator + "1.png");
                templateInfo.setIsDownload(true);
                if (dao != null) {
                    List<PicLayerInfo> list = dao.queryBuilder().where(PicLayerInfoDao.Properties.Templateid
                            .eq(templateInfo.getTemplateid())).list();
                    // The folder is scanned only when no record exists yet: PNG and GIF files
                    // replace the image path, the last one seen wins because listFiles gives no
                    // fixed order, and the text of a .json file becomes jsonData. The image checks
                    // ignore case, but the .json check does not.
                    if (list.size() <= 0) {
                        File file = new File(dirPath + File.separator + templateInfo.getTemplateid());
                        File[] packages = file.listFiles();
                        // A null listing, for example when the entry is a plain file rather than a
                        // folder, skips the scan; the template is still saved with the 1.png
                        // default and no JSON.
                        if (packages != null) {
                            for (File pack: packages) {
                                if (pack.getName().toLowerCase().endsWith(".png")) {
                                    templateInfo.setImgLocPath(pack.getPath());
                                } else if (pack.getName().toLowerCase().endsWith(".gif")) {
                                    templateInfo.setImgLocPath(pack.getPath());
                                } else if (pack.getName().endsWith(".json")) {
                                    String str = FileUtils2.readFileToString(pack.getPath());
                                    templateInfo.setJsonData(str);
                                }
                            }
                        }
                        // 保存PicLayerInfo到本地
                        DataStore.getInstance(host.getContext()).postSavePicLayer(templateInfo);
                    } else {
                        // With a record present the folder is not re-read: the JSON comes from the
                        // first matching record, and the image path stays at the 1.png default.
                        templateInfo.setJsonData(list.get(0).getJsonData());
                    }
                }
            } else {
                // With nothing on disk, the template is flagged not downloaded and any stored
                // record for this templateid is removed through postDeletePicLayer.
                templateInfo.setIsDownload(false);
                if (dao != null) {
                    long count = dao.queryBuilder().where(PicLayerInfoDao.Properties.Templateid.eq(templateInfo.getTemplateid())).count();
                    if (count > 0L) {
                        DataStore.getInstance(host.getContext()).postDeletePicLayer(templateInfo.getTemplateid());
                    }
                }
            }

            picLayers.add(templateInfo);
        }

        return picLayers;
    }

    private String requestList() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/getPicLayerList");

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        // Each filter is sent only when non-null; an empty string is still sent, as an empty
        // value.
        if (name != null) {
            params.put("name", name);//参数传 name=填写的名字
        }
        if (type != null) {
            params.put("type", type);//参数传 type=
        }
        if (subtype != null) {
            params.put("subtype", subtype);//参数传 subtype=
        }

        // createTime and download pick their field names and other keys default to createTime; the
        // order is always descending.
        switch (sortType) {
            case createTime://上架时间
                params.put("sortField", TemplateKey.createTime.getValue());
                break;
            case download://下载
                params.put("sortField", TemplateKey.download.getValue());
                break;
            default://上架时间
                params.put("sortField", TemplateKey.createTime.getValue());
                break;
        }

        params.put("sortStyle", "desc");

        HttpClient helper = new HttpClient(host.getService());
        // Uses the plain get call, whereas the two animation list tasks use getWithTicket.
        return helper.get(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetPicLayerListTask.run");
        try {
            String response = requestList();
            JSONObject o = new JSONObject(response);
            // The return value is unused; listeners receive the picLayers field along with the
            // request's own filters.
            parseResponse(o);
            ListenerHub2.getInstance().notifyItemsLoaded(page, pageSize, type, subtype, sortType, name, picLayers);
        } catch (ApiException2 bce) {
            bce.printStackTrace();
            // Server errors carry their own message through host.getText, and every other failure
            // sends the unknown_error string.
            String message = host.getText(bce);

            ListenerHub2.getInstance().notifyItemChanged(page, pageSize, type, subtype, sortType, name, message);
        } catch (Exception ex) {
            ex.printStackTrace();

            ListenerHub2.getInstance().notifyItemChanged(page, pageSize, type, subtype, sortType, name, host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            // Always runs, so the host releases this tag on success and on failure alike.
            host.onTaskFinished(tag);
        }
    }
}
