/*
 * Manages the overlay records shown over a live stream. A RecyclerView adapter lists the records.
 * A tap toggles whether a record is sent to SnService, and a long press opens an editor activity
 * for its type. onActivityResult then adds, updates or deletes the record from the editor's
 * result. Selecting a record sends it to the service and deselecting removes it; SourceHelper
 * marks some types as special, and only one special record per logo type can be selected. Two
 * java.util.Timer instances post message codes 4086 (system time, every minute) and 4085 (title,
 * every second), and handleMessage sends a snapshot of the matching record to the service. Callers
 * set the handler, source and config, then call init, and call release when done.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.adapter.daobo3.OSManagerAdapter;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.VoteDialog;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;

import app.model3.IntentKey;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.util2.ScreenUtils;
import app.util2.DialogHelper;
import app.util2.SourceHelper;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.PrefsStore;

import app.config.ConfigRecord;
import app.config.ConfigRecordFactory;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.base2.BaseActivity;

import live.habit.HabitLogger;
import valvivik.WoaoScoreDialog;
import player.Player;


/**
 * Holds all overlay state for one screen. The two TimerTask bodies run on java.util.Timer
 * background threads, so they only post handler messages and, for the title, change the record
 * under its lock.
 */
public class OverlayController {

    BaseActivity activity;
    Handler handler;
    SnService service;
    RecyclerView recyclerView;
    public OSManagerAdapter adapter;
    boolean multi;
    /**
     * Player that text-group records are handed to. Its listener, registered in setupList,
     * forwards shown text groups to the service.
     */
    private Player logoCache = new Player();
    /**
     * Backing list shared by reference with the adapter built in setupList. It stays null until
     * init runs, so setOverlays, addOverlay and bindGameRecord need init first.
     */
    private List<OverlayItem> overlays;
    /**
     * Nullable. When null, every editor intent keeps the direction extra at false; when set, it
     * replaces that extra, and true also picks the style list without the woao entry. It is set
     * from the constructor's defMulti argument, not from init's vertical argument.
     */
    Boolean vertical;
    /**
     * 定时器
     */
    private Timer sysTimer, titleTimer;
    /**
     * 定时任务
     */
    private TimerTask sysTimerTask, titleTimerTask;
    /**
     * The selected system-time record whose copy is sent on every 4086 tick; null when no
     * system-time overlay is selected.
     */
    private SysTimeRecord sysRecord;
    public GameDialog gameDialog;
    public VoteDialog voteDialog;
    /**
     * Source type put into every editor intent as it is built. The woao dialog reads it only once,
     * in init.
     */
    int source;
    private Dialog styleDialog;
    /**
     * Copy of the title being timed, not the adapter's item. The title task increments this object
     * every second, so replacing or nulling the field redirects or stops the counting.
     */
    public TitleRecord titleRecord;
    /**
     * 可添加的叠加层类型
     */
    private app.model3.OverlayItem[] styles;
    /**
     * Layout config read by getLogoCache and by DialogHelper when the style and vote dialogs are
     * built, so setConfig must run before init for those dialogs to use it.
     */
    DirectorLayout config = null;
    /**
     * Woao score dialog built in init. Its timer is started, stopped and reset as the woao record
     * is selected, deselected or deleted.
     */
    WoaoScoreDialog woaoController;

    /**
     * Stores the collaborators only. The list, adapter and dialogs stay null until init; defMulti
     * is stored into vertical.
     */
    public OverlayController(BaseActivity activity, SnService service, RecyclerView recyclerView, boolean
            defMulti) {
        this.service = service;
        this.recyclerView = recyclerView;
        this.activity = activity;
        vertical = defMulti;
    }

