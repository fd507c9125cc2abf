package app.mixer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.camera.BaseCapture;
import app.camera.PhoneAudioCapture2;
import app.camera.PhoneAudioCapture3;
import app.camera.Pipeline;
import app.camera.UsbAudioCapture;
import applog.Logger2;
import app.media.MediaConfig;
import app.render.GlRenderThread;
import app.scene.SceneLayout;
import app.stream.MosaicOverlay;
import app.stream.OverlayItem;
import app.stream.SourceKey;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream2.ConferenceRoom;
import app.stream2.StreamManager;
import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtspPublisher;
import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;

import com.sn.stream.renderer.MainAudioRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.MEDIA_DIRECTION;

public class StreamSession extends StreamManager implements MixerCallback {
    private static final String TAG38 = "StreamSession";

    /**
     * Static lists are shared by every instance. Here activeSources3 is iterated under
     * captureLock, logoList under sourceLock and overlays under lock2.
     */
    private static List<BaseCapture> activeSources3;
    private static List<BaseCapture> pendingSources;
    private static ArrayList<OverlayItem> logoList;
    private static List<BaseStreamCallback> activeSessions;
    private static PhoneAudioCapture2 audioCapture;
    private static List<BaseCapture> auxStreams;
    private static ArrayList<OverlayItem> logos2;
    private static ArrayList<OverlayItem> overlays;

    private ConnectivityReceiver statusReceiver;
    private SceneLayout sceneLayout;
    private ConferenceRoom conferenceRoom;
    private MosaicType currentMosaic;
    protected MainAudioRenderer audioRenderer6;
    private Object sourceLock = new Object();
    private List<StreamTarget> streamTargets = new ArrayList<>();
    /**
     * Mixer, port and mosaic ids use -1 for none.
     */
    private int videoMixerId2 = -1;
    private int audioMixerId3 = -1;
    private int outputPortId = -1;
    private int mosaicId2 = -1;
    private MosaicType nextMosaic = null;
    private GlRenderThread backgroundRenderer = null;
    private ArrayList<String> selectedSourceIds = new ArrayList<>();
    private MosaicType previousMosaic = null;
    private boolean autoLayout = true;
    private ArrayList<String> videoSourceIds = null;
    private ArrayList<String> audioSourceIds = null;
    private SourceRequest pendingRequest = null;
    private String lastImageId = null;
    private String currentTag = null;
    private boolean busy2 = false;
    private boolean bypassMute = false;
    private OverlayItem activeDevice = null;
    private OverlayItem secondaryLogo = null;
    private HashMap<String, TimerTask> logoTimers = new HashMap<>();
    private HashMap<String, OverlayItem> devicesByName = new HashMap<>();
    private MosaicOverlay mosaicOverlay = null;
    private RtspPublisher currentInfo = null;
    private StreamTarget currentSource = null;
    private int captureMode = 1;
    private String cacheRoot = null;
    private List<BaseStreamCallback> extraRequests = new ArrayList<>();
    private boolean audioAllowed = true;
    CameraMediaRecorderPublish audioFocus = null;
    private int audioMixerHandle = -1;
    private Object lock2 = new Object();

    /**
     * Work is posted to the handler, so the stream URL is read and the listeners are notified on
     * the handler's thread rather than inside onReceive.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    final String url = getStreamUrl();
                    ListenerRegistry.getInstance().notifyClearText(url);
                }
            });
        }
    }

    /**
     * Holds references to the given lists as passed in, without copying them.
     */
    public class SourceRequest {
        public MosaicType layout;
        public ArrayList<String> names;
        public ArrayList<String> audioTags;
        public boolean enabled;

        public SourceRequest(MosaicType ml, ArrayList<String> names, ArrayList<String> list, boolean b) {
            layout = ml;
            this.names = names;
            audioTags = list;
            enabled = b;
        }

    }

