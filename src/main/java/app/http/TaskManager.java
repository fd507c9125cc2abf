/*
 * Queues network request tasks and runs them on a fixed pool of five threads through one
 * process-wide manager. Each public request method builds a BaseTask subclass from its arguments
 * and this manager, then hands it to addTask. addTask rejects a task whose tag is already waiting
 * or running, unless the new task reports cancelled; otherwise it appends the task to a first-in,
 * first-out list and starts it if a slot is free. runNextTask moves the list head into the
 * executor and records its tag and the running count, and onTaskFinished clears them and starts
 * the next waiting task. getInstance must run first.
 */
package app.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.BackupRecord;
import com.hm.live.mode.FeedbackInfo;
import com.hm.live.mode.ShareRecord;
import com.hm.live.mode.conf.ConferenceRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import app.net.task.BindPhoneTask;
import app.net.task.CheckImeiTask;
import app.net.task.GetLivePlatformListTask;
import app.net.task.GetModelInfoTask;
import app.net.task.GetMqAddressTask;
import app.net.task.GetOfflineMessageTask;
import app.net.task.GetStreamAddrQrcodeTask;
import app.net.task.LoginTask;
import app.net.task.LogoutTask;
import app.net.task.RegisterTask;
import app.net.task.ReportInvalidAppTask;
import app.net.task.SmsLoginTask;
import app.net.task.SortKey;
import app.net.task.SourceType;
import app.net.task.UnregisterTask;
import app.net.task.UserActiveStateTask;
import app.net.task.VCodeTask;
import app.net.task.VersionTask;
import app.net.task.WxLoginTask;

import adtask.AdInfoTask;
import adtask.AdLayerTask;
import adtask.FoundAdInfoTask;
import adtask.NotifyMessageTask;
import adtask.SetAdInfoClickTask;
import adtask.TopAdInfoTask;

import app.address.task.MlpAddrTask;
import app.address.task.SpeedAddrTask;

import app.live.task.AddChannelTask;
import app.live.task.AddSrtChannelTask;
import app.live.task.AddSrtDistributeChannelTask;
import app.live.task.DelChannelTask;
import app.live.task.DelSrtChannelTask;
import app.live.task.DelSrtDistributeAddrTask;
import app.live.task.GetChannelListTask;
import app.live.task.GetSrtChannelListTask;
import app.live.task.GetSrtChargeInfoTask;
import app.live.task.SetSrtDistributeAddrTask;
import app.live.task.SrtCostListTask;
import app.live.task.SrtDistributeAddrListTask;
import app.live.task.SrtDistributeChListTask;
import app.live.task.SrtStreamStateTask;

import app.conference.task.CheckJoinTask;
import app.conference.task.CreateConferenceTask;
import app.conference.task.DeleteConferenceTask;
import app.conference.task.GetConferenceInfoTask;
import app.conference.task.GetConferenceListTask;

import app.config2.DeviceCommand;
import app.config2.FocusMode;
import app.config2.InputSource;
import app.config2.PtzAction;
import app.config2.PtzDirection;

import device.list.DeviceListTask;

import app.device.model.AudioConfig;
import app.device.model.DevRecord;
import app.device.model.EncoderConfig;
import app.device.model.Margins;
import app.device.model.NetworkRecord;
import app.device.model.OverlayConfig;
import app.device.model.StreamConfig;


import app.dlna.DlnaCastScreenInfoTask;

import drift.SetDriftControlTask;
import drift.SetDriftRebootTask;

import app.account.ModPwdByEmailTask;
import app.account.RegisterByEmailTask;

import app.http.task2.AudioInfoTask;
import app.http.task2.CodecStatusTask;
import app.http.task2.FileDownloadTask;
import app.http.task2.FirmwareCheckTask;
import app.http.task2.GetStreamInfoTask;
import app.http.task2.NetInfoTask;
import app.http.task2.RebootDevTask;
import app.http.task2.ResetDevTask;
import app.http.task2.SetAudioTask;
import app.http.task2.SetImgInfoTask;
import app.http.task2.SetNetInfoTask;
import app.http.task2.SetOsdInfoTask;
import app.http.task2.SetStreamAgreementTask;
import app.http.task2.SetStreamCodecTask;
import app.http.task2.UpgradeUploadTask;
import app.http.task2.UploadOsdBmpTask;

import app.feed.task.AddCommentReplyTask;
import app.feed.task.AddCommentTask;
import app.feed.task.AddMediaTask;
import app.feed.task.CommentListTask;
import app.feed.task.DelMediaTask;
import app.feed.task.FusionListTask;
import app.feed.task.GetCommentReplyTask;
import app.feed.task.GetMyFansTask;
import app.feed.task.GetMyFollowTask;
import app.feed.task.GetMyMediaInfoTask;
import app.feed.task.GetUserMediaInfoTask;
import app.feed.task.KeywordTask;
import app.feed.task.MediaListTask;
import app.feed.task.SetMyFavoriteMediaTask;
import app.feed.task.SetMyFollowTask;
import app.feed.task.ThumbsUpMediaTask;

import app.feedback.AddFeedbackTask;
import app.feedback.GetFeedbackTask;

import app.feed.model.FavoriteAction;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;

import app.function.DevFuncOpenStateTask;
import app.function.DevFuncPricesTask;
import app.function.FunctionsTask;
import app.function.MlpOpenStateTask;
import app.function.NativeOrderFuncRechargeTask;
import app.function.OpenFuncWithBarcodeTask;
import app.function.OpenTryDeviceFunctionTask;
import app.function.PayStateTask;
import app.function.WxAppRechargeTask;
import app.function.WxNativeRechargeTask;
import app.function.WxOrderFuncRechargeTask;
import app.function.WxPayTask;

import gopro.GoProRestartTask;

import app.kuaishou.KuaishouAccessTokenTask;
import app.kuaishou.KuaishouCreateLiveTask;
import app.kuaishou.KuaishouLoginBindTask;
import app.kuaishou.KuaishouLoginTask;
import app.kuaishou.KuaishouStopLiveTask;

import app.liveinfo.PushStreamInfo;


import app.live.http.BindPackageTask;
import app.live.http.CreateLiveRoomTask;
import app.live.http.DelRtmpAddrTask;
import app.live.http.GetLiveRoomTask;
import app.live.http.GetMlsStateTask;
import app.live.http.GetPackageExpireTask;
import app.live.http.GetPackageInfoTask;
import app.live.http.GetRtmpListTask;
import app.live.http.GetServerZoneListTask;
import app.live.http.GetStreamSessionListTask;
import app.live.http.SetRtmpAddrTask;
import app.live.http.SetRtmpAddrTask2;
import app.live.http.StartLiveTask;
import app.live.http.StopLiveTask;


import app.util3.HmLogger;

