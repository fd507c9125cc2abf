/*
 * Plays a media source with an IjkMediaPlayer into a video sub-renderer's surface texture, feeds
 * its decoded audio to an AVSession audio capturer, and advertises the device on the network as a
 * UPnP/DLNA media renderer. startCapture sets the started flag, registers the broadcast receiver,
 * binds the UPnP service and picks the render pipeline; once the service connects,
 * startRenderService publishes the renderer device. The player itself is opened only through
 * openAndPrepare, which runs when a broadcast delivers a new URI, when seekToPercent or restart is
 * called, and after completion. The shared started and paused flags, the playlist and its index,
 * and mediaPlayer2 are read by the player callbacks, by the 40 ms progress thread and by the
 * public controls. stopCapture ends the progress thread, and release tears everything down.
 */
package app.camera;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.IBinder;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.types.DLNACaps;
import org.fourthline.cling.model.types.DLNADoc;
import org.fourthline.cling.model.types.UDN;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

import app.base.LiveManager;
import app.base.StringResourceIds;
import app.media.ByteQueue;
import app.media.DeviceInfo2;
import app.media.Logger2;
import app.media.PrefsStore;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.Rotation;
import provider.IStorageProvider;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream2.StreamManager;
import app.dispatch.ListenerRegistry;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.capture.LocalPlayerSource;
import app.renderer.MediaRendererDevice;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DmrPlayerRenderer extends LocalPlayerSource {
    private static final String TAG = "cd.l";

    /**
     * On V66-family devices the name uses the last six characters of the device serial and the
     * product type. Elsewhere it uses a UUID saved under "randomSn", so the name stays the same
     * across launches; the UUID's last six characters are upper-cased and Build.MODEL is appended.
     * For example, a UUID ending "3fa9c1" gives "RX_3FA9C1 (<model>)". A null serial is
     * concatenated as the text "null".
     */
    public static String buildDeviceName(Context context) {
        if (LiveManager.isV66Family()) {
            String sn = DeviceInfo2.getDeviceSn(context);
            if (sn != null && sn.length() > 6) {
                sn = sn.substring(sn.length() - 6);
            }
            return "RX_" + sn + " (" + DeviceInfo2.getProductType() + ")";
        }
        String stored = PrefsStore.readStringForKey("randomSn", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            PrefsStore.writeStringForKey("randomSn", stored);
        }
        if (stored != null && stored.length() > 6) {
            stored = stored.substring(stored.length() - 6).toUpperCase();
        }
        return "RX_" + stored + " (" + Build.MODEL + ")";
    }

    /**
     * Set by openAndPrepare and cleared by releasePlayer; most controls check it for null before
     * using it.
     */
    private IMediaPlayer mediaPlayer2 = null;
    // A seek asked for before the player is prepared; applied in onPrepared.
    private float pendingSeekPercent = -1;
    /**
     * Time of the last playback-failure notice. onError suppresses further notices for 20 s after
     * it.
     */
    private long lastErrorTime2 = 0;
    /**
     * null or empty makes the next nextUri call rebuild the list. The DMR receiver nulls it so
     * that a new URI takes effect.
     */
    private ArrayList<String> playlist2 = null;
    /**
     * nextUri increments this before reading whenever a list already exists. This is why restart
     * sets it to the last index: the next read then wraps to entry 0.
     */
    private int playlistIndex = 0;
    private int trackIndex = 0;
    private float playbackSpeed = 1.0f;
    /**
     * Becomes null after stopCapture, so feedRawAudio does nothing until startCapture creates a
     * new queue.
     */
    private ByteQueue audioBuffer2 = new ByteQueue();
    private int pendingLoad = -1;
    /**
     * The id returned by AudioCapturerCreate. startCapture refuses to run while it is -1, and
     * getCameraId reports it.
     */
    private int audioCaptureId = -1;
    private String title = null;
    /**
     * Playback position as a percentage from 0 to 100. Only the progress thread updates it, and
     * only for file sources.
     */
    private float progress2 = 0.0f;
    /**
     * Duration in whole seconds. -1 until the progress thread or getDuration reads it from the
     * player.
     */
    private int durationSeconds = -1;
    /**
     * true when the record's video source is a file. A DMR set-URI action clears it, which stops
     * progress polling and the pause-on-first-frame behaviour in onInfo.
     */
    private boolean fileSource = false;
    /**
     * Set when onInfo reports code 10005. It suppresses the failure notice for the next error and
     * is reset by openAndPrepare and onError.
     */
    private boolean buffering = false;
    /**
     * Filled in by onPrepared when still -1, and refreshed on each video size change.
     */
    private int audioSessionId2 = -1;
    private AndroidUpnpService upnpService;
    private RecordRenderThread videoPipeline;
    private EncoderConfig config2;
    /**
     * Only assigned for a main-mix source. Otherwise networkSource supplies the pipeline.
     */
    private RenderManager localSource;
    private SurfaceManager networkSource;
    private MediaRendererDevice renderDevice;
    private DmrReceiver receiver;
    /**
     * -1 means there is no mixer port whose delay should be set in configureAudioCapture.
     */
    private int mixerId = -1;
    /**
     * Wraps the pipeline's SurfaceTexture for the current player. It is released together with the
     * player.
     */
    private Surface playerSurface;
    /**
     * Guards unbindService in release, so unbinding only happens after startUpnp has bound.
     */
    private boolean serviceBound = false;

    /**
     * Posts a reopen to the work handler 3000 ms later. started and the URL are checked again when
     * the task runs, because capture may have stopped during the wait.
     */
    private void restartAfterDelay() {
        LiveManager.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CaptureBase baseLocalPlayer = DmrPlayerRenderer.this;
                if (baseLocalPlayer.started && baseLocalPlayer.sourceRecord.getUrl() != null) {
                    DmrPlayerRenderer.this.openAndPrepare();
                }
            }
        }, 3000);
    }

    // Builds the playlist on the first call, then advances through it on later calls.
    private Uri nextUri() {
        // On the first call the list is built and entry 0 is returned without incrementing. Later
        // calls step to the next entry and wrap around: with three entries, index 2 becomes 3,
        // which equals the size, so 0 is used. Build failures inside the directory read are logged
        // and skipped. Any other exception returns null, as does an empty list.
        try {
            Uri uri = null;
            if (this.playlist2 != null && !this.playlist2.isEmpty()) {
                if (++this.playlistIndex == this.playlist2.size()) {
                    this.playlistIndex = 0;
                }
            } else {
                // Entries are added in a fixed order: names from the directory's index file, then
                // the record's file path list, then the network URL, then the audio session's tag
                // paths. Only file entries that exist on disk are kept.
                this.playlist2 = new ArrayList<>();
                if (this.sourceRecord.getFilePath() != null) {
                    File baseDir = new File(this.sourceRecord.getFilePath());
                    if (baseDir.isDirectory()) {
                        // The index file lists one name per line, relative to the directory. A
                        // missing or unreadable index leaves whatever entries were read so far.
                        File indexFile = new File(baseDir, ".index.txt");
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(indexFile)))) {
                            while (true) {
                                String name = reader.readLine();
                                if (name == null) {
                                    break;
                                }
                                File mediaFile = new File(this.sourceRecord.getFilePath(), name);
                                if (mediaFile.exists()) {
                                    this.playlist2.add(mediaFile.getPath());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ArrayList<String> speedUp = this.sourceRecord.getFilePathList();
                if (speedUp != null && !speedUp.isEmpty()) {
                    Iterator<String> iterator = speedUp.iterator();
                    while (iterator.hasNext()) {
                        String speedFile = iterator.next();
                        if (speedFile != null) {
                            File file = new File(speedFile);
                            if (file.exists()) {
                                this.playlist2.add(speedFile);
                            }
                        }
                    }
                }
                if (this.sourceRecord.getUrl() != null) {
                    String smsg = buildAuthPrefix();
                    if (smsg != null) {
                        smsg = this.sourceRecord.getUrl().replace("://", "://" + smsg);
                    } else {
                        smsg = this.sourceRecord.getUrl();
                    }
                    if (smsg != null) {
                        String host = null;
                        String[] values = smsg.split("/");
                        if (values.length > 2) {
                            host = values[2];
                        }
                        if (host != null && host.indexOf("@") >= 0) {
                            host = host.substring(host.indexOf("@") + 1, host.length());
                        }
                        if (host != null && host.indexOf(":") > 0) {
                            host = host.substring(0, host.indexOf(":"));
                        }
                        // Only this one host is resolved through the storage provider. When it
                        // returns a name, every occurrence of the host in the full URL is replaced
                        // with it.
                        if ("stream.vendor.example".equals(host)) {
                            IStorageProvider storageProvider = StreamManager.getStorageProvider();
                            String str = null;
                            if (storageProvider != null) {
                                str = storageProvider.resolveHost(host);
                            }
                            if (str != null) {
                                smsg = smsg.replace(host, str);
                                if (LiveManager.isDebugEnabled()) {
                                    Logger2.info(TAG, "rtmp url : " + smsg);
                                }
                            }
                        }
                        this.playlist2.add(smsg);
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.info(TAG, "Play url : " + smsg);
                        }
                    }
                }
                // Existing paths from the audio session's tags are appended after the URL, so they
                // come last in playback order.
                StreamSession session = this.sourceRecord.getAudioSrcRecord();
                if (session != null) {
                    ArrayList<String> list = session.getTags();
                    if (list != null && !list.isEmpty()) {
                        Iterator<String> it = list.iterator();
                        while (it.hasNext()) {
                            String path = it.next();
                            if (path != null && new File(path).exists()) {
                                this.playlist2.add(path);
                            }
                        }
                    }
                }
            }
            // Guards against an index beyond the list, for example after a rebuild that produced
            // fewer entries than before.
            if (!this.playlist2.isEmpty() && this.playlist2.size() > this.playlistIndex) {
                uri = Uri.parse(this.playlist2.get(this.playlistIndex));
            }
            return uri;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the raw-audio capturer in the session right away. startCapture later checks its id,
     * and configureAudioCapture and feedRawAudio send data to it.
     */
    public DmrPlayerRenderer(Context owner, SourceRecord info, AVSession session, EncoderConfig config, int mixerId) {
        super(owner, info, session, config, mixerId);
        this.config2 = config;
        this.audioCaptureId = session.AudioCapturerCreate("LocFileAudioCapture", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        SourceRecord sourceRecord = this.sourceRecord;
        if (sourceRecord != null && sourceRecord.getVideoSource() == InputType.File) {
            this.fileSource = true;
        }
        this.mixerId = mixerId;
    }

    /**
     * Applies a base set of options, then a set chosen by a case-insensitive prefix of the URL.
     * udp is tested first, then rtsp, rtmp, http and srt. A null or unrecognised URL, such as a
     * local file, gets only the base options.
     */
    private void applyPlayerOptions(IjkMediaPlayer player) {
        player.setOption(4, "mediacodec", 1);
        player.setOption(4, "mediacodec-hevc", 1);
        player.setOption(4, "mediacodec-all-videos", 1);
        player.setOption(1, "http-detect-range-support", 0);
        player.setOption(1, "timeout", 10000000);
        player.setOption(4, "soundtouch", 1);
        player.setOption(4, "framedrop", 5);
        player.setOption(4, "packet-buffering", 0);
        if (this.sourceRecord.getUrl() == null || !this.sourceRecord.getUrl().toLowerCase().startsWith("udp")) {
            if (this.sourceRecord.getUrl() != null && this.sourceRecord.getUrl().toLowerCase().startsWith("rtsp")) {
                // RTSP uses either TCP transport or a larger UDP buffer with a reorder queue,
                // depending on the record's flag. The sync type and the low-latency buffering
                // options below apply in both cases.
                player.setOption(1, "stimeout", 5000000);
                boolean isRtspUseTcp = this.sourceRecord.isRtspUseTcp();
                if (isRtspUseTcp) {
                    player.setOption(1, "rtsp_transport", "tcp");
                    player.setOption(1, "rtsp_flags", "prefer_tcp");
                } else {
                    player.setOption(1, "buffer_size", "4096000");
                    player.setOption(1, "reorder_queue_size", "10");
                }
                player.setOption(4, "rtsp_sync", this.sourceRecord.getRtspSyncType().getValue());
                if (LiveManager.isDebugEnabled()) {
                    Logger2.info(TAG, "isRtspUseTcp=" + isRtspUseTcp + ", RtspSyncType=" + this.sourceRecord.getRtspSyncType().getValue());
                }
                player.setOption(1, "flush_packets", 1);
                player.setOption(1, "infbuf", 1);
                player.setOption(1, "nobuffer", 0);
                player.setOption(1, "analyzeduration", 100000);
                player.setOption(1, "probesize", 1024);
                player.setOption(4, "framedrop", 1);
                player.setOption(4, "start-on-prepared", 1);
                player.setOption(4, "fast", 1);
                player.setOption(4, "packet-buffering", 1);
                player.setOption(4, "first-high-water-mark-ms", 200);
                player.setOption(4, "next-high-water-mark-ms", 500);
                player.setOption(4, "last-high-water-mark-ms", 1000);
                player.setOption(4, "max-buffer-size", 5242880);
                player.setOption(4, "min-frames", 2);
                player.setOption(4, "max_cached_duration", 300);
                player.setOption(4, "force-default-fps", 25);
                player.setOption(4, "try-new-findstream", 1);
            } else if (this.sourceRecord.getUrl() != null && this.sourceRecord.getUrl().toLowerCase().startsWith("rtmp")) {
                player.setOption(1, "flush_packets", 1);
                player.setOption(4, "framedrop", 1);
                player.setOption(4, "infbuf", 1);
            } else if (this.sourceRecord.getUrl() != null && this.sourceRecord.getUrl().toLowerCase().startsWith("http")) {
                player.setOption(4, "enable-accurate-seek", 1);
                player.setOption(1, "fflags", "fastseek");
            } else if (this.sourceRecord.getUrl() != null && this.sourceRecord.getUrl().toLowerCase().startsWith("srt")) {
                player.setOption(1, "nobuffer", 1);
                player.setOption(4, "fast", 1);
                player.setOption(4, "iformat", "mpegts");
                player.setOption(1, "analyzeduration", 100000);
                player.setOption(1, "probesize", 1024);
                player.setOption(4, "infbuf", 1);
                player.setOption(4, "framedrop", 1);
                player.setOption(4, "packet-buffering", 0);
                player.setOption(1, "latency", 200000);
                player.setOption(1, "flush_packets", 1);
                player.setOption(4, "packet-buffering", 1);
                player.setOption(4, "first-high-water-mark-ms", 200);
                player.setOption(4, "next-high-water-mark-ms", 500);
                player.setOption(4, "last-high-water-mark-ms", 1000);
                player.setOption(4, "max-buffer-size", 5242880);
                player.setOption(4, "min-frames", 2);
                player.setOption(4, "max_cached_duration", 0);
                player.setOption(4, "force-default-fps", 25);
                player.setOption(4, "try-new-findstream", 1);
            }
        } else {
            player.setOption(1, "analyzeduration", 100);
            player.setOption(1, "fifo_size", 28200);
            player.setOption(1, "buffer_size", 655350);
            player.setOption(1, "nobuffer", 1);
            player.setOption(4, "fast", 1);
            player.setOption(4, "iformat", "mpegts");
            player.setOption(4, "infbuf", 1);
            player.setOption(4, "framedrop", 1);
            player.setOption(4, "packet-buffering", 0);
            player.setOption(4, "max-buffer-size", 0);
            player.setOption(4, "force-no-delay", 1);
        }
    }

    /**
     * Bound in startUpnp. On connection it stores the service and publishes the renderer.
     * startRenderService uses upnpService directly, so it must not run before this callback. A
     * disconnect clears the reference.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            DmrPlayerRenderer.this.upnpService = (AndroidUpnpService) service;
            Logger2.info(TAG, "on service connnected!");
            DmrPlayerRenderer.this.startRenderService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            DmrPlayerRenderer.this.upnpService = null;
        }
    };

    /**
     * Receives broadcasts for the DMR action filtered in startUpnp. The action extra selects what
     * to do, and defaults to "" when absent.
     */
    public class DmrReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hm.vdlna.action.dmr")) {
                BaseBundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                String id = extras.getString("id");
                String action = extras.getString("action", "");
                Logger2.info(TAG, "recv dmr action:" + action);
                // For a set-URI action with a non-null prm1, the new URL replaces the record's
                // URL. The playlist is dropped so nextUri rebuilds it with the new URL at index 0,
                // the player is reopened, and listeners are notified with the URL.
                if (action.equals("DmrSetAVTransportURI")) {
                    String prm1 = extras.getString("prm1");
                    if (prm1 != null) {
                        DmrPlayerRenderer.this.sourceRecord.setUrl(prm1);
                        DmrPlayerRenderer.this.playlist2 = null;
                        DmrPlayerRenderer.this.playlistIndex = 0;
                        DmrPlayerRenderer.this.fileSource = false;
                        DmrPlayerRenderer.this.openAndPrepare();
                        ListenerRegistry.getInstance().notifyRemoved(prm1);
                        return;
                    }
                    return;
                } else if (action.equals("DmrPlay") || action.equals("DmrStop")) {
                } else if (action.equals("DmrPause")) {
                }
            }
        }
    }

    /**
     * Re-applies the last speed that was successfully set. openAndPrepare calls this right after
     * prepareAsync.
     */
    @Override
    public void applySpeed() {
        setSpeed2(this.playbackSpeed);
    }

    /**
     * Swaps width and height for 90° and 270° rotation, so a 1920x1080 stream rotated 90° is
     * stored as 1080x1920. Nothing happens unless the size differs from the record. When it does,
     * listeners are told, and the pipeline's own record is resized and flagged for an aspect-ratio
     * change.
     */
    public void onVideoSizeUpdated(int videoWidth, int videoHeight) {
        int videoWidth2 = videoWidth;
        int videoHeight2 = videoHeight;
        if (this.sourceRecord.getRotationAngle() == Rotation.Rotation_90 || this.sourceRecord.getRotationAngle() == Rotation.Rotation_270) {
            int tem = videoWidth2;
            videoWidth2 = videoHeight2;
            videoHeight2 = tem;
        }
        if (this.sourceRecord.getWidth() != videoWidth2 || this.sourceRecord.getHeight() != videoHeight2) {
            this.sourceRecord.setWidth(videoWidth2);
            this.sourceRecord.setHeight(videoHeight2);
            ListenerRegistry.getInstance().notifyItemRange(this.sourceRecord, videoWidth2, videoHeight2);
            if (this.videoPipeline != null && this.videoPipeline.getSourceRecord() != null) {
                SourceRecord main = this.videoPipeline.getSourceRecord();
                main.setWidth(videoWidth2);
                main.setHeight(videoHeight2);
                main.setChangeAspectRatioType(true);
            }
        }
    }

    /**
     * Always discards the current player first. It then builds a new one, attaches listeners,
     * takes the next URI and starts asynchronous preparation. videoPipeline must already be set by
     * startCapture. If nextUri returns null, the new unprepared player stays in mediaPlayer2. Only
     * IOException from setDataSource is caught here.
     */
    private void openAndPrepare() {
        this.buffering = false;
        releasePlayer();
        try {
            IjkMediaPlayer player = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(8);
            applyPlayerOptions(player);
            this.mediaPlayer2 = player;
            this.mediaPlayer2.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    Logger2.info(DmrPlayerRenderer.TAG, "onPrepared");
                    // The audio session id is taken once, on the first prepare. Later prepares
                    // keep the first value unless a size change refreshes it.
                    if (DmrPlayerRenderer.this.audioSessionId2 == -1) {
                        DmrPlayerRenderer renderer = DmrPlayerRenderer.this;
                        renderer.audioSessionId2 = renderer.mediaPlayer2.getAudioSessionId();
                    }
                    // Applies a seek requested before the player existed. For example, 50 on a
                    // 120000 ms duration seeks to 60000 ms.
                    if (pendingSeekPercent >= 0) {
                        mp.seekTo((long) (pendingSeekPercent / 100.0f * mp.getDuration()));
                        pendingSeekPercent = -1;
                    }
                }
            });
            this.mediaPlayer2.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    Logger2.info(DmrPlayerRenderer.TAG, "onVideoSizeChanged width=" + width + ", height=" + height + ", sar_num=" + sar_num + ", sar_den=" + sar_den);
                    DmrPlayerRenderer renderer = DmrPlayerRenderer.this;
                    renderer.audioSessionId2 = renderer.mediaPlayer2.getAudioSessionId();
                    DmrPlayerRenderer.this.onVideoSizeUpdated(width, height);
                }
            });
            // Ignored once capture has stopped. A network URL is retried after a 3 s delay.
            // Without a URL, the feature flag decides between opening the next playlist entry at
            // once and releasing the player.
            this.mediaPlayer2.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    Logger2.info(DmrPlayerRenderer.TAG, "onCompletion");
                    CaptureBase baseLocalPlayer = DmrPlayerRenderer.this;
                    if (!baseLocalPlayer.started) {
                        return;
                    }
                    if (baseLocalPlayer.sourceRecord.getUrl() != null) {
                        Logger2.info(DmrPlayerRenderer.TAG, "IJKMEDIA restart " + DmrPlayerRenderer.this.sourceRecord.getUrl() + ", mp.getDataSource()=" + mp.getDataSource());
                        DmrPlayerRenderer.this.restartAfterDelay();
                    } else if (LiveManager.FeatureFlags.isFeatureE()) {
                        DmrPlayerRenderer.this.openAndPrepare();
                    } else {
                        DmrPlayerRenderer.this.releasePlayer();
                    }
                }
            });
            this.mediaPlayer2.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                }
            });
            // Shows the play-failure notice only while started with a URL, when no buffering code
            // was seen since the last error, and when at least 20 s have passed since the last
            // notice. For example, errors 15 s apart produce one notice.
            this.mediaPlayer2.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    Logger2.info(DmrPlayerRenderer.TAG, "IJKMEDIA onError what=" + what + ", extra=" + extra + ", getDataSource=" + mp.getDataSource());
                    if (!DmrPlayerRenderer.this.buffering) {
                        CaptureBase baseLocalPlayer = DmrPlayerRenderer.this;
                        if (baseLocalPlayer.started && baseLocalPlayer.sourceRecord.getUrl() != null && System.currentTimeMillis() - DmrPlayerRenderer.this.lastErrorTime2 > 20000) {
                            DmrPlayerRenderer.this.lastErrorTime2 = System.currentTimeMillis();
                            ListenerRegistry instance = ListenerRegistry.getInstance();
                            DmrPlayerRenderer renderer = DmrPlayerRenderer.this;
                            instance.notifyItemText(renderer.sourceRecord, renderer.context.getString(StringResourceIds.rtmp_play_fail));
                        }
                    }
                    DmrPlayerRenderer.this.buffering = false;
                    return false;
                }
            });
            this.mediaPlayer2.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    Logger2.info(DmrPlayerRenderer.TAG, "IJKMEDIA onInfo what=" + what + ", extra=" + extra);
                    // When the first frame renders while a file source is paused, the player is
                    // paused again. A reopen or seek during pause therefore shows a frame without
                    // resuming playback.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (DmrPlayerRenderer.this.fileSource && DmrPlayerRenderer.this.paused) {
                            mp.pause();
                        }
                    } else if (what == 10005) {
                        DmrPlayerRenderer.this.buffering = true;
                    }
                    return false;
                }
            });
            Uri uri = nextUri();
            if (uri == null) {
                return;
            }
            this.mediaPlayer2.setDataSource(this.context, uri, null);
            // A single-entry playlist loops inside the player. Longer lists rely on the completion
            // listener to advance.
            if (this.playlist2 != null && this.playlist2.size() == 1) {
                this.mediaPlayer2.setLooping(true);
            } else {
                this.mediaPlayer2.setLooping(false);
            }
            // Needs a non-null videoPipeline. The Surface is kept so that releasePlayer can
            // release it.
            this.playerSurface = new Surface(this.videoPipeline.getSurfaceTexture());
            this.mediaPlayer2.setSurface(this.playerSurface);
            this.mediaPlayer2.setAudioStreamType(3);
            this.mediaPlayer2.setScreenOnWhilePlaying(true);
            this.mediaPlayer2.prepareAsync();
            applySpeed();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs while started and aims for one tick every 40 ms, about 25 per second. Each tick asks
     * the pipeline for a frame. For file sources, every 25th tick (roughly once a second)
     * recomputes duration and progress and notifies listeners. startCapture starts a new thread
     * each time capture begins, and stopCapture ends it by clearing started.
     */
    private void startProgressThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int spinner = 0;
                while (DmrPlayerRenderer.this.started) {
                    long timePoint = System.currentTimeMillis();
                    if (DmrPlayerRenderer.this.videoPipeline != null) {
                        DmrPlayerRenderer.this.videoPipeline.requestFrame();
                    }
                    if (DmrPlayerRenderer.this.fileSource) {
                        int count = spinner;
                        spinner = count + 1;
                        if (count % 25 == 0) {
                            try {
                                if (DmrPlayerRenderer.this.mediaPlayer2 != null) {
                                    long duration = DmrPlayerRenderer.this.mediaPlayer2.getDuration();
                                    DmrPlayerRenderer.this.durationSeconds = (int) (duration / 1000);
                                    if (duration == 0) {
                                        DmrPlayerRenderer.this.progress2 = 0.0f;
                                    } else {
                                        // The multiplication and division are done in long
                                        // arithmetic, so progress is in whole percents. A position
                                        // of 30000 ms in a 120000 ms file gives 3000000 / 120000 =
                                        // 25.
                                        DmrPlayerRenderer.this.progress2 = (float) ((DmrPlayerRenderer.this.mediaPlayer2.getCurrentPosition() * 100) / duration);
                                    }
                                    if (DmrPlayerRenderer.this.progress2 > 100.0f) {
                                        DmrPlayerRenderer.this.progress2 = 100.0f;
                                    }
                                    DmrPlayerRenderer.this.mediaPlayer2.getCurrentPosition();
                                    DmrPlayerRenderer.this.mediaPlayer2.getDuration();
                                    ListenerRegistry.getInstance().notifyFloat(DmrPlayerRenderer.this.sourceRecord.getTag(), DmrPlayerRenderer.this.progress2, DmrPlayerRenderer.this.durationSeconds);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    long elapsed = System.currentTimeMillis() - timePoint;
                    // Sleeps only for the part of the 40 ms that the work did not use. If a tick
                    // took 10 ms, it sleeps 30 ms; a tick of 40 ms or more runs the next one at
                    // once.
                    long left = 40 - elapsed;
                    if (left > 0) {
                        try {
                            Thread.sleep(left);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    public void seekToPercent(float percent) {
        float percent2 = percent;
        if (percent2 < 0.0f) {
            percent2 = 0.0f;
        }
        if (percent2 >= 100.0f) {
            percent2 = 99.0f;
        }
        if (this.mediaPlayer2 != null) {
            long position = (long) (percent2 / 100.0f * this.mediaPlayer2.getDuration());
            this.mediaPlayer2.seekTo(position);
            return;
        }
        pendingSeekPercent = percent2;
        openAndPrepare();
    }

    @Override
    public int getCameraId() {
        return this.audioCaptureId;
    }

    @Override
    public void setSpeed2(float speed) {
        IMediaPlayer iMediaPlayer;
        if (!this.started) {
            return;
        }
        if (this.sourceRecord != null) {
            if (this.sourceRecord.getFilePathList() == null || this.sourceRecord.getFilePathList().isEmpty()) {
                return;
            }
            if (speed > 2.0f) {
                speed = 2.0f;
            }
            if (this.mediaPlayer2 != null && (iMediaPlayer = this.mediaPlayer2) != null && (iMediaPlayer instanceof IjkMediaPlayer)) {
                ((IjkMediaPlayer) iMediaPlayer).setSpeed(speed);
                this.playbackSpeed = speed;
            }
        }
    }

    @Override
    public boolean isFileSource() {
        return this.fileSource;
    }

    @Override
    public InputType getDevice() {
        return this.sourceRecord.getVideoSource();
    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "startCapture");
        }
        if (this.audioCaptureId == -1) {
            return;
        }
        if (this.started) {
            if (this.paused) {
                this.paused = false;
                try {
                    if (this.mediaPlayer2 != null) {
                        this.mediaPlayer2.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                syncState();
                return;
            }
            return;
        }
        this.started = true;
        if (this.audioBuffer2 == null) {
            this.audioBuffer2 = new ByteQueue();
        }
        startUpnp();
        if (!this.sourceRecord.isMainMixSource()) {
            this.networkSource = SurfaceManager.getInstance(this.context, this.config2);
            this.sourceRecord.setWidth(this.config2.getInputWidth());
            this.sourceRecord.setHeight(this.config2.getInputHeight());
            this.videoPipeline = this.networkSource.getOrAddSubSurface(getDeviceInfo());
        } else {
            this.localSource = RenderManager.getInstance(this.context, this.config2);
            this.sourceRecord.setWidth(this.config2.getInputWidth());
            this.sourceRecord.setHeight(this.config2.getInputHeight());
            this.videoPipeline = this.localSource.createSubRenderer(getDeviceInfo());
        }
        syncState();
        startProgressThread();
    }

    @Override
    public void register() {
    }

    @Override
    public void restart() {
        SourceRecord sourceRecord = this.sourceRecord;
        if (sourceRecord != null && sourceRecord.getVideoSource() == InputType.File) {
            if (this.playlist2 != null && this.playlist2.size() == 1 && this.mediaPlayer2 != null) {
                this.mediaPlayer2.seekTo(0);
                return;
            }
            ArrayList<String> playlist = this.playlist2;
            if (playlist != null && playlist.size() > 0) {
                this.playlistIndex = this.playlist2.size() - 1;
            } else {
                this.playlistIndex = 0;
            }
            openAndPrepare();
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return this.sourceRecord;
    }

    @Override
    public float getProgress() {
        return this.progress2;
    }

    @Override
    public int getDuration() {
        IMediaPlayer player = this.mediaPlayer2;
        if (player != null && this.durationSeconds <= 0) {
            this.durationSeconds = (int) (player.getDuration() / 1000);
        }
        return this.durationSeconds;
    }

    @Override
    public int getAudioSessionId() {
        return this.audioSessionId2;
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "stopCapture");
        }
        if (!this.started) {
            return;
        }
        this.started = false;
        session.AudioCapturerStop(this.audioCaptureId);
        ByteQueue byteQueue = this.audioBuffer2;
        if (byteQueue != null) {
            byteQueue.clear();
            this.audioBuffer2 = null;
        }
    }

    @Override
    public void release() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "release");
        }
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        if (this.serviceConnection != null && this.serviceBound) {
            this.context.unbindService(this.serviceConnection);
            this.serviceBound = false;
            this.serviceConnection = null;
        }
        stopCapture();
        releasePlayer();
        if (this.videoPipeline != null) {
            this.videoPipeline.requestStop();
            this.videoPipeline = null;
        }
    }

    @Override
    public void unregister() {
    }

    @Override
    public void pause() {
        super.pause();
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "pause");
        }
        try {
            if (this.mediaPlayer2 != null) {
                this.paused = true;
                this.mediaPlayer2.pause();
            }
            syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void configureAudioCapture(int srcId, int sampleRate, int channelConfig, int audioEncoding) {
        int channels = 2;
        if (channelConfig == 4) {
            channels = 1;
        }
        session.AudioCapturerSetCodec(this.audioCaptureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRate, 16, channels);
        Logger2.info(TAG, "audioTrack streamType=" + srcId + ", sampleRateInHz=" + sampleRate + ", channelConfig=" + channelConfig + ", audioFormat=" + audioEncoding + ", mAudioCaptureId=" + this.audioCaptureId);
        session.AudioCapturerStart(this.audioCaptureId);
        if (this.mixerId != -1) {
            session.AudioMixerPortSetDelayTime(this.mixerId, getSourceId(), 0);
        }
    }

    @Override
    public void feedRawAudio(byte[] buf, int offset, int len) {
        ByteQueue byteQueue = this.audioBuffer2;
        if (byteQueue != null) {
            byteQueue.append(buf, len);
        }
        ByteQueue byteQueue2 = this.audioBuffer2;
        if (byteQueue2 != null && byteQueue2.size() >= 0) {
            byte[] chunk = this.audioBuffer2.poll();
            session.AudioCapturerSendRawAudio(this.audioCaptureId, chunk, chunk.length);
        }
    }

    private String buildAuthPrefix() {
        // Returns "user:pwd@" only when both the user name and the password are set; otherwise it
        // returns null, and nextUri keeps the URL unchanged.
        StringBuffer auth = null;
        if (this.sourceRecord.getUserName() != null && this.sourceRecord.getPwd() != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(this.sourceRecord.getUserName()).append(":").append(this.sourceRecord.getPwd()).append("@");
            auth = sb;
        }
        if (auth == null) {
            return null;
        }
        return auth.toString();
    }

    public void startRenderService() {
        // Publishes a DLNA DMR device named by buildDeviceName, with upload capabilities for
        // audio, video and images, into the UPnP registry. upnpService must already be connected;
        // onServiceConnected is the caller that guarantees this. A ValidationException from the
        // details is rethrown as a RuntimeException.
        try {
            String deviceName = buildDeviceName(this.context);
            String manufacturer = "Example Devices";
            String modelDescription = "A sample dmr";
            DeviceDetails details = new DeviceDetails(deviceName, new ManufacturerDetails(manufacturer), new ModelDetails("RX_DMR", modelDescription, "1", "http://www.vendor.example"), new DLNADoc[]{new DLNADoc("DMR", DLNADoc.Version.V1_5)}, new DLNACaps(new String[]{"av-upload", "image-upload", "audio-upload"}));
            UDN uid = new UDN(UUID.randomUUID());
            this.renderDevice = new MediaRendererDevice(this.context, 1, details);
        } catch (ValidationException e) {
            throw new RuntimeException(e);
        }
        this.renderDevice.setCallback(new MediaRendererDevice.Callback() {
        });
        this.upnpService.getRegistry().addDevice(this.renderDevice.getDevice());
        Logger2.info(TAG, "vmedia renderer service startup!");
    }

    public void startUpnp() {
        // Runs only once per receiver, since a non-null receiver returns early. On API 33 and
        // later the receiver is registered as not exported; earlier versions require a
        // package-scoped permission instead. serviceBound is set as soon as the bind is requested,
        // before the connection callback arrives.
        if (this.receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hm.vdlna.action.dmr");
        this.receiver = new DmrReceiver();
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.receiver, filter, this.context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        this.context.bindService(new Intent(this.context, AndroidUpnpServiceImpl.class), this.serviceConnection, 1);
        this.serviceBound = true;
        Logger2.info(TAG, "upnp started!");
    }

    private void syncState() {
        // Broadcasts the paused flag under the record's tag, so listeners can follow pause and
        // resume.
        if (this.sourceRecord != null) {
            ListenerRegistry.getInstance().broadcastFlag(this.sourceRecord.getTag(), this.paused);
        }
    }

    @Override
    public void releasePlayer() {
        if (this.mediaPlayer2 != null) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "releaseMediaPlaye 11111111");
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "releaseMediaPlaye 222222222");
            }
            this.mediaPlayer2.release();
            this.mediaPlayer2 = null;
            if (this.playerSurface != null) {
                this.playerSurface.release();
                this.playerSurface = null;
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "releaseMediaPlaye 333333333");
            }
        }
    }

    @Override
    public int getCaptureHandle() {
        return -1;
    }

    @Override
    public String getCurrentUrl() {
        return this.title;
    }

    @Override
    public DeviceType getStreamInfo() {
        return this.sourceRecord.getAudioSrcRecord().getType();
    }

    @Override
    public float getSpeed() {
        return this.playbackSpeed;
    }
}
