package com.galnoria.jar;

import android.hardware.usb.UsbDeviceConnection;
import android.media.MediaCodec;
import android.media.MediaFormat;

public class GALNORIA {
    private static final int CONTROL_REQUEST_CODE = 0;
    private static final int REGISTER_REQUEST_CODE = 0;
    private static int INPUT_MODE_BIT = 1 << 2;
    private static int OUTPUT_ENABLE_BIT = 1 << 6;
    private static int I2C_REQUEST_CODE = 2;
    static int DELAY_LIMIT_MS = 450;

    private static Object bufferLock2 = new Object();
    static Object usbLock = new Object();
    MediaCodec audioEncoder;

    boolean captureRunning = true;
    boolean flagCb = false;
    boolean drainRequested = false;
    boolean endOfStream = false;
    boolean dropping = false;
    boolean decoding = false;
    Channel2[] channels = new Channel2[GALNORIA.VIDEO_FRAME_COUNT];
    StreamSlot[] slots = new StreamSlot[GALNORIA.AUDIO_BLOCK_COUNT];
    byte[] buffer;
    private byte[] scratchByte;
    private byte[] multiByteBuffer;
    private int cachedConfig;
    UsbDeviceConnection usbConnection;

    private int orRegister(int reg, int bits){
        // Keeps the register's current low byte and sets the given bits on top, e.g. 0x12 with
        // bits 0x04 writes 0x16.
        return writeRegister(reg, bits | (readRegister(reg) & 0xFF));
    }
    final int writeRegister(int reg, int value) {
        int result;
        synchronized (usbLock) {
            // Without a connection this returns 0 instead of a negative transfer error.
            if (usbConnection != null) {
                // Only the low 8 bits of value are sent. scratchByte is shared, so it is filled
                // only while usbLock is held.
                scratchByte[0] = (byte) value;
                // 64 (0x40) is a host-to-device vendor request; reg goes in wIndex and one byte is
                // sent with a 100 ms timeout.
                result = usbConnection.controlTransfer(64, REGISTER_REQUEST_CODE, CONTROL_REQUEST_CODE, reg, scratchByte, 1, 100);
            } else
                result = 0;
        }
        return result;
    }

    static void stopCapture(GALNORIA lib) {
        lib.captureRunning = false;
    }

    static boolean configureAudioEncoder(GALNORIA lib, int sampleRate) {
        try {
            lib.audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            MediaFormat format = new MediaFormat();
            format.setString("mime", "audio/mp4a-latm");
            format.setInteger("channel-count", 2);
            format.setInteger("sample-rate", sampleRate);
            // 131072 is 128 × 1024 bits per second.
            format.setInteger("bitrate", 131072);
            // AAC profile 2 is AAC LC.
            format.setInteger("aac-profile", 2);
            // Flag 1 configures the codec as an encoder rather than a decoder.
            lib.audioEncoder.configure(format, null, null, 1);
            return true;
        } catch (Throwable thrown) {
            // rethrows checked exceptions without declaring them
            throw rethrowUnchecked(thrown);
        }
    }

    static void clearConnection(GALNORIA lib) {
        lib.usbConnection = null;
    }

    static void setFlagCb(GALNORIA lib) {
        lib.flagCb = true;
    }

    static void requestDrain(GALNORIA lib) {
        lib.drainRequested = true;
    }

    static void startDropping(GALNORIA lib) {
        lib.dropping = true;
    }

    static void startDecoding(GALNORIA lib) {
        lib.decoding = true;
    }

    static void markEndOfStream(GALNORIA lib) {
        lib.endOfStream = true;
    }

