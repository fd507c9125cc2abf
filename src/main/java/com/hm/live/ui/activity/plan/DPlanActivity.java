/*
 * Screen for creating or editing a plan made of two lists of DTime entries, point times and period
 * times. Each list has a name field and a repeat checkbox. handleIntent reads the direction,
 * fullscreen flag, caller class name and optional existing plan. initViews creates both adapters
 * and wires their row buttons. loadData copies the plan's entries into pointTimes and periodTimes.
 * Adding or editing an entry opens DTimeActivity with one of four request codes, and
 * onActivityResult merges the returned entry, sorts and redisplays. save builds a DTimePlan and
 * turns it into a TextKey through PlanScheduler before handing it to the service, then finishes.
 */
package com.hm.live.ui.activity.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.model3.IntentKey;
import app.util2.KeyboardUtils;
import app.util2.ScreenUtils;
import app.util3.AppUtils;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.plan.DTime;
import com.hm.live.mode.plan.DTimePlan;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import plan.PlanScheduler;

public class DPlanActivity extends TitleBarActivity {

    @BindView(R.id.name_edit)
    EditText mEditText;

    @BindView(R.id.point_check)
    CheckBox mPointCheck;

    @BindView(R.id.period_check)
    CheckBox mPeriodCheck;

    @BindView(R.id.point_recycler)
    RecyclerView mPointRecycler;

    @BindView(R.id.period_recycler)
    RecyclerView mPeriodRecycler;

    /**
     * Each adapter is shown a copy of its list with one extra add row appended. pointTimes and
     * periodTimes themselves never hold that row.
     */
    DPlanAdapter pointAdapter;
    DPlanAdapter periodAdapter;

    /**
     * Orientation flag from the intent. It is passed on to DTimeActivity and stored on the saved
     * plan as vertical.
     */
    boolean direction;
    DTimePlan plan;
    /**
     * Canonical class name of the activity that started this screen, forwarded unchanged to
     * DTimeActivity.
     */
    String className;

    List<DTime> pointTimes = new ArrayList<>();
    List<DTime> periodTimes = new ArrayList<>();

    boolean fullscreen = true;

    /**
     * Handler used for error toasts posted from onActivityResult.
     */
    private Handler handler = new Handler();

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dplan;
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void loadData() {
        // The refresh calls dereference the adapters, so this must run after initViews has created
        // them. Both lists are refreshed even without a plan, so an empty screen still shows each
        // add row.
        if(plan != null) {
            mEditText.setText(plan.getName());
            mPointCheck.setChecked(plan.isPointCircle());
            mPeriodCheck.setChecked(plan.isPeriodCircle());

            if(plan.getPeriods() != null) {
                for(DTime periodTime : plan.getPeriods()) {
                    periodTimes.add(periodTime);
                }
            }

            refreshPeriodAdapter();

            if(plan.getPoints() != null) {
                for(DTime pointTime : plan.getPoints()) {
                    pointTimes.add(pointTime);
                }
            }

            refreshPointAdapter();
        } else {
            refreshPeriodAdapter();
            refreshPointAdapter();
        }
    }

    @Override
    protected void initViews() {
        applyTheme(fullscreen, direction);

        if(plan != null) {
            // Delete exists only when editing an existing plan. The button shows a confirm popup,
            // and confirming removes the task by the plan's id, notifies the service and closes
            // the screen.
            getTitleBar().addTextButton(R.string.delete, TitleBarItemFactory.getTextColor(this, fullscreen, direction), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupMessage(getString(R.string.prompt_delete, plan.getName()));
                }
            });

            setPopupCallback(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, Object tag) {
                    dialog.dismiss();

                    if(service != null) {
                        service.deleteTask(TextKey.Type.play_cycle_task, plan.getId());
                    }

                    notifyPlanChanged();

                    finish();
                }

