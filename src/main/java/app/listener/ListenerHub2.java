/*
 * Routes events from many producers to registered listeners through one lazily created shared
 * instance. Each listener interface has its own list. register puts an object into every list
 * whose interface it implements, skipping any list that already holds an equal object, and
 * unregister takes it out of all of them. Each notify method walks one list in registration order
 * and calls one callback method, passing its arguments on unchanged. Every register, unregister
 * and notify call holds the instance's monitor, so list changes and dispatch from different
 * threads never interleave, and callbacks run on the notifying thread while that lock is held.
 */
package app.listener;

import app.net.task.SortKey;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.BackupRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The constructor is private, so all callers share the one instance from getInstance and see the
 * same listener lists.
 */
public class ListenerHub2 {
    /**
     * This list and the next three are created in the constructor, and the rest at declaration.
     * Field initializers run before the constructor body, so every list is non-null before any
     * method can run.
     */
    private List<FontListener> fontListeners;
    /**
     * Holds DetailCallback objects and is fed by notifyItemChanged and notifyItemsLoaded.
     */
    private List<DetailCallback> layerListeners;
    private List<FontListener2> fontInfoListeners;
    private List<PicLayerListener4> layerInfoListeners;
    /**
     * Set on the first getInstance call and never reassigned or cleared in this class.
     */
    private static ListenerHub2 instance;
    /**
     * Holds PicLayerListener objects; notifyLayersChanged is its only notifier.
     */
    private List<PicLayerListener> pageListeners = new ArrayList<>();
    /**
     * Holds SoundEffectListener2 objects and is fed by notifySoundChanged and notifySoundsLoaded.
     */
    private List<SoundEffectListener2> soundListeners = new ArrayList<>();
    /**
     * Holds SoundEffectListener objects for notifySoundEffectsChanged. register and unregister
     * also lock on this list itself.
     */
    private List<SoundEffectListener> lockedListeners = new ArrayList<>();
    /**
     * Holds SoundEffectListener3 objects and is fed by notifySoundAdded, notifySoundRemoved,
     * notifySoundChanged2, notifySoundProgress and notifySoundNamed.
     */
    private List<SoundEffectListener3> soundInfoListeners = new ArrayList<>();
    /**
     * Holds PicLayerListener3 objects and is fed by notifyLayerTextChanged and notifyLayerRemoved.
     */
    private List<PicLayerListener3> frameListeners = new ArrayList<>();
    /**
     * Holds PicLayerCallback objects and is fed by notifyTextUpdated and notifyLayersLoaded.
     */
    private List<PicLayerCallback> effectListeners = new ArrayList<>();
    /**
     * Holds PicLayerListener2 objects and is fed by notifyEffectChanged and notifyEffectsLoaded.
     */
    private List<PicLayerListener2> effectInfoListeners = new ArrayList<>();
    /**
     * Holds SimpleTextListener objects for notifyPairChanged and notifyNameChanged.
     */
    private List<SimpleTextListener> textListeners = new ArrayList<>();
    /**
     * Holds PicModeListener objects and is fed by notifyModeChanged and notifyModeSet.
     */
    private List<PicModeListener> modeListeners = new ArrayList<>();
    /**
     * Holds BackupListener2 objects and is fed by notifyBackupNamed, notifyBackupProgress and
     * notifyBackupDone.
     */
    private List<BackupListener2> backupListeners = new ArrayList<>();
    /**
     * Holds BackupListener objects and is fed by notifyLoginChanged and notifyBackupChanged.
     */
    private List<BackupListener> recordListeners = new ArrayList<>();
    /**
     * Holds BackupListener3 objects and is fed by notifyBackupInfoFailed and
     * notifyBackupInfoLoaded.
     */
    private List<BackupListener3> recordInfoListeners = new ArrayList<>();
    /**
     * Holds BackupRecordListener objects and is fed by notifyRecordTextChanged,
     * notifyRecordProgress and notifyRecordRemoved.
     */
    private List<BackupRecordListener> backupRecordListeners = new ArrayList<>();
    /**
     * Holds DeleteListener objects and is fed by notifyPngChanged and notifyPngsLoaded.
     */
    private List<DeleteListener> streamListeners = new ArrayList<>();
    /**
     * Holds PngsListener3 objects and is fed by notifyPngUpdated, notifyPngStatus,
     * notifyPngRenamed, notifyImageChanged and notifyImageNamed.
     */
    private List<PngsListener3> imageListeners = new ArrayList<>();
    /**
     * Holds PngsListener objects; notifyPngsChanged is its only notifier.
     */
    private List<PngsListener> pngListeners = new ArrayList<>();
    /**
     * Holds PngsListener2 objects and is fed by notifyPngAdded, notifyPngProgress and
     * notifyPngSynced.
     */
    private List<PngsListener2> pngInfoListeners = new ArrayList<>();
    /**
     * Holds PngListener2 objects and is fed by notifyPngLocked and notifyPngDeleted.
     */
    private List<PngListener2> pngRecordListeners = new ArrayList<>();
    /**
     * Holds PairTextListener objects and is fed by notifyScanResult and notifyScanError.
     */
    private List<PairTextListener> scanListeners = new ArrayList<>();
    /**
     * Holds PngListener objects and is fed by notifyStreamChanged and notifyStreamsLoaded.
     */
    private List<PngListener> typedListeners = new ArrayList<>();
    /**
     * Holds PngsCallback objects and is fed by notifyTypedPngChanged and notifyTypedPngsLoaded.
     */
    private List<PngsCallback> typedPngListeners = new ArrayList<>();
    /**
     * Holds FontListListener objects for notifyFontsSynced. This list is also guarded by its own
     * monitor.
     */
    private List<FontListListener> syncListeners = new ArrayList<>();

