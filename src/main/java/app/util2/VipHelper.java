/*
 * Turns the user's membership state and each feature's required privilege level into labels,
 * badges and pay dialogs. Levels use the numbers of VipLevel: 1 VIP, 2 SVIP, 3 SSVIP. A feature's
 * privilege info comes from PrivilegeManager, and per-device function records come from the app's
 * service. getPrivilegeLevel and canUseFunc decide access, and checkVipFunc and checkPrivilege use
 * that decision to either allow an action or open a pay dialog. The pay dialogs start recharge,
 * VIP-purchase or single-purchase screens. The bind methods check Svip2 offer records before Svip
 * ones, so the higher membership wins.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.privilege.PrivilegeFuncInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.settings.RechargeFuncAndVipActivity;
import com.hm.live.ui.activity.settings.SinglePayActivity;
import com.hm.live.ui.activity.settings.VipPayActivity;
import com.hm.live.ui.activity.v66pro.V66ProtocolActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.config2.AppConfig;
import app.live.model.FeatureType;
import app.live.model.LiveAuthState;
import app.live.model.RoomGroup;
import app.live.model.PlanType;
import app.manager.IntentHelper;
import app.manager.PrivilegeManager;
import app.model3.IntentKey;
import app.net.task.DeviceType;
import app.stream.SourceRecord;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.util.List;

public class VipHelper {

    private static final String TAG = "s9.x0";

    /**
     * Maps each numeric membership level to its title string, white icon and accent colour parsed
     * from a hex string. Only the title and colour have getters here.
     */
    public enum VipLevel {
        VIP(1, R.string.vip_id, R.drawable.ic_vip_white,Color.parseColor("#FFA700")),
        SVIP(2, R.string.svip_id, R.drawable.ic_svip_white,Color.parseColor("#FFD700")),
        SSVIP(3, R.string.ssvip_id, R.drawable.ic_ssvip_white,Color.parseColor("#FFD700")),
        ;
        int level;
        int titleRes;
        int iconRes;
        int color;


        VipLevel(int level, int titleRes, int iconRes,int color) {
            this.level = level;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.color = color;
        }

        public int getLevel() {
            return level;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getColor2() {
            return color;
        }

        /**
         * Levels above HIGHEST clamp to SSVIP, so 5 returns SSVIP. Levels 1 to 3 return their own
         * constant, and 0 or negative levels return null, which callers treat as "no membership to
         * show".
         */
        public static VipLevel fromLevel(int level){
            if(level>HIGHEST.getLevel()){
                return HIGHEST;
            }
            for(VipLevel v:VipLevel.values()){
                if(v.getLevel()==level){
                    return v;
                }
            }
            return null;
        }

        /**
         * This static field is initialised after the constants, so it already holds SSVIP whenever
         * fromLevel runs.
         */
        public static final VipLevel HIGHEST = SSVIP;
    }


    /**
     * Shows the title for the first opened membership, checking Svip2 before Svip, with the level
     * read from the record's status code. A null list, a record that is not opened, or a status
     * code of 0 or below all lead to hiding the label.
     */
    public static void bindVipLabel(TextView v,List<LiveAuthState> offers){
        if(offers==null){
            v.setVisibility(View.GONE);
            return;
        }
        //update ssvip
        LiveAuthState item=findSvip2Record(offers);
        if(item!=null&& item.getOpenState() == LiveAuthState.OpenState.Opened){
            HmLogger.logDebug(TAG,"updateSSVip: level="+item.getStatusCode()+","+item.getOpenState().toString());
            VipLevel vl=VipLevel.fromLevel(item.getStatusCode());
            if(vl!=null){
                v.setText(vl.getTitleRes());
                v.setVisibility(View.VISIBLE);
                return;
            }
        }

        //update svip
        item=findSvipRecord(offers);
        if(item!=null&& item.getOpenState() == LiveAuthState.OpenState.Opened){
            HmLogger.logDebug(TAG,"updateSVip: level="+item.getStatusCode()+","+item.getOpenState().toString());
            VipLevel vl=VipLevel.fromLevel(item.getStatusCode());
            if(vl!=null){
                v.setText(vl.getTitleRes());
                v.setVisibility(View.VISIBLE);
                return;
            }
        }

        v.setVisibility(View.GONE);
    }

    /**
     * 绑定VIP标志显示
     */
    public static void bindPrivilegeBadge(VipHolder holder, FeatureType funcCode){
        if(holder!=null){
            setPrivilegeBadge(holder.vipLayout,holder.vipText,holder.vipImage,funcCode);
        }
    }

    /**
     * 根据功能权限设置VIP标识显示
     */
    public static void setPrivilegeBadge(View vip,TextView vipText,ImageView vipImage,FeatureType funcCode){
        // In the free version only the text and image are hidden. The container view's visibility
        // is left as it was.
        if(!AppConfig.paidVersion){
            vipImage.setVisibility(View.GONE);
            vipText.setVisibility(View.GONE);
            return;
        }

        // With no privilege info for the feature, the whole container is hidden in the else branch
        // below.
        PrivilegeFuncInfo item= PrivilegeManager.getInstance().getFuncInfo(funcCode);
        if(item!=null){
            HmLogger.logDebug(TAG,"setPrivilegeFuc:"+funcCode+",level="+item.getLevel());

            vip.setVisibility(View.VISIBLE);
            boolean isSVip=false;

            // The exemptions below apply only to logged-in users. When logged out, isSVip stays
            // false and the badge follows the feature's level alone.
            if(PrefsStore.isLoggedIn()){
                DeviceType ft= toFuncType(funcCode);

                // toFuncType maps only DLNA and MoreUsbCamera to a device function. For other
                // features this record check is skipped.
                if(ft!=null&&isFuncOpened(ft)){
                    HmLogger.logDebug(TAG,"setPrivilegeFuc:"+funcCode+",FuncTypeOpen");
                    vipText.setVisibility(View.GONE);
                    vipImage.setVisibility(View.GONE);
                    return;
                }

                if(PrivilegeManager.getInstance().isSvip2()){
                    HmLogger.logDebug(TAG,"setPrivilegeFuc:"+funcCode+",isSSViP");
                    vipText.setVisibility(View.GONE);
                    vipImage.setVisibility(View.GONE);
                    return;
                }

                isSVip=PrivilegeManager.getInstance().isSvip();

            }

            // An SVIP member sees a badge only on features above level 2, and that badge reads
            // SSVIP. Features at level 2 or below show nothing.
            if(isSVip){
                HmLogger.logDebug(TAG,"setPrivilege Level:"+item.getLevel()+",isSViP");
                if(item.getLevel()>VipLevel.SVIP.getLevel()){
                    //高权限显示标识
                    vipImage.setVisibility(View.GONE);
                    vipText.setVisibility(View.VISIBLE);
                    vipText.setText(R.string.ssvip_id);
                    vipText.setBackgroundResource(R.drawable.vip_bg_level_1);
                }else{
                    vipImage.setVisibility(View.GONE);
                    vipText.setVisibility(View.GONE);
                }
            }else{
                // Without SVIP, the feature level picks the badge: -1 hides it, 0 shows the
                // level-0 text, 1 shows the level-1 text, 2 shows the SVIP title, and 3 or more
                // shows the SSVIP title.
                if(item.getLevel()<VipLevel.VIP.getLevel()-1){
                    //低权限不显示
                    vipImage.setVisibility(View.GONE);
                    vipText.setVisibility(View.GONE);
                }else if(item.getLevel()==VipLevel.VIP.getLevel()-1){
                    vipImage.setVisibility(View.GONE);
                    vipText.setVisibility(View.VISIBLE);
                    vipText.setText(R.string.vip_text_level0);
                    vipText.setBackgroundResource(R.drawable.vip_bg_level_0);
                }else if(item.getLevel()==VipLevel.VIP.getLevel()){
                    vipImage.setVisibility(View.GONE);
                    vipText.setVisibility(View.VISIBLE);
                    vipText.setText(R.string.vip_text_level1);
                    vipText.setBackgroundResource(R.drawable.vip_bg_level_1);
                }else if(item.getLevel()==VipLevel.SVIP.getLevel()){
                    vipImage.setVisibility(View.GONE);
                    vipText.setVisibility(View.VISIBLE);
                    vipText.setText(R.string.svip_id);
                    vipText.setBackgroundResource(R.drawable.vip_bg_level_1);
                }else if(item.getLevel()>=VipLevel.SSVIP.getLevel()){
                    vipImage.setVisibility(View.GONE);
                    vipText.setVisibility(View.VISIBLE);
                    vipText.setText(R.string.ssvip_id);
                    vipText.setBackgroundResource(R.drawable.vip_bg_level_1);
                }else{
                    vipImage.setVisibility(View.GONE);
                    vipText.setVisibility(View.GONE);
                }
            }
        }else{
            HmLogger.logDebug(TAG,"setPrivilegeFuc:"+funcCode+",no found");
            vip.setVisibility(View.GONE);
            vipText.setVisibility(View.GONE);
            vipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a pay dialog for a device function: the function's record is looked up through the
     * service, and a toast replaces the dialog when no record exists. The message uses the
     * VIP-only wording. The neutral button is hidden, so Cancel closes the dialog and the positive
     * button opens the recharge page for the record.
     */
    public static void showPayDialog(Context context, DeviceType funcType, FeatureType funType){
        FunctionRecord record= SnApplication.getInstance().getSnService().getFunctionRecord(funcType);
        if(record==null){
            Toast.makeText(SnApplication.getInstance().getApplicationContext(), R.string.param_error, Toast.LENGTH_LONG).show();
            return;
        }
        ConfirmDialog dialog=new ConfirmDialog(context);
        dialog.setTitle(R.string.pay_notice);
        dialog.getTitleView().setTextColor(context.getResources().getColor(R.color.orange));
        dialog.setMessage(getPromptMessage(funType,true));

        dialog.setNeutralVisibility(View.GONE);
        dialog.setNeutralText(R.string.cancel);
        dialog.setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog1, Object tag) {
                dialog1.dismiss();
            }
        });
        dialog.setNegativeText(R.string.cancel);

        dialog.setPositiveVisibility(View.VISIBLE);
        dialog.setPositiveText(R.string.vip_text_pay_open);

        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog1, Object tag) {
                openRechargePage(context,record);
                dialog1.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog1, Object tag) {
                dialog1.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 创建支付对话框
     */
    public static ConfirmDialog createPayDialog(Context context, FeatureType feature){
        return buildPayDialog(context,feature,false);
    }

    /**
     * 创建支付对话框
     */
    public static ConfirmDialog buildPayDialog(Context context, FeatureType feature, boolean isVipOnly){
        // When isVipOnly is false and the feature can be bought alone, the neutral button becomes
        // Cancel and the negative button becomes "single pay". Otherwise the negative button is
        // Cancel. The dialog is shown here before being returned, so callers get a live dialog.
        ConfirmDialog dialog=new ConfirmDialog(context);
        dialog.setTitle(R.string.pay_notice);
        dialog.getTitleView().setTextColor(context.getResources().getColor(R.color.orange));
        dialog.setMessage(getPromptMessage(feature,isVipOnly));

        boolean hasSinglePay=false;
        if(!isVipOnly&&isSingleBuyable(feature)){
            hasSinglePay=true;
        }
        final boolean singlePayEnabled=hasSinglePay;
        dialog.setNeutralVisibility(singlePayEnabled?View.VISIBLE:View.GONE);
        dialog.setNeutralText(R.string.cancel);
        dialog.setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog1, Object tag) {
                dialog1.dismiss();
            }
        });
        dialog.setNegativeText(singlePayEnabled?R.string.vip_text_single_pay:R.string.cancel);

        dialog.setPositiveVisibility(View.VISIBLE);
        dialog.setPositiveText(R.string.vip_text_pay_open);

        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog1, Object tag) {
                // With single pay enabled, the dialog stays open and stores the purchase id from
                // openSinglePay as its data, so a caller can later match it with isDialogMessage.
                // The id is null when openSinglePay does not start a purchase.
                String id="";
                if(singlePayEnabled){
                    id= openSinglePay(context, feature);
                    dialog.setData(id);
                    HmLogger.logDebug(TAG,"toSinglePayActivity:"+id);
                }else{
                    dialog1.dismiss();
                }
            }

            @Override
            public void onConfirm(Dialog dialog1, Object tag) {
                openVipPay(context,feature);
                dialog1.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The recharge screen opens only for records with the Permanent price type; any other type, or
     * a null record, shows a toast. NEW_TASK lets a non-activity context start the screen.
     */
    public static void openRechargePage(Context context, FunctionRecord record){
        if(record!=null&& record.getPriceType()== FunctionRecord.PriceType.Permanent){
            Intent intent=new Intent(context, RechargeFuncAndVipActivity.class);
            intent.putExtra(IntentKey.parcelable.getKey(),record);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            Toast.makeText(SnApplication.getInstance().getApplicationContext(), R.string.param_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike openRechargePage and openVipPay, no NEW_TASK flag is added here.
     */
    public static void openProtocolPage(Context context){
        Intent intent=new Intent(context, V66ProtocolActivity.class);
        intent.putExtra(IntentKey.flag.getKey(),true);
        intent.putExtra(IntentKey.type.getKey(), V66ProtocolActivity.ProtocolMode.dlna.toString());
        context.startActivity(intent);
    }

    /**
     * Starts the single-purchase screen only when the feature has info and isFree is true. The id
     * takes the form "<code>_<current millis>" and is passed to the screen and to disableFlag
     * after the start call. The method returns null when the screen is not opened.
     */
    public static String openSinglePay(Context context,FeatureType funcCode){
        PrivilegeFuncInfo info= PrivilegeManager.getInstance().getFuncInfo(funcCode);
        if(info!=null&&info.isFree()){
            Intent intent=new Intent(context, SinglePayActivity.class);
            intent.putExtra(IntentKey.parcelable.getKey(), info);
            String id=funcCode.getCode()+"_"+System.currentTimeMillis();
            intent.putExtra(IntentKey.id.getKey(),id);
            context.startActivity(intent);
            PrivilegeManager.getInstance().disableFlag(id);
            return id;
        }
        return null;
    }

    /**
     * The feature's required level is passed as the value extra only when its info exists. Without
     * it the screen opens with no level.
     */
    public static void openVipPay(Context context,FeatureType funcCode){
        Intent intent=new Intent(context, VipPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PrivilegeFuncInfo info= PrivilegeManager.getInstance().getFuncInfo(funcCode);
        if(info!=null){
            intent.putExtra(IntentKey.value.getKey(),info.getLevel());
        }
        context.startActivity(intent);
    }

    public static void openPrivilegeHelp(Context context){
        IntentHelper.openBrowser(context, "http://v.streamapp.example/help/#/privilege");
    }

    public static void setLinkText(TextView t,String text,LiveUtils.OnClickCallback callback){
        LiveUtils.appendClickableLink(t,text,callback);
    }

    /**
     * Appends the user-agreement text to the TextView as a clickable link that opens the protocol
     * page.
     */
    public static void setUserAgreement(final Context context,TextView t){
        setLinkText(t,context.getString(R.string.user_agreement),new LiveUtils.OnClickCallback(){
            @Override
            public void onClick() {
               openProtocolPage(context);
            }
        });
    }

    /**
     * Only USB camera sources are checked, so other sources return true. For USB cameras the
     * presenter gives a three-state answer: null blocks with no dialog, false blocks and opens the
     * pay dialog, and true allows the action. The presenter must be non-null when a USB camera
     * source is passed.
     */
    public static boolean checkPrivilege(Context context, SourceRecord sourceRecord, DlnaPresenter presenter){
        boolean isUSBCamera= isUsbCameraRequest(sourceRecord);
        if(isUSBCamera){
            DeviceType funcType = getCameraType(sourceRecord);
            FeatureType funcCode= getCameraFunc(sourceRecord);
            if(funcType!=null&&funcCode!=null){
                Boolean b= presenter.checkFunctionPermission(funcType,funcCode);
                if(b==null){
                    return false;
                }else if(!b){
                    //请求被阻止
                    showPayDialog(context, funcType, funcCode);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 显示会员权限对话框
     */
    public static boolean checkVipFunc(Context context, FeatureType funcCode){
        // The free version always allows the action. The paid version refuses with a toast while
        // the feature list is not loaded, and refuses with a VIP-only pay dialog when hasVipAccess
        // is false. True means the caller may proceed.
        if(AppConfig.paidVersion){
            //收费版本
            if(!isVipStateReady()){
                ToastUtils.showToastByResId(R.string.vip_state_fail);
                return false;
            }
            if(!hasVipAccess(funcCode)){
                buildPayDialog(context, funcCode, true);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first non-null group with plan Svip2, or null. The list itself must not be null,
     * because the for-each loop would throw.
     */
    public static RoomGroup findSvip2Item(List<RoomGroup> items){
        for(RoomGroup item:items){
            if(item!=null&&item.getPlan() == PlanType.Svip2){
                return item;
            }
        }
        return null;
    }

    /**
     * Same search as findSvip2Item over auth-state records; bindVipLabel and bindVipStatus rely on
     * it returning null when nothing matches.
     */
    public static LiveAuthState findSvip2Record(List<LiveAuthState> items){
        for(LiveAuthState item:items){
            if(item!=null&&item.getPlan() == PlanType.Svip2){
                return item;
            }
        }
        return null;
    }

    public static RoomGroup findSvipItem(List<RoomGroup> items){
        for(RoomGroup item:items){
            if(item!=null&&item.getPlan() == PlanType.Svip){
                return item;
            }
        }
        return null;
    }

    /**
     * Only plan Svip matches here, so Svip2 records are skipped even though they rank higher.
     */
    public static LiveAuthState findSvipRecord(List<LiveAuthState> items){
        for(LiveAuthState item:items){
            if(item!=null&&item.getPlan() == PlanType.Svip){
                return item;
            }
        }
        return null;
    }

    /**
     * Only DLNA and MoreUsbCamera have a device function. Every other feature returns null.
     */
    public static DeviceType toFuncType(FeatureType funcCode){
        if(funcCode==FeatureType.DLNA){
            return DeviceType.dlnaCastScreen;
        }else if(funcCode==FeatureType.MoreUsbCamera){
            return DeviceType.moreUSBCamera;
        }
        return null;
    }

    /**
     * Uses the same three USB camera tests as isUsbCameraRequest and getCameraFunc, so all three
     * agree on which sources count as USB cameras.
     */
    public static DeviceType getCameraType(SourceRecord sourceRecord){
        if(sourceRecord==null){
            return null;
        }
        DeviceType funcType=null;
        if(LiveUtils.isUsbCamera3(sourceRecord)||LiveUtils.isUsbCamera2(sourceRecord)||LiveUtils.isUsbCamera4(sourceRecord)){
            funcType= DeviceType.moreUSBCamera;
        }
        return funcType;
    }

    public static FeatureType getCameraFunc(SourceRecord sourceRecord){
        if(sourceRecord==null){
            return null;
        }
        FeatureType funcCode=null;
        if(LiveUtils.isUsbCamera3(sourceRecord)||LiveUtils.isUsbCamera2(sourceRecord)||LiveUtils.isUsbCamera4(sourceRecord)){
            funcCode= FeatureType.MoreUsbCamera;
        }
        return funcCode;
    }


    /**
     * An Svip2 member always gets 3. A feature with no info gives -1, and a feature below level 1
     * gives 1, which makes it usable by anyone. A level-1 feature gives 1 only for a VIP and a
     * level-2 feature gives 2 only for an SVIP; otherwise the result is 0. For example, a level-2
     * feature for a user who is VIP but not SVIP gives 0.
     */
    public static int getPrivilegeLevel(FeatureType funcType){
        int level=0;
        if(PrivilegeManager.getInstance().isSvip2()){
            return VipLevel.SSVIP.getLevel();
        }
        PrivilegeFuncInfo info= PrivilegeManager.getInstance().getFuncInfo(funcType);
        if(info!=null){
            if(info.getLevel()<VipLevel.VIP.getLevel()){
                return 1;//免费使用
            }else if(info.getLevel()== VipLevel.VIP.getLevel()){
                if(PrivilegeManager.getInstance().isVip()){
                    level=VipLevel.VIP.getLevel();//vip
                }
            }else if(info.getLevel()== VipLevel.SVIP.getLevel()){
                if(PrivilegeManager.getInstance().isSvip()){
                    level=VipLevel.SVIP.getLevel();//svip
                }
            }
            return level;
        }
        return -1;//null
    }

    /**
     * Returns the SSVIP title for any feature whose level maps to a VipLevel, so level 1 or above.
     * It returns null for level 0 or below and for missing info. getPromptMessage uses only
     * whether the result is blank.
     */
    public static String getSsvipPromptMessage(FeatureType fc){
        PrivilegeFuncInfo info= PrivilegeManager.getInstance().getFuncInfo(fc);
        if(info!=null){
            VipLevel vl=VipLevel.fromLevel(info.getLevel());
            if(vl!=null){
                return SnApplication.getInstance().getApplicationContext().getString(R.string.ssvip_id);
            }
        }
        return null;
    }

    /**
     * Returns null for features below level 1 or without info, so pay dialogs for those features
     * get a null message. Otherwise the "VIP or single purchase" wording is used only when single
     * purchase is allowed and isFree is true.
     */
    public static String getPromptMessage(FeatureType fc,boolean isVipOnly){
        if(!AppUtils.isBlank(getSsvipPromptMessage(fc))){
            PrivilegeFuncInfo info= PrivilegeManager.getInstance().getFuncInfo(fc);
            if(info!=null){
                return SnApplication.getInstance().getApplicationContext().getString(!isVipOnly&&info.isFree()?
                        R.string.prompt_vip_or_single_fuc_msg:R.string.prompt_vip_fuc_msg);
            }
        }
        return null;
    }

    public static boolean hasPrivilegeInfo(FeatureType funcType){
        return PrivilegeManager.getInstance().getFuncInfo(funcType)!=null;
    }

    public static boolean isVipStateReady(){
        return PrivilegeManager.getInstance().isFuncsLoaded();
    }

    /**
     * Uses the same condition as openSinglePay, so a single-pay button only appears when that call
     * will open its screen.
     */
    public static boolean isSingleBuyable(FeatureType funcType){
        PrivilegeFuncInfo info= PrivilegeManager.getInstance().getFuncInfo(funcType);
        return info!=null&&info.isFree();
    }

    /**
     * 是否是USB相机请求
     */
    public static boolean isUsbCameraRequest(SourceRecord sourceRecord){
        return LiveUtils.isUsbCamera3(sourceRecord)||LiveUtils.isUsbCamera2(sourceRecord)||LiveUtils.isUsbCamera4(sourceRecord);
    }

    public static boolean isOpenedRecord(FunctionRecord record){
        return record!=null&&record.getState() == FunctionRecord.FunctionState.Opened;
    }

    /**
     * Returns false when the service is not available yet, so the function counts as not opened.
     */
    public static boolean isFuncOpened(DeviceType deviceType){
        SnService service=SnApplication.getInstance().getSnService();
        if(service!=null){
            FunctionRecord record= service.getFunctionRecord(deviceType);
            return isOpenedRecord(record);
        }
        return false;
    }

    /**
     * In the paid version only positive levels grant access, so 0 (level not reached) and -1 (no
     * info) both deny. The free version always allows.
     */
    public static boolean canUseFunc(int level){
        if(AppConfig.paidVersion){
            //收费版本
            return level>0;
        }else{
            return true;
        }
    }

    /**
     * VIP功能入口控制
     */
    public static boolean hasVipAccess(FeatureType funcCode){
        // For example, a level-1 feature for a non-VIP gives level 0, so the paid version denies
        // access.
        int level=getPrivilegeLevel(funcCode);
        return canUseFunc(level);
    }

    /**
     * 对话框标记是否与给定值一致
     */
    public static boolean isDialogMessage(ConfirmDialog dialog,String msg){
        // True only when the dialog's data is a String equal to msg. buildPayDialog stores the
        // single-pay id in that data.
        return dialog!=null&&dialog.getData()instanceof String&& AppUtils.equalsNullSafe(msg,(String)dialog.getData());
    }

    public static boolean isDlnaOrUsbType(FeatureType featureType){
        return featureType==FeatureType.DLNA||featureType==FeatureType.MoreUsbCamera;
    }

    /**
     * 刷新VIP信息
     */
    public static void bindVipStatus(View view, TextView title, TextView vipText,List<LiveAuthState> offers){

        // A null list returns without touching any view, including the container. Svip2 is checked
        // before Svip, as in bindVipLabel. An opened membership shows its title and accent colour,
        // plus the expiry time formatted with the year-month-day pattern.
        if(offers==null){
            return;
        }
        view.setVisibility(View.VISIBLE);
        LiveAuthState item=findSvip2Record(offers);
        if(item!=null&& item.getOpenState() == LiveAuthState.OpenState.Opened){
            VipLevel vl=VipLevel.fromLevel(item.getStatusCode());
            if(vl!=null){
                title.setText(vl.getTitleRes());
                title.setTextColor(vl.getColor2());
                vipText.setTextColor(vl.getColor2());
                vipText.setText(SnApplication.getInstance().getApplicationContext().getString(R.string.vip_status_open, DateTimeUtils.formatDate(item.getExpireTime(),"yyyy-MM-dd")));
                return;
            }
        }
        item=findSvipRecord(offers);
        if(item!=null&& item.getOpenState() == LiveAuthState.OpenState.Opened){
            VipLevel vl=VipLevel.fromLevel(item.getStatusCode());
            if(vl!=null){
                title.setText(vl.getTitleRes());
                title.setTextColor(vl.getColor2());
                vipText.setTextColor(vl.getColor2());
                vipText.setText(SnApplication.getInstance().getApplicationContext().getString(R.string.vip_status_open, DateTimeUtils.formatDate(item.getExpireTime(),"yyyy-MM-dd")));
                return;
            }
        }

        //会员已过期
        vipText.setText(R.string.vip_status_expire);
        vipText.setTextColor(Color.parseColor("#BFBFBF"));
        title.setText(VipLevel.SVIP.getTitleRes());
        title.setTextColor(Color.parseColor("#BFBFBF"));
    }

}
