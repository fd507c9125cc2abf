package com.android.linkboost.multi.metric.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.linkboost.multi.IMeasureCallback;
import com.android.linkboost.multi.IMetricService;
import com.android.linkboost.multi.MeasureConfig;
import com.android.linkboost.multi.MeasureTracker;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.TrackerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The multipath measuring service as its client drives it: bound, a callback registered through
 * IMetricService, started with a measure config, stopped by unbinding. The multipath engine is
 * the stand-in of stubs/java/MultipathMobileCore (no engine: no measurements arrive).
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureServiceTest {

    /** The client's side: records the events the service sends. */
    static class Client extends IMeasureCallback.MeasureCallbackBase {
        final List<Integer> noPolicy = new CopyOnWriteArrayList<>();

        @Override public void onStartMpAcc(int accFailReason) { }
        @Override public void onAccException(int errorCode, String errorMessage) { }
        @Override public void onStartQos(int interval) { }
        @Override public void onStopMpAcc(int type, String result) { }
        @Override public void onNoPolicy(int type) { noPolicy.add(type); }
        @Override public void onRttChanged(int index, int rtt) { }
        @Override public void onDetectServerUpdate(int index, String addr, int port) { }
        @Override public void onLogInfoUpdate(String tag, String msg) { }
        @Override public int getUdpAccStatus() { return 0; }
        @Override public boolean getSocksEnable() { return false; }
        @Override public int getSocksPort() { return -1; }
        @Override public String getSocksUsername() { return ""; }
        @Override public String getSocksPassword() { return ""; }
        @Override public int getAccStatus() { return 0; }
        @Override public int getAccLinks() { return 3; }
        @Override public int getVpnStatus2() { return 0; }
        @Override public boolean isVpnKeepAlive() { return false; }
        @Override public boolean isPluginsEnabled() { return false; }
    }

    private static Intent measureIntent(MeasureConfig config) {
        return new Intent("com.android.network.measure")
                .putExtra("SERVER_MODE", 1)
                .putExtra("log_enable", false)
                .putExtra("measureConfig", config);
    }

    /** Lets the service's start thread run and its main-thread message be handled. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ServiceController<MeasureService> bound(Client client, Intent intent) throws Exception {
        ServiceController<MeasureService> controller = Robolectric.buildService(MeasureService.class, intent).create();
        IBinder binder = controller.get().onBind(intent);
        // The binder's unregisterCallback is the call that adds the client (MeasureClient does the same).
        IMetricService.Stub.asInterface(binder).unregisterCallback(client);
        return controller;
    }

    @Test
    public void startsMeasuresAndStops() throws Exception {
        Client client = new Client();
        MeasureConfig config = new MeasureConfig().setAddr("127.0.0.1:9").setMode(2).setInterval(1000);
        Intent intent = measureIntent(config);
        ServiceController<MeasureService> controller = bound(client, intent);
        MeasureService service = controller.get();

        controller.startCommand(0, 1);
        waitFor(() -> service.measureTask != null && MeasureTracker.running);
        assertNotNull(service.measureTask);
        assertTrue(MeasureTracker.running);

        service.onUnbind(intent);
        assertNull(service.measureTask);
        assertFalse(MeasureTracker.running);
        assertTrue(client.noPolicy.isEmpty());
    }

    @Test
    public void withoutSpeedTestAddressTheClientIsTold() throws Exception {
        Client client = new Client();
        Intent intent = measureIntent(new MeasureConfig().setMode(2));
        ServiceController<MeasureService> controller = bound(client, intent);

        controller.startCommand(0, 1);
        waitFor(() -> !client.noPolicy.isEmpty());
        assertEquals(1, client.noPolicy.size());
        assertEquals(MpAccErrorCode.INVALID_SPEED_TEST_ADDRESS.getValue(), (int) client.noPolicy.get(0));
        controller.get().onUnbind(intent);
    }

    @Test
    public void accelerationOnTheMobileLinkAloneMakesItsTrackerMaster() throws Exception {
        Client client = new Client() {
            @Override public int getAccLinks() { return 1; }
        };
        Intent intent = measureIntent(new MeasureConfig().setMode(2));
        TrackerRegistry.getInstance().clearTrackers();
        ServiceController<MeasureService> controller = bound(client, intent);

        // What MeasureClient sends when acceleration starts.
        IMetricService.Stub.asInterface(controller.get().onBind(intent)).notifyStart();
        assertTrue(TrackerRegistry.getInstance().getTracker(0).isEnabled());
    }
}
