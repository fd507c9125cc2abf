/*
 * Holds one process-wide set of listener lists, one per listener interface, and relays each
 * notification to every listener in a single list. The private constructor makes getInstance the
 * only way to obtain the object, so all registrations and notifications share the same lists.
 * addListener or register puts an object once into each list whose interface it implements, and
 * removeListener or unregister takes it out of all of them. Each notify method calls one callback
 * on every listener of one list, synchronously and in registration order, passing its arguments
 * through unchanged.
 */
package app.listener;

import account.DownloadTask;
import app.config2.AppConfig.ErrorInfo;
import app.config2.LiveState;
import app.net.task.SourceType;
import com.hm.live.mode.cost.WXRechargeInfo;
import com.hm.live.mode.func.FunctionRecord;

import java.util.ArrayList;
import java.util.List;
import app.dispatch.VideoListener;

/**
 * 事件分发
 */
public class FunctionEventDispatcher {

    /**
     * Null until the first getInstance call and never reset afterwards.
     */
    private static FunctionEventDispatcher instance;
    /**
     * Outside code therefore cannot create a second dispatcher with its own empty lists.
     */
    private FunctionEventDispatcher() {}

    /**
     * All lists are ArrayLists walked by for-each, so a listener must not add or remove entries of
     * the list it is being notified from during its callback, or the loop throws
     * ConcurrentModificationException. An object lands in a list only by implementing that list's
     * element type.
     */
    private List<FunctionCallback> functionListeners = new ArrayList<>();
    private List<FunctionRecordListener> functionTagListeners = new ArrayList<>();
    private List<FunctionListener> functionSearchListeners = new ArrayList<>();
    private List<RecordListener> functionRecordListeners = new ArrayList<>();
    private List<ErrorListener> functionShareListeners = new ArrayList<>();
    private List<DeviceListener> functionLoginListeners = new ArrayList<>();
    private List<ErrorCallback> functionPayListeners = new ArrayList<>();
    private List<ErrorListener2> functionNoticeListeners = new ArrayList<>();
    private List<UserSessionListener> functionSettingListeners = new ArrayList<>();
    private List<LiveStateListener> functionReportListeners = new ArrayList<>();
    private List<PersonResultListener> functionMicListeners = new ArrayList<>();
    private List<RoomMemberListener> functionDeviceListeners = new ArrayList<>();
    private List<ShareInfoListener> functionStreamListeners = new ArrayList<>();
    private List<PairListener> functionSceneListeners = new ArrayList<>();
    private List<HistoryListener> functionHistoryListeners = new ArrayList<>();
    private List<WalletListener> functionRechargeListeners = new ArrayList<>();
    private List<CountListener3> functionTicketListeners = new ArrayList<>();
    private List<FunctionListCallback> functionRankListeners = new ArrayList<>();
    private List<EffectListener> functionEffectListeners = new ArrayList<>();
    private List<RechargeListener> functionWxRechargeListeners = new ArrayList<>();
    /**
     * The element type is VideoListener from app.dispatch. Registration still goes by instanceof,
     * as for every other list.
     */
    private List<VideoListener> functionVideoListeners = new ArrayList<>();

    /**
     * The lazy creation is synchronized, so concurrent first calls cannot produce two instances.
     */
    public static synchronized FunctionEventDispatcher getInstance() {
        if(instance == null) {
            instance = new FunctionEventDispatcher();
        }
        return instance;
    }
    /**
     * functionStreamListeners has two callbacks that differ by the extra appName:
     * onShareInfoUpdated here takes four values, and onShareInfoLoaded from notifyStreamUpdated
     * takes five. The arguments keep their order, and swapping domainName and name at a call site
     * still compiles because both are Strings.
     */
    public void notifyStreamEnded(SourceType sourceType, String domainName,String name, String streamKey){
        for(ShareInfoListener listener : functionStreamListeners) {
            listener.onShareInfoUpdated( sourceType, domainName, name, streamKey);
        }
    }
    public void notifyStreamUpdated(SourceType sourceType,  String appName, String domainName,String name, String streamKey){
        for(ShareInfoListener listener : functionStreamListeners) {
            listener.onShareInfoLoaded(sourceType,  appName, domainName, name, streamKey);
        }
    }

