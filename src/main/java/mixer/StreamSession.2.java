package mixer;

import app.media.BitmapUtil;
import app.media.DeviceInfo2;
import app.util3.GifDecoder;
import applog.Logger2;
import app.media.MediaConfig;
import android.graphics.Bitmap;
import app.camera.BaseCapture;

import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.MosaicType;

import app.capture.EncodeCaptureRecord;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.StreamTarget;

import app.stream2.CameraHelper;
import app.stream2.ConferenceRoom;
import app.stream2.StreamManager;

import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.MEDIA_DIRECTION;
import org.almenex.api.VIDEO_CODEC_TYPE;

import app.render.GlRenderThread;
import app.render.GlRenderThread2;
import app.render.VideoRenderThread;

import app.dispatch.MixerCallback;

import app.base.LiveManager;

public class StreamSession extends StreamManager implements MixerCallback {

    private static final String TAG;
    private List<StreamTarget> sourceList = new ArrayList<>();
    /**
     * Mixer and mosaic ids stay -1 until created. The JNI calls below take them as handles.
     */
    private int videoMixerId2 = -1;
    private int audioMixerId3 = -1;
    private int mosaicId2 = -1;
    private EncodeCaptureRecord engine;
    private Timer logoTimer;
    private GlRenderThread backgroundRenderer = null;
    private ArrayList<Integer> sourceIds = new ArrayList<>();
    private boolean audioEnabled2 = true;
    private SourceRequest pendingConfig = null;
    private boolean isPublishing = false;
    private boolean busy2 = false;
    private boolean enabled = true;
    private ConferenceRoom audioCallback;
    private int captureMode = 1;
    private MosaicType dialogHandler;
    /**
     * Holds a requested layout with its source names, audio tags and enabled flag.
     */
    public class SourceRequest {
        public MosaicType layout;//分屏模式
        public ArrayList<String> names;
        public ArrayList<String> audioTags;
        public boolean enabled;
        public SourceRequest(MosaicType layout, ArrayList<String> names, ArrayList<String> audioTags, boolean enabled) {
            this.layout = layout;
            this.names = names;
            this.audioTags = audioTags;
            this.enabled = enabled;
        }
    }
    private List<BaseStreamCallback> extraRequests = new ArrayList<>();
    private static ArrayList<OverlayItem> logoList;
    private static List<BaseStreamCallback> activeSessions;
    CameraMediaRecorderPublish audioFocus = null;
    private int audioMixerHandle = -1;
    private GlRenderThread2 compositor = null;
    private VideoRenderThread coverListener = null;