import app.http.task.AddPngsTask;
import app.http.task.BackupTask;
import app.http.task.DelMyPicLayerTask;
import app.http.task.DelMyPngsTask;
import app.http.task.DownloadFontUnzipTask;
import app.http.task.DownloadPicLayerUnzipTask;
import app.http.task.EditPicLayerModeTask;
import app.http.task.EditPngsTask;
import app.http.task.GetBackupInfoTask;
import app.http.task.GetFontListTask;
import app.http.task.GetPicLayerListTask;
import app.http.task.MyPngsListTask;
import app.http.task.PicLayerListTask;
import app.http.task.PicLayerListTask2;
import app.http.task.PngsDownloadTask;
import app.http.task.PngsListTask;
import app.http.task.PngsListTask2;
import app.http.task.SoundEffectDownloadTask;
import app.http.task.SoundEffectListTask;
import app.http.task.SupplyPicLayerTask;

import app.audio.type.VideoQuality;

import app.device.Message2;

import sollelin.SolleLinTask;

import app.mna.task.AccountInfoTask;
import app.mna.task.FlowInfoTask;
import app.mna.task.FlowPackageTask;

import app.model.Session;
import account.ChannelInfo;

import app.stream3.ParamKey;

import pdf.transform.PdfTransformTask;

import app.live.model.PlanType;

import app.privilege.FreePrivilegeFuncTask;
import app.privilege.MyPrivilegeTask;
import app.privilege.NativeFuncOnceRechargeTask;
import app.privilege.NativeVipDiffRechargeTask;
import app.privilege.NativeVipRechargeTask;
import app.privilege.PayPrivilegeListTask;
import app.privilege.PrivilegeFuncListTask;
import app.privilege.PrivilegePriceDiffTask;
import app.privilege.WxAppFuncOnceRechargeTask;
import app.privilege.WxAppVipDiffRechargeTask;
import app.privilege.WxOrderVipRechargeTask;

import pushstream.DeletePushStreamTask;
import pushstream.GetPushStreamListTask;
import pushstream.SetPushStreamTask;

import app.report2.ReportActionTask;
import app.report2.ReportHabitTask;
import app.report2.ReportPlayLogTask;
import app.report2.ReportPushStreamTask;
import app.report2.ReportThirdPushStreamTask;

import account.ControlState;
import account.PushReport;
import account.ReportEvent;
import account.TimeRange;

import app.settings2.UserSettings;

import share.CreateShareTask;
import share.DelShareTask;
import share.GetMyObtainShareListTask;
import share.GetMyShareListTask;
import share.GetShareTask;

import task.CreateLiveTask;
import task.DeleteLiveTask;
import task.GetShowListTask;

import app.task.SmsCodeTask;

import woao.GetActionTask;
import woao.GetLeagueListTask;
import woao.GetMatchListTask;

import beldadex.SrtFetchTask;
import beldadex.BeldaDexTask;

import stream.task.GetSmsCodeTask;
import stream.task.GetStreamUrlTask;

import app.task4.GetOffiTelTask;
import app.task4.SetActivityStateTask;

import live.report.ReportThirdPlatformPvTask;

import app.tip.GetLivePlatformTipTask;
import app.tip.GetMlpTipTask;

import app.trade.AddTradeInfoTask;
import app.trade.DelTradeInfoTask;
import app.trade.SetMyFavoriteTradeTask;
import app.trade.ThumbsUpTradeTask;
import app.trade.TradeCommentListTask;
import app.trade.TradeCommentReplyListTask;
import app.trade.TradeListTask;

import app.trtc.CheckConferenceExistTask;
import app.trtc.GetTrtcFreeRoomTask;
import app.trtc.GetTrtcInfoTask;
import app.trtc.GetTrtcUserInfoTask;
import app.trtc.TrtcUserEnterTask;
import app.trtc.TrtcUserExitTask;

import app.camera2.UCamAfModeTask;
import app.camera2.UCamDirectionTask;
import app.camera2.UCamLoginTask;
import app.camera2.UCamPresetCallTask;

import app.user.ChangePasswordTask;
import app.user.GetUserInfoTask;
import app.user.UpdateNameTask;
import app.user.UploadAvatarTask;

import app.task2.ExecCouponExchangeTask;
import app.task2.GainGiftTask;
import app.task2.GetBalanceDetailsTask;
import app.task2.GetBalanceInfoTask;
import app.task2.GetBasicPackageTask;
import app.task2.GetConsumeDetailsTask;
import app.task2.GetDeviceExchangeTask;
import app.task2.GetExchangeCodeInfoTask;
import app.task2.GetFreeFlowTask;
import app.task2.GetGiftListTask;
import app.task2.GetMyCouponTask;
import app.task2.GetMyExchangeTask;
import app.task2.GetMyGiftListTask;

import app.live.task3.FinishLiveTask;
import app.live.task3.QrCodeLoginTask;
import app.live.task3.SendSmsCodeTask;
import app.live.task3.ShareWeiboTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 管理http任务
 */
public class TaskManager {
    /**
     * Log tag shared by every message this manager writes; the queue messages also carry the
     * "#http Task#" prefix so they can be filtered together.
     */
    private static final String TAG = "v5.g";

    /**
     * Created lazily by getInstance and handed to every task. The constructor is private and only
     * getInstance calls it, so inside any instance method this field and this are the same object;
     * the factory methods mix both forms with no difference.
     */
    private static TaskManager instance = null;
    /**
     * Serves both as the executor's thread count and as the cap runNextTask checks against
     * runningCount. Once five tasks are counted as running, further tasks wait in taskList rather
     * than in the executor's own queue.
     */
    private final int DEFAULT_RUN_TASK_MAX_CNT = 5;
    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored because
     * the singleton already exists.
     */
    private Context context = null;
    /**
     * Waiting tasks in arrival order. addTask appends, runNextTask takes index 0, and
     * removeRepetitive may drop a cancelled entry. All access happens while holding lock.
     */
    private ArrayList<BaseTask> taskList = new ArrayList<BaseTask>();
    /**
     * Tags of tasks handed to the executor and not yet reported finished. It is a list, not a set.
     * If a cancelled task is accepted while a task with the same tag still runs, the tag appears
     * twice, and each onTaskFinished call removes one occurrence.
     */
    private ArrayList<String> runningKeys = new ArrayList<String>();
    /**
     * Resolved once in the constructor. getText and getTextAlt pass it to ApiErrorHandler, and
     * getService exposes it to callers.
     */
    private SnService service;

    /**
     * Number of tasks submitted and not yet reported through onTaskFinished. It rises only in
     * runNextTask and falls only in onTaskFinished, so it follows those calls rather than the
     * executor threads themselves.
     */
    private int runningCount = 0;
    /**
     * Monitor guarding taskList, runningKeys and runningCount. Java monitors are reentrant, so
     * addTask can call runNextTask and isRunning while already holding it without blocking itself.
     */
    private Object lock = new Object();
    private ExecutorService executor;

