package com.hm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import com.hm.live.service.SnService;
import com.hm.live.ui.activity.AppStartActivity;
import com.hm.live.ui.activity.plive.DlnaRecordActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.application.SnApplication;

import app.capture.LocalPlayerSource;
import app.config2.AppConfig;
import app.listener.ConnectionManager;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.manager.PrivilegeManager;
import app.mixer.StreamSession;
import app.net.task.DeviceType;
import app.renderer.MediaRendererDevice;
import app.renderer.MediaRendererDeviceTest;
import app.session.DlnaManager;

import org.fourthline.cling.android.AndroidUpnpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The start: once the user accepts the welcome prompt, the splash starts and binds SnService and
 * opens the main screen that AppConfig names. From there, DLNA turned on in the Phone screen binds
 * its UPnP service, which the system creates for the binding (nothing starts it), and offers the
 * phone as a renderer: a URL cast to it reaches the screen's player.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void acceptedWelcomePromptLeadsThroughTheServiceToTheMainScreen() throws Exception {
        Launcher system = new Launcher();
        Launcher.grantPermissions();
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();

        Intent next = system.run(splash, splash.getString(R.string.confirm), 12);

        assertNotNull(SnApplication.getInstance().getSnService());
        assertNotNull(next);
        assertEquals(AppConfig.getMainActivityClass().getName(), next.getComponent().getClassName());
    }

    @Test
    public void dlnaTurnedOnInThePhoneScreenGetsItsUpnpServiceAndACastUrlReachesThePlayer() throws Exception {
        System.setProperty("cling.bind.address", "127.0.0.1");
        // DLNA starts afresh, as with the app (an earlier test's belongs to that test's app)
        ReflectionHelpers.setStaticField(DlnaManager.class, "instance", null);
        // and so does the engine (a screen of an earlier test left its preview running)
        com.hm.live.ui.activity.Directors.freshEngine();
        Launcher system = new Launcher();
        Launcher.grantPermissions();
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        Intent next = system.run(splash, splash.getString(R.string.confirm), 12);
        // a user made by SMS code, who opened the cast function with a code the maker issued
        SnService service = SnApplication.getInstance().getSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "cast777");
        ServerTestSupport.openFunctionWithCode(TaskManager.getInstance(service), DeviceType.dlnaCastScreen.getValue());
        PrivilegeManager.getInstance().requestFuncs();
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, next).setup().get();
        system.run(main, "", 3);
        assertTrue("the main screen shows Phone", main.findViewById(R.id.btn_phone).isShown());
        main.findViewById(R.id.btn_phone).performClick();
        ActivityController<DlnaRecordActivity> page = Robolectric.buildActivity(DlnaRecordActivity.class, system.run(main, "", 2)).setup();
        DlnaManager dlna = DlnaManager.getInstance(service);
        try {
            // the first-use tip's Got it turns DLNA on
            system.run(page.get(), page.get().getString(R.string.known), 4);
            AndroidUpnpService upnp = ReflectionHelpers.getField(dlna, "upnpService");
            assertNotNull("DLNA has its UPnP service", upnp);
            // a controller casts a URL to the phone's renderer
            MediaRendererDevice renderer = ReflectionHelpers.getField(dlna, "renderer");
            assertEquals("the renderer offers its icon", 1, renderer.getDevice().getIcons().length);
            String control = upnp.getRegistry().getRouter().getDescriptorUrl(renderer.getDevice()).replace("/desc.xml", "/svc/AVTransport/action");
            String media = "http://127.0.0.1:8080/live/cast.m3u8";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service, Uri.parse(media), null), new ShadowMediaPlayer.MediaInfo(0, 0));
            assertEquals("200", MediaRendererDeviceTest.http("POST", control, "SetAVTransportURI", MediaRendererDeviceTest.soap("SetAVTransportURI",
                    "<InstanceID>0</InstanceID><CurrentURI>" + media + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>"))[0]);
            system.run(page.get(), "", 3);
            List<Object> sources = ReflectionHelpers.getStaticField(StreamSession.class, "activeSources3");
            List<String> played = new ArrayList<>();
            for (Object source : sources) {
                if (source instanceof LocalPlayerSource) {
                    played.add(((IMediaPlayer) ReflectionHelpers.getField(source, "mediaPlayer")).getDataSource());
                }
            }
            assertTrue("the cast URL reaches the screen's player: " + played, played.contains(media));
            // a command that comes without extras is passed over
            int items = dlna.getDeviceList().size();
            service.sendBroadcast(new Intent("com.hm.vdlna.action.dmr").setPackage(service.getPackageName()));
            system.run(page.get(), "", 1);
            assertEquals("a command without extras adds nothing", items, dlna.getDeviceList().size());

            // the network is lost: the renderer goes; it is back once the network returns
            ConnectionManager.getInstance().notifyNetworkChanged(null);
            system.run(page.get(), "", 3);
            assertNull("no renderer without a network", ReflectionHelpers.getField(dlna, "renderer"));
            ConnectionManager.getInstance().notifyNetworkChanged(
                    ((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
            system.run(page.get(), "", 4);
            assertNotNull("the renderer is back with the network", ReflectionHelpers.getField(dlna, "renderer"));
        } finally {
            page.pause().stop().destroy();
            service.stopDlna();
            system.stopServices();
            // the next test's DLNA binds its own UPnP service
            ReflectionHelpers.setStaticField(DlnaManager.class, "instance", null);
            System.clearProperty("cling.bind.address");
        }
    }
}
