/*
 * Deletes a trade post by id with a synchronous form POST and reports the outcome through
 * GiftListenerRegistry. run sends the request, checks the server code with checkResponse, and
 * fires notifyCountChanged on success or notifyCountEvent with a mapped message on failure. Unlike
 * the upload tasks, this one tells the host it has finished only after the response has been
 * handled.
 */
package app.trade;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.GiftListenerRegistry;
import app.net.task.PostKey;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelTradeInfoTask extends BaseTask
{
    private static final String TAG = DelTradeInfoTask.class.getName();
    private TaskManager host;
    private int tradeId;
    
    public DelTradeInfoTask(TaskManager host, int infoId)
    {
        // The tag comes from the class and the id, so two delete tasks for the same id share it.
        setTag(AppUtils.sha1Key(DelTradeInfoTask.class, String.valueOf(infoId)));
        setCancelled(true);
        this.host = host;
        this.tradeId = infoId;
    }
    
    private void checkResponse(JSONObject jsonObject) throws Exception
    {
        // Only the code and message are read. A non-numeric code throws NumberFormatException, and
        // a non-zero code raises ApiException2 with the server message.
        int code = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0)
        {
            throw new ApiException2(message, code);
        }
    }
    
    private String sendRequest() throws Exception
    {
        String url = ApiEndpoints.resolveUrl("api/trade/delTrade");
        Map<String, String> params = new HashMap<String, String>();
        // The trade id is sent under the mid key.
        params.put(PostKey.mid.getValue(), tradeId + "");
        return new HttpClient(host.getContext()).postForm(url, params);
    }
    
    @Override
    public void run()
    {
        HmLogger.logDebug(TAG, "HTTPTask:DelTradeInfoTask.run");
        try
        {
            // postForm returns the response body here, and the body is parsed at once; a body that
            // is not JSON fails into the generic catch.
            String result = sendRequest();
            JSONObject jsonObject = new JSONObject(result);
            checkResponse(jsonObject);
            GiftListenerRegistry.getInstance().notifyCountChanged(tradeId);
        }
        catch (ApiException2 exception2)
        {
            exception2.printStackTrace();
            String errMsg = host.getText(exception2);
            GiftListenerRegistry.getInstance().notifyCountEvent(tradeId, errMsg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errMsg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            GiftListenerRegistry.getInstance().notifyCountEvent(tradeId, errMsg);
        }
        finally
        {
            host.onTaskFinished(getTag());
        }
    }
}
