/*
 * Screen for building or editing a TextGroup, an ordered list of styled TextInfo entries saved as
 * one JSON array. One working TextInfo, currentInfo, holds the text, color, alpha, font and period
 * being edited. The controls write to it, and applyTextInfo and textWatcher mirror it into the
 * preview. addGroup appends a copy of it to textInfos, which the drag-sort list shows and reorders
 * in place. Typed texts are saved as history keys through service, and the reloaded keys come back
 * via onTextKeysByType into historyKeys for the history dialog. onNewIntent2 must store the
 * incoming group before getIp runs so that its name and entries are loaded, and confirm needs at
 * least two entries before the name dialog builds, saves and closes.
 */
package com.hm.live.ui.activity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.TextGroup;
import com.hm.live.greendao.TextKey;
import com.hm.live.greendao.dao.FontInfoDao;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.mode.os.TextInfo;
import com.hm.live.ui.adapter.StringListAdapter;
import com.hm.live.ui.adapter.TextGroupSortListAdapter;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.dragsort.DragSortListView;
import com.hm.live.ui.widgets.func.ColorPickDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.BaseCompatActivity;
import app.util3.HmLogger;
import app.util3.AppUtils;
import app.config2.AppConfig;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.KeyboardUtils;
import app.listener.ListenerRegistry2;
import app.listener.TextKeyTypeListener;
import app.model3.IntentKey;
import app.model3.PhoneRotation;

import org.json.JSONArray;
import org.json.JSONException;



import drag.DragFloatViewManager;

/**
 * 编辑并保存文字组合 {@link TextGroup}
 */
public class AddTextGroupActivity extends BaseCompatActivity implements TextKeyTypeListener {
    @BindView(R.id.pic_text)
    View mPickText;
    @BindView(R.id.text_edit)
    EditText mEditText;
    @BindView(R.id.text_result)
    TextView mTextView;
    @BindView(R.id.text_color_view)
    View mTextColorView;
    @BindView(R.id.text_alpha_seekBar)
    SeekBar mAlphaSeekBar;
    @BindView(R.id.listView)
    DragSortListView mDragSortListView;
    @BindView(R.id.text_img_cancel)
    View mCancelBtn;
    @BindView(R.id.text_img_more)
    View mMoreBtn;
    @BindView(R.id.text_group_per)
    TextView mGourpPerTextView;
    /** 字体控件*/
    @BindView(R.id.pick_text_layout)
    View mPickTextLayout;
    @BindView(R.id.font_desc)
    TextView mFontDescTextView;
    @BindView(R.id.font_cancel_btn)
    View mFontCancelBtn;
    /** 获取到的历史 */
    private List<TextKey> historyKeys = new ArrayList<>();
    /** 编辑好的信息 */
    private List<TextInfo> textInfos = new ArrayList<>();

    /** 文字组合排序Adapter */
    private TextGroupSortListAdapter textGroupSortAdapter;
    /** 历史的Adapter */
    private StringListAdapter historyAdapter;
    private TextGroup textGroup;
    /**
     * Taken from the intent flag: true uses the default PhoneRotation orientation, false locks the
     * screen to portrait.
     */
    private boolean isFlagged;
    /** 临时编辑的文字状态 */
    private TextInfo currentInfo;
    /** 颜色 */
    private ColorPickDialog colorPickDialog;
    /** 历史文字dialog */
    private CustomizeListItemDialog historyDialog;
    /** 保存Text组合 */
    private AddViewDialog nameDialog;
    /**
     * Input inside nameDialog's inflated layout. showNameDialog presets its text and hint, and the
     * confirm handler reads it.
     */
    private EditText nameEditText;

    /**
     * Creating currentInfo here means every later handler can use it before any layout or intent
     * has been processed.
     */
    public AddTextGroupActivity() {
        currentInfo = new TextInfo(); // 确保有实例，不为空
    }


