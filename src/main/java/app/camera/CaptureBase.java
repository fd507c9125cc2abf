/*
 * Base for capture sources. It holds the context, source record and AVSession that subclasses use,
 * along with the started, paused and ready flags, per-source ids, renderers, delays, rotation and
 * mirroring. The constructor calls the abstract register() and release() calls the abstract
 * unregister(), so subclasses pair listener setup and teardown through these two. It also supplies
 * AvCallback handlers that only log, and a static helper that classifies a file path by MIME type.
 */
package app.camera;

import android.content.Context;
import android.webkit.MimeTypeMap;

import app.base.LiveManager;
import app.media.Logger2;
import app.stream.SourceRecord;

import com.sn.stream.renderer.MainAudioRenderer;
import com.sn.stream.renderer.MainVideoRenderer;

import org.almenex.api.AVSession;
import org.almenex.api.AvCallback;

import java.util.Locale;

public abstract class CaptureBase  extends AvCallback implements UvcCaptureSource {

    /** The kinds of media file that matchesKind tells apart. */
    public enum MediaKind {
        video, music, image
    }

    /** Whether the file at path is of the given kind, judged by the MIME type of its extension. */
    public static boolean matchesKind(String path, MediaKind kind) {
        // A null path, or one with no dot, returns false without a lookup. The extension is
        // lowercased, so "clip.MP4" is looked up as "mp4"; an extension the map does not know
        // gives null and false.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (mime == null) {
            return false;
        }
        switch (kind) {
            case video:
                return mime.startsWith("video/");
            case music:
                return mime.startsWith("audio/");
            // Every kind other than video and music is checked as image.
            default:
                return mime.startsWith("image/");
        }
    }

    private static final String TAG = "cd.f";
    /**
     * These ids stay -1 until the matching setter is called.
     */
    private int hostId = -1;
    private int sourceId = -1;
    private int ownerId = -1;
    private int surfaceId = -1;
    protected Context context;
    private MainAudioRenderer audioRenderer;
    private MainVideoRenderer videoRenderer;
    protected AVSession session;
    /**
     * When already running, CameraCapture and ScreenCapture startCapture only clear paused, and
     * pause() only sets it.
     */
    protected boolean started = false;
    protected boolean paused = false;
    protected boolean ready = false;
    private int videoDelayMs = 0;
    private int audioDelayMs = 0;
    protected SourceRecord sourceRecord;
    private boolean mirrored = false;
    private int rotation = -1;
    private int audioId = -1;

    public CaptureBase(Context context,SourceRecord sourceRecord, AVSession session){
        this.context = context;
        this.sourceRecord = sourceRecord;
        this.session = session;
        // register() runs inside this constructor, before any subclass field initializers or
        // constructor body, so an override sees those fields at their default values.
        register();
    }

    public int getAudioDelayMs() {
        return audioDelayMs;
    }

    public MainAudioRenderer getAudioRenderer() {
        return audioRenderer;
    }

    public int getAudioId() {
        return audioId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getSurfaceId() {
        return surfaceId;
    }

    public int getHostId() {
        return hostId;
    }

    public int getVideoDelayMs() {
        return videoDelayMs;
    }

    public MainVideoRenderer getVideoRenderer() {
        return videoRenderer;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isMirrored(){return mirrored;}

    public void pause(){
        paused = true;
    }

    public abstract void register();

    public void restart() {}

    public void setAudioDelayMs(int delayMs) {
        if(LiveManager.isDebugEnabled())
            Logger2.debug(TAG,"setDelayTimeMs : "+delayMs);
        // Clamped to 0..2000 ms, so 2500 becomes 2000 and -5 becomes 0.
        if(delayMs>2000)
            delayMs = 2000;
        if(delayMs<0)
            delayMs = 0;
        this.audioDelayMs = delayMs;
    }

    public void setAudioRenderer(MainAudioRenderer audioRenderer) {
        this.audioRenderer = audioRenderer;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setSurfaceId(int surfaceId) {
        this.surfaceId = surfaceId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setVideoDelayMs(int delayMs) {
        if(LiveManager.isDebugEnabled())
            Logger2.debug(TAG,"setDelayTimeMs : "+delayMs);
        // Clamped to 0..3000 ms, a wider range than the audio delay.
        if(delayMs>3000)
            delayMs = 3000;
        if(delayMs<0)
            delayMs = 0;
        this.videoDelayMs = delayMs;
    }

    public void setMirrored(boolean value){
        mirrored = value;
    }

    public abstract void unregister();

    public void setVideoRenderer(MainVideoRenderer videoRenderer) { this.videoRenderer = videoRenderer;}

    public void setRotation(int rotation) { this.rotation = rotation;}

    @Override
    public void onEndOfFile(int id) {
        Logger2.info(TAG, "onEndOfFile id="+id);
    }

    @Override
    public void onState(int id, int value, int arg1, int arg2) {
        if(LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "onState id="+id+"  state="+value+"  reserve="+arg1+"  result="+arg2);
    }

    public void release(){
        // Each subclass here calls this first in its own release, so listeners are removed before
        // capture handles are stopped and deleted.
        unregister();
    }

}
