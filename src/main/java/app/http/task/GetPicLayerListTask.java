/*
 * Fetches one page of the user's picture layers from a ticket-authenticated endpoint, optionally
 * filtered by type and subtype and always newest first. parsePicLayers validates the reply code
 * and maps each row into a PicLayerInfo, including its state, mode and provider fields. run passes
 * the filled picLayers field with the query parameters to notifyLayersLoaded. On failure it calls
 * notifyTextUpdated with the same parameters and either the host's text for an ApiException2 or
 * the unknown_error string. onTaskFinished always runs at the end.
 */
package app.http.task;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.net.task.TemplateKey;
import app.util3.AppUtils;
import app.util3.HmLogger;
import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class GetPicLayerListTask extends BaseTask {

    private static final String TAG = "d8.m";

    private TaskManager host;

    private int page;
    private int pageSize;
    private String type;
    private String subtype;

    private int total;
    private List<PicLayerInfo> picLayers = new ArrayList<PicLayerInfo>();

    public GetPicLayerListTask(TaskManager host, int page, int pageSize, String type, String subtype) {
        super();
        // The tag depends only on the class, page and pageSize. Requests differing only in type or
        // subtype share a key.
        this.tag     = AppUtils.sha1Key(GetPicLayerListTask.class, String.valueOf(page), String.valueOf(pageSize));
        this.page    = page;
        this.pageSize= pageSize;
        this.type    = type;
        this.subtype = subtype;
        this.host    = host;
    }

    /**
     * Replaces the picLayers field with a new list once data is present. If data is missing or
     * "null", the existing list is returned unchanged.
     */
    private List<PicLayerInfo> parsePicLayers(JSONObject jsonObject) throws Exception {

        int code = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        String strData = jsonObject.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (strData == null || strData.trim().equalsIgnoreCase("null")) {
            return picLayers;
        }

        JSONObject data = new JSONObject(strData);
        // total must be present, because getInt throws otherwise.
        total = data.getInt("total");

        JSONArray rows = data.getJSONArray("rows");
        picLayers = new ArrayList<PicLayerInfo>();

        if (rows == null) {
            return picLayers;
        }

        for (int i = 0; i < rows.length(); i++) {

            // A row that is not a JSON object throws ClassCastException, which run reports as
            // unknown_error.
            JSONObject _obj = (JSONObject)rows.get(i);
            PicLayerInfo picLayerInfo = new PicLayerInfo();

            // id
            TemplateKey id = TemplateKey.id;
            if (_obj.has(id.getValue())) {
                // Unlike the font list, the id is kept as a string and is not parsed into a
                // number.
                picLayerInfo.setId(_obj.getString(id.getValue()));
            }

            // 主题
            TemplateKey theme = TemplateKey.theme;
            if (_obj.has(theme.getValue())) {
                picLayerInfo.setTheme(_obj.getString(theme.getValue()));
            }

            // template id
            TemplateKey templateid = TemplateKey.templateid;
            if (_obj.has(templateid.getValue())) {
                picLayerInfo.setTemplateid(_obj.getString(templateid.getValue()));
            }

            // createTime
            TemplateKey createTime = TemplateKey.createTime;
            if (_obj.has(createTime.getValue())) {
                picLayerInfo.setCreateTime(_obj.getString(createTime.getValue()));
            }

            // url
            TemplateKey url = TemplateKey.url;
            if (_obj.has(url.getValue())) {
                picLayerInfo.setUrl(_obj.getString(url.getValue()));
            }

            // imgUrl
            TemplateKey imgUrl = TemplateKey.imgurl;
            if (_obj.has(imgUrl.getValue())) {
                picLayerInfo.setImgUrl(_obj.getString(imgUrl.getValue()));
            }

            // 分类
            TemplateKey type = TemplateKey.type;
            if (_obj.has(type.getValue())) {
                picLayerInfo.setType(_obj.getString(type.getValue()));
            }

            // 子类型
            TemplateKey subType = TemplateKey.subtype;
            if (_obj.has(subType.getValue())) {
                picLayerInfo.setSubtype(_obj.getString(subType.getValue()));
            }

            // downloadCnt
            TemplateKey download = TemplateKey.download;
            if (_obj.has(download.getValue())) {
                picLayerInfo.setDownloadCnt(_obj.getInt(download.getValue()));
            }

            // state
            if (_obj.has("state")) {
                // The state and mode strings are converted through each enum's getByKey lookup,
                // and only when the key is present.
                picLayerInfo.setState(PicLayerInfo.State.getByKey(_obj.getString("state")));
            }

            // mode
            if (_obj.has("mode")) {
                picLayerInfo.setMode(PicLayerInfo.Mode.getByKey(_obj.getString("mode")));
            }

            // provider
            picLayerInfo.setProvider(_obj.optString("provider"));

            // providerName
            picLayerInfo.setProviderName(_obj.optString("providerName"));

            picLayers.add(picLayerInfo);
        }

        return picLayers;

    }

    private String requestPicLayers() throws Exception {

        String url = ApiEndpoints.resolveUrl("api/getMyPicLayer");

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);

        // Filters are sent only when non-null, so a null type or subtype means no filter on that
        // field.
        if (type != null) {
            params.put("type", type);
        }

        if (subtype != null) {
            params.put("subtype", subtype);
        }

        // Sorting is fixed by creation time in descending order. No sort option is taken from the
        // caller.
        params.put("sortField", TemplateKey.createTime.getValue());
        params.put("sortStyle", "desc");

        HttpClient httpClient = new HttpClient(host.getService());
        return httpClient.getWithTicket(url, params);
    }

    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:GetMyPicLayerTask.run");
        try {
            String response = requestPicLayers();
            parsePicLayers(new JSONObject(response));

            // Sends the field filled by parsePicLayers, not the method's return value.
            ListenerHub2.getInstance().notifyLayersLoaded(page, pageSize, type, subtype, picLayers);

        } catch (ApiException2 e) {
            e.printStackTrace();
            String error = host.getText(e);

            // Error callbacks carry the same page, size and filters, so a listener can match the
            // error to its request.
            ListenerHub2.getInstance().notifyTextUpdated(page, pageSize, type,
                    subtype, error);

        } catch (Exception e) {
            e.printStackTrace();
            ListenerHub2.getInstance().notifyTextUpdated(page, pageSize, type,
                    subtype, host.getService().getResources().getString(R.string.unknown_error));

        } finally {
            host.onTaskFinished(tag);
        }
    }

}
