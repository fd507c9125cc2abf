/*
 * Captures USB audio through a native ALSA handle held in an AVSession and keeps listeners told
 * which USB sound cards exist. Cards are found by reading /proc/asound, matched to Android
 * UsbDevice entries by vendor and product id, and published as UsbRecord lists through the
 * ListenerRegistry singleton. The constructor creates the handle and binds the first card found;
 * startCapture, stopCapture and setReady then start or stop it, while onFlagCodes and switchCard
 * rebind it to another card. The started, ready and card fields together decide whether a rebind
 * restarts capture, and release deletes the handle and resets it to -1.
 */
package app.camera;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.almenex.api.AVSession;

import app.base.LiveManager;
import app.media.Logger2;
import app.mixer.StreamSession;
import app.stream.SourceRecord;
import app.stream.UsbRecord;
import app.stream2.StreamManager;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.dispatch.CodeListener;
import app.dispatch.ListenerRegistry;

/**
 * USB ALSA 音频捕获管线。
 * <p>
 * 枚举 ALSA 声卡并通过 {@link ListenerRegistry} 回传设备列表。
 */
public class Pipeline extends CaptureBase implements CodeListener {

    private static final String TAG = "cd.g0";

    /** Native ALSA 句柄。 */
    private int handle = -1;
    /** 当前激活的 ALSA card id，未启动为 -1。 */
    private int card = -1;
    private boolean restartPending = false;

    /**
     * Last card list published by notifyDevices, replaced wholesale on each call;
     * postNotifyDevices and switchCard republish copies of it.
     */
    List<UsbRecord> devices = new ArrayList<>();

    public Pipeline(Context context, SourceRecord sourceRecord, AVSession session) {
        super(context, sourceRecord, session);
        // The handle is created before any card is known, so it exists even when no USB card is
        // found and card stays -1.
        handle = session.AlsaAudioCreate("USBAudioCapture");
        List<Integer> list = listCaptureCards();
        if (list != null && !list.isEmpty()) {
            // Takes the first card in file order, e.g. a cards file listing a built-in card 0 and
            // a USB card 1 yields list [1] and card 1.
            card = list.get(0);
        }
        if (LiveManager.isDebugEnabled())
            Logger2.d(TAG, "mCard=" + card + ", list=" + list.size());
        // With no card the handle is left unconfigured, and the start paths skip AlsaAudioStart
        // because they also require card >= 0.
        if (card >= 0) {
            // Always binds device 0 of the card, then applies the channel count, rate and format
            // the native layer reports as best for it.
            session.AlsaAudioSetCardAndDevice(handle, card, 0);
            int channel = session.AlsaAudioGetBestChannel(handle);
            int rate = session.AlsaAudioGetBestRate(handle);
            int depth = session.AlsaAudioGetBestFormat(handle);
            if (LiveManager.isDebugEnabled())
                Logger2.d(TAG, "Base channels=" + channel + ", rate=" + rate +
                        ", bits=" + depth + ", mCard=" + card);
            session.AlsaAudioSetParams(handle, channel, rate, depth);
        }
        // Runs even when the list is empty, so listeners receive an empty list and card -1.
        notifyDevices(card, list);
    }

    /** 扫描 /proc/asound/cards 列出 USB 声卡（过滤内建声卡与 UAC2_Gadget）。 */
    public static List<Integer> listCaptureCards() {
        // Never returns null: if /proc/asound/cards cannot be opened, the outer catch leaves this
        // list empty.
        List<Integer> list = new ArrayList<Integer>();
        try {
            FileInputStream in = new FileInputStream("/proc/asound/cards");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Skips lines naming the two built-in sound cards or the UAC2_Gadget card.
                if (line.contains("sdm660-snd-card") || line.contains("kona-qrd-snd-card") || line.contains("UAC2_Gadget"))
                    continue;
                StringTokenizer tokenizer = new StringTokenizer(line);
                // 每行首个 token 为 card id
                if (tokenizer.hasMoreElements()) {
                    try {
                        // Lines whose first token is not an integer throw here and are skipped
                        // silently by the inner catch, so only numeric ids reach the list.
                        int c = Integer.valueOf(tokenizer.nextToken());
                        // On this device family a card is kept only if its stream0 file reports a
                        // capture stream; elsewhere every numeric id is kept.
                        if (LiveManager.isGrandvNewFamily()) {
                            if (hasCaptureStream(c))
                                list.add(c);
                        } else
                            list.add(c);
                        if (LiveManager.isDebugEnabled())
                            Logger2.d(TAG, "USB Card id=" + c + ", hasCardsStream=" + hasCaptureStream(c));
                    } catch (Exception ex) {
                    }
                }
            }
            reader.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 判断给定 card 是否真的支持 Capture 流。 */
    public static boolean hasCaptureStream(int c) {
        boolean has = false;
        try {
            // Only stream0 is inspected; a missing file or any read error leaves has false.
            FileInputStream in = new FileInputStream("/proc/asound/card" + c + "/stream0");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                if (line.contains("Capture")) {
                    has = true;
                    break;
                }
            }
            reader.close();
            in.close();
        } catch (Exception e) {

        }
        return has;
    }

