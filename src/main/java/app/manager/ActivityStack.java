/*
 * Keeps the activities the app pushes on one shared stack, oldest at the bottom, and locks that
 * stack for each access, so name lookups, finishing and top checks all see one list. Callers push
 * and remove activities themselves. An activity counts as registered when its class appears in
 * DirectorLayout. The constructor caches those names for getTopRegisteredActivity, while the
 * static isRegisteredActivity walks the enum on each call and ignores case. Other methods start
 * activities, restart or kill the process, and show a background notice through an activity's
 * service.
 */
package app.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import app.base2.BaseActivity;
import app.base2.BaseActivity2;
import app.config3.DirectorLayout;
import app.device2.SettingsLauncher;
import app.stream.TypefaceCache;
import app.util3.HmLogger;

public class ActivityStack {
   private static final String TAG = "p9.a";
   private static ActivityStack instance;
   /**
    * The last element is the top, which isTopActivity and getTopRegisteredActivity rely on; every
    * read and write in this class synchronizes on this object.
    */
   private Stack<Activity> stack = new Stack<>();
   /**
    * Filled once in the constructor from all DirectorLayout values and matched case-sensitively,
    * unlike isRegisteredActivity.
    */
   private Set<String> registeredNames = new HashSet<>();

   private ActivityStack() {
      for (DirectorLayout e : DirectorLayout.values()) {
         registeredNames.add(e.getActivityClass().getCanonicalName());
      }
   }

   public static synchronized ActivityStack getInstance() {
      if(instance == null) {
         instance = new ActivityStack();
      }
      return instance;
   }

