/*
 * Null-tolerant array and collection helpers: a null array or collection counts as empty, has size
 * zero and contains nothing. The generic containsAll and containsAny reduce to contains, which
 * reduces to indexOf, so all object comparisons share one equality rule.
 */
package com.volcengine.zeus.util;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;

public class ArrayUtils {

    public static <T> boolean contains(@Nullable T[] array, T value) {
        return (indexOf(array, value) != -1);
    }

    /**
     * A null or empty destArray returns true even when array is null, since no element has to be
     * found.
     */
    public static <T> boolean containsAll(@Nullable T[] array, T[] destArray) {
        if (destArray == null) {
            return true;
        } else {
            for (T s : destArray) {
                if (!contains(array, s)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A null or empty destArray returns false; otherwise the first element found returns true at
     * once.
     */
    public static <T> boolean containsAny(@Nullable T[] array, T[] destArray) {
        if (destArray == null) {
            return false;
        } else {
            for (T s : destArray) {
                if (contains(array, s)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static <T> int indexOf(@Nullable T[] array, T value) {
        if (array == null) {
            return -1;
        } else {
            for (int i=0; i<array.length; i++) {
                // Matches by identity first, then by equals on the stored element, so a null value
                // finds the first null slot. For {"a", null, "a"} and "a", the result is 0.
                if (array[i] == value || (array[i] != null &&  array[i].equals(value)) ) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Each isEmpty overload treats null the same as zero length.
     */
    public static boolean isEmpty(@Nullable Collection<?> array) {
        return array == null || array.isEmpty();
    }

    public static <T> boolean isEmpty(@Nullable T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(@Nullable boolean[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(@Nullable byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(@Nullable int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(@Nullable long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(@Nullable Map<?, ?> array) {
        return array == null || array.isEmpty();
    }

    public static int size(@Nullable Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(@Nullable Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Primitive overloads compare with == and avoid boxing; a null array contains nothing.
     */
    public static boolean contains(@Nullable long[] array, long value) {
        if (array == null) { return false; }
        for (long s : array) {
            if (s == value) { return true; }
        }
        return false;
    }

    /**
     * A null destArray returns true; each char is checked with the char contains below.
     */
    public static <T> boolean containsAll(@Nullable char[] array, char[] destArray) {
        if (destArray == null) {
            return true;
        } else {
            for (char s : destArray) {
                if (!contains(array, s)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean contains(@Nullable char[] array, char value) {
        if (array == null) { return false; }
        for (char s : array) {
            if (s == value) { return true; }
        }
        return false;
    }

    public static boolean contains(@Nullable int[] array, int value) {
        if (array == null) { return false; }
        for (int s : array) {
            if (s == value) { return true; }
        }
        return false;
    }
}
