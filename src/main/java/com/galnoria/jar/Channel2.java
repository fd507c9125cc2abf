package com.galnoria.jar;

/**
 * One slot of the video ring: ParseTsThread stores a complete video unit here and
 * GALNORIA.read_video_data hands it out.
 */
final class Channel2 {
    /** As large as the parser's unit buffer, so any unit it collects fits. */
    final byte[] data = new byte[1000000];
    int length = 0;
    long timestamp = 0;
    final GALNORIA lib;

    Channel2(GALNORIA lib) {
        this.lib = lib;
    }
}
