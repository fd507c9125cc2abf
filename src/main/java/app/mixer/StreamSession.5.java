package app.mixer;

import app.media.BitmapUtil;
import app.media.LogUtil;
import app.media.MediaConfig;
import app.media.TextMeasure;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjection;
import android.view.SurfaceView;
import app.camera.ScreenCapturer;
import app.camera.BaseCapture;

import app.base.LiveManager;

import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.conference.ConferenceInfo;
import com.sn.stream.media.AvCallbackForwarder;
import com.sn.stream.media.ContextHolder;
import com.sn.stream.renderer.MainAudioRenderer;
import com.sn.stream.renderer.MainVideoRenderer;

import app.audio.type.MosaicBoard;
import app.audio.type.StreamProtocol;
import app.audio.type.MosaicType;
import app.audio.type.DeviceType;
import app.audio.type.SourceType;
import app.audio.type.InputType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SourceKey;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.VideoFilterRecord;

import app.stream2.StreamManager;
import app.stream2.RtmpServerManager;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.MEDIA_DIRECTION;
import org.almenex.api.Mosaic_Type;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;
import log.StatusReporter;

import app.render.VideoRenderThread;
import app.render.GlRenderThread;
import app.render.BoxRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.render.LegacySurfaceManager;
import app.render.RecordRenderThread;
import app.render.AnimatedBitmap;

import app.capture.EncodeCaptureRecord;
import app.capture.VideoCapture;
import app.capture.CameraCapture;
import app.capture.EncodeCapture;
import app.capture.AudioCapture;

import camera.publish.BasePublisher;
import camera.publish.BaseStreamCallback;
import camera.publish.RtmpPublisher;
import camera.publish.RtspPublisher;
import camera.publish.RtpGroupSender;
import camera.publish.StreamController;

import filter.FilterType;

import media.capture.CallManager;

import codec.AudioCodec;

public class StreamSession extends StreamManager implements MixerCallback {

  private static final String TAG = "StreamSession";
  /** 活动源列表 */
  private static List<BaseCapture> activeSources;

  private static List<BaseCapture> pendingSources;

  /** 备用布局使用的源列表 */
  private static List<BaseCapture> baseCaptures;

  private static ArrayList<OverlayItem> overlays;

  private CallManager channelManager;

  private VideoCapture audioSink;

  private CameraCapture audioSource;

  private EncodeCaptureRecord engine;

  private MosaicType baseSource;

  protected MainAudioRenderer secondaryAudioRenderer;

  private Map<String, SourceRecord> mChannelMap = new HashMap<>();

  private MosaicType currentLayout = null;

  private List<StreamTarget> streamTargets = new ArrayList<>();

  private Object listLock = new Object();

  private boolean running = false;

  private int audioMixerId = -1, audioMixerPortId = -1;

  private GlRenderThread backgroundRenderer = null;

  private RenderManager audioController = null;

  private ArrayList<Integer> sourceIds = new ArrayList<>();

  private ArrayList<String> bgFilePaths = new ArrayList<>();

  private ArrayList<String> activeStreamNames = null, audioTagList = null;

  private SourceRequest pendingConfig = null;

  private String currentTag = null;

  private boolean transitionEnabled = false;

  private boolean refreshing = false, enabled = true;

  private HashMap<String, TimerTask> mLogoTimer = new HashMap<>();

  private int mLoadCacheCnt = 0, extraLoadCount = 0;

  private Object bgLock = new Object();

  private boolean blackScreenState = false;

  private MosaicBoard borderStyle = MosaicBoard.none;

  private RtspPublisher rtspPublisher = null;

  private List<RtpGroupSender> rtpSenders = new ArrayList<>();

  private StreamTarget currentTarget = null;

  private ArrayList<TransportRecord> transportRecords = new ArrayList<>();

  private boolean isScreenCapturing = false;

  private MediaProjection mediaProjection = null;

  private int captureMode = 1;

  private String customName = null;

  private List<BasePublisher> publishers = new ArrayList<>();

  private ScreenCapturer screenCapturer = null;

  private int screenVideoMixerId = -1;

  private int screenAudioMixerId = -1;

  private int screenMosaicId = -1;

  private int screenVideoPortId = -1;

  private int screenAudioPortId = -1;

  private boolean mixerStarted = false;

  private RtmpServerManager rtmpServerManager = null;

