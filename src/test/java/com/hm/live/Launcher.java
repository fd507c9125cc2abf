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
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: creates the real Application of the manifest and opens one activity,
 * then prints what the screen shows. Not a test (its name does not end in Test); run it with
 * {@code mvn -q test -Dtest=Launcher -Dactivity=<class> -Dextras=key=value,key2=value2 -Dclick=<text> -Dlog=true}.
 * The activity defaults to the first screen, AppStartActivity. It plays the system's part: the
 * user grants the manifest's permissions, each service that the app starts or binds is created,
 * started and bound, and each screen that a screen opens is opened in turn. -Dclick names the
 * text of a dialog button that the user taps (e.g. the welcome prompt's accept button).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private ShadowActivity.PermissionsRequest answered;

    /**
     * The manifest's services are known by name: a binding made before the system runs its service
     * is answered with no binder, then connected once runSystem runs the service.
     */
    public Launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            ComponentName name = new ComponentName(info.packageName, info.name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, null);
        }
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
     * started and made bindable, as the system does.
     */
    private void runSystem() throws Exception {
        // the app's own threads (service start, HTTP tasks) run in real time
        Thread.sleep(200);
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            // the manifest names the service (an implicit intent through its intent filter)
            ResolveInfo info = app.getPackageManager().resolveService(started, 0);
            ComponentName name = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            if (name != null && !services.containsKey(name)) {
                ServiceController<? extends Service> service = Robolectric.buildService(
                        Class.forName(name.getClassName()).asSubclass(Service.class), started).create();
                services.put(name, service);
                IBinder binder = service.get().onBind(started);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, binder);
                // the bindings that waited for it are connected
                Map<ServiceConnection, ?> waiting = ReflectionHelpers.getField(
                        Shadow.extract(ShadowInstrumentation.getInstrumentation()), "serviceConnectionDataForServiceConnection");
                for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                    if (waiting.containsKey(connection) && name.equals(ReflectionHelpers.getField(waiting.get(connection), "componentNameForBindService"))) {
                        connection.onServiceConnected(name, binder);
                    }
                }
                service.startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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
}
