/*
 * Turns an ApiException2 into the text shown to the user and, for some codes, triggers a side
 * effect on the SnService. getErrorMessage maps the main API's error codes to string resources,
 * and getSessionErrorMessage does the same for a smaller set of session-check codes. Both fall
 * back to buildErrorMessage for any code they do not list. The side effects are notifying
 * LinkErrorNotifier, calling handleTicketMissing, and asking for the login screen, mostly through
 * redirectToLogin. Each method reads the code and message from the exception and returns a string,
 * and the class keeps no state of its own.
 */
package app.http;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogConflict;
import com.hm.live.ui.activity.LoginActivity;

import app.manager.ActivityStack;
import app.session.LoginManager;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

public class ApiErrorHandler {

    /**
     * Calls gotoLogin only when no activity with LoginActivity's canonical name is on the
     * ActivityStack, so a login screen that is already open is not requested again by later
     * failing requests.
     */
    private static void redirectToLogin(SnService snService) {
        ActivityStack activitys = ActivityStack.getInstance();
        if (!activitys.hasActivity(LoginActivity.class.getCanonicalName())) {
            snService.gotoLogin();
        }
    }

    /**
     * 生成错误信息
     */
    private static String buildErrorMessage(SnService snService, ApiException2 apiException) {
        String message = apiException.getMessage();
        // The literal "Http Error" is the message HttpClient2.post puts in every exception it
        // throws. For those exceptions the status code is formatted into the http_link_error_code
        // resource instead; for example, a 500 reply gives that text with 500 filled in.
        if (message != null && message.equals("Http Error")) {
            message = String.format(snService.getString(R.string.http_link_error_code), apiException.getCode());
        } else {
            // For any other message the code is appended in brackets only while
            // DeviceChecks.isReady() is false, so "Busy" with code 40000 becomes "Busy(40000)".
            // When the check is true, the message is returned unchanged.
            if (!DeviceChecks.isReady()) {
                message += "(" + apiException.getCode() + ")";
            }
        }
        return message;
    }

