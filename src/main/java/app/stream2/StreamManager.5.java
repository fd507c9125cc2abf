package app.stream2;

import app.base.LiveManager;
import applog.Logger2;
import app.media.MediaConfig;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import be.EngineListener;
import app.camera.AudioCaptureSession;
import app.camera.BaseCapture;
import app.camera.StreamPlayer;
import com.sn.stream.renderer.MainVideoRenderer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import app.audio.type.AspectRatioMode;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import media.capture.CallManager;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_DIRECTION;
import org.almenex.api.VIDEO_CODEC_TYPE;

import app.dispatch.MixerEventListener;
import app.dispatch.SourceEventListener;
import camera.publish.RtpGroupSender;

/**
 * Drives one mixing session: attaches captures to the video and audio mixers of avSession and
 * manages logo overlays and sound effects. The capture lists are static, so every instance shares
 * them.
 */
public class StreamManager  implements MixerEventListener, EngineListener, SourceEventListener{

    private static StreamManager instance;

    private static final String TAG;


    protected Context context;

    protected EncoderConfig config;

    protected Object lock = new Object();

    private CallManager cameraMonitor;

    private boolean started = false;

    protected MainVideoRenderer videoRenderer;

    /**
     * Searched by playSoundEffect for an existing AudioCaptureSession.
     */
    private static List<BaseCapture> activePorts;

    /**
     * Looked up by device name in isSourceActive and stopSource. The first match wins.
     */
    private static List<BaseCapture> activeSources;

    protected StreamSettings audioConfig;

    protected AVSession avSession;

    /**
     * A value of -1 means no mixer yet. Both ids and mosaicId are passed unchecked to every port
     * call in attachCaptureToMixer.
     */
    private int videoMixerId = -1;
    private int audioMixerId = -1;

    private int mosaicId = -1;

    private List<OverlayItem> logos = new ArrayList<>();

    private ArrayList<String> pendingNames = new ArrayList<>();

    private MosaicType displayLayout = null;

    /**
     * When true, a USB camera on N8 is attached as a plain capturer instead of through the UVC
     * path.
     */
    private boolean busy = false;
    private boolean paused = false;

    /**
     * Both records are redrawn with arrangement 3 by refreshLogos.
     */
    private OverlayItem currentRecord = null;
    private OverlayItem pendingRecord = null;

    private List<RtpGroupSender> activePublishers = new ArrayList<>();

    private RtmpServerManager activeSource = null;


