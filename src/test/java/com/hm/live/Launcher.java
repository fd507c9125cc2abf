package com.hm.live;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: creates the real Application of the manifest and opens one activity,
 * then prints what the screen shows. Not a test (its name does not end in Test); run it with
 * {@code mvn -q test -Dtest=Launcher -Dactivity=<class> -Dextras=key=value,key2=value2 -Dclick=<text> -Dlog=true}.
 * The activity defaults to the first screen, AppStartActivity. It plays the system's part: the
 * user grants the manifest's permissions, each service that the app starts or binds is created,
 * then bound and started as the app asks (a binding waits until its service runs), and each
 * screen that a screen opens is opened in turn. -Dclick names the
 * text of a dialog button that the user taps (e.g. the welcome prompt's accept button).
 * Its {@link Bindings} shadow every test's ContextImpl (robolectric.properties names them).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** The system of the running application (the last one made), which its bindings reach. */
    private static Launcher system;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<ComponentName, ServiceController<? extends Service>> services = new ConcurrentHashMap<>();
    private final Map<ComponentName, IBinder> binders = new ConcurrentHashMap<>();
    /** The bindings to the manifest's services that wait for the system to run their service. */
    private final Map<ServiceConnection, Intent> waiting = Collections.synchronizedMap(new LinkedHashMap<>());
    private ShadowActivity.PermissionsRequest answered;

    /**
     * The system of this application: a binding to a service of the manifest that no one runs yet
     * waits until runSystem runs it (creates it, as for a binding with BIND_AUTO_CREATE) and is then
     * answered with its binder.
     */
    public Launcher() throws Exception {
        if (!(Shadow.extract(app.getBaseContext()) instanceof Bindings)) {
            throw new IllegalStateException("robolectric.properties names Launcher$Bindings among the shadows");
        }
        system = this;
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.hm.live.ui.activity.AppStartActivity");
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        grantPermissions();
        String click = System.getProperty("click", "");
        for (int screens = 0; intent != null && screens < 3; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            intent = run(activity, click, 12);
            System.out.println("screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (intent != null) {
                System.out.println("opens: " + intent.getComponent().getClassName());
            }
        }
    }

    /**
     * Runs the app for up to the given seconds while the user taps the dialog button named click;
     * returns the screen that the activity opens (null if none).
     */
    public Intent run(Activity activity, String click, int seconds) throws Exception {
        for (int second = 0; second < seconds; second++) {
            runSystem();
            answerPermissions(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !click.isEmpty()) {
                View button = find(dialog.getWindow().getDecorView(), click);
                if (button != null) {
                    System.out.println("dialog:");
                    print(dialog.getWindow().getDecorView(), "  ");
                    System.out.println("click: " + click);
                    button.performClick();
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** The user grants every permission that the manifest asks for. */
    public static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested != null) {
            shadowOf(app).grantPermissions(requested);
        }
    }

    /** The user grants what a screen asks for at run time. */
    private void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            System.out.println("permissions granted: " + String.join(", ", request.requestedPermissions));
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /**
     * One second of the app's time; each service that the app starts or binds is created (once),
     * bound and started, as the system does: the bindings that waited for it are answered with its
     * binder, then a started one is started.
     */
    private void runSystem() throws Exception {
        // the app's own threads (service start, HTTP tasks) run in real time
        Thread.sleep(200);
        List<ServiceController<? extends Service>> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ComponentName name = component(intent);
            if (name != null && !services.containsKey(name)) {
                started.add(create(name, intent));
            }
        }
        while (!waiting.isEmpty()) {
            Map.Entry<ServiceConnection, Intent> binding;
            synchronized (waiting) {
                binding = waiting.entrySet().iterator().next();
                waiting.remove(binding.getKey());
            }
            ComponentName name = component(binding.getValue());
            if (!services.containsKey(name)) {
                create(name, binding.getValue());
            }
            binding.getKey().onServiceConnected(name, binders.get(name));
        }
        for (ServiceController<? extends Service> service : started) {
            service.startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Creates the service; Robolectric answers the bindings made from then on with its binder. */
    private ServiceController<? extends Service> create(ComponentName name, Intent intent) throws Exception {
        ServiceController<? extends Service> service = Robolectric.buildService(
                Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
        IBinder binder = service.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, binder);
        binders.put(name, binder);
        services.put(name, service);
        return service;
    }

    /** The manifest's service that the intent names (an implicit intent through its intent filter). */
    private ComponentName component(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    /**
     * The system's side of bindService. Robolectric answers each binding on the main loop's next
     * turn, before the service runs with no binder (DlnaManager then calls into a UPnP service it
     * does not have, and creating the service turns the loop first); here a binding to a service of
     * the manifest that the system does not run yet waits for runSystem. Without a Launcher of the
     * running application (the tests that play the system by hand) Robolectric answers as it does.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class Bindings extends ShadowContextImpl {

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            Launcher running = system;
            if (running != null && running.app == RuntimeEnvironment.getApplication()) {
                synchronized (running.waiting) {
                    ComponentName name = running.component(intent);
                    if (name != null && !running.services.containsKey(name)) {
                        running.waiting.put(connection, intent);
                        return true;
                    }
                }
            }
            return super.bindService(intent, connection, flags);
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            if (system != null) {
                system.waiting.remove(connection);
            }
            super.unbindService(connection);
        }
    }

    /** The system ends the services it runs, as when the app's process ends. */
    public void stopServices() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
    }
}
