/*
 * Feeds sport data from the HiHealth kit into an overlay on SnService. startRecording creates a
 * fresh HWSportRecord, pushes it and registers for sport data. Each data callback copies the
 * values it finds into the record and pushes it again, and updateRecord adds speed samples from
 * the caller. stopSport unregisters, removes the overlay and discards the record. Authorization
 * failures from the status check, start and stop all go through handleAuthError, and the singleton
 * keeps the service from its first creation until release clears it.
 */
package app.manager;

import android.os.Bundle;

import com.hm.live.mode.huawei.HWSportRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.huawei.hihealthkit.auth.IAuthorizationListener;
import com.huawei.hihealthkit.data.store.HiSportDataCallback;

import app.base2.BaseActivity;
import app.util2.HiHealthUtils;
import app.util3.HmLogger;
import live.habit.HabitLogger;
import account.ReportEvent;

public class HealthSportManager {
   private static final String TAG = "p9.c";

   private static HealthSportManager instance;

   /**
    * Fixed by the first getInstance call; later arguments are ignored until release.
    */
   SnService service;
   /**
    * Set by startRecording and discarded by uploadRecord; data arriving while it is null is only
    * logged.
    */
   HWSportRecord sportRecord;
   /**
    * Copied into the record's vertical-screen setting when startRecording builds it, so it must be
    * set beforehand to take effect.
    */
   boolean indoor;
   /**
    * True only after registration succeeds and until stopSport begins; release checks it to decide
    * whether to unregister.
    */
   boolean running;
   long startTime = 0;

   private HealthSportManager(SnService service){
      running = false;
      this.service = service;
   }

   public static synchronized HealthSportManager getInstance(SnService service){
      if(instance == null){
         instance = new HealthSportManager(service);
      }
      return instance;
   }

   private void markRunning(){
      running = true;
   }
   private void stopRunning(){
      running = false;
   }

   public static void openHealthApp(){
      app.manager.IntentHelper.launchApp(SnApplication.getInstance().getApplicationContext(),"com.huawei.health");
   }

   // 1001 时先请求授权，其余状态按失败处理；1003 时打开华为健康应用
   private void handleAuthError(final BaseActivity activity, int status) {
      if (status == 1001) {
         // On failure the result code gets the same toast and 1003 handling as the else branch
         // below.
         HiHealthUtils.requestAuthorization(activity, new IAuthorizationListener() {
            @Override
            public void onResult(int resultCode, Object content) {
               if (HiHealthUtils.isAuthSuccess(resultCode)) {
                  HmLogger.logDebug(TAG, "doRequestAuthorization success");
               }
               else {
                  String errorMsg = HiHealthUtils.getErrorMessage(activity, resultCode);
                  HmLogger.logDebug(TAG, "doRequestAuthorization fail:" + errorMsg + "(" + resultCode + ")");
                  notifyAuthFailed(activity,errorMsg);
                  if (resultCode == 1003) {
                     openHealthApp();
                  }
               }
            }
         });
      } else {
         String errorMsg = HiHealthUtils.getErrorMessage(activity, status);
         HmLogger.logDebug(TAG, "doRequestAuthorization fail:" + errorMsg);
         notifyAuthFailed(activity,errorMsg);
         if (status == 1003) {
            openHealthApp();
         }
      }
   }

   /**
    * Any exception from showToast is swallowed.
    */
   private void notifyAuthFailed(BaseActivity activity,String msg){
      try {
         activity.showToast(msg);
      }catch (Exception e){

      }
   }

   /**
    * Asynchronous: success goes straight to startSport, and any other code is passed to
    * handleAuthError.
    */
   public void checkDataAuth(final BaseActivity activity){
      HiHealthUtils.getAuthStatus(activity, new IAuthorizationListener() {
         @Override
         public void onResult(int resultCode, Object content) {
            if (HiHealthUtils.isAuthSuccess(resultCode)) {
               HmLogger.logDebug(TAG, "doGetDataAuthStatus success");
               startSport(activity);
            }
            else {
               HmLogger.logDebug(TAG, "doGetDataAuthStatus fail:" + resultCode);
               handleAuthError(activity, resultCode);
            }
         }
      });
   }