    /** 是否存在至少一个 USB 音频声卡。 */
    public static boolean hasUsbAudioCards() {
        // Rescans /proc/asound on every call; nothing is cached.
        List<Integer> list = listCaptureCards();
        return list != null && !list.isEmpty();
    }

    private void notifyDevices(final int card, List<Integer> list) {
        List<UsbRecord> ds = new ArrayList<UsbRecord>();
        // With an empty list the UsbManager is not queried and the empty branch still replaces
        // devices and notifies.
        if (!list.isEmpty()) {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            for (Integer id : list) {
                // If usbid cannot be read both ids stay 0, so matching then depends on a device
                // reporting vendor and product 0.
                int[] info = readUsbIds(id);
                UsbRecord ui = new UsbRecord(id);
                if (deviceList != null) {
                    Collection<UsbDevice> values = deviceList.values();
                    // The first UsbDevice with the same vendor and product id wins; a record with
                    // no match is still added, just without a name.
                    for (UsbDevice device : values) {
                        if (device.getVendorId() == info[0] && device.getProductId() == info[1]) {
                            if (device.getProductName() != null)
                                ui.setName(device.getProductName().replace(new String(new byte[]{0}), ""));
                            if (LiveManager.isDebugEnabled())
                                Logger2.d(TAG, "id=" + id + ", vendorId=" + device.getVendorId() + ", productId=" + device.getProductId() + ", getProductName=" + device.getProductName());
                            break;
                        }
                    }
                }
                ds.add(ui);
            }
            devices.clear();
            devices.addAll(ds);
            // Notifies with the card passed in, not necessarily the field, so callers control
            // which card listeners see as current.
            ListenerRegistry.getInstance().notifyCodes(card, ds);
            if (LiveManager.isDebugEnabled())
                Logger2.d(TAG, "notifyUIUSBAudioDev nowCard=" + card);
        } else {
            devices.clear();
            devices.addAll(ds);
            ListenerRegistry.getInstance().notifyCodes(card, ds);
        }
    }

    /** Native ALSA 句柄（衔接 PlayerNative）。 */
    @Override
    public int getCameraId() {
        return handle;
    }

    /** 本管线无 Camera API 句柄（USB 音频为 ALSA 捕获）。 */
    @Override
    public int getCaptureHandle() {
        return -1;
    }