    /**
     * functionMicListeners gets onResultDetailed with the SourceType plus three strings here, and
     * onResult with the SourceType plus two from notifyRechargeDone.
     */
    public void notifyRechargeStarted(SourceType sourceType, String oldDate, String newDate, String times){
        for(PersonResultListener listener:functionMicListeners){
            listener.onResultDetailed(sourceType,   oldDate,   newDate,   times);
        }
    }
    public void notifyRechargeDone(SourceType sourceType, String userId, String sign){
        for(PersonResultListener listener:functionMicListeners){
            listener.onResult(sourceType, userId,  sign);
        }
    }
    /**
     * Three callbacks share functionWxRechargeListeners along with the payNumber and isTrue
     * arguments. They differ in the third value: a String for onRechargeResult, a WXRechargeInfo
     * for onRechargeInfo and a long price for onRechargeStatus. isTrue is an int passed on without
     * any check of its value.
     */
    public void notifyWxRechargeError(String payNumber, int isTrue,String courseName){
        for (RechargeListener listener : functionWxRechargeListeners) {
            listener.onRechargeResult( payNumber,isTrue,courseName);
        }
    }
    public void notifyWxRechargeDone(String payNumber, int isTrue, WXRechargeInfo weixinInfo){
        for (RechargeListener listener : functionWxRechargeListeners) {
            listener.onRechargeInfo( payNumber,isTrue,weixinInfo);
        }
    }
    public void notifyWxRechargeFailed(String payNumber, int isTrue, long price){
        for (RechargeListener listener : functionWxRechargeListeners) {
            listener.onRechargeStatus(payNumber,isTrue,price);
        }
    }
    /**
     * functionRechargeListeners receives the timestamp with a status string through
     * onWalletChanged, or with a WXRechargeInfo through onWalletRecharge from notifyRechargeInfo.
     */
    public void notifyRechargeOrder(long timestamp,String payStatus){
        for (WalletListener listener: functionRechargeListeners) {
            listener.onWalletChanged(timestamp,payStatus);
        }
    }
    public void notifyRechargeInfo(long timestamp, WXRechargeInfo payInfo){
        for (WalletListener listener: functionRechargeListeners) {
            listener.onWalletRecharge(timestamp,payInfo);
        }
    }
    /**
     * functionTicketListeners has three callbacks that all start with fontName and clear.
     * onCountChanged adds an extra string, onCountUpdated adds maxCount, extra and a timestamp,
     * and onCountEvent adds only a timestamp. maxCount is passed as a String, not a number.
     */
    public void notifyVideoStarted(String fontName,int clear,String extra){
        for (CountListener3 listener: functionTicketListeners){
            listener.onCountChanged(fontName,clear,extra);
        }
    }
    public void notifyVideoUpdated(String fontName,int clear,String maxCount,String extra,long timestamp){
        for (CountListener3 listener: functionTicketListeners){
            listener.onCountUpdated(fontName,clear,maxCount,extra,timestamp);
        }
    }
    public void notifyVideoEnded(String fontName,int clear,long timestamp){
        for (CountListener3 listener: functionTicketListeners){
            listener.onCountEvent(fontName,clear,timestamp);
        }
    }
    /**
     * functionHistoryListeners gets onHistoryCreated with a timestamp and text here, and
     * onHistoryChanged from notifyTicketChanged, which adds a code between the two.
     */
    public void notifyTicketCreated(long timestamp,String infoInto){
        for (HistoryListener listener:functionHistoryListeners) {
            listener.onHistoryCreated(timestamp,infoInto);
        }
    }
    public void notifyTicketChanged(long timestamp,String code,String infoInto){
        for (HistoryListener listener:functionHistoryListeners) {
            listener.onHistoryChanged(timestamp,code,infoInto);
        }
    }


