/*
 * Owns the rendering side of a live stream as a process-wide singleton. It holds one main
 * GlRenderThread that composes the output and a fixed array of per-source RecordRenderThread
 * slots, Constants2.qualityLevel of them. createSubRenderer fills the first free slot for a source
 * tag and wires a SurfaceView whose callback hands the surface to that renderer, and the release
 * methods empty slots again. applyChannelOrder turns an ordered list of source tags into slot
 * indices for the main renderer's draw mode and stores its arguments, which refreshLayout replays
 * whenever sources or boards change. getMainGLRenderer must run before frame pacing can start,
 * because startFpsTimer does nothing while no main renderer exists; the pacer then requests frames
 * with microsecond render timestamps.
 */
package app.render;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sn.stream.model.SubSourceBoxRecord;

import app.audio.type.Constants2;
import app.audio.type.InputType;
import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.camera.CaptureBase;
import app.media.Logger2;
import app.mixer.StreamSession;
import recorder.RecordRenderer;
import recorder.SurfaceRecorder;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.ConferenceRoom;
import filter.FilterType;
import app.dispatch.ListenerRegistry;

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

public class RenderManager implements RecordRenderThread.TextureReadyListener {
    private static final String TAG = "rd.e";
    private static RenderManager instance = null;
    private static int fps;
    /**
     * Slot i holds the renderer created with id i, or null when free; every lookup by tag scans it
     * linearly and takes the first match.
     */
    private RecordRenderThread[] subRenderers = new RecordRenderThread[Constants2.qualityLevel];
    /**
     * Maps an overlay id to a source tag; setSourceOrder replaces it wholesale and
     * updateSourceOrder reads it, both under this map's own monitor.
     */
    HashMap<Integer, String> sourceIndexMap = new HashMap<>();
    /**
     * The frame pacer; null when stopped, and startFpsTimer only schedules a new task while it is
     * null.
     */
    ScheduledExecutorService mExecutorService = null;
    private GlRenderThread mainRenderer = null;
    private Context context;
    private EncoderConfig config;

    private Timer fpsTimer;
    private TimerTask fpsTask;
    /**
     * Wall-clock millisecond start of the pacer, -1 until the first tick sets it; baseTimestamp is
     * the same instant in microseconds and frameCount counts ticks since then.
     */
    private long startRealtime = -1;
    private long frameCount = 0;
    private long baseTimestamp = 0L; // in microseconds

    // The two attributes below are used for reapplying the order of display.
    private MosaicType sourceLayout;
    private ArrayList<String> sourceTags;
    /**
     * Set by any sub-renderer's texture-ready callback and cleared only when the main renderer is
     * released; it gates the delayed refresh in createSubRenderer.
     */
    private boolean surfaceReady = false;

    private FilterType displayState = FilterType.NONE;
    private String selectedSource = null;
    private RenderManager(Context context, EncoderConfig config) {
        this.context = context;
        this.config = config;
    }

