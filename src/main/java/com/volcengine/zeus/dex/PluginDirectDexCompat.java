/*
 * Appends a plugin's dex files to a class loader's dexElements so that its classes can be loaded
 * there. install reads the loader's pathList object. makeDexElements loads each dex path and wraps
 * it in a DexPathList$Element, built by whichever constructor newElements finds. expandFieldArray
 * then replaces the array with one holding the old and new elements. The matched Element
 * constructor and its argument shape are cached in static fields and reused on later calls.
 */
package com.volcengine.zeus.dex;

import com.volcengine.zeus.helper.PluginDirHelper;
import com.volcengine.zeus.oat.Dex2OatHelper;
import com.volcengine.zeus.oat.PluginMultiDexCompat;
import com.volcengine.zeus.util.FieldUtils;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.zip.ZipFile;

public class PluginDirectDexCompat {
    private static final int TYPE_ICS = 4;
    private static final int TYPE_JB_MR11 = 2;
    private static final int TYPE_JB_MR2 = 1;
    private static final int TYPE_KK = 8;
    private static volatile Constructor<?> sElementConstructor;
    private static volatile int sType;

    /**
     * Builds the new array with the field's own component type rather than Object[], so the set
     * succeeds on the typed field; with 3 existing and 2 new items, the result has 5 entries and
     * the new ones sit at indexes 3 and 4.
     */
    private static void expandFieldArray(Object instance, String fieldName, Object[] newItem) throws IllegalAccessException {
        Field field = FieldUtils.getField(instance.getClass(), fieldName);
        Object[] original = (Object[]) field.get(instance);
        Object[] expanded = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + newItem.length);
        System.arraycopy(original, 0, expanded, 0, original.length);
        System.arraycopy(newItem, 0, expanded, original.length, newItem.length);
        field.set(instance, expanded);
    }

    public static void install(ClassLoader loader, String packageName, int version) throws Exception {
        // Existing elements stay ahead of the plugin's, so classes already on the path are still
        // found first.
        expandFieldArray(FieldUtils.getField(loader.getClass(), "pathList").get(loader), "dexElements", makeDexElements(packageName, version));
    }

    private static Object[] makeDexElements(String packageName, int version) throws Exception {
        ArrayList elements = new ArrayList();
        // The multidex path string is colon separated, with one entry per dex file.
        String[] dexPaths = PluginMultiDexCompat.buildMultiDexPath(packageName, version).split(":");
        String dalvikCacheDir = PluginDirHelper.getDalvikCacheDir(packageName, version);
        for (String dexPath : dexPaths) {
            // The native direct load is tried first; a null result falls back to DexFile.loadDex,
            // with the optimized output named after the dex path inside the plugin's dalvik cache
            // directory.
            Object dexFile = DirectDex.native_load_direct_dex(dexPath);
            if (dexFile == null) {
                dexFile = DexFile.loadDex(dexPath, dalvikCacheDir + File.separator + Dex2OatHelper.getOatFileName(dexPath), 0);
            }
            Object element = newElements(new File(dexPath), dexFile);
            if (element == null) {
                // A single dex that cannot be wrapped aborts the whole install before anything is
                // added to the loader.
                throw new IllegalStateException("Unable to create dex element for " + dexPath);
            }
            elements.add(element);
        }
        return elements.toArray();
    }

    // Probes the DexPathList$Element constructor signatures used by different Android versions and caches the match.
    private static Object newElements(File file, Object dexFile) {
        Class cls;
        // Local copies of the cached values; when a constructor is already cached, the class
        // lookup and every probe are skipped.
        Constructor<?> constructor = sElementConstructor;
        int type = sType;
        if (constructor == null) {
            try {
                cls = Class.forName("dalvik.system.DexPathList$Element");
            } catch (Exception ignored) {
                cls = null;
            }
        } else {
            cls = null;
        }
        // Probes run in order and stop at the first signature found, and type records which
        // argument list the later call must pass.
        if (constructor == null) {
            try {
                Constructor<?> candidate = cls.getConstructor(File.class, Boolean.TYPE, File.class, DexFile.class);
                candidate.setAccessible(true);
                constructor = candidate;
                type = 8;
            } catch (Exception ignored) {
                constructor = null;
            }
        }
        if (constructor == null) {
            try {
                Constructor<?> candidate = cls.getConstructor(File.class, ZipFile.class, DexFile.class);
                candidate.setAccessible(true);
                constructor = candidate;
                type = 4;
            } catch (Exception ignored) {
                constructor = null;
            }
        }
        if (constructor == null) {
            try {
                Constructor<?> candidate = cls.getConstructor(File.class, File.class, DexFile.class);
                candidate.setAccessible(true);
                constructor = candidate;
                type = 2;
            } catch (Exception ignored) {
                constructor = null;
            }
        }
        if (constructor == null) {
            try {
                Constructor<?> candidate = cls.getConstructor(File.class, Boolean.TYPE, File.class, DexFile.class);
                candidate.setAccessible(true);
                constructor = candidate;
                type = 1;
            } catch (Exception ignored) {
                constructor = null;
            }
        }
        // A null constructor is stored too, so a failed probe runs again on the next call.
        sType = type;
        sElementConstructor = constructor;
        // Types 1 and 8 take the file, a false flag, a null directory and the dex file; types 2
        // and 4 take the file, a null zip or directory and the dex file; any other type returns
        // null, which makeDexElements turns into an exception.
        if (type == 1 || type == 8) {
            return safeNewInstance(constructor, file, false, null, dexFile);
        }
        if (type == 2 || type == 4) {
            return safeNewInstance(constructor, file, null, dexFile);
        }
        return null;
    }

    /**
     * Any reflection failure, including one thrown inside the constructor, becomes a null return.
     */
    private static Object safeNewInstance(Constructor<?> constructor, Object... args) {
        try {
            return constructor.newInstance(args);
        } catch (Exception ignored) {
            return null;
        }
    }
}
