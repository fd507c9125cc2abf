package org.webrtc;

import android.view.Surface;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.webrtc.obs.WebrtcObservable;
import org.webrtc.obs.WebrtcObserver;
import org.webrtc.utils.Logger;
import org.webrtc.utils.VideoBufQueue;

/**
 * Video encoder that does not encode by itself: it passes on frames that were encoded elsewhere
 * and delivered through {@link WebrtcObserver}.
 */
public class NullHardwareVideoEncoder implements VideoEncoder, WebrtcObservable.IVideoEncodeListener {
  private static final String TAG = "NullHardwareVideoEncoder";

  private final String codecName;
  private final VideoCodecType codecType;
  private final Integer surfaceColorFormat;
  private final Integer yuvColorFormat;
  private final Map<String, String> params;
  private final long forcedKeyFrameNs;
  private final BitrateAdjuster bitrateAdjuster;
  private final EglBase14.Context sharedContext;
  private final GlRectDrawer textureDrawer = new GlRectDrawer();
  private final VideoFrameDrawer videoFrameDrawer = new VideoFrameDrawer();

  // --- Initialized on construction.
  private final MediaCodecWrapperFactory mediaCodecWrapperFactory;
  private final int keyFrameIntervalSec; // Base interval for generating key frames.

  private final BlockingDeque<EncodedImage.Builder> outputBuilders = new LinkedBlockingDeque<>();

  // --- Set on initialize and immutable until release.
  private Callback callback;
  private boolean automaticResizeOn;

  private MediaCodecWrapper codec;
  private Thread outputThread;
  private EglBase14 textureEglBase;
  private Surface textureInputSurface;
  private int width;
  private int height;
  private long lastKeyFrameNs;

  private final ThreadUtils.ThreadChecker encodeThreadChecker = new ThreadUtils.ThreadChecker();
  private final ThreadUtils.ThreadChecker outputThreadChecker = new ThreadUtils.ThreadChecker();


  // Per resolution count of consecutive frames whose bitrate was high enough for that resolution.
  private int[] bitrate_stable_cnt = new int[4];
  private final int index_480p  = 0;
  private final int index_720p  = 1;
  private final int index_810p  = 2;
  private final int index_1080p = 3;
  private int enc_width;
  private int enc_height;
  private int adjustedBitrate;
  
  private ByteBuffer configBuffer = null;
  private volatile boolean running = false;
  private volatile Exception shutdownException = null;
  private int mLastNotifyW = 0;
  private int mLastNotifyH = 0;

  /**
   * Creates a new NullHardwareVideoEncoder with the given codecName, codecType, colorFormat, key
   * frame intervals, and bitrateAdjuster.
   *
   * @param codecName the hardware codec implementation to use
   * @param codecType the type of the given video codec (eg. VP8, VP9, or H264)
   * @param surfaceColorFormat color format for surface mode or null if not available
   * @param yuvColorFormat color format for bytebuffer mode
   * @param keyFrameIntervalSec interval in seconds between key frames
   * @param forceKeyFrameIntervalMs interval at which to force a key frame if one is not requested
   * @param bitrateAdjuster algorithm used to correct codec implementations that do not produce the
   *     desired bitrates
   */
  public NullHardwareVideoEncoder(MediaCodecWrapperFactory mediaCodecWrapperFactory,
      String codecName, VideoCodecType codecType, Integer surfaceColorFormat,
      Integer yuvColorFormat, Map<String, String> params, int keyFrameIntervalSec,
      int forceKeyFrameIntervalMs, BitrateAdjuster bitrateAdjuster,
      EglBase14.Context sharedContext) {
    // Dimensions come later from initEncode and the bitrate tiers; this constructor only stores
    // its arguments.
    Logger.d(TAG, "NullHardwareVideoEncoder codecName="+codecName);
    this.mediaCodecWrapperFactory = mediaCodecWrapperFactory;
    this.codecName = codecName;
    this.codecType = codecType;
    this.surfaceColorFormat = surfaceColorFormat;
    this.yuvColorFormat = yuvColorFormat;
    this.params = params;
    this.keyFrameIntervalSec = keyFrameIntervalSec;
    this.forcedKeyFrameNs = TimeUnit.MILLISECONDS.toNanos(forceKeyFrameIntervalMs);
    this.bitrateAdjuster = bitrateAdjuster;
    this.sharedContext = sharedContext;

    // Allow construction on a different thread.
    encodeThreadChecker.detachThread();
  }