    final void initRegisters2() {
        // register/value pairs, terminated by 0xFFFF, 0xFFFF
        int[] array = {
                0x7820, 0x00,
                0x7822, 0x00,
                0x7812, 0x20,
                0x780C, 0x00,
                0x783C, 0x57,
                0x783D, 0x00,
                0x783E, 0xEB,
                0x7843, 0x02,
                0x7844, 0x88,
                0x786C, 0xF4,
                0x786D, 0xFB,
                0x787E, 0x22,
                0x787F, 0x00,
                0x7827, 0x14,
                0x786E, 0x18,
                0x786F, 0xF6,
                0x7878, 0x31,
                0x7901, 0x42,
                0x7902, 0x29,
                0x7907, 0x04,
                0x790D, 0x1C,
                0x7924, 0x14,
                0x7925, 0x00,
                0x7926, 0x13,
                0x7927, 0x00,
                0x793C, 0xB5,
                0x793D, 0x0B,
                0x793E, 0x00,
                0x7944, 0x11,
                0x7945, 0x00,
                0x7811, 0x01,
                0x781C, 0x00,
                0x781D, 0x00,
                0x781E, 0x40,
                0x781F, 0xB4,
                0x781B, 0x01,
                0x781B, 0x01,
                0x7928, 0x14,
                0x7812, 0x20,
                0x780C, 0x00,
                0x7928, 0x10,
                0x7928, 0x02,
                0x782C, 0x00,
                0x7904, 0x4F,
                0x7905, 0x2C,
                0x7908, 0x10,
                0x7909, 0x0E,
                0x7811, 0x10,
                0x781B, 0x01,
                0x782E, 0x80,
                0x7877, 0x16,
                0x787A, 0x0A,
                0x7906, 0x00,
                0x7938, 0xC0,
                0x7939, 0xD8,
                0x793A, 0xA7,
                0x793B, 0x00,
                0x7958, 0x05,
                0x7959, 0x10,
                0x7960, 0x49,
                0x7961, 0x04,
                0x7962, 0x6D,
                0x7963, 0x01,
                0x7964, 0x9A,
                0x7965, 0x01,
                0x7966, 0x02,
                0x7967, 0x08,
                0x780C, 0x10,
                0x7812, 0x60,
                0x7928, 0x00,
                0x7845, 0x05,
                0x7928, 0x1C,
                0x7810, 0x08,
                0x7811, 0x00,
                0x782E, 0x08,
                0x7821, 0x08,
                0x7820, 0x10,
                0x7822, 0x10,
                0x7814, 0x32,
                0x7825, 0x02,
                0x7826, 0x30,
                0x7830, 0x00,
                0x7831, 0x30,
                0x7832, 0x00,
                0x7833, 0x20,
                0x7850, 0x0E,
                0x7827, 0x14,
                0x780C, 0x10,
                0x7812, 0x70,
                0x7822, 0x10,
                0x7820, 0x10,

                0xFFFF, 0xFFFF
        };
        int i = 0;
        // Entries are written one at a time in table order, including repeats such as 0x7928 set
        // four times in a row. Sorting or removing duplicates would change the sequence of writes
        // the device receives.
        while (!((array[i] == 0xFFFF) && (array[i + 1] == 0xFFFF))) {
            writeRegister(array[i], array[i + 1]);
            i += 2;
        }
    }
    private int writeBuffer(int reg, int len, int [] values){
        int result = 0;
        synchronized (bufferLock2) {
            // A len of 0 or less returns 0 without touching the device. len must not exceed
            // values.length or multiByteBuffer.length.
            if (len > 0) {
                for(int i = 0; i < len; i++){
                    multiByteBuffer[i] = (byte)values[i];
                }
                // Bits 2 and 6 (0x44) are added before every transfer and never cleared here, so
                // they stay set in register 6.
                cachedConfig |= OUTPUT_ENABLE_BIT | INPUT_MODE_BIT;
                writeRegister(6, cachedConfig);
                // Locks are taken as bufferLock2 then usbLock; taking them in the opposite order
                // elsewhere could deadlock.
                synchronized (usbLock) {
                    if (usbConnection != null)
                        result =usbConnection.controlTransfer(64, I2C_REQUEST_CODE, 0, reg, multiByteBuffer, len, 100);
                }
            }
        }
        return result;
    }

    final int clearRegisterBits(int reg, int bits) {
        // Keeps the register's current low byte with the given bits cleared, e.g. 0x16 with bits
        // 0x04 writes 0x12.
        return writeRegister(reg, ~bits & readRegister(reg) & 0xFF);
    }

}
