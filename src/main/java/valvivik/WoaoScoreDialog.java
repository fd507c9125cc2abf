/*
 * Shows a non-cancelable dialog that lists leagues and then the matches of the selected league,
 * and turns the chosen match into a record that opens a detail screen. Requests go out through
 * SnService; results come back through the listener methods, which EventBus calls once the
 * constructor registers this object. Each result is posted to the handler given in setHandler, so
 * nothing is applied while it is null. The path is: show() checks login and account, then
 * refreshLeagues(); a league click calls refreshGames(); a match click fills logoRecord, sets
 * pendingOpen and calls checkScore(); a later onRoomUpdate with pendingOpen set opens
 * WOAOOSActivity. The timer repeats checkScore(), and release() undoes the EventBus registration.
 */
package valvivik;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.hm.live.R;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.woao.WOAOGameAdapter;
import com.hm.live.ui.widgets.woao.WOAOLeagueAdapter;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.BaseActivity;
import app.config2.PrefKey;
import app.events.EventBus;
import app.events.FlowListener;
import app.events.PackageListener;
import app.events.RoomListener;
import app.model3.IntentKey;
import app.page.League;
import app.page.RecordData;
import app.page.VideoInfo;
import app.util2.DialogHelper;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.TimerHelper;

/**
 * Implements three listener interfaces so that EventBus can deliver league lists, match lists,
 * room updates and failure messages to this one object.
 */
