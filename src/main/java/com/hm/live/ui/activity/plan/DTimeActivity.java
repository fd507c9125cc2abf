/*
 * Edits one timed plan entry (a DTime): an hour, minute and second, a single mode and up to ten
 * overlay logos, and returns the result to the caller. start() packs the options and an optional
 * existing entry into the intent, and onNewIntent2 copies them into fields that getLayoutId,
 * initViews and initData rely on. initViews looks up the director activity named by className and
 * fills the mode and logo lists from it, picking adapter types by which kind of director it is.
 * Later helpers read the selection back by checking which adapter is installed. The confirm button
 * builds a fresh DTime from the inputs and hands it back through setResult before finishing.
 */
package com.hm.live.ui.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.plan.DTime;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.adapter.daobo3.VerticalModeAdapter;
import com.hm.live.ui.adapter.daobo3.VerticalOverlayAdapter;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import channel.ChannelManager;
import app.util3.AppUtils;
import app.config3.DirectorScene;
import app.manager.ActivityStack;
import app.model3.IntentKey;
import app.scene.SceneConfig;
import app.scene.SceneFactory;
import plan.PlanScheduler;
import app.stream.OverlayItem;
import app.util2.DensityUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

public class DTimeActivity extends TitleBarActivity {

    @BindView(R.id.text_tips)
    TextView mTipsText;
    @BindView(R.id.edit_h)
    EditText mHourEditText;
    @BindView(R.id.edit_m)
    EditText mMinEditText;
    @BindView(R.id.edit_s)
    EditText mSecEditText;
    @BindView(R.id.recycleview_mode)
    RecyclerView mModeRecycler;
    @BindView(R.id.recycleview_overlay)
    RecyclerView mLogoRecycler;

    /**
     * Entry being edited, read from the intent; null when nothing was passed. It is only read, to
     * prefill the fields and selections and to supply its id, since the confirm button always
     * builds a new DTime.
     */
    DTime time;
    /**
     * Starts as true and keeps its value when the intent lacks the extra; start() always sends
     * true.
     */
    boolean fullscreen = true;
    /**
     * Selects the vertical layout in getLayoutId, so it has to be read from the intent before the
     * layout is requested.
     */
    boolean vertical;
    /**
     * Class name used to look up the director activity whose modes and logos fill the two lists.
     */
    String className;

    /**
     * True edits a point in time, false a period; switches the title tag, the tip format and the
     * point flag written to the result.
     */
    boolean pointMode = false;

    /**
     * Holds start()'s asNew argument; when true, the result gets no id from the edited entry.
     */
    boolean hasValueExtra = false;

    @Override
    public int getLayoutId() {
        // Only reflects the intent's direction once onNewIntent2 has stored it.
        return vertical ? R.layout.activity_dtime_vertical : R.layout.activity_dtime;
    }

    @Override
    public void onCreate2() {
        // Clears the logo adapter's image cache; it does nothing unless mLogoRecycler already
        // holds one of the two logo adapter types.
        clearLogoSelection();
    }

    @Override
    public void onNewIntent2(Intent intent) {
        className = intent.getStringExtra(IntentKey.className.key());
        pointMode = intent.getBooleanExtra(IntentKey.boolValue.key(), false);

        // A missing extra keeps the current field value, so an intent without these leaves
        // orientation and fullscreen as they were.
        vertical = intent.getBooleanExtra(IntentKey.direction.key(), vertical);
        fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.key(), fullscreen);

        applyOrientation(vertical, true);

        if (fullscreen) {
            ScreenUtils.setFullScreenFlags(getWindow());
        }

        // start() stores its asNew argument under this key.
        hasValueExtra = intent.getBooleanExtra(IntentKey.value.key(), false);
        // time is replaced only when the extra is present, so an intent without it keeps any entry
        // read earlier.
        if (intent.hasExtra(IntentKey.parcelable.key())) {
            time = intent.getParcelableExtra(IntentKey.parcelable.key());
        }
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void initData() {
        // splitHms yields hour, minute and second at indexes 0 to 2. Setting the texts fires any
        // watchers already attached, and they refresh the tips. With no entry the tips are
        // refreshed directly, from whatever the fields hold, with blank read as 0.
        if (time != null) {
            int[] ret = PlanScheduler.splitHms(time.getTime());
            mHourEditText.setText(ret[0] + "");
            mMinEditText.setText(ret[1] + "");
            mSecEditText.setText(ret[2] + "");
        } else {
            updateTips();
        }

    }

