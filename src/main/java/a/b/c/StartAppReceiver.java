package a.b.c;

import app.projection.ServiceLauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hm.live.ui.activity.AppStartActivity;

import app.config2.AppConfig;
import app.network.model.AppInfo;
import app.config2.PrefKey;

import app.util3.PrefsStore;

public class StartAppReceiver extends BroadcastReceiver {
    private static final String LOGTAG = "a.b.c.StartAppReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs for every broadcast this receiver gets, whatever its action.
        ServiceLauncher.getInstance(context).startSnService();

        intent.getAction().equals(AppInfo.receiverClass);
    }

    private void startApp(Context context) {
        try {
            // getLaunchIntentForPackage can return null; the resulting exception is caught and
            // only printed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Passes the credentials to AppStartActivity as the "username" and "password" extras.
     */
    private void startApp(Context context, String user, String fullPasswd) {
        Intent intent = new Intent(context, AppStartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required when an activity is started from a non-activity Context such as a
        // receiver's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("username", user);
        intent.putExtra("password", fullPasswd);
        context.startActivity(intent);
    }

    private void toMainActivity(Context context) {
        try {
            Intent intent = new Intent(context, AppConfig.getMainActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Marks the user as logged in: clears the stored user id, saves account and password, and
     * stamps the login time with the current time.
     */
    private void updateLoginState(String username, String fullPasswd) {
        SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();
        editor.putString("SP_USERID", null);
        editor.putString("SP_PASSWD", fullPasswd);
        editor.putString("SP_LAST_ACCOUNT", username);
        editor.putBoolean("SP_LOGIN_STATUS", true);
        editor.putLong(PrefKey.LastLoginTime.getKey(), System.currentTimeMillis());
        // commit() writes synchronously and returns only once the values are stored.
        editor.commit();
    }
}
