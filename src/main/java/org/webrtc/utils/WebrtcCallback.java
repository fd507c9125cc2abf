/*
 * Supplied by the host to hand out the next texture id and SurfaceTexture.
 */
package org.webrtc.utils;

import android.graphics.SurfaceTexture;

public interface WebrtcCallback {

	public int getNextTextureId();

	public SurfaceTexture getNextSurfaceTexture();
}
