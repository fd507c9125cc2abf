/*
 * Opens one legacy android.hardware.Camera at a time as process-wide static state, picks a preview
 * size from the requested encoder input size, starts an NV21 preview into a SurfaceTexture, and
 * tears it down again. openCamera and openCameraWithCallback both go through openCameraInternal.
 * It first calls releaseCamera, then chooseBestPreviewSize, then applies device-family overrides,
 * and reports a changed size or a failed start to the single registered CameraListener. The chosen
 * size is cached in previewWidth/previewHeight for getCachedPreviewSize and for the callback
 * buffers. releaseCamera resets the interlace flag and size text and is also the default error
 * handler, and setListener must be called before opening for failures to be reported.
 */
package app.stream2;

import android.content.Context;

import app.base.LiveManager;
import app.base.StringResourceIds;
import app.media.DeviceInfo2;
import app.media.Logger2;
import app.stream.EncoderConfig;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraHelper {
	private static final String tag = "md.a";

	/**
	 * Receives start failures with a localized message, and the preview size actually applied when
	 * it differs from the requested input size.
	 */
	public interface CameraListener {
		void onStartFailed(String message);

		void onPreviewSizeChanged(int width, int height);
	}

	/**
	 * Assigned right after the open call returns, so it holds the last requested index even when
	 * that open gave null.
	 */
	private static int cameraIndex;
	/**
	 * The one open device: null before the first open, after releaseCamera, and after a failed
	 * start.
	 */
	private static Camera camera;
	private static EncoderConfig cameraConfig;
	private static CameraListener listener;

	/**
	 * Preview size last applied by openCameraInternal; -1 until a camera has been configured, and
	 * getPreviewSize and getCachedPreviewSize return it as-is in that state.
	 */
	private static int previewWidth = -1;
	private static int previewHeight = -1;
	private static int fps = 25;
	/**
	 * "P" by default; openCameraInternal sets "I" for the forced 1920x540 input on the non-isFlagF
	 * path, releaseCamera restores "P", and isInterlaced reads it.
	 */
	private static String previewType = "P";
	private static String previewSizeText;

	/**
	 * Returns a landscape size: the request is first swapped so width is not below height
	 * (720x1280 becomes 1280x720), and the swapped request comes back unchanged if the camera
	 * lists no sizes. If even the largest listed size fits inside the request, that size is used
	 * directly, e.g. 1280x720 for a 1920x1080 request.
	 */
	private static Point chooseBestPreviewSize(Camera.Parameters pars,
			int reqWidth, int reqHeight, boolean isUp) {
		Point point = new Point(reqWidth, reqHeight);
		if (reqWidth < reqHeight) {
			point.set(reqHeight, reqWidth);
			reqWidth = point.x;
			reqHeight = point.y;
		}

		List<Camera.Size> sizes = pars.getSupportedPreviewSizes();
		if (sizes != null && sizes.size() > 0) {
			// Orders by width, then height, largest first, so index 0 is the biggest size for the
			// fit test below.
			Collections.sort(sizes, new Comparator<Camera.Size>() {// 从大到小排序
						public int compare(Camera.Size lhs, Camera.Size rhs) {
							return rhs.width > lhs.width ? 1 : (rhs.width == lhs.width ? (rhs.height < lhs.height ? -1
									: 1)
									: -1);
						}
					});
			if (LiveManager.isDebugEnabled()) {
				for (Camera.Size size : sizes) {
					Logger2.log(tag, "Size width : " + size.width + "  height : "
							+ size.height);
				}
			}

			Camera.Size size = sizes.get(0);// 最大
			if (size.width <= reqWidth && size.height <= reqHeight) {
				point.x = size.width;
				point.y = size.height;
				if (LiveManager.isDebugEnabled()) {
					Logger2.log(tag, "BestPreviewSize width : " + point.x
							+ "  height : " + point.y);
				}
				return point;
			}

			// Re-sorts on width alone, largest first; the scan below relies on widths never
			// increasing along the list.
			Collections.sort(sizes, new Comparator<Camera.Size>() {// 从大到小排序
						public int compare(Camera.Size lhs, Camera.Size rhs) {
							return rhs.width - lhs.width;
						}
					});

			size = sizes.get(0);// 最大
			// The widest size is narrower than the request, so its height must have failed the fit
			// test above; it is used as it is.
			if (size.width < reqWidth) {
				point.x = size.width;
				point.y = size.height;
			} else {
				int index = 0;
				int max = 0;
				// Stops on an exact match; otherwise records in max the index where widths first
				// drop to reqWidth or below after a wider entry, e.g. widths 1920,1600,1280,960
				// with reqWidth 1366 give max=2.
				for (; index < sizes.size(); index++) {
					final Camera.Size itemSize = sizes.get(index);
					if (itemSize.width == reqWidth && itemSize.height == reqHeight)
						break;//index大于0保证index-1不越界
					else if (index > 0 && itemSize.width <= reqWidth && sizes.get(index - 1).width > reqWidth) {
						// A square size at that boundary moves max one step narrower, unless it is
						// the last entry, so max stays a valid index.
						if (itemSize.width == itemSize.height// 跳过1:1的尺寸
								&& index < sizes.size() - 1) {
							max = index + 1;
						} else {
							max = index;
						}
					}
				}

				// An index below the list size means the loop broke on an exact match, so the
				// request itself is supported.
				if (index < sizes.size()) {
					point.x = reqWidth;
					point.y = reqHeight;
				} else if (max > 0) {
					// isUp takes sizes[max-1], otherwise sizes[max]; in the example above that is
					// 1600 or 1280.
					if (isUp) {
						size = sizes.get(max - 1);
						point.x = size.width;
						point.y = size.height;
					} else {
						size = sizes.get(max);
						point.x = size.width;
						point.y = size.height;
					}
				} else {// 比请求尺寸都大
					// max stays 0 when no entry after index 0 crosses from wider to not wider than
					// the request, so the last, narrowest size is used.
					size = sizes.get(sizes.size() - 1);
					point.x = size.width;
					point.y = size.height;
				}
			}

			if (LiveManager.isDebugEnabled()) {
				Logger2.log(tag, "BestPreviewSize width : " + point.x
						+ "  height : " + point.y);
			}
		}
		return point;
	}

	/**
	 * Exact match against the supported list; false when that list is null or empty.
	 */
	private static boolean hasPreviewSize(Camera.Parameters pars, int reqWidth,
			int reqHeight) {
		boolean find = false;
		List<Camera.Size> sizes = pars.getSupportedPreviewSizes();
		if (sizes != null && sizes.size() > 0) {
			for (Camera.Size size : sizes) {
				if (size.width == reqWidth && size.height == reqHeight) {
					Logger2.log(tag, "findPreviewSize width : " + size.width
							+ "  height : " + size.height);
					find = true;
					break;
				}
			}
		}
		return find;
	}

	public static Camera getCamera() {
		return camera;
	}

	/**
	 * Turns any exception from Camera.open into a null result, which openCameraInternal reports as
	 * a failed start.
	 */
	private static Camera openCameraDevice(int cameraIndex) {
		Camera result;
		try {
			result = Camera.open(cameraIndex);
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	public static int getCameraIndex() {
		return cameraIndex;
	}

	/** The input signal's size text (e.g. "1920X1080"), which getPreviewSize parses; null when unknown. */
	public static String getPreviewSizeText() {
		return previewSizeText;
	}

	/**
	 * Takes the first run of at least three digits, an x or X, and at least two digits from
	 * previewSizeText, so "1920x1080" gives 1920x1080. With no text, no match or a parse error, it
	 * falls back to the cached preview size.
	 */
	public static Point getPreviewSize() {
		int width = previewWidth, height = previewHeight;
		try {
			if (previewSizeText != null && !"".equals(previewSizeText)) {
				// The stored text is upper-cased first, so the separator in the match is always
				// "X", which the indexOf below relies on.
				previewSizeText = previewSizeText.toUpperCase();
				Pattern p = Pattern.compile("([0-9]{3,})[xX]([0-9]{2,})");
				Matcher m = p.matcher(previewSizeText);
				if (m.find()) {
					String item = m.group();
					int xIndex = item.indexOf("X");
					width = Integer.valueOf(item.substring(0, xIndex));
					height = Integer.valueOf(item.substring(xIndex + 1,
							item.length()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Point(width, height);
	}

	public static int getFps() {
		return fps;
	}

	public static Point getCachedPreviewSize() {
		return new Point(previewWidth, previewHeight);
	}

	public static boolean isHdmiInput() {
		// Reads a sysfs node through a shell command and treats a fixed suffix of its trimmed,
		// lower-cased output as input present; null output gives false.
		String text = DeviceInfo2.execForOutput("cat sys/class/fyl_gpios/fyl_gpios/hdmi_i_0_6911");
		return text != null && text.toLowerCase().trim().endsWith("0870");
	}

	/**
	 * True only when the HDMI status reports the 1920x540 case and the camera also lists 1920x540
	 * as a preview size. The status comes from DeviceInfo2.getHdmiEvent(0) on the families tested
	 * first, and from the sysfs node elsewhere.
	 */
	public static boolean isHdmi1080Input(Camera.Parameters parameters) {
		boolean result = false;
		if (LiveManager.isGrandvNewFamily() || LiveManager.isV88Family()) {
			String status = DeviceInfo2.getHdmiEvent(0);
			if (status != null && status.startsWith("1,1920,540"))
				result = hasPreviewSize(parameters, 1920, 540);
		} else {
			String text = DeviceInfo2.execForOutput("cat sys/class/fyl_gpios/fyl_gpios/hdmi_i_0_6911");
			if (text != null && text.toLowerCase().trim().endsWith("0780021c"))
				result = hasPreviewSize(parameters, 1920, 540);
		}
		return result;
	}

	public static boolean isInterlaced() {
		return "I".equalsIgnoreCase(previewType);
	}

	public static Camera openCamera(SurfaceTexture surfaceTexture,
			int cameraIndex, EncoderConfig config) {
		return openCameraInternal(surfaceTexture, cameraIndex, config, false,
				null);
	}

	public static Camera openCameraWithCallback(SurfaceTexture surfaceTexture,
			int cameraIndex, EncoderConfig config, Camera.ErrorCallback callback) {
		return openCameraInternal(surfaceTexture, cameraIndex, config, false,
				callback);
	}

	/**
	 * Returns the opened camera, or null when opening or configuring failed, in which case
	 * onStartFailed has gone to any listener. isUp is handed to chooseBestPreviewSize and is false
	 * from both public wrappers. config must be non-null, since its input size is read after
	 * opening.
	 */
	public static Camera openCameraInternal(SurfaceTexture surfaceTexture,
			int cameraIndex, EncoderConfig config, boolean isUp, Camera.ErrorCallback cb) {
		if (LiveManager.isDebugEnabled())
			Logger2.log(tag, "openCamera cameraIndex=" + cameraIndex);

		// Closing any previous device first keeps a single camera open and clears the interlace
		// flag and size text before this open.
		releaseCamera();
		cameraConfig = config;

		try {
			camera = openCameraDevice(cameraIndex);
			CameraHelper.cameraIndex = cameraIndex;
		} catch (Exception e) {
			camera = null;
			e.printStackTrace();
		}

		if (camera != null) {
			try {
				camera.setDisplayOrientation(cameraConfig.getRefFrames());
				Camera.Parameters pars = camera.getParameters();
				// NV21 uses 12 bits per pixel, which sets the callback buffer size at the end of
				// this method.
				pars.setPreviewFormat(ImageFormat.NV21);

				int reqWidth = cameraConfig.getInputWidth();
				int reqHeight = cameraConfig.getInputHeight();
				if (LiveManager.isDebugEnabled()) {
					Logger2.log(tag, "mVideoPars camera width : " + reqWidth
							+ "  height : " + reqHeight);
				}

				// Outside these families, requests below 1280x720 in both dimensions are raised to
				// it: 640x480 becomes 1280x720, but 1280x480 stays because its width is not below
				// 1280.
				if (!(LiveManager.isGrandvNewFamily()
						|| LiveManager.isGrandvGoogle())
						&& reqWidth < 1280 && reqHeight < 720) {
					reqWidth = 1280;
					reqHeight = 720;
				}
				Point best = chooseBestPreviewSize(pars, reqWidth, reqHeight, isUp);
				previewWidth = best.x;
				previewHeight = best.y;

				// On isV66Family devices a detected 1920x540 HDMI input overrides the chosen size;
				// only the non-isFlagF branch also marks the preview interlaced.
				if (LiveManager.isV66Family()) {
					if(LiveManager.isFlagF()){
						if (isHdmi1080Input(pars)) {
							previewWidth = 1920;
							previewHeight = 540;
						}
						pars.setPreviewSize(previewWidth, previewHeight);
					} else {
						if (isHdmi1080Input(pars)) {
							previewWidth = 1920;
							previewHeight = 540;
							previewType = "I";
						}
						pars.setPreviewSize(previewWidth, previewHeight);
					}
				} else {
					pars.setPreviewSize(previewWidth, previewHeight);
				}
				// Fires when either dimension differs from the requested input size.
				if (listener != null && (previewWidth != cameraConfig.getInputWidth()
						|| previewHeight != cameraConfig.getInputHeight())) {
					listener.onPreviewSizeChanged(previewWidth, previewHeight);
				}
				// Focus mode and recording hint are set only off the isV66Family path:
				// continuous-picture focus when the config has audio enabled, auto focus
				// otherwise, each only if the camera lists it.
				if (!LiveManager.isV66Family()) {
					if (config.isAudioEnabled()) {
						if (pars.getSupportedFocusModes().contains(
								Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
							pars.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					} else {
						if (pars.getSupportedFocusModes().contains(
								Camera.Parameters.FOCUS_MODE_AUTO))
							pars.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					}

					if (CameraHelper2.isDeviceAllowed())
						pars.setRecordingHint(true);
				}
				// All parameter changes take effect together here; a rejected set throws and lands
				// in the catch below.
				camera.setParameters(pars);

				camera.setPreviewTexture(surfaceTexture);

				// Without a caller callback, any camera error releases the device, so getCamera
				// returns null afterwards.
				if (cb != null) {
					camera.setErrorCallback(cb);
				} else {
					camera.setErrorCallback(new Camera.ErrorCallback() {
						public void onError(int error, Camera camera) {
							if (LiveManager.isDebugEnabled())
								Logger2.log(tag, "onError error=" + error);

							releaseCamera();
						}
					});
				}
				camera.startPreview();
				if (LiveManager.isDebugEnabled())
					Logger2.log(tag, "QCamera startPreview");

				// Queues three NV21 buffers of width*height*3/2 bytes for buffered preview
				// callbacks, e.g. 1382400 bytes each at 1280x720. The buffers are skipped when
				// isFlagF is on, unless isDebugOff is true.
				if(!LiveManager.isFlagF() || LiveManager.isDebugOff()) {
					for (int index = 0; index < 3; index++) {
						byte[] mBuffer = new byte[previewWidth * previewHeight * 3 / 2];
						camera.addCallbackBuffer(mBuffer);
					}
				}
			} catch (Exception e) {
				// A failure here releases the camera and reports the start failure.
				e.printStackTrace();
				releaseCamera();
				if (listener != null)
					listener.onStartFailed(LiveManager.getAppContext().getString(
							StringResourceIds.camera_start_fail));
			}
		} else {
			if (listener != null)
				listener.onStartFailed(LiveManager.getAppContext().getString(
						StringResourceIds.camera_start_fail));
		}
		return camera;
	}

	public synchronized static void prepareCamera() {

	}

	/**
	 * Synchronized on the class, so release calls such as the one from the error callback run one
	 * at a time. Each step has its own try, so a failing stopPreview still leads to release and to
	 * camera becoming null.
	 */
	public synchronized static void releaseCamera() {
		if (camera != null) {
			// The size text and interlace flag are reset only when a camera was open.
			previewType = "P";
			previewSizeText = null;

			try {
				camera.setPreviewCallbackWithBuffer(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (LiveManager.isDebugEnabled())
					Logger2.log(tag, "releaseCamera stopPreview");

				camera.stopPreview();

				if (LiveManager.isDebugEnabled())
					Logger2.log(tag, "releaseCamera stopPreview ok");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				camera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			camera = null;
		}
	}

	/**
	 * One static listener shared by every open; null turns the callbacks off.
	 */
	public static void setListener(CameraListener listener) {
		CameraHelper.listener = listener;
	}

	private static CameraHelper instance;
	private static boolean debug = false;

	/**
	 * The helper LiveManager keeps when its camera-helper switch is on. All camera state here is
	 * static, so the instance carries none; the context is not needed.
	 */
	public static synchronized CameraHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CameraHelper();
		}
		return instance;
	}

	/** LiveManager passes its debug switch; the logs here follow LiveManager.isDebugEnabled. */
	public void setDebug(boolean enabled) {
		debug = enabled;
	}
}
