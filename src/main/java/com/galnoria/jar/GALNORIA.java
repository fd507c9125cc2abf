/*
 * Drives a USB capture chip through Android's USB host API and packages its output for readers.
 * Register access uses vendor control transfers on usbConnection under usbLock. I2C access to
 * devices behind the chip uses the same transfers with I2C_REQUEST_CODE, after a register 6 write
 * made under bufferLock2, and bufferLock2 is always taken before usbLock. init finds and opens the
 * device and reads a chip code; that code selects the chip-specific branches of initializeDevice,
 * the set_ methods and the frontend queries, and capture_start then launches three worker objects
 * that share this instance. Readers pull data with read_video_data, read_audio_data and
 * read_ts_data, which block on captureLock, audioLock and bufferLock until a shared ring index or
 * buffer length moves, and capture_stop and stop_ts_stream wake them and reset that state.
 */
package com.galnoria.jar;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.MediaCodec;
import android.hardware.usb.UsbConstants;
import android.util.Log;
import java.util.Arrays;
import android.media.MediaFormat;

/**
 * Every instance holds its own USB connection, buffers and capture state, while the lock objects
 * and most constants are static and shared by all instances.
 */
public class GALNORIA {
    /**
     * Chip codes compared with chipState; several repeat each other by value, for example MODE_BD,
     * MODE_A and the first sensor code below all hold 0xBD, and MODE_C0 equals MODE_B.
     */
    static int MODE_BD = 189;
    static int MODE_C0 = 192;
    static int MODE_B9 = 185;
    static int MODE_B8 = 184;
    static int MODE_80 = 128;
    static int MODE_RESET = 241;
    static int MODE_IDLE = 254;
    static int MODE_SHUTDOWN = 255;
    static int MODE_C1 = 193;
    static int MODE_CONFIGURE = 196;
    static int MODE_STOP = 197;
    static int MODE_PAUSE = 198;
    /**
     * With no initializer statusNone is 0, just below statusReady through statusDone at 1 to 3.
     */
    private static int statusNone;
    private static int statusReady = 0x1;
    private static int statusBusy = 0x2;
    private static int statusDone = 0x3;
    /**
     * 4 is the input source that initializeDevice installs on the first setup of chip code 0x80,
     * and the value resetFrontend handles with its short path; DEFAULT_VIDEO_STANDARD 1 is the
     * standard installed with it.
     */
    static int DEFAULT_INPUT_SOURCE = 0x4;
    static int DEFAULT_VIDEO_STANDARD = 0x1;
    private static int statusAlt = 0x2;
    private static int idleMode = 0x3;
    /**
     * Register address and bit-mask names; set_bitrate and capture_stop use duplicates such as
     * REG_CTRL_U and STREAM_CONTROL_REG, which hold the same 0x12 as REG_CTRL.
     */
    private static int REG_CTRL = 0x12;
    private static int CTRL_MASK_10 = 0x10;
    private static int CTRL_MASK_40 = 0x40;
    private static int REG_STREAM = 0x7807;
    private static int STREAM_MASK_04 = 0x4;
    private static int REG_ENCODE = 0x7845;
    private static int REG_787F = 0x787F;
    private static int REG_786E = 0x786E;
    private static int REG_786F = 0x786F;
    private static int REG_RATE_LIMIT = 0x7877;
    private static int REG_7878 = 0x7878;
    private static int REG_7878_VALUE_11 = 0x11;
    private static int REG_7878_VALUE_22 = 0x22;
    private static int REG_7878_VALUE_10 = 0x10;
    private static int REG_7901 = 0x7901;
    private static int REG_7902 = 0x7902;
    private static int REG_7904 = 0x7904;
    private static int REG_7905 = 0x7905;
    private static int REG_7906 = 0x7906;
    private static int REG_7907 = 0x7907;
    private static int REG_7908 = 0x7908;
    private static int REG_7909 = 0x7909;
    private static int REG_790D = 0x790D;
    private static int REG_7924 = 0x7924;
    private static int REG_7925 = 0x7925;
    private static int REG_7926 = 0x7926;
    private static int REG_7927 = 0x7927;
    /**
     * Register 0x7928, whose bits capture_stop and set_bitrate change one at a time with pauses
     * between; the VAL_ constants below hold those bit values.
     */
    private static int CAPTURE_CONTROL_REG = 0x7928;
    private static int VAL_START = 0x10;
    private static int VAL_STOP = 0x8;
    private static int VAL_RESET = 0x4;
    private static int VAL_MODE = 0x2;
    private static int FLAG_10 = 0x10;
    private static int VAL_ENABLE = 0x1;
    private static int FLAG_04 = 0x4;
    private static int FLAG_02 = 0x2;
    private static int REG_781B = 0x781B;
    private static int REG_781B_MASK_04 = 0x4;
    private static int REG_781B_MASK_08 = 0x8;
    private static int REG_7826 = 0x7826;
    private static int REG_7826_MASK_80 = 0x80;
    private static int REG_7826_MASK_40 = 0x40;
    private static int REG_7828 = 0x7828;
    private static int REG_7829 = 0x7829;
    private static int REG_782A = 0x782A;
    private static int REG_782B = 0x782B;
    private static int REG_782C = 0x782C;
    private static int REG_782D = 0x782D;
    private static int REG_782E = 0x782E;
    private static int REG_782E_MASK_80 = 0x80;
    private static int REG_783C = 0x783C;
    private static int REG_787A = 0x787A;
    private static int REG_787A_MASK_08 = 0x8;
    private static int REG_787A_MASK_07 = 0x7;
    private static int REG_787A_MASK_10 = 0x10;
    private static int REG_786C = 0x786C;
    private static int REG_786D = 0x786D;
    private static int REG_787E = 0x787E;
    private static int REG_7937 = 0x7937;
    /**
     * Four consecutive registers that set_bitrate fills with the target rate, lowest byte in
     * REG_BITRATE_0.
     */
    private static int REG_BITRATE_0 = 0x7938;
    private static int REG_BITRATE_1 = 0x7939;
    private static int REG_BITRATE_2 = 0x793A;
    private static int REG_BITRATE_3 = 0x793B;
    private static int REG_793C = 0x793C;
    private static int REG_793D = 0x793D;
    private static int REG_793E = 0x793E;
    private static int REG_7944 = 0x7944;
    private static int REG_7945 = 0x7945;
    /**
     * Pairs of low and high byte registers; set_bitrate writes a 16-bit value to each pair, low
     * byte into the _LO register first.
     */
    private static int REG_FRAME_SIZE_LO = 0x7958;
    private static int REG_FRAME_SIZE_HI = 0x7959;
    private static int REG_LIMIT_A_LO = 0x7960;
    private static int REG_LIMIT_A_HI = 0x7961;
    private static int REG_LIMIT_B_LO = 0x7962;
    private static int REG_LIMIT_B_HI = 0x7963;
    private static int REG_LIMIT_C_LO = 0x7964;
    private static int REG_LIMIT_C_HI = 0x7965;
    private static int REG_LIMIT_D_LO = 0x7966;
    private static int REG_LIMIT_D_HI = 0x7967;
    /**
     * Static and false, so every Log.d call in this class is skipped unless the flag is changed
     * before use.
     */
    static boolean DEBUG_LOG = false;
    /**
     * Bit 2 and bit 6 of register 6; writeBuffer and i2c_Write set both before an I2C write, while
     * the 0xA0 read paths clear bit 2 and set bit 6.
     */
    private static int INPUT_MODE_BIT = 0x4;
    private static int OUTPUT_ENABLE_BIT = 0x40;
    private static int I2C_READ_CODE = 0x1;
    /**
     * bRequest value of every I2C control transfer in this class; the slave address travels in the
     * wIndex field.
     */
    private static int I2C_REQUEST_CODE = 0x2;
    private static int SHORT_HEADER_LENGTH = 0x6;
    private static int LONG_HEADER_LENGTH = 0x8;
    private static int ADDRESS_LENGTH = 0x6;
    /**
     * Ring sizes: channels holds 3 video entries and slots holds 10 audio entries, and the read
     * indices wrap to 0 on reaching these counts.
     */
    static int VIDEO_FRAME_COUNT = 0x3;
    static int AUDIO_BLOCK_COUNT = 0xA;
    /**
     * 0x4FE20 is 327200 bytes and 0x17700 is 96000 bytes; each instance allocates videoBuffer and
     * frameBuffer at the first size and audioBuffer and auxBuffer at the second.
     */
    static int VIDEO_BUFFER_SIZE = 0x4FE20;
    static int AUDIO_BUFFER_SIZE = 0x17700;
    /**
     * Room for 10800 transport packets of 188 bytes, 2030400 bytes in all; writeTsPackets drops a
     * packet when tsBufferLength reaches this size.
     */
    static int TS_BUFFER_SIZE = 188 * 10800;
    static int PACKET_BLOCK_SIZE = 0x3FE8;
    /**
     * 0xD4F8 is 54520 bytes, exactly 290 packets of 188, so each read_ts_data call hands over
     * whole packets and tsBufferLength stays a multiple of 188.
     */
    static int TS_READ_SIZE = 0xD4F8;
    static int TS_PACKET_SIZE = 188;
    /**
     * 0x4218 is 16920 bytes, exactly 90 transport packets of 188.
     */
    static int AUDIO_READ_SIZE = 0x4218;
    static int chunkSize = 0x1000;
    /**
     * 188 bytes, one transport packet; it sizes controlBuffer and packetBuffer.
     */
    static int CONTROL_BUFFER_SIZE = 0xBC;
    static int MAX_WIDTH = 0x780;
    static int DELAY_LIMIT_MS = 0x1C2;
    /**
     * Static monitors: bufferLock guards tsBuffer and the TS flags, captureLock is the monitor
     * read_video_data waits on, audioLock the one read_audio_data waits on, and frontendLock
     * serialises the native frontend calls.
     */
    static Object stateLock = new Object();
    static Object frontendLock = new Object();
    static Object bufferLock = new Object();
    static Object captureLock = new Object();
    static Object audioLock = new Object();
    /**
     * All of these lock objects are static, so every GALNORIA instance synchronizes on the same
     * monitors, not just the instance that owns the data.
     */
    private static Object registerLock = new Object();
    /**
     * Guards usbConnection and every control transfer through it, together with the scratch
     * buffers those transfers fill; it is held only for one transfer at a time, so a
     * read-modify-write takes it twice.
     */
    static Object usbLock = new Object();
    static Object frameBufferLock = new Object();
    static Object audioDataLock = new Object();
    static Object videoDataLock = new Object();
    static Object threadLock = new Object();
    /**
     * Set by configureAudioEncoder; read_ts_data flushes it when a new TS stream starts and skips
     * the flush while it is still null.
     */
    MediaCodec audioEncoder;
    /**
     * Chip code read over I2C in init, 0 before init or when no connection is open; every
     * chip-specific branch and the chipState > 0 guards of the picture setters test it.
     */
    int chipState = 0;
    /**
     * Input source handed to the native frontend calls; set_inputsource and the first 0x80 setup
     * in initializeDevice change it.
     */
    int inputSource = DEFAULT_INPUT_SOURCE;
    // The audio sample rate that the status thread last read, and the one before it.
    int sampleRate = 0;
    int lastSampleRate = 0;
    int videoStandard = DEFAULT_VIDEO_STANDARD;
    /**
     * read_video_data uses audioFrameCount as its read index into channels and compares it with
     * audioSequence; equal values mean no frame is waiting.
     */
    private int audioFrameCount = 0;
    int audioSequence = 0;
    /**
     * Read and write positions of the slots ring; read_audio_data waits while they are equal and
     * advances the read index modulo AUDIO_BLOCK_COUNT.
     */
    private int audioReadIndex = 0;
    int audioWriteIndex = 0;
    boolean initialized = false;
    boolean captureStarted = false;
    /**
     * This is the only run-state flag that starts true; the other flags start false. Volatile,
     * because the capture threads poll it in their loops without a lock.
     */
    volatile boolean captureRunning = true;
    private boolean active = false;
    boolean streaming = false;
    boolean audioEnabled = false;
    boolean videoEnabled = false;
    boolean audioWaiting = false;
    boolean frameReady = false;
    boolean audioReady = false;
    boolean restartPending = false;
    boolean drainRequested = false;
    boolean endOfStream = false;
    boolean dropping = false;
    boolean decoding = false;
    private ConnectionListener connectionListener = null;
    private ParseTsThread audioThread = null;
    private SampleRateThread statusThread = null;
    SampleRateThread captureThread = null;
    int packetCount = 0;
    int videoPacketCount = 0;
    int audioPacketCount = 0;
    /**
     * 4-bit transport continuity counter, advanced before every packet writeTsPackets builds, so
     * the first packet after construction carries 1.
     */
    private int continuityCounter = 0;
    int errorCount = 0;
    /**
     * -1 marks that no timestamp has been seen; read_ts_data and stop_ts_stream put these back to
     * -1 at a stream start or stop.
     */
    long lastPts = -1L;
    long lastVideoPts = -1L;
    /**
     * Allocated once per instance here; capture_stop sets tsBuffer to null and
     * reallocateCaptureBuffers recreates it before the next capture.
     */
    byte[] videoBuffer = new byte[VIDEO_BUFFER_SIZE];
    byte[] audioBuffer = new byte[AUDIO_BUFFER_SIZE];
    byte[] tsBuffer = new byte[TS_BUFFER_SIZE];
    private byte[] controlBuffer = new byte[CONTROL_BUFFER_SIZE];
    private long[] timestamps = new long[4];
    /**
     * audioInfo is the array read_audio_data returns, reused on every call, so a caller must copy
     * its length and timestamp before reading again.
     */
    private long[] audioInfo = new long[2];
    /**
     * Last accepted picture settings, returned by the get_ methods; init first loads them from
     * values read over I2C.
     */
    private int brightness = 0x0;
    private int contrast = 0x0;
    int frameReadIndex = 0;
    int frameWriteIndex = 0;
    /**
     * channels and slots are the video and audio rings; capture_stop nulls both, and
     * reallocateCaptureBuffers and initializeDevice refill them.
     */
    Channel2[] channels = new Channel2[VIDEO_FRAME_COUNT];
    StreamSlot[] slots = new StreamSlot[AUDIO_BLOCK_COUNT];
    // MPEG-TS program association table section
    /** The PMT section that the parser writes into each PMT packet; set by the constructor. */
    byte[] buffer;
    /**
     * 16 bytes that writePaddedAltHeader copies into a packet at offset + 5.
     */
    byte[] altHeader = new byte[]{0x0, (byte) 0xB0, 0xD, 0x0, 0x0, (byte) 0xC1, 0x0, 0x0, 0x0, 0x1, (byte) 0xE0, 0x10, 0x2D, 0x50, (byte) 0x98, 0x1B};
    // MPEG-TS program map table section
    // H.264 access unit delimiter
    byte[] trailerBytes = new byte[]{0x0, 0x0, 0x0, 0x1, 0x9, 0x30};
    /**
     * One-byte scratch for register reads, written only while usbLock is held.
     */
    private byte[] inByteBuf;
    private byte[] ac97Buf;
    private byte[] scratchByte;
    private byte[] scratchWord;
    /**
     * Holds the address and value for OEMSDK_I2cWrite before writeBuffer copies them into
     * multiByteBuffer as bytes.
     */
    private int[] i2cWriteBuf;
    /**
     * Three bytes long, which caps the length writeBuffer can send at 3.
     */
    private byte[] multiByteBuffer;
    /**
     * Private and only ever set to 0 in the constructor or ORed, so after the first I2C write it
     * holds both INPUT_MODE_BIT and OUTPUT_ENABLE_BIT, 0x44, and that value is written to register
     * 6 before each later write.
     */
    private int cachedConfig;
    byte[] readBuffer;
    byte[] writeBuffer;
    byte[] singleByteBuffer;
    /**
     * Holds the last 0xA0 offset that i2c_Read sent, with the 100 already added.
     */
    int i2cLength;
    /**
     * usbManager comes from the constructor; init fills device and usbConnection, and
     * clearConnection nulls the connection, after which every transfer method returns its
     * no-connection value of 0 or -1.
     */
    private UsbManager usbManager;
    UsbDevice device;
    UsbDeviceConnection usbConnection;

    static {
        // The native library loads once, during class initialization. If it is missing, the first
        // use of GALNORIA fails with UnsatisfiedLinkError before any constructor runs.
        System.loadLibrary("oemsdk");
    }

    /**
     * Only stores the manager and allocates scratch buffers; no USB traffic happens until init is
     * called.
     */
    public GALNORIA(UsbManager manager) {
        // 26 bytes, the count writePaddedBuffer copies.
        buffer = new byte[]{2, (byte) 0xB0, 0x17, 0, 1, (byte) 0xC1, 0, 0, (byte) 0xE0, 0x11, (byte) 0xF0,
                0, 0x1B, (byte) 0xE0, 0x11, (byte) 0xF0, 0, 0x0F, (byte) 0xE0, 0x22, (byte) 0xF0, 0,
                (byte) 0xD7, (byte) 0xB4, (byte) 0xCF, (byte) 0xBC};
        // These must be allocated here because controlWordBuf, i2cOffsetBuf, i2cOutBuf, i2cInBuf
        // and outByteBuf are declared further down without initializers; the two-byte i2cOffsetBuf
        // and i2cOutBuf limit i2cReadRegister to a dataLength of at most 2.
        inByteBuf = new byte[1];
        controlWordBuf = new byte[2];
        i2cOffsetBuf = new byte[2];
        i2cOutBuf = new byte[2];
        i2cInBuf = new byte[1];
        outByteBuf = new byte[1];
        ac97Buf = new byte[2];
        scratchByte = new byte[1];
        scratchWord = new byte[2];
        i2cWriteBuf = new int[2];
        multiByteBuffer = new byte[3];
        cachedConfig = 0;
        readBuffer = new byte[3];
        writeBuffer = new byte[3];
        singleByteBuffer = new byte[1];
        i2cLength = 0;
        usbManager = manager;
        device = null;
        usbConnection = null;
        audioFrameCount = 0;
        audioSequence = 0;
        connectionListener = null;
        audioThread = null;
        // Repeats the field initializers; those run before this body, so the large buffers above
        // already exist here.
        captureRunning = true;
        active = false;
        audioEnabled = false;
        videoEnabled = false;
    }

    // Writes the chip's start-up register sequence: register/value pairs ended by 0xFFFF, 0xFFFF.
    final void applyInitTable() {
        // writeRegister casts each value to a byte, so an entry such as {0x32, 0x3800} sends 0x00;
        // several registers, 0x7928 and 0x7845 among them, are written more than once, and entries
        // reach the chip in table order.
        int[][] table = {
                {0x12, 0x20}, {0x0C, 0x00},
                {0x783C, 0x57}, {0x80, 0xCF},
                {0x43, 0x6E}, {0x44, 0x08},
                {0x786C, 0x78}, {0x786D, 0x69},
                {0x787E, 0x22}, {0x787F, 0x00},
                {0x27, 0x14}, {0x786E, 0x78},
                {0x786F, 0x69}, {0x7878, 0x4F},
                {0x7901, 0x42}, {0x7902, 0x29},
                {0x7907, 0x04}, {0x790D, 0x1C},
                {0x7924, 0x01}, {0x7925, 0x00},
                {0x7926, 0x00}, {0x7927, 0x00},
                {0x793C, 0xB5}, {0x793D, 0x0B},
                {0x793E, 0x00}, {0x7944, 0x11},
                {0x7945, 0x00}, {0x11, 0x00},
                {0x11, 0x01}, {0x1C, 0x00},
                {0x1D, 0x00}, {0x12, 0x20},
                {0x7845, 0x00}, {0x26, 0x00},
                {0x26, 0x20}, {0x32, 0x3800},
                {0x7826, 0x20}, {0x782C, 0x02},
                {0x7908, 0xE0}, {0x7909, 0x1F},
                {0x11, 0x10}, {0x782E, 0x80},
                {0x787A, 0x0A}, {0x7906, 0x84},
                {0x7928, 0x02}, {0x7845, 0x00},
                {0x7928, 0x02}, {0x7807, 0x01},
                {0x7938, 0x00}, {0x7939, 0x2D},
                {0x793A, 0x31}, {0x793B, 0x01},
                {0x7877, 0x29}, {0x7958, 0xD0},
                {0x7959, 0x08}, {0x7960, 0xCA},
                {0x7961, 0x07}, {0x7962, 0x90},
                {0x7963, 0x02}, {0x7964, 0xE1},
                {0x7965, 0x00}, {0x7966, 0x68},
                {0x7967, 0x04}, {0x7928, 0x12},
                {0x7807, 0x05}, {0x7928, 0x10},
                {0x12, 0x70}, {0x7928, 0x14},
                {0x7928, 0x1C}, {0x7845, 0x16},
                {0x7845, 0x17}, {0x14, 0x32},
                {0x25, 0x02}, {0x26, 0x20},
                {0x50, 0x0E}, {0x27, 0x14},
                {0x0C, 0x10}, {0x12, 0x70},
                {0xFFFF, 0xFFFF}
        };
        // Stops at the first row whose two halves are both 0xFFFF; a row matching only one half is
        // still written.
        for (int i = 0; table[i][0] != 0xFFFF || table[i][1] != 0xFFFF; i++) {
            writeRegister(table[i][0], table[i][1]);
        }
    }

    /**
     * Same value as MODE_BD; set_fps and initializeDevice compare chipState with this name.
     */
    static int MODE_A = 0xBD;

