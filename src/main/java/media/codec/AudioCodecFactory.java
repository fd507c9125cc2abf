/*
 * Creates AAC audio decoders and encoders for the engine's external-factory hook and keeps each
 * one it returns in a list. Each codec gets an int tag. The constructor registers the factory with
 * RateRegistry, and the two RateListener callbacks take a tag and drop the matching codec. Any
 * codec type other than AAC yields null, and nothing is stored.
 */
package media.codec;

import app.base.LiveManager;
import app.dispatch.RateListener;
import app.dispatch.RateRegistry;
import app.media.Logger2;

import com.sn.stream.codec.AacAudioDecoder;
import com.sn.stream.codec.AacAudioEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AudioCodecExternalFactory;
import org.almenex.api.AudioExtDecoder;
import org.almenex.api.AudioExtEncoder;

public class AudioCodecFactory extends AudioCodecExternalFactory implements RateListener {
    private static final String TAG = "fd.a";
    private List<AudioExtDecoder> decoders = new ArrayList<>();
    private List<AudioExtEncoder> encoders = new ArrayList<>();
    /**
     * The counter is static, so decoder tags keep rising across all AudioCodecFactory instances,
     * and getAndIncrement is atomic, so concurrent calls still get different values.
     */
    private static final AtomicInteger sNextDecoderTag = new AtomicInteger((int) System.currentTimeMillis());

    public AudioCodecFactory() {
        RateRegistry.getInstance().register(this);
    }

    @Override
    public AudioExtDecoder CreateDecoder(int codecType, int samplerate, int channels, int ibits) {
        if (LiveManager.isDebugEnabled())
            Logger2.log(TAG, "CreateDecoder : " + codecType + "  rate : " + samplerate + "  channel : " + channels + "  bits : " + ibits);
        AudioExtDecoder extDecoder = null;
        // Only AAC is matched; for any other codecType the decoder stays null, the list is
        // untouched and null goes back to the caller.
        if (AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue() == codecType) {
            extDecoder = new AacAudioDecoder();
            // The tag comes from a counter seeded with the current millis cut to int and is the only
            // key used for removal, so each decoder gets its own tag.
            extDecoder.setTag(sNextDecoderTag.getAndIncrement());
            extDecoder.Init(samplerate, channels, ibits,
                    new byte[]{(byte) 0x11, (byte) 0x90}, 2);//AAC
        }
        if (extDecoder != null) decoders.add(extDecoder);
        return extDecoder;
    }

    @Override
    public AudioExtEncoder CreateEncoder(int codecType, int samplerate, int channels, int ibits, int kbitrate) {
        if (LiveManager.isDebugEnabled())
            Logger2.log(TAG, "CreateEncoder : " + codecType + "  rate : " + samplerate + "  channel : " + channels + "  bits : " + ibits + "  kbitrate : " + kbitrate);
        AudioExtEncoder audioExtEncoder = null;
        if (AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue() == codecType) {
            audioExtEncoder = new AacAudioEncoder();
            // Encoder tags do not come from the decoder counter but from the current millis cut to
            // int, and onRateMode matches on this value.
            audioExtEncoder.setTag((int) System.currentTimeMillis());
            audioExtEncoder.Init(samplerate, channels, ibits, kbitrate);//AAC
        }
        if (audioExtEncoder != null) encoders.add(audioExtEncoder);
        return audioExtEncoder;
    }

    /**
     * Scans every encoder, keeps the last one whose tag equals the argument and removes it; if
     * none matches, deled stays null and remove(null) leaves the list as it is, since only
     * non-null encoders are ever added.
     */
    @Override
    public void onRateMode(int tag) {
        AudioExtEncoder deled = null;
        for (AudioExtEncoder audioExtEncoder : encoders) {
            if (tag == audioExtEncoder.getTag()) {
                deled = audioExtEncoder;
            }
        }
        encoders.remove(deled);
    }

    /**
     * Same scan and removal as onRateMode, but over the decoder list.
     */
    @Override
    public void onRateLevel(int tag) {
        AudioExtDecoder deled = null;
        for (AudioExtDecoder audioExtDecoder : decoders) {
            if (tag == audioExtDecoder.getTag()) {
                deled = audioExtDecoder;
            }
        }
        decoders.remove(deled);
    }

    @Override
    public synchronized void delete() {
        super.delete();
    }
}
