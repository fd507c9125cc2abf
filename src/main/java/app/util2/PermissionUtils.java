/*
 * Checks, explains and requests Android runtime permissions grouped by PermissionType.
 * ensurePermissions and ensureFragmentPermissions first use getMissingPermissionsMessage to
 * describe what is missing. If nothing is missing, they run the callback. Otherwise they show a
 * ConfirmDialog: confirm issues a system request through requestMissingPermissions or its Fragment
 * twin, and cancel runs the callback. Every request uses code 100. After the result arrives,
 * getRationaleMessage turns the denied entries into text, and showPermissionTip shows a snackbar
 * whose action opens the app's settings.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.config2.AppConfig;
import app.util3.HmLogger;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.session.VirtualDeviceController;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * The methods map each type to platform permissions: location covers fine, coarse and possibly
     * background location. huawei and huaweiVir map to no platform permission and are handled
     * through isHuaweiSupported, isHuaweiVirSupported and VirtualDeviceController.
     */
    public enum PermissionType {
        storage,
        audio,
        camera,
        location,
        huawei,
        huaweiVir
    }

    /**
     * Runs when nothing is missing or when the user cancels the dialog. It does not run on the
     * confirm path, where the outcome comes back as a permission result with code 100.
     */
    public interface PermissionCallback {
        public void onComplete();
    }

    /**
     * Wraps ContextCompat.checkSelfPermission; true only for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Linear identity scan, which is enough for enum constants; an empty array returns false.
     */
    public static boolean containsPermission(PermissionType[] ps, PermissionType perm) {
        for (PermissionType p : ps) {
            if (perm == p) {
                return true;
            }
        }
        return false;
    }

    /**
     * 申请指定的权限，如果没有授权，弹出授权提示窗口
     */
    public static void ensurePermissions(final Activity activity,
                                         final PermissionCallback callback,
                                         final PermissionType... permissions) {
        // null means no listed type is missing. huawei never contributes to this message; only
        // huaweiVir is checked there.
        String msg = getMissingPermissionsMessage(activity, permissions);
        if (msg == null) {
            // isHuaweiSupported as shown returns true, so when nothing is missing this reaches the
            // callback branch.
            if (containsPermission(permissions, PermissionType.huawei) && (!isHuaweiSupported(activity))) {
                requestMissingPermissions(activity, permissions);
            } else if (callback != null) {
                HmLogger.logDebug(logTag, "onPermissionOk");
                callback.onComplete();
            }
            return;
        }

        // The start prefix is joined directly to the list of missing items.
        msg = activity.getString(R.string.get_permission_start) + msg;
        showPermissionDialog(activity, msg, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
                if (callback != null) {
                    HmLogger.logDebug(logTag, "onPermissionNo");
                    callback.onComplete();
                }
            }

            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                dialog.dismiss();
                requestMissingPermissions(activity, permissions);
                HmLogger.logDebug(logTag, "requestGetPermission");
            }
        });
    }


    /**
     * Fragment counterpart of ensurePermissions. It checks with the fragment's context, hosts the
     * dialog in its activity and requests through the fragment, so the fragment must be attached
     * when this is called.
     */
    public static void ensureFragmentPermissions(final Fragment fragment,
                                                 final PermissionCallback callback,
                                                 final PermissionType... permissions) {
        String msg = getMissingPermissionsMessage(fragment.getContext(), permissions);
        if (msg == null) {
            if (PermissionUtils.containsPermission(permissions, PermissionType.huawei) && (!isHuaweiSupported(fragment.getContext()))) {
                requestMissingFragmentPermissions(fragment, permissions);
            } else if (callback != null) {
                callback.onComplete();
                HmLogger.logDebug(logTag, "onPermissionOk");
            }
            return;
        }

        msg = fragment.getString(R.string.get_permission_start) + msg;
        // The dialog needs the host activity, which getActivity supplies only while the fragment
        // is attached.
        showPermissionDialog(fragment.getActivity(), msg, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onComplete();
                    HmLogger.logDebug(logTag, "onPermissionNo");
                }
            }

            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                dialog.dismiss();
                requestMissingFragmentPermissions(fragment, permissions);
                HmLogger.logDebug(logTag, "requestGetPermission");
            }
        });

    }

    /**
     * Tag passed to every HmLogger call in this class.
     */
    private static final String logTag = "s9.f0";

    /**
     * 获取没有权限的提示
     */
    public static String getMissingPermissionsMessage(Context context, PermissionType... permissions) {
        // Adds one localized entry per missing type, in the order of the arguments, with a
        // separator only when the buffer is not empty. Example: storage and camera both missing
        // gives the storage text, a separator, then the camera text; if all are held the result is
        // null, not an empty string.
        StringBuffer msg = new StringBuffer();
        for (PermissionType p : permissions) {
            if (p == PermissionType.storage) {
                if (!hasStoragePermission(context)) {
                    if (msg.length() > 0) {
                        msg.append("; ");
                    }
                    msg.append(context.getString(R.string.get_permission_stroge));
                }
            } else if (p == PermissionType.camera) {
                if (!hasCameraPermission(context)) {
                    if (msg.length() > 0) {
                        msg.append(" ;");
                    }
                    msg.append(context.getString(R.string.get_permission_camera));
                }
            } else if (p == PermissionType.location) {
                if (!hasLocationPermission(context)) {
                    if (msg.length() > 0) {
                        msg.append(" ;");
                    }
                    msg.append(context.getString(R.string.get_permission_location));
                }
            } else if (p == PermissionType.audio) {
                if (!hasAudioPermission(context)) {
                    if (msg.length() > 0) {
                        msg.append(" ;");
                    }
                    msg.append(context.getString(R.string.get_permission_audio));
                }
            } else if (p == PermissionType.huaweiVir) {
                // isHuaweiVirSupported as shown returns true, so huaweiVir adds no entry.
                if (!isHuaweiVirSupported(context)) {
                    if (msg.length() > 0) {
                        msg.append(" ;");
                    }
                    msg.append(context.getString(R.string.get_permission_huawei));
                }
            }
        }

        return msg.length() == 0 ? null : msg.toString();
    }


    /**
     * Builds and shows a dialog with a fixed title, fixed button labels and no icon; touching
     * outside does not cancel it, so the user must pick a button. The dialog is returned so
     * callers can dismiss it.
     */
    public static ConfirmDialog showPermissionDialog(Context context, String msg, ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(R.string.permission_prompt_title);
        dialog.setPositiveText(R.string.permission_prompt_right_text);
        dialog.setNegativeText(R.string.permission_prompt_left_text);
        dialog.setMessageGravity(Gravity.NO_GRAVITY);
        dialog.setIconVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(msg);

        dialog.setConfirmListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 摄像头权限
     */
    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean isHuaweiSupported(Context context) {
        VirtualDeviceController.isDvKitAvailable();
        return true;
    }

    public static boolean isHuaweiVirSupported(Context context) {
        VirtualDeviceController.isDvKitAvailable();
        return true;
    }

    /**
     * 定位服务权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Both fine and coarse must be granted; background location is not checked here.
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 录音权限
     */
    public static boolean hasAudioPermission(Context context) {
        return hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isAllowed() {
        return true;
    }

    /**
     * Turns a permission result into a rationale listing the denied permissions. Returns null when
     * requestCode is not 100, when nothing was denied, or when the only denials are permissions
     * this method does not list, such as background location. Example: CAMERA, FINE and COARSE all
     * denied give the camera text and then the location text once, separated by spaces and
     * formatted into app_start_permission.
     */
    public static String getRationaleMessage(Context context, int requestCode,
                                             String permissions[], int[] grantResults) {
        if (requestCode == PermissionsRequestCode) {
            boolean result = true;
            StringBuffer perms = new StringBuffer();

            boolean hasLocation = false;

            // permissions and grantResults are read as parallel arrays indexed together, so
            // grantResults must be at least as long as permissions.
            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (perms.length() > 0) {
                            perms.append(" ");
                        }
                        perms.append(context.getString(R.string.app_start_permission_stroge));
                        result = false;
                    } else if (perm.equals(Manifest.permission.RECORD_AUDIO)) {
                        if (perms.length() > 0) {
                            perms.append(" ");
                        }
                        perms.append(context.getString(R.string.app_start_permission_audio));
                        result = false;
                    } else if (perm.equals(Manifest.permission.CAMERA)) {
                        if (perms.length() > 0) {
                            perms.append(" ");
                        }
                        perms.append(context.getString(R.string.app_start_permission_camera));
                        result = false;
                    } else if (!hasLocation && (perm.equals(Manifest.permission.ACCESS_FINE_LOCATION) || perm.equals(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                        if (perms.length() > 0) {
                            perms.append(" ");
                        }
                        perms.append(context.getString(R.string.app_start_permission_location));
                        result = false;
                        hasLocation = true;
                    }
                }
            }

            if (!result) {
                String rationaleMsg = context.getString(R.string.app_start_permission, perms.toString());
                return rationaleMsg;
            }
        }
        return null;
    }

    /**
     * 权限请求码
     */
    private static final int PermissionsRequestCode = 100;

    /**
     * 申请缺少的权限
     *
     * @return 请求权限的数量
     */
    public static int requestMissingPermissions(Activity activity, PermissionType... permissions) {
        // Collects only permissions not yet held, so repeated calls ask for less as grants arrive.
        List<String> requesetList = new ArrayList<>();
        for (PermissionType p : permissions) {
            if (p == PermissionType.storage) {
                if (!hasStoragePermission(activity)) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    requesetList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if (p == PermissionType.camera) {
                if (!hasCameraPermission(activity)) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.CAMERA);
                    requesetList.add(Manifest.permission.CAMERA);
                }
            } else if (p == PermissionType.location) {
                // Example: location on API 29 with background enabled and nothing held requests
                // fine, coarse and background and returns 3. On API 30 and above the same call
                // returns 2, and background follows only on a later call once both are granted.
                if (!hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.ACCESS_FINE_LOCATION);
                    requesetList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (!hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.ACCESS_COARSE_LOCATION);
                    requesetList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                // Background location is requested only above API 28 and only when AppConfig
                // enables it. Above API 29 it is added only once fine and coarse location are held.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && AppConfig.isBackgroundLocationEnabled()) {
                    if (!hasPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || hasLocationPermission(activity))) {
                        HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        requesetList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }
                }
            } else if (p == PermissionType.audio) {
                if (!hasAudioPermission(activity)) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.RECORD_AUDIO);
                    requesetList.add(Manifest.permission.RECORD_AUDIO);
                }
            } else if (p == PermissionType.huawei) {
                // huawei and huaweiVir add nothing to the request list; only isDvKitAvailable is
                // called.
                VirtualDeviceController.isDvKitAvailable();
            } else if (p == PermissionType.huaweiVir) {
                VirtualDeviceController.isDvKitAvailable();
            }
        }

        // With nothing missing no system call is made and 0 is returned, so the caller knows no
        // permission result will follow.
        if (requesetList.size() > 0) {
            int count = requesetList.size();
            // One request for the whole list with code 100, the code getRationaleMessage accepts.
            ActivityCompat.requestPermissions(activity, requesetList.toArray(new String[requesetList.size()]), PermissionsRequestCode);
            return count;
        }

        return 0;
    }

    /**
     * 申请缺少的权限
     *
     * @return 请求权限的数量
     */
    public static int requestMissingFragmentPermissions(Fragment fragment, PermissionType... permissions) {
        // Same collection rules as requestMissingPermissions, checked against the fragment's
        // context.
        List<String> requesetList = new ArrayList<>();
        for (PermissionType p : permissions) {
            if (p == PermissionType.storage) {
                if (!hasStoragePermission(fragment.getContext())) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    requesetList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if (p == PermissionType.camera) {
                if (!hasCameraPermission(fragment.getContext())) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.CAMERA);
                    requesetList.add(Manifest.permission.CAMERA);
                }
            } else if (p == PermissionType.location) {
                if (!hasPermission(fragment.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.ACCESS_FINE_LOCATION);
                    requesetList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (!hasPermission(fragment.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.ACCESS_COARSE_LOCATION);
                    requesetList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && AppConfig.isBackgroundLocationEnabled()) {
                    if (!hasPermission(fragment.getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || hasLocationPermission(fragment.getContext()))) {
                        HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        requesetList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }
                }
            } else if (p == PermissionType.audio) {
                if (!hasAudioPermission(fragment.getContext())) {
                    HmLogger.logDebug(logTag, "request permission:" + Manifest.permission.RECORD_AUDIO);
                    requesetList.add(Manifest.permission.RECORD_AUDIO);
                }
            } else if (p == PermissionType.huawei) {
                VirtualDeviceController.isDvKitAvailable();
            } else if (p == PermissionType.huaweiVir) {
                VirtualDeviceController.isDvKitAvailable();
            }
        }

        if (requesetList.size() > 0) {
            int count = requesetList.size();
            // Requesting through the fragment delivers the result to the fragment's
            // onRequestPermissionsResult rather than the activity's.
            fragment.requestPermissions(requesetList.toArray(new String[requesetList.size()]), PermissionsRequestCode);
            return count;
        }

        return 0;
    }

    /**
     * Shows a tip as a snackbar on the activity's root view, with the dialog's confirm label as
     * the action text.
     */
    public static void showPermissionTip(final Activity activity, CharSequence txt, boolean removeBefore) {
        // A null activity, null text or text that is blank after trimming shows nothing.
        if (activity == null || txt == null || txt.toString().trim().equals("")) {
            return;
        }

        // The top activity always shows the tip; any other activity shows it only when
        // removeBefore is true.
        if (!ActivityStack.getInstance().isTopActivity(activity) && !removeBefore) {
            return;
        }

        if (activity.getWindow().getDecorView() != null) {
            SnackbarStyler.showSnackbarAction(activity.getWindow().getDecorView().getRootView(),
                    txt, activity.getString(R.string.permission_prompt_right_text), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The action calls IntentHelper.openAppSettings with this activity, so
                            // the user can change the permissions from there.
                            IntentHelper.openAppSettings(activity);
                        }
                    });
        }
    }
}