    /**
     * Builds the adapter over a fresh overlay list and wires every list gesture. The Player
     * listener is registered first, so a shown text group reaches the service only when isMulti is
     * true and that group is selected in the adapter.
     */
    private void setupList(final int layoutId, boolean isVertical) {
        this.logoCache.addListener(new Player.TextGroupListener() {
            public void onShowTextGroup(TextGroupRecord record) {
                if (isMulti() && adapter.isSelected(record.getName())) {
                    if (service != null) {
                        service.sendRecord(record);
                    }
                }
            }
        });
        this.overlays = new ArrayList<>();
        // The anonymous subclass only supplies the row layout chosen by the caller of init.
        adapter = new OSManagerAdapter(activity, overlays, isVertical) {
            @Override
            public int getItemLayoutId() {
                return layoutId;
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        if (isVertical) {
            manager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        // Makes the layout manager recycle its child views when the RecyclerView is detached from
        // its window.
        manager.setRecycleChildrenOnDetach(true);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(adapter);
        // A tap toggles selection. An item that is not an OverlayItem makes selectOverlay open the
        // style dialog instead.
        adapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                selectOverlay(item);
            }
        });
        // A long press opens the editor for the record's runtime type, passing the record,
        // direction and source under a per-type request code. onActivityResult maps that code back
        // to update-or-delete handling. The first matching instanceof test wins; an item of no
        // listed type is ignored.
        adapter.setLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int pos, Object item) {
                if (item instanceof TextRecord) {
                    Intent intent = new Intent(activity.getApplicationContext(), OSTextActivity.class);
                    // Direction defaults to false and is replaced by vertical only when vertical
                    // is set; every branch below repeats this pattern.
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    if (vertical != null) {
                        intent.putExtra(IntentKey.direction.getKey(), vertical);
                    }
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), source);
                    activity.startActivityForResult(intent, 4090);
                } else if (item instanceof GameRecord) {
                    Intent intent = new Intent(activity.getApplicationContext(), OSGameActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    if (vertical != null) {
                        intent.putExtra(IntentKey.direction.getKey(), vertical);
                    }
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), source);
                    activity.startActivityForResult(intent, 4088);
                } else if (item instanceof WoaoLogoRecord) {
                    Intent intent = new Intent(activity.getApplicationContext(), WOAOOSActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    if (vertical != null) {
                        intent.putExtra(IntentKey.direction.getKey(), vertical);
                    }
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), source);
                    activity.startActivityForResult(intent, 4077);
                } else if (item instanceof PictureRecord) {
                    Intent intent = new Intent(activity.getApplicationContext(), OSPicActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    if (vertical != null) {
                        intent.putExtra(IntentKey.direction.getKey(), vertical);
                    }
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), source);
                    activity.startActivityForResult(intent, 4092);
                } else if (item instanceof TitleRecord) {
                    Intent intent = new Intent(activity.getApplicationContext(), OSTitleActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    if (vertical != null) {
                        intent.putExtra(IntentKey.direction.getKey(), vertical);
                    }
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), source);
                    activity.startActivityForResult(intent, 4086);
                } else if (item instanceof SysTimeRecord) {
                    Intent intent = new Intent(activity.getApplicationContext(), OSSysTimeActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    if (vertical != null) {
                        intent.putExtra(IntentKey.direction.getKey(), vertical);
                    }
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), source);
                    activity.startActivityForResult(intent, 4084);
                } else if (item instanceof TextGroupRecord) {
                    Intent intent = new Intent(activity.getApplicationContext(), OSTextGroupActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    if (vertical != null) {
                        intent.putExtra(IntentKey.direction.getKey(), vertical);
                    }
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), source);
                    activity.startActivityForResult(intent, 4082);
                } else if (item instanceof VoteRecord) {
                    Intent intent = new Intent(activity.getApplicationContext(), OSVoteActivity.class);
                    intent.putExtra(IntentKey.direction.getKey(), false);
                    if (vertical != null) {
                        intent.putExtra(IntentKey.direction.getKey(), vertical);
                    }
                    intent.putExtra(IntentKey.data.getKey(), (Parcelable) item);
                    intent.putExtra(IntentKey.source.getKey(), source);
                    activity.startActivityForResult(intent, 4080);
                }
            }
        });
        // The row button opens the game or vote dialog, but only when
        // activity.checkClickInterval() returns true; other record types do nothing.
        adapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            public void onItemButtonClick(View view, int pos, OverlayItem item) {
                if (activity.checkClickInterval()) {
                    if (item instanceof GameRecord) {
                        showGameDialog((GameRecord) item);
                    } else if (item instanceof VoteRecord) {
                        showVoteDialog((VoteRecord) item);
                    }
                }
            }
        });
        adapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            // Starting a title expands its row and times a copy of the item. The adapter's record
            // keeps its old duration until clearTitleRecord or refreshTitle writes the copy back
            // through adapter.updateRecord.
            public void onStartClick(View view, int pos, TitleRecord item) {
                adapter.expandTitle(item.getName());
                TitleRecord titleRecord = new TitleRecord();
                titleRecord.copyFrom(item);
                startTitleTimer(titleRecord);
            }

            // Ending collapses the row and stops the timer. clearTitleRecord then writes the
            // counted copy into the adapter and drops it.
            public void onEndClick(View view, int pos, TitleRecord item) {
                adapter.collapseTitle(item.getName());
                cancelTitleTimer();
                clearTitleRecord();
            }

            // Clearing resets the duration to zero, refreshes the rows and, if the title is
            // selected, resends it. A record already at zero returns early, so nothing is redrawn
            // or resent.
            public void onClearClick(View view, int pos, TitleRecord item) {
                if (item.getDurationSeconds() == 0) {
                    return;
                }
                item.setDurationSeconds(0);
                adapter.notifyDataSetChanged();
                pushToService(item);
            }
        });
    }

    /**
     * The timer field is non-null only between startSysTimer and cancelSysTimer, so it doubles as
     * the running flag.
     */
    private boolean isSysTimerRunning() {
        return sysTimer != null;
    }

    /**
     * Removes the text group from the Player only when the Player holds it.
     */
    private void removeCachedLogo(String id) {
        if (logoCache != null && logoCache.hasText(id)) {
            logoCache.removeText(id);
        }
    }

    private void showGameDialog(GameRecord item) {
        if (gameDialog != null) {
            gameDialog.setGameRecord(item);
            gameDialog.show();
        }
    }

    /**
     * Builds the dialog on first use if the field is null, for example after release has cleared
     * it.
     */
    private void showStyleDialog() {
        if (styleDialog == null) {
            initStyleDialog();
        }
        if (styleDialog != null) {
            styleDialog.show();
        }
    }

    private void showVoteDialog(VoteRecord item) {
        if (voteDialog != null) {
            voteDialog.setRecord(item);
            voteDialog.show();
        }
    }

    /**
     * Cancels first because a cancelled java.util.Timer cannot schedule again and a TimerTask can
     * be scheduled only once. cancelSysTimer nulls both fields, so fresh ones are always created
     * here. The task runs at once and then every 60,000 ms, posting 4086, which handleMessage
     * turns into a send of sysRecord.
     */
    private void startSysTimer() {
        cancelSysTimer();
        if (sysTimer == null) {
            sysTimer = new Timer();
        }
        if (sysTimerTask == null) {
            sysTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Posts to the stored handler instead of sending directly, because this runs
                    // on the timer thread.
                    handler.sendEmptyMessage(4086);
                }
            };
        }
        if (sysTimer != null && sysTimerTask != null) {
            sysTimer.schedule(sysTimerTask, 0, 60 * 1000);
        }
    }

    /**
     * Restarting with a new record replaces the field the task reads, so only one title is timed
     * at a time. A null record is ignored and leaves any running timer alone.
     */
    private void startTitleTimer(TitleRecord item) {
        if (item == null) {
            return;
        }
        cancelTitleTimer();
        HmLogger.logDebug(this.getLogTag(), "start title timer id=" + item.getName());
        titleRecord = item;
        if (titleTimer == null) {
            titleTimer = new Timer();
        }
        if (titleTimerTask == null) {
            titleTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Reads the field on every tick, so a record nulled by clearTitleRecord or
                    // deleteOverlay stops being incremented even before the timer is cancelled.
                    TitleRecord record = titleRecord;
                    if (record != null) {
                        // Locked so that handleMessage, which copies under the same lock, never
                        // sees a half-written update. Example: starting at 0, the first tick fires
                        // at once and gives 1; five seconds later the duration is 6.
                        synchronized (record) {
                            record.setDurationSeconds(record.getDurationSeconds() + 1);
                        }
                        handler.sendEmptyMessage(4085);
                    }
                }
            };
        }
        if (titleTimer != null && titleTimerTask != null) {
            titleTimer.schedule(titleTimerTask, 0, 1000);
        }
    }

    /**
     * Writes the counted copy back into the adapter so the row shows the final duration, collapses
     * the row and forgets the copy. With no active title it does nothing.
     */
    private void clearTitleRecord() {
        if (titleRecord != null) {
            adapter.collapseTitle(titleRecord.getName());
            adapter.updateRecord(titleRecord);
            titleRecord = null;
        }
    }

    /**
     * Sends only selected records. Text groups also go to the Player through handleTextGroup, so
     * the Player follows the edit.
     */
    private void pushToService(OverlayItem item) {
        if (adapter.isSelected(item.getName())) {
            if (service != null) {
                service.sendRecord(item);
            }
            if (item instanceof TextGroupRecord) {
                TextGroupRecord temp = (TextGroupRecord) item;
                handleTextGroup(temp);
            }
        }
    }

    /**
     * Sends a record reported live by the game dialog to the service when it is selected, without
     * touching the adapter.
     */
    private void updateLogo(OverlayItem item) {
        if (adapter.isSelected(item.getName())) {
            HmLogger.logDebug(this.getLogTag(), "update logo = " + item.getName());
            service.sendRecord(item);
        }
    }

    /**
     * Appends to the shared list and re-binds the adapter. Every type goes to service.addRecords
     * as a one-element list, and every type except WoaoLogoRecord also goes to service.addRecord
     * first. A null record is ignored, and the new record is not selected here.
     */
    private void addOverlay(OverlayItem item) {
        if (item == null) {
            return;
        }
        HmLogger.logDebug(this.getLogTag(), "add overlay=" + item.getName());
        overlays.add(item);
        adapter.setRecords(overlays);
        if (service != null) {
            if (!(item instanceof WoaoLogoRecord)) {
                service.addRecord(item);
            }
            List<OverlayItem> records = new ArrayList<>();
            records.add(item);
            service.addRecords(records);
        }
    }

    /**
     * A valid group goes to the Player: shown at once in multi mode, only added otherwise. An
     * invalid group is removed from the Player by name.
     */
    private void handleTextGroup(TextGroupRecord record) {
        if (record == null) {
            return;
        }
        if (logoCache != null) {
            if (Player.isValidTextGroup(record)) {
                if (isMulti()) {
                    logoCache.showTextGroup(record);
                } else {
                    logoCache.addTextGroup(record);
                }
            } else {
                logoCache.removeText(record.getName());
            }
        }
    }

    /**
     * Game dialog callbacks: live updates go only to the service, saves go through updateOverlay,
     * and the time editor's result comes back under request code 4078 into
     * gameDialog.updateSecond.
     */
    private void initGameDialog() {
        this.gameDialog = new GameDialog(this.activity);
        this.gameDialog.setGameRecordListener(new GameDialog.GameRecordListener() {
            @Override
            public void onUpdate(GameRecord item) {
                updateLogo(item);
            }

            @Override
            public void onSave(GameRecord item) {
                updateOverlay(item);
            }

            @Override
            public void onTimeEdit(GameRecord item) {
                Intent intent = new Intent(activity, ShowGameTimeMenu.class);
                activity.startActivityForResult(intent, 4078);
            }
        });
        this.gameDialog.hideZoomSeekBar();
    }

    /**
     * Builds the add-overlay picker once, with one row per entry in styles, labelled from its text
     * resource. The list is chosen from vertical when the dialog is built, so a later change to
     * vertical does not change the rows until the dialog is rebuilt.
     */
    private void initStyleDialog() {
        if (styleDialog == null) {
            styleDialog = new Dialog(activity, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(activity).inflate(R.layout.view_show_live_os_dialog, null);
            ListView styleList = (ListView) view.findViewById(R.id.audioListView);
            List<String> fontStyles = new ArrayList<>();
            if (vertical != null && vertical) {
                styles = app.model3.OverlayItem.getItemsWithoutWoao();
            } else {
                styles = app.model3.OverlayItem.getVisibleItems();
            }
            for (app.model3.OverlayItem style : styles) {
                fontStyles.add(activity.getString(style.getTextRes()));
            }
            styleList.setAdapter(new ArrayAdapter<>(activity, R.layout.item_show_overlay_style, R.id
                    .item_text, fontStyles));
            styleDialog.setCanceledOnTouchOutside(true);
            styleDialog.setContentView(view);
            styleDialog.setCancelable(true);
            styleDialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(styleDialog.getWindow());
            styleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    // Dismisses first, so the picker closes even for an out-of-range row.
                    dismissStyleDialog();
                    if (pos >= styles.length) {
                        return;
                    }
                    // Each kind opens its editor with no record, under a creation request code
                    // that onActivityResult handles by adding. The woao kind shows the woao dialog
                    // instead.
                    app.model3.OverlayItem overlayType = styles[pos];
                    if (overlayType == app.model3.OverlayItem.logo) {
                        Intent intent = new Intent(activity.getApplicationContext(), OSPicActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        if (vertical != null) {
                            intent.putExtra(IntentKey.direction.getKey(), vertical);
                        }
                        intent.putExtra(IntentKey.source.getKey(), source);
                        activity.startActivityForResult(intent, 4093);
                    } else if (overlayType == app.model3.OverlayItem.text) {
                        Intent intent = new Intent(activity.getApplicationContext(), OSTextActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        if (vertical != null) {
                            intent.putExtra(IntentKey.direction.getKey(), vertical);
                        }
                        intent.putExtra(IntentKey.source.getKey(), source);
                        activity.startActivityForResult(intent, 4091);
                    } else if (overlayType == app.model3.OverlayItem.score) {
                        Intent intent = new Intent(activity.getApplicationContext(), OSGameActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        if (vertical != null) {
                            intent.putExtra(IntentKey.direction.getKey(), vertical);
                        }
                        intent.putExtra(IntentKey.source.getKey(), source);
                        activity.startActivityForResult(intent, 4089);
                    } else if (overlayType == app.model3.OverlayItem.title) {
                        Intent intent = new Intent(activity.getApplicationContext(), OSTitleActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        if (vertical != null) {
                            intent.putExtra(IntentKey.direction.getKey(), vertical);
                        }
                        intent.putExtra(IntentKey.source.getKey(), source);
                        activity.startActivityForResult(intent, 4087);
                    } else if (overlayType == app.model3.OverlayItem.time) {
                        Intent intent = new Intent(activity.getApplicationContext(), OSSysTimeActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        if (vertical != null) {
                            intent.putExtra(IntentKey.direction.getKey(), vertical);
                        }
                        intent.putExtra(IntentKey.source.getKey(), source);
                        activity.startActivityForResult(intent, 4085);
                    } else if (overlayType == app.model3.OverlayItem.textGroup) {
                        Intent intent = new Intent(activity.getApplicationContext(), OSTextGroupActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        if (vertical != null) {
                            intent.putExtra(IntentKey.direction.getKey(), vertical);
                        }
                        intent.putExtra(IntentKey.source.getKey(), source);
                        activity.startActivityForResult(intent, 4083);
                    } else if (overlayType == app.model3.OverlayItem.vote) {
                        Intent intent = new Intent(activity.getApplicationContext(), OSVoteActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        if (vertical != null) {
                            intent.putExtra(IntentKey.direction.getKey(), vertical);
                        }
                        intent.putExtra(IntentKey.source.getKey(), source);
                        activity.startActivityForResult(intent, 4081);
                    } else if (overlayType == app.model3.OverlayItem.woao) {
                        woaoController.show();
                    }
                }
            });
            // 按布局配置调整对话框窗口
            if (AppConfig.dialogLayoutEnabled) {
                DialogHelper.applyV88Layout(styleDialog.getWindow(), config);
            }
        }
    }

    /**
     * Vote changes go through updateOverlay, so the adapter, the selected-record push and the
     * service update all follow.
     */
    private void initVoteDialog() {
        voteDialog = new VoteDialog(activity, R.style.DefaultUnDimDialogTheme);
        voteDialog.setOnRecordChangeListener(new VoteDialog.OnRecordChangeListener() {
            @Override
            public void onRecordChanged(VoteRecord record) {
                updateOverlay(record);
            }
        });
        if (AppConfig.dialogLayoutEnabled) {
            DialogHelper.applyV88Layout(voteDialog.getWindow(), config);
        }
    }

    /**
     * Removes the record from the adapter and the service, then clears whatever timed state is
     * tied to it. For a selected record, service.removeOverlayRecord runs only if the adapter
     * actually held it; service.removeRecord runs either way. Only the first match, checked in the
     * order game, system time, title, woao, is cleared. A null id is ignored.
     */
    private void deleteOverlay(String id) {
        if (id == null) {
            return;
        }
        HmLogger.logDebug(this.getLogTag(), "del overlay=" + id);
        if (adapter.isSelected(id)) {
            if (adapter.removeRecord(id)) {
                if (service != null) {
                    service.removeOverlayRecord(id);
                }
            }
        } else {
            adapter.removeRecord(id);
        }
        if (service != null) {
            service.removeRecord(id);
        }
        // Deleting the game bound to the dialog stops a running clock with the false flag and
        // unbinds the record from the dialog.
        if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(id, gameDialog.getGameRecord().getName())) {
            if (gameDialog.isTiming()) {
                gameDialog.stopGame(false);
            }
            gameDialog.setGameRecord(null);
        } else if (sysRecord != null && AppUtils.equalsNullSafe(id, sysRecord.getName())) {
            if (isSysTimerRunning()) {
                cancelSysTimer();
            }
            this.sysRecord = null;
        } else if (titleRecord != null && AppUtils.equalsNullSafe(id, titleRecord.getName())) {
            // The row is collapsed only when the timer was running; the copy is dropped either
            // way.
            if (isTitleTimerRunning()) {
                cancelTitleTimer();
                this.adapter.collapseTitle(titleRecord.getName());
            }
            this.titleRecord = null;
        } else if (woaoController != null && AppUtils.equalsNullSafe("WOAO_ID", id)) {
            woaoController.cancelTimer();
            woaoController.resetRecord();
        }
    }

    private void dismissGameDialog() {
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
    }

    private void dismissStyleDialog() {
        if (styleDialog != null) {
            styleDialog.dismiss();
        }
    }

    private void dismissVoteDialog() {
        if (voteDialog != null) {
            voteDialog.dismiss();
        }
    }

    /**
     * Nulls both fields because a cancelled Timer or TimerTask cannot be reused; this also makes
     * isSysTimerRunning report false.
     */
    private void cancelSysTimer() {
        if (sysTimer != null) {
            sysTimer.cancel();
            sysTimer = null;
        }
        if (sysTimerTask != null) {
            sysTimerTask.cancel();
            sysTimerTask = null;
        }
    }

    /**
     * Same teardown for the title; isTitleTimerRunning reports false afterwards.
     */
    private void cancelTitleTimer() {
        if (titleTimer != null) {
            titleTimer.cancel();
            titleTimer = null;
        }
        if (titleTimerTask != null) {
            titleTimerTask.cancel();
            titleTimerTask = null;
        }
    }

    /**
     * Asks the factory for the config record of the current layout config on every call. A null
     * result means no config record, and restoreLogos then falls back to PrefsStore.
     */
    private ConfigRecord getLogoCache() {
        return ConfigRecordFactory.forMode(this.config);
    }

    private String getLogTag() {
        return activity.getClassTag();
    }

    /**
     * Maps a count to a point-array resource. Counts 4 and 6 have their own arrays; any other
     * count, such as 5 or 0, gets R.array.LogoViewPoint.
     */
    public static final int getLogoViewPoint(int count) {
        if (count == 4) {
            return R.array.LogoViewPoint4;
        } else if (count == 6) {
            return R.array.LogoViewPoint6;
        } else {
            return R.array.LogoViewPoint;
        }
    }

    /**
     * Handles the timer messages. 4085 sends a snapshot of the timed title and 4086 a snapshot of
     * the system-time record, each only when that record exists, a service is set and the record
     * is selected. Other codes are ignored.
     */
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 4085: {
                if (titleRecord != null && service != null && adapter.isSelected(titleRecord.getName())) {
                    // Copies under the record's lock, so the service gets a fixed value while the
                    // timer thread keeps incrementing the original.
                    TitleRecord temp = new TitleRecord();
                    synchronized (titleRecord) {
                        temp.copyFrom(titleRecord);
                    }
                    service.sendRecord(temp);
                }
                break;
            }
            case 4086: {
                if (sysRecord != null && service != null && adapter.isSelected(sysRecord.getName())) {
                    // The system-time record is copied without a lock because its task never
                    // changes it, only posts.
                    SysTimeRecord temp = new SysTimeRecord();
                    temp.copyFrom(sysRecord);
                    service.sendRecord(temp);
                }
                break;
            }
        }
    }

    /**
     * setHandler, setSource and setConfig should already have run: the woao dialog takes the
     * handler and source here, and the vote and style dialogs read config as they are built.
     * setupList runs last and creates the overlay list and adapter; the vertical argument only
     * sets the list orientation.
     */
    public void init(final int layoutId, boolean vertical) {
        initGameDialog();
        initVoteDialog();
        initStyleDialog();
        woaoController = new WoaoScoreDialog(activity);
        woaoController.setService(service);
        woaoController.setHandler(handler);
        woaoController.setSourceType(source);
        woaoController.setRequestCode(4077);
        // The woao dialog checks for a record through the adapter and hands finished records to
        // updateOverlay, which adds and selects a woao record the adapter does not yet hold.
        woaoController.setCallback(new WoaoScoreDialog.ScoreCallback() {
            @Override
            public boolean hasRecord(String id) {
                return adapter.findRecord(id) != null;
            }

            @Override
            public void onRecordReady(OverlayItem record) {
                updateOverlay(record);
            }
        });
        setupList(layoutId, vertical);
    }

    /**
     * Returns the multi flag, which gates the Player listener and decides whether handleTextGroup
     * shows a group or only adds it.
     */
    public boolean isMulti() {
        return multi;
    }

    public boolean isTitleTimerRunning() {
        return titleTimer != null;
    }

    /**
     * Looks up an item by position for callers outside the list. Unlike a tap, a non-overlay item
     * here is ignored instead of opening the style dialog.
     */
    public void selectItem(int pos) {
        Object item = adapter.getItem(pos);
        if (item != null && item instanceof OverlayItem) {
            selectOverlay(item);
        }
    }

    /**
     * Returns true when the request code belongs to this controller and false otherwise, so the
     * caller can route other codes elsewhere. Creation codes add the returned record on RESULT_OK.
     * Edit codes update it on RESULT_OK or delete by id on result 255. A handled code with no
     * intent, or any other result, changes nothing but still returns true.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4091) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                TextRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(recordLocal);
            }
            return true;
        }
        if (requestCode == 4083) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                TextGroupRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(recordLocal);
            }
            return true;
        }
        if (requestCode == 4081) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                VoteRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(recordLocal);
            }
            return true;
        }
        if (requestCode == 4089) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                GameRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(recordLocal);
            }
            return true;
        }
        // A woao record returned under 4076 is given to the woao dialog before being added, like
        // the 4077 edit path below.
        if (requestCode == 4076) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                WoaoLogoRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                woaoController.updateRecord(recordLocal);
                addOverlay(recordLocal);
            }
            return true;
        }
        if (requestCode == 4093) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                PictureRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(recordLocal);
            }
            return true;
        }
        if (requestCode == 4087) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                TitleRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(recordLocal);
            }
            return true;
        }
        if (requestCode == 4085) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                SysTimeRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                addOverlay(recordLocal);
            }
            return true;
        }
        // 结果码 255 表示删除该叠加层
        if (requestCode == 4090) {
            if (data != null) {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    TextRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(recordLocal);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
            return true;
        }
        if (requestCode == 4082) {
            if (data != null) {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    TextGroupRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(recordLocal);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
            return true;
        }
        if (requestCode == 4080) {
            if (data != null) {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    VoteRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(recordLocal);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
            return true;
        }
        if (requestCode == 4092) {
            if (data != null) {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    PictureRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                    updateOverlay(recordLocal);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
            return true;
        }
        if (requestCode == 4088) {
            if (data != null) {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    GameRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                    // When the edited game is the one bound to the dialog, the dialog takes the
                    // returned record. If its clock is running, the seconds from
                    // gameDialog.getGameRecord() go into the returned record before the clock
                    // stops, so the update sent next carries them.
                    if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(gameDialog.getGameRecord().getName(), recordLocal.getName
                            ())) {
                        gameDialog.setGameRecord(recordLocal, false);
                        if (gameDialog.isTiming()) {
                            recordLocal.setSecond(gameDialog.getGameRecord().getSecond());
                            gameDialog.stopGame(false);
                        }
                    }
                    updateOverlay(recordLocal);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
            return true;
        }
        if (requestCode == 4077) {
            if (data != null) {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    WoaoLogoRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                    woaoController.updateRecord(recordLocal);
                    updateOverlay(recordLocal);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
            return true;
        }
        if (requestCode == 4086) {
            if (data != null) {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    TitleRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                    // Editing the timed title with a different background type stops its timer,
                    // collapses the row and drops the counted copy. An edit that keeps the
                    // background type leaves the timer counting the old copy.
                    if (titleRecord != null && AppUtils.equalsNullSafe(titleRecord.getName(), recordLocal.getName())) {
                        if (titleRecord.getBackgroundType() != recordLocal.getBackgroundType()) {
                            if (isTitleTimerRunning()) {
                                cancelTitleTimer();
                                adapter.collapseTitle(titleRecord.getName());
                                titleRecord = null;
                            }
                        }
                    }
                    updateOverlay(recordLocal);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
            return true;
        }
        if (requestCode == 4084) {
            if (data != null) {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    SysTimeRecord recordLocal = data.getParcelableExtra(IntentKey.data.getKey());
                    // Copies into the existing object instead of replacing it, so the next 4086
                    // tick sends the edited values.
                    if (sysRecord != null && AppUtils.equalsNullSafe(sysRecord.getName(), recordLocal.getName())) {
                        sysRecord.copyFrom(recordLocal);
                    }
                    updateOverlay(recordLocal);
                } else if (resultCode == 255) {
                    String id = data.getStringExtra(IntentKey.id.getKey());
                    deleteOverlay(id);
                }
            }
            return true;
        }
        if (requestCode == 4079) {
            if (data != null && resultCode == AppCompatActivity.RESULT_OK) {
                // This result reads the record from the serializable key rather than the data key.
                GameRecord recordLocal = data.getParcelableExtra(IntentKey.serializable.getKey());
                updateOverlay(recordLocal);
            }
            return true;
        }
        if (requestCode == 4078) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                // Time chosen in the menu opened from the game dialog; 0 is used when the extra is
                // absent.
                int time = data.getIntExtra(IntentKey.data.getKey(), 0);
                if (gameDialog != null) {
                    gameDialog.updateSecond(time);
                }
            }
            return true;
        }
        // Any other request code is left for the caller.
        return false;
    }

    /**
     * Restores the saved selection once per RecyclerView: the tag set here marks it done, so later
     * calls only log. Saved ids come from the config record when one exists, and from PrefsStore
     * otherwise. A config record whose logo is already initialised restores nothing. Each saved id
     * selects and sends the first overlay with that name, restarting the system-time timer or
     * feeding text groups to the Player. Nothing is selected when service is null.
     */
    public void restoreLogos(List<OverlayItem> logos) {
        // restore text logo
        if (recyclerView.getTag() == null) {
            recyclerView.setTag(true);
            if (getLogoCache() != null) {
                if (!getLogoCache().isLogoInit()) {
                    getLogoCache().initLogo(true);
                    Set<String> selected = getLogoCache().getLogoKeys();
                    if (selected != null) {
                        for (String id : selected) {
                            // Example: saved ids {"a","c"} and logos named a, b and c select and
                            // send a and c; b stays unselected. An id with no matching logo is
                            // skipped, and the break stops at the first logo with that name.
                            for (OverlayItem logo : logos) {
                                if (AppUtils.equalsNullSafe(id, logo.getName())) {
                                    if (service != null) {
                                        adapter.select(id);
                                        service.sendRecord(logo);
                                        if (logo instanceof SysTimeRecord) {
                                            sysRecord = (SysTimeRecord) logo;
                                            startSysTimer();
                                        } else if (logo instanceof TextGroupRecord) {
                                            TextGroupRecord temp = (TextGroupRecord) logo;
                                            handleTextGroup(temp);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                Set<String> selected = PrefsStore.loadSet();
                if (selected != null) {
                    for (String id : selected) {
                        for (OverlayItem logo : logos) {
                            if (AppUtils.equalsNullSafe(id, logo.getName())) {
                                if (service != null) {
                                    adapter.select(id);
                                    service.sendRecord(logo);
                                    if (logo instanceof SysTimeRecord) {
                                        sysRecord = (SysTimeRecord) logo;
                                        startSysTimer();
                                    } else if (logo instanceof TextGroupRecord) {
                                        TextGroupRecord temp = (TextGroupRecord) logo;
                                        handleTextGroup(temp);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Logs the adapter's item count minus one.
        HmLogger.logDebug(this.getLogTag(), "get logos size=" + (adapter.getItemCount() -
                1));
    }

    /**
     * Replaces the contents of the list the adapter already holds instead of assigning a new list,
     * so both keep sharing one instance.
     */
    public void setOverlays(List<OverlayItem> records) {
        overlays.clear();
        overlays.addAll(records);
        adapter.setRecords(overlays);
    }

    public void setConfig(DirectorLayout config) {
        this.config = config;
    }

    /**
     * Binds the dialog to the first selected GameRecord in list order, only when the dialog has no
     * record yet. gameDialog is dereferenced directly, so call this between init and release.
     */
    public void bindGameRecord() {
        if (gameDialog.getGameRecord() == null) {
            for (OverlayItem record : this.overlays) {
                if (adapter.isSelected(record.getName())) {
                    if (record instanceof GameRecord) {
                        gameDialog.setGameRecord((GameRecord) record, true);
                        HmLogger.logDebug(this.getLogTag(), "find game record and set GameDialog");
                        break;
                    }
                }
            }
        }
    }

    /**
     * The handler receives both timers' messages and is passed to the woao dialog in init, so set
     * it before init and before any timer starts.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Pauses the Player; release frees it later.
     */
    public void pauseCache() {
        if (logoCache != null) {
            logoCache.pause();
        }
    }

    /**
     * Pushes the game record through updateOverlay only while its clock runs, so the adapter and
     * service get its current seconds.
     */
    public void refreshGameDialog() {
        if (gameDialog != null) {
            if (gameDialog.isTiming()) {
                updateOverlay(gameDialog.getGameRecord());
            }
        }
    }

    /**
     * Updates the adapter's copy and, when the adapter held the record, resends it if selected. A
     * woao record the adapter lacks is added and then selected, which sends it. Every non-woao
     * record also goes to service.updateRecord, whether or not the adapter held it. A null record
     * is ignored.
     */
    public void updateOverlay(OverlayItem record) {
        if (record == null) {
            return;
        }
        HmLogger.logDebug(this.getLogTag(), "update overlay=" + record.getName());
        if (adapter.updateRecord(record)) {
            pushToService(record);
        } else {
            if (record instanceof WoaoLogoRecord) {
                addOverlay(record);
                selectOverlay(record);
            }
        }
        if (service != null && !(record instanceof WoaoLogoRecord)) {
            service.updateRecord(record);
        }
    }

    /**
     * Refreshes the title row from the counted copy while the timer runs, without sending anything
     * to the service.
     */
    public void refreshTitle() {
        if (titleRecord != null && isTitleTimerRunning()) {
            adapter.updateRecord(titleRecord);
        }
    }

    /**
     * Toggles selection of a record, or opens the add-overlay picker for anything that is not an
     * OverlayItem, including null. Selecting is refused with a toast once ten records are
     * selected; deselecting is always allowed. The resulting selected ids are then saved into the
     * config record when one exists.
     */
    public void selectOverlay(Object item) {
        if (item instanceof OverlayItem) {
            OverlayItem record = (OverlayItem) item;
            // Example: with 10 selected, a tap on an unselected record shows the toast and changes
            // nothing, while a tap on a selected record falls through and deselects it.
            if (!adapter.isSelected(record.getName()) && adapter.getSelectedCount() >= 10) {
                activity.showErrorToastRes(R.string.os_max_length_toast);
                return;
            }

            // Without a service the selection stays as it is; only the config write below still
            // runs.
            if (service != null) {
                // 如果是互斥类型的OS，首先将它之前选择的记录去掉
                if (!adapter.isSelected(record.getName())) {
                    if (SourceHelper.isSpecialRecord(record)) {
                        // Every other selected overlay with the same logo type is deselected and
                        // removed from the service. Its game clock, system-time timer or title
                        // timer is stopped first.
                        for (OverlayItem logo : this.overlays) {
                            if (logo.getLogoType() == record.getLogoType() && adapter.isSelected(logo.getName())) {
                                if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe(logo.getName(), gameDialog.getGameRecord().getName())) {
                                    if (gameDialog.isTiming()) {
                                        gameDialog.stopGame(true);
                                    }
                                    gameDialog.setGameRecord(null);
                                } else if (sysRecord != null && AppUtils.equalsNullSafe(logo.getName(), sysRecord.getName
                                        ())) {
                                    if (isSysTimerRunning()) {
                                        cancelSysTimer();
                                    }
                                    sysRecord = null;
                                } else if (titleRecord != null && AppUtils.equalsNullSafe(logo.getName(), titleRecord
                                        .getName())) {
                                    if (isTitleTimerRunning()) {
                                        cancelTitleTimer();
                                        clearTitleRecord();
                                    }
                                    titleRecord = null;
                                }

                                HmLogger.logDebug(this.getLogTag(), "del logo = " + logo.getName());
                                adapter.deselect(logo.getName());
                                if (service != null) {
                                    service.removeOverlayRecord(logo.getName());
                                }
                            }
                        }
                    }
                    HmLogger.logDebug(this.getLogTag(), "add logo = " + record.getName());
                    // Type-specific start: the system-time timer begins ticking, text groups go to
                    // the Player, and the woao dialog starts its timer.
                    if (record instanceof SysTimeRecord) {
                        startSysTimer();
                        sysRecord = (SysTimeRecord) record;
                    } else if (record instanceof TextGroupRecord) {
                        TextGroupRecord temp2 = (TextGroupRecord) record;
                        handleTextGroup(temp2);
                    } else if (record instanceof WoaoLogoRecord) {
                        woaoController.startTimer();
                    }
                    // Marks the record selected, sends it, then records the element with
                    // HabitLogger.
                    adapter.select(record.getName());
                    service.sendRecord(record);
                    HabitLogger.getInstance().addElementLog(record);
                } else {
                    // Deselect path: stops the type's own clock, timer or Player entry before the
                    // record is removed from the service.
                    if (record instanceof GameRecord) {
                        if (gameDialog != null && gameDialog.getGameRecord() != null && AppUtils.equalsNullSafe
                                (record.getName(), gameDialog.getGameRecord().getName())) {
                            if (gameDialog.isTiming()) {
                                gameDialog.stopGame(true);
                            }
                            gameDialog.setGameRecord(null);
                        }
                    } else if (record instanceof SysTimeRecord) {
                        if (isSysTimerRunning()) {
                            cancelSysTimer();
                        }
                        HmLogger.logDebug(this.getLogTag(), "end sys timer = " +
                                record.getName());
                        sysRecord = null;
                    } else if (record instanceof TitleRecord) {
                        if (isTitleTimerRunning()) {
                            cancelTitleTimer();
                            clearTitleRecord();
                        }
                        HmLogger.logDebug(this.getLogTag(), "end title timer = " +
                                record.getName());
                        titleRecord = null;
                    } else if (record instanceof TextGroupRecord) {
                        // Removes the text group from the Player only if the Player holds it.
                        removeCachedLogo(record.getName());
                    } else if (record instanceof WoaoLogoRecord) {
                        woaoController.cancelTimer();
                    }
                    HmLogger.logDebug(this.getLogTag(), "del logo = " + record.getName());
                    adapter.deselect(record.getName());
                    if (service != null) {
                        service.removeOverlayRecord(record.getName());
                    }
                }
            }
            // Saves the selection after every toggle, so restoreLogos can read it back from the
            // config record; with no config record nothing is saved here.
            if (getLogoCache() != null) {
                getLogoCache().setLogoKeys(adapter.getSelectedIds());
            }
        } else {
            showStyleDialog();
        }
    }

    /**
     * Tears down in this order: image cache, woao dialog, both timers, game clock and Player, then
     * dismisses and drops the three dialogs. gameDialog is stopped before it is dismissed and
     * nulled.
     */
    public void release() {
        adapter.clearImageCache();
        woaoController.release();
        cancelSysTimer();
        cancelTitleTimer();
        resetGameDialog();
        logoCache.release();
        dismissGameDialog();
        dismissVoteDialog();
        dismissStyleDialog();
        this.voteDialog = null;
        this.styleDialog = null;
        this.gameDialog = null;
    }

    /**
     * Stops the game clock with the false flag; does nothing before init or after release.
     */
    public void resetGameDialog() {
        if (gameDialog != null) {
            gameDialog.stopGame(false);
        }
    }

    /**
     * Constructor that passes false for defMulti, so vertical starts as false rather than null.
     */
    public OverlayController(BaseActivity activity, SnService service, RecyclerView
            recyclerView) {
        this(activity, service, recyclerView, false);
    }

}