    /**
     * Any connectivity, Wi-Fi state or hotspot state broadcast triggers a fresh notification of
     * the stream URL. Pair with unregisterNetworkReceiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        statusReceiver = new ConnectivityReceiver();
        context.registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Returns null when no tag path is set or the file does not exist. Any previous PNG overlay is
     * removed first, so at most one is tracked through lastImageId.
     */
    private OverlayItem createPngLogo() {
        if (currentTag == null || !new File(currentTag).exists()) {
            return null;
        }

        if (lastImageId != null) {
            removeLogo(lastImageId);
        }

        final OverlayItem image = new OverlayItem();
        // The name includes the current millisecond, so two calls in the same millisecond produce
        // the same name.
        image.setName("PngsImage" + System.currentTimeMillis());
        image.setSrcWidthPer(0);
        image.setSrcHeightPer(0);
        // Width and height fractions of 1 make the image cover the full frame.
        image.setWidthPer(1f);
        image.setHeightPer(1f);
        image.setAlpha(255);
        image.setArrangement(2);
        image.setMediaId(currentTag);
        image.setRollOnce(false);
        image.setLogoType(OverlayItem.LogoType.pngs);
        lastImageId = image.getId();
        addLogo(image);
        return image;
    }

    /**
     * Port ids -1 and 0 are both treated as not found.
     */
    private void removeOverlayLogo(String resource) {
        int vport = findSecondaryPortIdByName(resource);
        if (vport != -1 && vport != 0) {
            // Iterates a copy so updateLogo2 may change logos2 without breaking the loop.
            List<OverlayItem> el = new ArrayList<OverlayItem>();
            el.addAll(logos2);
            for (OverlayItem oitem : el) {
                if (oitem.getVideoPort() == vport) {
                    updateLogo2(oitem);
                }
            }
        }
    }

