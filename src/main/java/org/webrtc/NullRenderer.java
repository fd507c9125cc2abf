/*
 * Video sink that drops every frame it receives, only logging the frame's rotated size and whether
 * its buffer is a texture buffer.
 */
package org.webrtc;

import android.content.Context;

import org.webrtc.utils.Logger;

public class NullRenderer implements VideoSink {
    private static final String TAG = "NullRenderer";

    /**
     * The context is ignored.
     */
    public NullRenderer(Context context) {
    }

    @Override
    public void onFrame(VideoFrame frame) {
        boolean isTextureFrame = frame.getBuffer() instanceof VideoFrame.TextureBuffer;
        Logger.d(TAG, "onFrame width=" + frame.getRotatedWidth() + ", height=" + frame.getRotatedHeight() + ", isTextureFrame=" + isTextureFrame);
    }
}
