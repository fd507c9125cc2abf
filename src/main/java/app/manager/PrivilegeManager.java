/*
 * Caches three privilege lists fetched through SnService: feature info keyed by name, the user's
 * plan states keyed by PlanType, and free features keyed by name. Requests go out through the
 * service, and results return through the listener interfaces registered in init. Each successful
 * load replaces its map and notifies VipEventDispatcher, while error callbacks retry the matching
 * request on a one-shot timer, after 5 seconds for the feature list and 2 seconds for the user
 * lists. init must run before any request, since requests read app and the timers it creates, and
 * release undoes the registrations.
 */
package app.manager;

import com.hm.live.mode.privilege.FreePrivilegeFuncInfo;
import com.hm.live.mode.privilege.PrivilegeFuncInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.AppConfig;
import app.listener.HandlerListener;
import app.listener.ListListener;
import app.listener.PrivilegeListener;
import app.listener.PrivilegeListener2;
import app.listener.Refreshable;
import app.listener.VipEventDispatcher;
import app.listener.ConnectionManager;
import app.listener.ListenerRegistry;
import app.util2.VipHelper;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.TimerHelper;
import app.live.model.FeatureType;
import app.live.model.LiveAuthState;
import app.live.model.PlanType;

public class PrivilegeManager implements PrivilegeListener2,ListListener,Refreshable,HandlerListener,PrivilegeListener {
   private static final String TAG = "p9.f";

   private static PrivilegeManager instance;
   /**
    * Set by init; every request method dereferences it.
    */
   SnApplication app;
   /**
    * One retry timer per list, created in init and nulled by release; scheduling is skipped while
    * a timer is null.
    */
   TimerHelper funcsTimer;
   TimerHelper myFuncsTimer;
   TimerHelper freeFuncsTimer;

   /**
    * enableFlag also notifies VipEventDispatcher with the key; disableFlag does not.
    */
   Map<String,Boolean> flags;

   /**
    * Also the lock for isFuncsLoaded and getFuncInfo.
    */
   Map<String, PrivilegeFuncInfo> funcs;

   /**
    * Entries with a null plan are dropped on load, and a plan seen twice keeps the later entry.
    */
   Map<PlanType, LiveAuthState> myFuncs;

   Map<String, FreePrivilegeFuncInfo> freeFuncs;

   private PrivilegeManager(){
      flags = new HashMap<>();
      myFuncs = new HashMap<>();
      funcs = new HashMap<>();
      // 占位键：功能列表首次加载前一直存在
      funcs.put("EMPTY_FUNC_INFO_MAP",null);
      freeFuncs = new HashMap<>();
   }

   public static synchronized PrivilegeManager getInstance(){
      if(instance == null){
         instance = new PrivilegeManager();
      }
      return instance;
   }

   public void enableFlag(String key){
      flags.put(key,true);
      VipEventDispatcher.getInstance().notifyRechargeName(key);
   }
   public void disableFlag(String key){
      flags.put(key,false);
   }

   /**
    * False until the user's plans are non-empty and the feature list has replaced the placeholder;
    * right after construction it is false because funcs still holds the placeholder key.
    */
   public boolean isFuncsLoaded(){
      synchronized (funcs) {
         return myFuncs.size() != 0 && !funcs.containsKey("EMPTY_FUNC_INFO_MAP");
      }
   }

   /**
    * Keyed by the feature's code string; a null code returns null silently, and a missing key
    * returns null after a log line.
    */
   public PrivilegeFuncInfo getFuncInfo(FeatureType code){
      if(code != null) {
         synchronized (funcs){
            if(funcs.containsKey(code.getCode())){
               return funcs.get(code.getCode());
            }
         }
         HmLogger.logDebug(TAG,"no fun info:" + code);
      }
      return null;
   }

   public LiveAuthState getMyFunc(PlanType type) {
      synchronized (myFuncs) {
         return myFuncs.get(type);
      }
   }

