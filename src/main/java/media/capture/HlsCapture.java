/*
 * Records the mixed video and audio into an HLS playlist and plays that playlist back after a
 * delay, serving as a file-type capture source. startCapture builds a native recorder attached to
 * capture ports or mixer ports, starts a FileObserver on the segment directory, creates a player
 * for the playlist and schedules message 1281 after delayTime seconds. On LiveManager's work
 * handler, 1281 starts playback once the playlist exists and 1282 trims old segments. The observer
 * screenshots each new segment into an image directory and publishes the image list. release stops
 * and deletes everything, including the segment directory.
 */
package media.capture;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.camera.CaptureBase;
import app.capture.CameraCapture;
import app.capture.VideoCapture;
import app.media.FileUtils2;
import app.media.Logger2;
import app.media.MediaConfig;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamSettings;

import com.sn.stream.media.AvCallbackForwarder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.dispatch.CaptureListener;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.AV_ST;
import org.almenex.api.LibavengineJNI;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;

public class HlsCapture extends CaptureBase implements CaptureListener {
  private static final String TAG = "id.a";

  private AVSession session = null;
  private Context context;

  /**
   * -1 means no native recorder or player exists; deleteRecorderAndPlayer resets both to -1.
   */
  private int recorderId = -1;
  private int playerId = -1;
  private Handler handler = null;

  private int mainVideoMixerId = -1;
  private int mainAudioMixerId = -1;
  private int mixVideoPort = -1;
  private int mixAudioPort = -1;
  private VideoCapture videoPublisher = null;
  private CameraCapture audioPublisher = null;
  /**
   * Both values are seconds: delayTime * 1000 becomes the message delay in milliseconds, and both
   * feed the HLS list-size formula.
   */
  private int delayTime = 0;
  private int segmentTime = 0;

  private String videoPath = null;
  private String imageDir = null;
  private boolean enabled = true;
  /**
   * Number of segment files kept, delayTime / segmentTime + 1, recomputed in startCapture and
   * trimTsFiles.
   */
  private int listSize = -1;

  private AvCallbackForwarder playerCallback;

  private TsFileObserver fileObserver;
  /**
   * Read once at construction; chooses capture-port attachment over mixer-port attachment in
   * startCapture.
   */
  private final boolean useCapture = LiveManager.isFlagF();

  /**
   * When null, createTsPath uses a freshly emptied video directory under the app cache.
   */
  private String savePath = null;
  /**
   * Wall-clock start of the current capture in milliseconds, read by isDurationElapsed and
   * remainingTime.
   */
  private long startTime;


  /**
   * segmentTime is clamped to delayTime, so a 6 s delay with 10 s segments gives 6 s segments and
   * a list of 6 / 6 + 1 = 2 files. The instance subscribes to the device event bus and takes
   * LiveManager's work handler for its timed messages.
   */
  public HlsCapture(AVSession session, Context context, int delayTime, int segmentTime,
      int mainVideoMixerId, int mainAudioMixerId, int mixVideoPort, int mixAudioPort) {
    super(context, null, session);
    this.session = session;
    this.context = context;

    this.mainVideoMixerId = mainVideoMixerId;
    this.mainAudioMixerId = mainAudioMixerId;
    this.mixVideoPort = mixVideoPort;
    this.mixAudioPort = mixAudioPort;
    this.delayTime = delayTime;
    this.segmentTime = segmentTime;
    if (segmentTime > delayTime) {
      this.segmentTime = delayTime;
    }
    register();
    handler = LiveManager.getWorkHandler();
  }

  @Override
  public void register() {
    DeviceEventBus.getInstance().register(this);
  }

