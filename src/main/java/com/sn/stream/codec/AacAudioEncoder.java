/*
 * Wraps a MediaCodec AAC encoder, created by codec name, behind the AudioExtEncoder callbacks, and
 * offers two ways to feed it. The byte-array path, EncodeFrame(byte[],...), blocks for an input
 * buffer, copies PCM into it, and drains every ready packet, putting a 7-byte ADTS header built
 * from the stored rate index and channel count in front of each one. The buffer path works like
 * the decoder: GetInBuffer releases the held output and hands out a cleared input buffer,
 * EncodeFrame(int,int) queues it and holds at most one raw AAC buffer, and GetOutBuffer returns
 * that buffer without any header. Init must run before Start.
 */
package com.sn.stream.codec;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.almenex.api.AudioExtEncoder;

import app.dispatch.RateRegistry;

public class AacAudioEncoder extends AudioExtEncoder {

	private static final String LOGTAG = AacAudioEncoder.class.getName();

	private static final String mediaType = "OMX.google.aac.encoder";

	private int mRate;

	private int mSampleRateIndex;

	private int mChannelCount;

	private MediaCodec mMediaCodec;

	// 编码器输入输出buff
	private ByteBuffer[] inputBuffers = null;
	private ByteBuffer[] outputBuffers = null;

	// 硬件输入输出索引
	private int mInputBufferIndex = -1;
	private int mOutputBufferIndex = -1;
	/**
	 * Starts as a direct buffer of rate bytes created in hwInit. It is replaced by a codec output
	 * buffer whenever EncodeFrame(int,int) gets output, and otherwise keeps its last value.
	 */
	private ByteBuffer mOutputBuffer = null;

	private FileOutputStream fos = null;

	/**
	 * Add ADTS header at the beginning of each and every AAC packet. This is
	 * needed as MediaCodec encoder generates a packet of raw AAC data. Note the
	 * packetLen must count in the ADTS header itself.
	 **/
	private void addADTStoPacket(byte[] packet, int packetLen) {
		// Bytes 0-1 hold the sync word, the MPEG-4 flag and the no-CRC flag; the profile field
		// stores object type minus one. Worked example for 44100 Hz stereo (index 4) and packetLen
		// 371: byte 2 = (1<<6)+(4<<2)+0 = 0x50, byte 3 = (2<<6)+0 = 0x80, byte 4 = 371>>3 = 46,
		// byte 5 = (3<<5)+0x1F = 127.
		int profile = 2; // AAC LC

		// fill in ADTS data
		packet[0] = (byte) 0xFF;
		packet[1] = (byte) 0xF1;
		packet[2] = (byte) (((profile - 1) << 6) + (mSampleRateIndex << 2) + (mChannelCount >> 2));
		packet[3] = (byte) (((mChannelCount & 3) << 6) + (packetLen >> 11));
		packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
		// The 13-bit frame length is split across bytes 3 to 5. 0x1F and 0xFC set every
		// buffer-fullness bit and mark one raw data block per frame.
		packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
		packet[6] = (byte) 0xFC;
	}

	/**
	 * Only the value 8 selects 8-bit PCM; every other value, 16 included, gives 16-bit.
	 */
	private int getAudioFormat(int bytesPerSample) {
		switch (bytesPerSample) {
		case 8:
			return AudioFormat.ENCODING_PCM_8BIT;
		case 16:
		default:
			return AudioFormat.ENCODING_PCM_16BIT;
		}

	}

	/**
	 * 2 maps to stereo and any other count to mono. The result is used only in the AudioTrack
	 * buffer-size query in hwInit.
	 */
	private int getChannelConfig(int channelsCount) {
		switch (channelsCount) {
		case 1:
			return AudioFormat.CHANNEL_OUT_MONO;
		case 2:
			return AudioFormat.CHANNEL_OUT_STEREO;
		default:
			return AudioFormat.CHANNEL_OUT_MONO;
		}

	}

