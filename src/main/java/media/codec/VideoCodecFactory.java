/*
 * Creates H.264 video encoders, and H.264 or MPEG-4 video decoders, for the engine's
 * external-factory hook, and tracks each one in a list by an int tag. A decoder is tagged,
 * attached to Libavengine under that tag, then initialised. An encoder is tagged, given frame
 * rate, bitrate, a value derived from gopsize and a size, then initialised. The constructor
 * registers with RateRegistry, and onPairA and onPairB drop the encoder or decoder whose tag
 * matches.
 */
package media.codec;

import app.base.LiveManager;
import app.dispatch.PairIntListener;
import app.dispatch.RateRegistry;
import app.media.Logger2;

import com.sn.stream.codec.AvcVideoDecoder;
import com.sn.stream.codec.AvcVideoEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.almenex.api.Libavengine;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoCodecExternalFactory;
import org.almenex.api.VideoExtDecoder;
import org.almenex.api.VideoExtEncoder;

public class VideoCodecFactory extends VideoCodecExternalFactory implements PairIntListener {
    private static final String TAG = "fd.b";
    private List<VideoExtEncoder> encoders = new ArrayList<>();
    private List<VideoExtDecoder> decoders = new ArrayList<>();
    /**
     * The counter is static and separate from the audio factory's counter, so video decoder tags
     * rise across all VideoCodecFactory instances, and getAndIncrement keeps concurrent calls
     * distinct.
     */
    private static final AtomicInteger sNextDecoderTag = new AtomicInteger((int) System.currentTimeMillis());

    public VideoCodecFactory() {
        RateRegistry.getInstance().register(this);
    }

    @Override
    public VideoExtDecoder CreateDecoder(int codecType, int width, int height, byte[] extradata, int size) {
        if (LiveManager.isDebugEnabled())
            Logger2.log(TAG, "CreateDecoder : " + codecType + "  width : " + width + "  height : " + height);
        VideoExtDecoder videoExtDecoder = null;
        // MPEG-4 as well as H.264 goes to AvcVideoDecoder, and the raw codecType is passed on to
        // InitDecoder; any other type returns null and stores nothing.
        if (VIDEO_CODEC_TYPE.VIDEO_H264.swigValue() == codecType || VIDEO_CODEC_TYPE.VIDEO_MPEG4.swigValue() == codecType) {
            videoExtDecoder = new AvcVideoDecoder();
            // The tag comes from a counter seeded with the current millis cut to int, so each
            // decoder gets its own tag.
            videoExtDecoder.setTag(sNextDecoderTag.getAndIncrement());
            videoExtDecoder.setObject(videoExtDecoder);
            // The attach call is keyed by getTag(), so it must come after setTag. It runs before
            // InitDecoder, so the decoder is already attached under its tag when initialisation
            // starts.
            Libavengine.avAndroidH264DecAttachObject(videoExtDecoder.getTag(), videoExtDecoder);
            if (LiveManager.isDebugEnabled())
                Logger2.log(TAG, "CreateDecoder VIDEO_H264 tag : " + videoExtDecoder.getTag());
            videoExtDecoder.InitDecoder(codecType, width, height, extradata, size);
        }
        if (videoExtDecoder != null) decoders.add(videoExtDecoder);
        return videoExtDecoder;
    }

    @Override
    public VideoExtEncoder CreateEncoder(int codecType, int framerate, int width, int height, int kbitrate, int gopsize) {
        if (LiveManager.isDebugEnabled())
            Logger2.log(TAG, "CreateEncoder : " + codecType + " fps : " + framerate + " width : " + width + " height : " + height +
                    "  bitrate : " + kbitrate + " gop : " + gopsize);
        VideoExtEncoder videoExtEncoder = null;
        if (VIDEO_CODEC_TYPE.VIDEO_H264.swigValue() == codecType) {
            videoExtEncoder = new AvcVideoEncoder();
            // Encoders take the current millis cut to int as their tag rather than a value from
            // the counter, and onPairA matches on this value.
            videoExtEncoder.setTag((int) System.currentTimeMillis());
            if (LiveManager.isDebugEnabled())
                Logger2.log(TAG, "CreateEncoder VIDEO_H264 Tag : " + videoExtEncoder.getTag());
            // The third argument is gopsize divided by framerate in whole units, with a floor of
            // 1. At 25 fps, a gopsize of 50 gives 2, a gopsize of 60 also gives 2 by integer
            // division, and a gopsize of 10 gives 1 because it is below the frame rate.
            videoExtEncoder.SetFrameRate(framerate, kbitrate,
                    gopsize < framerate ? 1 : gopsize / framerate);
            videoExtEncoder.SetSize(width, height);
            videoExtEncoder.InitEncoder(codecType);
        }
        if (videoExtEncoder != null) encoders.add(videoExtEncoder);
        return videoExtEncoder;
    }


    /**
     * Keeps the last encoder whose tag matches and removes it; with no match deled is null, and
     * remove(null) changes nothing because only non-null encoders are added.
     */
    @Override
    public void onPairA(int tag) {
        if (LiveManager.isDebugEnabled())
            Logger2.log(TAG, "CreateEncoder onDelVideoEncoder tag : " + tag);
        VideoExtEncoder deled = null;
        for (VideoExtEncoder videoExtEncoder : encoders) {
            if (tag == videoExtEncoder.getTag()) {
                deled = videoExtEncoder;
            }
        }
        encoders.remove(deled);
    }

    /**
     * Same lookup and removal as onPairA, but over the decoders.
     */
    @Override
    public void onPairB(int tag) {
        if (LiveManager.isDebugEnabled())
            Logger2.log(TAG, "CreateEncoder onDelVideoDecoder tag : " + tag);
        VideoExtDecoder deled = null;
        for (VideoExtDecoder videoExtDecoder : decoders) {
            if (tag == videoExtDecoder.getTag()) {
                deled = videoExtDecoder;
            }
        }
        decoders.remove(deled);
    }

    /**
     * Logs in debug mode, then defers to the superclass under the instance lock.
     */
    @Override
    public synchronized void delete() {
        if (LiveManager.isDebugEnabled())
            Logger2.log(TAG, "delete");
        super.delete();
    }
}