    /**
     * Frees cached images in whichever logo adapter is installed; the selected keys are not
     * touched.
     */
    private void clearLogoSelection() {
        if (mLogoRecycler.getAdapter() instanceof VerticalOverlayAdapter) {
            VerticalOverlayAdapter adapter = (VerticalOverlayAdapter) mLogoRecycler.getAdapter();
            adapter.clearImageCache();
        } else if (mLogoRecycler.getAdapter() instanceof DirectedOsAdapter3) {
            DirectedOsAdapter3 adapter = (DirectedOsAdapter3) mLogoRecycler.getAdapter();
            adapter.clearImageCache();
        }
    }

    /**
     * Drops every selected logo key in the installed logo adapter; the clear button calls this.
     */
    private void refreshLogoAdapter() {
        if (mLogoRecycler.getAdapter() instanceof VerticalOverlayAdapter) {
            VerticalOverlayAdapter adapter = (VerticalOverlayAdapter) mLogoRecycler.getAdapter();
            adapter.clearSelectedKeys();
        } else if (mLogoRecycler.getAdapter() instanceof DirectedOsAdapter3) {
            DirectedOsAdapter3 adapter = (DirectedOsAdapter3) mLogoRecycler.getAdapter();
            adapter.clearSelectedKeys();
        }
    }

    @Override
    protected boolean isThemeUpdatable() {
        return false;
    }