   public void startSport(final BaseActivity activity){
      HiHealthUtils.registerSportData(activity, new HiSportDataCallback() {
         @Override
         public void onDataChanged(int resultCode, Bundle sportData) {
            // Keys are logged before the record check, so data is logged even when no record
            // exists.
            for (String key : sportData.keySet()) {
               HmLogger.logInfo(TAG, "数据key=" + key + ",value=" + sportData.getString(key));
            }
            if(sportRecord == null){
               return;
            }
            // Keys are optional and any exception is swallowed, so pushRecord still runs and shows
            // whatever fields were set before it.
            try {
               if(sportData.containsKey("heartRate")){
                  sportRecord.addHeartRate(sportData.getInt("heartRate"));
                  sportRecord.setHeartRate(sportData.getInt("heartRate"));
               }
               if(sportData.containsKey("speed")){
                  sportData.getFloat("speed");
               }
               if(sportData.containsKey("distance")){
                  // Divided by 1000, so 5230 becomes 5.23; calorie is scaled the same way.
                  sportRecord.setDistance(sportData.getInt("distance") / 1000f);
               }
               if(sportData.containsKey("duration")){
                  sportRecord.setDuration(sportData.getInt("duration"));
               }
               if(sportData.containsKey("calorie")){
                  sportRecord.setCalories(sportData.getInt("calorie") / 1000f);
               }
               if(sportData.containsKey("altitude")){
                  sportRecord.addPaceSample(sportData.getFloat("altitude"));
               }
            }catch (Exception e){
            }
            pushRecord();
         }
         @Override
         public void onResult(int resultCode) {
            // Only a successful registration sets startTime and running.
            if (HiHealthUtils.isAuthSuccess(resultCode)) {
               HmLogger.logDebug(TAG, "startSport success");
               startTime = System.currentTimeMillis();
               markRunning();
            }
            else {
               HmLogger.logDebug(TAG, "startSport fail:" + resultCode);
               handleAuthError(activity,resultCode);
            }
         }
      });
   }

   public boolean isRunning(){
      return running;
   }

   /**
    * Unregisters only when running, then drops the service and the singleton so the next
    * getInstance builds a fresh manager with a new service.
    */
   public void release(BaseActivity activity){
      if(isRunning()){
         stopSport(activity);
      }
      service = null;
      instance = null;
   }
   /**
    * Removes the overlay by the record's name and discards the record; does nothing if either is
    * missing.
    */
   public void uploadRecord(){
      if(service != null && sportRecord != null) {
         service.removeOverlay(sportRecord.getName());
         sportRecord = null;
      }
   }
   public void pushRecord(){
      if(service != null && sportRecord != null) {
         service.updateOverlay(sportRecord);
      }
   }

   /**
    * Ignored unless registration has succeeded and a record exists.
    */
   public void updateRecord(float speed){
      if(isRunning() && sportRecord != null){
         sportRecord.setSpeed(speed);
         sportRecord.addSpeedSample(speed);
         pushRecord();
      }
   }

   public void setIndoor(boolean indoor) {
      this.indoor = indoor;
   }

   /**
    * The record is pushed before registering so the first data callback already finds it.
    */
   public void startRecording(BaseActivity activity) {
      sportRecord = new HWSportRecord();
      sportRecord.setVerticalScreen(indoor);
      sportRecord.setMediaId("HW_SPORT_RECORD_LOGO_ID");
      pushRecord();
      startSport(activity);
      HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_HWSprot);
   }

   /**
    * running is cleared at once and uploadRecord runs without waiting for the callback, so the
    * overlay goes away even if unregistering later fails.
    */
   public void stopSport(final BaseActivity activity){
      stopRunning();
      HiHealthUtils.unregisterSportData(activity.getApplicationContext(), new HiSportDataCallback() {
         @Override
         public void onDataChanged(int resultCode, Bundle sportData) {
         }
         @Override
         public void onResult(int resultCode) {
            if (HiHealthUtils.isAuthSuccess(resultCode)) {
               HmLogger.logDebug(TAG, "stopSport success");
            }
            else {
               HmLogger.logDebug(TAG, "stopSport fail:" + resultCode);
               handleAuthError(activity,resultCode);
            }
         }
      });
      uploadRecord();
   }
}
