package com.galnoria.jar;
import android.hardware.usb.UsbDeviceConnection;
import android.media.MediaCodec;
import android.util.Log;

public class GALNORIA {
	// Chip ids
	static int MODE_A = 0xBD;
	static int MODE_B = 0xC0;
	static int MODE_C = 0xB9;
	static int MODE_D = 0xB8;
	static int MODE_E = 0x80;
	static int MODE_I = 0xC1;

	// Registers and bit values used when reprogramming the bitrate
	private static int REG_CTRL_U = '\u0012';
	private static int VAL_CTRL_V = 16;
	private static int VAL_CTRL_W = 64;
	private static int REG_STREAM_X = '\u7807';
	private static int VAL_STREAM_Y = 4;
	private static int REG_ENCODE_Z = '\u7845';
	private static int REG_RATE_LIMIT = '\u7877';
	private static int CAPTURE_CONTROL_REG = '\u7928';
	private static int VAL_START_AW = 16;
	private static int VAL_STOP_AX = 8;
	private static int VAL_RESET_AY = 4;
	private static int VAL_MODE_AZ = 2;
	private static int VAL_FLAG_AA = 16;
	private static int VAL_ENABLE_AB = 1;
	private static int VAL_FLAG_AC = 4;
	private static int VAL_FLAG_AD = 2;
	private static int REG_BITRATE_0 = '\u7938';
	private static int REG_BITRATE_1 = '\u7939';
	private static int REG_BITRATE_2 = '\u793a';
	private static int REG_BITRATE_3 = '\u793b';
	private static int REG_FRAME_SIZE_LO = '\u7958';
	private static int REG_FRAME_SIZE_HI = '\u7959';
	private static int REG_LIMIT_A_LO = '\u7960';
	private static int REG_LIMIT_A_HI = '\u7961';
	private static int REG_LIMIT_B_LO = '\u7962';
	private static int REG_LIMIT_B_HI = '\u7963';
	private static int REG_LIMIT_C_LO = '\u7964';
	private static int REG_LIMIT_C_HI = '\u7965';
	private static int REG_LIMIT_D_LO = '\u7966';
	private static int REG_LIMIT_D_HI = '\u7967';

	// Debug and buffer sizes
	static boolean DEBUG_LOG;
	static int VIDEO_FRAME_COUNT = 3;
	/**
	 * 54520 is 290 transport stream packets of 188 bytes, so each read hands over whole packets.
	 */
	static int TS_READ_THRESHOLD = 54520;

	// Synchronization objects
	static Object usbLock = new Object();
	static Object frontendLock = new Object();
	static Object counterLock = new Object();
	static Object bufferLock = new Object();
	static Object captureLock = new Object();

	MediaCodec audioEncoder;

	// Configuration state
	int chipState = 0;
	int inputSource = DEFAULT_INPUT_SOURCE;
	int videoStandard = DEFAULT_VIDEO_STANDARD;
	private int audioFrameCount = 0;
	int audioSequence = 0;

	// Capture state
	boolean pal60 = false;
	boolean captureStarted = false;
	boolean captureRunning = true;
	boolean tsReaderWaiting = false;
	boolean videoReaderWaiting = false;
	boolean videoFlagPending = false;
	boolean tsStreamStarted = false;
	boolean tsActive = false;
	boolean drainRequested = false;
	boolean endOfStream = false;
	boolean dropping = false;
	boolean decoding = false;
	int tsCount = 0;
	int tsBufferedBytes = 0;
	int tsAuxCount = 0;
	long lastPts = -1;
	long lastVideoPts = -1;

	// Buffering and metadata
	byte buffer[] = new byte[TS_BUFFER_SIZE];
	private long[] videoResult = new long[4];
	private int brightness = 0;
	private int contrast = 0;
	private int saturation = 0;
	Channel2[] channels = new Channel2[VIDEO_FRAME_COUNT];
	StreamSlot[] slots = new StreamSlot[STREAM_SLOT_COUNT];
	byte[] rawBuffer;
	private byte[] inByteBuf;
	private byte[] outByteBuf;
	byte[] extraBuffer;
	UsbDeviceConnection usbConnection;

