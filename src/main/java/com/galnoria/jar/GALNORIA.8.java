package com.galnoria.jar;

import android.util.Log;

import java.util.Arrays;

public class GALNORIA {
    static int STATE_ACTIVE = 0x80;
    private static int VIDEO_STANDARD_PRIMARY;
    private static int VIDEO_STANDARD_SECONDARY = 3;
    static int DEFAULT_INPUT_SOURCE = 4;
    private static int idleMode = 3;
    private static int REG_LIMIT_D_LO = 0x7966;
    static boolean DEBUG_LOG = false;
    int chipState = 0;
    boolean readerWaiting = false;
    int tsBufferLength = 0;
    private int continuityCounter = 0;
    /**
     * 10800 whole 188-byte TS packets, so the exact-equality overflow check in writeTsPackets
     * holds while the length only grows in 188-byte steps.
     */
    static int TS_BUFFER_SIZE = 188 * 10800;
    /**
     * Exactly 290 TS packets (290 * 188); a waiting reader is woken once this much is buffered.
     */
    static int TS_READ_SIZE = 54520;
    byte[] altHeader;
    byte[] buffer;
    byte[] tsBuffer = new byte[TS_BUFFER_SIZE];
    private byte[] packetBuffer = new byte[CONTROL_BUFFER_SIZE];
    // Guards tsBuffer and tsBufferLength
    static Object bufferLock = new Object();
    Channel2[] channels = new Channel2[VIDEO_FRAME_COUNT];
    StreamSlot[] slots = new StreamSlot[AUDIO_BLOCK_COUNT];

    // Builds a PES audio header with PTS followed by the payload; returns the total length
    static int buildPesHeader(byte[] header, byte[] payload, int payloadLength, long pts) {
        Arrays.fill(header, (byte) 0);
        header[0] = 0;
        header[1] = 0;
        header[2] = 1;
        header[3] = -64;
        // PES_packet_length counts the 3 flag bytes and 5 PTS bytes after it plus the payload,
        // e.g. payload 100 gives 108 here and a return of 114. It is 16 bits, so the payload must
        // stay at or below 65527.
        int packetLength = payloadLength + 8;
        header[4] = (byte) ((0xff00 & packetLength) >> 8);
        header[5] = (byte) (packetLength & 0xff);
        header[6] = -124;
        // 0x80 means a PTS with no DTS, and the 5 in byte 8 is the PTS length.
        header[7] = -128;
        header[8] = 5;
        // Spreads the 33-bit PTS over bytes 9-13 with a marker bit set at the low end of bytes 9,
        // 11 and 13.
        header[13] = (byte) (int) (((pts & 0x7fL) << 1) + 1L);
        header[12] = (byte) (int) (pts >> 7);
        header[11] = (byte) (int) (((0x7fL & pts >> 15) << 1) + 1L);
        header[10] = (byte) (int) (pts >> 22);
        header[9] = (byte) (int) (pts >> 29 | 0x21L);
        System.arraycopy(payload, 0, header, 14, payloadLength);
        return payloadLength + 14;
    }