    private TaskManager(Context context) {
        this.context = context;
        // The pool is built once per process, since the constructor only runs for the singleton,
        // and its size matches the running cap.
        executor = Executors.newFixedThreadPool(DEFAULT_RUN_TASK_MAX_CNT);
        // When the manager is created from the service itself, that object is kept directly. Any
        // other context makes the constructor ask SnApplication for its service, which must
        // already be available at that first call.
        if (context instanceof SnService) {
            this.service = (SnService) context;
        } else {
            this.service = SnApplication.getInstance().getSnService();
        }
    }

    /**
     * Starts at most one task per call, always the oldest waiting one. addTask calls it once per
     * accepted task and onTaskFinished once per freed slot, which keeps up to five tasks in
     * flight.
     */
    private void runNextTask() {
        HmLogger.logDebug(TAG, "#http Task# runTask, currentRunTaskCnt = " + runningCount);
        // This read is outside the lock and only serves as a quick exit. The count is checked
        // again at the next test while holding lock, and that second check is what decides.
        if (runningCount >= DEFAULT_RUN_TASK_MAX_CNT) {
            return;
        }

        synchronized (lock) {
            // Both conditions are rechecked here. Between the quick exit and this point another
            // thread may have filled the last slot or emptied the list; with an empty list nothing
            // happens.
            if (taskList.size() > 0 && runningCount < DEFAULT_RUN_TASK_MAX_CNT) {
                BaseTask task = taskList.get(0);
                taskList.remove(task);
                // The tag is recorded under the same lock hold as the dequeue. An addTask on
                // another thread therefore never sees the task missing from both taskList and
                // runningKeys, and cannot slip a duplicate in.
                runningKeys.add(task.getTag());
                Future<?> future = submitTask(task);
                // The count and tag are recorded whether or not submitTask returned a Future; a
                // null result only adds the warning below.
                runningCount++;
                HmLogger.logDebug(TAG, "#http Task# runTask task : " + task.getClass().getCanonicalName() + ", currentRunTaskCnt = " + runningCount);
                if (future == null) {
                    HmLogger.logWarning(TAG, "#http Task# empty runTask");
                }
            }
        }
    }

    /**
     * Returns null, without submitting, when the executor no longer accepts work or the runnable
     * is null. Otherwise it returns the executor's Future, which the caller does not store.
     */
    private Future<?> submitTask(Runnable runnable) {
        if (executor.isTerminated() || executor.isShutdown() || runnable == null) {
            return null;
        }
        return executor.submit(runnable);
    }