    /**
     * Tests each interface separately, so an object implementing several listener interfaces
     * leaves all of their lists at once. The casts do not change which entry is removed:
     * remove(Object) receives the same reference and matches by equals. Null, or an object
     * implementing none of the interfaces, changes nothing.
     */
    public void removeListener(Object listener) {
        if(listener instanceof FunctionCallback) {
            functionListeners.remove((FunctionCallback)listener);
        }
        if(listener instanceof FunctionRecordListener) {
            functionTagListeners.remove((FunctionRecordListener)listener);
        }
        if(listener instanceof FunctionListener) {
            functionSearchListeners.remove((FunctionListener)listener);
        }
        if(listener instanceof RecordListener) {
            functionRecordListeners.remove((RecordListener)listener);
        }
        if(listener instanceof ErrorListener) {
            functionShareListeners.remove((ErrorListener)listener);
        }
        if(listener instanceof DeviceListener) {
            functionLoginListeners.remove((DeviceListener)listener);
        }
        if(listener instanceof ErrorCallback) {
            functionPayListeners.remove((ErrorCallback)listener);
        }
        if(listener instanceof ErrorListener2) {
            functionNoticeListeners.remove((ErrorListener2)listener);
        }
        if(listener instanceof UserSessionListener) {
            functionSettingListeners.remove((UserSessionListener)listener);
        }
        if(listener instanceof LiveStateListener) {
            functionReportListeners.remove((LiveStateListener)listener);
        }
        if(listener instanceof PersonResultListener) {
            functionMicListeners.remove((PersonResultListener)listener);
        }
        if(listener instanceof RoomMemberListener) {
            functionDeviceListeners.remove((RoomMemberListener)listener);
        }
        if(listener instanceof ShareInfoListener) {
            functionStreamListeners.remove((ShareInfoListener)listener);
        }
        if(listener instanceof PairListener) {
            functionSceneListeners.remove((PairListener)listener);
        }
        if(listener instanceof HistoryListener) {
            functionHistoryListeners.remove((HistoryListener)listener);
        }
        if(listener instanceof WalletListener) {
            functionRechargeListeners.remove((WalletListener)listener);
        }
        if(listener instanceof CountListener3) {
            functionTicketListeners.remove((CountListener3)listener);
        }
        if(listener instanceof FunctionListCallback) {
            functionRankListeners.remove((FunctionListCallback)listener);
        }
        if(listener instanceof EffectListener) {
            functionEffectListeners.remove((EffectListener)listener);
        }
        if(listener instanceof RechargeListener) {
            functionWxRechargeListeners.remove((RechargeListener)listener);
        }
        if(listener instanceof VideoListener) {
            functionVideoListeners.remove((VideoListener)listener);
        }
    }

    /**
     * Adds the object to every list whose element type it implements, skipping any list that
     * already holds an equal element, so registering twice does not cause repeated callbacks. For
     * example, an object implementing WalletListener and HistoryListener goes into
     * functionRechargeListeners and functionHistoryListeners and is reached by both
     * notifyRechargeOrder and notifyTicketCreated. Objects matching no interface, and null, are
     * ignored.
     */
    public void addListener(Object listener) {
        if(listener instanceof FunctionCallback) {
            if(!functionListeners.contains(listener)) {
                functionListeners.add((FunctionCallback)listener);
            }
        }
        if(listener instanceof FunctionRecordListener) {
            if(!functionTagListeners.contains(listener)) {
                functionTagListeners.add((FunctionRecordListener)listener);
            }
        }
        if(listener instanceof FunctionListener) {
            if(!functionSearchListeners.contains(listener)) {
                functionSearchListeners.add((FunctionListener)listener);
            }
        }
        if(listener instanceof RecordListener) {
            if(!functionRecordListeners.contains(listener)) {
                functionRecordListeners.add((RecordListener)listener);
            }
        }
        if(listener instanceof ErrorListener) {
            if(!functionShareListeners.contains(listener)) {
                functionShareListeners.add((ErrorListener)listener);
            }
        }
        if(listener instanceof DeviceListener) {
            if(!functionLoginListeners.contains(listener)) {
                functionLoginListeners.add((DeviceListener)listener);
            }
        }
        if(listener instanceof ErrorCallback) {
            if(!functionPayListeners.contains(listener)) {
                functionPayListeners.add((ErrorCallback)listener);
            }
        }
        if(listener instanceof ErrorListener2) {
            if(!functionNoticeListeners.contains(listener)) {
                functionNoticeListeners.add((ErrorListener2)listener);
            }
        }
        if(listener instanceof UserSessionListener) {
            if(!functionSettingListeners.contains(listener)) {
                functionSettingListeners.add((UserSessionListener)listener);
            }
        }
        if(listener instanceof LiveStateListener) {
            if(!functionReportListeners.contains(listener)) {
                functionReportListeners.add((LiveStateListener)listener);
            }
        }
        if(listener instanceof PersonResultListener) {
            if(!functionMicListeners.contains(listener)) {
                functionMicListeners.add((PersonResultListener)listener);
            }
        }
        if(listener instanceof RoomMemberListener) {
            if(!functionDeviceListeners.contains(listener)) {
                functionDeviceListeners.add((RoomMemberListener)listener);
            }
        }
        if(listener instanceof ShareInfoListener) {
            if(!functionStreamListeners.contains(listener)) {
                functionStreamListeners.add((ShareInfoListener)listener);
            }
        }
        if(listener instanceof PairListener) {
            if(!functionSceneListeners.contains(listener)) {
                functionSceneListeners.add((PairListener)listener);
            }
        }
        if(listener instanceof HistoryListener) {
            if(!functionHistoryListeners.contains(listener)) {
                functionHistoryListeners.add((HistoryListener)listener);
            }
        }
        if(listener instanceof WalletListener) {
            if(!functionRechargeListeners.contains(listener)) {
                functionRechargeListeners.add((WalletListener)listener);
            }
        }
        if(listener instanceof CountListener3) {
            if(!functionTicketListeners.contains(listener)) {
                functionTicketListeners.add((CountListener3)listener);
            }
        }
        if(listener instanceof FunctionListCallback) {
            if(!functionRankListeners.contains(listener)) {
                functionRankListeners.add((FunctionListCallback)listener);
            }
        }
        if(listener instanceof EffectListener) {
            if(!functionEffectListeners.contains(listener)) {
                functionEffectListeners.add((EffectListener)listener);
            }
        }
        if(listener instanceof RechargeListener) {
            if(!functionWxRechargeListeners.contains(listener)) {
                functionWxRechargeListeners.add((RechargeListener) listener);
            }
        }
        if(listener instanceof VideoListener) {
            if(!functionVideoListeners.contains(listener)) {
                functionVideoListeners.add((VideoListener) listener);
            }
        }
    }

