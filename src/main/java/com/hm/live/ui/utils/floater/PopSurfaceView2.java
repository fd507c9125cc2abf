/*
 * Runs a floating control overlay for a live production screen. It shows a draggable mini button,
 * a main menu and separate overlay windows for video slots, audio, logos, backgrounds, source
 * picking, volume and a chroma-key filter. startPop receives the caller's preview SurfaceViews,
 * source records and sizes, along with the class of the Activity that owns them. createView then
 * builds and binds every window once the overlay permission is granted. Each user action is
 * forwarded to whichever of up to five Activity types ActivityStack returns for that class; the
 * Activity is fetched again for every call. The filter panel edits a VideoFilterRecord held in
 * FilterViewHolder and pushes it to SnService for the last slot's source. detachSurfaces hands the
 * surfaces back, and destroy unregisters the listeners and removes the windows.
 */
package com.hm.live.ui.utils.floater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.adapter.OnItemActionListener;
import app.base2.AdapterViewHolder;
import app.camera.util.DeviceSourceManager;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.SoundCardController;
import app.device2.DeviceCapability;
import app.dispatch.FilterDialogHost;
import app.dispatch.FlagIndexListener;
import app.dispatch.ListenerRegistry;
import app.listener.ActivityCallback;
import app.listener.ConnectionManager;
import app.manager.ActivityStack;
import app.model3.CustomModeStore;
import app.model3.ListUtils;
import app.scene.SceneConfig;
import app.scene.SceneFactory;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;
import app.ui.VerticalSceneAdapter;
import app.doodle.BitmapUtils;
import app.util2.DensityUtils;
import app.util2.DeviceInfo2;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util2.LayoutSizing;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.ui.SceneAdapter;
import floater.FloatWindowPermissionChecker;
import overlay.OverlayViewChangeListener;
import app.render.GlRenderThread;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo.VirtualStudioActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import com.hm.live.ui.activity.daobovertical.VerticalVirtualStudioActivity;
import com.hm.live.ui.activity.v20.V20VirtualStudioActivity;
import com.hm.live.ui.adapter.PopBgAdapter;
import com.hm.live.ui.adapter.PopSurfaceSourceAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.adapter.daobo3.VerticalModeAdapter;
import com.hm.live.ui.adapter.daobo3.VerticalOverlayAdapter;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VideoFileterOverlay;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预览窗口的菜单
 */
public class PopSurfaceView2 implements ActivityCallback, FlagIndexListener, FilterDialogHost {

    private static final String TAG = PopSurfaceView2.class.getCanonicalName();
    /**
     * The single shared object. getInstance creates it lazily, and destroy sets it back to null so
     * that the next getInstance call builds a fresh one with new windows and new registrations.
     */
    private static PopSurfaceView2 instance = null;
    /**
     * Window parameters for the source list, filter and volume windows, which fill the screen. The
     * other three parameter sets wrap their content. All four are built in createWindowViews
     * before any view is added.
     */
    private WindowManager.LayoutParams fullscreenParams;
    /**
     * Parameters of the draggable mini button window. A drag changes only y. x is held at 0 while
     * moving and is set to baseWindowX on release or cancel, and setOrientation moves the window
     * back to its starting top margin.
     */
    private WindowManager.LayoutParams miniMenuParams;
    /**
     * Parameters of the main menu window. It sits at the left edge, and its top margin resource
     * depends on orientation.
     */
    private WindowManager.LayoutParams mainMenuParams;
    /**
     * One parameter object shared by the logo, background, audio and video panel windows, so all
     * four open at the same left and top margins, which are read from dimension resources.
     */
    private WindowManager.LayoutParams panelParams;
    private WindowManager windowManager;
    /**
     * Raw screen coordinates of the previous move event and of the initial press. Each move is
     * applied as the difference from the previous event, while the tap test on release measures
     * distance from the press point.
     */
    float lastTouchX = 0, lastTouchY = 0, pressX = 0, pressY = 0;
    private SnApplication app;
    /**
     * Time of the last ACTION_DOWN on the mini button. It is used with pressX and pressY to tell a
     * short tap, which opens the menu, from a drag.
     */
    long pressTime = 0;
    /**
     * True from a successful build of the overlay windows until they are removed. createView
     * rebuilds everything while it is false, and posted callbacks such as onPair and onFlagIndex
     * check it before touching views.
     */
    private boolean created = false;
    /**
     * Set by startPop when the caller lends its surfaces and cleared by detachSurfaces when they
     * are handed back. removeWindowViews detaches surfaces first only while it is set.
     */
    private boolean started = false;
    private View miniMenuView;
    private View mainMenuView;
    private View logoView;
    private View bgView;
    private View audioView;
    private View videoView;
    private View sourceView;
    private View volumeSizeView;
    private View filterView;
    /**
     * One holder per inflated window, all created together in createWindowViews. They stay null
     * until the first build, which is what the holder null checks in the refresh methods guard
     * against.
     */
    private MiniMenuViewHolder miniMenuHolder;
    private MainMenuHolder mainMenuHolder;
    VideoViewHolder videoHolder;
    AudioViewHolder audioHolder;
    LogoViewHolder logoHolder;
    BgViewHolder bgHolder;
    SourceListViewHolder sourceListHolder;
    VolumeSizeViewHolder volumeSizeHolder;
    FilterViewHolder filterHolder;
    /**
     * Class of the Activity that owns the production state. Its canonical name is the key used to
     * fetch that Activity from ActivityStack on every forwarded action, and the home button
     * relaunches it.
     */
    private Class activityClass;
    /**
     * Orientation given to startPop. It selects portrait or landscape layouts, grid column counts
     * and tile sizes when the views are built, so changing it afterwards has no effect until the
     * windows are rebuilt.
     */
    boolean vertical;
    /**
     * Director layout given to startPop. In portrait it selects which mode list and logo list are
     * built, and through isVirtualStudio it decides whether the last slot is the keyed one that
     * the filter panel edits.
     */
    DirectorLayout layoutMode;
    int itemGap; // 间隔
    /**
     * The Activity's main preview SurfaceView, borrowed into the filter container by
     * attachMainSurface. It is returned by removeMainSurface and cleared in detachSurfaces, and it
     * stays non-null until then, so attachMainSurface borrows only once per lending.
     */
    SurfaceView mainSurfaceView;
    /**
     * surfaceViews, surfaceStreams and surfaceSizes are parallel arrays indexed by slot. startPop
     * supplies them and detachSurfaces sets them to null. A null entry marks an empty slot, and
     * the source and size entries of the last slot drive every filter computation.
     */
    SurfaceView[] surfaceViews;
    SourceRecord[] surfaceStreams;
    Point[] surfaceSizes;
    /**
     * Used to post UI work and delayed layout steps. destroy sets it to null, so most posting code
     * checks it before use.
     */
    Handler handler;
    /**
     * These start as the filter layout's dp size from createWindowViews. setupFilterControls then
     * subtracts the overlay padding on both sides, so afterwards they measure the drawable area
     * inside the overlay that every ratio is taken against.
     */
    int viewWidth = 0, viewHeight = 0; //滤镜View宽度、高度
    /**
     * Number of slots. It starts at 3, but startPop replaces it with the length of the surfaces
     * array. Index surfaceCount - 1 is the slot that the filter reads, pushes and closes.
     */
    private int surfaceCount = 3;
    /**
     * Set when a source is confirmed for the keyed last slot. The next addSurface then opens the
     * filter panel as soon as the new surface arrives, and showFilterPanel clears it so this
     * happens once.
     */
    private boolean pendingShow;
    /**
     * Bounding box for each slot preview, filled by refreshSurfaces: 72x128dp in portrait and
     * 128x72dp in landscape. updateSurfaceLayout fits each source's aspect ratio inside it.
     */
    Point surfaceSize = new Point();
    /**
     * Time of the last accepted mirror click. throttleClick compares against it, and both mirror
     * buttons share it.
     */
    long lastClickTime = 0;
    /**
     * The pattern always prints two decimals and at least one integer digit, so a centered ratio
     * of -0.5 shows as -0.50 and 0 shows as 0.00.
     */
    DecimalFormat percentFormat = new DecimalFormat("#0.00");
    /**
     * Last mini button position, written after each drag step and after setOrientation resets the
     * window.
     */
    int savedWindowX, savedWindowY;
    /**
     * x that the mini button window returns to when a drag ends or is cancelled. setOrientation
     * resets it to 0.
     */
    int baseWindowX;


