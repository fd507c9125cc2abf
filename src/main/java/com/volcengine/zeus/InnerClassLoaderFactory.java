/*
 * Builds a PathClassLoader over the code at dexPath and lets callers re-point a class loader's
 * parent. buildInnerClassLoader picks a strategy by OS checks. In its first two branches it
 * creates a loader with an empty dex path and fills its dex list through reflection on the
 * pathList object. If that reflection fails, it falls back to the plain PathClassLoader
 * constructor. safeUpdateClassLoaderParent is then used to change the delegation parent of the
 * result.
 */
package com.volcengine.zeus;

import android.util.Log;

import com.volcengine.zeus.log.ZeusLogger;
import com.volcengine.zeus.util.FieldUtils;
import com.volcengine.zeus.util.MethodUtils;
import com.volcengine.zeus.util.OSUtil;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class InnerClassLoaderFactory {
    public static PathClassLoader buildInnerClassLoader(String TAG, String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        // isAndroidLM branch: makeDexElements builds the element array for the single file at
        // dexPath, and that array replaces pathList's dexElements. Only this branch uses the
        // parent argument, including in its fallback.
        if (OSUtil.isAndroidLM()) {
            try {
                PathClassLoader pathClassLoader = new PathClassLoader("", librarySearchPath, parent);
                Field pathListField = FieldUtils.getField(BaseDexClassLoader.class, "pathList");
                Object pathListObject = pathListField.get(pathClassLoader);
                Method makeDexElementsMethod = MethodUtils.getAccessibleMethod(pathListObject.getClass(), "makeDexElements", ArrayList.class, File.class, ArrayList.class);
                ArrayList<File> arrayList = new ArrayList<>();
                arrayList.add(new File(dexPath));
                Object[] dexElements = (Object[]) makeDexElementsMethod.invoke(pathListObject, arrayList, optimizedDirectory, new ArrayList<>());
                Field dexElementsField = FieldUtils.getField(pathListObject.getClass(), "dexElements");
                dexElementsField.set(pathListObject, dexElements);
                ZeusLogger.i("Zeus/load_zeus", TAG + " buildInnerClassLoader isAndroidLM, create PathClassLoader by makeDexElements success~");
                return pathClassLoader;
            } catch (Exception e) {
                ZeusLogger.i("Zeus/load_zeus", TAG + " buildInnerClassLoader isAndroidLM, create PathClassLoader by makeDexElements fail! >>> " + Log.getStackTraceString(e));
                return new PathClassLoader(dexPath, librarySearchPath, parent);
            }
        }

        // isAndroidN or isAndroidSHigher branch: addDexPath appends dexPath to the empty loader's
        // list in place, so no field has to be replaced. Here, and on the final path, the parent
        // is always null whatever parent was passed.
        if (OSUtil.isAndroidN() || OSUtil.isAndroidSHigher()) {
            try {
                PathClassLoader pathClassLoader = new PathClassLoader("", librarySearchPath, null);
                Field pathListField = FieldUtils.getField(BaseDexClassLoader.class, "pathList");
                Object pathListObject = pathListField.get(pathClassLoader);
                Method makeDexElementsMethod = MethodUtils.getAccessibleMethod(pathListObject.getClass(), "addDexPath", String.class, File.class);
                makeDexElementsMethod.invoke(pathListObject, dexPath, optimizedDirectory);
                ZeusLogger.i("Zeus/load_zeus", TAG + " buildInnerClassLoader isAndroidN or isAndroidS, create PathClassLoader by addDexPath success~");
                return pathClassLoader;
            } catch (Exception e) {
                ZeusLogger.i("Zeus/load_zeus", TAG + " buildInnerClassLoader isAndroidN or isAndroidS, create PathClassLoader by addDexPath fail! >>> " + Log.getStackTraceString(e));
                return new PathClassLoader(dexPath, librarySearchPath, null);
            }
        }

        ZeusLogger.i("Zeus/load_zeus", TAG + " buildInnerClassLoader isNotAndroidN, create PathClassLoader by new success~");
        return new PathClassLoader(dexPath, librarySearchPath, null);
    }

    /**
     * Overwrites ClassLoader's parent field so that later delegation goes to targetParent. A null
     * field is skipped and every exception is swallowed, so on failure the loader keeps its old
     * parent and the caller gets no signal.
     */
    public static void safeUpdateClassLoaderParent(ClassLoader classLoader, ClassLoader targetParent) {
        try {
            Field field = FieldUtils.getField(ClassLoader.class, "parent");
            if (field != null) {
                field.set(classLoader, targetParent);
            }
        } catch (Exception e) {
        }
    }
}
