package app.dispatch;

import java.nio.ByteBuffer;

/**
 * Receives the audio buffer of ListenerRegistry.notifyBuffer.
 */
public interface BufferListener {
    void onBuffer(ByteBuffer dataBuffer, int dataLength, int sampleRate, int channelCount, int bufferSize);
}