  /**
   * Initializes the encoding process with the provided encoder configuration.  Must be called before
   * an input frame can be sent via the encode() method.
   *
   * @param settings encoding settings
   * @param encodeCallback callbacks to listen to encoding event
   * @return error status code
   */
  @Override
  public VideoCodecStatus initEncode(Settings settings, Callback encodeCallback) {
    Logger.d(TAG, "OWT1 initEncode width="+settings.width+", height="+settings.height+", settings.startBitrate="+
    settings.startBitrate*1000+", settings.maxFramerate="+ settings.maxFramerate+",  settings.automaticResizeOn="+settings.automaticResizeOn);
    encodeThreadChecker.checkIsOnValidThread();

    this.callback = encodeCallback;
    this.automaticResizeOn = settings.automaticResizeOn;
    this.width = settings.width;
    this.height = settings.height;

    // A zero start bitrate or frame rate leaves the adjuster's previous targets in place.
    if (settings.startBitrate != 0 && settings.maxFramerate != 0) {
      bitrateAdjuster.setTargets(settings.startBitrate * 1000, settings.maxFramerate);
    }
    this.running = true;

    adjustedBitrate = bitrateAdjuster.getAdjustedBitrateBps();

    Logger.d(TAG,
            "initEncode: " + width + " x " + height + ". @ " + settings.startBitrate
                    + "kbps. Fps: " + settings.maxFramerate+", this.adjustedBitrate="+adjustedBitrate);

    // Below 1280x720 input or under 750 kbps the announced size starts at 640x360. Otherwise
    // enc_width and enc_height keep their previous values (0 on a fresh instance) until the first
    // encode with a queued frame.
    if(settings.width<1280 || settings.height<720 || adjustedBitrate<750000) {
      enc_width  = 640;
      enc_height = 360;
      notifyEncodeWHChange(640, 360);
    }

    WebrtcObserver.getInstance().notifyEncodeBitrateChange(adjustedBitrate);
    // The queue is created before the listener is added, so frames delivered right after
    // registration are kept.
    mVideoBufQueue = new VideoBufQueue();
    WebrtcObserver.getInstance().addListener(this);
    return VideoCodecStatus.OK;
  }

  private void notifyEncodeWHChange(int width, int height) {
    // Notifies only when both width and height differ from the last notified pair.
    if((mLastNotifyW != width) && (mLastNotifyH != height)) {
      mLastNotifyW = width;
      mLastNotifyH = height;
      WebrtcObserver.getInstance().notifyEncodeWHChanged(width, height);
    }
  }

  private FileOutputStream fos = null;

