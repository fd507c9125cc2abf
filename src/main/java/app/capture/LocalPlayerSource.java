/*
 * Plays a local file, a list of files or a network stream through an IjkMediaPlayer, draws its
 * video into a render layer and passes the raw audio given to feedRawAudio on to a session audio
 * capturer. startCapture picks a render layer, opens the player through openAndPrepare and starts
 * a loop that runs about every 40 ms, requests frames and reports file progress. stopCapture and
 * release end this work. openAndPrepare releases any previous player and then asks nextUri for the
 * entry to play. nextUri builds the playlist once and after that moves playIndex on according to
 * loopMode. Player callbacks, selectIndex, restart and seekToPercent all work through shared
 * fields such as playIndex, randomPicked, pendingSeekPercent, suppressError and started, and they
 * run on different threads with no locking.
 */
package app.capture;

import app.base.LiveManager;
import app.base.StringResourceIds;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.LoopMode;
import app.audio.type.Rotation;
import app.camera.CaptureBase;
import app.media.ByteQueue;
import app.media.Logger2;
import provider.IStorageProvider;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream2.StreamManager;
import app.dispatch.ListenerRegistry;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LocalPlayerSource extends CaptureBase {

    private static final String TAG21 = "sd.i";

	private SurfaceManager mRenderScene;
	private RenderManager mRenderSceneHD;
    private RecordRenderThread mVideoLayer;

    /**
     * Set from the player's audio session. It stays -1 until the first onPrepared or
     * onVideoSizeChanged callback fills it in.
     */
    private int audioSessionId = -1;
    /**
     * Handle of the session audio capturer, created in the constructor. startCapture returns at
     * once while this is -1, so no player is opened.
     */
    private int mAudioCaptureId = -1;

    /**
     * When true, the next onError report is not shown to listeners. Info code 10005 and the
     * non-file branch of restart set it. openAndPrepare and each onError call clear it.
     */
    private boolean suppressError = false;
    private int lastCode = -1;
    /**
     * File progress from 0 to 100, computed by the progress thread about once a second.
     */
    private float progress = 0f;
    /**
     * Duration in whole seconds. It is -1 until the progress thread or getDuration reads it from
     * the player.
     */
    private int durationSec = -1;
    private String currentUrl = null;
    private boolean isFile = false;
    /**
     * Mixer port for this source. A value of -1 means there is none, and configureAudioCapture
     * then skips the delay setting.
     */
    private int mixerPort = -1;
    private IMediaPlayer mediaPlayer = null;
    private Surface mSurface = null;
    /**
     * A seek percentage kept until the next onPrepared applies it. The value -1 means there is no
     * seek waiting.
     */
    private float pendingSeekPercent = -1;
    /**
     * Time of the last failure notice. Notices for URL sources are limited to one every 20 s.
     */
    private long lastErrorTime = 0;
    /**
     * Stays null until the first nextUri call builds it. It is rebuilt only while it is null or
     * empty.
     */
    private ArrayList<String> playlist = null;
    private int playIndex = 0;
    /**
     * A one-shot flag set by selectIndex in Random mode. It makes the next nextUri call keep the
     * chosen index instead of drawing a random one, and nextUri clears it after that call.
     */
    private boolean randomPicked=false;

	private int counter = 0;

    private EncoderConfig config;
    private float speed = 1f;

    /**
     * Buffers raw audio between feedRawAudio calls. stopCapture sets it to null and startCapture
     * creates it again.
     */
    private ByteQueue audioBuffer = new ByteQueue();
    private LoopMode loopMode = LoopMode.ListLoop;

    public LocalPlayerSource(Context context, SourceRecord sourceRecord, AVSession avSession, EncoderConfig config, int mixerPort) {

        super(context, sourceRecord, avSession);
        this.config = config;

        // The capturer is created before anything else. getCameraId returns this id, and
        // startCapture checks it.
        mAudioCaptureId = this.session.AudioCapturerCreate("LocFileAudioCapture", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        if (this.sourceRecord != null && this.sourceRecord.getVideoSource() == InputType.File) {
            isFile = true;
        }
        this.mixerPort = mixerPort;
        // Replaces the ListLoop default with the play mode stored on the source record.
        loopMode = sourceRecord.getFilePlayMode();

    }

    /**
     * Schedules a reopen on the work handler after 3000 ms. The run method checks started and the
     * URL again, so a stopCapture during the delay cancels the reopen.
     */
    private void restartAfterDelay() {
        LiveManager.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started && sourceRecord.getUrl() != null) {
                    openAndPrepare();
                }
            }
        }, 3000);
    }

    /**
     * Returns the entry at playIndex, or null if playIndex is outside the list or an exception
     * occurs. On the first call it builds the playlist in this order: names from .index.txt in a
     * directory path, the file path list, the URL, and then the audio source's tags. Each file
     * entry is kept only if the file exists. Building the list does not change playIndex. Later
     * calls move playIndex on before the lookup.
     */
    private Uri nextUri() {
        Uri result = null;
        try {
            if (playlist == null || playlist.isEmpty()) {
                playlist = new ArrayList<String>();
                // Each line of .index.txt is read as a name inside the directory. Names that do
                // not exist are skipped, and a missing index file is only logged.
                if (sourceRecord.getFilePath() != null && new File(sourceRecord.getFilePath()).isDirectory()) {
                    File file = new File(sourceRecord.getFilePath(), ".index.txt");
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                        String line = null;
                        while ((line = reader.readLine()) != null) {

                            File entryFile = new File(sourceRecord.getFilePath(), line);
                            if (entryFile.exists()) {
                                playlist.add(entryFile.getPath());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ArrayList<String> list = sourceRecord.getFilePathList();
                if (list != null && !list.isEmpty()) {
                    for (String path : list) {
                        if (path != null && new File(path).exists()) {
                            playlist.add(path);
                        }
                    }
                }
                // A URL source adds one entry. Any user name and password are placed after the
                // scheme separator.
                if (sourceRecord.getUrl() != null) {
                    // 在url的://后插入认证前缀 xxx:xxx@
                    String authentication = buildAuthPrefix();
                    String url="";

                    if(authentication!=null){
                        url=sourceRecord.getUrl().replace("://","://"+authentication);
                    }else {
                        url= sourceRecord.getUrl();
                    }
                   if(url!=null){
                   String split[] = url.split("/");
                   String ip = null;
                   if (split.length > 2) {
                       ip = split[2];
                   }
                   if (ip != null && ip.indexOf("@") >= 0) {
                       ip = ip.substring(ip.indexOf("@") + 1, ip.length());
                   }
                   if (ip != null && ip.indexOf(":") > 0) {
                       ip = ip.substring(0, ip.indexOf(":"));
                   }
                   // Only this fixed host name is looked up through the storage provider.
                   // String.replace swaps every place the name appears in the URL for the resolved
                   // address. If the lookup returns null, the URL stays as it is.
                   if ("live-host.example".equals(ip)) {
                       String ip2 = null;
                       IStorageProvider pDNS = StreamManager.getStorageProvider();
                       if (pDNS != null) {
                           ip2 = pDNS.resolveHost(ip);
                       }
                       if (ip2 != null) {

                           url = url.replace(ip, ip2);
                           if (LiveManager.isDebugEnabled()) {
                               Logger2.debug(TAG21, "rtmp url : " + url);
                           }
                       }
                   }
                       playlist.add(url);
                       if (LiveManager.isDebugEnabled()) {
                           Logger2.debug(TAG21, "Play url : " + url);
                       }
                }
                }
                StreamSession audioSource = sourceRecord.getAudioSrcRecord();
                if (audioSource != null) {
                    ArrayList<String> audioPaths = audioSource.getTags();
                    if (audioPaths != null && !audioPaths.isEmpty()) {
                        for (String path : audioPaths) {
                            if (path != null && new File(path).exists()) {
                                playlist.add(path);
                            }
                        }
                    }
                }
            } else {

                // ListLoop moves one step forward and wraps around. For example, with 3 entries,
                // index 2 becomes 3, which equals the size, so it goes back to 0. SingleLoop never
                // changes the index here, so the same entry plays again.
                if (loopMode == LoopMode.ListLoop) {
                    playIndex++;
                    if (playIndex == playlist.size()) {
                        playIndex = 0;
                    }
                } else if (loopMode == LoopMode.Random) {
                    // Random draws a fresh index in the range 0 to size-1, unless selectIndex has
                    // just chosen one.
                    if(!randomPicked) {
                        playIndex = new Random(System.currentTimeMillis()).nextInt(playlist.size());
                        if (playIndex == playlist.size()) {
                            playIndex = 0;

                        }

                    }
                }
                randomPicked=false;

            }

            if (!playlist.isEmpty() && playlist.size() > playIndex) {
                result = Uri.parse(playlist.get(playIndex));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "getUserName:getPwd@" only when both values are set. Otherwise it returns null and the
     * URL is used unchanged.
     */
    private String buildAuthPrefix() {
        String authentication = null;
        if ( sourceRecord.getUserName()!=null && sourceRecord.getPwd() != null) {
            StringBuffer pBuf = new StringBuffer();
            pBuf.append(sourceRecord.getUserName()).append(":").append(sourceRecord.getPwd()).append("@");
            authentication = pBuf.toString();
        }

        return authentication;
    }

    /**
     * Sets player options based on the case-insensitive scheme of the record's URL, not on the
     * playlist entry. File-only sources (with no URL) get only the common block. Some keys, such
     * as framedrop and packet-buffering, are set again in a branch. With FFmpeg-style option
     * dictionaries, the later value replaces the earlier one.
     */
    private void applyPlayerOptions(IjkMediaPlayer ijkPlayer) {

        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1L);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1L);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        // FFmpeg's timeout option is in microseconds, so 10000000 is 10 s.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);

        // UDP input is read as MPEG-TS with buffering mostly turned off to keep latency low.
        if (sourceRecord.getUrl() != null && sourceRecord.getUrl().toLowerCase().startsWith("udp")) {

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fifo_size", 28200L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 800 * 512L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "nobuffer", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "mpegts");
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 0L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "force-no-delay", 1L);
        } else if (sourceRecord.getUrl() != null && sourceRecord.getUrl().toLowerCase().startsWith("rtsp")) {

            // stimeout is also in microseconds, so 5 * 1000000 is a 5 s socket timeout. The
            // transport and reorder settings depend on the record's TCP flag.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "stimeout", 5 * 1000000);
            boolean isRtspUseTcp = sourceRecord.isRtspUseTcp();
            if (isRtspUseTcp) {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"rtsp_flags", "prefer_tcp");
            } else {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", "409600");
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reorder_queue_size", "10");
            }
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "rtsp_sync", sourceRecord.getRtspSyncType().getValue());

            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG21, "isRtspUseTcp=" + isRtspUseTcp + ", RtspSyncType=" + sourceRecord.getRtspSyncType().getValue());
            }
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "nobuffer", 0L);

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100 * 1000L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024L);

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1L);

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "first-high-water-mark-ms", 200L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "next-high-water-mark-ms", 500L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "last-high-water-mark-ms", 1000L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 5 * 1024 * 1024L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 300L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "force-default-fps", 25L);


            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "try-new-findstream", 1L);

        } else if (sourceRecord.getUrl() != null && sourceRecord.getUrl().toLowerCase().startsWith("rtmp")) {


            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1L);

        } else if (sourceRecord.getUrl() != null && sourceRecord.getUrl().toLowerCase().startsWith("http")) {

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");

        } else if (sourceRecord.getUrl() != null && sourceRecord.getUrl().toLowerCase().startsWith("srt")) {


            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "nobuffer", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "mpegts");

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100 * 1000L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024L);


            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "latency", 200000L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "first-high-water-mark-ms", 200L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "next-high-water-mark-ms", 500L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "last-high-water-mark-ms", 1000L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 5 * 1024 * 1024L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 0L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "force-default-fps", 25L);


            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "try-new-findstream", 1L);

        }

    }

    /**
     * Broadcasts the current paused flag under the record's tag. pause and startCapture call it
     * after each change.
     */
    private void syncState() {
        if (sourceRecord != null) {
            ListenerRegistry.getInstance().broadcastFlag(sourceRecord.getTag(), paused);

        }
    }

    private void openAndPrepare() {
        suppressError = false;
		// Releasing first keeps at most one player per sourceRecord. Every reopen, including each
		// playlist step, goes through here.
		releasePlayer();
		// Listeners are attached before setDataSource and prepareAsync, so no callback from
		// preparing the new player is missed.
		try {
			IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
			// Log level is a static setting, so it applies to every IjkMediaPlayer in the process.
			IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
			applyPlayerOptions(ijkPlayer);
			mediaPlayer = ijkPlayer;
			mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					Logger2.debug(TAG21, "onPrepared");
					if (audioSessionId == -1) {
						audioSessionId = mediaPlayer.getAudioSessionId();
					}
					if (pendingSeekPercent >= 0) {
						// Applies a seek that seekToPercent stored while there was no player. For
						// example, 50 percent of a 200000 ms duration seeks to 100000 ms. The
						// value is then reset so the seek runs only once.
						mp.seekTo((long) (pendingSeekPercent / 100 * mp.getDuration()));
						pendingSeekPercent = -1;
					}
				}
			});
			mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
					Logger2.debug(TAG21, "onVideoSizeChanged width=" + width + ", height=" + height+", sar_num="+sar_num+", sar_den="+sar_den);
					audioSessionId = mediaPlayer.getAudioSessionId();
					//竖屏
					sourceRecord.setVerticalOri(width < height);
					// A 90 or 270 degree rotation swaps the sides. For example, 1920x1080 becomes
					// width 1080 and height 1920.
					if (sourceRecord.getRotationAngle() ==Rotation.Rotation_90
							|| sourceRecord.getRotationAngle() ==Rotation.Rotation_270) {
						int temp = width;
						width = height;
						height = temp;
					}
					// Listeners and the render layer's record are updated only when the size
					// really changes. The aspect flag tells the render layer to refit.
					if (sourceRecord.getWidth() != width || sourceRecord.getHeight() != height) {
						sourceRecord.setWidth(width);
						sourceRecord.setHeight(height);
						ListenerRegistry.getInstance().notifyItemRange(sourceRecord, width, height);
						if(mVideoLayer!=null) {
                            SourceRecord videoSource = mVideoLayer.getSourceRecord();
                            if (videoSource != null) {
                                videoSource.setWidth(width);
                                videoSource.setHeight(height);
                                videoSource.setChangeAspectRatioType(true);
                            }
                        }
					}
				}
			});

			mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {
					Logger2.debug(TAG21, "onCompletion");
					if(!started){
						return;
					}
					// URL sources retry after 3 s. File sources report 100 percent and then either
					// reopen, which moves on according to loopMode, or release the player if the
					// sourceRecord is not supported.
					if (sourceRecord.getUrl() != null) {
						if (LiveManager.isDebugEnabled()) {
							Logger2.debug(TAG21, "IJKMEDIA restart " + sourceRecord.getUrl());
						}
						restartAfterDelay();
					} else {

						ListenerRegistry.getInstance().notifyFloat(sourceRecord.getTag(), 100f, durationSec);
						if (LiveManager.isDebugEnabled()) {
							Logger2.debug(TAG21, "isLoopPlayFile() " + LiveManager.FeatureFlags.isFeatureE());
						}
						if (sourceRecord.isSupported()) {
							openAndPrepare();
						} else {
							releasePlayer();
						}
					}
				}
			});
			mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					Logger2.debug(TAG21, "IJKMEDIA onError what=" + what + ", extra=" + extra);
					if (suppressError) {

					} else {
						if (started ) {

							// A failure notice is shown only when capture is running, the source
							// has a URL, and more than 20000 ms have passed since the last notice.
							if (sourceRecord.getUrl() != null && System.currentTimeMillis() - lastErrorTime > 20000) {
								lastErrorTime = System.currentTimeMillis();
								ListenerRegistry.getInstance().notifyItemText(sourceRecord, context.getString(StringResourceIds.rtmp_play_fail));
							}
						}
					}
					suppressError = false;
					return false;
				}
			});
			mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(IMediaPlayer mp, int what, int extra) {
					Logger2.debug(TAG21, "IJKMEDIA onInfo what=" + what + ", extra=" + extra);
					switch (what) {
						// Code 10005 marks the next error as expected and records the player's
						// current data sourceRecord. Only sources without a URL publish that path to
						// listeners.
						case 10005:
							suppressError = true;
							currentUrl = mp.getDataSource();
							if (sourceRecord != null && sourceRecord.getUrl() == null) {
								ListenerRegistry.getInstance().notifyPairText(sourceRecord.getTag(), currentUrl);
							}
							break;
						// A paused file sourceRecord is paused again at its first rendered frame.
						// Reopening while paused then shows one frame instead of playing on.
						case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
							if (isFile) {
								if (paused)
									mp.pause();
							}
							break;
					}
					return false;
				}
			});
			Uri next = nextUri();
			// When there is nothing to play, the notice is sent and the method returns before a
			// data source or surface is set.
			if (next == null) {
				ListenerRegistry.getInstance().notifyItemText(sourceRecord,
						context.getString(StringResourceIds.file_path_not_exist));
				return;
			}
			if (LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG21, "uri = " + next.toString());
			}

			mediaPlayer.setDataSource(context, next, null);

			boolean looping = false;
			// Player-level looping applies only to a supported, non-URL sourceRecord with a single-entry
			// list. Longer lists move on through onCompletion instead.
			if (sourceRecord != null && sourceRecord.getUrl() == null && playlist != null && playlist.size() == 1 && sourceRecord.isSupported()) {
				looping = true;
			}

			mediaPlayer.setLooping(looping);
			// Relies on mVideoLayer, which startCapture sets up. The Surface wraps that layer's
			// texture and is released in releasePlayer.
			mSurface = new Surface(mVideoLayer.getSurfaceTexture());
			mediaPlayer.setSurface(mSurface);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			// Applies the stored speed to the new player. setSpeed2 leaves it unchanged unless
			// capture is running and the record has a file path list.
			applySpeed();


		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    /**
     * Runs until started becomes false. The count check makes progress work run on passes 0, 25,
     * 50 and so on, which is about once a second at 40 ms a pass.
     */
    private void startProgressThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                while (started) {
                    long start = System.currentTimeMillis();

                    // 重要：通知渲染线程画一帧
                    if (mVideoLayer != null) {
                        mVideoLayer.requestFrame();
                    }

                    // 文件播放进度（仅文件输入）
                    if (isFile) {
                        if (count++ % 25 == 0) {
                            try {
                                if (mediaPlayer != null) {
									long durationMs = mediaPlayer.getDuration();
                                    durationSec = (int) (durationMs / 1000);
									if (durationMs == 0) {
										progress = 0;
									} else {
										long currentPos = mediaPlayer.getCurrentPosition();
										// Uses whole-number math before the value is stored as a
										// float. For example, 30000 ms of 120000 ms gives 3000000
										// / 120000 = 25. A zero duration gives 0.
										progress = currentPos * 100 / durationMs;
									}
                                    if (progress > 100) {
										progress = 100;
                                    }

									final long mSecondPosition = mediaPlayer.getCurrentPosition();
									final long mSecondDuration = mediaPlayer.getDuration();
                                    ListenerRegistry.getInstance()
											.notifyFloat(sourceRecord.getTag(), progress, durationSec);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    long cost = System.currentTimeMillis() - start;
                    // Sleeps only for the rest of the 40 ms slot. A pass that takes 40 ms or more
                    // goes straight into the next pass.
                    long sleep = 40 - cost; // 25fps
                    if (sleep > 0) {
                        try {
                            Thread.sleep(sleep);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }


    @Override
    public int getCameraId() {
        return mAudioCaptureId;
    }

    @Override
    public int getCaptureHandle() {
        return -1;
    }


    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public void pause() {
        super.pause();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG21, "pause");
        }
        try {
			IMediaPlayer mp = mediaPlayer;
			if (mp != null) {
				paused = true;
                mp.pause();
            }
            syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void restart() {
        Logger2.debug(TAG21, "restart");
        if (sourceRecord != null) {
            if (sourceRecord.getVideoSource() == InputType.File) {
                // A single-entry file list just seeks back to the start of the current player.
                if (playlist != null && playlist.size() == 1 && mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                } else {
                    if (playlist != null && playlist.size() > 0) {
                        // Setting the index to the last entry makes the ListLoop step in nextUri
                        // wrap to entry 0. In SingleLoop the last entry is reopened, and in Random
                        // a new entry is drawn.
                        playIndex = playlist.size() - 1;
                    } else {
                        playIndex = 0;
                    }
                    openAndPrepare();

                }
            } else {
                openAndPrepare();
                // Set after openAndPrepare, which clears the flag, so the first error from the
                // reopened stream is not shown.
                suppressError = true;
            }
        }
    }

	@Override
    public void startCapture() {

        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG21, "startCapture");
        }
        if(mAudioCaptureId==-1){
            return;
        }

        // A second call only resumes a paused player and broadcasts the state. It never opens a
        // new one.
        if (started) {
            if (paused) {
                paused = false;
                try {
					IMediaPlayer mp = mediaPlayer;
					if (mp != null) {
                        mp.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                syncState();
            }
            return;
        }
        started = true;
        // stopCapture drops the buffer, so a restart after a stop needs a new one.
        if (audioBuffer == null) {
            audioBuffer = new ByteQueue();
        }

        // The render layer has to exist before openAndPrepare, because the player's Surface is
        // built from its texture.
        if (sourceRecord.isMainMixSource()) {
            mRenderSceneHD = RenderManager.getInstance(this.context, this.config);
            // The sourceRecord size stays at the encoder input size until the player reports its real
            // video size.
            sourceRecord.setWidth(config.getInputWidth());
            sourceRecord.setHeight(config.getInputHeight());
			mVideoLayer = mRenderSceneHD.createSubRenderer(getDeviceInfo());
        } else {
            mRenderScene = SurfaceManager.getInstance(this.context, config);
            sourceRecord.setWidth(this.config.getInputWidth());
            sourceRecord.setHeight(this.config.getInputHeight());
            mVideoLayer = mRenderScene.getOrAddSubSurface(getDeviceInfo());
			
        }
        openAndPrepare();
        syncState();
        startProgressThread();

    }

    @Override
    public void stopCapture() {

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG21, "stopCapture");
        }
        if (!started)
            return;
        // Clearing started ends the progress loop, stops the delayed reopen and makes onCompletion
        // return early. The player itself keeps running until release.
        started = false;

        //重要 停止采集和编码
        this.session.AudioCapturerStop(this.mAudioCaptureId);
        if (audioBuffer != null) {
            // feedRawAudio does nothing once the buffer is null, so audio that arrives after
            // stopping is dropped.
            audioBuffer.clear();
            audioBuffer = null;
        }

    }

    @Override
    public void release() {
        // Stops capture first. Then it releases the player and its Surface, and only after that
        // stops the render layer and drops it.
        super.release();
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG21, "release");
        }

        stopCapture();
        releasePlayer();

		if (mVideoLayer != null) {
			mVideoLayer.requestStop();
			mVideoLayer = null;
		}
    }

    /**
     * Does nothing when there is no player, so calling it again is harmless. The Surface is
     * released together with the player that drew into it.
     */
    public void releasePlayer() {
		if (mediaPlayer != null) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG21, "releaseMediaPlaye 11111111");
			}
			if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG21, "releaseMediaPlaye 222222222");
			}
			mediaPlayer.release();
			mediaPlayer = null;
			if (mSurface != null) {
				mSurface.release();
				mSurface = null;
			}
			if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG21, "releaseMediaPlaye 333333333");

            }
        }
    }

    public void configureAudioCapture(int streamType, int sampleRateInHz, int channelConfig, int audioFormat) {

        // The value 4 matches AudioFormat.CHANNEL_OUT_MONO and gives 1 channel. Any other value is
        // treated as stereo.
        int channels = (channelConfig == 4) ? 1 : 2;

        this.session.AudioCapturerSetCodec(this.mAudioCaptureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRateInHz, 16, channels);
        Logger2.debug(TAG21,"audioTrack streamType="+streamType+", sampleRateInHz="+sampleRateInHz+", channelConfig="+channelConfig+", audioFormat="+audioFormat+", mAudioCaptureId="+mAudioCaptureId);
        // The codec is set before the capturer is started. When a mixer port exists, this source's
        // delay on it is set to 0.
        this.session.AudioCapturerStart(this.mAudioCaptureId);
        if (mixerPort != -1) {
            this.session.AudioMixerPortSetDelayTime(mixerPort, getSourceId(), 0);
        }
    }

    public void feedRawAudio(byte[] buffer2, int s, int len) {

    	if(audioBuffer!=null) {

            // Only len bytes are appended. One element is then taken from the queue and sent with
            // its own length.
            audioBuffer.append(buffer2, len);
        }
        if(audioBuffer!=null && audioBuffer.size()>=0){

			byte[] frame = audioBuffer.poll();
			this.session.AudioCapturerSendRawAudio(mAudioCaptureId, frame, frame.length);
    	}
    }

    @Override
    public DeviceType getStreamInfo() {
        // Reads the type from the audio sub-record, which must be set on the source record.
        return sourceRecord.getAudioSrcRecord().getType();
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }


    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public float getProgress() {
        return progress;
    }


    /**
     * Reads the duration from the player only while the stored value is 0 or less. For example,
     * 95400 ms gives 95 s. After that the stored value is reused.
     */
    public int getDuration() {
		IMediaPlayer mp = mediaPlayer;
		if (mp != null && durationSec <= 0) {
            durationSec = (int) (mp.getDuration()/1000);
        }
        return durationSec;
    }


    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    public void setLoopMode(LoopMode result) {
        this.loopMode = result;
    }

    /**
     * Limits the percentage to the range 0 to 99. With no player, the seek waits in
     * pendingSeekPercent and a new player is opened.
     */
    public void seekToPercent(float result) {
        if (result < 0) {
            result = 0;
        }
        if (result >= 100) {
            result = 99;
        }
        if (mediaPlayer != null) {
			long target = (long) (result / 100 * mediaPlayer.getDuration());
			mediaPlayer.seekTo(target);
		} else {
			pendingSeekPercent = result;
			openAndPrepare();
        }
    }

    public void setSpeed2(float speed) {
        if (!started) {
            return;
        }
        if (sourceRecord != null && sourceRecord.getFilePathList() != null && !sourceRecord.getFilePathList().isEmpty()) {
            // Speed has an upper limit of 2 and no lower limit. The value is stored only when it
            // reaches an IjkMediaPlayer, so applySpeed reuses the last rate that was actually
            // applied.
            if (speed > 2) {
                speed = 2;
            }
			if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
				((IjkMediaPlayer) mediaPlayer).setSpeed(speed);
                this.speed = speed;
            }
        }
    }

    public void applySpeed() {
        setSpeed2(this.speed);
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isFileSource() {
        return isFile;
    }

    public LoopMode getLoopMode() {
        return loopMode;
    }

    /**
     * Converts a chosen entry into the playIndex that nextUri will use. Lists shorter than 2 take
     * the value as given.
     */
    public void selectIndex(int result) {
        if (result < 0) {
            result = 0;
        }
        if (playlist != null && playlist.size() >= 2) {
            if (loopMode == LoopMode.ListLoop) {
				// ListLoop stores one less than the choice, because nextUri adds one before
				// reading. For example, with 4 entries, choosing 2 stores 1 and plays 2. Choosing
				// 0 stores 3, which wraps to 0. Choosing 5 is held at 2 and plays 3.
				playIndex = result - 1;
                if (playIndex < 0) {
                    playIndex = playlist.size() - 1;
                } else if (playIndex >= playlist.size() - 1) {
                    playIndex = playlist.size() - 2;
                }
            } else if (loopMode == LoopMode.SingleLoop) {
                if (result >= playlist.size()) {
                    playIndex = playlist.size() - 1;
                } else {
					playIndex = result;
                }
            } else if (loopMode == LoopMode.Random) {
                if (result >= playlist.size()) {
                    playIndex = playlist.size() - 1;
                } else if (result < 0) {
                    playIndex = 0;
				} else {
					playIndex = result;
				}
				// Random keeps the chosen index for one nextUri call instead of drawing a new one.
				randomPicked = true;
            }


        } else {
            playIndex = result;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG21, "mCurrentPlayIndex = " + playIndex);
        }
        openAndPrepare();
    }

}
