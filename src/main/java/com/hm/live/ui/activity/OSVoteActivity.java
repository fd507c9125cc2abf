/*
 * Edits a vote overlay record through a live preview in OSLogoShowView. The record holds a title,
 * four candidates each with a name, photo and vote count, plus font, zoom, opacity and screen
 * position. getStrategy binds the views and settles the record, using either the one onNewIntent2
 * read from the intent or a new one. getIp then registers listeners and fills the inputs from the
 * record, so getStrategy must run first. Each input change writes into voteRecord or the users
 * list and hands the record to the preview; pickers report back through onActivityResult by
 * request code, and confirm, cancel and delete finish the screen.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.dao.FontInfoDao;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.mode.VoteRecord;
import com.hm.live.ui.widgets.OSLogoShowView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.PhoneRotation;

import org.json.JSONException;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import app.util2.FrescoUtils;
import app.util2.LiveUtils;
import app.util2.LogoAnimPicker;
import app.util2.ScreenUtils;

import app.callback.OverlayController;

import app.util3.AppUtils;
import app.util3.HmLogger;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Also serves as the click listener for the confirm, cancel and delete buttons, which onClick
 * tells apart by view id.
 */
public class OSVoteActivity extends BaseCompatActivity implements View.OnClickListener {


    @BindView(R.id.point_spinner)
    Spinner mPointSpinner;

    @BindView(R.id.title_edit)
    EditText mTitleEdit;

    @BindView(R.id.name_edit1)
    EditText mNameEdit1;

    @BindView(R.id.name_edit2)
    EditText mNameEdit2;

    @BindView(R.id.name_edit3)
    EditText mNameEdit3;

    @BindView(R.id.name_edit4)
    EditText mNameEdit4;

    @BindView(R.id.vote_edit1)
    EditText mVoteEdit1;

    @BindView(R.id.vote_edit2)
    EditText mVoteEdit2;

    @BindView(R.id.vote_edit3)
    EditText mVoteEdit3;

    @BindView(R.id.vote_edit4)
    EditText mVoteEdit4;

    @BindView(R.id.point_spinner_layout)
    View mPointSpinnerLayout;

    @BindView(R.id.pick_text_layout)
    View mPickTextLayout;

    @BindView(R.id.font_desc)
    TextView mFontDescTextView;

    @BindView(R.id.font_cancel_btn)
    View mFontCancelBtn;

    @BindView(R.id.pic_text)
    View mPickText;

    @BindView(R.id.image1)
    SimpleDraweeView image1;

    @BindView(R.id.image2)
    SimpleDraweeView image2;

    @BindView(R.id.image3)
    SimpleDraweeView image3;

    @BindView(R.id.image4)
    SimpleDraweeView image4;

    /**
     * Created at the end of getStrategy over the current record and released in onCreate2 when
     * present.
     */
    LogoAnimPicker overlayController;

    /**
     * Candidate rows in display order. Index 0 to 3 matches name_edit1..4, vote_edit1..4,
     * image1..4 and photo request codes 254 down to 251. The code reads indices 0 to 3 directly,
     * so the record must supply at least four users or those calls throw
     * IndexOutOfBoundsException.
     */
    List<VoteRecord.User> users = new ArrayList<>();

    @Override
    public void onNewIntent2(Intent intent) {
        // Fullscreen and keep-screen-on flags are applied on each new intent, and the orientation
        // follows the default phone rotation flag.
        ScreenUtils.setFullScreenFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //屏幕方向，横竖屏
        this.setRequestedOrientation(PhoneRotation.getDefault().getFlag());
        // Only an intent carrying the data extra sets voteRecord; getStrategy creates a fresh
        // record when it is still null.
        if (intent.hasExtra(IntentKey.data.getKey())) {
            voteRecord = intent.getParcelableExtra(IntentKey.data.getKey());
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            switch (msgId) {
                default:
                    break;
            }

        }
    };
    private OSLogoShowView showView = null;
    /**
     * The record being edited; confirm returns this object as the data extra.
     */
    private VoteRecord voteRecord = null;
    private SeekBar titleSizeSeekBar = null;
    private SeekBar titleOpacitySeekBar = null;
    private Button confirmButton = null;
    private Button cancelButton = null;
    private TextView titleText = null;

    /**
     * The position spinner's layout is hidden, but its adapter is still filled from the string
     * array chosen by the source extra (3 when absent), so setPointSelection and the listener keep
     * working; choosing an item stores its index as the record's video port.
     */
    private void initOwnViews() {
        mPointSpinnerLayout.setVisibility(View.GONE);
        int arrayId = OverlayController.getLogoViewPoint(getIntent().getIntExtra(IntentKey.source.getKey(), 3));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.item_os_title_spinner, getResources().getStringArray(arrayId));

