package com.galnoria.jar;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.MediaCodec;

public class GALNORIA {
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
     * Left at its default of 0.
     */
    private static int statusNone;
    private static int statusReady = 0x1;
    private static int statusBusy = 0x2;
    private static int statusDone = 0x3;
    static int DEFAULT_INPUT_SOURCE = 0x4;
    static int DEFAULT_VIDEO_STANDARD = 0x1;
    private static int statusAlt = 0x2;
    private static int idleMode = 0x3;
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
    private static int REG_BITRATE_0 = 0x7938;
    private static int REG_BITRATE_1 = 0x7939;
    private static int REG_BITRATE_2 = 0x793A;
    private static int REG_BITRATE_3 = 0x793B;
    private static int REG_793C = 0x793C;
    private static int REG_793D = 0x793D;
    private static int REG_793E = 0x793E;
    private static int REG_7944 = 0x7944;
    private static int REG_7945 = 0x7945;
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
     * Defaults to false.
     */
    static boolean DEBUG_LOG;
    private static int INPUT_MODE_BIT = 0x4;
    private static int OUTPUT_ENABLE_BIT = 0x40;
    private static int I2C_READ_CODE = 0x1;
    private static int I2C_REQUEST_CODE = 0x2;
    private static int SHORT_HEADER_LENGTH = 0x6;
    private static int LONG_HEADER_LENGTH = 0x8;
    private static int ADDRESS_LENGTH = 0x6;
    static int VIDEO_FRAME_COUNT = 0x3;
    static int AUDIO_BLOCK_COUNT = 0xA;
    static int VIDEO_BUFFER_SIZE = 0x4FE20;
    static int AUDIO_BUFFER_SIZE = 0x17700;
    static int TS_BUFFER_SIZE = 0x1EFAC0;
    static int PACKET_BLOCK_SIZE = 0x3FE8;
    /**
     * Both read sizes are whole multiples of CONTROL_BUFFER_SIZE (188 bytes): 54,520 = 290 × 188
     * and 16,920 = 90 × 188.
     */
    static int TS_READ_SIZE = 0xD4F8;
    static int AUDIO_READ_SIZE = 0x4218;
    static int chunkSize = 0x1000;
    static int CONTROL_BUFFER_SIZE = 0xBC;
    /**
     * 0x780 is 1920.
     */
    static int MAX_WIDTH = 0x780;
    /**
     * 0x1C2 is 450 ms.
     */
    static int DELAY_LIMIT_MS = 0x1C2;
    private static Object stateLock = new Object();
    static Object frontendLock = new Object();
    static Object bufferLock = new Object();
    static Object captureLock = new Object();
    static Object audioLock = new Object();
    /**
     * All of these lock objects are static, so every GALNORIA instance synchronizes on the same
     * monitors, not just the instance that owns the data.
     */
    private static Object registerLock = new Object();
    static Object usbLock = new Object();
    static Object frameBufferLock = new Object();
    static Object audioDataLock = new Object();
    static Object videoDataLock = new Object();
    static Object threadLock = new Object();
    MediaCodec audioEncoder;
    int chipState = 0;
    int inputSource = DEFAULT_INPUT_SOURCE;
    int videoStandard = DEFAULT_VIDEO_STANDARD;
    private int audioFrameCount = 0;
    int audioSequence = 0;
    private int audioReadIndex = 0;
    int audioWriteIndex = 0;
    boolean initialized = false;
    boolean captureStarted = false;
    /**
     * This is the only run-state flag that starts true; the other flags start false.
     */
    boolean captureRunning = true;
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
    private StatusPollThread statusThread = null;
    SampleRateThread captureThread = null;
    int packetCount = 0;
    int videoPacketCount = 0;
    int audioPacketCount = 0;
    private int continuityCounter = 0;
    int errorCount = 0;
    long lastPts = -1L;
    long lastVideoPts = -1L;
    /**
     * These three arrays are allocated per instance: 327,200 + 96,000 + 2,030,272 = 2,453,472
     * bytes before any capture starts.
     */
    byte[] videoBuffer = new byte[VIDEO_BUFFER_SIZE];
    byte[] audioBuffer = new byte[AUDIO_BUFFER_SIZE];
    byte[] tsBuffer = new byte[TS_BUFFER_SIZE];
    private byte[] controlBuffer = new byte[CONTROL_BUFFER_SIZE];
    private long[] timestamps = new long[4];
    private long[] audioInfo = new long[2];
    private int brightness = 0x0;
    private int contrast = 0x0;
    private int saturation = 0x0;
    int frameReadIndex = 0;
    int frameWriteIndex = 0;
    /**
     * Java fills these arrays with null, so every Channel2 and StreamSlot element must be created
     * before it is dereferenced.
     */
    Channel2[] channels = new Channel2[VIDEO_FRAME_COUNT];
    StreamSlot[] slots = new StreamSlot[AUDIO_BLOCK_COUNT];
    // MPEG-TS program association table section
    byte[] altHeader = new byte[]{0x0, (byte) 0xB0, 0xD, 0x0, 0x0, (byte) 0xC1, 0x0, 0x0, 0x0, 0x1, (byte) 0xE0, 0x10, 0x2D, 0x50, (byte) 0x98, 0x1B};
    // MPEG-TS program map table section
    byte[] buffer;
    // H.264 access unit delimiter
    byte[] trailerBytes = new byte[]{0x0, 0x0, 0x0, 0x1, 0x9, 0x30};
    private byte[] inByteBuf;
    private byte[] ac97Buf;
    private byte[] scratchByte;
    private byte[] scratchWord;
    private int[] i2cWriteBuf;
    private byte[] multiByteBuffer;
    private int cachedConfig;
    byte[] readBuffer;
    byte[] writeBuffer;
    byte[] singleByteBuffer;
    int i2cLength;
    private UsbManager usbManager;
    UsbDevice device;
    UsbDeviceConnection usbConnection;

