/*
 * Callback that receives a ByteBuffer together with an int argument.
 */
package app.media.buffer;

import java.nio.ByteBuffer;

public interface ByteBufferListener {
    void onBuffer(ByteBuffer byteBuffer, int i);
}
