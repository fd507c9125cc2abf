package a.b.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hm.live.service.SnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.ServerTestSupport;
import app.network.model.AppInfo;

/** The box's launcher starts the app's service with a broadcast that the manifest's receiver takes. */
@RunWith(RobolectricTestRunner.class)
public class StartAppReceiverTest {

    @Test
    public void theLaunchersBroadcastStartsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
            // services the application's own start asked for
        }
        app.sendBroadcast(new Intent(AppInfo.receiverClass));

        Intent[] started = new Intent[1];
        ServerTestSupport.idleMainUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertNotNull(started[0]);
        assertEquals(SnService.createServiceIntent().getAction(), started[0].getAction());
    }
}
