/*
 * Offers to open InputAddRtmpActivity with a short-video share link found on the clipboard.
 * checkClipboard stops in four cases: both feature switches are off, the text matches neither
 * recognized link prefix, the clipboard entry is over 30 minutes old, or the same text was offered
 * before. The last offered text lives in memory and in PrefsStore, so a link offered before a
 * restart is not offered again. Only one dialog is kept at a time.
 */
package app.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.NoticeDialog;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.model3.IntentKey;
import app.util2.DateTimeUtils;
import app.util2.LiveUtils;
import app.util2.KeyboardUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

public class ClipboardLinkChecker {
   private static final String TAG = "p9.b";

   private static ClipboardLinkChecker instance;
   /**
    * Last text offered; loaded from preferences when the singleton is built and changed only
    * through updateLastClip.
    */
   String lastClipText;
   NoticeDialog dialog;

   private ClipboardLinkChecker(){
      lastClipText = PrefsStore.loadStringFor(PrefKey.ClipboardValue);
   }

   /**
    * Returns false and changes nothing when text equals the last offered text, so each distinct
    * link prompts once.
    */
   private boolean updateLastClip(String text){
      if (AppUtils.equalsNullSafe(text, lastClipText)) {
         return false;
      }
      lastClipText = text;
      return true;
   }

   public static synchronized ClipboardLinkChecker getInstance(){
      if(instance == null){
         instance = new ClipboardLinkChecker();
      }
      return instance;
   }

   /**
    * Substring match, so the link may sit inside longer share text.
    */
   public static boolean isDouyinLink(String text){
      if (text == null) {
         return false;
      }
      return text.contains("https://v.douyin.com/");
   }
   public static boolean isKuaishouLink(String text){
      if (text == null) {
         return false;
      }
      return text.contains("https://v.kuaishou.com/");
   }
   private boolean isShortVideoLink(String text){
      if (text == null) {
         return false;
      }
      return isDouyinLink(text) || isKuaishouLink(text);
   }

   public void checkClipboard(Activity activity) {
      if(!AppConfig.ENABLE_CLIPBOARD_CHECK && !AppConfig.ENABLE_CLIPBOARD_CHECK_ALT){
         return;
      }
      String clipText = KeyboardUtils.getClipboardText(SnApplication.getInstance().getApplicationContext());
      if (!isShortVideoLink(clipText)) {
         HmLogger.logDebug(TAG, "is not addr:" + clipText);
         return;
      }
      // A time of 0 or less skips the age check, so entries without a known time are still
      // offered.
      long time = KeyboardUtils.getClipboardTime(activity.getApplicationContext());
      if (time > 0){
         long current = System.currentTimeMillis();
         // 30 * 60 * 1000 = 1,800,000 ms, so a link copied 31 minutes ago is ignored.
         if(current - time > 30 * 60 *1000){
            HmLogger.logDebug(TAG, "clip time > 30 min." + DateTimeUtils.formatDate(time,"yyyy-MM-dd HH:mm:ss")+ ".content=" + clipText);
            return;
         }
      }
      if (!updateLastClip(clipText)) {
         HmLogger.logDebug(TAG, "has show:" + clipText);
         return;
      }
      // Saved before the dialog shows, so the link counts as offered even if the user cancels.
      PrefsStore.saveString(PrefKey.ClipboardValue.getKey(), clipText);
      HmLogger.logDebug(TAG, "is ok addr:" + clipText + "\n[time=" + DateTimeUtils.formatDate(time,"HH:mm:ss") + "]");

      // An exception while dismissing the old dialog is printed and ignored, so the new one still
      // shows.
      if (dialog != null) {
         try {
            dialog.dismiss();
         } catch (Exception e) {
            e.printStackTrace();
         }
         dialog = null;
      }
      dialog = new NoticeDialog(activity);
      dialog.setTitle(R.string.dk_dialog_prompt_title);
      dialog.setMessage(R.string.dk_dialog_prompt_msg);
      dialog.setLeftButton(R.string.dk_dialog_prompt_left_btn);
      dialog.setRightButton(R.string.dk_dialog_prompt_right_btn);
      dialog.setOnNoticeAction(new NoticeDialog.OnNoticeAction() {
         @Override
         public void onLeftClick(Dialog noticeDialog) {
            noticeDialog.dismiss();
            dialog = null;
         }

         @Override
         public void onRightClick(Dialog noticeDialog) {
            // When requireLogin returns false the dialog stays open and nothing starts.
            if (!LiveUtils.requireLogin(activity)) {
               return;
            }
            noticeDialog.dismiss();
            dialog = null;
            Intent intent = new Intent(activity, InputAddRtmpActivity.class);
            intent.putExtra(IntentKey.value.getKey(), true);
            intent.putExtra(IntentKey.path.getKey(), clipText);
            activity.startActivity(intent);
         }
      });
      dialog.show();
   }
}
