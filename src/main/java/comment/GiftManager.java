/*
 * Singleton holding a gift lookup table read from a bundled resource and a map of room crawl tasks
 * keyed by URL. loadGifts waits three seconds, parses the resource into a local map and merges it
 * into the shared gift map under a lock; removeCrawlTask stops and drops a task.
 */
package comment;

import android.content.Context;

import livelog.RoomRecorder;
import app.media.Logger2;
import com.hm.live.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class GiftManager {
    private static final String TAG = "yc.a";
	private boolean enabled = true;
	private int maxRetries = 10;
    
	private Map<String, String> cache = new HashMap<String, String>();
	private Map<String, RoomRecorder> crawlTasks = new HashMap<String, RoomRecorder>();
	private Map<String, String> gifts = new HashMap<String, String>();
	
	/**
	 * Builds lookup keys as host-room, e.g. host a and room 7 give a-7.
	 */
	private String joinKey(String host, String room) {
        return host + "-" + room;
    }
	
	private static GiftManager instance;
	private GiftManager(){
		
	}
	
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized GiftManager getInstance() {
    	if(instance == null){
    		instance = new GiftManager();
    	}
        return instance;
    }
    
    /**
     * Reads the raw "gift" resource (GBK, '#'-separated) into the gift map,
     * keyed by column 3 and column 0, valued by column 1.
     */
    public void loadGifts(Context context){
    	Logger2.info(TAG, "____________________loadGifts____________");
		try {
    		// An interruption is printed and loading continues without the full wait.
    		Thread.sleep(3000);
    	} catch (InterruptedException e) {
    	e.printStackTrace();
    	}
		InputStream in = null;
		BufferedReader br = null;
    	try{
    		in = context.getResources().openRawResource(R.raw.gift);
    		br = new BufferedReader(new InputStreamReader(in, "GBK"));
    		Map<String, String> map = new HashMap<String, String>();
    		String line = null;
            while ((line = br.readLine()) != null) {
                if (line.contains("#")) {
                    String[] values = line.split("#");
                    // Lines with fewer than four fields are skipped; a later line with the same
                    // key replaces the earlier one.
                    if (values.length > 3) {
                        String host = values[3].trim();
                        String host_id = values[0].trim();
                        // E.g. the line g1#Rose#x#studio maps studio-g1 to Rose.
                        String key = joinKey(host, host_id);
                        String gift = values[1].trim();
                        map.put(key, gift);
                    }
                }
            }
            // Only the merge holds the lock; a failure while reading leaves the shared map
            // unchanged.
            synchronized (gifts) {
            	gifts.putAll(map);
            Logger2.info(TAG, "_______________END_____________size="+gifts.size());
            }
            
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if(br != null)
					br.close();
				if(in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    public void removeCrawlTask(String url) {
        Logger2.debug(TAG, "removeCrawlTask:" + url);
        // Null and empty URLs are ignored, and an unknown URL does nothing; a found task is told
        // to stop before it is removed.
        if (url != null && !url.equals("")) {
            RoomRecorder crawlTask = crawlTasks.get(url);
            if (crawlTask != null) {
                crawlTask.setRunning(false);
            }
            crawlTasks.remove(url);
        }
    }
}
