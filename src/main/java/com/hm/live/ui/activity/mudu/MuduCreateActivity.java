/*
 * Screen that either creates a new address from a title and a start time or, when it is launched
 * with an existing ExchangeRecord, shows that record read-only with its RTMP address and two
 * images and offers delete, copy and push. onNewIntent2 decides the mode by whether item is set,
 * and getIp then lays out the views for that mode. Create and delete requests go through service,
 * and their outcomes come back through listener callbacks that post to handler, which dismisses
 * the loading dialog and then either finishes the screen or shows the message. The chosen time
 * travels from TimeMenu through onActivityResult into mTimeTextView's tag.
 */
package com.hm.live.ui.activity.mudu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.hm.live.R;
import com.hm.live.ui.activity.PushStreamAddActivity;
import com.hm.live.ui.menu.TimeMenu;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.ArrayList;

import account.StreamStatus;

import app.base2.TitleBarActivity;
import app.config2.PrefKey;
import app.listener.DataRegistry;
import app.listener.GroupCallbackListener;
import app.listener.VolumeListener;
import app.model2.ExchangeRecord;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.stream.StreamTarget;
import app.util2.DateTimeUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.KeyboardUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

public class MuduCreateActivity extends TitleBarActivity implements
		GroupCallbackListener, VolumeListener {
	@BindView(R.id.add_btn)
	Button mAddBtn;
	@BindView(R.id.title_edit)
	EditText mTitleEditText;
	@BindView(R.id.time_text)
	TextView mTimeTextView;
	@BindView(R.id.addr_layout)
	View mAddrLayout;
	@BindView(R.id.rtmp_text)
	TextView mRtmpTextView;
	@BindView(R.id.code_pc)
	ImageView mPcImageView;
	@BindView(R.id.code_mobile)
	ImageView mMobileImageVIew;

	/**
	 * Set only when the launching intent has the data extra; null means create mode.
	 */
	private ExchangeRecord item;
	/**
	 * Account passed in by the caller; push refuses to run without it.
	 */
	private StreamStatus user;

	/**
	 * The tag holds the raw millisecond value that add reads back; the text is only for display.
	 */
	private void showTime(long time) {
		mTimeTextView.setTag(time);
		mTimeTextView.setText(DateTimeUtils.formatDate(time,
				"yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Sets the text without touching the tag, so add never reads a time shown this way.
	 */
	private void setTimeText(String time) {
		mTimeTextView.setText(time);
	}

	@Override
	public void onGroupJoined(String ids, String names, String message) {
		sendMessageWithObj(handler, 254, message);
	}

	@Override
	public void onGroupDataReceived(String ids, String names, ExchangeRecord result) {
		sendEmptyMessage(handler, 255);
	}

	@Override
	public void onCreate2() {
		DataRegistry.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@OnClick(R.id.add_btn)
	public void add() {
		String title = mTitleEditText.getText().toString();
		// The title must not be blank and a time must have been picked through TimeMenu; otherwise
		// a hint toast is shown and nothing is sent.
		if (AppUtils.isBlank(title)) {
			showErrorToastRes(R.string.hint_title);
			return;
		}

		if (null == mTimeTextView.getTag()) {
			showErrorToastRes(R.string.hint_mudu_time);
			return;
		}
		// The tag is a Long because showTime boxes the long it stores.
		long time = (Long) mTimeTextView.getTag();
		if (service != null) {
			// A code that passes DeviceChecks.isNotSpecialState means the request is in flight, so
			// a loading dialog waits for a handler message; any other code is reported at once.
			int code = service.createMuduAddr(title, time);
			if (DeviceChecks.isNotSpecialState(code)) {
				showLoadingProgress(R.string.processing);
			} else {
				showSubmitFailure(code);
			}
		}
	}

	@OnClick(R.id.add_pushstream_btn)
	public void addPushStreamBtm() {
		String pushStreamAddr = mRtmpTextView.getText().toString();
		if (pushStreamAddr == null) {
			return;
		}
		Intent intent = new Intent(this, PushStreamAddActivity.class);
		intent.putExtra(IntentKey.url.getKey(), pushStreamAddr);
		startActivity(intent);

	}

	@Override
	public int getBitrate() {
		return R.layout.activity_mudu_create;
	}

	@Override
	public void getId() {
		DataRegistry.getInstance().register(this);
	}

	@OnClick(R.id.time_text)
	public void clickTime() {
		Intent intent = new Intent(this, TimeMenu.class);
		startActivityForResult(intent, 255);
	}

	@Override
	public void getIp() {
		// With no item, the form is editable, with the add button and a time picker arrow. With an
		// item, the fields are locked, the address section is shown and the title bar gets a
		// delete action.
		if (null == item) {
			getTitleBar().setTitleTag(R.string.third_mudu_create_text);
			mAddBtn.setVisibility(View.VISIBLE);
			mAddrLayout.setVisibility(View.GONE);
			mTimeTextView.setEnabled(true);
			mTitleEditText.setEnabled(true);
			mTimeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.icon_next21), null);
			getTitleBar().clearRightView();
		} else {
			getTitleBar().setTitleTag(R.string.third_addr_mudu_title);
			mTimeTextView.setEnabled(false);
			mTitleEditText.setEnabled(false);
			mTimeTextView.setCompoundDrawables(null, null, null, null);
			mAddBtn.setVisibility(View.GONE);
			mAddrLayout.setVisibility(View.VISIBLE);
			getTitleBar().clearRightView();
			getTitleBar().addDefaultTextButton(R.string.delete,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPopupMessage(getString(R.string.prompt_delete,
									item.getTitle()));
						}
					});
			// Delete runs through the popup's confirm callback. The request uses item's id and, if
			// it is accepted, the loading dialog stays until handler gets a reply.
			setPopupCallback(new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm(Dialog dialog, Object data) {
					dialog.dismiss();
					int code = 0;
					if (service != null) {
						code = service.deleteMuduAddr(item.getId());
						if (DeviceChecks.isNotSpecialState(code)) {
							showLoadingProgress(R.string.deleting);
						} else {
							showSubmitFailure(code);
						}
					}
				}

				@Override
				public void onCancel(Dialog dialog, Object data) {
					dialog.dismiss();
				}
			});

			// Uses setTimeText rather than showTime, so the tag stays empty; the add button, the
			// only reader of the tag, is hidden in this mode.
			setTimeText(item.getCreateTime());
			mTitleEditText.setText(item.getTitle());
			mRtmpTextView.setText(item.getDid());
			// The PC and mobile fields are loaded as images; the long-press handlers copy the same
			// strings.
			SourceHelper.loadImageAsync(item.getInfo(), mPcImageView);
			SourceHelper.loadImageAsync(item.getPhone(), mMobileImageVIew);
		}
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onNewIntent2(Intent intent) {
		user = (StreamStatus) intent
				.getSerializableExtra(IntentKey.serializable.getKey());
		// item keeps its current value when the extra is absent.
		if (intent.hasExtra(IntentKey.data.getKey())) {
			item = (ExchangeRecord) intent
					.getSerializableExtra(IntentKey.data.getKey());
		}
	}

	@OnLongClick(R.id.code_pc)
	public boolean longPCclick() {
		if (null != item) {
			String text = item.getInfo();
			if (text != null) {
				KeyboardUtils.copyText(getApplicationContext(), text);
				showErrorToastResTimed(R.string.copy_addr_success, 1);
			}
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@OnLongClick(R.id.code_mobile)
	public boolean longMobileclick() {
		if (null != item) {
			String text = item.getPhone();
			if (text != null) {
				KeyboardUtils.copyText(getApplicationContext(), text);
				showErrorToastResTimed(R.string.copy_addr_success, 1);
			}
		}
		return false;
	}

	@OnLongClick(R.id.rtmp_text)
	public boolean longRtmpclick() {
		String text = mRtmpTextView.getText().toString();
		if (text != null) {
			KeyboardUtils.copyText(getApplicationContext(), text);
			showErrorToastResTimed(R.string.copy_addr_success, 1);
		}
		return false;
	}

	/**
	 * Every case dismisses the loading dialog. 253 and 255 come from onVolumeChanged and
	 * onGroupDataReceived and close the screen; 252 and 254 carry text from onVolumeTagChanged and
	 * onGroupJoined.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 252:
				dismissLoading();
				showErrorToast((String) msg.obj);
				break;
			case 253:
				dismissLoading();
				finish();
				break;
			case 254:
				dismissLoading();
				showErrorToast((String) msg.obj);
				break;
			case 255:
				dismissLoading();
				finish();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (255 == requestCode) {
			if (RESULT_OK == resultCode) {
				// Request 255 is the TimeMenu launch; a missing time extra falls back to 0, which
				// showTime still stores and formats.
				long time = data.getLongExtra(IntentKey.time.getKey(), 0L);
				showTime(time);
			}
		}
	}

	@OnClick(R.id.push_btn)
	public void push() {
		// When LiveUtils.isFloatingOrPlaying reports true, a toast is shown and no push starts.
		if (LiveUtils.isFloatingOrPlaying()) {
			showErrorToastRes(R.string.toast_screen_running);
			return;
		}
		if (user == null) {
			showErrorToastRes(R.string.param_error);
			return;
		}
		String pushStreamAddr = mRtmpTextView.getText().toString();
		// Only an address that is not blank overwrites the value saved under PrefKey.thrPushAddr.
		if (!AppUtils.isBlank(pushStreamAddr)) {
			PrefsStore.saveStringFor(PrefKey.thrPushAddr, pushStreamAddr);
		}

		Intent intent = new Intent(this, LiveConfig.getDirectedLiveActivity());
		// The live screen receives a one-element target list that holds just this address, plus
		// the current time, the account name and, in view mode, the record's title and mobile
		// field.
		ArrayList<StreamTarget> list = new ArrayList<StreamTarget>();
		StreamTarget dvo = new StreamTarget();
		dvo.setUrl(pushStreamAddr);
		list.add(dvo);
		intent.putExtra(IntentKey.path.getKey(), list);
		intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
		if (user != null) {
			intent.putExtra(IntentKey.id.getKey(), user.getName());
		}
		if(item != null) {
			intent.putExtra(IntentKey.name.getKey(), item.getTitle());
			intent.putExtra(IntentKey.url.getKey(), item.getPhone());
		}
		startActivity(intent);
		if (null != service && null != user) {
			service.notifyChannelPush(user.getName(), user.getCoverUrl(),
					pushStreamAddr);
		}
		// RESULT_OK lets MuduAddrActivity, which started this screen with request 255, finish as
		// well.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onVolumeChanged(int result) {
		sendEmptyMessage(handler, 253);
	}

	@Override
	public void onVolumeTagChanged(int result, String tag) {
		sendMessageWithObj(handler, 252, tag);
	}
}