  BaseStreamCallback callback = null;

  private int currentIndex = -1;

  private VideoRenderThread compositor = null;

  private SurfaceManager surfaceManager = null;

  private BoxRenderThread coverListener = null;

  private LegacySurfaceManager legacySurfaceManager = null;

  private HashMap<Integer, String> idNames = new HashMap<>();

  private String lastSourceId = null;

  private boolean captureActive = false;

  private MosaicType savedLayout = null;

  private Object overlayLock = new Object();

  private Bitmap backgroundBitmap = null;

  private ArrayList<ChannelState> mChannelStates = new ArrayList<>();

  public class ChannelState {
    // 通道信息
    public SourceRecord info;

    public ConnectionOptions binding;

    public RtmpPublisher publisher;
    private EncodeCapture cameraCapture;
    private AudioCapture audioCapture;
    public boolean closed = false;

    private RecordConfig channelSession;
    private AvCallbackForwarder callback;
    private AudioCodec audioProcessor;
  }

  /**
   * Holds a play-mode request deferred until the transition delay elapses.
   */
  public class SourceRequest {
    public MosaicType layout;
    // 要显示的流标签列表
    public ArrayList<String> names;
    // 提供音频的源ID列表
    public ArrayList<String> audioTags;
    // 是否移除旧源
    public boolean enabled;

    public SourceRequest(
        MosaicType layout,
        ArrayList<String> names,
        ArrayList<String> audioTags,
        boolean enabled) {
      this.layout = layout;
      this.names = names;
      this.audioTags = audioTags;
      this.enabled = enabled;
    }
  }

  @Override
  public void onConferenceUpdate(String conferenceId, ConferenceInfo info) {
    // In these modes the renderer stays muted unless the device is a conference audio or speaker
    // device.
    if (LiveManager.isFlagT() || LiveManager.isFlagU()) {
      // 设置音频渲染器的静音状态
      if (audioRenderer != null) {
        if (!LiveManager.isConferenceAudioDevice() && !LiveManager.isConferenceSpeakerDevice()) {
          audioRenderer.setMute(true);
        } else {
          audioRenderer.setMute(false);
        }
      }

    } else if (compositor != null) {
      // 检查是否已存在远程会议流源
      boolean exists = false;
      synchronized (lock) {
        // Scans pending sources so at most one conference remote stream is queued per update.
        for (BaseCapture s : pendingSources) {
          if (s.getDeviceType() == DeviceType.ConferenceRemoteStream) {
            exists = true; // 找到已存在的会议远程流源
            break;
          }
        }
      }
      // 如果不存在远程会议流源，则创建一个新的
      if (!exists) {
        SourceKey key = new SourceKey(DeviceType.ConferenceRemoteStream);
        // 添加到源队列
        addSource(key);
        // 记录最近的源ID
        String id = lastSourceId = key.getId();
        // 将新源添加到音频标签列表（如果不存在）
        if (!audioTagList.contains(id)) {
          audioTagList.add(lastSourceId);
        }
        // 应用播放模式，包括新添加的远程流
        applyPlayMode(baseSource, activeStreamNames, audioTagList, true, false);
      }
    }
  }

  public void updateAltStreams(
      MosaicType playMode,
      ArrayList<String> activeSourceTags,
      boolean removeOldSources) {
    // A null tag list leaves the play mode unchanged.
    if (activeSourceTags == null) {
      return;
    }
    // 收集备用源列表中标签在活动列表内的源ID
    ArrayList<String> audioTagList = new ArrayList<>();
    synchronized (lock) {
      for (BaseCapture source : baseCaptures) {
        if (activeSourceTags.contains(source.getDeviceInfo().getTag())) {
          SourceKey id = source.getDeviceInfo().getId();
          if (id != null && id.getId() != null) {
            audioTagList.add(id.getId());
          }
        }
      }
    }
    // 设置播放模式，传入要显示的流标签列表和音频源列表
    setPlayMode(playMode, activeSourceTags, audioTagList, removeOldSources, true);
  }