  /**
   * Delivers the oldest queued encoded frame, if any, to the callback specified in initEncode().
   * The given frame only supplies the capture timestamp.
   *
   * @param videoFrame the frame to be encoded
   * @param encodeInfo various information for encoding
   * @return error status code
   */
  @Override
  public VideoCodecStatus encode(VideoFrame videoFrame, EncodeInfo encodeInfo) {
    if(!running) {
      return VideoCodecStatus.NO_OUTPUT;
    }
    WebrtcObserver.getInstance().notifyEncodeOneVideoFrame();
    // One queued frame is sent per call. With an empty queue the input frame is dropped and
    // NO_OUTPUT is returned.
    if(mVideoBufQueue!=null && mVideoBufQueue.getSize()>0) {

      // Only follow the adjuster when the bitrate moved by at least 10%.
      if(adjustedBitrate>bitrateAdjuster.getAdjustedBitrateBps() && (adjustedBitrate-bitrateAdjuster.getAdjustedBitrateBps())*1.0/adjustedBitrate >= 0.1 ||
          (adjustedBitrate<bitrateAdjuster.getAdjustedBitrateBps() && (bitrateAdjuster.getAdjustedBitrateBps()-adjustedBitrate)*1.0/adjustedBitrate >= 0.1) ) {
          // For example, at 1,000,000 bps an adjuster value of 1,080,000 (8%) is ignored but
          // 1,100,000 (10%) is taken. A taken value is raised to at least 256 kbps.
          adjustedBitrate = bitrateAdjuster.getAdjustedBitrateBps();

          if(adjustedBitrate < 256*1000) {
            adjustedBitrate = 256*1000;
          }
          WebrtcObserver.getInstance().notifyEncodeBitrateChange(adjustedBitrate);
      }
      // Each counter counts consecutive sent frames at or above its tier's bitrate: 3000 kbps for
      // 1080p, 2000 kbps for 810p, 1000 kbps for 720p, 512 bps for 480p. Falling below a tier
      // resets that counter to 0.
      if(adjustedBitrate >= 3000*1000) {
        bitrate_stable_cnt[index_1080p] += 1;
        bitrate_stable_cnt[index_810p] += 1;
        bitrate_stable_cnt[index_720p ] += 1;
        bitrate_stable_cnt[index_480p ] += 1;
      }
      else if(adjustedBitrate >= 2000*1000) {
        bitrate_stable_cnt[index_1080p] = 0;
        bitrate_stable_cnt[index_810p] += 1;
        bitrate_stable_cnt[index_720p ] += 1;
        bitrate_stable_cnt[index_480p ] += 1;
      }
      else if(adjustedBitrate >= 1000*1000) {
        bitrate_stable_cnt[index_1080p] = 0;
        bitrate_stable_cnt[index_810p]  = 0;
        bitrate_stable_cnt[index_720p ] += 1;
        bitrate_stable_cnt[index_480p ] += 1;
      }
      else if(adjustedBitrate >= 512) {
        bitrate_stable_cnt[index_1080p] = 0;
        bitrate_stable_cnt[index_810p]  = 0;
        bitrate_stable_cnt[index_720p ] = 0;
        bitrate_stable_cnt[index_480p ] += 1;
      }
      else {
        bitrate_stable_cnt[index_1080p] = 0;
        bitrate_stable_cnt[index_810p]  = 0;
        bitrate_stable_cnt[index_720p ] = 0;
        bitrate_stable_cnt[index_480p ] = 0;
      }

      // Under 750 kbps the size is forced to 640x360 unless both enc_width and enc_height already
      // differ from neither value. Otherwise the highest tier with 25 stable frames wins, so at
      // most one tier moves up per 25 frames.
      if(adjustedBitrate<750*1000 && (enc_width!=640 && enc_height!=360))
      {
        enc_width = 640;
        enc_height = 360;
        notifyEncodeWHChange(enc_width, enc_height);
      }
      else {
        if (bitrate_stable_cnt[index_1080p] >= 25) {
          enc_width = 1920;
          enc_height = 1080;
        } else if (bitrate_stable_cnt[index_810p] >= 25) {
          enc_width = 1440;
          enc_height = 810;
        } else if (bitrate_stable_cnt[index_720p] >= 25) {
          enc_width = 1280;
          enc_height = 720;
        } else {
          enc_width = 640;
          enc_height = 360;
        }

        notifyEncodeWHChange(enc_width, enc_height);
      }

      // A frame with both sps and pps is sent as a key frame with them prepended; anything else is
      // a delta frame.
      VideoBufQueue.ByteData pframe = mVideoBufQueue.getVideoData();
      EncodedImage.FrameType frameType = EncodedImage.FrameType.VideoFrameKey;
      ByteBuffer buffer=null;

      if(pframe.sps!=null && pframe.pps!=null) {
        // Capacity is size plus both header lengths; 5000 + 20 + 8 gives 5028. data must not
        // exceed size or put throws BufferOverflowException. The Buffer casts use position(int)
        // from Buffer, which avoids the covariant ByteBuffer overload missing on older runtimes.
        buffer = ByteBuffer.allocateDirect(pframe.size+pframe.sps.length+pframe.pps.length);
        ((Buffer) buffer).position(0);
        buffer.put(pframe.sps);
        buffer.put(pframe.pps);
        buffer.put(pframe.data);
        ((Buffer) buffer).position(0);
      }
      else {
        frameType = EncodedImage.FrameType.VideoFrameDelta;
        buffer = ByteBuffer.allocateDirect(pframe.size);
        ((Buffer) buffer).position(0);
        buffer.put(pframe.data);
        ((Buffer) buffer).position(0);
      }

      // The capture timestamp comes from the input frame, so output pacing follows the frames fed
      // to encode(). The size is the one last chosen above, not the input frame's size.
      final EncodedImage.Builder builder = EncodedImage.builder()
            .setCaptureTimeNs(videoFrame.getTimestampNs())
            .setCompleteFrame(true)
            .setEncodedWidth(enc_width)
            .setEncodedHeight(enc_height)
            .setRotation(0);

      builder.setBuffer(buffer).setFrameType(frameType);
      this.callback.onEncodedFrame(builder.createEncodedImage(), new CodecSpecificInfo());
    }
    else {
      return VideoCodecStatus.NO_OUTPUT;
    }
    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus release() {
    Logger.d(TAG, "release");

    // running is cleared first so concurrent encode() calls return NO_OUTPUT. The listener is
    // removed before the queue is dropped.
    running = false;
    WebrtcObserver.getInstance().removeListener(this);
    if(mVideoBufQueue!=null) {
      mVideoBufQueue.clear();
      mVideoBufQueue = null;
    }
    final VideoCodecStatus returnValue;
    encodeThreadChecker.checkIsOnValidThread();
    if (outputThread == null) {
      returnValue = VideoCodecStatus.OK;
    } else {
      // The outputThread actually stops and releases the codec once the stop order is sent.
      // We need to wait for it to finish.
      running = false;

      // Waits at most 5 seconds; after that release reports TIMEOUT.
      if (!ThreadUtils.joinUninterruptibly(outputThread, 5000L)) {
        Logging.e("HardwareVideoEncoder", "Media encoder release timeout");
        returnValue = VideoCodecStatus.TIMEOUT;
      } else if (shutdownException != null) {
        // Log the exception and turn it into an error.
        Logging.e("HardwareVideoEncoder", "Media encoder release exception", shutdownException);
        returnValue = VideoCodecStatus.ERROR;
      } else {
        returnValue = VideoCodecStatus.OK;
      }
    }

    textureDrawer.release();
    videoFrameDrawer.release();
    if (textureEglBase != null) {
      textureEglBase.release();
      textureEglBase = null;
    }
    if (textureInputSurface != null) {
      textureInputSurface.release();
      textureInputSurface = null;
    }
    outputBuilders.clear();

    codec = null;
    outputThread = null;

    // Allow changing thread after release.
    encodeThreadChecker.detachThread();

    return returnValue;
  }

  @Override
  public VideoCodecStatus setRateAllocation(BitrateAllocation bitrateAllocation, int i) {
    encodeThreadChecker.checkIsOnValidThread();
    // The frame rate passed to the adjuster is capped at 30. The new bitrate only reaches
    // adjustedBitrate on a later encode with a queued frame.
    if (i > 30) {
      i = 30;
    }
    bitrateAdjuster.setTargets(bitrateAllocation.getSum(), i);
    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus setChannelParameters(short packetLoss, long roundTripTimeMs) {
    return VideoCodecStatus.OK;
  }

  @Override
  public ScalingSettings getScalingSettings() {
    Logger.d(TAG, "VideoEncodingParametersgetScalingSettings this.codecType=" + this.codecType.name() + ", automaticResizeOn="+automaticResizeOn);
    encodeThreadChecker.checkIsOnValidThread();
    
    if (automaticResizeOn) {
      if (codecType == VideoCodecType.VP8) {
        final int kLowVp8QpThreshold = 29;
        final int kHighVp8QpThreshold = 95;
        return new ScalingSettings(kLowVp8QpThreshold, kHighVp8QpThreshold);
      } else if (codecType == VideoCodecType.H264) {
        final int kLowH264QpThreshold = 24;
        final int kHighH264QpThreshold = 37;
        return new ScalingSettings(kLowH264QpThreshold, kHighH264QpThreshold);
      }  else if (codecType == VideoCodecType.H265) {
        final int kLowH264QpThreshold = 24;
        final int kHighH264QpThreshold = 37;
        return new ScalingSettings(kLowH264QpThreshold, kHighH264QpThreshold);
      }
    }
    return ScalingSettings.OFF;
  }

  @Override
  public String getImplementationName() {
    return "HWEncoder";
  }

  private VideoBufQueue mVideoBufQueue;

  @Override
  public void onVideoEncodeExtradata(byte[] data, int len) {

  }

  @Override
  public void onVideoEncodeResult(byte[] data, int len, byte[] sps, byte[] pps) {
    if(mVideoBufQueue!=null) {
      mVideoBufQueue.addVideoData(data, len, sps, pps, 0L);
    }
  }

}