    static {
        // The native library loads once, during class initialization. If it is missing, the first
        // use of GALNORIA fails with UnsatisfiedLinkError before any constructor runs.
        System.loadLibrary("oemsdk");
    }

    /**
     * The constructor only stores the UsbManager and allocates buffers. device and usbConnection
     * stay null here, so nothing in this constructor touches USB.
     */
    public GALNORIA(UsbManager manager) {
        // This array is assigned here instead of at the field declaration, so it is built per
        // instance after the field initializers run.
        buffer = new byte[]{2, (byte) 0xB0, 0x17, 0, 1, (byte) 0xC1, 0, 0, (byte) 0xE0, 0x11, (byte) 0xF0,
                0, 0x1B, (byte) 0xE0, 0x11, (byte) 0xF0, 0, 0x0F, (byte) 0xE0, 0x22, (byte) 0xF0, 0,
                (byte) 0xD7, (byte) 0xB4, (byte) 0xCF, (byte) 0xBC};
        // These small one-, two- and three-element arrays are allocated once per instance, not per
        // call.
        inByteBuf = new byte[1];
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
        captureRunning = true;
        active = false;
        audioEnabled = false;
        videoEnabled = false;
    }

    // Writes the chip's start-up register sequence: register/value pairs ended by 0xFFFF, 0xFFFF.
    final void applyInitTable() {
        // Rows are written strictly in order, and several registers appear more than once: 0x7928
        // goes 0x02, 0x02, 0x12, 0x10, 0x14, 0x1C, and 0x7845 ends 0x16 then 0x17. Each repeat is
        // a separate write, so reordering or merging rows changes what the chip receives. One
        // value, 0x3800 for register 0x32, is wider than a byte and is passed to writeRegister as
        // given.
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
        // The loop stops only when both fields of a row are 0xFFFF, and it has no bounds check.
        // Deleting the terminator row therefore runs past the end of the table and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; table[i][0] != 0xFFFF || table[i][1] != 0xFFFF; i++) {
            writeRegister(table[i][0], table[i][1]);
        }
    }

}
