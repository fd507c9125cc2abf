/*
 * Runs a camera screen that decodes barcodes from a live preview or from a picked gallery image,
 * and then either returns the decoded text to the caller or acts on it, depending on the scan
 * type. onNewIntent2 reads the scan type, which then drives the decode formats, the title, the
 * check applied to each result, and the error and album messages. onResume opens the camera once
 * the preview surface exists, either directly or through surfaceCreated, and onPause quits the
 * decode handler and closes the camera driver. Each decode reaches onBarcodeDecoded, and the
 * isProcessing flag lets only one result through until scanning restarts; for the USB type,
 * dispatcher pairing and function events are posted to resultHandler.
 */
package com.hm.live.ui.widgets.qrcode;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.hm.live.R;
import com.hm.live.greendao.PushStream;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.qrcode.view.ViewfinderView;

import app.qrcode.CaptureActivityBase;
import app.qrcode.QrDecoder;

import fa.CaptureHandler;
import fa.DecodeFormatsHolder;
import fa.InactivityTimer;

import java.io.IOException;
import java.util.Vector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import app.model3.IntentKey;

import app.doodle.BitmapUtils;
import app.util2.ShareUtils;
import app.util2.UrlUtils;

import app.listener.FunctionEventDispatcher;
import app.listener.FunctionRecordListener;

import app.util3.DeviceChecks;
import app.util3.HmLogger;

import app.config2.AppConfig;

import app.messaging.MqttManager;
import app.messaging.RoutingKey;

import ea.CameraManager;

public class CaptureActivity extends CaptureActivityBase implements SurfaceHolder.Callback, FunctionRecordListener {
    private static final String TAG = "com.hm.live.ui.widgets.qrcode.CaptureActivity" ;
    /**
     * Created in initCamera once the camera opens, quit and cleared in onPause, so each resume
     * gets a fresh handler.
     */
    private CaptureHandler captureHandler;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to decide between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private boolean vibrateOnScan;
    private boolean playBeep;
    private ViewfinderView viewfinderView;
    /**
     * Filled once from scanType by initDecodeFormats and handed to each new CaptureHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    /**
     * Reset to null on every resume before a handler is built with it.
     */
    private String characterSet;
    private ScanType scanType;

    /**
     * True from the moment a result is accepted until restartPreviewAndDecode clears it, so
     * further decodes are ignored while a result is handled or a popup is open.
     */
    private boolean isProcessing = false;

