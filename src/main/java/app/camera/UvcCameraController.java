/*
 * Reads and writes image controls (brightness, contrast, saturation, gamma, hue, white balance,
 * autofocus) for a capture source. The source can be backed by a UVCCamera, a GALNORIA device, or
 * an integer handle driven through the session's UVCCameraGetParam/UVCCameraSetParam calls. The
 * inner ParamSettings object does the work. Its getters ask the first attached backend they handle
 * and fall back to 50. Its setters push the value to each attached backend they handle, scaled
 * from 0-100 to that backend's range. Each setter also saves the value into a JSON string in
 * PrefsStore, keyed by deviceId-cameraIndex; applySavedParams reads this back and resetParams
 * clears it.
 */
package app.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galnoria.jar.GALNORIA;
import com.serenegiant.usb.CameraFormatType;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCCamera;

import java.util.List;

import org.json.JSONObject;
import org.almenex.api.AVSession;

import app.base.LiveManager;
import app.dispatch.CaptureListener;
import app.media.Logger2;
import app.media.PrefsStore;
import app.stream.SourceRecord;

/**
 * 本类主要实现摄像头参数的获取与设置。
 *	支持 UVC 摄像头、EMPIA 采集设备以及底层句柄方式的摄像头
 */
public abstract class UvcCameraController extends CaptureBase implements CaptureListener {
    private final static String LOG_TAG = "cd.j0";
    /**
     * Preview size and format key used by setPreviewFormat; formatType is turned back into a
     * CameraFormatType through CameraFormatType.getByKey in getFormatType.
     */
    protected int previewWidth = 1280;
    protected int previewHeight = 720;
    protected int formatType = 1;
    /**
     * Three optional backends, and any combination may be set at once; a cameraHandle of -1 means
     * no handle backend, and every handle branch checks for it.
     */
    private UVCCamera uvcCamera = null;
    private GALNORIA empiaCamera = null;
    private int cameraHandle = -1;
    /**
     * deviceId and cameraIndex together form the PrefsStore key, so changing either one switches
     * to a different saved parameter set.
     */
    private int deviceId = 0;
    private int cameraIndex = 0;
    /**
     * Cached 0-100 values filled by loadParams; resetParams writes them back to the handle camera,
     * so they act as its restore point, and they stay 50 until loadParams runs with a handle set.
     */
    private int brightness = 50;
    private int contrast = 50;
    private int saturation = 50;
	private int gamma = 50;
	private int hue = 50;
	private int whiteBalance = 50;
	private boolean autoFocus = true;

    /**
     * Created lazily by getParamSettings and then reused; it reads and writes the outer fields
     * directly and holds no state beyond paramsDirty.
     */
    private ParamSettings paramSettings = null;
    /**
     * Work handler used to defer UVCCamera brightness, saturation and contrast writes by 50 ms.
     */
    public Handler handler = LiveManager.getWorkHandler();


    public UvcCameraController(Context context, SourceRecord sourceRecord, AVSession avSession ) {
        super(context, sourceRecord, avSession );
    }

	/**
	 * 加载图像参数，如果没有读到，则使用 50
	 */
	public void loadParams() {
		// Only runs with a handle attached; each getter still prefers a UVCCamera or GALNORIA
		// backend if one is set, so the snapshot comes from whichever backend answers first.
		if(cameraHandle != -1) {
			ParamSettings settings = getParamSettings();
			this.brightness = settings.getBrightness();
			this.contrast = settings.getContrast();
			this.saturation = settings.getSaturation();
			this.gamma = settings.getGamma();
			this.hue = settings.getHue();
			this.whiteBalance = settings.getWhiteBalance();
			this.autoFocus = settings.isAutoFocus();
		}
	}

	/**
	 * 返回当前摄像头的参数引用。
	 */
	public ParamSettings getParamSettings() {
		if(paramSettings == null) {
			paramSettings =  new ParamSettings();
		}
		return paramSettings ;
	}

