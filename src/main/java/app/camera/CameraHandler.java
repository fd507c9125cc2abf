/*
 * Runs a USB UVC camera on its own looper thread: createServer starts a CameraThread and blocks
 * until that thread's run method has built a CameraHandler bound to the new looper, then returns
 * it. Public handler methods such as open2, startPreview, stopPreview, close and release only post
 * messages, and handleMessage dispatches them to CameraThread, so the camera is opened, sized,
 * started and destroyed on that one thread. The camera field is guarded by the thread's mSync,
 * which also carries the signal that close waits on after a stop-preview request. The frame and
 * preview callbacks are static fields shared by every handler and are read on the camera thread
 * when a preview starts.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import app.base.LiveManager;
import app.media.Logger2;

import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor.UsbControlBlock;
import com.serenegiant.usb.UVCCamera;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Handler class for asynchronous camera operation
 */
public final class CameraHandler extends Handler {
	private static final String TAG = "cd.i0";
	
	/**
	 * create the camera thread and return its handler
	 * @param parent
	 * @param isEmbedded
	 * @return
	 */
	public static CameraHandler createServer(final Context parent, final boolean isEmbedded) {
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "createServer:");
		}
		// Each call overwrites this static field with the latest context passed in.
		context = parent;
		final CameraThread thread = new CameraThread(parent, isEmbedded);
		thread.start();
		// getHandler blocks until run has created the handler on the new thread, so the returned
		// handler is already bound to the camera thread's looper.
		return thread.getHandler();
	}
	
	/** context */
	private static Context context;
	
	/**
	 * Thread for asynchronous operation of camera
	 */
	private static final class CameraThread extends Thread {
		private static final String TAG_THREAD = "CameraThread";
		/**
		 * Lock and monitor for camera and handler; run notifies on it once the handler exists, and
		 * stopPreview notifies on it to wake a waiting close call.
		 */
		private final Object mSync = new Object();
		/** context, held weakly to avoid a memory leak */
		private final WeakReference<Context> mWeakContext;
		/**
		 * Null whenever no camera is open; isCameraOpen and isConnected report open state from
		 * this field alone.
		 */
		private UVCCamera camera;
		private UsbControlBlock controlBlock;
		private final boolean isEmbedded;
		/** handler of this thread */
		private CameraHandler handler;
		/**
		 * constructor
		 * @param context: context
		 * @param isEmbedded
		 */
		private CameraThread(final Context context, final boolean isEmbedded) {
			super("CameraThread");
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "Constructor:");
			}
			this.isEmbedded = isEmbedded;
			mWeakContext = new WeakReference<>(context);
		}

		@Override
		protected void finalize() throws Throwable {
			Logger2.info(TAG_THREAD, "CameraThread#finalize");
			super.finalize();
		}
		
		/**
		 * get handler of this thread
		 * @return CameraHandler
		 */
		public CameraHandler getHandler() {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "getHandler:");
			}
			synchronized (mSync) {
				if (handler == null) {
					try {
						// If the wait is interrupted, the method falls through and returns
						// whatever handler holds, which may still be null.
						mSync.wait();
					} catch (final InterruptedException e) {
					}
				}
			}
			return handler;
		}
		
		/**
		 * still capture request; only logs
		 * @param path
		 */
		public void captureStill(final String path) {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "handleCaptureStill:");
			}
		}
		
		/**
		 * close camera
		 */
		public void closeCamera() {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "handleClose:");
			}
			// The camera is destroyed and cleared under mSync so that isCameraOpen, called from
			// other threads, never sees a destroyed camera as open.
			synchronized (mSync) {
				if (camera != null) {
					camera.destroy();
					camera = null;
				}
			}
			if (controlBlock != null) {
				controlBlock = null;
			}
		}
		
		/**
		 * open camera
		 * @param ctrlBlock
		 */
		public void openCamera(final UsbControlBlock ctrlBlock) {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "handleOpen:");
			}
			// Any camera already held is destroyed first, so only one UVCCamera is open at a time
			// even if MSG_OPEN is queued twice.
			closeCamera();
			controlBlock = ctrlBlock;
			synchronized (mSync) {
				camera = new UVCCamera();
				// If open throws, handleMessage catches it and calls closeCamera, which destroys
				// this partly opened camera.
				camera.open(ctrlBlock);
				
				if(LiveManager.isDebugEnabled()) {
					Logger2.info(TAG, "supportedSize:" + camera.getSupportedSize());
				}
			} // end of synchronized (mSync)
		}

		/**
		 * message loop<br />
		 * prepare Looper and create Handler for this thread
		 */
		@Override
		public void run() {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "run:");
			}
			// Looper.prepare must run before the handler is built, because CameraHandler calls the
			// no-argument Handler constructor, which binds to the current thread's looper.
			Looper.prepare();
			synchronized (mSync) {
				handler = new CameraHandler(this);
				mSync.notifyAll();
			}
			// Blocks here handling messages until release quits the looper; the handler is then
			// cleared and waiters are woken.
			Looper.loop();
			synchronized (mSync) {
				handler = null;
				mSync.notifyAll();
			}
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "run:finished");
			}
		}
		
		/**
		 * release resources
		 */
		public void release() {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "handleRelease:");
			}
			closeCamera();
			// Quits the looper of the calling thread; this is the camera thread because release is
			// reached only from MSG_RELEASE or updateMedia, so run returns and later messages are
			// not handled.
			Looper.myLooper().quit();
		}
		
		/**
		 * Only logs; the value is not applied to the camera.
		 */
		public void setBrightness(final int brightness) {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "handleSetBrigheness:");
				
			}
		}
		
		public void setContrast(final int contrast) {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "handleSetContrast:");
				
			}
			// camera is used without a null check, so the camera must be open when MSG_CONTRAST is
			// handled.
			synchronized (mSync) {
				camera.setContrast(contrast);
			}
		}
		
		public void setSaturation(final int saturation) {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "handleSetSaturation:");
				
			}
			synchronized (mSync) {
				camera.setSaturation(saturation);
			}
		}
		
		/**
		 * start preview
		 */
		public void startPreview(Surface surface, int width, int height, final boolean isAdaptationSize) {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG, "handleStartPreview:");
			}
			// With no open camera the request is dropped and neither callback is called.
			if (null == camera) {
				return;
			}
			String strSize = camera.getSupportedSize();
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG, "aaaaa : strSize" + strSize);
			}
			
			List<com.serenegiant.usb.Size> listSize = camera.getSupportedSizeList();
			
			// Starts from the requested size, which is used as is when adaptation is off, apart
			// from the landscape swap below.
			Point bestPreviewSize = new Point(width, height);
			
			if(isAdaptationSize) {
				bestPreviewSize = findBestPreviewSize(listSize, width, height);
				
				// A 1920x1080 request falls back to a search for 1280x720 when the chosen size
				// matches neither 1920 wide nor 1080 high; for example a result of 1280x960
				// triggers the second search, while 1920x1200 is kept.
				if(width == 1920 && height == 1080) {
                    if(bestPreviewSize.x != 1920 && bestPreviewSize.y != 1080) {
                        bestPreviewSize = findBestPreviewSize(listSize, 1280, 720);
                    }
				}
			} else {
				// Swaps a portrait request into landscape, e.g. 720x1280 becomes 1280x720.
				if (width < height) {
                    bestPreviewSize.set(height, width);
                }
			}
			
			// The callbacks receive the chosen size before setPreviewSize is tried, so they are
			// told it even if both modes then fail and the camera is dropped.
			if(null != previewCallback) {
				previewCallback.onPreviewSize(bestPreviewSize.x, bestPreviewSize.y);
				previewCallback.onUVCCamera(camera);
			}
			
			try {
				if(LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG, "setPreviewSize  FRAME_FORMAT_MJPEG");
				}
				// MJPEG is tried first; if the camera rejects the size in that format, the same
				// size is retried with DEFAULT_PREVIEW_MODE.
				camera.setPreviewSize(bestPreviewSize.x, bestPreviewSize.y, UVCCamera.FRAME_FORMAT_MJPEG);
			} catch (final IllegalArgumentException e) {
				try {
					if(LiveManager.isDebugEnabled()) {
						Logger2.debug(TAG, "setPreviewSize  DEFAULT_PREVIEW_MODE");
					}
					camera.setPreviewSize(bestPreviewSize.x, bestPreviewSize.y, UVCCamera.DEFAULT_PREVIEW_MODE);
				} catch (final IllegalArgumentException e1) {
					if(LiveManager.isDebugEnabled()) {
						Logger2.debug(TAG, "IllegalArgumentException");
					}
					// neither mode accepted the size: drop the camera
					synchronized (mSync) {
						camera.destroy();
						camera = null;
					}
				}
			}

            // Reached with a null camera only when both setPreviewSize attempts failed and the
            // camera was destroyed.
            if(null == camera) return;
            // The static frame callback is registered before startPreview so the first frames are
            // already delivered to it.
            camera.setFrameCallback(frameCallback, 5);

            if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
			}

				camera.startPreview();
        }

        /**
         * Picks a supported size for a requested one, compared in landscape; with a null or empty
         * list the landscape-normalised request is returned unchanged. The list is sorted in place
         * by descending width. If even the widest size is narrower than requested, the widest is
         * returned. Otherwise an exact width and height match wins; failing that, the first size
         * no wider than requested that follows a wider one (or the next size if that one is
         * square); failing that, the narrowest size. Example: request 1280x720 with 1920x1080,
         * 1280x960, 640x480 gives no exact match, k becomes 1, and 1280x960 is returned.
         */
        private static Point findBestPreviewSize(List<com.serenegiant.usb.Size> listSize, int width, int height) {
            Point bestPreviewSize = new Point(width, height);
            int screenWidth = width;
            int screenHeight = height;
            if (screenWidth < screenHeight) {
                // compare in landscape orientation
                bestPreviewSize.set(screenHeight, screenWidth);
                screenWidth = bestPreviewSize.x;
                screenHeight = bestPreviewSize.y;
            }
            if (null == listSize || listSize.size() <= 0) return bestPreviewSize;
            Collections.sort(listSize,new Comparator<com.serenegiant.usb.Size>(){
                @Override
                public int compare(com.serenegiant.usb.Size lhs, com.serenegiant.usb.Size rhs) {
                    // rhs minus lhs orders widest first; Collections.sort is stable, so sizes of
                    // equal width keep the camera's order.
                    return (rhs.width - lhs.width);
                }
            });
            if (LiveManager.isDebugEnabled()) {
                for (com.serenegiant.usb.Size size : listSize) {
                    Logger2.debug("CameraThread", "aaaaaaaaasize.width : " + size.width + "  size.height : " + size.height);
                }
            }
            com.serenegiant.usb.Size previewSize = listSize.get(0);
            /****** Select camera resolution ********/
            if (previewSize.width >= screenWidth) {
                int k = 0;
                int i = 0;
                for (; i < listSize.size(); i++) {
                    previewSize = listSize.get(i);
                    if(previewSize.width == screenWidth && previewSize.height == screenHeight){
                        break;
                    }else{
                        // first size not wider than requested; skip a square one if possible
                        if (i > 0) {
                            if (previewSize.width <= screenWidth) {
                                com.serenegiant.usb.Size tempSize=listSize.get(i-1);
                                if (tempSize.width > screenWidth) {
                                        k = i;
                                        if (previewSize.width == previewSize.height && i < listSize.size() - 1) {
                                            k = i + 1;
                                        }
                                }
                            }
                        }
                    }


                }
                // i is below the list size only when the loop broke on an exact match.
                if (i < listSize.size()) {
                    previewSize = listSize.get(i);
                    bestPreviewSize.x = previewSize.width;
                    bestPreviewSize.y = previewSize.height;
                } else if (k > 0) {
                    previewSize = listSize.get(k);
                    bestPreviewSize.x = previewSize.width;
                    bestPreviewSize.y = previewSize.height;
                }else{
                    previewSize = listSize.get(listSize.size() - 1);
                    bestPreviewSize.x = previewSize.width;
                    bestPreviewSize.y = previewSize.height;
                }
            } else {
                bestPreviewSize.x = previewSize.width;
                bestPreviewSize.y = previewSize.height;
            }
            if(LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "BestPreviewSize width : "+bestPreviewSize.x + "  height : " + bestPreviewSize.y);
            }
            return bestPreviewSize;
        }
		
		/**
		 * stop preview
		 */
		public void stopPreview() {
			if(LiveManager.isDebugEnabled()) {
				Logger2.debug(TAG_THREAD, "handleStopPreview:");
			}
			if (null != camera) {
				Log.d("usbGrabber", "stopPreview start 111");
				camera.stopPreview();
				Log.d("usbGrabber", "stopPreview end 222");
			}
			// Notifies even when no camera was open, so a close call waiting on mSync is always
			// woken once this message is handled.
			synchronized (mSync) {
				mSync.notifyAll();
			}
		}

		/**
		 * scan a media file by media scanner
		 *
		 * @param path
		 */
		public void updateMedia(final String path) {
            if(LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG_THREAD, "handleUpdateMedia:path=" + path);
            }
			final Context context = mWeakContext.get();
			// The scan runs only while the context is still reachable; once it has been collected,
			// the thread releases itself, closing the camera and quitting its looper.
			if (context != null) {
				try {
                    if(LiveManager.isDebugEnabled()) {
                        Logger2.info(TAG, "MediaScannerConnection#scanFile");
                    }
					MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
				} catch (final Exception e) {
					if(LiveManager.isDebugEnabled()) {
						Logger2.error(TAG, "handleUpdateMedia:", e);
					}
				}
			} else {
                if(LiveManager.isDebugEnabled()) {
                    Logger2.warn(TAG, "MainActivity already destroyed");
                }
                release();
			}
		}

        /**
         * returns true if the camera is open
         * @return
         */
        public boolean isCameraOpen() {
            synchronized (mSync) {
                return camera != null;
            }
        }
	}
	
	/** the camera thread */
	private final WeakReference<CameraThread> threadRef;
	/** surface passed with preview requests */
    private Surface surface = null;
	/**
	 * do not call this constructor directly.<br />
	 * this is private. please use createServer method to create and start CameraThread
	 * @param thread
	 */
	private CameraHandler(final CameraThread thread) {
		// Runs inside CameraThread.run after Looper.prepare, so this handler is bound to the
		// camera thread's looper.
		super();
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "Constructor:");
		}
		threadRef = new WeakReference<>(thread);
	}
	
	/**
	 * request to close camera
	 */
	public void close() {
        if(LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "close:");
        }
        final CameraThread thread = threadRef.get();
        if ((thread != null) && thread.isCameraOpen()) {
            // wait until the camera thread has stopped the preview
            synchronized (thread.mSync) {
                stopPreview();
                try {
                    thread.mSync.wait();
                } catch (final InterruptedException e) {
                }
            }
            // Queued after the stop-preview has been handled, so the camera is destroyed only once
            // its preview has stopped.
            sendEmptyMessage(MSG_CLOSE);
        }
    }
	
	/**
	 * @return the surface passed with preview requests
	 */
	public Surface getSurface() {
        return surface;
	}
	
	/**
	 * returns true if the camera is open
	 * @return
	 */
	public boolean isConnected() {
		final CameraThread thread = threadRef.get();
		return (thread != null) && thread.isCameraOpen();
	}
	
	/**
	 * release the camera when this handler is collected
	 */
	@Override
	protected void finalize() throws Throwable {
		// Finalization sends a close and release to the thread through release.
		if(LiveManager.isDebugEnabled()) {
			Logger2.info(TAG, "finalize:");
		}
		release();
		super.finalize();
	}
	
    public void open2(UsbControlBlock ctrlBlock) {
        if(LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "open:");
        }
        final CameraThread thread = threadRef.get();
        // Only the current state is checked; the open itself happens later on the camera thread,
        // and a repeated MSG_OPEN closes the earlier camera first.
        if (!thread.isCameraOpen()) {
            sendMessage(obtainMessage(MSG_OPEN, ctrlBlock));
        } else {
            if(LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "already connected, just call callback");
            }
        }
    }
	
	/**
	 * request to close camera
	 */
	public void release() {
		if(LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "release:");
		}
		
		// close waits for the preview to stop and queues MSG_CLOSE, so MSG_RELEASE is handled
		// after it and quits the looper last.
		close();
		sendEmptyMessage(MSG_RELEASE);
	}
	
	// message ids handled on the camera thread
	
	private static final int MSG_OPEN = 0;
	private static final int MSG_CLOSE = 1;
	private static final int MSG_PREVIEW_START = 2;
	private static final int MSG_PREVIEW_STOP = 3;
	private static final int MSG_CAPTURE_STILL = 4;
	private static final int MSG_CAPTURE_START = 5;
	private static final int MSG_CAPTURE_STOP = 6;
	private static final int MSG_MEDIA_UPDATE = 7;
	private static final int MSG_BRIGHTNESS = 10;
	private static final int MSG_CONTRAST = 11;
	private static final int MSG_SATURATION = 12;
	private static final int MSG_RELEASE = 9;
	
	@Override
	public void handleMessage(final Message msg) {
		final CameraThread thread = threadRef.get();
		// Messages arriving after the thread has been collected are dropped.
		if (thread == null) return;
		switch (msg.what) {
		case MSG_OPEN:
		    try {
		        thread.openCamera((UsbControlBlock) msg.obj);
            } catch (Exception e) {
		        e.printStackTrace();
		        thread.closeCamera();
            }
		    
			break;
		case MSG_CLOSE:
			thread.closeCamera();
			break;
		case MSG_PREVIEW_START:
            // isAdaptationSize defaults to true when the bundle lacks the key, so callers that
            // send MSG_PREVIEW_START without data get size adaptation.
            Bundle data = msg.getData();

            boolean isAdaptationSize = true;
            if(null != data && data.containsKey("isAdaptationSize")) {
                isAdaptationSize = data.getBoolean("isAdaptationSize");
            }

			thread.startPreview((Surface) msg.obj, msg.arg1, msg.arg2, isAdaptationSize);
			break;
		case MSG_PREVIEW_STOP:
			thread.stopPreview();
			break;
		case MSG_CAPTURE_STILL:
			thread.captureStill((String) msg.obj);
			break;
		// Accepted but ignored, so these ids do not reach the default case.
		case MSG_CAPTURE_START:
		case MSG_CAPTURE_STOP:
			break;
		case MSG_MEDIA_UPDATE:
			thread.updateMedia((String) msg.obj);
			break;
		case MSG_RELEASE:
			thread.release();
			break;
		case MSG_BRIGHTNESS:
			thread.setBrightness(msg.arg1);
			break;
		case MSG_CONTRAST:
			thread.setContrast(msg.arg1);
			break;
		case MSG_SATURATION:
			thread.setSaturation(msg.arg1);
			break;
		default:
			// Any unknown id throws on the camera thread.
			throw new RuntimeException("unsupported message:what=" + msg.what);
		}
	}
	
	/**
	 * Static, so setting it through any handler replaces it for all of them; it is read when the
	 * next preview starts.
	 */
	public static IFrameCallback frameCallback;

	public void setFrameCallback(IFrameCallback frameCallback) {
		this.frameCallback = frameCallback;
	}

    /**
     * Static like frameCallback; when null, startPreview skips both notifications.
     */
    private static PreviewCallback previewCallback;
	public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /**
     * Both methods are called on the camera thread in startPreview, onPreviewSize first, before
     * the preview size is set on the camera.
     */
    public interface PreviewCallback {
	    public void onUVCCamera(UVCCamera uvcCamera);
        public void onPreviewSize(int previewWidth, int previewHeight);
    }
	
	/**
	 * Width and height travel in arg1 and arg2 and the adaptation flag in a Bundle, matching how
	 * handleMessage unpacks MSG_PREVIEW_START.
	 */
	public void startPreview( int width, int height, final boolean isAdaptationSize) {
        final Message msg = obtainMessage(MSG_PREVIEW_START);
        msg.obj = getSurface();
        msg.arg1 = width;
        msg.arg2 = height;
        Bundle data = new Bundle();
        data.putBoolean("isAdaptationSize", isAdaptationSize);
        msg.setData(data);
        sendMessage(msg);
	}
	
	/**
	 * request to stop previewing
	 */
	public void stopPreview() {
		// Also sent by close, which then waits on the thread's mSync until stopPreview has been
		// handled.
		final Message msg = obtainMessage(MSG_PREVIEW_STOP);
		sendMessage(msg);
	}
}
