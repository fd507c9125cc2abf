/*
 * Downloads the price list for device functions and reports it together with the entry for one
 * requested product. run gets the raw JSON from fetchPrices, and parsePrices turns each row into a
 * DownloadTask and remembers in product2 the row whose code matches product.
 * notifyFunctionStreamsUpdated then receives the product, that match (null when none matched) and
 * the full list. Server errors and other failures are reported through notifyFunctionStreamChanged
 * for the same product.
 */
package app.function;

import com.hm.live.R;

import account.DownloadTask;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.FunctionEventDispatcher;
import app.net.task.SourceType;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevFuncPricesTask extends BaseTask {
    private static final String TAG = "l8.b";

    private SourceType product;
    private TaskManager context;
    /**
     * Set only as a side effect of parsePrices. It stays null if no row's code resolves to
     * product, and if several rows do, the last one wins.
     */
    private DownloadTask product2 = null;

    public DevFuncPricesTask(TaskManager context, SourceType product) {
        this.tag = AppUtils.sha1Key(DevFuncPricesTask.class);
        this.setCancelled(true);
        this.product = product;
        this.context = context;
    }

    /**
     * Unlike DevFuncOpenStateTask, the message key is required here. A response without it throws
     * JSONException before the code is checked, so it is reported as an unknown error rather than
     * an API error.
     */
    private List<DownloadTask> parsePrices(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String msg = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }
        String dataStr = json.getString(ApiEndpoints.ResponseKey.Data.getValue());

        if ((dataStr == null) || (dataStr.trim().equalsIgnoreCase("null"))) {
            return new ArrayList<DownloadTask>();
        }
        JSONObject data = new JSONObject(dataStr);
        // getJSONArray throws when rows is absent or not an array, so such a response ends in the
        // generic handler instead of returning an empty list.
        JSONArray array = data.getJSONArray("rows");
        List<DownloadTask> prices = new ArrayList<DownloadTask>();
        if (array == null) {
            return prices;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            DownloadTask task = new DownloadTask();
            task.setFile(SourceType.fromCode(obj.optString("code")));
            task.setUrl(obj.optString("name"));
            task.setTaskId(obj.optString("productId"));
            task.setLocalPath(obj.optString("priceType"));
            int price = obj.optInt("price", 0);
            // The price field is divided by 100, e.g. 1999 becomes 19.99. Zero, negative or
            // missing prices are stored as 0.
            if (price > 0) {
                task.setProgress(price * 1.0F / 100.0F);
            } else {
                task.setProgress(0.0F);
            }
            prices.add(task);
            if (task.getFile() == this.product) {
                this.product2 = task;
            }
        }
        return prices;
    }

    /**
     * execute HTTP request to fetch data from server.
     *
     * @return String raw result
     * @throws Exception calling http request
     */
    private String fetchPrices() throws Exception {
        String endpoint = ApiEndpoints.resolveUrl("view/getVHubPrices");
        HttpClient mClient = new HttpClient(this.context.getService());
        return mClient.getRaw(endpoint, null);
    }


    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetDevFuncPricesTask.run");
        try {
            String jsonStr = fetchPrices();
            JSONObject o = new JSONObject(jsonStr);
            List<DownloadTask> prices = parsePrices(o);
            FunctionEventDispatcher.getInstance().notifyFunctionStreamsUpdated(this.product, this.product2, prices);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // The error text comes from the task manager's getText for this exception.
            String error = this.context.getText(e);
            FunctionEventDispatcher.getInstance().notifyFunctionStreamChanged(this.product, error);
        } catch (Exception e) {
            e.printStackTrace();
            String error = this.context.getContext().getResources().getString(R.string.unknown_error);
            FunctionEventDispatcher.getInstance().notifyFunctionStreamChanged(this.product, error);
        } finally {
            this.context.onTaskFinished(this.tag);
        }
    }
}
