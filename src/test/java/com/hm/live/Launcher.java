package com.hm.live;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.live.service.SnService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: creates the real Application of the manifest and opens one activity,
 * then prints what the screen shows. Not a test (its name does not end in Test); run it with
 * {@code mvn -q test -Dtest=Launcher -Dactivity=<class> -Dextras=key=value,key2=value2 -Dclick=<text> -Dlog=true}.
 * The activity defaults to the first screen, AppStartActivity. It plays the system's part: the
 * user grants the manifest's permissions, a started SnService is created and bound, and each
 * screen that a screen opens is opened in turn. -Dclick names the text of a dialog button that
 * the user taps (e.g. the welcome prompt's accept button).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private ServiceController<SnService> service;
    private ShadowActivity.PermissionsRequest answered;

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
    Intent run(Activity activity, String click, int seconds) throws Exception {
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

    /** One second of the app's time; a started SnService is created, started and made bindable. */
    private void runSystem() throws InterruptedException {
        // the app's own threads (service start, HTTP tasks) run in real time
        Thread.sleep(200);
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && started.getComponent() == null) {
            // an implicit intent: the manifest's intent filter names the service
            ResolveInfo info = app.getPackageManager().resolveService(started, 0);
            if (info != null) {
                started.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
        }
        if (started != null && started.getComponent() != null
                && SnService.class.getName().equals(started.getComponent().getClassName()) && service == null) {
            service = Robolectric.buildService(SnService.class, started).create();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, SnService.class), service.get().onBind(started));
            service.startCommand(0, 1);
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
