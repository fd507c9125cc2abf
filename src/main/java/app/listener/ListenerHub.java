/*
 * Singleton event router: addListener files an object under each listener interface it implements,
 * checking 22 types. Each event method loops over one list and calls one callback, passing its
 * arguments through unchanged in registration order. Events are grouped in pairs or sets that
 * share a list, such as the failure and success of one request. A listener type therefore hears
 * every outcome of that request and tells them apart only by which of its methods runs. Lists live
 * as long as the singleton, and only removeListener or unregister takes an entry out. Only
 * getInstance is synchronized.
 */
package app.listener;

import android.net.wifi.ScanResult;

import app.config2.InputSource;
import app.device.model.AudioConfig;
import app.device.model.DeviceInfo2;
import app.device.model.EncoderConfig;
import app.device.model.Margins;
import app.device.model.NetworkRecord;
import app.device.model.OverlayConfig;
import app.device.model.Settings2;
import app.device.model.StreamConfig;
import app.device.model.WifiItem;
import app.device.Message2.DeviceType;
import app.settings2.UserSettings;

import java.util.ArrayList;
import java.util.List;

public class ListenerHub {

    /**
     * Set once by getInstance and never reset here.
     */
    private static ListenerHub instance;
    /**
     * All lists follow one rule: one entry per distinct object by equals, kept in registration
     * order and iterated with for-each. Adding or removing on a list while a notify loop runs over
     * it can throw ConcurrentModificationException.
     */
    private List<ResultListener2> resultListeners = new ArrayList<>();
    private List<SelectionListener> selectionListeners = new ArrayList<>();
    private List<PairListener3> pairListeners = new ArrayList<>();
    private List<AccountListener3> accountListeners = new ArrayList<>();
    private List<ProfileListener2> profileListeners = new ArrayList<>();
    private List<TipsListener> tipsListeners = new ArrayList<>();
    private List<AccountCallback> accountCallbacks = new ArrayList<>();
    private List<OptionListener> optionListeners = new ArrayList<>();
    private List<ProgressListener3> progressListeners = new ArrayList<>();
    private List<StringPairCallback> stringPairCallbacks = new ArrayList<>();
    private List<TransferListener> transferListeners = new ArrayList<>();
    private List<ReplyListener> replyListeners = new ArrayList<>();
    private List<MessageListener3> messageListeners = new ArrayList<>();
    private List<WifiScanListener2> wifiScanListeners2 = new ArrayList<>();
    private List<PairListener4> pairListeners4 = new ArrayList<>();
    private List<ShareListener5> shareListeners5 = new ArrayList<>();
    private List<ShareListener4> shareListeners4 = new ArrayList<>();
    private List<FlagCallback> flagCallbacks = new ArrayList<>();
    private List<WifiScanListener> wifiScanListeners = new ArrayList<>();
    private List<RefreshListener> refreshListeners = new ArrayList<>();
    private List<RecordListener2> recordListeners = new ArrayList<>();
    private List<ConfigListener2> configListeners = new ArrayList<>();

