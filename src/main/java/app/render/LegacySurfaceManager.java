/*
 * Keeps one shared manager that owns a fixed array of Constants2.qualityLevel sub-surface render
 * threads and a single GlRenderThread2 main renderer. getMainRenderer starts the main renderer on
 * first use, wires its SurfaceView callback and frame listener, and then starts a fixed-rate
 * executor that asks it to capture frames. applyChannels turns an ordered list of source tags into
 * one channel index per slot and hands that array to the main renderer. The last grouping and tag
 * list are kept so reapplyChannels and updateRenderFlag can send them again. releaseMainSurface
 * stops the executor and the renderer and resets the shared state.
 */
package app.render;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.camera.CaptureBase;
import app.dispatch.ListenerRegistry;
import filter.FilterType;
import app.media.Logger2;
import app.mixer.StreamSession;
import app.audio.type.Constants2;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// tracks sub-surfaces and their channel mapping for the GlRenderThread2 main renderer
public class LegacySurfaceManager implements RecordRenderThread.TextureReadyListener {
    private static final String TAG = "rd." + "g";

    /**
     * Single shared instance, created by the first getInstance call that passes a non-null context
     * and config.
     */
    private static LegacySurfaceManager instance = null;

    private Context context;
    private EncoderConfig config;
    /**
     * One slot per channel, qualityLevel long; a null entry is a free slot. Lookups scan it in
     * slot order and match by source tag.
     */
    private RecordRenderThread[] subSurfaces;
    private GlRenderThread2 mainRenderer;

    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Last grouping and tag list given to applyChannels, kept so reapplyChannels can send them
     * again.
     */
    private MosaicType sourceGroup;
    private ArrayList<String> sourceNames;

    // Encode timing
    private long startTimeMs = -1;
    private long frameCount = 0;
    private long baseTimeUs = 0L;

    ScheduledExecutorService fpsExecutor = null;
    HashMap<Integer, String> indexToSource;
    /**
     * Set by onTextureReady and cleared by releaseMainSurface.
     */
    private boolean ready;
    private FilterType displayState;


    /**
     * Cancels the timer and task if present and shuts the capture executor down. Each field is
     * nulled so the next startFpsTimer builds a fresh executor. Calling this when nothing runs
     * does nothing.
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

    private LegacySurfaceManager(Context context, EncoderConfig config) {
        mainRenderer = null;
        indexToSource = new HashMap<>();
        ready = false;
        displayState = FilterType.NONE;
        this.subSurfaces = new RecordRenderThread[Constants2.qualityLevel];
        this.context = context;
        this.config = config;
    }
    /**
     * Synchronized so concurrent first calls create one instance. Once it exists the arguments are
     * ignored, so getInstance(null, null) returns it; before that the same call returns null.
     */
    public static synchronized LegacySurfaceManager getInstance(Context context, EncoderConfig config) {
        if (instance == null) {
            if (context == null || config == null) {
                return null;
            }
            instance = new LegacySurfaceManager(context, config);
        }
        return instance;
    }