   /**
    * True only when a running process named exactly like this package reports
    * IMPORTANCE_FOREGROUND; a null process list counts as background.
    */
   public static boolean isAppInForeground(Context context) {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      String packageName = context.getPackageName();
      List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
      if (appProcesses == null) return false;
      for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
         if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
         }
      }
      return false;
   }

   /**
    * Walks all DirectorLayout values on each call and compares canonical class names ignoring
    * case.
    */
   public static boolean isRegisteredActivity(Activity activity) {
      for (DirectorLayout e : DirectorLayout.values()) {
         if(e.getActivityClass().getCanonicalName().equalsIgnoreCase(activity.getClass().getCanonicalName())) {
            return true;
         }
      }
      return false;
   }

   public void push(Activity activity){
      if(stack == null){
         return;
      }
      synchronized (stack) {
         // The same instance pushed twice appears twice, and remove then deletes only the oldest
         // occurrence.
         stack.add(activity);
      }
      HmLogger.logInfo(TAG,"add an activity:" + activity.getClass().getCanonicalName());
   }
   public void remove(Activity activity){
      if(stack == null){
         return;
      }
      synchronized (stack) {
         stack.remove(activity);
      }
      HmLogger.logInfo(TAG,"remove an activity:"+activity.getClass().getCanonicalName());
   }

   /**
    * When SettingsLauncher.shouldLaunch() is true, cls is ignored and SettingsLauncher.launch gets
    * the application context and package name instead. Otherwise NEW_TASK is needed because the
    * start comes from the application context rather than an activity, and SINGLE_TOP reuses an
    * instance already on top of its task.
    */
   public void startActivityByClass(Class cls){
      if (SettingsLauncher.shouldLaunch()) {
         SettingsLauncher.launch(SnApplication.getInstance().getApplicationContext(), SnApplication.getInstance().getPackageName());
      } else {
         Intent intent = new Intent(SnApplication.getInstance(), cls);
         intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         SnApplication.getInstance().startActivity(intent);
      }
   }

   public boolean hasActivity(String name){
      if(stack == null){
         return false;
      }
      synchronized (stack) {
         for (Activity activity : stack) {
            if(activity == null){
               continue;
            }
            if (activity.getClass().getCanonicalName().equals(name)) {
               return true;
            }
         }
         return false;
      }
   }
   /**
    * Answers whether any registered activity is alive anywhere in the stack, not whether one is on
    * top.
    */
   public boolean hasRegisteredActivity(){
      synchronized (stack) {
         for (Activity activity : stack) {
            if(activity == null){
               continue;
            }
            if (isRegisteredActivity(activity)) {
               return true;
            }
         }
         return false;
      }
   }

   public void finishActivity(String name){
      if(stack == null){
         return;
      }
      synchronized (stack) {
         // Finishes and removes every entry with that name, not just the first. The iterator's own
         // remove keeps the walk valid, whereas stack.remove inside this loop would throw
         // ConcurrentModificationException.
         Iterator<Activity> iterator = stack.iterator();
         while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity == null) {
               continue;
            }
            if (activity.getClass().getCanonicalName().equals(name)) {
               activity.finish();
               iterator.remove();
            }
         }
      }
   }

   public void finishAll(){
      if(stack == null){
         return;
      }
      HmLogger.logError(TAG,"finish all activity!!!!!!!!!!!!!!!!!!");
      synchronized (stack) {
         for (Activity act : stack) {
            // Entries already finishing are skipped so finish is not called twice, and afterwards
            // the stack is emptied in one step.
            if(act != null && !act.isFinishing()){
               HmLogger.logInfo(TAG,"finish activity:" + act.getClass().getCanonicalName());
               act.finish();
            }
         }
         HmLogger.logInfo(TAG,"clear all activitys:" + stack.size());
         stack.clear();
      }
   }
   public Activity getActivity(String name){
      if(stack == null){
         return null;
      }
      synchronized (stack) {
         for (Activity activity : stack) {
            if(activity == null){
               continue;
            }
            if(activity.getClass().getCanonicalName().equals(name)){
               return activity;
            }
         }
         return null;
      }
   }
   /**
    * Scans from the bottom with the case-insensitive enum check, so with two registered activities
    * it returns the one pushed first, unlike getTopRegisteredActivity.
    */
   public Activity getRegisteredActivity(){
      synchronized (stack) {
         for (Activity activity : stack) {
            if(activity == null){
               continue;
            }
            if (isRegisteredActivity(activity)) {
               return activity;
            }
         }
         return null;
      }
   }
   /**
    * Iterates from the top, so this returns the most recently pushed entry whose name is in
    * registeredNames.
    */
   public Activity getTopRegisteredActivity(){
      if(stack == null){
         return null;
      }
      synchronized (stack) {
         for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if(activity == null){
               continue;
            }
            // Exact lookup in the cached set: a name differing only in case is not found here,
            // though isRegisteredActivity would accept it.
            if (registeredNames.contains(activity.getClass().getCanonicalName())) {
               return activity;
            }
         }
         return null;
      }
   }

   public boolean isEmpty(){
      synchronized (stack){
         return stack.isEmpty();
      }
   }
   /**
    * Compares with equals against the most recent push; an empty stack returns false before
    * lastElement could throw.
    */
   public boolean isTopActivity(Activity activity){
      synchronized (stack){
         if(stack == null || stack.size() == 0){
            return false;
         }
         if(activity.equals(stack.lastElement())){
            return true;
         }
         return false;
      }
   }

   /**
    * Cleanup comes first because killing the own process normally does not return; System.exit
    * follows in case it does, and any exception is printed and swallowed.
    */
   public void exitApp(){
      try {
         finishAll();
         TypefaceCache.getInstance().clear();
         instance = null;
         android.os.Process.killProcess(android.os.Process.myPid());
         System.exit(0);
      }catch (Exception e){
         e.printStackTrace();
      }
   }

   public void restartApp(Context context){
      HmLogger.logError(TAG,"restart app!!!!!!!!!!!!!!!!!!");
      // Relies on the package having a launch intent, since getLaunchIntentForPackage returns null
      // otherwise. CLEAR_TOP brings an existing launcher activity forward and finishes those above
      // it.
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
   }

   public void showBackgroundToast(BaseActivity activity){
      // The notice shows only when the activity and its service exist, the activity is not
      // finishing, the app is not in the foreground, and the service reports active.
      if(activity == null || activity.getService() == null || activity.isFinishing() || isAppInForeground(activity.getApplicationContext())){
         return;
      }
      if(!activity.getService().isActive()){
         return;
      }
      activity.getService().showNotice(activity.getString(R.string.pop_app_on_backgound_toast));
   }
   public void showBackgroundToast(BaseActivity2 activity){
      if(activity == null || activity.getService() == null || activity.isFinishing() || isAppInForeground(activity.getApplicationContext())){
         return;
      }
      if(!activity.getService().isActive()){
         return;
      }
      activity.getService().showNotice(activity.getString(R.string.pop_app_on_backgound_toast));
   }
}
