/*
 * Reads Android system properties through the hidden SystemProperties.get(String) method, found
 * once by reflection. If the class or method cannot be found, or a call fails, the caller's
 * default is returned. Values are trimmed and a blank value counts as absent, so "  " with a
 * default of null gives null.
 */
package floater;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    /**
     * Resolved once when the class loads; if it is null, every lookup returns the default for the
     * life of the process.
     */
    private static final Method getMethod = findGetMethod(loadClassOrNull("android.os.SystemProperties"));

    public static String getPropertyOrDefault(String key, String defaultValue) {
        final Method m = SystemPropertyReader.getMethod;
        if (m != null) {
            try {
                Object result = m.invoke(null, key);
                String propVal = emptyToNull((String) result);
                return orDefault(propVal, defaultValue);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * Tries Class.forName first, then the system class loader; returns null if neither finds the
     * class.
     */
    private static Class<?> loadClassOrNull(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        try {
            return ClassLoader.getSystemClassLoader().loadClass(className);
        } catch (ClassNotFoundException e) {
        }
        return null;
    }

    private static Method findGetMethod(Class<?> systemPropertiesClazz) {
        if (systemPropertiesClazz == null) {
            return null;
        }
        try {
            return systemPropertiesClazz.getMethod("get", String.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static String orDefault(String value, String defaultValue) {
        return (value == null) ? defaultValue : value;
    }

    private static String trimOrNull(String value) {
        return (value == null) ? null : value.trim();
    }

    private static String emptyToNull(String value) {
        value = trimOrNull(value);
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        return value;
    }
}
