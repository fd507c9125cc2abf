/*
 * Receives callbacks from the WeChat open SDK. Both launch paths pass the incoming intent to the
 * PayHelper singleton, with this activity as the IWXAPIEventHandler whose onReq and onResp get the
 * events. A show-message request that carries a QR share opens AppStartActivity with the shared
 * file path. An auth response sends its code to PayHelper.fetchLoginResult together with a
 * ResultHandler, which later starts LoginActivity with the returned result. Both onReq and onResp
 * finish the activity after dispatching, so it stays open only long enough to route one event.
 */
package com.hm.live.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.model3.IntentKey;

import app.util2.ToastUtils;

import app.util3.HmLogger;

import com.hm.live.R;
import com.hm.live.ui.activity.AppStartActivity;
import com.hm.live.ui.activity.LoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.File;
import java.lang.ref.WeakReference;

import app.wechat.PayHelper;
import app.feed.model.ShareType;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Tag used for the debug line written in onResp.
     */
    private static String logTag = "MicroMsg.WXEntryActivity";

    /**
     * Passed as is to ToastUtils.showContextToast when the shared QR file is missing; nothing in
     * this class assigns it.
     */
    private Toast toast = null;
    /**
     * Created in onCreate before the intent is handled, so it already exists when an auth response
     * hands it to fetchLoginResult.
     */
    private ResultHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ResultHandler(this);
        try {
            Intent intent = getIntent();
            PayHelper api = PayHelper.getInstance(getApplicationContext());
            // An exception here is only printed; no callback runs, so neither onReq nor onResp
            // gets to call finish.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // setIntent keeps getIntent in step with the newest launch, because an activity reused
            // through onNewIntent would otherwise still return its first intent.
            setIntent(intent);
            PayHelper api = PayHelper.getInstance(getApplicationContext());
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Only show-message requests are acted on; every other request type goes straight to
        // finish.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage(req);
                break;
            default:
                break;
        }

        finish();
    }

    /**
     * Acts only on a ShowMessageFromWX.Req whose media object is a WXAppExtendObject with extInfo
     * equal to ShareType.QR's string; any other request returns without doing anything.
     */
    private void handleShowMessage(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            WXMediaMessage wxMsg = showReq.message;
            if (!(wxMsg.mediaObject instanceof WXAppExtendObject)) {
                return;
            }
            WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

            // extInfo is checked for null first because equals is called on it; a null or
            // different value leaves the request ignored.
            if (obj.extInfo != null && obj.extInfo.equals(ShareType.QR.toString())) {

                //媒体文件路径
                String filePath = obj.filePath;
                // A missing file shows the qr_not_exists toast and stops, so AppStartActivity only
                // ever gets a path that existed when it was checked.
                File file = new File(filePath);
                if (!file.exists()) {
                    ToastUtils.showContextToast(toast, getApplicationContext(), R.string.qr_not_exists);
                    return;
                }
                //跳到app
                Intent intent = new Intent(getApplicationContext(), AppStartActivity.class);
                // The share type and file path travel under the IntentKey keys type and qrPath.
                intent.putExtra(IntentKey.type.getKey(), ShareType.QR.toString());
                intent.putExtra(IntentKey.qrPath.getKey(), filePath);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Maps the SDK error code to a string resource that is used only in the log line; any code
        // other than the four named ones falls to errcode_unknown. For example, ERR_USER_CANCEL
        // logs the cancel text, then ", type=" and the command type.
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsuppot;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        HmLogger.logDebug(logTag, getString(result) + ", type=" + resp.getType());

        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                    subscribeMsgResp.openId,
                    subscribeMsgResp.templateID,
                    subscribeMsgResp.scene,
                    subscribeMsgResp.action,
                    subscribeMsgResp.reserved);
        }
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s",
                    launchMiniProgramResp.openId,
                    launchMiniProgramResp.extMsg,
                    launchMiniProgramResp.errStr);
        }
        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
            WXOpenBusinessView.Resp openBusinessViewResp = (WXOpenBusinessView.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s",
                    openBusinessViewResp.openId,
                    openBusinessViewResp.extMsg,
                    openBusinessViewResp.errStr,
                    openBusinessViewResp.businessType);
        }
        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            WXOpenBusinessWebview.Resp launchMiniProgramResp = (WXOpenBusinessWebview.Resp) resp;
            String text = String.format("businessType=%d\nresultInfo=%s\nret=%d",
                    launchMiniProgramResp.businessType,
                    launchMiniProgramResp.resultInfo,
                    launchMiniProgramResp.errCode);
        }
        // For a login authorization, the returned code goes to fetchLoginResult with the
        // ResultHandler. The activity finishes right after, so the result can arrive once it is
        // already gone.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = ((SendAuth.Resp) resp).code;
            PayHelper.fetchLoginResult(handler, code);
        }

        finish();
    }

    /**
     * Static so that it holds no hidden reference to the activity. The activity is reached only
     * through a weak reference, and the application context is kept as a fallback for starting
     * LoginActivity.
     */
    private static class ResultHandler extends Handler {
        private final WeakReference<WXEntryActivity> activityRef;
        private final Context appContext;

        public ResultHandler(WXEntryActivity activity) {
            activityRef = new WeakReference<WXEntryActivity>(activity);
            appContext = activity.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is acted on and other messages are ignored. The string under the
            // bundle key "result" is forwarded to LoginActivity under IntentKey.data.
            if (msg.what == 1) {
                try {
                    Bundle bundle = msg.getData();
                    String data = bundle.getString("result");//获得来自结果
                    // If the activity has already been collected, get() returns null here and
                    // LoginActivity is started from the application context in a new task.
                    WXEntryActivity activity = activityRef.get();
                    Context context = activity != null ? activity : appContext;
                    Intent intent = new Intent(context, LoginActivity.class);
                    if (activity == null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra(IntentKey.data.getKey(), data);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