    private ListenerHub2() {
        this.fontListeners = new ArrayList<>();
        this.layerListeners = new ArrayList<>();
        this.fontInfoListeners = new ArrayList<>();
        this.layerInfoListeners = new ArrayList<>();
    }

    /**
     * The whole static method is synchronized, so two threads racing on the first call still
     * create only one hub. Every later call also takes the class lock before returning the stored
     * instance.
     */
    public static synchronized ListenerHub2 getInstance() {
        if (instance == null) {
            instance = new ListenerHub2();
        }
        return instance;
    }

    /**
     * Like every notifier here, this runs each callback on the caller's thread with the hub lock
     * held. A slow listener therefore delays all other register, unregister and notify calls. A
     * listener that throws stops delivery to the listeners after it, and the exception reaches the
     * caller.
     */
    public synchronized void notifyTextUpdated(int page, int pageSize, String type, String subtype, String message) {
        // Listeners must not register or unregister from inside a callback. The lock is reentrant,
        // so the change goes through, and the ArrayList iterator then throws
        // ConcurrentModificationException on its next step.
        Iterator<PicLayerCallback> it = this.effectListeners.iterator();
        while (it.hasNext()) {
            it.next().onPicInfo(page, pageSize, type, subtype, message);
        }
    }

    /**
     * Pairs with notifyTextUpdated: it uses the same PicLayerCallback list and the same leading
     * page, pageSize, type and subtype arguments, but hands over the layer list instead of a
     * message.
     */
    public synchronized void notifyLayersLoaded(int page, int pageSize, String type, String subtype, List<PicLayerInfo> picLayers) {
        Iterator<PicLayerCallback> it = this.effectListeners.iterator();
        while (it.hasNext()) {
            it.next().onPicLayers(page, pageSize, type, subtype, picLayers);
        }
    }

    /**
     * The DetailCallback counterpart of notifyTextUpdated, with sortType and name placed before
     * the message. All seven arguments reach onDetailText in the same order.
     */
    public synchronized void notifyItemChanged(int page, int pageSize, String type, String subtype, SortKey sortType, String name, String message) {
        Iterator<DetailCallback> it = this.layerListeners.iterator();
        while (it.hasNext()) {
            it.next().onDetailText(page, pageSize, type, subtype, sortType, name, message);
        }
    }

    /**
     * The same picLayers reference goes to each listener in turn. The hub makes no copy, so a
     * listener that modifies the list changes what later listeners receive.
     */
    public synchronized void notifyItemsLoaded(int page, int pageSize, String type, String subtype, SortKey sortType, String name, List<PicLayerInfo> picLayers) {
        Iterator<DetailCallback> it = this.layerListeners.iterator();
        while (it.hasNext()) {
            it.next().onDetailList(page, pageSize, type, subtype, sortType, name, picLayers);
        }
    }

    /**
     * Reaches each DeleteListener through onDeleteText. sortType and type are forwarded exactly as
     * given, null included, because the hub never inspects them.
     */
    public synchronized void notifyPngChanged(int page, int pageSize, SortKey sortType, PngsInfo.Type type, String message) {
        Iterator<DeleteListener> it = this.streamListeners.iterator();
        while (it.hasNext()) {
            it.next().onDeleteText(page, pageSize, sortType, type, message);
        }
    }