  @Override
  public void unregister() {
    DeviceEventBus.getInstance().unregister(this);
  }
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // check whether the recorded playlist is ready for playback
      case 1281:
        // Ignored once capture has stopped or the player is gone; stopCapture also removes any
        // pending 1281 message.
        if (started && playerId != -1) {
          if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "WHAT_CHECK_START_CAPTURE videoPath " + videoPath + " exists : "
                + new File(videoPath).exists());
          }

          // Until the recorder has written the playlist, the check repeats every 2000 ms,
          // recreating the parent directory if it has gone.
          if (new File(videoPath).exists()) {
            session.PlayerPlay(playerId);
          } else {
            File file = new File(videoPath).getParentFile();
            if (!(file.exists() || file.exists())) {
              file.mkdir();
            }
            handler.sendEmptyMessageDelayed(1281, 2000);
          }
        }
        break;
      // trim old ts segments
      case 1282:
        trimTsFiles();
        break;
      default:
    }
  }
  /**
   * Sorts .ts names in descending order and deletes everything after the first listSize. For a 30
   * s delay and 4 s segments listSize is 30 / 4 + 1 = 8, so with 10 segments the two last-sorted
   * names are deleted. The directory count, which also includes the playlist and image directory,
   * is only a pre-check; the .ts count decides.
   */
  private void trimTsFiles() {
    File file = new File(videoPath);
    file = file.getParentFile();
    if (LiveManager.isDebugEnabled()) {
      Logger2.debug(TAG, "check ts dir : " + file.getPath());
    }
    listSize = delayTime / segmentTime + 1;
    File[] list = file.listFiles();
    if (null != list && list.length > listSize) {
      ArrayList<File> files = new ArrayList<File>();
      for (File value : list) {
        if (value.getName().endsWith(".ts")) {
          files.add(value);
        }
      }

      Collections.sort(files, new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
          return o2.getName().compareTo(o1.getName());
        }
      });
      if (files.size() > listSize) {
        int del_count = files.size() - listSize;
        while (del_count > 0) {
          // Each removal shifts the next surplus file into index listSize, so removing that index
          // del_count times drops exactly the surplus.
          File temp = files.remove(listSize);
          if (null != temp) {
            temp.delete();
            if (LiveManager.isDebugEnabled()) {
              Logger2.debug(TAG, "remove ts file : " + temp.getName());
            }
          }
          del_count--;
        }
      }
    }
  }

  /**
   * Runs on a new thread, so release returns before the deletion finishes; videoPath is read when
   * that thread runs.
   */
  private void deleteTsDir() {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          if(videoPath!=null) {
            FileUtils2.deleteRecursively(context, new File(videoPath).getParent());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();
  }

  /**
   * Returns the .jpg files sorted ascending by name with the first removed, an empty list for an
   * empty directory, or null when imageDir cannot be listed.
   */
  private ArrayList<File> listJpgFiles() {
    File file = new File(imageDir);
    file = file.getAbsoluteFile();
    if (LiveManager.isDebugEnabled()) {
      Logger2.debug(TAG, "check ts dir : " + file.getPath());
    }
    File[] list = file.listFiles();
    if (null != list) {
      ArrayList<File> files = new ArrayList<File>();
      for (File value : list) {
        if (value.getName().endsWith(".jpg")) {
          files.add(value);
        }
      }
      Collections.sort(files, new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
          return o1.getName().compareTo(o2.getName());
        }
      });
      if (files.size() > 0) {
        files.remove(0);
      }
      return files;
    }
    return null;
  }

  /**
   * Without savePath, an existing cache video directory is renamed to video_temp, deleted
   * recursively and recreated, so each capture starts empty; with savePath the directory is used
   * as is. The playlist name is the current millisecond time plus .m3u8.
   */
  private String createTsPath() {
    String path;
    if (null == savePath) {
      File videoPath = new File(context.getCacheDir(), "video");
      if (!videoPath.exists()) {
        videoPath.mkdir();
      } else {
        File delFile = new File(videoPath.getPath() + "_temp");
        videoPath.renameTo(delFile);
        try {
          FileUtils2.deleteRecursively(context,delFile.getPath());
          if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "delFile = " + delFile.getPath());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        videoPath.mkdir();
      }
      if (!videoPath.exists()) {
        videoPath.mkdir();
      }
      path = videoPath.getPath() + File.separator + System.currentTimeMillis() + ".m3u8";
    } else {
      path = savePath + File.separator + System.currentTimeMillis() + ".m3u8";
    }
    return path;
  }

  @Override
  public int getSourceId() {
    return playerId;
  }

  @Override
  public SourceRecord getDeviceInfo() {
    return null;
  }

  @Override
  public DeviceType getStreamInfo() {
    return DeviceType.File;
  }

  @Override
  public InputType getDevice() {
    return InputType.File;
  }

  @Override
  public int getCameraId() {
    return playerId;
  }

  /** The player is both the capture and the stream handle, as in PlayerSession. */
  @Override
  public int getCaptureHandle() {
    return playerId;
  }

  @Override
  public void onMessageHandled(Message msg) {
  }

  public int getPlayerId() {
    return playerId;
  }

  /**
   * True once more than delayTime seconds have passed since startCapture; before any start
   * startTime is 0, so it is already true.
   */
  public boolean isDurationElapsed() {
    if ((System.currentTimeMillis() - startTime) > delayTime * 1000) {
      return true;
    }
    return false;
  }

  public boolean isCapturing() {
    return started;
  }

  /**
   * While capturing, only the idle state is acted on: the player is stopped and the 1281 check is
   * rescheduled two seconds later, which replays the playlist.
   */
  @Override
  public void onState(int id, int state, int value, int time) {
    if (LiveManager.isDebugEnabled()) {
      Logger2.debug(TAG,
          "onState id=" + id + "  state=" + state + "  reserve=" + value + "  result=" + time
              + " " + AV_ST.swigToEnum(state).toString());
    }
    if (!started) return;
    if (state == AV_ST.AV_ST_IDLE.swigValue()) {
      if (playerId != -1) {
        session.PlayerStop(playerId);
      }
      handler.sendEmptyMessageDelayed(1281, 2000);
    }
  }

  @Override
  public void onOpenFile(int id, String path) {
    if (playerId != id) return;
    if (LiveManager.isDebugEnabled()) {
      Logger2.debug(TAG, "onOpenFile filePath=" + path);
    }
  }


  /**
   * Returns the absolute gap in milliseconds between the delay and the elapsed time; a 10 s delay
   * with 12 s elapsed gives 2000, not a negative value.
   */
  public long remainingTime() {
    long delay = System.currentTimeMillis() - startTime;
    return Math.abs((delayTime * 1000 - delay));
  }
  @Override
  public void onEndOfFile(int id) {
    if (playerId == id) {
      Logger2.info(TAG, "onEndOfFile id=" + id);
    }
  }

  @Override
  public void onFileProcessValue(int id, float value) {
  }


  /**
   * Watches the segment directory for files moved in, created or deleted; FileObserver delivers
   * these events on its own thread, not on the work handler.
   */
  public class TsFileObserver extends FileObserver {

    public TsFileObserver(String path) {
      super(path, MOVED_TO | CREATE | DELETE);
    }

    @Override
    public void onEvent(int event, String path) {
      switch (event) {
        // A .ts file arriving by move triggers a fresh publish of the screenshot list.
        case MOVED_TO:
          Logger2.debug(TAG, "MOVED_TO path:" + path);
          if (path != null && path.endsWith(".ts")) {
            ArrayList<File> list = listJpgFiles();
            if (null != list) {
              Logger2.debug(TAG, "notifyDelayPublishVideoFragment size :" + list.size());
              ListenerRegistry.getInstance().notifyFiles(list);
            }
          }
          break;
        case CREATE:
          Logger2.debug(TAG, "CREATE path:" + path);
          // A new .ts.tmp gets a matching screenshot, so seg5.ts.tmp leads to imageDir/seg5.jpg,
          // created empty and filled by takeScreenshot2; message 1282 then trims old segments.
          if (path != null && path.endsWith(".ts.tmp")) {
            File recordFile = new File(imageDir, path.replace(".ts.tmp", ".jpg"));
            if (!recordFile.exists()) {
              try {
                recordFile.createNewFile();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            LiveManager.getInstance(context).takeScreenshot2(null, recordFile.getPath());
            handler.sendEmptyMessage(1282);
          }

          break;

        case DELETE:
          Logger2.debug(TAG, "DELETE path:" + path);
          // Deleting seg5.ts removes imageDir/seg5.jpg, which keeps images in step with trimmed
          // segments; .ts.tmp names do not match here.
          if (path != null && path.endsWith(".ts")) {
            try {
              new File(imageDir, path.replace(".ts", ".jpg")).delete();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          break;
      }
    }
  }


  /**
   * Builds on videoPath, so startCapture calls it only after createTsPath; the image directory
   * sits beside the playlist and is created if absent.
   */
  public String createImageDir() {
    File file = new File(videoPath);
    file = file.getParentFile();
    File image = new File(file, "image");
    if (!image.exists()) {
      image.mkdirs();
    }
    return image.getPath();
  }

  /**
   * stopCapture runs while the native ids are still set; the bus subscription, native objects and
   * callback are dropped next, and the directory deletion starts last.
   */
  @Override
  public void release() {
    stopCapture();
    if (LiveManager.isDebugEnabled()) {
      Logger2.debug(TAG, "release");
    }
    unregister();
    deleteRecorderAndPlayer();

    playerCallback = null;
    deleteTsDir();
  }

  /** Stops the file observer and deletes the native recorder and player, if there are any. */
  private void deleteRecorderAndPlayer() {
    if (fileObserver != null) {
      fileObserver.stopWatching();
      fileObserver = null;
    }
    if (recorderId != -1) {
      // Both media tracks are detached and the callbacks cleared before the recorder itself is
      // deleted.
      session.RecorderDettach(recorderId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
      session.RecorderDettach(recorderId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
      session.RecorderSetCallback(recorderId, (Object) null);
      playerCallback.setCallback(null);
      session.RecorderDelete(recorderId);
      recorderId = -1;
    }
    if (playerId != -1) {
      session.PlayerSetCallback(playerId, (Object) null);
      playerCallback.setCallback(null);
      session.PlayerDelete(playerId);
      playerId = -1;
    }
  }

  @Override
  public void startCapture() {
    // A second call while started does nothing; startTime and the started flag are set before any
    // native work.
    if (started) return;
    startTime = System.currentTimeMillis();
    started = true;
    if (LiveManager.isDebugEnabled()) {
      Logger2.debug(TAG,
          "startCapture mMainVideoMixerId=" + mainVideoMixerId + ", mMainAudioMixerId="
              + mainAudioMixerId + ", mMixVideoPort=" + mixVideoPort + ", mMixAudioPort="
              + mixAudioPort);
      Logger2.debug(TAG, "startCapture mDelayTime=" + delayTime);
    }

    // A restart frees what the last start made, as release does.
    deleteRecorderAndPlayer();
    recorderId = session.RecorderCreate(MediaConfig.makeUniqueName("recorder"));
    session.RecorderSetHLSTime(recorderId, delayTime);

    // Audio is always AAC with LiveManager's current audio settings; video is H.264 unless the
    // encoder config asks for HEVC.
    StreamSettings audioParams = LiveManager.getInstance(context).getAudioParams();
    session.RecorderSetAudioCodec(recorderId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
        audioParams.getSampleRate(), audioParams.getBitsPerSample(), audioParams.getChannels(),
        audioParams.getBitrateKb());

    int codec = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
    EncoderConfig videoParams = LiveManager.getInstance(context).getVideoParams();
    if (videoParams.getCodec() == EncoderConfig.CodecType.HEVC) {
      codec = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();
    }
    int frameRateMin = videoParams.getFrameRateMin();
    int encodeWidth = videoParams.getEncodeWidth();
    int encodeHeight = videoParams.getEncodeHeight();
    int bitrateKb = videoParams.getBitrateKb();
    session.RecorderSetVideoCodec(recorderId, codec, frameRateMin, encodeWidth, encodeHeight,
        bitrateKb);

    if (useCapture) {
      session.RecorderAttachToCapture(recorderId, mixVideoPort, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
      session.RecorderAttachToCapture(recorderId, mixAudioPort, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
    } else {
      session.RecorderAttachToVideoMixerPort(recorderId, mainVideoMixerId, mixVideoPort);
      session.RecorderAttachToAudioMixerPort(recorderId, mainAudioMixerId, mixAudioPort);
    }

    // Paths and the observer are set up before RecorderRecord, so segment files created by the
    // recording are already watched.
    videoPath = createTsPath();
    imageDir = createImageDir();
    fileObserver = new TsFileObserver(new File(videoPath).getParent());
    fileObserver.startWatching();

    session.RecorderRecord(recorderId, videoPath);

    if (playerCallback == null) {
      playerCallback = new AvCallbackForwarder();
    }
    playerCallback.setCallback(this);
    int mDelayTimeInSeconds = delayTime;
    int mSegmentTimeInSeconds = segmentTime;
    // Same formula as trimTsFiles: a 20 s delay with 5 s segments keeps 20 / 5 + 1 = 5 segments,
    // and both values are set as global engine options before the player is created.
    listSize = mDelayTimeInSeconds / mSegmentTimeInSeconds + 1;
    LibavengineJNI.setGlobalOptionInt("hls_segment_second_time", mSegmentTimeInSeconds);
    LibavengineJNI.setGlobalOptionInt("hls_list_size", listSize);

    playerId = session.PlayerCreateFFSession(MediaConfig.makeUniqueName("file_player"));
    session.PlayerSetCallback(playerId, (Object) playerCallback);
    session.PlayerAddFile(playerId, videoPath);
    // The first playback attempt waits the full delay, converted to milliseconds.
    handler.sendEmptyMessageDelayed(1281, delayTime * 1000);
  }


  @Override
  public void stopCapture() {
    // Publisher ports are released only when LiveManager.isFlagF holds, the flag useCapture was
    // read from. The recorder and player are stopped and the player closed, but both ids stay set
    // until deleteRecorderAndPlayer.
    if (!started) return;
    if (LiveManager.isDebugEnabled()) {
      Logger2.debug(TAG, "stopCapture");
    }
    started = false;

    if(LiveManager.isFlagF()) {
      if (videoPublisher != null) {
        videoPublisher.decrementAttachPort();
        videoPublisher.stopCapture();
      }
      if (audioPublisher != null) {
        audioPublisher.detachPort();
        audioPublisher.stopCapture();
      }
    }
    handler.removeMessages(1281);

    if (recorderId != -1) {
      session.RecorderStop(recorderId);
    }
    if (playerId != -1) {
      session.PlayerStop(playerId);
      session.PlayerClose(playerId);
    }
  }

  public void setSavePath(String path) {
    savePath = path;
  }

  /**
   * Attaches a port on the publisher at once; stopCapture detaches it when the flag is set.
   */
  public void setAudioPublisher(CameraCapture audioPublisher) {
    this.audioPublisher = audioPublisher;
    audioPublisher.attachPort();
  }

  /**
   * Increments the publisher's attach count at once; stopCapture decrements it under the same
   * flag.
   */
  public void setVideoPublisher(VideoCapture videoPublisher) {
    this.videoPublisher = videoPublisher;
    this.videoPublisher.incrementAttachPort();
  }

  public void setPublishEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
