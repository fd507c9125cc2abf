/*
 * Wraps an Android MediaCodec AAC decoder behind the AudioExtDecoder callbacks. Init stores the
 * rate, channel count and bits, then configures the codec with a hand-built AAC-LC csd-0 header.
 * Start starts the codec and caches its buffer arrays. Each frame then runs a fixed cycle:
 * GetInBuffer releases the output buffer held from the previous frame and hands out a cleared
 * input buffer, the caller fills it, Decode queues it and holds at most one decoded buffer, and
 * GetOutBuffer returns that buffer. delete releases the codec and reports the tag to RateRegistry.
 */
package com.sn.stream.codec;

import app.base.LiveManager;

import app.media.Logger2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.almenex.api.AudioExtDecoder;

import app.dispatch.RateRegistry;

public class AacAudioDecoder extends AudioExtDecoder {

	private static final String LOGTAG = AacAudioDecoder.class.getName();

	// 解码器输入输出buff
	private ByteBuffer[] inputBuffers = null;
	private ByteBuffer[] outputBuffers = null;
	// 硬件输入输出索引
	private int mInputBufferIndex = -1;
	/**
	 * Index of the decoded buffer this object holds from Decode until the next GetInBuffer. -1
	 * means no buffer is held.
	 */
	private int mOutputBufferIndex = -1;
	private ByteBuffer mOutputBuffer = null;

	// 实际输出帧长度
	private int outputDataSize = 0;

	private MediaCodec mAudioDecoder;
	private int mRate;
	private int mChannel; // 1 : mono

	private int mBits;

	private FileOutputStream fos = null;

	public AacAudioDecoder() {

	}

	/**
	 * Builds the two-byte AAC AudioSpecificConfig: 5 bits of object type, 4 bits of sampling
	 * index, 4 bits of channel configuration, then 3 zero bits. For LC (2), index 4 and two
	 * channels: byte 0 = (2<<3)|(4>>1) = 0x12, and byte 1 = ((4<<7)&0x80)|(2<<3) = 0x10.
	 */
	private ByteBuffer getCsd0ByteBuffer(int profile, int freqIdx, int chanCfg) {
		ByteBuffer bufCsd0 = ByteBuffer.allocate(2);

		bufCsd0.put(0, (byte) (((profile) << 3) | (freqIdx >> 1)));
		// The absolute put at index 0 does not move the position, so the position is set to 1
		// before the relative put. flip then sets limit 2 and position 0, so both bytes are
		// readable.
		bufCsd0.position(1);
		bufCsd0.put((byte) ((byte) ((freqIdx << 7) & 0x80) | (chanCfg << 3)));
		bufCsd0.flip();
		return bufCsd0;
	}

	/*
	 * 硬件解码器初始化
	 */
	@TargetApi(16)
	private void hwInit() {

        try {
            mAudioDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            e.printStackTrace();
        }

		MediaFormat format = makeAACCodecSpecificData(MediaFormat.MIMETYPE_AUDIO_AAC,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC, mRate, mChannel);
		mAudioDecoder.configure(format, null, null, 0);
	}