	/**
	 * 返回当前摄像头的设备编号
	 */
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * 返回本摄像头参数的存储键值
	 * @return value = device-index
	 */
	public String getCameraKey() {
		// Example: deviceId 3 and cameraIndex 1 give "3-1".
		return ""+deviceId+"-"+cameraIndex;
	}

	/**
	 * 清除本摄像头保存的图像参数。
	 */
	public void clearSavedParams() {
		// Removes the whole JSON entry, so every saved control for this camera goes at once.
		PrefsStore.removeKey(getCameraKey());
	}

	/**
	 * 重置摄像头参数后恢复上次保存的配置参数
	 */
	public void applySavedParams() {
		// The UVCCamera controls go back to device defaults first, so any control without a saved
		// value ends at its default rather than a leftover setting.
		if(uvcCamera != null) {
			uvcCamera.resetBrightness();
			uvcCamera.resetContrast();
			uvcCamera.resetSaturation();
			uvcCamera.resetGamma();
			uvcCamera.resetWhiteBlance();
			uvcCamera.resetGain();
			uvcCamera.setHue(50);
			uvcCamera.resetSharpness();
			uvcCamera.setAutoWhiteBlance(true);
			uvcCamera.setAutoFocus(true);
		}
		// 读取摄像头的配置参数
		String values = PrefsStore.readStringForKey(getCameraKey(), null);
		if(values != null) {
			try {
				JSONObject kv = new JSONObject(values);
				// -1 marks a missing key; the key names must match exactly the ones the setters
				// pass to saveParam, including "brigheness" and "whiteBlance".
				int brigheness = kv.optInt("brigheness",-1);
				int contrast = kv.optInt("contrast",-1);
				int saturation = kv.optInt("saturation",-1);
				int gamma = kv.optInt("gamma",-1);
				int hue = kv.optInt("hue",-1);
				int whiteBlance = kv.optInt("whiteBlance",-1);
				// Each value goes through the ParamSettings setter, which pushes it to the
				// attached backends and also calls saveParam, writing the same value back into the
				// stored JSON.
				if(brigheness != -1 )
					getParamSettings().setBrightness(brigheness);
				if(contrast != -1)
					getParamSettings().setContrast(contrast);
				if(saturation != -1)
					getParamSettings().setSaturation(saturation);
				if(gamma != -1)
					getParamSettings().setGamma(gamma);
				if(hue != -1)
					getParamSettings().setHue(hue);
				// Auto white balance, turned on above, is switched off first so the stored value
				// is applied in manual mode.
				if(whiteBlance != -1) {
					getParamSettings().setAutoWhiteBalance(false);
					getParamSettings().setWhiteBalance(whiteBlance);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理延迟设置亮度、饱和度、对比度的消息
	 * @param msg 256 亮度, 257 饱和度, 258 对比度
	 */
	@Override
	public void handleMessage(Message msg) {
		// Applies the deferred UVCCamera writes posted by the ParamSettings setters; msg.obj
		// carries the 0-100 value as an Integer.
		switch (msg.what) {
			case 256:
				// Checked again on delivery because the camera field may have changed during the
				// 50 ms delay.
				if(uvcCamera != null) {
					if(LiveManager.isDebugEnabled()) {
						Logger2.debug(LOG_TAG, "mUVCCamera.setBrightness "+((Integer) msg.obj).intValue());
					}
					uvcCamera.setBrightness((Integer)msg.obj);
				}
				break;
			case 257:
				if(uvcCamera != null) {
					if(LiveManager.isDebugEnabled()) {
						Logger2.debug(LOG_TAG, "mUVCCamera.setSaturation "+((Integer) msg.obj).intValue());
					}
					uvcCamera.setSaturation((Integer)msg.obj);
				}
				break;
			case 258:
				if(uvcCamera != null) {
					if(LiveManager.isDebugEnabled()) {
						Logger2.debug(LOG_TAG, "mUVCCamera.setContrast "+((Integer) msg.obj).intValue());
					}
					uvcCamera.setContrast((Integer)msg.obj);
				}
				break;
		}
	}


	/**
     * 保存本次值
     *
     * @param key
     * @param value
     */
    public void saveParam(String key, int value) {
        // Read-modify-write of the whole JSON entry: other keys are kept and a repeated key is
        // overwritten. Example: stored {"contrast":40} plus saveParam("hue", 60) stores both keys.
        String values = PrefsStore.readStringForKey(getCameraKey(), null);
        try {
            JSONObject kv = null;
            if (values != null) {
                kv = new JSONObject(values);
            } else {
                kv = new JSONObject();
            }
            kv.put(key, value);
			PrefsStore.writeStringForKey(getCameraKey(), kv.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    /**
     * 摄像头图像参数的读取与设置
     */
	public class ParamSettings {
		/**
		 * Set by the brightness, contrast and saturation setters and cleared by resetParams.
		 */
		private boolean paramsDirty = false;
		public boolean isAutoFocus() {
			// Only UVCCamera and the handle report focus; GALNORIA alone, or no backend, gives
			// false.
			if (uvcCamera != null) {
				if(LiveManager.isDebugEnabled())
					Logger2.debug(LOG_TAG, "getAutoFocus : " + uvcCamera.getAutoFocus() );
				return uvcCamera.getAutoFocus();
			} else {
				if (cameraHandle != -1) {
					try {
						// The handle replies with text, and only the exact string "1" counts as
						// enabled.
						boolean autofocus =  "1".equals(session.UVCCameraGetParam(cameraHandle, "autofocus"));
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, "getAutoFocus : " + autofocus);
						return autofocus;
					} catch (Exception e) {
						Logger2.error(LOG_TAG, "AutoFocus not support");
						return false;
					}
				}
			}
			return false;
		}

		public void setAutoFocus(boolean focus) {
			if(LiveManager.isDebugEnabled())
				Logger2.debug(LOG_TAG, "setAutoFocus : " + focus);
			if (uvcCamera != null) {
				uvcCamera.updateCameraParams();
				uvcCamera.setAutoFocus(focus);
			}
			// Not an else: when both backends are attached, both are written, as in the other
			// setters.
			if (cameraHandle != -1) {
				session.UVCCameraSetParam(cameraHandle, "autofocus", focus ? "1" : "0");
			}
		}

		/**
		 * 取亮度, 换算为 0-100
		 */
		public int getBrightness() {
			// Checks UVCCamera first, then GALNORIA, then the handle; the first attached backend
			// answers, and 50 is returned if none is attached.
			if (uvcCamera != null) {
				uvcCamera.updateCameraParams();
				if(LiveManager.isDebugEnabled())
					Logger2.debug(LOG_TAG, "getBrigheness = " + uvcCamera.getBrightness());
				return uvcCamera.getBrightness();
			} else {
				Logger2.debug(LOG_TAG,"  getBrigheness");
				if(empiaCamera != null) {
					// GALNORIA uses 0-255. Example: raw 127 gives 127*100/255 = 49 under integer
					// division, so a set/get round trip can drift by one.
					int brightness = (empiaCamera.get_brightness() * 100  / 255);
					Logger2.debug(LOG_TAG,"  getBrigheness : " + brightness);
					return brightness;
				}
				if (cameraHandle != -1) {
					try {
						int i_brightness = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "brightness"));
						int min_brightness = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "brightnessmin"));
						int max_brightness = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "brightnessmax"));
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("getBrigheness=%d, min=%d, max=%d ",i_brightness,min_brightness, max_brightness));
						// Maps the raw value onto 0-100. Example: min -64, max 64, raw 0 gives
						// 64*100/128 = 50. If min equals max the division throws and the catch
						// returns 50; a missing or non-numeric reply ends there too.
						return (i_brightness-min_brightness)*100 / (max_brightness-min_brightness );
					} catch (Exception e) {
						Logger2.error(LOG_TAG, "Brigheness not support");
						return 50;
					}
				}
			}
			return 50;
		}

