/*
 * Edits one score overlay record (GameRecord) and hands it back to the calling screen. The record
 * either arrives in the intent or is built with default texts, and it is bound to an
 * OSLogoShowView preview. Every widget listener writes its change into that one shared record and
 * then calls setRecordIfAbsent on the preview. initIntent must run before getLayoutId and
 * initViews, because both read isVertical and gameRecord, which initIntent sets. Font and layer
 * images are chosen in child activities under request codes 254 and 255. Confirm returns the
 * record with RESULT_OK, and delete returns only the media id under result code 255.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.dao.FontInfoDao;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.mode.GameRecord;
import com.hm.live.ui.widgets.OSLogoShowView;
import com.hm.live.ui.widgets.func.ColorPickDialog;

import java.io.File;

import app.config2.AppConfig;
import app.config2.GameMode;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;
import app.model3.LayerType;
import app.model3.LiveConfig;
import app.model3.PhoneRotation;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.LogoAnimPicker;
import app.util2.ScreenUtils;

import app.callback.OverlayController;

import app.util3.HmLogger;
import app.util3.AppUtils;

public class OSGameActivity extends BaseCompatActivity implements View.OnClickListener {
  @BindView(R.id.pick_text_layout) View mPickTextLayout;
  @BindView(R.id.pic_text) View mPickText;
  @BindView(R.id.pic_more) View mPickMore;
  @BindView(R.id.font_desc) TextView mFontDescTextView;

  @BindView(R.id.point_spinner) Spinner mPointSpinner;
  @BindView(R.id.point_spinner_layout) View mPointSpinnerLayout;
  @BindView(R.id.font_cancel_btn) View mFontCancelBtn;
  /**
   * Live preview of the overlay; handlers refresh it by passing gameRecord to setRecordIfAbsent
   * after each edit.
   */
  private OSLogoShowView logoShowView = null;
  /**
   * The record every listener reads and writes. It is null until initIntent copies it from the
   * intent extra, or until initViews creates a default one, so handlers that use it without a null
   * check rely on that order.
   */
  private GameRecord gameRecord = null;

  private EditText titleEdit;
  private EditText homeNameEdit = null;
  private EditText homeValEdit = null;
  private EditText homeBigValEdit = null;
  private EditText awayNameEdit = null;
  private EditText awayValEdit = null;
  private EditText awayBigValEdit = null;
  private SeekBar sizeSeekBar = null;
  private SeekBar opacitySeekBar = null;
  private TextView timeText;
  private View homeColorView;
  private View awayColorView;
  private TextView homeScoreText;
  private TextView awayScoreText;
  private View valCheckLayout;
  private CheckBox valCheckBox;
  private Button homeAddButton;
  private Button awayAddButton;
  private Button timeAddButton;
  private Button homeDelButton;
  private Button awayDelButton;
  private Button timeDelButton;
  private View gameSpinnerLayout;
  private Spinner gameTypeSpinner;
  private Button cancelButton;
  private Button confirmButton;
  private View timeLayout;
  private ColorPickDialog colorPickDialog;
  private Dialog gameTypeDialog;
  /**
   * A single color dialog serves both teams; showColorPicker stores "home" or "away" as its tag,
   * and the confirm callback below reads the tag back to decide which color field and swatch
   * receive the chosen color.
   */
  private void setupColorPicker() {
    colorPickDialog = new ColorPickDialog(this);
    colorPickDialog.setListener(new ColorPickDialog.ColorConfirmListener() {
      @Override
      public void onConfirmed(Dialog sender, int color) {
        // the tag tells which team the picked color belongs to
        if (colorPickDialog.getTag() instanceof String) {
          String tagStr = (String) colorPickDialog.getTag();

          // Any tag other than these two strings, or a tag that is not a String, drops the picked
          // color without touching the record.
          if (AppUtils.isEqual(tagStr, "away")) {
            gameRecord.setAwayColor(color);
            logoShowView.setRecordIfAbsent(gameRecord);
            awayColorView.setBackgroundColor(color);
          } else if (AppUtils.isEqual(tagStr, "home")) {
            gameRecord.setHomeColor(color);
            logoShowView.setRecordIfAbsent(gameRecord);
            homeColorView.setBackgroundColor(color);
          }
        }
      }
    });
  }

  /**
   * Builds the dialog holding the extra game types. Each tile sets the type on the preview,
   * refreshes the preview, the edit widgets and the time text, then dismisses the dialog. Under
   * the alternate sport layout the cricket and score tiles set Snooker and Tennis instead. This
   * mirrors initViews, where the main snooker and tennis tiles are relabelled to cricket and
   * score, so all four types stay reachable in either layout.
   */
  private void setupGameTypeDialog() {
    gameTypeDialog = new Dialog(this, R.style.DefaultDialogStyle);
    View content = LayoutInflater.from(this).inflate(R.layout.dialog_game_type_others, null);
    gameTypeDialog.setContentView(content);
    content.findViewById(R.id.game_layout_ice_hockey).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        logoShowView.setGameType(GameMode.Ice_hockey);
        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
        // The time text is re-read from the record after each type switch, so it always shows the
        // record's current display text rather than the one from the previous type.
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        DialogHelper.dismissDialogSafely(gameTypeDialog);
      }
    });
    content.findViewById(R.id.game_layout_basketball2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        logoShowView.setGameType(GameMode.FootBall2);
        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        DialogHelper.dismissDialogSafely(gameTypeDialog);
      }
    });
    content.findViewById(R.id.game_layout_cricket).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AppConfig.isAltSportLayout()) {
          logoShowView.setGameType(GameMode.Snooker);
        } else {
          logoShowView.setGameType(GameMode.Cricket);
        }

        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        DialogHelper.dismissDialogSafely(gameTypeDialog);
      }
    });
    content.findViewById(R.id.game_layout_score).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AppConfig.isAltSportLayout()) {
          logoShowView.setGameType(GameMode.Tennis);
        } else {
          logoShowView.setGameType(GameMode.Score);
        }
        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        DialogHelper.dismissDialogSafely(gameTypeDialog);
      }
    });
    // Relabels the tiles so their image and text match the types their handlers set under the
    // alternate layout.
    if (AppConfig.isAltSportLayout()) {
      ((ImageView) content.findViewById(R.id.game_layout_cricket_image)).setImageResource(R.drawable.os_game_style_snooker);
      ((TextView) content.findViewById(R.id.game_layout_cricket_text)).setText(R.string.os_game_snooker);
      ((ImageView) content.findViewById(R.id.game_layout_score_image)).setImageResource(R.drawable.os_game_style_tennis);
      ((TextView) content.findViewById(R.id.game_layout_score_text)).setText(R.string.os_game_tennis);
    }
    // The dialog closes on back or on an outside tap; it is centered and given the default dialog
    // window size.
    gameTypeDialog.setCanceledOnTouchOutside(true);
    gameTypeDialog.setCancelable(true);
    DialogHelper.centerDialog(gameTypeDialog);
    ScreenUtils.setDefaultDialogSize(gameTypeDialog.getWindow());
  }

  /**
   * Tolerates a null dialog because onRelease clears the field right after calling this.
   */
  private void dismissColorPicker() {
    if (colorPickDialog != null) {
      colorPickDialog.dismiss();
    }
  }

  /**
   * The spinner layout is hidden, but the spinner is still filled so that setPointSelection and
   * the listener work. The string array comes from OverlayController.getLogoViewPoint for the
   * caller's source extra, which is 3 when absent. The selected index is stored as the record's
   * video port.
   */
  private void setupPointSpinner() {
    mPointSpinnerLayout.setVisibility(View.GONE);
    int source = getIntent().getIntExtra(IntentKey.source.getKey(), 3);
    int pointRes = OverlayController.getLogoViewPoint(source);
    ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_os_title_spinner, getResources().getStringArray(pointRes));
    mPointSpinner.setAdapter(adapter);
    mPointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a selection event arriving before gameRecord is assigned.
        if (gameRecord != null) {
          gameRecord.setVideoPort(position);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Shows or hides the second value field for each team; when shown, the first field's hint
   * changes to the small value label, otherwise it reverts to the plain home/away value hints.
   */
  private void setBigValVisible(boolean visible) {
    if (visible) {
      homeBigValEdit.setVisibility(View.VISIBLE);
      awayBigValEdit.setVisibility(View.VISIBLE);
      homeValEdit.setHint(R.string.os_game_small_val);
      awayValEdit.setHint(R.string.os_game_small_val);
    } else {
      homeBigValEdit.setVisibility(View.GONE);
      awayBigValEdit.setVisibility(View.GONE);
      homeValEdit.setHint(R.string.os_game_home_val);
      awayValEdit.setHint(R.string.os_game_away_val);
    }
  }

  /**
   * Skips stored ports that fall past the end of the list; for example, port 5 with four entries
   * leaves the spinner on its current item.
   */
  private void setPointSelection(int position) {
    if (position < mPointSpinner.getAdapter().getCount()) {
      mPointSpinner.setSelection(position);
    }
  }

  /**
   * Does nothing once the dialog has been released; the tag set here is what onConfirmed reads to
   * pick the team.
   */
  private void showColorPicker(Object tag, int color) {
    if (colorPickDialog != null) {
      colorPickDialog.setTag(tag);
      HmLogger.logDebug(getClassTag(), "pick color=" + color);
      colorPickDialog.setColor(color);
      colorPickDialog.show();
    }
  }

  /**
   * Value texts and input type come from the gameRecord field, while visibility decisions come
   * from r; every caller passes gameRecord, so the two are the same object. Football, basketball
   * and ice hockey never show the double-value checkbox. Other types show it only when the record
   * has double values and both big-value infos exist.
   */
  private void updateGameViews(GameRecord r) {
    KeyboardUtils.setNumberInputType(homeValEdit, gameRecord.isDecimal());
    KeyboardUtils.setNumberInputType(awayValEdit, gameRecord.isDecimal());
    // Setting this text fires the value TextWatchers attached in initData (once they exist), which
    // parse the text and store the value back into the record.
    homeValEdit.setText(gameRecord.getHomeValText());
    awayValEdit.setText(gameRecord.getAwayValText());
    if (GameMode.isFootball(r.getGameType()) || GameMode.isBasketball(r.getGameType()) || GameMode.isIceHockey(r.getGameType())) {
      valCheckLayout.setVisibility(View.GONE);
      setBigValVisible(false);
      // Ice hockey swaps the title field for the sub-type spinner, whose selection sets gameType2.
      if (GameMode.isIceHockey(r.getGameType())) {
        titleEdit.setVisibility(View.GONE);
        gameSpinnerLayout.setVisibility(View.VISIBLE);
      } else {
        gameSpinnerLayout.setVisibility(View.GONE);
        if (r.getTitleInfo() != null) {
          titleEdit.setVisibility(View.VISIBLE);
        } else {
          titleEdit.setVisibility(View.GONE);
        }
      }
      // Team color swatches appear only when both jersey infos exist and the type is not exactly
      // Ice_hockey; the swatches are repainted from the record so they match after a type switch.
      if (r.getHomeJerseyInfo() != null && r.getAwayJerseyInfo() != null && r.getGameType() != GameMode.Ice_hockey) {
        homeColorView.setVisibility(View.VISIBLE);
        awayColorView.setVisibility(View.VISIBLE);
        homeColorView.setBackgroundColor(gameRecord.getHomeColor());
        awayColorView.setBackgroundColor(gameRecord.getAwayColor());
      } else {
        homeColorView.setVisibility(View.GONE);
        awayColorView.setVisibility(View.GONE);
      }
      // Ice hockey with a tennis sub-type hides the time controls. INVISIBLE keeps their space in
      // the layout, unlike GONE.
      if (GameMode.isIceHockey(r.getGameType()) && GameMode.isTennis(r.getGameType2())) {
        timeLayout.setVisibility(View.INVISIBLE);
      } else {
        if (r.getTimeValInfo() != null) {
          timeLayout.setVisibility(View.VISIBLE);
        } else {
          timeLayout.setVisibility(View.INVISIBLE);
        }
      }
    } else {
      if (r.getTitleInfo() != null) {
        titleEdit.setVisibility(View.VISIBLE);
      } else {
        titleEdit.setVisibility(View.GONE);
      }
      homeColorView.setVisibility(View.GONE);
      awayColorView.setVisibility(View.GONE);
      gameSpinnerLayout.setVisibility(View.GONE);
      // The checkbox state and the big-value fields both follow isUseDoubleVal, so reopening a
      // record restores the mode the user last chose.
      if (r.hasDoubleVal() && r.getHomeBigValInfo() != null && r.getAwayBigValInfo() != null) {
        valCheckLayout.setVisibility(View.VISIBLE);
        setBigValVisible(r.isUseDoubleVal());
        valCheckBox.setChecked(r.isUseDoubleVal());
      } else {
        valCheckLayout.setVisibility(View.GONE);
        setBigValVisible(false);
      }
      if (r.getTimeValInfo() != null) {
        timeLayout.setVisibility(View.VISIBLE);
      } else {
        timeLayout.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Handles three cases. With no font path it shows the default font label and hides cancel. When
   * the name is already known it shows that name. When only a path is known, it looks up the
   * FontInfo by local path on an io thread and handles the result on the main thread. A match
   * fills in the name; no match clears both font fields and shows an error toast.
   */
  private void refreshFontDesc() {
    if (AppUtils.isEmpty(gameRecord.getTypefaceUrl())) {
      mFontCancelBtn.setVisibility(View.INVISIBLE);
      mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
    } else if (gameRecord.getTypefaceName() != null) {
      mFontDescTextView.setText(getString(R.string.font_s, gameRecord.getTypefaceName()));
      mFontCancelBtn.setVisibility(View.VISIBLE);
    } else {
      final String fontPath = gameRecord.getTypefaceUrl();
      // look up the font name by its local path off the main thread
      Observable.create(new ObservableOnSubscribe<FontInfo[]>() {
        @Override
        public void subscribe(ObservableEmitter<FontInfo[]> e) throws Throwable {
          // greenDAO's unique() returns null when no row matches, and RxJava does not accept null
          // items, so the result travels wrapped in a one-element array.
          FontInfo unique = GreenDao.getUserDaoSession(getApplicationContext()).getFontInfoDao().queryBuilder()
                  .where(FontInfoDao.Properties.LocalPath.eq(fontPath)).unique();
          e.onNext(new FontInfo[]{unique});
          e.onComplete();
        }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FontInfo[]>() {
        @Override
        public void onNext(FontInfo[] result) {
          FontInfo fontInfo = result[0];
          if (fontInfo != null) {
            gameRecord.setTypefaceName(fontInfo.getName());
            mFontDescTextView.setText(getString(R.string.font_s, gameRecord.getTypefaceName()));
            mFontCancelBtn.setVisibility(View.VISIBLE);
          } else {
            showErrorToastRes(R.string.error_font_path);
            gameRecord.setTypefaceName(null);
            gameRecord.setTypefaceUrl(null);
            mFontCancelBtn.setVisibility(View.INVISIBLE);
            mFontDescTextView.setText(getString(R.string.font_s, getString(R.string.default_font)));
          }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {
        }
      });
    }

  }

  /**
   * Clearing both fields sends refreshFontDesc down its default-font branch, which also hides this
   * button.
   */
  @OnClick(R.id.font_cancel_btn)
  public void clickFontCancel() {
    gameRecord.setTypefaceUrl(null);
    gameRecord.setTypefaceName(null);
    logoShowView.setRecordIfAbsent(gameRecord);
    refreshFontDesc();
  }

  /**
   * Dismisses the color dialog before dropping the reference, then releases the animation picker
   * if initViews created it.
   */
  @Override
  public void onRelease() {
    dismissColorPicker();
    this.colorPickDialog = null;
    if (gameHelper != null) {
      gameHelper.release();
    }
  }

  /**
   * Depends on isVertical, so initIntent must already have run. The V88 build has its own vertical
   * layout; horizontal mode always uses the same one.
   */
  @Override
  public int getLayoutId() {
    if (isVertical) {
      if (AppConfig.isV88) {
        return R.layout.activity_os_game_vertical_v88;
      } else {
        return R.layout.activity_os_game_vertical;
      }
    } else {
      return R.layout.activity_os_game;
    }
  }

  public void initEvent() {
  }

  /**
   * Shows the text and more-layer pickers only when LiveConfig's flag is on. It fills every widget
   * from the record, then attaches the seek bar, text and checkbox listeners. Because those
   * listeners are attached after the initial setText and setProgress calls, restoring the widgets
   * does not pass through them.
   */
  @Override
  public void initData() {
    if (!LiveConfig.isFlagEnabled) {
      mPickMore.setVisibility(View.GONE);
      mPickTextLayout.setVisibility(View.GONE);
    } else {
      mPickMore.setVisibility(View.VISIBLE);
      mPickTextLayout.setVisibility(View.VISIBLE);
    }

    // This listener is attached before the sub-type selection is restored below, so the restored
    // selection also runs it and re-derives the time text and widget visibility.
    gameTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        GameMode mode = GameMode.fromId(position);
        gameRecord.setGameType2(mode);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    if (gameRecord != null) {
      setPointSelection(gameRecord.getVideoPort());
      refreshFontDesc();
      homeNameEdit.setText(gameRecord.getHomeString());
      awayNameEdit.setText(gameRecord.getAwayString());
      gameRecord.isDecimal();
      homeScoreText.setText(gameRecord.getHomeValText());
      awayScoreText.setText(gameRecord.getAwayValText());
      timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
      titleEdit.setText(gameRecord.getTitle());
      homeColorView.setBackgroundColor(gameRecord.getHomeColor());
      awayColorView.setBackgroundColor(gameRecord.getAwayColor());
      KeyboardUtils.setNumberInputType(homeValEdit, gameRecord.isDecimal());
      KeyboardUtils.setNumberInputType(awayValEdit, gameRecord.isDecimal());
      // Only non-negative stored values are written into the edit fields; a negative value leaves
      // the field with whatever text it already has.
      if (gameRecord.getHomeVal() >= 0) {
        homeValEdit.setText(gameRecord.getHomeValText());
      }
      if (gameRecord.getAwayVal() >= 0) {
        awayValEdit.setText(gameRecord.getAwayValText());
      }
      if (gameRecord.getHomeBigVal() >= 0) {
        homeBigValEdit.setText("" + gameRecord.getHomeBigVal());
      }
      if (gameRecord.getAwayBigVal() >= 0) {
        awayBigValEdit.setText("" + gameRecord.getAwayBigVal());
      }
      opacitySeekBar.setProgress(gameRecord.getAlpha());
      // progress 50 is zoom 1; below it maps to [0.5, 1), above it to (1, 2]
      float z = gameRecord.getZoom() - 1f;
      // Worked examples: zoom 1.5 gives z 0.5 and progress 50 + 25 = 75; zoom 0.7 gives z -0.3 and
      // progress 50 - 30 = 20. The seek bar listener below maps these back to the same zoom
      // values.
      if (z > 0) {
        sizeSeekBar.setProgress((int) (50 + 50 * z));
      } else if (z < 0) {
        sizeSeekBar.setProgress((int) (50 + 100 * z));
      } else {
        sizeSeekBar.setProgress(50);
      }
      // GameMode ids double as spinner positions; the spinner listener maps a position back with
      // GameMode.fromId.
      gameTypeSpinner.setSelection(gameRecord.getGameType2().getId());
      updateGameViews(gameRecord);
    }
    sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Inverse of the mapping in the restore step: progress 20 gives 1 - 30/100 = 0.7, and
        // progress 75 gives 1 + 25/50 = 1.5. The zoom listener's setProgress calls also land here,
        // which is how pinch gestures reach the record.
        float z = 1;
        if (progress < 50) {
          z = 1 - (50 - progress) / 100f;
        } else if (progress > 50) {
          z = 1 + (progress - 50) / 50f;
        }
        gameRecord.setZoom(z);
        logoShowView.setRecordIfAbsent(gameRecord);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seek bar progress is stored unchanged as the record's alpha.
        gameRecord.setAlpha(progress);
        logoShowView.setRecordIfAbsent(gameRecord);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    homeNameEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // An emptied field stores the default home label, so the preview never shows a blank name
        // even while the field itself stays empty.
        if (s.toString().length() == 0) {
          gameRecord.setHomeString(getString(R.string.os_game_home));
        } else {
          gameRecord.setHomeString(s.toString());
        }
        logoShowView.setRecordIfAbsent(gameRecord);
      }
    });
    titleEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // An empty title falls back to the same hint text a new record starts with.
        if (s.toString().length() == 0) {
          gameRecord.setTitle(getString(R.string.game_football_title_hint));
        } else {
          gameRecord.setTitle(s.toString());
        }
        logoShowView.setRecordIfAbsent(gameRecord);
      }
    });
    homeValEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Empty text stores 0. A lone "-" is cleared instead of parsed; clearing re-enters this
        // watcher with empty text, which stores 0, and the return stops the outer call from going
        // further.
        if (s.toString().length() == 0) {
          gameRecord.setHomeVal(0);
        } else {
          if (s.toString().equals("-")) {
            homeValEdit.setText(null);
            return;
          }
          try {
            // In decimal mode the value is stored only when limitDecimalPlaces returns true; for
            // example, "2.5" becomes 25.0 and is stored as 25. Integer mode stores the parsed
            // number as is.
            if (gameRecord.isDecimal()) {
              if (KeyboardUtils.limitDecimalPlaces(homeValEdit)) {
                // decimal values are stored as tenths
                double val = Double.valueOf(s.toString()) * 10;
                gameRecord.setHomeVal((int) val);
              }
            } else {
              gameRecord.setHomeVal(Integer.valueOf(s.toString()));
            }
          } catch (Exception ignore) {

          }
        }
        logoShowView.setRecordIfAbsent(gameRecord);
      }
    });
    homeBigValEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The big value is always parsed as a whole number, with the same empty and "-" handling
        // as the small value.
        if (s.toString().length() == 0) {
          gameRecord.setHomeBigVal(0);
        } else {
          if (s.toString().equals("-")) {
            homeBigValEdit.setText(null);
            return;
          }
          try {
            gameRecord.setHomeBigVal(Integer.valueOf(s.toString()));
          } catch (Exception ignore) {
          }
        }
        logoShowView.setRecordIfAbsent(gameRecord);
      }
    });
    awayNameEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.toString().length() == 0) {
          gameRecord.setAwayString(getString(R.string.os_game_away));
        } else {
          gameRecord.setAwayString(s.toString());
        }
        logoShowView.setRecordIfAbsent(gameRecord);
      }
    });
    awayBigValEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.toString().length() == 0) {
          gameRecord.setAwayBigVal(0);
        } else {
          if (s.toString().equals("-")) {
            awayBigValEdit.setText(null);
            return;
          }
          try {
            gameRecord.setAwayBigVal(Integer.valueOf(s.toString()));
          } catch (Exception ignore) {
          }
        }
        logoShowView.setRecordIfAbsent(gameRecord);
      }
    });
    awayValEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.toString().length() == 0) {
          gameRecord.setAwayVal(0);
        } else {
          if (s.toString().equals("-")) {
            awayValEdit.setText(null);
            return;
          }
          try {
            if (gameRecord.isDecimal()) {
              if (KeyboardUtils.limitDecimalPlaces(awayValEdit)) {
                // decimal values are stored as tenths
                double val = Double.valueOf(s.toString()) * 10;
                gameRecord.setAwayVal((int) val);
              }
            } else {
              gameRecord.setAwayVal(Integer.valueOf(s.toString()));
            }
          } catch (Exception ignore) {

          }
        }
        logoShowView.setRecordIfAbsent(gameRecord);
      }
    });
    // Checking the box switches the record to two values per team and shows the big-value fields;
    // unchecking hides them again, but the stored big values are kept.
    valCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        gameRecord.setUseDoubleVal(isChecked);
        setBigValVisible(isChecked);
        logoShowView.setRecordIfAbsent(gameRecord);
      }
    });
    // Places the cursor after any restored home name, so typing continues the name.
    KeyboardUtils.moveCursorToEnd(homeNameEdit);
  }

  /**
   * Set only from the direction extra in initIntent. It selects the layout and screen orientation,
   * is passed to both pickers and the animation helper, and is written into the record on confirm.
   */
  boolean isVertical = false;

  /**
   * Switches to full screen and keeps the screen on. Horizontal mode takes the default
   * PhoneRotation flag; vertical mode locks portrait, except on V88, which locks landscape. An
   * existing record is taken from the data extra when present.
   */
  @Override
  public void initIntent(Intent intent) {
    ScreenUtils.setFullScreenFlags(getWindow());
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (intent.hasExtra(IntentKey.direction.getKey())) {
      isVertical = intent.getBooleanExtra(IntentKey.direction.getKey(), false);
    }
    if (!isVertical) {
      setRequestedOrientation(PhoneRotation.getDefault().getFlag());
    } else {
      if (AppConfig.isV88) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
    if (intent.hasExtra(IntentKey.data.getKey())) {
      gameRecord = intent.getParcelableExtra(IntentKey.data.getKey());
    }
  }

  /**
   * Created at the end of initViews with the current record; onRelease releases it.
   */
  LogoAnimPicker gameHelper = null;
  /**
   * Looks up the manual views and builds a default record when none arrived, hiding delete because
   * there is nothing to delete yet. It drops a layer image or font whose file is gone, binds the
   * record to the preview and wires the click targets. The dialogs are built last, once gameRecord
   * exists, because their handlers write into it.
   */
  @Override
  protected void initViews() {
    ((TextView) findViewById(R.id.title_text)).setText(R.string.overlay_score);
    logoShowView = (OSLogoShowView) findViewById(R.id.show_view);
    sizeSeekBar = (SeekBar) findViewById(R.id.game_size_seekBar);
    opacitySeekBar = (SeekBar) findViewById(R.id.game_opacity_seekBar);
    homeNameEdit = (EditText) findViewById(R.id.game_name_home_edit);
    awayNameEdit = (EditText) findViewById(R.id.game_name_away_edit);
    homeBigValEdit = (EditText) findViewById(R.id.game_name_home_big_val_edit);
    homeValEdit = (EditText) findViewById(R.id.game_name_home_val_edit);
    awayBigValEdit = (EditText) findViewById(R.id.game_name_away_big_val_edit);
    awayValEdit = (EditText) findViewById(R.id.game_name_away_val_edit);
    homeScoreText = (TextView) findViewById(R.id.game_logo_home_val);
    awayScoreText = (TextView) findViewById(R.id.game_logo_away_val);
    timeText = (TextView) findViewById(R.id.game_logo_time_val);
    homeAddButton = (Button) findViewById(R.id.game_logo_home_add);
    homeDelButton = (Button) findViewById(R.id.game_logo_home_del);
    awayAddButton = (Button) findViewById(R.id.game_logo_away_add);
    awayDelButton = (Button) findViewById(R.id.game_logo_away_del);
    timeAddButton = (Button) findViewById(R.id.game_logo_time_add);
    timeDelButton = (Button) findViewById(R.id.game_logo_time_del);
    titleEdit = (EditText) findViewById(R.id.game_title_edit);
    valCheckLayout = findViewById(R.id.game_val_check_layout);
    valCheckBox = (CheckBox) findViewById(R.id.game_val_check);
    gameSpinnerLayout = findViewById(R.id.game_spinner_layout);
    gameTypeSpinner = (Spinner) findViewById(R.id.game_spinner);
    ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_game_spinner, getResources().getStringArray(R.array.GameSpinner));
    gameTypeSpinner.setAdapter(adapter);
    // Default sub-type selection; initData replaces it with the record's own gameType2 when a
    // record exists.
    gameTypeSpinner.setSelection(GameMode.Ice_hockey.getId());
    homeColorView = findViewById(R.id.game_home_color_view);
    homeColorView.setOnClickListener(this);
    awayColorView = findViewById(R.id.game_away_color_view);
    awayColorView.setOnClickListener(this);
    cancelButton = (Button) findViewById(R.id.title_cancel);
    confirmButton = (Button) findViewById(R.id.title_confirm);
    if (gameRecord == null) {
      gameRecord = new GameRecord();
      gameRecord.setVerticalScreen(isVertical);
      gameRecord.setTitle(getString(R.string.game_football_title_hint));
      gameRecord.setHomeString(getString(R.string.os_game_home));
      gameRecord.setAwayString(getString(R.string.os_game_away));
      findViewById(R.id.del_btn).setVisibility(View.GONE);
    } else {
      findViewById(R.id.del_btn).setOnClickListener(this);
    }
    // extended layouts need their layer image; fall back to football when it is gone
    if (GameMode.isExtended(gameRecord.getGameType())) {
      if (gameRecord.getUrl() == null) {
        gameRecord.setGameType(GameMode.FootBall);
        showErrorToastRes(R.string.error_layer_path);
      } else if (!new File(gameRecord.getUrl()).exists()) {
        gameRecord.setGameType(GameMode.FootBall);
        showErrorToastRes(R.string.error_layer_path);
      }
    }
    // A font whose file no longer exists is dropped with a toast, so refreshFontDesc later shows
    // the default font instead of trying the database lookup.
    String typefaceUrl = gameRecord.getTypefaceUrl();
    if (!AppUtils.isEmpty(typefaceUrl) && !new File(typefaceUrl).exists()) {
      showErrorToastRes(R.string.error_font_path);
      gameRecord.setTypefaceName(null);
      gameRecord.setTypefaceUrl(null);
    }
    // Binding happens after the layer and font checks, so the preview receives the corrected
    // record.
    logoShowView.bindGameRecord(gameRecord);
    logoShowView.setZoomListener(zoomListener);
    homeAddButton.setOnClickListener(this);
    homeDelButton.setOnClickListener(this);
    awayAddButton.setOnClickListener(this);
    awayDelButton.setOnClickListener(this);
    timeAddButton.setOnClickListener(this);
    timeDelButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    timeLayout = findViewById(R.id.game_logo_time_lyt);
    findViewById(R.id.game_layout_basketball).setOnClickListener(this);
    findViewById(R.id.game_layout_otherball).setOnClickListener(this);
    findViewById(R.id.game_layout_football).setOnClickListener(this);
    findViewById(R.id.game_layout_snooker).setOnClickListener(this);
    findViewById(R.id.game_layout_tennis).setOnClickListener(this);
    findViewById(R.id.game_layout_other).setOnClickListener(this);
    // Under the alternate layout the main snooker and tennis tiles are relabelled as cricket and
    // score, matching what their click cases set.
    if (AppConfig.isAltSportLayout()) {
      ((ImageView) findViewById(R.id.game_layout_snooker_image)).setImageResource(R.drawable.os_game_mode_cricket);
      ((TextView) findViewById(R.id.game_layout_snooker_text)).setText(R.string.os_game_cricket);
      ((ImageView) findViewById(R.id.game_layout_tennis_image)).setImageResource(R.drawable.os_game_mode_score);
      ((TextView) findViewById(R.id.game_layout_tennis_text)).setText(R.string.os_game_score);
    }
    setupColorPicker();
    setupPointSpinner();
    setupGameTypeDialog();
    gameHelper = new LogoAnimPicker(this, isVertical, gameRecord);
  }

  /**
   * Handles two pickers. Request code 255 returns a layer: a missing path or file aborts with a
   * toast posted 500 ms later through handler. Otherwise the layer's JSON supplies the game type
   * from "subtype" plus the field infos. Request code 254 returns a font, which is accepted only
   * if its file exists.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 255 && resultCode == Activity.RESULT_OK) {
      PicLayerInfo layerInfo = (PicLayerInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
      if (layerInfo != null) {
        String path = layerInfo.getImgLocPath();
        if (path == null) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              showErrorToastRes(R.string.error_layer_path);
            }
          }, 500);
          return;
        }
        File f = new File(path);
        if (!f.exists()) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              showErrorToastRes(R.string.error_layer_path);
            }
          }, 500);
          return;
        }
        try {
          JSONObject jsonObject = new JSONObject(layerInfo.getJsonData());
          String subType = jsonObject.getString("subtype");
          // The type is set from the "subtype" string before readInfosFromJson, so the infos are
          // read against the new type.
          gameRecord.setGameType(subType);
          gameRecord.readInfosFromJson(jsonObject);
        } catch (JSONException e) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              showErrorToastRes(R.string.error_layer_data);
            }
          }, 500);
          e.printStackTrace();
        }
        // The image path is stored and the views refreshed even when the JSON failed to parse, in
        // which case the type and infos keep whatever the record had before.
        gameRecord.setUrl(layerInfo.getImgLocPath());
        logoShowView.setUrl(layerInfo.getImgLocPath());
        updateGameViews(gameRecord);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        logoShowView.setRecordIfAbsent(gameRecord);
      }
    } else if (requestCode == 254 && resultCode == Activity.RESULT_OK) {
      FontInfo fontInfo = (FontInfo) data.getSerializableExtra(IntentKey.serializable.getKey());
      if (fontInfo != null) {
        String localPath = fontInfo.getLocalPath();
        File f = new File(localPath);
        // A missing font file leaves the record's font unchanged; this toast is shown at once,
        // unlike the delayed layer toasts.
        if (!f.exists()) {
          showErrorToastRes(R.string.error_font_path);
          return;
        }
        // Setting both path and name sends refreshFontDesc down its named-font branch, so no
        // database lookup runs.
        gameRecord.setTypefaceUrl(localPath);
        gameRecord.setTypefaceName(fontInfo.getName());
        logoShowView.setRecordIfAbsent(gameRecord);
        refreshFontDesc();
      }
    }
  }

  /**
   * Central click dispatcher for the tiles, counters, color swatches and title buttons. Cancel
   * finishes without setting a result. Delete answers with result code 255 and only the record's
   * media id, whereas confirm answers with RESULT_OK and the whole record.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.del_btn:
        if (gameRecord != null) {
          Intent data = new Intent();
          data.putExtra(IntentKey.id.getKey(), gameRecord.getMediaId());
          setResult(255, data);
          finish();
        }
        break;
      case R.id.game_layout_basketball:
        logoShowView.setGameType(GameMode.BasketBall);
        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        break;
      case R.id.game_layout_otherball:
        logoShowView.setGameType(GameMode.OtherBall);
        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        break;
      case R.id.game_layout_football:
        logoShowView.setGameType(GameMode.FootBall);
        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        break;
      case R.id.game_layout_snooker:
        if (AppConfig.isAltSportLayout()) {
          logoShowView.setGameType(GameMode.Cricket);
        } else {
          logoShowView.setGameType(GameMode.Snooker);
        }
        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
        // Snooker also reapplies the big-value visibility from the record right after
        // updateGameViews has set it.
        setBigValVisible(gameRecord.isUseDoubleVal());
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        break;
      case R.id.game_layout_tennis:
        if (AppConfig.isAltSportLayout()) {
          logoShowView.setGameType(GameMode.Score);
        } else {
          logoShowView.setGameType(GameMode.Tennis);
        }
        logoShowView.setRecordIfAbsent(gameRecord);
        updateGameViews(gameRecord);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        break;
      case R.id.game_layout_other:
        DialogHelper.showDialogSafely(gameTypeDialog);
        break;
      case R.id.game_logo_home_add:
        // Score buttons have no lower bound, so repeated taps can take a value below zero. The
        // label shows the raw stored number.
        gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
        homeScoreText.setText("" + gameRecord.getHomeVal());
        logoShowView.setRecordIfAbsent(gameRecord);
        break;
      case R.id.game_logo_away_add:
        gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
        awayScoreText.setText("" + gameRecord.getAwayVal());
        logoShowView.setRecordIfAbsent(gameRecord);
        break;
      case R.id.game_logo_time_add:
        gameRecord.setTimeVal(gameRecord.getTimeVal() + 1);
        logoShowView.setRecordIfAbsent(gameRecord);
        timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        break;
      case R.id.game_logo_home_del:
        gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
        homeScoreText.setText("" + gameRecord.getHomeVal());
        logoShowView.setRecordIfAbsent(gameRecord);
        break;
      case R.id.game_logo_away_del:
        gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
        awayScoreText.setText("" + gameRecord.getAwayVal());
        logoShowView.setRecordIfAbsent(gameRecord);
        break;
      case R.id.game_logo_time_del:
        // The time value never drops below 1 through this button; for example, 2 steps down to 1,
        // and a further tap at 1 does nothing.
        if (gameRecord.getTimeVal() > 1) {
          gameRecord.setTimeVal(gameRecord.getTimeVal() - 1);
          logoShowView.setRecordIfAbsent(gameRecord);
          timeText.setText(gameRecord.getDisplayText(getApplicationContext()));
        }
        break;
      case R.id.title_cancel:
        finish();
        break;
      case R.id.title_confirm:
        // The record is normalized by the preview and stamped with the current orientation before
        // it is packed; a JSON error while logging does not stop the activity from finishing.
        logoShowView.normalizeRecord();
        gameRecord.setVerticalScreen(isVertical);
        Intent data = new Intent();
        data.putExtra(IntentKey.data.getKey(), (Parcelable) gameRecord);
        setResult(Activity.RESULT_OK, data);
        try {
          HmLogger.logDebug(getClassTag(), "record=" + gameRecord.toJson());
          HmLogger.logDebug(getClassTag(), "info=" + gameRecord.toInfoJson());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        finish();
        break;
      // Each swatch opens the shared dialog preset to that team's current color and tagged with
      // the team.
      case R.id.game_home_color_view:
        showColorPicker("home", gameRecord.getHomeColor());
        break;
      case R.id.game_away_color_view:
        showColorPicker("away", gameRecord.getAwayColor());
        break;
    }
  }

  /**
   * Created with the no-argument constructor, so it posts to the looper of the thread that
   * constructs the activity; it is used only to delay the error toasts in onActivityResult.
   */
  private Handler handler = new Handler();
  /**
   * Opens the font picker only after the login check passes; request code 254 routes its result to
   * the font branch of onActivityResult.
   */
  @OnClick(R.id.pic_text)
  public void pickText() {
    if (!LiveUtils.requireLogin(this)) {
      return;
    }
    Intent mIntent = new Intent(this, PickFontActivity.class);
    mIntent.putExtra(IntentKey.direction.getKey(), isVertical);
    startActivityForResult(mIntent, 254);
  }

  /**
   * Opens the layer picker filtered to game layers; request code 255 routes its result to the
   * layer branch of onActivityResult.
   */
  @OnClick(R.id.pic_more)
  public void pickMore() {
    if (!LiveUtils.requireLogin(this)) {
      return;
    }
    Intent mIntent = new Intent(this, PickLayerActivity.class);
    mIntent.putExtra(IntentKey.type.getKey(), LayerType.game.getKey());
    mIntent.putExtra(IntentKey.direction.getKey(), isVertical);
    startActivityForResult(mIntent, 255);
  }

  // pinch zoom on the preview nudges the size seek bar by 2 steps, clamped to [0, 100]
  private OSLogoShowView.ZoomListener zoomListener = new OSLogoShowView.ZoomListener() {
    @Override
    public void onZoom(float scale) {
      // A scale of exactly 1 counts as zooming in. From progress 50, a pinch out sets 52, which
      // the seek bar listener turns into zoom 1 + 2/50 = 1.04; a pinch in sets 48, giving 1 -
      // 2/100 = 0.98.
      float add = 0f;
      if (scale < 1) {
        add = -2f;
      } else {
        add = 2f;
      }
      int val = (int) (sizeSeekBar.getProgress() + add);
      if (val < 0) {
        val = 0;
      }
      if (val > 100) {
        val = 100;
      }
      sizeSeekBar.setProgress(val);
    }
  };
}
