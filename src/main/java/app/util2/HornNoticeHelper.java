/*
 * Shows a one-time dialog of announcement notices and remembers which set was last shown. A set
 * counts as new when its labels, joined with commas, differ from the string stored in preferences.
 * showHornNotices checks the activity and this stored string, then moves to the UI thread. There
 * it sets a per-activity flag, saves the new string, and opens a NoticeDialog. The dialog holds
 * the list and a current index, and its two button callbacks read both to open a notice's link or
 * step to the next notice.
 */
package app.util2;

import android.app.Dialog;
import android.view.View;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.NoticeDialog;

import account.LabelValue;
import app.base2.BaseActivity2;
import app.config2.PrefKey;
import app.manager.IntentHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.util.List;

public class HornNoticeHelper {
    private static final String TAG = "s9.y";

    /**
     * Builds the signature of a notice set by joining each label with commas, so labels "a","b"
     * give "a,b". A null list gives "", and an empty list also gives "" because the loop never
     * runs.
     */
    private static String joinNoticeIds(List<LabelValue> items){
        if(items==null){
            return "";
        }
        StringBuffer sb=new StringBuffer();
        for(LabelValue lv:items){
            if(sb.length()>0){
                sb.append(",");
            }
            sb.append(lv.getLabel());
        }
        return sb.toString();
    }

    /**
     * Returns false for a null or empty list, so callers never show an empty dialog. Otherwise it
     * returns true when nothing is stored yet or the stored signature differs. The comparison
     * follows list order, so the same labels in a new order count as new.
     */
    private static boolean hasNewNotice(List<LabelValue> items){
        if(items==null||items.size()==0){
            return false;
        }
        String id= PrefsStore.loadStringFor(PrefKey.notifyMessageIds);
        if(AppUtils.isBlank(id)){
            return true;
        }
        if(!AppUtils.equalsNullSafe(id,joinNoticeIds(items))){
            return true;
        }
        return false;
    }

    /**
     * Passing null does nothing.
     */
    public static void refreshService(SnService mService){
        if(mService!=null){
            mService.refreshService();
        }
    }

    /**
     * A null notice leaves the dialog as it was. The title falls back to the generic notice string
     * when the hint is blank. The right button reads "next" while more notices follow and "known"
     * on the last one. The left "view" button appears only when extra holds a link. INVISIBLE
     * rather than GONE keeps the button's space in the layout.
     */
    private static void bindNotice(NoticeDialog dialog, LabelValue notice, boolean isMultiple){
        if(notice!=null){
            //update view
            dialog.setTitle(AppUtils.isBlank(notice.getHint())?SnApplication.getInstance().getString(R.string.notice):notice.getHint());
            dialog.setMessage(notice.getValue());

            if(isMultiple){
                if(!AppUtils.isBlank(notice.getExtra())){
                    dialog.setRightButton(R.string.next_tag);
                    dialog.setLeftButton(R.string.view);
                    dialog.setLeftButtonVisibility(View.VISIBLE);
                }else{
                    dialog.setRightButton(R.string.next_tag);
                    dialog.setLeftButtonVisibility(View.INVISIBLE);
                }
            }else{
                if(!AppUtils.isBlank(notice.getExtra())){
                    dialog.setRightButton(R.string.known);
                    dialog.setLeftButton(R.string.view);
                    dialog.setLeftButtonVisibility(View.VISIBLE);
                }else{
                    dialog.setRightButton(R.string.known);
                    dialog.setLeftButtonVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public static void showHornNotices(final BaseActivity2 activity, final List<LabelValue> items) {
        // A destroyed or finishing activity cannot host a dialog, so nothing is shown and the
        // stored signature stays unchanged.
        if(activity == null || activity.isDestroyed() || activity.isFinishing()){
            return;
        }

        if(!hasNewNotice(items)){
            HmLogger.logDebug(TAG,"no show horn notice");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag in the activity's param map limits each activity to one horn dialog.
                // Both the check and the put run on the UI thread, so two queued runnables cannot
                // both pass.
                if(activity.getParamMap().containsKey("HornNotices")){
                    return;
                }
                HmLogger.logDebug(TAG,"show horn notice");
                activity.getParamMap().put("HornNotices",Boolean.TRUE);
                // The signature is saved before the dialog appears, so this set counts as seen
                // even if the user closes the dialog without reading every notice.
                PrefsStore.saveStringFor(PrefKey.notifyMessageIds,joinNoticeIds(items));

                // hasNewNotice has already rejected null and empty lists, so index 0 exists here.
                LabelValue notice= items.get(0);

                final NoticeDialog dialog=new NoticeDialog(activity,R.layout.view_dialog_prompt2_2);

                bindNotice(dialog,notice,items.size()>1);
                dialog.setData(items);
                dialog.setCurrentIndex(0);

                dialog.setOnNoticeAction(new NoticeDialog.OnNoticeAction() {
                    @Override
                    public void onLeftClick(Dialog d) {
                        int index= dialog.getCurrentIndex();
                        List<LabelValue> notices= (List<LabelValue>) dialog.getData();
                        if(notices!=null){
                            //open the link of the current notice
                            if(index<notices.size()){
                                LabelValue nt= notices.get(index);
                                if(nt!=null&&!AppUtils.isBlank(nt.getExtra())){
                                    IntentHelper.openUrl(SnApplication.getInstance().getApplicationContext(),nt.getExtra());
                                }
                            }
                        }
                    }

                    @Override
                    public void onRightClick(Dialog d) {
                        // Steps forward one notice. With 3 notices, pressing at index 1 binds
                        // index 2 with isMultiple = 3 > 3 = false, so the last notice shows
                        // "known". Pressing again gives index 3, which is not below 3, so the
                        // dialog closes.
                        int index= dialog.getCurrentIndex();
                        index++;
                        List<LabelValue> notices= (List<LabelValue>) dialog.getData();
                        if(notices==null){
                            d.dismiss();
                            return;
                        }
                        //show next notice
                        if(index<notices.size()){
                            LabelValue nt= notices.get(index);
                            dialog.setCurrentIndex(index);
                            bindNotice(dialog,nt,notices.size()>index+1);
                        }else{
                            d.dismiss();
                        }
                    }
                });

                dialog.show();

            }
        });

    }
}
