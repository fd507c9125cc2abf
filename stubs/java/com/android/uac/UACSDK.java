// Stand-in for the USB Audio Class playback SDK of the encoder boxes (com.android.uac, a device
// driver library; no registry serves it): it plays rendered audio to a UAC sound card. A phone has
// no such card, so the stand-in keeps the format it was opened with and counts what it is given.
package com.android.uac;

import java.nio.ByteBuffer;

public class UACSDK {

    private int card = -1;
    private int channels;
    private int sampleRate;
    private int bitsPerSample;
    private boolean started;
    private long bytesWritten;

    /** Opens the card and device with the PCM format; 0 on success. */
    public int init(int card, int device, int channels, int sampleRate, int bitsPerSample) {
        this.card = card;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        return 0;
    }

    public int start() {
        started = card != -1;
        return started ? 0 : -1;
    }

    /** Hands len bytes of PCM from the buffer to the card; the bytes taken, or -1 when not started. */
    public int write(ByteBuffer data, int len) {
        if (!started || data == null) {
            return -1;
        }
        bytesWritten += len;
        return len;
    }

    public int stop() {
        started = false;
        return 0;
    }

    public int deinit() {
        started = false;
        card = -1;
        return 0;
    }
}