    /**
     * stopTimers runs first, so at most one capture executor is live. The period is in
     * microseconds: fps 30 gives 1000000 / 30 = 33333 µs, with the first run after 10 ms. An fps
     * of 0 throws ArithmeticException before anything is scheduled.
     */
    private void startFpsTimer(int fps) {
        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "startFPSTimer");
        this.stopTimers();
        if (fpsExecutor == null) {
            fpsExecutor = new ScheduledThreadPoolExecutor(3);
            int period = 1000000 / fps;
            fpsExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Read once into a local so the check and the call use the same renderer.
                    GlRenderThread2 mainRenderer = LegacySurfaceManager.this.mainRenderer;
                    if (mainRenderer != null) {
                        mainRenderer.captureFrame();
                    }
                }
            }, 10000L, period, TimeUnit.MICROSECONDS);
        }
    }

    /**
     * Drives capture at the configured minimum frame rate.
     */
    private void startFpsTimerFromConfig() {
        this.startFpsTimer(config.getFrameRateMin());
    }

    @Override
    public void onTextureReady(int width) {
        ready = true;
    }

    /**
     * Returns the slot of the first sub-surface whose tag matches. With no match it returns 0, the
     * same result as a match in slot 0.
     */
    public int indexOfSource(String tag) {
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            if (subSurfaces[i] != null && subSurfaces[i].getSourceRecord().getTag().equals(tag)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Only the call that finds mainRenderer null builds anything; later calls return the same
     * renderer. The renderer is assigned and started before its callbacks are wired, and the
     * capture timer starts last.
     */
    public GlRenderThread2 getMainRenderer() {
        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "getMainGLRenderer");
        if (mainRenderer == null) {
            mainRenderer = new GlRenderThread2(context, config);
            mainRenderer.start();
            SurfaceView cSurface = new SurfaceView(context);
            cSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                // Set by surfaceCreated and cleared by the first surfaceChanged. Only the first
                // change after each creation hands the surface to the renderer; later changes only
                // notify listeners with null.
                private boolean created = false;

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Logger2.debug(TAG, "getMainGLRenderer surfaceCreated");
                    // After releaseMainSurface the field is null, so created stays false.
                    if (mainRenderer == null) {
                        return;
                    }
                    created = true;
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format,
                                           int width, int height) {
                    Logger2.debug(TAG, "getMainGLRenderer surfaceChanged width=" + width + ", height=" + height);
                    if (mainRenderer == null) {
                        return;
                    }
                    if (created) {
                        created = false;
                        mainRenderer.sendSurfaceChange(holder.getSurface(), width, height);
                    } else {
                        ListenerRegistry.getInstance().notifyItem(null);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Logger2.debug(TAG, "getMainGLRenderer surfaceDestroyed");
                }
            });
            // getInstance(null, null) returns this existing manager, which becomes the renderer's
            // source manager.
            mainRenderer.setSourceManager(LegacySurfaceManager.getInstance(null, null));
            StreamSession session = StreamSession.getInstance3(context);
            // The main surface is announced with the session's current layout, not a caller
            // argument.
            MosaicType layout = session.getLayout();
            ListenerRegistry.getInstance().broadcastSurfaceChange(layout, cSurface, config.getEncodeWidth(), config.getEncodeHeight());
            mainRenderer.setFrameListener(new GlRenderThread2.FrameListener() {
                @Override
                public void onFrameSize(int width, int height) {
                    // Example: height 29 gives fps 30; with a configured minimum of 25 it is
                    // clamped to 25. The computed value is sent only while mirroring is enabled;
                    // otherwise the configured minimum is sent.
                    int fps = height + 1;
                    if (fps > config.getFrameRateMin()) {
                        // clamp to the configured rate
                        fps = config.getFrameRateMin();
                    }
                    if (LiveManager.isMirrorEnabled()) {
                        ListenerRegistry.getInstance().notifyIndex(fps);
                    } else {
                        ListenerRegistry.getInstance().notifyIndex(config.getFrameRateMin());
                    }
                }
            });

            startFpsTimerFromConfig();
        }
        return mainRenderer;
    }

    /**
     * Returns null for an index outside 0 .. qualityLevel-1 or for an empty slot.
     */
    public RecordRenderThread getSubSurface(int index) {
        if (index < 0 || index >= Constants2.qualityLevel) {
            return null;
        }
        if (subSurfaces[index] != null) {
            return subSurfaces[index];
        }
        return null;
    }

    public RecordRenderThread getSubSurfaceBySource(String sourceTag) {
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            if (subSurfaces[i] != null && subSurfaces[i].getSourceRecord().getTag().equals(sourceTag)) {
                return subSurfaces[i];
            }
        }
        return null;
    }

    /**
     * Same bounds rule as getSubSurface, but returns the slot's source record.
     */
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
        // Does nothing until applyChannels has run once.
        if (sourceGroup != null && sourceNames != null) {
            applyChannels(sourceGroup, sourceNames, null, null);  // let other params be null
        }
    }

    /**
     * Stops each sub-surface thread and frees its slot. The main renderer and the stored channel
     * choice stay as they are.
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
     * Also resets the ready flag, the display state and the timing fields, so a later
     * getMainRenderer starts from scratch.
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
        startTimeMs = -1;
        frameCount = 0;
    }

    /**
     * Transitions are on for any board other than null or none. Nothing happens while no main
     * renderer exists.
     */
    public void updateRenderFlag(MosaicBoard mosaicBoard) {
        if (mainRenderer != null) {
            if (mosaicBoard == null || mosaicBoard == MosaicBoard.none) {
                mainRenderer.setTransitionEnabled(false);
            } else {
                mainRenderer.setTransitionEnabled(true);
            }
            // re-apply the last channel mapping
            this.reapplyChannels();
        }
    }

    /**
     * Example with qualityLevel 4, sub-surface "a" on overlay 0 and "b" on overlay 1, and names
     * ["b","c"]: "b" gets 1, and "c" gets one of the unheld channels {2,3}, say 3. Slots 2 and 3
     * then get the leftover channels 0 and 2, giving something like [1,3,0,2].
     */
    public void applyChannels(MosaicType grouping, ArrayList<String> sourceNames, List<CaptureBase> sourcesHaveTransitions, EncoderConfig.TransitionType tType) {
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
            if (i >= Constants2.qualityLevel) {
                // more sources than channels: the rest are ignored
                continue;
            }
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
                // Requires at least one channel that no sub-surface holds; with none left, get(-1)
                // throws IndexOutOfBoundsException. The last channel in set iteration order is
                // taken.
                List<Integer> available = new ArrayList<Integer>(possibleIndexes);
                int indexOne = available.get(available.size() -1);
                allIndexes.remove(indexOne);
                possibleIndexes.remove(indexOne); // don't reuse this one for a missing sub source
                channelBuff[i] = indexOne;
            }
        }
        // Slots after the listed names take the still-unclaimed channels in set iteration order.
        // If too few remain, the later slots keep 0.
        Iterator<Integer> freeIt = allIndexes.iterator();
        for (int i = sourceNames.size(); i < Constants2.qualityLevel; i++) {
            if (freeIt.hasNext()) {
                int freeIndex = freeIt.next();
                channelBuff[i] = freeIndex;
            }
        }

        if (LiveManager.isDebugEnabled()) Logger2.debug(TAG, "channelBuff = " + Arrays.toString(channelBuff));
        // The choice is stored even without a renderer, so reapplyChannels can send it once one
        // exists.
        if(mainRenderer != null) {
            mainRenderer.setDrawMode(grouping, channelBuff, tType);
        }
    }

    /**
     * Replaces the slot array. It must hold at least qualityLevel entries, because every loop here
     * indexes up to that bound.
     */
    public void setSubSurfaces(RecordRenderThread[] subSurfaces) {
        this.subSurfaces = subSurfaces;
    }
}
