/*
 * Uploads a batch of ReportEvent records in one JSON POST and checks the server reply. run skips
 * the work for a null or empty list. Otherwise sendRequest wraps each event's JSON in a data
 * array, and checkResponse turns a non-zero code into an exception that run only prints. The host
 * is always notified at the end.
 */
package app.report2;

import account.ReportEvent;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportHabitTask extends BaseTask {

    private static final String TAG = "v7.b";

    private TaskManager host;

    private List<ReportEvent> habits;

    public ReportHabitTask(TaskManager taskHost, List<ReportEvent> habitList) {
        // The tag depends only on the class, so every habit task gets the same tag whatever events
        // it carries.
        this.tag = AppUtils.sha1Key(ReportHabitTask.class);
        this.host = taskHost;
        this.habits = habitList;
    }

    private void checkResponse(String responseStr) throws Exception {
        JSONObject body = new JSONObject(responseStr);
        int code = Integer.valueOf(body.getString(app.http.ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = body.getString(app.http.ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new app.http.ApiException2(message, code);
        }

    }

    private String sendRequest() throws Exception {
        String url = app.http.ApiEndpoints.resolveUrl("view/logHabit");
        JSONArray dataArray = new JSONArray();
        for (ReportEvent habit : habits) {
            dataArray.put(habit.toJson());
        }
        // An empty array means nothing to send, and null is returned instead of making the call.
        if (dataArray.length() == 0) {
            return null;
        }
        JSONObject values = new JSONObject();
        values.put("data", dataArray);
        LoginManager loginManager = LoginManager.getInstance(host.getContext());
        // Having a ticket counts as logged in, and that flag is passed as the last argument of the
        // request.
        boolean isLogin = loginManager.getTicket() != null;
        HttpClient client =new HttpClient(host.getService());
        return client.request(HttpClient.HttpMethod.POST, url, null, values.toString(), isLogin);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ReportHabitLogTask.run");
        try {
            // Returning inside the try still runs the finally block, so host.onTaskFinished is
            // called even when nothing is sent.
            if (habits == null || habits.isEmpty()) {
                return;
            }
            String resp = sendRequest();
            checkResponse(resp);
        } catch (app.http.ApiException2 e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