	public int read_ts_data(byte[] data) {
		synchronized (bufferLock) {
			// The first read after stop_ts_stream flushes the encoder and clears counters and
			// timestamps before any data is taken.
			if (!tsStreamStarted) {
				if (audioEncoder != null) {
					if (DEBUG_LOG) Log.d("eMPIA Lib", "read_ts_data : encoder.flush...");
					audioEncoder.flush();
				}

				tsBufferedBytes = 0;

				tsCount = 0;
				lastVideoPts = -1;
				lastPts = -1;
				tsAuxCount = 0;

				tsStreamStarted = true;
			}

			// wait until the producer has buffered a full chunk
			if (tsBufferedBytes < TS_READ_THRESHOLD) {
				tsReaderWaiting = true;
				try {
					bufferLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// stop_ts_stream sets tsBufferedBytes to 0 before notifying, so a stopped reader
			// returns 0 here; tsReaderWaiting stays true on this path.
			if (tsBufferedBytes == 0 || !captureRunning)
				return 0;
			tsReaderWaiting = false;

			// Both buffer and data must hold at least TS_READ_THRESHOLD bytes.
			System.arraycopy(buffer, 0, data, 0, TS_READ_THRESHOLD);

			tsBufferedBytes -= TS_READ_THRESHOLD;
			if (tsBufferedBytes < 0)
				tsBufferedBytes = 0;
			// move the remaining bytes to the front of the buffer
			System.arraycopy(buffer, TS_READ_THRESHOLD, buffer, 0, tsBufferedBytes);
		}

		return TS_READ_THRESHOLD;
	}

	/**
	 * The same videoResult array is returned on every call, so the caller must use it before
	 * calling again. Slots are 0 length, 1 timestamp, 2 pending flag, 3 always 0; all-zero means
	 * nothing was read.
	 */
	public long[] read_video_data(byte[] data) {
		synchronized (captureLock) {
			// channels is a ring of VIDEO_FRAME_COUNT slots; audioFrameCount is the read index,
			// and equality with audioSequence means no frame is ready.
			if (audioFrameCount == audioSequence) {
				videoReaderWaiting = true;
				try {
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

			if (!captureRunning) {
				videoResult[0] = 0;
				videoResult[1] = 0;
				videoResult[2] = 0;
				return videoResult;
			}

			Channel2 chan = channels[audioFrameCount];
			System.arraycopy(chan.data, 0, data, 0, chan.length);
			videoResult[0] = chan.length;
			videoResult[1] = chan.timestamp;
			videoResult[3] = 0;
			audioFrameCount++;
			if (audioFrameCount == VIDEO_FRAME_COUNT)
				audioFrameCount = 0;
		}
		if (videoFlagPending) {
			videoResult[2] = 1;
			videoFlagPending = false;
		} else
			videoResult[2] = 0;

		return videoResult;
	}

	public byte reg_read(int reg) {
		synchronized (GALNORIA.usbLock) {
			if (usbConnection == null) return 0;

			// Vendor read request (type 0xC0, device to host) with the register in wIndex, one
			// byte, 100 ms timeout. A missing connection reads as 0, the same as a register
			// holding 0.
			usbConnection.controlTransfer(192, 0, 0, reg, inByteBuf, 1, 100);
		}
		return inByteBuf[0];
	}

	public int reg_write(int reg, int data) {
		synchronized (GALNORIA.usbLock) {
			if (usbConnection == null) {
				return 0;
			}
			outByteBuf[0] = (byte) data;

			// Returns the control transfer result, negative on failure; only the low byte of data
			// is sent, and 0 is returned with no connection.
			return usbConnection
					.controlTransfer(64, 0, 0, reg, outByteBuf, 1, 100);
		}
	}

	public boolean set_bitrate(int bitrate) {
		long x;
		long y;
		long z1;
		long z2;
		long z3;
		int target;

		// bitrate is in millions; above 2147 the int product overflows, and 0 makes target/1000
		// zero so the division for y throws ArithmeticException.
		target = bitrate * 1000000;
		if (DEBUG_LOG) Log.d("eMPIA Lib", "set_bitrate : targetBR = " + target);

		// Streaming and encoding are switched off before the rate registers change, then the same
		// bits are set back at the end.
		clearRegisterBits(REG_CTRL_U, VAL_CTRL_V | VAL_CTRL_W);
		clearRegisterBits(REG_ENCODE_Z, VAL_ENABLE_AB);

		orRegister(CAPTURE_CONTROL_REG, VAL_MODE_AZ);

		clearRegisterBits(REG_ENCODE_Z, VAL_FLAG_AD | VAL_FLAG_AC | VAL_FLAG_AA);

		clearRegisterBits(CAPTURE_CONTROL_REG, VAL_STOP_AX);
		clearRegisterBits(CAPTURE_CONTROL_REG, VAL_RESET_AY);
		clearRegisterBits(REG_STREAM_X, VAL_STREAM_Y);

		// Worked example for bitrate 20: target 20,000,000, x = 415*100/1000 = 41, y = 2256
		// (0x08d0), z1 = 13297*150/1000 = 1994 (0x07ca), z2 = 225, z3 = 1128 (0x0468), x<<4 = 656.
		// Frame size and limits A, C and D equal the values loadInitTableB writes.
		x = target / 48128 * 100L / 1000L;
		y = 45120000 / (target / 1000);
		z1 = target / 1504 * 150L / 1000L;
		z2 = y * 10 / 100;
		z3 = y * 50 / 100;

		writeRegister(REG_BITRATE_0, target >> 0);
		writeRegister(REG_BITRATE_1, target >> 8);
		writeRegister(REG_BITRATE_2, target >> 16);
		writeRegister(REG_BITRATE_3, target >> 24);

		writeRegister(REG_RATE_LIMIT, (int) x);

		writeRegister(REG_FRAME_SIZE_LO, (int) (y >> 0));
		writeRegister(REG_FRAME_SIZE_HI, (int) (y >> 8));

		writeRegister(REG_LIMIT_A_LO, (int) (z1 >> 0));
		writeRegister(REG_LIMIT_A_HI, (int) (z1 >> 8));

		writeRegister(REG_LIMIT_B_LO, (int) ((x << 4) >> 0));
		writeRegister(REG_LIMIT_B_HI, (int) ((x << 4) >> 8));

		writeRegister(REG_LIMIT_C_LO, (int) (z2 >> 0));
		writeRegister(REG_LIMIT_C_HI, (int) (z2 >> 8));

		writeRegister(REG_LIMIT_D_LO, (int) (z3 >> 0));
		writeRegister(REG_LIMIT_D_HI, (int) (z3 >> 8));


		orRegister(CAPTURE_CONTROL_REG, VAL_START_AW);
		orRegister(REG_STREAM_X, VAL_STREAM_Y);

		clearRegisterBits(CAPTURE_CONTROL_REG, VAL_MODE_AZ);
		orRegister(REG_CTRL_U, VAL_CTRL_V | VAL_CTRL_W);
		// Interrupts during these sleeps are only printed; the sequence carries on and the
		// interrupt flag is not restored.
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

		orRegister(REG_ENCODE_Z, VAL_FLAG_AD | VAL_FLAG_AC | VAL_FLAG_AA);
		orRegister(REG_ENCODE_Z, VAL_ENABLE_AB);

		// Always true; write results are not checked.
		return true;
	}

	public boolean set_brightness(int value) {
		if (chipState > 0) {

			if (value >= 0 && value <= 255) {
				brightness = value;
				// Accepts 0..255 and writes it shifted by 128, so 200 becomes 72 and 0 becomes
				// -128.
				value -= 128;
				writeRegister(0x21, value);
				return true;
			}
			if (DEBUG_LOG) Log.d("eMPIA Lib", "invalid brightness setting = " + value);
		}
		return false;
	}

	public boolean set_contrast(int value) {
		if (chipState > 0) {
			if (value >= 0 && value <= 63) {
				contrast = value;
				// Accepts 0..63 and writes half, so 63 becomes 31; the field keeps the unscaled
				// value.
				value /= 2;
				writeRegister(0x20, value);
				return true;
			}
			if (DEBUG_LOG) Log.d("eMPIA Lib", "invalid contrast setting = " + value);
		}

		return false;
	}

	public boolean set_fps(int fps) {
		boolean bRet;

		bRet = false;
		if ((chipState != MODE_A) && (chipState != MODE_B)) {
			bRet = false;
		} else {
			if ((fps != 15) && (fps != 30))
				bRet = false;
			else {
				// 15 fps writes 2 and 30 fps writes 0; success means writeRegister returned a
				// non-negative value.
				if (fps == 15) {
					if (writeRegister(0x782c, 2) < 0) bRet = false;
					else bRet = true;
				} else if (writeRegister(0x782c, 0) < 0) bRet = false;
				else bRet = true;
			}
		}
		return bRet;
	}

	public boolean set_inputsource(int source) {
		boolean bRet;

		bRet = false;
		if ((chipState == MODE_D) || (chipState == MODE_E) || (chipState == MODE_I)) {
			synchronized (GALNORIA.frontendLock) {
				// The frontend is reset only for MODE_E, before the new source is stored.
				if (chipState == MODE_E) resetFrontend(source);
				inputSource = source;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The current video standard is reapplied for the new source before capture
				// starts.
				OEMSDK_inputsource(chipState, source);
				OEMSDK_videostandard(chipState, source, videoStandard, pal60);
				OEMSDK_capturestart(chipState, source);
				captureStarted = true;
				bRet = true;
			}
		}
		return bRet;
	}

	public boolean set_saturation(int value) {
		if (chipState > 0) {
			if (value >= 0 && value <= 63) {
				saturation = value;
				// Same scaling as contrast: 0..63 stored, half written.
				value /= 2;
				writeRegister(0x22, value);
				return true;
			}
			if (DEBUG_LOG) Log.d("eMPIA Lib", "invalid saturation setting = " + value);
		}

		return false;
	}

	public boolean set_videostandard(int vs, boolean usePAL60) {
		boolean bRet;

		bRet = false;
		if ((chipState == MODE_D) || (chipState == MODE_E) || (chipState == MODE_I)) {
			synchronized (GALNORIA.frontendLock) {
				videoStandard = vs;
				pal60 = usePAL60;
				OEMSDK_videostandard(chipState, inputSource, vs, usePAL60);
				bRet = true;
			}
		}

		return bRet;
	}

	public boolean setup_scaler(int rate_w, int rate_h) {
		return OEMSDK_setup_scaler(chipState, rate_w, rate_h);
	}

	public void stop_ts_stream() {
		synchronized (bufferLock) {
			if (DEBUG_LOG) Log.d("eMPIA Lib", "stop_ts_stream...");
			tsActive = false;
			drainRequested = false;
			endOfStream = false;
			dropping = false;
			decoding = false;
			tsStreamStarted = false;
			tsBufferedBytes = 0;
			// The notify wakes a blocked read_ts_data, which then returns 0.
			if (tsReaderWaiting) bufferLock.notify();
		}
		synchronized (counterLock) {
			tsCount = 0;
			lastVideoPts = -1;
			tsAuxCount = 0;
		}
	}

	// Register/value pairs, terminated by 0xFFFF, 0xFFFF
	final void loadInitTableA() {
		int index;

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

		// Stops at the first 0xFFFF, 0xFFFF pair; without it the loop runs past the end and
		// throws. Pairs are written in order, repeats included.
		for (index = 0; !(reg_table[index] == 0xFFFF && reg_table[index + 1] == 0xFFFF); index += 2) {
			writeRegister(reg_table[index], reg_table[index + 1]);
		}
	}

	// Register/value pairs, terminated by 0xFFFF, 0xFFFF
	final void loadInitTableB() {
		int index;

		// Bitrate registers 0x7938..0x793b get 0x01312d00, which is 20,000,000.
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

		for (index = 0; !(reg_table[index] == 0xFFFF && reg_table[index + 1] == 0xFFFF); index += 2)
			writeRegister(reg_table[index], reg_table[index + 1]);
	}
}