   /**
    * Returns the map itself, so readers outside this class are not covered by its lock.
    */
   public Map<String, PrivilegeFuncInfo> getFuncsMap(){
      return funcs;
   }

   /**
    * Registers this object with the three event sources and creates the timers.
    */
   public void init(SnApplication app) {
      this.app = app;
      ConnectionManager.getInstance().register(this);
      ListenerRegistry.getInstance().addListener(this);
      VipEventDispatcher.getInstance().registerListener(this);

      funcsTimer = new TimerHelper();
      myFuncsTimer = new TimerHelper();
      freeFuncsTimer = new TimerHelper();
   }

   /**
    * Needs an Opened Svip2 entry whose status code is at least the SSVIP level; with no plans
    * loaded it is false.
    */
   public boolean isSvip2() {
      if (myFuncs == null || myFuncs.size() <= 0) {
         return false;
      }
      LiveAuthState func = getMyFunc(PlanType.Svip2);
      if(func == null){
         return false;
      }
      return func.getOpenState() == LiveAuthState.OpenState.Opened
         && func.getStatusCode() >= VipHelper.VipLevel.SSVIP.getLevel();
   }

   /**
    * Same test on the Svip entry against the SVIP level.
    */
   public boolean isSvip() {
      if (myFuncs == null || myFuncs.size() <= 0) {
         return false;
      }
      LiveAuthState func = getMyFunc(PlanType.Svip);
      if(func == null){
         return false;
      }
      return func.getOpenState() == LiveAuthState.OpenState.Opened
         && func.getStatusCode() >= VipHelper.VipLevel.SVIP.getLevel();
   }

   /**
    * Reads the Svip entry and needs exactly the VIP level, so a higher level makes this false
    * while isSvip can be true.
    */
   public boolean isVip() {
      if (myFuncs == null || myFuncs.size() <= 0) {
         return false;
      }
      LiveAuthState func = getMyFunc(PlanType.Svip);
      if(func == null){
         return false;
      }
      return func.getOpenState() == LiveAuthState.OpenState.Opened
         && func.getStatusCode() == VipHelper.VipLevel.VIP.getLevel();
   }

   @Override
   public void onPrivilegeError(String msg) {
      scheduleFuncs();
   }

   @Override
   public void onListError(String msg) {
      scheduleMyFuncs();
   }

   @Override
   public void onHandleText(String msg) {
   }

   /**
    * Any such message reloads both user-specific lists; the feature list is not refetched.
    */
   @Override
   public void onHandleTriple(String spt, String ext, String content) {
      requestMyFuncs();
      requestFreeFuncs();
   }

   /**
    * Empties both user-specific lists, notifies for each, and cancels their pending retries;
    * feature info stays cached.
    */
   @Override
   public void refresh2() {
      myFuncs.clear();
      VipEventDispatcher.getInstance().notifyClosed();
      if(myFuncsTimer != null){
         myFuncsTimer.cancel();
      }
      freeFuncs.clear();
      VipEventDispatcher.getInstance().notifyDismissed();
      if(freeFuncsTimer != null){
         freeFuncsTimer.cancel();
      }
   }

   @Override
   public void onListLoaded(List<LiveAuthState> data) {
      HmLogger.logDebug(TAG,"get my funcs success");
      // A pending retry is cancelled first so a late timer does not refetch what just arrived.
      if(myFuncsTimer != null){
         myFuncsTimer.cancel();
      }
      synchronized (myFuncs){
         myFuncs.clear();
         for(LiveAuthState func : data){
            if(func.getPlan() != null) {
               myFuncs.put(func.getPlan(), func);
            }
         }
      }
      VipEventDispatcher.getInstance().notifyClosed();
   }



   @Override
   public void onPrivilegesLoaded(List<PrivilegeFuncInfo> data) {
         HmLogger.logDebug(TAG,"get funcs list success");
         if(funcsTimer != null){
         funcsTimer.cancel();
      }
      synchronized (funcs){
         // Clearing also removes the placeholder key, so after the first load isFuncsLoaded
         // depends only on the user's plans.
         funcs.clear();
         for(PrivilegeFuncInfo func : data){
            if(func.getFuncName() != null) {
               funcs.put(func.getFuncName(), func);
            }
         }
      }
      VipEventDispatcher.getInstance().notifyClosed();
   }