    /**
     * functionShareListeners gets onError with a string here and onErrorObject with an ErrorInfo
     * from notifyFunctionTagChanged. ErrorListener2 entries live in the separate
     * functionNoticeListeners and are reached only through notifyFunctionNoticed.
     */
    public void notifyFunctionTagAdded(String tag) {
        for(ErrorListener listener : functionShareListeners) {
            listener.onError(tag);
        }
    }
    public void notifyFunctionTagChanged(ErrorInfo loginInfo) {
        for(ErrorListener listener : functionShareListeners) {
            listener.onErrorObject(loginInfo);
        }
    }


    /**
     * functionPayListeners gets onFailure with a string here and onSuccess with an ErrorInfo from
     * notifyFunctionShareChanged.
     */
    public void notifyFunctionShared(String unit) {
        for(ErrorCallback listener : functionPayListeners) {
            listener.onFailure(unit);
        }
    }
    public void notifyFunctionShareChanged(ErrorInfo info) {
        for(ErrorCallback listener : functionPayListeners) {
            listener.onSuccess(info);
        }
    }
    /**
     * functionListeners has three callbacks: onFunctionName with a string here, onFunctions with a
     * FunctionRecord list, and onFunction with a URL and a single record.
     */
    public void notifyFunctionLoggedIn(String error) {
        for(FunctionCallback listener : functionListeners) {
            listener.onFunctionName(error);
        }
    }
    /**
     * The same list instance goes to every listener, so changes one listener makes are visible to
     * those after it.
     */
    public void notifyFunctionRecordsLoaded(List<FunctionRecord> records) {
        for(FunctionCallback listener : functionListeners) {
            listener.onFunctions(records);
        }

    }
    public void notifyFunctionRecordUpdated(String url, FunctionRecord dfinity) {
        for(FunctionCallback listener : functionListeners) {
            listener.onFunction(url,dfinity);
        }
    }
    /**
     * functionSearchListeners gets onFunctionError with a string here and onFunctionsLoaded with
     * the result list from notifyFunctionSearchResults.
     */
    public void notifyFunctionSearched(String fileName) {
        for(FunctionListener listener : functionSearchListeners) {
            listener.onFunctionError(fileName);
        }
    }
    public void notifyFunctionSearchResults(List<FunctionRecord> search_content) {
        for(FunctionListener listener : functionSearchListeners) {
            listener.onFunctionsLoaded(search_content);
        }
    }
    /**
     * functionLoginListeners receives onDeviceFound here and onDeviceLost from
     * notifyFunctionReportSent, each with one string.
     */
    public void notifyFunctionReported(String matchId) {
        for(DeviceListener listener : functionLoginListeners) {
            listener.onDeviceFound(matchId);
        }
    }
    public void notifyFunctionReportSent(String statusCode) {
        for(DeviceListener listener : functionLoginListeners) {
            listener.onDeviceLost(statusCode);
        }
    }
    public void notifyFunctionNoticed(String temp) {
        for(ErrorListener2 listener : functionNoticeListeners) {
            listener.onError(temp);
        }
    }
    /**
     * functionTagListeners gets onFunctionPair with two strings here and onFunctionRecord with a
     * string and a FunctionRecord from notifyFunctionSettingUpdated.
     */
    public void notifyFunctionSettingChanged(String unit,String type) {
        for(FunctionRecordListener listener : functionTagListeners) {
            listener.onFunctionPair(unit,type);
        }
    }

