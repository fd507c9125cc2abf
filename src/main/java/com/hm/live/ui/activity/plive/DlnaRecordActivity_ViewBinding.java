/*
 * Binds the views and click handlers of a `DlnaRecordActivity` through ButterKnife. The
 * constructor looks up each view in `source` by resource id and stores it in a field of the
 * target. Where a handler is declared, it wraps the target method in a debouncing click listener
 * and keeps the view in a field of this class. `unbind()` reverses this: it nulls the target's
 * fields, then removes every listener it attached. It may be called only once per instance.
 */
package com.hm.live.ui.activity.plive;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.HorizontalVolumeView;

public class DlnaRecordActivity_ViewBinding implements Unbinder {
    /**
     * Cleared to null by `unbind()`; a null value is what marks the bindings as already released.
     */
    private DlnaRecordActivity target;

    /**
     * This field and the nine like it hold only the views that received a click listener.
     * `unbind()` can then detach those listeners without looking the views up again.
     */
    private View recordBtnView;

    private View pipBtnView;

    private View danmuBtnView;

    private View dlnaBtnView;

    private View cacheRecorderBtnView;

    private View audioBtnView;

    private View containerLayoutView;

    private View exitBtnView;

    private View cameraBtnView;

    private View cacheBtnView;

    /**
     * Must run on the UI thread. Each `findRequiredView*` call fails with an exception naming the
     * field or method when the id is absent from `source`, so a layout missing any of these ids
     * cannot be bound at all.
     */
    @UiThread
    public DlnaRecordActivity_ViewBinding(final DlnaRecordActivity target, View source) {
        this.target = target;

        // Reused for every view that needs both a field and a listener, or only a listener. Each
        // is stored in its own field before `view` is overwritten.
        View view;
        target.mRightView = Utils.findRequiredView(source, R.id.right_view, "field 'mRightView'");
        target.mOsRecyclerView = Utils.findRequiredViewAsType(source, R.id.os_recyclerview, "field 'mOsRecyclerView'", RecyclerView.class);
        target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
        target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
        target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
        // `castView` checks that the already-found view is an `ImageView` before it is assigned.
        // The same view object is then kept for the listener.
        target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
        recordBtnView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous
        // debounced click has finished being handled. This stops rapid taps from starting
        // recording twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.pip_btn, "field 'mPip1Btn' and method 'clickPip1'");
        // Stored as a plain `View` with no type check, unlike the record button above.
        target.mPip1Btn = view;
        pipBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickPip1();
            }
        });
        // The field takes the `camera_btn_lyt` container, while the click handler is attached
        // separately to `camera_btn` further down. The two are distinct views.
        target.mCameraBtn = Utils.findRequiredView(source, R.id.camera_btn_lyt, "field 'mCameraBtn'");
        target.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
        view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
        target.mDanmuBtn = Utils.castView(view, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
        danmuBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickDanmuBtn();
            }
        });
        target.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
        target.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
        target.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
        // A `ListView` is bound here even though the id and the neighbouring field suggest a
        // recycler. Changing the layout type requires changing the class passed here.
        target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
        target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
        target.mLocalDlnaVolume = Utils.findRequiredViewAsType(source, R.id.local_dlna_volume, "field 'mLocalDlnaVolume'", HorizontalVolumeView.class);
        target.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'frameLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.dlna_btn_lyt, "field 'mDlnaBtn' and method 'clickDLNA'");
        target.mDlnaBtn = view;
        dlnaBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickDLNA();
            }
        });
        // As with the camera button, the field holds the `cache_btn_lyt` layout, and `clickCache`
        // is wired to the separate `cache_btn` view.
        target.mCacheBtn = Utils.findRequiredView(source, R.id.cache_btn_lyt, "field 'mCacheBtn'");
        view = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
        target.mCacheRecorderBtn = view;
        cacheRecorderBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCacheRecorder();
            }
        });
        // This and the following bindings are method-only. The target gets no field, and only the
        // listener reference is kept here.
        view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
        audioBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.container_layout, "method 'clickContainer'");
        containerLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickContainer();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onBack'");
        exitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_btn, "method 'clickCamera'");
        cameraBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.cache_btn, "method 'clickCache'");
        cacheBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCache();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DlnaRecordActivity target = this.target;
        // A second call finds `target` already null and throws, rather than silently nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields releases its references to the view hierarchy. After this,
        // any use of these fields in the activity yields null.
        target.mRightView = null;
        target.mOsRecyclerView = null;
        target.mTimeText = null;
        target.mRecordAnimImageView = null;
        target.mOutsideLayout = null;
        target.mContainer = null;
        target.mRecordBtn = null;
        target.mPip1Btn = null;
        target.mCameraBtn = null;
        target.mDanmuBtnLyt = null;
        target.mDanmuBtn = null;
        target.mDanmuBtnText = null;
        target.mDanmuStatusText = null;
        target.mDanmuContent = null;
        target.mRecyclerView = null;
        target.mGiftListView = null;
        target.mLocalVolume = null;
        target.mLocalDlnaVolume = null;
        target.mLocalUsbVolume = null;
        target.frameLayout = null;
        target.mDlnaBtn = null;
        target.mCacheBtn = null;
        target.mCacheRecorderBtn = null;

        // Each anonymous listener captures `target`. Removing the listeners drops the views'
        // references back to the activity, and also stops late clicks from calling into it.
        recordBtnView.setOnClickListener(null);
        recordBtnView = null;
        pipBtnView.setOnClickListener(null);
        pipBtnView = null;
        danmuBtnView.setOnClickListener(null);
        danmuBtnView = null;
        dlnaBtnView.setOnClickListener(null);
        dlnaBtnView = null;
        cacheRecorderBtnView.setOnClickListener(null);
        cacheRecorderBtnView = null;
        audioBtnView.setOnClickListener(null);
        audioBtnView = null;
        containerLayoutView.setOnClickListener(null);
        containerLayoutView = null;
        exitBtnView.setOnClickListener(null);
        exitBtnView = null;
        cameraBtnView.setOnClickListener(null);
        cameraBtnView = null;
        cacheBtnView.setOnClickListener(null);
        cacheBtnView = null;
    }
}
