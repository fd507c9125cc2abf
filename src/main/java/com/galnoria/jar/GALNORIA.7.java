package com.galnoria.jar;

public class GALNORIA
{
	static int AUDIO_BLOCK_COUNT               = 10;


	static int MODE_A        = 0xBD, MODE_B        = 0xC0, MODE_C        = 0xB9, MODE_D        = 0xB8;
	static int MODE_E        = 0x80,
	           MODE_RESET    = 0xF1, MODE_IDLE     = 0xFE, MODE_SHUTDOWN = 0xFF;
	static int MODE_I        = 0xC1;
	static int MODE_CONFIGURE= 0xC4, MODE_STOP     = 0xC5, MODE_PAUSE    = 0xC6;

	static int DEFAULT_INPUT_SOURCE            = 4;
	static int DEFAULT_VIDEO_STANDARD          = 1;

	private static int OUTPUT_ENABLE_BIT             = 1<<6;

	static int DELAY_LIMIT_MS                          = 450;

	int chipState = 0;
	int inputSource = DEFAULT_INPUT_SOURCE;
	int videoStandard = DEFAULT_VIDEO_STANDARD;
	boolean flagBR = false;

	boolean recordOrStreaming = false;

	SampleRateThread captureThread = null;

	Channel2[] channels = new Channel2[VIDEO_FRAME_COUNT];
	StreamSlot[] slots = new StreamSlot[AUDIO_BLOCK_COUNT];
	byte[] buffer;

	// Brings the device into its working state according to the detected chip type.
	static void initializeDevice(GALNORIA lib)
	{
		// The checks below are separate ifs, not else-ifs, and chipState is read again at each
		// one.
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
			// Each table is walked two entries at a time and relies on its terminator pair;
			// without it the index runs past the end and throws ArrayIndexOutOfBoundsException.
			int index = 0;
			while (true)
			{
				int register = registerTable[index];
				if (register == 65535 && registerTable[index + 1] == 65535)
				{
					break;
				}
				// Table order is kept, so a register listed twice ends with its later value.
				lib.writeRegister(register, registerTable[index + 1]);
				index += 2;
			}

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
			lib.writeRegister(15, 11);
			// & binds tighter than |, so this keeps the low 8 bits of the current value and sets
			// bit 3 (value 8).
			lib.writeRegister(144, lib.readRegister(144) & 0xff | 8);
			try
			{
				// If interrupted, only a stack trace is printed and setup carries on without the
				// full pause.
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
			lib.writeI2c(120, 3, i2cData);
			index = 0;
			while (true)
			{
				int register = i2cTable[index];
				if (register == 65535 && i2cTable[index + 1] == 255)
				{
					break;
				}
				// Every register in this table is below 256, so the high byte sent is always 0.
				i2cData[0] = (register & 0xff00) >> 8;
				i2cData[1] = i2cTable[index] & 0xff;
				i2cData[2] = i2cTable[index + 1] & 0xff;
				lib.writeI2c(40, 3, i2cData);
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
				// A 16-bit register is sent as high byte, low byte, then value; for example, 12547
				// = 0x3103 is sent as 49, 3, value.
				sensorData[0] = (0xff00 & register) >> 8;
				sensorData[1] = sensorTable[index] & 0xff;
				// Values are masked to 8 bits, so an entry above 255 would be truncated.
				sensorData[2] = sensorTable[index + 1] & 0xff;
				lib.writeI2c(120, 3, sensorData);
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
				lib.writeI2c(120, 3, modeData);
				index += 2;
			}
		}
		if (lib.chipState == MODE_A)
		{
			lib.powerOn();
			lib.startStream();
		}
		if (lib.chipState == MODE_C)
		{
			lib.writeRegister(128, 255);
			lib.updateRegister(128, 1);
			lib.writeRegister(13, 255);
			lib.writeRegister(80, 14);
			lib.OEMSDK_capturestart(lib.chipState, 0);
			// The null check keeps repeated initialization from starting a second capture thread.
			if (lib.captureThread == null)
			{
				(lib.captureThread = new SampleRateThread(lib, (byte) 0)).start();
			}
			// Every slot is replaced with a new StreamSlot. The loop bound and the array length
			// both come from AUDIO_BLOCK_COUNT.
			for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
			{
				lib.slots[slot] = new StreamSlot(lib, (byte) 0);
			}
		}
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
			// Input selection and capture start run only while recordOrStreaming is false, and the
			// flag is set afterwards, so later calls skip them.
			if (!lib.recordOrStreaming)
			{
				// This overwrites any previously selected source and standard with the defaults.
				int source = lib.inputSource = DEFAULT_INPUT_SOURCE;
				lib.videoStandard = DEFAULT_VIDEO_STANDARD;
				lib.selectInput(source);
				lib.OEMSDK_inputsource(lib.chipState, lib.inputSource);
				lib.OEMSDK_videostandard(lib.chipState, lib.inputSource, lib.videoStandard, lib.flagBR);
				lib.OEMSDK_capturestart(lib.chipState, lib.inputSource);
				lib.recordOrStreaming = true;
			}
			if (lib.captureThread == null)
			{
				(lib.captureThread = new SampleRateThread(lib, (byte) 0)).start();
			}
			for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
			{
				lib.slots[slot] = new StreamSlot(lib, (byte) 0);
			}
		}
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
		int state = lib.chipState;
		// Both states only stop the device.
		if (state == MODE_SHUTDOWN || state == MODE_IDLE)
		{
			lib.stopDevice();
		}
		if (lib.chipState == MODE_RESET)
		{
			// The device is stopped before the reset register writes.
			lib.stopDevice();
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
			lib.initChip();
			lib.initDecoder();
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
			int[] decoderData = new int[2];
			int index = 0;
			while (true)
			{
				int register = decoderTable[index];
				// Slots are rebuilt only after the whole table has been written.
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
				// Decoder writes are two bytes, register then value, with no high byte.
				lib.writeI2c(138, 2, decoderData);
				index += 2;
			}
		}
		if (lib.chipState == MODE_PAUSE)
		{
			// Slots are rebuilt before the transfer starts, so it begins with new slot objects.
			for (int slot = 0; slot < AUDIO_BLOCK_COUNT; slot++)
			{
				lib.slots[slot] = new StreamSlot(lib, (byte) 0);
			}
			lib.startTransfer();
		}
		if (lib.chipState == MODE_STOP)
		{
			lib.stopDevice();
		}
	}
}
