/*
 * Keeps one shared manager for up to Constants2.qualityLevel sub-surface render threads and a
 * single VideoRenderThread main renderer. Each sub-surface gets a SurfaceView whose callback hands
 * it the surface; its overlay id comes from the tag map set by setSourceOrder. A fixed-rate
 * executor asks the main renderer to encode frames and stamps each one either on the scheduled
 * grid or with the elapsed wall-clock time. applyChannels turns an ordered tag list into one
 * channel per slot and sends it to the main renderer. The last choice is kept so it can be
 * reapplied after sub-surfaces are added.
 */
package app.render;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sn.stream.model.SubSourceBoxRecord;

import app.audio.type.Constants2;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.camera.CaptureBase;
import app.dispatch.ListenerRegistry;
import filter.FilterType;
import app.media.Logger2;
import recorder.RecordRenderer;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SurfaceManager implements RecordRenderThread.TextureReadyListener {
    private static final String TAG = "rd." + "f";

    /**
     * Single shared instance, created by the first getInstance call that passes a non-null context
     * and config.
     */
    private static SurfaceManager instance = null;

    private Context context;
    private EncoderConfig config;
    /**
     * One slot per channel, qualityLevel long; a null entry is a free slot, and lookups match by
     * source tag.
     */
    private RecordRenderThread[] subSurfaces;
    private VideoRenderThread mainRenderer;


    private Timer refreshTimer;
    private TimerTask refreshTask;
    private MosaicType sourceGroup;
    private ArrayList<String> sourceNames;

    // Encode timing
    private long startTimeMs = -1;   // wall-clock start for scheduler-relative fallback, computed on first fps execution
    private long frameCount = 0; // number of scheduler ticks since the start
    private long baseTimeUs = 0L; // wall-clock start as microseconds, added to each frame timestamp

    private ScheduledExecutorService fpsExecutor = null;
    /**
     * Channel index to source tag, as last given to setSourceOrder. Reads and writes lock this
     * map's own monitor.
     */
    private HashMap<Integer, String> indexToSource;
    /**
     * Set by a sub-surface's onTextureReady; it gates the delayed reapply in getOrAddSubSurface.
     */
    private boolean ready;
    private FilterType displayState;





    /**
     * Returns without scheduling while no main renderer exists, so getMainRenderer has to assign
     * mainRenderer before it starts the timer. startTimeMs is reset so the first tick of the new
     * schedule fixes a fresh time base.
     */
    private void startFpsTimer(int fps) {
        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "startFPSTimer");
        this.stopTimers();
        if (mainRenderer == null) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "startFPSTimer mMainGLRenderer == null return.");
            }
            return;
        }
        if (fpsExecutor == null) {
            fpsExecutor = new ScheduledThreadPoolExecutor(3);
            startTimeMs = -1;
            // Microseconds per frame: fps 30 gives 33333. An fps of 0 throws ArithmeticException.
            int period = 1000000 / fps;
            fpsExecutor.scheduleAtFixedRate(new Runnable() {
                // elpasedTime is in milliseconds since startTimeMs, and lastTime is the
                // microsecond offset of the last requested frame. Both live in this Runnable, so
                // each new schedule starts with lastTime 0.
                long elpasedTime = 0;
                long currentMSTime = 0; // scheduled timestamp of this tick in microseconds
                long lastTime = 0;

                @Override
                public void run() {
                    // Only a tick that finds startTimeMs negative fixes the time base. Each new
                    // scheduler sets it back to -1, so frameCount starts again on every timer
                    // start.
                    if (startTimeMs < 0) {
                        startTimeMs = SystemClock.elapsedRealtime();
                        baseTimeUs = startTimeMs * 1000L;
                        frameCount = 0;
                    }

                    elpasedTime = SystemClock.elapsedRealtime() - startTimeMs;
                    // frameCount counts ticks from 0, so the third tick after the start at fps 30
                    // gives 3 * 33333 = 99999 µs.
                    currentMSTime = frameCount++ * period;

                    VideoRenderThread mainRenderer = SurfaceManager.this.mainRenderer;
                    if (mainRenderer != null) {
                        // if the current time stamp is close enough (within 5 MS) to elapsed time, then output this next frame.
                        if (Math.abs(currentMSTime / 1000L - elpasedTime) < 5) {
                            mainRenderer.requestEncodeFrame(currentMSTime + baseTimeUs);
                            lastTime = currentMSTime;
                        } else {
                            // otherwise stamp the frame with the elapsed time, unless the last output frame
                            // is less than one period (minus 10 ms) ago.
                            if (elpasedTime * 1000L - lastTime >= period - 10000) {
                                mainRenderer.requestEncodeFrame((elpasedTime * 1000L) + baseTimeUs);
                                lastTime = elpasedTime * 1000L;
                            }
                        }
                    }
                }
            }, 10000L, period, TimeUnit.MICROSECONDS);
        }
    }

    private void startFpsTimerFromConfig() {
        // Uses the configured output frame rate.
        this.startFpsTimer(config.getOutputFps());
    }

    /**
     * Cancels the timer and task if present and shuts the executor down. The fields are nulled so
     * startFpsTimer builds a fresh executor. Calling this when nothing runs does nothing.
     */
    private void stopTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        try {
            if (fpsExecutor != null) {
                if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "mExecutorService shutdown");
                fpsExecutor.shutdown();
                fpsExecutor = null;
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a new set {0 .. qualityLevel-1} each call, so callers can remove claimed channels
     * from their own copy.
     */
    private HashSet<Integer> allChannelIndexes() {
        HashSet<Integer> set = new HashSet<>();
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            set.add(i);
        }
        return set;
    }

    private SurfaceManager(Context context, EncoderConfig config) {
        mainRenderer = null;
        indexToSource = new HashMap<>();
        ready = false;
        displayState = FilterType.NONE;
        this.subSurfaces = new RecordRenderThread[Constants2.qualityLevel];
        this.context = context;
        this.config = config;
    }
    /**
     * Synchronized so concurrent first calls create one instance. Later calls ignore their
     * arguments, so getInstance(null, null) returns it; before it exists, that call returns null.
     */
    public static synchronized SurfaceManager getInstance(Context context, EncoderConfig config) {
        if (instance == null) {
            if (context == null || config == null) {
                return null;
            }
            instance = new SurfaceManager(context, config);
        }
        return instance;
    }

    // sync indexing here with the index map..
    public void updateSourceOrder() {
        // Example: with the map {2:"cam"}, the sub-surface tagged "cam" gets overlay id 2.
        // Sub-surfaces whose tag is not in the map keep their current id.
        synchronized (indexToSource) {
            for (int i = 0; i < Constants2.qualityLevel; i++) {
                if (subSurfaces[i] == null) {
                    continue;
                }
                String sourceName = subSurfaces[i].getSourceRecord().getTag();
                for (Map.Entry<Integer,String> entry : indexToSource.entrySet()) {
                    if (sourceName.equals(entry.getValue())) {
                        subSurfaces[i].setOverlayId(entry.getKey());
                        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "updateSourceOrder setSourceIndex=" + entry.getKey());
                        break;
                    }
                }
            }
        }
    }

    // set mapping of indexes to source tags and remap as needed
    public void setSourceOrder(HashMap<Integer, String> sourceMap) {
        // Clearing and refilling under the lock means updateSourceOrder never sees a half-filled
        // map.
        synchronized (indexToSource) {
            indexToSource.clear();
            indexToSource.putAll(sourceMap);
        }
        updateSourceOrder();
    }

    @Override
    public void onTextureReady(int width) {
        // The width argument is ignored; any sub-surface reporting a texture sets the flag.
        ready = true;
    }

    // add or return the sub-surface given a source
    public RecordRenderThread getOrAddSubSurface(SourceRecord sourceRecord) {
        RecordRenderThread renderThread = null;
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            if (subSurfaces[i] != null && subSurfaces[i].getSourceRecord().getTag().equals(sourceRecord.getTag())) {
                return subSurfaces[i];
            }
        }
        for (int i = 0; i < Constants2.qualityLevel; ++i) {
            if (subSurfaces[i] == null) {
                if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "add SubGLSurfaceViews index=" + i);
                // Screen, Image, Word and Word_HM sources get a RecordRenderer, which also
                // receives the encoder config; other inputs get a plain RecordRenderThread.
                if (sourceRecord.getVideoSource() == InputType.Screen || sourceRecord.getVideoSource() == InputType.Image || sourceRecord.getVideoSource() == InputType.Word || sourceRecord.getVideoSource() == InputType.Word_HM) {
                    renderThread = new RecordRenderer(context, i, sourceRecord, config);
                } else {
                    renderThread = new RecordRenderThread(context, i, sourceRecord);
                }
                // Registers this manager, so the thread's texture report sets ready.
                renderThread.setTextureListener(this);
                renderThread.start();
                subSurfaces[i] = renderThread;
                SurfaceView cSurface = new SurfaceView(context);
                cSurface.getHolder().addCallback(new SubSurfaceCallback(renderThread));
                ListenerRegistry.getInstance().notifyItemSurfaceSize(sourceRecord, cSurface, sourceRecord.getWidth(), sourceRecord.getHeight());
                break;
            }
        }
        // update again after a delay to pick up initial indexing
        LiveManager.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    SurfaceManager.this.reapplyChannels();
                }
            }
        }, 1000);
        // Gives the new thread its overlay id from the current tag map right away.
        updateSourceOrder();
        return renderThread;
    }

    public int indexOfSource(String tag) {
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            if (subSurfaces[i] != null && subSurfaces[i].getSourceRecord().getTag().equals(tag)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * fakeSource is used both to build the renderer and to announce its view, at the device width
     * and height. Only the first call, made while mainRenderer is null, builds anything.
     */
    public VideoRenderThread getMainRenderer(SourceRecord fakeSource) {
        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "getMainGLRenderer");
        if (mainRenderer == null) {
            mainRenderer = new VideoRenderThread(context, config, fakeSource);
            mainRenderer.start();
            SurfaceView cSurface = new SurfaceView(context);
            cSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                // Set by surfaceCreated and cleared by the first surfaceChanged after it. Only
                // that change passes the surface to the renderer; later ones notify listeners with
                // null.
                private boolean created = false;

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Logger2.debug(TAG, "getMainGLRenderer surfaceCreated");
                    created = true;
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format,
                                           int width, int height) {
                    Logger2.debug(TAG, "getMainGLRenderer surfaceChanged width=" + width + ", height=" + height);
                    if (created) {
                        created = false;
                        mainRenderer.sendSurfaceChanged(holder.getSurface(), width, height);
                    } else {
                        ListenerRegistry.getInstance().notifyItem(null);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            // getInstance(null, null) returns this existing manager as the renderer's surface
            // source.
            mainRenderer.setSurfaceSources(SurfaceManager.getInstance(null, null));
            ListenerRegistry.getInstance().notifyItemSurfaceSize(fakeSource, cSurface, config.getDeviceWidth(), config.getDeviceHeight());
            mainRenderer.setFrameSizeListener(new VideoRenderThread.FpsListener() {
                @Override
                public void onFpsUpdated(int width, int height) {
                }
            });

            // Must follow the assignment of mainRenderer, because startFpsTimer returns early
            // while it is null.
            startFpsTimerFromConfig();
        }
        return mainRenderer;
    }

    public RecordRenderThread getSubSurface(int index) {
        if (index < 0 || index >= Constants2.qualityLevel) {
            return null;
        }
        if (subSurfaces[index] != null) {
            return subSurfaces[index];
        }
        return null;
    }

    // get subsurface with the given tag
    public RecordRenderThread getSubSurfaceBySource(String sourceTag) {
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            if (subSurfaces[i] != null && subSurfaces[i].getSourceRecord().getTag().equals(sourceTag)) {
                return subSurfaces[i];
            }
        }
        return null;
    }

    public SourceRecord getSourceAt(int i) {
        if (i < 0 || i >= Constants2.qualityLevel) {
            return null;
        }
        if (subSurfaces[i] != null) {
            return subSurfaces[i].getSourceRecord();
        }
        return null;
    }

    // re-apply last channel choices
    public void reapplyChannels() {
        // Does nothing until applyChannels has run once; the transitions argument is passed as
        // null.
        if (sourceGroup != null && sourceNames != null) {
            applyChannels(sourceGroup, sourceNames, null);  // let other param be null
        }
    }

    /**
     * Stops each sub-surface thread and frees its slot. The tag map and the stored channel choice
     * stay.
     */
    public void releaseAllSubSurfaces() {
        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "releaseAllSubSurfaceView");
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            if (subSurfaces[i] != null) {
                subSurfaces[i].requestStop();
                subSurfaces[i] = null;
            }
        }
    }

    /**
     * Clears ready, so no delayed reapply runs until a texture reports again. startTimeMs is left
     * as is; startFpsTimer resets it.
     */
    public void releaseMainSurface() {
        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "releaseMainGlSurfaceView");
        stopTimers();
        if (mainRenderer != null) {
            mainRenderer.stopGlRenderer();
            mainRenderer = null;
        }
        ready = false;
        displayState = FilterType.NONE;
    }

    /**
     * Only the first slot with the tag is freed. removeSourceFilter is called even when no slot
     * matched.
     */
    public void releaseSubSurface(String sourceTagName) {
        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "releaseSubSurfaceView");
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            if (subSurfaces[i] != null && subSurfaces[i].getSourceRecord().getTag().equals(sourceTagName)) {
                subSurfaces[i].requestStop();
                subSurfaces[i] = null;
                break;
            }
        }
        if (mainRenderer != null) {
            mainRenderer.removeSourceFilter(sourceTagName);
        }
    }

    public void restartFpsTimer(int fps) {
        // Replaces the running schedule, and timestamps restart from a new base on its first tick.
        startFpsTimer(fps);
    }



    public void refreshSubSurface(SubSourceBoxRecord subSource) {
        // Does nothing when no sub-surface has the box's tag.
        RecordRenderThread renderThread = getSubSurfaceBySource(subSource.getSourceTag());
        if (renderThread != null) {
            renderThread.applySubSourceLayout();
        }
    }


    /**
     * Per-view callback that gives a sub-surface thread its surface once after each creation.
     */
    private class SubSurfaceCallback implements SurfaceHolder.Callback {
        /**
         * Starts true, so the first change works even if surfaceCreated is not seen again before
         * it.
         */
        private boolean firstChange = true;
        private RecordRenderThread subSurface = null;

        public SubSurfaceCallback(RecordRenderThread subSurface) {
            this.subSurface = subSurface;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger2.debug(TAG, "SubSurfaceView surfaceCreated");
            firstChange = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger2.debug(TAG, "SubSurfaceView surfaceChanged width=" + width + ", height=" + height);

            // first change after creation: hand the surface to the render thread
            if (firstChange) {
                firstChange = false;
                subSurface.postSurfaceChange(holder.getSurface(), width, height);

                // The record is flagged for an aspect-ratio change, and USB camera sources also
                // get an immediate frame request.
                SourceRecord record = subSurface.getSourceRecord();
                record.setChangeAspectRatioType(true);
                if (record.getVideoSource() == InputType.USB_Camera) {
                    subSurface.requestFrame();
                }
            } else {
                // Later size changes only notify listeners with this sub-surface's record.
                ListenerRegistry.getInstance().notifyItem(subSurface.getSourceRecord());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /**
     * Example with qualityLevel 4, "a" on overlay 0 and "b" on overlay 1, and names ["b","c"]: "b"
     * gets 1, and "c" gets one of the unheld channels {2,3}, say 3. The leftover channels 0 and 2
     * fill slots 2 and 3.
     */
    public void applyChannels(MosaicType grouping, ArrayList<String> sourceNames, List<CaptureBase> sourcesHaveTransitions) {
        int[] channelBuff = new int[Constants2.qualityLevel];
        this.sourceGroup = grouping;
        this.sourceNames = sourceNames;

        // allIndexes tracks channels not yet given to a listed name; possibleIndexes tracks
        // channels no sub-surface holds.
        HashSet<Integer> allIndexes = allChannelIndexes();
        HashSet<Integer> possibleIndexes = allChannelIndexes();
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            if (subSurfaces[i] != null) {
                possibleIndexes.remove(subSurfaces[i].getOverlayId());
            }
        }

        // A tag listed twice gets the same overlay id in both slots.
        for (int i = 0; i < sourceNames.size(); i++) {
            String tagName = sourceNames.get(i);
            int x = 0;
            for (x = 0; x < Constants2.qualityLevel; x++) {
                if (subSurfaces[x] != null) {
                    if (subSurfaces[x].getSourceRecord().getTag().equals(tagName)) {
                        // we found it
                        int index = subSurfaces[x].getOverlayId();
                        allIndexes.remove(index);
                        channelBuff[i] = index;
                        break;
                    }
                }
            }
            // if we didn't find it, map it to a channel no sub-surface uses
            if (x >= Constants2.qualityLevel) {
                List<Integer> available = new ArrayList<Integer>(possibleIndexes.isEmpty() ? allIndexes : possibleIndexes);
                // Takes the last channel in set iteration order. If every channel is held by a
                // sub-surface, a channel no listed name has taken yet is used instead.
                int indexOne = available.get(available.size() -1);
                allIndexes.remove(indexOne);
                possibleIndexes.remove(indexOne); // don't reuse this one for a missing sub source
                channelBuff[i] = indexOne;
            }
        }
        // Slots after the listed names take the unclaimed channels in set iteration order. If too
        // few remain, the later slots keep 0.
        Iterator<Integer> freeIt = allIndexes.iterator();
        for (int i = sourceNames.size(); i < Constants2.qualityLevel; i++) {
            if (freeIt.hasNext()) {
                int freeIndex = freeIt.next();
                channelBuff[i] = freeIndex;
            }
        }

        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "channelBuff = " + Arrays.toString(channelBuff));
        // The transition type sent to the renderer is always None. The choice is stored even
        // without a renderer, so reapplyChannels can send it later.
        if(mainRenderer != null) {
            mainRenderer.setDrawMode(grouping, channelBuff, EncoderConfig.TransitionType.None);
        }
    }
}