    /**
     * Returns the video port id for the capture, or -1 if the input type is null or has no video
     * case. A capture with a host id above 0 is already attached, so its port is reused and only
     * the aspect ratio is applied again. The same holds for audio with a source id above 0. The
     * ids are written back at the end so a repeat call does not create duplicate ports.
     */
    private int attachCaptureToMixer(BaseCapture capture,boolean attachVideo, AspectRatioMode defaultKeepRatio) {

        int videoPortId = -1;
        int audioPortId = -1;

        if(capture.getInputType() == null)
            return -1;

        // A host id of 0 or below means there is no video port yet, so one is created according to
        // the input type.
        if(capture.getHostId() <= 0){

            switch (capture.getInputType()){
                case Camera:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("video_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case USB_Camera:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("usb_camera_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    // On N8 while not busy, a handle of -1 leaves the new port with nothing
                    // attached. The port id is still returned and stored.
                    if(LiveManager.isN8() && !busy){
                        if(capture.getCaptureHandle() != -1)
                            avSession.VideoMixerPortAttachUVCCamera(videoMixerId, videoPortId, capture.getCaptureHandle());
                    }else{
                        avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());
                    }
                    break;

                case USB_Device:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("usb_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                            config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;


                case Rtsp:
                case Rtmp:
                case File:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("file_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    if(capture.getDeviceInfo().getUrl() != null && capture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://"))
                        avSession.VideoMixerPortAttachRTPGroup(videoMixerId, videoPortId, capture.getCaptureHandle());
                    else
                        avSession.VideoMixerPortAttachPlayer(videoMixerId, videoPortId, capture.getCaptureHandle(), VIDEO_CODEC_TYPE.VIDEO_H264.swigValue());
                    break;

                case UDT:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("udt_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachUDT(videoMixerId, videoPortId, capture.getCaptureHandle());
                    break;


                case Rtp:
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("rtp_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachRtp(videoMixerId, videoPortId, capture.getCaptureHandle());
                    break;

                case Word:
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("word"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case Image:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("image"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case Screen:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("video_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;


                case AirPlay:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("airplay_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                // Unlike the other cases, this port is attached without a codec setting.
                case LocalRtmpService:
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("rtmpservice"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortAttachRTMPURL(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case Sip:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("sip_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachRTPGroup(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case Null:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("empty_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                            config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());
                    break;

                // Any other input type creates no video port. videoPortId stays -1, so the host id
                // is not recorded.
                default:
                    break;
            }

            // A camera on an interlaced input is forced to Fill. Input index 1 is checked with
            // CameraHelper2 and index 0 with CameraHelper. This block is repeated for reused ports
            // further down, and both copies must stay in step.
            AspectRatioMode keepRatio = null;

            if(capture.getInputType() == InputType.Camera){
                if(capture.getDeviceInfo().getInputIndex() == 1 && CameraHelper2.isInterlacedMode())
                    keepRatio = AspectRatioMode.Fill;
                else if(capture.getDeviceInfo().getInputIndex() == 0 && CameraHelper.isInterlaced())
                    keepRatio = AspectRatioMode.Fill;
                else
                    keepRatio = defaultKeepRatio;

            }else{
                keepRatio = defaultKeepRatio;
            }


            // With no mode given, the device's own video settings decide the aspect handling.
            if(keepRatio == null)
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, videoPortId, capture.getDeviceInfo().getVideoSettings().getSwigValue());
            else
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, videoPortId, keepRatio.getSwigValue());

            capture.setOwnerId(mosaicId);

            // A renderer is created only once per capture, and never for Null inputs. Re-attaching
            // a capture that keeps its renderer does not set a preview interval again.
            if(capture.getInputType() != InputType.Null && capture.getVideoRenderer() == null){

                MainVideoRenderer renderer = new MainVideoRenderer(context, capture.getDeviceInfo(), config.getEncodeWidth(), config.getEncodeHeight());

                capture.setVideoRenderer(renderer);

                avSession.VideoMixerPortSetVideoRender(videoMixerId, videoPortId, renderer);

                // Integer milliseconds per frame. For example, 25 fps gives 40 and 30 fps gives
                // 33. A frame rate of 0 throws ArithmeticException.
                int previewInterval = 1000 / config.getFrameRate();

                avSession.VideoMixerPortSetPreviewIntervalTime(videoMixerId, videoPortId,previewInterval);

                if(LiveManager.isDebugEnabled()) Logger2.debug(TAG,"preview fps=" + config.getFrameRate() + ", intervalTime=" + previewInterval);
            }

        }else{
            // Already attached, so the aspect ratio is the only thing reapplied to the existing
            // port.
            videoPortId = capture.getHostId();

            AspectRatioMode keepRatio = null;

            if(capture.getInputType() == InputType.Camera){
                if(capture.getDeviceInfo().getInputIndex() == 1 && CameraHelper2.isInterlacedMode())
                    keepRatio = AspectRatioMode.Fill;
                else if(capture.getDeviceInfo().getInputIndex() == 0 && CameraHelper.isInterlaced())
                    keepRatio = AspectRatioMode.Fill;
                else
                    keepRatio = defaultKeepRatio;

            }else{
                keepRatio = defaultKeepRatio;
            }


            if(keepRatio == null)
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, videoPortId, capture.getDeviceInfo().getVideoSettings().getSwigValue());
            else
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, videoPortId, keepRatio.getSwigValue());

        }

        // Audio ports are created only when attachVideo is true and no source id exists yet. An
        // ordinal with no case leaves audioPortId at -1, and then no source id is stored.
        // Reordering the InputType constants changes which branch runs.
        if(capture.getSourceId() <= 0 && attachVideo){

            // audio ports are chosen by the input type's ordinal
            switch (capture.getInputType().ordinal()){
                case 1:
                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("usb_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(),
                            audioConfig.getBitrateKb());

                    avSession.AudioMixerPortAttachCapturer(audioMixerId, audioPortId, capture.getAudioId());

                    break;

                case 2:
                case 4:
                case 5:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());

                    if(capture.getDeviceInfo().getUrl() != null && capture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://"))
                        avSession.AudioMixerPortAttachRTPGroup(audioMixerId, audioPortId, capture.getAudioId());
                    else
                        avSession.AudioMixerPortAttachPlayer(audioMixerId, audioPortId, capture.getAudioId(), AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue());

                    break;

                case 9:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("sip_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());

                    avSession.AudioMixerPortAttachRTPGroup(audioMixerId, audioPortId, capture.getAudioId());

                    break;

                case 3:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("rtp_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());

                    avSession.AudioMixerPortAttachRtp(audioMixerId, audioPortId, capture.getAudioId());

                    break;

                case 15:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("airplay_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());

                    avSession.AudioMixerPortAttachCapturer(audioMixerId, audioPortId, capture.getAudioId());

                    break;

                case 14:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("rtmpservice_au"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortAttachRTMPURL(audioMixerId, audioPortId, capture.getAudioId());
                    break;

            }

        }else{
            audioPortId = capture.getSourceId();
        }

        if(LiveManager.isDebugEnabled()) Logger2.debug(TAG,"videoMixerPortAttachCapture  type : " + capture.getInputType().name() + "   videoPortId : " + videoPortId + "  audioPortId : " + audioPortId + "  Video capture Id : " + capture.getCaptureHandle() + "  Audio capture id : " + capture.getAudioId());

        if(MediaConfig.isNonCameraSource(capture.getInputType()) && capture.getDeviceInfo() != null)
        {
            avSession.AudioMixerPortSetRxVolume(audioMixerId, audioPortId, capture.getDeviceInfo().getAudioSettings().getVolume());
        }

        // Only real port ids are stored, so a later call can tell whether a port still needs to be
        // created.
        if(audioPortId != -1)
            capture.setSourceId(audioPortId);

        if(videoPortId != -1)
            capture.setHostId(videoPortId);

        return videoPortId;
    }

    /**
     * Stops partway through if started turns false during the loop, so later logos in the list are
     * skipped.
     */
    private void showLogos(){

        if(LiveManager.isDebugEnabled()) Logger2.debug(TAG,"showLogos mLogoList : " + logos.size());

        for(OverlayItem lItem : logos){
            if(!started)
                break;

            createLogo(lItem);
        }
    }

    /**
     * Appends one line to ".index.txt" in the given directory, ending it with CRLF. The file is
     * created if missing. An IOException is printed and otherwise ignored, so callers never learn
     * of a failed write.
     */
    private void appendIndexFile(File path, String item) {

        File appendFile = new File(path, ".index.txt");

        try{

            if(!appendFile.exists()) {
                appendFile.createNewFile();
            }

            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(appendFile, true)));
            bw.write(item + "\r\n");

            bw.flush();
            bw.close();

        }catch (IOException e){
            e.printStackTrace();
        }

    }

    /**
     * Both records get arrangement 3 before being drawn again. A null record is skipped.
     */
    private void refreshLogos(){
        if(currentRecord != null){
            currentRecord.setArrangement(3);
            createLogo(currentRecord);
        }

        if(pendingRecord != null){
            pendingRecord.setArrangement(3);
            createLogo(pendingRecord);
        }
    }

    /**
     * Decodes in two passes. The first reads only the size, and the second decodes with a sample
     * size that keeps the long side near 1280 (landscape) or 720 (otherwise). For example,
     * 3840x2160 gives 3840/1280 = 3, and 1080x1920 gives 1920/720 = 2. Square images take the
     * height branch. A resId of -1 selects filePath.
     */
    private android.graphics.Bitmap loadLogoBitmap(int resId, String filePath) {

        android.graphics.Bitmap logoBmp = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;

        if(resId != -1)
            BitmapFactory.decodeResource(context.getResources(), resId, opts);
        else
            BitmapFactory.decodeFile(filePath, opts);

        int bWidth = opts.outWidth;
        int bHeight = opts.outHeight;

        // An image at or under the limit, or one whose size could not be read, decodes at full
        // size.
        opts.inSampleSize = 1;

        if (bWidth > bHeight)
        {
            if (bWidth > 1280)
            {
                opts.inSampleSize = bWidth / 1280;
            }
        } else
        {
            if (bHeight > 720)
            {
                opts.inSampleSize = bHeight / 720;
            }
        }

        opts.inJustDecodeBounds = false;

        if(resId != -1)
            logoBmp = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        else
            logoBmp = BitmapFactory.decodeFile(filePath, opts);

        return logoBmp;
    }

    /**
     * Synchronised on this instance, not on lock. Code holding lock is not excluded here.
     */
    private synchronized void addPendingItem(RtpGroupSender item) {
        activePublishers.add(item);
    }

    /**
     * Only SoundEffect is handled, and every other type is ignored. The first AudioCaptureSession
     * in activePorts is reused. If none exists, a level 6 source is added, and when addSource
     * returns null no sound is applied.
     */
    public void playSoundEffect(DeviceType type,String fn, int volume)
    {
        switch (type)
        {
            case SoundEffect:
                AudioCaptureSession capture = null;
                for(BaseCapture item : activePorts)
                {
                    if(item instanceof AudioCaptureSession){
                        capture = (AudioCaptureSession) item;
                        break;
                    }
                }

                if(capture == null)
                {
                    StreamSession session = new StreamSession(DeviceType.SoundEffect);
                    session.setLevel(6);
                    capture = (AudioCaptureSession) addSource(session);

                    if(capture != null)
                        applyAudioVolume(fn, volume, capture);
                }
                else
                {
                    applyAudioVolume(fn, volume, capture);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The first capture whose name matches decides the result. It is true only if that capture is
     * a seekable StreamPlayer. A null name, or no match, gives false.
     */
    public boolean isSourceActive(String name)
    {
        for(BaseCapture capture : activeSources) {

            if (capture.getDeviceInfo().getName().equals(name)) {

                if(capture instanceof StreamPlayer) {
                    return ((StreamPlayer) capture).isSeekable();
                }
                return false;
            }
        }

        return false;
    }

    /**
     * Calls restart on the first capture with a matching name, while holding lock. A null name
     * returns at once.
     */
    public void stopSource(String name)
    {
        if(name == null)
            return;

        synchronized (lock) {
            for(BaseCapture capture : activeSources){
                if(capture.getDeviceInfo().getName().equals(name)){
                    capture.restart();
                    break;
                }
            }
        }
    }

    /**
     * Does nothing when no renderer is set.
     */
    public void startScreenPreview(int width, int height)
    {
        if(videoRenderer != null) {
            videoRenderer.startExtScreenPreview();
        }
    }

}