        mPointSpinner.setAdapter(spinnerAdapter);
        mPointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (voteRecord != null)
                    voteRecord.setVideoPort(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * An index past the adapter's end is ignored, e.g. port 5 with four entries leaves the current
     * selection.
     */
    private void setPointSelection(int video_port) {
        if (video_port < mPointSpinner.getAdapter().getCount()) {
            mPointSpinner.setSelection(video_port);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 255 is the font picker opened by pickText; 254 to 251 are the photo pickers
        // of candidates 1 to 4.
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                FontInfo fontInfo = (FontInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
                if (fontInfo != null) {
                    // A font whose file is missing on disk is rejected with a toast, and the
                    // record keeps its previous font fields.
                    String localPath = fontInfo.getLocalPath();
                    File file = new File(localPath);
                    if (!file.exists()) {
                        showToastRes(R.string.error_font_path);
                        return;
                    }
                    voteRecord.setTypefaceUrl(localPath);
                    voteRecord.setTypefaceName(fontInfo.getName());
                    showView.setRecordIfAbsent(voteRecord);
                    updateFontState();
                }
            }
        } else if (requestCode == 254) {
            if (resultCode == RESULT_OK) {
                String url = data.getStringExtra(IntentKey.path.getKey());
                // A null path leaves the candidate and the preview unchanged; otherwise the photo
                // is stored on the first candidate and shown through a file URI.
                if (url != null) {
                    users.get(0).setPhoto(url);
                    image1.setImageURI(FrescoUtils.toFileUri(url));
                    showView.setRecordIfAbsent(voteRecord);
                }
            }
        } else if (requestCode == 253) {
            if (resultCode == RESULT_OK) {
                String url = data.getStringExtra(IntentKey.path.getKey());
                if (url != null) {
                    users.get(1).setPhoto(url);
                    image2.setImageURI(FrescoUtils.toFileUri(url));
                    showView.setRecordIfAbsent(voteRecord);
                }
            }
        } else if (requestCode == 252) {
            if (resultCode == RESULT_OK) {
                String url = data.getStringExtra(IntentKey.path.getKey());
                if (url != null) {
                    users.get(2).setPhoto(url);
                    image3.setImageURI(FrescoUtils.toFileUri(url));
                    showView.setRecordIfAbsent(voteRecord);
                }
            }
        } else if (requestCode == 251) {
            if (resultCode == RESULT_OK) {
                String url = data.getStringExtra(IntentKey.path.getKey());
                if (url != null) {
                    users.get(3).setPhoto(url);
                    image4.setImageURI(FrescoUtils.toFileUri(url));
                    showView.setRecordIfAbsent(voteRecord);
                }
            }
        }

    }

    /**
     * Fills one candidate row; a null photo keeps whatever image the view already shows. Setting
     * the texts fires the row's TextWatchers from getIp, which write the name and vote back into
     * the user and refresh the preview.
     */
    private void bindUserRow(SimpleDraweeView image, EditText nameEdit, EditText voteEdit, VoteRecord.User user){
        if (user.getPhoto() != null){
            image.setImageURI(FrescoUtils.toFileUri(user.getPhoto()));
        }
        nameEdit.setText(user.getName());
        voteEdit.setText("" + user.getVote());
    }

    /**
     * With no font path, shows the default font label and hides the cancel button. With a path and
     * a name, shows that name. With a path but no name, looks the name up by local path in the
     * font table on an IO thread and applies the result on the main thread. A missing row clears
     * the font from the record and falls back to the default label.
     */
    private void updateFontState() {
        if (AppUtils.isBlank(voteRecord.getTypefaceUrl())) {
            mFontCancelBtn.setVisibility(View.INVISIBLE);
            mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
        } else {
            if (voteRecord.getTypefaceName() != null) {
                mFontDescTextView.setText(getString(R.string.font_s, voteRecord.getTypefaceName()));
                mFontCancelBtn.setVisibility(View.VISIBLE);
            } else {
                final String path = voteRecord.getTypefaceUrl();
                // Look up the font name by its local path off the main thread
                Observable.create(new ObservableOnSubscribe<FontInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<FontInfo> emitter) throws Throwable {
                        FontInfoDao fontInfoDao = GreenDao.getUserDaoSession(getApplicationContext()).getFontInfoDao();

                        // unique() throws when more than one row matches the path; that failure
                        // also ends up in onError and takes the same clearing branch as a missing
                        // row.
                        FontInfo fontInfo = fontInfoDao.queryBuilder()
                                .where(FontInfoDao.Properties.LocalPath.eq(path))
                                .unique();
                        // A null (no row) is turned into onError by the emitter, and onError calls onNext(null).
                        emitter.onNext(fontInfo);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FontInfo>() {
                            @Override
                            public void onNext(FontInfo fontInfo) {
                                if (fontInfo != null) {
                                    voteRecord.setTypefaceName(fontInfo.getName());
                                    mFontDescTextView.setText(getString(R.string.font_s, voteRecord.getTypefaceName()));
                                    mFontCancelBtn.setVisibility(View.VISIBLE);
                                } else {
                                    showToastRes(R.string.error_font_path);
                                    voteRecord.setTypefaceName(null);
                                    voteRecord.setTypefaceUrl(null);
                                    mFontCancelBtn.setVisibility(View.INVISIBLE);
                                    mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                onNext(null);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    @Override
    public int getBitrate() {
        // Returns the layout resource this screen inflates.
        return R.layout.activity_os_vote;
    }

    /**
     * Looks up the views and settles the record. A new record is set to landscape (vertical screen
     * false) and its delete button is hidden, while an existing record gets a working delete
     * button. A stored font path whose file no longer exists is cleared before the record is bound
     * to the preview.
     */
    @Override
    public void getStrategy() {
        ((TextView)findViewById(R.id.title_text)).setText(R.string.overlay_vote);
        showView = (OSLogoShowView) findViewById(R.id.show_view);
        titleSizeSeekBar = (SeekBar) findViewById(R.id.title_size_seekBar);
        titleOpacitySeekBar = (SeekBar) findViewById(R.id.title_opacity_seekBar);
        cancelButton = (Button) findViewById(R.id.title_cancel);
        confirmButton = (Button) findViewById(R.id.title_confirm);
        titleText = (TextView) findViewById(R.id.title_text);
        if (this.voteRecord == null) {
            voteRecord = new VoteRecord();
            voteRecord.setVerticalScreen(false);
            users.addAll(voteRecord.getUsers());
            findViewById(R.id.del_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.del_btn).setOnClickListener(this);
            users.addAll(voteRecord.getUsers());
        }
        String typefaceUrl = voteRecord.getTypefaceUrl();
        if (!AppUtils.isBlank(typefaceUrl)) {
            File file = new File(typefaceUrl);
            if (!file.exists()) {
                showToastRes(R.string.error_font_path);
                voteRecord.setTypefaceName(null);
                voteRecord.setTypefaceUrl(null);
            }
        }
        showView.bindVoteRecord(voteRecord);
        showView.setZoomListener(zoomListener);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        initOwnViews();
        overlayController = new LogoAnimPicker(this, false, voteRecord);
    }

    /**
     * Opens the image picker for candidate 1 under request code 254; the four pickers pass
     * identical flag, direction and type extras and differ only in request code.
     */
    @OnClick(R.id.image1)
    public void clickImage1() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putExtra(IntentKey.type.getKey(), BmpImagePickActivity.PickType.logoPic.toString());
        startActivityForResult(intent, 254);
    }

    @OnClick(R.id.image2)
    public void clickImage2() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putExtra(IntentKey.type.getKey(), BmpImagePickActivity.PickType.logoPic.toString());
        startActivityForResult(intent, 253);
    }

    @OnClick(R.id.image3)
    public void clickImage3() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putExtra(IntentKey.type.getKey(), BmpImagePickActivity.PickType.logoPic.toString());
        startActivityForResult(intent, 252);
    }

    @OnClick(R.id.image4)
    public void clickImage4() {
        Intent intent = new Intent(this, BmpImagePickActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        intent.putExtra(IntentKey.direction.getKey(), false);
        intent.putExtra(IntentKey.type.getKey(), BmpImagePickActivity.PickType.logoPic.toString());
        startActivityForResult(intent, 251);
    }

    /**
     * Wires each input to the record, then fills the inputs from it. The listeners are registered
     * before the values are set, so restoring a field runs the same watcher and pushes the value
     * into the record and preview. This reads titleSizeSeekBar, showView and voteRecord, which
     * getStrategy sets up.
     */
    @Override
    public void getIp() {
        String tag = getString(R.string.os_show_view_tag) + "\n" + getString(R.string.os_show_view_vote_tag);
        ((TextView) findViewById(R.id.os_show_tag)).setText(tag);

        // The font picker row is shown only while LiveConfig.isFlagEnabled is set.
        if (!LiveConfig.isFlagEnabled) {
            mPickTextLayout.setVisibility(View.GONE);
        } else {
            mPickTextLayout.setVisibility(View.VISIBLE);
        }

        titleSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // progress 0..100 maps to a zoom of 0.5..3.0, with 50 giving 1.0
                float scale;
                // Worked values: progress 30 gives 1 - 20/100 = 0.8 and progress 75 gives 1 +
                // 25/25 = 2.0. Each step above 50 changes the zoom four times as much as a step
                // below 50.
                if (progress < 50) {
                    scale = 1 - (50 - progress) / 100.0f;
                } else if (progress > 50) {
                    scale = 1 + (progress - 50) / 25.0f;
                } else {
                    scale = 1;
                }
                voteRecord.setZoom(scale);
                showView.setRecordIfAbsent(voteRecord);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        titleOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Opacity is stored as the raw progress value with no scaling.
                voteRecord.setAlpha(progress);

                showView.setRecordIfAbsent(voteRecord);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title is written on every edit, so the preview follows each keystroke.
                voteRecord.setTitle(s.toString());
                showView.setRecordIfAbsent(voteRecord);
            }
        });

        mNameEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Names are stored as typed, including an empty string.
                users.get(0).setName(s.toString());
                showView.setRecordIfAbsent(voteRecord);
            }
        });
        mNameEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                users.get(1).setName(s.toString());
                showView.setRecordIfAbsent(voteRecord);
            }
        });
        mNameEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                users.get(2).setName(s.toString());
                showView.setRecordIfAbsent(voteRecord);
            }
        });
        mNameEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                users.get(3).setName(s.toString());
                showView.setRecordIfAbsent(voteRecord);
            }
        });
        mVoteEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, a lone minus sign or a number beyond int range throws
                // NumberFormatException. The catch resets the count to 0 and rewrites the field.
                // That setText re-enters this watcher, which parses "0" and stops.
                try {
                    int value = Integer.valueOf(s.toString());
                    users.get(0).setVote(value);
                }catch (Exception e){
                    users.get(0).setVote(0);
                    mVoteEdit1.setText("0");
                }

                showView.setRecordIfAbsent(voteRecord);
            }
        });
        mVoteEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same parsing and reset to 0 as the first vote field.
                try {
                    int value = Integer.valueOf(s.toString());
                    users.get(1).setVote(value);
                }catch (Exception e){
                    users.get(1).setVote(0);
                    mVoteEdit2.setText("0");
                }
                showView.setRecordIfAbsent(voteRecord);
            }
        });
        mVoteEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same parsing and reset to 0 as the first vote field.
                try {
                    int value = Integer.valueOf(s.toString());
                    users.get(2).setVote(value);
                }catch (Exception e){
                    users.get(2).setVote(0);
                    mVoteEdit3.setText("0");
                }
                showView.setRecordIfAbsent(voteRecord);
            }
        });
        mVoteEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same parsing and reset to 0 as the first vote field.
                try {
                    int value = Integer.valueOf(s.toString());
                    users.get(3).setVote(value);
                }catch (Exception e){
                    users.get(3).setVote(0);
                    mVoteEdit4.setText("0");
                }
                showView.setRecordIfAbsent(voteRecord);
            }
        });

        // Restores the saved state in this order: position, font label, title, the four candidate
        // rows, opacity, then size.
        if (voteRecord != null) {
            setPointSelection(voteRecord.getVideoPort());
            updateFontState();
            mTitleEdit.setText(voteRecord.getTitle());
            bindUserRow(image1, mNameEdit1, mVoteEdit1, users.get(0));
            bindUserRow(image2, mNameEdit2, mVoteEdit2, users.get(1));
            bindUserRow(image3, mNameEdit3, mVoteEdit3, users.get(2));
            bindUserRow(image4, mNameEdit4, mVoteEdit4, users.get(3));

            titleOpacitySeekBar.setProgress(voteRecord.getAlpha());
            // Inverts the size mapping: zoom 2.0 gives 1*25+50 = 75 and zoom 0.8 gives -0.2*100+50
            // = 30. The int cast truncates toward zero, so a value computed just under a whole
            // number lands one step lower.
            float zoom = voteRecord.getZoom() - 1;
            if (zoom > 0) {
                titleSizeSeekBar.setProgress((int) (zoom * 25 + 50));
            } else if (zoom < 0) {
                titleSizeSeekBar.setProgress((int) (zoom * 100 + 50));
            } else {
                titleSizeSeekBar.setProgress(50);
            }
        }
    }

    /**
     * Pinch events from the preview move the size bar by 2 steps: down when the reported zoom is
     * below 1, up otherwise (including exactly 1), clamped to 0..100. setProgress then runs the
     * size listener, which sets the record's zoom. E.g. progress 60 (zoom 1.4) and a pinch-in
     * event give 58, which is zoom 1.32.
     */
    private OSLogoShowView.ZoomListener zoomListener = new OSLogoShowView.ZoomListener() {
        @Override
        public void onZoom(float zoom) {
            float y = zoom < 1 ? -2 : 2;
            int size = (int) (titleSizeSeekBar.getProgress() + y);
            if (size < 0) {
                size = 0;
            }
            if (size > 100) {
                size = 100;
            }
            titleSizeSeekBar.setProgress(size);
        }
    };

    
    public void loadData() {

    }

    private Handler uiHandler = new Handler();

    /**
     * Releases the LogoAnimPicker if getStrategy has created one.
     */
    @Override
    public void onCreate2() {

        if (overlayController != null) {
            overlayController.release();
        }
    }

    /**
     * Confirm first lets the preview normalise the record, then returns it as a Parcelable data
     * extra with RESULT_OK. The JSON log is diagnostic only, and a JSONException there does not
     * stop the finish. Cancel sets no result. Delete returns result code 255 with the record's
     * media id instead of the record.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_confirm:
                showView.normalizeRecord();
                Intent intent = new Intent();
                intent.putExtra(IntentKey.data.getKey(), (Parcelable) voteRecord);
                setResult(RESULT_OK, intent);
                try {
                    HmLogger.logDebug(getClassTag(), "record=" + voteRecord.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.title_cancel:
                finish();
                break;
            case R.id.del_btn:
                if (voteRecord != null) {
                    Intent intent1 = new Intent();
                    intent1.putExtra(IntentKey.id.getKey(), voteRecord.getMediaId());
                    setResult(255, intent1);
                    finish();
                }
                break;
        }
    }


    /**
     * Nothing opens unless LiveUtils.requireLogin returns true; the chosen font comes back in
     * onActivityResult under request code 255.
     */
    @OnClick(R.id.pick_text_layout)
    public void pickText() {
        if (!LiveUtils.requireLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, PickFontActivity.class);
        startActivityForResult(intent, 255);
    }

    /**
     * Clears both font fields so that updateFontState takes its default-font branch.
     */
    @OnClick(R.id.font_cancel_btn)
    public void clickFontCancel() {
        voteRecord.setTypefaceUrl(null);
        voteRecord.setTypefaceName(null);
        showView.setRecordIfAbsent(voteRecord);
        updateFontState();
    }

    /**
     * Changes the count on the user object, then rewrites the field. The field's watcher parses
     * the new text and sets the same value again, so the preview is refreshed only through that
     * watcher.
     */
    @OnClick(R.id.votesub1)
    public void votesub1() {
        users.get(0).removeVote();
        mVoteEdit1.setText("" + users.get(0).getVote());
    }

    @OnClick(R.id.votesub2)
    public void votesub2() {
        users.get(1).removeVote();
        mVoteEdit2.setText("" + users.get(1).getVote());
    }

    @OnClick(R.id.votesub3)
    public void votesub3() {
        users.get(2).removeVote();
        mVoteEdit3.setText("" + users.get(2).getVote());
    }

    @OnClick(R.id.votesub4)
    public void votesub4() {
        users.get(3).removeVote();
        mVoteEdit4.setText("" + users.get(3).getVote());
    }

    /**
     * Same flow as the decrement buttons: the user's count changes first, and the vote field's
     * watcher then refreshes the preview.
     */
    @OnClick(R.id.voteadd1)
    public void voteadd1() {
        users.get(0).addVote();
        mVoteEdit1.setText("" + users.get(0).getVote());
    }

    @OnClick(R.id.voteadd2)
    public void voteadd2() {
        users.get(1).addVote();
        mVoteEdit2.setText("" + users.get(1).getVote());
    }

    @OnClick(R.id.voteadd3)
    public void voteadd3() {
        users.get(2).addVote();
        mVoteEdit3.setText("" + users.get(2).getVote());
    }

    @OnClick(R.id.voteadd4)
    public void voteadd4() {
        users.get(3).addVote();
        mVoteEdit4.setText("" + users.get(3).getVote());
    }
}
