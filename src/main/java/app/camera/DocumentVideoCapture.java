/*
 * Work is spread over three threads. The main handler builds the view and opens the file, a Timer
 * posts MSG_FRAME, and a copy thread drains the bitmap queue. The started flag drives all three:
 * the timer and the copy loop run only while it is true, so clearing it in stopCapture winds both
 * down. The frame size is negotiated on the copy thread from the first snapshot, and frameLock
 * keeps a raw send from overlapping the capturer stop. Capture must go constructor, startCapture,
 * then stopCapture or release; the view exists only after the constructor's posted task has run.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.sn.stream.renderer.MainVideoRenderer;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.audio.type.AspectRatioMode;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.dispatch.CaptureListener;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;
import app.media.Logger2;
import app.media.MediaConfig;
import app.mixer.StreamSession;
import app.render.SurfaceManager;
import app.render.RenderManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.CameraHelper;
import app.stream2.StreamManager;
import overlay.OverlayManager;
import provider.IStorageProvider;
import recorder.RecordRenderer;

/**
 * Shows a document (TbsReaderView, or an overlay in a FrameLayout when LiveManager.isHdmiFlagL()
 * is set, or a blank FrameLayout when the reader's core is missing) and turns it into video. A
 * Timer asks for snapshots, onMessageHandled draws the view into bitmaps and queues them, and
 * FrameCopyTask copies each bitmap into a direct buffer for either RecordRenderer or the AVSession
 * raw RGBA capturer.
 */