    public synchronized void notifyPngsLoaded(int page, int pageSize, SortKey sortType, PngsInfo.Type type, List<PngsInfo> pngs) {
        Iterator<DeleteListener> it = this.streamListeners.iterator();
        while (it.hasNext()) {
            it.next().onDeleteList(page, pageSize, sortType, type, pngs);
        }
    }

    /**
     * Each SoundEffectListener2 gets this message through onSoundEffectLoaded, while
     * notifySoundsLoaded sends its list through onSoundEffectListLoaded.
     */
    public synchronized void notifySoundChanged(int page, int pageSize, SortKey sortType, String name, String message) {
        Iterator<SoundEffectListener2> it = this.soundListeners.iterator();
        while (it.hasNext()) {
            it.next().onSoundEffectLoaded(page, pageSize, sortType, name, message);
        }
    }

    public synchronized void notifySoundsLoaded(int page, int pageSize, SortKey sortType, String name, List<SoundEffectInfo> soundEffects) {
        Iterator<SoundEffectListener2> it = this.soundListeners.iterator();
        while (it.hasNext()) {
            it.next().onSoundEffectListLoaded(page, pageSize, sortType, name, soundEffects);
        }
    }

    public synchronized void notifyEffectChanged(int page, int pageSize, String type, String subtype, SortKey sortType, String name, String message) {
        // The for-each loop uses the same ArrayList iterator as the explicit loops, so the same
        // rule against changing the list during dispatch applies here.
        for (PicLayerListener2 picLayerListener : this.effectInfoListeners) {
            picLayerListener.onPicLayerAdded(page, pageSize, type, subtype, sortType, name, message);
        }
    }

    public synchronized void notifyEffectsLoaded(int page, int pageSize, String type, String subtype, SortKey sortType, String name, List<PicLayerInfo> picLayers) {
        for (PicLayerListener2 picLayerListener : this.effectInfoListeners) {
            picLayerListener.onPicLayerListLoaded(page, pageSize, type, subtype, sortType, name, picLayers);
        }
    }

