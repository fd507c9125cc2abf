package app.util3;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
    private Timer timer;
    private TimerTask task;
    
    public void cancel(){
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if(task != null){
            task.cancel();
            task = null;
        }
    }
    
    public boolean isScheduled(){
    	return timer != null && task != null;
    }
    
    public void scheduleRepeating(long delay, long period, final TimerCallback callback){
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
    		timer.schedule(task, delay, period);
    	}
    }
    
    public void scheduleOnce(long delay, final TimerCallback callback){
    	cancel();
    	if(timer == null)
    		timer = new Timer();
    	
    	if(task == null)
    		task = new TimerTask() {
    			@Override
    			public void run() {
    				if(callback!=null)
    					callback.run();
    				TimerHelper.this.cancel();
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