    @Override
    public void register() {
        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public void restart() {
        Logger2.d(TAG, "restart");
        restartPending = true;
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
        // When started, setting ready stops capture and keeps card, so clearing ready afterwards
        // starts the same card again.
        if (started){
            if (ready) {
                if (handle!= -1){
                    session.AlsaAudioStop(handle);
                }
                ListenerRegistry.getInstance().notifyItemFlag(sourceRecord,0);
            } else {
                if (handle != -1) {
                    if (card >= 0)
                        session.AlsaAudioStart(handle);
                }
            }
        }
    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "startCapture");
        // A second call while started only clears paused and does not call AlsaAudioStart again.
        if (started) {
            paused = false;
            return;
        }
        started = true;
        if (handle != -1) {
            if (card >= 0)
                session.AlsaAudioStart(handle);
        }
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "stopCapture");
        // Does nothing unless started, so release can call it unconditionally.
        if (!started) return;
        started = false;
        // card is kept, so a later startCapture starts the same card again.
        if (handle != -1) {
            session.AlsaAudioStop(handle);
        }
    }

    /** 停止捕获并释放 ALSA 句柄。 */
    @Override
    public void release() {
        // The parent release runs first, then capture is stopped and the native handle deleted.
        super.release();
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "release");
        stopCapture();
        if (handle != -1) {
            session.AlsaAudioDelete(handle);
            // Resetting to -1 makes the guarded start and stop calls skip native work afterwards.
            handle = -1;
        }
    }

    @Override
    public void onCodes(int card, List<UsbRecord> list) {
    }

    @Override
    public void onFlagCodes(boolean isEnable, List<Integer> list) {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "onUSBAudioDevState isEnable=" + isEnable + ", list=" + list);
        // Device changes are ignored while not started; card then keeps its old value until the
        // next change arrives during capture.
        if (started) {
            // The first listed card becomes the target; an unchanged card skips rebinding but the
            // device list is still republished below.
            if (isEnable && !list.isEmpty()) {
                int newCard = list.get(0);
                if (card != newCard) {
                    card = newCard;
                    // Capture is stopped before rebinding because the card and parameters are
                    // changed on the same handle.
                    session.AlsaAudioStop(handle);
                    session.AlsaAudioSetCardAndDevice(handle, card, 0);
                    int bestChannel = session.AlsaAudioGetBestChannel(handle);
                    int bestRate = session.AlsaAudioGetBestRate(handle);
                    int bestBits = session.AlsaAudioGetBestFormat(handle);
                    if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "Base channels=" + bestChannel + ", rate=" + bestRate + ", bits=" + bestBits + ", mCard=" + card);
                    session.AlsaAudioSetParams(handle, bestChannel, bestRate, bestBits);
                    // Whichever mixer path the flag selects is told to refresh its USB audio input
                    // from this pipeline after the new parameters are set.
                    if (LiveManager.isFlagF()) {
                        StreamSession.getInstance3(context).refreshUsbAudio(this);
                    } else
                        StreamManager.getInstance(context).refreshUsbAudio(this);
                    // Capture resumes only when ready is false, matching setReady, where ready
                    // true means capture is held stopped.
                    if (!ready) {
                        if (handle != -1)
                            session.AlsaAudioStart(handle);
                    }
                }
            } else {
                if (handle != -1) {
                    // Disabling or an empty list clears card, so later setReady(false) or
                    // startCapture calls do not start the handle.
                    card = -1;
                    session.AlsaAudioStop(handle);
                }
                ListenerRegistry.getInstance().notifyItemFlag(sourceRecord,0);
            }
            // Publishes the list received, so after a disable listeners see card -1 together with
            // whatever ids were passed.
            notifyDevices(card, list);
        }
    }

    /** 读 /proc/asound/card&lt;n&gt;/usbid 中的 vendor / product ID。 */
    public int[] readUsbIds(int c) {
        int[] info = new int[2];
        try {
            FileInputStream in = new FileInputStream("/proc/asound/card" + c + "/usbid");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = reader.readLine();
            if (line != null) {
                // 格式为 vendor:product（十六进制）
                String[] s = line.split(":");
                // Both halves are parsed as hexadecimal, e.g. "12ab:0003" gives 4779 and 3; a line
                // without a colon throws and is caught below.
                info[0] = Integer.parseInt(s[0], 16);
                info[1] = Integer.parseInt(s[1], 16);
            }
            reader.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /** 通过 Handler 异步推送设备列表快照。 */
    public void postNotifyDevices() {
        // The snapshot is taken when the task runs on the work handler, so it reflects devices and
        // card at that moment rather than at posting time.
        LiveManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                List<UsbRecord> ds = new ArrayList<UsbRecord>();
                ds.addAll(devices);
                ListenerRegistry.getInstance().notifyCodes(card, ds);
            }
        });
    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    /** 外部切声卡 -- 需在 {@link #listCaptureCards()} 能枚举到。 */
    public void switchCard(int c) {
        // Rescans the cards and ignores ids not found there, including ids filtered out as
        // built-in.
        if (!listCaptureCards().contains(c))
            return;
        // While not started the request is dropped entirely; card is not stored for a later start.
        if (started) {
            if (card != c) {
                card = c;
                session.AlsaAudioStop(handle);
                session.AlsaAudioSetCardAndDevice(handle, card, 0);
                int bestChannel = session.AlsaAudioGetBestChannel(handle);
                int bestRate = session.AlsaAudioGetBestRate(handle);
                int bestBits = session.AlsaAudioGetBestFormat(handle);
                if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "Base channels=" + bestChannel + ", rate=" + bestRate + ", bits=" + bestBits + ", mCard=" + card);
                session.AlsaAudioSetParams(handle, bestChannel, bestRate, bestBits);
                if (LiveManager.isFlagF()) {
                    StreamSession.getInstance3(context).refreshUsbAudio(this);
                } else
                    StreamManager.getInstance(context).refreshUsbAudio(this);
                if (!ready) {
                    if (handle != -1)
                        session.AlsaAudioStart(handle);
                }
            }
            // Republishes the stored device list with the current card even when the card did not
            // change.
            List<UsbRecord> ds = new ArrayList<UsbRecord>();
            ds.addAll(devices);
            ListenerRegistry.getInstance().notifyCodes(card, ds);
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        return sourceRecord.getAudioSrcRecord().getType();
    }

}
