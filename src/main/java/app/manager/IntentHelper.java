/*
 * Static helpers that build Android intents and start activities: system settings screens,
 * external viewers for files and URLs, the in-app browser, a CommonMenu picker launched for a
 * result, fragment host activities, and fixed app pages chosen through the Destination enum. Many
 * launchers that may run from a non-activity context add FLAG_ACTIVITY_NEW_TASK. Many also wrap
 * startActivity in a try/catch that only prints the stack trace, so the caller gets no failure
 * signal except from openVideoUri, which returns a boolean. The file viewers turn a File into a
 * content URI through getFileUri before granting read access. The class holds no state.
 */
package app.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.hm.live.ui.activity.AboutActivity;
import com.hm.live.ui.activity.DialogLoginPrompt;
import com.hm.live.ui.activity.EditPwdActivity;
import com.hm.live.ui.activity.IdAuthActivity;
import com.hm.live.ui.activity.LoginActivity;
import com.hm.live.ui.activity.RegisterActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.SpeedTestBrower;
import com.hm.live.ui.activity.UserInfoActivity;
import com.hm.live.ui.activity.circle.VideoPlayerActivity;
import com.hm.live.ui.base.FragmentLoader;
import com.hm.live.ui.base.FragmentTitleLoader;
import com.hm.live.ui.menu.CommonMenu;
import com.hm.settings.activity.NormalBrower;
import com.hm.settings.activity.SettingsActivity;

import java.io.File;

import app.config2.AppConfig;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.ActionCode;

public class IntentHelper {

    /**
     * Maps a file to a content URI through the AndroidX FileProvider under the authority
     * "com.hm.live.fileprovider", which must match a provider declared for the app. FileProvider
     * throws IllegalArgumentException for files outside its configured paths, and openImage and
     * openVideo absorb that in their catch blocks.
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context.getApplicationContext(), "com.hm.live" + ".fileprovider", file);
    }

    /**
     * Pages that openPage can open; each constant has its own case there, and register and
     * forgetPwd share RegisterActivity.
     */
    public enum Destination {
        setting, about, idAuth, userInfo, login, speedtest, register, forgetPwd, editPwd, main,
        liveSettings, protocol, policy, officalmail, loginPrompt
    }

