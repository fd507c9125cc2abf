/*
 * Singleton entry point for third-party comment pulls. Its first creation starts a background
 * thread that loads the gift table, and ending a pull removes the room's crawl task from
 * GiftManager.
 */
package comment;

import android.content.Context;

import app.media.Logger2;

public class ThirdPartCommentPuller {

	private Context context;
	private static ThirdPartCommentPuller instance;
	private static final String TAG = "yc.d";
	
    /**
     * Only the Context from the first call is kept; later ones are ignored.
     */
    public static synchronized ThirdPartCommentPuller getInstance(Context context) {
    	if(instance == null){
    		instance = new ThirdPartCommentPuller(context);
    	}
        return instance;
    }
    
    private ThirdPartCommentPuller(Context context){
    	this.context = context;
    	new Thread(){
    		@Override
    		public void run() {
    			GiftManager.getInstance().loadGifts(context);
    		};
    	}.start();
    }
    

    /**
     * Logs the request and returns false.
     */
    public boolean startPullComment(Context context, String showId, String liveUrl, String liveHost, String videoContentType) {
    	Logger2.info(TAG, "startPullThirdPartComment:" + "showId="+showId + ",roomUrl="+liveUrl+",path="+liveHost+",fileName"+videoContentType);
    	boolean flag = false;
        return flag;
    }

    public void endPullComment(String showId, String liveUrl) {
        Logger2.info(TAG, "endPullThirdPartComment:"+ "showId=" + showId + ",roomUrl=" + liveUrl);
        GiftManager.getInstance().removeCrawlTask(liveUrl);
    }

}
