package com.galnoria.jar;

/**
 * One slot of the audio ring: ParseTsThread stores a PCM frame here and
 * GALNORIA.read_audio_data hands it out.
 */
final class StreamSlot {
    /** As large as the parser's audio frame buffer. */
    final byte[] data = new byte[1920];
    int length = 0;
    long timestamp = 0;
    final GALNORIA lib;

    /**
     * The byte parameter is not used.
     */
    StreamSlot(GALNORIA lib, byte ignored) {
        this.lib = lib;
    }
}
