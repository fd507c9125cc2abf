/*
 * Captures audio from a USB audio-class device and feeds the raw samples into a native capturer
 * created on the AVSession. startCapture installs a callback with AudioPlayback and opens an audio
 * device found through UsbManager. openDevice parses the device's raw descriptors into formats,
 * picks one, configures the capturer's AAC codec, and passes the file descriptor and bus location
 * to UsbAudio. A background thread keeps calling usbAudio.loop while capture is started and a
 * device is open, and samples arrive through usbAudioRawCallback. vendorId, productId and deviceId
 * together record the open device, and attach/detach events and device-list updates go through
 * ListenerRegistry.
 */
package app.camera;

import a.b.c.au.AudioPlayback;
import a.b.c.au.UsbAudio;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import org.webrtc.utils.Logger;
import app.mixer.StreamSession;
import app.stream.SourceRecord;
import app.stream.UsbRecord;
import app.stream2.StreamManager;
import app.usb.UsbAudioFormat;

import com.serenegiant.usb.USBMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.dispatch.AudioCaptureListener;
import app.dispatch.ListenerRegistry;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

public class UsbAudioCapture extends CaptureBase implements AudioCaptureListener {
    private static final String TAG = "cd.h0";

    /**
     * Handle of the native capturer on the session, or -1 when creation failed or after release;
     * every session call checks it first.
     */
    private int captureHandle = -1;
    /**
     * Formats parsed from the open device; chooseFormat sorts this list in place, so it must be
     * set before that call.
     */
    private List<UsbAudioFormat> audioFormats;
    private UsbAudio usbAudio = null;
    /**
     * -1 means no device is open; stopCapture, closeDevice, onUsbConnect and the capture thread
     * all test this value.
     */
    private int vendorId = -1;
    private int productId = -1;
    private UsbManager usbManager;
    /**
     * Last device list built by notifyDeviceList, reused by postDeviceList and searched by
     * selectDevice.
     */
    private List<UsbRecord> deviceItems = new ArrayList<UsbRecord>();
    /**
     * Set at the start of openDevice even if opening then fails, and reset to -1 by closeDevice
     * and on detach.
     */
    private int deviceId = -1;
    Thread captureThread = null;

