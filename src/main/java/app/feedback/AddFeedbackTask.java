/*
 * Submits one feedback entry as a multipart upload and reports the outcome through
 * EventDispatcher2. run calls submitFeedback, which adds the session ticket, user id, feedback
 * fields and one file part per existing image, compressing large images into a cache directory
 * first. The request goes onto the shared UploadClient queue. Its listener checks the server code,
 * fires notifyFeedbackReceived or notifyFeedbackSubmitted with a message, then deletes the cache
 * directory. Errors raised while building the request are reported from run.
 */
package app.feedback;

import app.media.FileUtils2;

import com.hm.live.R;
import com.hm.live.mode.FeedbackInfo;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import app.session.LoginManager;
import app.session.UploadClient;

import app.doodle.BitmapUtils;

import app.listener.EventDispatcher2;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class AddFeedbackTask extends BaseTask {
    private static final String TAG = AddFeedbackTask.class.getName();

    private TaskManager host;  
    private FeedbackInfo feedback;
    /**
     * Stays null when the feedback has no image list, which makes deleteCacheDir do nothing for
     * text-only feedback.
     */
    private File cacheDir = null;
    
    public AddFeedbackTask(TaskManager host, FeedbackInfo feedback) {
        // The tag depends only on the class, so every feedback task reports the same key to
        // host.onTaskFinished.
        this.tag =  AppUtils.sha1Key(AddFeedbackTask.class);
        setCancelled(true);
        this.host = host;
        this.feedback = feedback;
    }
    
    /**
     * Cleanup failures are only printed, so a leftover file never turns a finished upload into a
     * reported error.
     */
    private void deleteCacheDir() {  
        if (cacheDir != null) {
            try {
               FileUtils2.deleteRecursively(host.getContext(), cacheDir.getPath());
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }  
    }
     
    private void createCacheDir() {  
        cacheDir = new File(host.getContext().getCacheDir(), "FeedbackCache");
        cacheDir.mkdirs();
    }
           
    /**
     * A zero code returns normally, and any other code throws ApiException2 with the server
     * message. The code is read as text, trimmed and parsed, so " 0 " passes. A non-numeric code
     * throws NumberFormatException and a missing key throws JSONException; the listener handles
     * both as generic errors.
     */
    private void checkResponse(JSONObject object) throws Exception {
        int errorCode;
    
        errorCode = Integer.valueOf(object.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = object.getString(ApiEndpoints.ResponseKey.Message.getValue());
   
        if (errorCode == 0) {
            String tt = object.getString(ApiEndpoints.ResponseKey.Data.getValue());
            if (tt != null && !tt.trim().equalsIgnoreCase("null")) {
            }
        }
        else {
            throw new ApiException2(message, errorCode);
        } 
    }
 
    /**
     * Only queues the upload and returns null; the real outcome arrives later through the listener
     * callbacks, not through the return value.
     */
    private String submitFeedback() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/feedback/add");
        Request request = NoHttp.createStringRequest(url , RequestMethod.POST);  
        LoginManager session = LoginManager.getInstance(host.getContext()); 
        HttpClient httpClient = new HttpClient(host.getContext());
        request.setHeader("User-Agent", httpClient.getUserAgent());
        
        request.add("ticket", session.getTicket());
        request.add("type", this.feedback.getType().getCode());
        if (!AppUtils.isBlank(this.feedback.getContact())) {
            request.add("contact", this.feedback.getContact());
        }
        
        request.add("content", this.feedback.getContent());
        
        request.add("uid", session.getUserId());
        
        boolean exist = false;
        List<String> images = this.feedback.getImagePaths();
        
        if (images != null) {
            createCacheDir();
            // Image k goes into part "f(k+1)". A path that does not exist is skipped without
            // renumbering, so with paths [a, missing, c] the parts are f1 and f3.
            for (int k = 0; k < this.feedback.getImagePaths().size(); ++k) {
                String pt = this.feedback.getImagePaths().get(k);    
        
                File file = new File(pt);
                if (file.exists()) {
                    if (file.length() > 2000 * 1000) {//pictures larger than about 2 MB are compressed into the cache dir first
                        // The compressed copy is named with the zero-based index, so the second
                        // image becomes cacheDir/f1 and is sent as part f2.
                        File outFile = new File(cacheDir,  "/f" + k);
                        BitmapUtils.compressImage(1953, file, outFile);
                        request.add("f" + (k + 1), outFile);
                    }
                    else {
                        request.add("f" + (k + 1), file);
                    }
                  
                    // Set only when at least one listed file is on disk, so a non-empty list of
                    // missing paths still falls back to the placeholder part below.
                    exist = true;
                }
            }
        }
       
        // placeholder file part when no picture was attached
        if (!exist) {
            File file = new File("aa");
            request.add("test", file);
        }
        
        // The listener runs after this method returns, so run's finally block reports the task
        // finished as soon as the request is queued.
        UploadClient.getInstance(host.getContext()).getRequestQueue().add(UploadClient.nextRequestId(), request, new OnResponseListener<String>() {
            public void onStart(int what) {  }

            public void onSucceed(int what, Response<String> response) {
                String message = response.get();  
                HmLogger.logDebug(TAG, "onSucceed code=" +response.responseCode()
                          + ", result=" + message);   
                try {
                    JSONObject object = new JSONObject(message);
                    // A zero code leads to notifyFeedbackReceived. A nonzero code jumps to the
                    // ApiException2 branch, and JSON or number parsing errors fall to the generic
                    // branch mapped by NetworkErrorMapper.
                    checkResponse(object);
                    EventDispatcher2.getInstance().notifyFeedbackReceived(feedback); 
                }
                catch(ApiException2 apiEx) {
                    apiEx.printStackTrace();  
                    String tip = host.getText(apiEx); 
                    EventDispatcher2.getInstance().notifyFeedbackSubmitted(feedback, tip);
                } 
                catch(Exception e) {
                    e.printStackTrace();
                    String tip = NetworkErrorMapper.getErrorMessage(host.getContext(), e); 
                    EventDispatcher2.getInstance().notifyFeedbackSubmitted(feedback, tip);
                }
             
                // Runs after every branch of this callback, so the cache directory is removed
                // whether or not the server accepted the feedback.
                deleteCacheDir();
            }

            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
               HmLogger.logDebug(TAG, "onFailed ");
               String tip = host.getContext().getString(R.string.request_failure);  
               EventDispatcher2.getInstance().notifyFeedbackSubmitted(feedback, tip);  
               // A transport failure gets the fixed request_failure text and also clears the cache
               // directory.
               deleteCacheDir();
            }

            public void onFinish(int what) { }});
      
        return null;
    }

    @Override
    public void run() { 
          HmLogger.logDebug(TAG, "HTTPTask:AddFeedbackTask.run"); 
          try {
              submitFeedback();
          }
          catch(ApiException2 apiEx) {
              apiEx.printStackTrace();  
              String tip = host.getText(apiEx); 
              EventDispatcher2.getInstance().notifyFeedbackSubmitted(feedback, tip);
          } 
          catch(Exception e) {
              e.printStackTrace();
              EventDispatcher2.getInstance().notifyFeedbackSubmitted(feedback, host.getService().getResources().getString(R.string.unknown_error));
          }   
          finally {
              this.host.onTaskFinished(this.tag); 
          }    
    }     
}
