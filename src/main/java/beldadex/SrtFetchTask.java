/*
 * Reads channel 0's stream setting back from a device. downloadSrt fetches XML from the get_srt
 * CGI endpoint and parseSrt maps it into a new UserSettings. run then publishes the result with
 * notifySrtInfo, or reports a failure with notifySrtError, and finally releases its tag with the
 * host.
 */
package beldadex;

import android.util.Xml;

import com.hm.live.R;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub;
import app.settings2.UserSettings;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class SrtFetchTask extends BaseTask {

    private static final String TAG = "g7.a";

    private TaskManager host;

    private String ip;

    public SrtFetchTask(TaskManager host, String ip) {
        this.tag = AppUtils.sha1Key(SrtFetchTask.class, ip);
        this.ip = ip;
        this.host = host;
    }

    private String downloadSrt() throws Exception {
        String url = "http://" + ip + "/cgi-bin/get_srt.cgi?ch=0";
        return new HttpClient(host.getService()).getWithQuery(url, null);
    }

    private UserSettings parseSrt(String xml) throws XmlPullParserException, IOException {
        UserSettings userSettings = new UserSettings();
        // An empty or whitespace-only reply gives default UserSettings instead of an error, so
        // listeners still receive an object.
        if (xml == null || "".equals(xml.trim())) {
            return userSettings;
        }

        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例

        parser.setInput(new StringReader(xml));

        // Only START_TAG events are examined. Tags match by name at any depth, and a repeated tag
        // overwrites the earlier value.
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
            case XmlPullParser.START_TAG:
                if (parser.getName().equals("srt_sle")) {
                    // Only the exact text "1" enables. "0", "true" or an empty element all set
                    // enabled to false.
                    userSettings.setEnabled("1".equals(parser.nextText()));
                } else if (parser.getName().equals("srt_url")) {
                    // nextText moves the parser to this element's end tag, so the following next()
                    // continues after the element.
                    userSettings.setToken(parser.nextText());
                }
                break;
            }
            event = parser.next();
        }

        return userSettings;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetC1BeldaDexInfoTask.run");

        try {
            String data = downloadSrt();
            UserSettings userSettings = parseSrt(data);
            ListenerHub.getInstance().notifySrtInfo(ip, userSettings);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String errorMessage = host.getText(e);
            ListenerHub.getInstance().notifySrtError(ip, errorMessage);
        } catch (Exception e) {
            // XML parse errors and any failure other than ApiException2 end here with the generic
            // message.
            e.printStackTrace();
            ListenerHub.getInstance().notifySrtError(ip, host.getContext().getString(R.string.unknown_error));
        } finally {
            host.onTaskFinished(tag);
        }
    }

}
