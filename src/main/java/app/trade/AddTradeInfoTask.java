/*
 * Publishes a picture trade post. The description, location and topic text are filtered, and every
 * existing picture is uploaded with a generated thumbnail in one multipart POST. sendRequest
 * handles only the two trade picture types; any other type builds and sends nothing. Thumbnails go
 * into a fresh per-run cache folder from createCacheDir, which the response callbacks remove with
 * deleteCacheDir after notifying. Success is reported through notifyUserChanged with the original
 * MediaRecord, and failures through notifyUserEvent. run tells the host it has finished once the
 * request is queued.
 */
package app.trade;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.GiftListenerRegistry;
import app.media.FileUtils2;
import app.net.task.PostKey;
import app.session.LoginManager;
import app.session.UploadClient;
import app.doodle.BitmapUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.SensitiveWordFilter;

import com.hm.live.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class AddTradeInfoTask extends BaseTask
{
    private static final String TAG = AddTradeInfoTask.class.getName();
    private TaskManager host;
    private MediaRecord tradeInfo;
    /**
     * Assigned by createCacheDir for each picture upload. It stays null when no upload was
     * prepared, and then deleteCacheDir does nothing.
     */
    private File cacheDir = null;
    
    public AddTradeInfoTask(TaskManager host, MediaRecord tradeInfo)
    {
        // The tag depends only on the class, so every instance of this task carries the same tag,
        // whatever record it posts.
        setTag(AppUtils.sha1Key(AddTradeInfoTask.class));
        setCancelled(true);
        this.host = host;
        this.tradeInfo = tradeInfo;
    }
    
    /**
     * Removes the run's folder together with all thumbnails written into it. Any exception is
     * printed and ignored.
     */
    private void deleteCacheDir()
    {
        if (cacheDir != null)
        {
            try
            {
                FileUtils2.deleteRecursively(host.getContext(), cacheDir.getPath());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Every run writes its thumbnails into its own subfolder of a fixed folder, so deleteCacheDir
     * removes only this run's thumbnails.
     */
    private void createCacheDir()
    {
        cacheDir = new File(new File(host.getContext().getCacheDir(), "PictureShareCache"), UUID.randomUUID().toString());
        // mkdirs also creates PictureShareCache when it is missing. Its result is not checked, so
        // if the folder cannot be made, the thumbnail write throws and is caught per picture.
        cacheDir.mkdirs();
    }


    /**
     * Checks the code in the same way as the other trade tasks, then maps data into a MediaRecord.
     * The caller in onSucceed keeps only the check and drops the returned record.
     */
    private MediaRecord parseTrade(JSONObject jsonObject) throws Exception
    {
        int code = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0)
        {
            throw new ApiException2(message, code);
        }
        
        String data = jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // getString returns a JSON null as the text "null", so null data yields null instead of a
        // record.
        if (data == null || data.trim().equalsIgnoreCase("null"))
        {
            return null;
        }
        
        JSONObject jsonData = new JSONObject(data);
        MediaRecord item = new MediaRecord();
        item.setId(jsonData.optInt(PostKey.id.getValue()));
        item.setUserName(jsonData.optString(PostKey.name.getValue()));
        item.setUserAvatarUrl(jsonData.optString(PostKey.avata.getValue()));
        item.setTimeStr(jsonData.optString(PostKey.createTime.getValue()));
        item.setDesc(jsonData.optString(PostKey.desc.getValue()));
        item.setType(ShareType.fromCode(jsonData.optString(PostKey.type.getValue())));
        item.setThumbsUp(jsonData.optInt(PostKey.thumbsUp.getValue()));
        item.setCommentNum(jsonData.optInt(PostKey.comments.getValue()));
        // Stored as true only when the value is exactly 1; 0, any other number or an absent key
        // gives false.
        item.setThumbsUped(jsonData.optInt(PostKey.isThumbsUped.getValue()) == 1);
        // The info object is read only when its key is present. If it is present but not an
        // object, getJSONObject throws, and the failure reaches the generic catch.
        if (jsonData.has(PostKey.info.getValue()))
        {
            JSONObject jsonInfo = jsonData.getJSONObject(PostKey.info.getValue());
            switch (item.getType())
            {
                case LiveShare:
                {
                    MediaRecord.LiveShare liveShareInfo = new MediaRecord.LiveShare();
                    liveShareInfo.setContent(jsonInfo.optString(PostKey.liveContent.getValue()));
                    liveShareInfo.setTitle(jsonInfo.optString(PostKey.liveTitle.getValue()));
                    liveShareInfo.setStartTime(jsonInfo.optLong(PostKey.liveStartTime.getValue()));
                    liveShareInfo.setEndTime(jsonInfo.optLong(PostKey.liveStopTime.getValue()));
                    liveShareInfo.setCoverUrl(jsonInfo.optString(PostKey.liveCover.getValue()));
                    liveShareInfo.setLiveUrl(jsonInfo.optString(PostKey.liveUrl.getValue()));
                }
                break;
                default:
                break;
            }
        }
        
        return item;
    }
    
    private String sendRequest() throws Exception
    {
        // Keywords are loaded before the type check, so this happens even for types that end up
        // sending nothing.
        SensitiveWordFilter filter = new SensitiveWordFilter();
        filter.loadKeywords(host.getContext());
        String url = ApiEndpoints.resolveUrl("api/trade/addTrade");
        switch (tradeInfo.getType())
        {
            case TradeServicePicture:
            case TradeClientPicture:
            {
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                // A picture post with no picture info or no picture list is refused with a bare
                // Exception. run turns it into a notifyUserEvent message through
                // NetworkErrorMapper.
                if (tradeInfo.getPicShareInfo() == null)
                {
                    throw new Exception();
                }
                List<String> picList = tradeInfo.getPicShareInfo().getPicImg();
                if (picList == null)
                {
                    throw new Exception();
                }
                request.add(PostKey.type.getValue(), tradeInfo.getType().getCode());
                // A missing description is still sent, as an empty string. A missing location or
                // topic name leaves the address or contact field out entirely.
                if (tradeInfo.getDesc() != null)
                {
                    String desc = filter.filter(tradeInfo.getDesc());
                    request.add(PostKey.desc.getValue(), desc);
                }
                else
                {
                    request.add(PostKey.desc.getValue(), "");
                }
                if (tradeInfo.getLocation() != null)
                {
                    String address = filter.filter(tradeInfo.getLocation());
                    request.add(PostKey.address.getValue(), address);
                }
                if (tradeInfo.getTopicName() != null)
                {
                    // The topic name is sent under the contact key.
                    String contact = filter.filter(tradeInfo.getTopicName());
                    request.add(PostKey.contact.getValue(), contact);
                }
                String ticket = LoginManager.getInstance(host.getContext()).getTicket();
                request.add("ticket", ticket);
                // The folder is created before the loop, so every thumbnail of this post lands in
                // the same folder.
                createCacheDir();
                // Each existing picture is uploaded together with a PNG thumbnail
                for (int i = 0; i < picList.size(); i++)
                {
                    File fileImg = new File(picList.get(i));
                    if (fileImg.exists())
                    {
                        // Part names count from 1 and follow the list index, so a missing picture
                        // leaves a gap. With three paths where the second does not exist, file1
                        // and file3 are sent, along with thumbnail_file1 and thumbnail_file3.
                        request.add("file" + (i + 1), fileImg);
                        try
                        {
                            // A failure while decoding or writing the thumbnail is caught below,
                            // so the full picture already added is still sent without a thumbnail
                            // part. A file that cannot be decoded returns null and is likewise
                            // sent without one.
                            Bitmap bitmap = BitmapFactory.decodeFile(picList.get(i));
                            if (bitmap != null)
                            {
                                // The bitmap is scaled with a size argument of 200 and saved as
                                // PNG, where the quality value 100 has no effect because PNG is
                                // lossless. Index 0 writes thumb_0 inside the run's folder.
                                bitmap = BitmapUtils.scaleBitmap(bitmap, 200);
                                File fileThumb = new File(cacheDir, "/thumb_" + i);
                                FileOutputStream thumbOut = new FileOutputStream(fileThumb);
                                try
                                {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, thumbOut);
                                }
                                finally
                                {
                                    // Closing in finally releases the file handle even when
                                    // compress throws.
                                    thumbOut.close();
                                }
                                request.add("thumbnail_file" + (i + 1), fileThumb);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                // These callbacks fire after run has returned, so they notify listeners and clean
                // up on their own.
                OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
                	@Override
                    public void onStart(int what) {
                		
                	}
                	
                	@Override
                    public void onSucceed(int what, Response<String> responseResult) {
                    	String result = responseResult.get();
                        HmLogger.logDebug(TAG, "onSucceed code=" + responseResult.responseCode() + ", result=" + result);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            // Called only for its code check; listeners then receive the tradeInfo
                            // that was posted, not the parsed record.
                            parseTrade(jsonObject);
                            GiftListenerRegistry.getInstance().notifyUserChanged(tradeInfo);
                        }
                        catch (ApiException2 exception2)
                        {
                            exception2.printStackTrace();
                            String errMsg = host.getText(exception2);
                            GiftListenerRegistry.getInstance().notifyUserEvent(tradeInfo, errMsg);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            String errMsg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
                            GiftListenerRegistry.getInstance().notifyUserEvent(tradeInfo, errMsg);
                        }
                        // Reached after the notification in every onSucceed outcome, so the
                        // thumbnails never outlive the response.
                        deleteCacheDir();
                    }
                	
                	@Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                		HmLogger.logDebug(TAG, "onFailed ");
                		// Transport failures all give listeners the request_failure text, whatever
                		// the exception or response code.
                		GiftListenerRegistry.getInstance().notifyUserEvent(tradeInfo, host.getContext().getString(R.string.request_failure));
                        deleteCacheDir();
                	}
                	
                	@Override
                    public void onFinish(int what) {
                		
                	}
                };
                // Queued for asynchronous sending; the enclosing method continues and returns null
                // without waiting.
                UploadClient.getInstance(host.getContext()).getRequestQueue().add(UploadClient.nextRequestId(), request,onResponseListener);
            }
            break;
            // Any other type falls through without a request. run still reports the task finished,
            // and no listener is notified.
            default:
            break;
        }
        filter.clearKeywords();
        return null;
    }
    
    @Override
    public void run()
    {
        HmLogger.logDebug(TAG, "HTTPTask:AddTradeInfoTask.run");
        // These catches cover only preparation failures, such as missing picture data or keyword
        // loading throwing.
        try
        {
            sendRequest();
        }
        catch (ApiException2 exception2)
        {
            exception2.printStackTrace();
            String errMsg = host.getText(exception2);
            GiftListenerRegistry.getInstance().notifyUserEvent(tradeInfo, errMsg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errMsg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            GiftListenerRegistry.getInstance().notifyUserEvent(tradeInfo, errMsg);
        }
        finally
        {
            // Runs once the request is queued or preparation failed, so the host hears of
            // completion before the server answers.
            host.onTaskFinished(getTag());
        }
    }
}