    /**
     * Falls back to the app cache directory when cacheRoot is unset or does not exist. mkdir
     * creates only the last level and its result is ignored, so the path is returned even if
     * creation failed.
     */
    private String getVideoCacheDir() {
        File videoDir = null;
        if (cacheRoot != null && new File(cacheRoot).exists()) {
            videoDir = new File(cacheRoot, "video");
        } else {
            videoDir = new File(context.getCacheDir(), "video");
        }
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }
        return videoDir.getPath();
    }

    /**
     * Releases every overlay the session holds. logoList is emptied under sourceLock. overlays is
     * emptied under lock2, but only when speed mode is enabled. devicesByName entries are released
     * but stay in the map.
     */
    private void releaseAllOverlays() {
        synchronized (sourceLock) {
            final Iterator<OverlayItem> itr = logoList.iterator();
            for (; itr.hasNext(); ) {
                final OverlayItem media = itr.next();
                releaseLogo(media);
                // Removal goes through the iterator, which is required to empty the list while
                // iterating it.
                itr.remove();
            }
        }

        if (LiveManager.isSpeedEnabled()) {
            synchronized (lock2) {
                final Iterator<OverlayItem> itr = overlays.iterator();
                for (; itr.hasNext(); ) {
                    final OverlayItem media = itr.next();
                    releaseLogoPre(media);
                    itr.remove();
                }
            }
        }


        for (OverlayItem os : devicesByName.values()) {
            releaseLogo(os);
        }

        // Arrangement 3 is set before release. The references stay assigned afterwards.
        if (activeDevice != null) {
            activeDevice.setArrangement(3);
            releaseLogo(activeDevice);
        }
        if (secondaryLogo != null) {
            secondaryLogo.setArrangement(3);
            releaseLogo(secondaryLogo);
        }
    }

    /**
     * Adds an audio port for a capture by device type, reusing the capture's existing source id
     * when it is positive or when the capture is not a file. Returns early with -1 when the
     * capture has no device.
     */
    private int attachAudioSource(BaseCapture baseCapture, boolean isFile) {
        if (baseCapture.getDevice() == null){
            return -1;
        }
        if (baseCapture.getHostId() <= 0) {
            baseCapture.getDevice().ordinal();
        }
        int aHandle;
        // When isFile is false the current source id is taken as is, even if it is -1, and no port
        // is created.
        if (baseCapture.getSourceId() > 0 || !isFile) {
            aHandle = baseCapture.getSourceId();
        } else {
            // Cases are ordinals of the capture's device type.
            switch (baseCapture.getDevice().ordinal()) {
                case 1: {
                    aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("usb_av_port2"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            PlayerNative.getSampleRate(),
                            PlayerNative.getChannelCount(),
                            PlayerNative.getBitWidth(), PlayerNative.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(
                            audioMixerHandle, aHandle,baseCapture.getCameraId());

                }break;
                case 3: {
                    aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("rtp_au_port"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            PlayerNative.getSampleRate(),
                            PlayerNative.getChannelCount(),
                            PlayerNative.getBitWidth(), PlayerNative.getBitrate());
                    MixerJni.AudioMixerPortAttachRtp(
                            audioMixerHandle, aHandle,baseCapture.getCameraId());

                }break;
                case 2:
                case 4:
                case 5:
                case 21:
                case 22:
                case 25: {
                    aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("file_au_port2"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            PlayerNative.getSampleRate(),
                            PlayerNative.getChannelCount(),
                            PlayerNative.getBitWidth(), PlayerNative.getBitrate());

                    if (baseCapture.getDeviceInfo().getUrl() != null
                            && baseCapture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://")) {
                        MixerJni.AudioMixerPortAttachRTPGroup(
                                audioMixerHandle, aHandle,baseCapture.getCameraId());
                    } else {
                        MixerJni.AudioMixerPortAttachCapturer(
                                audioMixerHandle, aHandle,baseCapture.getCameraId());

                    }
                }break;
                case 9: {
                    aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("sip_au_port"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            PlayerNative.getSampleRate(),
                            PlayerNative.getChannelCount(),
                            PlayerNative.getBitWidth(), PlayerNative.getBitrate());
                    MixerJni.AudioMixerPortAttachRTPGroup(
                            audioMixerHandle, aHandle,baseCapture.getCameraId());

                }break;
                case 14:
                    aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("file_au_port"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            PlayerNative.getSampleRate(),
                            PlayerNative.getChannelCount(),
                            PlayerNative.getBitWidth(),
                            PlayerNative.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(
                            audioMixerHandle, aHandle,
                            baseCapture.getCameraId());
                    break;
                case 15:
                    aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("airplay_av_port"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            PlayerNative.getSampleRate(),
                            PlayerNative.getChannelCount(),
                            PlayerNative.getBitWidth(),
                            PlayerNative.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(
                            audioMixerHandle, aHandle,
                            baseCapture.getCameraId());
                    break;
                default:
                    aHandle = -1;
                    break;
            }
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG38, "videoMixerPortAttachCapture2  type : "
                    + baseCapture.getDevice().name() + "   videoPortId : -1  audioPortId : "
                    + aHandle + "  Video capture Id : "
                    + baseCapture.getCaptureHandle()
                    + "  Audio capture id : "
                    + baseCapture.getCameraId());
        }

        if (MediaConfig.isNonCameraSource(baseCapture.getDevice())
                && baseCapture.getDeviceInfo() != null) {
            MixerJni.AudioMixerPortSetRxVolume(audioMixerHandle, aHandle, baseCapture
                    .getDeviceInfo().getId().getPriority());
        }

        // The capture's id is only overwritten when a port was actually created or reused, so an
        // unknown device type keeps the old value.
        if (aHandle != -1)
            baseCapture.setSourceId(aHandle);

        return -1;
    }

    /**
     * Creates audio ports for the sources whose ids are listed and releases the ports of all others.
     */
    private List<SourceRecord> selectAudioSources(ArrayList<String> sourceIds) {
        List<SourceRecord> records = new ArrayList<>();
        synchronized (captureLock) {
            for (BaseCapture capture : activeSources3) {
                SourceKey key = capture.getDeviceInfo().getId();
                if (key != null && sourceIds != null && sourceIds.contains(key.getId())) {
                    createAudioPort(capture);
                    SourceRecord record = new SourceRecord();
                    record.copyFrom(capture.getDeviceInfo());
                    records.add(record);
                    continue;
                }
                // A source id of -1 means no port exists, so nothing is released for it.
                if (capture.getSourceId() != -1) {
                    // The renderer is released and cleared before the port is detached and
                    // deleted.
                    if (capture.getAudioRenderer() != null) {
                        capture.getAudioRenderer().release();
                        capture.setAudioRenderer(null);
                    }
                    MixerJni.AudioMixerPortDettach(
                            audioMixerId3,
                            capture.getSourceId());
                    MixerJni.AudioMixerPortDelete(
                            audioMixerId3,
                            capture.getSourceId());
                    capture.setSourceId(-1);
                    // The secondary port is only checked once the primary port has been released.
                    if (capture.getSecondarySourceId() != -1) {
                        MixerJni.AudioMixerPortDettach(
                                audioMixerHandle,
                                capture.getSecondarySourceId());
                        MixerJni.AudioMixerPortDelete(
                                audioMixerHandle,
                                capture.getSecondarySourceId());
                        capture.setSecondarySourceId(-1);
                    }
                }
            }
            for (BaseCapture capture : pendingSources) {
                records.add(capture.getDeviceInfo());
            }
            return records;
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, and that is ignored here.
     * statusReceiver is not cleared, so repeated calls fall into the same ignored exception.
     */
    private void unregisterNetworkReceiver() {
        try {
            if (statusReceiver != null) {
                context.unregisterReceiver(statusReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * An overlay id of -1 means nothing is attached. Resetting it after deletion makes a second
     * call do nothing.
     */
    private void deleteMosaicOverlay() {
        MosaicOverlay overlay = mosaicOverlay;
        if (overlay != null && overlay.getOverlayId() != -1) {
            MixerJni.VideoMixerMosaicDeleteOverlay(videoMixerId2, mosaicId2, mosaicOverlay.getOverlayId());
            mosaicOverlay.setOverlayId(-1);
        }
    }

    /**
     * Three audio regimes. Standalone mode, or feature H without bypassMute, uses the outer else
     * branch. busy2 uses the first inner branch. Everything else derives local playback from
     * whether a mobile source and an output consumer are both present. auxStreams are touched only
     * when flag J is set.
     */
    private void updateAudioMute() {
        if (!LiveManager.isStandaloneMode() && (!LiveManager.FeatureFlags.isFeatureH() || bypassMute)) {
            if (busy2) {
                for (BaseCapture capture : pendingSources) {
                    if (capture instanceof PhoneAudioCapture2) {
                        ((PhoneAudioCapture2) capture).setReady(!audioAllowed);
                        MainAudioRenderer renderer = capture.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(false);
                        }
                    }
                }

                if (LiveManager.isFlagJ()) {
                    for (BaseCapture capture : auxStreams) {
                        if (capture instanceof PhoneAudioCapture2) {
                            ((PhoneAudioCapture2) capture).setReady(!audioAllowed);
                            MainAudioRenderer renderer = capture.getAudioRenderer();
                            if (renderer != null) {
                                renderer.setMute(false);
                            }
                        }
                    }
                    if (audioRenderer6 != null) {
                         audioRenderer6.setCanPlayAudio(audioAllowed);
                    }
                }

                MainAudioRenderer ar = audioRenderer;
                if (ar != null) {
                    ar.setCanPlayAudio(audioAllowed);
                }

                if (audioCapture != null) {
                    audioCapture.setReady(!audioAllowed);
                }
            } else {
                // Worked example: with a mobile source and one entry in activeSessions this is
                // true, and the inversion below makes it false. The main renderer then stops
                // playing, and unmuted phone captures get setReady(false) when audio is allowed.
                boolean phoneMute =
                        hasMobileSource() && (engine != null || !activeSessions.isEmpty()
                                || currentInfo != null
                                || currentSource != null
                                || !extraRequests.isEmpty()
                                || hasLocalMix());
                // From here on, true means local playback is allowed: there is no mobile source,
                // or nothing is consuming the mix.
                phoneMute = !phoneMute;

                MainAudioRenderer ar = audioRenderer;
                if (ar != null) {
                    ar.setCanPlayAudio(phoneMute);
                }
                for (BaseCapture capture : pendingSources) {
                    if (capture instanceof PhoneAudioCapture2) {
                        // Phone captures muted by the user are left untouched here, so their state
                        // is not overwritten.
                        if (!((PhoneAudioCapture2) capture).isMuted()) {
                            if (audioAllowed) {
                                ((PhoneAudioCapture2) capture).setReady(phoneMute);
                            } else {
                                ((PhoneAudioCapture2) capture).setReady(true);
                            }
                            MainAudioRenderer renderer = capture.getAudioRenderer();
                            if (renderer != null) {
                                renderer.setMute(phoneMute);
                            }
                        }
                    }
                    if (capture instanceof UsbAudioCapture) {
                        if (audioAllowed) {
                            ((UsbAudioCapture) capture).setReady(false);
                        } else {
                            ((UsbAudioCapture) capture).setReady(false);
                        }
                        MainAudioRenderer renderer = capture.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(false);
                        }
                    }
                }

                if (LiveManager.isFlagJ()) {
                    if (audioRenderer6 != null) {
                        audioRenderer6.setCanPlayAudio(phoneMute);
                    }
                    for (BaseCapture capture : auxStreams) {
                        if (capture instanceof PhoneAudioCapture2) {
                            if (!((PhoneAudioCapture2) capture).isMuted()) {
                                ((PhoneAudioCapture2) capture).setReady(false);
                                MainAudioRenderer renderer = capture.getAudioRenderer();
                                if (renderer != null) {
                                    renderer.setMute(phoneMute);
                                }
                            }
                        }
                    }
                }
            }
        } else {

            for (BaseCapture capture : pendingSources) {
                if (capture instanceof PhoneAudioCapture2) {
                    ((PhoneAudioCapture2) capture).setReady(!audioAllowed);
                    MainAudioRenderer renderer = capture.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(false);
                    }

                } else if (capture instanceof Pipeline) {
                    ((Pipeline) capture).setReady(!audioAllowed);
                    MainAudioRenderer renderer = capture.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(false);
                    }
                } else if (capture instanceof UsbAudioCapture) {
                    ((UsbAudioCapture) capture).setReady(!audioAllowed);
                    MainAudioRenderer renderer = capture.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(false);
                    }
                }
            }

            if (LiveManager.isFlagJ()) {
                for (BaseCapture capture : auxStreams) {
                    if (capture instanceof PhoneAudioCapture2) {
                        ((PhoneAudioCapture2) capture).setReady(!audioAllowed);
                        MainAudioRenderer renderer = capture.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(false);
                        }
                    }
                }
            }

            if (audioCapture != null) {
                audioCapture.setReady(!audioAllowed);
            }

            // In standalone or feature-H mode the main renderer plays only while no audio source
            // exists.
            MainAudioRenderer ar = audioRenderer;
            if (ar != null) {
                ar.setCanPlayAudio(!hasAudioSource());
            }
        }
    }

    /**
     * Idempotent: a capture that already has a source id gets that id back and no new port.
     */
    private int createSourceAudioPort(BaseCapture capture) {

        int aHandle = capture.getSourceId();
        if (aHandle != -1) {
            return capture.getSourceId();
        }

        // Cases are ordinals of the capture's stream type.
        switch (capture.getStreamInfo().ordinal()) {
            case 22: {
                aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("usb_dev_au_port"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        PlayerNative.getSampleRate(),
                        PlayerNative.getChannelCount(),
                        PlayerNative.getBitWidth(), PlayerNative.getBitrate());

                MixerJni.AudioMixerPortAttachAlsaAudio(
                        audioMixerHandle, aHandle,
                        capture.getCameraId());
            }
            break;
            case 0:
            case 25:
            case 11:
            case 12:
            case 7:
            case 1:
            case 13:
            case 14:
            case 17:
            case 26: {
                aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("audio_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        PlayerNative.getSampleRate(),
                        PlayerNative.getChannelCount(),
                        PlayerNative.getBitWidth(), PlayerNative.getBitrate());

                MixerJni.AudioMixerPortAttachCapturer(
                        audioMixerHandle, aHandle,
                        capture.getCameraId());
            }
            break;
            // This stream type attaches without setting a codec on the port.
            case 8: {
                aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("backeg_au_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                MixerJni.AudioMixerPortAttachCapturer(
                        audioMixerHandle, aHandle,
                        capture.getCameraId());

            }
            break;
            case 2:
            case 4:
            case 5:
            case 3:
            case 23:
            case 28:
            case 24:
            case 27: {
                aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("file_au_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        PlayerNative.getSampleRate(),
                        PlayerNative.getChannelCount(),
                        PlayerNative.getBitWidth(), PlayerNative.getBitrate());

                if (capture.getDeviceInfo().getUrl() != null
                        && capture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://")) {
                    MixerJni.AudioMixerPortAttachRTPGroup(
                            audioMixerHandle, aHandle,
                            capture.getCameraId());
                } else {
                    MixerJni.AudioMixerPortAttachCapturer(
                            audioMixerHandle, aHandle,
                            capture.getCameraId());
                }
            }
            break;
            case 10: {
                aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("file_au_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        PlayerNative.getSampleRate(),
                        PlayerNative.getChannelCount(),
                        PlayerNative.getBitWidth(), PlayerNative.getBitrate());
                MixerJni.AudioMixerPortAttachRTPGroup(
                        audioMixerHandle, aHandle, capture.getCameraId());

            }
            break;
            case 16: {
                aHandle = MixerJni.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("file_au_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                MixerJni.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        PlayerNative.getSampleRate(),
                        PlayerNative.getChannelCount(),
                        PlayerNative.getBitWidth(), PlayerNative.getBitrate());

                MixerJni.AudioMixerPortAttachCapturer(
                        audioMixerHandle, aHandle,
                        capture.getCameraId());
            }
            break;
            // Unknown stream types leave aHandle at -1, which is then stored below, marking the
            // capture as having no port.
            default:
                break;
        }

        capture.setSourceId(aHandle);

        // A renderer is created only once per capture and never for the two phone capture types.
        // The device id must be non-null for it to be created.
        if (PlayerNative.isRenderEnabled() && capture.getDeviceInfo().getId() != null
                && capture.getAudioRenderer() == null && !(capture instanceof PhoneAudioCapture2) && !(capture instanceof PhoneAudioCapture3)) {
            MainAudioRenderer ar = new MainAudioRenderer(capture.getDeviceInfo());
            capture.setAudioRenderer(ar);
            MixerJni.AudioMixerPortSetAudioRender(
                    audioMixerHandle, aHandle, ar);
        }

        return aHandle;
    }

    private void releaseLogo(final OverlayItem item) {
        releaseLogo(item, true);
    }

    /**
     * Copies the saved settings of the stream target with the same name onto the given one.
     */
    private void restoreTargetSettings(StreamTarget target) {
        for (StreamTarget saved : streamTargets) {
            if (target.getName().equals(saved.getName())) {
                target.copyFrom(saved);
            }
        }
    }

    /**
     * The containsKey check keeps an unknown id from causing a null dereference. The timer is
     * cancelled before its entry is dropped.
     */
    private void cancelLogoTimer(String id) {
        if (logoTimers.containsKey(id)) {
            logoTimers.get(id).cancel();
            logoTimers.remove(id);
        }
    }

    /**
     * A null item is ignored. The logo timer is cancelled before the renderer removes the logo, so
     * a pending timer cannot act on it afterwards.
     */
    private void releaseLogo(final OverlayItem item, final boolean positiontop) {
        if (item == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG38, "releaseLogo : " + item.getMediaId());
        }
        cancelLogoTimer(item.getId());
        // Read once into a local so the null check and the call see the same renderer.
        GlRenderThread renderer = backgroundRenderer;
        if (renderer != null) {
            renderer.removeLogo(item.getId(), item.isEnabled());
        }
        // A mosaic id of -1 marks the item as no longer placed in a mosaic.
        item.setMosaicId(-1);
    }
}