    /**
     * Queues a task; returns 0 when queued, 1 when an equal task is already waiting or running, 3 for a null task.
     */
    private int addTask(BaseTask task) {
        // Code 3 is returned before the lock is taken, so a null task leaves the queue and
        // counters untouched.
        if (task == null) {
            HmLogger.logDebug(TAG, "#http Task# try to add an empty task");
            return 3;
        }
        // The duplicate check and the append happen in one lock hold. Two threads adding tasks
        // with equal tags cannot both pass the check and queue two copies.
        synchronized (lock) {
            // check for a queued task with the same tag, dropping it when it may be replaced
            boolean exist = removeRepetitive(task);
            if (exist) {
                // A same-tag task already in the queue blocks the new one unless the new task
                // itself reports cancelled. This is decided after removeRepetitive, which reports
                // only a same-tag queued copy that it kept.
                if (!task.isCancelled()) {
                    HmLogger.logDebug(TAG, "#http Task# the task is exist, end addTask : " + task.getTag());
                    return 1;
                } else {
                    // A cancelled new task is queued even though a same-tag copy stays queued. For
                    // example, with a queued "A" and a cancelled new "A", both wait and run one
                    // after the other.
                    taskList.add(task);
                    // With all five slots counted as running, the task just waits; a later
                    // onTaskFinished call will start it.
                    if (runningCount < DEFAULT_RUN_TASK_MAX_CNT) {
                        runNextTask();
                    }
                    HmLogger.logDebug(TAG, "#http Task# taskList size : " + taskList.size());
                    HmLogger.logDebug(TAG, "#http Task# end addTask");
                }
            } else {
                // No same-tag copy is waiting here. The new task is refused only when its tag is
                // still in runningKeys and it is not cancelled. For example, with tag "X" running,
                // a new uncancelled "X" returns 1; once onTaskFinished has removed "X", the same
                // call queues it and returns 0.
                if (!isRunning(task.getTag()) || task.isCancelled()) {
                    HmLogger.logDebug(TAG, "#http Task# addTask: " + task.getClass().getCanonicalName());
                    taskList.add(task);
                    if (runningCount < DEFAULT_RUN_TASK_MAX_CNT) {
                        runNextTask();
                    }
                } else {
                    // Uses the same code 1 as a queued duplicate, so callers cannot tell whether
                    // the earlier copy is waiting or already running.
                    return 1;
                }
            }
        }
        // Code 0 means accepted into the queue, not necessarily started. A task held back by the
        // cap starts on a later onTaskFinished call.
        return 0;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one manager. The context of
     * whichever call wins fixes context and service for the life of the process.
     */
    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    /**
     * Searches only the waiting queue, not running tasks, and stops at the first task whose tag
     * equals the new one. That match is removed only when it is itself cancelled, and the method
     * returns true only when the match is kept. The new task's getTag() must be non-null, since equals is called on
     * it.
     */
    private boolean removeRepetitive(BaseTask task) {
        if (task != null) {
            // Scans from the oldest entry and returns at the first equal tag, so later same-tag
            // entries are never looked at.
            for (Iterator<BaseTask> iter = taskList.iterator(); iter.hasNext(); ) {
                BaseTask oldTask = iter.next();
                // equals is called on the new task's tag; a null tag on an older entry just fails
                // the comparison.
                if (task.getTag().equals(oldTask.getTag())) {
                    if (oldTask.isCancelled()) {
                        HmLogger.logDebug(TAG, "#http Task# remove repetitive task: " + oldTask.getClass().getCanonicalName());
                        // The iterator's own remove is used, since removing from taskList directly
                        // during the loop would make the iterator throw
                        // ConcurrentModificationException. Returning false then lets addTask treat
                        // the new task as having no waiting twin and go on to the running check.
                        iter.remove();
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares with String.equals through ArrayList.contains. When called from addTask the lock is
     * already held, and reentrancy lets this block enter again.
     */
    private boolean isRunning(String key) {
        synchronized (lock) {
            return runningKeys.contains(key);
        }
    }

    /**
     * Each request method follows this pattern: build the task with this manager and return
     * addTask's code, 0 for queued, 1 for a duplicate tag, 3 for null. Whether two calls count as
     * duplicates depends on the tag each task class reports.
     */
    public int getFreePrivilegeFunc() {
        return addTask(new FreePrivilegeFuncTask(instance));
    }

    public int addChannel(String channelId) {
        return addTask(new AddChannelTask(instance, channelId));
    }

    public int getDevFuncPrices(SourceType sourceType) {
        return addTask(new DevFuncPricesTask(instance, sourceType));
    }

    public int getVCode(String areacode, VCodeTask.VCodeType channel) {
        // Task constructors differ in where they take the manager, first or last. The order must
        // follow each constructor's signature.
        return addTask(new VCodeTask(areacode, channel, instance));
    }

    public int unregister(String code) {
        return addTask(new UnregisterTask(instance, code));
    }

    public int getFusionList(int start, int num) {
        return addTask(new FusionListTask(instance, start, num));
    }

    public int addComment(int itemId, ShareType type, String content, String path) {
        return addTask(new AddCommentTask(instance, itemId, type, content, path));
    }

    public int getDeviceExchange(int start, int num) {
        return addTask(new GetDeviceExchangeTask(instance, start, num));
    }

    public int checkVersion(String station, String appName) {
        return addTask(new VersionTask(station, appName, instance));
    }

    public int uploadOsdBmp(String ip, InputSource stream, int index, String path) {
        return addTask(new UploadOsdBmpTask(instance, ip, stream, index, path));
    }

    public int getGiftList() {
        // Passing this instead of instance makes no difference, because both refer to the single
        // manager.
        return addTask(new GetGiftListTask(this));
    }

    public int addCommentReply(int itemId, ShareType shareType, int cur, int num, String content, String path) {
        return addTask(new AddCommentReplyTask(instance, itemId, shareType, cur, num, content, path));
    }

    public int getExchangeCodeInfo(String code) {
        return addTask(new GetExchangeCodeInfoTask(instance, code));
    }

    public int wxPay(SourceType source, String tel, String code) {
        return addTask(new WxPayTask(instance, source, tel, code));
    }

    public int upgradeUpload(String ip, String path) {
        return addTask(new UpgradeUploadTask(instance, ip, path));
    }

    public int getLivePlatformTip() {
        return addTask(new GetLivePlatformTipTask(this));
    }

    public int addMedia(MediaRecord record) {
        return addTask(new AddMediaTask(instance, record));
    }

    public int getFontList(int page, int num, SortKey mode, String name) {
        return addTask(new GetFontListTask(instance, page, num, mode, name));
    }

    public int getSmsCode(String phone) {
        return addTask(new GetSmsCodeTask(instance, phone));
    }

    public int getMlpTip() {
        return addTask(new GetMlpTipTask(this));
    }

    public int supplyPicLayer(PicLayerInfo layerInfo) {
        return addTask(new SupplyPicLayerTask(instance, layerInfo));
    }

    public int getFoundAdInfo() {
        return addTask(new FoundAdInfoTask(instance));
    }

    public int getStreamUrl(String areaCode, String num) {
        return addTask(new GetStreamUrlTask(instance, areaCode, num));
    }

    public int wxAppRecharge(long count) {
        return addTask(new WxAppRechargeTask(instance, count));
    }

    public int getFlowPackage() {
        return addTask(new FlowPackageTask(this));
    }

    public int addSrtChannel(String name) {
        return addTask(new AddSrtChannelTask(instance, name));
    }

    public int getFreeFlow() {
        return addTask(new GetFreeFlowTask(instance));
    }

    public int qrCodeLogin(String code) {
        return addTask(new QrCodeLoginTask(instance, code));
    }

    public int wxNativeRecharge(long count) {
        return addTask(new WxNativeRechargeTask(instance, count));
    }

    public int getFlowInfo() {
        return addTask(new FlowInfoTask(this));
    }

    public int addSrtDistributeChannel(String name) {
        return addTask(new AddSrtDistributeChannelTask(instance, name));
    }

    public int getFunctions(boolean all) {
        return addTask(new FunctionsTask(instance, all));
    }

    public int getSolleLin(String publishToken) {
        return addTask(new SolleLinTask(instance, publishToken));
    }

    public int wxOrderFuncRecharge(String orderCode, int couponId) {
        return addTask(new WxOrderFuncRechargeTask(instance, orderCode, couponId));
    }

    public int getAccountInfo() {
        return addTask(new AccountInfoTask(this));
    }

    public int addTradeComment(int itemId, ShareType shareType, String content, String path) {
        // The fully qualified name is needed because the simple name AddCommentTask is already
        // taken by the imported feed class used by addComment.
        return addTask(new app.trade.AddCommentTask(instance, itemId, shareType, content, path));
    }

    public int getKeyword() {
        return addTask(new KeywordTask(instance));
    }

    public int getOffiTel() {
        return addTask(new GetOffiTelTask(instance));
    }

    public int nativeOrderFuncRecharge(String orderCode, int couponId) {
        return addTask(new NativeOrderFuncRechargeTask(instance, orderCode, couponId));
    }

    public int getMyGiftList(int start, int num) {
        return addTask(new GetMyGiftListTask(this, start, num));
    }

    public int addTradeCommentReply(int itemId, ShareType shareType, int cur, int num, String content, String path) {
        // Fully qualified for the same reason: the imported AddCommentReplyTask is the feed
        // version used by addCommentReply.
        return addTask(new app.trade.AddCommentReplyTask(instance, itemId, shareType, cur, num, content, path));
    }

    public int telLogin(String areacode, String passwd) {
        // Several methods build a class named LoginTask from different packages. login uses
        // app.net.task, telLogin uses app.task4, liveLogin uses task, phoneLogin uses app.task,
        // and checkSmsCode uses app.live.task3.
        return addTask(new app.task4.LoginTask(instance, areacode, passwd));
    }

    public void onTaskFinished(String key) {
        // The tag and count change in one lock hold. addTask on another thread therefore never
        // sees a freed count with the tag still marked as running, or the reverse.
        synchronized (lock) {
            // ArrayList.remove(Object) drops only the first equal tag. The count below falls even
            // when the key is absent, so this must be called exactly once per task that
            // runNextTask started, or the count drifts from the tasks really in flight.
            runningKeys.remove(key);
            runningCount--;
        }
        HmLogger.logDebug(TAG, "#http Task# runNextTask, end Task : " + key);
        // Lowered under the lock together with clearing the tag, then runNextTask fills
        // the freed slot.
        runNextTask();
    }

    public int getMyObtainShareList(int start, int num) {
        return addTask(new GetMyObtainShareListTask(instance, start, num));
    }

    public int addTradeInfo(MediaRecord item) {
        return addTask(new AddTradeInfoTask(instance, item));
    }

    public int getLivePlatformList() {
        return addTask(new GetLivePlatformListTask(instance));
    }

    public int setActivityState(DeviceCommand request, String uuid) {
        return addTask(new SetActivityStateTask(instance, request, uuid));
    }

    public int getMyPngsList(int start, int num, SortKey sortType, PngsInfo.Type listType) {
        return addTask(new MyPngsListTask(instance, start, num, sortType, listType));
    }

    public int bindPackage(String id, String uuid) {
        return addTask(new BindPackageTask(instance, id, uuid));
    }

    public int getLiveRoom() {
        return addTask(new GetLiveRoomTask(instance));
    }

    public int login(String account, String password) {
        // login by account
        return addTask(new LoginTask(account, password, instance));
    }

    public int smsLogin(String areacode, String tel, String code) {
        return addTask(new SmsLoginTask(instance, areacode, tel, code));
    }

    public int getMyPrivilege() {
        return addTask(new MyPrivilegeTask(instance));
    }

    public int bindPhone(String phone, String password, String code) {
        return addTask(new BindPhoneTask(instance, phone, password, code));
    }

    public int getMlpOpenState() {
        return addTask(new MlpOpenStateTask(this));
    }

    public int liveLogin(String account, String password) {
        // task.LoginTask is fully qualified because LoginTask alone refers to the imported
        // app.net.task class used by login.
        return addTask(new task.LoginTask(instance, account, password));
    }

    public int getMyShareList() {
        return addTask(new GetMyShareListTask(instance));
    }

    public int changePassword(String pwd, String newPwd, String areaCode) {
        // update password by newPwd
        return addTask(new ChangePasswordTask(pwd, newPwd, areaCode, instance));
    }

    public int getMlpAddr(String addrId) {
        return addTask(new MlpAddrTask(instance, addrId));
    }

    public int phoneLogin(String name, String iccid, String passwd) {
        // login by mobile phone
        return addTask(new app.task.LoginTask(instance, name, iccid, passwd));
    }

    public int wxLogin(String scope, String authCode) {
        return addTask(new WxLoginTask(instance, scope, authCode));
    }

    public int getNotifyMessage() {
        return addTask(new NotifyMessageTask(instance));
    }

    public int checkFirmware(Message2.DeviceType deviceType, String ip, String version) {
        return addTask(new FirmwareCheckTask(instance, deviceType, ip, version));
    }

    public int getMlsState() {
        return addTask(new GetMlsStateTask(instance));
    }

    public int sendSmsCode(String areaCode, String num) {
        return addTask(new SendSmsCodeTask(instance, num));
    }

    public int getMqAddress() {
        return addTask(new GetMqAddressTask(instance));
    }

    public int checkImei() {
        return addTask(new CheckImeiTask(instance));
    }

    public int getOfflineMessage() {
        return addTask(new GetOfflineMessageTask(instance));
    }

    public int logout(String ticket) {
        return addTask(new LogoutTask(ticket, instance));
    }

    public int getPackageExpire() {
        return addTask(new GetPackageExpireTask(instance));
    }

    public int checkJoin(ConferenceRecord info) {
        return addTask(new CheckJoinTask(this, info));
    }

    public int getStreamInfo(String host) {
        // The input source is fixed to InputSource.main, so this method always asks the host for
        // its main stream information.
        return addTask(new GetStreamInfoTask(instance, host, InputSource.main));
    }

    public int modPwdByEmail(String email, String password) {
        return addTask(new ModPwdByEmailTask(instance, email, password));
    }

    public int getPayPrivilegeList() {
        return addTask(new PayPrivilegeListTask(instance));
    }

    public int setRtmpAddr(RtmpRecord record, String networkName) {
        return addTask(new SetRtmpAddrTask(instance, record, networkName));
    }

    public int getCommentList(int messageId, ShareType shareType, int cur, int num) {
        return addTask(new CommentListTask(instance, messageId, shareType, cur, num));
    }

    public int uploadAvatar(Bitmap bitmap) {
        return addTask(new UploadAvatarTask(bitmap, instance));
    }

    public int getPrivilegeFuncList() {
        return addTask(new PrivilegeFuncListTask(instance));
    }

    public int createConference(VideoQuality videoQuality) {
        // Builds the conference-package CreateConferenceTask; createTrtcConference builds the
        // app.trtc class with the same name and the same argument.
        return addTask(new CreateConferenceTask(this, videoQuality));
    }

    public int getMediaList(int cur, int num, MessageCategory category, boolean all) {
        return addTask(new MediaListTask(instance, cur, num, category, all));
    }

    public int openFuncWithBarcode(String barcode, String permission) {
        return addTask(new OpenFuncWithBarcodeTask(instance, barcode, permission));
    }

    public int getPrivilegePriceDiff(PlanType planType) {
        return addTask(new PrivilegePriceDiffTask(this, planType));
    }

    public int createLiveRoom() {
        return addTask(new CreateLiveRoomTask(instance));
    }

    public int getModelInfo() {
        return addTask(new GetModelInfoTask(instance));
    }

    public int openTryDeviceFunction(SourceType sourceType, String phoneNo, String sign) {
        return addTask(new OpenTryDeviceFunctionTask(instance, sourceType, phoneNo, sign));
    }

    public int createLive(String title, long startTime) {
        // The imported task.CreateLiveTask is used here, while createWeiboLive builds the
        // app.live.task3 class of the same name from a PushStreamInfo.
        return addTask(new CreateLiveTask(instance, title, startTime));
    }

    public int getShowList(ApiUrls.LiveFlag type, int page) {
        // ApiUrls lives in this package, so its LiveFlag needs no import.
        return addTask(new GetShowListTask(instance, type, page));
    }

    public int getShare(String code) {
        return addTask(new GetShareTask(instance, code));
    }

    public int createWeiboLive(PushStreamInfo info) {
        // Fully qualified because CreateLiveTask alone refers to the task package class used by
        // createLive.
        return addTask(new app.live.task3.CreateLiveTask(instance, info));
    }

    public int getMyCoupon() {
        return addTask(new GetMyCouponTask(instance));
    }

    public int updateName(String newNickName) {
        return addTask(new UpdateNameTask(newNickName, instance));
    }

    public int getTrtcFreeRoom() {
        return addTask(new GetTrtcFreeRoomTask(this));
    }

    public int delChannel(String id) {
        return addTask(new DelChannelTask(instance, id));
    }

    public int getMyExchange(int start, int num) {
        return addTask(new GetMyExchangeTask(instance, start, num));
    }

    public int rebootDev(String host) {
        return addTask(new RebootDevTask(instance, host));
    }

    public int getTrtcInfo() {
        return addTask(new GetTrtcInfoTask(this));
    }

    public int delMedia(int mediaId) {
        return addTask(new DelMediaTask(instance, mediaId));
    }

    public int getMyFans(int start, int num) {
        return addTask(new GetMyFansTask(instance, start, num));
    }

    public int register(String account, String password, String vcode) {
        return addTask(new RegisterTask(account, password, vcode, instance));
    }

    public int getTrtcUserInfo(String tuuid) {
        return addTask(new GetTrtcUserInfoTask(this, tuuid));
    }

    public int deleteLive(int liveId) {
        return addTask(new DeleteLiveTask(instance, liveId));
    }

    public int getMyFollow(int start, int num) {
        return addTask(new GetMyFollowTask(instance, start, num));
    }

    public int registerByEmail(String email, String password) {
        return addTask(new RegisterByEmailTask(instance, email, password));
    }

    public int delMyPicLayer(String mediaId) {
        return addTask(new DelMyPicLayerTask(instance, mediaId));
    }

    public int getMyMediaInfo() {
        return addTask(new GetMyMediaInfoTask(instance));
    }

    public int reportAction(String sceneId, SourceType type, ReportActionTask.ActionState state) {
        return addTask(new ReportActionTask(instance, sceneId, type, state));
    }

    public int getUserActiveState(String areaCode, String phone) {
        return addTask(new UserActiveStateTask(instance, areaCode, phone));
    }

    public int deletePushStream(List<String> ids) {
        return addTask(new DeletePushStreamTask(instance, ids));
    }

    public int getPicLayerList(int start, int num, String id, String name, SortKey mode, String keyword) {
        return addTask(new GetPicLayerListTask(instance, start, num, id, name));
    }

    public int reportPlayLog(List<PushReport> list) {
        return addTask(new ReportPlayLogTask(instance, list));
    }

    public int requestPngsList2(int start, int num, SortKey mode, PngsInfo.Type type) {
        return addTask(new PngsListTask2(instance, start, num, mode, type));
    }

    public int delRtmpAddr(String uuid) {
        return addTask(new DelRtmpAddrTask(instance, uuid));
    }

    public int getNetInfo(String host) {
        return addTask(new NetInfoTask(instance, host));
    }

    public int reportPushStream(ControlState report) {
        return addTask(new ReportPushStreamTask(instance, report));
    }

    public Context getContext() {
        // Returns the context fixed at creation, not the context of the current caller.
        return context;
    }

    public int getDeviceList() {
        return addTask(new DeviceListTask(this));
    }

    public int delSrtChannel(String token) {
        return addTask(new DelSrtChannelTask(instance, token));
    }

    public int getPackageInfo() {
        return addTask(new GetPackageInfoTask(instance));
    }

    public int reportThirdPushStream(ControlState report) {
        return addTask(new ReportThirdPushStreamTask(instance, report));
    }

    public String getText(ApiException2 e) {
        // Passes the service resolved in the constructor together with the exception to
        // ApiErrorHandler.getErrorMessage; getTextAlt differs only in calling
        // getSessionErrorMessage.
        return ApiErrorHandler.getErrorMessage(service, e);
    }

    public int kuaishouCreateLive(device.config.StreamConfig info) {
        // This parameter is device.config.StreamConfig, a different type from the imported
        // app.device.model.StreamConfig taken by setStreamAgreement.
        return addTask(new KuaishouCreateLiveTask(instance, info));
    }

    public int delSrtDistributeAddr(String token, String addr) {
        return addTask(new DelSrtDistributeAddrTask(instance, token, addr));
    }

    public int getPayState(String orderCode) {
        return addTask(new PayStateTask(instance, orderCode));
    }

    public int resetDev(String host) {
        return addTask(new ResetDevTask(instance, host));
    }

    public int kuaishouAccessToken(String accessToken) {
        return addTask(new KuaishouAccessTokenTask(instance, accessToken));
    }

    public int delTradeInfo(int tradeId) {
        return addTask(new DelTradeInfoTask(instance, tradeId));
    }

    public int requestPicLayerList(int start, int num, String id, String name, SortKey mode, String keyword) {
        return addTask(new PicLayerListTask(instance, start, num, id, name, mode, keyword));
    }

    public int setAdInfoClick(String url) {
        return addTask(new SetAdInfoClickTask(instance, url));
    }

    public String getTextAlt(ApiException2 e) {
        return ApiErrorHandler.getSessionErrorMessage(service, e);
    }

    public int kuaishouStopLive(String streamName) {
        return addTask(new KuaishouStopLiveTask(instance, streamName));
    }

    public int deleteConference(String id) {
        return addTask(new DeleteConferenceTask(this, id));
    }

    public int requestPngsList(int start, int num, SortKey mode, PngsInfo.Type type) {
        return addTask(new PngsListTask(instance, start, num, mode, type));
    }

    public int setAudio(String ip, AudioConfig config, boolean enable) {
        return addTask(new SetAudioTask(instance, ip, config, enable));
    }

    public SnService getService() {
        // The same service object ApiErrorHandler receives from getText and getTextAlt.
        return service;
    }

    public int downloadFile(String filePath, Message2.DeviceType deviceType, String key, String url) {
        // The file path, device type, key and URL are passed to FileDownloadTask in that order,
        // which must match its constructor.
        return addTask(new FileDownloadTask(instance, filePath, deviceType, key, url));
    }

    public int getPushStreamList(int start, int num) {
        return addTask(new GetPushStreamListTask(instance, start, num));
    }

    public int setImgInfo(String uuid, InputSource stream, Margins iconInfo) {
        return addTask(new SetImgInfoTask(instance, uuid, stream, iconInfo));
    }

    public int reportHabit(List<ReportEvent> list) {
        return addTask(new ReportHabitTask(instance, list));
    }

    public int downloadFont(FontInfo fontInfo) {
        return addTask(new DownloadFontUnzipTask(instance, fontInfo));
    }

    public int getRtmpList() {
        return addTask(new GetRtmpListTask(instance));
    }

    public int setMyFavoriteMedia(int id, FavoriteAction type) {
        return addTask(new SetMyFavoriteMediaTask(instance, id, type));
    }

    public int beldaDex(String path, UserSettings settings) {
        return addTask(new BeldaDexTask(this, path, settings));
    }

    public int downloadPicLayer(PicLayerInfo layerInfo) {
        return addTask(new DownloadPicLayerUnzipTask(instance, layerInfo));
    }

    public int requestSmsCode(String areaCode, String num) {
        return addTask(new SmsCodeTask(instance, areaCode, num));
    }

    public int setMyFavoriteTrade(int id, FavoriteAction action) {
        return addTask(new SetMyFavoriteTradeTask(instance, id, action));
    }

    public int kuaishouLogin(String code1, String code2) {
        return addTask(new KuaishouLoginTask(instance, code1, code2));
    }

    public int setDriftControl(String ip, ParamKey key, int value) {
        // The task receives the drift parameter key and its integer value as given; no range check
        // is done here.
        return addTask(new SetDriftControlTask(this, ip, key, value));
    }

    public int downloadPngs(PngsInfo pngsInfo) {
        return addTask(new PngsDownloadTask(instance, pngsInfo));
    }

    public int checkSmsCode(String areaCode, String code) {
        return addTask(new app.live.task3.LoginTask(instance, areaCode, code));
    }

    public int setMyFollow(String id, FavoriteAction action) {
        return addTask(new SetMyFollowTask(instance, id, action));
    }

    public int kuaishouLoginBind(String code1, String code2, String access, String punk) {
        return addTask(new KuaishouLoginBindTask(instance, code1, code2, access, punk));
    }

    public int rebootDrift(String ip) {
        return addTask(new SetDriftRebootTask(this, ip));
    }

    public int downloadSoundEffect(SoundEffectInfo effectInfo) {
        return addTask(new SoundEffectDownloadTask(instance, effectInfo));
    }

    public int getServerZoneList() {
        // get server zone list, zone name and code
        return addTask(new GetServerZoneListTask(instance));
    }

    public int setNetInfo(String ip, NetworkRecord config) {
        return addTask(new SetNetInfoTask(instance, ip, config));
    }

    public int reportThirdPlatformPv(String url, String file) {
        return addTask(new ReportThirdPlatformPvTask(instance, url, file));
    }

    public int editPicLayerMode(String id, PicLayerInfo.Mode mode) {
        return addTask(new EditPicLayerModeTask(instance, id, mode));
    }

    public int getSoundEffectList(int start, int num, SortKey mode, String name) {
        return addTask(new SoundEffectListTask(instance, start, num, mode, name));
    }

    public int setOsdInfo(String ip, InputSource stream, OverlayConfig config) {
        return addTask(new SetOsdInfoTask(instance, ip, stream, config));
    }

    public int reportInvalidApp() {
        return addTask(new ReportInvalidAppTask(instance));
    }

    public int checkConferenceExist(String id) {
        return addTask(new CheckConferenceExistTask(this, id));
    }

    public int execCouponExchange(String code) {
        return addTask(new ExecCouponExchangeTask(instance, code));
    }

    public int requestSpeedAddr() {
        return addTask(new SpeedAddrTask(instance));
    }

    public int setPushStream(TimeRange range) {
        return addTask(new SetPushStreamTask(instance, range));
    }

    public int createTrtcConference(VideoQuality videoQuality) {
        // Fully qualified because the simple name CreateConferenceTask is taken by the imported
        // conference package class.
        return addTask(new app.trtc.CreateConferenceTask(this, videoQuality));
    }

    public int finishLive(String liveId, String scid) {
        return addTask(new FinishLiveTask(instance, liveId, scid));
    }

    public int getSrtChannelList(int page, int size) {
        return addTask(new GetSrtChannelListTask(instance, page, size));
    }

    public int setRtmpAddr2(RtmpRecord record) {
        return addTask(new SetRtmpAddrTask2(instance, record));
    }

    public int backup(BackupRecord fileInfo) {
        return addTask(new BackupTask(this, fileInfo));
    }

    public int deleteTrtcConference(String id) {
        // Fully qualified for the same reason; deleteConference uses the imported conference
        // package DeleteConferenceTask.
        return addTask(new app.trtc.DeleteConferenceTask(this, id));
    }

    public int getAdInfo() {
        return addTask(new AdInfoTask(instance));
    }

    public int getSrtChargeInfo() {
        return addTask(new GetSrtChargeInfoTask(instance));
    }

    public int setSrtDistributeAddr(RtmpRecord record) {
        return addTask(new SetSrtDistributeAddrTask(instance, record));
    }

    public int addFeedback(FeedbackInfo info) {
        return addTask(new AddFeedbackTask(this, info));
    }

    public int trtcUserEnter(String roomId) {
        return addTask(new TrtcUserEnterTask(this, roomId));
    }

    public int getAdLayer() {
        return addTask(new AdLayerTask(instance));
    }

    public int getSrtCostList(int page, int size, long begin, long end, app.model.Channel2.ChannelType type) {
        // ChannelType is written with its full path because Channel2 is not imported here.
        return addTask(new SrtCostListTask(instance, page, size, begin, end, type));
    }

    public int setStreamAgreement(String ip, InputSource type, StreamConfig info) {
        return addTask(new SetStreamAgreementTask(instance, ip, type, info));
    }

    public int addPngs(PngsInfo record) {
        return addTask(new AddPngsTask(instance, record));
    }

    public int trtcUserExit(String roomId) {
        return addTask(new TrtcUserExitTask(this, roomId));
    }

    public int getAudioInfo(String url) {
        return addTask(new AudioInfoTask(instance, url));
    }

    public int getSrtDistributeAddrList(String streamUid) {
        return addTask(new SrtDistributeAddrListTask(instance, streamUid));
    }

    public int setStreamCodec(String ip, InputSource type, EncoderConfig config) {
        return addTask(new SetStreamCodecTask(instance, ip, type, config));
    }

    public int createShare(ShareRecord record) {
        return addTask(new CreateShareTask(instance, record));
    }

    public int transformPdf(String path) {
        return addTask(new PdfTransformTask(this, path));
    }

    public int getBalanceDetails(int page, int size, Session.ChargeType category, long begin, long end) {
        // The begin and end values are passed through as longs, unchecked; the task decides how it
        // uses them.
        return addTask(new GetBalanceDetailsTask(instance, page, size, category, begin, end));
    }

    public int getSrtDistributeChList(int page, int size) {
        return addTask(new SrtDistributeChListTask(instance, page, size));
    }

    public int shareWeibo(String code, String name) {
        return addTask(new ShareWeiboTask(instance, code, name));
    }

    public int delMyPngs(String animationId) {
        return addTask(new DelMyPngsTask(instance, animationId));
    }

    public int wxAppVipDiffRecharge(PlanType planType) {
        return addTask(new WxAppVipDiffRechargeTask(this, planType));
    }

    public int getBalanceInfo() {
        return addTask(new GetBalanceInfoTask(instance));
    }

    public int getSrtStreamState(String streamId, String publishToken) {
        return addTask(new SrtStreamStateTask(instance, streamId, publishToken));
    }

    public int restartGoPro() {
        return addTask(new GoProRestartTask(instance));
    }

    public int delShare(String shareId) {
        return addTask(new DelShareTask(instance, shareId));
    }

    public int nativeVipDiffRecharge(PlanType planType) {
        return addTask(new NativeVipDiffRechargeTask(this, planType));
    }

    public int getBasicPackage() {
        return addTask(new GetBasicPackageTask(instance));
    }

    public int getStreamAddrQrcode() {
        return addTask(new GetStreamAddrQrcodeTask(instance));
    }

    public int startLive() {
        return addTask(new StartLiveTask(instance));
    }

    public int editPngs(PngsInfo pngsInfo) {
        return addTask(new EditPngsTask(instance, pngsInfo));
    }

    public int getAction(int sid, int mid) {
        return addTask(new GetActionTask(this, sid, mid));
    }

    public int getChannelList(int page, int size) {
        return addTask(new GetChannelListTask(instance, page, size));
    }

    public int getStreamSessionList(int page, int size) {
        return addTask(new GetStreamSessionListTask(instance, page, size));
    }

    public int stopLive() {
        // stop the pushing stream
        return addTask(new StopLiveTask(instance));
    }

    public int gainGift(String giftId) {
        return addTask(new GainGiftTask(this, giftId));
    }

    public int getLeagueList(String key, String name, int page, int limit) {
        return addTask(new GetLeagueListTask(this, key, name, page, limit));
    }

    public int getCodecStatus(String host) {
        return addTask(new CodecStatusTask(instance, host));
    }

    public int getTradeCommentList(int itemId, ShareType type, int cur, int num) {
        return addTask(new TradeCommentListTask(instance, itemId, type, cur, num));
    }

    public int thumbsUpMedia(int id, ShareType type, FavoriteAction action) {
        return addTask(new ThumbsUpMediaTask(instance, id, type, action));
    }

    public int getTopAdInfo() {
        return addTask(new TopAdInfoTask(instance));
    }

    public int getMatchList(int league, int page, int num) {
        return addTask(new GetMatchListTask(this, league, page, num));
    }

    public int getCommentReply(int itemId, ShareType shareType, int cur, int num, int id) {
        return addTask(new GetCommentReplyTask(instance, itemId, shareType, cur, num, id));
    }

    public int getTradeCommentReplyList(int itemId, ShareType type, int cur, int num, int id) {
        return addTask(new TradeCommentReplyListTask(instance, itemId, type, cur, num, id));
    }

    public int thumbsUpTrade(int id, ShareType type, FavoriteAction action) {
        return addTask(new ThumbsUpTradeTask(instance, id, type, action));
    }

    public int getBackupInfo() {
        return addTask(new GetBackupInfoTask(this));
    }

    public int wxAppFuncOnceRecharge(String code) {
        return addTask(new WxAppFuncOnceRechargeTask(instance, code));
    }

    public int getConferenceInfo(String id) {
        return addTask(new GetConferenceInfoTask(this, id));
    }

    public int getTradeList(int start, int num, MessageCategory type, String keyword, boolean all) {
        return addTask(new TradeListTask(instance, start, num, type, keyword, all));
    }

    public int setUCamAfMode(String num, FocusMode mode) {
        return addTask(new UCamAfModeTask(instance, num, mode));
    }

    public int srtFetch(String ip) {
        return addTask(new SrtFetchTask(this, ip));
    }

    public int wxOrderVipRecharge(String code) {
        return addTask(new WxOrderVipRechargeTask(instance, code));
    }

    public int getConferenceList() {
        return addTask(new GetConferenceListTask(this));
    }

    public int getUserInfo() {
        return addTask(new GetUserInfoTask(instance));
    }

    public int setUCamDirection(String num, PtzDirection direction, PtzAction action, int value) {
        // Direction, action and an integer value are passed to the camera task unchanged, in
        // constructor order.
        return addTask(new UCamDirectionTask(instance, num, direction, action, value));
    }

    public int getDlnaCastScreenInfo() {
        return addTask(new DlnaCastScreenInfoTask(instance));
    }

    public int nativeFuncOnceRecharge(String code) {
        return addTask(new NativeFuncOnceRechargeTask(instance, code));
    }

    public int getConsumeDetails(int page, int size) {
        return addTask(new GetConsumeDetailsTask(instance, page, size));
    }

    public int getUserMediaInfo(String uid) {
        return addTask(new GetUserMediaInfoTask(instance, uid));
    }

    public int uCamLogin(String num) {
        return addTask(new UCamLoginTask(instance, num));
    }

    public int getFeedback(int start, int num) {
        return addTask(new GetFeedbackTask(this, start, num));
    }

    public int nativeVipRecharge(String code) {
        return addTask(new NativeVipRechargeTask(instance, code));
    }

    public int getDevFuncOpenState() {
        return addTask(new DevFuncOpenStateTask(this));
    }

    public int requestPicLayerList2(int start, int num, String id, String name, SortKey mode, String keyword) {
        return addTask(new PicLayerListTask2(instance, start, num, id, name, mode, keyword));
    }

    public int callUCamPreset(String num, int value) {
        return addTask(new UCamPresetCallTask(instance, num, value));
    }

    /** Screen projection to an HM box (app.projection.ProjectionTask): the box's publish address for this phone. */
    public int getProjectionAddr(app.device.model.DevRecord device) {
        return addTask(new app.projection.ProjectionTask(this, app.projection.ProjectionTask.Kind.getAddr, device, null, null));
    }

    /** Tells the box to start or stop playing the projection pushed to pushUrl. */
    public int setProjectionAction(app.device.model.DevRecord device, app.config2.DeviceInfo2.ActionType action, String pushUrl) {
        // Only this kind fills the action and push URL; getProjectionAddr and checkProjection pass
        // null for both slots.
        return addTask(new app.projection.ProjectionTask(this, app.projection.ProjectionTask.Kind.setAction, device, action, pushUrl));
    }

    /** Keeps the projection alive: asks the box whether it still plays this phone's stream. */
    public int checkProjection(app.device.model.DevRecord device) {
        return addTask(new app.projection.ProjectionTask(this, app.projection.ProjectionTask.Kind.checkConnection, device, null, null));
    }

    /** Real-name authentication (IdAuthActivity): app.user.IdAuthTask. */
    public int submitIdAuth(account.ServerConfig info) {
        // ServerConfig comes from the account package and IdAuthTask is fully qualified, so
        // neither type needs an import.
        return addTask(new app.user.IdAuthTask(this, info));
    }

    /**
     * The periodic R4 box search of DeviceRoomManager (every 2 s while it polls). The R4 discovery
     * request is not in the source, so this only logs the host it would search from.
     */
    public int searchR4Devices(String hostAddress) {
        HmLogger.logDebug(TAG, "searchR4Devices host=" + hostAddress + " (R4 discovery not in the source)");
        // Returns -1, a code addTask never produces, so a caller can tell that no task was queued
        // and no request will follow.
        return -1;
    }

    /** Uploads the Yzb live's cover picture (YzbCreateActivity); answer through ImListenerRegistry.notifyPresence*. */
    public int uploadYzbCover(String accessToken, String path) {
        // Uses the same queue and duplicate rules as every other request, so a second upload with
        // an equal tag while one is waiting or running returns 1.
        return addTask(new app.live.task3.UploadCoverTask(instance, accessToken, path));
    }

    /** The Sy live push address of this account (vid) and its log-in token (app.task.StreamUrlTask). */
    public int getSyPushUrl(String vid, String token) {
        // Both the vid and the token are passed to app.task.StreamUrlTask unchanged.
        return addTask(new app.task.StreamUrlTask(instance, vid, token));
    }

    public int getLive(String liveId) {
        // Fully qualified task.GetLiveTask; the liveId passed here is a String, unlike deleteLive,
        // which takes an int.
        return addTask(new task.GetLiveTask(instance, liveId));
    }

    public int updateLive(String liveId, com.hm.live.model.ShowInfo show) {
        // ShowInfo is written with its full com.hm.live.model path because it is not imported.
        return addTask(new task.UpdateLiveTask(instance, liveId, show));
    }

    public int getManagerCode(String liveId) {
        // Like getLive, this builds a fully qualified task package class and returns addTask's
        // code.
        return addTask(new task.GetManagerCodeTask(instance, liveId));
    }
}
