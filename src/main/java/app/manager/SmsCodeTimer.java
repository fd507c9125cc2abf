/*
 * Runs one process-wide 60-second countdown that ticks each second and keeps the phone number it
 * belongs to, so the state survives leaving a screen; isRunning is true from start2 until the
 * countdown finishes.
 */
package app.manager;

import android.os.CountDownTimer;

public class SmsCodeTimer {
   private static SmsCodeTimer instance;

   private CountDownTimer timer;
   private String phone;
   /**
    * A single listener; setListener(null) stops callbacks but not the countdown.
    */
   TickListener listener;

   private SmsCodeTimer(){

   }
   public static synchronized SmsCodeTimer getInstance(){
      if(instance == null){
         instance = new SmsCodeTimer();
      }
      return instance;
   }
   private void cancelTimer(){
      if(timer != null){
         timer.cancel();
         timer = null;
      }
   }

   public boolean isRunning(){
      return timer != null;
   }
   public String getPhone() {
      return phone;
   }
   public void setPhone(String phone) {
      this.phone = phone;
   }

   public void setListener(TickListener l){
      listener = l;
   }

   public void start2(){
    // Any running countdown is cancelled first, so a second start2 begins a fresh 60 s.
    cancelTimer();
    if(timer == null){
         timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
               if(listener != null){
                  listener.onTick2(l);
               }
            }
            @Override
            public void onFinish() {
               // Nulling the timer before notifying makes isRunning false inside onFinish.
               cancelTimer();
               if(listener != null){
                  listener.onFinish();
               }
            }
         };
         timer.start();
      }
   }

   public interface TickListener{
      void onTick2(long time);
      void onFinish();
   }
}
