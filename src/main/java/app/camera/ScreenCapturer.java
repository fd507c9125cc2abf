/*
 * Mirrors the screen through a MediaProjection virtual display into an RGBA ImageReader and
 * forwards each frame, either to the AVSession as raw RGBA for H.264 encoding or to a
 * RecordRenderer when LiveManager.isFlagF() is true. startCapture sets started, creates the reader
 * and a looper thread whose listener handles frames, and creates the virtual display if a
 * projection is already set; otherwise setProjection creates it later. Frames whose rows carry
 * padding are repacked into three rotating direct buffers. stopCapture waits briefly for the
 * listener to go idle, then releases the display, projection, reader and looper before stopping
 * the session capturer.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Looper;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.Logger2;
import app.media.MediaConfig;
import app.render.RenderManager;
import app.render.SurfaceManager;
import recorder.RecordRenderer;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.CameraHelper;

/**
 * API Level 19
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ScreenCapturer extends CaptureBase {
	private final static String TAG4 = "cd.b0";
	private MediaProjection projection = null;
	private ImageReader imageReader = null;
	private VirtualDisplay virtualDisplay = null;
	private int dpi = 1;
	private int captureId = -1;
	private RecordRenderer frameProcessor = null;
	/**
	 * Read once at construction, so the frame path cannot change during the capturer's life.
	 */
	private final boolean useFrameProcessor = LiveManager.isFlagF();
	private Thread captureThread = null;
	/**
	 * Volatile because the frame thread writes it and stopCapture quits it from another thread.
	 */
	private volatile Looper captureLooper = null;

	private int width;
	private int height;
    private EncoderConfig config;

    /**
     * Set by the listener when a frame finishes after started was cleared; stopCapture polls it.
     */
    private boolean idle = false;

	private ByteBuffer directBuffer = null;

	/**
	 * Width and height come from the crop size. The capturer takes raw RGBA and encodes H.264 at
	 * CameraHelper.getFps() with the kNV12 type.
	 */
	public ScreenCapturer(Context context, SourceRecord record, AVSession avSession, EncoderConfig config) {
		super(context, record, avSession);
		this.config = config;
		width = config.getCropWidth();
		height = config.getCropHeight();
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG4, "mWidth=" + width + ", mHeight=" + height);
		}
		captureId = this.session.VideoCaptuerCreate(MediaConfig.makeUniqueName("Screen"),
				MEDIA_TYPE.MEDIA_RAW_VIDEO_RGBA.swigValue());
		this.session.VideoCaptureSetCodec(captureId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), CameraHelper.getFps(), width,
				height, VideoType.kNV12.swigValue());
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void ensureImageReader() {
		if (imageReader == null) {
			imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
		}
		startFrameThread();
	}

	private void startFrameThread() {
		if (captureThread == null || !captureThread.isAlive()) {
			captureThread = new Thread(new FrameLoop());
			captureThread.start();
		}
	}

	/**
	 * Prepares a Looper on the new thread, and because the listener's handler is null, its
	 * callbacks run on this thread until the looper is quit.
	 */
	private class FrameLoop implements Runnable {

		private int frameCount = 0;
		private long fpsStartTime = -1;

		@Override
		public void run() {
			Looper.prepare();
			captureLooper = Looper.myLooper();
			imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {

				private long	lastFrameTime = 0;
				private Image image = null;
				private boolean needsRepack = false;
				private ByteBuffer[] buffers = new ByteBuffer[3];
				private int bufferIndex = 0;

				@Override
				public void onImageAvailable(ImageReader imageReader) {
					if (!started)
						return;

					if (idle)
						idle = false;

					try{
						image = null;
						// acquireLatestImage skips older queued images, so frames are dropped
						// rather than queued when processing is slow.
						image = imageReader.acquireLatestImage();
					}catch (Exception e) {
						e.printStackTrace();
					}

					if(image==null)  {
						if (LiveManager.isDebugEnabled()) {
							Logger2.debug(TAG4, "image == null");
						}
						return;
					}
					try{
						Image.Plane[] planes = image.getPlanes();
						ByteBuffer buffer1 = planes[0].getBuffer();
						int pixelStride = planes[0].getPixelStride();
						int rowStride = planes[0].getRowStride();
						// Example: width 720, pixelStride 4, rowStride 2944 gives 64 padding bytes
						// and paddedCropWidth 736, which differs from 720, so rows are repacked.
						int rowPadding = rowStride - pixelStride * image.getWidth();
						int paddedCropWidth = (rowPadding / pixelStride + image.getWidth());

						// Rows carry padding: copy them into a tightly packed buffer from now on.
						if (!needsRepack && paddedCropWidth != width) {
							needsRepack = true;
						}
						if (needsRepack){
							// Rotates among three direct buffers, so each one is rewritten only
							// every third repacked frame.
							bufferIndex ++;
							if (bufferIndex >= buffers.length) {
								bufferIndex = 0;
							}
							if (buffers[bufferIndex] == null) {
								buffers[bufferIndex] = ByteBuffer.allocateDirect(width*height*4);
							}
							byte[] pixels = new byte[width*4];
							for (int i=0;i<height;i++){
								// The source row offset uses the padded width in pixels times four
								// bytes per pixel.
								int line = i * paddedCropWidth*4;
								((Buffer) buffer1).position(line);
								buffer1.get(pixels);
								((Buffer) buffers[bufferIndex]).position(width*i*4);
								buffers[bufferIndex].put(pixels);
							}
							int size = width*height*4;
							((Buffer) buffer1).position(0);
							((Buffer) buffers[bufferIndex]).position(0);
							if (useFrameProcessor) {
								if (frameProcessor != null) {
									frameProcessor.setFrame(buffers[bufferIndex], width, height);
									frameProcessor.requestFrame();
								}
							} else {
								session.VideoCaptureSendRawVideo(captureId, buffers[bufferIndex], size);
							}
						}else{
							// Without padding, the whole plane buffer goes out with its capacity
							// as the size.
							int size = buffer1.capacity();
							((Buffer) buffer1).position(0);
							if (useFrameProcessor) {
								if (frameProcessor != null) {
									frameProcessor.setFrame(buffer1, width, height);
									frameProcessor.requestFrame();
								}
							} else {
								session.VideoCaptureSendRawVideo(captureId, buffer1, size);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}catch (OutOfMemoryError e){
						e.printStackTrace();
					}
					image.close();
					// If capture stopped while this frame was handled, marking idle lets
					// stopCapture stop waiting early.
					if (!started){
						idle = true;
					}
					if (LiveManager.isDebugEnabled()) {
						if (fpsStartTime == -1) {
							fpsStartTime = System.currentTimeMillis();
						}
						++frameCount;
						if (frameCount == 50) {
							frameCount = 0;
							long nowTime = System.currentTimeMillis();
							// Example: 50 frames over 2000 ms gives 1000 / (2000 / 50) = 25 fps.
							int fps = (int) (1000.0f / ((nowTime - fpsStartTime) / 50.0f));
							if (LiveManager.isDebugEnabled()) {
								Logger2.debug(TAG4, "Screen record fps : " + fps);
							}
							fpsStartTime = nowTime;
						}
					}
					// Keeps callbacks at least 30 ms apart; the sleep blocks this looper, and the
					// next acquireLatestImage picks the newest image.
					long sleepTime = 30 - (System.currentTimeMillis() - lastFrameTime);
					if (sleepTime > 0) {
						try{
							Thread.sleep(sleepTime);
						}catch (InterruptedException e){
							e.printStackTrace();
						}
					}
					lastFrameTime = System.currentTimeMillis();
				}
			}, null);
			Looper.loop();
		}
	}

	/**
	 * Neither method registers for lifecycle events.
	 */
	@Override
	public void register() {

	}

	@Override
	public void unregister() {
	}

	@Override
	public InputType getDevice() {
		return sourceRecord.getVideoSource();
	}

	/**
	 * If no projection is set yet, setProjection creates the display later. The session capturer
	 * is started in either case.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void startCapture() {
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG4, "startCapture");
		}
		if (started) {
			paused = false;
			return;
		}
		started = true;
		ensureImageReader();
		if (projection != null){
			try {
				if (useFrameProcessor) {
					if (sourceRecord.isMainMixSource()) {
						RenderManager renderManager = RenderManager.getInstance(context, LiveManager.getInstance(context).getVideoParams());
						sourceRecord.setWidth(width);
						sourceRecord.setHeight(height);
						frameProcessor = (RecordRenderer) renderManager.createSubRenderer(sourceRecord);
					} else {
						SurfaceManager surfaceManager = SurfaceManager.getInstance(context,
								LiveManager.getInstance(context).getVideoParams());
						sourceRecord.setWidth(width);
						sourceRecord.setHeight(height);
						frameProcessor = (RecordRenderer) surfaceManager.getOrAddSubSurface(sourceRecord);
					}
				}
				virtualDisplay = projection.createVirtualDisplay(
				"MainScreen", width,
						height, dpi,
						DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
						imageReader.getSurface(), null, null);
			}catch (Exception e){
				// Clearing the projection after a failure lets a later setProjection call create
				// the display.
				projection = null;
				e.printStackTrace();
			}
		}
		session.VideoCaptureStart(captureId);
	}

	@Override
	public int getCameraId() {
		// Returns -1 here; the capture handle is given by getCaptureHandle.
		return -1;
	}

	@Override
	public int getCaptureHandle() {
		return captureId;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setProjection(MediaProjection projection, int dpi) {
		if (projection == null){
			return;
		}
		this.dpi = dpi;
		if(started && this.projection == null) {
			if (useFrameProcessor) {
				if (sourceRecord.isMainMixSource()) {
					RenderManager renderManager = RenderManager.getInstance(context, LiveManager.getInstance(context).getVideoParams());
					sourceRecord.setWidth(width);
					sourceRecord.setHeight(height);
					frameProcessor = (RecordRenderer) renderManager.createSubRenderer(sourceRecord);
				} else {
					SurfaceManager surfaceManager = SurfaceManager.getInstance(context,
							LiveManager.getInstance(context).getVideoParams());
					sourceRecord.setWidth(width);
					sourceRecord.setHeight(height);
					frameProcessor = (RecordRenderer) surfaceManager.getOrAddSubSurface(sourceRecord);
				}
				frameProcessor.requestFrame();
			}
			this.projection = projection;
			try {
				virtualDisplay = projection.createVirtualDisplay(
						"MainScreen", width,
						height, this.dpi,
						DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
						imageReader.getSurface(), null, null);
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			this.projection = projection;
		}
	}

	@Override
	public void release() {
		super.release();
		stopCapture();
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG4, "release");
		}
		if (captureId != -1) {
			session.VideoCaptuerDelete(captureId);
			captureId = -1;
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void stopCapture() {
		if(!started) {
			return;
		}
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG4, "stopCapture");
		}
		started = false;
		if (captureId != -1) {
			// Give the frame listener up to 200 ms to finish its current image.
			int t = 20;
			while (t -- > 0 && !idle){
				try{
					Thread.sleep(10);
				}catch (InterruptedException e){
					e.printStackTrace();
				}
			}
			// The display is released before the reader that supplies its surface is closed.
			if (virtualDisplay != null) {
				try{
					virtualDisplay.release();
					virtualDisplay = null;
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			if (projection != null) {
				try {
					projection.stop();
					projection = null;
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			if (imageReader != null){
				imageReader.close();
				imageReader = null;
			}
			// Quitting the looper ends FrameLoop's Looper.loop. Clearing captureThread makes the
			// next startFrameThread create a new thread.
			if (captureLooper != null) {
				captureLooper.quit();
				captureLooper = null;
			}
			captureThread = null;
			session.VideoCaptureStop(captureId);
		}
	}

	@Override
	public SourceRecord getDeviceInfo() {
		return sourceRecord;
	}

	@Override
	public DeviceType getStreamInfo() {
		// Always returns null, so callers must handle a missing stream type.
		return null;
	}
}