public class WoaoScoreDialog implements PackageListener, FlowListener, RoomListener {
   /**
    * Tag for the debug logs written when league and match lists arrive.
    */
   private static final String TAG = "va.a";
   Context context;
   String accountId;
   /**
    * Passed to startActivityForResult in openDetail, so the calling activity can tell this result
    * apart.
    */
   int requestCode;
   int sourceType;
   Dialog dialog;
   /**
    * Last RecordData from onRoomUpdate; its toString() is compared with each new update to decide
    * whether anything changed.
    */
   RecordData currentInfo;
   SnService service;
   /**
    * The record being built from the selected match and from room updates; it is what openDetail
    * sends and what onRecordReady receives.
    */
   WoaoLogoRecord logoRecord;
   ScoreCallback callback;
   /**
    * Every listener result is posted through this handler; while it is null, results and debounced
    * searches are dropped.
    */
   Handler handler;
   TimerHelper timer;
   XRecyclerView leagueList;
   XRecyclerView gameList;
   WOAOLeagueAdapter leagueAdapter;
   WOAOGameAdapter gameAdapter;
   EditText searchEdit;
   List<League> leagues = new ArrayList();
   List<VideoInfo> matches = new ArrayList();
   /**
    * Debounce handler for the search box: message 159 is queued 300 ms after each edit, and only
    * the last one survives to refresh the leagues. It re-posts through handler, so a search does
    * nothing until setHandler has been called.
    */
   private Handler searchHandler = new Handler() {
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if (msg.what == 159 && WoaoScoreDialog.this.handler != null) {
            WoaoScoreDialog.this.handler.post(new Runnable() {
                @Override
               public void run() {
                  WoaoScoreDialog.this.refreshLeagues();
               }
            });
         }

      }
   };
   /**
    * True from a match click until a room update, a room message or a failed checkScore request
    * consumes it; only while it is true does a room update open the detail screen.
    */
   boolean pendingOpen = false;
   /**
    * Last league page actually applied. Load-more asks for leaguePage + 1, and replies for any
    * other page are treated as stale.
    */
   private int leaguePage = 1;
   private int gamePage = 1;
   /**
    * Null until the user types; passed as the search filter on every league request, including
    * load-more.
    */
   private String searchKeyword = null;

   public WoaoScoreDialog(Context ctx) {
      this.context = ctx;
      this.timer = new TimerHelper();
      this.dialog = new Dialog(this.context, R.style.DefaultDialogStyle);
      View view = LayoutInflater.from(ctx).inflate(R.layout.woao_view_dialog_score, null);
      this.dialog.setContentView(view);
      DialogHelper.centerDialog(this.dialog);
      // The back key and outside taps cannot close the dialog, so the cancel button and openDetail
      // are the only ways it is dismissed.
      this.dialog.setCancelable(false);
      this.dialog.setCanceledOnTouchOutside(false);
      this.dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
         public void onCancel(DialogInterface dialog) {
         }
      });
      ScreenUtils.setWindowWidthWrap(this.dialog.getWindow(), 480);
      this.logoRecord = new WoaoLogoRecord();
      // Same key that show() passes to callback.hasRecord, which blocks a second selection while a
      // record with it exists.
      this.logoRecord.setMediaId("WOAO_ID");
      this.leagueList = (XRecyclerView)view.findViewById(R.id.recyclerview_league);
      this.gameList = (XRecyclerView)view.findViewById(R.id.recyclerview_game);
      this.leagueAdapter = new WOAOLeagueAdapter(ctx, this.leagues);
      this.gameAdapter = new WOAOGameAdapter(ctx, this.matches);
      LayoutSizing.setupXRecyclerView(ctx, this.leagueList, this.leagueAdapter, new XRecyclerView.LoadingListener() {
         public void onRefresh() {
            WoaoScoreDialog.this.refreshLeagues();
         }

            @Override
         public void onLoadMore() {
            // leaguePage only advances when onPackageList accepts a page, so repeated load-more
            // triggers before a reply all ask for the same page.
            WoaoScoreDialog.this.loadLeaguePage(WoaoScoreDialog.this.leaguePage + 1);
         }
      });
      LayoutSizing.setupXRecyclerView(ctx, this.gameList, this.gameAdapter, new XRecyclerView.LoadingListener() {
         public void onRefresh() {
            WoaoScoreDialog.this.refreshGames();
         }

            @Override
         public void onLoadMore() {
            WoaoScoreDialog.this.loadGamePage(WoaoScoreDialog.this.gamePage + 1);
         }
      });
      // Pull-to-refresh is off on both lists because the explicit refresh buttons do that job; the
      // match list also has no load-more, because each league is fetched as one page.
      this.leagueList.setPullRefreshEnabled(false);
      this.gameList.setPullRefreshEnabled(false);
      this.gameList.setLoadingMoreEnabled(false);
      this.leagueAdapter.setActivityListener(new OnItemActionListener() {
         public void onItemClick(View view, int position, Object item) {
            League info = (League)item;
            // The selected id is what refreshGames requests matches for; -1 means no league is
            // selected and blocks match requests.
            WoaoScoreDialog.this.leagueAdapter.setSelectedId(info.getId());
            WoaoScoreDialog.this.refreshGames();
         }
      });
      this.gameAdapter.setActivityListener(new OnItemActionListener() {
         public void onItemClick(View view, int position, Object item) {
            VideoInfo info = (VideoInfo)item;
            // Copies the clicked match into logoRecord with this fixed getter-to-setter mapping;
            // later room updates overlay service data onto the same record through applySource.
            WoaoScoreDialog.this.gameAdapter.setSelectedId(info.getCount());
            WoaoScoreDialog.this.logoRecord.setIndex(info.getCount());
            WoaoScoreDialog.this.logoRecord.setAwayName(info.getCover());
            WoaoScoreDialog.this.logoRecord.setHomeName(info.getAddress());
            WoaoScoreDialog.this.logoRecord.setGameType(info.getUrl());
            WoaoScoreDialog.this.logoRecord.setSubtitle(info.getDesc());
            WoaoScoreDialog.this.logoRecord.setExtra(info.getTitle());
            // Marks that the next changed room update should open the detail screen, then asks the
            // service right away instead of waiting for the timer.
            WoaoScoreDialog.this.pendingOpen = true;
            WoaoScoreDialog.this.checkScore();
         }
      });
      view.findViewById(R.id.woao_refresh_league).setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            WoaoScoreDialog.this.refreshLeagues();
         }
      });
      view.findViewById(R.id.woao_refresh_game).setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            WoaoScoreDialog.this.refreshGames();
         }
      });
      this.searchEdit = (EditText)view.findViewById(R.id.edit_search);
      this.searchEdit.addTextChangedListener(new TextWatcher() {
          @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

          @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

          @Override
         public void afterTextChanged(Editable s) {
            // The keyword is stored at once, so a load-more that runs before the debounce fires
            // already uses the new text.
            WoaoScoreDialog.this.searchKeyword = WoaoScoreDialog.this.searchEdit.getText().toString();
            // Debounce: reload the leagues 300 ms after the last edit
            WoaoScoreDialog.this.searchHandler.removeMessages(159);
            WoaoScoreDialog.this.searchHandler.sendEmptyMessageDelayed(159, 300L);
         }
      });
      view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
         public void onClick(View virt) {
            // Only hides the dialog; the EventBus registration and timer stay active until
            // release().
            DialogHelper.dismissDialogSafely(WoaoScoreDialog.this.dialog);
         }
      });
      // Must be paired with release(); otherwise EventBus keeps a reference to this dialog and its
      // context.
      EventBus.getInstance().register(this);
   }

   private void loadGamePage(int page) {
      // Needs both a service and a selected league; the reply arrives later in onFlowList.
      if (this.service != null && this.leagueAdapter.getSelectedId() != -1) {
         int result = this.service.requestMatchList(this.leagueAdapter.getSelectedId(), page, 20);
         // A special state is a rejected request; its message resource is shown only when it is
         // not -1 and the context can show toasts.
         if (!DeviceChecks.isNotSpecialState(result)) {
            if (this.context instanceof BaseActivity) {
               int errorMsg = DeviceChecks.getTaskFailureMessage(result);
               if (errorMsg != -1) {
                  ((BaseActivity)this.context).showToastRes(errorMsg);
               }
            }
         } else {
            this.gameList.setPullRefreshEnabled(false);
         }

      }
   }
   private void showMessage(String message) {
      this.showMessageOrForce(message, false);
   }

      /**
       * With force set, the toast is shown even while the dialog is hidden, as show() needs before
       * the dialog opens; otherwise messages are shown only while the dialog is visible. Nothing
       * is shown for a null or non-BaseActivity context.
       */
      private void showMessageOrForce(String message, boolean force) {
         if (this.context != null) {
            if (force || this.dialog != null && this.dialog.isShowing()) {
               if (this.context instanceof BaseActivity) {
                  ((BaseActivity)this.context).showToast(message);
               }

            }
         }
      }

   /**
    * Dismisses the dialog first and then starts WOAOOSActivity for a result with logoRecord as the
    * data extra, direction false and the stored sourceType; any other kind of context does
    * nothing.
    */
   private void openDetail() {
      if (this.context instanceof BaseActivity) {
         DialogHelper.dismissDialogSafely(this.dialog);
         Intent intent = new Intent(this.context.getApplicationContext(), WOAOOSActivity.class);
         intent.putExtra(IntentKey.direction.getKey(), false);
         intent.putExtra(IntentKey.data.getKey(), (Parcelable)this.logoRecord);
         intent.putExtra(IntentKey.source.getKey(), this.sourceType);
         ((BaseActivity)this.context).startActivityForResult(intent, this.requestCode);
      }
   }

   /**
    * Runs on each match click and every 5 seconds while the timer is scheduled; the outcome
    * arrives in onRoomUpdate or onRoomMessage.
    */
   private void checkScore() {
      if (this.service != null) {
         // A rank of 0 is passed as -1.
         int recordIndex = this.logoRecord.getRank() == 0 ? -1 : this.logoRecord.getRank();
         // The index was set from the clicked match, or is -1 after resetRecord.
         int leagueIndex = this.logoRecord.getIndex();
         int errorId = this.service.requestMatchAction(recordIndex, leagueIndex);
         if (!DeviceChecks.isNotSpecialState(errorId)) {
            int errorText = DeviceChecks.getTaskFailureMessage(errorId);
            if (errorText != -1) {
               this.showMessage(this.context.getString(errorText));
            }

            // A rejected request will bring no room update, so the pending open is dropped;
            // otherwise a later timer update could open the screen unexpectedly.
            this.pendingOpen = false;
         }

      }
   }

   /**
    * Always asks for page 1 with 20 items, so the reply resets the list in onPackageList.
    * Load-more is switched off until that reply turns it back on, so no page 2 request can overlap
    * the reset.
    */
   private void refreshLeagues() {
      if (this.service != null && this.accountId != null) {
         int result = this.service.requestLeagueList(this.accountId, this.searchKeyword, 1, 20);
         if (!DeviceChecks.isNotSpecialState(result)) {
            if (this.context instanceof BaseActivity) {
               int errorMsg = DeviceChecks.getTaskFailureMessage(result);
               if (errorMsg != -1) {
                  ((BaseActivity)this.context).showToastRes(errorMsg);
               }
            }
         } else {
            this.leagueList.setLoadingMoreEnabled(false);
         }

      }
   }

   /**
    * Requests a later page of leagues; if the request is rejected at once, the load-more spinner
    * is stopped here because no page will come back to stop it.
    */
   private void loadLeaguePage(int page) {
      if (this.service != null && this.accountId != null) {
         int result = this.service.requestLeagueList(this.accountId, this.searchKeyword, page, 20);
         if (!DeviceChecks.isNotSpecialState(result)) {
            if (this.context instanceof BaseActivity) {
               int errorMsg = DeviceChecks.getTaskFailureMessage(result);
               if (errorMsg != -1) {
                  ((BaseActivity)this.context).showToastRes(errorMsg);
               }
            }
            this.leagueList.loadMoreComplete();
         } else {
            this.leagueList.setPullRefreshEnabled(false);
         }

      }
   }

   /**
    * Fetches matches for the selected league; the reply replaces the whole match list.
    */
   private void refreshGames() {
      if (this.service != null && this.leagueAdapter.getSelectedId() != -1) {
         int result = this.service.requestMatchList(this.leagueAdapter.getSelectedId(), 1, 20);
         if (!DeviceChecks.isNotSpecialState(result)) {
            if (this.context instanceof BaseActivity) {
               int errorMsg = DeviceChecks.getTaskFailureMessage(result);
               if (errorMsg != -1) {
                  ((BaseActivity)this.context).showToastRes(errorMsg);
               }
            }
         } else {
            this.gameList.setLoadingMoreEnabled(false);
         }

      }
   }

   public void setHandler(Handler handler) {
      this.handler = handler;
   }

   public void setSourceType(int sourceType) {
      this.sourceType = sourceType;
   }

   public void setAccountId(String accountId) {
      this.accountId = accountId;
   }

   public void setRequestCode(int requestCode) {
      this.requestCode = requestCode;
   }

   public void setService(SnService service) {
      this.service = service;
   }

   public void setCallback(ScoreCallback callback) {
      this.callback = callback;
   }

   /**
    * Needs a logged-in user and an account that passes isPhoneNumber; a missing account falls back
    * to the last saved one, default "". If the callback already holds a "WOAO_ID" record, a forced
    * toast is shown instead of the dialog. Otherwise the dialog opens and the first league page is
    * requested.
    */
   public void show() {
      if (LiveUtils.requireLogin(this.context)) {
         if (this.accountId == null) {
            this.setAccountId(PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), ""));
         }

         if (!AppUtils.isPhoneNumber(this.accountId)) {
            this.showMessageOrForce(this.context.getString(R.string.aodian_url_account_prompt), true);
         } else {
            if (this.dialog != null) {
               if (this.callback == null || !this.callback.hasRecord("WOAO_ID")) {
                  this.dialog.show();
                  this.refreshLeagues();
                  return;
               }

               this.showMessageOrForce(this.context.getString(R.string.woao_toast_noagain), true);
            }

         }
      }
   }

   /**
    * Cancelling first leaves only one schedule; the first check runs with no delay and then every
    * 5000 ms. While it runs, onRoomUpdate also forwards changed records to callback.onRecordReady.
    */
   public void startTimer() {
      if (this.timer == null) {
         return;
      }

      this.cancelTimer();
      this.timer.scheduleRepeating(0L, 5000L, new TimerHelper.TimerCallback() {
          @Override
         public void run() {
            WoaoScoreDialog.this.checkScore();
         }
      });
   }

   /**
    * Copies into the existing logoRecord instead of replacing it, so the object sent by openDetail
    * stays the same one.
    */
   public void updateRecord(WoaoLogoRecord record) {
      this.logoRecord.copyFrom(record);
   }

      /**
       * Page 1 clears the list and re-enables load-more; any other page is applied only if it
       * directly follows leaguePage. Example: with leaguePage 2, page 3 is appended and page 2 is
       * ignored as a duplicate. A page with fewer than pageSize items, such as 13 of 20, marks the
       * end of the list.
       */
      @Override
   public void onPackageList(final String accountId, final String reqId, final int page, final int pageSize, final List<League> leagues) {
         if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
               public void run() {
                  HmLogger.logDebug(WoaoScoreDialog.TAG, "onWoaoGetLeagueListSuccess:" + leagues.size());
                  if (page == 1) {
                     WoaoScoreDialog.this.leagueList.setClearDataing(true);
                     WoaoScoreDialog.this.leagues.clear();
                     WoaoScoreDialog.this.leagueList.refreshComplete();
                     WoaoScoreDialog.this.leagueList.setLoadingMoreEnabled(true);
                     WoaoScoreDialog.this.leagueList.setClearDataing(false);
                  } else {
                     if (WoaoScoreDialog.this.leaguePage != page - 1) {
                        return;
                     }

                     WoaoScoreDialog.this.leagueList.loadMoreComplete();
                  }

                  WoaoScoreDialog.this.leaguePage = page;
                  WoaoScoreDialog.this.leagues.addAll(leagues);
                  WoaoScoreDialog.this.leagueAdapter.setItems(WoaoScoreDialog.this.leagues);
                  if (leagues.size() < pageSize) {
                     WoaoScoreDialog.this.leagueList.setNoMore(true);
                  } else {
                     WoaoScoreDialog.this.leagueList.setNoMore(false);
                  }

               }
            });
         }
      }

      /**
       * Matches arrive as one block, so the list is cleared and refilled each time instead of
       * appended.
       */
      @Override
      public void onFlowList(int flow, int pageSize, int activityId, final List<VideoInfo> matches) {
         if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
               public void run() {
                  HmLogger.logDebug(WoaoScoreDialog.TAG, "onWoaoGetMatchListSuccess:" + matches.size());
                  WoaoScoreDialog.this.matches.clear();
                  WoaoScoreDialog.this.matches.addAll(matches);
                  WoaoScoreDialog.this.gameAdapter.setItems(WoaoScoreDialog.this.matches);
               }
            });
         }
      }

      /**
       * A null update only clears the pending open. Otherwise the update is always stored and
       * applied to logoRecord, and it counts as changed if a match click is pending, if there was
       * no earlier update, or if its toString() differs. A changed update opens the detail screen
       * only while pendingOpen is true, and reaches the callback only while the timer is
       * scheduled.
       */
      @Override
      public void onRoomUpdate(int flow, int pageSize, final RecordData info) {
         if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
               public void run() {
                  if (info == null) {
                     WoaoScoreDialog.this.pendingOpen = false;
                  } else {
                     boolean changed = false;
                     if (WoaoScoreDialog.this.pendingOpen || WoaoScoreDialog.this.currentInfo == null || !AppUtils.equalsNullSafe(WoaoScoreDialog.this.currentInfo.toString(), info.toString())) {
                        changed = true;
                     }

                     WoaoScoreDialog.this.currentInfo = info;
                     WoaoScoreDialog.this.logoRecord.applySource(WoaoScoreDialog.this.currentInfo);
                     if (changed) {
                        if (WoaoScoreDialog.this.pendingOpen) {
                           WoaoScoreDialog.this.openDetail();
                        }

                        WoaoScoreDialog.this.pendingOpen = false;
                        if (WoaoScoreDialog.this.timer != null && WoaoScoreDialog.this.timer.isScheduled() && WoaoScoreDialog.this.callback != null) {
                           WoaoScoreDialog.this.callback.onRecordReady(WoaoScoreDialog.this.logoRecord);
                        }
                     }

                  }
               }
            });
         }
      }
      /**
       * Messages are shown only while the dialog is visible, because showMessage is not forced.
       */
      @Override
      public void onFlowEvent(int flow, int pageSize, int activityId, final String message) {
         if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
               public void run() {
                  WoaoScoreDialog.this.showMessage(message);
               }
            });
         }
      }
   /**
    * The message is shown only when it answers a match click; either way the pending open is
    * cleared.
    */
   @Override
   public void onRoomMessage(int flow, int pageSize, final String message) {
      if (this.handler != null) {
         this.handler.post(new Runnable() {
             @Override
            public void run() {
               if (WoaoScoreDialog.this.pendingOpen) {
                  WoaoScoreDialog.this.showMessage(message);
               }

               WoaoScoreDialog.this.pendingOpen = false;
            }
         });
      }

   }
      /**
       * Example: with leaguePage 2, a failure for page 2 or 3 is applied, and a failure for page 1
       * is ignored.
       */
      @Override
      public void onPackageResult(String accountId, String reqId, final int page, int pageSize, final String message) {
         if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
               public void run() {
                  // Failures are applied only when their page equals leaguePage or the page after
                  // it. The loading indicators are stopped and load-more is re-enabled so the user
                  // can retry.
                  if (WoaoScoreDialog.this.leaguePage == page || WoaoScoreDialog.this.leaguePage + 1 == page) {
                     WoaoScoreDialog.this.leagueList.refreshComplete();
                     WoaoScoreDialog.this.leagueList.loadMoreComplete();
                     WoaoScoreDialog.this.leagueList.setLoadingMoreEnabled(true);
                     WoaoScoreDialog.this.showMessage(message);
                  }
               }
            });
         }
      }
   /**
    * Clearing currentInfo makes the next room update count as changed; pending debounced searches
    * are also dropped. The lists, the selection and pendingOpen are left as they are.
    */
   public void resetRecord() {
      this.currentInfo = null;
      this.logoRecord.applySource(new RecordData());
      this.logoRecord.setIndex(-1);
      this.logoRecord.setAwayName((String)null);
      this.logoRecord.setHomeName((String)null);
      this.logoRecord.setGameType((String)null);
      this.logoRecord.setSubtitle((String)null);
      this.logoRecord.setExtra((String)null);
      this.searchHandler.removeCallbacksAndMessages((Object)null);
   }

   public void cancelTimer() {
      if (this.timer != null) {
         this.timer.cancel();
      }

   }

   /**
    * Unregisters first, so no further events are posted; with context and handler nulled, later
    * toasts and posted results do nothing.
    */
   public void release() {
      EventBus.getInstance().unregister(this);
      this.cancelTimer();
      DialogHelper.dismissDialog(this.dialog);
      this.timer = null;
      this.service = null;
      this.handler = null;
      this.context = null;
   }

   /**
    * show() asks hasRecord with the "WOAO_ID" key, and onRecordReady receives logoRecord while the
    * timer is scheduled.
    */
   public interface ScoreCallback {
      boolean hasRecord(String key);

      void onRecordReady(app.stream.OverlayItem record);
   }
}