  @Override
  public void cacheBackgroundImages(List<Integer> resIds, List<String> filePaths) {
    // onInitStarted is called on the caller's thread before the worker starts. onInitFinished is
    // called from the worker when caching ends.
    onInitStarted();
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                File dir = new File(context.getCacheDir(), "bg");
                if (!dir.exists()) {
                  dir.mkdir();
                }
                // Any exception skips the rest of both lists. onInitFinished still runs because
                // the catch is inside the thread body.
                try {
                  if (resIds != null && !resIds.isEmpty()) {
                    for (int resId : resIds) {
                      String name = buildBgCacheName(resId, null);
                      File file = new File(dir, name);
                      // The existence check and the write happen under bgLock, so a concurrent
                      // caching pass cannot write the same file twice. An existing non-empty file
                      // is kept and its image is not decoded again.
                      synchronized (bgLock) {
                        if (file.exists() && file.isFile() && file.length() > 0) {
                          continue;
                        }
                        Bitmap bm =
                            BitmapFactory.decodeResource(context.getResources(), resId);
                        // Only resource images are cropped to even dimensions. Images loaded from
                        // file paths below are scaled but keep whatever parity fitToSize returns.
                        Bitmap temp = BitmapUtil.fitToSize(bm, config.getEncodeWidth(), config.getEncodeHeight());
                        int rw = temp.getWidth();
                        int tw = rw % 2;
                        int rh = temp.getHeight();
                        int th = rh % 2;
                        // 宽高裁剪为偶数
                        if (tw != 0 || th != 0) {
                          // Odd dimensions lose one pixel so width and height are both even. For
                          // example, a 1281x721 bitmap is cropped to 1280x720, and 1280x720 is
                          // left as it is.
                          temp = Bitmap.createBitmap(temp, 0, 0, rw - tw, rh - th);
                        }
                        TextMeasure.saveBitmap(file.getPath(), temp);
                        temp.recycle();
                      }
                    }
                  }
                  if (filePaths != null && !filePaths.isEmpty()) {
                    for (String path : filePaths) {
                      String name = buildBgCacheName(-1, path);
                      File file = new File(dir, name);
                      synchronized (bgLock) {
                        if (file.exists() && file.isFile() && file.length() > 0) {
                          continue;
                        }
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        bm = BitmapUtil.fitToSize(bm, config.getEncodeWidth(), config.getEncodeHeight());
                        TextMeasure.saveBitmap(file.getPath(), bm);
                        bm.recycle();
                      }
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
                onInitFinished();
              }
            })
        .start();
  }

  @Override
  public VideoFilterRecord getVideoFilterRecord(String streamName) {
    if (backgroundRenderer != null) {
      return backgroundRenderer.getVideoFilter(streamName);
    }
    return null;
  }

  @Override
  public void setBlackScreen(boolean enable) {
    // A local copy is taken so the null check and the call use the same renderer.
    MainVideoRenderer renderer = videoRenderer;
    if (renderer != null) {
      renderer.setBlackScreen(enable);
    }
    synchronized (lock) {
      // 为第一个带有视频渲染器的活动源设置黑屏状态
      for (BaseCapture so : activeSources) {
        if (so.getVideoRenderer() != null) {
          so.getVideoRenderer().setBlackScreen(enable);
          break;
        }
      }
    }
  }

