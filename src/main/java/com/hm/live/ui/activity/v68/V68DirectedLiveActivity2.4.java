package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.ShowOverlaysAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;

import app.audio.type.InputType;
import source.SourceType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;

import app.config2.AppConfig;
import app.callback.DeleteCallback;
import dialog.BitrateDialog;
import dialog.BmpPickerDialog;
import dialog.PicPickerDialog;
import display.DisplayItem;
import filter.FilterType;
import live.habit.HabitLogger;
import image.ImageOverlay;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import account.ReportEvent;
import textgroup.Player;
import valvivik.WoaoScoreDialog;

import app.model3.FrameRate;
import model.IntentKey;
import app.model3.LiveConfig;
import app.model3.OutputResolution;
import model.OverlayType;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import events.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.ConfigListener;
import app.listener.DataListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import listener.MlpPublisher;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import listener.ResizeListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;

import tools.LiveLogger;
import app.util3.LiveReporter;

/**
 * The activity registers itself as every one of these listener types, so callbacks from the
 * service and the dialogs all arrive on this one instance.
 */
public class V68DirectedLiveActivity2 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, DataListener, StateListener, ItemListener, ResizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, MlpPublisher, TextKeysListener, ConfigListener, DeviceHelper, SurfaceChangeListener {



    private static final int channelCount = LiveConfig.streamCount;
    private boolean filterEnabled;
    private int minBitrate = 0;//最低码率
    private int maxBitrate = 0;//最高码率
    private boolean isPush = false;
    private static final int DEFAULT_FILTER_MODE = channelCount;
    /**
     * Set<Integer> has no remove(int), so remove(index) boxes the int and removes by value. A List
     * here would remove by position instead.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    private Set<Integer> hiddenIndices = new HashSet<>();
    V68OsAdapter osAdapter;

    private OverlayType[] effects;
    private List<SourceRecord> channelList = new ArrayList<>();
    private Dialog dialog;


    private List<SourceRecord> giftItems2 = new ArrayList<>();




    @BindView(R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;

    @BindView(R.id.share_screen_btn)
    ImageView mShareScreenBtn;
    @BindView(R.id.btn_cache_recorder)
    View mCacheRecorderBtn;

    @BindView(R.id.black_btn)
    ImageView mBlackBtn;
    @BindView(R.id.black_btn_text)
    TextView mBlackBtnText;

    LiveReporter eventListener;

    private Timer refreshTimer2;
    private TimerTask heartbeatTask;
    WoaoScoreDialog delegate;

    @BindView(R.id.filter_recyclerview)
    RecyclerView mFilterRecycler;
    @BindView(R.id.os_recycleView)
    RecyclerView mOsRecyclerView;
    MagicFilterRecyclerAdapter filterAdapter;
    BmpPickerDialog bmpPicker;


    private BitrateDialog bitrateController;

    private OverlayItem[] sourceArray;
    private String extraData;
    private List<OverlayItem> sourceList;

    boolean cameraReady = false;

    private boolean customOutput;

    private SysTimeRecord sysTimeRecord;
    private Player modeState = new Player();

    OutputResolution degreeState;

    Timer hideTimer;
    TimerTask hideTask;

    private List<DisplayItem> allItems = new ArrayList<>();
    PicPickerDialog channelNames;

    private SourceRecord auxSourceB;
    ArrayList<StreamTarget> pendingStreams = new ArrayList<>();

    private enum PlayState {
        playing,
        stopped,
        loading
    }

    /**
     * Each onScale call moves the zoom at most one step, whatever the size of the pinch. Factors
     * between 0.99 and 1.01 are ignored, so small jitter does not zoom.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (zoomEnabled && !isZoomLocked()) {
                float factor = detector.getScaleFactor();
                if (factor != 1.0f) {
                    if (factor > 1.01d) {
                        adjustZoom(true);
                    } else if (factor < 0.99d) {
                        adjustZoom(false);
                    }
                }
            }
            // Returning true lets the detector measure the next factor from this event, so a slow
            // pinch still crosses the 1.01 or 0.99 threshold one step at a time.
            return true;
        }
    }



    // Builds the overlay type picker dialog once.
    private void showOverlayDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.DefaultDialogStyle);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_os_dialog, null);
            ListView audioListView = (ListView) dialogView.findViewById(R.id.audioListView);
            List<String> strings = new ArrayList<>();

            // effects is filled only on the first build, and the click handler indexes into this
            // same array.
            effects = OverlayType.getVisibleItems();
            for (OverlayType item : effects) {
                strings.add(getString(item.getTextRes()));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_show_overlay_style , R.id.item_text, strings);
            audioListView.setAdapter(adapter);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(dialogView);
            dialog.setCancelable(true);
            dialog.getWindow().setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(dialog.getWindow());
            audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection is cleared before the bounds check, so even an out-of-range
                    // click clears it.
                    clearOverlaySelection();
                    if (position >= effects.length) return;// 越界返回

                    OverlayType item = effects[position];
                    if (item == OverlayType.logo) {
                        // Every editor gets direction false and channelCount as its source, plus
                        // its own request code, so each result can be told apart by that code.
                        Intent pic = new Intent(getApplicationContext(), OSPicActivity.class);
                        pic.putExtra(IntentKey.direction.key(), false);
                        pic.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(pic, 253);
                    } else if (item == OverlayType.text) {
                        Intent textAty = new Intent(getApplicationContext(), OSTextActivity.class);
                        textAty.putExtra(IntentKey.direction.key(), false);
                        textAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(textAty, 251);
                    } else if (item == OverlayType.score) {
                        Intent scoresAty = new Intent(getApplicationContext(), OSGameActivity.class);
                        scoresAty.putExtra(IntentKey.direction.key(), false);
                        scoresAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(scoresAty, 249);
                    } else if (item == OverlayType.title) {
                        Intent titleAty = new Intent(getApplicationContext(), OSTitleActivity.class);
                        titleAty.putExtra(IntentKey.direction.key(), false);
                        titleAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(titleAty, 247);
                    } else if (item == OverlayType.time) {
                        Intent timeAty = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                        timeAty.putExtra(IntentKey.direction.key(), false);
                        timeAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(timeAty, 245);
                    } else if (item == OverlayType.textGroup) {
                        Intent textGroupAty = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                        textGroupAty.putExtra(IntentKey.direction.key(), false);
                        textGroupAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(textGroupAty, 243);
                    } else if (item == OverlayType.vote) {
                        Intent voteAty = new Intent(getApplicationContext(), OSVoteActivity.class);
                        voteAty.putExtra(IntentKey.direction.key(), false);
                        voteAty.putExtra(IntentKey.source.key(), channelCount);
                        startActivityForResult(voteAty, 223);
                    } else if (item == OverlayType.woao) {
                        // delegate is created in initOsList, which must have run before this item
                        // is clicked.
                        delegate.show();
                    }
                }
            });
        }
    }

    private void initFilterView() {
        // cameraReady stays true unless the filter bar is hidden below.
        cameraReady = true;
        // The filter bar is hidden for these resolutions at 30 fps unless the config flag is set
        if (!AppConfig.filterAlwaysEnabled) {
            if ((degreeState == OutputResolution.degree0 || degreeState == OutputResolution.degree3 || degreeState == OutputResolution.degree4)
                    && FrameRate.getSavedFps() == FrameRate.fps30) {
                mFilterRecycler.setVisibility(View.GONE);

                View view = findViewById(R.id.tag_filter);
                view.setVisibility(View.GONE);

                // false here records that the filter bar and its label were hidden.
                cameraReady = false;
            }
        }

        // A GridLayoutManager with one span and horizontal orientation lays the filters out as a
        // single row.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mFilterRecycler.setLayoutManager(layoutManager);
        List<FilterType> filterList = new ArrayList<>();
        FilterType[] values = FilterType.values();
        for (FilterType value : values) {
            // BEAUTY is moved to the front. The other filters keep their enum declaration order.
            if (value == FilterType.BEAUTY) {
                filterList.add(0, value);
            } else {
                filterList.add(value);
            }
        }
        filterAdapter = new MagicFilterRecyclerAdapter(this, filterList);
        filterAdapter.setItemSize(DensityUtils.dpToPx(getApplicationContext(), 42.0F));
        filterAdapter.setItemMargin(DensityUtils.dpToPx(getApplicationContext(), 10.0F));
        filterAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                FilterType filterType = (FilterType) item;
                // Tapping the filter that is already selected does nothing: there is no service
                // call and no log.
                if (filterType == filterAdapter.getSelected()) {
                    return;
                }
                filterAdapter.setSelected(filterType);
                // Without a service, the new selection is still shown, logged and reflected in the
                // info text.
                if (service != null) {
                    service.applyFilter(null, filterType);

                }
                HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Skin);
                updateInfoText();
            }
        });
        mFilterRecycler.setAdapter(filterAdapter);
        // NONE is marked selected directly, not through the click handler above.
        filterAdapter.setSelected(FilterType.NONE);
    }

    private void deselectIndex(int index) {
        selectedIds.remove(index);
        // getViewHolder(index) must return a holder for this index.
        getViewHolder(index).index.setSelected(false);
    }

    private void togglePushState() {
        clearViewTags();

        // The share button is tagged only after clearViewTags has run.
        mShareScreenBtn.setTag(true);
        setPushState(!isPush);
    }

    /**
     * The bar counts in units of 100. For example, with min 500, max 8000 and bitrate 2000, the
     * max progress is 75 and the progress is 15. Integer division drops remainders, and a bitrate
     * below minBitrate gives a negative progress.
     */
    private void updateBitrateBar() {
        int bitrate;
        // A custom output shows the record bitrate. Otherwise it shows the out bitrate.
        if (customOutput) {
            bitrate = SourceHelper.getRecordBitrate();
        } else {
            bitrate = SourceHelper.getOutBitrate();
        }
        // bitrateController must be non-null here. showBitrateDialog checks this before calling.
        bitrateController.setMaxProgress(BitrateDialog.Bar.bitrate, (maxBitrate - minBitrate) / 100);
        bitrateController.setProgress(BitrateDialog.Bar.bitrate, (bitrate - minBitrate) / 100);
        bitrateController.setBitrateText(bitrate);
    }