    /**
     * The package-scheme data URI carrying this app's package name tells the settings screen which
     * app's details to show. No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an
     * activity context; any failure is only printed.
     */
    public static void openAppSettings(Context context) {
        Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        it.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches CommonMenu for a result on the given activity, and the result comes back under
     * requestCode. Extras from the optional intent are copied first, so the check item and option
     * list written afterwards replace any same-named extras it carried.
     */
    public static void startMenuWithOptions(Activity context, int requestCode,
                                            ActionCode checkItem, Intent it,
                                            ActionCode... option) {
        Intent intent = new Intent(context, CommonMenu.class);
        if (it != null) {
            intent.putExtras(it);
        }
        if (checkItem != null) {
            intent.putExtra("UIMENU_CHECK_ITEM", checkItem.toString());
        }
        intent.putExtra("UIMENU_LIST", ActionCode.namesOf(option));
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startMenuWithOptions, but started through the fragment so the result goes to the
     * fragment's onActivityResult. The fragment must be attached, because getActivity() supplies
     * the context for the intent.
     */
    public static void startFragmentMenuWithOptions(Fragment fragment, int requestCode,
                                                    ActionCode checkItem, Intent it,
                                                    ActionCode... option) {
        Intent intent = new Intent(fragment.getActivity(), CommonMenu.class);
        if (it != null) {
            intent.putExtras(it);
        }
        if (checkItem != null) {
            intent.putExtra("UIMENU_CHECK_ITEM", checkItem.toString());
        }
        intent.putExtra("UIMENU_LIST", ActionCode.namesOf(option));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Convenience form with no checked item and no extra intent.
     */
    public static void startFragmentMenu(Fragment fragment, int requestCode, ActionCode... option) {
        startFragmentMenuWithOptions(fragment, requestCode, null, null, option);
    }

    /**
     * Activity counterpart of startFragmentMenu, likewise with no checked item or extras.
     */
    public static void startMenu(Activity context, int requestCode, ActionCode... option) {
        startMenuWithOptions(context, requestCode, null, null, option);
    }

    /**
     * Argument order differs here: the checked item comes before requestCode, while
     * startMenuWithOptions takes it after.
     */
    public static void startMenuWithCheck(Activity context, ActionCode option, int requestCode, ActionCode... options) {
        startMenuWithOptions(context, requestCode, option, null, options);
    }

    /**
     * Opens FragmentLoader with the fragment class passed by canonical name under
     * IntentKey.className and the optional bundle under IntentKey.bundle. Anonymous and local
     * classes have no canonical name, so null would be sent for them. There is no NEW_TASK flag or
     * try/catch, so exceptions reach the caller.
     */
    public static void startFragment(Context context, Class<?> tClass, Bundle bundle) {
        Intent it = new Intent(context, FragmentLoader.class);
        it.putExtra(IntentKey.className.getKey(), tClass.getCanonicalName());
        if (bundle != null) {
            it.putExtra(IntentKey.bundle.getKey(), bundle);
        }
        context.startActivity(it);
    }

    /**
     * Same as startFragment, but it targets FragmentTitleLoader and also puts the title under
     * IntentKey.title; a null title is still put as an extra.
     */
    public static void startFragmentWithTitle(Context context, Class<?> tClass, String title, Bundle bundle) {
        Intent it = new Intent(context, FragmentTitleLoader.class);
        it.putExtra(IntentKey.className.getKey(), tClass.getCanonicalName());
        it.putExtra(IntentKey.title.getKey(), title);
        if (bundle != null) {
            it.putExtra(IntentKey.bundle.getKey(), bundle);
        }
        context.startActivity(it);
    }

    /**
     * Starts another installed app through its launcher intent. For a package that is missing or
     * has no launcher activity, getLaunchIntentForPackage returns null and addFlags throws. The
     * catch block swallows that, so the call then does nothing.
     */
    public static void launchApp(Context context, String packageName) {
        try {
            final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the in-app NormalBrower with the URL under IntentKey.path, unlike openUrl, which hands
     * the URL to whatever app handles ACTION_VIEW. There is no try/catch and no NEW_TASK flag
     * here.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(context, NormalBrower.class);
        intent.putExtra(IntentKey.path.getKey(), url);
        context.startActivity(intent);
    }

    /**
     * Uri.parse does not validate the string. If no installed app handles the resulting VIEW
     * intent, startActivity throws ActivityNotFoundException, which is caught and printed.
     */
    public static void openUrl(Context context, String url) {
        try {
            final Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openLocationSettings(Context context) {
        try {
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the tethering screen by an explicit component inside the system settings package. On
     * a device whose settings app lacks that class, startActivity throws and the exception is
     * caught.
     */
    public static void openTetheringSettings(Context context) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.TetherSettings"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openImage(Context context, File file) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(getFileUri(context, file), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAirplaneSettings(Context context) {
        try {
            final Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSettings(Context context) {
        try {
            final Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openVideo(Context context, File file) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(getFileUri(context, file), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like openVideo, but for a URI the caller already has. It returns true once startActivity
     * returns without throwing and false otherwise, so callers can react when no player handles
     * it.
     */
    public static boolean openVideoUri(Context context, Uri uri) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openWifiSettings(Context context) {
        try {
            final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AppConfig.useBuiltInPlayer() selects between VideoPlayerActivity and an external player
     * through openVideo; on the external branch, path is treated as a file path.
     */
    public static void playVideo(Activity context, String path) {
        if (AppConfig.useBuiltInPlayer()) {
            VideoPlayerActivity.play(context, path, false, null);
        } else {
            openVideo(context, new File(path));
        }
    }

    /**
     * Builds at most one intent for the destination, then starts it in the shared block at the
     * end, which adds FLAG_ACTIVITY_NEW_TASK for every case that set an intent.
     */
    public static void openPage(Context context, Destination des) {
        Intent intent = null;
        switch (des) {
            case setting:
                intent = new Intent(context, SettingsActivity.class);
                break;
            case liveSettings:
                intent = new Intent(context, ShowLiveSettings.class);
                break;
            case userInfo:
                intent = new Intent(context, UserInfoActivity.class);
                break;
            case idAuth:
                intent = new Intent(context, IdAuthActivity.class);
                break;
            case login:
                intent = new Intent(context, LoginActivity.class);
                break;
            case about:
                intent = new Intent(context, AboutActivity.class);
                break;
            // register and forgetPwd open the same RegisterActivity and differ only by the boolean
            // under IntentKey.flag: true here, false for forgetPwd.
            case register:
                intent = new Intent(context, RegisterActivity.class);
                intent.putExtra(IntentKey.flag.getKey(), true);
                break;
            case speedtest:
                intent = new Intent(context, SpeedTestBrower.class);
                break;
            case forgetPwd:
                intent = new Intent(context, RegisterActivity.class);
                intent.putExtra(IntentKey.flag.getKey(), false);
                break;
            case editPwd:
                intent = new Intent(context, EditPwdActivity.class);
                break;
            case loginPrompt:
                intent = new Intent(context, DialogLoginPrompt.class);
                break;
            // CLEAR_TOP combined with the NEW_TASK added below removes activities above an
            // existing main activity in its task.
            case main:
                intent = new Intent(context, AppConfig.getMainActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // protocol and policy both open NormalBrower and differ only in which LiveConfig URL
            // goes under IntentKey.path.
            case protocol:
                intent = new Intent(context, NormalBrower.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(IntentKey.path.getKey(), LiveConfig.serviceUrl);
                break;
            case policy:
                intent = new Intent(context, NormalBrower.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(IntentKey.path.getKey(), LiveConfig.privacyUrl);
                break;
            // Opens an external URL directly and leaves intent null, so the shared start block
            // below is skipped for this case.
            case officalmail:
                openUrl(context, "http://www.vendor.example/product/index.html");
                break;
            default:
                break;

        }
        // intent is null only for officalmail and the default branch; every other case assigns
        // one.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }
}