    /**
     * Sends the 690 register/value pairs ahead of the terminator as two-byte I2C writes to slave
     * address 138 through writeBuffer, each one preceded by a register 6 write; initializeDevice
     * runs it after initRegisters for chip code MODE_CONFIGURE.
     */
    final void loadTable() {
        // 1382 ints are 691 pairs, the last one the 255, 255 terminator.
        int[] tab = new int[1382];
        tab[0] = 0;
        tab[1] = 0;
        tab[2] = 13;
        tab[3] = 2;
        tab[4] = 14;
        tab[5] = 8;
        tab[6] = 216;
        tab[7] = 232;
        tab[8] = 19;
        tab[9] = 17;
        tab[10] = 26;
        tab[11] = 215;
        tab[12] = 27;
        tab[13] = 52;
        tab[14] = 28;
        tab[15] = 16;
        tab[16] = 30;
        tab[17] = 3;
        tab[18] = 35;
        tab[19] = 217;
        tab[20] = 150;
        tab[21] = 8;
        tab[22] = 159;
        tab[23] = 192;
        tab[24] = 208;
        tab[25] = 85;
        tab[26] = 210;
        tab[27] = 42;
        tab[28] = 211;
        tab[29] = 12;
        tab[30] = 212;
        tab[31] = 41;
        tab[32] = 213;
        tab[33] = 11;
        tab[34] = 214;
        tab[35] = 200;
        tab[36] = 215;
        tab[37] = 178;
        tab[38] = 220;
        tab[39] = 136;
        tab[40] = 221;
        tab[41] = 240;
        tab[42] = 222;
        tab[43] = 140;
        tab[44] = 43;
        tab[45] = 1;
        tab[46] = 45;
        tab[47] = 241;
        tab[48] = 71;
        tab[49] = 0;
        tab[50] = 72;
        tab[51] = 0;
        tab[52] = 73;
        tab[53] = 0;
        tab[54] = 74;
        tab[55] = 203;
        tab[56] = 75;
        tab[57] = 0;
        tab[58] = 76;
        tab[59] = 210;
        tab[60] = 77;
        tab[61] = 8;
        tab[62] = 78;
        tab[63] = 151;
        tab[64] = 79;
        tab[65] = 0;
        tab[66] = 80;
        tab[67] = 0;
        tab[68] = 81;
        tab[69] = 0;
        tab[70] = 82;
        tab[71] = 10;
        tab[72] = 83;
        tab[73] = 0;
        tab[74] = 84;
        tab[75] = 2;
        tab[76] = 85;
        tab[77] = 0;
        tab[78] = 86;
        tab[79] = 205;
        tab[80] = 87;
        tab[81] = 0;
        tab[82] = 88;
        tab[83] = 85;
        tab[84] = 89;
        tab[85] = 0;
        tab[86] = 90;
        tab[87] = 125;
        tab[88] = 91;
        tab[89] = 0;
        tab[90] = 92;
        tab[91] = 0;
        tab[92] = 93;
        tab[93] = 0;
        tab[94] = 94;
        tab[95] = 201;
        tab[96] = 95;
        tab[97] = 8;
        tab[98] = 96;
        tab[99] = 37;
        tab[100] = 97;
        tab[101] = 8;
        tab[102] = 98;
        tab[103] = 127;
        tab[104] = 99;
        tab[105] = 0;
        tab[106] = 100;
        tab[107] = 4;
        tab[108] = 101;
        tab[109] = 0;
        tab[110] = 102;
        tab[111] = 82;
        tab[112] = 103;
        tab[113] = 8;
        tab[114] = 104;
        tab[115] = 42;
        tab[116] = 105;
        tab[117] = 8;
        tab[118] = 106;
        tab[119] = 122;
        tab[120] = 107;
        tab[121] = 0;
        tab[122] = 108;
        tab[123] = 207;
        tab[124] = 109;
        tab[125] = 7;
        tab[126] = 110;
        tab[127] = 138;
        tab[128] = 111;
        tab[129] = 0;
        tab[130] = 112;
        tab[131] = 207;
        tab[132] = 113;
        tab[133] = 7;
        tab[134] = 114;
        tab[135] = 138;
        tab[136] = 115;
        tab[137] = 0;
        tab[138] = 116;
        tab[139] = 210;
        tab[140] = 117;
        tab[141] = 7;
        tab[142] = 118;
        tab[143] = 134;
        tab[144] = 123;
        tab[145] = 8;
        tab[146] = 124;
        tab[147] = 122;
        tab[148] = 125;
        tab[149] = 8;
        tab[150] = 126;
        tab[151] = 132;
        tab[152] = 127;
        tab[153] = 8;
        tab[154] = 128;
        tab[155] = 52;
        tab[156] = 129;
        tab[157] = 8;
        tab[158] = 130;
        tab[159] = 102;
        tab[160] = 135;
        tab[161] = 0;
        tab[162] = 136;
        tab[163] = 100;
        tab[164] = 137;
        tab[165] = 0;
        tab[166] = 138;
        tab[167] = 120;
        tab[168] = 140;
        tab[169] = 0;
        tab[170] = 141;
        tab[171] = 210;
        tab[172] = 142;
        tab[173] = 7;
        tab[174] = 143;
        tab[175] = 134;
        tab[176] = 144;
        tab[177] = 0;
        tab[178] = 145;
        tab[179] = 34;
        tab[180] = 40;
        tab[181] = 0;
        tab[182] = 41;
        tab[183] = 6;
        tab[184] = 42;
        tab[185] = 0;
        tab[186] = 43;
        tab[187] = 188;
        tab[188] = 44;
        tab[189] = 8;
        tab[190] = 45;
        tab[191] = 68;
        tab[192] = 48;
        tab[193] = 0;
        tab[194] = 49;
        tab[195] = 190;
        tab[196] = 160;
        tab[197] = 0;
        tab[198] = 161;
        tab[199] = 43;
        tab[200] = 166;
        tab[201] = 0;
        tab[202] = 167;
        tab[203] = 175;
        tab[204] = 185;
        tab[205] = 0;
        tab[206] = 186;
        tab[207] = 35;
        tab[208] = 12;
        tab[209] = 1;
        tab[210] = 172;
        tab[211] = 0;
        tab[212] = 173;
        tab[213] = 16;
        tab[214] = 178;
        tab[215] = 0;
        tab[216] = 32;
        tab[217] = 150;
        tab[218] = 180;
        tab[219] = 1;
        tab[220] = 33;
        tab[221] = 3;
        tab[222] = 0;
        tab[223] = 1;
        tab[224] = 2;
        tab[225] = 82;
        tab[226] = 19;
        tab[227] = 17;
        tab[228] = 1;
        tab[229] = 218;
        tab[230] = 2;
        tab[231] = 82;
        tab[232] = 5;
        tab[233] = 248;
        tab[234] = 6;
        tab[235] = 160;
        tab[236] = 7;
        tab[237] = 244;
        tab[238] = 9;
        tab[239] = 23;
        tab[240] = 10;
        tab[241] = 18;
        tab[242] = 11;
        tab[243] = 3;
        tab[244] = 19;
        tab[245] = 17;
        tab[246] = 62;
        tab[247] = 128;
        tab[248] = 63;
        tab[249] = 129;
        tab[250] = 64;
        tab[251] = 129;
        tab[252] = 65;
        tab[253] = 130;
        tab[254] = 66;
        tab[255] = 131;
        tab[256] = 67;
        tab[257] = 133;
        tab[258] = 68;
        tab[259] = 134;
        tab[260] = 69;
        tab[261] = 135;
        tab[262] = 70;
        tab[263] = 137;
        tab[264] = 71;
        tab[265] = 138;
        tab[266] = 72;
        tab[267] = 140;
        tab[268] = 73;
        tab[269] = 142;
        tab[270] = 74;
        tab[271] = 144;
        tab[272] = 75;
        tab[273] = 146;
        tab[274] = 76;
        tab[275] = 148;
        tab[276] = 77;
        tab[277] = 150;
        tab[278] = 78;
        tab[279] = 152;
        tab[280] = 79;
        tab[281] = 155;
        tab[282] = 80;
        tab[283] = 157;
        tab[284] = 81;
        tab[285] = 159;
        tab[286] = 82;
        tab[287] = 161;
        tab[288] = 83;
        tab[289] = 164;
        tab[290] = 84;
        tab[291] = 167;
        tab[292] = 85;
        tab[293] = 169;
        tab[294] = 86;
        tab[295] = 172;
        tab[296] = 87;
        tab[297] = 175;
        tab[298] = 88;
        tab[299] = 178;
        tab[300] = 89;
        tab[301] = 183;
        tab[302] = 90;
        tab[303] = 188;
        tab[304] = 91;
        tab[305] = 191;
        tab[306] = 92;
        tab[307] = 197;
        tab[308] = 93;
        tab[309] = 204;
        tab[310] = 94;
        tab[311] = 214;
        tab[312] = 95;
        tab[313] = 59;
        tab[314] = 96;
        tab[315] = 13;
        tab[316] = 97;
        tab[317] = 191;
        tab[318] = 98;
        tab[319] = 12;
        tab[320] = 99;
        tab[321] = 62;
        tab[322] = 158;
        tab[323] = 155;
        tab[324] = 159;
        tab[325] = 128;
        tab[326] = 160;
        tab[327] = 196;
        tab[328] = 178;
        tab[329] = 0;
        tab[330] = 179;
        tab[331] = 128;
        tab[332] = 180;
        tab[333] = 0;
        tab[334] = 181;
        tab[335] = 128;
        tab[336] = 182;
        tab[337] = 0;
        tab[338] = 183;
        tab[339] = 0;
        tab[340] = 184;
        tab[341] = 0;
        tab[342] = 185;
        tab[343] = 0;
        tab[344] = 186;
        tab[345] = 0;
        tab[346] = 187;
        tab[347] = 128;
        tab[348] = 188;
        tab[349] = 0;
        tab[350] = 189;
        tab[351] = 128;
        tab[352] = 191;
        tab[353] = 16;
        tab[354] = 192;
        tab[355] = 64;
        tab[356] = 193;
        tab[357] = 16;
        tab[358] = 194;
        tab[359] = 1;
        tab[360] = 195;
        tab[361] = 8;
        tab[362] = 196;
        tab[363] = 0;
        tab[364] = 197;
        tab[365] = 16;
        tab[366] = 198;
        tab[367] = 0;
        tab[368] = 199;
        tab[369] = 128;
        tab[370] = 200;
        tab[371] = 64;
        tab[372] = 12;
        tab[373] = 200;
        tab[374] = 201;
        tab[375] = 64;
        tab[376] = 202;
        tab[377] = 2;
        tab[378] = 212;
        tab[379] = 0;
        tab[380] = 213;
        tab[381] = 0;
        tab[382] = 214;
        tab[383] = 3;
        tab[384] = 215;
        tab[385] = 255;
        tab[386] = 216;
        tab[387] = 0;
        tab[388] = 217;
        tab[389] = 8;
        tab[390] = 218;
        tab[391] = 0;
        tab[392] = 219;
        tab[393] = 16;
        tab[394] = 220;
        tab[395] = 0;
        tab[396] = 221;
        tab[397] = 0;
        tab[398] = 222;
        tab[399] = 32;
        tab[400] = 226;
        tab[401] = 128;
        tab[402] = 227;
        tab[403] = 32;
        tab[404] = 228;
        tab[405] = 32;
        tab[406] = 229;
        tab[407] = 0;
        tab[408] = 230;
        tab[409] = 0;
        tab[410] = 231;
        tab[411] = 0;
        tab[412] = 232;
        tab[413] = 0;
        tab[414] = 233;
        tab[415] = 0;
        tab[416] = 234;
        tab[417] = 0;
        tab[418] = 235;
        tab[419] = 4;
        tab[420] = 236;
        tab[421] = 0;
        tab[422] = 237;
        tab[423] = 160;
        tab[424] = 238;
        tab[425] = 128;
        tab[426] = 239;
        tab[427] = 0;
        tab[428] = 240;
        tab[429] = 23;
        tab[430] = 241;
        tab[431] = 72;
        tab[432] = 242;
        tab[433] = 0;
        tab[434] = 243;
        tab[435] = 46;
        tab[436] = 244;
        tab[437] = 144;
        tab[438] = 245;
        tab[439] = 32;
        tab[440] = 246;
        tab[441] = 48;
        tab[442] = 247;
        tab[443] = 32;
        tab[444] = 248;
        tab[445] = 80;
        tab[446] = 249;
        tab[447] = 32;
        tab[448] = 250;
        tab[449] = 0;
        tab[450] = 251;
        tab[451] = 0;
        tab[452] = 252;
        tab[453] = 32;
        tab[454] = 253;
        tab[455] = 0;
        tab[456] = 254;
        tab[457] = 0;
        tab[458] = 0;
        tab[459] = 2;
        tab[460] = 22;
        tab[461] = 0;
        tab[462] = 23;
        tab[463] = 11;
        tab[464] = 24;
        tab[465] = 19;
        tab[466] = 25;
        tab[467] = 29;
        tab[468] = 26;
        tab[469] = 37;
        tab[470] = 27;
        tab[471] = 52;
        tab[472] = 28;
        tab[473] = 64;
        tab[474] = 29;
        tab[475] = 86;
        tab[476] = 30;
        tab[477] = 105;
        tab[478] = 31;
        tab[479] = 137;
        tab[480] = 32;
        tab[481] = 165;
        tab[482] = 33;
        tab[483] = 190;
        tab[484] = 34;
        tab[485] = 214;
        tab[486] = 35;
        tab[487] = 235;
        tab[488] = 36;
        tab[489] = 128;
        tab[490] = 37;
        tab[491] = 8;
        tab[492] = 38;
        tab[493] = 0;
        tab[494] = 39;
        tab[495] = 12;
        tab[496] = 40;
        tab[497] = 0;
        tab[498] = 41;
        tab[499] = 128;
        tab[500] = 42;
        tab[501] = 128;
        tab[502] = 43;
        tab[503] = 0;
        tab[504] = 44;
        tab[505] = 4;
        tab[506] = 45;
        tab[507] = 8;
        tab[508] = 46;
        tab[509] = 12;
        tab[510] = 47;
        tab[511] = 16;
        tab[512] = 48;
        tab[513] = 24;
        tab[514] = 49;
        tab[515] = 32;
        tab[516] = 50;
        tab[517] = 48;
        tab[518] = 51;
        tab[519] = 64;
        tab[520] = 52;
        tab[521] = 96;
        tab[522] = 53;
        tab[523] = 128;
        tab[524] = 54;
        tab[525] = 160;
        tab[526] = 55;
        tab[527] = 192;
        tab[528] = 56;
        tab[529] = 224;
        tab[530] = 57;
        tab[531] = 64;
        tab[532] = 58;
        tab[533] = 64;
        tab[534] = 59;
        tab[535] = 64;
        tab[536] = 60;
        tab[537] = 64;
        tab[538] = 61;
        tab[539] = 64;
        tab[540] = 62;
        tab[541] = 64;
        tab[542] = 63;
        tab[543] = 64;
        tab[544] = 64;
        tab[545] = 32;
        tab[546] = 65;
        tab[547] = 32;
        tab[548] = 66;
        tab[549] = 0;
        tab[550] = 160;
        tab[551] = 32;
        tab[552] = 161;
        tab[553] = 0;
        tab[554] = 162;
        tab[555] = 80;
        tab[556] = 163;
        tab[557] = 0;
        tab[558] = 164;
        tab[559] = 80;
        tab[560] = 165;
        tab[561] = 0;
        tab[562] = 166;
        tab[563] = 8;
        tab[564] = 167;
        tab[565] = 0;
        tab[566] = 168;
        tab[567] = 12;
        tab[568] = 169;
        tab[569] = 0;
        tab[570] = 170;
        tab[571] = 0;
        tab[572] = 171;
        tab[573] = 32;
        tab[574] = 172;
        tab[575] = 16;
        tab[576] = 173;
        tab[577] = 80;
        tab[578] = 174;
        tab[579] = 0;
        tab[580] = 175;
        tab[581] = 128;
        tab[582] = 176;
        tab[583] = 0;
        tab[584] = 177;
        tab[585] = 1;
        tab[586] = 178;
        tab[587] = 0;
        tab[588] = 179;
        tab[589] = 2;
        tab[590] = 180;
        tab[591] = 0;
        tab[592] = 181;
        tab[593] = 128;
        tab[594] = 182;
        tab[595] = 8;
        tab[596] = 183;
        tab[597] = 0;
        tab[598] = 184;
        tab[599] = 16;
        tab[600] = 185;
        tab[601] = 0;
        tab[602] = 186;
        tab[603] = 0;
        tab[604] = 187;
        tab[605] = 0;
        tab[606] = 188;
        tab[607] = 2;
        tab[608] = 189;
        tab[609] = 2;
        tab[610] = 190;
        tab[611] = 4;
        tab[612] = 191;
        tab[613] = 7;
        tab[614] = 192;
        tab[615] = 17;
        tab[616] = 193;
        tab[617] = 4;
        tab[618] = 194;
        tab[619] = 6;
        tab[620] = 195;
        tab[621] = 9;
        tab[622] = 196;
        tab[623] = 13;
        tab[624] = 197;
        tab[625] = 19;
        tab[626] = 198;
        tab[627] = 28;
        tab[628] = 199;
        tab[629] = 6;
        tab[630] = 200;
        tab[631] = 9;
        tab[632] = 201;
        tab[633] = 12;
        tab[634] = 202;
        tab[635] = 18;
        tab[636] = 203;
        tab[637] = 25;
        tab[638] = 204;
        tab[639] = 36;
        tab[640] = 205;
        tab[641] = 7;
        tab[642] = 206;
        tab[643] = 11;
        tab[644] = 207;
        tab[645] = 15;
        tab[646] = 208;
        tab[647] = 21;
        tab[648] = 209;
        tab[649] = 30;
        tab[650] = 210;
        tab[651] = 43;
        tab[652] = 211;
        tab[653] = 9;
        tab[654] = 212;
        tab[655] = 12;
        tab[656] = 213;
        tab[657] = 17;
        tab[658] = 214;
        tab[659] = 25;
        tab[660] = 215;
        tab[661] = 35;
        tab[662] = 216;
        tab[663] = 49;
        tab[664] = 217;
        tab[665] = 0;
        tab[666] = 218;
        tab[667] = 2;
        tab[668] = 219;
        tab[669] = 2;
        tab[670] = 220;
        tab[671] = 4;
        tab[672] = 221;
        tab[673] = 7;
        tab[674] = 222;
        tab[675] = 17;
        tab[676] = 223;
        tab[677] = 4;
        tab[678] = 224;
        tab[679] = 6;
        tab[680] = 225;
        tab[681] = 9;
        tab[682] = 226;
        tab[683] = 13;
        tab[684] = 227;
        tab[685] = 19;
        tab[686] = 228;
        tab[687] = 28;
        tab[688] = 229;
        tab[689] = 6;
        tab[690] = 230;
        tab[691] = 9;
        tab[692] = 231;
        tab[693] = 12;
        tab[694] = 232;
        tab[695] = 18;
        tab[696] = 233;
        tab[697] = 25;
        tab[698] = 234;
        tab[699] = 36;
        tab[700] = 235;
        tab[701] = 7;
        tab[702] = 236;
        tab[703] = 11;
        tab[704] = 237;
        tab[705] = 15;
        tab[706] = 238;
        tab[707] = 21;
        tab[708] = 239;
        tab[709] = 30;
        tab[710] = 240;
        tab[711] = 43;
        tab[712] = 241;
        tab[713] = 7;
        tab[714] = 242;
        tab[715] = 11;
        tab[716] = 243;
        tab[717] = 15;
        tab[718] = 244;
        tab[719] = 21;
        tab[720] = 245;
        tab[721] = 30;
        tab[722] = 246;
        tab[723] = 43;
        tab[724] = 248;
        tab[725] = 18;
        tab[726] = 249;
        tab[727] = 48;
        tab[728] = 252;
        tab[729] = 2;
        tab[730] = 253;
        tab[731] = 16;
        tab[732] = 0;
        tab[733] = 3;
        tab[734] = 76;
        tab[735] = 4;
        tab[736] = 77;
        tab[737] = 100;
        tab[738] = 78;
        tab[739] = 4;
        tab[740] = 79;
        tab[741] = 100;
        tab[742] = 80;
        tab[743] = 4;
        tab[744] = 81;
        tab[745] = 100;
        tab[746] = 82;
        tab[747] = 0;
        tab[748] = 83;
        tab[749] = 70;
        tab[750] = 84;
        tab[751] = 64;
        tab[752] = 85;
        tab[753] = 0;
        tab[754] = 86;
        tab[755] = 140;
        tab[756] = 87;
        tab[757] = 128;
        tab[758] = 88;
        tab[759] = 0;
        tab[760] = 89;
        tab[761] = 0;
        tab[762] = 90;
        tab[763] = 12;
        tab[764] = 44;
        tab[765] = 28;
        tab[766] = 45;
        tab[767] = 222;
        tab[768] = 46;
        tab[769] = 0;
        tab[770] = 74;
        tab[771] = 224;
        tab[772] = 1;
        tab[773] = 0;
        tab[774] = 2;
        tab[775] = 0;
        tab[776] = 3;
        tab[777] = 7;
        tab[778] = 4;
        tab[779] = 126;
        tab[780] = 5;
        tab[781] = 0;
        tab[782] = 6;
        tab[783] = 0;
        tab[784] = 7;
        tab[785] = 4;
        tab[786] = 8;
        tab[787] = 55;
        tab[788] = 9;
        tab[789] = 1;
        tab[790] = 10;
        tab[791] = 127;
        tab[792] = 11;
        tab[793] = 5;
        tab[794] = 12;
        tab[795] = 255;
        tab[796] = 13;
        tab[797] = 0;
        tab[798] = 14;
        tab[799] = 215;
        tab[800] = 15;
        tab[801] = 3;
        tab[802] = 16;
        tab[803] = 95;
        tab[804] = 17;
        tab[805] = 2;
        tab[806] = 18;
        tab[807] = 255;
        tab[808] = 19;
        tab[809] = 4;
        tab[810] = 20;
        tab[811] = 127;
        tab[812] = 21;
        tab[813] = 1;
        tab[814] = 22;
        tab[815] = 175;
        tab[816] = 23;
        tab[817] = 2;
        tab[818] = 24;
        tab[819] = 135;
        tab[820] = 36;
        tab[821] = 8;
        tab[822] = 37;
        tab[823] = 8;
        tab[824] = 38;
        tab[825] = 68;
        tab[826] = 39;
        tab[827] = 68;
        tab[828] = 40;
        tab[829] = 8;
        tab[830] = 41;
        tab[831] = 8;
        tab[832] = 42;
        tab[833] = 68;
        tab[834] = 43;
        tab[835] = 68;
        tab[836] = 33;
        tab[837] = 210;
        tab[838] = 47;
        tab[839] = 4;
        tab[840] = 48;
        tab[841] = 0;
        tab[842] = 49;
        tab[843] = 16;
        tab[844] = 50;
        tab[845] = 0;
        tab[846] = 51;
        tab[847] = 144;
        tab[848] = 52;
        tab[849] = 112;
        tab[850] = 53;
        tab[851] = 96;
        tab[852] = 54;
        tab[853] = 64;
        tab[854] = 55;
        tab[855] = 5;
        tab[856] = 56;
        tab[857] = 10;
        tab[858] = 57;
        tab[859] = 20;
        tab[860] = 58;
        tab[861] = 32;
        tab[862] = 60;
        tab[863] = 128;
        tab[864] = 62;
        tab[865] = 8;
        tab[866] = 63;
        tab[867] = 8;
        tab[868] = 64;
        tab[869] = 8;
        tab[870] = 66;
        tab[871] = 8;
        tab[872] = 67;
        tab[873] = 3;
        tab[874] = 76;
        tab[875] = 4;
        tab[876] = 77;
        tab[877] = 100;
        tab[878] = 78;
        tab[879] = 4;
        tab[880] = 79;
        tab[881] = 100;
        tab[882] = 80;
        tab[883] = 4;
        tab[884] = 81;
        tab[885] = 100;
        tab[886] = 82;
        tab[887] = 0;
        tab[888] = 83;
        tab[889] = 70;
        tab[890] = 84;
        tab[891] = 64;
        tab[892] = 85;
        tab[893] = 0;
        tab[894] = 86;
        tab[895] = 140;
        tab[896] = 87;
        tab[897] = 128;
        tab[898] = 118;
        tab[899] = 79;
        tab[900] = 119;
        tab[901] = 73;
        tab[902] = 120;
        tab[903] = 69;
        tab[904] = 121;
        tab[905] = 67;
        tab[906] = 122;
        tab[907] = 64;
        tab[908] = 123;
        tab[909] = 64;
        tab[910] = 124;
        tab[911] = 58;
        tab[912] = 125;
        tab[913] = 54;
        tab[914] = 126;
        tab[915] = 50;
        tab[916] = 127;
        tab[917] = 47;
        tab[918] = 128;
        tab[919] = 47;
        tab[920] = 129;
        tab[921] = 41;
        tab[922] = 130;
        tab[923] = 37;
        tab[924] = 131;
        tab[925] = 34;
        tab[926] = 132;
        tab[927] = 32;
        tab[928] = 133;
        tab[929] = 32;
        tab[930] = 134;
        tab[931] = 26;
        tab[932] = 135;
        tab[933] = 22;
        tab[934] = 136;
        tab[935] = 18;
        tab[936] = 137;
        tab[937] = 16;
        tab[938] = 138;
        tab[939] = 16;
        tab[940] = 139;
        tab[941] = 10;
        tab[942] = 140;
        tab[943] = 5;
        tab[944] = 141;
        tab[945] = 2;
        tab[946] = 142;
        tab[947] = 0;
        tab[948] = 145;
        tab[949] = 1;
        tab[950] = 146;
        tab[951] = 25;
        tab[952] = 147;
        tab[953] = 0;
        tab[954] = 148;
        tab[955] = 1;
        tab[956] = 149;
        tab[957] = 81;
        tab[958] = 150;
        tab[959] = 0;
        tab[960] = 151;
        tab[961] = 161;
        tab[962] = 0;
        tab[963] = 4;
        tab[964] = 65;
        tab[965] = 230;
        tab[966] = 66;
        tab[967] = 21;
        tab[968] = 67;
        tab[969] = 16;
        tab[970] = 68;
        tab[971] = 128;
        tab[972] = 1;
        tab[973] = 1;
        tab[974] = 2;
        tab[975] = 0;
        tab[976] = 3;
        tab[977] = 6;
        tab[978] = 4;
        tab[979] = 127;
        tab[980] = 5;
        tab[981] = 1;
        tab[982] = 6;
        tab[983] = 0;
        tab[984] = 7;
        tab[985] = 3;
        tab[986] = 8;
        tab[987] = 55;
        tab[988] = 9;
        tab[989] = 0;
        tab[990] = 10;
        tab[991] = 0;
        tab[992] = 11;
        tab[993] = 7;
        tab[994] = 12;
        tab[995] = 127;
        tab[996] = 13;
        tab[997] = 0;
        tab[998] = 14;
        tab[999] = 0;
        tab[1000] = 15;
        tab[1001] = 4;
        tab[1002] = 16;
        tab[1003] = 55;
        tab[1004] = 17;
        tab[1005] = 48;
        tab[1006] = 18;
        tab[1007] = 255;
        tab[1008] = 19;
        tab[1009] = 0;
        tab[1010] = 20;
        tab[1011] = 0;
        tab[1012] = 21;
        tab[1013] = 0;
        tab[1014] = 22;
        tab[1015] = 255;
        tab[1016] = 23;
        tab[1017] = 255;
        tab[1018] = 24;
        tab[1019] = 255;
        tab[1020] = 25;
        tab[1021] = 60;
        tab[1022] = 26;
        tab[1023] = 16;
        tab[1024] = 27;
        tab[1025] = 4;
        tab[1026] = 28;
        tab[1027] = 0;
        tab[1028] = 29;
        tab[1029] = 16;
        tab[1030] = 30;
        tab[1031] = 0;
        tab[1032] = 31;
        tab[1033] = 0;
        tab[1034] = 32;
        tab[1035] = 255;
        tab[1036] = 33;
        tab[1037] = 66;
        tab[1038] = 34;
        tab[1039] = 53;
        tab[1040] = 35;
        tab[1041] = 44;
        tab[1042] = 36;
        tab[1043] = 96;
        tab[1044] = 37;
        tab[1045] = 95;
        tab[1046] = 38;
        tab[1047] = 48;
        tab[1048] = 39;
        tab[1049] = 57;
        tab[1050] = 40;
        tab[1051] = 51;
        tab[1052] = 41;
        tab[1053] = 2;
        tab[1054] = 42;
        tab[1055] = 5;
        tab[1056] = 43;
        tab[1057] = 7;
        tab[1058] = 44;
        tab[1059] = 10;
        tab[1060] = 45;
        tab[1061] = 2;
        tab[1062] = 46;
        tab[1063] = 5;
        tab[1064] = 47;
        tab[1065] = 7;
        tab[1066] = 48;
        tab[1067] = 10;
        tab[1068] = 49;
        tab[1069] = 2;
        tab[1070] = 50;
        tab[1071] = 5;
        tab[1072] = 51;
        tab[1073] = 7;
        tab[1074] = 52;
        tab[1075] = 10;
        tab[1076] = 53;
        tab[1077] = 1;
        tab[1078] = 54;
        tab[1079] = 106;
        tab[1080] = 55;
        tab[1081] = 0;
        tab[1082] = 56;
        tab[1083] = 99;
        tab[1084] = 57;
        tab[1085] = 134;
        tab[1086] = 58;
        tab[1087] = 66;
        tab[1088] = 59;
        tab[1089] = 32;
        tab[1090] = 60;
        tab[1091] = 240;
        tab[1092] = 61;
        tab[1093] = 10;
        tab[1094] = 62;
        tab[1095] = 10;
        tab[1096] = 63;
        tab[1097] = 10;
        tab[1098] = 64;
        tab[1099] = 10;
        tab[1100] = 69;
        tab[1101] = 16;
        tab[1102] = 70;
        tab[1103] = 16;
        tab[1104] = 71;
        tab[1105] = 12;
        tab[1106] = 72;
        tab[1107] = 0;
        tab[1108] = 73;
        tab[1109] = 16;
        tab[1110] = 74;
        tab[1111] = 0;
        tab[1112] = 75;
        tab[1113] = 16;
        tab[1114] = 91;
        tab[1115] = 3;
        tab[1116] = 92;
        tab[1117] = 3;
        tab[1118] = 93;
        tab[1119] = 3;
        tab[1120] = 94;
        tab[1121] = 3;
        tab[1122] = 95;
        tab[1123] = 5;
        tab[1124] = 96;
        tab[1125] = 1;
        tab[1126] = 97;
        tab[1127] = 3;
        tab[1128] = 98;
        tab[1129] = 5;
        tab[1130] = 99;
        tab[1131] = 1;
        tab[1132] = 101;
        tab[1133] = 8;
        tab[1134] = 112;
        tab[1135] = 128;
        tab[1136] = 113;
        tab[1137] = 128;
        tab[1138] = 128;
        tab[1139] = 85;
        tab[1140] = 129;
        tab[1141] = 44;
        tab[1142] = 130;
        tab[1143] = 85;
        tab[1144] = 131;
        tab[1145] = 44;
        tab[1146] = 132;
        tab[1147] = 85;
        tab[1148] = 133;
        tab[1149] = 44;
        tab[1150] = 134;
        tab[1151] = 85;
        tab[1152] = 135;
        tab[1153] = 44;
        tab[1154] = 136;
        tab[1155] = 85;
        tab[1156] = 137;
        tab[1157] = 44;
        tab[1158] = 138;
        tab[1159] = 85;
        tab[1160] = 139;
        tab[1161] = 44;
        tab[1162] = 140;
        tab[1163] = 85;
        tab[1164] = 141;
        tab[1165] = 44;
        tab[1166] = 142;
        tab[1167] = 85;
        tab[1168] = 143;
        tab[1169] = 44;
        tab[1170] = 144;
        tab[1171] = 1;
        tab[1172] = 145;
        tab[1173] = 0;
        tab[1174] = 146;
        tab[1175] = 16;
        tab[1176] = 147;
        tab[1177] = 0;
        tab[1178] = 148;
        tab[1179] = 85;
        tab[1180] = 149;
        tab[1181] = 44;
        tab[1182] = 150;
        tab[1183] = 86;
        tab[1184] = 151;
        tab[1185] = 44;
        tab[1186] = 152;
        tab[1187] = 128;
        tab[1188] = 153;
        tab[1189] = 128;
        tab[1190] = 0;
        tab[1191] = 6;
        tab[1192] = 220;
        tab[1193] = 16;
        tab[1194] = 221;
        tab[1195] = 0;
        tab[1196] = 214;
        tab[1197] = 12;
        tab[1198] = 215;
        tab[1199] = 16;
        tab[1200] = 216;
        tab[1201] = 24;
        tab[1202] = 217;
        tab[1203] = 32;
        tab[1204] = 218;
        tab[1205] = 48;
        tab[1206] = 0;
        tab[1207] = 7;
        tab[1208] = 1;
        tab[1209] = 28;
        tab[1210] = 2;
        tab[1211] = 4;
        tab[1212] = 3;
        tab[1213] = 254;
        tab[1214] = 4;
        tab[1215] = 33;
        tab[1216] = 5;
        tab[1217] = 33;
        tab[1218] = 6;
        tab[1219] = 5;
        tab[1220] = 7;
        tab[1221] = 6;
        tab[1222] = 8;
        tab[1223] = 36;
        tab[1224] = 9;
        tab[1225] = 32;
        tab[1226] = 10;
        tab[1227] = 0;
        tab[1228] = 11;
        tab[1229] = 5;
        tab[1230] = 12;
        tab[1231] = 28;
        tab[1232] = 13;
        tab[1233] = 25;
        tab[1234] = 14;
        tab[1235] = 6;
        tab[1236] = 15;
        tab[1237] = 254;
        tab[1238] = 16;
        tab[1239] = 33;
        tab[1240] = 17;
        tab[1241] = 25;
        tab[1242] = 18;
        tab[1243] = 6;
        tab[1244] = 19;
        tab[1245] = 13;
        tab[1246] = 20;
        tab[1247] = 38;
        tab[1248] = 21;
        tab[1249] = 25;
        tab[1250] = 22;
        tab[1251] = 5;
        tab[1252] = 23;
        tab[1253] = 11;
        tab[1254] = 24;
        tab[1255] = 23;
        tab[1256] = 25;
        tab[1257] = 0;
        tab[1258] = 26;
        tab[1259] = 163;
        tab[1260] = 27;
        tab[1261] = 64;
        tab[1262] = 28;
        tab[1263] = 44;
        tab[1264] = 29;
        tab[1265] = 67;
        tab[1266] = 30;
        tab[1267] = 40;
        tab[1268] = 31;
        tab[1269] = 128;
        tab[1270] = 32;
        tab[1271] = 163;
        tab[1272] = 33;
        tab[1273] = 192;
        tab[1274] = 34;
        tab[1275] = 44;
        tab[1276] = 35;
        tab[1277] = 195;
        tab[1278] = 36;
        tab[1279] = 40;
        tab[1280] = 37;
        tab[1281] = 5;
        tab[1282] = 147;
        tab[1283] = 54;
        tab[1284] = 148;
        tab[1285] = 85;
        tab[1286] = 149;
        tab[1287] = 96;
        tab[1288] = 150;
        tab[1289] = 115;
        tab[1290] = 151;
        tab[1291] = 85;
        tab[1292] = 152;
        tab[1293] = 255;
        tab[1294] = 153;
        tab[1295] = 104;
        tab[1296] = 154;
        tab[1297] = 53;
        tab[1298] = 155;
        tab[1299] = 25;
        tab[1300] = 156;
        tab[1301] = 85;
        tab[1302] = 157;
        tab[1303] = 255;
        tab[1304] = 158;
        tab[1305] = 104;
        tab[1306] = 159;
        tab[1307] = 53;
        tab[1308] = 160;
        tab[1309] = 25;
        tab[1310] = 161;
        tab[1311] = 0;
        tab[1312] = 162;
        tab[1313] = 101;
        tab[1314] = 163;
        tab[1315] = 73;
        tab[1316] = 164;
        tab[1317] = 70;
        tab[1318] = 165;
        tab[1319] = 51;
        tab[1320] = 166;
        tab[1321] = 192;
        tab[1322] = 167;
        tab[1323] = 122;
        tab[1324] = 168;
        tab[1325] = 2;
        tab[1326] = 169;
        tab[1327] = 32;
        tab[1328] = 170;
        tab[1329] = 43;
        tab[1330] = 171;
        tab[1331] = 16;
        tab[1332] = 172;
        tab[1333] = 207;
        tab[1334] = 173;
        tab[1335] = 12;
        tab[1336] = 174;
        tab[1337] = 240;
        tab[1338] = 175;
        tab[1339] = 248;
        tab[1340] = 176;
        tab[1341] = 16;
        tab[1342] = 177;
        tab[1343] = 207;
        tab[1344] = 178;
        tab[1345] = 12;
        tab[1346] = 179;
        tab[1347] = 240;
        tab[1348] = 180;
        tab[1349] = 248;
        tab[1350] = 222;
        tab[1351] = 3;
        tab[1352] = 223;
        tab[1353] = 1;
        tab[1354] = 227;
        tab[1355] = 1;
        tab[1356] = 228;
        tab[1357] = 128;
        tab[1358] = 231;
        tab[1359] = 6;
        tab[1360] = 232;
        tab[1361] = 164;
        tab[1362] = 235;
        tab[1363] = 16;
        tab[1364] = 236;
        tab[1365] = 0;
        tab[1366] = 237;
        tab[1367] = 0;
        tab[1368] = 238;
        tab[1369] = 70;
        tab[1370] = 239;
        tab[1371] = 64;
        tab[1372] = 240;
        tab[1373] = 128;
        tab[1374] = 241;
        tab[1375] = 16;
        tab[1376] = 242;
        tab[1377] = 0;
        tab[1378] = 243;
        tab[1379] = 128;
        tab[1380] = 255;
        tab[1381] = 255;
        // Sends the table two values at a time until the 255, 255 terminator
        int[] buffer = new int[2];
        int index = 0;
        // index always lands on an even entry, so tab[index] is a register and tab[index + 1] its
        // value; index1 only serves the terminator test.
        while (true) {
            int index1 = index + 1;
            if (tab[index] == 255 && tab[index1] == 255) {
                return;
            }
            // index2 points at the value and index ends two past the pair, the same stepping as
            // index += 2.
            int index2 = index + 1;
            buffer[0] = tab[index] & 0xFF;
            index = index2 + 1;
            buffer[1] = tab[index2] & 0xFF;
            // writeBuffer copies the two ints into multiByteBuffer as bytes; the & 0xFF changes
            // nothing for these table values, which all lie in 0..255.
            writeBuffer(138, 2, buffer);
        }
    }

	
	/********************************/
	/*   Sensor IDs read in init()  */
	/********************************/
	static int SENSOR_HM1375       						= 0xBD;
	/**
	 * The sensor codes equal the MODE_ constants by value (MODE_A to MODE_I as well as MODE_BD,
	 * MODE_C0 and the rest), so init's comparisons and initializeDevice's branches agree on the
	 * same chip.
	 */
	static int SENSOR_OV5640       						= 0xC0;
	static int SENSOR_IT6604       						= 0xB9;
	static int SENSOR_TI5150       						= 0xB8;
	static int SENSOR_IT6604_TI5150						= 0x80;
	static int SENSOR_EM2990       						= 0xC1;			
	/**
	 * No initializer, so 0; read_source_videostandard accepts an input source equal to this or to
	 * VIDEO_STANDARD_INPUT_ALT, 3.
	 */
	private static int VIDEO_STANDARD_INPUT;
	private static int VIDEO_STANDARD_INPUT_ALT			= 3;
	/**************************/	 
	
