/*
 * Publishes a new feed post of the type held in a MediaRecord and reports the result through
 * CircleEventBus. run calls postMedia, which passes user text through SensitiveWordFilter and then
 * takes one of two paths. Link, live and other posts go out as a synchronous form post, and run
 * parses the JSON reply with parseMediaResponse. Picture and video posts are built as multipart
 * NoHttp requests and queued on UploadClient, and their own listeners parse the reply later.
 * Thumbnails are written into a per-task cache directory, which those listeners delete after a
 * reply or a failure.
 */
package app.feed.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.hm.live.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.CircleEventBus;
import app.media.FileUtils2;
import app.net.task.PostKey;
import app.session.LoginManager;
import app.session.UploadClient;
import app.doodle.BitmapUtils;
import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.SensitiveWordFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AddMediaTask extends BaseTask {

    private static final String logTag = "w7.c";
    /**
     * Supplies the Android context, turns ApiException2 into message text, and is told in run's
     * finally block that the task has ended.
     */
    private TaskManager context;
    /**
     * The record being posted. For link, live and other non-upload types, run replaces it with the
     * record parsed from the reply, which is null when the reply's data is the text null.
     */
    private MediaRecord media;
    /**
     * Stays null until ensureCacheDir runs, and only the picture and video paths call it;
     * clearTempFile does nothing while it is null.
     */
    private File cacheDir = null;

    public AddMediaTask(TaskManager c, MediaRecord m) {
        // The tag comes from the class alone, with no per-post value, unlike DelMediaTask; run
        // hands it to onTaskFinished.
        tag = AppUtils.sha1Key(AddMediaTask.class);
        setCancelled(true);
        context = c;
        media = m;
    }

    /**
     * Called from the upload listeners rather than from run, because the request is only queued
     * when postMedia returns and it still refers to the thumbnail files it was given. A deletion
     * error is printed and ignored.
     */
    private void clearTempFile() {
        if (cacheDir != null) {
            try {
                FileUtils2.deleteRecursively(context.getContext(), cacheDir.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every task uses its own subdirectory of a fixed directory. clearTempFile removes only this
     * task's subdirectory and its thumbnails.
     */
    private void ensureCacheDir() {
        // A random UUID name keeps tasks that run at the same time from mixing files with the same
        // names, such as thumb_0.
        cacheDir = new File(new File(context.getContext().getCacheDir(), "PictureShareCache"), UUID.randomUUID().toString());
        cacheDir.mkdirs();
    }

    /**
     * The code is read as a string and trimmed before parsing, so " 0 " counts as success; any
     * other value throws ApiException2 with the server message. A data value of the text null, in
     * any letter case, gives null instead of a record. A missing code, message or data key makes
     * getString throw JSONException, which callers report through NetworkErrorMapper.
     */
    private MediaRecord parseMediaResponse(JSONObject resObj) throws Exception {


        int code = Integer.valueOf(resObj.getString(ResponseKey.Code.getValue()).trim());
        String message = resObj.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }


        String record = resObj.getString(ResponseKey.Data.getValue());
        if (record == null || record.trim().equalsIgnoreCase("null")) {
            return null;
        }

        JSONObject recordObj = new JSONObject(record);
        JSONObject infoObj = null;
        MediaRecord.LiveShare share = null;
        MediaRecord rc = new MediaRecord();
        rc.setId(recordObj.optInt(PostKey.id.getValue()));

        rc.setUserName(recordObj.optString(PostKey.name.getValue()));
        rc.setUserAvatarUrl(recordObj.optString(PostKey.avata.getValue()));


        rc.setTimeStr(recordObj.optString(PostKey.createTime.getValue()));
        rc.setDesc(recordObj.optString(PostKey.desc.getValue()));
        rc.setType(ShareType.fromCode(recordObj.optString(PostKey.type.getValue())));
        rc.setThumbsUp(recordObj.optInt(PostKey.thumbsUp.getValue()));
        rc.setCommentNum(recordObj.optInt(PostKey.comments.getValue()));
        // The server sends the like flag as a number, and only 1 counts as liked, so 0, 2 or a
        // missing key all give false.
        rc.setThumbsUped((recordObj.optInt(PostKey.isThumbsUped.getValue()) == 1));

        // Only LiveShare posts read the info object; for other types it is ignored. The live times
        // come back as longs here, while postMedia sends them as the record's string forms.
        if (recordObj.has(PostKey.info.getValue())) {
            infoObj = recordObj.getJSONObject(PostKey.info.getValue());
            switch (rc.getType()) {

                case LiveShare:
                    share = new MediaRecord.LiveShare();
                    share.setContent(infoObj.optString(PostKey.liveContent.getValue()));
                    share.setTitle(infoObj.optString(PostKey.liveTitle.getValue()));
                    share.setStartTime(infoObj.optLong(PostKey.liveStartTime.getValue()));
                    share.setEndTime(infoObj.optLong(PostKey.liveStopTime.getValue()));
                    share.setCoverUrl(infoObj.optString(PostKey.liveCover.getValue()));
                    share.setLiveUrl(infoObj.optString(PostKey.liveUrl.getValue()));
                    rc.setLiveShareInfo(share);


                default:
                    break;
            }
        }
        return rc;
    }

    /**
     * Returns the raw reply for form-posted types. It returns null for picture and video posts,
     * which are answered later through the queued listeners, and for a video rejected for length
     * or size. Missing picture or video info, or a null list or path, throws a bare Exception,
     * which run reports through NetworkErrorMapper.
     */
    private String postMedia() throws Exception {
        SensitiveWordFilter filter = new SensitiveWordFilter();
        // Keywords are loaded once here for every filter call below and released by clearKeywords
        // after the switch.
        filter.loadKeywords(context.getContext());
        // Default endpoint for form-posted types; the picture and video cases overwrite url with
        // their own upload endpoints.
        String url = ApiEndpoints.resolveUrl("mid/addMedia");
        Map<String, String> params = new HashMap<String, String>();
        params.put(PostKey.type.getValue(), media.getType().getCode());

        // Form values are URL-encoded here for postForm, while the multipart requests below add
        // the filtered text unencoded.
        if (media.getDesc() != null) {
            String content = filter.filter(media.getDesc());
            params.put(PostKey.desc.getValue(), URLEncoder.encode(content, "UTF-8"));
        }


        switch (media.getType()) {

            case PictureShare:

                url = ApiEndpoints.resolveUrl("mid/addMedia2");
                Request<String> pic = NoHttp.createStringRequest(url, RequestMethod.POST);

                if (media.getPicShareInfo() == null) {
                    throw new Exception();
                }
                List<String> pics = media.getPicShareInfo().getPicImg();
                if (pics == null) {
                    throw new Exception();
                }
                pic.add(PostKey.type.getValue(), media.getType().getCode());

                if (media.getDesc() != null) {
                    String content = filter.filter(media.getDesc());
                    pic.add(PostKey.desc.getValue(), content);
                } else {
                    pic.add(PostKey.desc.getValue(), "");

                }

                pic.add("ticket", LoginManager.getInstance(context.getContext()).getTicket());
                // The directory must exist before the loop writes thumb_ files into it.
                ensureCacheDir();
                // Part names follow the list index, not a running count, so a missing file leaves
                // a gap: for the paths [a, missing, c] the parts are file1 and file3, with
                // thumbnail_file1 and thumbnail_file3.
                for (int i = 0; i < pics.size(); ++i) {
                    File f = new File(pics.get(i));
                    if (f.exists()) {
                        pic.add("file" + (i + 1), f);

                        // A thumbnail failure, or a null from decodeFile, only drops that
                        // thumbnail; the full image part was already added, so the upload goes on.
                        try {
                            Bitmap zoomedBitmap = BitmapFactory.decodeFile(pics.get(i));
                            if (zoomedBitmap != null) {
                                zoomedBitmap = BitmapUtils.scaleBitmap(zoomedBitmap, 200);
                                File thumbNailFile = new File(cacheDir, "/thumb_" + i);
                                FileOutputStream thumbOut = new FileOutputStream(thumbNailFile);
                                try {
                                    zoomedBitmap.compress(Bitmap.CompressFormat.PNG, 100, thumbOut);
                                } finally {
                                    thumbOut.close();
                                }
                                pic.add("thumbnail_file" + (i + 1), thumbNailFile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The request is only queued here, so postMedia returns before the upload ends,
                // and run's finally block reports the task finished while the upload is still
                // pending. The reply arrives in this listener.
                UploadClient.getInstance(context.getContext()).getRequestQueue().add(UploadClient.nextRequestId(), pic, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        String resp = response.get();
                        HmLogger.logDebug(logTag, "onSucceed code=" + response.responseCode() + ", result=" + resp);
                        try {
                            JSONObject resObj = new JSONObject(resp);
                            // The parsed record is thrown away and only the status check matters;
                            // listeners get the original media object, not the server's copy.
                            parseMediaResponse(resObj);
                            CircleEventBus.getInstance().notifyReportOnly(media);
                        } catch (ApiException2 e) {
                            e.printStackTrace();
                            String errMsg = context.getText(e);
                            CircleEventBus.getInstance().notifyReportText(media, errMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String errMsg = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
                            CircleEventBus.getInstance().notifyReportText(media, errMsg);
                        }
                        // Runs after both the success and the error branches, so the thumbnails
                        // are deleted whatever the reply.
                        clearTempFile();

                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        HmLogger.logDebug(logTag, "onFailed ");
                        // A transport failure gets the fixed request_failure text instead of the
                        // mapped message used for parse errors.
                        CircleEventBus.getInstance().notifyReportText(media, context.getContext().getString(R.string.request_failure));


                        clearTempFile();
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });

                break;

            case VideoShare:
                url = ApiEndpoints.resolveUrl("mid/addMedia3");
                Request<String> video = NoHttp.createStringRequest(url, RequestMethod.POST);

                if (media.getVideoShareInfo() == null) {
                    throw new Exception();
                }
                ensureCacheDir();
                String file = media.getVideoShareInfo().getLocalFilePath();

                if (file == null) {
                    throw new Exception();
                }
                video.add(PostKey.type.getValue(), media.getType().getCode());

                if (media.getDesc() != null) {
                    String content = filter.filter(media.getDesc());
                    video.add(PostKey.desc.getValue(), content);
                } else {
                    video.add(PostKey.desc.getValue(), "");

                }
                video.add("ticket", LoginManager.getInstance(context.getContext()).getTicket());


                // A failure before the limits pass, such as missing metadata making
                // Integer.valueOf throw, is passed on to run(). A later failure is only printed,
                // and the request is still queued, possibly without the thumbnail.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                boolean limitsPassed = false;
                try {
                    Bitmap thumBitmap = null;
                    mmr.setDataSource(file);

                    // Duration metadata is in milliseconds and integer division cuts it to whole
                    // seconds, so 24999 ms gives 24 and passes, while 25000 ms gives 25 and is
                    // rejected below.
                    int duration = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                    int videoWidth = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int videoHeight = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    File videoFile = new File(file);

                    // Each rejection sends its own message and returns null, with no request
                    // queued; run sees a video type, skips parsing and only calls onTaskFinished.
                    if (duration >= 25) {
                        CircleEventBus.getInstance().notifyReportText(media, context.getContext().getString(R.string.meida_video_duration_limit));
                        return null;
                    }

                    // 25 * 1024 * 1024 is 26,214,400 bytes; a file of exactly that size passes,
                    // and one byte more is rejected.
                    if (videoFile.length() > 25 * 1024 * 1024) {
                        CircleEventBus.getInstance().notifyReportText(media, context.getContext().getString(R.string.meida_video_size_limit));
                        return null;
                    }
                    limitsPassed = true;


                    String resolution = videoWidth + "x" + videoHeight;

                    // rotation metadata; portrait videos report swapped dimensions
                    String rotation = mmr.extractMetadata(24);

                    // For example, a 1920x1080 recording with rotation 90 is sent as 1080x1920.
                    if (rotation != null && (rotation.trim().equals("90") || rotation.trim().equals("270"))) {
                        resolution = videoHeight + "x" + videoWidth;
                    }

                    video.add("duration", duration);
                    video.add("resolution", resolution);

                    // If the file no longer exists, the request carries only the text fields and,
                    // if one was made, the thumbnail.
                    if (videoFile.exists()) {
                        video.add("videofile.mp4", videoFile);
                    }

                    thumBitmap = mmr.getFrameAtTime();

                    HmLogger.logDebug(logTag, "thumBitmap==null?" + (thumBitmap == null) + ", desc=" + media.getDesc());

                    // A null frame leaves out the thumbnail part but the upload still goes ahead.
                    if (thumBitmap != null) {
                        thumBitmap = BitmapUtils.scaleBitmap(thumBitmap, 500);
                        File thumbNailFile = new File(cacheDir, "thumb_video.jpg");

                        FileOutputStream thumbOut = new FileOutputStream(thumbNailFile);
                        try {
                            thumBitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
                        } finally {
                            thumbOut.close();
                        }
                        video.add("videofile_thum.jpg", thumbNailFile);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (!limitsPassed) {
                        throw e;
                    }
                } finally {
                    // Runs on every path, including the early returns for the duration and size
                    // limits.
                    mmr.release();
                }

                // Same handling as the picture upload: the reply is parsed only for its status,
                // and the cache directory is deleted after success or failure.
                UploadClient.getInstance(context.getContext()).getRequestQueue().add(UploadClient.nextRequestId(), video, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        String resp = response.get();
                        HmLogger.logDebug(logTag, "onSucceed code=" + response.responseCode() + ", result=" + resp);
                        try {
                            JSONObject resObj = new JSONObject(resp);
                            parseMediaResponse(resObj);
                            CircleEventBus.getInstance().notifyReportOnly(media);
                        } catch (ApiException2 e) {
                            e.printStackTrace();
                            String errMsg = context.getText(e);
                            CircleEventBus.getInstance().notifyReportText(media, errMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String errMsg = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
                            CircleEventBus.getInstance().notifyReportText(media, errMsg);
                        }

                        clearTempFile();

                    }

                    @Override
                    public void onFailed(int what, String url, Object tag,
                                         Exception exception, int responseCode, long networkMillis) {
                        HmLogger.logDebug(logTag, "onFailed ");
                        CircleEventBus.getInstance().notifyReportText(media, context.getContext().getString(R.string.request_failure));
                        clearTempFile();
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });

                break;

            case LinkShare:
                MediaRecord.LinkShare link = media.getLinkShareInfo();
                if (link != null) {
                    if (link.getUrl() != null && !link.getUrl().toLowerCase().startsWith("http")) {
                        link.setUrl("http://" + link.getUrl());
                    }
                    String url2 = filter.filter(link.getUrl());
                    params.put(PostKey.url.getValue(), URLEncoder.encode(url2, "UTF-8"));

                    String title = filter.filter(link.getTitle());
                    params.put(PostKey.title.getValue(), URLEncoder.encode(title, "UTF-8"));
                }
                break;
            case LiveShare:
                MediaRecord.LiveShare liveShare = media.getLiveShareInfo();
                if (liveShare != null) {

                    // Same prefix rule as for links, also written back into the record.
                    if (liveShare.getLiveUrl() != null && !liveShare.getLiveUrl().toLowerCase().startsWith("http")) {
                        liveShare.setLiveUrl("http://" + liveShare.getLiveUrl());
                    }

                    String rs = filter.filter(liveShare.getContent());
                    params.put(PostKey.liveContent.getValue(), URLEncoder.encode(rs, "UTF-8"));
                    // The times are sent as the record's string forms, neither filtered nor
                    // URL-encoded.
                    params.put(PostKey.liveStartTime.getValue(), liveShare.getStartTimeStr());
                    params.put(PostKey.liveStopTime.getValue(), liveShare.getEndTimeStr());
                    String title = filter.filter(liveShare.getTitle());
                    params.put(PostKey.liveTitle.getValue(), URLEncoder.encode(title, "UTF-8"));

                    String liveUrl = filter.filter(liveShare.getLiveUrl());
                    params.put(PostKey.liveUrl.getValue(), URLEncoder.encode(liveUrl, "UTF-8"));


                    // The cover image goes inline as Base64 read from the local path; with no path
                    // the key is still sent, as an empty string.
                    if (liveShare.getImagePath() != null) {


                        String cover64 = BitmapUtils.encodeBase64(liveShare.getImagePath());
                        params.put(PostKey.liveCover.getValue(), cover64);

                    } else {
                        params.put(PostKey.liveCover.getValue(), "");

                    }
                }
                break;
        }
        filter.clearKeywords();
        if (media.getType() == ShareType.PictureShare || media.getType() == ShareType.VideoShare) {// pictures and videos were queued for upload above
            return null;
        } else {
            // Only the types that queued no upload reach this synchronous post, with url still the
            // default endpoint.
            HttpClient client = new HttpClient(context.getContext());
            return client.postForm(url, params);
        }
    }

    @Override
    public void run() {
        HmLogger.logDebug(logTag, "HTTPTask:AddMediaInfoTask.run");

        try {
            String content = postMedia();
            // Picture and video replies are handled by the upload listeners, so run parses only
            // form replies; on success media becomes the server's record before it is reported.
            if (media != null && media.getType() != ShareType.PictureShare && media.getType() != ShareType.VideoShare) {
                JSONObject resObj = new JSONObject(content);
                media = parseMediaResponse(resObj);
                CircleEventBus.getInstance().notifyReportOnly(media);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            String errMsg = context.getText(e);
            CircleEventBus.getInstance().notifyReportText(media, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            CircleEventBus.getInstance().notifyReportText(media, errMsg);
        } finally {
            // Runs on every path, including right after an upload was only queued.
            context.onTaskFinished(tag);
        }
    }

}