    public void notifyFunctionSettingUpdated(String unit, FunctionRecord functionRecord) {
        for(FunctionRecordListener listener : functionTagListeners) {
            listener.onFunctionRecord(unit,functionRecord);
        }
    }
    /**
     * functionReportListeners gets onStateText with a code here and onStateChanged with LiveState
     * entries from notifyFunctionMicsLoaded.
     */
    public void notifyFunctionMicChanged(String code){
        for(LiveStateListener listener : functionReportListeners) {
            listener.onStateText(code);
        }
    }
    /**
     * The parameter is typed ArrayList rather than List, so a caller holding another List
     * implementation must copy it into an ArrayList first.
     */
    public void notifyFunctionMicsLoaded(ArrayList<LiveState> live){
        for(LiveStateListener listener : functionReportListeners) {
            listener.onStateChanged(live);
        }
    }
    /**
     * functionDeviceListeners gets onNoticeReceived with the SourceType and domain here. From
     * notifyFunctionStreamsUpdated it gets onMembersChanged with a SourceType, one DownloadTask
     * and a DownloadTask list; no check is made that the task belongs to the list.
     */
    public void notifyFunctionStreamChanged(SourceType sourceType, String domainName){
        for (RoomMemberListener listener:functionDeviceListeners) {
            listener.onNoticeReceived(sourceType,domainName);
        }
    }
    public void notifyFunctionStreamsUpdated(SourceType sourceType, DownloadTask task,List<DownloadTask> list){
        for (RoomMemberListener listener:functionDeviceListeners) {
            listener.onMembersChanged(sourceType,task,list);
        }
    }
    /**
     * functionRankListeners gets onFunctionText with a code here and onFunctionList with a
     * FunctionRecord list from notifyFunctionDevicesLoaded.
     */
    public void notifyFunctionDeviceChanged(String code){
        for(FunctionListCallback listener : functionRankListeners) {
            listener.onFunctionText(code);
        }
    }

    public void notifyFunctionDevicesLoaded(List<FunctionRecord> DeviceContent){
        for(FunctionListCallback listener : functionRankListeners) {
            listener.onFunctionList(DeviceContent);
        }
    }

    /**
     * functionSettingListeners gets onTokenExpired with the string here and onUserLoaded with a
     * LiveState from notifyFunctionSceneUpdated.
     */
    public void notifyFunctionSceneChanged(String error){
        for(UserSessionListener listener : functionSettingListeners) {
            listener.onTokenExpired(error);
        }
    }
    public void notifyFunctionSceneUpdated(LiveState profileInfo){
        for(UserSessionListener listener : functionSettingListeners) {
            listener.onUserLoaded(profileInfo);
        }
    }
    /**
     * functionSceneListeners gets onPairUpdated with two strings here and onFlagChanged with a key
     * and a boolean from notifyFunctionHistoryChanged.
     */
    public void notifyFunctionHistoryAdded(String historyTime,String searchHistory){
        for (PairListener listener:functionSceneListeners) {
            listener.onPairUpdated(historyTime,searchHistory);
        }
    }
    public void notifyFunctionHistoryChanged(String searchKey,boolean hasMore){
        for (PairListener listener:functionSceneListeners) {
            listener.onFlagChanged(searchKey,hasMore);
        }
    }

    /**
     * Alias for addListener, with the same fan-out and duplicate check.
     */
    public void register(Object listener) {
        addListener(listener);
    }

    /**
     * Alias for removeListener, so either pair of names may be mixed.
     */
    public void unregister(Object listener) {
        removeListener(listener);
    }
}