	private static int STREAM_CONTROL_REG				= 0x12;
	
	/**************/
	/***  Lock  ***/
	/**************/
	private static Object bufferLock2					= new Object();
    /**
     * Two-byte buffer for sendControlWord, filled low byte first; allocated in the constructor.
     */
    private byte[] 											controlWordBuf;
	/**
	 * i2cOffsetBuf holds the big-endian 0xA0 offset and i2cOutBuf the bytes actually sent, both
	 * two bytes; i2cInBuf receives the single byte read.
	 */
	byte[] 													i2cOffsetBuf;
    byte[] 													i2cOutBuf;
    byte[] 													i2cInBuf;
	/**
	 * capture_stop clears bufferReady and bufferedCount under bufferLock together with the TS
	 * flags.
	 */
	boolean 												encoderDone 					= false;
	boolean 												bufferReady 					= false;
	// Volatile, because ParseTsThread polls it without a lock while ConnectionListener fills
	// frameBuffer.
	volatile int 											captureCount 					= 0;
	int 													bufferedCount 					= 0;
	/**
	 * capture_stop sets frameBuffer and auxBuffer to null; init recreates them through
	 * reallocateCaptureBuffers and then zero-fills frameBuffer.
	 */
	byte[] 													frameBuffer  					= new byte[VIDEO_BUFFER_SIZE];
	byte[] 													auxBuffer  						= new byte[AUDIO_BUFFER_SIZE]; 
    /**
     * Capitalised name as it stands; holds the last saturation accepted by set_saturation or
     * loaded in init.
     */
    private int Saturation 							= 0;
    
