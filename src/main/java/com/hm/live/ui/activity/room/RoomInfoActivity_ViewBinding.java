/*
 * Wires the views of a room-info screen into the given RoomInfoActivity and routes their clicks to
 * its methods, then undoes all of that on unbind. The constructor looks up each view by id in
 * source, stores it in an activity field, and for thirteen views installs a debouncing click
 * listener that calls a no-argument method on the activity. The binding keeps its own reference to
 * each listener view so that unbind can remove the listeners later. The constructor must run
 * before unbind, and unbind may run only once: it clears the activity's 20 view fields and the
 * binding's own references.
 */
package com.hm.live.ui.activity.room;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class RoomInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null is what makes a second
   * unbind call throw.
   */
  private RoomInfoActivity target;

  /**
   * This field and the twelve like it below keep the views that got a click listener, and serve
   * only to let unbind remove those listeners.
   */
  private View devItemView;

  private View createButton;

  private View stopButton;

  private View directorButton;

  private View devSnItem;

  private View roomLeftButton;

  private View roomFlowItem;

  private View roomBalanceItem;

  private View roomConsumeItem;

  private View rtmpCopyView;

  private View httpCopyView;

  private View publishButton;

  private View flowButton;

  @UiThread
  public RoomInfoActivity_ViewBinding(RoomInfoActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so that the same found instance
    // gets the listener and is kept for unbind.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from source or the view is not the given class, so a layout change fails here and
    // not later as a null or a bad cast.
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.room_name_desc, "field 'mNameTextView'", TextView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_desc, "field 'mUserNameTextView'", TextView.class);
    target.mDevSnTextView = Utils.findRequiredViewAsType(source, R.id.dev_sn_desc, "field 'mDevSnTextView'", TextView.class);
    // Kept as a plain View, so no type is checked for this field.
    target.mPackageNew = Utils.findRequiredView(source, R.id.package_new, "field 'mPackageNew'");
    target.mLeftTextView = Utils.findRequiredViewAsType(source, R.id.room_left_desc, "field 'mLeftTextView'", TextView.class);
    target.mFlowTextView = Utils.findRequiredViewAsType(source, R.id.room_flow_desc, "field 'mFlowTextView'", TextView.class);
    target.mAllFreeFlowTextView = Utils.findRequiredViewAsType(source, R.id.item_ava_data_value, "field 'mAllFreeFlowTextView'", TextView.class);
    target.mDayFreeFlowTextView = Utils.findRequiredViewAsType(source, R.id.item_ava_data_today_value, "field 'mDayFreeFlowTextView'", TextView.class);
    // item_dev is both an activity field and a click target; the quoted text names both so a
    // lookup failure points at each use.
    view = Utils.findRequiredView(source, R.id.item_dev, "field 'mDevItem' and method 'clickDevItem'");
    target.mDevItem = view;
    devItemView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before the main thread
    // has re-enabled clicks, and that state is shared by all such listeners, so a fast double tap
    // on any two of these views runs only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor parameter, not this.target, so nulling the field in unbind
        // does not stop the call; only removing the listener does.
        target.clickDevItem();
      }
    });
    target.mDevBindStateDivide = Utils.findRequiredView(source, R.id.item_dev_state_divide, "field 'mDevBindStateDivide'");
    target.mDevBindStateTV = Utils.findRequiredViewAsType(source, R.id.item_dev_state, "field 'mDevBindStateTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_btn, "field 'mCreateBtn' and method 'create'");
    // castView checks that the view already found is a Button; the uncast view is what is kept for
    // unbind.
    target.mCreateBtn = Utils.castView(view, R.id.create_btn, "field 'mCreateBtn'", Button.class);
    createButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.create();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_btn, "field 'mStopBtn' and method 'stop'");
    target.mStopBtn = Utils.castView(view, R.id.stop_btn, "field 'mStopBtn'", Button.class);
    stopButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stop();
      }
    });
    view = Utils.findRequiredView(source, R.id.director_btn, "field 'mDirectorButton' and method 'director'");
    target.mDirectorButton = Utils.castView(view, R.id.director_btn, "field 'mDirectorButton'", Button.class);
    directorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.director();
      }
    });
    target.mCreateView = Utils.findRequiredView(source, R.id.block_create_text, "field 'mCreateView'");
    target.mCreateTextView = Utils.findRequiredViewAsType(source, R.id.text_create, "field 'mCreateTextView'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mPublishTips = Utils.findRequiredView(source, R.id.publish_tips, "field 'mPublishTips'");
    target.mPushDesc = Utils.findRequiredViewAsType(source, R.id.publish_desc, "field 'mPushDesc'", TextView.class);
    // The activity has no field for the views from here to the end, so the binding field is the
    // only reference kept to each of them.
    view = Utils.findRequiredView(source, R.id.item_dev_sn, "method 'clickDevSn'");
    devSnItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDevSn();
      }
    });
    view = Utils.findRequiredView(source, R.id.room_left_btn, "method 'clickRoomLeftBtn'");
    roomLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRoomLeftBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_room_flow, "method 'clickFlow'");
    roomFlowItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFlow();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_room_balance, "method 'clickbalance'");
    roomBalanceItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickbalance();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_room_consume, "method 'clickconsume'");
    roomConsumeItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickconsume();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_rtmp_copy_tv, "method 'copyRtmp'");
    rtmpCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyRtmp();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_mlp_copy_tv, "method 'copyHttp'");
    httpCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyHttp();
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_btn, "method 'pushAddr'");
    publishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pushAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_btn, "method 'flow'");
    flowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.flow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work, so a
    // repeated call fails at the check below rather than part-way through.
    RoomInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity from holding views after it is unbound; any
    // later access to them through the activity sees null.
    target.mNameTextView = null;
    target.mUserNameTextView = null;
    target.mDevSnTextView = null;
    target.mPackageNew = null;
    target.mLeftTextView = null;
    target.mFlowTextView = null;
    target.mAllFreeFlowTextView = null;
    target.mDayFreeFlowTextView = null;
    target.mDevItem = null;
    target.mDevBindStateDivide = null;
    target.mDevBindStateTV = null;
    target.mCreateBtn = null;
    target.mStopBtn = null;
    target.mDirectorButton = null;
    target.mCreateView = null;
    target.mCreateTextView = null;
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mPublishTips = null;
    target.mPushDesc = null;

    // Each listener holds the activity, so it is removed before the reference is dropped; this
    // relies on the constructor having completed, since every one of these fields is dereferenced
    // without a null check.
    devItemView.setOnClickListener(null);
    devItemView = null;
    createButton.setOnClickListener(null);
    createButton = null;
    stopButton.setOnClickListener(null);
    stopButton = null;
    directorButton.setOnClickListener(null);
    directorButton = null;
    devSnItem.setOnClickListener(null);
    devSnItem = null;
    roomLeftButton.setOnClickListener(null);
    roomLeftButton = null;
    roomFlowItem.setOnClickListener(null);
    roomFlowItem = null;
    roomBalanceItem.setOnClickListener(null);
    roomBalanceItem = null;
    roomConsumeItem.setOnClickListener(null);
    roomConsumeItem = null;
    rtmpCopyView.setOnClickListener(null);
    rtmpCopyView = null;
    httpCopyView.setOnClickListener(null);
    httpCopyView = null;
    publishButton.setOnClickListener(null);
    publishButton = null;
    flowButton.setOnClickListener(null);
    flowButton = null;
  }
}