public class DocumentVideoCapture extends CaptureBase
        implements CaptureListener, TbsReaderView.ReaderCallback {
    private static final String LOG_TAG = "cd.m0";
    /**
     * Not read anywhere in this class; the queue is bounded in onMessageHandled instead.
     */
    private final int frameQueueLimit = 100;
    private int captureId = -1;
    /**
     * Zero means the size is not negotiated yet. FrameCopyTask then reads it from the view at the
     * next frame.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * True means the timer asks for a frame on every 100 ms tick; false means one tick in three.
     */
    private boolean fullRate = true;
    /**
     * Shared between the main thread, which adds snapshots, and the copy thread, which removes the
     * oldest. Both sides lock on the list itself.
     */
    private ArrayList<Bitmap> frameQueue = new ArrayList<>();
    /**
     * Serializes the raw-video send on the copy thread with VideoCaptureStop and the size reset in
     * stopCapture.
     */
    private Object frameLock = new Object();
    private ByteBuffer frameBuffer = null;
    private Handler handler = null;
    private RecordRenderer videoEncoder = null;
    /**
     * Read once when the object is built, so one instance never switches between the
     * RecordRenderer and AVSession paths.
     */
    private final boolean useNativeEncoder = LiveManager.isFlagF();
    private FrameLayout previewLayout;
    private TbsReaderView tbsReaderView;
    private Activity activity;
    OverlayManager.Callback playerCallback = new OverlayManager.Callback() {

    };
    private EncoderConfig settings;

    public DocumentVideoCapture(Context context, SourceRecord source,
                                AVSession avSession, EncoderConfig encoderSettings) {
        super(context, source, avSession);
        this.settings = encoderSettings;
        this.handler = LiveManager.getMainHandler();
        attachPreviewView();
        // On the RecordRenderer path no session capturer is created and captureId stays -1. A
        // portrait encode size, such as 720x1280, keeps the source's aspect ratio.
        if (useNativeEncoder) {
            EncoderConfig config = this.settings;
            if (config.getEncodeWidth() < config.getEncodeHeight())
                source.setAspectRatioType(AspectRatioMode.Keep);

        } else {
            captureId = this.session.VideoCaptuerCreate(
                    MediaConfig.makeUniqueName("word"),
                    MEDIA_TYPE.MEDIA_RAW_VIDEO_RGBA.swigValue());
        }
    }


    private Thread frameThread = null;
    private MainVideoRenderer renderer = null;

    private void onPreviewReady() {
        ///when preview ready
    }

    private void initEncoder() {

        // Called on the copy thread. It runs at most once per thread, because the size is nonzero
        // afterwards, and Looper.prepare throws if called twice on the same thread.
        Looper.prepare();
        // The record gets the negotiated size before either manager builds the sub renderer from
        // it.
        if (sourceRecord.isMainMixSource()) {
            RenderManager manager = RenderManager.getInstance(
                    context, LiveManager.getInstance(context).getVideoParams()
            );
            sourceRecord.setWidth(videoWidth);
            sourceRecord.setHeight(videoHeight);
            videoEncoder = (RecordRenderer) manager.createSubRenderer(sourceRecord);
        } else {
            SurfaceManager manager = SurfaceManager.getInstance(
                    context, LiveManager.getInstance(context).getVideoParams()
            );
            sourceRecord.setWidth(videoWidth);
            sourceRecord.setHeight(videoHeight);
            videoEncoder = (RecordRenderer) manager.getOrAddSubSurface(sourceRecord);
        }
    }

    @Override
    public int getCameraId() {
        return -1;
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
    public void onCallBackAction(Integer index, Object argument, Object info) {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(LOG_TAG, "startCapture");
        }
        if (started) {
            return;
        }
        // Set before the delayed task, so a second call during the 500 ms wait returns here
        // instead of opening the file twice.
        started = true;

        // try get preview view and start thread.
        LiveManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                File sourceFile = new File(sourceRecord.getFilePath());
                if (!TextUtils.isEmpty(sourceFile.toString())) {
                    String privateDir = useNativeEncoder ? StreamSession.getInstance(context).getCacheRoot()
                            : StreamManager.getInstance(context).getCacheRoot();
                    // With no cache root from either engine, the app's own cache directory holds
                    // the reader's temporary files.
                    if (privateDir == null) { // the engine's cache folder is set by a delayed publish
                        privateDir = context.getCacheDir().getPath();
                    }
                    File tempFile = new File(privateDir);
                    if (!tempFile.exists()) {
                        boolean ret = tempFile.mkdir();
                        if (!ret) {
                            Logger2.error(LOG_TAG, "create " + tempFile + " failure.");
                        }
                    }
                    Bundle bundle = new Bundle();
                    Logger2.debug(LOG_TAG, "filePath : " + sourceFile.getPath());
                    bundle.putString("filePath", sourceFile.getPath());
                    bundle.putString("tempPath", privateDir);
                    if (LiveManager.isHdmiFlagL()) {
                        bundle.putString("fileExt",
                                getFileExtension(sourceFile.getPath()));
                        // The overlay receives the layout's current height. The layout is created
                        // in attachPreviewView only on this flag's path.
                        int viewHeight = previewLayout.getHeight();
                        Logger2.debug(LOG_TAG, "view height=" + viewHeight);
                        bundle.putInt("set_content_view_height", viewHeight);
                        int ret = OverlayManager.getInstance(context).open(activity, bundle,
                                playerCallback, previewLayout);
                        Logger2.debug(LOG_TAG, "openFile end ret=" + ret);
                    } else {
                        if (tbsReaderView == null) {
                            tbsReaderView = createTbsReaderView(context);
                        }
                        // A missing reader or a false preOpen leaves the file unopened. The frame
                        // thread and timer still start and capture whatever the view draws.
                        boolean ret = tbsReaderView != null && tbsReaderView.preOpen(
                                getFileExtension(sourceFile.getPath()),
                                true);
                        Logger2.info(LOG_TAG, "mTbsReaderView.preOpen = " + ret);
                        if (ret) {
                            tbsReaderView.openFile(bundle);
                        }
                    }
                    Logger2.debug(LOG_TAG, "openFile end");
                } else {
                    Logger2.info(LOG_TAG, "File path is null.");
                }
                onPreviewReady();
                // The copy thread starts before the timer, so it is already polling when the first
                // MSG_FRAME snapshot is queued.
                startFrameThread();
                startTimer();
            }
        }, 500);
    }

    @Override
    public void stopCapture() {
        if (!started) {
            return;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(LOG_TAG, "stopCapture");
        }
        // Cleared first: the timer task stops posting and the copy loop ends after its current
        // iteration.
        started = false;
        cancelTimers();
        if (renderer != null) {
            renderer.setStartPreview(false);
            renderer.release();
            renderer = null;
        }
        synchronized (frameLock) {
            if (captureId != -1) {
                session.VideoCaptureStop(captureId);
                // Cleared so the next copy thread sets the codec and starts the capturer again.
                if (!useNativeEncoder) {
                    videoWidth = 0;
                    videoHeight = 0;
                }
            }
        }
        // Views are only touched on the main thread, so closing the overlay and stopping the
        // reader is posted there.
        LiveManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (previewLayout != null) {
                    previewLayout.removeAllViews();
                    OverlayManager.getInstance(context).close();
                }
                if (tbsReaderView != null) {
                    tbsReaderView.onStop();
                }
            }
        });
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return this.sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        return null;
    }

    @Override
    public int getCaptureHandle() {
        return this.captureId;
    }

    @Override
    public InputType getDevice() {
        return this.sourceRecord.getVideoSource();
    }

    private class FrameCopyTask implements Runnable {

        @Override
        public void run() {
            // Sized for I420 only on the AVSession path; they are handed to the renderer and never
            // filled here.
            byte[] yuvBuffer = null;
            byte[] uBuffer = null;
            byte[] vBuffer = null;
            int bufferSize = 0;
            long lastTs = System.currentTimeMillis();
            // Checked once per iteration, so after stopCapture the thread finishes at most one
            // frame and one sleep.
            while (started) {
                long startTs = System.currentTimeMillis();
                Bitmap srcBitmap = null;
                synchronized (frameQueue) {
                    if (!frameQueue.isEmpty()) {
                        srcBitmap = frameQueue.remove(0);
                    }
                }
                if (srcBitmap != null) {
                    // The size is negotiated from the view, not from the bitmap. If the view still
                    // measures zero, the bitmap is handled while the size stays unset, and the
                    // check repeats on the next frame.
                    if (videoWidth == 0 || videoHeight == 0) {
                        if (LiveManager.isHdmiFlagL()) {
                            videoWidth = previewLayout.getWidth();
                            videoHeight = previewLayout.getHeight();
                        } else {
                            videoWidth = documentView().getWidth();
                            videoHeight = documentView().getHeight();
                        }

                        Logger2.debug(LOG_TAG, "width=" + videoWidth + ", height=" + videoHeight);
                        if (videoWidth != 0 && videoHeight != 0) {
                            if (useNativeEncoder) {
                                initEncoder();
                            } else {
                                // I420 planes: a full-size Y plane and quarter-size U and V
                                // planes. For 1280x720 that is 921600 bytes plus 230400 bytes
                                // each.
                                yuvBuffer = new byte[videoWidth * videoHeight];
                                uBuffer = new byte[videoWidth * videoHeight / 4];
                                vBuffer = new byte[videoWidth * videoHeight / 4];
                                session.VideoCaptureSetCodec(captureId,
                                        VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                                        CameraHelper.getFps(),
                                        videoWidth,
                                        videoHeight,
                                        VideoType.kI420.swigValue()
                                );
                                // The capturer starts only here, after its codec is set, both on
                                // the first frame and after stopCapture has cleared the size.
                                session.VideoCaptureStart(captureId);
                                if (renderer != null) {
                                    renderer.SetSize(videoWidth, videoHeight, 0);
                                }
                            }
                            // Four bytes per pixel to match ARGB_8888 snapshots. For 1280x720 that
                            // is 3686400 bytes.
                            bufferSize = videoWidth * videoHeight * 4;
                        }
                    }

                    long time = 0;
                    if (LiveManager.isDebugEnabled()) {
                        time = System.currentTimeMillis();
                    }

                    // A snapshot whose size differs from the negotiated one is scaled to it.
                    if (videoWidth > 0 && videoHeight > 0
                            && (srcBitmap.getWidth() != videoWidth || srcBitmap.getHeight() != videoHeight)) {
                        Bitmap scaled = Bitmap.createScaledBitmap(srcBitmap, videoWidth, videoHeight, true);
                        if (scaled != srcBitmap) {
                            srcBitmap.recycle();
                        }
                        srcBitmap = scaled;
                    }
                    // Allocated again only when the frame size outgrows it. copyPixelsToBuffer needs
                    // the snapshot's byte count (width*height*4 for ARGB_8888) to fit in what remains
                    // of this buffer.
                    if (frameBuffer == null || frameBuffer.capacity() < bufferSize) {
                        frameBuffer = ByteBuffer.allocateDirect(bufferSize);
                    }
                    // copyPixelsToBuffer writes from the current position and advances it, so the
                    // position is reset before the copy.
                    frameBuffer.position(0);
                    srcBitmap.copyPixelsToBuffer(frameBuffer);

                    if (useNativeEncoder) {
                        if (videoEncoder != null) {
                            // The RecordRenderer gets the buffer and size, then a frame request.
                            // Both calls are skipped while initEncoder has not produced a
                            // renderer.
                            videoEncoder.setFrame(frameBuffer, videoWidth, videoHeight);
                        }
                        if (videoEncoder != null) {
                            videoEncoder.requestFrame();
                        }
                    } else {

                        // Rechecked because stopCapture may have stopped the capturer since the
                        // loop condition was read.
                        if (started) {
                            synchronized (frameLock) {
                                // Rewound again because the pixel copy left the position at the
                                // end of the data.
                                frameBuffer.position(0);
                                session.VideoCaptureSendRawVideo(captureId, frameBuffer, bufferSize);
                            }
                        }

                        if (renderer != null) {
                            renderer.RenderFrame(yuvBuffer, uBuffer, vBuffer);
                        }
                    }
                    // The bitmap is recycled once its pixels are in frameBuffer; a scaled copy
                    // replaced the original above.
                    srcBitmap.recycle();
                }
                // Paces the loop to one pass per 100 ms. For example, 30 ms of work leads to a 70
                // ms sleep, and work over 100 ms leads to no sleep at all.
                long sleepTime = DEFAULT_FRAME_INTERVAL - (System.currentTimeMillis() - startTs);
                if (sleepTime > 0) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void startFrameThread() {
        // A thread still alive is kept. After a quick stop and restart, the old loop sees started
        // as true again when it wakes and carries on, so no second thread is started.
        if (frameThread == null || !frameThread.isAlive()) {
            frameThread = new Thread(new FrameCopyTask());
            frameThread.setPriority(Thread.MAX_PRIORITY);
            frameThread.start();
        }
    }

    private Timer timer;
    private TimerTask timerTask;

    private void startTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped and
        // rebuilt on every start.
        cancelTimers();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                int cnt = 0;

                @Override
                public void run() {
                    if (started) {
                        if (fullRate) {
                            cnt = 0;
                            handler.sendEmptyMessage(MSG_FRAME);
                        } else {
                            // In throttled mode a frame goes out on ticks 0, 3, 6 and so on, which
                            // is one every 300 ms. Full rate resets the count, so switching to
                            // throttled sends on the next tick.
                            if (cnt++ % 3 == 0) {
                                handler.sendEmptyMessage(MSG_FRAME);
                            }
                        }
                    }
                }
            };
        }
        if (timer != null && timerTask != null) {
            // Fires at once and then every 100 ms, the same period as DEFAULT_FRAME_INTERVAL in
            // the copy loop.
            timer.schedule(timerTask, 0, 100);
        }
    }

    public void enableFullRate() {
        fullRate = true;
    }

    public void enableThrottledRate() {
        fullRate = false;
    }

    private static final long DEFAULT_FRAME_INTERVAL = 100; // milliseconds.

    // the timer's MSG_FRAME comes through the engine's main handler (DeviceEventBus.notifyHandled)
    @Override
    public void onMessageHandled(Message msg) {
        if (msg.what == MSG_FRAME) {
            Bitmap bitmap;
            // Snapshots come from the same view whose size FrameCopyTask negotiates: the overlay
            // layout on the flag's path, the document view otherwise.
            if (LiveManager.isHdmiFlagL()) {
                bitmap = snapshotView(previewLayout);
            } else {
                bitmap = snapshotView(documentView());
            }
            if (bitmap != null) {
                synchronized (frameQueue) {
                    // When 7 bitmaps are already waiting, about 700 ms of backlog, the queue is
                    // emptied and the new snapshot is dropped instead of added.
                    if (frameQueue.size() > 6) {
                        frameQueue.clear();
                    } else {
                        frameQueue.add(bitmap);
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // The capturer is stopped in stopCapture before it is deleted here. On the RecordRenderer
        // path captureId is -1 and no delete happens.
        stopCapture();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(LOG_TAG, "release");
        }
        if (captureId != -1) {
            session.VideoCaptuerDelete(captureId);
            captureId = -1;
        }
    }

    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    private String getFileExtension(String paramString) {
        // Null or empty input gives an empty extension.
        if (TextUtils.isEmpty(paramString)) {
            Logger2.debug(LOG_TAG, "paramString---->null");
            return "";
        }
        Logger2.debug(LOG_TAG, "paramString:" + paramString);
        // Takes the text after the last dot anywhere in the path. "report.docx" gives "docx",
        // "a.tar.gz" gives "gz", a path with no dot gives "", and "/a.b/file" gives "b/file".
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Logger2.debug(LOG_TAG, "i <= -1");
            return "";
        }
        paramString = paramString.substring(i + 1);
        Logger2.debug(LOG_TAG, "paramString.substring(i + 1)------>" + paramString);
        return paramString;
    }

    private TbsReaderView createTbsReaderView(Context context) {
        IStorageProvider storageProvider;
        // The activity comes from the storage provider of the same engine that useNativeEncoder
        // selects.
        if (useNativeEncoder) {
            StreamSession.getInstance(this.context);
            storageProvider = StreamSession.getStorageProvider();
        } else {
            StreamManager.getInstance(this.context);
            storageProvider = StreamManager.getStorageProvider();
        }
        Activity activity = storageProvider != null ? storageProvider.getCurrentActivity() : null;
        if (activity == null) {
            Logger2.error(LOG_TAG, "getTbsReaderView activity == null , error.");
            return null;
        }
        try {
            // Assigns the field as well as returning the view. If construction throws, the field
            // keeps its previous value.
            tbsReaderView = new TbsReaderView(activity, this);
        } catch (Throwable e) {
            // the reader's core (fetched at run time) is not loaded
            Logger2.error(LOG_TAG, "TbsReaderView: " + e);
            return null;
        }
        // Drawing cache settings with a white background, matching the white fill in snapshotView.
        tbsReaderView.setDrawingCacheEnabled(true);
        tbsReaderView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        tbsReaderView.setDrawingCacheBackgroundColor(Color.WHITE);
        return tbsReaderView;
    }

    private void attachPreviewView() {
        // Posted so the views are built on the main thread. The posted task runs after the
        // constructor returns, so the view fields start out null.
        LiveManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (LiveManager.isHdmiFlagL()) {
                    previewLayout = createPreviewLayout();
                    // The registry receives the overlay layout as the view shown for this source.
                    ListenerRegistry.getInstance().notifyItemView(sourceRecord, previewLayout);
                } else {
                    tbsReaderView = createTbsReaderView(context);
                    // without the reader's core a plain layout stands there: the frames are blank
                    previewLayout = tbsReaderView == null ? createPreviewLayout() : null;
                    ListenerRegistry.getInstance().notifyItemView(sourceRecord, documentView());
                }
            }
        });
    }

    /** The view the frames are drawn from: the reader, else the plain layout. */
    private View documentView() {
        return tbsReaderView != null ? tbsReaderView : previewLayout;
    }

    public FrameLayout createPreviewLayout() {
        IStorageProvider storageProvider;
        if (useNativeEncoder) {
            StreamSession.getInstance(context);
            storageProvider = StreamSession.getStorageProvider();
        } else {
            StreamManager.getInstance(context);
            storageProvider = StreamManager.getStorageProvider();
        }
        Activity activity = storageProvider != null ? storageProvider.getCurrentActivity() : null;
        if (activity == null) {
            Logger2.error(LOG_TAG, "getTbsReaderView activity == null , error.");
            return null;
        }
        // Kept for OverlayManager.open in startCapture, which needs the activity alongside the
        // layout.
        this.activity = activity;
        return new FrameLayout(activity);
    }

    private final static int MSG_FRAME = 1793;

    private Bitmap snapshotView(View view) {
        Bitmap bitmap = null;
        int w = view.getWidth();
        int h = view.getHeight();
        // A view not laid out yet has zero size and yields null, which onMessageHandled ignores.
        if (w > 0 && h > 0) {
            try {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The bitmap is filled white first, so transparent parts of the view come out
                // white, not black.
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
