/*
 * Shows a scoreboard dialog with one control board per sport, keeps the current GameRecord in
 * memory and reports changes to a GameRecordListener as a new GameRecord filled by copyFrom.
 * Button clicks, the public step methods and the two clocks all write to the shared gameRecord
 * field, then post either the save message 65535 (delayed 500 ms to merge rapid taps, or at once)
 * or the time message 65534, and the handler turns those into onSave or onUpdate calls.
 * setGameRecord picks the board: it stops clocks when the sport or media changes, stores the
 * record, shows one board through setGameType and fills it with that holder's bindRecord. Football
 * counts up with a java.util.Timer, basketball-style clocks count down with a CountDownTimer,
 * resumeGame chooses between them and the paused flag tells toggleGame whether one is running. All
 * boards live in one inflated layout and are bound once in the constructor, so later calls only
 * switch visibility and text.
 */
package com.hm.live.ui.widgets.func;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

import java.util.Timer;
import java.util.TimerTask;

import app.base2.AdapterViewHolder;
import app.config2.AppConfig;
import app.config2.GameMode;
import app.util3.AppUtils;
import app.util2.DensityUtils;
import app.util2.ScreenUtils;

public class GameDialog extends Dialog {

    /**
     * The one record that every board, button and clock edits in place. It is null until
     * setGameRecord receives a record, and null again after setGameRecord(null). Most click
     * handlers check it for null before use, and what leaves the dialog is a new GameRecord filled
     * from it, never this object.
     */
    private GameRecord gameRecord;

    /**
     * The board chosen by the last setGameType call. While it is null, resumeGame, the clear
     * button and switchTeams do nothing, and the clock message only updates the record, not a time
     * text.
     */
    private GameType gameType;

    /**
     * One holder per board, each created in initView from the same root view. setGameType hides
     * all of them and then shows the one that fits the current record.
     */
    private FootballHolder footballHolder;

    private BasketballHolder basketballHolder;

    private OtherballHolder otherballHolder;

    private SnookerHolder snookerHolder;

    private TennisHolder tennisHolder;

    private ScoreHolder scoreHolder;

    /**
     * The start, pause, continue, end and clear row shared by the football and basketball boards.
     * The ice hockey board also uses it, but only when its second mode has a clock.
     */
    private BallBtnHolder ballBtnHolder;

    private BaseballHolder baseballHolder;

    /**
     * Outer container of the dialog content. initView moves it to the right edge, vertically
     * centred, when AppConfig.isDialogRight is set.
     */
    FrameLayout outLayout;

    private CricketHolder cricketHolder;

    /**
     * Vertical bar inside zoomSeekbarLayout. Its max, progress and change listener are set only
     * through the public setters further down.
     */
    private VerticalSeekBar verticalSeekBar;

    /**
     * Starts GONE in initView. showZoomSeekBar makes it visible again, and hideZoomSeekBar and
     * closeZoomSeekBar both set it back to GONE.
     */
    private View zoomSeekbarLayout;

    /**
     * Count-up clock used by football boards. A cancelled java.util.Timer cannot schedule again,
     * so stopTimer drops it and startTimer makes a new one. isTiming reads whether it is non-null.
     */
    private Timer timer;

    /**
     * A TimerTask can be scheduled only once, so stopTimer cancels and drops it and startTimer
     * builds a fresh task on each start.
     */
    private TimerTask timerTask;

    /**
     * Count-down clock for basketball and for ice hockey with a basketball or ice hockey second
     * mode. Its total length is fixed when it is created, so startCountDown builds a new one from
     * the record's current second value.
     */
    private CountDownTimer countDownTimer;

