/*
 * Plays a list of image files as a video source, sending the current still frame every 100 ms. The
 * constructor picks one output: a RecordRenderer from the render or surface manager when the
 * frame-sink flag is set, or a raw RGBA capture channel on the AVSession otherwise. On each timer
 * tick, renderCurrentFrame decodes and scales the image at showIndex only when the index has
 * changed. It copies the pixels into a reused direct ByteBuffer, and sendFrame passes that buffer
 * on. startCapture and stopCapture toggle the shared started flag, which gates both the timer task
 * and sending.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.BitmapUtil;
import app.media.Logger2;
import app.media.MediaConfig;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.CameraHelper;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.dispatch.ListenerRegistry;
import recorder.RecordRenderer;

public class ImageSlidePlayer extends CaptureBase {
	private static final String TAG = "cd.p";

	/**
	 * Period of the repeating timer; the current frame is sent again at this rate even when the
	 * index has not changed.
	 */
	private final int frameIntervalMs = 100;//帧间隔（毫秒）

	private int captureId = -1;
	private Timer timer;
	private TimerTask timerTask;
    private ArrayList<String> imagePaths = new ArrayList<String>();//图片路径
    private ImageListController controller;
    private int showIndex = 0;//显示的索引
    /**
     * Index whose pixels are in frameBuffer; -1 forces the next render to decode from disk.
     */
    private int lastShownIndex = -1;//上次显示的索引
    private RecordRenderer recorder = null;
    
    /**
     * Read once, so the output path is fixed for the object's lifetime.
     */
    private final boolean useFrameSink = LiveManager.isFlagF();//是否使用帧汇聚
    
    /**
     * Longest side of the encode size, set only in the square case; otherwise it stays 0.
     */
    private int bitmapSize = 0;
    
    /**
     * Four bytes per pixel. It is the direct buffer's capacity and the length sent to the session:
     * 1280x720 gives 3,686,400, and the square case with 1280 gives 6,553,600.
     */
    private int frameBytes;
    
    /**
     * Allocated on the first successful decode and reused for every later frame.
     */
    private ByteBuffer frameBuffer = null;// 发送的数据
	
    private boolean ready2 = true;
    private int videoWidth;
    private int videoHeight;

    private EncoderConfig mConfig;// 编码配置
    
    public ImageSlidePlayer(Context c, SourceRecord s, AVSession session, EncoderConfig config){
        super(c,s, session);
        controller = new ImageListController();
        
        mConfig = config;
    	videoWidth = mConfig.getEncodeWidth();// 编码的视频宽度
    	videoHeight = mConfig.getEncodeHeight();// 编码视频高度
    	
    	// Only one output is created: with the flag, captureId stays -1; otherwise recorder stays
    	// null.
    	if (useFrameSink) {
    		createRecorder();
    	} else {
    		String name = MediaConfig.makeUniqueName("image");
    		captureId = session.VideoCaptuerCreate(name, MEDIA_TYPE.MEDIA_RAW_VIDEO_RGBA.swigValue());
    		session.VideoCaptureSetCodec(captureId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), CameraHelper.getFps(), videoWidth, videoHeight, VideoType.kNV12.swigValue());
    	}
    	
	
	// The buffer is sized for a square of the longer side because loadScaledBitmap scales into a
	// bitmapSize box and may then change videoWidth and videoHeight.
	if (LiveManager.isGrandvNewFamily() && s.getVideoSource() == InputType.Word_HM) {
		bitmapSize = videoWidth > videoHeight ? videoWidth : videoHeight;
		frameBytes = bitmapSize * bitmapSize * 4;// 根据最大边来算大小(要发送当32位的数据)
	} else {
		frameBytes = videoWidth * videoHeight * 4;// (要发送当32位的数据)
	}
    	
	// Resets showIndex to 0 and lastShownIndex to -1, so the first render decodes the first path.
	setImageList(s.getFilePathList());
    }

	/**
	 * Both branches store the encode size in sourceRecord before passing it to obtain the
	 * sub-renderer.
	 */
	private void createRecorder() {
		RenderManager manager = null;
		SurfaceManager surfaceManager = null;
		if (sourceRecord.isMainMixSource()) {
			manager = RenderManager.getInstance(context, LiveManager.getInstance(context).getVideoParams());
			sourceRecord.setWidth(videoWidth);
			sourceRecord.setHeight(videoHeight);
			recorder = (RecordRenderer) manager.createSubRenderer(sourceRecord);
		} else {
			surfaceManager = SurfaceManager.getInstance(context, LiveManager.getInstance(context).getVideoParams());
			sourceRecord.setWidth(videoWidth);
			sourceRecord.setHeight(videoHeight);
			recorder = (RecordRenderer) surfaceManager.getOrAddSubSurface(sourceRecord);
		}
	}
    
    @Override
    public int getCameraId(){
    	return -1;
    }
    
    @Override
    public void register(){
    
    }
    
    
    @Override
    public void unregister(){
    
    }

    /**
     * Nulls both fields so startTimer builds a fresh pair, since a cancelled Timer cannot schedule
     * again.
     */
    private void cancelTimer(){
        if(timer != null){
        	timer.cancel();
        	timer = null;
        }
        if (timerTask != null) {
        	timerTask.cancel();
        	timerTask = null;
        }
    }
    
    /**
	 * 加载图片
	 * 
	 * @param index
	 * @return
	 */
    private synchronized Bitmap loadScaledBitmap(int index){
    	// Returns null for an out-of-range index or an undecodable file; the caller then keeps the
    	// previous buffer content.
    	if(imagePaths.size() > index && index >= 0){
    		Bitmap bm = BitmapFactory.decodeFile(imagePaths.get(index));
    		if(bm == null){
    			return null;
    		}else{

    			// The scaled image is returned uncentred; if its size differs from the encode
    			// size, the fields and sourceRecord take the new size and it is announced, so
    			// later sends use it.
    			if (LiveManager.isGrandvNewFamily() && sourceRecord.getVideoSource() == InputType.Word_HM) {
    				Bitmap scaled = BitmapUtil.scaleBitmap(bm, bitmapSize, bitmapSize);
    				
    				int new_w = scaled.getWidth();
    				int new_h = scaled.getHeight();
    				if (new_w != videoWidth || new_h != videoHeight) {// 判断缩放后的图片和编码参数是否一致
    					videoWidth = new_w;
    					videoHeight = new_h;
    					sourceRecord.setWidth(videoWidth);
    					sourceRecord.setHeight(videoHeight);
    					// 通知尺寸变化
    					ListenerRegistry.getInstance().notifyItemRange(sourceRecord, videoWidth, videoHeight);
    				}

    				return scaled;
    			}

    			Bitmap scaled = BitmapUtil.scaleBitmap(bm, videoWidth, videoHeight);

    			Bitmap newBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
    			Canvas canvas = new Canvas(newBitmap);
    			// Centres the image on an encode-size canvas: 1280x720 with a 960x720 image gives
    			// x = 160 and y = 0. The division is an integer one, and negative offsets are
    			// clamped to 0.
    			float x = (videoWidth - scaled.getWidth()) / 2;
    			float y = (videoHeight - scaled.getHeight()) / 2;
    			canvas.drawBitmap(scaled, x < 0 ? 0 : x, y < 0 ? 0 : y, new Paint());
    			bm.recycle();
    			scaled.recycle();
    			
    			
    			return newBitmap;
    		}
    	}else{
    		return null;
    	}
    }
    

    /**
     * 绘制当前图片
     */
    private synchronized void renderCurrentFrame(){
    	
    	// Same index: skip decoding and send the buffer filled earlier.
    	if(showIndex == lastShownIndex){
    		sendFrame();
			return;
		}
    	
    	try {
    		Bitmap bitmap = loadScaledBitmap(showIndex);
    		if(bitmap != null){
    			
    			if (frameBuffer == null) {
    				frameBuffer = ByteBuffer.allocateDirect(frameBytes);
    			}
    			
    			((Buffer) frameBuffer).position(0);
    			// Position was reset to 0 so each copy overwrites the previous frame instead of
    			// continuing after it.
    			bitmap.copyPixelsToBuffer(frameBuffer);
    			
    			bitmap.recycle();
    			// Set only after a successful copy, so a missing image is retried on every tick.
    			lastShownIndex = showIndex;
    		}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
    	// Runs even after a failure, sending whatever the buffer last held.
    	sendFrame();
    }
    

    /**
     * cancelTimer comes first so repeated calls leave one timer; the task runs at once and then
     * every frameIntervalMs on the Timer's thread.
     */
    private void startTimer() {
    	// 先取消当前的timer
    	cancelTimer();

    	if (timer == null) {
    		timer = new Timer();
    	}

    	if (timerTask == null) {
    		timerTask = new TimerTask() {
    			public void run() {
    				// Checked per tick because stopCapture clears started before cancelling.
    				if (started) {
    					renderCurrentFrame();
    				}

    			}
    		};
    	}

    	if (timer != null && timerTask != null)
    		timer.schedule(timerTask, 0, frameIntervalMs);
    }

    private void sendFrame() {
    	
	    if(frameBuffer != null){
    		if(started){
    			
    			// The sink gets the current, possibly rescaled, size and is asked to redraw; the
    			// session path sends frameBytes bytes.
    			if (useFrameSink) {
    				if (recorder != null) {
        				recorder.setFrame(frameBuffer, videoWidth, videoHeight);
        			}
        			if (recorder != null) {
        				recorder.requestFrame();
        			}
    			} else {
    				if (captureId != -1) {
    	    		    session.VideoCaptureSendRawVideo(captureId, frameBuffer, frameBytes);
    	    		}    				
    			}

	    	}
    	}

    	
    }
    
    @Override
    public void startCapture(){
     
	    if (LiveManager.isDebugEnabled()){
	    	Logger2.debug(TAG, "startCapture");            
	    }
	    // A second call while running does nothing.
	    if (started) {
	    	return;
	    }
	    started = true;

	    session.VideoCaptureStart(captureId);


	    // The first frame is rendered on the caller's thread; the timer's immediate first run then
	    // sends it again.
	    renderCurrentFrame();

	    startTimer();
    }
    
    @Override
    public int getCaptureHandle(){
    	return captureId;
    }
    
    @Override
	public InputType getDevice() {
		return sourceRecord.getVideoSource();
	}
    
    /**
     * Handle returned by getController; both calls delegate to the outer methods.
     */
    public class ImageListController {
       public void setImages(ArrayList<String> files){
           setImageList(files);
       }
       public void setIndex(int index){
           setShowIndex(index);
       }
    }
    
    public ImageListController getController(){
        return controller;
    }

    public synchronized void setImageList(ArrayList<String> images){
        if(LiveManager.isDebugEnabled()){
        	Logger2.debug(TAG, "setImageList "+ (images != null ? Arrays.toString(images.toArray()) : null));
        }
        imagePaths.clear();
        if(images != null) {
        	imagePaths.addAll(images);
        }
        // Forces a decode even if the new list's first path matches the old one.
        lastShownIndex = -1;//重置 lastShownIndex
        showIndex = 0;

    }

    /**
     * Not synchronized; the index takes effect on the next tick, and an out-of-range index keeps
     * sending the last frame.
     */
    public void setShowIndex(int index){
        if (LiveManager.isDebugEnabled()){
        	Logger2.debug(TAG, "setShowIndex " + index);
        }
    	showIndex = index;
    }


    @Override
    public void release(){
		super.release();
	    stopCapture();
	    
	    if(LiveManager.isDebugEnabled()){
	    	Logger2.debug(TAG, "release");        	
	    }

	    // After 2000 ms on the work handler, it deletes the capture channel and drops the buffer;
	    // with the sink flag, captureId is -1 and nothing is deleted.
	    LiveManager.getWorkHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (captureId != -1) {
        			session.VideoCaptuerDelete(captureId);
        			
        			captureId = -1;
        			frameBuffer = null;
        		}					
			}
		}, 2000);

    }

    
    @Override
    public void stopCapture(){
       
    	 // Returns early when already stopped, so release can call it after an earlier stop.
    	 if(!started) return;
    	 
    	 if (LiveManager.isDebugEnabled()){
    		Logger2.debug(TAG, "stopCapture");               
    	}
         started = false;

         cancelTimer();
         if (captureId != -1) {
        	 session.VideoCaptureStop(captureId);	
         }
    }


    @Override
    public SourceRecord getDeviceInfo() {
    	return sourceRecord;
    }

	@Override
	public DeviceType getStreamInfo() {
		return null;
	}
    
    
}