	@TargetApi(16)
	private MediaFormat makeAACCodecSpecificData(String mime, int AACProfile, int sampleRate, int channelCount) {
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, mime);
		format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);

		// The position in this table is the frequency index written into csd-0, e.g. 44100 gives
		// 4. A rate not in the table makes the method return null.
		int[] samplerates = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
				22050, 16000, 12000, 11025, 8000};

		int sampleIndex = -1;
		for (int i = 0; i < samplerates.length; ++i) {
			if (samplerates[i] == sampleRate) {
				sampleIndex = i;
			}
		}

		if (sampleIndex == -1) {
			return null;
		}

		ByteBuffer csd = getCsd0ByteBuffer(AACProfile, sampleIndex,
				channelCount);
		format.setByteBuffer("csd-0", csd);
		return format;
	}

	/**
	 * Queues the input buffer handed out by the last GetInBuffer, holding in_size bytes, with time
	 * 0 and no flags, then waits up to 10 ms for decoded output. When mInputBufferIndex is
	 * negative, nothing is queued but output is still polled. out_offset is not read.
	 */
	@TargetApi(16)
	@Override
	public int Decode(int in_size, int out_offset) {
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "Decode inLen : " + in_size);
		}

		// Reset first, so a timeout or a caught exception returns 0 instead of the previous
		// frame's size.
		outputDataSize = 0;
		try {
            if (mInputBufferIndex >= 0) {
                mAudioDecoder.queueInputBuffer(mInputBufferIndex, 0, in_size, 0,0);
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            mOutputBufferIndex = mAudioDecoder.dequeueOutputBuffer(
                    bufferInfo, 10000);
            if (mOutputBufferIndex >= 0) {
                if (mOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					if(LiveManager.isDebugEnabled()) {
						Logger2.log(LOGTAG, "INFO_OUTPUT_BUFFERS_CHANGED");
					}
                    outputBuffers = mAudioDecoder.getOutputBuffers();
                } else if (mOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = mAudioDecoder.getOutputFormat();
					if(LiveManager.isDebugEnabled()) {
						Logger2.log(LOGTAG, "New format " + newFormat);
					}
                } else if (mOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					if(LiveManager.isDebugEnabled()) {
						Logger2.log(LOGTAG, "dequeueOutputBuffer timed out!");
					}
                } else {
                    // The buffer is kept rather than released, so that GetOutBuffer can return it.
                    // GetInBuffer releases it at the start of the next cycle.
                    mOutputBuffer = mAudioDecoder.getOutputBuffer(mOutputBufferIndex);

                    outputDataSize = bufferInfo.size;
					if(LiveManager.isDebugEnabled()) {
						Logger2.log(LOGTAG, "outLen : " + outputDataSize);
					}
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

		return outputDataSize;
	}

	/**
	 * Returns null before Init has created the codec, or when no input buffer frees up within 10
	 * ms. In the second case mInputBufferIndex stays negative, so the next Decode queues nothing.
	 */
	@TargetApi(16)
	@Override
	public ByteBuffer GetInBuffer() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "GetInBuffer");
		}

		if (mAudioDecoder == null) {
			if(LiveManager.isDebugEnabled()) {
				Logger2.log(LOGTAG, "GetInBuffer mAudioDecoder == null");
			}
			return null;
		}

		// Returns the previous frame's output buffer to the codec before new input is requested.
		if(mOutputBufferIndex >= 0) {
            mAudioDecoder.releaseOutputBuffer(mOutputBufferIndex, false);
            mOutputBufferIndex = -1;
        }

		if(inputBuffers == null || outputBuffers == null) {
            inputBuffers = mAudioDecoder.getInputBuffers();
            outputBuffers = mAudioDecoder.getOutputBuffers();
        }

        ByteBuffer pcmBuf = null;

            mInputBufferIndex = mAudioDecoder.dequeueInputBuffer(10000);

            if(mInputBufferIndex >= 0) {
                pcmBuf = mAudioDecoder.getInputBuffer(mInputBufferIndex);
                // clear resets position and limit, so the caller writes from offset 0 across the
                // full capacity.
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

		// Depends only on the channel count from Init, e.g. 2048 for mono and 4096 for stereo.
		int len = 2048 * mChannel;
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "GetNumOfSamples : " + len);
		}

		return len;
	}

	@Override
	public ByteBuffer GetOutBuffer() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "GetOutBuffer outputDataSize1111 : " + outputDataSize);
		}

		return mOutputBuffer;
	}

	@Override
	public int GetRate() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "GetRate : " + mRate);
		}

		return mRate;
	}

	public int Init(int rate, int channel, int bits) {
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "Init rate : " + rate + "  channel : " + channel + "  bits : " + bits);
		}

		// These must be stored before hwInit, which reads mRate and mChannel to build the format.
		mRate = rate;
		mChannel = channel;
		mBits = bits;
		hwInit();
		return 0;
	}

	@Override
	public boolean IsHWCodec() {
		return true;
	}

	@Override
	public int Start() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "Start");
		}

		if (mAudioDecoder != null) {
			mAudioDecoder.start();

            inputBuffers = mAudioDecoder.getInputBuffers();
            outputBuffers = mAudioDecoder.getOutputBuffers();
		}
		return 0;
	}

	@Override
	public int Stop() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "Stop");
		}
		try {
			if (mAudioDecoder != null) {
				mAudioDecoder.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public int TrySetRate(int rate) {
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "TrySetRate : " + rate);
		}

		// The request is only logged; the rate stays the one given to Init.
		return 0;
	}

	@Override
	public void delete() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.log(LOGTAG, "delete");
		}
		try {
			if (mAudioDecoder != null) {
                mAudioDecoder.release();
                // After this, GetInBuffer returns null, and Start and Stop skip the codec.
                mAudioDecoder = null;
                System.gc();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		RateRegistry.getInstance().notifyRateChange(getTag());
	}

}
