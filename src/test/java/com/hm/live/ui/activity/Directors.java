package com.hm.live.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.ListenerRegistry2;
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
        freshEngine();
        // so do the renderers (their slots fill up with earlier tests' sources) and the stored
        // sources (their database session belongs to an earlier application)
        org.robolectric.util.ReflectionHelpers.setStaticField(app.render.RenderManager.class, "instance", null);
        // (the earlier store leaves the message hub too, else it saves each received message again)
        app.listener.MessageHub.getInstance().removeListener(org.robolectric.util.ReflectionHelpers.getStaticField(app.session.DataStore.class, "INSTANCE"));
        // and the worker threads' message list (else every earlier store works each source message
        // again and publishes its lists, all under the list's one lock: this test's worker waits)
        java.util.List<?> handlers = org.robolectric.util.ReflectionHelpers.getField(app.listener.MessageRegistry.getInstance(), "messageListeners");
        synchronized (handlers) {
            handlers.removeIf(app.session.DataStore.class::isInstance);
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(app.session.DataStore.class, "INSTANCE", null);
        // and so does the broker client: the earlier one leaves the hubs it joined and disconnects
        // once its thread has done the work queued there (a connect that a log-in asked for)
        app.messaging.MqttManager mqtt = org.robolectric.util.ReflectionHelpers.getStaticField(app.messaging.MqttManager.class, "instance");
        if (mqtt != null) {
            app.listener.ListenerRegistry.getInstance().removeListener(mqtt);
            EventDispatcher2.getInstance().removeListener(mqtt);
            app.listener.MessageHub.getInstance().removeListener(mqtt);
            java.util.List<?> workers = org.robolectric.util.ReflectionHelpers.getField(app.listener.MessageRegistry.getInstance(), "messageListeners");
            synchronized (workers) {
                workers.remove(mqtt);
            }
            java.util.concurrent.FutureTask<Void> disconnected = new java.util.concurrent.FutureTask<>(mqtt::disconnect, null);
            if (!((android.os.Handler) org.robolectric.util.ReflectionHelpers.getField(mqtt, "reconnectHandler")).post(disconnected)) {
                disconnected.run();
            }
            disconnected.get(30, java.util.concurrent.TimeUnit.SECONDS);
            org.robolectric.util.ReflectionHelpers.setStaticField(app.messaging.MqttManager.class, "instance", null);
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(com.hm.live.greendao.dao.GreenDao.class, "xliveSession", null);
        // and so do the engine's output sessions (a push an earlier test left running would count as recording)
        org.robolectric.util.ReflectionHelpers.setStaticField(StreamSession.class, "activeSessions", new java.util.ArrayList<>());
        // and the local RTMP server (started on an earlier engine, it would not start on this one)
        org.robolectric.util.ReflectionHelpers.setStaticField(app.stream2.RtmpServerManager.class, "instance", null);
        // the screens of earlier tests were never destroyed: they leave the listener registry as
        // a closed screen does (else they answer the engine's notices for this test's screen)
        for (Object screen : earlierListeners(ListenerRegistry.getInstance(), Activity.class)) {
            ListenerRegistry.getInstance().unregister(screen);
        }
        // and the dispatcher of the server's answers (else they take this test's room and address answers)
        for (Object screen : earlierListeners(EventDispatcher3.getInstance(), Activity.class)) {
            EventDispatcher3.getInstance().unregister(screen);
        }
        // and the notices of the stored scene lists and texts (else they reach a screen of an earlier test)
        for (Object screen : earlierListeners(ListenerRegistry2.getInstance(), Activity.class)) {
            ListenerRegistry2.getInstance().unregister(screen);
        }
        // and the server's lists (an earlier main screen took this test's gift list, prompted for
        // the gift itself and marked the day's prompt in this test's preferences)
        for (Object screen : earlierListeners(app.listener.EventDispatcher.getInstance(), Activity.class)) {
            app.listener.EventDispatcher.getInstance().unregister(screen);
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

    /** The listeners of this type in the registry's listener lists (the screens, with Activity). */
    public static java.util.Set<Object> earlierListeners(Object registry, Class<?> type) throws IllegalAccessException {
        java.util.Set<Object> listeners = new java.util.HashSet<>();
        for (Field field : registry.getClass().getDeclaredFields()) {
            if (java.util.List.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                for (Object listener : (java.util.List<?>) field.get(registry)) {
                    if (type.isInstance(listener)) {
                        listeners.add(listener);
                    }
                }
            }
        }
        return listeners;
    }

    /** The next screen the activity started of the given class (null if none). */
    public static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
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

    /**
     * Taps the screen's full-screen button (which must show) and tells whether the hint on how to
     * leave full screen then shows on it.
     */
    public static boolean fullScreenHintShows(Activity screen) throws InterruptedException {
        android.view.View button = screen.findViewById(com.hm.live.R.id.fullscreen_btn);
        org.junit.Assert.assertTrue("the full-screen button shows", button.isShown());
        button.performClick();
        idle(1);
        return shownText(screen.getWindow().getDecorView(), screen.getString(com.hm.live.R.string.toast_full_screen_outfull));
    }

    /** Whether a shown text view in view (a screen's decor view: its snackbars too) reads text. */
    public static boolean shownText(android.view.View view, String text) {
        return shown(view, text) != null;
    }


    /** The engine's open push session to url (it holds the encoder settings the push runs at); null if none. */
    public static camera.publish.BaseStreamCallback push(String url) {
        java.util.List<camera.publish.BaseStreamCallback> sessions = org.robolectric.util.ReflectionHelpers.getStaticField(StreamSession.class, "activeSessions");
        for (camera.publish.BaseStreamCallback session : new java.util.ArrayList<>(sessions)) {
            if (url.equals(session.getStreamUrl())) {
                return session;
            }
        }
        return null;
    }

    /** Whether the engine has a push session to url open. */
    public static boolean pushes(String url) {
        return push(url) != null;
    }

    /** The shown buttons of the dialog that read the string: the ones the user would take for it. */
    public static java.util.List<android.widget.Button> labelled(android.app.Dialog dialog, int text) {
        java.util.List<android.widget.Button> found = new java.util.ArrayList<>();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        String label = dialog.getContext().getString(text);
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            } else if (view instanceof android.widget.Button && view.isShown()
                    && label.contentEquals(((android.widget.Button) view).getText())) {
                found.add((android.widget.Button) view);
            }
        }
        return found;
    }

    /** Taps the one shown button of the dialog that reads the string. */
    public static void tap(android.app.Dialog dialog, int text) {
        java.util.List<android.widget.Button> buttons = labelled(dialog, text);
        org.junit.Assert.assertEquals("one shown button reads " + dialog.getContext().getString(text), 1, buttons.size());
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a text overlay as the user does on a director's overlay list (the bottom list turned to
     * the overlays): its add row opens the
     * overlay kinds, the text entry opens the text editor, the text is typed and confirmed, and the
     * editor's answer goes back to the director. Then the user taps the new overlay's row to put
     * it on the output. Returns the overlay's name.
     */
    public static String addTextOverlay(Activity screen, String text) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(com.hm.live.R.id.os_recyclerview);
        if (!list.isShown()) {
            // the bottom list shows the scenes: its mode button turns it to the overlays
            View overlays = screen.findViewById(com.hm.live.R.id.btn_change_os_mode);
            org.junit.Assert.assertTrue("the overlay list's button is shown", overlays.isShown());
            overlays.performClick();
            idle(1);
        }
        org.junit.Assert.assertTrue("the overlay list is shown", list.isShown());
        row(list, list.getAdapter().getItemCount() - 1).findViewById(com.hm.live.R.id.add_overlay_btn).performClick();
        idle(1);
        android.widget.ListView kinds = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.hm.live.R.id.audioListView);
        int entry = 0;
        while (!screen.getString(com.hm.live.R.string.overlay_text).equals(kinds.getAdapter().getItem(entry))) {
            entry++;
        }
        kinds.performItemClick(kinds.getAdapter().getView(entry, null, kinds), entry, entry);
        idle(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult create = shadowOf(screen).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(com.hm.live.ui.activity.OSTextActivity.class, create.intent).setup().get();
        ((android.widget.EditText) editor.findViewById(com.hm.live.R.id.text_size_input)).setText(text);
        editor.findViewById(com.hm.live.R.id.title_confirm).performClick();
        idle(1);
        Intent made = shadowOf(editor).getResultIntent();
        shadowOf(screen).receiveResult(create.intent, shadowOf(editor).getResultCode(), made);
        idle(1);
        String name = ((app.stream.OverlayItem) made.getParcelableExtra(IntentKey.data.getKey())).getName();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object item = ((com.hm.live.ui.adapter.DirectedOsAdapter) list.getAdapter()).getItem(i);
            if (item instanceof app.stream.OverlayItem && name.equals(((app.stream.OverlayItem) item).getName())) {
                row(list, i).findViewById(com.hm.live.R.id.item_image).performClick();
                idle(1);
            }
        }
        return name;
    }

    /** The list's row at the position as the list shows it (the adapter's own binding, with its listeners). */
    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    /** The overlay of this name in the engine's list of the overlays on its output, or null. */
    public static app.stream.OverlayItem engineOverlay(String name) {
        java.util.List<app.stream.OverlayItem> overlays = org.robolectric.util.ReflectionHelpers.getStaticField(StreamSession.class, "logoList");
        for (app.stream.OverlayItem overlay : new java.util.ArrayList<>(overlays)) {
            if (name.equals(overlay.getName())) {
                return overlay;
            }
        }
        return null;
    }

    /** The user's stored input rows, once the store's queued writes are done. */
    public static long storedInputs() throws InterruptedException {
        storeDone();
        return com.hm.live.greendao.dao.GreenDao.getXliveDaoSession(RuntimeEnvironment.getApplication()).getSourceInfoDao().count();
    }

    private static void storeDone() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        SnApplication.getWorkerHandler().post(done::countDown);
        if (!done.await(20, java.util.concurrent.TimeUnit.SECONDS)) {
            throw new AssertionError("the store's worker thread is stuck");
        }
    }

    /** The user's stored messages, once the store's queued writes are done. */
    public static java.util.List<com.hm.live.greendao.MessageInfo> storedMessages() throws InterruptedException {
        storeDone();
        return com.hm.live.greendao.dao.GreenDao.getUserDaoSession(RuntimeEnvironment.getApplication()).getMessageInfoDao().loadAll();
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

    /**
     * Taps the overlay kind that reads label in a director's overlay list, as the user does: the
     * bottom list turned to the overlays, its add row, then the kind (which must be offered).
     */
    public static void tapOverlayKind(Activity screen, int label) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(com.hm.live.R.id.os_recyclerview);
        if (!list.isShown()) {
            screen.findViewById(com.hm.live.R.id.btn_change_os_mode).performClick();
            idle(1);
        }
        row(list, list.getAdapter().getItemCount() - 1).findViewById(com.hm.live.R.id.add_overlay_btn).performClick();
        idle(1);
        android.widget.ListView kinds = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.hm.live.R.id.audioListView);
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            if (screen.getString(label).equals(kinds.getAdapter().getItem(i))) {
                kinds.performItemClick(kinds.getAdapter().getView(i, null, kinds), i, i);
                idle(1);
                return;
            }
        }
        throw new AssertionError("no overlay kind " + screen.getString(label));
    }

    /** Taps the row (the nearest view that takes taps) of the shown text view reading text in view; false if none shows. */
    public static boolean tapShown(View view, String text) {
        View row = shown(view, text);
        while (row != null && !row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        return row != null && row.performClick();
    }

    /** The shown text view reading text in view (a screen's or dialog's decor view), or null. */
    public static View shown(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The user picks a PDF of the given pages in the document picker that the screen opened for a
     * slot: the picker answers with the file, the slot and the row's type it was given. The device
     * has room where the app's tasks keep converted documents.
     */
    public static void pickDocument(Activity screen, String name, int pages) throws Exception {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(com.hm.live.ui.activity.PPTPickActivity.class.getName(), pick.getComponent().getClassName());
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) {
            pdf.append(i + 2).append(" 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
        }
        java.io.File file = new java.io.File(screen.getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), pdf.append("%%EOF\n").toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        ShadowStatFs.registerStats(app.util2.FileUtils2.getAppRootDir(app.http.TaskManager.getInstance(screen).getContext()) + "/pdf",
                1 << 20, 1 << 20, 1 << 20);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(IntentKey.path.getKey(), file.getPath())
                .putExtra(IntentKey.index.getKey(), pick.getIntExtra(IntentKey.index.getKey(), -1))
                .putExtra(IntentKey.type.getKey(), pick.getStringExtra(IntentKey.type.getKey())));
    }

    /**
     * SnService started as startSnService does; the document managers of earlier tests' screens
     * (never closed) leave the conversion notices as a closed screen's do (else each one adds the
     * converted document to this test's engine).
     */
    public static SnService startSnServiceAfresh() throws Exception {
        for (Object manager : earlierListeners(EventDispatcher2.getInstance(), app.crop.PptManager.class)) {
            EventDispatcher2.getInstance().removeListener(manager);
        }
        return startSnService();
    }

    /**
     * The user picks the given number of pictures in the picture picker that the screen opened for
     * a slot: the picker answers with their paths, the slot and the state it was given.
     */
    public static java.util.ArrayList<String> pickPictures(Activity screen, int count) throws Exception {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(com.hm.live.ui.activity.BmpMoreImagePickActivity.class.getName(), pick.getComponent().getClassName());
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            java.io.File file = new java.io.File(screen.getCacheDir(), "picture" + i + ".png");
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(IntentKey.path.getKey(), paths)
                .putExtra(IntentKey.index.getKey(), pick.getIntExtra(IntentKey.index.getKey(), -1))
                .putExtra(IntentKey.state.getKey(), pick.getBooleanExtra(IntentKey.state.getKey(), false)));
        return paths;
    }

    /** The engine's singletons start afresh, as they do when the app starts (they belong to an earlier test's application). */
    public static void freshEngine() throws Exception {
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
    }
}
