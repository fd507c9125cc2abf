/*
 * Mirrors ContentResolver's provider, observer and call operations as static methods that take the
 * receiver as a plain Object plus a calling package name. When the receiver is a ContentResolver,
 * data operations go to the ContentProviderManager singleton along with the package. Observer
 * operations go straight to the resolver, after the URI passes through UriWrapper.wrap with the
 * package. Any other receiver gets a reflective MethodUtils call to the same-named method with the
 * listed parameter types, and the package is dropped. Reflective failures surface as an unchecked
 * RuntimeException that wraps the cause.
 */
package com.volcengine.zeus.transform;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.volcengine.zeus.provider.ContentProviderManager;
import com.volcengine.zeus.provider.UriWrapper;
import com.volcengine.zeus.util.MethodUtils;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class ZeusProviderTransform {
    /**
     * Uri-authority variant of call. The resolver path hands callingPkg to ContentProviderManager,
     * while the reflective path looks up call(Uri, String, String, Bundle) on obj.
     */
    public static Bundle call(Object obj, Uri authority, String method, String arg, Bundle args, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().call((ContentResolver)obj, authority, method, arg, args, callingPkg);
        } else {
            try {
                // The explicit type array names the signature to look up; null arguments carry no
                // runtime class, so the signature could not be derived from them.
                return (Bundle) MethodUtils.invokeMethod(obj, "call",
                        new Object[] {authority, method, arg, args},
                        new Class[] {Uri.class, String.class, String.class, Bundle.class});
            } catch (Exception e) {
                // Checked reflection failures are rethrown unchecked, with the original exception
                // kept as the cause, so none of these methods declares checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Selection-string delete; returns the int produced by the manager or by obj.delete.
     */
    public static int delete(Object obj, Uri uri, String selection, String[] selectionArgs, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().delete((ContentResolver)obj, uri, selection, selectionArgs, callingPkg);
        } else {
            try {
                // The int cast unboxes the returned Integer, so a null result would throw
                // NullPointerException.
                return (int) MethodUtils.invokeMethod(obj, "delete", new Object[] {uri, selection, selectionArgs},
                        new Class[] {Uri.class, String.class, String[].class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * MIME-type lookup; only the resolver path passes callingPkg on.
     */
    public static String getType(Object obj, Uri uri, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().getType((ContentResolver)obj, uri, callingPkg);
        } else {
            try {
                return (String) MethodUtils.invokeMethod(obj, "getType", new Object[] {uri},
                        new Class[] {Uri.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Two-argument insert; the Uri from the manager or from obj.insert is returned as is.
     */
    public static Uri insert(Object obj, Uri uri, ContentValues contentValues, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().insert((ContentResolver)obj, uri, contentValues, callingPkg);
        } else {
            try {
                return (Uri) MethodUtils.invokeMethod(obj, "insert", new Object[] {uri, contentValues},
                        new Class[] {Uri.class, ContentValues.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Notification skips ContentProviderManager and calls the resolver directly, with the URI
     * rewritten by UriWrapper.wrap for callingPkg. registerContentObserver applies the same
     * wrapping, so both sides use wrapped URIs for a given package.
     */
    public static void notifyChange(Object obj, Uri uri, ContentObserver observer, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            ((ContentResolver)obj).notifyChange(UriWrapper.wrap(uri, callingPkg), observer);
        } else {
            try {
                MethodUtils.invokeMethod(obj, "notifyChange", new Object[] {uri, observer},
                        new Class[] {Uri.class, ContentObserver.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Query with a CancellationSignal. The reflective lookup targets the six-parameter query, and
     * the caller receives the Cursor and is responsible for closing it.
     */
    public static Cursor query(Object obj, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().query((ContentResolver)obj, uri, projection, selection, selectionArgs, sortOrder, cancellationSignal, callingPkg);
        } else {
            try {
                return (Cursor) MethodUtils.invokeMethod(obj, "query", new Object[] {uri, projection, selection, selectionArgs, sortOrder, cancellationSignal},
                        new Class[] {Uri.class, String[].class, String.class, String[].class, String.class, CancellationSignal.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Registers the observer against the wrapped URI, so it lines up with notifications sent
     * through the notifyChange variants here.
     */
    public static void registerContentObserver(Object obj, Uri uri, boolean notifyForDescendents, ContentObserver observer, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            ((ContentResolver)obj).registerContentObserver(UriWrapper.wrap(uri, callingPkg), notifyForDescendents, observer);
        } else {
            try {
                // notifyForDescendents is autoboxed into the argument array, while boolean.class
                // in the type array selects the method with the primitive parameter.
                MethodUtils.invokeMethod(obj, "registerContentObserver", new Object[] {uri, notifyForDescendents, observer},
                        new Class[] {Uri.class, boolean.class, ContentObserver.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * No URI is involved, so callingPkg is not used on either path.
     */
    public static void unregisterContentObserver(Object obj, ContentObserver observer, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            ((ContentResolver)obj).unregisterContentObserver(observer);
        } else {
            try {
                MethodUtils.invokeMethod(obj, "unregisterContentObserver", new Object[] {observer},
                        new Class[] {ContentObserver.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Where-clause update; the int result follows the same unboxing rule as delete.
     */
    public static int update(Object obj, Uri uri, ContentValues contentValues, String whereClause, String[] whereArgs, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().update((ContentResolver)obj, uri, contentValues, whereClause, whereArgs, callingPkg);
        } else {
            try {
                return (int) MethodUtils.invokeMethod(obj, "update", new Object[] {uri, contentValues, whereClause, whereArgs},
                        new Class[] {Uri.class, ContentValues.class, String.class, String[].class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * String-authority overload of call. It differs from the Uri version only in the first
     * parameter type, which also switches the reflective signature to String.
     */
    public static Bundle call(Object obj, String authority, String method, String arg, Bundle args, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().call((ContentResolver)obj, authority, method, arg, args, callingPkg);
        } else {
            try {
                return (Bundle) MethodUtils.invokeMethod(obj, "call",
                        new Object[] {authority, method, arg, args},
                        new Class[] {String.class, String.class, String.class, Bundle.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Delete that carries its arguments in a Bundle of extras instead of a selection string and
     * selection arguments.
     */
    public static int delete(Object obj, Uri url, Bundle extras, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().delete((ContentResolver)obj, url, extras, callingPkg);
        } else {
            try {
                return (int) MethodUtils.invokeMethod(obj, "delete", new Object[] {url, extras},
                        new Class[] {Uri.class, Bundle.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Insert with extras; the reflective lookup targets insert(Uri, ContentValues, Bundle).
     */
    public static Uri insert(Object obj, Uri uri, ContentValues values, Bundle extras, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().insert((ContentResolver)obj, uri, values, extras, callingPkg);
        } else {
            try {
                return (Uri) MethodUtils.invokeMethod(obj, "insert", new Object[] {uri, values, extras},
                        new Class[] {Uri.class, ContentValues.class, Bundle.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Flags variant of notifyChange, limited to API level N and above by the annotation; the URI
     * is wrapped as in the other notify methods.
     */
    @RequiresApi(VERSION_CODES.N)
    public static void notifyChange(Object obj, Uri uri, ContentObserver observer, int flags, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            ((ContentResolver)obj).notifyChange(UriWrapper.wrap(uri, callingPkg), observer, flags);
        } else {
            try {
                // flags is boxed to Integer in the argument array and matched through int.class.
                MethodUtils.invokeMethod(obj, "notifyChange", new Object[] {uri, observer, flags},
                        new Class[] {Uri.class, ContentObserver.class, int.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Query without a CancellationSignal. The manager has a matching overload, and the reflective
     * call targets the five-parameter query.
     */
    public static Cursor query(Object obj, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().query((ContentResolver)obj, uri, projection, selection, selectionArgs, sortOrder, callingPkg);
        } else {
            try {
                return (Cursor) MethodUtils.invokeMethod(obj, "query", new Object[] {uri, projection, selection, selectionArgs, sortOrder},
                        new Class[] {Uri.class, String[].class, String.class, String[].class, String.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Update that carries extras in a Bundle instead of a where clause.
     */
    public static int update(Object obj, Uri uri, ContentValues values, Bundle extras, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().update((ContentResolver)obj, uri, values, extras, callingPkg);
        } else {
            try {
                return (int) MethodUtils.invokeMethod(obj, "update", new Object[] {uri, values, extras},
                        new Class[] {Uri.class, ContentValues.class, Bundle.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * syncToNetwork variant with the same URI wrapping; the flag is matched through boolean.class
     * on the reflective path.
     */
    public static void notifyChange(Object obj, Uri uri, ContentObserver observer, boolean syncToNetwork, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            ((ContentResolver)obj).notifyChange(UriWrapper.wrap(uri, callingPkg), observer, syncToNetwork);
        } else {
            try {
                MethodUtils.invokeMethod(obj, "notifyChange", new Object[] {uri, observer, syncToNetwork},
                        new Class[] {Uri.class, ContentObserver.class, boolean.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Bundle-argument query for API level O and above; queryArgs is handed to the manager or to
     * obj as given.
     */
    @RequiresApi(VERSION_CODES.O)
    public static Cursor query(Object obj, Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            return ContentProviderManager.getInstance().query((ContentResolver)obj, uri, projection, queryArgs, cancellationSignal, callingPkg);
        } else {
            try {
                return (Cursor) MethodUtils.invokeMethod(obj, "query", new Object[] {uri, projection, queryArgs, cancellationSignal},
                        new Class[] {Uri.class, String[].class, Bundle.class, CancellationSignal.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @RequiresApi(VERSION_CODES.R)
    public static void notifyChange(Object obj, Collection<Uri> uris, ContentObserver observer, int flags, String callingPkg) {
        if ( obj instanceof ContentResolver) {
            // Each URI is wrapped into a new list, so the caller's collection is left as it was.
            // An empty collection yields an empty list that is still passed to the resolver.
            ArrayList<Uri> wrapUris = new ArrayList<>();
            for (Uri uri: uris) {
                Uri wrapUri = UriWrapper.wrap(uri, callingPkg);
                wrapUris.add(wrapUri);
            }
            ((ContentResolver)obj).notifyChange(wrapUris, observer, flags);
        } else {
            try {
                // The reflective path forwards the original, unwrapped collection and looks the
                // method up by Collection.class.
                MethodUtils.invokeMethod(obj, "notifyChange", new Object[] {uris, observer, flags},
                        new Class[] {Collection.class, ContentObserver.class, int.class});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
