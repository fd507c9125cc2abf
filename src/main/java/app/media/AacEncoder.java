/*
 * Encodes raw PCM into AAC LC with a platform MediaCodec encoder that the constructor configures
 * and starts, then wraps each encoded frame in a 7-byte ADTS header and passes it to the
 * registered DataListener. Each encode call queues one input chunk, then drains whatever output is
 * ready within short timeouts, so packets reach the listener on the caller's thread. Every header
 * reuses the sample rate index and channel count chosen in the constructor. release stops and
 * frees the codec.
 */
package app.media;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import app.base.LiveManager;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AacEncoder
{
    private static final String TAG="ae.b";

    public interface DataListener
    {
        public void onData(byte[] buffer, int offset, int size);
    }

    private int channelCount;
    private int sampleRateIndex,bitrate;
    private DataListener listener;
    private String codecName = "OMX.google.aac.encoder";
    private MediaCodec codec;
    ByteBuffer[] inputBuffers = null;
    ByteBuffer[] outputBuffers = null;

    @TargetApi(16)
    public AacEncoder(int sampleRate, int bitRate, int channelCount)
    {
        // The table follows the ADTS sampling frequency index order, so a position in it is the
        // value written into each header; a positive rate not in the table falls back to index 3
        // (48000 Hz), so 44100 gives 4 and 45000 gives 3.
        int i, srArr[] = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, 0, 0, 0};
        for (i = 0; i < 16 && srArr[i] != sampleRate; ++i);
        sampleRateIndex = i>= 16 ? 3 : i;

        this.bitrate=bitRate;
        this.channelCount = channelCount;

        // Sized as the minimum stereo 16-bit playback buffer at the chosen rate; this value
        // becomes the codec's maximum input size.
        int bufSize = AudioTrack.getMinBufferSize(srArr[sampleRateIndex], AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "KEY_MAX_INPUT_SIZE : " + bufSize*2);
        }
        try {
            codec = MediaCodec.createByCodecName(codecName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, srArr[sampleRateIndex], channelCount);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.bitrate);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufSize);

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "SampleRates=" + srArr[sampleRateIndex] + ", channelCount=" + channelCount + ", mBitRates=" + this.bitrate+", bufsize="+bufSize);
        }

        // configure must come before start, and the buffer arrays can only be fetched once the
        // codec is started; encode indexes these arrays with the indices the codec hands out.
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
    }

    // writes a 7-byte ADTS header (AAC LC, no CRC) for a packet of the given total length
    private void writeAdtsHeader(byte[] header, int packetLen)
    {
        // Profile 2 is AAC LC; ADTS stores the object type minus one in the top two bits of byte
        // 2, followed by the four-bit rate index and the high bit of the three-bit channel
        // configuration.
        int profile = 2, freqIdx = sampleRateIndex;
        int chanCfg = this.channelCount;

        // Bytes 0 and 1 hold the 12-bit sync word, the MPEG-4 ID, layer 0 and protection-absent
        // set, which is why no CRC follows the header.
        header[0] = (byte) 0xFF;
        header[1] = (byte) 0xF1;
        header[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The 13-bit frame length, header included, is split across bytes 3 to 5: for packetLen
        // 207 in stereo, byte 3 is 0x80, byte 4 is 207>>3 = 25 and byte 5 is (7<<5)+0x1F = 0xFF.
        header[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        header[4] = (byte) ((packetLen & 0x7FF) >> 3);
        // This 0x1F and the 0xFC in byte 6 spell an all-ones buffer fullness, which marks variable
        // bit rate, and zero extra raw data blocks, so each header carries one AAC frame.
        header[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        header[6] = (byte) 0xFC;
    }

    @TargetApi(16)
    public void release() {
        // Failures in stop or release are printed and swallowed, so callers get no signal.
        try {
            codec.stop();
            codec.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 only when no input buffer frees up within 10 ms; that chunk is dropped, but ready
     * output is still drained. Exceptions are printed and leave the result at 0. Because the
     * method is synchronized, the queue and drain steps of one call never interleave with those of
     * another.
     */
    @TargetApi(16)
    public synchronized int encode(byte[] data, int len) {
        int err = 0;

        try
        {
            int inIndex;

            inIndex = codec.dequeueInputBuffer(10*1000);
            if(inIndex >= 0) {
                ByteBuffer buffer = inputBuffers[inIndex];
                buffer.clear();

                buffer.put(data, 0, len);
                // The presentation time is 0 and no flags are set, so the shown code never signals
                // end of stream to the codec.
                codec.queueInputBuffer(inIndex, 0, len, 0, 0);
            } else {
                err = -1;
            }

            MediaCodec.BufferInfo bufInfo = new MediaCodec.BufferInfo();
            int outIndex = codec.dequeueOutputBuffer(bufInfo, 5*1000);

            // A buffer change notice refreshes the cached array. Any other negative index,
            // including a format change notice, ends the drain.
            while(outIndex >= 0 || outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = codec.getOutputBuffers();
                    outIndex = codec.dequeueOutputBuffer(bufInfo, 5*1000);
                    continue;
                }
                // The ADTS length counts the 7 header bytes, so a 200-byte encoded frame gives a
                // 207-byte packet.
                int packetLen = bufInfo.size+7;
                ByteBuffer buffer = outputBuffers[outIndex];

                buffer.position(bufInfo.offset);
                // Position and limit bound the valid bytes the codec reported; get then copies
                // them after the header slot.
                buffer.limit(bufInfo.offset+bufInfo.size);

                byte[] data1 = new byte[packetLen];

                writeAdtsHeader(data1, packetLen);
                buffer.get(data1, 7, bufInfo.size);
                buffer.position(bufInfo.offset);

                // Codec config buffers carry no audio frame and are not delivered, but they are
                // still released below so the codec can reuse them. Each delivered packet is a
                // fresh array that the listener may keep.
                if ((bufInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && this.listener != null) {
                    this.listener.onData(data1, 0, data1.length);
                }

                codec.releaseOutputBuffer(outIndex, false);
                outIndex = codec.dequeueOutputBuffer(bufInfo, 5*1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return err;
    }

    /**
     * With a null listener, encode still drains and releases output but delivers nothing.
     */
    public void setListener(DataListener listener) {
        this.listener = listener;
    }
}