    /**
     * synchronized so concurrent first calls cannot create two hubs with separate lists; every
     * later call still takes the class lock.
     */
    public static synchronized ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
        }
        return instance;
    }

    /**
     * Only WifiScanListener2 gets this event; WifiScanListener is a separate list fed by
     * notifyOsmoScanResult. The same list object goes to every listener in turn, so changes one
     * listener makes are seen by the next.
     */
    public void notifyWifiScanResult(List<ScanResult> results) {
        for (WifiScanListener2 l : wifiScanListeners2) {
            l.onWifiResults(results);
        }
    }

    /**
     * Reaches only WifiScanListener. WifiScanListener2 gets its errors through notifyWifiScanFailed
     * instead.
     */
    public void notifyOsmoScanFailed(String message) {
        for (WifiScanListener l : wifiScanListeners) {
            l.onScanError(message);
        }
    }

    /**
     * Result counterpart of notifyOsmoScanFailed on the WifiScanListener list; each listener gets
     * the caller's ScanResult list by reference.
     */
    public void notifyOsmoScanResult(List<ScanResult> results) {
        for (WifiScanListener l : wifiScanListeners) {
            l.onScanResults(results);
        }
    }

    /**
     * FlagCallback receives four distinct hotspot events (notifyHotspot*), all with the
     * same boolean and two strings. The event is chosen only by which notify method is called, so
     * swapping two calls silently swaps the events.
     */
    public void notifyHotspotConfigFailed(boolean value, String state, String margin) {
        for (FlagCallback l : flagCallbacks) {
            l.onFlagD(value, state, margin);
        }
    }

    /**
     * Four StringPairCallback events share this list. Two pass two strings (onStringPair,
     * onStringPairB) and two pass one (onStringB, onStringA); as with the hotspot events, only the
     * method called selects the event.
     */
    public void notifyStringPair(String first, String second) {
        for (StringPairCallback l : stringPairCallbacks) {
            l.onStringPair(first, second);
        }
    }

    public void notifyStringB(String state) {
        for (StringPairCallback l : stringPairCallbacks) {
            l.onStringB(state);
        }
    }

    public void notifyStringPairB(String first, String second) {
        for (StringPairCallback l : stringPairCallbacks) {
            l.onStringPairB(first, second);
        }
    }

    public void notifyStringA(String path) {
        for (StringPairCallback l : stringPairCallbacks) {
            l.onStringA(path);
        }
    }

    /**
     * TransferListener list: this variant adds a trailing path string that onSetImgInfoSuccess
     * does not pass. InputSource and Margins reach each listener by reference.
     */
    public void onSetImgInfoFailed(String state, InputSource source, Margins margins, String path) {
        for (TransferListener l : transferListeners) {
            l.onFileReady(state, source, margins, path);
        }
    }

    public void onSetImgInfoSuccess(String state, InputSource source, Margins margins) {
        for (TransferListener l : transferListeners) {
            l.onFileFailed(state, source, margins);
        }
    }

    /**
     * ProgressListener3 list; this form carries a second String after the AudioConfig, and
     * onSetAudioSuccess stops at the AudioConfig.
     */
    public void onSetAudioFailed(String state, AudioConfig margin, String state1) {
        for (ProgressListener3 l : progressListeners) {
            l.onProgressUpdate(state, margin, state1);
        }
    }

    public void onSetAudioSuccess(String state, AudioConfig margin) {
        for (ProgressListener3 l : progressListeners) {
            l.onProgressChanged(state, margin);
        }
    }

    /**
     * ConfigListener2 list. notifySrtInfo sends the same String-plus-UserSettings shape but to
     * RecordListener2, so which interface an object implements decides which of the two events it
     * hears.
     */
    public void notifyBeldaDexError(String state, String gain) {
        for (ConfigListener2 l : configListeners) {
            l.onConfigChanged(state, gain);
        }
    }

    public void notifySrtPublished(String state, UserSettings config) {
        for (ConfigListener2 l : configListeners) {
            l.onConfigLoaded(state, config);
        }
    }

    /**
     * SelectionListener list; this form adds a trailing String after the NetworkRecord, and
     * onSetNetInfoSuccess passes only the NetworkRecord.
     */
    public void onSetNetInfoFailed(String state, NetworkRecord subCode, String url) {
        for (SelectionListener l : selectionListeners) {
            l.onSelectedWith(state, subCode, url);
        }
    }

    public void onSetNetInfoSuccess(String state, NetworkRecord obj) {
        for (SelectionListener l : selectionListeners) {
            l.onSelected(state, obj);
        }
    }

    /**
     * ReplyListener list, also used by the two notifyUploadOsdBmp* methods. One ReplyListener thus
     * hears four events, distinguished only by which of onReplyObject, onReply, onReplyDetail and
     * onReplyInt runs.
     */
    public void notifySetOsdInfoFailed(String state, InputSource obj, OverlayConfig msg, String reply) {
        for (ReplyListener l : replyListeners) {
            l.onReplyObject(state, obj, msg, reply);
        }
    }

    public void notifySetOsdInfoSuccess(String state, InputSource tab, OverlayConfig reply) {
        for (ReplyListener l : replyListeners) {
            l.onReply(state, tab, reply);
        }
    }

    /**
     * OptionListener list; onOption carries a String where onOptionObject carries a StreamConfig.
     */
    public void notifySetStreamAgreementFailed(String state, InputSource margins, String option) {
        for (OptionListener l : optionListeners) {
            l.onOption(state, margins, option);
        }
    }

    public void notifySetStreamAgreementSuccess(String state, InputSource margins, StreamConfig streamConfig) {
        for (OptionListener l : optionListeners) {
            l.onOptionObject(state, margins, streamConfig);
        }
    }

    /**
     * AccountCallback list; this form passes a String key and the success form an EncoderConfig in
     * the same third position.
     */
    public void notifySetStreamCodecFailed(String state, InputSource obj, String key) {
        for (AccountCallback l : accountCallbacks) {
            l.onAccountBound(state, obj, key);
        }
    }

    public void notifySetStreamCodecSuccess(String state, InputSource margins, EncoderConfig encoderRecord) {
        for (AccountCallback l : accountCallbacks) {
            l.onAccountSynced(state, margins, encoderRecord);
        }
    }

    public void notifyHotspotEnableFailed(boolean value, String state, String status) {
        for (FlagCallback l : flagCallbacks) {
            l.onFlagA(value, state, status);
        }
    }

    /**
     * The boolean is forwarded untouched, so both true and false reach onFlagC; no value is
     * filtered here.
     */
    public void notifyHotspotSwitchSuccess(boolean value, String state, String margin) {
        for (FlagCallback l : flagCallbacks) {
            l.onFlagC(value, state, margin);
        }
    }

    /**
     * This form carries an int plus two strings; notifyUploadOsdBmpSuccess carries an int and one
     * string.
     */
    public void notifyUploadOsdBmpFailed(String state, InputSource obj, int code, String value, String reply) {
        for (ReplyListener l : replyListeners) {
            l.onReplyDetail(state, obj, code, value, reply);
        }
    }

    public void notifyUploadOsdBmpSuccess(String state, InputSource margins, int num, String state1) {
        for (ReplyListener l : replyListeners) {
            l.onReplyInt(state, margins, num, state1);
        }
    }

    // Registers the object in every listener list whose type it implements.
    public void addListener(Object listener) {
        // null fails every instanceof test and is ignored, and contains compares by equals, so
        // registering the same object again adds nothing. An object implementing, say,
        // SelectionListener and FlagCallback ends up in exactly those two lists.
        if (listener instanceof ResultListener2 && !resultListeners.contains(listener)) {
            resultListeners.add((ResultListener2) listener);
        }
        if (listener instanceof SelectionListener && !selectionListeners.contains(listener)) {
            selectionListeners.add((SelectionListener) listener);
        }
        if (listener instanceof PairListener3 && !pairListeners.contains(listener)) {
            pairListeners.add((PairListener3) listener);
        }
        if (listener instanceof AccountListener3 && !accountListeners.contains(listener)) {
            accountListeners.add((AccountListener3) listener);
        }
        if (listener instanceof ProfileListener2 && !profileListeners.contains(listener)) {
            profileListeners.add((ProfileListener2) listener);
        }
        if (listener instanceof TipsListener && !tipsListeners.contains(listener)) {
            tipsListeners.add((TipsListener) listener);
        }
        if (listener instanceof AccountCallback && !accountCallbacks.contains(listener)) {
            accountCallbacks.add((AccountCallback) listener);
        }
        if (listener instanceof OptionListener && !optionListeners.contains(listener)) {
            optionListeners.add((OptionListener) listener);
        }
        if (listener instanceof ProgressListener3 && !progressListeners.contains(listener)) {
            progressListeners.add((ProgressListener3) listener);
        }
        if (listener instanceof StringPairCallback && !stringPairCallbacks.contains(listener)) {
            stringPairCallbacks.add((StringPairCallback) listener);
        }
        if (listener instanceof TransferListener && !transferListeners.contains(listener)) {
            transferListeners.add((TransferListener) listener);
        }
        if (listener instanceof ReplyListener && !replyListeners.contains(listener)) {
            replyListeners.add((ReplyListener) listener);
        }
        if (listener instanceof MessageListener3 && !messageListeners.contains(listener)) {
            messageListeners.add((MessageListener3) listener);
        }
        if (listener instanceof WifiScanListener2 && !wifiScanListeners2.contains(listener)) {
            wifiScanListeners2.add((WifiScanListener2) listener);
        }
        if (listener instanceof PairListener4 && !pairListeners4.contains(listener)) {
            pairListeners4.add((PairListener4) listener);
        }
        if (listener instanceof ShareListener5 && !shareListeners5.contains(listener)) {
            shareListeners5.add((ShareListener5) listener);
        }
        if (listener instanceof ShareListener4 && !shareListeners4.contains(listener)) {
            shareListeners4.add((ShareListener4) listener);
        }
        if (listener instanceof FlagCallback && !flagCallbacks.contains(listener)) {
            flagCallbacks.add((FlagCallback) listener);
        }
        if (listener instanceof WifiScanListener && !wifiScanListeners.contains(listener)) {
            wifiScanListeners.add((WifiScanListener) listener);
        }
        if (listener instanceof RefreshListener && !refreshListeners.contains(listener)) {
            refreshListeners.add((RefreshListener) listener);
        }
        if (listener instanceof RecordListener2 && !recordListeners.contains(listener)) {
            recordListeners.add((RecordListener2) listener);
        }
        if (listener instanceof ConfigListener2 && !configListeners.contains(listener)) {
            configListeners.add((ConfigListener2) listener);
        }
    }

    public void removeListener(Object listener) {
        // Each matching list drops its single entry via List.remove by equals. The casts only fix
        // the argument's static type and do not change which element matches. Unregistered objects
        // and null leave all lists unchanged.
        if (listener instanceof ResultListener2) {
            resultListeners.remove((ResultListener2) listener);
        }
        if (listener instanceof SelectionListener) {
            selectionListeners.remove((SelectionListener) listener);
        }
        if (listener instanceof PairListener3) {
            pairListeners.remove((PairListener3) listener);
        }
        if (listener instanceof AccountListener3) {
            accountListeners.remove((AccountListener3) listener);
        }
        if (listener instanceof ProfileListener2) {
            profileListeners.remove((ProfileListener2) listener);
        }
        if (listener instanceof TipsListener) {
            tipsListeners.remove((TipsListener) listener);
        }
        if (listener instanceof AccountCallback) {
            accountCallbacks.remove((AccountCallback) listener);
        }
        if (listener instanceof OptionListener) {
            optionListeners.remove((OptionListener) listener);
        }
        if (listener instanceof ProgressListener3) {
            progressListeners.remove((ProgressListener3) listener);
        }
        if (listener instanceof StringPairCallback) {
            stringPairCallbacks.remove((StringPairCallback) listener);
        }
        if (listener instanceof TransferListener) {
            transferListeners.remove((TransferListener) listener);
        }
        if (listener instanceof ReplyListener) {
            replyListeners.remove((ReplyListener) listener);
        }
        if (listener instanceof MessageListener3) {
            messageListeners.remove((MessageListener3) listener);
        }
        if (listener instanceof WifiScanListener2) {
            wifiScanListeners2.remove((WifiScanListener2) listener);
        }
        if (listener instanceof PairListener4) {
            pairListeners4.remove((PairListener4) listener);
        }
        if (listener instanceof ShareListener5) {
            shareListeners5.remove((ShareListener5) listener);
        }
        if (listener instanceof ShareListener4) {
            shareListeners4.remove((ShareListener4) listener);
        }
        if (listener instanceof FlagCallback) {
            flagCallbacks.remove((FlagCallback) listener);
        }
        if (listener instanceof WifiScanListener) {
            wifiScanListeners.remove((WifiScanListener) listener);
        }
        if (listener instanceof RefreshListener) {
            refreshListeners.remove((RefreshListener) listener);
        }
        if (listener instanceof RecordListener2) {
            recordListeners.remove((RecordListener2) listener);
        }
        if (listener instanceof ConfigListener2) {
            configListeners.remove((ConfigListener2) listener);
        }
    }

    /**
     * Three MessageListener3 events share one list: three strings here, two strings plus an int in
     * notifyProgress, and two strings in notifyComplete.
     */
    public void notifyError(String state, String serverMessage, String message) {
        for (MessageListener3 l : messageListeners) {
            l.onMessageReceived(state, serverMessage, message);
        }
    }

    /**
     * count is forwarded unchanged; no range is checked here.
     */
    public void notifyProgress(String state, String gain, int count) {
        for (MessageListener3 l : messageListeners) {
            l.onMessageCount(state, gain, count);
        }
    }

    public void notifyComplete(String state, String code) {
        for (MessageListener3 l : messageListeners) {
            l.onMessageRead(state, code);
        }
    }

    /**
     * ShareListener4 and ShareListener5 are distinct lists. Started and result events reach only
     * ShareListener4; the onUpgradeFileDownload* events reach only ShareListener5.
     */
    public void onFirmwareCheckFailed(DeviceType type, String state, String state1, String description) {
        for (ShareListener4 l : shareListeners4) {
            l.onShareStarted(type, state, state1, description);
        }
    }

    /**
     * The same WifiItem reference goes to every ShareListener4 in registration order.
     */
    public void onFirmwareChecked(DeviceType type, WifiItem item) {
        for (ShareListener4 l : shareListeners4) {
            l.onShareResult(type, item);
        }
    }

    /**
     * Same FlagCallback list as the other notifyHotspot* methods, but invokes a different callback method.
     */
    public void notifyHotspotDisableFailed(boolean value, String state, String status) {
        for (FlagCallback l : flagCallbacks) {
            l.onFlagB(value, state, status);
        }
    }

    /**
     * PairListener4 list: this form sends three strings, and notifyConnectSuccess sends two.
     */
    public void notifyConnectFailed(String key, String phone, String hdUrl) {
        for (PairListener4 l : pairListeners4) {
            l.onTripleReceived(key, phone, hdUrl);
        }
    }

    public void notifyConnectSuccess(String key, String phone) {
        for (PairListener4 l : pairListeners4) {
            l.onPairChanged(key, phone);
        }
    }

    /**
     * Three ShareListener5 events take five arguments each, with the DeviceType second in all of
     * them; only the method called separates downloaded, progress and failed.
     */
    public void onUpgradeFileDownloaded(String developmentOwner, DeviceType owner, String state, String account2, String json) {
        for (ShareListener5 l : shareListeners5) {
            l.onShareEvent(developmentOwner, owner, state, account2, json);
        }
    }

    /**
     * The int named error is passed as-is to onShareCount; no bounds check happens here.
     */
    public void onUpgradeFileDownloadProgress(String state, DeviceType position, String bandTag, String gain, int error) {
        for (ShareListener5 l : shareListeners5) {
            l.onShareCount(state, position, bandTag, gain, error);
        }
    }

    public void onUpgradeFileDownloadFailed(String state, DeviceType deviceType, String deviceInfo, String message, String status) {
        for (ShareListener5 l : shareListeners5) {
            l.onShareChanged(state, deviceType, deviceInfo, message, status);
        }
    }

    /**
     * ProfileListener2 list; this form passes a message String, and onAudioInfoReceived passes an
     * AudioConfig.
     */
    public void onAudioInfoFailed(String state, String message) {
        for (ProfileListener2 l : profileListeners) {
            l.onProfileChanged(state, message);
        }
    }

    public void onAudioInfoReceived(String state, AudioConfig profile) {
        for (ProfileListener2 l : profileListeners) {
            l.onProfileUpdated(state, profile);
        }
    }

    /**
     * RecordListener2 list; pairs with notifySrtInfo below.
     */
    public void notifySrtError(String state, String message) {
        for (RecordListener2 l : recordListeners) {
            l.onRecordSaved(state, message);
        }
    }

    public void notifySrtInfo(String state, UserSettings config) {
        for (RecordListener2 l : recordListeners) {
            l.onRecordLoaded(state, config);
        }
    }

    /**
     * ResultListener2 list: a String message here, a NetworkRecord in onNetInfoReceived. This is a
     * different list from SelectionListener, which gets the onSetNetInfo* events.
     */
    public void onNetInfoFailed(String state, String message) {
        for (ResultListener2 l : resultListeners) {
            l.onResultReceived(state, message);
        }
    }

    public void onNetInfoReceived(String state, NetworkRecord network) {
        for (ResultListener2 l : resultListeners) {
            l.onResultChanged(state, network);
        }
    }

    /**
     * PairListener3 list, distinct from the PairListener4 list used by notifyConnect*.
     */
    public void notifyPairText(String state, String message) {
        for (PairListener3 l : pairListeners) {
            l.onPairText(state, message);
        }
    }

    public void notifyPairObject(String state, DeviceInfo2 device) {
        for (PairListener3 l : pairListeners) {
            l.onPairObject(state, device);
        }
    }

    /**
     * AccountListener3 list, distinct from the AccountCallback list used by notifySetStreamCodec*.
     */
    public void onGetStreamInfoFailed(String state, InputSource obj, String title) {
        for (AccountListener3 l : accountListeners) {
            l.onAccountNamed(state, obj, title);
        }
    }

    public void onGetStreamInfoSuccess(String obj, InputSource jsonObject, Settings2 settings) {
        for (AccountListener3 l : accountListeners) {
            l.onAccountObject(obj, jsonObject, settings);
        }
    }

    /**
     * RefreshListener list: onLoaded with a String here, onRefresh with no arguments in
     * onStreamRestarted.
     */
    public void onStreamRestartFailed(String state) {
        for (RefreshListener l : refreshListeners) {
            l.onLoaded(state);
        }
    }

    public void onStreamRestarted() {
        for (RefreshListener l : refreshListeners) {
            l.onRefresh();
        }
    }

    /**
     * Error counterpart of notifyWifiScanResult, sent on the WifiScanListener2 list.
     */
    public void notifyWifiScanFailed(String message) {
        for (WifiScanListener2 l : wifiScanListeners2) {
            l.onWifiError(message);
        }
    }

    /**
     * Alias for addListener, with the same dedup and multi-list filing.
     */
    public void register(Object listener) {
        addListener(listener);
    }

    /**
     * Alias for removeListener.
     */
    public void unregister(Object listener) {
        removeListener(listener);
    }
}
