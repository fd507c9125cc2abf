package com.hm.live.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import app.base.LiveManager;
import app.dispatch.ListenerRegistry;
import app.listener.EventDispatcher3;
import app.config3.DirectorLayout;
import app.mixer.StreamSession;
import app.stream2.StreamManager;
import app.model3.IntentKey;
import app.util2.AppInitHelper;

/** Test support for the director screens: the app's start before a director opens, and the opening. */
public final class Directors {

    private Directors() {
    }

    /**
     * SnService started and bound as the app does it (startServices, then the bind), the user having
     * granted the manifest's permissions at the start (AppStartActivity asks for them before the main
     * screen). The engine's singletons belong to the application of an earlier test in this JVM;
     * they start afresh, as they do when the app starts.
     */
    public static SnService startSnService() throws Exception {
        com.hm.live.Launcher.grantPermissions();
        // ButterKnife drops taps until its main-looper post turns them back on: a post an earlier
        // test's last tap left queued is lost with that test's looper
        org.robolectric.util.ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        // the earlier engine's work thread ends first, its queued work done (otherwise it goes on
        // notifying the listener registry while this test's screens register there:
        // ConcurrentModificationException on that thread, which the CrashHandler turns into an exit)
        if (LiveManager.getWorkHandler() != null) {
            LiveManager.getWorkHandler().getLooper().quitSafely();
            LiveManager.getWorkHandler().getLooper().getThread().join(10000);
        }
        for (Class<?> type : new Class<?>[]{LiveManager.class, StreamManager.class, StreamSession.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && (field.getType() == LiveManager.class || field.getType() == StreamManager.class || field.getType() == StreamSession.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // so do the renderers (their slots fill up with earlier tests' sources) and the stored
        // sources (their database session belongs to an earlier application)
        org.robolectric.util.ReflectionHelpers.setStaticField(app.render.RenderManager.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(app.session.DataStore.class, "INSTANCE", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.hm.live.greendao.dao.GreenDao.class, "xliveSession", null);
        // and so do the engine's output sessions (a push an earlier test left running would count as recording)
        org.robolectric.util.ReflectionHelpers.setStaticField(StreamSession.class, "activeSessions", new java.util.ArrayList<>());
        // the screens of earlier tests were never destroyed: they leave the listener registry as
        // a closed screen does (else they answer the engine's notices for this test's screen)
        java.util.Set<Object> stale = new java.util.HashSet<>();
        for (Field field : ListenerRegistry.class.getDeclaredFields()) {
            if (java.util.List.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                for (Object listener : (java.util.List<?>) field.get(ListenerRegistry.getInstance())) {
                    if (listener instanceof Activity) {
                        stale.add(listener);
                    }
                }
            }
        }
        for (Object screen : stale) {
            ListenerRegistry.getInstance().unregister(screen);
        }
        // and the dispatcher of the server's answers (else they take this test's room and address answers)
        EventDispatcher3 answers = EventDispatcher3.getInstance();
        stale.clear();
        for (Field field : EventDispatcher3.class.getDeclaredFields()) {
            if (java.util.List.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                for (Object listener : (java.util.List<?>) field.get(answers)) {
                    if (listener instanceof Activity) {
                        stale.add(listener);
                    }
                }
            }
        }
        for (Object screen : stale) {
            answers.unregister(screen);
        }
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        AppInitHelper.init(app);
        app.startServices();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the app starts SnService", started);
        ServiceController<SnService> service = Robolectric.buildService(SnService.class, started).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SnService.class), service.get().onBind(started));
        service.startCommand(0, 1);
        idle(1);
        assertNotNull("the app is bound to SnService", app.getSnService());
        // the device has room for recordings (4 GB free where the service records)
        ShadowStatFs.registerStats(app.getSnService().getRecordPath(), 1 << 20, 1 << 20, 1 << 20);
        return app.getSnService();
    }

    /** Opens the director as ShowAddrActivity does: the layout's name as the type extra. */
    public static <T extends Activity> T open(Class<T> type, DirectorLayout layout) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(IntentKey.type.getKey(), layout.toString());
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle(2);
        return screen;
    }

    /** The given seconds of the app's time (its worker threads run in real time meanwhile). */
    public static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 5; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * Gives the app time (main looper idled at least once, so a tap's click guard is released; its
     * threads run) until done holds, up to 20 s; false if it never did.
     */
    public static boolean until(java.util.function.BooleanSupplier done) throws InterruptedException {
        int i = 0;
        do {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (!done.getAsBoolean() && ++i < 200);
        return done.getAsBoolean();
    }

    /** Whether the engine has a push session to url open. */
    public static boolean pushes(String url) {
        java.util.List<camera.publish.BaseStreamCallback> sessions = org.robolectric.util.ReflectionHelpers.getStaticField(StreamSession.class, "activeSessions");
        for (camera.publish.BaseStreamCallback session : new java.util.ArrayList<>(sessions)) {
            if (url.equals(session.getStreamUrl())) {
                return true;
            }
        }
        return false;
    }

    /** The user's stored input rows, once the store's queued writes are done. */
    public static long storedInputs() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        SnApplication.getWorkerHandler().post(done::countDown);
        if (!done.await(20, java.util.concurrent.TimeUnit.SECONDS)) {
            throw new AssertionError("the store's worker thread is stuck");
        }
        return com.hm.live.greendao.dao.GreenDao.getXliveDaoSession(RuntimeEnvironment.getApplication()).getSourceInfoDao().count();
    }

    /** A downloaded sound effect, stored as the sound picker stores one; returns its file. */
    public static java.io.File storedSound(SnService service, String name) throws Exception {
        java.io.File file = new java.io.File(service.getCacheDir(), name + ".wav");
        java.nio.file.Files.write(file.toPath(), "RIFF wave".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.hm.live.greendao.SoundEffectInfo sound = new com.hm.live.greendao.SoundEffectInfo();
        sound.setAudioId(name);
        sound.setName(name);
        sound.setLocalPath(file.getPath());
        sound.setIsDownload(true);
        app.session.DataStore.getInstance(service).saveSoundEffect(sound);
        return file;
    }

    /** The sound file the engine's sound-effect capture plays (null if none). */
    public static String playedSound() {
        java.util.List<Object> pending = org.robolectric.util.ReflectionHelpers.getStaticField(StreamSession.class, "pendingSources");
        for (Object capture : pending) {
            if (capture instanceof app.camera.AudioCaptureSession) {
                return org.robolectric.util.ReflectionHelpers.getField(capture, "filePath");
            }
        }
        return null;
    }

    /** The grid's entry showing text, bound as the grid shows it (null if none). */
    public static android.view.View gridEntry(android.widget.GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.view.View entry = grid.getAdapter().getView(i, null, grid);
            if (text.contentEquals(((android.widget.TextView) entry.findViewById(com.hm.live.R.id.item_text)).getText())) {
                return entry.findViewById(com.hm.live.R.id.item_text);
            }
        }
        return null;
    }

    /**
     * The maker sells the function to SVIP members only (the stand-in's user stays unpaid), and the
     * app loads the function list and the user's privileges as the start and the main screen do.
     */
    public static void sellToSvipOnly(app.live.model.FeatureType function) throws Exception {
        app.http.ServerTestSupport.sellFunction(function.getCode(), 2);
        app.manager.PrivilegeManager.getInstance().requestFuncs();
        app.manager.PrivilegeManager.getInstance().requestMyFuncs();
        app.http.ServerTestSupport.idleMainUntil(() -> app.util2.VipHelper.isVipStateReady()
                && app.util2.VipHelper.hasPrivilegeInfo(function));
    }

    /** Whether the pay notice (the pay dialog's title) is showing. */
    public static boolean payNoticeShown() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.hm.live.ui.widgets.ConfirmDialog && dialog.isShowing()
                    && RuntimeEnvironment.getApplication().getString(com.hm.live.R.string.pay_notice)
                    .contentEquals(((com.hm.live.ui.widgets.ConfirmDialog) dialog).getTitleView().getText())) {
                return true;
            }
        }
        return false;
    }

    /** Draws one stroke across the board view, as a finger does. */
    public static void drawOn(android.view.View board) {
        long t = android.os.SystemClock.uptimeMillis();
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 90, 80, 0));
    }

    /** Whether the engine's main output holds a board drawing with a stroke (its queued work done first). */
    public static boolean drawingOnOutput() {
        org.robolectric.Shadows.shadowOf(LiveManager.getWorkHandler().getLooper()).idle();
        for (app.stream.OverlayItem item : app.render.RenderManager.getInstance(null, null).getMainGLRenderer().getLogosOfType(0)) {
            if (item instanceof com.hm.live.ui.widgets.board.TouchBoradRecord
                    && !((com.hm.live.ui.widgets.board.TouchBoradRecord) item).getStrokes().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