    private void initBmpPicker() {
        // The picker is built once. A delete reports change code 1 with the tag, then closes the
        // picker.
        if (bmpPicker == null) {
            bmpPicker = new BmpPickerDialog(this);
            bmpPicker.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String tag) {
                    notifyChange(1, tag);
                    DialogHelper.dismissDialogSafely(bmpPicker);

                }
            });
        }
    }

    private void createImageOverlay() {
        // Each call replaces auxSourceB with a new image record. The edit button in the text
        // picker reads its tag and image path.
        auxSourceB = new SourceRecord();
        SourceType source = SourceType.Image;
        auxSourceB.setName(getString(source.getNameRes()));
        auxSourceB.setVideoSource(InputType.Image);
        auxSourceB.setDevType(source);
    }

    private void unhideIndex(int index) {
        // Removes by boxed value. An index that is not present is a no-op.
        hiddenIndices.remove(index);
    }

    private void showBitrateDialog() {
        if (bitrateController != null) {
            updateBitrateBar();
            bitrateController.show();
        }
    }

    private void setBlackButtonSelected(boolean selected) {
        mBlackBtn.setSelected(selected);
        mBlackBtnText.setSelected(selected);
    }

    private void initTextPicker() {
        if (channelNames == null) {
            channelNames = new PicPickerDialog(this);

            channelNames.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String tag) {
                    notifyChange(1, tag);
                    DialogHelper.dismissDialogSafely(channelNames);
                }
            });
            channelNames.setPicListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    ImageOverlay.Controller info =
                            service.getImageController(channelNames.getSourceId());

                    // A missing image controller is skipped, but the picked path is still set on
                    // the picker.
                    if (info != null) {
                        info.setIndex(position);
                    }
                    channelNames.setCurrentPic((String) item);
                }
            });
            channelNames.setEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent victim = new Intent(V68DirectedLiveActivity2.this, BmpMoreImagePickActivity.class);
                    // auxSourceB must already exist, since its tag and image path are read here.
                    // The result returns with request code 233.
                    victim.putExtra(IntentKey.index.key(), findChannelIndex(auxSourceB.getTag()));
                    victim.putExtra(IntentKey.state.key(), true);
                    victim.putExtra(IntentKey.path.key(), auxSourceB.getImagePath());
                    startActivityForResult(victim, 233);
                }
            });
        }
    }

    /**
     * service and messageHandler are handed to the score dialog at this point, so they need to be
     * set before this runs.
     */
    private void initOsList() {
        delegate =
                new WoaoScoreDialog(this);
        delegate.setService(service);
        delegate.setHandler(messageHandler);


        delegate.setSourceType(channelCount);
        delegate.setRequestCode(229);
        delegate.setScoreCallback(new WoaoScoreDialog.ScoreCallback() {
            @Override
            public boolean hasRecord(String key) {
                // A key counts as recorded only if the overlay adapter holds an item for it.
                return osAdapter.findItem(key) != null;
            }

            @Override
            public void onRecordReady(OverlayItem item) {
                applyRecord(item);
            }
        });

        modeState.setChangeListener(new Player.ModeChangeListener() {
            @Override
            public void onChanged(TextGroupRecord mode) {
                // Text group changes go out only while canForwardOverlay allows it. A selected
                // item updates the live overlay, and a preselected one is pushed. The same id can
                // trigger both.
                if(canForwardOverlay()) {
                    if (osAdapter.isSelected(mode.getId())) {
                        if (service != null) {
                            service.updateTextGroup(mode);
                        }
                    }
                    if (osAdapter.isPreSelected(mode.getId())) {
                        if (service != null) {
                            service.pushTextGroup(mode);
                        }
                    }
                }
            }
        });

        sourceList = new ArrayList<>();
        // The cast holds only because sourceList is created as an ArrayList just above.
        osAdapter = new V68OsAdapter(V68DirectedLiveActivity2.this, (ArrayList<OverlayItem>) sourceList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(V68DirectedLiveActivity2.this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        mOsRecyclerView.setLayoutManager(layoutManager);
        mOsRecyclerView.setAdapter(osAdapter);
        osAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // The preview button refreshes the item. The image adds text and picture overlays
                // and calls updateLogo with 0 for the rest. Any other view calls updateLogo with
                // -1.
                if(view.getId()== R.id.item_op_btn_pre){
                    refreshAtmosphereItem(item);
                }else  if(view.getId()== R.id.item_image){
                    if(V68OsAdapter.isTextOrPicture((OverlayItem)item)){
                        addLogo(item);
                    }else{
                        updateLogo(item,0);
                    }
                }else{
                    updateLogo(item,-1);
                }
            }
        });




        osAdapter.setGameListener(new ShowOverlaysAdapter.ItemActionListener() {
            @Override
            public void onItemButtonClick(View btn, int position, OverlayItem item) {
                // While the black button is selected, any overlay action turns live mode off and
                // does nothing else.
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                    return;
                }
                // Clicks that arrive before checkClickInterval allows them are dropped.
                if (!checkClickInterval()) {
                    return;
                }

                if (item instanceof GameRecord) {
                    showGameDialog((GameRecord) item);
                } else if (item instanceof VoteRecord) {
                    showVoteDialog((VoteRecord) item);
                }
            }
        });
        osAdapter.setTitleListener(new ShowOverlaysAdapter.TitleActionListener() {
            @Override
            public void onStartClick(View btn, int position, TitleRecord item) {
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                    return;
                }

                osAdapter.selectItem(item.getId());

                // The timer gets a copy, so later edits to the list item do not change a running
                // title.
                TitleRecord config = new TitleRecord();
                config.copyFrom(item);
                startTitleTimer(config);
            }

            @Override
            public void onEndClick(View btn, int position, TitleRecord item) {
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                    return;
                }

                osAdapter.removeFinishedKey(item.getId());

                cancelHideTimers();
                clearPendingTitle();
            }

            @Override
            public void onClearClick(View btn, int position, TitleRecord item) {
                if (isBlackButtonSelected()) {
                    setLiveMode(false);
                    return;
                }

                // A duration that is already zero is not dispatched again.
                if (item.getDurationSeconds() == 0){
                    return;
                }
                item.setDurationSeconds(0);
                osAdapter.notifyDataSetChanged();

                dispatchRecord(item);
            }
        });

        osAdapter.setItemLongClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View anchor, int position, Object item) {
                // Long clicks on anything other than an OverlayItem are ignored.
                if (!(item instanceof OverlayItem)) {
                    return;
                }
                openRecordEditor(item);
            }
        });
    }


    /**
     * The field is cleared after finish, so a second call is a no-op.
     */
    private void releaseStreamSession() {
        if (eventListener != null) {
            eventListener.finish();
            eventListener = null;
        }

    }

    private void showBadNetTip(int tipState, int color) {
        LiveLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isPush);

        // The tip appears only while pushing. The text tip is hidden, the icon is tinted with
        // MULTIPLY, and message 242 is posted.
        if (isPush) {
            mBadNetTip.setVisibility(View.GONE);

            mBadNetTipIcon.setImageResource(tipState);
            mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            mBadNetTipIcon.setVisibility(View.VISIBLE);

            sendEmptyMessage(messageHandler, 242);
        }
    }

    private void setCacheRecording(boolean save) {
        // Without a service, neither the recorder nor the button changes.
        if (service == null) {
            return;
        }
        if (save) {
            service.startCacheRecorder(service.getDotVideoPath(),ShowLiveSettings.getCacheRecorderTime());
            mCacheRecorderBtn.setVisibility(View.VISIBLE);
            // A tag of true marks the cache recorder as running. null marks it as stopped.
            mCacheRecorderBtn.setTag(true);
        } else {
            service.stopCacheRecorder();
            mCacheRecorderBtn.setVisibility(View.GONE);
            mCacheRecorderBtn.setTag(null);
        }
    }

    public enum ErrorType {
        netError,
        pushError,
        netState,
        addrAccupy
    }
}
