/*
 * Loads one page of fonts from the server, sorted in descending order by creation time or download
 * count, and turns each row into a FontInfo. While parsing, it matches each fontId against the
 * file names in the local fonts directory and against the FontInfo table. A font found on disk
 * gets a local path and is saved through DataStore if the table lacks it. A font not on disk is
 * deleted from the table if the table has it. run sends the request, fills the fontList field and
 * passes that list with the query parameters to notifyFontsLoaded. Failures go to
 * notifyItemsUpdated.
 */
package app.http.task;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.net.task.FontKey;
import app.net.task.SortKey;
import app.session.DataStore;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.FontInfoDao;
import com.hm.live.greendao.dao.GreenDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFontListTask extends BaseTask {

    private static final String TAG = "d8.l";

    private TaskManager host;
    private SortKey sortType = SortKey.createTime;

    private int page;
    private int pageSize;
    private String name;

    private int total;
    private List<FontInfo> fontList = new ArrayList<FontInfo>();

    public GetFontListTask(TaskManager host, int page, int pageSize, SortKey sortType,
                           String name) {
        super();
        // The tag combines the class, page and pageSize. Page 2 of size 20 and page 3 of size 20
        // get different keys. Two tasks with the same page and size but different sort or name
        // share one key.
        this.tag     = AppUtils.sha1Key(GetFontListTask.class, String.valueOf(page),
                String.valueOf(pageSize));
        this.page    = page;
        this.pageSize= pageSize;
        this.name    = name;
        this.sortType= sortType;

        this.host = host;
    }

    /**
     * Fills the fontList field as well as returning it, and run reads the field. When data is
     * missing or "null", the current list is returned unchanged, which for a new task is the empty
     * initial list.
     */
    private List<FontInfo> parseFontList(JSONObject jsonObject) throws Exception {

        int code = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        String strData = jsonObject.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (strData == null || strData.trim().equalsIgnoreCase("null")) {
            return fontList;
        }

        JSONObject data = new JSONObject(strData);
        // total is required, because getInt throws if the key is missing or not numeric.
        total = data.getInt("total");

        JSONArray rows = data.getJSONArray("rows");
        fontList = new ArrayList<FontInfo>();

        if (rows == null) {
            return fontList;
        }

        // 检查本地是否有
        String savePath = FileUtils2.getFontsDir(host.getContext());
        // File.list returns null when the directory is missing or unreadable. The empty list used
        // then marks every font as not downloaded.
        String[] fileNames = new File(savePath).list();
        List<String> fontIds = fileNames != null ? Arrays.asList(fileNames) : null;
        if (fontIds == null) fontIds = new ArrayList<String>();

        DaoSession sessionxlive = GreenDao.getXliveDaoSession(host.getContext());
        AbstractDao<FontInfo, Long> theFontsInfoDao = null;
        // Without a DAO session, the table sync below is skipped, and only isDownload and
        // localPath are set.
        if (sessionxlive != null) theFontsInfoDao = sessionxlive.getFontInfoDao();

        for (int i = 0; i < rows.length(); i++) {

            JSONObject _obj = (JSONObject)rows.get(i);
            FontInfo fontInfo = new FontInfo();

            // id
            FontKey id = FontKey.id;
            if (_obj.has(id.getValue())) {
                // The id arrives as a string and is parsed as a long. A non-numeric id throws, and
                // run reports unknown_error.
                fontInfo.setId(Long.valueOf(_obj.getString(id.getValue())));
            }

            // fontId
            FontKey fontid = FontKey.fontid;
            if (_obj.has(fontid.getValue())) {
                fontInfo.setFontId(_obj.getString(fontid.getValue()));
            }

            // name
            FontKey name = FontKey.name;
            if (_obj.has(name.getValue())) {
                fontInfo.setName(_obj.getString(name.getValue()));
            }

            // size
            FontKey size = FontKey.size;
            if (_obj.has(size.getValue())) {
                fontInfo.setSize(_obj.getLong(size.getValue()));
            }

            // createTime
            FontKey createTime = FontKey.createTime;
            if (_obj.has(createTime.getValue())) {
                fontInfo.setCreateTime(_obj.getString(createTime.getValue()));
            }

            // url
            FontKey url = FontKey.url;
            if (_obj.has(url.getValue())) {
                fontInfo.setUrl(_obj.getString(url.getValue()));
            }

            // imgUrl
            FontKey imgUrl = FontKey.imgurl;
            if (_obj.has(imgUrl.getValue())) {
                fontInfo.setImgUrl(_obj.getString(imgUrl.getValue()));
            }

            // downloadCnt
            FontKey download = FontKey.download;
            if (_obj.has(download.getValue())) {
                fontInfo.setDownloadCnt(_obj.getInt(download.getValue()));
            }

            // A font counts as local only when a file name in the fonts directory equals its
            // fontId exactly. For example, fontId "abc" with file "abc" gives localPath savePath +
            // separator + "abc".
            if (fontIds != null && fontIds.contains(fontInfo.getFontId())) {

                fontInfo.setLocalPath(savePath + File.separator + fontInfo.getFontId());
                fontInfo.setIsDownload(true);

                // 有下载,但是在应用数据库没有记录
                if (theFontsInfoDao != null) {
                    final QueryBuilder<FontInfo> querybuilder =
                            theFontsInfoDao.queryBuilder().where(FontInfoDao.Properties.FontId.eq(
                                    fontInfo.getFontId()));
                    // One count query runs per row. The font is queued for saving only when no row
                    // with this fontId exists, so an existing record is not duplicated.
                    long count = querybuilder.count();
                    if (count <= 0) {
                        DataStore.getInstance(host.getContext()).postSaveFont(fontInfo);
                    }
                }
            } else {
                fontInfo.setIsDownload(false);
                // 没下载,但是在应用数据库有记录
                if (theFontsInfoDao != null) {
                    final QueryBuilder<FontInfo> querybuilder =
                            theFontsInfoDao.queryBuilder().where(FontInfoDao.Properties.FontId.eq(
                                    fontInfo.getFontId()));
                    long count = querybuilder.count();
                    // The table has a record, but there is no file, so the record is removed by
                    // fontId.
                    if (count > 0) {
                        DataStore.getInstance(host.getContext()).postDeleteFont(fontInfo.getFontId());
                    }
                }
            }

            fontList.add(fontInfo);
        }

        return fontList;

    }

    private String requestFontList() throws Exception {

        String url = ApiEndpoints.resolveUrl("api/getFontList");

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);

        if (name != null) {
            params.put("name", name);
        }

        String sortField = null;
        // download maps to the download key, and every other value falls back to createTime. A
        // null sortType would throw NullPointerException in the switch.
        switch (sortType) {
            case createTime: {
                sortField = FontKey.createTime.getValue(); break;
            }
            case download: {
                sortField = FontKey.download.getValue(); break;
            }
            default: {
                sortField = FontKey.createTime.getValue(); break;
            }
        }
        params.put("sortField", sortField);

        params.put("sortStyle", "desc");

        HttpClient httpClient = new HttpClient(host.getService());
        // A plain get, without the ticket that the backup and layer requests use.
        return httpClient.get(url, params);
    }

    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:GetFontListTask.run");
        try {
            String response = requestFontList();
            parseFontList(new JSONObject(response));

            // The list passed on is the field that parseFontList just filled.
            ListenerHub2.getInstance().notifyFontsLoaded(page, pageSize, sortType, name, fontList);

        } catch (ApiException2 e) {
            e.printStackTrace();
            String error = host.getText(e);

            ListenerHub2.getInstance().notifyItemsUpdated(page, pageSize, sortType, name, error);

        } catch (Exception e) {
            e.printStackTrace();
            // Any non-API failure, including JSON or number parsing errors, is reported as
            // unknown_error together with the original query parameters.
            ListenerHub2.getInstance().notifyItemsUpdated(page, pageSize, sortType, name,
                    host.getService().getResources().getString(R.string.unknown_error));

        } finally {
            host.onTaskFinished(tag);
        }
    }

}