	/**
	 * Gives the ADTS frequency index, e.g. 44100 gives 4 and 8000 gives 11. An unlisted rate falls
	 * back to 3, which the header then marks as 48000 Hz.
	 */
	private int getRateIndex(int rate) {
		int[] SAMPLE_RATE = { 96000, 88200, 64000, 48000, 44100, 32000, 24000,
				22050, 16000, 12000, 11025, 8000, 7350, 0, 0, 0 };

		for (int i = 0; i < SAMPLE_RATE.length; i++) {
			if (SAMPLE_RATE[i] == rate) {
				return i;
			}
		}
		return 3;
	}

	/*
	 * 硬件编码器
	 * 
	 * @param rate 采样率
	 * 
	 * @param channel 声道数
	 * 
	 * @param bytesPerSample 采样位数
	 * 
	 * @param bitrate比特率
	 */
	@TargetApi(16)
	private void hwInit(int rate, int channel, int bytesPerSample, int bitrate) {

		int channelConfig = getChannelConfig(channel);
		int audioFormat = getAudioFormat(bytesPerSample);
		// The playback minimum buffer size is only a sizing hint: doubled, it becomes the codec's
		// maximum input size.
		int bufferSize = AudioTrack.getMinBufferSize(rate, channelConfig,
				audioFormat);

		try {
			mMediaCodec = MediaCodec.createByCodecName(mediaType);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 注意 需要设置rate channel bitrate
		MediaFormat format = MediaFormat.createAudioFormat(
				MediaFormat.MIMETYPE_AUDIO_AAC, rate, channel);
		format.setInteger(MediaFormat.KEY_AAC_PROFILE,
				MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		// The argument is scaled by 1024, so 64 gives 65536 bits per second.
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1024);
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize * 2);

		mMediaCodec.configure(format, null, null,
				MediaCodec.CONFIGURE_FLAG_ENCODE);
		mOutputBuffer = ByteBuffer.allocateDirect(rate);
	}

	/**
	 * 硬编Rate + channel
	 */
	@TargetApi(16)
	private void hwInitEncoder(int rate, int channel, int bytesPerSample,
			int bitrate) {
		mRate = rate;
		// addADTStoPacket reads this index on every packet, so it must be set before any encoding.
		mSampleRateIndex = getRateIndex(rate);
		mChannelCount = channel;

		hwInit(rate, channel, bytesPerSample, bitrate);
	}

	public AacAudioEncoder() {

	}

	public int EncodeFrame(byte[] input, int inlen, byte[] out, int outlen) {
		return hwEncoderFrame(input, inlen, out, outlen);
	}

