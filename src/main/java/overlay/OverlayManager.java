/*
 * Keeps a single shared instance, created on the first getInstance call that passes a non-null
 * Context, and stores that Context statically. Later calls return the same instance and do not
 * replace the stored Context.
 */
package overlay;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class OverlayManager {
	
	public interface Callback {
		
	}
	
    private Callback listener = null;

    private static OverlayManager instance = null;
    private static Context context = null;
    private OverlayManager(Context context) {
    	OverlayManager.context = context;
    }

    /**
     * 获取单例，context 为 null 时返回 null
     * @return 弹幕窗口控制器
     */
    public static synchronized OverlayManager getInstance(Context context) {
        if (context==null) return null;
        if (instance==null) {
        	instance = new OverlayManager(context);
        }
        return instance;
    }

    /**
     * In this code open always returns -1 and does nothing else, and isRunning always returns
     * false.
     */
    public int open(Context applicationContext,Bundle parser,Callback listener, FrameLayout container) {
        
        return -1;
    }

    public void close() {
       
    }

    public boolean isRunning() {
       
    	return false;
    }

    public void update(String url) {
       
    }

    public void setListener(Callback listener) {
    }
}
