package app.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.CallbackDispatcher;
import app.listener.TextListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The version check offers the server's newer version with its description (decoded as the
 * server sends it, Base64), and says "no higher version" when the app is up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionTaskTest {

    private String offered;
    private String described;
    private String refused;

    @Test
    public void offersANewerVersionOnlyWhenThereIsOne() {
        TaskManager host = ServerTestSupport.taskManager();
        CallbackDispatcher.getInstance().register(new TextListener() {
            @Override
            public void onText(String text) {
                refused = text;
            }

            @Override
            public void onTextCleared() {
            }

            @Override
            public void onTextDetail(String description, String version, String url) {
                offered = version;
                described = description;
            }
        });

        new VersionTask("app", "1.0.0", host).run();
        assertEquals("9.0.0", offered);
        assertEquals("Version 9.0.0", described);
        assertNull(refused);

        offered = null;
        new VersionTask("app", "9.0.0", host).run();
        assertNull(offered);
        assertEquals(host.getContext().getString(com.hm.live.R.string.http_error_no_higher_version), refused);
    }
}
