package app.renderer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.types.DLNACaps;
import org.fourthline.cling.model.types.DLNADoc;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.model.TransportAction;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaRendererDeviceTest {
    private ServiceController<AndroidUpnpServiceImpl> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        System.clearProperty("cling.bind.address");
    }

    /** A request to the device's HTTP server: its status code and body. */
    public static String[] http(String method, String url, String soapAction, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            c.setRequestProperty("SOAPACTION", "\"urn:schemas-upnp-org:service:AVTransport:1#" + soapAction + "\"");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String[]{String.valueOf(code), buf.toString("UTF-8")};
    }

    /** A SOAP call of an AVTransport action. */
    public static String soap(String action, String args) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<u:" + action + " xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">" + args
                + "</u:" + action + "></s:Body></s:Envelope>";
    }

    @Test
    public void offeredRendererTakesUrlAndForwardsPlayAndStop() throws Exception {
        System.setProperty("cling.bind.address", "127.0.0.1");
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> commands = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                commands.add(intent);
            }
        }, new IntentFilter("com.hm.vdlna.action.dmr"), Context.RECEIVER_NOT_EXPORTED);

        controller = Robolectric.buildService(AndroidUpnpServiceImpl.class).create();
        AndroidUpnpService upnp = (AndroidUpnpService) controller.get().onBind(new Intent());
        DeviceDetails details = new DeviceDetails("HM_TEST (renderer)", new ManufacturerDetails("Northwind"),
                new ModelDetails("HM_DMR", "A dmr", "1", "http://northwind.example"),
                new DLNADoc[]{new DLNADoc("DMR", DLNADoc.Version.V1_5)}, new DLNACaps(new String[]{"av-upload"}));
        MediaRendererDevice renderer = new MediaRendererDevice(context, 1, details);
        upnp.getRegistry().addDevice(renderer.getDevice());

        String desc = upnp.getRegistry().getRouter().getDescriptorUrl(renderer.getDevice());
        String[] d = http("GET", desc, null, null);
        assertEquals("200", d[0]);
        assertTrue(d[1].contains("urn:schemas-upnp-org:device:MediaRenderer:1"));
        assertTrue(d[1].contains("HM_TEST (renderer)"));
        String control = desc.replace("/desc.xml", "/svc/AVTransport/action");

        String media = "http://127.0.0.1:8080/live/stream.m3u8?a=1&b=2";
        String[] r = http("POST", control, "SetAVTransportURI", soap("SetAVTransportURI",
                "<InstanceID>0</InstanceID><CurrentURI>" + media.replace("&", "&amp;") + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>"));
        assertEquals("200", r[0]);
        assertEquals("200", http("POST", control, "Play", soap("Play", "<InstanceID>0</InstanceID><Speed>1</Speed>"))[0]);
        assertEquals("200", http("POST", control, "Stop", soap("Stop", "<InstanceID>0</InstanceID>"))[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, commands.size());
        assertEquals("DmrSetAVTransportURI", commands.get(0).getStringExtra("action"));
        assertEquals("0", commands.get(0).getStringExtra("id"));
        assertEquals(media, commands.get(0).getStringExtra("prm1"));
        assertEquals("DmrPlay", commands.get(1).getStringExtra("action"));
        assertEquals("1", commands.get(1).getStringExtra("prm1"));
        assertEquals("DmrStop", commands.get(2).getStringExtra("action"));

        // An instance the renderer does not have is refused with UPnP error 718.
        String[] bad = http("POST", control, "Play", soap("Play", "<InstanceID>5</InstanceID><Speed>1</Speed>"));
        assertEquals("500", bad[0]);
        assertTrue(bad[1].contains("<errorCode>718</errorCode>"));
    }

    @Test
    public void allowedActionsFollowPlayPauseAndStop() {
        PlaybackInstance instance = new PlaybackInstance(new UnsignedIntegerFourBytes(0), RuntimeEnvironment.getApplication(), null, null);
        instance.play("1");
        assertArrayEquals(new TransportAction[]{TransportAction.Stop, TransportAction.Pause, TransportAction.Seek}, instance.getAllowedActions());
        instance.pause();
        assertArrayEquals(new TransportAction[]{TransportAction.Stop, TransportAction.Pause, TransportAction.Seek, TransportAction.Play}, instance.getAllowedActions());
        instance.stop();
        assertArrayEquals(new TransportAction[]{TransportAction.Play}, instance.getAllowedActions());
    }
}
