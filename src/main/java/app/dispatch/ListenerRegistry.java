/*
 * Event bus in which one lazily created singleton holds a separate list for each listener
 * interface. Each notify or broadcast method loops over one list and calls a single callback on
 * every entry, in registration order, on the caller's thread. register and unregister test an
 * object against every interface, so one object can subscribe to many event kinds in a single
 * call. Most lists are plain ArrayLists with no locking. A few are guarded by synchronizing on the
 * list itself, and previewListeners and rectListeners are CopyOnWriteArrayLists.
 */
package app.dispatch;

import android.view.SurfaceView;
import android.view.View;

import com.serenegiant.usb.USBMonitor;

import app.audio.type.InputType;
import app.listener.DataListener;
import app.listener.HandlerListener;
import app.audio.type.MosaicType;
import app.audio.type.OpenState;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.stream.UsbRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

    /**
     * Created on the first getInstance call and never reset here, so every registered listener
     * stays strongly referenced until unregister removes it.
     */
    private static ListenerRegistry instance;

    /**
     * Each loop over this CopyOnWriteArrayList walks a snapshot. A register or unregister during
     * dispatch, from a callback or another thread, neither throws nor changes the running loop,
     * but a listener removed mid-loop can still get that event. It serves notifyItemText,
     * notifyItemSurfaceSize and notifyPreviewSize.
     */
    private List<VideoViewListener> previewListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Like the other unsynchronized ArrayLists here, it must not change while one of its notifiers
     * is looping over it. Such a change makes the for-each throw ConcurrentModificationException.
     */
    private List<TextListener> textListeners = new ArrayList<>();
    private List<FlagListener> flagListeners = new ArrayList<>();
    /**
     * Also copy-on-write, and dispatched by both notifyRect and notifyIndex.
     */
    private List<RectListener> rectListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Holds AudioCaptureListener objects for notifyUsbConnect. register, unregister and that
     * notifier all synchronize on this list, so membership changes from other threads wait until a
     * dispatch finishes.
     */
    private List<AudioCaptureListener> usbListeners = new ArrayList<>();
    private List<StringListener> stringListeners = new ArrayList<>();
    /**
     * BooleanStateListener objects, dispatched by notifyMediaWhite.
     */
    private List<BooleanStateListener> enableListeners = new ArrayList<>();
    private List<HandlerListener> handlerListeners = new ArrayList<>();
    private List<StatusListener> statusListeners = new ArrayList<>();
    private List<ValueListener> valueListeners = new ArrayList<>();
    /**
     * Shared by broadcastFlag, notifyFloat and notifyPairText, and each of them calls a different
     * FloatListener method.
     */
    private List<FloatListener> floatListeners = new ArrayList<>();
    /**
     * Every access, in register, unregister, notifyReset and notifyResetText, synchronizes on this
     * list object.
     */
    private List<ResetListener> resetListeners = new ArrayList<>();
    private List<IntTextListener> intTextListeners = new ArrayList<>();
    /**
     * Locked on itself the same way, for notifyClear and notifyClearText.
     */
    private List<ClearListener> clearListeners = new ArrayList<>();
    /**
     * Holds FilterDialogHost objects, and notifyPair is their only notifier in this class.
     */
    private List<FilterDialogHost> pairListeners = new ArrayList<>();
    /**
     * HrspListener objects, which receive notifyLists.
     */
    private List<HrspListener> listPairListeners = new ArrayList<>();
    /**
     * Locked on itself, and serves both notifyDeviceText and notifyDeviceAlt.
     */
    private List<DeviceListener> deviceListeners = new ArrayList<>();
    private List<TextOnlyListener> textOnlyListeners = new ArrayList<>();
    private List<ActionListener> actionListeners = new ArrayList<>();
    private List<ReadyListener> readyListeners = new ArrayList<>();

    private List<SizeListener> sizeListeners = new ArrayList<>();

    /**
     * UserViewListener objects, dispatched by notifyItemView.
     */
    private List<UserViewListener> viewListeners = new ArrayList<>();
    /**
     * Walked by both notifyItemSurface and notifyItemSurfaceChange.
     */
    private List<SurfaceListener> surfaceListeners = new ArrayList<>();
    /**
     * Walked by notifyItemFlag and notifyItemIndexFlag, both of which catch listener exceptions.
     */
    private List<FlagIndexListener> flagIndexListeners = new ArrayList<>();
    private List<TimeListener> timeListeners = new ArrayList<>();
    /**
     * Locked on itself, and dispatched by notifyItemRange.
     */
    private List<RangeListener> rangeListeners = new ArrayList<>();
    private List<HdmiListener> hdmiListeners = new ArrayList<>();
    /**
     * ListChangeListener objects; notifyList and notifyRefresh both iterate this list.
     */
    private List<ListChangeListener> refreshListeners = new ArrayList<>();
    private List<IndexedListener> indexedListeners = new ArrayList<>();
    private List<NoticeListener> noticeListeners = new ArrayList<>();
    private List<SizeSurfaceListener> sizeSurfaceListeners = new ArrayList<>();
    private List<ItemListener> itemListeners = new ArrayList<>();
    private List<TripleListener> tripleListeners = new ArrayList<>();
    /**
     * Locked on itself, and notifyFinish iterates a copy of it.
     */
    private List<FinishListener> finishListeners = new ArrayList<>();
    /**
     * Holds CaptureSink objects for notifyDualFlags, and is locked on itself.
     */
    private List<CaptureSink> dualFlagListeners = new ArrayList<>();
    private List<MessageListener> messageListeners = new ArrayList<>();
    private List<DataListener> dataListeners = new ArrayList<>();

    private List<BufferListener> bufferListeners = new ArrayList<>();
    private List<FileListener> fileListeners = new ArrayList<>();

    private List<SurfaceChangeListener> surfaceChangeListeners = new ArrayList<>();
    /**
     * Shared by notifyCodes and notifyFlagCodes.
     */
    private List<CodeListener> codeListeners = new ArrayList<>();

    /**
     * PathListener objects, dispatched by notifyRemoved.
     */
    private List<PathListener> removedListeners = new ArrayList<>();
    private List<TagListener> tagListeners = new ArrayList<>();
    private List<DetailListener> detailListeners = new ArrayList<>();

    private ListenerRegistry() {

    }

    /**
     * synchronized so that two threads making the first call at once cannot each build an
     * instance. Every later call still takes the class lock.
     */
    public static synchronized ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }


    /**
     * Passes the code string and mode unchanged to FloatListener.onFlag.
     */
    public void broadcastFlag(String code, boolean mode) {
        for (FloatListener listener : floatListeners) {
            listener.onFlag(code, mode);
        }
    }

    /**
     * All four arguments reach onSurfaceChanged unchanged, where index and status arrive as
     * mediaLayout and widthA.
     */
    public void broadcastSurfaceChange(MosaicType type, SurfaceView surface, int index, int status) {
        for (SurfaceChangeListener listener : surfaceChangeListeners) {
            listener.onSurfaceChanged(type, surface, index, status);
        }
    }

    /**
     * Reaches StatusListener through onRecordCapacityLow, on the same list that notifyStatus uses.
     */
    public void notifyStart() {
        for (StatusListener listener : statusListeners) {
            listener.onRecordCapacityLow();
        }
    }

    public void notifyTime(long elapsed) {
        for (TimeListener listener : timeListeners) {
            listener.onTime(elapsed);
        }
    }

    /**
     * Shares statusListeners with notifyStart; the boolean and message go to onStatus as given.
     */
    public void notifyStatus(boolean status, String msg) {
        for (StatusListener listener : statusListeners) {
            listener.onStatus(status, msg);
        }
    }

    /**
     * Each ItemListener receives the same SourceRecord reference.
     */
    public void notifyItem(SourceRecord item) {
        for (ItemListener listener : itemListeners) {
            listener.onItem(item);
        }
    }

    /**
     * Calls onItemSurface on surfaceListeners, the list that notifyItemSurfaceChange also walks.
     */
    public void notifyItemSurface(SourceRecord item, SurfaceView surfaceView) {
        for (SurfaceListener listener : surfaceListeners) {
            listener.onItemSurface(item, surfaceView);
        }
    }

    public void notifyMessage(String msg) {
        for (MessageListener listener : messageListeners) {
            listener.onMessage(msg);
        }
    }

    public void notifyText(String text) {
        for (TextListener listener : textListeners) {
            listener.onInfo(text);
        }
    }

    /**
     * Uses the same TextListener list as notifyText but calls onError instead of onInfo.
     */
    public void notifyError(String text) {
        for (TextListener listener : textListeners) {
            listener.onError(text);
        }
    }

    public void notifyNotice(String text) {

        for (NoticeListener listener : noticeListeners) {
            listener.onNotice(text);
        }
    }

    /**
     * The same ArrayList object reaches every listener, and nothing here copies it.
     */
    public void notifyList(ArrayList<SessionInfo> list, SessionInfo info) {
        for (ListChangeListener listener : refreshListeners) {
            listener.onListChange(list, info);
        }
    }

    /**
     * No-argument counterpart to notifyList, on the same list.
     */
    public void notifyRefresh() {
        for (ListChangeListener listener : refreshListeners) {
            listener.onRefresh();
        }
    }

    public void notifyIndexed(int index, OpenState openState) {
        for (IndexedListener listener : indexedListeners) {
            listener.onIndexed(index, openState);
        }
    }

    public void notifyReset() {
        // While this lock is held, register and unregister calls on other threads wait until every
        // listener has run. Java monitors are reentrant, so the lock does not block a callback on
        // this thread.
        synchronized (resetListeners) {
            for (ResetListener listener : resetListeners) {
                listener.onReset();
            }
        }
    }

    public void notifyResetText(String text) {
        synchronized (resetListeners) {
            for (ResetListener listener : resetListeners) {
                listener.onResetText(text);
            }
        }
    }

    /**
     * Both lists go to each HrspListener as the same references, in argument order.
     */
    public void notifyLists(List<SourceRecord> list1, List<SourceRecord> list2) {
        for (HrspListener listener : listPairListeners) {
            listener.onLists(list1, list2);
        }
    }

    public void notifyTag(String s) {
        for (TagListener listener : tagListeners) {
            listener.onTag(s);
        }
    }

    public void notifyAction(String s) {
        for (ActionListener listener : actionListeners) {
            listener.onAction(s);
        }
    }

    public void notifyIntText(int value, String text) {
        for (IntTextListener listener : intTextListeners) {
            listener.onIntText(value, text);
        }
    }

    public void notifyClear() {
        // Uses the same locking as notifyReset, on clearListeners.
        synchronized (clearListeners) {
            for (ClearListener listener : clearListeners) {
                listener.onClear();
            }
        }
    }

    public void notifyClearText(String text) {
        synchronized (clearListeners) {
            for (ClearListener listener : clearListeners) {
                listener.onClearText(text);
            }
        }
    }

    /**
     * Calls onSurfaceError. Because the list is copy-on-write, a listener added during this loop
     * only hears the next event.
     */
    public void notifyItemText(SourceRecord item, String text) {
        for (VideoViewListener listener : previewListeners) {
            listener.onSurfaceError(item, text);
        }
    }

    /**
     * Passes width and height through to onSurfaceChanged together with the item and surface.
     */
    public void notifyItemSurfaceSize(SourceRecord item, SurfaceView mosaicSurface, int width, int height) {
        for (VideoViewListener listener : previewListeners) {
            listener.onSurfaceChanged(item, mosaicSurface, width, height);
        }
    }

    public void notifyDetail(String detail) {
        for (DetailListener listener : detailListeners) {
            listener.onDetail(detail);
        }
    }


    /**
     * Forwards all three arguments to onDetailFlag, on the same list that notifyDetail walks.
     */
    public void notifyDetailFlag(String detailText, boolean isHotAppear, String config) {
        for (DetailListener listener : detailListeners) {
            listener.onDetailFlag(detailText, isHotAppear, config);
        }
    }


    /**
     * Tests the object against every listener interface in turn and adds it to each matching list,
     * so one object can subscribe to many events at once. null fails every instanceof and is
     * ignored. contains compares by equals, so an object equal to one already present is not added
     * again, and registering twice has no further effect. Locked lists are changed inside their
     * own lock.
     */
    public void register(Object o) {
        if (o instanceof VideoViewListener && !previewListeners.contains(o)) {
            previewListeners.add((VideoViewListener) o);
        }
        if (o instanceof TextListener && !textListeners.contains(o)) {
            textListeners.add((TextListener) o);
        }
        if (o instanceof FlagListener && !flagListeners.contains(o)) {
            flagListeners.add((FlagListener) o);
        }
        if (o instanceof RectListener && !rectListeners.contains(o)) {
            rectListeners.add((RectListener) o);
        }
        // The lock is taken even when the object is not an AudioCaptureListener, so every register
        // call waits for any running notifyUsbConnect to finish.
        synchronized (usbListeners) {
            if (o instanceof AudioCaptureListener && !usbListeners.contains(o)) {
                usbListeners.add((AudioCaptureListener) o);
            }
        }
        if (o instanceof StringListener && !stringListeners.contains(o)) {
            stringListeners.add((StringListener) o);
        }
        if (o instanceof BooleanStateListener && !enableListeners.contains(o)) {
            enableListeners.add((BooleanStateListener) o);
        }
        if (o instanceof HandlerListener && !handlerListeners.contains(o)) {
            handlerListeners.add((HandlerListener) o);
        }
        if (o instanceof StatusListener && !statusListeners.contains(o)) {
            statusListeners.add((StatusListener) o);
        }
        if (o instanceof ValueListener && !valueListeners.contains(o)) {
            valueListeners.add((ValueListener) o);
        }
        if (o instanceof FloatListener && !floatListeners.contains(o)) {
            floatListeners.add((FloatListener) o);
        }
        synchronized (resetListeners) {
            if (o instanceof ResetListener && !resetListeners.contains(o)) {
                resetListeners.add((ResetListener) o);
            }
        }
        if (o instanceof IntTextListener && !intTextListeners.contains(o)) {
            intTextListeners.add((IntTextListener) o);
        }
        synchronized (clearListeners) {
            if (o instanceof ClearListener && !clearListeners.contains(o)) {
                clearListeners.add((ClearListener) o);
            }
        }
        if (o instanceof FilterDialogHost && !pairListeners.contains(o)) {
            pairListeners.add((FilterDialogHost) o);
        }

        if (o instanceof HrspListener && !listPairListeners.contains(o)) {
            listPairListeners.add((HrspListener) o);
        }

        synchronized (deviceListeners) {
            if (o instanceof DeviceListener && !deviceListeners.contains(o)) {
                deviceListeners.add((DeviceListener) o);
            }
        }
        if (o instanceof TextOnlyListener && !textOnlyListeners.contains(o)) {
            textOnlyListeners.add((TextOnlyListener) o);
        }
        if (o instanceof ActionListener && !actionListeners.contains(o)) {
            actionListeners.add((ActionListener) o);
        }
        if (o instanceof ReadyListener && !readyListeners.contains(o)) {
            readyListeners.add((ReadyListener) o);
        }

        if (o instanceof SizeListener && !sizeListeners.contains(o)) {
            sizeListeners.add((SizeListener) o);
        }

        if (o instanceof UserViewListener && !viewListeners.contains(o)) {
            viewListeners.add((UserViewListener) o);
        }
        if (o instanceof SurfaceListener && !surfaceListeners.contains(o)) {
            surfaceListeners.add((SurfaceListener) o);
        }
        if (o instanceof FlagIndexListener && !flagIndexListeners.contains(o)) {
            flagIndexListeners.add((FlagIndexListener) o);
        }
        if (o instanceof TimeListener && !timeListeners.contains(o)) {
            timeListeners.add((TimeListener) o);
        }
        synchronized (rangeListeners) {
            if (o instanceof RangeListener && !rangeListeners.contains(o)) {
                rangeListeners.add((RangeListener) o);
            }
        }
        if (o instanceof HdmiListener && !hdmiListeners.contains(o)) {
            hdmiListeners.add((HdmiListener) o);
        }
        if (o instanceof ListChangeListener && !refreshListeners.contains(o)) {
            refreshListeners.add((ListChangeListener) o);
        }
        if (o instanceof IndexedListener && !indexedListeners.contains(o)) {
            indexedListeners.add((IndexedListener) o);
        }
        if (o instanceof NoticeListener && !noticeListeners.contains(o)) {
            noticeListeners.add((NoticeListener) o);
        }

        if (o instanceof SizeSurfaceListener && !sizeSurfaceListeners.contains(o)) {
            sizeSurfaceListeners.add((SizeSurfaceListener) o);
        }
        if (o instanceof ItemListener && !itemListeners.contains(o)) {
            itemListeners.add((ItemListener) o);
        }
        if (o instanceof TripleListener && !tripleListeners.contains(o)) {
            tripleListeners.add((TripleListener) o);
        }
        synchronized (finishListeners) {
            if (o instanceof FinishListener && !finishListeners.contains(o)) {
                finishListeners.add((FinishListener) o);
            }
        }
        synchronized (dualFlagListeners) {
            if (o instanceof CaptureSink && !dualFlagListeners.contains(o)) {
                dualFlagListeners.add((CaptureSink) o);
            }
        }
        if (o instanceof MessageListener && !messageListeners.contains(o)) {
            messageListeners.add((MessageListener) o);
        }
        if (o instanceof DataListener && !dataListeners.contains(o)) {
            dataListeners.add((DataListener) o);
        }

        if (o instanceof BufferListener && !bufferListeners.contains(o)) {
            bufferListeners.add((BufferListener) o);
        }
        if (o instanceof FileListener && !fileListeners.contains(o)) {
            fileListeners.add((FileListener) o);
        }

        if (o instanceof SurfaceChangeListener && !surfaceChangeListeners.contains(o)) {
            surfaceChangeListeners.add((SurfaceChangeListener) o);
        }

        if (o instanceof CodeListener && !codeListeners.contains(o)) {
            codeListeners.add((CodeListener) o);
        }
        if (o instanceof PathListener && !removedListeners.contains(o)) {
            removedListeners.add((PathListener) o);
        }
        if (o instanceof TagListener && !tagListeners.contains(o)) {
            tagListeners.add((TagListener) o);
        }
        if (o instanceof DetailListener && !detailListeners.contains(o)) {
            detailListeners.add((DetailListener) o);
        }
    }

    /**
     * Dispatches over a copy taken under the finishListeners lock, so a listener that unregisters
     * from inside onFinish (a closing screen) does not disturb the loop.
     */
    public void notifyFinish() {
        // The lock stays held while the callbacks run, so register or unregister of FinishListener
        // objects from other threads waits for the whole loop.
        synchronized (finishListeners) {
            for (FinishListener listener : new ArrayList<>(finishListeners)) {
                listener.onFinish();
            }
        }
    }

    /**
     * Dispatched from a copy-on-write snapshot, the same way as previewListeners.
     */
    public void notifyRect(String deviceName, int x, int y, int width, int height) {

        for (RectListener listener : rectListeners) {
            listener.onRect(deviceName, x, y, width, height);
        }
    }

    /**
     * Forwards the two counts and the address string unchanged.
     */
    public void notifyTriple(int clickCountZh, int clickCountEn, String destIp) {

        for (TripleListener listener : tripleListeners) {
            listener.onTriple(clickCountZh, clickCountEn, destIp);
        }
    }

    /**
     * textListeners serves six notifiers: notifyText, notifyError, notifyTextIndex,
     * notifyTextPair, notifyIndexText and notifyTransportsChanged.
     */
    public void notifyTextIndex(String text, int index) {

        for (TextListener listener : textListeners) {
            listener.onTextIndex(text, index);
        }
    }

    /**
     * Calls onSizeSurface for each SizeSurfaceListener, with the surface and its width and height.
     */
    public void notifySurfaceSize(SurfaceView mosaicSurface, int width, int height) {
        for (SizeSurfaceListener listener : sizeSurfaceListeners) {
            listener.onSizeSurface(mosaicSurface, width, height);
        }
    }

    public void notifyTextPair(String text, int count, String duration) {
        for (TextListener listener : textListeners) {
            listener.onTextPair(text, count, duration);
        }
    }

    public void notifyItemSurfaceChange(SourceRecord item, SurfaceView surfaceView) {
        for (SurfaceListener listener : surfaceListeners) {
            listener.onItemSurfaceChange(item, surfaceView);
        }
    }


    /**
     * Calls onSurfaceCreated, not onSurfaceChanged, with the mosaic type, the surface and the two
     * heights.
     */
    public void notifyPreviewSize(MosaicType mosaicType, SurfaceView item, int maxHeight, int videoHeight) {
        for (VideoViewListener listener : previewListeners) {
            listener.onSurfaceCreated(mosaicType, item, maxHeight, videoHeight);
        }
    }

    /**
     * Always passes true as the status; notifyItemIndexFlag is the variant that lets the caller
     * choose. The try wraps the whole loop, so an exception from one listener is printed, the
     * listeners after it miss this event, and the caller never sees the exception.
     */
    public void notifyItemFlag(SourceRecord sourceRecord, int index) {
        try {
            for (FlagIndexListener listener : flagIndexListeners) {
                listener.onFlagIndex(sourceRecord, index, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyCodes(int size, List<UsbRecord> model) {
        for (CodeListener listener : codeListeners) {
            listener.onCodes(size, model);
        }
    }

    /**
     * Handles exceptions like notifyItemFlag: a throwing listener stops delivery to the listeners
     * after it.
     */
    public void notifyItemIndexFlag(SourceRecord sourceRecord, int index, boolean status) {
        try {
            for (FlagIndexListener listener : flagIndexListeners) {
                listener.onFlagIndex(sourceRecord, index, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares codeListeners with notifyCodes, and passes the codes list by reference.
     */
    public void notifyFlagCodes(boolean status, List<Integer> codes) {
        for (CodeListener listener : codeListeners) {
            listener.onFlagCodes(status, codes);
        }
    }

    /**
     * Delivers the alias through StringListener.onString.
     */
    public void notifyPath(String alias) {
        for (StringListener listener : stringListeners) {
            listener.onString(alias);
        }
    }

    /**
     * Each callback runs while the usbListeners lock is held. The control block and capture type
     * pass through unchanged.
     */
    public void notifyUsbConnect(int vid, int pid, boolean status, USBMonitor.UsbControlBlock ctrlBlock, InputType capType) {
        synchronized (usbListeners) {
            for (AudioCaptureListener listener : usbListeners) {
                listener.onUsbConnect(vid, pid, status, ctrlBlock, capType);
            }
        }
    }

    /**
     * notifyDeviceText and notifyDeviceAlt both lock deviceListeners and differ only in the
     * callback, onDeviceText or onDeviceAlt.
     */
    public void notifyDeviceText(String msg) {
        synchronized (deviceListeners) {
            for (DeviceListener listener : deviceListeners) {
                listener.onDeviceText(msg);
            }
        }
    }

    /**
     * Forwards the item and both codes while holding the rangeListeners lock.
     */
    public void notifyItemRange(SourceRecord item, int codeA, int codeB) {
        synchronized (rangeListeners) {
            for (RangeListener listener : rangeListeners) {
                listener.onRangeItem(item, codeA, codeB);
            }
        }
    }

    public void notifyDeviceAlt(String msg) {
        synchronized (deviceListeners) {
            for (DeviceListener listener : deviceListeners) {
                listener.onDeviceAlt(msg);
            }
        }
    }

    /**
     * Iterates pairListeners, whose members are FilterDialogHost objects.
     */
    public void notifyPair(String m, String mode) {
        for (FilterDialogHost listener : pairListeners) {
            listener.onPair(m, mode);
        }
    }

    public void notifyValue(String s0) {
        for (ValueListener listener : valueListeners) {
            listener.onValue(s0);
        }
    }

    /**
     * Calls onUserViewReady with the record and the view.
     */
    public void notifyItemView(SourceRecord src, View userView) {
        for (UserViewListener listener : viewListeners) {
            listener.onUserViewReady(src, userView);
        }
    }

    /**
     * Hands on the caller's file list without copying it.
     */
    public void notifyFiles(ArrayList<File> list) {
        for (FileListener listener : fileListeners) {
            listener.onFiles(list);
        }
    }


    /**
     * Mirrors register by removing the object from every list whose interface it implements.
     * List.remove(Object) matches by equals, removes at most one entry and does nothing when the
     * object is absent. Unregistering twice, or without ever registering, changes nothing, and
     * null matches no interface. An object that is never unregistered stays referenced by this
     * singleton.
     */
    public void unregister(Object o) {
        if (o instanceof VideoViewListener) {
            previewListeners.remove(o);
        }
        if (o instanceof TextListener) {
            textListeners.remove(o);
        }
        if (o instanceof FlagListener) {
            flagListeners.remove(o);
        }
        if (o instanceof RectListener) {
            rectListeners.remove(o);
        }
        synchronized (usbListeners) {
            if (o instanceof AudioCaptureListener) {
                usbListeners.remove(o);
            }
        }
        if (o instanceof StringListener) {
            stringListeners.remove(o);
        }
        if (o instanceof BooleanStateListener) {
            enableListeners.remove(o);
        }
        if (o instanceof HandlerListener) {
            handlerListeners.remove(o);
        }
        if (o instanceof StatusListener) {
            statusListeners.remove(o);
        }
        if (o instanceof ValueListener) {
            valueListeners.remove(o);
        }
        if (o instanceof FloatListener) {
            floatListeners.remove(o);
        }
        synchronized (resetListeners) {
            if (o instanceof ResetListener) {
                resetListeners.remove(o);
            }
        }
        if (o instanceof IntTextListener) {
            intTextListeners.remove(o);
        }
        synchronized (clearListeners) {
            if (o instanceof ClearListener) {
                clearListeners.remove(o);
            }
        }
        if (o instanceof FilterDialogHost) {
            pairListeners.remove(o);
        }
        if (o instanceof HrspListener) {
            listPairListeners.remove(o);
        }
        synchronized (deviceListeners) {
            if (o instanceof DeviceListener) {
                deviceListeners.remove(o);
            }
        }
        if (o instanceof TextOnlyListener) {
            textOnlyListeners.remove(o);
        }
        if (o instanceof ActionListener) {
            actionListeners.remove(o);
        }
        if (o instanceof ReadyListener) {
            readyListeners.remove(o);
        }

        if (o instanceof SizeListener) {
            sizeListeners.remove(o);
        }

        if (o instanceof UserViewListener) {
            viewListeners.remove(o);
        }
        if (o instanceof SurfaceListener) {
            surfaceListeners.remove(o);
        }
        if (o instanceof FlagIndexListener) {
            flagIndexListeners.remove(o);
        }
        if (o instanceof TimeListener) {
            timeListeners.remove(o);
        }
        synchronized (rangeListeners) {
            if (o instanceof RangeListener) {
                rangeListeners.remove(o);
            }
        }
        if (o instanceof HdmiListener) {
            hdmiListeners.remove(o);
        }
        if (o instanceof ListChangeListener) {
            refreshListeners.remove(o);
        }
        if (o instanceof IndexedListener) {
            indexedListeners.remove(o);
        }
        if (o instanceof NoticeListener) {
            noticeListeners.remove(o);
        }

        if (o instanceof SizeSurfaceListener) {
            sizeSurfaceListeners.remove(o);
        }if (o instanceof ItemListener) {
            itemListeners.remove(o);
        }
        if (o instanceof TripleListener) {
            tripleListeners.remove(o);
        }
        synchronized (finishListeners) {
            if (o instanceof FinishListener) {
                finishListeners.remove(o);
            }
        }
        synchronized (dualFlagListeners) {
            if (o instanceof CaptureSink) {
                dualFlagListeners.remove(o);
            }
        }
        if (o instanceof MessageListener) {
            messageListeners.remove(o);
        }
        if (o instanceof DataListener) {
            dataListeners.remove(o);
        }

        if (o instanceof BufferListener) {
            bufferListeners.remove(o);
        }

        if (o instanceof FileListener) {
            fileListeners.remove(o);
        }

        if (o instanceof SurfaceChangeListener) {
            surfaceChangeListeners.remove(o);
        }
        if (o instanceof CodeListener) {
            codeListeners.remove(o);
        }

        if (o instanceof PathListener) {
            removedListeners.remove(o);
        }

        if (o instanceof TagListener) {
            tagListeners.remove(o);
        }

        if (o instanceof DetailListener) {
            detailListeners.remove(o);
        }
    }

    /**
     * The items string reaches PathListener.onPath unchanged.
     */
    public void notifyRemoved(String items) {
        for (PathListener listener : removedListeners) {
            listener.onPath(items);
        }
    }
    /**
     * Passes index, minimum and value to onIndexText.
     */
    public void notifyIndexText(int index, int minimum, String value) {

        for (TextListener listener : textListeners) {
            listener.onIndexText(index, minimum, value);
        }
    }
    /**
     * Calls onFloat, passing time and stats through as given.
     */
    public void notifyFloat(String event, float time, int stats) {
        for (FloatListener listener : floatListeners) {
            listener.onFloat(event, time, stats);
        }
    }
    /**
     * Calls FlagListener.onFlags. notifyDualFlags sends the same pair of booleans to CaptureSink,
     * under a lock.
     */
    public void notifyFlags(boolean on, boolean isSp) {
        for (FlagListener listener : flagListeners) {
            listener.onFlags(on, isSp);
        }
    }




    /**
     * Hands the TransportRecord list to onListItems on each TextListener.
     */
    public void notifyTransportsChanged(List<TransportRecord> items) {

        for (TextListener listener : textListeners) {
            listener.onListItems(items);
        }
    }
    /**
     * The four values reach onSize unchanged.
     */
    public void notifySize(int maxHeight, int videoHeight, String rtpUrl, boolean codec) {
        for (SizeListener listener : sizeListeners) {
            listener.onSize(maxHeight, videoHeight, rtpUrl, codec);
        }
    }
    /**
     * Unlike notifyFlags, runs while holding the dualFlagListeners lock.
     */
    public void notifyDualFlags(boolean on, boolean isSp) {
        synchronized (dualFlagListeners) {
            for (CaptureSink listener : dualFlagListeners) {
                listener.onDualFlags(on, isSp);
            }
        }
    }
    /**
     * rv and statusCode reach onHdmiInSourceRestart as given.
     */
    public void notifyHdmiRestart(int rv, int statusCode) {

        for (HdmiListener listener : hdmiListeners) {
            listener.onHdmiInSourceRestart(rv, statusCode);
        }
    }
    /**
     * Sends a no-argument signal to each ReadyListener.
     */
    public void notifyReady() {
        for (ReadyListener listener : readyListeners) {
            listener.onReady();
        }
    }
    /**
     * The same ByteBuffer instance reaches every listener in turn, and nothing here rewinds or
     * duplicates it. A listener that reads it with relative get calls moves its position for the
     * listeners after it.
     */
    public void notifyBuffer(ByteBuffer dataBuffer, int dataLength, int sampleRate, int channelCount, int bufferSize) {
        for (BufferListener listener : bufferListeners) {
            listener.onBuffer(dataBuffer, dataLength, sampleRate, channelCount, bufferSize);
        }
    }

    /**
     * connectResult goes to onTextOnly.
     */
    public void notifyTextOnly(String connectResult) {
        for (TextOnlyListener listener : textOnlyListeners) {
            listener.onTextOnly(connectResult);
        }
    }

    /**
     * Calls BooleanStateListener.onStateChanged on each entry in enableListeners.
     */
    public void notifyMediaWhite(boolean mode) {
        for (BooleanStateListener listener : enableListeners) {
            listener.onStateChanged(mode);
        }
    }

    /**
     * Shares rectListeners with notifyRect and calls onRectIndex with the count.
     */
    public void notifyIndex(int count) {

        for (RectListener listener : rectListeners) {
            listener.onRectIndex(count);
        }
    }

    /**
     * Third FloatListener notifier, calling onPairText.
     */
    public void notifyPairText(String text, String show) {
        for (FloatListener listener : floatListeners) {
            listener.onPairText(text, show);
        }
    }

    /**
     * Alias of register, with identical behaviour.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * Alias of unregister, with identical behaviour.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }
}