    public UsbAudioCapture(Context context, SourceRecord deviceInfo,AVSession avSession) {
        super(context, deviceInfo, avSession);
        // If creation returns -1, the codec setup, start/stop and raw-audio forwarding below are
        // all skipped.
        captureHandle = session.AudioCapturerCreate("USBAudioPhoneCapture", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        usbAudio = new UsbAudio();
        AudioPlayback.setup();
    }

    @Override
    public void register()
    {
        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public void startCapture()
    {
        if (LiveManager.isDebugEnabled())
            Logger.d(TAG, "startCapture");

        // A repeat call while started only clears the pause flag; it neither reopens the device
        // nor starts another thread.
        if (started) {
            paused=false;
            return;
        }

        started = true;
        if (captureHandle != -1) {
            session.AudioCapturerStart(captureHandle);
        }
        
        
        // Installed before openOneDevice, which starts the capture thread.
        AudioPlayback.setUsbAudioCallback(usbAudioCallback);

        openOneDevice();



    }

    @Override
    public void stopCapture()
    {
        if (LiveManager.isDebugEnabled())
            Logger.d(TAG, "stopCapture");

        if (!started)
            return;

        // Cleared first so the capture thread's while loop ends after its current usbAudio.loop
        // call returns.
        started = false;
        
        // Removing the callback stops raw data and format changes from reaching the session.
        AudioPlayback.setUsbAudioCallback(null);
        
        // Only runs when a device is open; the device is stopped before it is closed, and the ids
        // are reset so later events see no open device.
        if(usbAudio != null && vendorId != -1)
        {
            usbAudio.stop();

            if (LiveManager.isDebugEnabled())
                Logger.d(TAG, "stopCapture 111");

            usbAudio.close();
            vendorId = -1;
            productId = -1;

        }
        
        if(LiveManager.isDebugEnabled())
        	Logger.d(TAG, "stopCapture end");

        if (captureHandle != -1) {
            session.AudioCapturerStop(captureHandle);
        }

    }



    @Override
    public void release() {
        // stopCapture runs after the base release, and the native capturer is deleted last;
        // resetting the handle to -1 keeps a second release from deleting it again.
        super.release();

        if (LiveManager.isDebugEnabled())
            Logger.d(TAG, "release");

        stopCapture();

        if (captureHandle != -1)
        {
            session.AudioCapturerDelete(captureHandle);
            captureHandle = -1;
        }

    }

    @Override
    public int getCaptureHandle() {
        return captureHandle;
    }

    @Override
    public int getCameraId() {
        // There is no camera behind this capture, so it reports -1.
        return -1;
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }


    private void openOneDevice() {
        UsbDevice audioDevice = null;

        HashMap<String, UsbDevice> devs = usbManager.getDeviceList();

        // The break below leaves only the interface loop, so scanning goes on and audioDevice ends
        // as the last audio-class device in the map's iteration order.
        for(UsbDevice dev : devs.values())
        {
            for(int i = 0;i < dev.getConfigurationCount(); i++)
            {
                UsbConfiguration config = dev.getConfiguration(i);

                if(config == null)
                    continue;

                for(int interfaceIndex = 0; interfaceIndex < config.getInterfaceCount(); interfaceIndex++)
                {
                    UsbInterface usbIf = config.getInterface(interfaceIndex);
                    if(usbIf != null && UsbConstants.USB_CLASS_AUDIO == usbIf.getInterfaceClass())
                    {
                        Logger.d(TAG, "has usb audio device");
                        Logger.d(TAG, dev.getDeviceName() + " " + Integer.toHexString(dev.getVendorId()) + " " + Integer.toHexString(dev.getProductId()));
                        audioDevice = dev;

                        break;
                    }
                }
            }
        }




        if(audioDevice != null)
        {

            try {
                // An exception here or in notifyDeviceList returns before the capture thread is
                // started.
                openDevice(audioDevice);

                notifyDeviceList(audioDevice.getDeviceId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }

        Logger.d(TAG, "openOneDev mVid=" + vendorId);

        // At most one live thread, and only while started; when no device is open the thread is
        // still started and keeps checking vendorId, so a device opened later by onUsbConnect or
        // selectDevice is served by the same thread.
        if ((captureThread == null || !captureThread.isAlive()) &&  started) {
            captureThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        Logger.d(TAG, "run........... mVid=" + vendorId +", isStartCapture=" + started);

                        while (started) {

                            if(vendorId != -1)
                            {
                                Logger.d(TAG, "run...........loop 1");
                                // Called repeatedly for as long as a device is open.
                                usbAudio.loop();
                                Logger.d(TAG, "run...........loop 2");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The thread drives the USB transfer loop, so it runs at maximum priority.
            captureThread.setPriority(Thread.MAX_PRIORITY);
            captureThread.start();
        }
    }

    private void notifyDeviceList(int deviceId)
    {
        List<UsbRecord> aryAudDevice = new ArrayList<UsbRecord>();

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

        // The break leaves only the interface loop, so a device yields one record for each
        // configuration that contains an audio-class interface.
        for(UsbDevice dev : deviceList.values())
        {
            for(int i = 0;i < dev.getConfigurationCount(); i++)
            {
                UsbConfiguration config = dev.getConfiguration(i);

                if(config == null)
                    continue;

                for(int interfaceIndex = 0; interfaceIndex <config.getInterfaceCount(); interfaceIndex++)
                {
                    UsbInterface usbIf = config.getInterface(interfaceIndex);

                    if(usbIf != null && UsbConstants.USB_CLASS_AUDIO == usbIf.getInterfaceClass())
                    {
                        Logger.d(TAG, "has usb audio device");



                        UsbRecord ui = new UsbRecord(dev.getDeviceId());
                        ui.setDevice(dev);


                        Logger.d(TAG, dev.getDeviceName() + " " + Integer.toHexString(dev.getVendorId()) + " " + Integer.toHexString(dev.getProductId()) + ", id=" + dev.getDeviceId());

                        if(dev.getProductName() != null)
                        {
                            // Strips NUL characters from the product name before it is used as the
                            // display name.
                            ui.setName(dev.getProductName().replace(new String(new byte[]{0}), ""));
                        }

                        aryAudDevice.add( ui);
                        break;
                    }
                }
            }
        }

        // deviceItems keeps the new contents, while listeners receive aryAudDevice itself.
        this.deviceItems.clear();
        this.deviceItems.addAll(aryAudDevice);

        // deviceId is the currently open device, or -1 when none is open.
        ListenerRegistry.getInstance().notifyCodes(deviceId,aryAudDevice);

        if (LiveManager.isDebugEnabled())
            Logger.d(TAG, "notifyUIUSBAudioDev nowCard=" + deviceId);
    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }



    public void postDeviceList() {

        // Runs later on the work handler and copies deviceItems so listeners get their own list.
        LiveManager.getWorkHandler().post(new Runnable() {

            @Override
            public void run() {
                List<UsbRecord> lst = new ArrayList<UsbRecord>();
                lst.addAll(deviceItems);

                ListenerRegistry.getInstance().notifyCodes(deviceId,lst);

            }
        });

    }

    @Override
    public DeviceType getStreamInfo() {
        return sourceRecord.getAudioSrcRecord().getType();
    }

    public void selectDevice(int devId)
    {
        UsbRecord ui = null;

        // Matches on the device id; if several records share it, the last one wins. An unknown id
        // leaves the current device open.
        for(UsbRecord u : deviceItems)
        {
            if(u.getDevice().getDeviceId() == devId)
            {
                ui = u;
            }
        }

        if(ui != null)
        {

            // The current device is closed before the selected one is opened.
            closeDevice();
            openDevice(ui.getDevice());
        }
    }

    private void closeDevice()
    {
        // Does nothing when no device is open; unlike stopCapture it also resets deviceId.
        if(usbAudio != null && vendorId != -1)
        {
            usbAudio.stop();

            if (LiveManager.isDebugEnabled())
                Logger.d(TAG, "closeDevice 111");


            usbAudio.close();
            vendorId = -1;
            productId = -1;
            deviceId = -1;
        }
    }

    public void openDevice(UsbDevice audioDevice) {


        deviceId = audioDevice.getDeviceId();

        // A null connection leaves fd at -1, so nothing below runs and vendorId stays -1 while
        // deviceId is already set.
        UsbDeviceConnection conn = usbManager.openDevice(audioDevice);

        int fd = -1;

        if (conn != null) {
            fd = conn.getFileDescriptor();
        } else {

            Logger.e(TAG, "UsbManager openDevice failed");
        }

        if (fd != -1) {
               
            byte[] desc = conn.getRawDescriptors();

            // chooseFormat also restarts the native capturer with the chosen codec settings.
            audioFormats = parseAudioFormats(desc);


            UsbAudioFormat usbAud = chooseFormat();

            String path = audioDevice.getDeviceName();
            int busNum=0;
            int devNum=0;	
            String busPath="";
            String[] aryPath = null;        
            // Example: "/dev/bus/usb/001/002" splits into "", "dev", "bus", "usb", "001", "002",
            // giving busNum 1, devNum 2 and busPath "/dev/bus/usb". If the last two segments
            // aren't numbers, parseInt throws to the caller.
            if(!TextUtils.isEmpty(path))
            {
                aryPath = path.split("/");
            }

            if(aryPath != null)
            {
                busNum = Integer.parseInt(aryPath[aryPath.length -2]);
                devNum = Integer.parseInt(aryPath[aryPath.length -1]);
            }

            if(aryPath != null && aryPath.length > 2)
            {
                StringBuilder sb = new StringBuilder(aryPath[0]);
                for(int i = 1; i < aryPath.length -2; i++)
                {
                    sb.append("/");
                    sb.append(aryPath[i]);
                }

                busPath = sb.toString();
            }

            //if busPath is null or empty,use default busPath.
            if(TextUtils.isEmpty(busPath)){
            	Logger.w(TAG, "failed to get USBFS path, try to use default path:" + path);
            	busPath = "/dev/bus/usb";
            }

            // The ids are recorded before setup, which marks the device as open for the capture
            // thread and for closeDevice.
            vendorId = audioDevice.getVendorId();
            productId = audioDevice.getProductId();

            // If no format was parsed, chooseFormat's zero-valued format is passed here.
            usbAudio.setup(audioDevice.getVendorId(), audioDevice.getProductId(), fd, busNum, devNum, busPath, usbAud.samplingRate, usbAud.channels, usbAud.bitResolution);

        }
    }

    private AudioPlayback.UsbAudioCallback usbAudioCallback = new AudioPlayback.UsbAudioCallback() {

        @Override
        public void usbAudioParms(int sampling_rate, int channels, int bBit) {
            // Restarts the capturer with the reported parameters in the order stop, set codec,
            // start, then asks the active stream layer to refresh this source.
            if (captureHandle != -1)
            {
                session.AudioCapturerStop(captureHandle);
                session.AudioCapturerSetCodec(captureHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampling_rate, bBit, channels);

                //play with these default settings.
                Logger.d(TAG, "AudioCapturerSetCodec sampling_rate=" + sampling_rate + ", channels=" + channels + ", bBit=" + bBit );

                session.AudioCapturerStart(captureHandle);

                if(LiveManager.isFlagF()) {
                    StreamSession.getInstance(context).refreshUsbAudio(UsbAudioCapture.this);
                } else {
                    StreamManager.getInstance(context).refreshUsbAudio(UsbAudioCapture.this);
                }
            }

        }

        @Override
        public void usbAudioRawCallback(byte[] data, int len) {

            Logger.d(TAG, "usbAudioRawCallback size=" + len + ", isMute=" + isPaused());

            // Samples are dropped while stopped, paused, or after release; len is passed through
            // unchanged.
            if(!started || captureHandle == -1 || isPaused())
                return;

            if (data != null)
            {
                session.AudioCapturerSendRawAudio(captureHandle, data, len);
                Logger.d(TAG, "usbAudioRawCallback 1111111 size=" + len);
            }


        }


    };



    public static List<UsbAudioFormat> parseAudioFormats(byte [] descriptors)
    {
        int pos = 0;

        List<UsbAudioFormat> fmtList = new ArrayList<UsbAudioFormat>();

        // Needs at least the first 12 bytes of the device descriptor; shorter or null input gives
        // an empty list.
        if(descriptors == null || descriptors.length < 12)
            return fmtList;

        // In the USB device descriptor, idVendor is little-endian at offsets 8 and 9, and
        // idProduct at offsets 10 and 11.
        int vid = ((descriptors[9] & 0xff) << 8 );
        vid |= (descriptors[8] & 0xff);

        int pid = ((descriptors[11] & 0xff) << 8 );
        pid |= (descriptors[10] & 0xff);

        // Walks descriptors by their length byte; a length below 2 or running past the end stops
        // parsing and returns what was collected.
        while(pos + 1 < descriptors.length)
        {
            int len = descriptors[pos] & 0xff;
            if(len < 2 || pos + len > descriptors.length)
                break;
            // Descriptor type 4 is an interface; bytes 2 to 6 are its number, alternate setting,
            // endpoint count, class and subclass in the USB layout.
            if(descriptors[pos + 1] == 4 && len >= 7)   //interface
            {
                byte iIf = descriptors[pos+2];
                byte alt = descriptors[pos+3];
                int n = descriptors[pos+4];
                int clz = descriptors[pos+5];
                int proto = descriptors[pos+6];
                // Class 1 and subclass 2 select an audio streaming interface; alternate settings
                // without endpoints, usually the zero-bandwidth one, are skipped.
                if(clz == 1 && proto == 2)  //audio class streaming
                {
                    if(n > 0)   //has at least one endpoint
                    {
                        // skip the class-specific descriptor following the interface; the format descriptor comes next
                        int csPos = pos + len;
                        if(csPos >= descriptors.length)
                            break;
                        // Adding the class-specific descriptor's length makes pos += len below
                        // skip both descriptors, so the next step starts at the format descriptor.
                        len += descriptors[csPos] & 0xff;
                        int fmtPos = pos + len;
                        if(fmtPos + 7 >= descriptors.length)
                            break;
                        // Assumes the endpoint descriptor directly follows the format descriptor;
                        // its address is at offset 2 and wMaxPacketSize at offsets 4 and 5.
                        int endpointPos = (descriptors[fmtPos] & 0xff) + fmtPos;
                        if(endpointPos + 5 >= descriptors.length)
                            break;

                        byte directionEndPoint = descriptors[endpointPos + 2];

                        int direction = directionEndPoint & 0x80;
                        Logger.d(TAG, "direction=" + direction + ", USB_DIR_IN=128");
                        // Bit 0x80 of the endpoint address marks an IN (device-to-host) endpoint;
                        // only capture endpoints produce formats.
                        if(direction == 128)
                        {
                            int e_addr = 0xff & directionEndPoint;
                            int ww = (0xff & descriptors[endpointPos + 5]) << 8;
                            int w_maxPackSize = ww | (0xff & descriptors[endpointPos + 4]);

                            // In the format descriptor, offsets 4, 6 and 7 hold channel count, bit
                            // resolution and the number of discrete sampling rates.
                            byte channels = descriptors[ fmtPos+ 4 ];
                            byte bitResolution = descriptors[ fmtPos+ 6 ];
                            int bSamFreqType = descriptors[ fmtPos+ 7 ];

                            // sampling rates follow as 3-byte little-endian values
                            int freqPos = fmtPos + 8;

                            // One format per discrete rate; a rate count of 0 adds nothing, and a
                            // truncated table stops early. Example: bytes 0x80 0xBB 0x00 give
                            // 0xBB80 = 48000.
                            for(int sb = 0; sb < bSamFreqType && freqPos + 2 + 3 * sb < descriptors.length; sb++)
                            {
                                int samping_rate = (descriptors[freqPos + 0 + 3 * sb] & 0xff);
                                samping_rate |= ((descriptors[freqPos + 1 + 3 * sb ] & 0xff )<< 8);
                                // The high byte keeps only its low four bits.
                                samping_rate |= ((descriptors[freqPos + 2 + 3 * sb ] & 0xf)<<16 );

                                UsbAudioFormat uaf = new UsbAudioFormat();
                                uaf.samplingRate = samping_rate;
                                uaf.altSetting = alt;
                                uaf.channels = channels;
                                uaf.endpointAddress = e_addr;
                                uaf.maxPacketSize = w_maxPackSize;
                                uaf.bitResolution = bitResolution;
                                uaf.interfaceNumber = iIf;
                                uaf.vendorId = vid;
                                uaf.productId = pid;

                                Logger.d(TAG, "sampling_rate=" + samping_rate + ", channels=" + (int) channels + ", bBit=" + (int) bitResolution + ", vid=" + Integer.toHexString(vid) + ", pid=" + Integer.toHexString(pid));
                                fmtList.add(uaf);
                            }
                        }
                    }
                }
            }

            pos += len;
        }

        return fmtList;
    }

    public UsbAudioFormat chooseFormat()
    {

        UsbAudioFormat mostMatch = null;

        //sort by samping rate
        Collections.sort(audioFormats, new Comparator<UsbAudioFormat>() {


            @Override
            public int compare(UsbAudioFormat fmt0, UsbAudioFormat fmt1) {
                return fmt0.samplingRate - fmt1.samplingRate;

            }
        });


        // Scans from the highest rate down for the first one not above 48000; rates 16000, 44100
        // and 96000 give 44100.
        for(int i = audioFormats.size() ; i > 0; i--)
        {
            UsbAudioFormat fmt = audioFormats.get(i - 1);
            if(fmt.samplingRate <= 48000){
                mostMatch = fmt;
                break;
            }
        }

        // When every rate exceeds 48000, the highest is used, e.g. 192000 from 96000 and 192000.
        if(mostMatch == null && audioFormats.size() > 0)
        {
            mostMatch = audioFormats.get(audioFormats.size() - 1);
        }

        // Reconfigures the capturer the same way as usbAudioParms.
        if (mostMatch != null && captureHandle != -1)
        {
            session.AudioCapturerStop(captureHandle);
            session.AudioCapturerSetCodec(captureHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), mostMatch.samplingRate, mostMatch.bitResolution, mostMatch.channels);

            //play with these default settings.
            Logger.d(TAG, "AudioCapturerSetCodec sampling_rate=" + mostMatch.samplingRate + ", channels=" + mostMatch.channels + ", bBit=" + mostMatch.bitResolution );

            session.AudioCapturerStart(captureHandle);

            if(LiveManager.isFlagF()) {
                StreamSession.getInstance(context).refreshUsbAudio(UsbAudioCapture.this);
            } else {
                StreamManager.getInstance(context).refreshUsbAudio(UsbAudioCapture.this);
            }



        }

        // With no formats, a zero-valued format is returned and the capturer keeps its earlier
        // codec settings.
        if(mostMatch ==null)
        {
            mostMatch = new UsbAudioFormat();
            mostMatch.samplingRate = 0;
            mostMatch.bitResolution = 0;
            mostMatch.channels = 0;
        }

        return mostMatch;
    }

    @Override
    public void onUsbConnect(int vendorId, int productId,
                                   boolean attached, USBMonitor.UsbControlBlock ctrlBlock, InputType iType) {
        UsbDevice audioDevice = null;

        if(attached)
        {
            // An attach is handled only when no device is open; it opens the device even if
            // capture is not started, and a null control block or a non-audio device returns
            // without a list update.
            if(this.vendorId == -1 || deviceId == -1)
            {
                if(ctrlBlock == null)
                {
                    return;
                }

                UsbDevice dev = ctrlBlock.getDevice();

                for(int i = 0;i < dev.getConfigurationCount(); i++)
                {
                    UsbConfiguration config =dev.getConfiguration(i);

                    if(config == null)
                    {
                        continue;
                    }

                    for(int interfaceIndex = 0; interfaceIndex <config.getInterfaceCount(); interfaceIndex++)
                    {
                        UsbInterface usbIf = config.getInterface(interfaceIndex);

                        if(usbIf != null && UsbConstants.USB_CLASS_AUDIO == usbIf.getInterfaceClass())
                        {
                            Logger.d(TAG, "has usb audio device");
                            Logger.i(TAG, dev.getDeviceName() + " " + Integer.toHexString(dev.getVendorId()) + " " + Integer.toHexString(dev.getProductId()));

                            audioDevice = dev;

                            break;
                        }
                    }
                }

                if(audioDevice == null)
                    return;



                // Exceptions from openDevice are not caught here and propagate to the caller.
                openDevice(audioDevice);

            }
        }
        else{
            // A detach is matched by vendor and product id, so the open device is closed whenever
            // a unit with those ids leaves; openOneDevice then falls back to any remaining audio
            // device.
            if(this.vendorId == vendorId && this.productId == productId)
            {

                usbAudio.stop();

                Logger.d(TAG, "Stop pressed1");
                usbAudio.close();

                Logger.d(TAG, "Stop pressed2");

                this.vendorId = -1;
                this.productId = -1;
                deviceId = -1;

                openOneDevice();
            }
        }

        // Publishes the refreshed list with the now-open device id, or -1.
        notifyDeviceList(deviceId);
    }






}