    public static void setFps(int fps) {
        RenderManager.fps = fps;
    }
    /**
     * Replaces any running pacer with one that ticks every 1,000,000 / fps microseconds after a 10
     * ms delay, so fps 25 gives an interval of 40,000 µs. Each tick computes the ideal time of the
     * current frame and uses it as the render timestamp while it stays within 5 ms of real elapsed
     * time, which keeps timestamps evenly spaced.
     */
    private void startFpsTimer(int fps) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "startFPSTimer");
        }
        stopFpsTimer();

        if (mainRenderer == null) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(TAG, "startFPSTimer mMainGLRenderer == null return.");
            }
            return;
        }

        if (mExecutorService == null) {
            mExecutorService = new ScheduledThreadPoolExecutor(3);
            startRealtime = -1;
            long initialDelay = 10000;
            final int interval = 1000000 / fps;
            mExecutorService.scheduleAtFixedRate(new Runnable() {
                long frameTime = 0;
                long lastSent = 0;
                long elapsedMs = 0;

                @Override
                public void run() {
                    // The first tick anchors both clocks; releaseMainGlSurfaceView sets
                    // startRealtime back to -1 so the next pacer re-anchors.
                    if (startRealtime < 0) {
                        startRealtime = SystemClock.elapsedRealtime();
                        baseTimestamp = startRealtime * 1000L; // convert to microseconds
                        frameCount = 0;
                    }

                    elapsedMs = SystemClock.elapsedRealtime() - startRealtime;
                    frameTime = frameCount++ * interval;

                    // Read once into a local so the check and the call see the same renderer even
                    // if releaseMainGlSurfaceView clears the field meanwhile.
                    GlRenderThread mainRenderer = RenderManager.this.mainRenderer;
                    if (null != mainRenderer) {

                        // With an interval of 40,000 µs, tick 3 has frameTime 120,000 µs; if 122
                        // ms have elapsed the gap is 2 ms, so base + 120,000 is rendered.
                        if (Math.abs(frameTime / 1000 - elapsedMs) < 5) {
                            mainRenderer.requestRender(frameTime + baseTimestamp);
                            lastSent = frameTime;
                        } else {
                            // Off schedule, the tick switches to wall-clock time but skips when
                            // less than interval minus 10,000 µs has passed since the last sent
                            // time. For example, 130 ms elapsed after sending 80,000 µs gives
                            // 50,000 ≥ 30,000, so base + 130,000 is sent. frameCount still
                            // advances on skipped ticks.
                            if (elapsedMs * 1000 - lastSent < interval - 10000) {
                                return;
                            }
                            mainRenderer.requestRender(elapsedMs * 1000 + baseTimestamp);
                            lastSent = elapsedMs * 1000;
                        }
                    }
                }
            }, initialDelay, interval, TimeUnit.MICROSECONDS);
        }
    }

    /**
     * Paces at the configured minimum frame rate, not at the static fps field.
     */
    private void restartFpsTimer() {
        startFpsTimer(config.getFrameRateMin());
    }

    /**
     * Shutting the executor down stops its periodic task from running again, and nulling it lets
     * the next start create a fresh one.
     */
    private void stopFpsTimer() {
        if (fpsTimer != null) {
            fpsTimer.cancel();
            fpsTimer = null;
        }

        if (fpsTask != null) {
            fpsTask.cancel();
            fpsTask = null;
        }

        try {
            if (mExecutorService != null) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.log(TAG, "mExecutorService shutdown");
                }
                mExecutorService.shutdown();
                mExecutorService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call with a non-null context and config creates the singleton, and until then null
     * is returned; afterwards the arguments are ignored.
     */
    public static synchronized RenderManager getInstance(Context context, EncoderConfig config) {
        if (instance == null) {
            if (context == null || config == null) {
                return null;
            }
            instance = new RenderManager(context, config);
        }
        return instance;
    }

    public static int getFps() {
        return fps;
    }

    public synchronized void startFps(int fps) {
        startFpsTimer(fps);
    }

    /**
     * Any board other than none freezes the main renderer, and null or none unfreezes it. While no
     * main renderer exists nothing happens, not even a layout refresh.
     */
    public void setMosaicBoard(MosaicBoard board) {
        GlRenderThread mainRenderer = this.mainRenderer;
        if (mainRenderer != null) {
            if (board == null || board == MosaicBoard.none) {
                mainRenderer.setFrozen(false);
            } else {
                mainRenderer.setFrozen(true);
            }
            refreshLayout();
        }
    }

    public void updateSubSourceBox(SubSourceBoxRecord customSubSourceBox) {
        // The cache is updated even when no renderer has the record's tag.
        SubSourceBoxCache.getInstance(context).setCustomRecord(customSubSourceBox);

        // Let the renderer of that source, if any, pick up the new box.
        RecordRenderThread recordThd = findSubRenderer(customSubSourceBox.getSourceTag());
        if (recordThd != null) {
            recordThd.applySubSourceBox();
        }
    }

    public void setDisplayState(FilterType state) {
        applyDisplayState(null, state);
    }


    /**
     * Builds channelBuff, where position p holds the slot index drawn at p. Tags with a renderer
     * get that renderer's source index, tags without one borrow an index no renderer owns, and
     * positions past the tags receive the indices not yet placed. The arguments are kept for
     * refreshLayout even if the method then fails; captures is not read.
     */
    public void applyChannelOrder(MosaicType layoutType, ArrayList<String> tags,
                                  List<CaptureBase> captures,
                                  EncoderConfig.TransitionType transType) {
        try {
            // Keep the arguments for refreshLayout()
            this.sourceLayout = layoutType;
            this.sourceTags = tags;

            final int[] channelBuff = new int[Constants2.qualityLevel];

            // freeSet ends up holding indices no live renderer owns, and totalSet holds indices
            // not yet placed in channelBuff.
            HashSet<Integer> freeSet = allChannelIndices();
            HashSet<Integer> totalSet = allChannelIndices();

            for (int i = 0; i < Constants2.qualityLevel; i++) {
                RecordRenderThread subRenderer = subRenderers[i];
                if (null != subRenderer) {
                    freeSet.remove(subRenderer.getSourceIndex());
                }
            }

            for (int index = 0; index < tags.size(); index++) {
                String tag = tags.get(index);
                int i = 0;
                for (; i < Constants2.qualityLevel; i++) {
                    RecordRenderThread subRenderer = subRenderers[i];
                    if (subRenderer != null && subRenderer.getSourceRecord().getTag().equals(tag)) {
                        int sourceId = (subRenderers[i].getSourceIndex());
                        totalSet.remove(sourceId);
                        channelBuff[index] = sourceId;
                        break;
                    }
                }

                // Takes the last entry in the free set's iteration order. When no free index is
                // left, get(-1) throws and the catch below leaves the draw mode unchanged.
                if (i >= Constants2.qualityLevel) {
                    // To sourceTag has no unique ChannelID mapped, make it.
                    List<Integer> freeArray = new ArrayList<>(freeSet);
                    int id = freeArray.get(freeArray.size() - 1);

                    totalSet.remove(id);
                    freeSet.remove(id);

                    channelBuff[index] = id;
                }
            }

            // With no tags, position 0 still gets a free index, so the unplaced indices start at
            // position 1.
            int startIndex = tags.size();
            if (tags.size() == 0) {
                List<Integer> freeArray = new ArrayList<>(freeSet);
                int id = freeArray.get(freeArray.size() - 1);

                totalSet.remove(id);
                freeSet.remove(id);

                channelBuff[0] = id;
                startIndex = 1;
            }

            // Worked case with four slots, renderer A in slot 0, renderer C in slot 2 and tags [C,
            // B]. C places 2, B takes a free index, say 3, and positions 2 and 3 take the
            // remaining 0 and 1, giving [2, 3, 0, 1].
            Iterator<Integer> iterator = totalSet.iterator();
            for (int index = startIndex; index < Constants2.qualityLevel; index++) {
                if (iterator.hasNext()) {
                    channelBuff[index] = iterator.next();
                }
            }
            // Finally, set the ChannelID array
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(TAG, "channelBuff = " + Arrays.toString(channelBuff)
                        + ",  tags=" + Arrays.toString(tags.toArray()));
            }
            // Without a main renderer the computed order is dropped, but refreshLayout can replay
            // it later.
            GlRenderThread mainRender = mainRenderer;
            if (null != mainRender) {
                mainRender.setDrawMode(layoutType, channelBuff, transType);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private HashSet<Integer> allChannelIndices() {
        HashSet<Integer> chSet = new HashSet<>();
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            chSet.add(i);
        }
        return chSet;
    }


    /**
     * The state is recorded only while a main renderer exists, so getDisplayState keeps the old
     * value otherwise; tag is not read.
     */
    public void applyDisplayState(String tag, FilterType filterType) {
        GlRenderThread mainRender = mainRenderer;

        if (mainRender != null) {
            displayState = filterType;
            mainRender.setState(filterType);
        }
    }


    /**
     * selectedSource is recorded even when no renderer has the tag, so a later switchSource to the
     * same tag does nothing.
     */
    public void selectSource(String sourceTag) {
        selectedSource = sourceTag;
        RecordRenderThread recordThd =  findSubRenderer(sourceTag);
        if (recordThd != null) {
            recordThd.startRecording();
            recordThd.setFrameSink(ConferenceRoom.getInstance(context).getVideoSource());
        }
    }
    public void pauseSource(String sourceTag) {
        RecordRenderThread recordThd =  findSubRenderer(sourceTag);
        if (recordThd != null) {
            recordThd.startRecord();
        }
    }

    /**
     * Stops recording on the selected renderer if it still exists, and always clears the
     * selection.
     */
    public void deselectSource() {
        if (selectedSource != null) {
            RecordRenderThread recordThd =  findSubRenderer(selectedSource);
            if (recordThd != null) {
                recordThd.stopRecording();
            }
            selectedSource = null;
        }
    }

    public void resumeSource(String sourceTag) {
        RecordRenderThread recordThd =  findSubRenderer(sourceTag);
        if (recordThd != null) {
            recordThd.stopRecord();
        }
    }

    /**
     * The order matters: deselectSource reads selectedSource, which selectSource then overwrites.
     */
    public void switchSource(String source) {
        if (selectedSource != null && selectedSource.equals(source)) {
            return;
        }
        deselectSource();
        selectSource(source);
    }

    /**
     * Gives each live renderer the overlay id whose map value equals its tag. The first matching
     * entry wins, and a renderer with no entry keeps its previous id.
     */
    public void updateSourceOrder() {
        synchronized (sourceIndexMap) {
            RecordRenderThread subRenderer;
            for (int i = 0; i < Constants2.qualityLevel; i++) {
                subRenderer = subRenderers[i];
                if (subRenderer != null) {
                    String tag = subRenderer.getSourceRecord().getTag();

                    Iterator<Map.Entry<Integer, String>> iterator = sourceIndexMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, String> entry = iterator.next();
                        if (tag.equals(entry.getValue())) {
                            subRenderers[i].setOverlayId(entry.getKey());
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.log(TAG, "updateSourceOrder setSourceIndex=" + entry.getKey());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The entries are copied, so later changes to the caller's map have no effect;
     * updateSourceOrder takes the same lock again.
     */
    public void setSourceOrder(HashMap<Integer, String> map) {
        synchronized (sourceIndexMap) {
            sourceIndexMap.clear();
            sourceIndexMap.putAll(map);
        }

        updateSourceOrder();
    }

    @Override
    public void onTextureReady(int type) {
        // Received texture type ready event.
        surfaceReady = true;
    }

    /**
     * Returns the existing renderer for the record's tag and skips all setup. Otherwise it creates
     * one in the first free slot, or returns null when every slot is taken. The renderer class
     * depends on the input type and global flags, and the new SurfaceView's callback may deliver
     * its surface later.
     */
    public synchronized RecordRenderThread createSubRenderer(final SourceRecord sourceRecord) {
        int i = 0;
        for (; i < Constants2.qualityLevel; i++) {
            RecordRenderThread renderer = subRenderers[i];
            if (renderer != null && renderer.getSourceRecord().getTag().equals(sourceRecord.getTag())) {
                break;
            }
        }
        if (i < Constants2.qualityLevel) {
            return subRenderers[i];
        }

        int id = -1;
        for (i = 0; i < Constants2.qualityLevel; i++) {
            if (subRenderers[i] == null) {
                id = i;
                break;
            }
        }

        RecordRenderThread renderer = null;
        // Without a free slot no renderer is created.
        if (id != -1) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(TAG, "add SubGLSurfaceViews index=" + id + ", sourceRecord=" + sourceRecord.getVideoSource().name());
                if (sourceRecord.getVideoSource() == InputType.LocalMix){
                    Logger2.log(TAG, "updateTexImage EnumDef.VideoSource" + ".LocalMix"
                            + " createSubSurfaceView id=" + id);
                }
            }

            // Screen, image, local-mix, word and BaiduDH sources get a RecordRenderer; conference
            // and camera sources get a SurfaceRecorder only under the listed flags; every other
            // case uses the base thread.
            if (sourceRecord.getVideoSource() == InputType.Screen
                    || sourceRecord.getVideoSource() == InputType.Image
                    || sourceRecord.getVideoSource() == InputType.LocalMix
                    || sourceRecord.getVideoSource() == InputType.Word
                    || sourceRecord.getVideoSource() == InputType.Word_HM
                    || sourceRecord.getVideoSource() == InputType.BaiduDH) {
                renderer = new RecordRenderer(context, id, sourceRecord, config);
            } else if (sourceRecord.getVideoSource() == InputType.Conference
                    && (LiveManager.isFlagT() || LiveManager.isFlagU())) {
                renderer = new SurfaceRecorder(context, id, sourceRecord, config);
            } else if (sourceRecord.getVideoSource() == InputType.Camera
                    && LiveManager.isDebugOff()) {
                renderer = new SurfaceRecorder(context, id, sourceRecord, config);
            } else {
                renderer = new RecordRenderThread(context, id, sourceRecord);
            }
            // Registering this manager lets the renderer set surfaceReady, which the delayed
            // refresh below checks.
            renderer.setTextureListener(this);
            renderer.start();

            subRenderers[id] = renderer;

            SurfaceView subSurfaceView = new SurfaceView(context);
            subSurfaceView.getHolder().addCallback(new SubSurfaceCallback(renderer));
            // Local-mix sources are not announced to listeners and do not refresh the layout here;
            // the delayed task refreshes for them without waiting for a texture.
            if (sourceRecord.getVideoSource() != InputType.LocalMix) {
                ListenerRegistry.getInstance().notifyItemSurfaceSize(sourceRecord, subSurfaceView
                        , sourceRecord.getWidth(), sourceRecord.getHeight());
                refreshLayout();
            }

            if (LiveManager.isSpeedEnabled()) {
                LegacySurfaceManager manager = LegacySurfaceManager.getInstance(context, config);
                manager.setSubSurfaces(subRenderers);
                manager.reapplyChannels();
            }

            // The surface is posted immediately for HDR, on direct-surface devices, or for sources
            // without auto-restart; otherwise only SubSurfaceCallback posts it.
            if (config.isHdrEnabled()) {
                renderer.postSurfaceChange(subSurfaceView.getHolder().getSurface(),
                        sourceRecord.getWidth(), sourceRecord.getHeight());
            } else if (LiveManager.isDirectSurfaceDevice()) {
                renderer.postSurfaceChange(subSurfaceView.getHolder().getSurface(),
                        sourceRecord.getWidth(), sourceRecord.getHeight());
            } else {
                if (!sourceRecord.isAutoRestart()) {
                    renderer.postSurfaceChange(subSurfaceView.getHolder().getSurface(),
                            sourceRecord.getWidth(), sourceRecord.getHeight());
                }
            }
        }

        // Scheduled even when no slot was free; cameras wait 1000 ms and other sources 500 ms.
        LiveManager.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh the layout once a texture is ready, or for a local mix source.
                if (!surfaceReady
                        && (sourceRecord == null || sourceRecord.getVideoSource() != InputType.LocalMix)) {
                    return;
                }

                refreshLayout();
            }
        }, (sourceRecord.getVideoSource() == InputType.Camera) ? 1000 : 500);

        // Applies any stored overlay id to the new renderer.
        updateSourceOrder();
        return renderer;
    }

    /**
     * Returns 0 both for slot 0 and when no renderer has the tag; findSubRenderer tells these
     * cases apart.
     */
    public int indexOfSource(String sourceTag) {
        int sourceIndex = 0;
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            RecordRenderThread renderer = subRenderers[i];
            if (renderer != null && renderer.getSourceRecord().getTag().equals(sourceTag)) {
                sourceIndex = i;
                break;
            }
        }
        return sourceIndex;
    }

    /**
     * On the first call this creates and starts the main renderer, wires its SurfaceView, reports
     * the encode size as the preview size and starts the pacer. Later calls just return the
     * existing renderer.
     */
    public GlRenderThread getMainGLRenderer() {
        if(LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "getMainGLRenderer");
        }
        if (null == mainRenderer) {
            mainRenderer = new GlRenderThread(context, config);
            mainRenderer.start();

            SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                private boolean created = false;

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Logger2.log(TAG, "getMainGLRenderer surfaceCreated");
                    if (null == mainRenderer) {
                        return;
                    }
                    created = true;
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Logger2.log(TAG, "getMainGLRenderer surfaceChanged width=" + width + ", height=" + height);
                    if (null == mainRenderer) {
                        return;
                    }
                    // The first change after a creation hands the surface to the renderer.
                    if(created) {
                        created = false;
                        mainRenderer.sendSurface(holder.getSurface(), width, height);
                    } else {
                        ListenerRegistry.getInstance().notifyItem(null);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Logger2.log(TAG, "getMainGLRenderer surfaceDestroyed");
                }
            });

            // instance is this manager here, because the method is only reachable through the
            // singleton.
            mainRenderer.setSourceFilterProvider(instance);

            int width = config.getEncodeWidth();
            int height = config.getEncodeHeight();
            ListenerRegistry.getInstance().notifyPreviewSize(
                    StreamSession.getInstance3(context).getLayout(),
                    surfaceView, width, height);

            mainRenderer.setSizeListener(new GlRenderThread.SizeListener() {
				@Override
				public void onSizeChanged(int format, int fps) {
					// Reports fps + 1 capped at the configured minimum frame rate: fps 10 gives
					// 11, and fps 20 with a minimum of 15 gives 15. Without mirroring, the minimum
					// is reported every time.
					int idx = fps + 1;

					if (idx > config.getFrameRateMin()) {
						idx = config.getFrameRateMin();
					}
					if (LiveManager.isMirrorEnabled()) {
						ListenerRegistry.getInstance().notifyIndex(idx);
					} else {
						ListenerRegistry.getInstance().notifyIndex(config.getFrameRateMin());
					}
				}
			});


            // Must follow the assignment above, since startFpsTimer returns early while
            // mainRenderer is null.
            restartFpsTimer();

            // In HDR mode the surface is sent right away rather than waiting for surfaceChanged.
            if (config.isHdrEnabled()) {
                GlRenderThread.onUiStop();
                mainRenderer.sendSurface(surfaceView.getHolder().getSurface(), config.getEncodeWidth(), config.getEncodeHeight());
            }
        }

        return mainRenderer;
    }

    public RecordRenderThread getSubRenderer(int pos) {
        // Out-of-range positions and empty slots both give null.
        return pos >= 0 && pos < Constants2.qualityLevel ? subRenderers[pos] : null;
    }

    public RecordRenderThread findSubRenderer(String tag) {
        RecordRenderThread res = null;
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            RecordRenderThread renderer = subRenderers[i];
            if (renderer != null && renderer.getSourceRecord().getTag().equals(tag)) {
                res = subRenderers[i];
                break;
            }
        }
        return res;
    }

    public SourceRecord getSourceRecord(int pos) {
        return pos >= 0 && pos < Constants2.qualityLevel
                ? subRenderers[pos] == null ? null : subRenderers[pos].getSourceRecord()
                : null;
    }

    public FilterType getDisplayState(String selectedSource) {
        return displayState;
    }

    /**
     * Replays the last applyChannelOrder call with no transition, and does nothing until that
     * method has run once.
     */
    public void refreshLayout() {
        if (sourceLayout == null || sourceTags == null) {
            return;
        }
        applyChannelOrder(sourceLayout, sourceTags, null, null);
    }

    /**
     * The layout arguments are kept, so a refresh after new renderers are created reuses the last
     * order.
     */
    public void releaseAllSubSurfaceViews() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "releaseAllSubSurfaceView");
        }
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            RecordRenderThread renderer = subRenderers[i];
            if (renderer != null ) {
                renderer.releaseResources();

                subRenderers[i] = null;
            }
        }

        if (LiveManager.isSpeedEnabled()) {
            LegacySurfaceManager.getInstance(context, config).setSubSurfaces(subRenderers);
        }
    }

    public void releaseMainGlSurfaceView() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "releaseMainGlSurfaceView");
        }
        // The pacer is shut down before the renderer is stopped and the field cleared; any tick
        // still running checks for a null renderer.
        stopFpsTimer();

        if (mainRenderer != null) {
            mainRenderer.stopGlRenderer();
            mainRenderer = null;
        }

        // Clearing surfaceReady makes the next delayed refresh wait for a fresh texture-ready
        // event.
        surfaceReady = false;
        displayState = FilterType.NONE;
        // Reset the member "startRealtime".
        startRealtime = -1;
        frameCount = 0;

    }

    /**
     * Releases only the first renderer with the tag, then removes that tag's filter from the main
     * renderer even when no renderer matched.
     */
    public void releaseSubSurfaceView(String sourceTag) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "releaseSubSurfaceView");
        }
        for (int i = 0; i < Constants2.qualityLevel; i++) {
            RecordRenderThread renderer = subRenderers[i];
            if (renderer != null && renderer.getSourceRecord().getTag().equals(sourceTag)) {
                subRenderers[i].releaseResources();

                subRenderers[i] = null;
                break;
            }
        }
        if (mainRenderer != null) {
            mainRenderer.removeFilter(sourceTag);
        }

        if (LiveManager.isSpeedEnabled()) {
            LegacySurfaceManager.getInstance(context, config).setSubSurfaces(subRenderers);
        }
    }


    /**
     * Hands a sub-view's surface to its renderer once per creation. firstSurface resets on every
     * surfaceCreated, so the first size change after it posts the surface and flags an
     * aspect-ratio change, while later changes only notify listeners with the source record.
     */
    private class SubSurfaceCallback implements SurfaceHolder.Callback {

        private boolean firstSurface = true;
        private RecordRenderThread renderer;
        public SubSurfaceCallback(RecordRenderThread renderer) {
            this.renderer = renderer;
        }
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger2.log(TAG, "SubSurfaceView surfaceCreated");
            firstSurface = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger2.log(TAG, "SubSurfaceView surfaceChanged width=" + width + ", height=" + height);
            if(firstSurface) {
                firstSurface = false;
                // Send the surface to the renderer.
                renderer.postSurfaceChange(holder.getSurface(), width, height);
                renderer.getSourceRecord().setChangeAspectRatioType(true);
            } else {
                ListenerRegistry.getInstance().notifyItem(renderer.getSourceRecord());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger2.log(TAG, "SubSurfaceView surfaceDestroyed");
        }
    }

}
