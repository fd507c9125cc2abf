/*
 * Runs a game clock and score panel over a ShowGameData received in the launch intent. In timing
 * mode the clock counts up through a java.util.Timer whose ticks are handed to a main-thread
 * Handler; in countdown mode it counts down through an Android CountDownTimer. Both paths end in
 * setTime, which writes gameData's seconds and refreshes the time text, while setState switches
 * the buttons between stopped, running and paused. Every change to gameData goes through
 * notifyChanged, and onNewIntent2 must set gameData before getIp fills the views.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.model.ShowGameData;
import app.base2.BaseActivity;
import com.hm.live.manager.ShowGameStore;
import app.model3.IntentKey;
import app.model3.PhoneRotation;
import app.util2.ScreenUtils;
import com.hm.live.ui.menu.ShowGameTimeMenu;

import java.util.Timer;
import java.util.TimerTask;

public class DialogShowGame extends BaseActivity {

	@BindView(R.id.rb_timing) LinearLayout mRbTiming;
	@BindView(R.id.rb_countdown) LinearLayout mRbCountdown;
	@BindView(R.id.time_edit) TextView mTimeText;
	@BindView(R.id.home_name_text) TextView mHomeNameText;
	@BindView(R.id.home_val_text) TextView mHomeValText;
	@BindView(R.id.away_name_text) TextView mAwayNameText;
	@BindView(R.id.away_val_text) TextView mAwayValText;
	@BindView(R.id.time_val_text) TextView mTimeValText;
	@BindView(R.id.start_btn) View mStartBtn;
	@BindView(R.id.clear_btn) View mClearBtn;
	@BindView(R.id.continue_btn) View mContinueBtn;
	@BindView(R.id.pause_btn) View mPauseBtn;
	@BindView(R.id.end_btn) View mEndBtn;

	/**
	 * Set only by onNewIntent2 from the intent; getIp and every handler dereference it, and
	 * onCreate2 returns this same object as the result.
	 */
	ShowGameData gameData;
	/**
	 * timer and timerTask are created together by startTiming and dropped together by stopTiming.
	 * A cancelled java.util.Timer or an already scheduled TimerTask cannot be scheduled again, so
	 * both are rebuilt on every start.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private CountDownTimer countdownTimer;

	/**
	 * flag comes from the intent and decides whether notifyChanged also saves to ShowGameStore;
	 * changed only ever turns true and decides whether onCreate2 sets a result.
	 */
	private boolean flag;
	private boolean changed = false;
	private final ShowGameStore data = ShowGameStore.getInstance();

	@OnClick(R.id.rb_countdown)
	public void checkCountdown() {
		setTimingMode(false);
	}

	@OnClick(R.id.rb_timing)
	public void checkTiming() {
		setTimingMode(true);
	}

	@OnClick(R.id.time_edit)
	public void clickTime() {
		if (canOperate()) {
			Intent intent = new Intent(this, ShowGameTimeMenu.class);
			// Request code 255 is what onActivityResult matches to read the chosen time back.
			startActivityForResult(intent, 255);
		}
	}

	@OnClick(R.id.home_val_add)
	public void clickAddHomeVal() {
		gameData.setHomeVal(gameData.getHomeVal() + 1);
		mHomeValText.setText("" + gameData.getHomeVal());
		notifyChanged();
	}

	@OnClick(R.id.home_val_del)
	public void clickDelHomeVal() {
		gameData.setHomeVal(gameData.getHomeVal() - 1);
		mHomeValText.setText("" + gameData.getHomeVal());
		notifyChanged();
	}

	@OnClick(R.id.away_val_add)
	public void clickAddAwayVal() {
		gameData.setAwayVal(gameData.getAwayVal() + 1);
		mAwayValText.setText("" + gameData.getAwayVal());
		notifyChanged();
	}

	@OnClick(R.id.away_val_del)
	public void clickDelAwayVal() {
		gameData.setAwayVal(gameData.getAwayVal() - 1);
		mAwayValText.setText("" + gameData.getAwayVal());
		notifyChanged();
	}

	@OnClick(R.id.time_val_add)
	public void clickTimeAwayVal() {
		if (canOperate()) {
			gameData.setTimeVal(gameData.getTimeVal() + 1);
			// The label comes from gameData.getTimeValText rather than the raw number, so its
			// format is decided by ShowGameData.
			mTimeValText.setText(gameData.getTimeValText());
			notifyChanged();
		}
	}

	@OnClick(R.id.time_val_del)
	public void clickDelTimeVal() {
		if (canOperate()) {
			gameData.setTimeVal(gameData.getTimeVal() - 1);
			mTimeValText.setText(gameData.getTimeValText());
			notifyChanged();
		}
	}

	@OnClick(R.id.start_btn)
	public void clickStart() {
		if (canOperate()) {
			setState(1);
			if (isTimingMode()) {
				startTiming();
			} else {
				// Only a positive time becomes the new countdownStart, so Clear later restores the
				// length the countdown was started with; starting at 300 s makes Clear go back to
				// 300 s. At 0 s or less, countdownStart keeps its old value and startCountdown
				// drops straight back to state 0.
				if (gameData.getTimeSeconds() > 0) {
					countdownStart = gameData.getTimeSeconds();
				}
				startCountdown();
			}
		}
	}

	@OnClick(R.id.clear_btn)
	public void clickClear() {
		// Not gated by canOperate, and setState makes Clear visible only in state 0. Timing goes
		// back to timingStart (0); countdown goes back to the last started length or the 12-minute
		// default.
		if (isTimingMode()) {
			setTime(timingStart, true);
		} else {
			setTime(countdownStart, true);
		}
	}

	@OnClick(R.id.continue_btn)
	public void clickContinue() {
		// Resumes from whatever seconds gameData holds: timing counts up from there, and countdown
		// runs a fresh CountDownTimer for the remaining seconds.
		if (canOperate()) {
			setState(1);
			if (isTimingMode()) {
				startTiming();
			} else {
				startCountdown();
			}
		}
	}

	@OnClick(R.id.pause_btn)
	public void clickPause() {
		if (canOperate()) {
			// Pause and End stop the clock the same way and keep the shown time. They differ only
			// in state: 2 lets Continue resume, while 0 shows Start and Clear.
			setState(2);
			if (isTimingMode()) {
				stopTiming();
			} else {
				stopCountdown();
			}
		}
	}

	@OnClick(R.id.end_btn)
	public void clickEnd() {
		if (canOperate()) {
			setState(0);
			if (isTimingMode()) {
				stopTiming();
			} else {
				stopCountdown();
			}
		}
	}

	/**
	 * The mode lives only in the pickers' selected state; setTimingMode keeps exactly one of the
	 * two selected.
	 */
	private boolean isTimingMode() {
		return mRbTiming.isSelected();
	}

	private void setTimingMode(boolean timing) {
		mRbTiming.setSelected(timing);
		mRbCountdown.setSelected(!timing);
	}

	private void startTiming() {
		// Stopping first drops any running timer, so a second start never leaves two timers
		// ticking.
		stopTiming();
		// A negative time is reset to 0 before counting up.
		if (gameData.getTimeSeconds() < 0) {
			setTime(0, true);
		}
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTickTask(this);
		}
		if (timer != null && timerTask != null) {
			// The first tick runs after 1000 ms, then every 1000 ms.
			timer.schedule(timerTask, 1000, 1000);
		}
	}

	private void stopTiming() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	private void startCountdown() {
		// Any running countdown is cancelled and nulled first, so the null check below always
		// creates a new one.
		stopCountdown();
		// With no time left the countdown does not start: the clock shows 0 and the state returns
		// to stopped.
		if (gameData.getTimeSeconds() <= 0) {
			setTime(0, true);
			setState(0);
		} else {
			if (countdownTimer == null) {
				// For example, 90 s left gives a 90000 ms timer ticking every 1000 ms; its
				// callbacks run on the thread that created it, the main thread when started from a
				// click.
				countdownTimer = new CountdownTimer(this, gameData.getTimeSeconds() * 1000, 1000);
				countdownTimer.start();
			}
		}
	}

	final void stopCountdown() {
		// Nulling after cancel lets startCountdown and CountdownTimer.onFinish tell that no
		// countdown is running.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public void getStrategy() {
		// The screen is shown full screen in the orientation PhoneRotation reports as default.
		ScreenUtils.setFullScreenFlags(getWindow());
		setRequestedOrientation(PhoneRotation.getDefault().getOrientation());
	}

	private void notifyChanged() {
		changed = true;
		// What gets saved is a fresh ShowGameData filled with copyFrom, not gameData itself; when
		// flag is false only changed is set.
		if (flag && data != null) {
			ShowGameData newData = new ShowGameData();
			newData.copyFrom(gameData);
			data.saveData(newData);
		}
	}

	private void setTime(int seconds, boolean save) {
		// When save is false the seconds argument is ignored and the text is only refreshed from
		// gameData, as getIp does.
		if (save) {
			// Writing and notifying only on a real change keeps a repeated value, such as two
			// countdown ticks that round to the same second, from saving twice.
			if (gameData.getTimeSeconds() != seconds) {
				gameData.setTimeSeconds(seconds);
				notifyChanged();
			}
		}
		// A null time text from gameData shows as 0:00.
		if (gameData.getTimeText() == null) {
			mTimeText.setText("0:00");
		} else {
			mTimeText.setText(gameData.getTimeText());
		}
	}

	private int timingStart = 0;
	// default countdown length in seconds
	private int countdownStart = 12 * 60;

	/**
	 * -1 matches no state, so the first setState call always applies its views.
	 */
	private int currentState = -1;

	// 0 = stopped, 1 = running, 2 = paused
	public void setState(int state) {
		// Repeating the current state does nothing, so the view updates run only on transitions.
		if (currentState != state) {
			currentState = state;
			switch (state) {
				case 0:
					mStartBtn.setVisibility(View.VISIBLE);
					mClearBtn.setVisibility(View.VISIBLE);
					mPauseBtn.setVisibility(View.GONE);
					mEndBtn.setVisibility(View.GONE);
					mContinueBtn.setVisibility(View.GONE);
					mTimeText.setEnabled(true);
					mRbTiming.setEnabled(true);
					mRbCountdown.setEnabled(true);
					break;
				case 1:
					mStartBtn.setVisibility(View.GONE);
					mClearBtn.setVisibility(View.GONE);
					mPauseBtn.setVisibility(View.VISIBLE);
					mEndBtn.setVisibility(View.VISIBLE);
					mContinueBtn.setVisibility(View.GONE);
					// While running, the time text and mode pickers are disabled, so neither can
					// be clicked mid-run; paused enables the time text again but keeps the mode
					// fixed.
					mTimeText.setEnabled(false);
					mRbTiming.setEnabled(false);
					mRbCountdown.setEnabled(false);
					break;
				case 2:
					mStartBtn.setVisibility(View.GONE);
					mClearBtn.setVisibility(View.GONE);
					mPauseBtn.setVisibility(View.GONE);
					mEndBtn.setVisibility(View.VISIBLE);
					mContinueBtn.setVisibility(View.VISIBLE);
					mTimeText.setEnabled(true);
					mRbTiming.setEnabled(false);
					mRbCountdown.setEnabled(false);
					break;
			}
		}
	}

	@Override
	public void onNewIntent2(Intent intent) {
		gameData = (ShowGameData) intent.getSerializableExtra(IntentKey.serializable.getKey());
		// The flag extra defaults to false, so without it nothing is saved to ShowGameStore.
		flag = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
	}

	/**
	 * Needs gameData from onNewIntent2. The screen starts stopped in timing mode, showing the
	 * stored time without saving it.
	 */
	@Override
	public void getIp() {
		mHomeNameText.setText(gameData.getHomeName());
		mAwayNameText.setText(gameData.getAwayName());
		mHomeValText.setText("" + gameData.getHomeVal());
		mAwayValText.setText("" + gameData.getAwayVal());
		mTimeValText.setText(gameData.getTimeValText());
		setTime(gameData.getTimeSeconds(), false);
		setState(0);
		setTimingMode(true);
	}

	@Override
	public void getId() {
	}

	/**
	 * Stops both clocks and removes pending tick messages, so no handler call lands afterwards.
	 * gameData is returned with RESULT_OK only if notifyChanged ran at least once.
	 */
	@Override
	public void onCreate2() {
		stopCountdown();
		stopTiming();
		handler.removeCallbacksAndMessages(null);

		if (changed) {
			Intent intent = new Intent();
			intent.putExtra(IntentKey.serializable.getKey(), gameData);
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 255:
				// A cancelled menu or missing data leaves the time unchanged; a missing extra
				// reads as 0 s.
				if (resultCode == RESULT_OK && data != null) {
					int time = data.getIntExtra(IntentKey.data.getKey(), 0);
					setTime(time, true);
				}
				break;
		}
	}

	@Override
	public int getBitrate() {
		// Returns the layout resource this screen inflates.
		return R.layout.dialog_show_live_game_op;
	}

	/**
	 * Created with the activity on the main looper; TimerTickTask reaches it through the activity
	 * reference.
	 */
	Handler handler = new TimerHandler(this);

	/** Time of the last clock operation that went through canOperate. */
	private long lastOperateTime;

	/**
	 * Clock operations (start, pause, end, continue, time edits) are taken at most once every
	 * 500 ms, so a double tap does not start and stop the clock at once; the score buttons are
	 * meant for quick repeats and are not gated.
	 */
	private boolean canOperate() {
		long now = System.currentTimeMillis();
		// lastOperateTime starts at 0, so the first call passes, and a refused call does not
		// update it. Calls at 0, 300 and 600 ms after a pass therefore give pass, fail, pass.
		if (now - lastOperateTime < 500) {
			return false;
		}
		lastOperateTime = now;
		return true;
	}

	/** Timing mode: each tick (every second, on the timer's thread) asks the handler to count one up. */
	private static class TimerTickTask extends TimerTask {
		private final DialogShowGame activity;

		TimerTickTask(DialogShowGame activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts message 1 instead of touching
			// views.
			activity.handler.sendEmptyMessage(1);
		}
	}

	/** Runs the timing-mode ticks on the main thread: the clock goes one second up. */
	private static class TimerHandler extends Handler {
		private final DialogShowGame activity;

		TimerHandler(DialogShowGame activity) {
			// Bound to the main looper, so setTime and the views run on the UI thread whatever
			// thread posts the message.
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// A tick arriving with no gameData is ignored; otherwise one second is added and
			// saved, so 59 becomes 60.
			if (msg.what == 1 && activity.gameData != null) {
				activity.setTime(activity.gameData.getTimeSeconds() + 1, true);
			}
		}
	}

	/** Countdown mode: shows the seconds left each tick; at the end the clock stops at 0. */
	private static class CountdownTimer extends CountDownTimer {
		private final DialogShowGame activity;

		CountdownTimer(DialogShowGame activity, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.activity = activity;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Rounded up, so 89.9 s left still shows 1:30.
			activity.setTime((int) ((millisUntilFinished + 999) / 1000), true);
		}

		@Override
		public void onFinish() {
			// Clearing the field lets a later start create a new timer, since startCountdown only
			// creates one when the field is null.
			activity.countdownTimer = null;
			activity.setTime(0, true);
			activity.setState(0);
		}
	}
}