		public void setBrightness(int brightness) {
			if(LiveManager.isDebugEnabled())
				Logger2.debug(LOG_TAG, "setBrigheness : " + brightness);
			// Saved before any device write, so the value is stored even when no backend is
			// attached.
			saveParam("brigheness", brightness);
			paramsDirty = true;
			if (uvcCamera != null) {
				// When hasUsbCamera is true the UVCCamera is written at once. Otherwise the write
				// is posted as message 256 after 50 ms, and removeMessages first drops any pending
				// one, so a burst of changes applies only the last value.
				if (LiveManager.getInstance(context).hasUsbCamera()) {
					uvcCamera.setBrightness(brightness);
				} else {
					handler.removeMessages(256);
					Message msg = handler.obtainMessage(256);
					msg.obj = brightness;
					handler.sendMessageDelayed(msg, 50);
				}
			}
			if(empiaCamera != null) {
				// Example: 50 becomes 255*50/100 = 127.
				int intBrigheness = (255 * brightness / 100);
				empiaCamera.set_brightness(intBrigheness);;
			}
			if (cameraHandle != -1) {
				try {
					int min_brightness = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "brightnessmin"));
					int max_brightness = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "brightnessmax"));
					// The range is fetched on every call; a span of 0 skips the write entirely.
					int s = Math.abs(max_brightness - min_brightness);
					if(s > 0) {
						// Example: min -64, max 64, brightness 50: s is 128, 0.5*128 = 64, plus
						// -64 gives 0. The float product is truncated toward zero before adding
						// min.
						final int value = ((int) (brightness / 100f * s)) + min_brightness;
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("set brigheness=%d, min=%d, max=%d ", value, min_brightness, max_brightness));
						session.UVCCameraSetParam(cameraHandle, "brightness", "" + value);
					}
				} catch (Exception e) {
					Logger2.error(LOG_TAG, "Brigheness not support");
				}
			}
		}

		public int getContrast() {
			if (uvcCamera != null) {
				if(LiveManager.isDebugEnabled())
					Logger2.debug(LOG_TAG, "getContrast = " + uvcCamera.getContrast());
				return uvcCamera.getContrast();
			} else {
				if(empiaCamera != null) {
					// GALNORIA contrast uses 0-63; raw 32 reads back as 32*100/63 = 50.
					return empiaCamera.get_contrast() * 100 / 63;
				} else if (cameraHandle != -1) {

					try {
						int i_contrast = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "contrast"));
						int min_contrast = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "contrastmin"));
						int max_contrast = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "contrastmax"));
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("contrast=%d, min=%d, max=%d ", i_contrast, min_contrast, max_contrast));
						return (i_contrast - min_contrast) * 100 / (max_contrast - min_contrast);
					} catch (Exception e) {
						Logger2.error(LOG_TAG, "Contrast not support");
						return 50;
					}

				}
			}
			return 50;
		}

		public void setContrast(int contrast) {
			if(LiveManager.isDebugEnabled())
				Logger2.debug(LOG_TAG, "setContrast : " + contrast);
			saveParam("contrast", contrast);
			paramsDirty = true;
			if (uvcCamera != null) {
				// Same choice as setBrightness between a direct write and a deferred one, here
				// using message 258.
				if (LiveManager.getInstance(context).hasUsbCamera() ) {
					uvcCamera.setContrast(contrast);
				} else {
					handler.removeMessages(258);
					Message msg = handler.obtainMessage(258);
					msg.obj = contrast;
					handler.sendMessageDelayed(msg,50);
				}
			}
			if(empiaCamera != null) {
				// Example: 50 becomes 63*50/100 = 31, which reads back as 49.
				int intContrast = (63 * contrast / 100);
				empiaCamera.set_contrast(intContrast);
			}

			if (cameraHandle != -1) {
				try {
					int min_contrast = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "contrastmin"));
					int max_contrast = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "contrastmax"));
					int s = Math.abs(max_contrast - min_contrast);
					if(s > 0) {
						final int value = ((int) (contrast / 100f * s)) + min_contrast;
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("set contrast=%d, min=%d, max=%d ", value, min_contrast, max_contrast));
						session.UVCCameraSetParam(cameraHandle, "contrast", "" + value);
					}
				} catch (Exception e) {
					Logger2.error(LOG_TAG, "Contrast not support");
				}
			}

		}

		public int getGamma() {
			// Gamma has no GALNORIA branch, so with only that backend attached the result is 50.
			if (uvcCamera != null) {
				if(LiveManager.isDebugEnabled())
					Logger2.debug(LOG_TAG, "getGamma = " + uvcCamera.getGamma());
				return uvcCamera.getGamma();
			} else {
				if (cameraHandle != -1) {

					try {
						int i_gamma = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "gamma"));
						int min_gamma = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "gammamin"));
						int max_gamma = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "gammamax"));
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("gamma=%d, min=%d, max=%d ", i_gamma, min_gamma, max_gamma));
						return (i_gamma - min_gamma) * 100 / (max_gamma - min_gamma);
					} catch (Exception e) {
						Logger2.error(LOG_TAG, "Gamma not support");
						return 50;
					}
				}
			}
			return 50;
		}

		public void setGamma(int gamma) {
			if(LiveManager.isDebugEnabled())
				Logger2.debug(LOG_TAG, "setGamma : " + gamma);
			saveParam("gamma", gamma);
			// Written directly with no deferral, unlike brightness, contrast and saturation, and
			// paramsDirty is left unchanged.
			if (uvcCamera != null) {
				uvcCamera.setGamma(gamma);
			}

			if (cameraHandle != -1) {
				try {
					int min_gamma = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "gammamin"));
					int max_gamma = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "gammamax"));
					int s = Math.abs(max_gamma - min_gamma);
					if(s > 0) {
						final int value = ((int) (gamma / 100f * s)) + min_gamma;
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("set gamma=%d, min=%d, max=%d ", value, min_gamma, max_gamma));
						session.UVCCameraSetParam(cameraHandle, "gamma", "" + value);
					} 
				} catch (Exception e) {
					Logger2.error(LOG_TAG, "Gamma not support");
				}
			}
		}

		public int getHue() {
			if (uvcCamera != null) {
				if(LiveManager.isDebugEnabled())
					Logger2.debug(LOG_TAG, "getHue = " + uvcCamera.getHue());
				return uvcCamera.getHue();
			} else {
				if (cameraHandle != -1) {

					try {
						// Same range mapping as getBrightness, using the hue, huemin and huemax
						// keys, with the same fallback to 50 on any error.
						int i_hue = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "hue"));
						int min_hue = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "huemin"));
						int max_hue = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "huemax"));
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("hue=%d, min=%d, max=%d ", i_hue, min_hue, max_hue));
						return (i_hue - min_hue) * 100 / (max_hue - min_hue);
					} catch (Exception e) {
						Logger2.error(LOG_TAG, "Hue not support");
						return 50;
					}
				}
			}
			return 50;
		}

		public void setHue(int hue) {
			if(LiveManager.isDebugEnabled())
				Logger2.debug(LOG_TAG, "setHue : " + hue);
			saveParam("hue", hue);
			if (uvcCamera != null) {
				// Hue skips GALNORIA; only UVCCamera and the handle receive it.
				uvcCamera.setHue(hue);
			}

			if (cameraHandle != -1) {
				try {
					int min_hue = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "huemin"));
					int max_hue = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "huemax"));
					int s = Math.abs(max_hue - min_hue);
					if(s > 0) {
						final int value = ((int) (hue / 100f * s)) + min_hue;
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("set hue=%d, min=%d, max=%d ", value, min_hue, max_hue));
						session.UVCCameraSetParam(cameraHandle, "hue", "" + value);
					}
				} catch (Exception e) {
					Logger2.error(LOG_TAG, "Hue not support");
				}
			}
		}

		public int getSaturation() {
			if (uvcCamera != null) {
				if(LiveManager.isDebugEnabled())
					Logger2.debug(LOG_TAG, "getSaturation = " + uvcCamera.getSaturation());
				return uvcCamera.getSaturation();
			} else {
				if(empiaCamera != null) {
					return (empiaCamera.get_saturation() * 100  / 63);
				}
				if (cameraHandle != -1) {

					try {
						int i_saturation = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "saturation"));
						int min_saturation = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "saturationmin"));
						int max_saturation = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "saturationmax"));
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("saturation=%d, min=%d, max=%d ", i_saturation, min_saturation, max_saturation));
						return (i_saturation - min_saturation) * 100 / (max_saturation - min_saturation);
					} catch (Exception e) {
						Logger2.error(LOG_TAG, "Saturation not support");
						return 50;
					}
				}
			}
			return 50;
		}

		public void setSaturation(int saturation) {
			if(LiveManager.isDebugEnabled())
				Logger2.debug(LOG_TAG, "setSaturation : " + saturation);
			saveParam("saturation", saturation);
			paramsDirty = true;
			if (uvcCamera != null) {
				// Same choice between a direct and a deferred write as setBrightness, here using
				// message 257.
				if (LiveManager.getInstance(context).hasUsbCamera() ) {
					uvcCamera.setSaturation(saturation);
				} else {
					handler.removeMessages(257);
					Message msg = handler.obtainMessage(257);
					msg.obj = saturation;
					handler.sendMessageDelayed(msg,50);
				}
			}
			if(empiaCamera != null) {
				// Same 0-63 scale as GALNORIA contrast: 50 becomes 31.
				int intSat = (63 * saturation / 100);
				empiaCamera.set_saturation(intSat);;
			}
			if (cameraHandle != -1) {
				try {
					int min_saturation = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "saturationmin"));
					int max_saturation = Integer.valueOf(session.UVCCameraGetParam(cameraHandle, "saturationmax"));
					int s = Math.abs(max_saturation - min_saturation);
					if(s > 0) {
						final int value = ((int) (saturation / 100f * s)) + min_saturation;
						if(LiveManager.isDebugEnabled())
							Logger2.debug(LOG_TAG, String.format("set saturation=%d, min=%d, max=%d ", value, min_saturation, max_saturation));
						session.UVCCameraSetParam(cameraHandle, "saturation", "" + value);
					}
				} catch (Exception e) {
					Logger2.error(LOG_TAG, "Saturation not support");
				}
			}

		}

		/**
		 * 返回支持的摄像输出格式MJPEG, YUV
		 */
		public List<CameraFormatType>  getSupportedFormats() {
			if (uvcCamera != null) {
				// Returns null, not an empty list, when no UVCCamera is attached, so callers must
				// check.
				return uvcCamera.getSupportFormatType();
			}
			return null;
		}

		/**
		 * 返回对应模式下支持的分辩率
		 * @param formatKey
		 */
		public List<Size> getSupportedSizes(int formatKey) {
			if (uvcCamera != null) {
				// formatKey is passed unchanged to UVCCamera.getSupportedSizeList.
				return uvcCamera.getSupportedSizeList(formatKey);
			}
			return null;
		}

		/**
		 * 返回当前摄像输出的格式
		 */
		public CameraFormatType getFormatType() {
			return CameraFormatType.getByKey(formatType);
		}

		/**
		 * 设置摄像头的输出格式和分辩率。
		 */
		public void setPreviewFormat(CameraFormatType formatType, int width, int height) {
			// Size and format are stored in the outer fields even without a UVCCamera; restart
			// only runs when one is attached.
			UvcCameraController.this.previewWidth = width;
			UvcCameraController.this.previewHeight = height;
			// A null format falls back to MJPEG.
			if(formatType == null) {
				formatType = CameraFormatType.MJPEG;
			}
			UvcCameraController.this.formatType = formatType.getKey();
			if(uvcCamera != null) {
				restart();
			}
		}

		public int getWhiteBalance() {
			if (uvcCamera != null) {
				if(LiveManager.isDebugEnabled())
					Logger2.debug(LOG_TAG, "getWhiteBlance = " + uvcCamera.getWhiteBlance());
				return uvcCamera.getWhiteBlance();
			} else {
				if (cameraHandle != -1) {
					// 此方式不读取白平衡, 返回默认值
				}
			}
			// Only UVCCamera reports white balance; every other case returns 50.
			return 50;
		}

		public void setAutoWhiteBalance(boolean auto) {
			if(LiveManager.isDebugEnabled())
				Logger2.debug(LOG_TAG, "setAudoWhiteBlance : " + auto);
			// Only UVCCamera has an auto white balance switch; with no UVCCamera this does
			// nothing.
			if (uvcCamera == null)
				return;
			uvcCamera.setAutoWhiteBlance(auto);
		}

		public void setWhiteBalance(int whiteBlance) {
			if(LiveManager.isDebugEnabled())
				Logger2.debug(LOG_TAG, "setWhiteBlance : " + whiteBlance);
			saveParam("whiteBlance", whiteBlance);
			if (uvcCamera != null) {
				uvcCamera.setWhiteBlance(whiteBlance);
			}
			if (cameraHandle != -1) {
				// The handle backend is set to "auto" whatever whiteBlance is; only UVCCamera gets
				// the numeric value.
				session.UVCCameraSetParam(cameraHandle, "whitebalance", "auto");
			}
		}

		public void resetParams() {
			if(LiveManager.isDebugEnabled())
				Logger2.debug(LOG_TAG, "reset");
			paramsDirty = false;
			// UVCCamera controls go back to device defaults and auto modes. GALNORIA gets fixed
			// middle values (127 of 255, 32 of 63), which read back as 49 and 50.
			if(uvcCamera != null) {
				uvcCamera.resetBrightness();
				uvcCamera.resetContrast();
				uvcCamera.resetSaturation();
				uvcCamera.resetGamma();
				uvcCamera.resetWhiteBlance();
				uvcCamera.resetGain();
				uvcCamera.setHue(50);
				uvcCamera.resetSharpness();
				uvcCamera.setAutoWhiteBlance(true);
				uvcCamera.setAutoFocus(true);
			}
			if(empiaCamera != null) {
				empiaCamera.set_brightness(127);
				empiaCamera.set_contrast(32);
				empiaCamera.set_saturation(32);
			}

			// The handle backend is restored to the values cached by loadParams. These setters
			// save to PrefsStore again, so clearSavedParams must stay last or the entry would
			// outlive the reset.
			if (cameraHandle != -1) {
				setBrightness(UvcCameraController.this.brightness);
				setContrast(UvcCameraController.this.contrast);
				setSaturation(UvcCameraController.this.saturation);
				setHue(UvcCameraController.this.hue);
				setGamma(UvcCameraController.this.gamma);
				setWhiteBalance(UvcCameraController.this.whiteBalance);
			}
			clearSavedParams();
		}


	}
    /**
     * Changes the PrefsStore key, so set it before saving or loading parameters.
     */
    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }
	/**
	 * Once attached, the UVCCamera is the first backend each value getter reads.
	 */
	public void setUvcCamera(UVCCamera uvcCamera) {
		this.uvcCamera = uvcCamera;
	}

	/**
	 * -1 detaches the handle backend; loadParams, resetParams and the handle branches act only
	 * when it is not -1.
	 */
	public void setCameraHandle(int cameraHandle) {
		this.cameraHandle = cameraHandle;
	}

	public void setEmpiaCamera(GALNORIA empiaCamera) {
		this.empiaCamera = empiaCamera;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;

	}

	/** CaptureListener's second hook; the USB/UVC captures leave it empty. */
	@Override
	public void onMessageHandled(Message msg) {
	}
}
