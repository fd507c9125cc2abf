/*
 * Forces full ahead-of-time compilation of a plugin's code on Android 10 and 11 through the system
 * package service, which it reaches by reflection. exec caches the service proxy and its binder,
 * copies the plugin source to a temporary file and reports that file as a dex loaded by the host
 * app. It then sends a shell "compile" command, up to three times, until the expected oat file is
 * judged fully optimized. Afterwards it copies the temporary source directory back over the
 * plugin's source directory, deletes the temporary file and asks the service to reconcile
 * secondary dex files. The static binder and proxy are shared by every call, and maybeInit must
 * run before any command is sent.
 */
package com.volcengine.zeus.oat;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.volcengine.zeus.Zeus;
import com.volcengine.zeus.helper.PluginDirHelper;
import com.volcengine.zeus.util.FieldUtils;
import com.volcengine.zeus.util.FileUtils;
import com.volcengine.zeus.util.MethodUtils;
import com.volcengine.zeus.util.NIOFileUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FullDexOpt29_30 implements FullDexOptBgTask.IFullDexOpt {
    /**
     * Set by maybeInit only after every lookup succeeds; execCmd uses it without a null check, so
     * a null binder ends as an exception caught inside execCmd.
     */
    private static volatile IBinder sPmBinder;
    /**
     * Assigned before the IInterface check, so it can be non-null while sPmBinder stays null; the
     * notify methods test only this field.
     */
    private static volatile Object sPmObj;

    /**
     * Binder's shell-command transaction code, which makes the service run the given arguments as
     * a command from the shell.
     */
    private static final int SHELL_COMMAND_TRANSACTION = 0x5F434D44;
    private static final String COMPILE_FILTER_SPEED = "speed";
    private static final String COMPILE_FILTER_QUICKEN = "quicken";
    /**
     * The receiver maps only this result code to success; any other code is reported as false.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Passing a null handler to the superclass makes results arrive directly on the binder thread
     * that delivers them.
     */
    private static class ResultReceiverCallbackWrapper extends ResultReceiver {
        private Callback mCallback;

        public ResultReceiverCallbackWrapper(Callback callback) {
            super(null);
            mCallback = callback;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Every caller in this class passes a null callback, so command results are dropped.
            if (mCallback != null) {
                mCallback.onResult(resultCode == CODE_SUCCESS, resultData);
            }
        }
    }

    public interface Callback {
        void onResult(boolean success, Bundle resultData);
    }

    /**
     * Equivalent to "cmd package compile -m <filter> -f --secondary-dex <host package>": it
     * compiles all secondary dex files of the host package, with -f forcing a recompile even when
     * they look up to date.
     */
    private static String[] buildDexOptArgs(String speedMode) {
        String[] fullDexOptArgs = buildArgs(
                "compile", "-m", speedMode, "-f", "--secondary-dex", Zeus.getAppApplication().getPackageName());
        return fullDexOptArgs;
    }

    private static String[] buildReconcileSecondaryDexFilesArgs() {
        String[] reconcileSecondaryDexFilesArgs = buildArgs(
                "reconcile-secondary-dex-files", Zeus.getAppApplication().getPackageName()
        );
        return reconcileSecondaryDexFilesArgs;
    }

    private static String[] buildArgs(String... str) {
        return str;
    }

    /**
     * The parcel is written in the order the shell-command handler reads it: stdin, stdout and
     * stderr descriptors, the arguments, a null shell callback and then the result receiver.
     * Command output therefore goes to this process's standard streams.
     */
    private static void execCmd(String[] args, Callback callback) {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeFileDescriptor(FileDescriptor.in);
        in.writeFileDescriptor(FileDescriptor.out);
        in.writeFileDescriptor(FileDescriptor.err);
        in.writeStringArray(args);
        in.writeStrongBinder(null);
        ResultReceiverCallbackWrapper resultReceiverCallbackWrapper = new ResultReceiverCallbackWrapper(callback);
        resultReceiverCallbackWrapper.writeToParcel(in, 0);
        try {
            // Flags 0 make a blocking call, so the compile has finished when this returns; a
            // thrown or parcelled exception is swallowed, and only the receiver reports the
            // outcome.
            sPmBinder.transact(SHELL_COMMAND_TRANSACTION, in, out, 0);
            out.readException();
        } catch (Exception ignore) {
            // ignore
        } finally {
            in.recycle();
            out.recycle();
        }
    }

    /**
     * Every failed step returns with sPmBinder still null, so the next exec retries the whole
     * lookup.
     */
    private static void maybeInit() {
        if (sPmBinder != null) {
            return;
        }
        PackageManager pm = Zeus.getAppApplication().getPackageManager();
        Field mPmField = FullDexOpt29_30.safeGetField(pm, "mPM");
        if (mPmField == null) {
            return;
        }
        sPmObj = FullDexOpt29_30.safeGetValue(mPmField, pm);
        if (!(sPmObj instanceof IInterface)) {
            return;
        }
        IBinder binder = ((IInterface) sPmObj).asBinder();
        if (binder == null) {
            return;
        }
        sPmBinder = binder;
    }

    /**
     * Android 11 and 10 use different notifyDexLoad signatures; on any other SDK level nothing is
     * reported.
     */
    private static void notifyDexLoad(String loadingPackageName,
                                      String dexFileHostPath,
                                      String dexInstructionSet) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            realNotifyDexLoadForR(loadingPackageName, dexFileHostPath, dexInstructionSet);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
            realNotifyDexLoad(loadingPackageName, dexFileHostPath, dexInstructionSet);
        }
    }

    private static void realNotifyDexLoad(String loadingPackageName,
                                          String dexFileHostPath,
                                          String dexInstructionSet) {
        if (sPmObj == null
                || loadingPackageName == null
                || dexFileHostPath == null
                || dexInstructionSet == null) {
            return;
        }
        // On Android 10 the context list runs parallel to dexPaths: one class loader name for the
        // one path.
        List<String> classLoaderContexts = Collections.singletonList("dalvik.system.DexClassLoader");
        List<String> dexPaths = Collections.singletonList(dexFileHostPath);
        Object[] args = new Object[]{loadingPackageName, classLoaderContexts, dexPaths, dexInstructionSet};
        Class<?>[] argsType = new Class<?>[]{String.class, List.class, List.class, String.class};
        FullDexOpt29_30.safeInvokeMethod(sPmObj, "notifyDexLoad", args, argsType);
    }

    private static void realNotifyDexLoadForR(String loadingPackageName,
                                              String dexFileHostPath,
                                              String dexInstructionSet) {
        if (sPmObj == null
                || loadingPackageName == null
                || dexFileHostPath == null
                || dexInstructionSet == null) {
            return;
        }
        // On Android 11 the map links each dex path to its class loader context; "PCL[]" denotes a
        // path class loader with an empty class path.
        Map<String, String> classLoadersContextsDexPaths = Collections.singletonMap(dexFileHostPath, "PCL[]");
        Object[] args = new Object[]{loadingPackageName, classLoadersContextsDexPaths, dexInstructionSet};
        Class<?>[] argsType = new Class<?>[]{String.class, Map.class, String.class};
        FullDexOpt29_30.safeInvokeMethod(sPmObj, "notifyDexLoad", args, argsType);
    }

    private static void reconcileSecondaryDexFiles() {
        execCmd(buildReconcileSecondaryDexFilesArgs(), null);
    }

    /**
     * The copy is made first so that the temporary path exists when the service is told the host
     * app loaded it; a failed copy is ignored, and the notify is still sent.
     */
    private static void registerDexModule(String pluginPkg, int apkVersionCode) {
        if (pluginPkg == null) {
            return;
        }
        String dexFile = PluginDirHelper.getSourceFile(pluginPkg, apkVersionCode);
        String targetTmpDexFile = PluginDirHelper.getTempSourceFile(pluginPkg, apkVersionCode);
        safeCopyFile(dexFile, targetTmpDexFile);
        notifyDexLoad(Zeus.getAppApplication().getPackageName(), targetTmpDexFile, Dex2OatHelper.getCurrentInstructionSet());
    }

    private static void safeCopyDir(String sourceDir, String tempDestDir) {
        try {
            FileUtils.copyFolder(sourceDir, tempDestDir);
        } catch (Exception ignore) {
            // ignore
        }
    }

    private static void safeCopyFile(String src, String target) {
        try {
            NIOFileUtils.copyFile(src, target);
        } catch (Exception ignore) {
            // ignore
        }
    }

    /**
     * The boolean from delete is not checked, so a file that cannot be removed is silently left.
     */
    private static void safeDelFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ignore) {
            // ignore
        }
    }

    /**
     * The oat path is the temporary dalvik-cache directory plus the oat name derived from the
     * temporary dex path. Each pass recompiles and then checks that file: if it reads as fully
     * optimized after the second pass, two commands were sent and true is returned; after three
     * failed passes, false.
     */
    private static boolean dexOpt(String speedMode, String pluginPkg, int apkVersionCode) {
        String targetTmpDexFile = PluginDirHelper.getTempSourceFile(pluginPkg, apkVersionCode);
        String dstDir = PluginDirHelper.getTempDalvikCacheDir(pluginPkg, apkVersionCode);
        String dstOatFile = dstDir + File.separator + Dex2OatHelper.getOatFileName(targetTmpDexFile);
        for (int i = 1; i <= MAX_RETRY_COUNT; i++) {
            execCmd(buildDexOptArgs(speedMode), null);
            if (Dex2OatHelper.isOptFileUsedFull(dstOatFile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cleanup runs whether or not compiling succeeded, and every step ignores its own errors.
     */
    private static void unregisterDexModule(String pluginPkg, int apkVersionCode) {
        if (pluginPkg == null) {
            return;
        }
        String dstDir = PluginDirHelper.getSourceDir(pluginPkg, apkVersionCode);
        String sourceTange = PluginDirHelper.getTempSourceDir(pluginPkg, apkVersionCode);
        safeCopyDir(sourceTange, dstDir);
        String targetTmpDexFile = PluginDirHelper.getTempSourceFile(pluginPkg, apkVersionCode);
        safeDelFile(targetTmpDexFile);
        reconcileSecondaryDexFiles();
    }

    /**
     * The order is required: the binder must exist before any command, the dex must be reported
     * before compiling, and the temporary file must be gone before reconciling.
     */
    @Override
    public boolean exec(String pluginPkg, int apkVersionCode) {
        maybeInit();
        registerDexModule(pluginPkg, apkVersionCode);
        boolean status = dexOpt(COMPILE_FILTER_SPEED, pluginPkg, apkVersionCode);
        unregisterDexModule(pluginPkg, apkVersionCode);
        return status;
    }

    /**
     * A null object yields a null field, which maybeInit treats as a lookup failure.
     */
    public static Field safeGetField(Object object, String fieldName) {
        if (object == null) {
            return null;
        }
        return FullDexOpt29_30.safeGetField(object.getClass(), fieldName);
    }

    public static Field safeGetField(Class<?> object, String fieldName) {
        return FieldUtils.getField(object, fieldName);
    }

    /**
     * The field is always left inaccessible afterwards, whatever its prior state; any failure
     * returns null.
     */
    public static Object safeGetValue(Field field, Object instance) {
        Object result = null;
        try {
            boolean prevIsAccessible = false;
            prevIsAccessible = field.isAccessible();
            if (!prevIsAccessible) {
                field.setAccessible(true);
            }
            result = field.get(instance);
            field.setAccessible(false);
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    /**
     * Any failure, including a missing method or a wrong signature, returns null, so a notify that
     * did not happen goes unnoticed.
     */
    public static Object safeInvokeMethod(Object object,
                                          String methodName, Object[] args, Class<?>[] argsTypes) {
        Object result = null;
        try {
            result = MethodUtils.invokeMethod(object, methodName, args, argsTypes);
        } catch (Exception e) {
            // ignored
        }
        return result;
    }
}
