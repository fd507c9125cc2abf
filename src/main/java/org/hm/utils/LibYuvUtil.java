/*
 * Offers public static image-format conversions between RGBA, ABGR and YUV layouts such as I420,
 * NV12 and NV21. Each one forwards its arguments unchanged to the matching native method in
 * LibYuvUtilJNI and returns whatever that method returns. The first call into any of them
 * initializes LibYuvUtilJNI, which loads the native library.
 */
package org.hm.utils;

import java.nio.ByteBuffer;

/**
 * Holds no state, and every method is static, so no instance is needed.
 */
public class LibYuvUtil {
    public static void ABGRToI420Buffer(ByteBuffer input, ByteBuffer output, int width, int height)
    {
        LibYuvUtilJNI.ABGRToI420Buffer(input, output, width, height);
    }

    public static void ABGRToNV12Buffer(ByteBuffer input, ByteBuffer output, int width, int height, int stride)
    {
        LibYuvUtilJNI.ABGRToNV12Buffer(input, output, width, height, stride);
    }

    public static byte[] GetVersion()
    {
        // Returns the native byte array as given, with no conversion to a String.
        return LibYuvUtilJNI.GetVersion();
    }

    public static void I420ToRGBABuffer(ByteBuffer src_y, ByteBuffer src_uv, int width, int height)
    {
        LibYuvUtilJNI.I420ToRGBABuffer(src_y, src_uv, width, height);
    }

    public static long NV21ToRGBABuffer(long cookie, ByteBuffer nv21, ByteBuffer output, int width, int height, int size)
    {
        // The long argument goes to the native call as is, and the native long result comes
        // straight back. releaseNV21ToRGBABuffer is the only other method here that takes such a
        // long.
        return LibYuvUtilJNI.NV21ToRGBABuffer(cookie, nv21, output, width, height, size);
    }

    public static void NV21ToUV(byte[] bytes, byte[] output_u, byte[] output_v, int width, int height)
    {
        LibYuvUtilJNI.NV21ToUV(bytes, output_u, output_v, width, height);
    }

    public static void RGBAToI420(byte[] bytes, byte[] output_y, byte[] output_u, byte[] output_v, int width, int height)
    {
        LibYuvUtilJNI.RGBAToI420(bytes, output_y, output_u, output_v, width, height);
    }

    public static void RGBAToNV12(byte[] bytes, byte[] output_y, byte[] output_u, int width, int height)
    {
        LibYuvUtilJNI.RGBAToNV12(bytes, output_y, output_u, width, height);
    }

    public static void RGBAToNV21(byte[] bytes, byte[] output_y, byte[] output_u, int width, int height)
    {
        LibYuvUtilJNI.RGBAToNV21(bytes, output_y, output_u, width, height);
    }

    public static void RGBAToNV21Buffer(ByteBuffer src_rgba, byte[] output_y, byte[] output_u, int width, int height)
    {
        LibYuvUtilJNI.RGBAToNV21Buffer(src_rgba, output_y, output_u, width, height);
    }

    public static void YUVToRGBABuffer(ByteBuffer src_y, ByteBuffer src_u, ByteBuffer src_v, ByteBuffer output, int width, int height)
    {
        LibYuvUtilJNI.YUVToRGBABuffer(src_y, src_u, src_v, output, width, height);
    }

    public static void releaseNV21ToRGBABuffer(long cookie)
    {
        LibYuvUtilJNI.releaseNV21ToRGBABuffer(cookie);
    }
}
