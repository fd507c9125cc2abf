/*
 * Declares the native entry points behind LibYuvUtil and loads their library when the class is
 * first initialized.
 */
package org.hm.utils;

import java.nio.ByteBuffer;

public class LibYuvUtilJNI {
    
    static {
        try {
            // Runs once, during class initialization, before any native method here can be called.
            System.loadLibrary("xutils");
        }
        catch (UnsatisfiedLinkError e) {
            // A failed load is only printed to standard error, so initialization still completes.
            // A native method whose code is not linked throws UnsatisfiedLinkError when called.
            System.err.println("Native code library failed to load. \n" + e);
        }
    }   
    
    /**
     * The bodies live in the loaded library. The Java side only fixes the parameter types, such as
     * ByteBuffer versus byte[], that callers must pass.
     */
    public final static native void ABGRToI420Buffer(ByteBuffer input, ByteBuffer output, int width, int height);
    public final static native void ABGRToNV12Buffer(ByteBuffer input, ByteBuffer output, int width, int height, int stride);
    public final static native byte[] GetVersion();
    public final static native void I420ToRGBABuffer(ByteBuffer src_y, ByteBuffer src_uv, int width, int height);
    public final static native long NV21ToRGBABuffer(long cookie, ByteBuffer nv21, ByteBuffer output, int width, int height, int size); 
    public final static native void NV21ToUV(byte[] bytes, byte[] output_u, byte[] output_v, int width, int height);
    public final static native void RGBAToI420(byte[] bytes, byte[] output_y, byte[] output_u, byte[] output_v, int width, int height);
    public final static native void RGBAToNV12(byte[] bytes, byte[] output_y, byte[] output_u, int width, int height);
    public final static native void RGBAToNV21(byte[] bytes, byte[] output_y, byte[] output_u, int width, int height);
    public final static native void RGBAToNV21Buffer(ByteBuffer src_rgba, byte[] output_y, byte[] output_u, int width, int height);
    public final static native void YUVToRGBABuffer(ByteBuffer src_y, ByteBuffer src_u, ByteBuffer src_v, ByteBuffer output, int width, int height);
    public final static native void releaseNV21ToRGBABuffer(long cookie);
}
