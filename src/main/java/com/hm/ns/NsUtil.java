/*
 * Binds these instance methods to the native library nsx, which the static block loads once when
 * the class is first initialised.
 */
package com.hm.ns;

import java.nio.ByteBuffer;

public class NsUtil {

    static {
        System.loadLibrary("nsx");
    }

    public native long create(long samples);

    public native int delete(long buffer);

    public native int addns(long buffer, int feature_type, int index, int para);

    public native int deletens(long buffer);

    public native int write(long buffer, ByteBuffer buffer_, int size);

}