    /**
     * Receives onSave, onUpdate and onTimeEdit. It may be null: every call site checks it before
     * calling.
     */
    private GameRecordListener listener;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the dialog. The Timer thread and the CountDownTimer only post messages here, and
     * record writes for clock values, time texts and listener calls happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Two message codes: 65534 carries a clock value in arg1 and a save flag in arg2, and
            // 65535 is a plain request to save the record as it stands.
            switch (msg.what) {
                case 65534: // time changed, arg1 = seconds, arg2 = 1 to save
                    if (gameRecord != null) {
                        // The clock value is written into the record on the handler thread. The
                        // count-up TimerTask reads this value on its next tick and adds one, so 59
                        // posted as 60 is stored here and the following tick reads 60 and posts
                        // 61.
                        gameRecord.setSecond(msg.arg1);
                        if (getGameType() != null) {
                            // Only the football board and the basketball board (also used for ice
                            // hockey) show the running clock text. For other board types the
                            // record is updated and saved but no text changes.
                            switch (getGameType()) {
                                case Football:
                                    footballHolder.timeText.setText(gameRecord
                                            .getSecondText());
                                    break;
                                case Basketball:
                                case Ice_hockey:
                                    basketballHolder.timeText.setText(gameRecord
                                            .getSecondText());
                                    break;
                            }
                        }
                        // The listener receives a separate GameRecord filled by copyFrom, so it
                        // never holds the live object the dialog keeps editing.
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            // arg2 is 1 for clock values that should be stored (applyTimeForSport,
                            // updateSecond, the end of a countdown) and 0 for the per-second ticks
                            // of both clocks, which go to onUpdate instead.
                            if (msg.arg2 == 1) {
                                listener.onSave(tmpRecord);
                            } else {
                                listener.onUpdate(tmpRecord);
                            }
                        }
                    }
                    break;
                // Posted by sendUpdate. Because sendUpdate removes any queued 65535 first, several
                // quick edits reach this case once, and the copy holds the state after the last of
                // them.
                case 65535: // record changed, save it
                    if (gameRecord != null) {
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
            }

        }

    };
    /**
     * True from the moment startTimer or startCountDown begins a clock until stopTimer or
     * stopCountDown runs. toggleGame reads it to choose between stopping the clock and resuming
     * it.
     */
    private boolean paused = false;

    /**
     * The content view is sized to the given width and height in pixels through
     * ViewGroup.LayoutParams.
     */
    public GameDialog(Context context, int width, int height) {
        super(context, R.style.DefaultUnDimDialogTheme);
        initView(context, width, height);
    }

    /**
     * Sizes the content to the screen width and height reported by ScreenUtils.
     */
    public GameDialog(Context context) {
        super(context, R.style.DefaultUnDimDialogTheme);
        initView(context, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
    }

    /**
     * Resets the clock or scores when the control row's clear button is pressed, according to
     * mode. Clock values go out with the save flag set, so the handler both stores and displays
     * them. Modes not listed leave the record untouched.
     */
    private void applyTimeForSport(GameMode mode) {
        switch (mode) {
            case FootBall:
                // timeVal picks the football start second: 1 gives 0, 2 gives 45*60 = 2700, 3
                // gives 60*60+30*60 = 5400, 4 gives 60*60+45*60 = 6300, and any other value,
                // including 0 or 5, gives 60*60*2 = 7200.
                int time = gameRecord.getTimeVal();
                switch (time) {
                    case 1:
                        time = 0; // 第一节:0:00
                        break;
                    case 2:
                        time = 45 * 60;
                        break;
                    case 3:
                        time = 60 * 60 + 30 * 60;
                        break;
                    case 4:
                        time = 60 * 60 + 45 * 60;
                        break;
                    default:
                        time = 60 * 60 * 2;
                        break;
                }
                sendTimeMessage(time, true);
                break;
            case BasketBall:
                // Basketball restarts at 12*60 = 720 seconds whatever timeVal holds.
                sendTimeMessage(12 * 60, true);
                break;
            case Ice_hockey:
                // Ice hockey restarts at 20*60 = 1200 seconds.
                sendTimeMessage(20 * 60, true);
                break;
            case OtherBall:
                // This mode has no clock, so clearing zeroes both plain scores and saves at once.
                // Only the record changes here; the otherball board's texts are not refreshed by
                // this path.
                gameRecord.setAwayVal(0);
                gameRecord.setHomeVal(0);
                sendUpdate(false);
                break;
        }
    }

    /**
     * Cancels and drops the countdown so isTiming turns false and startCountDown can build a new
     * one with the current second count. With no countdown present it only resets paused.
     */
    private void stopCountDown() {
        paused = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Stops both clocks, so after the call neither runs, whichever one was started.
     */
    private void stopAllTimers() {
        stopTimer();
        stopCountDown();
    }

    /**
     * Both the Timer and its TimerTask are cancelled and set to null; the next startTimer must
     * build new ones since neither can be reused once cancelled.
     */
    private void stopTimer() {
        paused = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Score changes use this path: a burst of taps ends in one save 500 ms after the last tap.
     */
    private void postDelayedUpdate() {
        sendUpdate(true);
    }

    /**
     * Removing any queued 65535 first keeps at most one save waiting. With delay, taps at 0, 200
     * and 400 ms each replace the earlier message, so onSave runs once at about 900 ms. Without
     * delay the save still passes through the handler instead of calling the listener directly.
     */
    private void sendUpdate(boolean delay) {
        handler.removeMessages(65535);
        if (delay) {
            handler.sendEmptyMessageDelayed(65535, 500L);
        } else {
            handler.sendEmptyMessage(65535);
        }
    }

    /**
     * Packs the second count in arg1 and the save flag as 1 or 0 in arg2 and posts it. The Timer
     * thread uses this to get its value onto the handler's thread instead of touching views
     * itself.
     */
    private void sendTimeMessage(int timeInSecond, boolean save) {
        Message msg = handler.obtainMessage(65534);
        msg.arg1 = timeInSecond;
        msg.arg2 = save ? 1 : 0;
        msg.sendToTarget();
    }

    /**
     * True for the three modes that run a clock. setGameType hides the control row for an ice
     * hockey record whose second mode fails this test, and BasketballHolder uses it to show or
     * hide the time text.
     */
    public static boolean isTimedSport(GameMode mode) {
        return GameMode.isBasketball(mode) || GameMode.isFootball(mode)
                || GameMode.isIceHockey(mode);
    }

    /**
     * Wires every baseball button to one BaseballClickListener, which tells them apart by view id.
     * Called once from initView, so the listener stays for the dialog's life.
     */
    private void bindBaseball(View layout) {
        baseballHolder = new BaseballHolder(layout);
        BaseballClickListener clickListener = new BaseballClickListener();
        layout.findViewById(R.id.bb_home_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.bb_away_val_add).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.bb_home_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.bb_away_val_del).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.bb_small_home_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.bb_small_away_val_add).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.bb_small_home_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.bb_small_away_val_del).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.bb_time_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.bb_time_val_add).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.bb_clear_btn).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.bb_switch_btn).setOnClickListener(
                clickListener);

    }

    /**
     * Wires the basketball board's score steps (+1, +2, +3, -1), its time text and its time steps
     * to one BasketballClickListener.
     */
    private void bindBasketball(View layout) {
        basketballHolder = new BasketballHolder(layout);
        BasketballClickListener clickListener = new BasketballClickListener();
        layout.findViewById(R.id.b_home_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.b_home_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.b_home_val_add2).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.b_home_val_add3).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.b_away_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.b_away_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.b_away_val_add2).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.b_away_val_add3).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.b_time_edit).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.b_time_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.b_time_val_add).setOnClickListener(
                clickListener);

    }

    /**
     * Wires the cricket board's run steps (+1, +2, +4, +6, -1), the line steps, the two pairs of
     * time steps and the side switch to one CricketClickListener.
     */
    private void bindCricket(View layout) {
        cricketHolder = new CricketHolder(layout);
        CricketClickListener clickListener = new CricketClickListener();
        layout.findViewById(R.id.c_switch_btn).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.c_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.c_val_sub).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.c_val_add2).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.c_val_add4).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.c_val_add6).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.c_time_val_sub).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.c_time_val_add).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.c_time_val_sub1)
                .setOnClickListener(
                        clickListener);
        layout.findViewById(R.id.c_time_val_add1)
                .setOnClickListener(
                        clickListener);

        layout.findViewById(R.id.c_val_sub_line).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.c_val_add_line).setOnClickListener(
                clickListener);

    }

    /**
     * Wires the football board's buttons to one FootballClickListener, then gives each timeout
     * text its own listener that sets the period.
     */
    private void bindFootball(View layout) {
        footballHolder = new FootballHolder(layout);
        FootballClickListener clickListener = new FootballClickListener();
        layout.findViewById(R.id.f_home_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.f_home_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.f_away_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.f_away_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.f_time_edit).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.f_time_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.f_time_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.f_time_out_check).setOnClickListener(
                clickListener);
        // Loops over the same children that FootballHolder's constructor tagged 1..n, so the tag
        // read on click is already in place.
        LinearLayout linearLayout = (LinearLayout) layout
                .findViewById(R.id.f_time_out_layout);
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) linearLayout.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every timeout text so that only the clicked one ends up selected; the
                    // others are cleared in the same pass.
                    for (TextView textView : footballHolder.timeoutTexts) {
                        if (textView == v) {
                            textView.setSelected(true);
                            // The tag is the 1-based position set in FootballHolder, so the third
                            // text stores period 3.
                            Integer timeout = (Integer) v.getTag();
                            if (gameRecord != null) {
                                gameRecord.setPeriod(timeout.intValue());
                            }
                            // The period is saved at once only while the timeout check is
                            // selected; otherwise it stays in the record until some later save
                            // sends it out.
                            if (footballHolder.timeoutCheck.isSelected()) {
                                if (listener != null) {
                                    GameRecord tmpRecord = new GameRecord();
                                    tmpRecord.copyFrom(gameRecord);
                                    listener.onSave(tmpRecord);
                                }
                            }
                        } else {
                            textView.setSelected(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Wires the otherball board's main and small score steps, time steps, clear and side switch to
     * one OtherballClickListener.
     */
    private void bindOtherball(View layout) {
        otherballHolder = new OtherballHolder(layout);
        OtherballClickListener clickListener = new OtherballClickListener();
        layout.findViewById(R.id.o_home_val_add).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.o_away_val_add).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.o_home_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.o_away_val_del).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.o_small_home_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.o_small_away_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.o_small_home_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.o_small_away_val_del).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.o_time_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.o_time_val_add).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.o_clear_btn).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.o_switch_btn).setOnClickListener(
                clickListener);
    }

    /**
     * Wires the score board's +/- buttons for steps of 10, 5 and 1 on each side to one
     * ScoreClickListener.
     */
    private void bindScore(View layout) {
        scoreHolder = new ScoreHolder(layout);

        ScoreClickListener clickListener = new ScoreClickListener();
        layout.findViewById(R.id.score_home_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.score_away_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.score_home_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.score_away_val_del).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.score_home_val_add_0_5).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.score_home_val_del_0_5).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.score_away_val_add_0_5).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.score_away_val_del_0_5).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.score_home_val_add_0_1).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.score_home_val_del_0_1).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.score_away_val_add_0_1).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.score_away_val_del_0_1).setOnClickListener(
                clickListener);
    }

    /**
     * Wires the snooker board's main score steps, the small steps +1 to +7 and -1 for the selected
     * side, the side switch and clear to one SnookerClickListener.
     */
    private void bindSnooker(View layout) {
        snookerHolder = new SnookerHolder(layout);
        SnookerClickListener clickListener = new SnookerClickListener();
        layout.findViewById(R.id.s_home_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.s_home_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.s_away_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.s_away_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.s_small_val_add).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.s_small_val_add2).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.s_small_val_add3).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.s_small_val_add4).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.s_small_val_add5).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.s_small_val_add6).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.s_small_val_add7).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.s_small_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.s_switch_btn).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.s_clear_btn).setOnClickListener(
                clickListener);
    }

    /**
     * Wires the tennis board's plain and big value steps, their two clear buttons, the fixed
     * sub-value buttons for each side, deuce and the side switch to one TennisClickListener.
     */
    private void bindTennis(View layout) {
        tennisHolder = new TennisHolder(layout);
        TennisClickListener clickListener = new TennisClickListener();
        layout.findViewById(R.id.t_switch_btn).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_home_b_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_home_b_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_away_b_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_away_b_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_val_clear_btn).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.t_home_val_add).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.t_home_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_away_val_add).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_away_val_del).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_val_t_clear_btn).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.t_home_t_ad).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.t_home_t_15).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_home_t_30).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_home_t_40).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_home_t_0).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.t_away_t_ad).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.t_away_t_15).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_away_t_30).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_away_t_40).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.t_away_t_0).setOnClickListener(
                clickListener);

        layout.findViewById(R.id.t_t_deuce).setOnClickListener(
                clickListener);
    }

    /**
     * Builds all boards once from view_dialog_game. Every holder is bound to the same root view,
     * so every id they use must exist in that one layout.
     */
    private void initView(Context context, int width, int height) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_game, null);
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        // Touching outside the content or pressing back dismisses the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        outLayout = (FrameLayout) view.findViewById(R.id.out_layout);
        verticalSeekBar = (VerticalSeekBar) view.findViewById(R.id.game_vseekBar);
        zoomSeekbarLayout = view.findViewById(R.id.zoom_seekbar_lyt);
        // The zoom bar starts hidden until showZoomSeekBar is called.
        zoomSeekbarLayout.setVisibility(View.GONE);
        bindFootball(view);
        bindBasketball(view);
        bindOtherball(view);
        bindScore(view);
        bindSnooker(view);
        bindTennis(view);
        bindBaseball(view);
        bindCricket(view);
        // The control row is wired after the boards and starts in the start state, with only start
        // and clear visible.
        ballBtnHolder = new BallBtnHolder(view);
        ControlClickListener clickListener = new ControlClickListener();
        view.findViewById(R.id.start_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.clear_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.continue_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.end_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.pause_btn).setOnClickListener(clickListener);
        ballBtnHolder.showStartState();
        // The cancel button only dismisses; running clocks and any queued save are left as they
        // are.
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDialog.this.dismiss();
            }
        });
        // With AppConfig.isDialogRight the content is pinned to the right edge, vertically
        // centred, with a 10 dp left margin converted to pixels by DensityUtils.dp2px. Otherwise
        // the layout's own placement stays.
        if (AppConfig.isDialogRight) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) outLayout.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            layoutParams.setMargins(DensityUtils.dp2px(context, 10.0F), 0, 0, 0);
            outLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the type and shows at most one board. A null type returns before anything is hidden,
     * so the board that was on screen stays visible.
     */
    private void setGameType(GameType type) {
        gameType = type;
        if (type == null) {
            return;
        }
        // Every board and the control row are hidden first, so each case below only has to show
        // what its type needs.
        basketballHolder.hideView();
        footballHolder.hideView();
        otherballHolder.hideView();
        snookerHolder.hideView();
        ballBtnHolder.hideView();
        tennisHolder.hideView();
        baseballHolder.hideView();
        cricketHolder.hideView();
        scoreHolder.hideView();
        switch (type) {
            case Basketball:
            // Ice hockey reuses the basketball board, then reads gameRecord's second mode: without
            // a clock mode the control row goes away, and a tennis, cricket or baseball second
            // mode swaps the basketball board for its own. Because this reads gameRecord,
            // setGameRecord assigns the record before calling here.
            case Ice_hockey: {
                basketballHolder.showView();
                ballBtnHolder.showView();
                if (gameRecord != null && type == GameType.Ice_hockey) {
                    if (!isTimedSport(gameRecord.getGameType2())) {
                        ballBtnHolder.hideView();
                    }
                    if (GameMode.isTennis(gameRecord.getGameType2())) {
                        ballBtnHolder.hideView();
                        basketballHolder.hideView();
                        tennisHolder.showView();
                        break;
                    }
                    if (GameMode.isCricket(gameRecord.getGameType2())) {
                        ballBtnHolder.hideView();
                        basketballHolder.hideView();
                        cricketHolder.showView();
                        break;
                    }
                    if (GameMode.isBaseball(gameRecord.getGameType2())) {
                        ballBtnHolder.hideView();
                        basketballHolder.hideView();
                        baseballHolder.showView();
                    }
                }
                break;
            }
            // Football shows its board and the control row for its count-up clock.
            case Football:
                footballHolder.showView();
                ballBtnHolder.showView();
                break;
            // Otherball, score, tennis, snooker and cricket as main types show their board without
            // the control row.
            case Otherball:
                otherballHolder.showView();
                break;
            case Score:
                scoreHolder.showView();
                break;
            case Tennis:
                tennisHolder.showView();
                break;
            case Snooker:
                snookerHolder.showView();
                break;
            case Cricket:
                cricketHolder.showView();
                break;
            // Baseball as a main type falls here and shows no board; the baseball board is reached
            // through ice hockey with a baseball second mode.
            default:
                break;
        }
    }

    /**
     * Counts down from the record's second value. Example: second 720 builds a 720000 ms
     * CountDownTimer with a 1000 ms interval, each tick posting the remaining whole seconds.
     * stopCountDown runs first, then paused is set, so the flag belongs to the new clock.
     */
    private void startCountDown() {
        stopCountDown();
        paused = true;
        // A run-out clock is refilled before starting: 1200 seconds for ice hockey with an ice
        // hockey second mode, 720 for ice hockey with a basketball second mode and for any other
        // main type. The refill is saved at once, with other ice hockey second modes still
        // reaching that save.
        if (gameRecord.getSecond() <= 0) {
            if (GameMode.isIceHockey(gameRecord.getGameType())) {
                if (GameMode.isIceHockey(gameRecord.getGameType2())) {
                    gameRecord.setSecond(20 * 60);
                } else if (GameMode.isBasketball(gameRecord.getGameType2())) {
                    gameRecord.setSecond(12 * 60);
                }
            } else {
                gameRecord.setSecond(12 * 60);
            }
            if (listener != null) {
                GameRecord tmpRecord = new GameRecord();
                tmpRecord.copyFrom(gameRecord);
                listener.onSave(tmpRecord);
            }
        }
        // stopCountDown has just set the field to null, so a new timer is built each time, sized
        // from the value the record holds now.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(gameRecord.getSecond() * 1000, 1000L) {
                @Override
                public void onFinish() {
                    // On finish the clock stops, the control row goes back to the start state, the
                    // time texts become clickable again and 0 is stored through the handler with
                    // the save flag.
                    stopCountDown();
                    ballBtnHolder.showStartState();
                    footballHolder.timeText.setEnabled(true);
                    basketballHolder.timeText.setEnabled(true);
                    sendTimeMessage(0, true);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the part second: 719600 ms remaining posts 719, sent
                    // as a tick without saving.
                    sendTimeMessage((int) (millisUntilFinished / 1000L), false);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Stops any clock first so at most one runs, then starts the one the board needs: count-down
     * for basketball, count-up for football, and for ice hockey by second mode (basketball or ice
     * hockey count down, football counts up, any other mode starts nothing). A null type returns
     * after the stop.
     */
    private void resumeGame() {
        stopAllTimers();
        if (getGameType() == null) {
            return;
        }
        if (getGameType() == GameType.Basketball) {
            startCountDown();
        } else if (getGameType() == GameType.Football) {
            startTimer();
        } else if (getGameType() == GameType.Ice_hockey) {
            if (gameRecord != null) {
                if (gameRecord.getGameType2() != GameMode.BasketBall
                        && gameRecord.getGameType2() != GameMode.Ice_hockey) {
                    if (gameRecord.getGameType2() == GameMode.FootBall) {
                        startTimer();
                    }
                } else {
                    startCountDown();
                }
            }
        }
    }

    /**
     * Counts up one second per tick from the record's current value. A negative start is clamped
     * to 0 and that value is saved before counting begins; 0 and above start as they are.
     */
    private void startTimer() {
        stopTimer();
        paused = true;
        if (gameRecord.getSecond() < 0) {
            gameRecord.setSecond(0);
            if (listener != null) {
                GameRecord tmpRecord = new GameRecord();
                tmpRecord.copyFrom(gameRecord);
                listener.onSave(tmpRecord);
            }
        }
        // stopTimer has just cleared both fields, so a new Timer and task are created on every
        // start.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread: it reads the stored second and posts second
                    // + 1, and the handler writes it back. The clock therefore advances only as
                    // fast as the handler applies each value.
                    sendTimeMessage(gameRecord.getSecond() + 1, false);
                }
            };
        }
        if (timer != null && timerTask != null) {
            // The first tick fires after 1000 ms, then every 1000 ms.
            timer.schedule(timerTask, 1000L, 1000L);
        }
    }

    public void hideZoomSeekBar() {
        zoomSeekbarLayout.setVisibility(View.GONE);
    }

    public GameRecord getGameRecord() {
        return gameRecord;
    }

    public GameType getGameType() {
        return gameType;
    }

    /**
     * True when either clock object exists; stopTimer and stopCountDown null them, which turns
     * this false.
     */
    public boolean isTiming() {
        return timer != null || countDownTimer != null;
    }

    /**
     * Replace mode: the incoming object itself becomes the dialog's record.
     */
    public void setGameRecord(GameRecord record) {
        setGameRecord(record, true);
    }

    /**
     * Accepts the record to show. A null record stops the clocks without saving, clears the board
     * type and drops the record. The chosen board's bindRecord is filled from the incoming record
     * in both modes.
     */
    public void setGameRecord(GameRecord record, boolean replace) {
        if (record == null) {
            stopGame(false);
            setGameType(null);
            gameRecord = null;
            return;
        }
        // Clocks stop, without saving, when there is no current record or when the main type,
        // second type or media id differ. A record matching on all three keeps a running clock
        // going.
        if (gameRecord == null || record.getGameType() != gameRecord.getGameType()
                || record.getGameType2() != gameRecord.getGameType2()
                || !AppUtils.isEqual(gameRecord.getMediaId(), record.getMediaId())) {
            stopGame(false);
        }
        // With replace false, the incoming values are merged into the current record through
        // copyFields (the running clock value stays). This path expects a current record, and the field keeps the same object.
        if (replace) {
            gameRecord = record;
        } else {
            gameRecord.copyFields(record);
        }
        // A record whose main type matches none of the checks below leaves gameType and the
        // visible board as they were; a null main type does the same.
        if (record.getGameType() != null) {
            if (GameMode.isFootball(record.getGameType())) {
                setGameType(GameType.Football);
                footballHolder.bindRecord(record);
            } else if (GameMode.isBasketball(record.getGameType())) {
                setGameType(GameType.Basketball);
                basketballHolder.bindRecord(record);
            } else if (GameMode.isIceHockey(record.getGameType())) {
                setGameType(GameType.Ice_hockey);
                if (GameMode.isTennis(record.getGameType2())) {
                    tennisHolder.bindRecord(record);
                } else if (GameMode.isBaseball(record.getGameType2())) {
                    baseballHolder.bindRecord(record);
                } else if (GameMode.isCricket(record.getGameType2())) {
                    cricketHolder.bindRecord(record);
                } else {
                    basketballHolder.bindRecord(record);
                }
            } else if (GameMode.isTennis(record.getGameType())) {
                setGameType(GameType.Tennis);
                tennisHolder.bindRecord(record);
            } else if (GameMode.isOtherball(record.getGameType())) {
                setGameType(GameType.Otherball);
                otherballHolder.bindRecord(record);
            } else if (GameMode.isSnooker(record.getGameType())) {
                setGameType(GameType.Snooker);
                snookerHolder.bindRecord(record);
            } else if (GameMode.isCricket(record.getGameType())) {
                setGameType(GameType.Cricket);
                cricketHolder.bindRecord(record);
            } else if (GameMode.isScore(record.getGameType())) {
                setGameType(GameType.Score);
                scoreHolder.bindRecord(record);
            }
        }
    }

    public void setGameRecordListener(GameRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Stores and shows a new clock value through the handler with the save flag. A running
     * count-up Timer continues from it on its next tick because it reads the record each time.
     */
    public void updateSecond(int second) {
        sendTimeMessage(second, true);
    }

    public void setSeekBarMax(int max) {
        verticalSeekBar.setMax(max);
    }

    public void setSeekBarProgress(int progress) {
        verticalSeekBar.setProgress(progress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        verticalSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    public void closeZoomSeekBar() {
        zoomSeekbarLayout.setVisibility(View.GONE);
    }

    /**
     * Public score steps for callers outside the dialog. They change only the record, not the
     * board texts, and queue the 500 ms save. Decreases stop at zero: an away value of 0 stays 0
     * and nothing is queued.
     */
    public void decreaseAwayVal() {
        if (gameRecord != null && gameRecord.getAwayVal() > 0) {
            gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
            postDelayedUpdate();
        }
    }

    public void decreaseHomeVal() {
        if (gameRecord != null && gameRecord.getHomeVal() > 0) {
            gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
            postDelayedUpdate();
        }
    }

    /**
     * Changes timeVal by one and saves at once through sendUpdate(false), without the 500 ms wait
     * used by score steps.
     */
    public void decreaseTimeVal() {
        if (gameRecord != null) {
            gameRecord.setTimeVal(gameRecord.getTimeVal() - 1);
            sendUpdate(false);
        }
    }

    /**
     * Stops both clocks and resets the control row; with save set and both a record and a listener
     * present, the current state goes to onSave.
     */
    public void stopGame(boolean save) {
        stopAllTimers();
        ballBtnHolder.showStartState();
        if (save && gameRecord != null && listener != null) {
            GameRecord tmpRecord = new GameRecord();
            tmpRecord.copyFrom(gameRecord);
            listener.onSave(tmpRecord);
        }
    }

    /**
     * paused is true while a clock runs, so this stops it; otherwise resumeGame starts the clock
     * for the current type. The control row's buttons are not changed here.
     */
    public void toggleGame() {
        if (paused) {
            stopAllTimers();
        } else {
            resumeGame();
        }
    }

    /**
     * The +2 and +3 steps match the basketball board's add2/add3 buttons but work on the record
     * for any board type.
     */
    public void increaseAwayVal2() {
        if (gameRecord != null) {
            gameRecord.setAwayVal(gameRecord.getAwayVal() + 2);
            postDelayedUpdate();
        }
    }

    public void increaseAwayVal3() {
        if (gameRecord != null) {
            gameRecord.setAwayVal(gameRecord.getAwayVal() + 3);
            postDelayedUpdate();
        }
    }

    public void increaseAwayVal() {
        if (gameRecord != null) {
            gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
            postDelayedUpdate();
        }
    }

    public void increaseHomeVal2() {
        if (gameRecord != null) {
            gameRecord.setHomeVal(gameRecord.getHomeVal() + 2);
            postDelayedUpdate();
        }
    }

    public void increaseHomeVal3() {
        if (gameRecord != null) {
            gameRecord.setHomeVal(gameRecord.getHomeVal() + 3);
            postDelayedUpdate();
        }
    }

    public void increaseHomeVal() {
        if (gameRecord != null) {
            gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
            postDelayedUpdate();
        }
    }

    /**
     * Changes timeVal by one and saves at once, like decreaseTimeVal.
     */
    public void increaseTimeVal() {
        if (gameRecord != null) {
            gameRecord.setTimeVal(gameRecord.getTimeVal() + 1);
            sendUpdate(false);
        }
    }

    /**
     * Flips isVisible, which the boards with a side marker and the cricket buttons read as home
     * (true) or away (false). The marker views are not redrawn here; the change is saved at once.
     */
    public void toggleVisible() {
        if (gameRecord != null) {
            gameRecord.setVisible(!gameRecord.isVisible());
            sendUpdate(false);
        }
    }

    /**
     * Baseball board: big values are the main scores, plain values the small scores, and timeVal
     * is shown through getDisplayText. Each case updates the record, then the matching text, then
     * queues or sends the save.
     */
    private class BaseballClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bb_home_val_add:
                    if (gameRecord != null) {
                        gameRecord.setHomeBigVal(gameRecord.getHomeBigVal() + 1);
                        baseballHolder.homeValText.setText(""
                                + gameRecord.getHomeBigVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.bb_away_val_add:
                    if (gameRecord != null) {
                        gameRecord.setAwayBigVal(gameRecord.getAwayBigVal() + 1);
                        baseballHolder.awayValText.setText(""
                                + gameRecord.getAwayBigVal());
                        postDelayedUpdate();
                    }
                    break;

                // The save is queued even when the value was already zero and nothing changed.
                case R.id.bb_home_val_del:
                    if (gameRecord != null) {
                        if (gameRecord.getHomeBigVal() > 0) {
                            gameRecord.setHomeBigVal(gameRecord.getHomeBigVal() - 1);
                            baseballHolder.homeValText.setText(""
                                    + gameRecord.getHomeBigVal());
                        }
                        postDelayedUpdate();
                    }
                    break;

                case R.id.bb_away_val_del:
                    if (gameRecord != null) {
                        if (gameRecord.getAwayBigVal() > 0) {
                            gameRecord.setAwayBigVal(gameRecord.getAwayBigVal() - 1);
                            baseballHolder.awayValText.setText(""
                                    + gameRecord.getAwayBigVal());
                        }
                        postDelayedUpdate();
                    }
                    break;

                case R.id.bb_small_home_val_add:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                        baseballHolder.smallHomeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.bb_small_away_val_add:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                        baseballHolder.smallAwayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.bb_small_home_val_del:
                    if (gameRecord != null && gameRecord.getHomeVal() > 0) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                        baseballHolder.smallHomeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.bb_small_away_val_del:
                    if (gameRecord != null && gameRecord.getAwayVal() > 0) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                        baseballHolder.smallAwayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;
                // Time steps refresh the text from getDisplayText and save at once through a copy,
                // not through the 500 ms queue. The decrease stops at zero.
                case R.id.bb_time_val_del:
                    if (gameRecord != null && gameRecord.getTimeVal() > 0) {
                        gameRecord.setTimeVal(gameRecord.getTimeVal() - 1);
                        baseballHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
                case R.id.bb_time_val_add:
                    if (gameRecord != null) {
                        gameRecord.setTimeVal(gameRecord.getTimeVal() + 1);
                        baseballHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
                // Clear zeroes only the small (plain) scores; the big scores stay.
                case R.id.bb_clear_btn:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(0);
                        gameRecord.setAwayVal(0);
                        baseballHolder.smallHomeValText.setText(""
                                + gameRecord.getHomeVal());
                        baseballHolder.smallAwayValText.setText(""
                                + gameRecord.getAwayVal());
                        sendUpdate(false);
                    }
                    break;
                // toggleServe moves the marker and flips isVisible; the new side is saved at once.
                case R.id.bb_switch_btn:
                    if (gameRecord != null) {
                        baseballHolder.toggleServe(gameRecord);
                        sendUpdate(false);
                    }
                    break;
            }
        }

    }

    /**
     * Basketball board, also used for ice hockey: plain values are the scores, changed by +1, +2,
     * +3 or -1, and each change queues the 500 ms save.
     */
    private class BasketballClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.b_home_val_add:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                        basketballHolder.homeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.b_home_val_add2:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 2);
                        basketballHolder.homeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.b_home_val_add3:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 3);
                        basketballHolder.homeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.b_away_val_add:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                        basketballHolder.awayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.b_away_val_add2:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 2);
                        basketballHolder.awayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.b_away_val_add3:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 3);
                        basketballHolder.awayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.b_home_val_del:
                    if (gameRecord != null && gameRecord.getHomeVal() > 0) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                        basketballHolder.homeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.b_away_val_del:
                    if (gameRecord != null && gameRecord.getAwayVal() > 0) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                        basketballHolder.awayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;
                // Tapping the time text hands a copy to onTimeEdit; the dialog itself changes
                // nothing here. ControlClickListener disables this text while a clock runs.
                case R.id.b_time_edit:
                    if (gameRecord != null) {
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onTimeEdit(tmpRecord);
                        }
                    }
                    break;
                // timeVal stops at zero; each step refreshes the text and saves at once.
                case R.id.b_time_val_del:
                    if (gameRecord != null && gameRecord.getTimeVal() > 0) {
                        gameRecord.setTimeVal(gameRecord.getTimeVal() - 1);
                        basketballHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
                case R.id.b_time_val_add:
                    if (gameRecord != null) {
                        gameRecord.setTimeVal(gameRecord.getTimeVal() + 1);
                        basketballHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
            }

        }

    }

    /**
     * Cricket board: isVisible picks the side being scored, true for home and false for away, and
     * c_switch_btn flips it through toggleServe. Plain values are runs and big values the second
     * number after the slash.
     */
    private class CricketClickListener implements View.OnClickListener {

        /**
         * Same "plain / big" text as CricketHolder, e.g. 45 runs and 3 on the line show as "45 /
         * 3".
         */
        private void updateAwayText() {
            cricketHolder.awayValText.setText(gameRecord.getAwayVal() + " / " + gameRecord.getAwayBigVal());
        }

        private void updateHomeText() {
            cricketHolder.homeValText.setText(gameRecord.getHomeVal() + " / " + gameRecord.getHomeBigVal());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.c_val_add:
                    if (gameRecord != null) {
                        if (gameRecord.isVisible()) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                            updateHomeText();
                            postDelayedUpdate();
                        } else {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                            updateAwayText();
                            postDelayedUpdate();
                        }
                    }
                    break;
                case R.id.c_val_add2:
                    if (gameRecord != null) {
                        if (gameRecord.isVisible()) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 2);
                            updateHomeText();
                            postDelayedUpdate();
                        } else {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 2);
                            updateAwayText();
                            postDelayedUpdate();
                        }
                    }
                    break;
                case R.id.c_val_add4:
                    if (gameRecord != null) {
                        if (gameRecord.isVisible()) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 4);
                            updateHomeText();
                            postDelayedUpdate();
                        } else {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 4);
                            updateAwayText();
                            postDelayedUpdate();
                        }
                    }
                    break;
                case R.id.c_val_add6:
                    if (gameRecord != null) {
                        if (gameRecord.isVisible()) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 6);
                            updateHomeText();
                            postDelayedUpdate();
                        } else {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 6);
                            updateAwayText();
                            postDelayedUpdate();
                        }
                    }
                    break;

                // The decrease stops at zero on the selected side; a zero value neither changes
                // nor queues a save.
                case R.id.c_val_sub:
                    if (gameRecord != null) {
                        if (gameRecord.isVisible()) {
                            if (gameRecord.getHomeVal() > 0) {
                                gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                                updateHomeText();
                                postDelayedUpdate();
                            }
                        } else if (gameRecord.getAwayVal() > 0) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                            updateAwayText();
                            postDelayedUpdate();
                        }
                    }
                    break;

                // Steps down on a base-ten pattern: a multiple of ten drops by 5, anything else by
                // 1. So 20 becomes 15, 15 becomes 14, 11 becomes 10, and 10 becomes 5; the zero
                // check above stops it at 0.
                case R.id.c_time_val_sub:
                    if (gameRecord != null && gameRecord.getTimeVal() > 0) {
                        int timeVal = gameRecord.getTimeVal();
                        if (timeVal % 10 == 0) {
                            timeVal = timeVal - 5;
                        } else {
                            timeVal = timeVal - 1;
                        }
                        gameRecord.setTimeVal(timeVal);
                        cricketHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
                // The mirror of the decrease: a value ending in 5 jumps by 5, anything else rises
                // by 1. So 4 becomes 5, 5 becomes 10, 10 becomes 11, and 15 becomes 20.
                case R.id.c_time_val_add:
                    if (gameRecord != null) {
                        int timeVal = gameRecord.getTimeVal();
                        if (timeVal % 10 == 5) {
                            timeVal = timeVal + 5;
                        } else {
                            timeVal = timeVal + 1;
                        }
                        gameRecord.setTimeVal(timeVal);
                        cricketHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;

                // Drops by ten and clamps at zero: 23 becomes 13, 7 becomes 0. A value already at
                // 0 is left alone.
                case R.id.c_time_val_sub1:
                    if (gameRecord != null && gameRecord.getTimeVal() > 0) {
                        int timeVal = gameRecord.getTimeVal();
                        timeVal = timeVal - 10;
                        if (timeVal < 0) {
                            timeVal = 0;
                        }
                        gameRecord.setTimeVal(timeVal);
                        cricketHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
                // Rises by ten with no upper bound: 13 becomes 23. The text is refreshed and saved
                // at once.
                case R.id.c_time_val_add1:
                    if (gameRecord != null) {
                        int timeVal = gameRecord.getTimeVal();
                        timeVal = timeVal + 10;
                        gameRecord.setTimeVal(timeVal);
                        cricketHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }

                    break;

                // The big value for the selected side drops by one and stops at zero; both texts
                // use the "plain / big" format.
                case R.id.c_val_sub_line:
                    if (gameRecord != null) {
                        if (gameRecord.isVisible()) {
                            if (gameRecord.getHomeBigVal() > 0) {
                                gameRecord.setHomeBigVal(gameRecord.getHomeBigVal() - 1);
                                updateHomeText();
                                postDelayedUpdate();
                            }
                        } else if (gameRecord.getAwayBigVal() > 0) {
                            gameRecord.setAwayBigVal(gameRecord.getAwayBigVal() - 1);
                            updateAwayText();
                            postDelayedUpdate();
                        }
                    }
                    break;

                case R.id.c_val_add_line:
                    if (gameRecord != null) {
                        if (gameRecord.isVisible()) {
                            gameRecord.setHomeBigVal(gameRecord.getHomeBigVal() + 1);
                            updateHomeText();
                            postDelayedUpdate();
                        } else {
                            gameRecord.setAwayBigVal(gameRecord.getAwayBigVal() + 1);
                            updateAwayText();
                            postDelayedUpdate();
                        }
                    }
                    break;

                case R.id.c_switch_btn:
                    if (gameRecord != null) {
                        cricketHolder.toggleServe(gameRecord);
                        sendUpdate(false);
                    }
                    break;
            }

        }

    }

    /**
     * Football board: plain values are the goals, time steps change timeVal, the time text asks
     * for an edit, and the timeout check toggles the reversed flag.
     */
    private class FootballClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.f_home_val_add:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                        footballHolder.homeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.f_away_val_add:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                        footballHolder.awayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.f_home_val_del:
                    if (gameRecord != null && gameRecord.getHomeVal() > 0) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                        footballHolder.homeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.f_away_val_del:
                    if (gameRecord != null && gameRecord.getAwayVal() > 0) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                        footballHolder.awayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.f_time_edit:
                    if (gameRecord != null) {
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onTimeEdit(tmpRecord);
                        }
                    }
                    break;
                // The check view keeps its own selected state, flipped even without a record; with
                // a record the same state is stored as reversed and saved at once.
                case R.id.f_time_out_check:
                    boolean checked = !v.isSelected();
                    v.setSelected(checked);
                    if (gameRecord != null) {
                        gameRecord.setReversed(checked);
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
                // timeVal stops at zero; each step refreshes the display text and saves at once.
                case R.id.f_time_val_del:
                    if (gameRecord != null && gameRecord.getTimeVal() > 0) {
                        gameRecord.setTimeVal(gameRecord.getTimeVal() - 1);
                        footballHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
                case R.id.f_time_val_add:
                    if (gameRecord != null) {
                        gameRecord.setTimeVal(gameRecord.getTimeVal() + 1);
                        footballHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
            }

        }

    }

    /**
     * The shared control row. It only switches clocks and button states; the button set shown
     * afterwards decides which of these can be pressed next.
     */
    private class ControlClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Start resumes the clock for the current board, shows end and pause, and disables
                // both time texts so no time edit is requested while counting.
                case R.id.start_btn:
                    resumeGame();
                    ballBtnHolder.showPausedState();
                    footballHolder.timeText.setEnabled(false);
                    basketballHolder.timeText.setEnabled(false);
                    break;
                // Clear resets the clock or scores for the current board through
                // applyTimeForSport; with no board type or no record it does nothing.
                case R.id.clear_btn:
                    if (getGameType() != null) {
                        switch (getGameType()) {
                            case Football:
                                if (gameRecord != null) {
                                    applyTimeForSport(GameMode.FootBall);
                                }
                                break;
                            case Basketball:
                                if (gameRecord != null) {
                                    applyTimeForSport(GameMode.BasketBall);
                                }
                                break;
                            case Otherball:
                                if (gameRecord != null) {
                                    applyTimeForSport(GameMode.OtherBall);
                                }
                                break;
                            // Ice hockey passes its second mode, so the reset follows that mode; a
                            // second mode other than football, basketball, ice hockey or otherball
                            // changes nothing.
                            case Ice_hockey:
                                if (gameRecord != null) {
                                    applyTimeForSport(gameRecord.getGameType2());
                                }
                                break;
                        }
                    }
                    break;
                // Continue does the same as start: the clock resumes from the value the record
                // holds.
                case R.id.continue_btn:
                    resumeGame();
                    ballBtnHolder.showPausedState();
                    footballHolder.timeText.setEnabled(false);
                    basketballHolder.timeText.setEnabled(false);
                    break;
                // End stops both clocks without saving, returns to start and clear, and lets the
                // time texts be tapped again.
                case R.id.end_btn:
                    stopAllTimers();
                    ballBtnHolder.showStartState();
                    footballHolder.timeText.setEnabled(true);
                    basketballHolder.timeText.setEnabled(true);
                    break;
                // Pause stops both clocks without saving, shows end and continue, and lets the
                // time texts be tapped again.
                case R.id.pause_btn:
                    stopAllTimers();
                    ballBtnHolder.showPlayingState();
                    footballHolder.timeText.setEnabled(true);
                    basketballHolder.timeText.setEnabled(true);
                    break;
            }
        }

    }

    /**
     * Otherball board: with double values on (hasDoubleVal and isUseDoubleVal), the main buttons
     * move the big values and the small buttons the plain ones; otherwise the main buttons move
     * the plain values.
     */
    private class OtherballClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.o_home_val_add:
                    if (gameRecord != null) {
                        if (gameRecord.hasDoubleVal()
                                && gameRecord.isUseDoubleVal()) {
                            gameRecord.setHomeBigVal(gameRecord
                                    .getHomeBigVal() + 1);
                            otherballHolder.homeValText
                                    .setText(""
                                            + gameRecord.getHomeBigVal());
                        } else {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                            otherballHolder.homeValText.setText(""
                                    + gameRecord.getHomeVal());
                        }
                        postDelayedUpdate();
                    }
                    break;
                case R.id.o_away_val_add:
                    if (gameRecord != null) {
                        if (gameRecord.hasDoubleVal()
                                && gameRecord.isUseDoubleVal()) {
                            gameRecord.setAwayBigVal(gameRecord
                                    .getAwayBigVal() + 1);
                            otherballHolder.awayValText
                                    .setText(""
                                            + gameRecord.getAwayBigVal());
                        } else {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                            otherballHolder.awayValText.setText(""
                                    + gameRecord.getAwayVal());
                        }
                        postDelayedUpdate();
                    }
                    break;

                // The decrease stops at zero in either mode, but the save is queued whether or not
                // a value changed.
                case R.id.o_home_val_del:
                    if (gameRecord != null) {
                        if (gameRecord.hasDoubleVal()
                                && gameRecord.isUseDoubleVal()) {
                            if (gameRecord.getHomeBigVal() > 0) {
                                gameRecord.setHomeBigVal(gameRecord
                                        .getHomeBigVal() - 1);
                                otherballHolder.homeValText
                                        .setText(""
                                                + gameRecord.getHomeBigVal());
                            }
                        } else {
                            if (gameRecord.getHomeVal() > 0) {
                                gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                                otherballHolder.homeValText.setText(""
                                        + gameRecord.getHomeVal());
                            }
                        }
                        postDelayedUpdate();
                    }
                    break;

                case R.id.o_away_val_del:
                    if (gameRecord != null) {
                        if (gameRecord.hasDoubleVal()
                                && gameRecord.isUseDoubleVal()) {
                            if (gameRecord.getAwayBigVal() > 0) {
                                gameRecord.setAwayBigVal(gameRecord
                                        .getAwayBigVal() - 1);
                                otherballHolder.awayValText
                                        .setText(""
                                                + gameRecord.getAwayBigVal());
                            }
                        } else {
                            if (gameRecord.getAwayVal() > 0) {
                                gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                                otherballHolder.awayValText.setText(""
                                        + gameRecord.getAwayVal());
                            }
                        }
                        postDelayedUpdate();
                    }
                    break;

                // The small buttons always move the plain values; OtherballHolder hides them when
                // double values are off.
                case R.id.o_small_home_val_add:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                        otherballHolder.smallHomeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.o_small_away_val_add:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                        otherballHolder.smallAwayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.o_small_home_val_del:
                    if (gameRecord != null && gameRecord.getHomeVal() > 0) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                        otherballHolder.smallHomeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.o_small_away_val_del:
                    if (gameRecord != null && gameRecord.getAwayVal() > 0) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                        otherballHolder.smallAwayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;

                // Time steps refresh the text and save at once; the decrease stops at zero.
                case R.id.o_time_val_del:
                    if (gameRecord != null && gameRecord.getTimeVal() > 0) {
                        gameRecord.setTimeVal(gameRecord.getTimeVal() - 1);
                        otherballHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
                case R.id.o_time_val_add:
                    if (gameRecord != null) {
                        gameRecord.setTimeVal(gameRecord.getTimeVal() + 1);
                        otherballHolder.timeValText.setText(gameRecord
                                .getDisplayText(getContext()));
                        GameRecord tmpRecord = new GameRecord();
                        tmpRecord.copyFrom(gameRecord);
                        if (listener != null) {
                            listener.onSave(tmpRecord);
                        }
                    }
                    break;
                // Clear zeroes the plain values only and writes them to the small texts, then
                // saves at once; big values stay.
                case R.id.o_clear_btn:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(0);
                        gameRecord.setAwayVal(0);
                        otherballHolder.smallHomeValText.setText(""
                                + gameRecord.getHomeVal());
                        otherballHolder.smallAwayValText.setText(""
                                + gameRecord.getAwayVal());
                        sendUpdate(false);
                    }
                    break;
                // toggleServe moves the marker and flips isVisible; the new side is saved at once.
                case R.id.o_switch_btn:
                    if (gameRecord != null) {
                        otherballHolder.toggleServe(gameRecord);
                        sendUpdate(false);
                    }
                    break;
            }
        }

    }

    /**
     * Score board: steps of 10, 5 and 1 on the plain values, with the display text taken from
     * getHomeValText and getAwayValText instead of the raw number.
     */
    private class ScoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.score_home_val_add:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 10);
                        scoreHolder.homeValText.setText(gameRecord
                                .getHomeValText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.score_home_val_add_0_5:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 5);
                        scoreHolder.homeValText.setText(gameRecord
                                .getHomeValText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.score_home_val_add_0_1:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                        scoreHolder.homeValText.setText(gameRecord
                                .getHomeValText());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.score_away_val_add:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 10);
                        scoreHolder.awayValText.setText(gameRecord
                                .getAwayValText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.score_away_val_add_0_5:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 5);
                        scoreHolder.awayValText.setText(gameRecord
                                .getAwayValText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.score_away_val_add_0_1:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                        scoreHolder.awayValText.setText(gameRecord
                                .getAwayValText());
                        postDelayedUpdate();
                    }
                    break;
                // The step of 10 clamps at zero: 23 becomes 13, 7 becomes 0. A zero value is left
                // alone and nothing is queued.
                case R.id.score_home_val_del:
                    if (gameRecord != null && gameRecord.getHomeVal() > 0) {
                        if (gameRecord.getHomeVal() >= 10) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() - 10);
                        } else {
                            gameRecord.setHomeVal(0);
                        }
                        scoreHolder.homeValText.setText(gameRecord
                                .getHomeValText());
                        postDelayedUpdate();
                    }
                    break;
                // The step of 5 clamps the same way: 12 becomes 7, 3 becomes 0.
                case R.id.score_home_val_del_0_5:
                    if (gameRecord != null && gameRecord.getHomeVal() > 0) {
                        if (gameRecord.getHomeVal() >= 5) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() - 5);
                        } else {
                            gameRecord.setHomeVal(0);
                        }
                        scoreHolder.homeValText.setText(gameRecord
                                .getHomeValText());
                        postDelayedUpdate();
                    }
                    break;
                // The step of 1 needs no clamp because the guard already requires a value above
                // zero.
                case R.id.score_home_val_del_0_1:
                    if (gameRecord != null && gameRecord.getHomeVal() > 0) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                        scoreHolder.homeValText.setText(gameRecord
                                .getHomeValText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.score_away_val_del:
                    if (gameRecord != null && gameRecord.getAwayVal() > 0) {
                        if (gameRecord.getAwayVal() >= 10) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() - 10);
                        } else {
                            gameRecord.setAwayVal(0);
                        }
                        scoreHolder.awayValText.setText(gameRecord
                                .getAwayValText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.score_away_val_del_0_5:
                    if (gameRecord != null && gameRecord.getAwayVal() > 0) {
                        if (gameRecord.getAwayVal() >= 5) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() - 5);
                        } else {
                            gameRecord.setAwayVal(0);
                        }
                        scoreHolder.awayValText.setText(gameRecord
                                .getAwayValText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.score_away_val_del_0_1:
                    if (gameRecord != null && gameRecord.getAwayVal() > 0) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                        scoreHolder.awayValText.setText(gameRecord
                                .getAwayValText());
                        postDelayedUpdate();
                    }
                    break;
            }
        }

    }

    /**
     * Snooker board: main buttons behave like otherball's, moving big values when double values
     * are on and plain values otherwise, while the small buttons add to the plain value of
     * whichever side is selected.
     */
    private class SnookerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.s_home_val_add:
                    if (gameRecord != null) {
                        if (gameRecord.hasDoubleVal()
                                && gameRecord.isUseDoubleVal()) {
                            gameRecord.setHomeBigVal(gameRecord
                                    .getHomeBigVal() + 1);
                            snookerHolder.homeValText
                                    .setText(""
                                            + gameRecord.getHomeBigVal());
                        } else {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                            snookerHolder.homeValText.setText(""
                                    + gameRecord.getHomeVal());
                        }
                        postDelayedUpdate();
                    }
                    break;
                case R.id.s_away_val_add:
                    if (gameRecord != null) {
                        if (gameRecord.hasDoubleVal()
                                && gameRecord.isUseDoubleVal()) {
                            gameRecord.setAwayBigVal(gameRecord
                                    .getAwayBigVal() + 1);
                            snookerHolder.awayValText
                                    .setText(""
                                            + gameRecord.getAwayBigVal());
                        } else {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                            snookerHolder.awayValText.setText(""
                                    + gameRecord.getAwayVal());
                        }
                        postDelayedUpdate();
                    }
                    break;

                case R.id.s_home_val_del:
                    if (gameRecord != null) {
                        if (gameRecord.hasDoubleVal()
                                && gameRecord.isUseDoubleVal()) {
                            if (gameRecord.getHomeBigVal() > 0) {
                                gameRecord.setHomeBigVal(gameRecord
                                        .getHomeBigVal() - 1);
                                snookerHolder.homeValText
                                        .setText(""
                                                + gameRecord.getHomeBigVal());
                            }
                        } else {
                            if (gameRecord.getHomeVal() > 0) {
                                gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                                snookerHolder.homeValText.setText(""
                                        + gameRecord.getHomeVal());
                            }
                        }
                        postDelayedUpdate();
                    }
                    break;

                case R.id.s_away_val_del:
                    if (gameRecord != null) {
                        if (gameRecord.hasDoubleVal()
                                && gameRecord.isUseDoubleVal()) {
                            if (gameRecord.getAwayBigVal() > 0) {
                                gameRecord.setAwayBigVal(gameRecord
                                        .getAwayBigVal() - 1);
                                snookerHolder.awayValText
                                        .setText(""
                                                + gameRecord.getAwayBigVal());
                            }
                        } else {
                            if (gameRecord.getAwayVal() > 0) {
                                gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                                snookerHolder.awayValText.setText(""
                                        + gameRecord.getAwayVal());
                            }
                        }
                        postDelayedUpdate();
                    }
                    break;
                // isHomeSelected reads the home marker's selected state, so these small steps go
                // to the marked side: home when marked, otherwise away.
                case R.id.s_small_val_add:
                    if (snookerHolder.isHomeSelected()) {
                        if (gameRecord != null) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                            snookerHolder.homeSmallValText.setText(""
                                    + gameRecord.getHomeVal());
                            postDelayedUpdate();
                        }
                    } else {
                        if (gameRecord != null) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                            snookerHolder.awaySmallValText.setText(""
                                    + gameRecord.getAwayVal());
                            postDelayedUpdate();
                        }
                    }
                    break;
                case R.id.s_small_val_add2:

                    if (snookerHolder.isHomeSelected()) {
                        if (gameRecord != null) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 2);
                            snookerHolder.homeSmallValText.setText(""
                                    + gameRecord.getHomeVal());
                            postDelayedUpdate();
                        }
                    } else {
                        if (gameRecord != null) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 2);
                            snookerHolder.awaySmallValText.setText(""
                                    + gameRecord.getAwayVal());
                            postDelayedUpdate();
                        }
                    }
                    break;
                case R.id.s_small_val_add3:
                    if (snookerHolder.isHomeSelected()) {
                        if (gameRecord != null) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 3);
                            snookerHolder.homeSmallValText.setText(""
                                    + gameRecord.getHomeVal());
                            postDelayedUpdate();
                        }
                    } else {
                        if (gameRecord != null) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 3);
                            snookerHolder.awaySmallValText.setText(""
                                    + gameRecord.getAwayVal());
                            postDelayedUpdate();
                        }
                    }
                    break;
                case R.id.s_small_val_add4:
                    if (snookerHolder.isHomeSelected()) {
                        if (gameRecord != null) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 4);
                            snookerHolder.homeSmallValText.setText("" + gameRecord
                                    .getHomeVal());
                            postDelayedUpdate();
                        }
                    } else {
                        if (gameRecord != null) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 4);
                            snookerHolder.awaySmallValText.setText("" + gameRecord
                                    .getAwayVal());
                            postDelayedUpdate();
                        }
                    }
                    break;
                case R.id.s_small_val_add5:
                    if (snookerHolder.isHomeSelected()) {
                        if (gameRecord != null) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 5);
                            snookerHolder.homeSmallValText.setText("" + gameRecord
                                    .getHomeVal());
                            postDelayedUpdate();
                        }
                    } else {
                        if (gameRecord != null) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 5);
                            snookerHolder.awaySmallValText.setText("" + gameRecord
                                    .getAwayVal());
                            postDelayedUpdate();
                        }
                    }
                    break;
                case R.id.s_small_val_add6:

                    if (snookerHolder.isHomeSelected()) {
                        if (gameRecord != null) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 6);
                            snookerHolder.homeSmallValText.setText("" + gameRecord
                                    .getHomeVal());
                            postDelayedUpdate();
                        }
                    } else {
                        if (gameRecord != null) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 6);
                            snookerHolder.awaySmallValText.setText("" + gameRecord
                                    .getAwayVal());
                            postDelayedUpdate();
                        }
                    }
                    break;
                case R.id.s_small_val_add7:
                    if (snookerHolder.isHomeSelected()) {
                        if (gameRecord != null) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() + 7);
                            snookerHolder.homeSmallValText.setText("" + gameRecord
                                    .getHomeVal());
                            postDelayedUpdate();
                        }
                    } else {
                        if (gameRecord != null) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() + 7);
                            snookerHolder.awaySmallValText.setText("" + gameRecord
                                    .getAwayVal());
                            postDelayedUpdate();
                        }
                    }
                    break;
                // The small decrease works on the marked side and stops at zero.
                case R.id.s_small_val_del:
                    if (snookerHolder.isHomeSelected()) {
                        if (gameRecord != null && gameRecord.getHomeVal() > 0) {
                            gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                            snookerHolder.homeSmallValText.setText(""
                                    + gameRecord.getHomeVal());
                            postDelayedUpdate();
                        }
                    } else {
                        if (gameRecord != null && gameRecord.getAwayVal() > 0) {
                            gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                            snookerHolder.awaySmallValText.setText(""
                                    + gameRecord.getAwayVal());
                            postDelayedUpdate();
                        }
                    }
                    break;
                // Clear zeroes the plain values. With double values on they show in the small
                // texts; otherwise the main texts show them. Big values stay.
                case R.id.s_clear_btn:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(0);
                        gameRecord.setAwayVal(0);
                        if (gameRecord.hasDoubleVal()
                                && gameRecord.isUseDoubleVal()) {

                            snookerHolder.homeSmallValText.setText(""
                                    + gameRecord.getHomeVal());
                            snookerHolder.awaySmallValText.setText(""
                                    + gameRecord.getAwayVal());
                        } else {
                            snookerHolder.homeValText.setText(""
                                    + gameRecord.getHomeVal());
                            snookerHolder.awayValText.setText(""
                                    + gameRecord.getAwayVal());
                        }
                        sendUpdate(false);
                    }
                    break;
                // toggleServe moves the marker and flips isVisible; the new side is saved at once.
                case R.id.s_switch_btn:
                    if (gameRecord != null) {
                        snookerHolder.toggleServe(gameRecord);
                        sendUpdate(false);
                    }
                    break;
            }

        }

    }

    /**
     * Tennis board: plain values and big values are stepped by one with a floor of zero, while sub
     * values are set to fixed numbers (0, 15, 30, 40, 45) by their buttons instead of being
     * stepped.
     */
    private class TennisClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.t_home_val_add:
                    if (gameRecord != null) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() + 1);
                        tennisHolder.homeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.t_away_val_add:
                    if (gameRecord != null) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() + 1);
                        tennisHolder.awayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.t_home_val_del:
                    if (gameRecord != null && gameRecord.getHomeVal() > 0) {
                        gameRecord.setHomeVal(gameRecord.getHomeVal() - 1);
                        tennisHolder.homeValText.setText(""
                                + gameRecord.getHomeVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.t_away_val_del:
                    if (gameRecord != null && gameRecord.getAwayVal() > 0) {
                        gameRecord.setAwayVal(gameRecord.getAwayVal() - 1);
                        tennisHolder.awayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.t_home_b_val_add:
                    if (gameRecord != null) {
                        gameRecord.setHomeBigVal(gameRecord.getHomeBigVal() + 1);
                        tennisHolder.homeBigValText.setText(""
                                + gameRecord.getHomeBigVal());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.t_away_b_val_add:
                    if (gameRecord != null) {
                        gameRecord.setAwayBigVal(gameRecord.getAwayBigVal() + 1);
                        tennisHolder.awayBigValText.setText(""
                                + gameRecord.getAwayBigVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.t_home_b_val_del:
                    if (gameRecord != null && gameRecord.getHomeBigVal() > 0) {
                        gameRecord.setHomeBigVal(gameRecord.getHomeBigVal() - 1);
                        tennisHolder.homeBigValText.setText(""
                                + gameRecord.getHomeBigVal());
                        postDelayedUpdate();
                    }
                    break;

                case R.id.t_away_b_val_del:
                    if (gameRecord != null && gameRecord.getAwayBigVal() > 0) {
                        gameRecord.setAwayBigVal(gameRecord.getAwayBigVal() - 1);
                        tennisHolder.awayBigValText.setText(""
                                + gameRecord.getAwayBigVal());
                        postDelayedUpdate();
                    }
                    break;
                // Only one side can hold 45: setting home to 45 while away holds 45 drops away to
                // 40. Pressing it again while home already holds 45 does nothing.
                case R.id.t_home_t_ad:
                    if (gameRecord != null && gameRecord.getHomeSubVal() != 45) {
                        gameRecord.setHomeSubVal(45);
                        if (gameRecord.getAwaySubVal() == 45) {
                            gameRecord.setAwaySubVal(40);
                        }
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                // The mirror case: away takes 45 and a home 45 drops to 40.
                case R.id.t_away_t_ad:
                    if (gameRecord != null && gameRecord.getAwaySubVal() != 45) {
                        gameRecord.setAwaySubVal(45);
                        if (gameRecord.getHomeSubVal() == 45) {
                            gameRecord.setHomeSubVal(40);
                        }
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                // Home sub value back to 0; only the home text is refreshed.
                case R.id.t_home_t_0:
                    if (gameRecord != null && gameRecord.getHomeSubVal() != 0) {
                        gameRecord.setHomeSubVal(0);
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.t_away_t_0:
                    if (gameRecord != null && gameRecord.getAwaySubVal() != 0) {
                        gameRecord.setAwaySubVal(0);
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                // The fixed-value buttons skip the write and the save when the side already holds
                // that value.
                case R.id.t_home_t_15:
                    if (gameRecord != null && gameRecord.getHomeSubVal() != 15) {
                        gameRecord.setHomeSubVal(15);
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.t_home_t_30:
                    if (gameRecord != null && gameRecord.getHomeSubVal() != 30) {
                        gameRecord.setHomeSubVal(30);
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.t_home_t_40:
                    if (gameRecord != null && gameRecord.getHomeSubVal() != 40) {
                        gameRecord.setHomeSubVal(40);
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.t_away_t_15:
                    if (gameRecord != null && gameRecord.getAwaySubVal() != 15) {
                        gameRecord.setAwaySubVal(15);
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.t_away_t_30:
                    if (gameRecord != null && gameRecord.getAwaySubVal() != 30) {
                        gameRecord.setAwaySubVal(30);
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                case R.id.t_away_t_40:
                    if (gameRecord != null && gameRecord.getAwaySubVal() != 40) {
                        gameRecord.setAwaySubVal(40);
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                // Deuce sets both sub values to 40 and queues the save, even when they already
                // were 40.
                case R.id.t_t_deuce:
                    if (gameRecord != null) {
                        gameRecord.setAwaySubVal(40);
                        gameRecord.setHomeSubVal(40);
                        tennisHolder.awayThreeValText.setText(gameRecord
                                .getAwaySubText());
                        tennisHolder.homeThreeValText.setText(gameRecord
                                .getHomeSubText());
                        postDelayedUpdate();
                    }
                    break;
                // Clears the plain values only when at least one is non-zero, so a board already
                // at 0:0 queues no save.
                case R.id.t_val_clear_btn:
                    if (gameRecord != null
                            && (gameRecord.getHomeVal() != 0 || gameRecord
                            .getAwayVal() != 0)) {
                        gameRecord.setHomeVal(0);
                        gameRecord.setAwayVal(0);
                        tennisHolder.homeValText.setText(""
                                + gameRecord.getHomeVal());
                        tennisHolder.awayValText.setText(""
                                + gameRecord.getAwayVal());
                        postDelayedUpdate();
                    }
                    break;
                // Clears the sub values under the same rule; the texts are set from the raw
                // numbers here rather than from the sub-text getters.
                case R.id.t_val_t_clear_btn:
                    if (gameRecord != null
                            && (gameRecord.getHomeSubVal() != 0 || gameRecord
                            .getAwaySubVal() != 0)) {
                        gameRecord.setHomeSubVal(0);
                        gameRecord.setAwaySubVal(0);
                        tennisHolder.homeThreeValText.setText(""
                                + gameRecord.getHomeSubVal());
                        tennisHolder.awayThreeValText.setText(""
                                + gameRecord.getAwaySubVal());
                        postDelayedUpdate();
                    }
                    break;
                // toggleServe moves the marker and flips isVisible; the new side is saved at once.
                case R.id.t_switch_btn:
                    if (gameRecord != null) {
                        tennisHolder.toggleServe(gameRecord);
                        sendUpdate(false);
                    }
                    break;
            }

        }

    }

    /**
     * Holds the control row. Its three states show: start and clear; end and pause; or end and
     * continue. hideView and showView act on the whole row.
     */
    static class BallBtnHolder extends AdapterViewHolder {

        @BindView(R.id.btn_layout)
        View view;

        @BindView(R.id.start_btn)
        View startBtn;

        @BindView(R.id.pause_btn)
        View pauseBtn;

        @BindView(R.id.end_btn)
        View endBtn;

        @BindView(R.id.continue_btn)
        View continueBtn;

        @BindView(R.id.clear_btn)
        View clearBtn;

        public BallBtnHolder(View itemView) {
            super(itemView);
        }

        public void hideView() {
            view.setVisibility(View.GONE);
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Start and clear are visible; end, pause and continue are gone.
         */
        public void showStartState() {
            startBtn.setVisibility(View.VISIBLE);
            clearBtn.setVisibility(View.VISIBLE);
            endBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.GONE);
            continueBtn.setVisibility(View.GONE);
        }

        /**
         * End and continue are visible; start, clear and pause are gone. Used by the pause button.
         */
        public void showPlayingState() {
            startBtn.setVisibility(View.GONE);
            clearBtn.setVisibility(View.GONE);
            endBtn.setVisibility(View.VISIBLE);
            pauseBtn.setVisibility(View.GONE);
            continueBtn.setVisibility(View.VISIBLE);
        }

        /**
         * End and pause are visible; start, continue and clear are gone. Used by start and
         * continue.
         */
        public void showPausedState() {
            startBtn.setVisibility(View.GONE);
            endBtn.setVisibility(View.VISIBLE);
            pauseBtn.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.GONE);
            clearBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Snooker board views. The home and away check views act as a side marker that follows the
     * record's isVisible flag.
     */
    static class SnookerHolder extends AdapterViewHolder {

        @BindView(R.id.snooker_view)
        View view;

        @BindView(R.id.s_home_val_text)
        TextView homeValText;

        @BindView(R.id.s_small_home_val_text)
        TextView homeSmallValText;

        @BindView(R.id.s_away_val_text)
        TextView awayValText;

        @BindView(R.id.s_small_away_val_text)
        TextView awaySmallValText;

        @BindView(R.id.s_home_check)
        View homeCheck;

        @BindView(R.id.s_away_check)
        View awayCheck;

        @BindView(R.id.s_home_name_text)
        TextView homeNameText;

        @BindView(R.id.s_away_name_text)
        TextView awayNameText;

        @BindView(R.id.s_small_val_layout)
        View smallValLayout;

        @BindView(R.id.s_small_val_add_layout1)
        View smallValAddLayout1;

        @BindView(R.id.s_small_val_add_layout2)
        View smallValAddLayout2;

        public SnookerHolder(View itemView) {
            super(itemView);
        }

        private void selectAway() {
            homeCheck.setSelected(false);
            awayCheck.setSelected(true);
        }

        private void selectHome() {
            homeCheck.setSelected(true);
            awayCheck.setSelected(false);
        }

        public void hideView() {
            view.setVisibility(View.GONE);
        }

        /**
         * Reads the marker rather than the record, so it reflects the last bindRecord or
         * toggleServe call.
         */
        public boolean isHomeSelected() {
            return homeCheck.isSelected();
        }

        /**
         * Fills names and scores, then sets the marker from isVisible: true marks home, false
         * marks away. A null record leaves the board as it was.
         */
        public void bindRecord(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            homeNameText.setText(gameRecord.getHomeString());
            awayNameText.setText(gameRecord.getAwayString());
            bindScores(gameRecord);
            if (gameRecord.isVisible()) {
                selectHome();
            } else {
                selectAway();
            }
        }

        /**
         * With double values, main texts show big values and small texts plain values; without
         * them the main texts show plain values, the small score row turns INVISIBLE (keeping its
         * space) and the two small add rows turn GONE.
         */
        public void bindScores(GameRecord gameRecord) {
            boolean doubleVal = false;
            if (gameRecord.hasDoubleVal() && gameRecord.isUseDoubleVal()) {
                doubleVal = true;
            } else {
                doubleVal = false;
            }
            if (doubleVal) {
                homeValText.setText("" + gameRecord.getHomeBigVal());
                awayValText.setText("" + gameRecord.getAwayBigVal());
                homeSmallValText.setText("" + gameRecord.getHomeVal());
                awaySmallValText.setText("" + gameRecord.getAwayVal());
            } else {
                homeValText.setText("" + gameRecord.getHomeVal());
                awayValText.setText("" + gameRecord.getAwayVal());
            }
            smallValLayout.setVisibility(doubleVal ? View.VISIBLE
                    : View.INVISIBLE);
            smallValAddLayout1.setVisibility(doubleVal ? View.VISIBLE
                    : View.GONE);
            smallValAddLayout2.setVisibility(doubleVal ? View.VISIBLE
                    : View.GONE);
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Moves the marker to the other side first, then flips isVisible, so the marker and the
         * record agree afterwards: true with home marked, false with away marked.
         */
        public void toggleServe(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            if (gameRecord.isVisible()) {
                selectAway();
            } else {
                selectHome();
            }
            gameRecord.setVisible(!gameRecord.isVisible());
        }

    }

    /**
     * Football board views, including a row of timeout texts that act as period choices.
     */
    static class FootballHolder extends AdapterViewHolder {

        @BindView(R.id.football_view)
        View view;

        @BindView(R.id.f_home_val_text)
        TextView homeValText;

        @BindView(R.id.f_home_name_text)
        TextView homeNameText;

        @BindView(R.id.f_time_val_text)
        TextView timeValText;

        @BindView(R.id.f_time_edit)
        TextView timeText;

        @BindView(R.id.f_away_val_text)
        TextView awayValText;

        @BindView(R.id.f_away_name_text)
        TextView awayNameText;

        @BindView(R.id.f_time_out_check_layout)
        LinearLayout timeoutCheckLayout;

        @BindView(R.id.f_time_out_check)
        ImageView timeoutCheck;

        @BindView(R.id.f_time_out_layout)
        LinearLayout timeoutTextsLayout;

        TextView[] timeoutTexts;

        /**
         * Reads timeoutTextsLayout right after super, so it relies on the view bindings being in
         * place by then. Each child is tagged with its 1-based position, e.g. four children get 1,
         * 2, 3 and 4.
         */
        public FootballHolder(View itemView) {
            super(itemView);
            int count = timeoutTextsLayout.getChildCount();
            timeoutTexts = new TextView[count];
            for (int i = 0; i < count; i++) {
                TextView textView = (TextView) timeoutTextsLayout.getChildAt(i);
                textView.setTag(i + 1);
                timeoutTexts[i] = textView;
            }
        }

        public void hideView() {
            view.setVisibility(View.GONE);
        }

        public void bindRecord(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            homeNameText.setText(gameRecord.getHomeString());
            awayNameText.setText(gameRecord.getAwayString());
            homeValText.setText("" + gameRecord.getHomeVal());
            awayValText.setText("" + gameRecord.getAwayVal());
            timeText.setText(gameRecord.getSecondText());
            timeValText.setText(gameRecord.getDisplayText(timeValText
                    .getContext()));
            // The timeout check and the row of period texts show only when the record has timeout
            // info; otherwise both are GONE and the period selection is not touched.
            if (gameRecord.getTimeOutValInfo() != null) {
                timeoutCheck.setSelected(gameRecord.isReversed());
                selectTimeout(gameRecord.getPeriod());
                timeoutCheckLayout.setVisibility(View.VISIBLE);
                timeoutTextsLayout.setVisibility(View.VISIBLE);
            } else {
                timeoutCheckLayout.setVisibility(View.GONE);
                timeoutTextsLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Maps a 1-based period to an index and falls back to the first text when it is out of
         * range. With four texts, 3 selects index 2, while 0 and 5 both select index 0.
         */
        public void selectTimeout(int timeout) {
            int position = timeout - 1;
            if (position < 0 || position >= timeoutTexts.length) {
                position = 0;
            }
            for (TextView textView : timeoutTexts) {
                textView.setSelected(false);
            }
            timeoutTexts[position].setSelected(true);
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Otherball board views, with a side marker and small score controls that show only when
     * double values are on.
     */
    static class OtherballHolder extends AdapterViewHolder {

        @BindView(R.id.otherball_view)
        View view;

        @BindView(R.id.o_home_val_text)
        TextView homeValText;

        @BindView(R.id.o_small_home_val_text)
        TextView smallHomeValText;

        @BindView(R.id.o_away_val_text)
        TextView awayValText;

        @BindView(R.id.o_small_away_val_text)
        TextView smallAwayValText;

        @BindView(R.id.o_home_check)
        View homeCheck;

        @BindView(R.id.o_away_check)
        View awayCheck;

        @BindView(R.id.o_home_name_text)
        TextView homeNameText;

        @BindView(R.id.o_away_name_text)
        TextView awayNameText;

        @BindView(R.id.o_time_val_text)
        TextView timeValText;

        @BindView(R.id.o_small_val_layout)
        View smallValLayout;

        @BindView(R.id.o_small_home_val_add)
        View smallHomeValAddBtn;

        @BindView(R.id.o_small_away_val_add)
        View smallAwayValAddBtn;

        @BindView(R.id.o_small_home_val_del)
        View smallHomeValDelBtn;

        @BindView(R.id.o_small_away_val_del)
        View smallAwayValDelBtn;

        public OtherballHolder(View itemView) {
            super(itemView);
        }

        private void selectAway() {
            homeCheck.setSelected(false);
            awayCheck.setSelected(true);
        }

        private void selectHome() {
            homeCheck.setSelected(true);
            awayCheck.setSelected(false);
        }

        public void hideView() {
            view.setVisibility(View.GONE);
        }

        public void bindRecord(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            homeNameText.setText(gameRecord.getHomeString());
            awayNameText.setText(gameRecord.getAwayString());
            // Double values on: main texts show big values, small texts plain values, and the
            // small row and its buttons are visible. Off: the small row is GONE, its buttons
            // INVISIBLE, and main texts show the plain values.
            if (gameRecord.hasDoubleVal() && gameRecord.isUseDoubleVal()) {
                homeValText.setText("" + gameRecord.getHomeBigVal());
                smallHomeValText.setText("" + gameRecord.getHomeVal());
                awayValText.setText("" + gameRecord.getAwayBigVal());
                smallAwayValText.setText("" + gameRecord.getAwayVal());
                smallValLayout.setVisibility(View.VISIBLE);
                smallHomeValAddBtn.setVisibility(View.VISIBLE);
                smallHomeValDelBtn.setVisibility(View.VISIBLE);
                smallAwayValAddBtn.setVisibility(View.VISIBLE);
                smallAwayValDelBtn.setVisibility(View.VISIBLE);
            } else {
                smallValLayout.setVisibility(View.GONE);
                smallHomeValAddBtn.setVisibility(View.INVISIBLE);
                smallHomeValDelBtn.setVisibility(View.INVISIBLE);
                smallAwayValAddBtn.setVisibility(View.INVISIBLE);
                smallAwayValDelBtn.setVisibility(View.INVISIBLE);
                homeValText.setText("" + gameRecord.getHomeVal());
                awayValText.setText("" + gameRecord.getAwayVal());
            }
            timeValText.setText(gameRecord.getDisplayText(timeValText
                    .getContext()));
            if (gameRecord.isVisible()) {
                selectHome();
            } else {
                selectAway();
            }
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Moves the marker to the other side, then flips isVisible so the record matches the
         * marker.
         */
        public void toggleServe(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            if (gameRecord.isVisible()) {
                selectAway();
            } else {
                selectHome();
            }
            gameRecord.setVisible(!gameRecord.isVisible());
        }

    }

    /**
     * Tennis board views: plain, big and sub value texts for each side plus a side marker.
     */
    static class TennisHolder extends AdapterViewHolder {

        @BindView(R.id.tennis_view)
        View view;

        @BindView(R.id.t_home_val_text)
        TextView homeValText;

        @BindView(R.id.t_home_b_val_text)
        TextView homeBigValText;

        @BindView(R.id.t_home_t_val_text)
        TextView homeThreeValText;

        @BindView(R.id.t_away_t_val_text)
        TextView awayThreeValText;

        @BindView(R.id.t_away_val_text)
        TextView awayValText;

        @BindView(R.id.t_away_b_val_text)
        TextView awayBigValText;

        @BindView(R.id.t_home_check)
        View homeCheck;

        @BindView(R.id.t_away_check)
        View awayCheck;

        @BindView(R.id.t_home_name_text)
        TextView homeNameText;

        @BindView(R.id.t_away_name_text)
        TextView awayNameText;

        public TennisHolder(View itemView) {
            super(itemView);
        }

        private void selectAway() {
            homeCheck.setSelected(false);
            awayCheck.setSelected(true);
        }

        private void selectHome() {
            homeCheck.setSelected(true);
            awayCheck.setSelected(false);
        }

        public void hideView() {
            view.setVisibility(View.GONE);
        }

        /**
         * Sub values are written as raw numbers here, while the click handlers use getHomeSubText
         * and getAwaySubText.
         */
        public void bindRecord(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            homeNameText.setText(gameRecord.getHomeString());
            awayNameText.setText(gameRecord.getAwayString());
            homeValText.setText("" + gameRecord.getHomeVal());
            awayValText.setText("" + gameRecord.getAwayVal());
            homeBigValText.setText("" + gameRecord.getHomeBigVal());
            awayBigValText.setText("" + gameRecord.getAwayBigVal());
            homeThreeValText.setText("" + gameRecord.getHomeSubVal());
            awayThreeValText.setText("" + gameRecord.getAwaySubVal());
            if (gameRecord.isVisible()) {
                selectHome();
            } else {
                selectAway();
            }
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Moves the marker to the other side, then flips isVisible so the record matches the
         * marker.
         */
        public void toggleServe(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            if (gameRecord.isVisible()) {
                selectAway();
            } else {
                selectHome();
            }
            gameRecord.setVisible(!gameRecord.isVisible());
        }

    }

    /**
     * Basketball board views, also used for ice hockey. The +2 and +3 buttons are kept as fields
     * so bindRecord can hide them.
     */
    static class BasketballHolder extends AdapterViewHolder {

        @BindView(R.id.basketball_view)
        View view;

        @BindView(R.id.b_home_val_text)
        TextView homeValText;

        @BindView(R.id.b_home_name_text)
        TextView homeNameText;

        @BindView(R.id.b_time_val_text)
        TextView timeValText;

        @BindView(R.id.b_time_edit)
        TextView timeText;

        @BindView(R.id.b_away_val_text)
        TextView awayValText;

        @BindView(R.id.b_away_name_text)
        TextView awayNameText;

        @BindView(R.id.b_away_val_add2)
        View awayValAdd2;

        @BindView(R.id.b_away_val_add3)
        View awayValAdd3;

        @BindView(R.id.b_home_val_add2)
        View homeValAdd2;

        @BindView(R.id.b_home_val_add3)
        View homeValAdd3;

        public BasketballHolder(View itemView) {
            super(itemView);
        }

        /**
         * One switch for all four extra add buttons; INVISIBLE keeps their space when they are
         * hidden.
         */
        private void setAddButtonsVisible(boolean visible) {
            int visibility = visible ? View.VISIBLE : View.INVISIBLE;
            homeValAdd2.setVisibility(visibility);
            homeValAdd3.setVisibility(visibility);
            awayValAdd2.setVisibility(visibility);
            awayValAdd3.setVisibility(visibility);
        }

        public void hideView() {
            view.setVisibility(View.GONE);
        }

        public void bindRecord(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            homeNameText.setText(gameRecord.getHomeString());
            awayNameText.setText(gameRecord.getAwayString());
            homeValText.setText("" + gameRecord.getHomeVal());
            awayValText.setText("" + gameRecord.getAwayVal());
            timeText.setText(gameRecord.getSecondText());
            timeValText.setText(gameRecord.getDisplayText(timeValText
                    .getContext()));
            // The +2 and +3 buttons show for basketball, or for ice hockey with a basketball
            // second mode. INVISIBLE keeps the spacing when they are hidden. The time text is
            // shown for basketball, and for ice hockey only with a timed second mode.
            if (GameMode.isBasketball(gameRecord.getGameType())) {
                setAddButtonsVisible(true);
                timeText.setVisibility(View.VISIBLE);
            } else if (GameMode.isIceHockey(gameRecord.getGameType())) {
                if (GameMode.isBasketball(gameRecord.getGameType2())) {
                    setAddButtonsVisible(true);
                } else {
                    setAddButtonsVisible(false);
                }
                if (GameDialog.isTimedSport(gameRecord.getGameType2())) {
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.INVISIBLE);
                }
            } else {
                setAddButtonsVisible(false);
            }
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Score board views; the score texts come from GameRecord's text getters.
     */
    static class ScoreHolder extends AdapterViewHolder {

        @BindView(R.id.score_view)
        View view;

        @BindView(R.id.score_home_val_text)
        TextView homeValText;

        @BindView(R.id.score_home_name_text)
        TextView homeNameText;

        @BindView(R.id.score_away_val_text)
        TextView awayValText;

        @BindView(R.id.score_away_name_text)
        TextView awayNameText;

        public ScoreHolder(View itemView) {
            super(itemView);
        }

        public void hideView() {
            view.setVisibility(View.GONE);
        }

        public void bindRecord(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            homeNameText.setText(gameRecord.getHomeString());
            awayNameText.setText(gameRecord.getAwayString());
            homeValText.setText(gameRecord.getHomeValText());
            awayValText.setText(gameRecord.getAwayValText());
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Baseball board views: big values in the main texts, plain values in the small texts, and a
     * side marker.
     */
    static class BaseballHolder extends AdapterViewHolder {

        @BindView(R.id.baseball_view)
        View view;

        @BindView(R.id.bb_home_val_text)
        TextView homeValText;

        @BindView(R.id.bb_small_home_val_text)
        TextView smallHomeValText;

        @BindView(R.id.bb_away_val_text)
        TextView awayValText;

        @BindView(R.id.bb_small_away_val_text)
        TextView smallAwayValText;

        @BindView(R.id.bb_home_check)
        View homeCheck;

        @BindView(R.id.bb_away_check)
        View awayCheck;

        @BindView(R.id.bb_home_name_text)
        TextView homeNameText;

        @BindView(R.id.bb_away_name_text)
        TextView awayNameText;

        @BindView(R.id.bb_time_val_text)
        TextView timeValText;

        @BindView(R.id.bb_small_home_val_add)
        View smallHomeValAddBtn;

        @BindView(R.id.bb_small_away_val_add)
        View smallAwayValAddBtn;

        @BindView(R.id.bb_small_home_val_del)
        View smallHomeValDelBtn;

        @BindView(R.id.bb_small_away_val_del)
        View smallAwayValDelBtn;

        public BaseballHolder(View itemView) {
            super(itemView);
        }

        private void selectAway() {
            homeCheck.setSelected(false);
            awayCheck.setSelected(true);
        }

        private void selectHome() {
            homeCheck.setSelected(true);
            awayCheck.setSelected(false);
        }

        public void hideView() {
            view.setVisibility(View.GONE);
        }

        public void bindRecord(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            homeNameText.setText(gameRecord.getHomeString());
            awayNameText.setText(gameRecord.getAwayString());
            homeValText.setText("" + gameRecord.getHomeBigVal());
            smallHomeValText.setText("" + gameRecord.getHomeVal());
            awayValText.setText("" + gameRecord.getAwayBigVal());
            smallAwayValText.setText("" + gameRecord.getAwayVal());
            // Unlike the otherball board, the small buttons are always shown here, since baseball
            // uses both values.
            smallHomeValAddBtn.setVisibility(View.VISIBLE);
            smallAwayValAddBtn.setVisibility(View.VISIBLE);
            smallHomeValDelBtn.setVisibility(View.VISIBLE);
            smallAwayValDelBtn.setVisibility(View.VISIBLE);
            timeValText.setText(gameRecord.getDisplayText(timeValText
                    .getContext()));
            if (gameRecord.isVisible()) {
                selectHome();
            } else {
                selectAway();
            }
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Moves the marker to the other side, then flips isVisible so the record matches the
         * marker.
         */
        public void toggleServe(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            if (gameRecord.isVisible()) {
                selectAway();
            } else {
                selectHome();
            }
            gameRecord.setVisible(!gameRecord.isVisible());
        }

    }

    /**
     * Cricket board views: each side shows "plain / big" in one text, with a marker for the side
     * being scored.
     */
    static class CricketHolder extends AdapterViewHolder {

        @BindView(R.id.cricket_view)
        View view;

        @BindView(R.id.c_home_val_text)
        TextView homeValText;

        @BindView(R.id.c_away_val_text)
        TextView awayValText;

        @BindView(R.id.c_home_check)
        View homeCheck;

        @BindView(R.id.c_away_check)
        View awayCheck;

        @BindView(R.id.c_home_name_text)
        TextView homeNameText;

        @BindView(R.id.c_away_name_text)
        TextView awayNameText;

        @BindView(R.id.c_time_val_text)
        TextView timeValText;

        public CricketHolder(View itemView) {
            super(itemView);
        }

        private void selectAway() {
            homeCheck.setSelected(false);
            awayCheck.setSelected(true);
        }

        private void selectHome() {
            homeCheck.setSelected(true);
            awayCheck.setSelected(false);
        }

        private void updateAwayText(GameRecord gameRecord) {
            awayValText.setText(gameRecord.getAwayVal() + " / " + gameRecord.getAwayBigVal());
        }

        private void updateHomeText(GameRecord gameRecord) {
            homeValText.setText(gameRecord.getHomeVal() + " / " + gameRecord.getHomeBigVal());
        }

        public void hideView() {
            view.setVisibility(View.GONE);
        }

        /**
         * Fills names, both "plain / big" texts and the time text, then marks home when isVisible
         * is true and away otherwise.
         */
        public void bindRecord(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            homeNameText.setText(gameRecord.getHomeString());
            awayNameText.setText(gameRecord.getAwayString());
            updateAwayText(gameRecord);
            updateHomeText(gameRecord);
            timeValText.setText(gameRecord.getDisplayText(timeValText
                    .getContext()));
            if (gameRecord.isVisible()) {
                selectHome();
            } else {
                selectAway();
            }
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Moves the marker to the other side, then flips isVisible, which also changes the side
         * CricketClickListener scores.
         */
        public void toggleServe(GameRecord gameRecord) {
            if (gameRecord == null) {
                return;
            }
            if (gameRecord.isVisible()) {
                selectAway();
            } else {
                selectHome();
            }
            gameRecord.setVisible(!gameRecord.isVisible());
        }


    }

    /**
     * Board kinds chosen by setGameRecord. Ice_hockey stands for the basketball board plus the
     * second-mode boards, and Baseball is not assigned by setGameRecord.
     */
    public enum GameType {
        Football, Basketball, Otherball, Snooker, Ice_hockey, Tennis, Baseball, Cricket, Score
    }

    /**
     * Callback for record changes. Every call receives a new GameRecord filled by copyFrom, never
     * the dialog's own record.
     */
    public interface GameRecordListener {
        /**
         * Called for per-second clock ticks (arg2 0), which are shown but not meant to be saved.
         */
        void onUpdate(GameRecord gameRecord);

        /**
         * Called for changes to keep: score and serve changes, time steps, period choices, clock
         * resets and a finished countdown.
         */
        void onSave(GameRecord gameRecord);

        /**
         * Called when the football or basketball time text is tapped while no clock runs.
         */
        void onTimeEdit(GameRecord gameRecord);
    }

    /** Shows the zoom bar beside the score panel (hideZoomSeekBar hides it). */
    public void showZoomSeekBar() {
        zoomSeekbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the serve (possession) to the other side on the board that is showing: the same step
     * as that board's switch button (bb/c/o/s/t_switch_btn), for the remote's change-ball key.
     * Boards without a serve marker (football, basketball, score) are left alone.
     */
    public void switchTeams() {
        // Needs both a record and a board type; without either nothing changes and nothing is
        // saved.
        if (gameRecord == null || gameType == null) {
            return;
        }
        switch (gameType) {
            case Otherball:
                otherballHolder.toggleServe(gameRecord);
                break;
            case Snooker:
                snookerHolder.toggleServe(gameRecord);
                break;
            case Tennis:
                tennisHolder.toggleServe(gameRecord);
                break;
            case Cricket:
                cricketHolder.toggleServe(gameRecord);
                break;
            case Ice_hockey:
                if (GameMode.isTennis(gameRecord.getGameType2())) {
                    tennisHolder.toggleServe(gameRecord);
                } else if (GameMode.isCricket(gameRecord.getGameType2())) {
                    cricketHolder.toggleServe(gameRecord);
                } else if (GameMode.isBaseball(gameRecord.getGameType2())) {
                    baseballHolder.toggleServe(gameRecord);
                } else {
                    // Ice hockey with any other second mode shows the basketball board, which has
                    // no marker, so it returns without saving.
                    return;
                }
                break;
            default:
                return;
        }
        // The flipped side is saved at once, not through the 500 ms queue.
        sendUpdate(false);
    }

    /** Moves the record to the next period (GameRecord.setPeriod keeps it within 1..10), shows it and saves. */
    public void nextPeriod() {
        changePeriod(1);
    }

    /** Moves the record to the previous period (below 1 GameRecord.setPeriod restarts at 1), shows it and saves. */
    public void previousPeriod() {
        changePeriod(-1);
    }

    /**
     * Moves the period by delta, rebinds the board and saves at once; without a record nothing
     * happens.
     */
    private void changePeriod(int delta) {
        if (gameRecord == null) {
            return;
        }
        // Example: period 3 with nextPeriod asks for 4, and with previousPeriod asks for 2;
        // GameRecord.setPeriod decides the value actually stored.
        gameRecord.setPeriod(gameRecord.getPeriod() + delta);
        // Same record: setGameRecord keeps a running clock and refills the board's views.
        setGameRecord(gameRecord, true);
        sendUpdate(false);
    }

    /** True while a score change waits in the 500 ms save queue (sendUpdate(true)), not yet saved. */
    public boolean isPending() {
        return handler.hasMessages(65535);
    }

    /** false drops the queued save (the caller has taken the scores over); true queues one. */
    public void setPending(boolean pending) {
        // true restarts the 500 ms wait, since sendUpdate removes any queued save before posting a
        // new one.
        if (pending) {
            sendUpdate(true);
        } else {
            handler.removeMessages(65535);
        }
    }
}