	/**
	 * Each drained packet, header included, is copied into out starting at index 0. The input
	 * buffer is taken from the array cached by Start.
	 */
	@TargetApi(16)
	public int hwEncoderFrame(byte[] input, int inlen, byte[] out, int outlen) {
		// 填充原始数据

		// onLine Doc dequeueInputBuffer(long timeoutUs)
		// timeoutUs – The timeout in microseconds, a negative timeout indicates
		// "infinite".
		int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);// -请误改代码
		if (inputBufferIndex >= 0) {
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			inputBuffer.clear();
			inputBuffer.put(input, 0, inlen);
			// onLine Doc queueInputBuffer(int index, int offset, int size, long
			// presentationTimeUs, int flags)
			mMediaCodec.queueInputBuffer(inputBufferIndex, 0, inlen, 0, 0);
		}
		// 输出AAC 数据
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		// A timeout of 0 polls without waiting. The loop drains every packet that is already ready
		// and stops at the first negative return, info codes included.
		int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
		outlen = 0;
		while (outputBufferIndex >= 0) {
			int outBitsSize   = bufferInfo.size;
			// e.g. 364 encoded bytes give a 371-byte packet, the size used in the header example.
			int outPacketSize = outBitsSize + 7; // 7 is ADTS size
			ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
			// 开始位置不能从0开始
			outputBuffer.position(bufferInfo.offset);
			outputBuffer.limit(bufferInfo.offset + outBitsSize);
			// 此处必须添加 ADTS 否则出错
			byte[] tmp = new byte[outPacketSize];
			addADTStoPacket(tmp, outPacketSize);
			outputBuffer.get(tmp, 7, outBitsSize);
			System.arraycopy(tmp, 0, out, 0, outPacketSize);

			outputBuffer.position(bufferInfo.offset);

			mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
			outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
			// Returns the header-inclusive size of the last drained packet, or 0 if nothing was
			// ready.
			outlen = outPacketSize;
		}
		return outlen;
	}

	@Override
	public int GetClockRate() {
		return mRate;
	}

	@Override
	@TargetApi(16)
	public ByteBuffer GetInBuffer() {
		// Releases the output buffer held since the last EncodeFrame(int,int). Exceptions here are
		// swallowed, so a new input buffer is still requested.
		if (mOutputBufferIndex >= 0) {
			try {
				mMediaCodec.releaseOutputBuffer(mOutputBufferIndex, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mOutputBufferIndex = -1;
		}

		if(inputBuffers == null || outputBuffers == null) {
			inputBuffers = mMediaCodec.getInputBuffers();
			outputBuffers = mMediaCodec.getOutputBuffers();
		}

		ByteBuffer pcmBuf = null;

		// A negative timeout blocks until the codec frees an input buffer.
		mInputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
		if (mInputBufferIndex >= 0 && inputBuffers != null) {
			pcmBuf = mMediaCodec.getInputBuffer(mInputBufferIndex);
			pcmBuf.clear();
		}

		return pcmBuf;
	}

	@Override
	public Object GetJniObject() {
		return this;
	}

	@Override
	public int GetNumOfSamples() {
		return 2048 * mChannelCount;
	}

	@Override
	public ByteBuffer GetOutBuffer() {
		return mOutputBuffer;
	}

	@Override
	public int GetRate() {
		return mRate;
	}

	/**
	 * @param bytesPerSample
	 *            采样位数
	 * @param bitrate
	 *            比特率
	 */
	@Override
	public int Init(int rate, int channel, int bytesPerSample, int bitrate) {
		hwInitEncoder(rate, channel, bytesPerSample, bitrate);
		return 0;
	}

	@Override
	public boolean IsHWCodec() {
		return true;
	}

	@Override
	public int Start() {
		if (mMediaCodec != null) {
			mMediaCodec.start();
			inputBuffers = mMediaCodec.getInputBuffers();
			outputBuffers = mMediaCodec.getOutputBuffers();
		}
		return 0;
	}

	@Override
	public int Stop() {
		try {
			if (mMediaCodec != null) {
				mMediaCodec.stop();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int TrySetRate(int rate) {

		return 0;
	}

	@Override
	public void delete() {
		try {
			if (mMediaCodec != null) {
				mMediaCodec.release();
				mMediaCodec = null;
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		RateRegistry.getInstance().notifyRateMode(getTag());
	}
	
	/**
	 * Queues the buffer from the last GetInBuffer, holding inputSize bytes, with time 0 and no
	 * flags, then polls once without waiting. Returns the raw AAC byte count, or 0 when nothing is
	 * ready; in that case GetOutBuffer still returns the earlier buffer. outOffset is not read.
	 */
	@TargetApi(16)
    @Override
    public int EncodeFrame(int inputSize, int outOffset) {
        int outputFrameSize = 0;
        if(mInputBufferIndex >= 0) {
            mMediaCodec.queueInputBuffer(mInputBufferIndex, 0, inputSize, 0, 0);
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        mOutputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        // The index is kept so that the next GetInBuffer can release the buffer.
        if (mOutputBufferIndex >= 0) {
            outputFrameSize = bufferInfo.size;
            mOutputBuffer = mMediaCodec.getOutputBuffer(mOutputBufferIndex);
        }

        return outputFrameSize;
    }
}
