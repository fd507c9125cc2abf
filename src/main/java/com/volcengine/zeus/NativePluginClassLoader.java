/*
 * Loads a plugin's classes from an inner PathClassLoader built over dexPath, falling back to other
 * plugin loaders and then to the loader that loaded this class. The inner loader's parent is
 * replaced with this object, so delegation from the inner loader comes through loadClass here.
 * This class in turn calls the inner loader's findLoadedClass and findClass directly by
 * reflection. Native libraries and resources are looked up in the inner loader when it is set.
 */
package com.volcengine.zeus;

import androidx.annotation.Keep;

import com.volcengine.zeus.util.MethodUtils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

@Keep
public class NativePluginClassLoader extends PluginClassLoader {
    private static final String TAG = "NativePluginClassLoader";
    private final ClassLoader hostClassLoader;
    private final PathClassLoader mInnerClassLoader;
    /**
     * These protected lookups are resolved once by reflection so they can be invoked on the inner
     * loader, which is a separate object from this one.
     */
    private static final Method findResListMethod =
            MethodUtils.getAccessibleMethod(BaseDexClassLoader.class, "findResources", String.class);
    private static final Method findResMethod =
            MethodUtils.getAccessibleMethod(BaseDexClassLoader.class, "findResource", String.class);
    private static final Method findClassMethod =
            MethodUtils.getAccessibleMethod(ClassLoader.class, "findClass", String.class);
    private static final Method findLoadedClassMethod =
            MethodUtils.getAccessibleMethod(ClassLoader.class, "findLoadedClass", String.class);

    public NativePluginClassLoader(String dexPath, File optimizedDirectory, String librarySearchPath, List<ClassLoader> parents) {
        super("", null, "", parents);
        // The parent passed here is used only in buildInnerClassLoader's isAndroidLM branch. In
        // every branch, the next call then replaces the parent with this object.
        mInnerClassLoader = InnerClassLoaderFactory.buildInnerClassLoader(TAG, dexPath, optimizedDirectory, librarySearchPath, ClassLoader.getSystemClassLoader().getParent());
        //父亲是真正的classloader。
        InnerClassLoaderFactory.safeUpdateClassLoaderParent(mInnerClassLoader, this);
        //加载类则使用真正的
        hostClassLoader = NativePluginClassLoader.class.getClassLoader();
    }

    /**
     * 获取ClassLoader
     */
    @Override
    public ClassLoader getInnerClassLoader() {
        return mInnerClassLoader;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassNotFoundException suppressed = null;

        Class<?> clazz = null;
        // A null allPluginClasses lets every name try the inner loader. Otherwise only listed
        // names do, and all other names go straight to the fallbacks.
        if (allPluginClasses == null || allPluginClasses.contains(name)) {
            try {
                // findLoadedClass is checked first so that a class the inner loader already
                // defined is returned, not defined again. findClass is called instead of the inner
                // loadClass, because the inner loader's parent is this object and its loadClass
                // would delegate back here.
                clazz = findLoadedClassByInner(name);
                if (clazz == null) {
                    clazz = findClassByInner(name);
                }
            } catch (ClassNotFoundException e) {
                suppressed = e;
            }
        }

        StringBuilder trace = new StringBuilder("loadClass from :\n");
        // 依次查找其他插件的 classloader，最后查找宿主 classloader
        if (clazz == null && otherPluginClassLoader != null) {
            // The first loader that returns a class ends the search. Each failure is kept for the
            // final exception.
            for (ClassLoader parent : otherPluginClassLoader) {
                try {
                    clazz = parent.loadClass(name);
                    break;
                } catch (ClassNotFoundException e) {
                    suppressed = handleException(trace, suppressed, e);
                }
            }
        }
        if (clazz == null) {
            try {
                clazz = this.hostClassLoader.loadClass(name);
            } catch (ClassNotFoundException e) {
                suppressed = handleException(trace, suppressed, e);
            }
        }

        if (clazz != null) {
            return clazz;
        }

        // Example: a name excluded by allPluginClasses, two other plugin loaders that both throw,
        // and a host that throws. The first plugin loader's exception is thrown, with the second
        // loader's and the host's attached as suppressed.
        throw suppressed != null ? suppressed : new ClassNotFoundException(name + " class not found in PluginClassLoader");
    }

    private Class<?> findClassByInner(String name) throws ClassNotFoundException {
        try {
            return (Class<?>) findClassMethod.invoke(mInnerClassLoader, name);
        } catch (Throwable e) {
            throw new ClassNotFoundException("Class Not In FindClass By Inner", e);
        }
    }

    private Class<?> findLoadedClassByInner(String name) {
        try {
            return (Class<?>) findLoadedClassMethod.invoke(mInnerClassLoader, name);
        } catch (Throwable e) {
        }

        return null;
    }

    private ClassNotFoundException handleException(StringBuilder trace,
            ClassNotFoundException suppressed, ClassNotFoundException e) {
        // The first exception becomes the one thrown. Later ones are attached to it rather than
        // replacing it.
        if (suppressed == null) {
            suppressed = e;
        } else {
            suppressed.addSuppressed(e);
        }
        return suppressed;
    }

    /**
     * 内部 ClassLoader 存在时从其查找，否则交给父类
     */
    @Override
    public String findLibrary(String name) {
        return mInnerClassLoader == null ? super.findLibrary(name) : mInnerClassLoader.findLibrary(name);
    }

    @Override
    protected URL findResource(String name) {
        try {
            // When the reflective call fails, the catch below makes this return null, the same as
            // not found.
            return mInnerClassLoader == null ? super.findResource(name) : (URL)findResMethod.invoke(mInnerClassLoader, name);
        } catch (Throwable e) {
        }

        return null;
    }

    @Override
    protected Enumeration<URL> findResources(String name) {
        try {
            // A reflective failure yields null, not an empty enumeration.
            return mInnerClassLoader == null ? super.findResources(name) : (Enumeration<URL>)findResListMethod.invoke(mInnerClassLoader, name);
        } catch (Throwable e) {
        }

        return null;
    }
}