    /**
     * Builds the beep player only when a beep is wanted and none exists yet, so repeated resumes
     * reuse one player; a null player after an IOException simply means no beep.
     */
    private void initBeepSound() {
        if (playBeep && beepPlayer == null) {
            // Volume keys then adjust the music stream, the same stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays the beep at a tenth of full volume on both channels.
                beepPlayer.setVolume(0.10F, 0.10F);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * If openDriver throws, the method returns before a handler is made, so no decoding starts
     * until the next successful open.
     */
    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Both surfaceCreated and onResume can call this, so an existing handler is kept rather
        // than replaced.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /**
     * Runs only while decodeFormats is null, so the formats chosen on the first resume stay for
     * the activity's life even if scanType changes later; every ScanType value has a case.
     */
    private void initDecodeFormats(){
        if(null == decodeFormats){
            switch (scanType){
                case  IpAddr:
                case  RoomAddr:
                case  StreamAddr:
                case  RTSP:
                case  RTMPAddr:
                case  PushStream:
                case Addr:
                case  PushAddr:
                case  Remote:
                    decodeFormats = new Vector(DecodeFormatsHolder.DEFAULT_FORMATS.size());
                    decodeFormats.addAll(DecodeFormatsHolder.DEFAULT_FORMATS);
                    break;
                case  Code:
                    // Code scans take the default formats plus CODE_128, hence the capacity of
                    // default size plus one.
                    decodeFormats= new Vector(DecodeFormatsHolder.DEFAULT_FORMATS.size()+1);
                    decodeFormats.addAll(DecodeFormatsHolder.DEFAULT_FORMATS);
                    decodeFormats.add(BarcodeFormat.CODE_128);
                    break;
                case Text:
                    decodeFormats = new Vector(DecodeFormatsHolder.DEFAULT_FORMATS.size());
                    decodeFormats.addAll(DecodeFormatsHolder.DEFAULT_FORMATS);
                    break;
                // USB scans accept only CODE_128, which onBarcodeDecoded checks again for gallery
                // images.
                case USBFuction:
                    decodeFormats=new Vector(1);
                    decodeFormats.add(BarcodeFormat.CODE_128);
                    break;
            }
        }
    }

    /**
     * Plays the prepared beep if allowed and vibrates for 200 ms; both flags are set in onResume.
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateOnScan) {
            Vibrator vibrator = (Vibrator) this
                    .getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }

    }

    private void restartPreviewAndDecode() {
        // Cleared first so the next decoded result is accepted once the preview restarts with no
        // delay.
        isProcessing = false;
        inactivityTimer.restart();
        restartPreviewAfterDelay(captureHandler, 0L);
    }

    /**
     * Only the USB scan type reacts; posting 255 moves the work onto the thread that created
     * resultHandler instead of the dispatcher's calling thread.
     */
    @Override
    public void onFunctionRecord(String sn, FunctionRecord functionRecord) {
        if(ScanType.USBFuction == scanType) {
            sendEmptyMessage(resultHandler, 255);
        }
    }

    /**
     * Rewinds the player after each beep so the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = mediaPlayer -> mediaPlayer.seekTo(0);


    @Override
    public void onCreate2() {
        // Undoes the listener registration made in getId and drops any queued 255 or 254 messages.
        FunctionEventDispatcher.getInstance().removeListener(CaptureActivity.this);
        resultHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getBitrate() {
        // Supplies the layout resource for this screen.
        return R.layout.activity_cam_scan;
    }

    @Override
    public void getId() {
        FunctionEventDispatcher.getInstance().addListener(CaptureActivity.this);
    }

    @Override
    public void getIp() {
        // Needs scanType to be set already, since the title comes from its title resource.
        getTitleBar().setTitleTag(scanType.getTitleRes());
    }

    @Override
    protected void initViews() {
        // The popup callback maps confirm to dismissing and scanning again, and cancel to closing
        // the screen.
        setDecodeEnabled(true);
        setMode(1);
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                dialog.dismiss();
                restartPreviewAndDecode();
            }

            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
                finish();
            }
        });
        // Must run before the CameraManager.get() calls in onResume and initCamera.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // The gallery button starts a picker with request code 255, which onActivityResult matches
        // as 0xff.
        getTitleBar().addImageButton(R.drawable.titlebar_ic_pic,new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.PICK",null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(intent,255);

            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // A missing extra defaults to StreamAddr's value 1, and fromValue also maps unknown
        // numbers, for example 4, to StreamAddr.
        int type = intent.getIntExtra(IntentKey.type.getKey(), ScanType.StreamAddr.getValue());
        scanType = ScanType.fromValue(type);

    }

    @Override
    public void onResumeScan() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }


    /**
     * Gets one decoded result from the preview or from a gallery image, and finishes with
     * RESULT_OK, shows an error popup, or starts a USB action depending on scanType.
     */
    @Override
    public void onBarcodeDecoded(Result result, Bitmap bitmap){
        if(isProcessing) {
            return;
        }
        isProcessing = true;
        inactivityTimer.onActivity();
        // The bitmap is null when the result comes from a gallery image.
        viewfinderView.drawResultBitmap(bitmap);
        playBeepAndVibrate();
        HmLogger.logDebug(TAG, "BarcodeFormat=" + result.getBarcodeFormat().toString() + ";text=" + result.getText());
        // The trimmed text is what the caller receives; the USB case passes the untrimmed
        // result.getText() instead.
        String text = result.getText();
        if(null != text){
            text = text.trim();
        }
        switch (scanType){
            // Text, IpAddr, RTSP, Addr, PushAddr and Code return the text without any check.
            case Text:
                Intent i_text = new Intent();
                i_text.putExtra(IntentKey.path.getKey(),text);
                this.setResult(RESULT_OK, i_text);
                this.finish();

                break;
            case StreamAddr:
                // Accepts a stream URL, or in TV mode also an Mlp URL; anything else shows the
                // retry popup.
                if (UrlUtils.isStreamUrl(text) || (AppConfig.isTvMode() && UrlUtils.isMlpUrl(text))) {
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.path.getKey(), text);
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                } else {
                    // isProcessing stays true while the popup is open, so decoding resumes only
                    // through the popup's confirm path.
                    showPopupFull(null, getString(this.scanType.getErrorRes()), false, getString(R.string.exit), getString(R.string.retry), null);
                }
                break;
            case RoomAddr:
                // Room addresses only need to pass the HTTP URL check.
                if (UrlUtils.isHttpAnyUrl(text)) {
                    Intent intent_2 = new Intent();
                    intent_2.putExtra(IntentKey.path.getKey(), text);
                    this.setResult(RESULT_OK, intent_2);
                    this.finish();
                } else {
                    showPopupFull(null, getString(this.scanType.getErrorRes()), false, getString(R.string.exit), getString(R.string.retry), null);
                }
                break;
            case IpAddr:
                Intent intent_3 = new Intent();
                intent_3.putExtra(IntentKey.path.getKey(),text);
                this.setResult(RESULT_OK, intent_3);
                this.finish();
                break;

            case RTSP:
            case Addr:
            case PushAddr:
                Intent intent_4 = new Intent();
                intent_4.putExtra(IntentKey.path.getKey(),text);
                this.setResult(RESULT_OK, intent_4);
                this.finish();
                break;

            case RTMPAddr:
                // Returns the text only if UrlUtils accepts it as a supported URL, otherwise shows
                // the retry popup.
                if(UrlUtils.isSupportedUrl(text)) {
                    Intent intent_1 = new Intent();
                    intent_1.putExtra(IntentKey.path.getKey(),text);
                    this.setResult(RESULT_OK, intent_1);
                    this.finish();
                    break;
                }
                else {
                    showPopupFull(null,getString(this.scanType.getErrorRes()), false, getString(R.string.exit), getString(R.string.retry),null);
                    break;
                }
            case PushStream:
                // Returns the parsed PushStream object under the serializable key instead of the
                // text; a null parse result counts as a bad code.
                PushStream pushStream = ShareUtils.parsePushStream(text);
                if(null != pushStream) {
                    Intent intent_1 = new Intent();
                    intent_1.putExtra(IntentKey.serializable.getKey(), pushStream);
                    this.setResult(RESULT_OK, intent_1);
                    this.finish();
                    break;
                }
                else {
                    showPopupFull(null,getString(this.scanType.getErrorRes()), false, getString(R.string.exit), getString(R.string.retry),null);
                    return;
                }
            case Remote:
                if(null != service) {
                    // The text is accepted only if it decodes to a routing key of the
                    // RemoteControl type.
                    RoutingKey routingKey = MqttManager.getInstance(getApplicationContext()).decodeKey(text);
                    if(null != routingKey && routingKey.getKeyType() == RoutingKey.KeyType.RemoteControl) {
                        Intent remoteIntent = new Intent();
                        remoteIntent.putExtra(IntentKey.path.getKey(), text);
                        this.setResult(RESULT_OK, remoteIntent);
                        this.finish();
                        break;
                    }
                    else {
                        showPopupFull(null, this.getString(scanType.getErrorRes()), false, this.getString(R.string.exit), this.getString(R.string.retry), null);
                        return;
                    }
                }
                break;
            case USBFuction:
                // Requires a CODE_128 barcode, then hands the raw text to service.openUsbFunction.
                if(BarcodeFormat.CODE_128 == result.getBarcodeFormat()) {
                    if(null != service) {
                        int errCode = service.openUsbFunction(result.getText());
                        // On a non-special code, a loading view stays until a 255 or 254 message
                        // from the dispatcher dismisses it; any other code shows the failure and
                        // rescans at once.
                        if(DeviceChecks.isNotSpecialState(errCode)) {
                            showLoading();
                        } else {
                            showSubmitFailure(errCode);
                            restartPreviewAndDecode();
                        }
                    }
                }
                else{
                    showPopupFull(null, getString(scanType.getErrorRes()), false, getString(R.string.exit), getString(R.string.retry), null);
                }
                break;
            case Code:
                Intent i_code = new Intent();
                i_code.putExtra(IntentKey.path.getKey(),text);
                this.setResult(RESULT_OK, i_code);

                this.finish();

                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0xff:
                if(null != data && null != data.getData()) {
                    Uri uri = data.getData();
                    String path = BitmapUtils.getPathFromUri(getApplicationContext(), uri);
                    if(null == path) {
                        // Falls back to the URI's own path when BitmapUtils cannot resolve one.
                        path = uri.getPath();
                    }
                    try {
                        Result result = QrDecoder.decodeFile(path);
                        if(null == result || null == result.getBarcodeFormat() || null == result.getText()) {
                            // A null result, format or text is thrown so it reaches the same album
                            // error toast as a decode failure.
                            throw new Exception("null");
                        }
                        onBarcodeDecoded(result,null);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        showErrorToastRes(scanType.getAlbumRes());
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        if(AppConfig.isTvMode()) {
            preview.getLayoutParams().height = 1280;
            preview.getLayoutParams().height = 720;
        }
        SurfaceHolder surfacemHolder = preview.getHolder();
        if (hasSurface) {
            initCamera(surfacemHolder);
        } else {
            surfacemHolder.addCallback(this);
            surfacemHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        initDecodeFormats();
        characterSet = null;
        playBeep = true;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is dropped when the ringer is in silent or vibrate mode.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }

        // Called after playBeep is settled so no player is built when the beep is off.
        initBeepSound();
        vibrateOnScan = true;

    }

    @Override
    public void onFunctionPair(String sn, String pin) {
        if(ScanType.USBFuction == scanType) {
            sendMessageWithObj(resultHandler, 254, pin);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        HmLogger.logDebug(TAG, "surfaceChanged width : " + width + "  height : " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        HmLogger.logDebug(TAG, "surfaceCreated");
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        HmLogger.logDebug(TAG, "surfaceDestroyed");
        hasSurface = false;
    }

    // 255: the USB function was opened; 254: a message to show before scanning again
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    dismissLoading();
                    showErrorToastRes(R.string.function_open_success);
                    // Closes the screen without setting a result.
                    finish();
                    break;
                case 254:
                    // msg.obj is the pin string posted by onFunctionPair.
                    showErrorToast((String)msg.obj);
                    dismissLoading();
                    restartPreviewAndDecode();
                    break;
            }
        }
    };
    /**
     * Each scan type carries the number passed in the launching intent, and title, error and album
     * string resources; the numbers skip 4.
     */
    public enum ScanType{
        Text(0,R.string.scan_test, R.string.scan_test, R.string.scan_test),
        StreamAddr(1,R.string.title_qrcode_scan, R.string.stream_qrcode_error,R.string.scan_picture_qr_code),
        USBFuction(2,R.string.scan_title_usb, R.string.scan_prompt_usb,R.string.scan_album_usb),
        RoomAddr(3, R.string.scan_title_roomaddr, R.string.scan_prompt_roomaddr,R.string.scan_picture_qr_code),
        /**
         * IpAddr and RTSP have -1 as error resource; onBarcodeDecoded returns their text directly
         * and never shows their error popup.
         */
        IpAddr(5, R.string.title_qrcode_scan_ip, -1,R.string.scan_picture_qr_code),
        RTSP(6, R.string.title_qrcode_scan_rtsp, -1,R.string.scan_picture_qr_code),
        RTMPAddr(7, R.string.scan_title_rtmp_addr, R.string.scan_prompt_rtmp_addr,R.string.scan_picture_qr_code),
        Addr(8, R.string.scan_title_rtmp_addr, R.string.scan_prompt_rtmp_addr,R.string.scan_picture_qr_code),
        PushStream(9, R.string.scan_title_share_out, R.string.scan_prompt_share_out,R.string.scan_picture_qr_code),
        PushAddr(10, R.string.scan_title_push_addr, R.string.scan_prompt_push_addr,R.string.scan_picture_qr_code),
        Remote(11, R.string.scan_title_remote, R.string.scan_title_remote,R.string.scan_picture_qr_code),
        Code(12,R.string.title_code_scan, R.string.title_code_scan,R.string.scan_picture_code),
        ;

        private int value;
        private int errorRes;
        private int titleRes;
        private int albumRes;

        ScanType(int value, int title, int error,int albumRes){
            this.value = value;
            this.titleRes = title;
            this.errorRes = error;
            this.albumRes = albumRes;
        }

        /**
         * Scans every constant for a matching number and falls back to StreamAddr when none
         * matches.
         */
        public static ScanType fromValue(int value){
            for(ScanType current : values()){
                if (value == current.value){
                    return current;
                }
            }

            return StreamAddr;
        }

        public int getAlbumRes() {
            return albumRes;
        }
        public int getValue() {
            return value;
        }

        public int getErrorRes() {
            return errorRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }
}