    @Override
    public int getBitrate() {
        // Returns the layout resource inflated for this screen.
        return R.layout.activity_text_group_add;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(this.getWindow());
        // Read here so that getIp can fill the title and entry list from it. A missing extra
        // leaves textGroup null, meaning a new group.
        textGroup = (TextGroup) intent.getSerializableExtra(IntentKey.serializable.getKey());
        isFlagged = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
        if (isFlagged) {
            setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void getId() {
        // Registers for TextKeyTypeListener callbacks so that history loads arrive in
        // onTextKeysByType. onCreate2 undoes this.
        ListenerRegistry2.getInstance().register(this);
    }

    @Override
    public void getIp() {
        // 只有拥有权限才能添加
        if (AppConfig.fontPickEnabled) {
            mPickTextLayout.setVisibility(View.VISIBLE);
        } else {
            mPickTextLayout.setVisibility(View.GONE);
        }
        if (service != null) {
            // Results arrive later through onTextKeysByType, not as a return value. Without a
            // service, no history is shown.
            service.loadTextKeys(TextKey.Type.logo_text_history);
        }
        // 初始化group
        if (textGroup != null) {
            ((TextView) findViewById(R.id.title_text)).setText(textGroup.getName());
            // Each array element is a JSON string for one TextInfo. An element that fails to parse
            // is logged and skipped, so the list can be shorter than the array.
            JSONArray jsonArray = textGroup.getJsonArray();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        TextInfo textInfo = new TextInfo();
                        textInfo.fromJson(jsonArray.getString(i));
                        // The first entry becomes the editing template, so the controls start with
                        // its style. If entry 0 fails to parse, currentInfo keeps its defaults.
                        if (i == 0) {
                            currentInfo.copyFrom(textInfo);
                        }
                        textInfos.add(textInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ((TextView) findViewById(R.id.title_text)).setText(R.string.add);
        }
        // Pushes currentInfo into the preview, color swatch, edit field, font label and period
        // label. Setting the edit field also runs textWatcher.
        applyTextInfo();
        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentInfo != null) {
                    currentInfo.setAlpha(progress);
                    // Progress is divided by 255 to get the View alpha, e.g. 255 gives 1.0 and 128
                    // gives about 0.50.
                    mTextView.setAlpha(progress * 1.0f / 255);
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

    @Override
    public void getStrategy() {
        // The adapter is built on textInfos itself, so the listeners below change that list and
        // then only notify.
        textGroupSortAdapter = new TextGroupSortListAdapter(this, textInfos);
        mDragSortListView.setAdapter(textGroupSortAdapter);
        DragFloatViewManager dragManager = new DragFloatViewManager(mDragSortListView);
        dragManager.setDragHandleId(R.id.item_drag);
        dragManager.setRemoveEnabled(true);
        dragManager.setSortEnabled(true);
        dragManager.setRemoveViewId(R.id.item_del);
        dragManager.setRemoveMode(0);
        dragManager.setDragInitMode(0);
        mDragSortListView.setFloatViewManager(dragManager);
        mDragSortListView.setOnTouchListener(dragManager);
        mDragSortListView.setDragEnabled(true);
        mDragSortListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Moves an entry by removing it and then inserting it at the target index, e.g.
                // [A,B,C] with from 0 and to 2 becomes [B,C] and then [B,C,A].
                if (from != to) {
                    TextInfo item = textInfos.get(from);
                    textInfos.remove(from);
                    textInfos.add(to, item);
                    textGroupSortAdapter.notifyDataSetChanged();
                }
            }
        });
        mDragSortListView.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                // which is the row's index in textInfos, so the list and the adapter stay aligned.
                textInfos.remove(which);
                textGroupSortAdapter.notifyDataSetChanged();
            }
        });
        // From here on, textWatcher keeps the preview and currentInfo in step with the edit field.
        mEditText.addTextChangedListener(textWatcher);
        currentInfo.setText("TEXT");
        initColorDialog();
        initNameDialog();
    }

    @Override
    public void onCreate2() {
        // Tears down what getId and getStrategy set up: it unregisters the key listener, dismisses
        // each dialog and drops the references.
        ListenerRegistry2.getInstance().unregister(this);
        dismissColorDialog();
        colorPickDialog = null;
        dismissNameDialog();
        nameDialog = null;
        dismissHistoryDialog();
        historyDialog = null;
    }

    @OnClick(R.id.text_img_more)
    public void clickMore() {
        showHistoryDialog();
    }

    @OnClick(R.id.text_group_per_del)
    public void clickDelPer() {
        // Only steps down while the period is above 0.5, so 1.0 becomes 0.5 and 0.5 stays.
        // updateGroupPercent also enforces the minimum.
        if (currentInfo != null && currentInfo.getPeriod() > 0.5f) {
            float value = currentInfo.getPeriod() - 0.5f;
            currentInfo.setPeriod(value);
            updateGroupPercent(value);
        }
    }


    @OnClick(R.id.font_cancel_btn)
    public void clickFontCancel() {
        // Clearing the path is what updateFontDesc tests to show the default font label and hide
        // the cancel button.
        if (currentInfo != null) {
            currentInfo.setTypefaceUrl(null);
            currentInfo.setTypefaceName(null);
            // 列表中的文字也清除字体
            for (TextInfo info : textInfos) {
                info.setTypefaceName(null);
                info.setTypefaceUrl(null);
            }
            updateFontDesc();
        }
    }

    @OnClick(R.id.text_group_per_add)
    public void clickAddPer() {
        if (currentInfo != null) {
            // There is no upper bound; each click adds 0.5, e.g. 1.0 becomes 1.5.
            float value = currentInfo.getPeriod() + 0.5f;
            currentInfo.setPeriod(value);
            updateGroupPercent(value);
        }
    }

    @OnClick(R.id.text_group_add)
    public void addGroup() {
        // Blank text is ignored. A copy is added so that later edits to currentInfo do not change
        // entries already in the list.
        if (!AppUtils.isBlank(currentInfo.getText())) {
            TextInfo info = new TextInfo();
            info.copyFrom(currentInfo);
            addTextInfo(info);
        }
    }

    @OnClick(R.id.text_img_cancel)
    public void cancelEdit() {
        // Clearing the field fires textWatcher with an empty string, which hides the clear button.
        // The working text is then set to null.
        mEditText.setText(null);
        currentInfo.setText(null);
    }


    @OnClick(R.id.title_cancel)
    public void cancel() {
        finish();
    }


    @OnClick(R.id.title_confirm)
    public void confirm() {
        if (textInfos.size() < 2) { // 至少2个text才能保存
            showToastRes(R.string.toast_os_text_group);
        } else {
            // Prefills the dialog with the existing group's name when editing, or with no name
            // when adding.
            showNameDialog(null == textGroup ? null : textGroup.getName());
        }
    }

    @OnClick(R.id.pic_text)
    public void pickText() {
        // Font picking starts only when requireLogin returns true.
        if (LiveUtils.requireLogin(this)) {
            Intent intent = new Intent(this, PickFontActivity.class);
            // Request code 255 is matched in onActivityResult to accept the chosen font.
            startActivityForResult(intent, 255);
        }
    }

    @OnClick(R.id.text_color_view)
    public void pickColor() {
        showColorPicker(currentInfo.getColor());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the font request is handled. A font whose local file is
        // missing is rejected with a toast and leaves currentInfo unchanged.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            // 选中字体
            FontInfo info = (FontInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
            if (info != null) {
                String localPath = info.getLocalPath();
                File file = new File(localPath);
                if (!file.exists()) {
                    showToastRes(R.string.error_font_path);
                    return;
                }

                if (currentInfo != null) {
                    // The local file path is stored as the typeface URL, which is what
                    // updateFontDesc and getTypeface read.
                    currentInfo.setTypefaceUrl(localPath);
                    currentInfo.setTypefaceName(info.getName());
                    updateFontDesc();
                    mTextView.setTypeface(currentInfo.getTypeface(getApplicationContext()));
                }
            }
        }
    }

    /**
     * 获取保存了的文字
     */
    private String buildContentJson() {
        // Each entry contributes its toJson result. An entry that throws is logged and left out,
        // and an empty list yields "[]".
        JSONArray jsonArray = new JSONArray();
        for (TextInfo info : textInfos) {
            try {
                jsonArray.put(info.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Chooses the font label from three cases. No path shows the default font and hides the cancel
     * button, a known name is shown directly, and a path without a name is looked up.
     */
    private void updateFontDesc() {
        if (currentInfo == null) {
            return;
        }
        if (AppUtils.isBlank(currentInfo.getTypefaceUrl())) {
            mFontCancelBtn.setVisibility(View.INVISIBLE);
            mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
        } else {
            if (currentInfo.getTypefaceName() != null) {
                mFontDescTextView.setText(getString(R.string.font_s, currentInfo.getTypefaceName()));
                mFontCancelBtn.setVisibility(View.VISIBLE);
            } else {
                final String typefaceUrl = currentInfo.getTypefaceUrl();
                // The path-to-name lookup queries FontInfo by LocalPath on an IO thread and
                // delivers the result on the main thread.
                Observable.create(new ObservableOnSubscribe<FontInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<FontInfo> e) throws Throwable {
                        FontInfo fontInfo = GreenDao.getUserDaoSession(getApplicationContext())
                                                    .getFontInfoDao().queryBuilder()
                                                    .where(FontInfoDao.Properties.LocalPath.eq(typefaceUrl)).unique();
                        e.onNext(fontInfo);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FontInfo>() {

                            @Override
                            public void onNext(FontInfo fontInfo) {
                                // A matching record fills in the name. No record clears both font
                                // fields, shows the default label and shows a toast.
                                if (fontInfo != null) {
                                    currentInfo.setTypefaceName(fontInfo.getName());
                                    mFontDescTextView.setText(getString(R.string.font_s, currentInfo.getTypefaceName()));
                                    mFontCancelBtn.setVisibility(View.VISIBLE);
                                } else {
                                    showToastRes(R.string.error_font_path);
                                    currentInfo.setTypefaceName(null);
                                    currentInfo.setTypefaceUrl(null);
                                    mFontCancelBtn.setVisibility(View.INVISIBLE);
                                    mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
                                }
                            }

                            @Override public void onError(Throwable e) {
                                // A failed query is handled exactly like a missing record.
                                onNext(null);
                            }

                            @Override public void onComplete() {}

                            @Override
                            public void onSubscribe(Disposable d) {}
                        }
                        );
            }
        }
    }

    private void updateGroupPercent(float period) {
        // Clamps the period to at least 0.5, both in currentInfo and on screen. The label shows
        // the float as text, e.g. 1.5 gives "1.5".
        if (period < 0.5f) {
            currentInfo.setPeriod(0.5f);
            period = 0.5f;
        }
        mGourpPerTextView.setText(getString(R.string.os_text_group_per_s, period + ""));
    }

    /**
     * 修改文字信息
     */
    private void applyTextInfo() {
        updateFontDesc();
        mTextView.setTypeface(currentInfo.getTypeface(getApplicationContext()));
        mTextView.setTextColor(currentInfo.getColor());
        mTextColorView.setBackgroundColor(currentInfo.getColor());
        mTextView.setAlpha(currentInfo.getAlpha() * 1.0f / 255);
        mTextView.setText(currentInfo.getText());
        mEditText.setText(currentInfo.getText());
        updateGroupPercent(currentInfo.getPeriod());
    }

    private void addTextInfo(TextInfo textInfo) {
        // Entries are appended at the end. Non-blank text is also saved as a history key and the
        // history is reloaded, which reaches the dialog through onTextKeysByType.
        textInfos.add(textInfo);
        textGroupSortAdapter.notifyDataSetChanged();
        if (service != null && !AppUtils.isBlank(textInfo.getText())) {
            TextKey textKey = new TextKey();
            textKey.setType(TextKey.Type.logo_text_history);
            textKey.setKey(textInfo.getText());
            service.saveTextKey(textKey);
            service.loadTextKeys(TextKey.Type.logo_text_history);
        }
    }

    private void updateMoreButton() {
        // The history button is shown only while at least one history key exists.
        if (historyKeys.size() > 0) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirrors every edit into the preview and currentInfo. The clear button is visible
            // only while the text is non-empty.
            String text = s.toString();
            mTextView.setText(text);
            currentInfo.setText(text);
            if (text.length() > 0) {
                mCancelBtn.setVisibility(View.VISIBLE);
            } else {
                mCancelBtn.setVisibility(View.GONE);
            }
        }
    };

    /** 预编辑颜色选择 */
    private void initColorDialog() {
        // A confirmed color updates the swatch, the working entry and the preview together.
        // Entries already in the list keep their own color.
        colorPickDialog = new ColorPickDialog(this);
        colorPickDialog.setListener(new ColorPickDialog.ColorConfirmListener() {
            @Override
            public void onConfirmed(Dialog dialog, int color) {
                mTextColorView.setBackgroundColor(color);
                currentInfo.setColor(color);
                mTextView.setTextColor(color);
            }
        });
    }

    private void initHistoryDialog() {
        // Built lazily on first use. The adapter shares historyKeys, so removals and reloads on
        // that list appear after a notify.
        if (null == historyDialog) {
            historyDialog = new CustomizeListItemDialog(this);
            historyAdapter = new StringListAdapter(this, historyKeys);
            historyAdapter.setItemActionListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object itemData) {
                    TextKey key = (TextKey) itemData;
                    switch (v.getId()) {
                        case R.id.item_layout:
                            // Picking a key fills the edit field, which through textWatcher also
                            // updates the preview and currentInfo.
                            mEditText.setText(key.getKey());
                            KeyboardUtils.moveCursorToEnd(mEditText);
                            dismissHistoryDialog();
                            break;
                        case R.id.item_cancel:
                            if (service != null) {
                                // Deleting removes the key from storage and from the local list at
                                // the clicked position, and the dialog closes once the list is
                                // empty. Nothing happens without a service.
                                service.deleteTextKey(TextKey.Type.logo_text_history, key.getKey());
                                historyKeys.remove(position);
                                historyAdapter.notifyDataSetChanged();
                                updateMoreButton();
                                if (historyAdapter.getCount() <= 0) {
                                    dismissHistoryDialog();
                                }
                            }
                            break;
                    }
                }
            });
            historyDialog.setAdapter(historyAdapter);
        }
    }

    private void dismissColorDialog() {
        if (colorPickDialog != null) {
            colorPickDialog.dismiss();
        }
    }

    private void dismissHistoryDialog() {
        if (null != historyDialog) {
            historyDialog.dismiss();
        }
    }

    private void dismissNameDialog() {
        if (null != nameDialog) {
            nameDialog.dismiss();
        }
    }

    private void initNameDialog() {
        // The dialog is built once per screen with an inflated edit layout. showNameDialog only
        // refreshes its text and hint before showing it.
        nameDialog = new AddViewDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
        nameEditText = view.findViewById(R.id.dialog_edit);
        TextView contentTv = view.findViewById(R.id.dialog_text);
        contentTv.setText(R.string.please_enter_textgroup_name);
        contentTv.setVisibility(View.VISIBLE);
        nameDialog.addContent(view);
        nameDialog.setTitleVisibility(View.GONE);
        nameDialog.setListener(new AddViewDialog.AddViewDialogListener() {
            @Override
            public void onLeftButtonClick(Dialog dialog, View leftBtn, Object item) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(Dialog dialog, View rightBtn, Object item) {
                dialog.dismiss();
                // A blank name falls back to the hint, which is either the existing name or a
                // generated textgroup name followed by the current millisecond time.
                String contentName = nameEditText.getText().toString();
                if (AppUtils.isBlank(contentName)) {
                    contentName = nameEditText.getHint().toString();
                }
                TextGroup textGroup = new TextGroup();
                // Starts from a copy of the edited group when there is one, then replaces the
                // name, timestamp and content. The content is therefore always rebuilt from the
                // current list order.
                if (AddTextGroupActivity.this.textGroup != null) {
                    textGroup.copy(AddTextGroupActivity.this.textGroup);
                }
                textGroup.setName(contentName);
                textGroup.setTimestamp(System.currentTimeMillis());
                textGroup.setContent(buildContentJson()); // 覆盖
                if (service != null) {
                    // After saving, the group list is reloaded. The screen closes whether or not a
                    // service was present.
                    service.saveTextGroup(textGroup);
                    service.loadTextGroups();
                }
                finish();
            }
        });
    }

    private void showColorPicker(int color) {
        if (colorPickDialog != null) {
            HmLogger.logDebug(getClassTag(), "pick color=" + color);
            colorPickDialog.setColor(color);
            colorPickDialog.show();
        }
    }

    private void showHistoryDialog() {
        // Creates the history dialog on the first request.
        if (null == historyDialog) {
            initHistoryDialog();
        }
        if (null != historyDialog) {
            historyDialog.show();
        }
    }

    private void showNameDialog(String name) {
        if (nameDialog != null) {
            if (nameEditText != null) {
                nameEditText.setText(name);
                if (!AppUtils.isBlank(name)) {
                    nameEditText.setHint(name);
                } else {
                    // With no name, the hint becomes the textgroup string followed by
                    // System.currentTimeMillis(). That hint serves as the default name when the
                    // field stays blank.
                    nameEditText.setHint(getString(R.string.textgroup) + System.currentTimeMillis());
                }
            }

            nameDialog.show();
        }
    }

    @Override
    public void onTextKeysByType(TextKey.Type type, final List<TextKey> keys) {
        // 获取历史
        if (type == TextKey.Type.logo_text_history) {
            // The callback may arrive off the UI thread, so list and view updates are posted to
            // it. The list is refilled in place so that the adapter built on it stays valid.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    historyKeys.clear();
                    historyKeys.addAll(keys);
                    if (null != historyAdapter) {
                        historyAdapter.setItems(historyKeys);
                    }
                    updateMoreButton();
                }
            });
        }
    }


}