    /**
     * Private, so only getInstance creates an object. Registers with both listener registries so
     * that the callback interfaces this class implements can reach it; destroy unregisters from
     * both.
     */
    private PopSurfaceView2(SnApplication snApplication) {
        app = snApplication;
        // new Handler() binds to the Looper of the thread that first calls getInstance. Every post
        // and postDelayed in this class runs on that thread.
        handler = new Handler();
        ConnectionManager.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);
    }


    /**
     * Asks the owning Activity for the meter level for a surface index. The directed live types
     * use scaledAlpha, the two virtual studio types use getScaleForLevel, and the V20 type uses
     * getEffectIntensity. It returns 0 when the registered Activity is none of these or is
     * missing.
     */
    private float getActivityVolume(int level) {
        float res = 0;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            res = v3.scaledAlpha(level);
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            res = three.scaledAlpha(level);
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            res = studioActivity.getScaleForLevel(level);
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            res = studioActivity.getScaleForLevel(level);
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            res = two.getEffectIntensity(level);
        }
        return res;
    }


    /**
     * Shows a centered SeekBar ratio with two decimals. With max 200 and progress 150, hf is 100,
     * the ratio is 0.5 and the text reads 0.50.
     */
    private void setVolumeText(TextView textView, SeekBar seekBar) {
        textView.setText(percentFormat.format(getCenteredRatio(seekBar)) + "");
    }


    private void hideFilterView() {
        filterView.setVisibility(View.GONE);
    }


    /**
     * Replaces the source assigned to a slot. Tags that DeviceSourceManager recognizes are wrapped
     * into a SourceRecord by SourceHelper, and any other object is cast to SourceRecord directly,
     * so the source list may only hold those two kinds. The new SurfaceView is not created here;
     * it arrives later through addSurface.
     */
    private void setSurfaceSource(int index, Object tag) {
        SourceRecord source;
        if (!DeviceSourceManager.isKnownSource(tag)) {
            source = (SourceRecord) tag;
        } else {
            source = SourceHelper.createSourceItem(tag);
        }
        // An occupied slot is first removed from the Activity, then its label and container are
        // reset and its view reference is dropped. The last step lets addSurfaceToContainer accept
        // the replacement view later.
        if (surfaceStreams[index] != null) {
            removeStream(index);
            resetSurfaceSlot(index);
            surfaceViews[index] = null;
        }
        // A null source leaves the slot empty after the removal above, so confirming an
        // unconvertible tag behaves like clearing the slot.
        if (source != null) {
            setStream(index, source);
        }
    }


    /**
     * Hides all seven panel windows but leaves the mini button and main menu alone; hideMenus
     * hides those two and then calls this.
     */
    private void hideAllPanels() {
        filterView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        sourceView.setVisibility(View.GONE);
        volumeSizeView.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
    }

    private void hideSourceView() {
        sourceView.setVisibility(View.GONE);
    }

    /**
     * Adds the slot's SurfaceView to its container only when the view has no parent, because
     * adding a view that already has a parent throws. The container is emptied first so it never
     * holds two previews. A null or already parented view is only logged.
     */
    private void addSurfaceToContainer(int index) {
        SurfaceView clickSurface = surfaceViews[index];
        if (clickSurface != null && clickSurface.getParent() == null) {
            HmLogger.logDebug(TAG, "add:surface(" + index + ")");
            videoHolder.containers[index].removeAllViews();
            videoHolder.containers[index].addView(clickSurface);
        } else {
            HmLogger.logDebug(TAG, "add:surface(" + index + ") fail.isNull?" + (clickSurface == null));
        }
    }


    private void hideVolumeView() {
        volumeSizeView.setVisibility(View.GONE);
    }


    /**
     * Forwards the USB audio toggle to the Activity and then refreshes meter visibility, since
     * enabling USB audio can change which meters the Activity reports as visible. The
     * mainMenuHolder check keeps the forward from running before the views exist.
     */
    private void setUsbAudioEnabled(boolean enable) {
        if (mainMenuHolder != null) {
            Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
            if (activity instanceof VerticalDirectedLiveActivity) {
                VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
                v3.setControlsVisible2(enable);
            } else if (activity instanceof DirectedLiveActivity3) {
                DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
                three.setControlsVisible2(enable);
            } else if (activity instanceof VirtualStudioActivity) {
                VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
                studioActivity.setUsbChecked(enable);
            } else if (activity instanceof VerticalVirtualStudioActivity) {
                VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
                studioActivity.setUsbChecked(enable);
            } else if (activity instanceof V20VirtualStudioActivity) {
                V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
                two.setPanelVisible(enable);
            }
        }
        refreshVolumeViews();
    }


    /**
     * Configures the audio panel and the matching rows of the volume panel for this device. A
     * sound card hides the source buttons and shows the sound-card slider. USB support replaces
     * the USB source button with a separate toggle and second meter. Every source button sets the
     * source through the Activity and then re-reads it, so the UI shows what the Activity reports
     * rather than what was tapped.
     */
    private void bindAudioPanel() {
        audioHolder.sizeBtn.setVisibility(View.VISIBLE);
        if (DeviceCapability.hasSoundCard()) { // 声卡
            audioHolder.audioRbLayout.setVisibility(View.GONE);
            volumeSizeHolder.localLayout.setVisibility(View.GONE);
            volumeSizeHolder.soundcardLayout.setVisibility(View.VISIBLE);
            volumeSizeHolder.liveSeekbar.setVisibility(View.VISIBLE);
        } else {
            audioHolder.audioRbLayout.setVisibility(View.VISIBLE);
            volumeSizeHolder.localLayout.setVisibility(View.VISIBLE);
            volumeSizeHolder.soundcardLayout.setVisibility(View.GONE);
            volumeSizeHolder.liveSeekbar.setVisibility(View.GONE);
        }

        if (AppConfig.supportsUsbAudio()) { // 支持usb声音
            audioHolder.audioRbUSB.setVisibility(View.GONE);
            audioHolder.audioUSBLayout.setVisibility(View.VISIBLE);
            audioHolder.volumeView2.setVisibility(View.VISIBLE);
            audioHolder.volumeView2.reset();
            volumeSizeHolder.usbLayout.setVisibility(View.VISIBLE);
            // The USB slider stays disabled until refreshAudioSelection finds USB audio switched
            // on.
            volumeSizeHolder.usbSeekbar.setEnabled(false);
        } else {
            audioHolder.volumeView2.setVisibility(View.GONE);
            audioHolder.audioRbUSB.setVisibility(View.VISIBLE);
            volumeSizeHolder.usbLayout.setVisibility(View.GONE);
        }
        // On V20 the second HDMI source button is hidden, so only four source buttons remain
        // there.
        if (AppConfig.isV20()) {
            audioHolder.audioRbHdmi2.setVisibility(View.GONE);
        }
        audioHolder.sizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVolumePanel();
            }
        });
        audioHolder.audioRbAnalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAudioSource(LiveAudioDialog.AudioSource.phone);
                refreshAudioSelection();
            }
        });
        audioHolder.audioRbNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAudioSource(LiveAudioDialog.AudioSource.none);
                refreshAudioSelection();
            }
        });
        audioHolder.audioRbHdmi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAudioSource(LiveAudioDialog.AudioSource.hdmi1);
                refreshAudioSelection();
            }
        });
        audioHolder.audioRbHdmi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAudioSource(LiveAudioDialog.AudioSource.hdmi2);
                refreshAudioSelection();
            }
        });
        audioHolder.audioRbUSB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAudioSource(LiveAudioDialog.AudioSource.usb);
                refreshAudioSelection();
            }
        });
        audioHolder.audioUsbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the toggle's current state and passes the new value on. The toggle's
                // visual state is not set here; refreshAudioSelection sets it from the Activity's
                // answer.
                boolean select = !v.isSelected();
                setUsbAudioEnabled(select);
                refreshAudioSelection();
            }
        });
    }


    /**
     * Forwards a USB slider value, 0 to 10 because VolumeSizeViewHolder sets that range, to the
     * Activity under the method name each Activity type uses.
     */
    private void setUsbVolume(int progress) {
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            v3.setWidgetValue(progress);
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            three.setWidgetValue(progress);
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            studioActivity.setUsbVolume(progress);
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            studioActivity.setUsbVolume(progress);
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            two.setPanelValue(progress);
        }
    }


    /**
     * Builds the background grid with an empty adapter; loadBgList fills it each time the panel
     * opens. Portrait uses three columns of 72x128dp tiles and landscape uses two columns of
     * 128x72dp tiles. The Activity's current background tag is highlighted when the grid is
     * created.
     */
    private void setupBgList() {
        int itemWidth;
        int itemHeight;
        if (vertical) {
            itemWidth = DensityUtils.dpToPx(app, 72);
            itemHeight = DensityUtils.dpToPx(app, 128);
        } else {
            itemWidth = DensityUtils.dpToPx(app, 128);
            itemHeight = DensityUtils.dpToPx(app, 72);
        }
        List<Object> data = new ArrayList<>();
        PopBgAdapter bgAdapter = new PopBgAdapter(app, data);
        bgAdapter.setItemSize(itemWidth, itemHeight);
        bgAdapter.setMargins(0, itemGap, 0, itemGap);
        LinearLayoutManager manager = new GridLayoutManager(app, vertical ? 3 : 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setRecycleChildrenOnDetach(true);
        bgHolder.recyclerView.setLayoutManager(manager);
        bgHolder.recyclerView.setAdapter(bgAdapter);
        // 高亮背景
        String bgTag = getBgSelectionTag();
        bgAdapter.setSelectedPath(bgTag);
        // 监听并刷新
        bgAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // loadBgList puts the String "NONE" at the head of the list, so a String or null
                // item is the clear entry. Every other item is expected to be a File whose
                // absolute path becomes both the highlight key and the background.
                if (object == null || object instanceof String) {
                    // 空对象代表清除背景
                    bgAdapter.setSelectedPath(null);
                    clickBgDelete();
                } else {
                    File f = (File) object;
                    String path = f.getAbsolutePath();
                    bgAdapter.setSelectedPath(path);
                    setBgImage(path);
                }
            }
        });
    }


    /**
     * Forwards the chosen audio source to the Activity, then refreshes meter visibility because
     * the visible meters depend on the source. Nothing is forwarded before the views are built.
     */
    private void setAudioSource(LiveAudioDialog.AudioSource audioSource) {
        if (mainMenuHolder != null) {
            Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
            if (activity instanceof VerticalDirectedLiveActivity) {
                VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
                v3.setAudioSource(audioSource);
            } else if (activity instanceof DirectedLiveActivity3) {
                DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
                three.setAudioSource(audioSource);
            } else if (activity instanceof VirtualStudioActivity) {
                VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
                studioActivity.selectAudioSource(audioSource);
            } else if (activity instanceof VerticalVirtualStudioActivity) {
                VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
                studioActivity.selectAudioSource(audioSource);
            } else if (activity instanceof V20VirtualStudioActivity) {
                V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
                two.setAudioSource(audioSource);
            }
        }
        refreshVolumeViews();
    }


    /**
     * Fills the filter controls from filterSettings and places the key rectangle on the overlay.
     * When the dialog is not already shown and the stored destination width and height ratios are
     * both non-zero, the rectangle keeps its saved size scaled to the drawable area. Otherwise
     * getFilterSize fits the source's aspect ratio, and the method returns early if the last slot
     * has no size. w and h are only logged.
     */
    private void applyFilter(float w, float h, boolean filterDialogVisible) {
        HmLogger.logDebug(TAG, "initFilter:w=" + w + ",h=" + h);
        float filterWidth, filterHeight;
        if (!filterDialogVisible && filterHolder.filterSettings.getDstWidthPer() != 0 && filterHolder.filterSettings.getDstHeightPer() != 0) {
            // Ratios scale back to pixels: a width ratio of 0.5 in a 600px area gives 300px.
            filterWidth = scale(filterHolder.filterSettings.getDstWidthPer(), viewWidth);
            filterHeight = scale(filterHolder.filterSettings.getDstHeightPer(), viewHeight);
        } else {
            float[] size = getFilterSize();
            if (size == null) return;
            filterWidth = size[0];
            filterHeight = size[1];
        }
        // The top-left corner always comes from the stored ratios, in both branches above.
        final float left = scale(filterHolder.filterSettings.getDstLeftPer(), viewWidth);
        final float top = scale(filterHolder.filterSettings.getDstTopPer(), viewHeight);

        // Any stored colour other than blue selects the green button.
        if (filterHolder.filterSettings.getColor() == Color.BLUE) {
            filterHolder.filterGroup.check(R.id.pop_filter_rb_blue);
        } else {
            filterHolder.filterGroup.check(R.id.pop_filter_rb_green);
        }
        // Ratios in 0..1 map onto the 0..1000 ranges set by initFilterSeekBars, so a similarity of
        // 0.4 becomes progress 400. These calls are not from the user, so the listeners only
        // update labels and push nothing.
        filterHolder.filterSimilaritySeekbar.setProgress((int) (filterHolder.filterSimilaritySeekbar.getMax() * filterHolder.filterSettings.getSimilarity()));
        filterHolder.filterBlendSeekbar.setProgress((int) (filterHolder.filterBlendSeekbar.getMax() * filterHolder.filterSettings.getBlend()));
        filterHolder.filterSpillSeekbar.setProgress((int) (filterHolder.filterSpillSeekbar.getMax() * filterHolder.filterSettings.getSpill()));
        setCenteredProgress(filterHolder.filterContrastSeekbar, filterHolder.filterSettings.getContrast());
        setCenteredProgress(filterHolder.filterBrightnessSeekbar, filterHolder.filterSettings.getBrightness());
        setCenteredProgress(filterHolder.filterGammaSeekbar, filterHolder.filterSettings.getGamma());
        // The check mirrors the stored enabled flag before the deferred step decides whether to
        // switch it on.
        filterHolder.filterCheck.setSelected(filterHolder.filterSettings.isEnabled()); // 跟随开关状态变化

        final float fw = filterWidth, fh = filterHeight;
        if (handler != null) {
            // Runs 100ms later on the handler and is skipped entirely once destroy has cleared it.
            // readFilterOverlay writes the placed rectangle back as ratios. The filter is then
            // switched on and pushed if it was off, or always when the call came from a size
            // change while the panel is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 滤镜第一个窗口的取值
                    filterHolder.overlay.setCropBounds(left, top, fw + left, fh + top);
                    // 读取滤镜
                    readFilterOverlay();
                    // 未开启时打开滤镜
                    if (!filterHolder.filterCheck.isSelected() || filterDialogVisible) {
                        filterHolder.filterCheck.setSelected(true);
                        pushFilter();
                    }
                }
            }, 100);

        }
    }


    /**
     * Wires every filter control. Slider moves change filterSettings only when fromUser is true,
     * so the programmatic setProgress calls in applyFilter and recoverFilter refresh labels
     * without pushing. The in and out buttons step a slider by one unit and push at once. Call it
     * once, after createWindowViews, because it shrinks the drawable size.
     */
    private void setupFilterControls() {

        // 设置滤镜相关控件
        filterHolder.overlay2.setRange(DensityUtils.dpToPx(app, 15));
        // overlay2 gets a fixed 10dp padding here, the same margin adjustOverlay2 reserves when it
        // sizes the image under it.
        filterHolder.overlay2.setThisPadding(DensityUtils.dpToPx(app, 10));
        // Removes the overlay padding from both sides. With a 320dp area and a 20px padding the
        // width drops by 40px. A second call would shrink it again, and every ratio would be off.
        viewWidth -= filterHolder.overlay.getPadding() * 2; //视图宽度
        viewHeight -= filterHolder.overlay.getPadding() * 2; //视图高度
        // SeekBar初始设置
        initFilterSeekBars();
        // Any button other than green stores blue, then the choice is pushed if the filter is on.
        filterHolder.filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.pop_filter_rb_green) {
                    filterHolder.filterSettings.setColor(Color.GREEN);
                } else {
                    filterHolder.filterSettings.setColor(Color.BLUE);
                }
                pushFilter();
            }
        });
        // The blend, similarity and spill labels show the raw progress from 0 to 1000, while the
        // stored value is progress divided by max.
        filterHolder.filterBlendSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setProgressText(filterHolder.filterBlendTextView, seekBar);
                if (fromUser) {
                    filterHolder.filterSettings.setBlend(getProgressRatio(seekBar));
                    pushFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        filterHolder.filterSimilaritySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setProgressText(filterHolder.filterSimilarityTextView, seekBar);
                if (fromUser) {
                    filterHolder.filterSettings.setSimilarity(getProgressRatio(seekBar));
                    pushFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        filterHolder.filterSpillSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setProgressText(filterHolder.filterSpillTextView, seekBar);
                if (fromUser) {
                    filterHolder.filterSettings.setSpill(getProgressRatio(seekBar));
                    pushFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Contrast, brightness and gamma are centered: the label and the stored value are the
        // offset from the midpoint divided by half the max, giving a range of -1 to 1.
        filterHolder.filterContrastSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setVolumeText(filterHolder.filterContrastTextView, seekBar);
                if (fromUser) {
                    filterHolder.filterSettings.setContrast(getCenteredRatio(seekBar));
                    pushFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        filterHolder.filterBrightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setVolumeText(filterHolder.filterBrightnessTextView, seekBar);
                if (fromUser) {
                    filterHolder.filterSettings.setBrightness(getCenteredRatio(seekBar));
                    pushFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        filterHolder.filterGammaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setVolumeText(filterHolder.filterGammaTextView, seekBar);
                if (fromUser) {
                    filterHolder.filterSettings.setGamma(getCenteredRatio(seekBar));
                    pushFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Switching on marks the check before pushFilter, because pushFilter only sends while the
        // check is selected. Switching off calls closeFilter before clearing the mark for the same
        // reason: closeFilter also requires the check to be selected.
        filterHolder.filterCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean select = !view.isSelected();
                if (select) {
                    view.setSelected(select);
                    pushFilter();
                } else {
                    closeFilter();
                    view.setSelected(select);
                }
            }
        });

        // 混合度
        filterHolder.filerBlendInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterBlendSeekbar.setProgress(filterHolder.filterBlendSeekbar.getProgress() - 1);
                filterHolder.filterSettings.setBlend(getProgressRatio(filterHolder.filterBlendSeekbar));
                pushFilter();
            }
        });

        filterHolder.filerBlendOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterBlendSeekbar.setProgress(filterHolder.filterBlendSeekbar.getProgress() + 1);
                filterHolder.filterSettings.setBlend(getProgressRatio(filterHolder.filterBlendSeekbar));
                pushFilter();

            }
        });
        //相似度
        filterHolder.filerSimilarityInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterSimilaritySeekbar.setProgress(filterHolder.filterSimilaritySeekbar.getProgress() - 1);
                filterHolder.filterSettings.setSimilarity(getProgressRatio(filterHolder.filterSimilaritySeekbar));
                pushFilter();
            }
        });

        filterHolder.filerSimilarityOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterSimilaritySeekbar.setProgress(filterHolder.filterSimilaritySeekbar.getProgress() + 1);
                filterHolder.filterSettings.setSimilarity(getProgressRatio(filterHolder.filterSimilaritySeekbar));
                pushFilter();
            }
        });
        // 去除溢色
        filterHolder.filerSpillInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterSpillSeekbar.setProgress(filterHolder.filterSpillSeekbar.getProgress() - 1);
                filterHolder.filterSettings.setSpill(getProgressRatio(filterHolder.filterSpillSeekbar));
                pushFilter();
            }
        });

        filterHolder.filerSpillOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterSpillSeekbar.setProgress(filterHolder.filterSpillSeekbar.getProgress() + 1);
                filterHolder.filterSettings.setSpill(getProgressRatio(filterHolder.filterSpillSeekbar));
                pushFilter();
            }
        });
        // 对比度
        filterHolder.filerContrastInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterContrastSeekbar.setProgress(filterHolder.filterContrastSeekbar.getProgress() - 1);
                filterHolder.filterSettings.setContrast(getCenteredRatio(filterHolder.filterContrastSeekbar));
                pushFilter();
            }
        });

        filterHolder.filerContrastOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterContrastSeekbar.setProgress(filterHolder.filterContrastSeekbar.getProgress() + 1);
                filterHolder.filterSettings.setContrast(getCenteredRatio(filterHolder.filterContrastSeekbar));
                pushFilter();
            }
        });

        filterHolder.filerBrightnessInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterBrightnessSeekbar.setProgress(filterHolder.filterBrightnessSeekbar.getProgress() - 1);
                filterHolder.filterSettings.setBrightness(getCenteredRatio(filterHolder.filterBrightnessSeekbar));
                pushFilter();
            }
        });

        filterHolder.filerBrightnessOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterBrightnessSeekbar.setProgress(filterHolder.filterBrightnessSeekbar.getProgress() + 1);
                filterHolder.filterSettings.setBrightness(getCenteredRatio(filterHolder.filterBrightnessSeekbar));
                pushFilter();
            }
        });

        filterHolder.filerGammaInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterGammaSeekbar.setProgress(filterHolder.filterGammaSeekbar.getProgress() - 1);
                filterHolder.filterSettings.setGamma(getCenteredRatio(filterHolder.filterGammaSeekbar));
                pushFilter();
            }
        });

        filterHolder.filerGammaOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.filterGammaSeekbar.setProgress(filterHolder.filterGammaSeekbar.getProgress() + 1);
                filterHolder.filterSettings.setGamma(getCenteredRatio(filterHolder.filterGammaSeekbar));
                pushFilter();

            }
        });


        // Any drag or resize of the destination rectangle is written back as ratios and pushed at
        // once.
        filterHolder.overlay.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectChanged(RectF newCropRect) {
                // 框改变时读取位置
                readFilterOverlay();
                pushFilter();
            }
        });

        // Editing the source crop on overlay2 also resizes the destination rectangle; readOverlay2
        // handles both before the push.
        filterHolder.overlay2.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectChanged(RectF newCropRect) {
                readOverlay2();
                pushFilter();
            }
        });

        // The size buttons only change the overlay rectangle here; nothing is pushed in these
        // handlers.
        filterHolder.filerSizeInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.overlay.zoomIn();
            }
        });
        filterHolder.filerSizeOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterHolder.overlay.zoomOut();

            }
        });
        // Changing the source always targets the last slot, the one the filter applies to.
        filterHolder.filterSourceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFilterView();
                showSourceList(surfaceCount - 1);
            }
        });

        filterHolder.filterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFilterView();
            }
        });

        // Restores the slider defaults and pushes them, but leaves the rectangles and colour as
        // they are.
        filterHolder.filterRecoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recoverFilter();
            }
        });
        // more and back switch between the two filter pages through switchFilterLayout.
        filterHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFilterLayout(true);
            }
        });
        filterHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFilterLayout(false);
            }
        });
    }


    /**
     * Sets the slider ranges: 0..1000 for the three ratio sliders and 0..200 for the centered
     * ones, where progress 100 means zero. A spill of 0.1 becomes progress 100, and a centered
     * value of 0 also becomes progress 100.
     */
    private void initFilterSeekBars() {
        // 设置进度最大值
        filterHolder.filterBlendSeekbar.setMax(1000);
        filterHolder.filterSimilaritySeekbar.setMax(1000);
        filterHolder.filterSpillSeekbar.setMax(1000);
        filterHolder.filterGammaSeekbar.setMax(200);
        filterHolder.filterBrightnessSeekbar.setMax(200);
        filterHolder.filterContrastSeekbar.setMax(200);
        // 设置滤镜默认值
        setSeekRatio(filterHolder.filterSimilaritySeekbar, VideoFilterRecord.DEFAULT_SIMILARITY);
        setSeekRatio(filterHolder.filterBlendSeekbar, VideoFilterRecord.DEFAULT_BLEND);
        setSeekRatio(filterHolder.filterSpillSeekbar, 0.1f);
        setProgressText(filterHolder.filterSimilarityTextView, filterHolder.filterSimilaritySeekbar);
        setProgressText(filterHolder.filterBlendTextView, filterHolder.filterBlendSeekbar);
        setProgressText(filterHolder.filterSpillTextView, filterHolder.filterSpillSeekbar);
        setCenteredProgress(filterHolder.filterContrastSeekbar, 0f);
        setCenteredProgress(filterHolder.filterBrightnessSeekbar, 0f);
        setCenteredProgress(filterHolder.filterGammaSeekbar, 0f);
        setVolumeText(filterHolder.filterContrastTextView, filterHolder.filterContrastSeekbar);
        setVolumeText(filterHolder.filterBrightnessTextView, filterHolder.filterBrightnessSeekbar);
        setVolumeText(filterHolder.filterGammaTextView, filterHolder.filterGammaSeekbar);
    }


    /**
     * Mirrors the Activity's current audio source onto the five source buttons, so exactly one is
     * selected. A value matching none of the four named sources, including null when no Activity
     * is found, selects None. With a sound card the buttons are hidden and left unchanged.
     */
    private void refreshAudioSelection() {
        if (audioHolder != null) {
            if (DeviceCapability.hasSoundCard()) {
                audioHolder.audioRbLayout.setVisibility(View.GONE);
            } else {
                audioHolder.audioRbLayout.setVisibility(View.VISIBLE);
                LiveAudioDialog.AudioSource source = getDisplayMode();
                if (source == LiveAudioDialog.AudioSource.hdmi1) {
                    audioHolder.audioRbNone.setSelected(false);
                    audioHolder.audioRbHdmi1.setSelected(true);
                    audioHolder.audioRbHdmi2.setSelected(false);
                    audioHolder.audioRbUSB.setSelected(false);
                    audioHolder.audioRbAnalog.setSelected(false);

                } else if (source == LiveAudioDialog.AudioSource.hdmi2) {
                    audioHolder.audioRbNone.setSelected(false);
                    audioHolder.audioRbHdmi1.setSelected(false);
                    audioHolder.audioRbHdmi2.setSelected(true);
                    audioHolder.audioRbUSB.setSelected(false);
                    audioHolder.audioRbAnalog.setSelected(false);

                } else if (source == LiveAudioDialog.AudioSource.phone) {
                    audioHolder.audioRbNone.setSelected(false);
                    audioHolder.audioRbHdmi1.setSelected(false);
                    audioHolder.audioRbHdmi2.setSelected(false);
                    audioHolder.audioRbUSB.setSelected(false);
                    audioHolder.audioRbAnalog.setSelected(true);

                } else if (source == LiveAudioDialog.AudioSource.usb) {
                    audioHolder.audioRbNone.setSelected(false);
                    audioHolder.audioRbHdmi1.setSelected(false);
                    audioHolder.audioRbHdmi2.setSelected(false);
                    audioHolder.audioRbUSB.setSelected(true);
                    audioHolder.audioRbAnalog.setSelected(false);

                } else {
                    audioHolder.audioRbNone.setSelected(true);
                    audioHolder.audioRbHdmi1.setSelected(false);
                    audioHolder.audioRbHdmi2.setSelected(false);
                    audioHolder.audioRbUSB.setSelected(false);
                    audioHolder.audioRbAnalog.setSelected(false);
                }
            }
        }

        // The USB toggle and the USB slider's enabled state follow the Activity's USB state
        // whether or not a sound card is present.
        boolean usbAudioEnabled = isUsbAudioOn();
        audioHolder.audioUsbCheck.setSelected(usbAudioEnabled);
        volumeSizeHolder.usbSeekbar.setEnabled(usbAudioEnabled);
    }


    /**
     * Builds the logo list. Landscape uses DirectedOsAdapter3 in two columns of 128x72dp tiles.
     * Portrait uses VerticalOverlayAdapter in three columns, only for the Vertical and
     * VerticalVirtual layouts; any other portrait layout leaves the list without an adapter.
     * Clicks pass the item to the Activity and then reselect from the names the Activity reports.
     */
    private void setupLogoList() {
        RecyclerView recyclerView = logoHolder.logoRecyclerView;
        if (!vertical) { // 横屏
            List<OverlayItem> data = new ArrayList<>();
            DirectedOsAdapter3 adapter = new DirectedOsAdapter3(app, data);
            adapter.setAddEnabled(false);
            // vertical is always false inside this branch, so this always passes false.
            adapter.setMatchWidth(vertical);
            adapter.setWrapContent(true);
            adapter.setItems(getLogoItems());
            LinearLayoutManager manager = new GridLayoutManager(app, 2);
            adapter.setItemSize(DensityUtils.dpToPx(app, 128), DensityUtils.dpToPx(app, 72));
            adapter.setMargins(0, itemGap, 0, 0);
            manager.setOrientation(RecyclerView.VERTICAL);
            manager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    // Only three Activity types are handled in landscape, and null items are
                    // ignored so nothing is forwarded for an empty cell.
                    Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
                    if (activity != null) {
                        if (activity instanceof DirectedLiveActivity3) {
                            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
                            if (object != null) {
                                three.onLogoChanged(object);
                                refreshLogoSelection();
                            }
                        } else if (activity instanceof VirtualStudioActivity) {
                            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
                            if (object != null) {
                                studioActivity.addOrRemoveLogo(object);
                                refreshLogoSelection();
                            }
                        } else if (activity instanceof V20VirtualStudioActivity) {
                            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
                            if (object != null) {
                                two.toggleLogo(object);
                                refreshLogoSelection();
                            }
                        }
                    }
                }
            });
        } else {
            if (layoutMode == DirectorLayout.Vertical) {
                List<OverlayItem> data = new ArrayList<>();
                VerticalOverlayAdapter adapter = new VerticalOverlayAdapter(app, data);
                adapter.setAddEnabled(false);
                adapter.setItems(getLogoItems());
                LinearLayoutManager manager = new GridLayoutManager(app, 3);
                adapter.setItemHeight(DensityUtils.dpToPx(app, 72));
                adapter.setMargins(0, itemGap, 0, itemGap);
                manager.setOrientation(RecyclerView.VERTICAL);
                manager.setRecycleChildrenOnDetach(true);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(new OnItemActionListener() {
                    @Override
                    public void onItemClick(View view, int position, Object object) {
                        // In the Vertical layout the registered Activity is cast straight to
                        // VerticalDirectedLiveActivity; the null check covers only a missing
                        // Activity or item.
                        VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
                        if (v3 != null && object != null) {
                            v3.onLogoChanged(object);
                            refreshLogoSelection();
                        }
                    }
                });
            } else if (layoutMode == DirectorLayout.VerticalVirtual) {
                List<OverlayItem> data = new ArrayList<>();
                VerticalOverlayAdapter adapter = new VerticalOverlayAdapter(app, data);
                adapter.setAddEnabled(false);
                adapter.setItems(getLogoItems());
                LinearLayoutManager manager = new GridLayoutManager(app, 3);
                adapter.setItemHeight(DensityUtils.dpToPx(app, 72));
                adapter.setMargins(0, itemGap, 0, itemGap);
                manager.setOrientation(RecyclerView.VERTICAL);
                manager.setRecycleChildrenOnDetach(true);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(new OnItemActionListener() {
                    @Override
                    public void onItemClick(View view, int position, Object object) {
                        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
                        if (activity instanceof VerticalVirtualStudioActivity) {
                            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
                            if (object != null) {
                                studioActivity.addOrRemoveLogo(object);
                                refreshLogoSelection();
                            }
                        } else if (activity instanceof V20VirtualStudioActivity) {
                            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
                            if (object != null) {
                                two.toggleLogo(object);
                                refreshLogoSelection();
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Stops GL rendering, as do the logo, background and menu views. Only showVideoPanel and
     * showFilterPanel call onUiResume.
     */
    private void showAudioPanel() {
        GlRenderThread.onUiStop();
        videoView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        audioView.setVisibility(View.VISIBLE);
        sourceView.setVisibility(View.GONE);
        volumeSizeView.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
    }


    /**
     * Binds the drag and tap handling of the mini button and the four main menu tabs.
     */
    private void bindMainMenu() {
        // 拖动预览窗口的菜单按钮，点击时打开主菜单
        miniMenuHolder.mMenuBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = event.getRawX();
                        lastTouchY = event.getRawY();
                        pressX = lastTouchX;
                        pressY = lastTouchY;
                        pressTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        // Dragging is vertical only: x is pinned at 0 while moving and y follows
                        // the raw finger delta. If the window is not attached, the
                        // updateViewLayout error is logged instead of propagating.
                        miniMenuParams.x = 0;
                        miniMenuParams.y = (int) (miniMenuParams.y + rawY - lastTouchY);
                        lastTouchX = rawX;
                        lastTouchY = rawY;
                        savedWindowX = miniMenuParams.x;
                        savedWindowY = miniMenuParams.y;
                        try {
                            windowManager.updateViewLayout(miniMenuView, miniMenuParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A release is a tap when it comes within 500ms of the press and within
                        // 20px Manhattan distance. Moving 8px right and 6px down gives 14, which
                        // opens the menu; moving 15 and 10 gives 25, which counts as a drag.
                        float distance = Math.abs(pressX - event.getRawX()) + Math.abs(pressY - event.getRawY());
                        if (System.currentTimeMillis() - pressTime < 500 && distance < 20) {
                            showMenu();
                        }
                        // Whatever happened, the window returns to baseWindowX and the last-touch
                        // values are reset for the next gesture.
                        miniMenuParams.x = baseWindowX;
                        try {
                            windowManager.updateViewLayout(miniMenuView, miniMenuParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
                        }
                        lastTouchX = 0;
                        lastTouchY = 0;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        miniMenuParams.x = baseWindowX;
                        try {
                            windowManager.updateViewLayout(miniMenuView, miniMenuParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
                        }
                        lastTouchX = 0;
                        lastTouchY = 0;
                        break;
                }
                // Every event is consumed so the button receives the whole gesture sequence.
                return true;
            }
        });
        mainMenuHolder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectVideo toggles. A second tap on the same tab clears every tab, isSelected
                // turns false, and the plain menu is shown again. The audio, logo and background
                // tabs work the same way.
                mainMenuHolder.selectVideo();
                if (v.isSelected()) {
                    showVideoPanel();
                } else {
                    showMenu();
                }
            }
        });
        mainMenuHolder.audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuHolder.selectAudio();
                if (v.isSelected()) {
                    showAudioPanel();
                } else {
                    showMenu();
                }
            }
        });
        mainMenuHolder.home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings the owning Activity forward by class through ActivityStack.
                ActivityStack.getInstance().startActivityByClass(activityClass);
            }
        });
        mainMenuHolder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuHolder.selectLogo();
                if (v.isSelected()) {
                    showLogoPanel();
                } else {
                    showMenu();
                }

            }
        });
        mainMenuHolder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuHolder.selectBg();
                if (v.isSelected()) {
                    showBgPanel();
                } else {
                    showMenu();
                }

            }
        });
    }


    /**
     * Unlike the other show methods, it leaves the source and volume windows as they are and
     * reloads the background list on every open.
     */
    private void showBgPanel() {
        GlRenderThread.onUiStop();
        videoView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        loadBgList();
        bgView.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the source picker used by every slot. An item tap only marks the selection. Confirm
     * needs a selection, shows the hint otherwise, and applies the pick to the slot stored by
     * showSourceList. A confirmed pick for the keyed last slot sets pendingShow, so the filter
     * panel opens when addSurface delivers the new view.
     */
    private void setupSourceList() {
        List<Object> data = getSourceList();
        PopSurfaceSourceAdapter adapter = new PopSurfaceSourceAdapter(app, data);
        LinearLayoutManager manager = new LinearLayoutManager(app);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(RecyclerView.VERTICAL);
        sourceListHolder.videoRecyclerView.setLayoutManager(manager);
        sourceListHolder.videoRecyclerView.setAdapter(adapter);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                sourceListHolder.tips.setVisibility(View.GONE);
                adapter.setSelectedPosition(position);
            }
        });
        sourceListHolder.videoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getSelectedItem() != null) {
                    if (isLastSurface(sourceListHolder.selectedIndex)) {
                        pendingShow = true;
                    }
                    setSurfaceSource(sourceListHolder.selectedIndex, adapter.getSelectedItem());
                    hideSourceView();
                } else {
                    sourceListHolder.tips.setVisibility(View.VISIBLE);
                }
            }
        });
        sourceListHolder.videoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSourceView();
            }
        });
    }


    /**
     * Order: load the stored filter from SnService, resume rendering, show the first filter page,
     * make the window visible, then borrow the main preview surface into the filter container.
     */
    private void showFilterPanel() {
        pendingShow = false;
        syncFilterFromService();
        GlRenderThread.onUiResume();
        switchFilterLayout(false);
        filterView.setVisibility(View.VISIBLE);
        attachMainSurface();
    }


    /**
     * Wires the mirror buttons and per-slot controls, then builds the mode list for the
     * orientation and layout.
     */
    private void setupVideoPanel() {
        videoHolder.mirrorLR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both mirror buttons share one throttle, so a click on either within 500ms of the
                // last accepted one is dropped.
                if (!throttleClick()) return;
                setMirror(true);

            }
        });
        videoHolder.mirrorTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!throttleClick()) return;
                setMirror(false);
            }
        });

        // Views exist for four slots; the fourth row is hidden when fewer slots are in use.
        if (surfaceCount < 4) {
            videoHolder.container3Layout.setVisibility(View.GONE);
        }
        for (int i = 0; i < surfaceCount; i++) {
            resetSurfaceSlot(i);
            // Each handler captures its own slot index. Tapping an empty container opens the
            // source list. The last slot's gear in a virtual-studio layout opens the filter panel
            // once a source is present, and every other gear opens the source list.
            final int slot = i;
            videoHolder.containers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (surfaceStreams[slot] == null) {
                        showSourceList(slot);
                    }
                }
            });
            videoHolder.settings[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLastSurface(slot)) {
                        if (surfaceStreams[slot] == null) {
                            showSourceList(slot);
                        } else {
                            showFilterPanel();
                        }
                    } else {
                        showSourceList(slot); // 选择视频源
                    }
                }
            });
            videoHolder.rotates[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rotateSurface(slot);
                }
            });
        }

        // 模式
        RecyclerView recyclerView = videoHolder.modeRecyclerView;
        // Landscape uses a horizontal list of SceneConfig items.
        if (!vertical) {// 横屏
            List<SceneConfig> items = new ArrayList<>();
            if (AppConfig.isCustomModeEnabled()) {
                // Hidden and reserved scenes are skipped. Scenes that isSceneH accepts are
                // inserted at the front one by one, so among themselves they end up in reverse
                // order.
                List<SceneConfig> modeItems = getModeItems();
                // Activities that getModeItems does not list give no list, so an empty one is used.
                if (modeItems == null) modeItems = new ArrayList<>();
                for (SceneConfig item : modeItems) {
                    if (!SceneFactory.isHiddenType(item.getSceneType()) && !ListUtils.isHiddenScene(item.getModeConfig()) && !ListUtils.isReservedScene(item.getModeConfig())) {
                        if (SceneFactory.isSceneH(item)) {
                            items.add(0, item);
                        } else items.add(item);
                    }
                }
            } else {
                // Without custom modes, the Virtual layout caps the scene list with limitScenes at
                // surfaceCount - 1 and drops picture-in-picture, blend and mosaic1p1C scenes.
                // Other layouts keep every scene.
                List mixRecords = new ArrayList<>();
                List<DirectorScene> allScenes = ListUtils.getAllScenes();
                if (layoutMode == DirectorLayout.Virtual) {
                    for (DirectorScene scene : ListUtils.limitScenes(allScenes, surfaceCount - 1)) {
                        if (scene != null && !ListUtils.isPictureInPicture(scene) && !ListUtils.isBlendScene(scene)
                                && scene.getMosaicType() != MosaicType.mosaic1p1C) {
                            mixRecords.add(scene);
                        }
                    }
                } else {
                    mixRecords.addAll(allScenes);
                }
                items = SceneFactory.toScenesFromStates(mixRecords);
                // The special scene goes at index surfaceCount - 1 in the Virtual layout and at
                // surfaceCount otherwise, so with three slots at index 2 or 3. The list must
                // already hold at least that many items, or add throws IndexOutOfBoundsException.
                if (layoutMode == DirectorLayout.Virtual) {
                    items.add(surfaceCount - 1, SceneFactory.createSpecialSceneH());
                } else {
                    items.add(surfaceCount, SceneFactory.createSpecialSceneH());
                }
            }

            SceneAdapter adapter = new SceneAdapter(app, items);
            // 设置自定义模式
            if (AppConfig.isCustomModeEnabled()) {
                // Custom records are added only when the Activity provides a map. Activity types
                // without one give null and add nothing.
                Map<String, CustomPlayModeRecord> customModes = getCustomRecords();
                if (customModes != null)
                    adapter.addRecords(new ArrayList<>(customModes.values()));
            }
            recyclerView.setAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(app);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            manager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(manager);
            adapter.setItemHeight(DensityUtils.dpToPx(app, 40));
            adapter.setMargins(itemGap, itemGap, itemGap, 0);
            adapter.setClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    // A tap forwards the scene to the Activity under its own method name and then
                    // reselects from the Activity's current mode.
                    SceneConfig scene = (SceneConfig) object;
                    Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
                    if (activity != null) {
                        if (activity instanceof DirectedLiveActivity3) {
                            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
                            if (scene != null) {
                                three.selectMode(scene);
                                refreshModeSelection();
                            }
                        } else if (activity instanceof VirtualStudioActivity) {
                            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
                            if (scene != null) {
                                studioActivity.switchScene(scene);
                                refreshModeSelection();
                            }
                        } else if (activity instanceof V20VirtualStudioActivity) {
                            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
                            if (scene != null) {
                                two.switchMode(scene);
                                refreshModeSelection();
                            }
                        }
                    }
                }
            });

        } else { // 竖屏
            // Portrait Vertical layout uses DirectorScene items. Custom mode filters the
            // Activity's list the same way as landscape; otherwise the stored vertical scenes are
            // loaded and the special state is inserted at surfaceCount, which needs that many
            // scenes present.
            if (layoutMode == DirectorLayout.Vertical) {
                VerticalModeAdapter adapter3 = null;
                List<DirectorScene> items = new ArrayList<>();
                if (AppConfig.isCustomModeEnabled()) {
                    List<DirectorScene> sc = getModeListDirector();
                    if (sc == null) sc = new ArrayList<>();
                    for (DirectorScene item : sc) { // 过滤特殊场景
                        if (!ListUtils.isHiddenScene(item) && !ListUtils.isReservedScene(item)) {
                            if (SceneFactory.isStateH(item)) {
                                items.add(0, item);
                            } else items.add(item);
                        }
                    }
                    adapter3 = new VerticalModeAdapter(app, items);
                    // 设置自定义模式
                    Map<String, CustomPlayModeRecord> customModes = getCustomRecords();
                    if (customModes != null)
                        adapter3.putRecords(customModes);
                } else {
                    ArrayList<CustomPlayModeRecord> customModes = new ArrayList<>();
                    items = CustomModeStore.loadVerticalScenes(customModes);
                    items.add(surfaceCount, SceneFactory.createStateH());
                    adapter3 = new VerticalModeAdapter(app, items);
                    adapter3.addRecords(customModes);
                }
                recyclerView.setAdapter(adapter3);
                LinearLayoutManager manager = new LinearLayoutManager(app);
                manager.setOrientation(RecyclerView.VERTICAL);
                manager.setRecycleChildrenOnDetach(true);
                recyclerView.setLayoutManager(manager);
                adapter3.setItemHeight(DensityUtils.dpToPx(app, 40));
                adapter3.setMargins(0, itemGap, 0, itemGap);
                adapter3.setClickListener(new OnItemActionListener() {
                    @Override
                    public void onItemClick(View view, int position, Object object) {
                        DirectorScene scene = (DirectorScene) object;
                        // The registered Activity is cast straight to VerticalDirectedLiveActivity
                        // in this layout; the null check covers only a missing Activity or scene.
                        VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
                        if (v3 != null && scene != null) {
                            v3.switchMode(scene);
                            refreshModeSelection();
                        }
                    }
                });
            } else if (layoutMode == DirectorLayout.VerticalVirtual) {
                // Portrait VerticalVirtual layout. Without custom modes, the stored scenes are
                // capped at surfaceCount - 1, converted to SceneConfig, and the special scene is
                // placed at index surfaceCount - 1.
                List<SceneConfig> items = new ArrayList<>();
                VerticalSceneAdapter adapter4 = null;
                if (AppConfig.isCustomModeEnabled()) {
                    for (SceneConfig item : getModeItems()) {
                        if (!SceneFactory.isHiddenType(item.getSceneType()) && !ListUtils.isHiddenScene(item.getModeConfig()) && !ListUtils.isReservedScene(item.getModeConfig())) {
                            if (SceneFactory.isSceneH(item)) {
                                items.add(0, item);
                            } else items.add(item);
                        }
                    }
                    adapter4 = new VerticalSceneAdapter(app, items);
                    adapter4.setFullWidth(true);
                    Map<String, CustomPlayModeRecord> customModes = getCustomRecords();
                    if (customModes != null)
                        adapter4.addRecords(customModes);
                } else {
                    ArrayList<CustomPlayModeRecord> customModes = new ArrayList<>();
                    List<DirectorScene> mixRecords = CustomModeStore.loadScenes(customModes, true);
                    mixRecords = ListUtils.limitScenes(mixRecords, surfaceCount - 1);
                    List<SceneConfig> items2 = new ArrayList<>();
                    for (DirectorScene record : mixRecords) {
                        items2.add(SceneFactory.createDefaultScene(record));
                    }
                    items2.add(surfaceCount - 1, SceneFactory.createSpecialSceneH());
                    adapter4 = new VerticalSceneAdapter(app, items2);
                    adapter4.setFullWidth(true);
                    adapter4.addRecords(customModes);
                }
                recyclerView.setAdapter(adapter4);
                LinearLayoutManager manager = new LinearLayoutManager(app);
                manager.setOrientation(RecyclerView.VERTICAL);
                manager.setRecycleChildrenOnDetach(true);
                recyclerView.setLayoutManager(manager);
                // Item size here comes from shrinkItemWidth with 40dp, while the other mode
                // adapters use setItemHeight.
                adapter4.shrinkItemWidth(DensityUtils.dpToPx(app, 40));
                adapter4.setMargins(0, itemGap, 0, itemGap);
                adapter4.setClickListener(new OnItemActionListener() {
                    @Override
                    public void onItemClick(View view, int position, Object object) {
                        SceneConfig scene = (SceneConfig) object;
                        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
                        if (activity != null) {
                            if (activity instanceof VerticalVirtualStudioActivity) {
                                VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
                                if (scene != null) {
                                    studioActivity.switchScene(scene);
                                    refreshModeSelection();
                                }
                            } else if (activity instanceof V20VirtualStudioActivity) {
                                V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
                                if (scene != null) {
                                    two.switchMode(scene);
                                    refreshModeSelection();
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * true shows the second page, where overlay2 sits over the captured image for cropping the
     * source: it sizes that page with adjustOverlay2 and asks SnService for a snapshot of the last
     * slot's source. false returns to the first page with the destination overlay and the cancel
     * button.
     */
    private void switchFilterLayout(boolean two) {
        if (two) {
            filterHolder.configLayout.setVisibility(View.GONE);
            filterHolder.configLayout2.setVisibility(View.VISIBLE);
            filterHolder.overlay.setVisibility(View.GONE);
            filterHolder.overlay2.setVisibility(View.VISIBLE);
            filterHolder.over2Image.setVisibility(View.VISIBLE);
            filterHolder.overlayImage.setVisibility(View.GONE);
            filterHolder.back.setVisibility(View.VISIBLE);
            filterHolder.filterCancel.setVisibility(View.GONE);
            adjustOverlay2();
            releaseFilter();
        } else {
            filterHolder.configLayout.setVisibility(View.VISIBLE);
            filterHolder.configLayout2.setVisibility(View.GONE);
            filterHolder.overlay.setVisibility(View.VISIBLE);
            filterHolder.overlay2.setVisibility(View.GONE);
            filterHolder.over2Image.setVisibility(View.GONE);
            filterHolder.overlayImage.setVisibility(View.VISIBLE);
            filterHolder.back.setVisibility(View.GONE);
            filterHolder.filterCancel.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Wires the volume panel. SoundCardController receives the whole panel view and owns the
     * sound-card rows. The USB and local sliders forward only user changes, so the setProgress
     * calls in showVolumePanel send nothing back to the Activity.
     */
    private void setupVolumePanel() {
        volumeSizeHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVolumeView();
            }
        });
        volumeSizeHolder.volumeController = new SoundCardController(app.getApplicationContext(), volumeSizeView);
        volumeSizeHolder.volumeController.setLabelColor(Color.WHITE);

        volumeSizeHolder.usbSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setUsbVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        volumeSizeHolder.localSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setLocalVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void showLogoPanel() {
        GlRenderThread.onUiStop();
        videoView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
        logoView.setVisibility(View.VISIBLE);
        audioView.setVisibility(View.GONE);
        sourceView.setVisibility(View.GONE);
        volumeSizeView.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
    }


    /**
     * True while the filter window is shown. updateSurfaceSize uses it to decide whether a size
     * change of the last slot must refit the filter.
     */
    private boolean isFilterVisible() {
        return filterView.getVisibility() == View.VISIBLE;
    }


    /**
     * Re-reads the source list from the Activity on every open and remembers which slot the
     * confirm button will fill. The cast relies on setupSourceList having installed a
     * PopSurfaceSourceAdapter.
     */
    private void showSourceList(int surfaceIndex) {
        PopSurfaceSourceAdapter adapter = (PopSurfaceSourceAdapter) sourceListHolder.videoRecyclerView.getAdapter();
        List<Object> data = getSourceList();
        adapter.setItems(data);
        sourceListHolder.selectedIndex = surfaceIndex;
        sourceListHolder.tips.setVisibility(View.GONE);
        sourceView.setVisibility(View.VISIBLE);
    }


    private void showVideoPanel() {
        GlRenderThread.onUiResume();
        videoView.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.GONE);
        sourceView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        volumeSizeView.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
    }


    /**
     * Asks the Activity whether USB audio is on. It returns false when no known Activity is
     * registered, which also disables the USB slider.
     */
    private boolean isUsbAudioOn() {
        boolean res = false;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            res = v3.isFunctionEnabled();
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            res = three.isFunctionEnabled();
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            res = studioActivity.isFuncPanelShowing();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity v4 = (VerticalVirtualStudioActivity) activity;
            res = v4.isFuncPanelShowing();
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            res = two.isPanelShowing();
        }
        return res;
    }


    /**
     * Reads current values before showing the panel. The local and live sliders both take
     * getVolumeProgress, and all three sliders use the 0..10 range set in VolumeSizeViewHolder.
     */
    private void showVolumePanel() {
        volumeSizeHolder.volumeController.syncProgress();
        volumeSizeHolder.localSeekbar.setProgress(getVolumeProgress());
        volumeSizeHolder.liveSeekbar.setProgress(getVolumeProgress());
        volumeSizeHolder.usbSeekbar.setProgress(getUsbVolume());
        volumeSizeView.setVisibility(View.VISIBLE);
    }


    /**
     * Only virtual-studio layouts have a keyed last slot. With three slots, index 2 is the last
     * slot only in such a layout; every index returns false in other layouts.
     */
    private boolean isLastSurface(int index) {
        if (DirectorLayout.isVirtualStudio(layoutMode)) {
            return index == surfaceCount - 1; // 最后一位
        }
        return false;
    }


    /**
     * Tells the Activity to show the last slot's filter as off. Directed live Activities get no
     * call here.
     */
    private void turnOffFilter() {
        HmLogger.logDebug(TAG,"turnOffFilter");
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity v4 = (VerticalVirtualStudioActivity) activity;
            v4.setVideoFilterUIOff(surfaceCount - 1, true);
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            studioActivity.setVideoFilterUIOff(surfaceCount - 1, true);
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            two.resetVideoFilter(surfaceCount - 1, true);
        }
    }


    /**
     * createWindowViews must come first, because every holder the binders use is created there,
     * and setupFilterControls needs viewWidth and viewHeight from it. The refresh calls then pull
     * the current state from the Activity, showMenu opens the main menu, and refreshSurfaces
     * places the slot previews.
     */
    private void initViews() {
        HmLogger.logDebug(TAG, "newViewHolder()");
        createWindowViews();
        bindMainMenu();
        setupVideoPanel();
        bindAudioPanel();
        setupVolumePanel();
        // 根据模式切换
        setupLogoList();
        setupBgList();
        setupFilterControls();
        setupSourceList();
        refreshModeSelection();
        refreshLogoSelection();
        refreshAudioSelection();
        showMenu();
        refreshSurfaces();
    }


    /**
     * Fits the slot's source size into surfaceSize with LayoutSizing.fitSize, resizes the
     * container, and fixes the SurfaceView buffer to the same size. A slot with no size is left
     * untouched. The view is set INVISIBLE and then VISIBLE again in one pass.
     */
    private void updateSurfaceLayout(int index) {

        Point p = surfaceSizes[index];
        if (p != null) {
            Point newPoint = LayoutSizing.fitSize(p, surfaceSize);
            HmLogger.logDebug(TAG, "setSurface:surface(" + index + "):" + newPoint + ",mPoint=" + surfaceSizes[index]);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoHolder.containers[index].getLayoutParams();
            layoutParams.width = newPoint.x;
            layoutParams.height = newPoint.y;
            videoHolder.containers[index].setLayoutParams(layoutParams);
            if (surfaceViews[index] != null) {
                HmLogger.logDebug(TAG, "setVisibility:surface(" + index + ")");
                surfaceViews[index].getHolder().setFixedSize(newPoint.x, newPoint.y);
                surfaceViews[index].setVisibility(View.INVISIBLE);
                surfaceViews[index].setVisibility(View.VISIBLE);
            } else
                HmLogger.logDebug(TAG, "surface==null(" + index + ")");
        }
    }


    /**
     * Builds the four parameter sets and inflates every window. The type is
     * TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT before. FLAG_NOT_FOCUSABLE leaves
     * key input with the window below. The filter area is 320x180dp in landscape, 288x162dp on
     * V20, swapped in portrait.
     */
    private void createWindowViews() {
        LayoutInflater inflater;
        itemGap = DensityUtils.dpToPx(app, 5);
        panelParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        panelParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 悬浮窗的类型
        panelParams.format = PixelFormat.RGBA_8888;
        panelParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不要焦点
        panelParams.gravity = Gravity.LEFT | Gravity.TOP; // 悬浮窗的初始位置
        panelParams.x = DensityUtils.getDimensionPixel(app, R.dimen.pop_menu_marginLeft);
        panelParams.y = DensityUtils.getDimensionPixel(app, vertical ? R.dimen.pop_vertical_marginTop : R.dimen.pop_horizontal_marginTop);
        panelParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 悬浮窗的宽
        panelParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 悬浮窗的高


        miniMenuParams = new WindowManager.LayoutParams();
        miniMenuParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 悬浮窗的类型
        miniMenuParams.format = PixelFormat.RGBA_8888;
        miniMenuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不要焦点
        miniMenuParams.gravity = Gravity.LEFT | Gravity.TOP; // 悬浮窗的初始位置
        miniMenuParams.x = 0;
        miniMenuParams.y = DensityUtils.getDimensionPixel(app, R.dimen.pop_vertical_marginTop);
        miniMenuParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 悬浮窗的宽
        miniMenuParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 悬浮窗的高

        mainMenuParams = new WindowManager.LayoutParams();
        mainMenuParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 悬浮窗的类型
        mainMenuParams.format = PixelFormat.RGBA_8888;
        mainMenuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不要焦点
        mainMenuParams.gravity = Gravity.LEFT | Gravity.TOP; // 悬浮窗的初始位置
        mainMenuParams.x = 0;
        mainMenuParams.y = DensityUtils.getDimensionPixel(app, vertical ? R.dimen.pop_vertical_marginTop : R.dimen.pop_horizontal_marginTop);
        mainMenuParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 悬浮窗的宽
        mainMenuParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 悬浮窗的高

        fullscreenParams = new WindowManager.LayoutParams();
        fullscreenParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 悬浮窗的类型
        fullscreenParams.format = PixelFormat.RGBA_8888;
        fullscreenParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        fullscreenParams.gravity = Gravity.LEFT | Gravity.TOP;
        fullscreenParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        fullscreenParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        inflater = LayoutInflater.from(app);
        miniMenuView = inflater.inflate(R.layout.dialog_pop_surface_menu2, null);
        if (!vertical) { // 横屏
            viewWidth = DensityUtils.dpToPx(app, AppConfig.isV20() ? 288 : 320);
            viewHeight = DensityUtils.dpToPx(app, AppConfig.isV20() ? 162 : 180);
            mainMenuView = inflater.inflate(R.layout.dialog_pop_surface_main_menu_horizontal, null);
            logoView = inflater.inflate(R.layout.dialog_pop_surface_logo_horizontal, null);
            // The background panel inflates the same layout as the logo panel, which is why
            // BgViewHolder binds the logo list id.
            bgView = inflater.inflate(R.layout.dialog_pop_surface_logo_horizontal, null);
            videoView = inflater.inflate(R.layout.dialog_pop_surface_video_horizontal, null);
            audioView = inflater.inflate(R.layout.dialog_pop_surface_audio_vertical, null);
            sourceView = inflater.inflate(R.layout.dialog_pop_surface_source_vertical, null);
            filterView = inflater.inflate(AppConfig.isV20() ? R.layout.dialog_pop_surface_filter_horizontal_v20 : R.layout.dialog_pop_surface_filter_horizontal, null);
        } else {
            viewWidth = DensityUtils.dpToPx(app, AppConfig.isV20() ? 162 : 180);
            viewHeight = DensityUtils.dpToPx(app, AppConfig.isV20() ? 288 : 320);
            mainMenuView = inflater.inflate(R.layout.dialog_pop_surface_main_menu, null);
            logoView = inflater.inflate(R.layout.dialog_pop_surface_logo_vertical, null);
            bgView = inflater.inflate(R.layout.dialog_pop_surface_logo_vertical, null);
            videoView = inflater.inflate(R.layout.dialog_pop_surface_video_vertical, null);
            audioView = inflater.inflate(R.layout.dialog_pop_surface_audio_vertical, null);
            sourceView = inflater.inflate(R.layout.dialog_pop_surface_source_vertical, null);
            filterView = inflater.inflate(AppConfig.isV20() ? R.layout.dialog_pop_surface_filter_vertical_v20 : R.layout.dialog_pop_surface_filter_vertical, null);
        }

        volumeSizeView = inflater.inflate(R.layout.dialog_pop_surface_volume_size_vertical, null);


        miniMenuHolder = new MiniMenuViewHolder(miniMenuView);
        mainMenuHolder = new MainMenuHolder(mainMenuView);
        sourceListHolder = new SourceListViewHolder(sourceView);
        volumeSizeHolder = new VolumeSizeViewHolder(volumeSizeView);
        videoHolder = new VideoViewHolder(videoView);
        audioHolder = new AudioViewHolder(audioView);
        logoHolder = new LogoViewHolder(logoView);
        bgHolder = new BgViewHolder(bgView);
        filterHolder = new FilterViewHolder(filterView);

        // Every window is added at once, and later visibility decides what is shown. addView needs
        // the overlay permission that createView checks first.
        windowManager.addView(miniMenuView, miniMenuParams); // 预览窗口的菜单
        windowManager.addView(mainMenuView, mainMenuParams); // 主菜单
        windowManager.addView(logoView, panelParams); // logo标志面板
        windowManager.addView(bgView, panelParams); // 背景面板
        windowManager.addView(audioView, panelParams); // 音频面板
        windowManager.addView(videoView, panelParams); //  视频面板

        windowManager.addView(sourceView, fullscreenParams); // 视频源列表面板
        windowManager.addView(filterView, fullscreenParams); //绿幕滤镜面板
        windowManager.addView(volumeSizeView, fullscreenParams); // 音量面板

        // Measures the mini button with unspecified constraints so its measured size is available
        // before the first layout pass.
        miniMenuView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
    }


    /**
     * Sets the two meters' visibility from the values the Activity reports, then resets both with
     * play true and level -1. setVolumeMeter only acts while the audio panel is visible, so the
     * reset is skipped when it is hidden.
     */
    private void refreshVolumeViews() {
        if (audioHolder != null) {
            Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
            if (activity instanceof VerticalDirectedLiveActivity) {
                VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
                audioHolder.volumeView.setVisibility(v3.getLocalVolumeVisibility());
                audioHolder.volumeView2.setVisibility(v3.getLocalUsbVolumeVisibility());
            } else if (activity instanceof DirectedLiveActivity3) {
                DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
                audioHolder.volumeView.setVisibility(three.getLocalVolumeVisibility());
                audioHolder.volumeView2.setVisibility(three.getLocalUsbVolumeVisibility());

            } else if (activity instanceof VerticalVirtualStudioActivity) {
                VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
                audioHolder.volumeView.setVisibility(studioActivity.getLocalVolumeVisibility());
                audioHolder.volumeView2.setVisibility(studioActivity.getVolumeVisibility());
            } else if (activity instanceof VirtualStudioActivity) {
                VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
                audioHolder.volumeView.setVisibility(studioActivity.getLocalVolumeVisibility());
                audioHolder.volumeView2.setVisibility(studioActivity.getVolumeVisibility());

            } else if (activity instanceof V20VirtualStudioActivity) {
                V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
                audioHolder.volumeView.setVisibility(two.getLocalVolumeVisibility());
                audioHolder.volumeView2.setVisibility(two.getLocalUsbVolumeVisibility());
            }
            setVolumeMeter(true, -1);
            setVolumeMeter2(true, -1);
        }
    }


    /**
     * Directed live Activities address slots by a key that findKeyByValue looks up from the index,
     * while the studio Activities take the index directly.
     */
    private void setStream(int index, SourceRecord source) {
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            v3.assignSourceToSlot(v3.findKeyByValue(index), source);
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            three.assignSourceToSlot(three.findKeyByValue(index), source);
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            studioActivity.bindSourceToSlot(index, source);
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            studioActivity.bindSourceToSlot(index, source);
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            two.selectSource(index, source);
        }
    }


    /**
     * Allows one click per 500ms. With clicks at 0, 300 and 600ms, the first passes, the second is
     * rejected without moving lastClickTime, and the third passes because 600 - 0 is at least 500.
     */
    private boolean throttleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) {
            return false;
        }
        lastClickTime = currentTimeMillis;
        return true;
    }


    /**
     * Called with true by the left-right button and false by the top-bottom button, and forwarded
     * under each Activity type's own method name.
     */
    private void setMirror(boolean LR) {
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            v3.setControllerEnabled(LR);
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            three.setControllerEnabled(LR);
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            studioActivity.setControllerEnabled(LR);
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            studioActivity.setControllerEnabled(LR);
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            two.setMicMuted(LR);
        }
    }


    /**
     * Converts the overlay's crop rectangle into 0..1 ratios of the drawable area after removing
     * the padding. With padding 20, a rectangle left edge of 80 in a 600px area gives (80 - 20) /
     * 600 = 0.1. Width and height ratios come from the rectangle's extent.
     */
    private void readFilterOverlay() {
        HmLogger.logDebug(TAG,"readFilterOverlay");
        RectF r = filterHolder.overlay.getCropViewRect();
        int padding = filterHolder.overlay.getPadding();
        float left = r.left - padding, top = r.top - padding, right = r.right - padding,
                bottom = r.bottom - padding;
        float w = ratio(left, viewWidth), h = ratio(top, viewHeight), rw = ratio(right - left, viewWidth), rh = ratio(bottom - top, viewHeight);
        filterHolder.filterSettings.setDstLeftPer(w);
        filterHolder.filterSettings.setDstTopPer(h);
        filterHolder.filterSettings.setDstWidthPer(rw);
        filterHolder.filterSettings.setDstHeightPer(rh);
    }


    /**
     * Clears the logo adapter's image cache before the windows go away. Each cast matches the
     * adapter setupLogoList installs for that Activity type, and the V20 branch checks the type
     * because either adapter may be present.
     */
    private void refreshLogoAdapter() {
        if (logoHolder != null) {
            if (logoHolder.logoRecyclerView.getAdapter() != null) {
                Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
                if (activity != null) {
                    if (activity instanceof VerticalDirectedLiveActivity) {
                        VerticalOverlayAdapter adapter = (VerticalOverlayAdapter) logoHolder.logoRecyclerView.getAdapter();
                        adapter.clearImageCache();
                    } else if (activity instanceof DirectedLiveActivity3) {
                        DirectedOsAdapter3 adapter = (DirectedOsAdapter3) logoHolder.logoRecyclerView.getAdapter();
                        adapter.clearImageCache();
                    } else if (activity instanceof VirtualStudioActivity) {
                        DirectedOsAdapter3 adapter = (DirectedOsAdapter3) logoHolder.logoRecyclerView.getAdapter();
                        adapter.clearImageCache();
                    } else if (activity instanceof VerticalVirtualStudioActivity) {
                        VerticalOverlayAdapter adapter = (VerticalOverlayAdapter) logoHolder.logoRecyclerView.getAdapter();
                        adapter.clearImageCache();
                    } else if (activity instanceof V20VirtualStudioActivity) {
                        RecyclerView.Adapter adapter = logoHolder.logoRecyclerView.getAdapter();
                        if (adapter instanceof DirectedOsAdapter3) {
                            ((DirectedOsAdapter3) adapter).clearImageCache();
                        } else if (adapter instanceof VerticalOverlayAdapter) {
                            ((VerticalOverlayAdapter) adapter).clearImageCache();
                        }
                    }
                }
            }
        }
    }


    /**
     * Reads overlay2's rectangle as source-crop ratios, then resizes the destination rectangle on
     * overlay to the cropped fraction of the fitted size while keeping its top-left corner. It
     * re-reads that rectangle so the destination ratios match. It returns early when the last slot
     * has no size.
     */
    private void readOverlay2() {
        Point p2 = surfaceSizes[surfaceCount - 1];
        if (p2 == null) {
            return;
        }
        int padding2 = filterHolder.overlay2.getPadding();
        int width2 = filterHolder.overlay2.getWidth();
        int height2 = filterHolder.overlay2.getHeight() - 2 * padding2;
        RectF r2 = filterHolder.overlay2.getCropViewRect();
        float lt = r2.left - padding2, tp = r2.top - padding2, rt = r2.right - padding2, bm = r2.bottom - padding2;
        // Horizontal ratios divide by the width minus padding on both sides. With width 300 and
        // padding 10, that is 280, so a left edge of 38 gives (38 - 10) / 280 = 0.1. height2
        // already has the padding removed.
        float rtLeft = ratio(lt, width2 - 2 * padding2), rtTop = ratio(tp, height2),
                rtRight = ratio(rt - lt, width2 - 2 * padding2), rtBottom = ratio(bm - tp, height2);
        filterHolder.filterSettings.setSrcLeftPer(rtLeft);
        filterHolder.filterSettings.setSrcTopPer(rtTop);
        filterHolder.filterSettings.setSrcWidthPer(rtRight);
        filterHolder.filterSettings.setSrcHeightPer(rtBottom);
        float w = scale(filterHolder.filterSettings.getDstLeftPer(), viewWidth), h = scale(filterHolder.filterSettings.getDstTopPer(), viewHeight); //左上角坐标
        // Cannot be null here, because the same slot size was checked at the top.
        float[] filterSize = getFilterSize();
        float fw = scale(filterHolder.filterSettings.getSrcWidthPer(), filterSize[0]); //绿幕背景宽度
        float fh = scale(filterHolder.filterSettings.getSrcHeightPer(), filterSize[1]); //绿幕背景高度
        filterHolder.overlay.setCropBounds(w, h, fw + w, fh + h);
        readFilterOverlay();

    }


    /**
     * Acts only while the check is still selected and the last slot has a source. It closes the
     * filter in SnService and then tells the Activity to show it off.
     */
    private void closeFilter() {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null && filterHolder.filterCheck.isSelected() && surfaceStreams[surfaceCount - 1] != null) {
            HmLogger.logDebug(TAG, "closeFilter");
            snService.closeVideoFilter(surfaceStreams[surfaceCount - 1].getTag());
            turnOffFilter();
        }
    }


    /**
     * Resets the sliders to their defaults and then reads the settings back from the slider
     * positions, so stored values are quantized to slider steps. Spill 0.1 becomes progress 100
     * and reads back as 0.1, and the centered values return 0. The reset is pushed only if the
     * check is selected.
     */
    private void recoverFilter() {
        float similarity = VideoFilterRecord.DEFAULT_SIMILARITY;
        float blend = VideoFilterRecord.DEFAULT_BLEND;
        filterHolder.filterSimilaritySeekbar.setProgress((int) (similarity * filterHolder.filterSimilaritySeekbar.getMax()));
        filterHolder.filterBlendSeekbar.setProgress((int) (blend * filterHolder.filterBlendSeekbar.getMax()));
        filterHolder.filterSpillSeekbar.setProgress((int) (filterHolder.filterSpillSeekbar.getMax() * 0.1f));
        setCenteredProgress(filterHolder.filterContrastSeekbar, 0f);  //对比度
        setCenteredProgress(filterHolder.filterBrightnessSeekbar, 0f);   //亮度
        setCenteredProgress(filterHolder.filterGammaSeekbar, 0f);

        // 滤镜回调初始化参数
        filterHolder.filterSettings.setBlend(getProgressRatio(filterHolder.filterBlendSeekbar));
        filterHolder.filterSettings.setSimilarity(getProgressRatio(filterHolder.filterSimilaritySeekbar));
        filterHolder.filterSettings.setSpill(getProgressRatio(filterHolder.filterSpillSeekbar));
        filterHolder.filterSettings.setContrast(getCenteredRatio(filterHolder.filterContrastSeekbar));
        filterHolder.filterSettings.setBrightness(getCenteredRatio(filterHolder.filterBrightnessSeekbar));
        filterHolder.filterSettings.setGamma(getCenteredRatio(filterHolder.filterGammaSeekbar));
        pushFilter();
    }


    /**
     * Looper.prepare lets a thread without a Looper use a Handler. On a thread that already has
     * one it throws, and the empty catch ignores that. With permission, the first call, or any
     * call after a core view went missing, builds everything; otherwise only the surfaces are
     * refreshed. Without permission it prompts from the owning Activity and returns false.
     */
    private boolean createView() {
        HmLogger.logDebug(TAG, "createView");
        try {
            Looper.prepare();
        } catch (Exception e) {

        }
        if (FloatWindowPermissionChecker.canDrawOverlays() && DeviceInfo2.isAppOpAllowed(app)) {
            if (!created || miniMenuView == null || miniMenuHolder == null || mainMenuHolder == null || mainMenuView == null) {
                // created is set before the build starts, so a caller that reads isCreated sees
                // true even if initViews then throws.
                created = true;
                initViews();
                return true;
            } else {
                HmLogger.logDebug(TAG, "isRunning set");
                // 填充值
                refreshSurfaces();
                return true;
            }
        } else {
            Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
            if (activity != null) {
                //没有显示权限申请
                FloatWindowPermissionChecker.showFloatPermissionPrompt(activity);
            }
            HmLogger.logDebug(TAG, "FloatWindowPermissionChecker FALSE");
            return false;
        }

    }


    /**
     * Copies the stored filter for the last slot's source into filterSettings and applies it with
     * filterDialogVisible false, so saved rectangle sizes are kept. It returns without changes
     * when the service, the source or the size is missing.
     */
    private void syncFilterFromService() {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService == null) {
            return;
        }
        if (surfaceStreams[surfaceCount - 1] == null || surfaceSizes[surfaceCount - 1] == null) {
            return;
        }
        VideoFilterRecord r = snService.getVideoFilter(surfaceStreams[surfaceCount - 1].getTag());
        filterHolder.filterSettings.copyFrom(r);
        Point p2 = surfaceSizes[surfaceCount - 1];
        applyFilter(p2.x, p2.y, false);
    }


    /**
     * Clears the background through the Activity under each type's own method name; used when the
     * "NONE" entry is tapped.
     */
    private void clickBgDelete() {
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            v3.clickBgDelBtn();
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            three.clickBgDelBtn();
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            studioActivity.clickBgDelBtn();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            studioActivity.clickBgDelBtn();
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            two.delBg();
        }
    }


    /**
     * Keeps directories and files that FileTypes reports as JPEG or PNG, and drops anything else.
     * A null input gives an empty list.
     */
    private List<File> filterFiles(List<File> bgList) {
        List<File> res = new ArrayList<>();
        if (bgList != null) {
            for (File file : bgList) {
                if (!file.isDirectory() && !FileTypes.isJpegOrPng(file.getAbsolutePath())) {
                    continue;
                }
                res.add(file);
            }
        }
        return res;
    }


    /**
     * Returns the Activity's current background tag for highlighting, or null when no known
     * Activity is registered, which highlights nothing.
     */
    private String getBgSelectionTag() {
        String title = null;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            title = v3.getBgTag();
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            title = three.getBgTag();
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            title = studioActivity.getBgBtnTagType();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            title = studioActivity.getBgBtnTagType();
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            title = two.getBgSelectionTag();
        }
        return title;
    }


    /**
     * Directed live Activities remove by the key found for the slot index; the studio types remove
     * by index.
     */
    private void removeStream(int slot) {
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            v3.removeItem(v3.findKeyByValue(slot));
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            three.removeItem(three.findKeyByValue(slot));
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            studioActivity.removeSourceAt(slot);
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            studioActivity.removeSourceAt(slot);
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            two.removeSource(slot);
        }
    }


    /**
     * Scans image files on a new thread and posts the result to the handler. The created and
     * handler checks drop the update if the windows were removed or destroy ran in the meantime.
     * The list shown always starts with "NONE", the entry the click listener treats as clearing
     * the background.
     */
    private void loadBgList() {
        new Thread() {
            @Override
            public void run() {
                List<File> bgList = filterFiles(FileUtils2.getImageFiles(SnApplication.getInstance().getApplicationContext()));
                if (bgList != null && created && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            List d = new ArrayList();
                            d.add("NONE");
                            d.addAll(bgList);
                            HmLogger.logDebug(TAG, "getBgs:" + d.size());
                            if (bgHolder != null) {
                                PopBgAdapter adapter = (PopBgAdapter) bgHolder.recyclerView.getAdapter();
                                adapter.setItems(d); // 加入空背景
                            }
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * Asks SnService for a snapshot of the last slot's source when one is present. onPair is the
     * callback in this class that places an image on over2Image.
     */
    private void releaseFilter() {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null && surfaceStreams[surfaceCount - 1] != null) {
            snService.requestSnapshot(surfaceStreams[surfaceCount - 1].getTag());
        }
    }


    /**
     * Surfaces still lent out are detached first, so no SurfaceView stays inside a removed window.
     * created is cleared before removal, so the next createView rebuilds every window instead of
     * only refreshing.
     */
    private void removeWindowViews() {
        if (started) {
            detachSurfaces();
        }
        refreshLogoAdapter();
        if (created && windowManager != null) {
            HmLogger.logDebug(TAG, " pop remove Window View");
            created = false;
            if (miniMenuView != null) {
                windowManager.removeView(miniMenuView);
            }
            if (mainMenuView != null) {
                windowManager.removeView(mainMenuView);
            }
            if (logoView != null) {
                windowManager.removeView(logoView);
            }
            if (videoView != null) {
                windowManager.removeView(videoView);
            }
            if (audioView != null) {
                windowManager.removeView(audioView);
            }
            if (sourceView != null) {
                windowManager.removeView(sourceView);
            }
            if (filterView != null) {
                windowManager.removeView(filterView);
            }
            if (bgView != null) {
                windowManager.removeView(bgView);
            }
            if (volumeSizeView != null) {
                windowManager.removeView(volumeSizeView);
            }
        }
    }


    /**
     * Returns the custom play mode map from the two directed live types and the two studio types,
     * and null for V20 or a missing Activity. Callers skip the records on null.
     */
    private Map<String, CustomPlayModeRecord> getCustomRecords() {
        Map<String, CustomPlayModeRecord> oneKeyRecordMap = null;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof DirectedLiveActivity3) {
            oneKeyRecordMap = ((DirectedLiveActivity3) activity).getCustomPlayModes();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            oneKeyRecordMap = ((VerticalVirtualStudioActivity) activity).getPlayModeRecords();
        } else if (activity instanceof VirtualStudioActivity) {
            oneKeyRecordMap = ((VirtualStudioActivity) activity).getPlayModeRecords();
        } else if (activity instanceof VerticalDirectedLiveActivity) {
            oneKeyRecordMap = ((VerticalDirectedLiveActivity) activity).getCustomPlayModes();
        }
        return oneKeyRecordMap;
    }


    /**
     * Fits the last slot's aspect ratio inside the drawable area. A 1920x1080 source in 600x340
     * gives 337.5 ≤ 340, so the result is 600x337.5. A 1080x1920 source gives 1066.7 > 340, so the
     * height is 340 and the width 191.25. It returns null when the slot has no size.
     */
    private float[] getFilterSize() {
        float filterWidth;
        float filterHeight;
        Point p2 = surfaceSizes[surfaceCount - 1];
        if (p2 == null) {
            return null;
        }
        if (p2.y / (p2.x * 1.0f) * viewWidth <= viewHeight) {
            filterWidth = viewWidth;
            filterHeight = p2.y / (p2.x * 1.0f) * viewWidth; //绿幕元素的高度
        } else {
            filterHeight = viewHeight;
            filterWidth = p2.x / (p2.y * 1.0f) * viewHeight; //绿幕元素的宽度
        }
        return new float[]{filterWidth, filterHeight};
    }


    /**
     * Puts a slot back to its empty look: plain label, add background shown, settings and rotate
     * hidden, container emptied. The index check keeps the four-view arrays from being touched
     * past surfaceCount.
     */
    private void resetSurfaceSlot(int index) {
        if (videoHolder != null && index < surfaceCount) {
            videoHolder.texts[index].setText(getSurfaceLabel(index));
            videoHolder.bgs[index].setVisibility(View.VISIBLE);
            videoHolder.settings[index].setVisibility(View.GONE);
            videoHolder.rotates[index].setVisibility(View.GONE);
            videoHolder.containers[index].removeAllViews();
        }
    }


    /**
     * In virtual-studio layouts the last slot shows a bracketed label from resources. Other slots
     * 0 to 3 get circled digits, and any other index gets an empty label.
     */
    private String getSurfaceLabel(int slot) {
        if (DirectorLayout.isVirtualStudio(layoutMode) && slot == surfaceCount - 1) {
            return "[" + app.getString(R.string.virtual_studio_left_btn) + "]";
        }
        switch (slot) {
            case 0:
                return "①";
            case 1:
                return "②";
            case 2:
                return "③";
            case 3:
                return "④";
        }
        return "";
    }


    /**
     * Asks SnService to rotate the slot's source; it does nothing without a service or source.
     */
    private void rotateSurface(int slot) {
        SnService snService = SnApplication.getInstance().getSnService();
        SourceRecord source = surfaceStreams[slot];
        if (snService == null || source == null) return;
        snService.rotateSource(source.getTag());

    }


    /**
     * synchronized so that concurrent first calls cannot build two objects. After the first call
     * the application argument is ignored until destroy clears the instance.
     */
    public static synchronized PopSurfaceView2 getInstance(SnApplication application) {
        if (instance == null) instance = new PopSurfaceView2(application);
        return instance;
    }


    /**
     * Sets the background image path on the Activity under each type's own method name.
     */
    private void setBgImage(String bg) {
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            v3.setBackgroundImage(bg);
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            three.setBackgroundImage(bg);
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            studioActivity.applyBackground(bg);
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            studioActivity.applyBackground(bg);
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            two.setBackgroundTag(bg);
        }
    }


    /**
     * Returns the local volume position from the Activity, or 0 when no known Activity is
     * registered; showVolumePanel uses it for two sliders.
     */
    private int getVolumeProgress() {
        int res = 0;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            res = v3.getFuncIndex();
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            res = three.getFuncIndex();
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            res = studioActivity.getFilterPosition();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            res = studioActivity.getFilterPosition();
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            res = two.getPanelIndex();
        }
        return res;
    }


    /**
     * Sends filterSettings to SnService for the last slot's source only while the check is
     * selected, applies it, and then copies the service's stored record back so the local copy
     * matches what the service kept.
     */
    private void pushFilter() {
        SnService snService = SnApplication.getInstance().getSnService();
        String tag = surfaceStreams[surfaceCount - 1].getTag();
        if (snService != null && filterHolder.filterCheck.isSelected() && tag != null) {
            snService.setVideoFilter(tag, filterHolder.filterSettings);
            snService.applyVideoFilter(tag);
            HmLogger.logDebug(TAG, "setFilter:" + filterHolder.filterSettings);
            filterHolder.filterSettings.copyFrom(snService.getVideoFilter(tag));
        }
    }


    /**
     * Returns a new list of the Activity's logo items. It is empty before the logo holder exists
     * or when no known Activity is registered.
     */
    private List<OverlayItem> getLogoItems() {
        List<OverlayItem> items = new ArrayList<>();
        if (logoHolder == null) return items;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            items.addAll(v3.getLogos());
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            items.addAll(three.getLogos());
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            items.addAll(studioActivity.getItems());
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            items.addAll(studioActivity.getItems());
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            items.addAll(two.getDirectedList());
        }
        return items;
    }


    /**
     * Fits the last slot's aspect ratio inside the filter area minus 10dp per side, sizes the
     * captured image to that, and sizes overlay2 to the image plus its padding. In a 600x340 area
     * with a 30px padding the box is 540x280. A 16:9 source (1.78 < 1.93) then gets height 280 and
     * width 497.8.
     */
    private void adjustOverlay2() {
        Point p2 = surfaceSizes[surfaceCount - 1];
        if (p2 == null) return;
        int padding = DensityUtils.dpToPx(app, 10);
        float maxWidth = viewWidth - 2 * padding, maxHeight = viewHeight - 2 * padding;
        float nWidth, nHeight;
        if (Float.valueOf(p2.x) / Float.valueOf(p2.y) > Float.valueOf(maxWidth) / Float.valueOf(maxHeight)) {
            nWidth = maxWidth;
            nHeight = Float.valueOf(p2.y) / Float.valueOf(p2.x) * nWidth;
        } else {
            nHeight = maxHeight;
            nWidth = Float.valueOf(p2.x) / Float.valueOf(p2.y) * nHeight;
        }
        int overlayWidth, overlayHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) filterHolder.over2Image.getLayoutParams();
        layoutParams.width = overlayWidth = (int) nWidth;
        layoutParams.height = overlayHeight = (int) nHeight;
        filterHolder.over2Image.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) filterHolder.overlay2.getLayoutParams();
        layoutParams2.width = overlayWidth + 2 * padding;
        layoutParams2.height = overlayHeight + 2 * padding;
        filterHolder.overlay2.setLayoutParams(layoutParams2);

        // Source crop ratios scale to the fitted image size. The crop is set 100ms later on the
        // handler, after the new layout parameters were applied.
        float left = scale(filterHolder.filterSettings.getSrcLeftPer(), nWidth);
        float top = scale(filterHolder.filterSettings.getSrcTopPer(), nHeight);
        float right = scale(filterHolder.filterSettings.getSrcWidthPer(), nWidth);
        float bottom = scale(filterHolder.filterSettings.getSrcHeightPer(), nHeight);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterHolder.overlay2.setCropBounds(left, top, right + left, bottom + top);
            }
        }, 100);


    }


    /**
     * Takes the main preview SurfaceView out of the Activity so the filter panel can show it. It
     * returns null when no known Activity is registered.
     */
    private SurfaceView getMainSurface() {
        SurfaceView surfaceView = null;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            surfaceView = v3.detachSurfaceView();
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            surfaceView = three.detachSurfaceView();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            surfaceView = studioActivity.detachPreviewSurface();
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            surfaceView = studioActivity.detachPreviewSurface();
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            surfaceView = two.detachSurfaceView();
        }
        return surfaceView;
    }


    /**
     * Shows a filled slot's controls and name. Conference sources get neither rotate nor settings,
     * and the keyed last slot gets settings but no rotate. An empty slot is reset instead.
     */
    private void updateSurfaceSlot(final int index) {
        if (mainMenuHolder != null && index < surfaceCount) {
            final SourceRecord source = surfaceStreams[index];
            if (source != null) {
                videoHolder.bgs[index].setVisibility(View.GONE);
                if (source.getVideoSource() == InputType.Conference) {
                    videoHolder.rotates[index].setVisibility(View.GONE);
                    videoHolder.settings[index].setVisibility(View.GONE);
                } else {
                    if (isLastSurface(index)) {
                        videoHolder.rotates[index].setVisibility(View.GONE);
                    } else {
                        videoHolder.rotates[index].setVisibility(View.VISIBLE);
                    }
                    videoHolder.settings[index].setVisibility(View.VISIBLE);

                }
                videoHolder.texts[index].setText(getSurfaceLabel(index) + " " + source.getName2());
            } else {
                resetSurfaceSlot(index);
            }
        }
    }


    /**
     * Only VerticalDirectedLiveActivity provides this list; every other case returns null, which
     * the caller replaces with an empty list.
     */
    private List<DirectorScene> getModeListDirector() {
        List<DirectorScene> items = null;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            items = v3.getDisplayList();
        }
        return items;
    }


    /**
     * Plain division with no zero check, so a zero width gives Infinity or NaN.
     */
    private float ratio(float a, float w) {
        return a / w;
    }


    /**
     * Forwards a local volume slider value from 0 to 10 to the Activity under each type's own
     * method name.
     */
    private void setLocalVolume(int index) {
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            v3.setFunctionLevel(index);
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            three.setFunctionLevel(index);
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            studioActivity.setFunctionDialogPosition(index);
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            studioActivity.setFunctionDialogPosition(index);
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            two.setPanelSelection(index);
        }
    }


    /**
     * Returns the scene list from DirectedLiveActivity3 or either studio type, and null for the
     * others.
     */
    private List<SceneConfig> getModeItems() {
        List<SceneConfig> items = null;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            items = three.getModes();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            items = studioActivity.getSecondaryList();
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            items = studioActivity.getSecondaryList();
        }
        return items;
    }


    /**
     * Replaces the logo adapter's selected keys with the names the Activity reports. Each cast
     * matches the adapter setupLogoList installs for that type, and V20 checks the adapter type
     * first.
     */
    private void refreshLogoSelection() {
        if (logoHolder != null && logoHolder.logoRecyclerView.getAdapter() != null) {
            Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
            if (activity instanceof VerticalDirectedLiveActivity) {
                VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
                ((VerticalOverlayAdapter) logoHolder.logoRecyclerView.getAdapter()).replaceSelectedKeys(v3.getLogoNames());
            } else if (activity instanceof DirectedLiveActivity3) {
                DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
                ((DirectedOsAdapter3) logoHolder.logoRecyclerView.getAdapter()).replaceSelectedKeys(three.getLogoNames());
            } else if (activity instanceof VirtualStudioActivity) {
                VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
                ((DirectedOsAdapter3) logoHolder.logoRecyclerView.getAdapter()).replaceSelectedKeys(studioActivity.getSelectedTags());
            } else if (activity instanceof VerticalVirtualStudioActivity) {
                VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
                ((VerticalOverlayAdapter) logoHolder.logoRecyclerView.getAdapter()).replaceSelectedKeys(studioActivity.getSelectedTags());
            } else if (activity instanceof V20VirtualStudioActivity) {
                V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
                RecyclerView.Adapter adapter = logoHolder.logoRecyclerView.getAdapter();
                if (adapter instanceof DirectedOsAdapter3) {
                    ((DirectedOsAdapter3) adapter).replaceSelectedKeys(two.getOsSelectedNames());
                } else if (adapter instanceof VerticalOverlayAdapter) {
                    ((VerticalOverlayAdapter) adapter).replaceSelectedKeys(two.getOsSelectedNames());
                }
            }
        }
    }


    /**
     * Progress as a fraction of max: 250 of 1000 gives 0.25.
     */
    private float getProgressRatio(SeekBar seekBar) {
        return Float.valueOf(seekBar.getProgress()) / Float.valueOf(seekBar.getMax());
    }


    /**
     * Hides everything first, then shows the main menu with no tab selected. The collapse button
     * is bound again each time because hideMenus removes its listener.
     */
    private void showMenu() {
        GlRenderThread.onUiStop();
        hideMenus();

        mainMenuView.setVisibility(View.VISIBLE);
        mainMenuHolder.clearSelection();
        mainMenuHolder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMiniMenu();
            }
        });
    }


    /**
     * Maps progress to -1..1 around the midpoint. With max 200, progress 50 gives (50 - 100) / 100
     * = -0.5. Integer division rounds odd maxima down.
     */
    private float getCenteredRatio(SeekBar seekBar) {
        int hf = seekBar.getMax() / 2;
        return Float.valueOf(seekBar.getProgress() - hf) / Float.valueOf(hf);
    }


    /**
     * Returns the Activity's selectable sources, or an empty list when no known Activity is
     * registered.
     */
    private List<Object> getSourceList() {
        List<Object> data = new ArrayList<>();
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            data = v3.collectPlayableSources();
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            data = three.collectPlayableSources();
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            data = studioActivity.buildMixedList();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            data = studioActivity.buildMixedList();
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            data = two.collectDisplayItems();
        }
        return data;
    }


    /**
     * Collapses the menu back to the single mini button.
     */
    private void showMiniMenu() {
        GlRenderThread.onUiStop();
        hideMenus();
        miniMenuView.setVisibility(View.VISIBLE);
    }


    /**
     * Returns the index of the first slot whose source tag equals the given tag, using a null-safe
     * comparison, or -1 when none matches. Empty slots are skipped.
     */
    private int indexOfSurface(String tag) {
        int index = 0;
        for (SourceRecord item : surfaceStreams) {
            if (item != null && AppUtils.equalsNullSafe(tag, item.getTag())) {
                return index;
            }
            index++;
        }
        return -1;
    }


    /**
     * Highlights the Activity's current mode in the mode list. Each cast matches the adapter
     * setupVideoPanel installs for that Activity type. It ends by refreshing the meter visibility,
     * which runs even when the video holder is not yet built.
     */
    private void refreshModeSelection() {
        if (videoHolder != null) {
            Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
            if (activity instanceof VerticalDirectedLiveActivity) {
                VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
                DirectorScene selectScene = v3.getCurrentUser();
                if (selectScene != null) {
                    HmLogger.logDebug(TAG, "setModeSelect:mode=" + selectScene.toKey());
                    VerticalModeAdapter adapter = (VerticalModeAdapter) videoHolder.modeRecyclerView.getAdapter();
                    adapter.setSelectedKey(selectScene.toKey());
                }
            } else if (activity instanceof DirectedLiveActivity3) {
                DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
                SceneConfig select = three.getCurrentMode();
                if (select != null) {
                    HmLogger.logDebug(TAG, "setModeSelect:mode=" + select.getCacheKey());
                    SceneAdapter adapter = (SceneAdapter) videoHolder.modeRecyclerView.getAdapter();
                    adapter.setSelectedKey(select.getCacheKey());
                }
            } else if (activity instanceof VerticalVirtualStudioActivity) {

                VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
                SceneConfig select = studioActivity.getCurrentItem();
                if (select != null) {
                    HmLogger.logDebug(TAG, "setModeSelect:mode=" + select.getCacheKey());
                    VerticalSceneAdapter adapter = (VerticalSceneAdapter) videoHolder.modeRecyclerView.getAdapter();
                    adapter.setSelectedKey(select.getCacheKey());
                }
            } else if (activity instanceof VirtualStudioActivity) {
                VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
                SceneConfig select = studioActivity.getCurrentItem();
                if (select != null) {
                    HmLogger.logDebug(TAG, "setModeSelect:mode=" + select.getCacheKey());
                    SceneAdapter adapter = (SceneAdapter) videoHolder.modeRecyclerView.getAdapter();
                    adapter.setSelectedKey(select.getCacheKey());
                }
            } else if (activity instanceof V20VirtualStudioActivity) {
                V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
                SceneConfig select = two.getCurrentMode();
                if (select != null) {
                    HmLogger.logDebug(TAG, "setModeSelect:mode=" + select.getCacheKey());
                    RecyclerView.Adapter adapter = videoHolder.modeRecyclerView.getAdapter();
                    if (adapter instanceof VerticalSceneAdapter) {
                        ((VerticalSceneAdapter) adapter).setSelectedKey(select.getCacheKey());
                    } else if (adapter instanceof SceneAdapter) {
                        ((SceneAdapter) adapter).setSelectedKey(select.getCacheKey());
                    }
                } else HmLogger.logDebug(TAG, "setModeSelect:mode=null");
            }
        }
        refreshVolumeViews();
    }


    /**
     * Inverse of ratio: a ratio of 0.25 in a 400px span gives 100px.
     */
    private float scale(float a, float w) {
        return w * a;
    }


    /**
     * Truncates toward zero: 0.1 with max 1000 gives 100.
     */
    private void setSeekRatio(SeekBar seekBar, float ratio) {
        seekBar.setProgress((int) (ratio * seekBar.getMax()));
    }


    /**
     * Returns the USB volume from the Activity, or 0 when no known Activity is registered.
     */
    private int getUsbVolume() {
        int res = 0;
        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            res = v3.getFunctionLevel();
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            res = three.getFunctionLevel();
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            res = studioActivity.getFuncPanelValue();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            res = studioActivity.getFuncPanelValue();
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            res = two.getPanelState();
        }
        return res;

    }


    /**
     * Inverse of getCenteredRatio. Max 200 gives hf 100, so a ratio of 0.5 becomes progress 150
     * and -1 becomes 0. getMax() / 2 is integer division before widening to float.
     */
    private void setCenteredProgress(SeekBar seekBar, float ratio) {
        float hf = seekBar.getMax() / 2;
        seekBar.setProgress((int) (hf + ratio * hf));
    }


    /**
     * Returns the Activity's audio source, or null when no known Activity is registered, which
     * refreshAudioSelection shows as None.
     */
    private LiveAudioDialog.AudioSource getDisplayMode() {
        LiveAudioDialog.AudioSource dialog = null;

        Activity activity = ActivityStack.getInstance().getActivity(activityClass.getCanonicalName());
        if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity v3 = (VerticalDirectedLiveActivity) activity;
            dialog = v3.getFunctionMode();
        } else if (activity instanceof DirectedLiveActivity3) {
            DirectedLiveActivity3 three = (DirectedLiveActivity3) activity;
            dialog = three.getFunctionMode();
        } else if (activity instanceof VirtualStudioActivity) {
            VirtualStudioActivity studioActivity = (VirtualStudioActivity) activity;
            dialog = studioActivity.getFunctionMode();
        } else if (activity instanceof VerticalVirtualStudioActivity) {
            VerticalVirtualStudioActivity studioActivity = (VerticalVirtualStudioActivity) activity;
            dialog = studioActivity.getFunctionMode();
        } else if (activity instanceof V20VirtualStudioActivity) {
            V20VirtualStudioActivity two = (V20VirtualStudioActivity) activity;
            dialog = two.getPanelType();
        }

        return dialog;

    }


    /**
     * Shows the raw progress number, 0 to 1000 for the ratio sliders.
     */
    private void setProgressText(TextView textView, SeekBar seekBar) {
        textView.setText(seekBar.getProgress() + "");
    }


    /**
     * Does nothing until the views exist. It recomputes the bounding box for the orientation, then
     * for each slot attaches the view, resizes it and refreshes its controls and label.
     */
    public void refreshSurfaces() {
        if (mainMenuView == null || videoHolder == null) {
            return;
        }
        if (vertical) {
            surfaceSize.x = DensityUtils.dpToPx(app, 72);
            surfaceSize.y = DensityUtils.dpToPx(app, 128);
        } else {
            surfaceSize.x = DensityUtils.dpToPx(app, 128);
            surfaceSize.y = DensityUtils.dpToPx(app, 72);
        }
        Point point = surfaceSize;
        HmLogger.logDebug(TAG, "setSurface:point=" + point);
        for (int i = 0; i < surfaceCount; i++) {
            addSurfaceToContainer(i);
            // 填充新值
            updateSurfaceLayout(i);
            updateSurfaceSlot(i);
        }
    }


    /**
     * Only updates meter 1 while the audio panel is visible; updates sent while it is hidden are
     * dropped.
     */
    public void setVolumeMeter(boolean play, float per) { // 音量指示
        if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
            audioHolder.volumeView.setPlay(play);
            audioHolder.volumeView.setPer(per);
        }
    }


    /**
     * Same rule as setVolumeMeter, for the second meter that USB audio sources drive.
     */
    public void setVolumeMeter2(boolean play, float per) { // 音量指示2
        if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
            audioHolder.volumeView2.setPlay(play);
            audioHolder.volumeView2.setPer(per);
        }
    }


    /**
     * Stores the caller's arrays by reference, so later writes by addSurface, removeSurface and
     * updateSurfaceSize also change the caller's arrays. surfaceCount is taken from
     * surfaces.length, so streams and sizes must be at least that long. It returns whether the
     * windows are present after createView.
     */
    public boolean startPop(SurfaceView[] surfaces, SourceRecord[] streams, Point[] sizes, Class cls, boolean vertical, DirectorLayout layoutMode) {
        activityClass = cls;
        this.surfaceStreams = streams;
        this.surfaceViews = surfaces;
        this.surfaceCount = surfaces.length;
        this.surfaceSizes = sizes;
        this.vertical = vertical;
        this.layoutMode = layoutMode;
        started = true;
        return createView();
    }


    public boolean isStarted() {
        return started;
    }


    public boolean isCreated() {
        return created;
    }


    /**
     * Tags not found in any slot are ignored. A missing size entry is created before writing. A
     * change to the last slot while the filter is visible refits it with filterDialogVisible true,
     * which switches the filter on and pushes it.
     */
    public void updateSurfaceSize(String tag, int width, int height) {
        int index;
        if ((index = indexOfSurface(tag)) != -1) {
            if (surfaceSizes[index] == null) surfaceSizes[index] = new Point();
            surfaceSizes[index].x = width;
            surfaceSizes[index].y = height;
            updateSurfaceLayout(index);
            if (isFilterVisible() && index == surfaceCount - 1) {
                applyFilter(width, height, true);
            }
        }
    }


    /**
     * The handler is cleared first, so the posting guards skip any later callbacks. The instance
     * is cleared last, so getInstance creates a new object afterwards.
     */
    public void destroy() {
        handler = null;
        ConnectionManager.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(this);
        removeWindow();
        instance = null;
    }


    public void notifyLogoChanged() {
        refreshLogoSelection();
    }


    public void notifyModeChanged() {
        refreshModeSelection();
    }


    /**
     * Fills one slot and shows it. index must be within the arrays given to startPop. If a source
     * was just confirmed for the last slot, the filter panel opens now that its surface exists.
     */
    public void addSurface(int index, SourceRecord sourceRecord, SurfaceView surface, int width, int height) {
        HmLogger.logDebug(TAG, "addSurface:index=" + index + ",w=" + width + ",h=" + height);
        surfaceStreams[index] = sourceRecord;
        surfaceViews[index] = surface;
        surfaceSizes[index] = new Point();
        surfaceSizes[index].x = width;
        surfaceSizes[index].y = height;
        addSurfaceToContainer(index);
        // 填充新值
        updateSurfaceLayout(index);
        updateSurfaceSlot(index);
        if (pendingShow) {
            showFilterPanel();
        }
    }


    /**
     * Rotations 0 and 180 count as portrait and 90 and 270 as landscape, judged from the display's
     * current rotation. Nothing happens before the windows exist.
     */
    public void onOrientationChanged() {
        HmLogger.logDebug(TAG, "onSreenOrientationConfigChange");
        if (windowManager != null) {
            int rotation = windowManager.getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    setOrientation(true);
                    break;
                case Surface.ROTATION_90:
                    setOrientation(false);
                    break;
                case Surface.ROTATION_180:
                    setOrientation(true);
                    break;
                case Surface.ROTATION_270:
                    setOrientation(false);
                    break;
                default:
            }
        }

    }


    /**
     * Defers the orientation check to the handler's thread, so it runs after the configuration
     * callback returns.
     */
    @Override
    public void onConfigChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onOrientationChanged();
            }
        });
    }


    /**
     * Moves the mini button back to the left edge at its starting top margin and clears
     * baseWindowX. The vertical flag only appears in the log, so both orientations end at the same
     * place.
     */
    public void setOrientation(boolean vertical) { // 竖屏
        if (created && miniMenuParams != null && miniMenuView != null) {
            HmLogger.logDebug(TAG, "changeOri isVertical=" + vertical);
            baseWindowX = 0;
            miniMenuParams.x = 0;
            miniMenuParams.y = DensityUtils.getDimensionPixel(app, R.dimen.pop_vertical_marginTop);
            savedWindowX = miniMenuParams.x;
            savedWindowY = miniMenuParams.y;
            try {
                windowManager.updateViewLayout(miniMenuView, miniMenuParams);
            } catch (Exception e) {
                e.printStackTrace();
                HmLogger.logError(TAG, "IllegalArgumentException: View not attached to window manager");
            }
        }
    }


    /**
     * Decodes the image at path with BitmapUtils.decodeSampled on the handler's thread and shows
     * it under overlay2. A null path or a missing holder leaves the image unchanged.
     */
    @Override
    public void onPair(final String name, final String path) {
        if (created && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (path != null) {
                        Bitmap bitmap = BitmapUtils.decodeSampled(path, 1024 * 1024);
                        if (filterHolder != null) {
                            filterHolder.over2Image.setImageBitmap(bitmap);
                        }
                    }
                }
            });
        }
    }


    /**
     * Only records whose audio source DeviceChecks marks as special update a meter. USB ones drive
     * meter 2 and the others meter 1, with the level taken from the Activity for that surface
     * index.
     */
    @Override
    public void onFlagIndex(final SourceRecord sourceRecord, final int surfaceIndex, final boolean streaming) {
        if (created && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (sourceRecord.getAudioSrcRecord() != null) {
                        String operator = sourceRecord.getAudioSrcRecord().getId();
                        if (DeviceChecks.isSpecialDevice(operator)) {
                            if (DeviceChecks.isUsbAudio(operator)) {
                                setVolumeMeter2(streaming, getActivityVolume(surfaceIndex));
                            } else {
                                setVolumeMeter(streaming, getActivityVolume(surfaceIndex));
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Clears only local state for the slot; the Activity is not told here, unlike the removeStream
     * call in setSurfaceSource.
     */
    public void removeSurface(int index) {
        resetSurfaceSlot(index);
        surfaceViews[index] = null;
        surfaceStreams[index] = null;
        surfaceSizes[index] = null;
    }


    /**
     * Empties the filter container and returns the borrowed surface, but leaves mainSurfaceView
     * set; detachSurfaces clears it afterwards.
     */
    public SurfaceView removeMainSurface() {
        HmLogger.logDebug(TAG, "removeMainSurfaceView");
        if (mainSurfaceView != null) {
            filterHolder.filterContainer.removeAllViews(); // 通过此方法释放
            return mainSurfaceView;
        } else return null;
    }


    /**
     * Hands the lent surfaces back in a map: "views" holds the SurfaceViews, "points" the sizes,
     * and "mainView" the borrowed main surface when present. The slot arrays are then set to null,
     * so no slot method may run until startPop supplies new arrays.
     */
    public Map<String, Object> detachSurfaces() {
        HmLogger.logDebug(TAG, "removeSurfaceView");
        if (surfaceViews == null || surfaceSizes == null) {
            started = false;
            return null;
        }
        if (videoHolder != null) {
            // Empties all four containers, including those past surfaceCount, so no returned
            // SurfaceView keeps a parent in the overlay.
            for (int i = 0; i < videoHolder.containers.length; i++) {
                videoHolder.containers[i].removeAllViews();
            }
        }
        Map<String, Object> result = new HashMap<>();
        SurfaceView[] stream4 = new SurfaceView[surfaceCount];
        Point[] points = new Point[surfaceCount];
        for (int i = 0; i < surfaceCount; i++) {
            if (surfaceViews != null) {
                stream4[i] = surfaceViews[i];
            }
            if (surfaceSizes != null) {
                points[i] = surfaceSizes[i];
            }
        }
        this.surfaceViews = null;
        this.surfaceStreams = null;
        this.surfaceSizes = null;

        SurfaceView surface = removeMainSurface();
        if (surface != null) {
            HmLogger.logDebug(TAG, "put mainSurfaceView");
            result.put("mainView", surface);
        } else HmLogger.logDebug(TAG, "put mainSurfaceView fail");
        mainSurfaceView = null;
        result.put("views", stream4);
        result.put("points", points);
        started = false;
        return result;
    }


    /**
     * Public entry used by destroy to take every overlay window off the screen.
     */
    public void removeWindow() {
        HmLogger.logDebug(TAG, "pop removeWindowView");
        removeWindowViews();
    }


    /**
     * Stops rendering and hides both menus and every panel. The collapse button listener is
     * removed, so that button does nothing until showMenu binds it again.
     */
    public void hideMenus() {
        GlRenderThread.onUiStop();
        miniMenuView.setVisibility(View.GONE);
        mainMenuView.setVisibility(View.GONE);
        hideAllPanels();
        mainMenuHolder.left.setOnClickListener(null);
    }


    /**
     * Borrows the main preview surface at most once per lending, because mainSurfaceView stays set
     * even when the add fails. Later calls do nothing until detachSurfaces clears it.
     */
    public void attachMainSurface() {
        HmLogger.logDebug(TAG, "setMainSurfaceView");
        if (mainSurfaceView == null) {
            mainSurfaceView = getMainSurface();
            if (mainSurfaceView != null && mainSurfaceView.getParent() == null) {
                filterHolder.filterContainer.removeAllViews(); // 通过此方法释放
                HmLogger.logDebug(TAG, "addMainSurfaceView");
                filterHolder.filterContainer.addView(mainSurfaceView);
            } else {
                HmLogger.logDebug(TAG, "addMainSurfaceView fail.isNull?" + (mainSurfaceView == null));
            }
        }
    }


    /**
     * Holds the single button of the mini menu window. The bound fields can be used right after
     * super(itemView), as FilterViewHolder's constructor relies on.
     */
    static class MiniMenuViewHolder extends AdapterViewHolder {

        @BindView(R.id.menu_btn)
        View mMenuBtn;

        public MiniMenuViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Keeps at most one of the four main menu tabs selected. Each select method toggles: if its
     * tab was already selected, all tabs are cleared, otherwise only its tab becomes selected.
     */
    static class MainMenuHolder extends AdapterViewHolder {
        @BindView(R.id.pop_img_logo)
        View logo;
        @BindView(R.id.pop_img_video)
        View video;
        @BindView(R.id.pop_img_audio)
        View audio;
        @BindView(R.id.pop_img_home)
        View home;
        @BindView(R.id.pop_img_bg)
        View bg;
        @BindView(R.id.pop_img_left)
        View left;

        public MainMenuHolder(View itemView) {
            super(itemView);
        }

        public void clearSelection() {
            logo.setSelected(false);
            video.setSelected(false);
            audio.setSelected(false);
            bg.setSelected(false);
        }

        public void selectAudio() {
            if (audio.isSelected()) {
                clearSelection();
            } else {
                logo.setSelected(false);
                video.setSelected(false);
                audio.setSelected(true);
                bg.setSelected(false);
            }
        }

        public void selectBg() {
            if (bg.isSelected()) {
                clearSelection();
            } else {
                logo.setSelected(false);
                video.setSelected(false);
                audio.setSelected(false);
                bg.setSelected(true);
            }
        }

        public void selectLogo() {
            if (logo.isSelected()) {
                clearSelection();
            } else {
                logo.setSelected(true);
                video.setSelected(false);
                audio.setSelected(false);
                bg.setSelected(false);
            }
        }

        public void selectVideo() {
            if (video.isSelected()) {
                clearSelection();
            } else {
                logo.setSelected(false);
                video.setSelected(true);
                audio.setSelected(false);
                bg.setSelected(false);
            }
        }
    }


    /**
     * Binds four views of each kind whatever surfaceCount is. Methods that take a slot index stay
     * below surfaceCount, so unused slots are left alone.
     */
    static class VideoViewHolder extends AdapterViewHolder {
        @BindView(R.id.pop_mode_recyclerview)
        RecyclerView modeRecyclerView;
        @BindViews({R.id.pop_text0,
                R.id.pop_text1,
                R.id.pop_text2,
                R.id.pop_text3
        })
        TextView[] texts;
        @BindViews({R.id.pop_container0,
                R.id.pop_container1,
                R.id.pop_container2,
                R.id.pop_container3
        })
        FrameLayout[] containers;


        @BindViews({R.id.pop_add_bg0,
                R.id.pop_add_bg1,
                R.id.pop_add_bg2,
                R.id.pop_add_bg3
        })
        View[] bgs;
        @BindViews({R.id.pop_settings0,
                R.id.pop_settings1,
                R.id.pop_settings2,
                R.id.pop_settings3
        })

        View[] settings;
        @BindViews({R.id.pop_rotate0,
                R.id.pop_rotate1,
                R.id.pop_rotate2,
                R.id.pop_rotate3
        })

        View[] rotates;

        @BindView(R.id.pop_mirror_btn_lr)
        View mirrorLR;
        @BindView(R.id.pop_mirror_btn_tb)
        View mirrorTB;
        @BindView(R.id.pop_container3_layout)
        View container3Layout;


        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Views of the source picker. selectedIndex is the slot that confirm fills, set each time
     * showSourceList opens.
     */
    static class SourceListViewHolder extends AdapterViewHolder {

        @BindView(R.id.pop_video_recycler)
        RecyclerView videoRecyclerView;
        @BindView(R.id.pop_video_cancel_btn)
        View videoCancel;
        @BindView(R.id.pop_video_confirm_btn)
        View videoConfirm;
        @BindView(R.id.tips)
        View tips;

        public int selectedIndex;

        public SourceListViewHolder(View itemView) {
            super(itemView);
        }
    }


    static class LogoViewHolder extends AdapterViewHolder {

        @BindView(R.id.logo_recyclerview)
        RecyclerView logoRecyclerView;

        public LogoViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Binds the same list id as LogoViewHolder because both panels inflate the logo layout.
     */
    static class BgViewHolder extends AdapterViewHolder {

        @BindView(R.id.logo_recyclerview)
        RecyclerView recyclerView;

        public BgViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Views of the chroma-key panel. overlay is the destination rectangle with zoom off. overlay2
     * is the source crop, which may be resized in each direction separately, cannot be dragged by
     * its centre, and is drawn with a yellow grid and no dimming.
     */
    static class FilterViewHolder extends AdapterViewHolder {

        @BindView(R.id.pop_overlay_image)
        View overlayImage;
        @BindView(R.id.pop_overlay2_image)
        ImageView over2Image;
        @BindView(R.id.pop_overlay)
        VideoFileterOverlay overlay;
        @BindView(R.id.pop_overlay2)
        VideoFileterOverlay overlay2;

        @BindView(R.id.pop_filter_seekBar_similarity_out)
        View filerSimilarityOutBtn;
        @BindView(R.id.pop_filter_seekBar_similarity_in)
        View filerSimilarityInBtn;
        @BindView(R.id.pop_filter_seekBar_blend_out)
        View filerBlendOutBtn;
        @BindView(R.id.pop_filter_seekBar_blend_in)
        View filerBlendInBtn;
        @BindView(R.id.pop_filter_seekBar_spill_out)
        View filerSpillOutBtn;
        @BindView(R.id.pop_filter_seekBar_spill_in)
        View filerSpillInBtn;

        @BindView(R.id.pop_filter_seekBar_contrast_out)
        View filerContrastOutBtn;
        @BindView(R.id.pop_filter_seekBar_contrast_in)
        View filerContrastInBtn;
        @BindView(R.id.pop_filter_seekBar_brightness_out)
        View filerBrightnessOutBtn;
        @BindView(R.id.pop_filter_seekBar_brightness_in)
        View filerBrightnessInBtn;
        @BindView(R.id.pop_filter_seekBar_gamma_out)
        View filerGammaOutBtn;
        @BindView(R.id.pop_filter_seekBar_gamma_in)
        View filerGammaInBtn;

        @BindView(R.id.pop_filter_seekBar_similarity)
        SeekBar filterSimilaritySeekbar;
        @BindView(R.id.pop_filter_text_seekBar_similarity)
        TextView filterSimilarityTextView;
        @BindView(R.id.pop_filter_seekBar_blend)
        SeekBar filterBlendSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_blend)
        TextView filterBlendTextView;
        @BindView(R.id.pop_filter_seekBar_spill)
        SeekBar filterSpillSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_spill)
        TextView filterSpillTextView;

        @BindView(R.id.pop_filter_seekBar_contrast)
        SeekBar filterContrastSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_contrast)
        TextView filterContrastTextView;
        @BindView(R.id.pop_filter_seekBar_brightness)
        SeekBar filterBrightnessSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_brightness)
        TextView filterBrightnessTextView;
        @BindView(R.id.pop_filter_seekBar_gamma)
        SeekBar filterGammaSeekbar;
        @BindView(R.id.pop_filter_text_seekBar_gamma)
        TextView filterGammaTextView;


        @BindView(R.id.pop_filter_seekBar_size_out)
        View filerSizeOutBtn;
        @BindView(R.id.pop_filter_seekBar_size_in)
        View filerSizeInBtn;

        @BindView(R.id.pop_filter_radiogroup)
        RadioGroup filterGroup;
        @BindView(R.id.pop_filter_check)
        View filterCheck;
        @BindView(R.id.pop_filter_btn_change_source)
        View filterSourceBtn;
        @BindView(R.id.pop_filter_container)
        FrameLayout filterContainer;
        @BindView(R.id.pop_filter_btn_recover_seekbar)
        View filterRecoverBtn;
        @BindView(R.id.pop_filter_cancel_btn)
        View filterCancel;
        @BindView(R.id.pop_filter_config_layout)
        View configLayout;
        @BindView(R.id.pop_filter_config_layout2)
        View configLayout2;

        @BindView(R.id.pop_filter_btn_more)
        View more;
        @BindView(R.id.pop_filter_btn_back)
        View back;

        /**
         * Working copy of the last slot's filter settings. The controls edit it, pushFilter sends
         * it, and syncFilterFromService and pushFilter overwrite it from SnService.
         */
        VideoFilterRecord filterSettings = new VideoFilterRecord();


        public FilterViewHolder(View itemView) {
            super(itemView);
            overlay.setAllowZoom(false);
            overlay2.setAllowZoom(true);
            overlay2.setAllScaleZoom(false); // 非等比缩放
            overlay2.setAllowCenterDrag(false); // 移动中心矩形框
            overlay2.setGridColor(Color.YELLOW);
            overlay2.setDimmedColor(Color.TRANSPARENT);

        }
    }


    /**
     * All three sliders run from 0 to 10 and start at 5 until showVolumePanel loads the Activity's
     * values.
     */
    static class VolumeSizeViewHolder extends AdapterViewHolder {
        @BindView(R.id.usb_seekbar)
        SeekBar usbSeekbar;
        @BindView(R.id.local_seekbar)
        SeekBar localSeekbar;
        @BindView(R.id.live_seekbar)
        SeekBar liveSeekbar;
        @BindView(R.id.cancel_btn)
        View cancel;

        /**
         * Created in setupVolumePanel with the whole volume view; showVolumePanel asks it to sync
         * its progress before showing.
         */
        SoundCardController volumeController;
        @BindView(R.id.usb_layout)
        View usbLayout;
        @BindView(R.id.local_layout)
        View localLayout;
        @BindView(R.id.soundcard_layout)
        View soundcardLayout;
        @BindView(R.id.live_layout)
        View liveLayout;

        public VolumeSizeViewHolder(View itemView) {
            super(itemView);
            usbSeekbar.setMax(10);
            usbSeekbar.setProgress(5);
            localSeekbar.setMax(10);
            localSeekbar.setProgress(5);
            liveSeekbar.setMax(10);
            liveSeekbar.setProgress(5);
        }
    }


    /**
     * Views of the audio panel: the source buttons, the USB toggle and two level meters, whose
     * visibility refreshVolumeViews sets from the Activity.
     */
    static class AudioViewHolder extends AdapterViewHolder {
        @BindView(R.id.volume_card_size_btn)
        View sizeBtn;
        @BindView(R.id.volume_rb_analog)
        View audioRbAnalog;
        @BindView(R.id.volume_rb_hdmi1)
        View audioRbHdmi1;
        @BindView(R.id.volume_rb_hdmi2)
        View audioRbHdmi2;
        @BindView(R.id.volume_rb_usb)
        View audioRbUSB;
        @BindView(R.id.pop_volume_rb)
        View audioRbLayout;
        @BindView(R.id.pop_check_usb)
        View audioUsbCheck;
        @BindView(R.id.pop_volume_usb_layout)
        View audioUSBLayout;

        @BindView(R.id.volume_rb_none)
        View audioRbNone;
        @BindView(R.id.pop_show_volume2)
        HorizontalVolumeView volumeView2;
        @BindView(R.id.pop_show_volume)
        HorizontalVolumeView volumeView;


        public AudioViewHolder(View itemView) {
            super(itemView);
        }
    }

}