                @Override
                public void onCancel(Dialog dialog, Object tag) {
                    dialog.dismiss();
                }
            });
        }

        pointAdapter = new DPlanAdapter(this, pointTimes);
        KeyboardUtils.setVerticalLayout(this, mPointRecycler);
        mPointRecycler.setAdapter(pointAdapter);
        pointAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                DTime dTime = (DTime) o;
                if(DPlanAdapter.isAddItem(dTime)) {
                    // The add row reacts only to its add button. Real rows tell edit from delete
                    // by the id of the clicked view.
                    if(view.getId() == R.id.item_add) {
                        openPointEditor(null);
                    }
                } else {
                    if(view.getId() == R.id.item_edit) {
                        openPointEditor(dTime);
                    } else if(view.getId() == R.id.item_delete) {
                        // Positions index the adapter list, whose last element is the add row. The
                        // bound check keeps a position at or past the end of pointTimes from
                        // reaching remove.
                        if(position < pointTimes.size()) {
                            pointTimes.remove(position);
                            refreshPointAdapter();
                        }
                    }
                }
            }
        });

        KeyboardUtils.setVerticalLayout(this, mPeriodRecycler);
        periodAdapter = new DPlanAdapter(this, periodTimes);
        mPeriodRecycler.setAdapter(periodAdapter);

        periodAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                DTime dTime = (DTime) o;

                if(DPlanAdapter.isAddItem(dTime)) {
                    if(view.getId() == R.id.item_add) {
                        openPeriodEditor(null);
                    }
                } else {
                    if(view.getId() == R.id.item_edit) {
                        openPeriodEditor(dTime);
                    } else if(view.getId() == R.id.item_delete) {
                        if(position < periodTimes.size()) {
                            periodTimes.remove(position);
                            refreshPeriodAdapter();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean isThemeUpdatable() {
        return false;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * Rejects a blank name, or a plan with no entry in either list, before building anything.
     */
    @OnClick(R.id.btn_set)
    public void save() {
        String name = mEditText.getText().toString();
        if(AppUtils.isBlank(name)) {
            showErrorToastRes(R.string.os_create_name_title);
            return;
        }

        if(pointTimes.size() == 0 && periodTimes.size() == 0) {
            showErrorToastRes(R.string.plan_toast_is_null);
            return;
        }

        DTimePlan dTimePlan = new DTimePlan();
        // Reusing the existing id makes the saved task replace the edited plan instead of adding a
        // new one.
        if(plan != null) {
            dTimePlan.setId(plan.getId());
        }

        dTimePlan.setName(name);
        dTimePlan.setPeriodCircle(mPeriodCheck.isChecked());
        dTimePlan.setPointCircle(mPointCheck.isChecked());
        
        dTimePlan.setPeriods(periodTimes);
        dTimePlan.setPoints(pointTimes);
        dTimePlan.setVertical(direction);

        TextKey textKey = PlanScheduler.toTextKey(dTimePlan);

        // Nothing is saved if the service is unbound or toTextKey returns null. The screen still
        // notifies and finishes in that case.
        if(service != null && textKey != null) {
            service.saveTask(textKey);
        }

        notifyPlanChanged();

        finish();
    }

    /**
     * Always requests fullscreen. The plan extra is added only when editing, and handleIntent uses
     * its presence to decide between edit and create mode.
     */
    public static void start(Activity activity, boolean direction, DTimePlan plan) {
        Intent stub = new Intent(activity, DPlanActivity.class);
        stub.putExtra(IntentKey.direction.getKey(), direction);
        stub.putExtra(IntentKey.fullscreen.getKey(), true);
        stub.putExtra(IntentKey.className.getKey(), activity.getClass().getCanonicalName());
        if(plan != null) {
            stub.putExtra(IntentKey.parcelable.getKey(), plan);
        }
        activity.startActivity(stub);
    }

    @Override
    public void handleIntent(Intent stub) {
        // Missing extras fall back to the current field values: direction false and fullscreen
        // true.
        direction = stub.getBooleanExtra(IntentKey.direction.getKey(), direction);
        fullscreen = stub.getBooleanExtra(IntentKey.fullscreen.getKey(), fullscreen);

        applyOrientation(direction, true);
        if(fullscreen) {
            ScreenUtils.setFullScreenFlags(getWindow());
        }

        if(stub.hasExtra(IntentKey.parcelable.getKey())) {
            plan = stub.getParcelableExtra(IntentKey.parcelable.getKey());
        }

        className = stub.getStringExtra(IntentKey.className.getKey());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DTime dTime;
        // Request codes: 255 edits a point, 254 adds a point, 253 edits a period, 252 adds a
        // period. Edits look up the entry with the same id, copy the result into it, then re-sort.
        // If no id matches, the result is ignored.
        if(requestCode == 255) {
            if(resultCode == Activity.RESULT_OK && data != null){
                dTime = data.getParcelableExtra(IntentKey.parcelable.getKey());
                for(DTime pointTime : pointTimes) {
                    if(AppUtils.equalsNullSafe(dTime.getId(), pointTime.getId())) {
                        pointTime.copyFrom(dTime);
                        sortPointTimes();
                        refreshPointAdapter();
                        return;
                    }
                }
            }
        } else if(requestCode == 254) {
            if(resultCode == Activity.RESULT_OK && data != null) {
                dTime = data.getParcelableExtra(IntentKey.parcelable.getKey());
                // New entries are rejected when an entry in the same list has an equal time. The
                // toast formats points with formatMillisHms and periods with formatMillisShort.
                if(hasSameTime(true, dTime)) {
                    postErrorToast(handler, getString(R.string.plan_contain_same_time, PlanScheduler.formatMillisHms(dTime.getTime())));
                    return;
                }

                pointTimes.add(dTime);
                sortPointTimes();
                refreshPointAdapter();
            }
        } else if(requestCode == 253) {
            if(resultCode == Activity.RESULT_OK && data != null){
                dTime = data.getParcelableExtra(IntentKey.parcelable.getKey());

                for(DTime periodTime : periodTimes) {
                    if(AppUtils.equalsNullSafe(dTime.getId(), periodTime.getId())) {
                        periodTime.copyFrom(dTime);
                        sortPeriodTimes();
                        refreshPeriodAdapter();
                        return;
                    }
                }
            }
        } else if(requestCode == 252) {
            if(resultCode == Activity.RESULT_OK && data != null){
                dTime = data.getParcelableExtra(IntentKey.parcelable.getKey());
                if(hasSameTime(false, dTime)) {
                    postErrorToast(handler, getString(R.string.plan_contain_same_time, PlanScheduler.formatMillisShort(dTime.getTime())));
                    return;
                }

                periodTimes.add(dTime);
                sortPeriodTimes();
                refreshPeriodAdapter();
            }
        }
    }

    /**
     * Compares raw time values only. Other fields such as mode or logos are ignored, so two
     * entries at the same time conflict even if everything else differs.
     */
    private boolean hasSameTime(boolean isPoint, DTime dTime) {
        List<DTime> times = isPoint ? pointTimes : periodTimes;

        for(DTime time : times) {
            if(time.getTime() == dTime.getTime()) {
                return true;
            }
        }

        return false;
    }

    private void openPeriodEditor(DTime dTime) {
        DTime preDTime;
        int requestCode;
        // Editing sends the chosen entry with code 253. Adding sends code 252, plus the last
        // period entry when there is one.
        if(dTime != null) {
            requestCode = 253;
            preDTime = null;
        } else {
            requestCode = 252;
            // when adding, the last entry is passed along as a template
            preDTime = periodTimes.size() > 0 ? periodTimes.get(periodTimes.size() - 1) : null;
        }

        boolean newCreate = dTime == null;
        DTimeActivity.start(DPlanActivity.this, className, direction, false, newCreate, newCreate ? preDTime : dTime, requestCode);
    }

    private void openPointEditor(DTime dTime) {
        DTime preDTime;
        int requestCode;
        // Same scheme as openPeriodEditor for points: 255 to edit, 254 to add, with isPoint passed
        // as true.
        if(dTime != null) {
            requestCode = 255;
            preDTime = null;
        } else {
            requestCode = 254;
            // when adding, the last entry is passed along as a template
            preDTime = pointTimes.size() > 0 ? pointTimes.get(pointTimes.size() - 1): null;
        }

        boolean newCreate = dTime == null;
        DTimeActivity.start(DPlanActivity.this, className, direction, true, newCreate, newCreate ? preDTime : dTime, requestCode);
    }


    /**
     * Collections.sort orders by DTime's own compareTo.
     */
    private void sortPeriodTimes() {
        Collections.sort(periodTimes);
    }

    private void sortPointTimes() {
        Collections.sort(pointTimes);
    }

    /**
     * Builds a fresh list each time and appends the add row last. The row buttons rely on that
     * position when checking indexes.
     */
    private void refreshPeriodAdapter() {
        List<DTime> dTimes = new ArrayList<>();
        dTimes.addAll(periodTimes);
        dTimes.add(DPlanAdapter.createAddItem());

        periodAdapter.setItems(dTimes);
    }

    private void refreshPointAdapter() {
        List<DTime> dTimes = new ArrayList<>();
        dTimes.addAll(pointTimes);
        dTimes.add(DPlanAdapter.createAddItem());

        pointAdapter.setItems(dTimes);
    }

    private void notifyPlanChanged() {
        if(service != null) {
            service.refreshTask(TextKey.Type.play_cycle_task);
        }
    }
}