    final void resetFrontend(int videoStandard) {
        if (this.chipState != STATE_ACTIVE) {
            return;
        }

        // The first and last branches are the same read-mask-write of register 128; values 0 and 3
        // by default take the long sequence.
        if (videoStandard == DEFAULT_INPUT_SOURCE) {
            writeRegister(128, readRegister(132) & 0xff & 0x1d);
            try {
                // An interrupt only shortens this wait; the exception is caught and the interrupt
                // flag is not restored.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (videoStandard == VIDEO_STANDARD_PRIMARY || videoStandard == VIDEO_STANDARD_SECONDARY) {
            writeRegister(128, 221);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            readRegister(132);
            writeRegister(128, 31);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeRegister(128, 29);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeRegister(128, 31);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeBuffer(144, 2, new int[]{137, 255});
            writeRegister(128, 29);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeRegister(128, 31);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            writeRegister(128, readRegister(132) & 0xff & 0x1d);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // Fills 183 bytes after the packet header with 0xFF, then copies 26 bytes of buffer there
    static void writePaddedBuffer(GALNORIA lib, byte[] packet, int offset) {
        // Covers bytes offset+5 to offset+187, so the packet must hold at least offset+188 bytes.
        for (int index = 0; index < 183; index++) {
            packet[index + offset + 5] = -1;
        }
        System.arraycopy(lib.buffer, 0, packet, offset + 5, 26);
    }

    // Builds a 7-byte ADTS header for an AAC frame of the given payload length
    static void buildAdtsHeader(int sampleRate, byte[] header, int payloadLength) {
        // The 13-bit frame length includes this header. For example, payload 200 gives 207, stored
        // as 25 in byte 4 and 0xE0 in byte 5.
        int frameLength = payloadLength + 7 & 0xffff;
        int lengthLow = (frameLength & 7) << 5;
        int lengthMid = frameLength >> 3;
        int lengthHigh = (frameLength & 0x1800) >> 11;
        header[0] = -1;
        header[1] = -15;
        // Any rate other than 44100 gets the 48 kHz sampling index.
        if (sampleRate == 44100) {
            header[2] = 80;
        } else {
            header[2] = 76;
        }
        header[3] = (byte) ((lengthHigh & 0xff) << 6 | 0x80);
        header[4] = (byte) lengthMid;
        header[5] = (byte) lengthLow;
        header[6] = 0;
    }

    // Fills 183 bytes after the packet header with 0xFF, then copies 16 bytes of altHeader there
    static void writePaddedAltHeader(GALNORIA lib, byte[] packet, int offset) {
        for (int index = 0; index < 183; index++) {
            packet[index + offset + 5] = -1;
        }
        System.arraycopy(lib.altHeader, 0, packet, offset + 5, 16);
    }

    final void writeTsPackets(byte[] source, int dataSize) {
        int remaining = dataSize;
        int sourceOffset = 0;
        int packetIndex = 0;
        while (remaining > 0) {
            Arrays.fill(packetBuffer, (byte) 0);
            // The counter persists across calls and wraps from 15 back to 0 before each packet.
            continuityCounter = (continuityCounter + 1) % 16;
            // Only the first packet of a call sets payload_unit_start (0x40).
            if (packetIndex == 0) {
                packetBuffer[0] = 71; // G
                packetBuffer[1] = 64; // @
                packetBuffer[2] = 34; // "
                packetBuffer[3] = (byte) (continuityCounter | 16);
            } else {
                packetBuffer[0] = 71; // G
                packetBuffer[1] = 0;
                packetBuffer[2] = 34; // "
                packetBuffer[3] = (byte) (continuityCounter | 16);
            }

            // A short tail gets an adaptation field of 183 - remaining bytes so the data ends at
            // byte 187. For example, 400 bytes gives packets of 184, 184, then 32 bytes after a
            // 151-byte field.
            if (remaining < 184) {
                packetBuffer[3] = (byte) (packetBuffer[3] | 32);
                packetBuffer[4] = (byte) (183 - remaining);
                packetBuffer[5] = 0;
                System.arraycopy(source, sourceOffset, packetBuffer, 5 + (packetBuffer[4] & 0xff), remaining);
                remaining = 0;
            } else {
                System.arraycopy(source, sourceOffset, packetBuffer, 4, 184);
                sourceOffset += 184;
                remaining -= 184;
            }

            synchronized (bufferLock) {
                // When the buffer is full, this packet is dropped rather than blocking.
                if (this.tsBufferLength == TS_BUFFER_SIZE) {
                    if (DEBUG_LOG) {
                        Log.d("eMPIA Lib", "new_ts_buf Overflow!!! , Drop AAC Frame 188 bytes");
                    }
                } else {
                    System.arraycopy(packetBuffer, 0, tsBuffer, this.tsBufferLength, 188);
                    this.tsBufferLength += 188;
                }

                // notify wakes only one waiter on the shared static lock.
                if (this.tsBufferLength >= TS_READ_SIZE && this.readerWaiting) {
                    bufferLock.notify();
                }

                packetIndex++;
            }
        }
    }

    final native int OEMSDK_capturestart(int i, int i2);

    private native boolean OEMSDK_frontend_ishdcpon(int i, int i2);

    private native int OEMSDK_frontend_islocked(int i, int i2);

    final native int OEMSDK_get_audiosamplerate(int i, int i2);

    private native int OEMSDK_get_videoframerate(int i, int i2);

    private native int OEMSDK_init(int i, int i2);

    final native int OEMSDK_inputsource(int i, int i2);

    private native int OEMSDK_read_videostandard(int i, int i2);

    private native boolean OEMSDK_setup_scaler(int i, int i2, int i3);

    final native boolean OEMSDK_timer();

    final native int OEMSDK_videostandard(int i, int i2, int i3, boolean z);
}