    @Override
    protected void initViews() {
        // The tag tells the user whether a point in time or a period is being set.
        if (pointMode) {
            getTitleBar().setTitleTag(R.string.plan_time_tag_point);
        } else {
            getTitleBar().setTitleTag(R.string.plan_time_tag_period);
        }

        applyTheme(fullscreen, vertical);

        getTitleBar().addImageButton(TitleBarItemFactory.getIconRes(fullscreen, vertical, TitleBarItemFactory.IconType.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null when no mode is selected or no known mode adapter is installed; in
                        // both cases the screen stays open and shows an error.
                        String modeKey = getModeKey();
                        if (modeKey == null) {
                            showErrorToastRes(R.string.plan_tag_mode);
                            return;
                        }

                        DTime dtime = new DTime();
                        // keep the id of the edited entry unless the caller asked for a new one
                        if (!hasValueExtra && time != null) {
                            dtime.setId(time.getId());
                        }
                        dtime.setModeId(modeKey);

                        // Null only when no known logo adapter is installed, and then the entry
                        // carries no logos.
                        Set<String> logoKeys = getLogoKeys();
                        if (logoKeys != null) {
                            for (String s : logoKeys) {
                                dtime.addLogoId(s);
                            }
                        }

                        dtime.setPointTime(pointMode);
                        // Blank or unparsable fields count as 0, so 1 h, a blank minute field and
                        // 30 s are passed as 1, 0, 30.
                        dtime.setTime(PlanScheduler.toMillis(getHour(), getMinute(), getSecond()));

                        Intent intent = new Intent();
                        intent.putExtra(IntentKey.parcelable.key(), dtime);
                        // The caller gets the entry in onActivityResult under the parcelable key,
                        // with the request code it gave to start().
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

        mSecEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Values outside 0..59, and text that does not parse (a lone minus sign, a number
                // past int range), are wiped. For example, typing 75 clears the field. Clearing
                // re-enters this watcher with blank text, which skips the check, so the tips
                // refresh again with the field read as 0.
                String text = mSecEditText.getText().toString();
                if (!AppUtils.isBlank(text)) {
                    try {
                        int value = parseNumber(text);
                        if (value < 0 || value > 59) {
                            mSecEditText.setText(null);
                        }
                    } catch (Exception e) {
                        mSecEditText.setText(null);
                    }
                }

                updateTips();
            }
        });

        mMinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as seconds: 0..59 is kept and anything else is cleared.
                String text = mMinEditText.getText().toString();
                if (!AppUtils.isBlank(text)) {
                    try {
                        int value = parseNumber(text);
                        if (value < 0 || value > 59) {
                            mMinEditText.setText(null);
                        }
                    } catch (Exception e) {
                        mMinEditText.setText(null);
                    }
                }

                updateTips();
            }
        });

        mHourEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hours are limited to 0..23, so typing 24 clears the field.
                String text = mHourEditText.getText().toString();
                if (!AppUtils.isBlank(text)) {
                    try {
                        int value = parseNumber(text);
                        if (value < 0 || value > 23) {
                            mHourEditText.setText(null);
                        }
                    } catch (Exception e) {
                        mHourEditText.setText(null);
                    }
                }

                updateTips();
            }
        });

        // The director's concrete type decides which adapters and key kinds are used. Any other
        // result, including no match, closes this screen.
        Activity activity = ActivityStack.getInstance().getActivity(className);

        int margins = DensityUtils.dp2px(getApplicationContext(), 5);
        if (activity instanceof DirectedLiveActivity3) {
            final DirectedLiveActivity3 directedLiveActivity3 = (DirectedLiveActivity3) activity;

            List<SceneConfig> modes = new ArrayList<>();
            for (SceneConfig sceneConfig : directedLiveActivity3.getModes()) {
                // Scenes flagged special first or second are left out of the mode choices.
                if (!sceneConfig.isSpecialModeSecond() && !sceneConfig.isSpecialModeFirst()) {
                    modes.add(sceneConfig);
                }
            }

            // Keeps the base index label binding but forces black text for this screen.
            final ChannelManager modeAdapter = new ChannelManager(this, modes){
                @Override
                public void bindIndexText(TextView mTextView, SceneConfig config, int mode, int local) {
                    super.bindIndexText(mTextView, config, mode, local);
                    mTextView.setTextColor(Color.BLACK);
                }
            };
            modeAdapter.setMargins(margins, margins, 0, 0);
            // The director's custom modes are added after the filtered built-in ones.
            modeAdapter.addRecords(directedLiveActivity3.getCustomModeList());

            if (time != null) {
                // The stored mode id is used directly as the selection key.
                modeAdapter.setSelectedKey(time.getModeId());
            }

            LinearLayoutManager modeManager = new LinearLayoutManager(this);
            modeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            modeManager.setRecycleChildrenOnDetach(true);

            mModeRecycler.setLayoutManager(modeManager);
            mModeRecycler.setAdapter(modeAdapter);

            modeAdapter.setClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object item) {
                    SceneConfig config = (SceneConfig) item;
                    // 单选
                    modeAdapter.setSelectedKey(config.getCacheKey());
                }
            });


            // A separate list that the click handler below also scans for items of the same logo
            // type.
            List<OverlayItem> logoList = new ArrayList<>();
            logoList.addAll(directedLiveActivity3.getLogos());
            final DirectedOsAdapter3 logoAdapter = new DirectedOsAdapter3(this, logoList);
            logoAdapter.setAddEnabled(false);
            logoAdapter.setMargins(margins, margins, 0, 0);
            logoAdapter.setWrapContent(true);

            LinearLayoutManager logoManager = new LinearLayoutManager(this);
            logoManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            logoManager.setRecycleChildrenOnDetach(true);

            mLogoRecycler.setLayoutManager(logoManager);
            mLogoRecycler.setAdapter(logoAdapter);

            if (time != null) {
                // Stored logo ids become the initial selected keys and replace any existing
                // selection; duplicate ids collapse in the set.
                Set<String> keys = new HashSet<>();
                for (String id : time.getLogoIds()) {
                    keys.add(id);
                }
                logoAdapter.replaceSelectedKeys(keys);
            }

            logoAdapter.setItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object item) {
                    final OverlayItem overlayItem = (OverlayItem) item;
                    // Selection is keyed by overlay name. The cap of 10 is checked before any
                    // replacement, so with 10 selected even a special overlay that would swap one
                    // out is refused.
                    if (logoAdapter.isSelected(overlayItem.getName())) {
                        logoAdapter.deselectItem(overlayItem.getName());
                    } else {
                        if (logoAdapter.getSelectedCount() >= 10) {
                            showErrorToastRes(R.string.os_max_length_toast);
                        } else {
                            // a special overlay replaces the selected one of the same type
                            if (SourceHelper.isSpecialRecord(overlayItem)) {
                                // Only the first other selected item of the same logo type, in
                                // list order, is deselected. Unselected items of that type are
                                // skipped.
                                for (OverlayItem item2 : logoList) {
                                    // Names are compared null-safe, so the clicked overlay, or any
                                    // other with the same name, is never the one deselected.
                                    if (AppUtils.equalsNullSafe(overlayItem.getName(), item2.getName())) {
                                        continue;
                                    }
                                    if (item2.getLogoType() == overlayItem.getLogoType() && logoAdapter.isSelected(item2.getName())) {
                                        logoAdapter.deselectItem(item2.getName());
                                        break;
                                    }
                                }
                            }

                            logoAdapter.selectItem(overlayItem.getName());
                        }
                    }
                }
            });
        } else if (activity instanceof VerticalDirectedLiveActivity) {
            VerticalDirectedLiveActivity verticalDirectedLiveActivity = (VerticalDirectedLiveActivity) activity;

            List<DirectorScene> modes = new ArrayList<>();
            // The vertical director is DirectedLiveActivity3 on its vertical layout: its scenes'
            // mode configs are the vertical mode list.
            for (SceneConfig scene : verticalDirectedLiveActivity.getModes()) {
                DirectorScene config = scene.getModeConfig();
                if (!SceneFactory.isStateG(config) && !SceneFactory.isStateI(config)) {
                    modes.add(config);
                }
            }

            // Keeps the base label binding but forces black text, as in the other branch.
            final VerticalModeAdapter modeAdapter = new VerticalModeAdapter(this, modes){
                @Override
                public void setIndexText(TextView mTextView, DirectorScene config, int mode) {
                    super.setIndexText(mTextView, config, mode);
                    mTextView.setTextColor(Color.BLACK);
                }
            };
            modeAdapter.setWrapWidth(true);
            modeAdapter.setMargins(margins, margins, 0, 0);
            modeAdapter.addRecords(verticalDirectedLiveActivity.getCustomModeList());

            if (time != null) {
                // The stored mode id is used as the key, to be compared with toKey() values.
                modeAdapter.setSelectedKey(time.getModeId());
            }

            LinearLayoutManager modeManager = new LinearLayoutManager(this);
            modeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            modeManager.setRecycleChildrenOnDetach(true);

            mModeRecycler.setLayoutManager(modeManager);
            mModeRecycler.setAdapter(modeAdapter);

            modeAdapter.setClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object item) {
                    DirectorScene config = (DirectorScene) item;
                    // 单选
                    modeAdapter.setSelectedKey(config.toKey());
                }
            });

            List<OverlayItem> logoList = new ArrayList<>();
            logoList.addAll(verticalDirectedLiveActivity.getLogos());
            // Set up like the other branch's logo list, with VerticalOverlayAdapter in place of
            // DirectedOsAdapter3.
            final VerticalOverlayAdapter logoAdapter = new VerticalOverlayAdapter(this, logoList);
            logoAdapter.setWrapContent(true);
            logoAdapter.setAddEnabled(false);
            logoAdapter.setMargins(margins, margins, 0, 0);

            LinearLayoutManager logoManager = new LinearLayoutManager(this);
            logoManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            logoManager.setRecycleChildrenOnDetach(true);

            mLogoRecycler.setLayoutManager(logoManager);
            mLogoRecycler.setAdapter(logoAdapter);

            if (time != null) {
                Set<String> keys = new HashSet<>();
                for (String id : time.getLogoIds()) {
                    keys.add(id);
                }
                logoAdapter.replaceSelectedKeys(keys);
            }

            // Same toggle, 10-item cap and same-type replacement as the DirectedLiveActivity3
            // branch, keyed by overlay name.
            logoAdapter.setItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object item) {
                    final OverlayItem overlayItem = (OverlayItem) item;
                    if (logoAdapter.isSelected(overlayItem.getName())) {
                        logoAdapter.deselectItem(overlayItem.getName());
                    } else {
                        if (logoAdapter.getSelectedCount() >= 10) {
                            showErrorToastRes(R.string.os_max_length_toast);
                        } else {
                            // a special overlay replaces the selected one of the same type
                            if (SourceHelper.isSpecialRecord(overlayItem)) {
                                for (OverlayItem item2 : logoList) {
                                    if (AppUtils.equalsNullSafe(overlayItem.getName(), item2.getName())) {
                                        continue;
                                    }
                                    if (item2.getLogoType() == overlayItem.getLogoType() && logoAdapter.isSelected(item2.getName())) {
                                        logoAdapter.deselectItem(item2.getName());
                                        break;
                                    }
                                }
                            }
                            logoAdapter.selectItem(overlayItem.getName());
                        }
                    }
                }
            });
        } else {
            // Without a supported director there is no data for the lists. setResult is never
            // called, so the caller sees the default cancelled result.
            showToastRes(R.string.param_error);
            finish();
        }

        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the logo selection; the mode choice and the time fields stay as they
                // are.
                refreshLogoAdapter();
            }
        });
    }

    private int parseNumber(String text) {
        // Integer.valueOf is unboxed to int and throws NumberFormatException for empty,
        // non-numeric or out-of-range text; every caller catches it.
        return Integer.valueOf(text);
    }

    private void updateTips() {
        // Point mode formats with formatHms and period mode with formatHmsShort. The formatted
        // time fills the resource string's format argument.
        int resId = (pointMode ? R.string.plan_time_point_tips : R.string.plan_time_period_tips);
        String timeString = pointMode ? PlanScheduler.formatHms(getHour(), getMinute(), getSecond()) :
                PlanScheduler.formatHmsShort(getHour(), getMinute(), getSecond());
        mTipsText.setText(getString(resId, timeString));
    }

    /**
     * Returns 0 for blank or unparsable text instead of throwing, so the getters never fail on
     * partial input.
     */
    private int readNumber(EditText editText) {
        String numberString = editText.getText().toString();
        int number = 0;
        try {
            number = parseNumber(numberString);
        } catch (Exception e) {
        }
        return number;
    }

    private int getSecond() {
        return readNumber(mSecEditText);
    }

    private int getMinute() {
        return readNumber(mMinEditText);
    }

    private int getHour() {
        return readNumber(mHourEditText);
    }

    private String getModeKey() {
        if (mModeRecycler.getAdapter() instanceof VerticalModeAdapter) {
            VerticalModeAdapter modeAdapter = (VerticalModeAdapter) mModeRecycler.getAdapter();
            return modeAdapter.getKey();
        } else if (mModeRecycler.getAdapter() instanceof ChannelManager) {
            ChannelManager adapter = (ChannelManager) mModeRecycler.getAdapter();
            return adapter.getKey();
        }
        return null;
    }

    private Set<String> getLogoKeys() {
        if (mLogoRecycler.getAdapter() instanceof VerticalOverlayAdapter) {
            VerticalOverlayAdapter logoAdapter = (VerticalOverlayAdapter) mLogoRecycler.getAdapter();
            return logoAdapter.getSelectedKeys();
        } else if (mLogoRecycler.getAdapter() instanceof DirectedOsAdapter3) {
            DirectedOsAdapter3 adapter = (DirectedOsAdapter3) mLogoRecycler.getAdapter();
            return adapter.getSelectedKeys();
        }
        return null;
    }

    /**
     * Launches the editor for a result. direction chooses the vertical layout, pointMode goes
     * under boolValue and asNew under value, and fullscreen is always requested. dTime is
     * optional; null opens an empty editor.
     */
    public static void start(Activity activity, String className, boolean direction, boolean pointMode,
                             boolean asNew, final DTime dTime, int requestCode) {
        Intent intent = new Intent(activity, DTimeActivity.class);
        intent.putExtra(IntentKey.direction.key(), direction);
        intent.putExtra(IntentKey.fullscreen.key(), true);

        intent.putExtra(IntentKey.boolValue.key(), pointMode);
        intent.putExtra(IntentKey.className.key(), className);
        intent.putExtra(IntentKey.value.key(), asNew);

        if (dTime != null) {
            intent.putExtra(IntentKey.parcelable.key(), dTime);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @OnClick(R.id.edit_h_sub)
    public void subH() {
        // The decrement stops at 0, and a blank field reads as 0, so it stays blank. Any new text
        // fires the watcher, which refreshes the tips.
        int value = getHour();
        if (value > 0) mHourEditText.setText((value - 1) + "");
    }

    @OnClick(R.id.edit_h_add)
    public void addH() {
        int value = getHour();
        // The increment stops at 23; for example, a blank field reads as 0 and becomes 1.
        if (value < 23) mHourEditText.setText((value + 1) + "");
    }

    @OnClick(R.id.edit_m_sub)
    public void subM() {
        int value = getMinute();
        // Minutes stop at 0.
        if (value > 0) mMinEditText.setText((value - 1) + "");
    }

    @OnClick(R.id.edit_m_add)
    public void addM() {
        int value = getMinute();
        // Minutes stop at 59.
        if (value < 59) mMinEditText.setText((value + 1) + "");
    }

    @OnClick(R.id.edit_s_sub)
    public void subS() {
        int value = getSecond();
        // Seconds stop at 0.
        if (value > 0) mSecEditText.setText((value - 1) + "");
    }

    @OnClick(R.id.edit_s_add)
    public void addS() {
        int value = getSecond();
        // Seconds stop at 59.
        if (value < 59) mSecEditText.setText((value + 1) + "");
    }
}
