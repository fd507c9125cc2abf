/*
 * Runs a callback on a java.util.Timer thread, either repeatedly or once, and keeps at most one
 * timer-and-task pair at a time. Every method synchronizes on the helper, and each schedule call
 * first cancels the previous pair, so rescheduling replaces the old schedule instead of adding to
 * it.
 */
package app.util3;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
    private Timer timer;
    private TimerTask task;
    
    /**
     * Timer.cancel lets a task that is already running finish; clearing both fields makes
     * isScheduled report false.
     */
    public synchronized void cancel(){
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if(task != null){
            task.cancel();
            task = null;
        }
    }
    
    public synchronized boolean isScheduled(){
    	return timer != null && task != null;
    }
    
    public synchronized void scheduleRepeating(long delay, long period, final TimerCallback callback){
    	// After cancel() both fields are null, so the checks below always create a new Timer and
    	// task.
    	cancel();
    	if(timer == null)
    		timer = new Timer();
    	
    	if(task == null)
    		task = new TimerTask() {
    			@Override
    			public void run() {
    				if(callback!=null)
    					callback.run();
    			}
    		};
    	if(timer!=null && task != null){
    		// The callback runs on the Timer's own thread, not on the caller's.
    		timer.schedule(task, delay, period);
    	}
    }
    
    public synchronized void scheduleOnce(long delay, final TimerCallback callback){
    	cancel();
    	if(timer == null)
    		timer = new Timer();
    	
    	if(task == null)
    		task = new TimerTask() {
    			@Override
    			public void run() {
    				if(callback!=null)
    					callback.run();
    				// Clears the helper after the single run only if this task is still the
    				// current one, so a schedule made from inside the callback is not cancelled.
    				synchronized (TimerHelper.this) {
    					if (TimerHelper.this.task == this)
    						TimerHelper.this.cancel();
    				}
    			}
    		};
    	if(timer!=null && task != null){
    		timer.schedule(task,delay);
    	}
    }
    
    public static interface TimerCallback{
    	public void run();
    }
}