    /**
     * 根据服务端错误码获取提示信息
     */
    public static String getErrorMessage(SnService snService, ApiException2 apiException) {
        // Starts from the server's message, so a case that assigns nothing, such as 30900104,
        // returns it unchanged. Every other case overwrites it with a localized string or with the
        // result of buildErrorMessage.
        String message = apiException.getMessage();
        // Codes are matched exactly. Several share one resource: 30100202, 30100203 and 30100206
        // share one, and 30100201 and 30100301 share another. Codes not listed go to the default
        // branch.
        switch (apiException.getCode()) {
            case -4001:
                message = snService.getString(R.string.mlp_addr_format_error);
                break;
            // -1 is the code HttpClient2.post uses when the request failed before any HTTP status
            // was read, and it is also the code of an ApiException2 built without one. Besides
            // returning the text, this case tells LinkErrorNotifier about the link failure.
            case -1:
                message = snService.getString(R.string.http_link_error);
                LinkErrorNotifier.notifyLinkError();
                break;
            case 10004:
                message = snService.getString(R.string.http_error_10004);
                break;
            case 10008:
                message = snService.getString(R.string.param_error);
                break;
            case 20001: // ticket未带
                message = snService.getString(R.string.ticket_isNull);
                // Besides returning the text, asks the service to deal with the missing ticket;
                // session codes 101 and 102 below make the same call.
                snService.handleTicketMissing();
                break;
            case 20002: // 操作权限丢失
                message = snService.getString(R.string.auth_miss);
                break;
            case 20003:
                message = snService.getString(R.string.level_low);
                break;
            case 20004:
                message = snService.getString(R.string.bind_repeat);
                break;
            case 20005: // 设备被占用
                message = snService.getString(R.string.device_busy);
                break;
            case 20006:
                message = snService.getString(R.string.chan_not_find);
                break;
            case 20007: // Ticket 验证失败
                message = snService.getString(R.string.ticket_invalid);
                // Redirects only when LoginManager holds a ticket and DialogConflict reports no
                // conflict already handled. With no ticket, or after a handled conflict, only the
                // message is returned.
                if (LoginManager.getInstance(snService).getTicket() != null && !DialogConflict.isConflictHandled()) {
                    redirectToLogin(snService);
                }
                break;
            case 20008:
                message = snService.getString(R.string.http_error_20008);
                break;
            case 20009:
                message = snService.getString(R.string.http_error_20009);
                break;
            case 30001:
                message = snService.getString(R.string.http_error_request_too_frequent);
                break;
            case 30100104:    //该用户不存在
                message = snService.getString(R.string.http_error_user_not_exist);
                // This case and the others followed by redirectToLogin (30100105, 30100108,
                // 30100117, 30100124) return the text and request login. 30100125 uses the same
                // text as this case but does not redirect.
                redirectToLogin(snService);
                break;
            case 30100118:    //手机格式错误
                message = snService.getString(R.string.http_error_phone_format);
                break;
            case 30100101:    //手机号已经被使用
                message = snService.getString(R.string.http_error_phone_is_used);
                break;
            case 30100102:    //手机号不存在
                message = snService.getString(R.string.http_error_phone_not_exist);
                break;
            case 30100103:    //注册失败
                message = snService.getString(R.string.http_error_regist_failed);
                break;
            case 30100105:    //密码错误
                message = snService.getString(R.string.http_error_wrong_password);
                redirectToLogin(snService);
                break;
            case 30100106:    //修改用户信息失败
                message = snService.getString(R.string.http_error_edit_user_fail);
                break;
            case 30100107:    //修改密码失败
                message = snService.getString(R.string.http_error_edit_pwd_fail);
                break;
            case 30100108:
                // Unlike its neighbours, this code has no resource of its own. Its text comes from
                // buildErrorMessage, so the server's message is kept, with the code appended when
                // the device check is not ready.
                message = buildErrorMessage(snService, apiException);
                redirectToLogin(snService);
                break;
            case 30100117:    //未知的客户端
                message = snService.getString(R.string.http_error_unknown_client);
                redirectToLogin(snService);
                break;
            case 30100124:    //密码错误
                message = snService.getString(R.string.http_error_wrong_password);
                redirectToLogin(snService);
                break;
            case 30100125:    //该用户不存在
                message = snService.getString(R.string.http_error_user_not_exist);
                break;
            case 30100131:    //邮箱已存在
                message = snService.getString(R.string.http_error_email_is_exist);
                break;
            case 30100132:    //邮箱不存在
                message = snService.getString(R.string.http_error_email_not_exist);
                break;
            case 30100133:
                message = snService.getString(R.string.http_error_email_verified_not_exist);
                break;
            case 30100134:    //验证码已经被使用
                message = snService.getString(R.string.http_error_email_verified_used);
                break;
            case 30100135:    //验证码过期
                message = snService.getString(R.string.http_error_email_verified_expired);
                break;
            case 30100136:    //验证码无效
                message = snService.getString(R.string.http_error_vcode_invalid);
                break;
            case 30100137:    //验证码过期
                message = snService.getString(R.string.http_error_vcode_expired);
                break;
            case 30100202:    //最新版本，无需更新
            case 30100203:
            case 30100206:
                message = snService.getString(R.string.http_error_no_higher_version);
                break;
            case 30100201:
            case 30100301:
                message = snService.getString(R.string.request_failure);
                break;
            case 30100501:    //房间号解析错误
                message = snService.getString(R.string.http_error_roomid_parse);
                break;
            case 30100502:    //房间号为空
                message = snService.getString(R.string.http_error_roomid_null);
                break;
            case 30100503:    //系统暂不支持该用户自定义房间ID
                message = snService.getString(R.string.system_not_support_room_id);
                break;
            case 30200101:    //该直播不存在
                message = snService.getString(R.string.http_error_show_not_exit);
                break;
            case 30200102:    //该请求已处理
                message = snService.getString(R.string.http_error_show_repeat_commit);
                break;
            case 30200103:    //直播开始时间不正确
                message = snService.getString(R.string.http_error_show_startime_wrong);
                break;
            case 30200104:    //直播title为空
                message = snService.getString(R.string.http_error_show_title_null);
                break;
            case 30200105:    //直播创建失败
                message = snService.getString(R.string.http_error_show_create_fail);
                break;
            case 30200106:    //不能修改其他主播的直播
                message = snService.getString(R.string.http_error_show_cannot_edit_others);
                break;
            case 30200107:    //修改直播信息失败
                message = snService.getString(R.string.http_error_show_edit_fail);
                break;
            case 30200112:    //此直播视频未产生
                message = snService.getString(R.string.http_error_video_not_been_create);
                break;
            case 30200111:    //直播已过期
                message = snService.getString(R.string.http_error_show_expired);
                break;
            case 30200110:    //回播已过期
                message = snService.getString(R.string.http_error_back_record_exp);
                break;
            case 30300101:    //没有找到匹配的条形码
                message = snService.getString(R.string.http_error_barcode_not_exist);
                break;
            case 30300102:    //此条形码已使用
                message = snService.getString(R.string.http_error_barcode_used);
                break;
            case 30300103:    //此用户已绑定条形码
                message = snService.getString(R.string.http_error_user_has_barcode);
                break;
            case 30300104:    //未知类型
                message = snService.getString(R.string.http_error_barcode_type_invalid);
                break;
            case 30700107:    //无效的兑换码
                message = snService.getString(R.string.http_error_gift_not_exist);
                break;
            case 30700108:    //兑换码已经过期
                message = snService.getString(R.string.http_error_gift_expired);
                break;
            case 30700109:    //兑换码已经被领取
                message = snService.getString(R.string.http_error_gift_has_been_claimed);
                break;
            case 30700110:    //兑换码已有用户使用
                message = snService.getString(R.string.http_error_gift_has_ed);
                break;
            case 30900101:
                message = snService.getString(R.string.http_error_invalid_exchange_code);
                break;
            case 30900102:
                message = snService.getString(R.string.http_error_exchanged);
                break;
            case 30900103:
                message = snService.getString(R.string.http_error_exchange_expire);
                break;
            case 30900104:    //保留服务端返回的原始信息
                break;
            case 30600115:    //超过创建机位的上限
                message = snService.getString(R.string.http_error_add_channel_over_limit);
                break;
            case 30600114:    //超过创建流的上限
                message = snService.getString(R.string.http_error_add_stream_over_limit);
                break;
            case 31200103: //手机号被微信重复绑定
                message = snService.getString(R.string.http_error_phone_duplicate_binding);
                break;
            case 30100120://微信不允许重复绑定
                message = snService.getString(R.string.http_error_wx_binded);
                break;
            case 31100101://生成分享授权码达到创建数量上限
                message = snService.getString(R.string.http_error_create_share_limit);
                break;
            case 31100102://获取分享信息达上限
                message = snService.getString(R.string.http_error_get_share_limit);
                break;
            case 30100505:
                message = snService.getString(R.string.http_error_support_function);
                break;
            case 31300101: //账号有余额，不能注销
                message = snService.getString(R.string.unregister_balance_error);
                break;
            default:
                // Any unlisted code ends up here, including HTTP statuses from HttpClient2 such as
                // 404 or 500.
                message = buildErrorMessage(snService, apiException);
                break;
        }
        return message;
    }

    /**
     * session check error code
     */
    public static String getSessionErrorMessage(SnService snService, ApiException2 apiException) {
        // The -1 case maps to the link-error text but, unlike getErrorMessage, does not notify
        // LinkErrorNotifier.
        String message = apiException.getMessage();
        switch (apiException.getCode()) {
            case -1:
                message = snService.getString(R.string.http_link_error);
                break;
            case 101: // Ticket验证的时候，客户端没有带Ticket
            case 102:
                message = snService.getString(R.string.ticket_isNull);
                snService.handleTicketMissing();
                break;
            case 103:
            case 104:
                // Codes 103 and 104 keep the server's message. They call gotoLogin directly,
                // without the ActivityStack check, and only when the stored SP_LOGIN_STATUS flag
                // is true; the flag reads as false when it was never saved.
                if (PrefsStore.loadBoolean("SP_LOGIN_STATUS", false)) {
                    snService.gotoLogin();
                }
                break;
            default:
                message = buildErrorMessage(snService, apiException);
                break;
        }
        return message;
    }
}