  @Override
  public void onSurfaceCreated(MosaicType layout, SurfaceView view, int rotate, int degree) {
    handler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            if (LiveManager.isDebugEnabled()) {
              LogUtil.log(TAG, "notifyInitLiveSuccess mLoadCacheCnt=" + mLoadCacheCnt);
            }
            // Readiness is reported only if mLoadCacheCnt is zero 2000 ms after the surface is
            // created. Nothing in this method reports it otherwise.
            if (mLoadCacheCnt == 0) {
              ListenerRegistry.getInstance().notifyReady();
            }
          }
        },
        2000L);
  }

  public void transitionToStreams(
      MosaicType playType,
      ArrayList<String> activeSourceTags,
      ArrayList<String> audioTagList,
      boolean removeOldSources) {
    // 启用切换动画时，延迟到动画切换时间后再应用播放模式
    if (LiveManager.isFocusFlag() && transitionEnabled) {
      // Cancels any earlier delayed switch, so only the latest request is applied. pendingConfig
      // is overwritten for the same reason.
      handler.removeMessages(1539);
      pendingConfig = new SourceRequest(playType, activeSourceTags, audioTagList, removeOldSources);
      AnimatedBitmap ab = findTransitionAnimation();
      if (ab != null) {
        long delayMs;
        if (ab.getFrameStream() != null) {
          delayMs = ab.getFrameStream().getChangeTimeMs();
        } else {
          // Without a frame stream, the switch waits a fixed 1000 ms.
          delayMs = 1000L;
        }
        if (LiveManager.isDebugEnabled()) {
          LogUtil.log(TAG, "PngsImageTransition delayChangeMs=" + delayMs);
        }
        // 发送延迟消息，在延迟后处理请求
        handler.sendEmptyMessageDelayed(1539, delayMs);
        return;
      }
    }
    // Runs immediately when transitions are off or no transition animation is found.
    applyPlayMode(playType, activeSourceTags, audioTagList, removeOldSources, true);
  }

  @Override
  public FilterType getVideoMagicFilterType(String streamName) {
    if (audioController != null) {
      if (LiveManager.isDebugEnabled()) {
        LogUtil.log(TAG, "getVideoMagicFilterType = " + audioController.getDisplayState(streamName));
      }
      return audioController.getDisplayState(streamName);
    }
    // Without a controller, the filter reported is NONE.
    return FilterType.NONE;
  }

  @Override
  public void setBorderStyle(MosaicBoard style) {
    // Null is treated as no border.
    if (style == null) {
      style = MosaicBoard.none;
    }
    borderStyle = style;
    if (audioController != null) {
      audioController.setDisplayMode(style);
    }
    if (LiveManager.isSpeedEnabled()) {
      if (legacySurfaceManager != null) {
        legacySurfaceManager.updateRenderFlag(style);
      }
    }
  }

  @Override
  public void initRenderHelper() {
    // The server manager is created once and restarted on every call.
    if (rtmpServerManager == null) {
      rtmpServerManager = RtmpServerManager.getInstance(context);
    }
    rtmpServerManager.start(avSession);
    if (LiveManager.isPreviewEnabled()) {
      // The preview captures are created once and reused on later calls.
      if (audioSink == null) {
        audioSink = new VideoCapture(context, null, avSession, config);
      }

      rtmpServerManager.setVideoCapture(audioSink);

      if (audioSource == null) {
        audioSource = new CameraCapture(context, null, avSession, audioConfig, audioRenderer);
      }

      rtmpServerManager.setAudioCapture(audioSource);
      // Both captures are attached before either starts.
      rtmpServerManager.attachCaptureOutput(audioSink.getCaptureHandle(), audioSource.getCameraId());

      audioSink.startCapture();
      audioSource.startCapture();
    }
  }

  public void addStreamTask(String session) {
    ChannelState state = null;

    synchronized (mChannelStates) {
      // 检查是否已有对应标签的通道
      for (ChannelState s : mChannelStates) {
        // An existing channel for the tag is reused, and nothing new is created.
        if (s.info.getTag().equals(session)) {
          state = s;
          break;
        }
      }
    }
    if (state == null) {
      // The source is paused before the lookups, so it stays paused even if a lookup below returns
      // early.
      this.audioController.pauseSource(session);
      SourceRecord info = null;
      synchronized (lock) {
        // Active sources are searched before backup-layout sources. The first tag match wins.
        for (BaseCapture so : activeSources) {
          if (so.getDeviceInfo().getTag().equals(session)) {
            info = so.getDeviceInfo();
            break;
          }
        }
        if (info == null) {
          for (BaseCapture so : baseCaptures) {
            if (so.getDeviceInfo().getTag().equals(session)) {
              info = so.getDeviceInfo();
              break;
            }
          }
        }
      }
      if (info == null)
        return;

      RecordRenderThread render = this.audioController.findSubRenderer(session);
      // 如果未找到，则尝试从表面管理器获取
      if (null == render) {
        render = this.surfaceManager.getSubSurfaceBySource(session);
      }
      // Returns without creating a channel when no sub renderer exists in either manager.
      if (null == render)
        return;

      state = new ChannelState();
      state.info = info;
      state.cameraCapture =
          new EncodeCapture(context, state.info, avSession, config);
      // In dual-renderer mode the channel's audio goes to the secondary renderer.
      if (LiveManager.isDualAudioRenderer()) {
        state.audioCapture =
            new AudioCapture(context, state.info, avSession, audioConfig, secondaryAudioRenderer);
      } else {
        state.audioCapture =
            new AudioCapture(context, state.info, avSession, audioConfig, audioRenderer);
      }
      synchronized (mChannelStates) {
        // 添加到通道列表
        mChannelStates.add(state);
      }
    }
  }

  public void updateMainStreams(
      MosaicType playType,
      ArrayList<String> activeStreamTags,
      boolean removeOldSorce) {
    // A null tag list leaves the play mode unchanged.
    if (activeStreamTags == null) {
      return; // 如果没有要播放的源标签，直接返回
    }
    // 收集活动源中标签在活动列表内的源ID
    ArrayList<String> audioTagList = new ArrayList<>();

    synchronized (lock) {
      for (BaseCapture source : activeSources) {
        if (activeStreamTags.contains(source.getDeviceInfo().getTag())) {
          SourceKey id = source.getDeviceInfo().getId();
          if (id != null && id.getId() != null) {
            audioTagList.add(id.getId());
          }
        }
      }
    }
    // Goes through the transition path, so the switch may be delayed by an animation.
    transitionToStreams(playType, activeStreamTags, audioTagList, removeOldSorce);
  }

  @Override
  public void setCustomName(String name) {
    customName = name;
  }

  /**
   * 配置并准备推流输出连接。
   *
   * @param target 要连接的推流目标
   */
  @Override
  public void prepareOutput(StreamTarget target) {
    if (target == null) {
      return;
    }
    // When the counter equals 123, only a status report is made and nothing is published.
    if (ContextHolder.getCounter() == 123) {
      StatusReporter.getInstance().report();
      return;
    }
    // At most one RTSP publisher is held. Later calls return while it exists.
    if (this.rtspPublisher != null) {
      return;
    }
    StreamController instance = this.createPublisher(target);

    if (instance != null) {
      // Only an RtspPublisher is kept and started. Any other instance returned is dropped.
      if (instance instanceof RtspPublisher) {
        rtspPublisher = (RtspPublisher) instance;
        instance.startPublish(null, null, null);
      }
    }

    updateAudioMute();
  }

  public void setTransitionEnabled(boolean enabled) {
    this.transitionEnabled = enabled;
  }

  @Override
  public EncoderConfig getEncodeConfig() {
    // Creates a default config on first access, so callers never receive null.
    if (config == null) {
      config = new EncoderConfig();
    }
    return config;
  }

  @Override
  public void setCustomBoxes(MosaicType layout, ArrayList<CustomBoxRecord> customBoxRecords) {

    if (backgroundRenderer != null) {
      backgroundRenderer.setBoxRecords(layout, customBoxRecords);
    }
    if (compositor != null) {
      compositor.setSubSourceRecords(layout, customBoxRecords);
    }

    if (LiveManager.isSpeedEnabled()) {
      if (coverListener != null) {
        coverListener.updateCustomBoxes(layout, customBoxRecords);
      }
    }
  }

  @Override
  public void startMixer(List<StreamTarget> targets) {
    // The flag is set before any native objects are built, so repeated calls return early. Nothing
    // here clears it.
    if (mixerStarted)
      return;
    if (targets == null || targets.size() <= 0)
      return;
    // When the counter equals 123, only a status report is made and no mixer is built.
    if (ContextHolder.getCounter() == 123) {
      StatusReporter.getInstance().report();
      return;
    }
    mixerStarted = true;

    // 创建屏幕视频混合器和音频混合器
    screenVideoMixerId =
        avSession.VideoMixerCreate(
            MediaConfig.makeUniqueName("screen_video_mixer"));
    // A single-slot mosaic at encode size in NV12, so the screen fills the whole output frame.
    screenMosaicId =
        avSession.VideoMixerMosaicCreate(
            screenVideoMixerId,
            Mosaic_Type.mosaic1x1.swigValue(),
            config.getEncodeWidth(),
            config.getEncodeHeight(),
            VideoType.kNV12.swigValue());
    avSession.VideoMixerMosaicSetBoarder(
        screenVideoMixerId, screenMosaicId, MosaicBoard.none.getValue());
    // Send-only output port. Its encoded stream is what each RTMP session attaches to below.
    screenVideoPortId =
        avSession.VideoMixerPortCreate(
            screenVideoMixerId,
            screenMosaicId,
            MediaConfig.makeUniqueName("screen_mix_vi_port"),
            MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());

    avSession.VideoMixerPortSetCodec(
        screenVideoMixerId,
        screenVideoPortId,
        VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
        config.getEncodeWidth(),
        config.getEncodeHeight(),
        config.getFrameRateMin(),
        config.getBitrateKb(),
        config.getFrameRateMin());
    screenAudioMixerId =
        avSession.AudioMixerCreate(
            MediaConfig.makeUniqueName("screen_audio_mixer"),
            audioConfig.getSampleRate());
    screenAudioPortId =
        avSession.AudioMixerPortCreate(
            screenAudioMixerId,
            MediaConfig.makeUniqueName("screen_mix_au_port"),
            MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
    avSession.AudioMixerPortSetCodec(
        screenAudioMixerId,
        screenAudioPortId,
        AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
        audioConfig.getChannels(),
        audioConfig.getBitsPerSample(),
        audioConfig.getSampleRate(),
        audioConfig.getBitrate());

    // 查找已有的屏幕采集器，没有则新建
    for (BaseCapture source : activeSources) {
      if (source instanceof ScreenCapturer) {
        screenCapturer = (ScreenCapturer) source;
        break;
      }
    }
    if (screenCapturer == null) {
      SourceRecord info = new SourceRecord();
      info.setDevType(SourceType.Screen);
      info.setVideoSource(InputType.Screen);
      screenCapturer = new ScreenCapturer(context, info, avSession, config);
      screenCapturer.setProjection(mediaProjection, captureMode);
    }

    // 创建屏幕视频输入端口
    int mPortID =
        avSession.VideoMixerPortCreate(
            screenVideoMixerId,
            screenMosaicId,
            MediaConfig.makeUniqueName("screen_video_port"),
            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

    avSession.VideoMixerPortSetCodec(
        screenVideoMixerId,
        mPortID,
        VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
            config.getEncodeWidth(),
            config.getEncodeHeight(),
        config.getFrameRateMin(),
        config.getBitrateKb(),
        config.getFrameRateMin());
    avSession.VideoMixerPortAttachCapturer(screenVideoMixerId, mPortID, screenCapturer.getCaptureHandle());

    screenCapturer.setOwnerId(screenMosaicId);
    // 设置屏幕采集窗口插槽
    avSession.VideoMixerMosaicSetCompositionType(
        screenVideoMixerId,
        screenMosaicId,
        Mosaic_Type.mosaic1x1.swigValue(),
        config.getEncodeWidth(),
        config.getEncodeHeight(),
        EncoderConfig.TransitionType.None.getNativeValue(),
        config.getTransitionDuration(EncoderConfig.TransitionType.None));
    // The port is added to the mosaic before it is assigned to slot 0.
    avSession.VideoMixerMosaicAddPort(
        screenVideoMixerId, screenMosaicId, mPortID);
    avSession.VideoMixerMosaicSetSlot(
        screenVideoMixerId,
        screenMosaicId,
        0,
        mPortID);
    // 启动屏幕采集
    screenCapturer.startCapture();
    for (StreamTarget tmp : targets) {
      // Mlp targets are handed to startMlpPublish and get no RTMP session.
      if (tmp.getProtocol() == StreamProtocol.Mlp) {
        startMlpPublish(tmp);
        continue;
      }
      RtmpPublisher publisher = new RtmpPublisher(context, avSession, config);
      publisher.createSession(tmp);

      avSession.RtmpSessionAttachVideoMixerPort(
          publisher.getSessionId(), screenVideoMixerId, screenVideoPortId);
      publisher.setVideoPort(screenVideoPortId);
      // Audio comes from audioMixerId/audioMixerPortId. Both are -1 unless set elsewhere.
      avSession.RtmpSessionAttachAudioMixerPort(
          publisher.getSessionId(), audioMixerId, audioMixerPortId);
      publisher.setAudioPort(audioMixerPortId);
      // 推流
      publisher.startPublish(tmp.getUrl(), tmp.getUser(), tmp.getPassword());
      // Each publisher is kept in publishers after publishing starts.
      publishers.add(publisher);
    }
  }

  public boolean hasLocalMix() {
    if (LiveManager.isFlagU()) {
      // In this mode the answer depends only on captureActive, not on the source list.
      return captureActive;
    } else {
      boolean hasLocalMixSource = false;
      // 遍历所有活动源，查找本地混合输入的源
      synchronized (lock) {
        for (BaseCapture source : activeSources) {
          if (source.getInputType() == InputType.LocalMix) {
            hasLocalMixSource = true;
            break;
          }
        }
      }
      return hasLocalMixSource;
    }
  }

  public void setSessionName(String sessionName) {
    this.currentTag = sessionName;
  }

  @Override
  public void onSurfaceChanged(SourceRecord info, SurfaceView view, int rotation, int audioId) {
    // A final copy is needed for the posted runnable. Logos are refreshed even when no source
    // matched.
    final SourceRecord info3 = info;
    synchronized (lock) {
      for (BaseCapture source : activeSources) {
        if (source.getDeviceInfo() != null
            && info != null
            && source.getDeviceInfo().getTag().equals(info.getTag())) {
          source.setRotation(rotation);
          source.setAudioId(audioId);
          break;
        }
      }
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        refreshLogosFor(info3);
      }
    });
  }

  @Override
  public boolean isSourcePaused(String name) {
    if (name == null) {
      return false;
    }

    boolean paused = false;
    boolean found = false;
    synchronized (lock) {
      // 首先在活动源列表中查找
      for (BaseCapture source : activeSources) {
        if (source.getDeviceInfo().getTag().equals(name)) {
          paused = source.isPaused();
          found = true;
          break;
        }
      }
      // 如果未在活动源中找到，则在备用源列表中查找
      if (!found) {
        for (BaseCapture source : baseCaptures) {
          if (source.getDeviceInfo().getTag().equals(name)) {
            paused = source.isPaused();
            break;
          }
        }
      }
      return paused;
    }
  }

  @Override
  public void setRefreshing(boolean enable) {
    refreshing = enable;
    updateAudioMute();
  }

  public void addOverlay(OverlayItem item) {
    // Overlays are ignored unless the session is running and speed mode is on. Null items and
    // items without a media ID are also ignored.
    if (!running) {
      return;
    }
    if (!LiveManager.isSpeedEnabled()) {
      return;
    }
    if (item != null && item.getMediaId() != null) {
      synchronized (overlayLock) {
        int i = 0;
        // Overlays are matched by media ID, so each ID appears at most once.
        for (; i < overlays.size(); i++) {
          OverlayItem item1 = overlays.get(i);
          if (item1.getMediaId().equals(item.getMediaId())) {
            // 参数相同时只刷新已有图层，否则释放旧图层并重新创建
            if (item1.getSrcWidthPer() == item.getSrcWidthPer()
                && item1.getSrcHeightPer() == item.getSrcHeightPer()
                && item1.getLogoType() != OverlayItem.LogoType.gif
                && item1.getRoll() == item.getRoll()
                && item1.getLogoAnimIn() == item.getLogoAnimIn()
                && item1.getLogoAnimOut() == item.getLogoAnimOut()
                && item1.getMoveEffect() == item.getMoveEffect()) {
              // On an in-place update the old horizontal position and sort key are kept, so a
              // rolling logo continues from where it was and keeps its layer order.
              int startX = item1.getStartX(), sortKey = item1.getSortKey();
              // If the old entry animation has already finished, the new item is marked finished
              // so the animation does not replay.
              if (item1.getInState() == OverlayItem.AnimState.End) {
                item.setInState(OverlayItem.AnimState.End);
              }
              item1.copyFrom(item);
              item1.setStartX(startX);
              item1.setSortKey(sortKey);
              refreshLogoPre(item1);
            } else {
              // The old state is copied out and disabled so its layer can be released. The list
              // entry then takes the new values and gets a new layer. GIF logos always take this
              // path.
              OverlayItem tmpItem = new OverlayItem();
              tmpItem.copyFrom(item1);
              item1.copyFrom(item);
              tmpItem.setEnabled(false);
              releaseLogoPre(tmpItem);
              createPreviewLogo(item1);
            }
            break;
          }
        }
        // An ID not found in the list is appended and gets a new layer.
        if (i >= overlays.size()) {
          overlays.add(item);
          createPreviewLogo(item);
        }
      }
    }
  }

  @Override
  public void setMuted(boolean blackScreen) {
    blackScreenState = blackScreen;
  }

  @Override
  public void initMixerConfig() {
    isScreenCapturing = true;
    registerNetworkReceiver();
    channelManager.setVideoParams(config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),  config.getBitrateKb());
    channelManager.configureAudioCodec(audioConfig.getSampleRate(), audioConfig.getBitsPerSample());
    ListenerRegistry.getInstance().notifyClearText(getServerUrl());
  }
}