    /**
     * Sends only the message, as onBackupStarted, to each BackupListener. notifyBackupChanged uses
     * the same list to deliver BackupRecord payloads.
     */
    public synchronized void notifyLoginChanged(String message) {
        Iterator<BackupListener> it = this.recordListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupStarted(message);
        }
    }

    /**
     * Delivers the record through onBackupFinished2 on the BackupListener list that
     * notifyLoginChanged also walks.
     */
    public synchronized void notifyBackupChanged(BackupRecord backupRecord) {
        Iterator<BackupListener> it = this.recordListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupFinished2(backupRecord);
        }
    }

    public synchronized void notifyRecordTextChanged(BackupRecord backupRecord, String message) {
        Iterator<BackupRecordListener> it = this.backupRecordListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupTagged(message);
        }
    }

    /**
     * progress is passed through with no range check, so any bounds that listeners expect must be
     * kept by the caller.
     */
    public synchronized void notifyRecordProgress(BackupRecord backupRecord, String message, int progress) {
        Iterator<BackupRecordListener> it = this.backupRecordListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupUpdated(backupRecord, message, progress);
        }
    }

    public synchronized void notifyRecordRemoved(BackupRecord backupRecord) {
        Iterator<BackupRecordListener> it = this.backupRecordListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupRecord(backupRecord);
        }
    }

    /**
     * The FontListener2 list also receives notifyFontUpdated, notifyFontExtracted, notifyFontProgress
     * and notifyFontNamed.
     */
    public synchronized void notifyFontAdded(FontInfo fontInfo, String message) {
        Iterator<FontListener2> it = this.fontInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onFontDefault(fontInfo, message);
        }
    }

    public synchronized void notifyFontUpdated(FontInfo fontInfo, String message) {
        Iterator<FontListener2> it = this.fontInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onFontNamed(fontInfo, message);
        }
    }

    /**
     * The PicLayerListener4 list also serves notifyLayerUpdated, notifyLayerNamed,
     * notifyLayerProgress and notifyLayerMoved.
     */
    public synchronized void notifyLayerAdded(PicLayerInfo picLayerInfo, String message) {
        Iterator<PicLayerListener4> it = this.layerInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onItemDeleted(picLayerInfo, message);
        }
    }

    public synchronized void notifyLayerUpdated(PicLayerInfo picLayerInfo, String path) {
        Iterator<PicLayerListener4> it = this.layerInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onItemUpdated(picLayerInfo, path);
        }
    }

    /**
     * Calls onSoundDeleteFailed on each SoundEffectListener3. Four other sound notifiers walk this
     * same list, each with its own callback.
     */
    public synchronized void notifySoundAdded(SoundEffectInfo soundEffectInfo, String message) {
        Iterator<SoundEffectListener3> it = this.soundInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onSoundDeleteFailed(soundEffectInfo, message);
        }
    }

    public synchronized void notifySoundRemoved(SoundEffectInfo soundEffectInfo, String path) {
        Iterator<SoundEffectListener3> it = this.soundInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onSoundDeleted(soundEffectInfo, path);
        }
    }

    public synchronized void notifyPngAdded(PngsInfo pngsInfo, String message) {
        Iterator<PngsListener2> it = this.pngInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onPngsNamed(pngsInfo, message);
        }
    }

    /**
     * progress reaches onPngsIndexed unchanged. The hub neither clamps values nor drops repeats,
     * so every call reaches every listener.
     */
    public synchronized void notifyPngProgress(PngsInfo pngsInfo, int progress) {
        Iterator<PngsListener2> it = this.pngInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onPngsIndexed(pngsInfo, progress);
        }
    }

    public synchronized void notifyPngSynced(PngsInfo pngsInfo) {
        Iterator<PngsListener2> it = this.pngInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onPngsChanged(pngsInfo);
        }
    }

    /**
     * Each PairTextListener gets both strings through onPairUpdated. notifyScanError, on the same
     * list, sends only the first string to onPairRemoved.
     */
    public synchronized void notifyScanResult(String animationId, String message) {
        Iterator<PairTextListener> it = this.scanListeners.iterator();
        while (it.hasNext()) {
            it.next().onPairUpdated(animationId, message);
        }
    }

    /**
     * Each instanceof test runs on its own with no else, so one object joins every list whose
     * interface it implements. For example, an object implementing both PngsListener and
     * PngsListener2 lands in pngListeners and pngInfoListeners, so both notifyPngsChanged and
     * notifyPngSynced reach it. A null argument fails every test and is ignored.
     */
    public synchronized void register(Object obj) {
        if (obj instanceof FontListener) {
            // contains compares with equals, so registering the same or an equal object again
            // leaves the list unchanged, and each listener gets at most one call per event. The
            // check scans the whole list, so its cost grows with the number of listeners.
            if (!this.fontListeners.contains(obj)) {
                this.fontListeners.add((FontListener) obj);
            }
        }
        if (obj instanceof DetailCallback) {
            if (!this.layerListeners.contains(obj)) {
                this.layerListeners.add((DetailCallback) obj);
            }
        }
        if (obj instanceof FontListener2) {
            if (!this.fontInfoListeners.contains(obj)) {
                this.fontInfoListeners.add((FontListener2) obj);
            }
        }
        if (obj instanceof PicLayerListener4) {
            if (!this.layerInfoListeners.contains(obj)) {
                this.layerInfoListeners.add((PicLayerListener4) obj);
            }
        }
        // This list's own monitor is taken here, in unregister and in notifyFontsSynced, always
        // after the hub's monitor. Because the lock order is the same everywhere, no thread holds
        // the two locks in the opposite order.
        synchronized (this.syncListeners) {
            if (obj instanceof FontListListener) {
                if (!this.syncListeners.contains(obj)) {
                    this.syncListeners.add((FontListListener) obj);
                }
            }
        }
        if (obj instanceof PicLayerListener) {
            if (!this.pageListeners.contains(obj)) {
                this.pageListeners.add((PicLayerListener) obj);
            }
        }
        if (obj instanceof SoundEffectListener2) {
            if (!this.soundListeners.contains(obj)) {
                this.soundListeners.add((SoundEffectListener2) obj);
            }
        }
        // The SoundEffectListener list's own monitor is taken here and in unregister, again only
        // after the hub's monitor. notifySoundEffectsChanged walks this list under the hub lock
        // alone.
        synchronized (this.lockedListeners) {
            if (obj instanceof SoundEffectListener) {
                if (!this.lockedListeners.contains(obj)) {
                    this.lockedListeners.add((SoundEffectListener) obj);
                }
            }
        }
        if (obj instanceof SoundEffectListener3) {
            if (!this.soundInfoListeners.contains(obj)) {
                this.soundInfoListeners.add((SoundEffectListener3) obj);
            }
        }
        if (obj instanceof PicLayerListener3) {
            if (!this.frameListeners.contains(obj)) {
                this.frameListeners.add((PicLayerListener3) obj);
            }
        }
        if (obj instanceof PicLayerCallback) {
            if (!this.effectListeners.contains(obj)) {
                this.effectListeners.add((PicLayerCallback) obj);
            }
        }
        if (obj instanceof PicLayerListener2) {
            if (!this.effectInfoListeners.contains(obj)) {
                this.effectInfoListeners.add((PicLayerListener2) obj);
            }
        }
        if (obj instanceof SimpleTextListener) {
            if (!this.textListeners.contains(obj)) {
                this.textListeners.add((SimpleTextListener) obj);
            }
        }
        if (obj instanceof PicModeListener) {
            if (!this.modeListeners.contains(obj)) {
                this.modeListeners.add((PicModeListener) obj);
            }
        }
        if (obj instanceof BackupListener2) {
            if (!this.backupListeners.contains(obj)) {
                this.backupListeners.add((BackupListener2) obj);
            }
        }
        if (obj instanceof BackupListener) {
            if (!this.recordListeners.contains(obj)) {
                this.recordListeners.add((BackupListener) obj);
            }
        }
        if (obj instanceof BackupListener3) {
            if (!this.recordInfoListeners.contains(obj)) {
                this.recordInfoListeners.add((BackupListener3) obj);
            }
        }
        if (obj instanceof BackupRecordListener) {
            if (!this.backupRecordListeners.contains(obj)) {
                this.backupRecordListeners.add((BackupRecordListener) obj);
            }
        }
        if (obj instanceof DeleteListener) {
            if (!this.streamListeners.contains(obj)) {
                this.streamListeners.add((DeleteListener) obj);
            }
        }
        if (obj instanceof PngsListener3) {
            if (!this.imageListeners.contains(obj)) {
                this.imageListeners.add((PngsListener3) obj);
            }
        }
        if (obj instanceof PngsListener) {
            if (!this.pngListeners.contains(obj)) {
                this.pngListeners.add((PngsListener) obj);
            }
        }
        if (obj instanceof PngsListener2) {
            if (!this.pngInfoListeners.contains(obj)) {
                this.pngInfoListeners.add((PngsListener2) obj);
            }
        }
        if (obj instanceof PngListener2) {
            if (!this.pngRecordListeners.contains(obj)) {
                this.pngRecordListeners.add((PngListener2) obj);
            }
        }
        if (obj instanceof PairTextListener) {
            if (!this.scanListeners.contains(obj)) {
                this.scanListeners.add((PairTextListener) obj);
            }
        }
        if (obj instanceof PngListener) {
            if (!this.typedListeners.contains(obj)) {
                this.typedListeners.add((PngListener) obj);
            }
        }
        if (obj instanceof PngsCallback) {
            if (!this.typedPngListeners.contains(obj)) {
                this.typedPngListeners.add((PngsCallback) obj);
            }
        }
    }

    public synchronized void notifyScanError(String animationId) {
        Iterator<PairTextListener> it = this.scanListeners.iterator();
        while (it.hasNext()) {
            it.next().onPairRemoved(animationId);
        }
    }

    /**
     * First of the five notifiers on the PngsListener3 list, each tied to its own callback:
     * onCoverChanged here, then onItemButtonClicked, onPicked, onRenamed and onEditSuccess.
     */
    public synchronized void notifyPngUpdated(PngsInfo pngsInfo, String message) {
        Iterator<PngsListener3> it = this.imageListeners.iterator();
        while (it.hasNext()) {
            it.next().onCoverChanged(pngsInfo, message);
        }
    }

    /**
     * The hub keeps no per-record state between the BackupListener2 notifiers. Progress or done
     * events reach listeners even when notifyBackupNamed was never called for that record.
     */
    public synchronized void notifyBackupNamed(BackupRecord backupRecord, String message) {
        Iterator<BackupListener2> it = this.backupListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupStarted(backupRecord, message);
        }
    }

    public synchronized void notifyPngStatus(PngsInfo pngsInfo, int progress) {
        Iterator<PngsListener3> it = this.imageListeners.iterator();
        while (it.hasNext()) {
            it.next().onItemButtonClicked(pngsInfo, progress);
        }
    }

    public synchronized void notifyBackupProgress(BackupRecord backupRecord, String message, int progress) {
        Iterator<BackupListener2> it = this.backupListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupProgress(backupRecord, message, progress);
        }
    }

    public synchronized void notifyPngRenamed(PngsInfo pngsInfo, String path) {
        Iterator<PngsListener3> it = this.imageListeners.iterator();
        while (it.hasNext()) {
            it.next().onPicked(pngsInfo, path);
        }
    }

    public synchronized void notifyBackupDone(BackupRecord backupRecord) {
        Iterator<BackupListener2> it = this.backupListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupFinished(backupRecord);
        }
    }

    /**
     * Each PngListener2 gets the message through onPngError. notifyPngDeleted, on the same list,
     * calls onPngLoaded.
     */
    public synchronized void notifyPngLocked(PngsInfo pngsInfo, String message) {
        Iterator<PngListener2> it = this.pngRecordListeners.iterator();
        while (it.hasNext()) {
            it.next().onPngError(pngsInfo, message);
        }
    }

    /**
     * Each PicLayerListener3 gets the layer and message through onLayerChanged, and
     * notifyLayerRemoved sends the layer alone through onLayerRemoved.
     */
    public synchronized void notifyLayerTextChanged(PicLayerInfo picLayerInfo, String message) {
        Iterator<PicLayerListener3> it = this.frameListeners.iterator();
        while (it.hasNext()) {
            it.next().onLayerChanged(picLayerInfo, message);
        }
    }

    public synchronized void notifyPngDeleted(PngsInfo pngsInfo) {
        Iterator<PngListener2> it = this.pngRecordListeners.iterator();
        while (it.hasNext()) {
            it.next().onPngLoaded(pngsInfo);
        }
    }

    public synchronized void notifyLayerRemoved(PicLayerInfo picLayerInfo) {
        Iterator<PicLayerListener3> it = this.frameListeners.iterator();
        while (it.hasNext()) {
            it.next().onLayerRemoved(picLayerInfo);
        }
    }

    /**
     * Only the type and the list reach PngsListener. Unlike the DeleteListener and PngsCallback
     * notifiers, there are no page, pageSize or sortType arguments.
     */
    public synchronized void notifyPngsChanged(PngsInfo.Type type, List<PngsInfo> pngs) {
        for (PngsListener pngsListener : this.pngListeners) {
            pngsListener.onPngs(type, pngs);
        }
    }

    /**
     * The SimpleTextListener list, shared with notifyNameChanged.
     */
    public synchronized void notifyPairChanged(String templateId, String message) {
        Iterator<SimpleTextListener> it = this.textListeners.iterator();
        while (it.hasNext()) {
            it.next().onTextPair(templateId, message);
        }
    }

    /**
     * Uses the same five-argument shape as the DeleteListener and PngListener notifiers but walks
     * its own list. An object implementing several of these interfaces receives each event only
     * from the notifier tied to that interface.
     */
    public synchronized void notifyTypedPngChanged(int page, int pageSize, SortKey sortType, PngsInfo.Type type, String message) {
        Iterator<PngsCallback> it = this.typedPngListeners.iterator();
        while (it.hasNext()) {
            it.next().onPngText(page, pageSize, sortType, type, message);
        }
    }

    public synchronized void notifyNameChanged(String templateId) {
        Iterator<SimpleTextListener> it = this.textListeners.iterator();
        while (it.hasNext()) {
            it.next().onTextOnly(templateId);
        }
    }

    public synchronized void notifyTypedPngsLoaded(int page, int pageSize, SortKey sortType, PngsInfo.Type type, List<PngsInfo> pngs) {
        Iterator<PngsCallback> it = this.typedPngListeners.iterator();
        while (it.hasNext()) {
            it.next().onPngs(page, pageSize, sortType, type, pngs);
        }
    }

    public synchronized void notifyFontExtracted(FontInfo fontInfo, String path) {
        Iterator<FontListener2> it = this.fontInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onFontStyled(fontInfo, path);
        }
    }

    /**
     * PngListener's two notifiers use onPngLoaded for a message and onPngsLoaded for a list.
     */
    public synchronized void notifyStreamChanged(int page, int pageSize, SortKey sortType, PngsInfo.Type type, String message) {
        Iterator<PngListener> it = this.typedListeners.iterator();
        while (it.hasNext()) {
            it.next().onPngLoaded(page, pageSize, sortType, type, message);
        }
    }

    public synchronized void notifyFontProgress(FontInfo fontInfo, int progress) {
        Iterator<FontListener2> it = this.fontInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onFontSized(fontInfo, progress);
        }
    }

    public synchronized void notifyStreamsLoaded(int page, int pageSize, SortKey sortType, PngsInfo.Type type, List<PngsInfo> pngs) {
        Iterator<PngListener> it = this.typedListeners.iterator();
        while (it.hasNext()) {
            it.next().onPngsLoaded(page, pageSize, sortType, type, pngs);
        }
    }

    public synchronized void notifyFontNamed(FontInfo fontInfo, String path) {
        Iterator<FontListener2> it = this.fontInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onFontUpdated(fontInfo, path);
        }
    }

    public synchronized void notifyImageChanged(PngsInfo pngsInfo, String message) {
        Iterator<PngsListener3> it = this.imageListeners.iterator();
        while (it.hasNext()) {
            it.next().onRenamed(pngsInfo, message);
        }
    }

    public synchronized void notifyLayerNamed(PicLayerInfo picLayerInfo, String message) {
        Iterator<PicLayerListener4> it = this.layerInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onItemUnpublished(picLayerInfo, message);
        }
    }

    public synchronized void notifyImageNamed(PngsInfo pngsInfo, String path) {
        Iterator<PngsListener3> it = this.imageListeners.iterator();
        while (it.hasNext()) {
            it.next().onEditSuccess(pngsInfo, path);
        }
    }

    /**
     * progress reaches onItemProgress unchanged, with no range check.
     */
    public synchronized void notifyLayerProgress(PicLayerInfo picLayerInfo, int progress) {
        Iterator<PicLayerListener4> it = this.layerInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onItemProgress(picLayerInfo, progress);
        }
    }

    /**
     * Mirrors register: each matching list drops the object. List.remove(Object) compares with
     * equals, deletes only the first match and does nothing when nothing matches. Since register
     * never adds duplicates, one call fully removes the object, and unregistering twice or
     * unregistering an unknown object changes nothing.
     */
    public synchronized void unregister(Object obj) {
        if (obj instanceof FontListener) {
            this.fontListeners.remove(obj);
        }
        if (obj instanceof DetailCallback) {
            this.layerListeners.remove(obj);
        }
        if (obj instanceof FontListener2) {
            this.fontInfoListeners.remove(obj);
        }
        if (obj instanceof PicLayerListener4) {
            this.layerInfoListeners.remove(obj);
        }
        // Takes the FontListListener list's own monitor in the same hub-then-list order that
        // register uses.
        synchronized (this.syncListeners) {
            if (obj instanceof FontListListener) {
                this.syncListeners.remove(obj);
            }
        }
        if (obj instanceof PicLayerListener) {
            this.pageListeners.remove(obj);
        }
        if (obj instanceof SoundEffectListener2) {
            this.soundListeners.remove(obj);
        }
        synchronized (this.lockedListeners) {
            if (obj instanceof SoundEffectListener) {
                this.lockedListeners.remove(obj);
            }
        }
        if (obj instanceof SoundEffectListener3) {
            this.soundInfoListeners.remove(obj);
        }
        if (obj instanceof PicLayerListener3) {
            this.frameListeners.remove(obj);
        }
        if (obj instanceof PicLayerCallback) {
            this.effectListeners.remove(obj);
        }
        if (obj instanceof PicLayerListener2) {
            this.effectInfoListeners.remove(obj);
        }
        if (obj instanceof SimpleTextListener) {
            this.textListeners.remove(obj);
        }
        if (obj instanceof PicModeListener) {
            this.modeListeners.remove(obj);
        }
        if (obj instanceof BackupListener2) {
            this.backupListeners.remove(obj);
        }
        if (obj instanceof BackupListener) {
            this.recordListeners.remove(obj);
        }
        if (obj instanceof BackupListener3) {
            this.recordInfoListeners.remove(obj);
        }
        if (obj instanceof BackupRecordListener) {
            this.backupRecordListeners.remove(obj);
        }
        if (obj instanceof DeleteListener) {
            this.streamListeners.remove(obj);
        }
        if (obj instanceof PngsListener3) {
            this.imageListeners.remove(obj);
        }
        if (obj instanceof PngsListener) {
            this.pngListeners.remove(obj);
        }
        if (obj instanceof PngsListener2) {
            this.pngInfoListeners.remove(obj);
        }
        if (obj instanceof PngListener2) {
            this.pngRecordListeners.remove(obj);
        }
        if (obj instanceof PairTextListener) {
            this.scanListeners.remove(obj);
        }
        if (obj instanceof PngListener) {
            this.typedListeners.remove(obj);
        }
        if (obj instanceof PngsCallback) {
            this.typedPngListeners.remove(obj);
        }
    }

    public synchronized void notifyLayerMoved(PicLayerInfo picLayerInfo, String path) {
        Iterator<PicLayerListener4> it = this.layerInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onItemRemoved(picLayerInfo, path);
        }
    }

    /**
     * Another SoundEffectListener3 notifier; this one calls onSoundDownloadFailed with the
     * message.
     */
    public synchronized void notifySoundChanged2(SoundEffectInfo soundEffectInfo, String message) {
        Iterator<SoundEffectListener3> it = this.soundInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onSoundDownloadFailed(soundEffectInfo, message);
        }
    }

    /**
     * progress goes to onSoundProgress unchanged.
     */
    public synchronized void notifySoundProgress(SoundEffectInfo soundEffectInfo, int progress) {
        Iterator<SoundEffectListener3> it = this.soundInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onSoundProgress(soundEffectInfo, progress);
        }
    }

    public synchronized void notifySoundNamed(SoundEffectInfo soundEffectInfo, String path) {
        Iterator<SoundEffectListener3> it = this.soundInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onSoundDownloadStarted(soundEffectInfo, path);
        }
    }

    /**
     * Each PicModeListener gets templateId, mode and message through onPicModeUpdated.
     * notifyModeSet sends the same first two arguments, without a message, through
     * onPicModeChanged.
     */
    public synchronized void notifyModeChanged(String templateId, PicLayerInfo.Mode mode, String message) {
        Iterator<PicModeListener> it = this.modeListeners.iterator();
        while (it.hasNext()) {
            it.next().onPicModeUpdated(templateId, mode, message);
        }
    }

    public synchronized void notifyModeSet(String templateId, PicLayerInfo.Mode mode) {
        Iterator<PicModeListener> it = this.modeListeners.iterator();
        while (it.hasNext()) {
            it.next().onPicModeChanged(templateId, mode);
        }
    }

    /**
     * Each BackupListener3 gets the message through onBackupName, and notifyBackupInfoLoaded sends
     * its record through onBackupRecord2.
     */
    public synchronized void notifyBackupInfoFailed(String message) {
        Iterator<BackupListener3> it = this.recordInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupName(message);
        }
    }

    public synchronized void notifyBackupInfoLoaded(BackupRecord backupRecord) {
        Iterator<BackupListener3> it = this.recordInfoListeners.iterator();
        while (it.hasNext()) {
            it.next().onBackupRecord2(backupRecord);
        }
    }

    public synchronized void notifyFontsSynced(List<FontInfo> list) {
        // Holds the list's own monitor inside the hub lock, the same order register and unregister
        // use. The same FontInfo list reference goes to every listener.
        synchronized (this.syncListeners) {
            for (FontListListener fontListListener : this.syncListeners) {
                fontListListener.onFontsLoaded(list);
            }
        }
    }

    /**
     * The only notifier for PicLayerListener: both strings and the list go straight to
     * onPicLayers.
     */
    public synchronized void notifyLayersChanged(String str, String str2, List<PicLayerInfo> list) {
        Iterator<PicLayerListener> it = this.pageListeners.iterator();
        while (it.hasNext()) {
            it.next().onPicLayers(str, str2, list);
        }
    }

    public synchronized void notifySoundEffectsChanged(List<SoundEffectInfo> list) {
        // Walks the SoundEffectListener list under the hub lock only, without the list's own
        // monitor.
        for (SoundEffectListener soundEffectListener : this.lockedListeners) {
            soundEffectListener.onSoundEffects(list);
        }
    }

    /**
     * Each FontListener gets the message through onFontNames, and notifyFontsLoaded sends the
     * FontInfo list through onFonts.
     */
    public synchronized void notifyItemsUpdated(int page, int pageSize, SortKey sortType, String name, String message) {
        for (FontListener fontListener : this.fontListeners) {
            fontListener.onFontNames(page, pageSize, sortType, name, message);
        }
    }

    public synchronized void notifyFontsLoaded(int page, int pageSize, SortKey sortType, String name, List<FontInfo> fonts) {
        for (FontListener fontListener : this.fontListeners) {
            fontListener.onFonts(page, pageSize, sortType, name, fonts);
        }
    }

    /**
     * Not synchronized itself, but register is, so calling this locks and behaves exactly like
     * calling register directly.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * A plain alias for unregister, with the same locking and the same removal from every matching
     * list.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }
}