   @Override
   public void onPrivilegesChanged(List<FreePrivilegeFuncInfo> data) {
      HmLogger.logDebug(TAG,"get free funcs success");
      if(freeFuncsTimer != null){
         freeFuncsTimer.cancel();
      }
      synchronized (freeFuncs){
         freeFuncs.clear();
         for(FreePrivilegeFuncInfo func : data){
            if(func.getName() != null) {
               freeFuncs.put(func.getName(), func);
            }
         }
      }
      // Free-list changes notify through notifyDismissed, the other two lists through
      // notifyClosed.
      VipEventDispatcher.getInstance().notifyDismissed();
   }


   @Override
   public void onPrivilegeRemoved(String id) {
      scheduleFreeFuncs();
   }

   /**
    * All three timers are cancelled here. Clearing instance means the next getInstance needs init
    * again.
    */
   public void release(){
      VipEventDispatcher.getInstance().unregisterListener(this);
      ConnectionManager.getInstance().unregister(this);
      ListenerRegistry.getInstance().removeListener(this);
      if(funcsTimer != null){
         funcsTimer.cancel();
         funcsTimer = null;
      }
      if(myFuncsTimer != null){
         myFuncsTimer.cancel();
         myFuncsTimer = null;
      }
      if(freeFuncsTimer != null){
         freeFuncsTimer.cancel();
         freeFuncsTimer = null;
      }
      instance = null;
   }


   private void scheduleFuncs(){
      if(funcsTimer != null) {
         funcsTimer.scheduleOnce(5000, new TimerHelper.TimerCallback() {
            @Override
            public void run() {
               requestFuncs();
            }
         });
      }
   }

   private void scheduleMyFuncs(){
      // Skipped when logged out, so errors after logout do not keep refetching.
      if(myFuncsTimer != null && PrefsStore.isLoggedIn()) {
         myFuncsTimer.scheduleOnce(2000, new TimerHelper.TimerCallback() {
            @Override
            public void run() {
               requestMyFuncs();
            }
         });
      }
   }

   private void scheduleFreeFuncs(){
      if(freeFuncsTimer != null && PrefsStore.isLoggedIn()) {
         freeFuncsTimer.scheduleOnce(2000, new TimerHelper.TimerCallback() {
            @Override
            public void run() {
               requestFreeFuncs();
            }
         });
      }
   }

   public void requestFuncs(){
      if(!AppConfig.ENABLE_PRIVILEGE){
         return;
      }
      SnService service = app.getSnService();
      if(service == null){
         return;
      }
      // When DeviceChecks.isNotSpecialState rejects the request's result, the same request is
      // retried after 5 seconds, and again each time that check fails, until release nulls the
      // timer.
      if(!DeviceChecks.isNotSpecialState(service.requestPrivilegeList())) {
         scheduleFuncs();
      }
   }

   public void requestFreeFuncs(){
      // Unlike requestFuncs, both user-specific requests also need a logged-in user.
      if  (!AppConfig.ENABLE_PRIVILEGE || !PrefsStore.isLoggedIn()){
         return;
      }
      SnService service = app.getSnService();
      if(service == null){
         return;
      }
      HmLogger.logDebug(TAG,"get free funcs");
      if(!DeviceChecks.isNotSpecialState(service.requestFreePrivilegeList())) {
         scheduleFreeFuncs();
      }
   }

   public void requestMyFuncs(){
      if  (!AppConfig.ENABLE_PRIVILEGE || !PrefsStore.isLoggedIn()){
         return;
      }
      SnService service = app.getSnService();
      if(service == null){
         return;
      }
      HmLogger.logDebug(TAG,"get my funcs");
      if(!DeviceChecks.isNotSpecialState(service.requestMyPrivilegeList())) {
         scheduleMyFuncs();
      }

   }
}