    /**
     * Reads one register with vendor IN request 0, wIndex set to the register address, one byte
     * and a 100 ms timeout. The byte comes back signed, which is why callers mask it with 0xFF,
     * and with no connection it returns 0.
     */
    final byte readRegister(int register) {
        synchronized (usbLock) { 
	        if (usbConnection == null) {
	        	return 0x00;
	        }
	        // The transfer's result is not checked, so if it fails inByteBuf[0] still holds the
	        // byte of the previous read and that is returned.
	        usbConnection.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_VENDOR,0x00, 0x00, register, inByteBuf, 0x01, 100); 
	        return inByteBuf[0];
        }
    }

    /**
     * Reads one byte from an I2C device behind the chip: a write of the sub-address bytes, then a
     * one-byte read, both vendor transfers with request 2 and the slave address in wIndex.
     */
    private byte i2cReadRegister(int slaveAddress, int dataLength, int registerAddress) {
    	// bufferLock2 is held across the register 6 setup and both transfers so no other I2C
    	// access can change register 6 between them; usbLock is always taken inside it, never the
    	// other way round.
    	synchronized (bufferLock2){
			byte readByte = 0x00; 
			// A dataLength of 0 or less skips both transfers and returns 0.
			if(dataLength > 0)
			{
		    	// Slave 0xA0 gets a two-byte big-endian offset; other slaves get a single
		    	// sub-address byte.
		    	if(slaveAddress == 0xA0)
		    	{
			    	// Precedence makes this ((reg6 & 0xFF) & ~0x04) | 0x40: bit 2 cleared, bit 6
			    	// set, the rest kept; for example 0x0C becomes 0x48.
			    	writeRegister(0x06, readRegister(0x06) & 0xFF & ~INPUT_MODE_BIT | OUTPUT_ENABLE_BIT);	  
			    	// offsets on this address are shifted by 100
			    	int readOffset = registerAddress+100;
			    	// Example: registerAddress 40 gives readOffset 140 = 0x008C, so the bytes are
			    	// 0x00 then 0x8C.
			    	i2cOffsetBuf[0] = (byte)((readOffset&0xFF00)>>8);
			    	i2cOffsetBuf[1] = (byte)(readOffset&0xFF);	    				    	    		    	    
		    	    
		    	    // Copies dataLength offset bytes; both buffers hold 2, so a dataLength above 2
		    	    // throws ArrayIndexOutOfBoundsException.
		    	    for(int i = 0 ; i < dataLength ; i++)
		    	    	i2cOutBuf[i] = i2cOffsetBuf[i];
		    	    
			        synchronized (usbLock) {
				        if (usbConnection == null) {
				            return 0x00;
				        }
				        // Both transfers happen under one usbLock hold, so no other transfer can
				        // fall between the offset write and the one-byte read.
				        usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, i2cOutBuf, dataLength, 100);
				    		        
				        usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, i2cInBuf, 0x01, 100);
				        readByte = i2cInBuf[0];
			        }			        
				}
				else
				{ 
			    	// Writes 0x44 to register 6 regardless of what it held; cachedConfig is not
			    	// updated here.
			    	writeRegister(0x06, OUTPUT_ENABLE_BIT | INPUT_MODE_BIT);	 			    	 		     
				    // Only the low byte of registerAddress is placed in the buffer.
				    i2cOutBuf[0] = (byte)registerAddress;
	    	    
			        synchronized (usbLock) {
				        if (usbConnection == null) {
				            return 0x00;
				        }
				        // Sends dataLength bytes of i2cOutBuf; with the dataLength of 1 that
				        // OEMSDK_I2cRead passes, that is just the sub-address byte.
				        usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, i2cOutBuf, dataLength, 100); 
				    					    					    		        
				        usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, i2cInBuf, 0x01, 100);			    		        		   
				        readByte = i2cInBuf[0];
			        }
				}
			}
			return readByte;
    	}
    }

    /**
     * Sends a 16-bit word to wIndex 0x40 with vendor request 0; OEMSDK_WriteAC97 calls it before
     * writing the target address. Returns the transfer count, negative on failure, or 0 with no
     * connection.
     */
    private int sendControlWord(int word) {
        synchronized (usbLock) {
	        if (usbConnection == null) {
	            return 0;
	        }
	        // Example: 0x1234 goes out as 0x34 then 0x12.
	        controlWordBuf[0] = (byte)(word & 0xFF);
	        controlWordBuf[1] = (byte)(word >> 8 & 0xFF);
	        // wIndex 0x40 is the target of both this two-byte write and readControlStatus's
	        // two-byte read.
	        return usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT| UsbConstants.USB_TYPE_VENDOR,0x00, 0x00, 0x40, controlWordBuf, 0x02, 100);
        }
    }

    /**
     * Reads two bytes from wIndex 0x40 into ac97Buf; OEMSDK_ReadAC97 decodes ac97Buf, not this
     * return value.
     */
    private int readControlStatus() {
        synchronized (usbLock) {
	        if (usbConnection == null) {
	            return 0;
	        }
	        return usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,0x00, 0x00, 0x40, ac97Buf, 0x02, 100);
        }
    }

    /**
     * Polls register 0x43 until bit 0 is clear, at most 100 reads with no delay between them, and
     * returns false when all 100 showed the bit set.
     */
    private boolean waitAc97Ready() {
        int timeout = 0;
        
        while (timeout < 100) {
            int status = readRegister(0x43);
            boolean done = (status & 1) == 0;
            if (done) {
                break;
            }
            timeout += 1;
        }
        if(timeout == 100)
        	if(DEBUG_LOG)Log.d("eMPIA Lib", "!!!!!  AC97 not ready\n");
        // timeout reaches 100 only when the loop ran out, since a clear bit breaks out with
        // timeout below 100.
        return timeout != 100;
    }
    
    //
    // Access device registers directly
    //
    public int OEMSDK_EM2800_ReadByte(int index)
    	{
    		// Masks the signed byte so the result lies in 0..255; returns 0 with no connection.
    		return readRegister(index) & 0xFF;
    }
    
    public int OEMSDK_EM2800_WriteByte(int index, int value)
    	{
    		// Returns the control transfer count, 1 on success, negative on failure, or 0 with no
    		// connection.
    		return writeRegister(index,value);
    }
    
    //
    // Access I2C device
    //
    public int OEMSDK_I2cRead(int slavaddress, int address) 
    {
        // Slave 0xA0 is read with a two-byte offset, which i2cReadRegister shifts by 100, and
        // other slaves with one byte; the result is masked to 0..255.
        return i2cReadRegister(slavaddress, slavaddress == 0xA0 ? 2 : 1, address) & 0xFF;
    }
    
    public int OEMSDK_I2cWrite(int slaveAddress, int address, int value) 
    {
        // Address and value go out as one two-byte I2C write to slaveAddress, keeping only the low
        // 8 bits of each.
        i2cWriteBuf[0] = address & 0xFF;
        i2cWriteBuf[1] = value & 0xFF;
        return writeBuffer(slaveAddress, 0x02, i2cWriteBuf);
    }
   
    //
    // Access AC97 codec
    //
    public int OEMSDK_ReadAC97(int address) 
    {
        // Proceeds whether or not waitAc97Ready reports ready.
        waitAc97Ready();

        // The read path writes the address to register 0x42 with bit 7 set, the write path below
        // writes it without; a negative transfer count is returned unchanged.
        int status = writeRegister(0x42, 0x80 | address);

        if (status < 0) {
            return status;
        }
        // This count is overwritten on the next line; the result is rebuilt from ac97Buf low byte
        // first, so {0x34, 0x12} yields 0x1234.
        status = readControlStatus();  
        status = 0;
        status |= ac97Buf[0] & 0xFF;
        status |= (ac97Buf[1] & 0xFF) << 8;
        return status;
    }
    
    public int OEMSDK_WriteAC97(int address, int value) 
    {
        waitAc97Ready();
        // The data word is sent before the address goes to register 0x42, and a failed word
        // transfer returns before the address write.
        int status = sendControlWord(value);
        if (status < 0) {
            return status;
        }
        status = writeRegister(0x42, address);
        return status;
    }
    
 
	/**
	 * Starts the three workers only when none of them exists; otherwise it returns false and
	 * changes nothing. Buffers are reallocated first because capture_stop leaves them null, and
	 * with false the Channel2 entries are renewed only if the channels array itself was null.
	 */
	public boolean capture_start() 	    		     
    {  
		if(this.connectionListener == null && this.audioThread == null && this.statusThread == null )
		{        
	        reallocateCaptureBuffers(false);
	        // Each worker receives this instance; they start in the order listener, audioThread,
	        // statusThread.
	        connectionListener = new ConnectionListener(this);
	        connectionListener.start();
	        
	        audioThread = new ParseTsThread(this, (byte) 0);
	        audioThread.start(); 
    	 
	        statusThread = new SampleRateThread(this, (byte) 0);
	        statusThread.start();   
	        
	        return true;
		}	
		return false;   		        	
    }
      
    /**
     * Stops capture through register steps, then ends the workers and drops the large buffers;
     * returns false if any of the three workers is missing.
     */
    public boolean capture_stop() 
    {         
    	// For chip code 0xB9 this sets bit 0 of register 0x80 even when the method then returns
    	// false.
    	if(chipState == GALNORIA.SENSOR_IT6604){
    		orRegister(0x80, 0x01);		    
    	}
    	if(this.connectionListener != null && this.audioThread != null && this.statusThread != null )
    	{
		    int templatebyte = 0x00;
		    // Five register steps run in a fixed order with 50 ms between them: clear bit 3 of
		    // 0x7928, clear bit 6 of 0x12, clear bit 2 of 0x7928, set bit 1 of 0x7928, clear bit 4
		    // of 0x12; each readback only feeds the debug log.
		    clearRegisterBits(CAPTURE_CONTROL_REG, 0x08);
		    
		    try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    templatebyte = readRegister(CAPTURE_CONTROL_REG);
		    if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop : step1 0x7928 = 0x"+Integer.toHexString(templatebyte&0xFF));
		    clearRegisterBits(STREAM_CONTROL_REG, 0x40);
		    try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		    templatebyte = readRegister(STREAM_CONTROL_REG);
		    if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop : step2 0x12 = 0x"+Integer.toHexString(templatebyte&0xFF));
		    clearRegisterBits(CAPTURE_CONTROL_REG,0x04);
		    try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		    templatebyte = readRegister(CAPTURE_CONTROL_REG);
		    if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop : step3 0x7928 = 0x"+Integer.toHexString(templatebyte&0xFF));
		    orRegister(CAPTURE_CONTROL_REG,0x02);
		    try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		    templatebyte = readRegister(CAPTURE_CONTROL_REG);
		    if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop : step4 0x7928 = 0x"+Integer.toHexString(templatebyte&0xFF));
		    // The last step is the only one with no pause or readback after it.
		    clearRegisterBits(STREAM_CONTROL_REG, 0x10);
			
			// Cleared before the notify so a read_video_data caller waiting on captureLock wakes,
			// sees captureRunning false and returns zeros.
			captureRunning = false;	
			synchronized(captureLock)
			{
				captureLock.notify();
			}
			
			// Gives the workers 500 ms to see captureRunning false before they are interrupted,
			// and another 500 ms before their state and buffers are torn down; the whole stop
			// takes at least 1.2 s.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// Interrupts each worker; captureThread only exists if initializeDevice started one.
			connectionListener.interrupt();	
			audioThread.interrupt();
			statusThread.interrupt();	
			// captureThread is started by initializeDevice for some chips, not by capture_start,
			// so it may be null here.
			if(this.captureThread != null)
				this.captureThread.interrupt();
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// Ring indices and counters go back to 0 so the next capture starts with empty rings.
			audioFrameCount = 0;
			audioSequence = 0;			
			audioReadIndex = 0;			
			audioWriteIndex = 0;
			captureCount = 0;
			// The TS flags change under bufferLock, the lock writeTsPackets and read_ts_data use.
			synchronized(bufferLock){	    	
		    	frameReady  = false;
		    	drainRequested = false;
		    	endOfStream = false;
		    	dropping = false;
		    	decoding = false;
		    	bufferReady = false; 	     
		    	bufferedCount = 0;		    	
	    	}

			// Nulling the worker references is what lets capture_start run again.
			connectionListener = null;
			audioThread = null;
			statusThread = null;	
			this.captureThread = null;	
	    	// From here the buffers exist again only once reallocateCaptureBuffers runs, which
	    	// capture_start and init do.
	    	frameBuffer = null;
	    	auxBuffer = null;
	        tsBuffer = null;
	        controlBuffer = null;  
		    // Each Channel2 is dropped before the array reference itself.
		    for (int i = 0; i < GALNORIA.VIDEO_FRAME_COUNT ; i++) {
		    	channels[i] = null;
		    }
	        this.channels = null;
	        // Afterwards initializeDevice needs a slots array recreated by
	        // reallocateCaptureBuffers before it can fill it.
	        if(slots != null){
	        	for (int i = 0; i < GALNORIA.AUDIO_BLOCK_COUNT ; i++) {
	        		slots[i] = null;
	        	}
	        	this.slots = null;
	        }
			if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop , clean memory");
        	// Only a request to the garbage collector.
        	System.gc();
			return true; 
    	}	
    	else
    		return false;   	    	              
    }
    
    public boolean frontend_HDCPOn() 
    {

    	// Chip codes 0xB8, 0x80, 0xB9 and 0xC1 ask the native frontend; any other chip returns
    	// false without taking the lock.
    	if(this.chipState == SENSOR_TI5150 || this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_IT6604 || this.chipState == SENSOR_EM2990)
    	{
	 	   	// frontendLock serialises this with set_inputsource, set_videostandard and the other
	 	   	// frontend queries.
	 	   	synchronized (frontendLock) {
	 	   		return OEMSDK_frontend_ishdcpon(this.chipState, this.inputSource);                
			} 		
        }
    	else
    		return false;
    }
      
    /**
     * Same chip set as frontend_HDCPOn; returns the native result, or 0 for other chips.
     */
    public int frontend_islocked() 
    {

    	if(this.chipState == SENSOR_TI5150 || this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_IT6604 || this.chipState == SENSOR_EM2990)
    	{
    	   	synchronized (frontendLock) {
    	   		// The native result is returned unchanged.
    	   		int result = OEMSDK_frontend_islocked(this.chipState, this.inputSource);		   		
    	   		if(DEBUG_LOG)Log.d("eMPIA Lib", "frontend is locked = "+result);	   		
    	        return result;
    		} 		
        }
    	else
    		return 0;	
    }
    
    /**
     * Asks the native code only for chip codes 0x80 and 0xB9.
     */
    public int get_audio_samplerate() 
    {

    	if(this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_IT6604)  //other sensors report a fixed 48 kHz
    	{
	        return OEMSDK_get_audiosamplerate(this.chipState, this.inputSource); 
    	}
    	else
    	{
    		return 48000;
    	}    		
    }
    
    /**
     * Returns the stored value without touching the device.
     */
    public int get_brightness() 
    {

	   	return brightness;

    }
    
    public int get_contrast() 
    {

	   	return contrast;

    }
    public int get_saturation() 
    {

	   	return Saturation;

    }
    
    /**
     * Native only for chip codes 0x80 and 0xB9; -1 otherwise.
     */
    public int get_video_framerate() 
    {
    	if(this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_IT6604){
	    	return OEMSDK_get_videoframerate(this.chipState, this.inputSource); 
    	}
    	else
    		return -1;
    }
   
    /**
     * General I2C read: sends subAddr, then reads buffer.length bytes into buffer, and returns the
     * read transfer's count, or -1 for an empty array or no connection.
     */
    public int i2c_Read(int slaveAddress, byte[] subAddr, byte[] buffer) 
    {
    	synchronized (bufferLock2){  
			int readOffset;
			    	
			 // Both arrays must be non-empty; either one empty returns -1 without touching
			 // register 6.
			 if (subAddr.length > 0 && buffer.length > 0) 
			 {  
			    	if(slaveAddress == 0xA0)
			    	{
				    	// Same register 6 setup as i2cReadRegister for 0xA0: bit 2 cleared, bit 6
				    	// set.
				    	writeRegister(0x06, readRegister(0x06) & 0xFF & ~INPUT_MODE_BIT | OUTPUT_ENABLE_BIT);			  	    		    	
				    	// subAddr is taken low byte first and then sent high byte first; example
				    	// {0x28, 0x00} gives 40 + 100 = 140, sent as {0x00, 0x8C}. subAddr needs
				    	// at least two bytes on this path.
				    	readOffset = ((subAddr[1]&0xFF)<<8|subAddr[0]&0xFF) + 100;			    		
				    	i2cLength = readOffset;			        
				    	int length = subAddr.length;
				    	// bytes has subAddr's length but only its first two entries are filled, so
				    	// any further ones go out as 0.
				    	byte[] bytes = new byte[length];
				        
				    	bytes[0] = (byte)((readOffset&0xFF00)>>8);
				    	bytes[1] = (byte)(readOffset&0xFF);
			
				        synchronized (usbLock) {
					        if (usbConnection == null) {
					            return -1;
					        }
					    	
					        // The write's result is not checked; the returned count is that of the
					        // read.
					        usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, bytes, length, 100);
					        
					        // The count may be less than buffer.length, or negative on failure.
					        return usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, buffer, buffer.length, 100);
				        } 
				    }
			    	else
			    	{
				    	// Other slaves get register 6 set to 0x44 and subAddr sent as given.
				    	writeRegister(0x06, OUTPUT_ENABLE_BIT | INPUT_MODE_BIT);	 			    	 		     
			
				        synchronized (usbLock) {
					        if (usbConnection == null) {
					            return -1;
					        }
					    	
					        usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, subAddr, subAddr.length, 100);
					    		    		        		    		        
					        return usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, buffer, buffer.length, 100);			    		        
				        } 
			    	}
			 }
			 else return -1;
    	}
    }
    
    /**
     * Sends buffer as one I2C write to slaveAddress after writing cachedConfig to register 6;
     * returns the transfer count, or 0 for an empty buffer or no connection.
     */
    public int i2c_Write(int slaveAddress, byte[] buffer) 
    {
    	synchronized (bufferLock2){
    		if (buffer.length > 0) 
    		{
    			// cachedConfig keeps its bits and gains 0x44, so register 6 receives 0x44 on every
    			// call.
    			cachedConfig = cachedConfig | GALNORIA.OUTPUT_ENABLE_BIT;
    			cachedConfig = cachedConfig | GALNORIA.INPUT_MODE_BIT;  	            
    	        writeRegister(0x06, cachedConfig);			 	    	 		
    	        
    	        synchronized (usbLock) {
    		        if (usbConnection == null) {
    		            return 0;
    		        }
    		        
    		        // The whole buffer goes out in one transfer.
    		        return usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, buffer, buffer.length, 100);
    	        } 
    		}
    		else return 0;     
    	}	
    }

    /**
     * Finds the first attached device with an accepted vendor and product id, opens it, reads the
     * chip code and picture settings over I2C, and returns a code from 1 to 12 for a known chip,
     * or -1.
     */
    public int init() 
    {
    	// The loop variable shadows the field; only a match is stored in this.device, so a device
    	// found by an earlier call stays in place when none matches now.
    	for (UsbDevice device : usbManager.getDeviceList().values()) {
	
            // Any product is accepted for vendor 0xEB1A, but only product 0xE60D for vendor
            // 0x1B80; the first match in getDeviceList order wins.
            if (device.getVendorId() == 0xEB1A || ((device.getVendorId() == 0x1B80) && (device.getProductId() == 0xE60D))) {
	            this.device = device;
	            break;
	        }
    	}
        // Tests the field, so -1 is returned only when neither this call nor an earlier one found
        // a device.
        if (device != null) {        	
        	 // Any open connection is closed first, so a repeated init does not leave the old one
        	 // open.
        	 synchronized (usbLock) {
        	     if (usbConnection != null) {
        	         usbConnection.close();
        	         usbConnection = null;
        	     }
        	 }
        	 // openDevice returns null when the device cannot be opened, and then every transfer
        	 // below is skipped and the chip code read is 0.
        	 usbConnection = usbManager.openDevice(device);        	 
        	 
	        int tempiState, ivalue;

	        // Slave 0xA0 at offset 40, which i2cReadRegister sends as 140.
	        tempiState = i2cReadRegister(0xA0, 0x02, 40) & 0xFF;

	        // Stored raw, 0 to 255, before it is checked, so an unrecognised code also lands in
	        // chipState.
	        this.chipState = tempiState;
	        
	        // Each known code maps to a fixed return value from 1 to 12 in the order of this
	        // chain; apart from the debug text, the branches differ only in that value.
	        if(tempiState == SENSOR_HM1375)
	        {
	        	if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : HM1375");                           
	            ivalue = 1;
	        }
	        else if(tempiState == SENSOR_OV5640)
	        {
	        	if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : OV5640");  
	        	ivalue = 2;
	        }
	        else if(tempiState == SENSOR_IT6604)
	        {
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : IT6604");
				ivalue = 3;
	        }
			else if(tempiState == SENSOR_TI5150)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : TI5150");
				ivalue = 4;
			}
			else if(tempiState == SENSOR_IT6604_TI5150)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : IT6604 + TI5150");
				ivalue = 5;
			}	
			else if(tempiState == MODE_SHUTDOWN)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  OEMID6");
				ivalue = 6;
			}
			else if(tempiState == SENSOR_EM2990)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  EM2990");
				ivalue = 7;
			}
			else if(tempiState == MODE_CONFIGURE)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  ZA20S10");
				ivalue = 8;
			}
			else if(tempiState == MODE_PAUSE)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  CP8210");
				ivalue = 9;
			}
			else if(tempiState == MODE_STOP)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  GV7601_SPI");
				ivalue = 10;
			}
			else if(tempiState == MODE_RESET)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  OEM_1080P_16BIT_AC97_CCIR601");
				ivalue = 11;
			}
			else if(tempiState == MODE_IDLE)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  OEM_VIDEO_DECODER2");
				ivalue = 12;
			}
			else
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : ------ 0x"+tempiState);
				// An unrecognised code still proceeds to the settings reads and native init below.
				ivalue = -1;
			}    
	        // Offsets 53, 52 and 50 go out as 153, 152 and 150.
	        brightness = (int)(i2cReadRegister(0xA0, 0x02, 53)&0xFF);
	        contrast = (int)(i2cReadRegister(0xA0, 0x02, 52)&0xFF);
	        Saturation = (int)(i2cReadRegister(0xA0, 0x02, 50)&0xFF);

	        if(DEBUG_LOG)Log.d("eMPIA Lib", "brightness : "+ brightness);
	        if(DEBUG_LOG)Log.d("eMPIA Lib", "contrast   : "+ contrast);
	        if(DEBUG_LOG)Log.d("eMPIA Lib", "saturation : "+ Saturation);

	        
	        // The setters write registers 0x21, 0x20 and 0x22; a contrast or saturation above 63
	        // is refused there, yet the field already holds the read value, so the getters return
	        // it.
	        this.set_brightness(brightness);
	        this.set_contrast(contrast);
	        this.set_saturation(Saturation);
	        // true renews every Channel2 even when the array exists.
	        reallocateCaptureBuffers(true);
	        
	        // Clears the video data left by any earlier capture.
	        Arrays.fill(frameBuffer, (byte)0x00);  
	        
	  	    // Native setup runs last, after the Java-side register writes, and its result is not
	  	    // returned.
	  	    this.OEMSDK_init(device.getVendorId(), device.getProductId());

	        return ivalue;
        }
        if(DEBUG_LOG)Log.d("eMPIA Lib", "Cann't find eMPIA device!!!");
        return -1;               
    }
       
    /**
     * Copies the oldest audio slot into data and returns {length, timestamp} in the shared
     * audioInfo; returns {0, 0} when interrupted while waiting or when capture has stopped.
     */
    public long[] read_audio_data(byte[] data) 
    {
    	synchronized(audioLock){
    		// Waits once rather than in a loop, and after waking the indices are not compared
    		// again.
    		if(this.audioReadIndex == this.audioWriteIndex){
    			audioWaiting = true;
    			try {
					// An interrupt while waiting returns {0, 0} with the ring untouched.
					audioLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					this.audioInfo[0] = 0;   
    			    this.audioInfo[1] = 0;
    			    return this.audioInfo;
				}
    		}
    		// captureRunning is checked after any wait, so a reader released after a stop gets
    		// zeros instead of slot data.
    		audioWaiting = false;
	    	if(!captureRunning){
	    		this.audioInfo[0] = 0;   
			    this.audioInfo[1] = 0; 
			    return this.audioInfo;
	    	}
	    
			// data must hold at least e.length bytes; the slot length is cleared after the copy to mark
			// it consumed.
			StreamSlot e = slots[this.audioReadIndex];
	    
			System.arraycopy(e.data, 0, data, 0, e.length);
			
			// The length is read before it is cleared below; both values are widened into the long
			// array.
			this.audioInfo[0] = slots[this.audioReadIndex].length;   
			this.audioInfo[1] = slots[this.audioReadIndex].timestamp; 
			slots[this.audioReadIndex].length = 0;
			
			this.audioReadIndex++;		
	    
		    // Wraps from 9 back to 0; audioWriteIndex is compared with this index, so it must wrap
		    // at the same count.
		    if(this.audioReadIndex == AUDIO_BLOCK_COUNT)
		      this.audioReadIndex = 0;
	    
	    	return this.audioInfo;    	
    	}
    } 
    
    /**
     * Builds two 10-bit values from registers 0x1B, 0x1E and 0x1F and multiplies each by 4, so
     * results are multiples of 4 up to 4092; {0, 0} when chipState is 0.
     */
    public int[] read_cur_resolution() 
    {
    	int[] result = new int[2];
		if(chipState > 0)
		{
			int lo = readRegister(0x1B)&0xff;
			int hi1 = readRegister(0x1E)&0xff;
			int hi2 = readRegister(0x1F)&0xff;

			// Bit 2 of 0x1B becomes bit 9 and bit 0 becomes bit 8, above the eight bits from 0x1E.
			int V = ((lo&0x04)>>1 | (lo&0x01)) << 8;
			// Bits 3 and 1 of register 0x1B become bits 9 and 8 of the second dimension, above the
			// eight bits from 0x1F.
			int H = ((lo&0x02)>>1 | (lo&0x08)>>2) << 8;

			// Example: 0x1B = 0x01, 0x1E = 0xE0 and 0x1F = 0x87 give (0x100 | 0xE0) * 4 = 1920 and
			// (0 | 0x87) * 4 = 540.
			result[0] = (V|hi1)*4;  // H
			result[1] = (H|hi2)*4;  // V
		}
		else
		{
			result[0] = 0;      
		    result[1] = 0;      		
		}
		return result;
    } 
       
   /**
    * For chip codes 0xB8, 0x80 and 0xC1 returns the native standard when inputSource is 0 or 3 and
    * -2 otherwise; other chips return -1.
    */
   public int read_source_videostandard() 
   {

	   // The 0 of VIDEO_STANDARD_INPUT comes from its missing initializer.
	   if(this.chipState == SENSOR_TI5150 || this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_EM2990)
	   {
		   synchronized (frontendLock) {		  
			   if(this.inputSource == GALNORIA.VIDEO_STANDARD_INPUT || this.inputSource == GALNORIA.VIDEO_STANDARD_INPUT_ALT)
				   return OEMSDK_read_videostandard(this.chipState, this.inputSource);
		   } 
	   }
	   else
		   return -1;
      	
	   // Reached only for a supported chip whose input source is neither 0 nor 3.
	   return -2;
   }
	/**
	 * MODE_B to MODE_I repeat 0xC0, 0xB9, 0xB8, 0x80 and 0xC1; initializeDevice, set_fps,
	 * set_inputsource and set_videostandard compare chipState with these names.
	 */
	static int MODE_B = 0xC0;
	static int MODE_C = 0xB9;
	static int MODE_D = 0xB8;
	static int MODE_E = 0x80;
	static int MODE_I = 0xC1;

	// Registers and bit values used when reprogramming the bitrate
	private static int REG_CTRL_U = '\u0012';
	/**
	 * Bit values used with REG_CTRL_U, 0x50 together.
	 */
	private static int VAL_CTRL_V = 16;
	private static int VAL_CTRL_W = 64;
	/**
	 * A char literal widened to int, so this is 0x7807, the same register as REG_STREAM;
	 * REG_ENCODE_Z likewise equals 0x7845.
	 */
	private static int REG_STREAM_X = '\u7807';
	private static int VAL_STREAM_Y = 4;
	private static int REG_ENCODE_Z = '\u7845';
	private static int VAL_START_AW = 16;
	private static int VAL_STOP_AX = 8;
	private static int VAL_RESET_AY = 4;
	private static int VAL_MODE_AZ = 2;
	private static int VAL_FLAG_AA = 16;
	private static int VAL_ENABLE_AB = 1;
	private static int VAL_FLAG_AC = 4;
	private static int VAL_FLAG_AD = 2;
	/**
	 * Guards tsCount, lastVideoPts and tsAuxCount in stop_ts_stream, separately from bufferLock.
	 */
	static Object counterLock = new Object();

	// Capture state
	boolean pal60 = false;
	/**
	 * Set by read_video_data before it waits on captureLock and cleared once it goes on.
	 */
	boolean videoReaderWaiting = false;
	/**
	 * Reported once as videoResult[2] = 1 by the next read_video_data, which then clears it.
	 */
	boolean videoFlagPending = false;
	/**
	 * False until read_ts_data's first call after a stop; that call resets the buffer and counters
	 * and sets it.
	 */
	boolean tsStreamStarted = false;
	boolean tsActive = false;
	/**
	 * Reset to 0 at a stream start in read_ts_data and under counterLock in stop_ts_stream.
	 */
	int tsCount = 0;
	int tsAuxCount = 0;

	// Buffering and metadata
	private long[] videoResult = new long[4];
	byte[] rawBuffer;
	private byte[] outByteBuf;
	byte[] extraBuffer;

	/**
	 * Blocks until tsBuffer holds TS_READ_SIZE bytes, copies exactly that many into data and
	 * shifts the rest to the front; returns TS_READ_SIZE, or 0 after a stop.
	 */
	public int read_ts_data(byte[] data) {
		synchronized (bufferLock) {
			// On the first call of a stream the encoder, when present, is flushed before any data
			// is handed out.
			if (!tsStreamStarted) {
				if (audioEncoder != null) {
					if (DEBUG_LOG) Log.d("eMPIA Lib", "read_ts_data : encoder.flush...");
					audioEncoder.flush();
				}

				// Discards packets queued before the reader started, so the first data returned
				// was appended after this point.
				tsBufferLength = 0;

				tsCount = 0;
				lastVideoPts = -1;
				lastPts = -1;
				tsAuxCount = 0;

				tsStreamStarted = true;
			}

			// wait until the producer has buffered a full chunk
			if (tsBufferLength < TS_READ_SIZE) {
				// Set before waiting so writeTsPackets and stop_ts_stream know to notify; the wait
				// happens only once, even if a wake-up leaves fewer than TS_READ_SIZE bytes.
				readerWaiting = true;
				try {
					// An interrupt is only printed; the checks below then decide whether to copy.
					bufferLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// stop_ts_stream sets tsBufferLength to 0 before notifying, so a stopped reader
			// returns 0 here; readerWaiting stays true on this path.
			if (tsBufferLength == 0 || !captureRunning)
				return 0;
			// Cleared only on the path that copies.
			readerWaiting = false;

			// Both tsBuffer and data must hold at least TS_READ_SIZE bytes.
			System.arraycopy(tsBuffer, 0, data, 0, TS_READ_SIZE);

			// Example: 60000 queued bytes leave 5480, which are moved to the front.
			tsBufferLength -= TS_READ_SIZE;
			// Clamps to zero when fewer than TS_READ_SIZE bytes were queued at the copy.
			if (tsBufferLength < 0)
				tsBufferLength = 0;
			// move the remaining bytes to the front of the tsBuffer
			System.arraycopy(tsBuffer, TS_READ_SIZE, tsBuffer, 0, tsBufferLength);
		}

		return TS_READ_SIZE;
	}

	/**
	 * Copies the frame at the read index of channels into data and returns the shared videoResult
	 * as {length, timestamp, flag, 0}; returns zeros if interrupted while waiting or after capture
	 * stops.
	 */
	public long[] read_video_data(byte[] data) {
		synchronized (captureLock) {
			// Equal indices mean the ring is empty; like read_audio_data it waits once and does
			// not compare again after waking.
			if (audioFrameCount == audioSequence) {
				videoReaderWaiting = true;
				try {
					// An interrupt returns zeros in the first three entries and leaves the ring
					// and videoResult[3] untouched.
					captureLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					videoResult[0] = 0;
					videoResult[1] = 0;
					videoResult[2] = 0;
					return videoResult;
				}
			}
			videoReaderWaiting = false;

			// capture_stop clears captureRunning before it notifies captureLock, so a reader it
			// wakes returns zeros here.
			if (!captureRunning) {
				videoResult[0] = 0;
				videoResult[1] = 0;
				videoResult[2] = 0;
				return videoResult;
			}

			// audioSequence must move over the same 3 entries for the equality test above to mean
			// empty.
			Channel2 chan = channels[audioFrameCount];
			// data must hold at least chan.length bytes.
			System.arraycopy(chan.data, 0, data, 0, chan.length);
			videoResult[0] = chan.length;
			videoResult[1] = chan.timestamp;
			// Entry 3 is 0 on every successful read; entry 2 is set after the lock is released.
			videoResult[3] = 0;
			// Wraps after VIDEO_FRAME_COUNT, 3 entries.
			audioFrameCount++;
			if (audioFrameCount == VIDEO_FRAME_COUNT)
				audioFrameCount = 0;
		}
		// Handled after leaving captureLock, so the flag is read and cleared without a lock.
		if (videoFlagPending) {
			videoResult[2] = 1;
			videoFlagPending = false;
		} else
			videoResult[2] = 0;

		return videoResult;
	}

	/**
	 * Public raw register read: 192 is USB_DIR_IN | USB_TYPE_VENDOR, the same request as
	 * readRegister; returns 0 with no connection.
	 */
	public byte reg_read(int reg) {
		synchronized (GALNORIA.usbLock) {
			if (usbConnection == null) return 0;

			usbConnection.controlTransfer(192, 0, 0, reg, inByteBuf, 1, 100);
		}
		return inByteBuf[0];
	}

	/**
	 * Public raw register write: 64 is USB_DIR_OUT | USB_TYPE_VENDOR, only the low byte of data is
	 * sent, and the transfer count is returned.
	 */
	public int reg_write(int reg, int data) {
		synchronized (GALNORIA.usbLock) {
			if (usbConnection == null) {
				return 0;
			}
			// outByteBuf is written only here, under usbLock.
			outByteBuf[0] = (byte) data;

			return usbConnection
					.controlTransfer(64, 0, 0, reg, outByteBuf, 1, 100);
		}
	}

	/**
	 * Reprograms the encoder rate, with bitrate in whole megabits per second. The encoder is held
	 * stopped while the derived limits are written, then restarted step by step.
	 */
	public boolean set_bitrate(int bitrate) {
		long x;
		long y;
		long z1;
		long z2;
		long z3;
		int target;

		// Example used below: bitrate 4 gives target 4000000. A bitrate above 2147 overflows int
		// here, and a bitrate of 0 makes target / 1000 zero, so the division for y throws
		// ArithmeticException after the stop steps have already run.
		target = bitrate * 1000000;
		if (DEBUG_LOG) Log.d("eMPIA Lib", "set_bitrate : targetBR = " + target);

		// Stop order: clear bits 0x50 of 0x12, clear bit 0 of 0x7845, set bit 1 of 0x7928, clear
		// bits 0x16 of 0x7845, clear bits 3 and 2 of 0x7928, clear bit 2 of 0x7807.
		clearRegisterBits(REG_CTRL_U, VAL_CTRL_V | VAL_CTRL_W);
		clearRegisterBits(REG_ENCODE_Z, VAL_ENABLE_AB);

		orRegister(CAPTURE_CONTROL_REG, VAL_MODE_AZ);

		clearRegisterBits(REG_ENCODE_Z, VAL_FLAG_AD | VAL_FLAG_AC | VAL_FLAG_AA);

		clearRegisterBits(CAPTURE_CONTROL_REG, VAL_STOP_AX);
		clearRegisterBits(CAPTURE_CONTROL_REG, VAL_RESET_AY);
		clearRegisterBits(REG_STREAM_X, VAL_STREAM_Y);

		// Integer division comes before the long multiply: 4000000 / 48128 = 83, and 83 * 100 /
		// 1000 gives x = 8.
		x = target / 48128 * 100L / 1000L;
		// Example: 45120000 / 4000 = 11280.
		y = 45120000 / (target / 1000);
		// Example: 4000000 / 1504 = 2659, and 2659 * 150 / 1000 gives z1 = 398.
		z1 = target / 1504 * 150L / 1000L;
		// 10 and 50 percent of y, 1128 and 5640 in the example.
		z2 = y * 10 / 100;
		z3 = y * 50 / 100;

		// writeRegister keeps the low byte of each shift, so 4000000 = 0x003D0900 goes out as
		// 0x00, 0x09, 0x3D, 0x00.
		writeRegister(REG_BITRATE_0, target >> 0);
		writeRegister(REG_BITRATE_1, target >> 8);
		writeRegister(REG_BITRATE_2, target >> 16);
		writeRegister(REG_BITRATE_3, target >> 24);

		// x = 8 in the example.
		writeRegister(REG_RATE_LIMIT, (int) x);

		// y = 11280 = 0x2C10 goes out as 0x10 then 0x2C; bits above 0xFFFF are lost.
		writeRegister(REG_FRAME_SIZE_LO, (int) (y >> 0));
		writeRegister(REG_FRAME_SIZE_HI, (int) (y >> 8));

		// z1 = 398 = 0x018E goes out as 0x8E then 0x01.
		writeRegister(REG_LIMIT_A_LO, (int) (z1 >> 0));
		writeRegister(REG_LIMIT_A_HI, (int) (z1 >> 8));

		// x shifted left by 4: 8 becomes 128, written as 0x80 and 0x00.
		writeRegister(REG_LIMIT_B_LO, (int) ((x << 4) >> 0));
		writeRegister(REG_LIMIT_B_HI, (int) ((x << 4) >> 8));

		// z2 = 1128 = 0x0468 and z3 = 5640 = 0x1608 follow the same low-then-high order.
		writeRegister(REG_LIMIT_C_LO, (int) (z2 >> 0));
		writeRegister(REG_LIMIT_C_HI, (int) (z2 >> 8));

		writeRegister(REG_LIMIT_D_LO, (int) (z3 >> 0));
		writeRegister(REG_LIMIT_D_HI, (int) (z3 >> 8));


		// Restart order: set bit 4 of 0x7928, set bit 2 of 0x7807, clear bit 1 of 0x7928, set bits
		// 0x50 of 0x12, then the timed steps below.
		orRegister(CAPTURE_CONTROL_REG, VAL_START_AW);
		orRegister(REG_STREAM_X, VAL_STREAM_Y);

		clearRegisterBits(CAPTURE_CONTROL_REG, VAL_MODE_AZ);
		orRegister(REG_CTRL_U, VAL_CTRL_V | VAL_CTRL_W);
		// Pauses of 34, 1 and 4 ms separate the last steps; an interrupt only shortens a pause and
		// the steps still run.
		try {
			Thread.sleep(34);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		orRegister(CAPTURE_CONTROL_REG, VAL_RESET_AY);
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		orRegister(CAPTURE_CONTROL_REG, VAL_STOP_AX);
		try {
			Thread.sleep(4);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Bits 0x16 of 0x7845 are set before bit 0, the reverse of the stop order.
		orRegister(REG_ENCODE_Z, VAL_FLAG_AD | VAL_FLAG_AC | VAL_FLAG_AA);
		orRegister(REG_ENCODE_Z, VAL_ENABLE_AB);

		// No step can report failure, since every transfer count is discarded.
		return true;
	}

	/**
	 * Accepts 0 to 255 and writes value - 128 to register 0x21; writeRegister keeps the low byte,
	 * so 0 goes out as 0x80, 128 as 0x00 and 255 as 0x7F. Returns false when chipState is 0 or the
	 * value is out of range.
	 */
	public boolean set_brightness(int value) {
		if (chipState > 0) {

			// The field changes only for an accepted value, before the write, and the write's
			// result is not checked.
			if (value >= 0 && value <= 255) {
				brightness = value;
				// value - 128 spans -128 to 127, one signed byte.
				value -= 128;
				writeRegister(0x21, value);
				return true;
			}
			if (DEBUG_LOG) Log.d("eMPIA Lib", "invalid brightness setting = " + value);
		}
		return false;
	}

	/**
	 * Accepts 0 to 63 and writes half of it, rounded down, to register 0x20, so 63 goes out as 31.
	 */
	public boolean set_contrast(int value) {
		if (chipState > 0) {
			if (value >= 0 && value <= 63) {
				contrast = value;
				// Integer halving: 1 and 0 both write 0.
				value /= 2;
				writeRegister(0x20, value);
				return true;
			}
			if (DEBUG_LOG) Log.d("eMPIA Lib", "invalid contrast setting = " + value);
		}

		return false;
	}

	/**
	 * Only for chip codes 0xBD and 0xC0: 15 writes 2 to register 0x782C and 30 writes 0, and any
	 * other rate or chip returns false.
	 */
	public boolean set_fps(int fps) {
		boolean bRet;

		bRet = false;
		if ((chipState != MODE_A) && (chipState != MODE_B)) {
			bRet = false;
		} else {
			if ((fps != 15) && (fps != 30))
				bRet = false;
			else {
				if (fps == 15) {
					// A negative transfer count means failure; with no connection writeRegister
					// returns 0, which counts as success.
					if (writeRegister(0x782c, 2) < 0) bRet = false;
					else bRet = true;
				} else if (writeRegister(0x782c, 0) < 0) bRet = false;
				else bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * For chip codes 0xB8, 0x80 and 0xC1 switches the input under frontendLock and restarts
	 * capture through the native calls; other chips return false with nothing changed.
	 */
	public boolean set_inputsource(int source) {
		boolean bRet;

		bRet = false;
		if ((chipState == MODE_D) || (chipState == MODE_E) || (chipState == MODE_I)) {
			synchronized (GALNORIA.frontendLock) {
				// For 0x80 the frontend is reset first with the new source; resetFrontend does
				// nothing for other chips.
				if (chipState == MODE_E) resetFrontend(source);
				inputSource = source;
				// inputSource is set before the 100 ms pause, and the native calls run in the
				// order input source, video standard, capture start.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Re-sends the stored videoStandard and pal60, so a change of input keeps the
				// chosen standard.
				OEMSDK_inputsource(chipState, source);
				OEMSDK_videostandard(chipState, source, videoStandard, pal60);
				OEMSDK_capturestart(chipState, source);
				// Returns true even when the native calls fail, since their results are not
				// checked.
				captureStarted = true;
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Same range and halving as set_contrast, written to register 0x22.
	 */
	public boolean set_saturation(int value) {
		if (chipState > 0) {
			if (value >= 0 && value <= 63) {
				Saturation = value;
				value /= 2;
				writeRegister(0x22, value);
				return true;
			}
			if (DEBUG_LOG) Log.d("eMPIA Lib", "invalid saturation setting = " + value);
		}

		return false;
	}

	/**
	 * Stores the standard and the PAL60 choice before the native call so a later set_inputsource
	 * reapplies them; same chip set as set_inputsource.
	 */
	public boolean set_videostandard(int vs, boolean usePAL60) {
		boolean bRet;

		bRet = false;
		if ((chipState == MODE_D) || (chipState == MODE_E) || (chipState == MODE_I)) {
			synchronized (GALNORIA.frontendLock) {
				videoStandard = vs;
				pal60 = usePAL60;
				// The values are stored even though the call's result is not checked.
				OEMSDK_videostandard(chipState, inputSource, vs, usePAL60);
				bRet = true;
			}
		}

		return bRet;
	}

	/**
	 * Passes the rates and chipState straight to native code without a chip check.
	 */
	public boolean setup_scaler(int rate_w, int rate_h) {
		return OEMSDK_setup_scaler(chipState, rate_w, rate_h);
	}

	/**
	 * Resets the TS state under bufferLock and wakes a read_ts_data caller that is waiting; the
	 * counters are reset under counterLock afterwards.
	 */
	public void stop_ts_stream() {
		synchronized (bufferLock) {
			if (DEBUG_LOG) Log.d("eMPIA Lib", "stop_ts_stream...");
			tsActive = false;
			drainRequested = false;
			endOfStream = false;
			dropping = false;
			decoding = false;
			tsStreamStarted = false;
			// With the length at 0, a woken reader returns 0 from read_ts_data.
			tsBufferLength = 0;
			// Notifies only when a reader flagged itself as waiting; one notify wakes one reader.
			if (readerWaiting) bufferLock.notify();
		}
		// counterLock is taken after bufferLock is released, so the two groups are reset
		// separately.
		synchronized (counterLock) {
			tsCount = 0;
			lastVideoPts = -1;
			tsAuxCount = 0;
		}
	}

	// Register/value pairs, terminated by 0xFFFF, 0xFFFF
	final void loadInitTableA() {
		int index;

		// Each write keeps only the low byte, so the 0x32, 0x2000 entry sends 0x00.
		int[] reg_table = new int[]
				{
						0x7928, 0x13,
						0x12, 0x20,
						0x7845, 0x16,
						0x7928, 0x13,
						0x7928, 0x13,
						0x783c, 0x57,
						0x80, 0xcd,
						0x43, 0x6e,
						0x44, 0x08,
						0x786c, 0x78,
						0x786d, 0x69,
						0x787e, 0x22,
						0x787f, 0x00,
						0x27, 0x14,
						0x786e, 0x78,
						0x786f, 0x69,
						0x7878, 0x4f,
						0x7901, 0x42,
						0x7902, 0x29,
						0x7907, 0x04,
						0x790d, 0x1c,
						0x7924, 0x01,
						0x7925, 0x00,
						0x7926, 0x00,
						0x7927, 0x00,
						0x793c, 0xb5,
						0x793d, 0x0b,
						0x793e, 0x00,
						0x7944, 0x11,
						0x7945, 0x00,
						0x11, 0x00,
						0x11, 0x01,
						0x1b, 0x01,
						0x1b, 0x01,
						0x781b, 0x01,
						0x781b, 0x01,
						0x1c, 0x00,
						0x1d, 0x00,
						0x1e, 0x40,
						0x1f, 0xb4,
						0x7928, 0x13,
						0x12, 0x20,
						0x7845, 0x16,
						0x7928, 0x13,
						0x7928, 0x13,
						0x26, 0x20,
						0x26, 0x20,
						0x32, 0x2000,
						0x7826, 0x20,
						0x7826, 0x20,
						0x782c, 0x00,
						0x7904, 0x4f,
						0x7905, 0x2c,
						0x7908, 0x10,
						0x7909, 0x0e,
						0x11, 0x10,
						0x782e, 0x80,
						0x787a, 0x0a,
						0x7906, 0x00,
						0x787a, 0x08,
						0x787a, 0x18,
						0x7845, 0x00,
						0x7807, 0x01,
						0x7877, 0x04,
						0x7928, 0x12,
						0x7807, 0x05,
						0x7928, 0x10,
						0x12, 0x70,
						0x7928, 0x14,
						0x7928, 0x1c,
						0x7845, 0x16,
						0x7845, 0x17,
						0x10, 0x08,
						0x11, 0x00,
						0x2e, 0x08,
						0x14, 0x32,
						0x25, 0x02,
						0x26, 0x20,
						0x50, 0x0e,
						0x27, 0x14,
						0x0c, 0x10,
						0x12, 0x70,
						0xFFFF, 0xFFFF,
				};

		// Steps two entries at a time and stops at the 0xFFFF, 0xFFFF pair.
		for (index = 0; !(reg_table[index] == 0xFFFF && reg_table[index + 1] == 0xFFFF); index += 2) {
			writeRegister(reg_table[index], reg_table[index + 1]);
		}
	}

	// Register/value pairs, terminated by 0xFFFF, 0xFFFF
	final void loadInitTableB() {
		int index;

		// initializeDevice runs this table for chip code 0xBD, right after applyInitTable.
		int[] reg_table = new int[]
				{
						0x12, 0x20,
						0x7928, 0x11,
						0x7928, 0x13,
						0x783c, 0x57,
						0x80, 0xcf,
						0x786c, 0x78,
						0x786d, 0x69,
						0x787e, 0x22,
						0x787f, 0x00,
						0x27, 0x14,
						0x786e, 0x78,
						0x786f, 0x69,
						0x7878, 0x4f,
						0x7901, 0x42,
						0x7902, 0x29,
						0x7907, 0x04,
						0x790d, 0x1c,
						0x7924, 0x01,
						0x7925, 0x00,
						0x7926, 0x00,
						0x7927, 0x00,
						0x793c, 0xb5,
						0x793d, 0x0b,
						0x793e, 0x00,
						0x7944, 0x11,
						0x7945, 0x00,
						0x90, 0x28,
						0x80, 0xcf,
						0x7a, 0x18,
						0x0f, 0x0c,
						0x2e, 0x80,
						0x11, 0x10,
						0x11, 0x11,
						0x1c, 0x00,
						0x1d, 0x00,
						0x7928, 0x13,
						0x12, 0x20,
						0x7845, 0x16,
						0x7928, 0x13,
						0x7928, 0x13,
						0x26, 0x20,
						0x26, 0x20,
						0x32, 0x3800,
						0x7826, 0x20,
						0x7826, 0x20,
						0x782c, 0x00,
						0x7908, 0xe0,
						0x7909, 0x1f,
						0x11, 0x10,
						0x782e, 0x80,
						0x787a, 0x0b,
						0x7906, 0x84,
						0x787a, 0x08,
						0x787a, 0x18,
						0x7845, 0x00,
						0x7807, 0x01,
						0x7938, 0x00,
						0x7939, 0x2d,
						0x793a, 0x31,
						0x793b, 0x01,
						0x7877, 0x08,
						0x7958, 0xd0,
						0x7959, 0x08,
						0x7960, 0xca,
						0x7961, 0x07,
						0x7962, 0x84,
						0x7963, 0x00,
						0x7964, 0xe1,
						0x7965, 0x00,
						0x7966, 0x68,
						0x7967, 0x04,
						0x7928, 0x12,
						0x7807, 0x05,
						0x7928, 0x10,
						0x12, 0x70,
						0x7928, 0x14,
						0x7928, 0x1c,
						0x81, 0x7f,
						0x81, 0xff,
						0x7845, 0x16,
						0x7845, 0x17,
						0x40, 0x48,
						0x41, 0x00,
						0x42, 0x0e,
						0x40, 0x00,
						0x41, 0x00,
						0x42, 0x1c,
						0x40, 0x00,
						0x41, 0x00,
						0x42, 0x02,
						0x44, 0x08,
						0x10, 0x4a,
						0x21, 0x08,
						0x20, 0x10,
						0x22, 0x10,
						0x14, 0x32,
						0x25, 0x02,
						0x26, 0x20,
						0x50, 0x0e,
						0x27, 0x14,
						0x0c, 0x10,
						0x12, 0x70,
						0xFFFF, 0xFFFF,
				};

		// Same stepping and terminator as loadInitTableA.
		for (index = 0; !(reg_table[index] == 0xFFFF && reg_table[index + 1] == 0xFFFF); index += 2)
			writeRegister(reg_table[index], reg_table[index + 1]);
	}
    byte[] slot_buffer;
    /**
     * Writes an I2C table to slave address 72 after a short register sequence; each entry goes out
     * as three bytes, register high byte, register low byte, value. initializeDevice uses it for
     * chip code MODE_CONFIGURE, before loadTable.
     */
    final void initRegisters() {
        int[] data = new int[3];
        // Pairs of (register address, value), terminated by the pair 65535, 255.
        int[] register = new int[1190];
        register[0] = 34;
        register[1] = 0;
        register[2] = 12;
        register[3] = 4;
        register[4] = 6;
        register[5] = 12;
        register[6] = 10;
        register[7] = 32;
        register[8] = 15;
        register[9] = 24;
        register[10] = 18;
        register[11] = 1;
        register[12] = 19;
        register[13] = 2;
        register[14] = 21;
        register[15] = 1;
        register[16] = 22;
        register[17] = 0;
        register[18] = 24;
        register[19] = 0;
        register[20] = 29;
        register[21] = 64;
        register[22] = 32;
        register[23] = 16;
        register[24] = 35;
        register[25] = 67;
        register[26] = 36;
        register[27] = 32;
        register[28] = 37;
        register[29] = 0;
        register[30] = 38;
        register[31] = 111;
        register[32] = 39;
        register[33] = 48;
        register[34] = 40;
        register[35] = 1;
        register[36] = 46;
        register[37] = 14;
        register[38] = 48;
        register[39] = 0;
        register[40] = 52;
        register[41] = 14;
        register[42] = 53;
        register[43] = 1;
        register[44] = 54;
        register[45] = 0;
        register[46] = 56;
        register[47] = 2;
        register[48] = 57;
        register[49] = 1;
        register[50] = 58;
        register[51] = 1;
        register[52] = 59;
        register[53] = 255;
        register[54] = 60;
        register[55] = 255;
        register[56] = 61;
        register[57] = 64;
        register[58] = 63;
        register[59] = 20;
        register[60] = 64;
        register[61] = 16;
        register[62] = 68;
        register[63] = 7;
        register[64] = 69;
        register[65] = 37;
        register[66] = 72;
        register[67] = 127;
        register[68] = 78;
        register[69] = 255;
        register[70] = 112;
        register[71] = 0;
        register[72] = 113;
        register[73] = 79;
        register[74] = 114;
        register[75] = 0;
        register[76] = 115;
        register[77] = 48;
        register[78] = 116;
        register[79] = 19;
        register[80] = 117;
        register[81] = 64;
        register[82] = 118;
        register[83] = 36;
        register[84] = 120;
        register[85] = 15;
        register[86] = 122;
        register[87] = 5;
        register[88] = 123;
        register[89] = 242;
        register[90] = 124;
        register[91] = 16;
        register[92] = 128;
        register[93] = 201;
        register[94] = 129;
        register[95] = 0;
        register[96] = 130;
        register[97] = 40;
        register[98] = 131;
        register[99] = 176;
        register[100] = 132;
        register[101] = 112;
        register[102] = 134;
        register[103] = 62;
        register[104] = 135;
        register[105] = 112;
        register[106] = 136;
        register[107] = 17;
        register[108] = 137;
        register[109] = 60;
        register[110] = 138;
        register[111] = 135;
        register[112] = 141;
        register[113] = 100;
        register[114] = 144;
        register[115] = 7;
        register[116] = 145;
        register[117] = 9;
        register[118] = 146;
        register[119] = 12;
        register[120] = 147;
        register[121] = 12;
        register[122] = 148;
        register[123] = 12;
        register[124] = 149;
        register[125] = 12;
        register[126] = 150;
        register[127] = 1;
        register[128] = 151;
        register[129] = 0;
        register[130] = 152;
        register[131] = 4;
        register[132] = 153;
        register[133] = 8;
        register[134] = 154;
        register[135] = 12;
        register[136] = 288;
        register[137] = 55;
        register[138] = 289;
        register[139] = 129;
        register[140] = 290;
        register[141] = 235;
        register[142] = 291;
        register[143] = 41;
        register[144] = 292;
        register[145] = 80;
        register[146] = 293;
        register[147] = 222;
        register[148] = 294;
        register[149] = 177;
        register[150] = 317;
        register[151] = 15;
        register[152] = 318;
        register[153] = 15;
        register[154] = 319;
        register[155] = 15;
        register[156] = 320;
        register[157] = 20;
        register[158] = 321;
        register[159] = 10;
        register[160] = 322;
        register[161] = 20;
        register[162] = 323;
        register[163] = 10;
        register[164] = 324;
        register[165] = 8;
        register[166] = 325;
        register[167] = 4;
        register[168] = 326;
        register[169] = 40;
        register[170] = 327;
        register[171] = 60;
        register[172] = 328;
        register[173] = 40;
        register[174] = 329;
        register[175] = 60;
        register[176] = 330;
        register[177] = 150;
        register[178] = 331;
        register[179] = 200;
        register[180] = 336;
        register[181] = 20;
        register[182] = 337;
        register[183] = 48;
        register[184] = 338;
        register[185] = 84;
        register[186] = 339;
        register[187] = 112;
        register[188] = 340;
        register[189] = 20;
        register[190] = 341;
        register[191] = 48;
        register[192] = 342;
        register[193] = 84;
        register[194] = 343;
        register[195] = 112;
        register[196] = 344;
        register[197] = 20;
        register[198] = 345;
        register[199] = 48;
        register[200] = 346;
        register[201] = 84;
        register[202] = 347;
        register[203] = 112;
        register[204] = 348;
        register[205] = 48;
        register[206] = 349;
        register[207] = 0;
        register[208] = 472;
        register[209] = 32;
        register[210] = 473;
        register[211] = 8;
        register[212] = 474;
        register[213] = 32;
        register[214] = 475;
        register[215] = 8;
        register[216] = 476;
        register[217] = 32;
        register[218] = 477;
        register[219] = 8;
        register[220] = 478;
        register[221] = 32;
        register[222] = 479;
        register[223] = 8;
        register[224] = 480;
        register[225] = 32;
        register[226] = 481;
        register[227] = 8;
        register[228] = 482;
        register[229] = 255;
        register[230] = 483;
        register[231] = 0;
        register[232] = 484;
        register[233] = 16;
        register[234] = 485;
        register[235] = 16;
        register[236] = 486;
        register[237] = 2;
        register[238] = 487;
        register[239] = 16;
        register[240] = 488;
        register[241] = 16;
        register[242] = 489;
        register[243] = 16;
        register[244] = 490;
        register[245] = 16;
        register[246] = 492;
        register[247] = 250;
        register[248] = 491;
        register[249] = 16;
        register[250] = 544;
        register[251] = 240;
        register[252] = 545;
        register[253] = 160;
        register[254] = 546;
        register[255] = 0;
        register[256] = 547;
        register[257] = 128;
        register[258] = 548;
        register[259] = 128;
        register[260] = 549;
        register[261] = 0;
        register[262] = 550;
        register[263] = 128;
        register[264] = 551;
        register[265] = 128;
        register[266] = 552;
        register[267] = 0;
        register[268] = 553;
        register[269] = 128;
        register[270] = 554;
        register[271] = 128;
        register[272] = 555;
        register[273] = 0;
        register[274] = 556;
        register[275] = 128;
        register[276] = 557;
        register[277] = 18;
        register[278] = 558;
        register[279] = 16;
        register[280] = 559;
        register[281] = 18;
        register[282] = 560;
        register[283] = 16;
        register[284] = 561;
        register[285] = 18;
        register[286] = 562;
        register[287] = 16;
        register[288] = 563;
        register[289] = 18;
        register[290] = 564;
        register[291] = 16;
        register[292] = 565;
        register[293] = 128;
        register[294] = 566;
        register[295] = 2;
        register[296] = 567;
        register[297] = 128;
        register[298] = 568;
        register[299] = 2;
        register[300] = 569;
        register[301] = 128;
        register[302] = 570;
        register[303] = 2;
        register[304] = 571;
        register[305] = 128;
        register[306] = 572;
        register[307] = 2;
        register[308] = 573;
        register[309] = 0;
        register[310] = 574;
        register[311] = 2;
        register[312] = 575;
        register[313] = 0;
        register[314] = 576;
        register[315] = 2;
        register[316] = 577;
        register[317] = 0;
        register[318] = 578;
        register[319] = 2;
        register[320] = 579;
        register[321] = 0;
        register[322] = 580;
        register[323] = 2;
        register[324] = 593;
        register[325] = 16;
        register[326] = 640;
        register[327] = 0;
        register[328] = 641;
        register[329] = 65;
        register[330] = 642;
        register[331] = 0;
        register[332] = 643;
        register[333] = 109;
        register[334] = 644;
        register[335] = 0;
        register[336] = 645;
        register[337] = 188;
        register[338] = 646;
        register[339] = 1;
        register[340] = 647;
        register[341] = 69;
        register[342] = 648;
        register[343] = 1;
        register[344] = 649;
        register[345] = 123;
        register[346] = 650;
        register[347] = 1;
        register[348] = 651;
        register[349] = 172;
        register[350] = 652;
        register[351] = 1;
        register[352] = 653;
        register[353] = 210;
        register[354] = 654;
        register[355] = 1;
        register[356] = 655;
        register[357] = 246;
        register[358] = 656;
        register[359] = 2;
        register[360] = 657;
        register[361] = 22;
        register[362] = 658;
        register[363] = 2;
        register[364] = 659;
        register[365] = 53;
        register[366] = 660;
        register[367] = 2;
        register[368] = 661;
        register[369] = 110;
        register[370] = 662;
        register[371] = 2;
        register[372] = 663;
        register[373] = 162;
        register[374] = 664;
        register[375] = 2;
        register[376] = 665;
        register[377] = 255;
        register[378] = 666;
        register[379] = 3;
        register[380] = 667;
        register[381] = 81;
        register[382] = 668;
        register[383] = 3;
        register[384] = 669;
        register[385] = 155;
        register[386] = 670;
        register[387] = 0;
        register[388] = 671;
        register[389] = 133;
        register[390] = 704;
        register[391] = 128;
        register[392] = 705;
        register[393] = 1;
        register[394] = 706;
        register[395] = 113;
        register[396] = 707;
        register[397] = 4;
        register[398] = 708;
        register[399] = 15;
        register[400] = 709;
        register[401] = 4;
        register[402] = 710;
        register[403] = 61;
        register[404] = 711;
        register[405] = 4;
        register[406] = 712;
        register[407] = 148;
        register[408] = 713;
        register[409] = 1;
        register[410] = 714;
        register[411] = 87;
        register[412] = 715;
        register[413] = 4;
        register[414] = 716;
        register[415] = 15;
        register[416] = 717;
        register[417] = 4;
        register[418] = 718;
        register[419] = 143;
        register[420] = 719;
        register[421] = 4;
        register[422] = 720;
        register[423] = 158;
        register[424] = 721;
        register[425] = 1;
        register[426] = 736;
        register[427] = 6;
        register[428] = 737;
        register[429] = 192;
        register[430] = 738;
        register[431] = 224;
        register[432] = 752;
        register[433] = 72;
        register[434] = 753;
        register[435] = 1;
        register[436] = 754;
        register[437] = 50;
        register[438] = 755;
        register[439] = 4;
        register[440] = 756;
        register[441] = 22;
        register[442] = 757;
        register[443] = 4;
        register[444] = 758;
        register[445] = 82;
        register[446] = 759;
        register[447] = 4;
        register[448] = 760;
        register[449] = 170;
        register[450] = 761;
        register[451] = 1;
        register[452] = 762;
        register[453] = 88;
        register[454] = 763;
        register[455] = 4;
        register[456] = 764;
        register[457] = 86;
        register[458] = 765;
        register[459] = 4;
        register[460] = 766;
        register[461] = 221;
        register[462] = 767;
        register[463] = 4;
        register[464] = 768;
        register[465] = 51;
        register[466] = 769;
        register[467] = 2;
        register[468] = 804;
        register[469] = 0;
        register[470] = 805;
        register[471] = 1;
        register[472] = 819;
        register[473] = 134;
        register[474] = 820;
        register[475] = 0;
        register[476] = 821;
        register[477] = 134;
        register[478] = 832;
        register[479] = 64;
        register[480] = 833;
        register[481] = 68;
        register[482] = 834;
        register[483] = 74;
        register[484] = 835;
        register[485] = 43;
        register[486] = 836;
        register[487] = 148;
        register[488] = 837;
        register[489] = 63;
        register[490] = 838;
        register[491] = 142;
        register[492] = 839;
        register[493] = 81;
        register[494] = 840;
        register[495] = 117;
        register[496] = 841;
        register[497] = 92;
        register[498] = 842;
        register[499] = 106;
        register[500] = 843;
        register[501] = 104;
        register[502] = 844;
        register[503] = 94;
        register[504] = 848;
        register[505] = 124;
        register[506] = 849;
        register[507] = 120;
        register[508] = 850;
        register[509] = 8;
        register[510] = 851;
        register[511] = 4;
        register[512] = 852;
        register[513] = 128;
        register[514] = 853;
        register[515] = 154;
        register[516] = 854;
        register[517] = 204;
        register[518] = 855;
        register[519] = 255;
        register[520] = 856;
        register[521] = 255;
        register[522] = 858;
        register[523] = 255;
        register[524] = 859;
        register[525] = 0;
        register[526] = 860;
        register[527] = 112;
        register[528] = 861;
        register[529] = 128;
        register[530] = 863;
        register[531] = 160;
        register[532] = 1160;
        register[533] = 48;
        register[534] = 864;
        register[535] = 223;
        register[536] = 865;
        register[537] = 0;
        register[538] = 866;
        register[539] = 255;
        register[540] = 867;
        register[541] = 3;
        register[542] = 868;
        register[543] = 255;
        register[544] = 891;
        register[545] = 17;
        register[546] = 892;
        register[547] = 30;
        register[548] = 896;
        register[549] = 255;
        register[550] = 899;
        register[551] = 80;
        register[552] = 906;
        register[553] = 100;
        register[554] = 907;
        register[555] = 100;
        register[556] = 910;
        register[557] = 60;
        register[558] = 913;
        register[559] = 42;
        register[560] = 915;
        register[561] = 30;
        register[562] = 916;
        register[563] = 100;
        register[564] = 917;
        register[565] = 35;
        register[566] = 920;
        register[567] = 3;
        register[568] = 921;
        register[569] = 69;
        register[570] = 922;
        register[571] = 6;
        register[572] = 923;
        register[573] = 139;
        register[574] = 924;
        register[575] = 13;
        register[576] = 925;
        register[577] = 22;
        register[578] = 926;
        register[579] = 10;
        register[580] = 927;
        register[581] = 16;
        register[582] = 928;
        register[583] = 16;
        register[584] = 929;
        register[585] = 229;
        register[586] = 930;
        register[587] = 6;
        register[588] = 932;
        register[589] = 24;
        register[590] = 933;
        register[591] = 72;
        register[592] = 934;
        register[593] = 45;
        register[594] = 935;
        register[595] = 120;
        register[596] = 940;
        register[597] = 90;
        register[598] = 941;
        register[599] = 15;
        register[600] = 942;
        register[601] = 127;
        register[602] = 943;
        register[603] = 4;
        register[604] = 944;
        register[605] = 53;
        register[606] = 945;
        register[607] = 20;
        register[608] = 879;
        register[609] = 4;
        register[610] = 880;
        register[611] = 10;
        register[612] = 881;
        register[613] = 4;
        register[614] = 882;
        register[615] = 16;
        register[616] = 883;
        register[617] = 64;
        register[618] = 884;
        register[619] = 32;
        register[620] = 885;
        register[621] = 4;
        register[622] = 886;
        register[623] = 0;
        register[624] = 887;
        register[625] = 8;
        register[626] = 888;
        register[627] = 8;
        register[628] = 889;
        register[629] = 4;
        register[630] = 890;
        register[631] = 8;
        register[632] = 1056;
        register[633] = 0;
        register[634] = 1057;
        register[635] = 0;
        register[636] = 1058;
        register[637] = 0;
        register[638] = 1059;
        register[639] = 132;
        register[640] = 1072;
        register[641] = 16;
        register[642] = 1073;
        register[643] = 96;
        register[644] = 1074;
        register[645] = 16;
        register[646] = 1075;
        register[647] = 32;
        register[648] = 1076;
        register[649] = 0;
        register[650] = 1077;
        register[651] = 48;
        register[652] = 1078;
        register[653] = 0;
        register[654] = 1104;
        register[655] = 253;
        register[656] = 1105;
        register[657] = 216;
        register[658] = 1106;
        register[659] = 160;
        register[660] = 1107;
        register[661] = 80;
        register[662] = 1108;
        register[663] = 0;
        register[664] = 1113;
        register[665] = 4;
        register[666] = 1114;
        register[667] = 0;
        register[668] = 1115;
        register[669] = 48;
        register[670] = 1116;
        register[671] = 1;
        register[672] = 1117;
        register[673] = 112;
        register[674] = 1120;
        register[675] = 0;
        register[676] = 1121;
        register[677] = 0;
        register[678] = 1122;
        register[679] = 0;
        register[680] = 1125;
        register[681] = 134;
        register[682] = 1126;
        register[683] = 132;
        register[684] = 1144;
        register[685] = 0;
        register[686] = 1152;
        register[687] = 96;
        register[688] = 1153;
        register[689] = 6;
        register[690] = 1154;
        register[691] = 12;
        register[692] = 1200;
        register[693] = 76;
        register[694] = 1201;
        register[695] = 134;
        register[696] = 1202;
        register[697] = 0;
        register[698] = 1203;
        register[699] = 24;
        register[700] = 1204;
        register[701] = 0;
        register[702] = 1205;
        register[703] = 0;
        register[704] = 1206;
        register[705] = 48;
        register[706] = 1207;
        register[707] = 0;
        register[708] = 1208;
        register[709] = 0;
        register[710] = 1209;
        register[711] = 16;
        register[712] = 1210;
        register[713] = 0;
        register[714] = 1211;
        register[715] = 0;
        register[716] = 1213;
        register[717] = 0;
        register[718] = 1232;
        register[719] = 86;
        register[720] = 1238;
        register[721] = 48;
        register[722] = 1245;
        register[723] = 16;
        register[724] = 1241;
        register[725] = 22;
        register[726] = 1235;
        register[727] = 24;
        register[728] = 1344;
        register[729] = 1;
        register[730] = 1345;
        register[731] = 6;
        register[732] = 1346;
        register[733] = 1;
        register[734] = 1347;
        register[735] = 59;
        register[736] = 1408;
        register[737] = 80;
        register[738] = 1409;
        register[739] = 48;
        register[740] = 1410;
        register[741] = 45;
        register[742] = 1411;
        register[743] = 22;
        register[744] = 1412;
        register[745] = 30;
        register[746] = 1413;
        register[747] = 15;
        register[748] = 1414;
        register[749] = 8;
        register[750] = 1415;
        register[751] = 16;
        register[752] = 1424;
        register[753] = 16;
        register[754] = 1425;
        register[755] = 16;
        register[756] = 1426;
        register[757] = 5;
        register[758] = 1427;
        register[759] = 5;
        register[760] = 1428;
        register[761] = 4;
        register[762] = 1429;
        register[763] = 6;
        register[764] = 1456;
        register[765] = 4;
        register[766] = 1457;
        register[767] = 0;
        register[768] = 1508;
        register[769] = 2;
        register[770] = 1509;
        register[771] = 0;
        register[772] = 1510;
        register[773] = 129;
        register[774] = 1511;
        register[775] = 2;
        register[776] = 1512;
        register[777] = 9;
        register[778] = 1513;
        register[779] = 0;
        register[780] = 1514;
        register[781] = 232;
        register[782] = 1515;
        register[783] = 1;
        register[784] = 1638;
        register[785] = 2;
        register[786] = 1639;
        register[787] = 224;
        register[788] = 1663;
        register[789] = 25;
        register[790] = 1660;
        register[791] = 0;
        register[792] = 1661;
        register[793] = 0;
        register[794] = 1666;
        register[795] = 0;
        register[796] = 1667;
        register[797] = 0;
        register[798] = 1672;
        register[799] = 0;
        register[800] = 1673;
        register[801] = 0;
        register[802] = 1678;
        register[803] = 0;
        register[804] = 1679;
        register[805] = 0;
        register[806] = 1685;
        register[807] = 0;
        register[808] = 1684;
        register[809] = 0;
        register[810] = 1687;
        register[811] = 25;
        register[812] = 1691;
        register[813] = 0;
        register[814] = 1692;
        register[815] = 32;
        register[816] = 1824;
        register[817] = 0;
        register[818] = 1829;
        register[819] = 106;
        register[820] = 1830;
        register[821] = 3;
        register[822] = 1835;
        register[823] = 100;
        register[824] = 1836;
        register[825] = 100;
        register[826] = 1837;
        register[827] = 32;
        register[828] = 1838;
        register[829] = 130;
        register[830] = 1839;
        register[831] = 8;
        register[832] = 2048;
        register[833] = 22;
        register[834] = 2049;
        register[835] = 79;
        register[836] = 2050;
        register[837] = 0;
        register[838] = 2051;
        register[839] = 104;
        register[840] = 2052;
        register[841] = 1;
        register[842] = 2053;
        register[843] = 40;
        register[844] = 2054;
        register[845] = 16;
        register[846] = 2056;
        register[847] = 29;
        register[848] = 2057;
        register[849] = 24;
        register[850] = 2058;
        register[851] = 16;
        register[852] = 2059;
        register[853] = 7;
        register[854] = 2061;
        register[855] = 15;
        register[856] = 2062;
        register[857] = 15;
        register[858] = 2064;
        register[859] = 0;
        register[860] = 2065;
        register[861] = 8;
        register[862] = 2066;
        register[863] = 32;
        register[864] = 2135;
        register[865] = 10;
        register[866] = 2136;
        register[867] = 4;
        register[868] = 2137;
        register[869] = 1;
        register[870] = 2138;
        register[871] = 4;
        register[872] = 2139;
        register[873] = 24;
        register[874] = 2140;
        register[875] = 3;
        register[876] = 2141;
        register[877] = 127;
        register[878] = 2142;
        register[879] = 4;
        register[880] = 2143;
        register[881] = 0;
        register[882] = 2144;
        register[883] = 3;
        register[884] = 2145;
        register[885] = 127;
        register[886] = 2146;
        register[887] = 4;
        register[888] = 2147;
        register[889] = 0;
        register[890] = 2148;
        register[891] = 2;
        register[892] = 2149;
        register[893] = 127;
        register[894] = 2150;
        register[895] = 1;
        register[896] = 2151;
        register[897] = 0;
        register[898] = 2152;
        register[899] = 64;
        register[900] = 2153;
        register[901] = 1;
        register[902] = 2154;
        register[903] = 0;
        register[904] = 2155;
        register[905] = 64;
        register[906] = 2156;
        register[907] = 1;
        register[908] = 2157;
        register[909] = 0;
        register[910] = 2158;
        register[911] = 64;
        register[912] = 2160;
        register[913] = 0;
        register[914] = 2161;
        register[915] = 20;
        register[916] = 2162;
        register[917] = 1;
        register[918] = 2163;
        register[919] = 32;
        register[920] = 2164;
        register[921] = 0;
        register[922] = 2165;
        register[923] = 20;
        register[924] = 2166;
        register[925] = 0;
        register[926] = 2167;
        register[927] = 236;
        register[928] = 2069;
        register[929] = 0;
        register[930] = 2070;
        register[931] = 76;
        register[932] = 2071;
        register[933] = 0;
        register[934] = 2072;
        register[935] = 123;
        register[936] = 2073;
        register[937] = 0;
        register[938] = 2074;
        register[939] = 202;
        register[940] = 2075;
        register[941] = 1;
        register[942] = 2076;
        register[943] = 62;
        register[944] = 2077;
        register[945] = 1;
        register[946] = 2078;
        register[947] = 119;
        register[948] = 2079;
        register[949] = 1;
        register[950] = 2080;
        register[951] = 170;
        register[952] = 2081;
        register[953] = 1;
        register[954] = 2082;
        register[955] = 206;
        register[956] = 2083;
        register[957] = 1;
        register[958] = 2084;
        register[959] = 238;
        register[960] = 2085;
        register[961] = 2;
        register[962] = 2086;
        register[963] = 22;
        register[964] = 2087;
        register[965] = 2;
        register[966] = 2088;
        register[967] = 51;
        register[968] = 2089;
        register[969] = 2;
        register[970] = 2090;
        register[971] = 101;
        register[972] = 2091;
        register[973] = 2;
        register[974] = 2092;
        register[975] = 145;
        register[976] = 2093;
        register[977] = 2;
        register[978] = 2094;
        register[979] = 220;
        register[980] = 2095;
        register[981] = 3;
        register[982] = 2096;
        register[983] = 40;
        register[984] = 2097;
        register[985] = 3;
        register[986] = 2098;
        register[987] = 116;
        register[988] = 2099;
        register[989] = 3;
        register[990] = 2100;
        register[991] = 255;
        register[992] = 2178;
        register[993] = 0;
        register[994] = 2179;
        register[995] = 62;
        register[996] = 2180;
        register[997] = 0;
        register[998] = 2181;
        register[999] = 112;
        register[1000] = 2182;
        register[1001] = 0;
        register[1002] = 2183;
        register[1003] = 184;
        register[1004] = 2184;
        register[1005] = 1;
        register[1006] = 2185;
        register[1007] = 40;
        register[1008] = 2186;
        register[1009] = 1;
        register[1010] = 2187;
        register[1011] = 91;
        register[1012] = 2188;
        register[1013] = 1;
        register[1014] = 2189;
        register[1015] = 138;
        register[1016] = 2190;
        register[1017] = 1;
        register[1018] = 2191;
        register[1019] = 177;
        register[1020] = 2192;
        register[1021] = 1;
        register[1022] = 2193;
        register[1023] = 217;
        register[1024] = 2194;
        register[1025] = 1;
        register[1026] = 2195;
        register[1027] = 238;
        register[1028] = 2196;
        register[1029] = 2;
        register[1030] = 2197;
        register[1031] = 15;
        register[1032] = 2198;
        register[1033] = 2;
        register[1034] = 2199;
        register[1035] = 76;
        register[1036] = 2200;
        register[1037] = 2;
        register[1038] = 2201;
        register[1039] = 116;
        register[1040] = 2202;
        register[1041] = 2;
        register[1042] = 2203;
        register[1043] = 195;
        register[1044] = 2204;
        register[1045] = 3;
        register[1046] = 2205;
        register[1047] = 15;
        register[1048] = 2206;
        register[1049] = 3;
        register[1050] = 2207;
        register[1051] = 87;
        register[1052] = 2208;
        register[1053] = 3;
        register[1054] = 2209;
        register[1055] = 255;
        register[1056] = 256;
        register[1057] = 1;
        register[1058] = 257;
        register[1059] = 1;
        register[1060] = 0;
        register[1061] = 1;
        register[1062] = 44;
        register[1063] = 0;
        register[1064] = 5;
        register[1065] = 1;
        register[1066] = 6;
        register[1067] = 8;
        register[1068] = 10;
        register[1069] = 0;
        register[1070] = 37;
        register[1071] = 0;
        register[1072] = 38;
        register[1073] = 108;
        register[1074] = 69;
        register[1075] = 53;
        register[1076] = 112;
        register[1077] = 34;
        register[1078] = 113;
        register[1079] = 63;
        register[1080] = 114;
        register[1081] = 34;
        register[1082] = 122;
        register[1083] = 6;
        register[1084] = 123;
        register[1085] = 20;
        register[1086] = 132;
        register[1087] = 96;
        register[1088] = 478;
        register[1089] = 80;
        register[1090] = 480;
        register[1091] = 80;
        register[1092] = 482;
        register[1093] = 80;
        register[1094] = 492;
        register[1095] = 40;
        register[1096] = 544;
        register[1097] = 0;
        register[1098] = 565;
        register[1099] = 136;
        register[1100] = 566;
        register[1101] = 2;
        register[1102] = 567;
        register[1103] = 136;
        register[1104] = 568;
        register[1105] = 2;
        register[1106] = 569;
        register[1107] = 136;
        register[1108] = 570;
        register[1109] = 2;
        register[1110] = 571;
        register[1111] = 136;
        register[1112] = 572;
        register[1113] = 2;
        register[1114] = 573;
        register[1115] = 4;
        register[1116] = 574;
        register[1117] = 2;
        register[1118] = 575;
        register[1119] = 4;
        register[1120] = 576;
        register[1121] = 2;
        register[1122] = 577;
        register[1123] = 4;
        register[1124] = 578;
        register[1125] = 2;
        register[1126] = 579;
        register[1127] = 4;
        register[1128] = 580;
        register[1129] = 2;
        register[1130] = 882;
        register[1131] = 0;
        register[1132] = 1125;
        register[1133] = 134;
        register[1134] = 1344;
        register[1135] = 0;
        register[1136] = 1345;
        register[1137] = 208;
        register[1138] = 1346;
        register[1139] = 0;
        register[1140] = 1347;
        register[1141] = 250;
        register[1142] = 1508;
        register[1143] = 8;
        register[1144] = 1509;
        register[1145] = 0;
        register[1146] = 1510;
        register[1147] = 7;
        register[1148] = 1511;
        register[1149] = 5;
        register[1150] = 1512;
        register[1151] = 10;
        register[1152] = 1513;
        register[1153] = 0;
        register[1154] = 1514;
        register[1155] = 217;
        register[1156] = 1515;
        register[1157] = 2;
        register[1158] = 1692;
        register[1159] = 48;
        register[1160] = 2049;
        register[1161] = 48;
        register[1162] = 2136;
        register[1163] = 48;
        register[1164] = 2137;
        register[1165] = 1;
        register[1166] = 2138;
        register[1167] = 3;
        register[1168] = 2139;
        register[1169] = 232;
        register[1170] = 2140;
        register[1171] = 3;
        register[1172] = 2141;
        register[1173] = 127;
        register[1174] = 2142;
        register[1175] = 3;
        register[1176] = 2143;
        register[1177] = 232;
        register[1178] = 2144;
        register[1179] = 3;
        register[1180] = 2145;
        register[1181] = 127;
        register[1182] = 2146;
        register[1183] = 3;
        register[1184] = 2147;
        register[1185] = 232;
        register[1186] = 2148;
        register[1187] = 0;
        register[1188] = 65535;
        register[1189] = 255;
        // The sequence, with 10 ms pauses: write 11 to register 15, read 132, write that value
        // with bit 3 set to 128, set bit 3 of 144, write 76 to 128, then read 132 once more
        // without using the result.
        writeRegister(15, 11);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int status = readRegister(132) & 255;
        try {
            Thread.sleep(10);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        writeRegister(128, status | 8);
        int regData = readRegister(144) & 255;
        try {
            Thread.sleep(10);
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }
        writeRegister(144, regData | 8);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e4) {
            e4.printStackTrace();
        }
        writeRegister(128, 76);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e5) {
            e5.printStackTrace();
        }
        readRegister(132);
        int i = 0;
        while (true) {
            // Ends at the 65535, 255 pair; a pair with register 65535 and another value would
            // still be sent.
            if (register[i] != 65535 || register[i + 1] != 255) {
                // Example: register 288 = 0x0120 with value 55 sends {0x01, 0x20, 0x37}.
                data[0] = (((65280 & register[i]) >> 8) & 255) >> 0;
                data[1] = (register[i] & 255) >> 0;
                data[2] = (register[i + 1] & 255) >> 0;
                // Each write is preceded by a register 6 write inside writeBuffer.
                writeBuffer(72, 3, data);
                i += 2;
            } else {
                return;
            }
        }
    }
    /**
     * Both 0, used as the bRequest and wValue of writeRegister's transfer.
     */
    private static final int CONTROL_REQUEST_CODE = 0;
    private static final int REGISTER_REQUEST_CODE = 0;
    boolean flagCb = false;

    /**
     * Read-modify-write that sets bits; the read and the write each take usbLock on their own, so
     * another thread can write the register in between.
     */
    private int orRegister(int reg, int bits){
        return writeRegister(reg, bits | (readRegister(reg) & 0xFF));
    }
    /**
     * Writes one byte with vendor OUT request 0 (64 is USB_DIR_OUT | USB_TYPE_VENDOR), wIndex the
     * register, and a 100 ms timeout. Returns the transfer count, negative on failure, or 0 when
     * no connection is open.
     */
    final int writeRegister(int reg, int value) {
        int result;
        synchronized (usbLock) {
            if (usbConnection != null) {
                // Only the low byte of value is sent: 0x3800 goes out as 0x00 and -128 as 0x80.
                scratchByte[0] = (byte) value;
                result = usbConnection.controlTransfer(64, REGISTER_REQUEST_CODE, CONTROL_REQUEST_CODE, reg, scratchByte, 1, 100);
            } else
                result = 0;
        }
        return result;
    }

    /** renewChannels: put a fresh Channel2 in every slot even when the array already exists. */
    private void reallocateCaptureBuffers(boolean renewChannels) {
        // Only null buffers are replaced, so buffers that survive keep their contents.
        if (frameBuffer == null) frameBuffer = new byte[VIDEO_BUFFER_SIZE];
        if (auxBuffer == null) auxBuffer = new byte[AUDIO_BUFFER_SIZE];
        if (tsBuffer == null) tsBuffer = new byte[TS_BUFFER_SIZE];
        if (controlBuffer == null) controlBuffer = new byte[CONTROL_BUFFER_SIZE];
        // With renewChannels true every Channel2 is replaced even in an existing array; with false
        // they are created only when the array itself was null.
        if (channels == null || renewChannels) {
            if (channels == null) channels = new Channel2[VIDEO_FRAME_COUNT];
            for (int i = 0; i < VIDEO_FRAME_COUNT; i++) {
                channels[i] = new Channel2(this);
            }
        }
        // Creates the slots array but not its StreamSlot entries; initializeDevice fills those.
        if (slots == null) slots = new StreamSlot[AUDIO_BLOCK_COUNT];
        // Re-arms the flag capture_stop cleared, so the readers stop returning zeros.
        captureRunning = true;
    }

    /**
     * Clears captureRunning on the given instance without a lock; read_video_data and
     * read_audio_data then return zeros after their next wake-up.
     */
    static void stopCapture(GALNORIA lib) {
        lib.captureRunning = false;
    }

    /**
     * Creates and configures a stereo AAC encoder at the given sample rate and 131072 bit/s. It
     * never returns false: any failure, checked or not, is thrown from here unchanged.
     */
    static boolean configureAudioEncoder(GALNORIA lib, int sampleRate) {
        try {
            lib.audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            MediaFormat format = new MediaFormat();
            format.setString("mime", "audio/mp4a-latm");
            format.setInteger("channel-count", 2);
            format.setInteger("sample-rate", sampleRate);
            format.setInteger("bitrate", 131072);
            // 2 is MediaCodecInfo.CodecProfileLevel.AACObjectLC.
            format.setInteger("aac-profile", 2);
            // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE; no surface or crypto object is attached.
            lib.audioEncoder.configure(format, null, null, 1);
            return true;
        } catch (Throwable thrown) {
            // rethrows checked exceptions without declaring them
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets a checked exception pass as unchecked; the cast is never checked at run time.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler asks for no throws
        // clause, while the unchecked cast leaves the original exception object as the one thrown;
        // the method never returns normally.
        throw (T) thrown;
    }

    /**
     * After this every transfer method sees no connection and returns its no-connection value; the
     * connection object is not closed here.
     */
    static void clearConnection(GALNORIA lib) {
        lib.usbConnection = null;
    }

    /**
     * These static setters each set one flag on the given instance without taking any lock.
     */
    static void setFlagCb(GALNORIA lib) {
        lib.flagCb = true;
    }

    /**
     * capture_stop and stop_ts_stream clear drainRequested, dropping, decoding and endOfStream
     * again.
     */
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

    /**
     * Writes its register/value pairs straight to chip registers, not over I2C; initializeDevice
     * runs it for chip code MODE_PAUSE after creating the audio slots.
     */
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
        // Stops at the 0xFFFF, 0xFFFF pair; the blank line before it in the table has no effect.
        while (!((array[i] == 0xFFFF) && (array[i + 1] == 0xFFFF))) {
            writeRegister(array[i], array[i + 1]);
            i += 2;
        }
    }
    /**
     * Sends up to 3 bytes as one I2C write to slave address reg: copies values into
     * multiByteBuffer as bytes, writes cachedConfig to register 6, then issues vendor OUT request
     * 2. Returns the transfer count, or 0 for a len of 0 or less or no connection.
     */
    private int writeBuffer(int reg, int len, int [] values){
        int result = 0;
        // bufferLock2 keeps the use of multiByteBuffer and the register 6 write together with the
        // transfer; usbLock is taken inside it.
        synchronized (bufferLock2) {
            if (len > 0) {
                // A len above 3 throws ArrayIndexOutOfBoundsException, since multiByteBuffer has 3
                // entries.
                for(int i = 0; i < len; i++){
                    multiByteBuffer[i] = (byte)values[i];
                }
                // Register 6 is rewritten before every I2C write; cachedConfig only gains bits, so
                // from the first call on this writes 0x44.
                cachedConfig |= OUTPUT_ENABLE_BIT | INPUT_MODE_BIT;
                writeRegister(6, cachedConfig);
                // A missing connection leaves result at 0.
                synchronized (usbLock) {
                    if (usbConnection != null)
                        result =usbConnection.controlTransfer(64, I2C_REQUEST_CODE, 0, reg, multiByteBuffer, len, 100);
                }
            }
        }
        return result;
    }

    /**
     * Read-modify-write that clears bits, with the same two separate usbLock holds as orRegister;
     * example: a register holding 0x1C with bits 0x08 gets 0x14.
     */
    final int clearRegisterBits(int reg, int bits) {
        return writeRegister(reg, ~bits & readRegister(reg) & 0xFF);
    }
	/**
	 * Passed as the PAL60 argument of OEMSDK_videostandard during the first setup of chip code
	 * 0x80; set_videostandard passes pal60 instead.
	 */
	boolean flagBR = false;

	/**
	 * Set after the first setup of chip code 0x80, so later initializeDevice calls skip that
	 * setup.
	 */
	boolean recordOrStreaming = false;

	// Brings the device into its working state according to the detected chip type.
	static void initializeDevice(GALNORIA lib)
	{
		// The codes tested below are all distinct, so at most one branch runs per call. Most
		// branches fill lib.slots with new StreamSlot objects, so the slots array must exist
		// first. For 0xC0 a register table is written, then three I2C tables.
		if (lib.chipState == MODE_B)
		{
			// Register/value pairs, terminated by 0xFFFF, 0xFFFF
			int[] registerTable = {
				30738, 32,
				30780, 87,
				128, 207,
				67, 110,
				68, 136,
				68, 136,
				30828, 120,
				30829, 105,
				30846, 34,
				30847, 0,
				39, 20,
				30830, 120,
				30831, 105,
				30840, 79,
				30977, 66,
				30978, 41,
				30983, 4,
				30989, 28,
				31012, 1,
				31013, 0,
				31014, 0,
				31015, 0,
				31036, 181,
				31037, 11,
				31038, 0,
				31044, 17,
				31045, 0,
				28, 0,
				29, 0,
				31016, 20,
				18, 32,
				12, 0,
				31016, 16,
				31016, 2,
				30764, 0,
				30984, 104,
				30985, 31,
				17, 16,
				30766, 128,
				30842, 11,
				30982, 0,
				31032, 0,
				31033, 45,
				31034, 49,
				31035, 1,
				30839, 41,
				31064, 208,
				31065, 8,
				31072, 202,
				31073, 7,
				31074, 144,
				31075, 2,
				31076, 225,
				31077, 0,
				31078, 104,
				31079, 4,
				30842, 8,
				30842, 24,
				12, 16,
				18, 96,
				31016, 0,
				30789, 23,
				31016, 28,
				17, 0,
				46, 8,
				20, 50,
				37, 2,
				38, 0,
				80, 14,
				39, 20,
				12, 16,
				18, 96,
				65535, 65535
			};
			// Pairs of chip registers written directly, ended by 65535, 65535.
			int index = 0;
			while (true)
			{
				int register = registerTable[index];
				if (register == 65535 && registerTable[index + 1] == 65535)
				{
					break;
				}
				lib.writeRegister(register, registerTable[index + 1]);
				index += 2;
			}

			// i2cData is reused for each three-byte write of the first two I2C passes.
			int[] i2cData = new int[3];
			// 8-bit I2C register/value pairs, terminated by 0xFFFF, 0xFF
			int[] i2cTable = {
				2, 157,
				4, 2,
				5, 3,
				6, 1,
				9, 1,
				10, 1,
				20, 66,
				21, 132,
				54, 32,
				23, 30,
				24, 30,
				25, 0,
				30, 8,
				31, 8,
				21, 4,
				65535, 255
			};
			// Before the I2C tables: write 11 to register 15, set bit 3 of register 144 keeping
			// the rest, wait 100 ms, write 32 to register 16, and send {48, 8, 130} to slave 120.
			lib.writeRegister(15, 11);
			lib.writeRegister(144, lib.readRegister(144) & 0xff | 8);
			try
			{
				Thread.sleep(100L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			lib.writeRegister(16, 32);
			i2cData[0] = 48;
			i2cData[1] = 8;
			i2cData[2] = 130;
			lib.writeBuffer(120, 3, i2cData);
			index = 0;
			while (true)
			{
				int register = i2cTable[index];
				if (register == 65535 && i2cTable[index + 1] == 255)
				{
					break;
				}
				// The registers in this table are all below 256, so the high byte sent first is 0.
				i2cData[0] = (register & 0xff00) >> 8;
				i2cData[1] = i2cTable[index] & 0xff;
				i2cData[2] = i2cTable[index + 1] & 0xff;
				// Three-byte writes to slave 40.
				lib.writeBuffer(40, 3, i2cData);
				index += 2;
			}

			// 16-bit I2C register/value pairs, terminated by 0xFFFF, 0xFF
			int[] sensorTable = {
				12547, 17,
				12296, 66,
				12547, 3,
				12311, 0,
				12312, 0,
				12340, 24,
				12341, 18,
				12342, 56,
				12343, 19,
				12552, 1,
				13872, 54,
				13873, 14,
				13874, 226,
				13875, 18,
				13857, 224,
				14084, 160,
				14083, 90,
				14101, 120,
				14103, 1,
				14091, 96,
				14085, 26,
				14597, 2,
				14598, 16,
				14593, 10,
				14129, 18,
				13824, 8,
				13825, 51,
				12333, 96,
				13856, 82,
				14107, 32,
				18204, 80,
				14867, 67,
				14872, 0,
				14873, 248,
				13877, 19,
				13878, 3,
				13876, 64,
				13858, 1,
				15361, 52,
				15364, 40,
				15365, 152,
				15366, 0,
				15367, 8,
				15368, 0,
				15369, 28,
				15370, 156,
				15371, 64,
				14368, 65,
				14369, 7,
				14356, 49,
				14357, 49,
				14336, 0,
				14337, 0,
				14338, 0,
				14339, 4,
				14340, 10,
				14341, 63,
				14342, 7,
				14343, 155,
				14344, 2,
				14345, 130,
				14346, 1,
				14347, 228,
				14348, 7,
				14349, 104,
				14350, 3,
				14351, 216,
				14352, 0,
				14353, 16,
				14354, 0,
				14355, 6,
				13848, 0,
				13842, 41,
				14088, 100,
				14089, 82,
				14092, 3,
				14850, 3,
				14851, 216,
				14856, 1,
				14857, 39,
				14858, 0,
				14859, 246,
				14862, 3,
				14861, 4,
				14868, 3,
				14869, 216,
				16385, 2,
				16388, 2,
				12288, 0,
				12290, 28,
				12292, 255,
				12294, 195,
				12302, 69,
				12334, 8,
				17152, 48,
				20511, 0,
				18195, 3,
				17415, 4,
				17422, 0,
				17931, 53,
				17932, 34,
				18487, 68,
				14372, 2,
				20480, 167,
				20481, 163,
				20864, 255,
				20865, 242,
				20866, 0,
				20867, 20,
				20868, 37,
				20869, 36,
				20870, 9,
				20871, 9,
				20872, 9,
				20873, 117,
				20874, 84,
				20875, 224,
				20876, 178,
				20877, 66,
				20878, 61,
				20879, 86,
				20880, 70,
				20881, 248,
				20882, 4,
				20883, 112,
				20884, 240,
				20885, 240,
				20886, 3,
				20887, 1,
				20888, 4,
				20889, 18,
				20890, 4,
				20891, 0,
				20892, 6,
				20893, 130,
				20894, 56,
				21377, 30,
				21378, 91,
				21379, 8,
				21380, 10,
				21381, 126,
				21382, 136,
				21383, 124,
				21384, 108,
				21385, 16,
				21386, 1,
				21387, 152,
				21248, 8,
				21249, 48,
				21250, 16,
				21251, 0,
				21252, 8,
				21253, 8,
				21254, 8,
				21255, 22,
				21257, 8,
				21258, 48,
				21259, 4,
				21260, 6,
				21632, 1,
				21633, 8,
				21634, 20,
				21635, 40,
				21636, 81,
				21637, 101,
				21638, 113,
				21639, 125,
				21640, 135,
				21641, 145,
				21642, 154,
				21643, 170,
				21644, 184,
				21645, 205,
				21646, 221,
				21647, 234,
				21648, 29,
				21888, 2,
				21891, 64,
				21892, 64,
				21897, 16,
				21898, 0,
				21899, 248,
				22528, 35,
				22529, 20,
				22530, 15,
				22531, 15,
				22532, 18,
				22533, 38,
				22534, 12,
				22535, 8,
				22536, 5,
				22537, 5,
				22538, 8,
				22539, 13,
				22540, 8,
				22541, 3,
				22542, 0,
				22543, 0,
				22544, 3,
				22545, 9,
				22546, 7,
				22547, 3,
				22548, 0,
				22549, 1,
				22550, 3,
				22551, 8,
				22552, 13,
				22553, 8,
				22554, 5,
				22555, 6,
				22556, 8,
				22557, 14,
				22558, 41,
				22559, 23,
				22560, 17,
				22561, 17,
				22562, 21,
				22563, 40,
				22564, 70,
				22565, 38,
				22566, 8,
				22567, 38,
				22568, 100,
				22569, 38,
				22570, 36,
				22571, 34,
				22572, 36,
				22573, 36,
				22574, 6,
				22575, 34,
				22576, 64,
				22577, 66,
				22578, 36,
				22579, 38,
				22580, 36,
				22581, 34,
				22582, 34,
				22583, 38,
				22584, 68,
				22585, 36,
				22586, 38,
				22587, 40,
				22588, 66,
				22589, 206,
				20517, 0,
				14863, 48,
				14864, 40,
				14875, 48,
				14878, 40,
				14865, 96,
				14879, 20,
				12296, 2,
				65535, 255
			};
			int[] sensorData = new int[3];
			index = 0;
			while (true)
			{
				int register = sensorTable[index];
				if (register == 65535 && sensorTable[index + 1] == 255)
				{
					break;
				}
				// Example: 12547 = 0x3103 with value 17 sends {0x31, 0x03, 0x11}.
				sensorData[0] = (0xff00 & register) >> 8;
				sensorData[1] = sensorTable[index] & 0xff;
				sensorData[2] = sensorTable[index + 1] & 0xff;
				// Slave 120 receives this table and then the next one, both with the same
				// encoding.
				lib.writeBuffer(120, 3, sensorData);
				index += 2;
			}

			// Second 16-bit I2C register/value pass, terminated by 0xFFFF, 0xFF
			int[] modeTable = {
				12340, 24,
				12341, 17,
				12342, 84,
				15367, 7,
				14368, 65,
				14369, 6,
				14356, 17,
				14357, 17,
				14336, 1,
				14337, 80,
				14338, 1,
				14339, 178,
				14340, 8,
				14341, 239,
				14342, 5,
				14343, 243,
				14344, 7,
				14345, 130,
				14346, 4,
				14347, 60,
				14348, 9,
				14349, 196,
				14350, 4,
				14351, 96,
				14355, 4,
				13848, 4,
				13842, 43,
				14088, 98,
				14089, 18,
				14092, 0,
				16388, 6,
				18195, 2,
				17415, 4,
				17931, 55,
				17932, 32,
				14372, 4,
				20481, 131,
				12296, 2,
				12290, 28,
				12294, 195,
				14856, 1,
				14857, 80,
				14858, 1,
				14859, 24,
				14862, 3,
				14861, 4,
				16387, 130,
				16387, 8,
				65535, 255
			};
			// Its own three-int buffer, with the same high byte, low byte, value layout.
			int[] modeData = new int[3];
			index = 0;
			while (true)
			{
				int register = modeTable[index];
				if (register == 65535 && modeTable[index + 1] == 255)
				{
					break;
				}
				modeData[0] = (register & 0xff00) >> 8;
				modeData[1] = modeTable[index] & 0xff;
				modeData[2] = modeTable[index + 1] & 0xff;
				lib.writeBuffer(120, 3, modeData);
				index += 2;
			}
		}
		// 0xBD runs the shared start-up table, then loadInitTableB; this branch creates no audio
		// slots and no worker.
		if (lib.chipState == MODE_A)
		{
			lib.applyInitTable();
			lib.loadInitTableB();
		}
		if (lib.chipState == MODE_C)
		{
			// For 0xB9: write 255 to register 128, set bit 0 of it, write 255 to register 13 and
			// 14 to register 80, then start capture natively on input 0.
			lib.writeRegister(128, 255);
			lib.orRegister(128, 1);
			lib.writeRegister(13, 255);
			lib.writeRegister(80, 14);
			lib.OEMSDK_capturestart(lib.chipState, 0);
			// captureThread is started only when missing and lives until capture_stop interrupts
			// and nulls it.
			if (lib.captureThread == null)
			{
				(lib.captureThread = new SampleRateThread(lib, (byte) 0)).start();
			}
			// Fresh StreamSlot objects replace whatever the slots array held.
			for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
			{
				lib.slots[slot] = new StreamSlot(lib, (byte) 0);
			}
		}
		// 0xB8 makes the same three register writes as 0xC1 below but starts no captureThread.
		if (lib.chipState == MODE_D)
		{
			lib.writeRegister(128, 255);
			lib.writeRegister(13, 255);
			lib.writeRegister(80, 14);
			lib.OEMSDK_capturestart(lib.chipState, 0);
			for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
			{
				lib.slots[slot] = new StreamSlot(lib, (byte) 0);
			}
		}
		if (lib.chipState == MODE_E)
		{
			// Runs only on the first call: sets input 4 and standard 1, calls set_inputsource(4),
			// which resets the frontend and issues the three native calls, then issues those calls
			// again itself with flagBR as the PAL60 argument.
			if (!lib.recordOrStreaming)
			{
				// Chained assignment: inputSource becomes 4 and source takes the same value.
				int source = lib.inputSource = DEFAULT_INPUT_SOURCE;
				lib.videoStandard = DEFAULT_VIDEO_STANDARD;
				lib.set_inputsource(source);
				lib.OEMSDK_inputsource(lib.chipState, lib.inputSource);
				lib.OEMSDK_videostandard(lib.chipState, lib.inputSource, lib.videoStandard, lib.flagBR);
				lib.OEMSDK_capturestart(lib.chipState, lib.inputSource);
				lib.recordOrStreaming = true;
			}
			// Created whenever it is missing, also on calls after the one-time setup.
			if (lib.captureThread == null)
			{
				(lib.captureThread = new SampleRateThread(lib, (byte) 0)).start();
			}
			for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
			{
				lib.slots[slot] = new StreamSlot(lib, (byte) 0);
			}
		}
		// 0xC1 matches 0xB8 plus the captureThread start.
		if (lib.chipState == MODE_I)
		{
			lib.writeRegister(128, 255);
			lib.writeRegister(13, 255);
			lib.writeRegister(80, 14);
			lib.OEMSDK_capturestart(lib.chipState, 0);
			if (lib.captureThread == null)
			{
				(lib.captureThread = new SampleRateThread(lib, (byte) 0)).start();
			}
			for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
			{
				lib.slots[slot] = new StreamSlot(lib, (byte) 0);
			}
		}
		// Chip codes 255 and 254 only reset the TS stream state.
		int state = lib.chipState;
		if (state == MODE_SHUTDOWN || state == MODE_IDLE)
		{
			lib.stop_ts_stream();
		}
		// 0xF1 resets the TS state, writes four registers and creates the audio slots.
		if (lib.chipState == MODE_RESET)
		{
			lib.stop_ts_stream();
			lib.writeRegister(16, 8);
			lib.writeRegister(17, 0);
			lib.writeRegister(46, 136);
			lib.writeRegister(44, 0);
			for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
			{
				lib.slots[slot] = new StreamSlot(lib, (byte) 0);
			}
		}
		if (lib.chipState == MODE_CONFIGURE)
		{
			// 0xC4 writes the slave-72 table, then the slave-138 table, then the short table
			// below, also to slave 138.
			lib.initRegisters();
			lib.loadTable();
			// 8-bit I2C register/value pairs, terminated by 0xFF, 0xFF
			int[] decoderTable = {
				0, 1,
				6, 160,
				32, 0,
				33, 0,
				34, 7,
				35, 128,
				36, 0,
				37, 0,
				38, 4,
				39, 56,
				0, 0,
				12, 1,
				255, 255
			};
			// Two-byte writes: register, then value.
			int[] decoderData = new int[2];
			int index = 0;
			while (true)
			{
				int register = decoderTable[index];
				// The slots are created at the terminator, after the last write; the earlier 0, 1
				// and 0, 0 pairs do not end the loop, only 255, 255 does.
				if (register == 255 && decoderTable[index + 1] == 255)
				{
					for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
					{
						lib.slots[slot] = new StreamSlot(lib, (byte) 0);
					}
					break;
				}
				decoderData[0] = register & 0xff;
				decoderData[1] = decoderTable[index + 1] & 0xff;
				lib.writeBuffer(138, 2, decoderData);
				index += 2;
			}
		}
		if (lib.chipState == MODE_PAUSE)
		{
			for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
			{
				lib.slots[slot] = new StreamSlot(lib, (byte) 0);
			}
			// 0xC6 creates the slots before its register table, unlike the other branches.
			lib.initRegisters2();
		}
		// 0xC5 only resets the TS stream state.
		if (lib.chipState == MODE_STOP)
		{
			lib.stop_ts_stream();
		}
	}
    /**
     * Equals MODE_E, so resetFrontend acts only for chip code 0x80.
     */
    static int STATE_ACTIVE = 0x80;
    /**
     * No initializer, so 0; together with VIDEO_STANDARD_SECONDARY, 3, these are the sources that
     * take resetFrontend's long sequence.
     */
    private static int VIDEO_STANDARD_PRIMARY;
    private static int VIDEO_STANDARD_SECONDARY = 3;
    /**
     * Shared by read_ts_data, writeTsPackets and stop_ts_stream under bufferLock.
     */
    boolean readerWaiting = false;
    /**
     * Bytes queued in tsBuffer: always a multiple of 188 between 0 and TS_BUFFER_SIZE, changed
     * only under bufferLock.
     */
    int tsBufferLength = 0;
    /**
     * Scratch for one outgoing 188-byte packet, reused for every packet writeTsPackets builds.
     */
    private byte[] packetBuffer = new byte[CONTROL_BUFFER_SIZE];

    // Builds a PES audio header with PTS followed by the payload; returns the total length
    static int buildPesHeader(byte[] header, byte[] payload, int payloadLength, long pts) {
        // header must hold payloadLength + 14 bytes; it is cleared first, so unset bytes read 0.
        Arrays.fill(header, (byte) 0);
        header[0] = 0;
        header[1] = 0;
        // Bytes 0 to 2 are the start code prefix 0x000001 and byte 3 the stream id 0xC0.
        header[2] = 1;
        header[3] = -64;
        // The 16-bit length counts the 8 bytes after it, 3 flag and length bytes plus 5 PTS bytes,
        // and the payload; a total above 0xFFFF loses its upper bits.
        int packetLength = payloadLength + 8;
        header[4] = (byte) ((0xff00 & packetLength) >> 8);
        header[5] = (byte) (packetLength & 0xff);
        // Bytes 6 and 7 are 0x84 and 0x80, and byte 8 gives the 5 header bytes that follow.
        header[6] = -124;
        header[7] = -128;
        header[8] = 5;
        // The PTS is spread over bytes 9 to 13 with a 1 marker bit after each part; example pts
        // 90000 gives 0x21, 0x00, 0x05, 0xBF, 0x21.
        header[13] = (byte) (int) (((pts & 0x7fL) << 1) + 1L);
        header[12] = (byte) (int) (pts >> 7);
        header[11] = (byte) (int) (((0x7fL & pts >> 15) << 1) + 1L);
        header[10] = (byte) (int) (pts >> 22);
        // 0x21 is ORed with the top PTS bits shifted down by 29.
        header[9] = (byte) (int) (pts >> 29 | 0x21L);
        System.arraycopy(payload, 0, header, 14, payloadLength);
        // The count of bytes written: 14 header bytes plus the payload.
        return payloadLength + 14;
    }

    /**
     * For chip code 0x80 only, resets the frontend for the given source; set_inputsource passes
     * the input source here. Sources 0 and 3 take a long sequence, source 4 and every other source
     * a short one.
     */
    final void resetFrontend(int videoStandard) {
        if (this.chipState != STATE_ACTIVE) {
            return;
        }

        if (videoStandard == DEFAULT_INPUT_SOURCE) {
            // Writes register 132 masked with 0x1D into register 128, then waits 100 ms.
            writeRegister(128, readRegister(132) & 0xff & 0x1d);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (videoStandard == VIDEO_STANDARD_PRIMARY || videoStandard == VIDEO_STANDARD_SECONDARY) {
            // The long path toggles register 128 between 31 and 29, which differ only in bit 1,
            // with an I2C write between the second 31 and the second 29; its pauses add up to 800
            // ms.
            writeRegister(128, 221);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Read only; its result is not used.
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
            // Two bytes to slave address 144 through writeBuffer, which writes register 6 first.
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
            // Same short path as source 4.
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
        // packet must reach offset + 188: bytes offset + 5 to offset + 187 become 0xFF, then the
        // first 26 of them are overwritten; bytes offset to offset + 4 are left to the caller.
        for (int index = 0; index < 183; index++) {
            packet[index + offset + 5] = -1;
        }
        // 26 is buffer's full length, set in the constructor.
        System.arraycopy(lib.buffer, 0, packet, offset + 5, 26);
    }

    // Builds a 7-byte ADTS header for an AAC frame of the given payload length
    static void buildAdtsHeader(int sampleRate, byte[] header, int payloadLength) {
        // frameLength includes the 7 header bytes and is split into 2, 8 and 3 bits across bytes
        // 3, 4 and 5. Example: payload 371 gives 378 = 0x17A, so byte 3 is 0x80, byte 4 is 0x2F
        // and byte 5 is 0x40; lengths above 8191 lose their upper bits.
        int frameLength = payloadLength + 7 & 0xffff;
        int lengthLow = (frameLength & 7) << 5;
        int lengthMid = frameLength >> 3;
        int lengthHigh = (frameLength & 0x1800) >> 11;
        header[0] = -1;
        header[1] = -15;
        // 44100 selects 80 (0x50) for byte 2 and every other rate 76 (0x4C).
        if (sampleRate == 44100) {
            header[2] = 80;
        } else {
            header[2] = 76;
        }
        // Bits 12 and 11 of the length go to the top two bits of byte 3, beside the fixed 0x80.
        header[3] = (byte) ((lengthHigh & 0xff) << 6 | 0x80);
        header[4] = (byte) lengthMid;
        header[5] = (byte) lengthLow;
        header[6] = 0;
    }

    // Fills 183 bytes after the packet header with 0xFF, then copies 16 bytes of altHeader there
    static void writePaddedAltHeader(GALNORIA lib, byte[] packet, int offset) {
        // packet must reach offset + 188; bytes offset + 5 to offset + 187 become 0xFF before the
        // copy.
        for (int index = 0; index < 183; index++) {
            packet[index + offset + 5] = -1;
        }
        // 16 is altHeader's full length.
        System.arraycopy(lib.altHeader, 0, packet, offset + 5, 16);
    }

    /**
     * Splits dataSize bytes of source into 188-byte transport packets and appends them to
     * tsBuffer: 184 payload bytes per packet, with the last one padded by an adaptation field.
     * Nothing is written for a dataSize of 0 or less.
     */
    final void writeTsPackets(byte[] source, int dataSize) {
        int remaining = dataSize;
        int sourceOffset = 0;
        int packetIndex = 0;
        while (remaining > 0) {
            // Zeroing the scratch packet makes the padding of a short last packet zero bytes.
            Arrays.fill(packetBuffer, (byte) 0);
            // Advanced before the full-buffer check, so a dropped packet still uses up a counter
            // value; 15 wraps to 0.
            continuityCounter = (continuityCounter + 1) % 16;
            // Only the first packet of a call has 0x40 in byte 1; every packet has 34 in byte 2.
            if (packetIndex == 0) {
                packetBuffer[0] = 71; // G
                packetBuffer[1] = 64; // @
                packetBuffer[2] = 34; // "
                // The counter sits in the low 4 bits with 0x10 above it.
                packetBuffer[3] = (byte) (continuityCounter | 16);
            } else {
                packetBuffer[0] = 71; // G
                packetBuffer[1] = 0;
                packetBuffer[2] = 34; // "
                packetBuffer[3] = (byte) (continuityCounter | 16);
            }

            // Exactly 184 remaining bytes still take the full-packet branch.
            if (remaining < 184) {
                // A short packet gets bit 0x20 added to byte 3.
                packetBuffer[3] = (byte) (packetBuffer[3] | 32);
                // Byte 4 holds the padding length and byte 5 a zero flags byte, so the payload
                // ends exactly at byte 187; example: 100 remaining bytes give 83, with the payload
                // at bytes 88 to 187.
                packetBuffer[4] = (byte) (183 - remaining);
                packetBuffer[5] = 0;
                // With 183 remaining bytes, byte 4 is 0 and the copy starts at byte 5, overwriting
                // the zero flags byte.
                System.arraycopy(source, sourceOffset, packetBuffer, 5 + (packetBuffer[4] & 0xff), remaining);
                remaining = 0;
            } else {
                // Full packets take 184 bytes from source after the 4-byte header.
                System.arraycopy(source, sourceOffset, packetBuffer, 4, 184);
                sourceOffset += 184;
                remaining -= 184;
            }

            // Only the append and the notify hold bufferLock; the packet is built outside it in
            // packetBuffer.
            synchronized (bufferLock) {
                // Since tsBufferLength only moves in multiples of 188, the equality test catches
                // every full case, and the packet is then dropped.
                if (this.tsBufferLength == TS_BUFFER_SIZE) {
                    if (DEBUG_LOG) {
                        Log.d("eMPIA Lib", "new_ts_buf Overflow!!! , Drop AAC Frame 188 bytes");
                    }
                } else {
                    // Appends at the current length; read_ts_data removes data from the front.
                    System.arraycopy(packetBuffer, 0, tsBuffer, this.tsBufferLength, 188);
                    this.tsBufferLength += 188;
                }

                // Notifies a waiting read_ts_data once a full read's worth is queued.
                if (this.tsBufferLength >= TS_READ_SIZE && this.readerWaiting) {
                    bufferLock.notify();
                }

                // packetIndex only marks the first packet, so updating it under the lock affects
                // nothing else.
                packetIndex++;
            }
        }
    }

    /**
     * Native methods from the library loaded by the static initializer; most of them take
     * chipState first and an input source second, as their callers pass them.
     */
    final native int OEMSDK_capturestart(int i, int i2);

    private native boolean OEMSDK_frontend_ishdcpon(int i, int i2);

    private native int OEMSDK_frontend_islocked(int i, int i2);

    final native int OEMSDK_get_audiosamplerate(int i, int i2);

    private native int OEMSDK_get_videoframerate(int i, int i2);

    /**
     * init passes the device's vendor and product id here.
     */
    private native int OEMSDK_init(int i, int i2);

    final native int OEMSDK_inputsource(int i, int i2);

    private native int OEMSDK_read_videostandard(int i, int i2);

    private native boolean OEMSDK_setup_scaler(int i, int i2, int i3);

    final native boolean OEMSDK_timer();

    final native int OEMSDK_videostandard(int i, int i2, int i3, boolean z);

}