    /**
     * Only the V66 family reroutes audio. The shell commands run on the handler's thread rather
     * than the caller's.
     */
    private void applyAudioRouting() {
        if (LiveManager.isV66Family()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    StreamSettings params = LiveManager.getInstance(context).getAudioParams();
                    if (params != null) {
                        // Analog input picks its GPIO pair by model. The V20 feeds the I2S channel
                        // at 1, analog record channel models set it to 0, and the rest only clear
                        // the record channel.
                        if (params.getSource() == StreamSettings.InputSource.Analog) {
                            if (LiveManager.isV20Model()) {
                                DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                                DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                                if (LiveManager.isDebugEnabled())
                                    Logger2.debug(TAG, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            } else if (LiveManager.usesAnalogRecordChannel()) {
                                DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                                DeviceInfo2.sendCommand(context, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                            } else {
                                DeviceInfo2.sendCommand(context, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                                if (LiveManager.isDebugEnabled())
                                    Logger2.debug(TAG, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            }

                        } else if (params.getSource() == StreamSettings.InputSource.HDMI1) {
                            DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            DeviceInfo2.sendCommand(context, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                            if (LiveManager.isDebugEnabled())
                                Logger2.debug(TAG, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");

                        } else if (params.getSource() == StreamSettings.InputSource.HDMI2) {
                            DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                            if (LiveManager.isDebugEnabled())
                                Logger2.debug(TAG, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                        }
                        // Every source other than USB writes the USB flags back to 0, so switching
                        // away from USB always turns them off.
                        if (params.getSource() == StreamSettings.InputSource.USB) {
                            DeviceInfo2.sendCommand(context, "setprop vendor.audio.usb.enable 1");
                            DeviceInfo2.sendCommand(context, "settings put system vendor.audio.usb.enable 1");
                            DeviceInfo2.sendCommand(context, "settings put system audio_policy 1");
                        } else {
                            DeviceInfo2.sendCommand(context, "setprop vendor.audio.usb.enable 0");
                            DeviceInfo2.sendCommand(context, "settings put system vendor.audio.usb.enable 0");
                            DeviceInfo2.sendCommand(context, "settings put system audio_policy 0");
                        }
                    }
                    // With no audio params, the GPIO writes are skipped, but the path update and
                    // resetFirstSource still run.
                    if (audioFocus != null) {
                        audioFocus.updateAudioPath();
                    }
                    resetFirstSource();
                }
            });
        }
    }

    /**
     * Uses no resize override, so the capture's own aspect ratio setting applies to reused video
     * ports.
     */
    private int attachCapture(BaseCapture capture, boolean enableScaler) {
        return attachCaptureToMixer(capture, enableScaler, null);
    }

    /**
     * Tears down in a fixed order: renderers first, then each port is detached before it is
     * deleted. Each id is reset to -1, so a second call skips what is already gone.
     */
    private void releaseMixerPort(BaseCapture capture) {
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "releaseMixerPort  videoport : " + capture.getVideoPortId() + "   audioport : " + capture.getAudioPortId());
        if (capture.getVideoRenderer() != null) {
            capture.getVideoRenderer().release();
            capture.setVideoRenderer(null);
        }

        if (capture.getAudioRenderer() != null) {
            capture.getAudioRenderer().release();
            capture.setAudioRenderer(null);
        }

        if (capture.getVideoPortId() != -1) {
            MixerJni.VideoMixerPortDettach(videoMixerId2, capture.getVideoPortId());
            MixerJni.VideoMixerPortDelete(videoMixerId2, capture.getVideoPortId());
            capture.setVideoPortId(-1);
        }

        if (capture.getAudioPortId() != -1) {
            MixerJni.AudioMixerPortDettach(audioMixerId3, capture.getAudioPortId());
            MixerJni.AudioMixerPortDelete(audioMixerId3, capture.getAudioPortId());
            capture.setAudioPortId(-1);
        }

        if (capture.getSecondAudioPortId() != -1) {
            // The second audio port belongs to the mixer behind audioMixerHandle, not
            // audioMixerId3. Detaching it from the wrong handle would leave the port in place.
            MixerJni.AudioMixerPortDettach(audioMixerHandle, capture.getSecondAudioPortId());
            MixerJni.AudioMixerPortDelete(audioMixerHandle, capture.getSecondAudioPortId());
            capture.setSecondAudioPortId(-1);
        }
    }

    /**
     * Connects a capture to the mixers and returns its video port id, or -1 when the type is null
     * or no video port exists or could be made. A stored id of 0 or less counts as "no port yet",
     * so only a positive id is reused. New ids are stored on the capture only when they are not
     * -1, so a failed create leaves the capture as it was.
     */
    private int attachCaptureToMixer(BaseCapture capture, boolean enableScaling, AspectRatioMode resizeMode) {
        if (capture.getType() == null)
            return -1;

        int videoPortId = -1;
        int audioPortId = -1;
        // Only Sip, Rtp and UDT create a video port here. Every other type keeps videoPortId at
        // -1.
        if (capture.getVideoPortId() <= 0) {
            switch (capture.getType()) {
                case Sip: {
                    videoPortId = MixerJni.VideoMixerPortCreate(videoMixerId2, mosaicId2, MediaConfig.makeUniqueName("sip_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.VideoMixerPortSetCodec(videoMixerId2, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getWidth(), config.getHeight(), config.getFps(), config.getBitrate(), config.getFps());
                    MixerJni.VideoMixerPortAttachRTPGroup(videoMixerId2, videoPortId, capture.getVideoCaptureId());
                    break;
                }
                case Rtp: {
                    videoPortId = MixerJni.VideoMixerPortCreate(videoMixerId2, mosaicId2, MediaConfig.makeUniqueName("rtp_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.VideoMixerPortSetCodec(videoMixerId2, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getWidth(), config.getHeight(), config.getFps(), config.getBitrate(), config.getFps());
                    MixerJni.VideoMixerPortAttachRtp(videoMixerId2, videoPortId, capture.getVideoCaptureId());
                    break;
                }
                case UDT: {
                    videoPortId = MixerJni.VideoMixerPortCreate(videoMixerId2, mosaicId2, MediaConfig.makeUniqueName("udt_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.VideoMixerPortSetCodec(videoMixerId2, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getWidth(), config.getHeight(), config.getFps(), config.getBitrate(), config.getFps());
                    MixerJni.VideoMixerPortAttachUDT(videoMixerId2, videoPortId, capture.getVideoCaptureId());
                    break;
                }

                default:
                    break;
            }
        } else {
            videoPortId = capture.getVideoPortId();
            // An interlaced camera always gets Fill, whatever resizeMode the caller passed.
            if (capture.getType() == InputType.Camera && CameraHelper.isInterlaced()) {
                resizeMode = AspectRatioMode.Fill;
            }
            // The aspect ratio is applied only on this reuse path; newly created Sip, Rtp and UDT
            // ports keep the mixer's default.
            if (resizeMode == null) {
                MixerJni.VideoMixerPortSetKeepAspectRatio(videoMixerId2, videoPortId, capture.getSettings().getAspectRatio().getValue());
            } else {
                MixerJni.VideoMixerPortSetKeepAspectRatio(videoMixerId2, videoPortId, resizeMode.getValue());
            }
        }

        // Audio ports are created only when enableScaling is true. Otherwise the capture's current
        // audio port id is passed on unchanged, even when it is -1 or 0.
        if (capture.getAudioPortId() <= 0 && enableScaling) {
            // the cases are ordinals of the capture's InputType
            switch (capture.getType().ordinal()) {
                case 2:
                case 4:
                case 5:
                case 21:
                case 22:
                case 25: {
                    if (capture.getSettings().getUrl() != null && capture.getSettings().getUrl().toLowerCase().startsWith("hrsp://")) {
                        audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                        MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                        MixerJni.AudioMixerPortAttachRTPGroup(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    } else {
                        audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                        MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                        MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    }
                    break;
                }
                // All created audio ports are receive-only AAC and use the session's audioConfig
                // values.
                case 9: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("sip_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachRTPGroup(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 3: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("rtp_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachRtp(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 16:
                case 17: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("fonference_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 14: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 1: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("usb_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 15: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("airplay_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }

                default:
                    break;
            }

        } else
            audioPortId = capture.getAudioPortId();

        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "videoMixerPortAttachCapture  type : " + capture.getType().name() + "   videoPortId : " + videoPortId
                    + "  audioPortId : " + audioPortId + "  Video capture Id : " + capture.getVideoCaptureId() + "  Audio capture id : " + capture.getAudioCaptureId());

        // This runs for new and reused ports alike, so every attach reapplies the capture's stored
        // volume.
        if (MediaConfig.isNonCameraSource(capture.getType()) && capture.getSettings() != null) {
            MixerJni.AudioMixerPortSetRxVolume(audioMixerId3, audioPortId, capture.getSettings().getAudio().getVolume());
        }
        if (audioPortId != -1)
            capture.setAudioPortId(audioPortId);
        if (videoPortId != -1)
            capture.setVideoPortId(videoPortId);
        return videoPortId;
    }

    /**
     * For a 1920x1080 output and showId "a" this gives "logo_cache_1920x1080_a.png", so each
     * output size caches separately.
     */
    private String getLogoPngName(String showId) {
        return new StringBuffer().append("logo_cache_").append(config.getWidth() + "x" + config.getHeight() + "_").append(showId).append(".png").toString();
    }

    /**
     * Sizes the logo to the output frame and hands it to the compositor. Disabled or null records,
     * an output size of -1, a missing GIF path, an unreadable file or a decode error all return
     * without adding anything.
     */
    private void createLogo2(OverlayItem record) {
        if (record == null || !record.isEnabled())
            return;
        record.setSrcX(config.getWidth());
        record.setSrcY(config.getHeight());
        if (record.getSrcX() == -1 || record.getSrcY() == -1)
            return;
        Bitmap bitmap = null;
        File logoPath = new File(context.getCacheDir(), "logo");
        if (!logoPath.exists())
            logoPath.mkdir();

        if (record.getLogoType() == OverlayItem.LogoType.gif) {
            if (record.getMediaId() == null) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, " createLogo record.getLogoPath() is null ");
                return;
            }

            String createStr = record.getMediaId();
            File saveFile;
            if (createStr.startsWith("raw://")) {
                saveFile = new File(context.getCacheDir(), "logo" + File.separator + "raw.temp");
                BitmapUtil.copyRawToFile(context, Integer.valueOf(createStr.replace("raw://", "")), saveFile.getPath());
            } else {
                saveFile = new File(createStr);
            }
            if (!saveFile.exists() || !saveFile.isFile()) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, " createLogo logoFile.exists() : false ");
                return;
            }
            try {
                // The decoder stays on the record, and frame 0 becomes the first bitmap shown.
                GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.setName(saveFile.getName());
                gifDecoder.read(new FileInputStream(saveFile));
                record.setGifDecoder(gifDecoder);
                bitmap = gifDecoder.getFrame(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            bitmap = BitmapUtil.createLogoBitmap(context, record, record.getSrcX(), record.getSrcY());

        if (LiveManager.isDebugEnabled()) {
            // A negative percentage gives an offset from the edge, for example srcX 1920 and per
            // -0.1 give 192. A positive one gives 0.
            int xPos = record.getSrcWidthPer() < 0 ? (int) Math.abs(record.getSrcX() * record.getSrcWidthPer()) : 0;
            int yPos = record.getSrcHeightPer() < 0 ? (int) Math.abs(record.getSrcY() * record.getSrcHeightPer()) : 0;
            Logger2.debug(TAG, " logo xpos per: " + record.getSrcWidthPer() + "  ypos per : " + record.getSrcHeightPer());
            Logger2.debug(TAG, " logo xpos : " + (int) (record.getSrcWidthPer() * record.getSrcX()) + "  ypos : " + (int) (record.getSrcHeightPer() * record.getSrcY()) + "  fps : " + config.getFps());
            Logger2.debug(TAG, " logo srcX : " + xPos + "  srcY : " + yPos);
        }
        // Current and source bitmaps start as the same object.
        record.setBitmap(bitmap);
        record.setSourceBitmap(bitmap);
        record.refresh();
        if (compositor != null)
            compositor.addLogo(record);
    }


    private void refreshLogosFor(SourceRecord sourceRecord) {
        if (sourceRecord == null)
            return;
        refreshLogosByName(sourceRecord.getTag());
    }

    /**
     * Same steps as createLogo2, but the logo goes to the preview renderer, coverListener, instead
     * of the compositor.
     */
    private void createPreviewLogo(OverlayItem record) {
        if (record == null || !record.isEnabled())
            return;
        record.setSrcX(config.getWidth());
        record.setSrcY(config.getHeight());
        if (record.getSrcX() == -1 || record.getSrcY() == -1)
            return;
        Bitmap bitmap = null;
        File logoPath = new File(context.getCacheDir(), "logo");
        if (!logoPath.exists())
            logoPath.mkdir();

        if (record.getLogoType() == OverlayItem.LogoType.gif) {
            if (record.getMediaId() == null) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, " createLogoPre record.getLogoPath() is null ");
                return;
            }

            String createStr = record.getMediaId();
            File saveFile;
            if (createStr.startsWith("raw://")) {
                saveFile = new File(context.getCacheDir(), "logo" + File.separator + "raw.temp");
                BitmapUtil.copyRawToFile(context, Integer.valueOf(createStr.replace("raw://", "")), saveFile.getPath());
            } else {
                saveFile = new File(createStr);
            }
            if (!saveFile.exists() || !saveFile.isFile()) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, " createLogoPre logoFile.exists() : false ");
                return;
            }
            try {
                GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.setName(saveFile.getName());
                gifDecoder.read(new FileInputStream(saveFile));
                record.setGifDecoder(gifDecoder);
                bitmap = gifDecoder.getFrame(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            bitmap = BitmapUtil.createLogoBitmap(context, record, record.getSrcX(), record.getSrcY());

        if (LiveManager.isDebugEnabled()) {
            int xPos = record.getSrcWidthPer() < 0 ? (int) Math.abs(record.getSrcX() * record.getSrcWidthPer()) : 0;
            int yPos = record.getSrcHeightPer() < 0 ? (int) Math.abs(record.getSrcY() * record.getSrcHeightPer()) : 0;
            Logger2.debug(TAG, " logo xpos per: " + record.getSrcWidthPer() + "  ypos per : " + record.getSrcHeightPer());
            Logger2.debug(TAG, " logo xpos : " + (int) (record.getSrcWidthPer() * record.getSrcX()) + "  ypos : " + (int) (record.getSrcHeightPer() * record.getSrcY()) + "  fps : " + config.getFps());
            Logger2.debug(TAG, " logo srcX : " + xPos + "  srcY : " + yPos);
        }
        record.setBitmap(bitmap);
        record.setSourceBitmap(bitmap);
        record.refresh();
        if (coverListener != null)
            coverListener.addLogoRecord(record);
    }

    /**
     * Builds the new bitmap before touching the record. A null result or an exception leaves the
     * old logo showing.
     */
    private void reloadLogo(OverlayItem record) {
        if (record == null || !record.isEnabled())
            return;
        Bitmap bitmap = null;
        try {
            bitmap = record.createBitmap(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        } else if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "reloadLogo logo xpos per: " + record.getSrcHeightPer() + "  ypos per : " + record.getSrcHeightPer());
            Logger2.debug(TAG, "reloadLogo logo xpos : " + (int) (record.getSrcHeightPer() * config.getWidth()) + "  ypos : " + (int) (record.getSrcHeightPer() * config.getHeight()) + "  fps : " + config.getFps());
        }
        // The old bitmap is recycled only after the renderer has been given the new one, so it is
        // never handed a recycled bitmap.
        Bitmap recycleBitmap = record.getBitmap();
        record.setBitmap(bitmap);
        record.setSourceBitmap(bitmap);
        record.refresh();
        if (backgroundRenderer != null)
            backgroundRenderer.replaceOrAddSource(record);
        try {
            if (recycleBitmap != null && !recycleBitmap.isRecycled()) {
                recycleBitmap.recycle();
                Logger2.debug(TAG, "reloadLogo recycleBitmap.recycle");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every successful reload restarts the hide timer from the record's show time.
        scheduleLogoHide(record.getId(), record.getShowTime());
    }

    /**
     * A port id of -1 or 0 means no source matched, and nothing is refreshed.
     */
    private void refreshLogosByName(String videoPort) {
        int targetPort = findPortId(videoPort);
        if (targetPort != -1 && targetPort != 0) {
            //保持logoRecord显示
            List<OverlayItem> tempList = new ArrayList<>();
            // Looping over a snapshot keeps the iteration valid even if updateLogo changes
            // logoList.
            tempList.addAll(logoList);
            for (OverlayItem box : tempList) {
                if (box.getVideoPort() == targetPort) {
                    updateLogo(box);
                }
            }
        }
    }

    /**
     * A new formatter is made on every call because SimpleDateFormat is not thread-safe. The
     * result has the pattern yyyyMMdd_HHmmss in the default time zone.
     */
    private String formatTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }

    /**
     * Only the first session whose stream URL equals url is stopped, detached and released, in
     * that order. It is removed after the loop, so the list is never changed while being iterated.
     * A null url throws.
     */
    private void removeDecoder(String url) {
        BaseStreamCallback delCallback = null;
        for (BaseStreamCallback decode : activeSessions) {
            if (url.equals(decode.getStreamUrl())) {
                decode.stop();
                detachSession(decode);
                decode.release();
                delCallback = decode;
                break;
            }
        }
        if (delCallback != null)
            activeSessions.remove(delCallback);
    }

    private void removeOverlayConfig(String mediaId1) {
        StreamTarget target2 = null;
        // The loop keeps going after a match, so if several targets share the URL, only the last
        // one is removed. This local config hides the field of the same name.
        for (StreamTarget config : sourceList) {
            if (mediaId1.equals(config.getUrl())) {
                target2 = config;
            }
        }
        if (target2 != null)
            sourceList.remove(target2);
    }

}
