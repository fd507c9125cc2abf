/*
 * Lets the user split a live stream's bitrate across transport records by percentage, choose each
 * record's policy, run speed tests, and pick FEC and network settings. getIp loads the records
 * from the service, evens out percentages that do not add up to 100, and then works on new record
 * objects in records. The seek bar, the row listeners and the divide button all rewrite those
 * percents, then rebuild the seek bar and refresh the adapter. Service and dispatcher callbacks
 * arrive through the listener methods, which post numbered messages to handler, and handler does
 * the UI work. The confirm button saves the settings and, when a url was supplied and the device
 * check passes, starts a chain of RTMP steps; the last step returns the resulting address to the
 * caller.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.room.OpenMslActivity;
import com.hm.live.ui.activity.room.RoomInfoActivity;
import com.hm.live.ui.adapter.TransportAdapter;
import com.hm.live.ui.widgets.AnyRangeSeekBar;
import com.hm.live.ui.widgets.AodianBrower;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import app.net.task.DeviceType;

import app.model.LiveRoomInfo;
import flow.FlowItem;
import app.model.MlsState;

import java.util.ArrayList;
import java.util.List;

import app.stream.NetPolicy;
import app.stream.TransportRecord;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.FecRate;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.TransportStrategy;
import app.model3.ActionCode;

import app.manager.IntentHelper;

import app.util2.SourceHelper;

import app.listener.AccountListener;
import app.listener.DownloadListener2;
import app.listener.EventDispatcher3;
import app.listener.FloatListener;
import app.listener.FunctionEventDispatcher;
import app.listener.FunctionListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SessionStateListener;
import app.listener.CallbackD;

import app.adapter.OnItemActionListener;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

public class TransportSetActivity extends TitleBarActivity implements  FloatListener,
SessionStateListener, FunctionListener, DownloadListener2,
		RtmpListener, AccountListener, RtmpListener2,CallbackD {

	/**
	 * Result code passed to setResult when message 241 returns the url to the caller.
	 */
	public static int resultCode = 255;
	@BindView(value = R.id.listView)
	ListView mListView;
	@BindView(value = R.id.seekbar)
	AnyRangeSeekBar mAnyRangeSeekBar;
	@BindView(value = R.id.divide_btn)
	View mDivideBtn;
	@BindView(value = R.id.speed_tips)
	TextView mSpeendTips;
	@BindView(R.id.speed_btn)
	View mSpeedBtn;
	@BindView(R.id.speed_btn_layout)
	View mSpeedBtnLayout;


	@BindView(R.id.item_redundancy_desc)
	TextView mFecTextView;
	@BindView(R.id.item_net_desc)
	TextView mNetTextView;
	@BindView(R.id.item_hemiao_desc)
	TextView  mHemiaoDesc;

	private TitleBarItemFactory.ImageItem confirmItem;
	private TransportAdapter adapter; // 上面listime的adapter

	/**
	 * Room info from the last message 252; when it is set, clickHemiao opens RoomInfoActivity
	 * directly instead of asking the service again.
	 */
	LiveRoomInfo roomInfo;
	/**
	 * Pending FEC and transport choices; they are written to stored settings only when the confirm
	 * button is pressed.
	 */
	private FecRate fecType;
	private TransportStrategy netType;

	/**
	 * Every callback ends up here as a numbered message, so view changes run on the thread that
	 * created the handler; the listener methods only post. Codes 240, 242, 244 and 246 end a speed
	 * test with an error toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 240:
				speedTesting=false;
				dismissLoading();
				showErrorToast((String) msg.obj);
				break;
			case 241:
				dismissLoading();
				String url = ((FlowItem) msg.obj).getRtmpAddr();
				Intent intent = new Intent();
				intent.putExtra(IntentKey.url.getKey(), url);
				setResult(resultCode, intent);
				finish();
				break;
			case 242:
				speedTesting=false;
				dismissLoading();
				showErrorToast((String) msg.obj);
				break;
			case 243:
				queryRecordState();
				break;
			case 244:
				speedTesting=false;
				// Shows the reason only while the loading dialog is up, so a late message after
				// dismissal stays silent.
				if(isLoadingShowing()) {
					dismissLoading();
					String tip = (String) msg.obj;
					showErrorToast(tip);
				}
				break;
			case 245:
				// Counts messages against expectedCount set in verifyRecords; the new RTMP record
				// is added only when the last one arrives, e.g. 3 deletions need 3 messages.
				if (++receivedCount == expectedCount) {
					addRtmpRecord();
				}
				break;
			case 246:
				speedTesting=false;
				dismissLoading();
				showErrorToast((String) msg.obj);
				break;
			case 247:
				List<RtmpRecord> records = (List<RtmpRecord>) msg.obj;
				verifyRecords(records);
				break;
			case 248:
				// Non-preset write, ignored once a preset status has been shown (see
				// setHemiaoText).
				updateHemiaoStatus(MlsState.idle,false);
				break;
			case 249:
				if(msg.obj!=null) {
					MlsState  publisher=(MlsState) msg.obj;
					// Preset write, which locks the label against later non-preset updates.
					updateHemiaoStatus(publisher,true);
				}
				break;
			case 250:
				refreshHemiaoItem();
				break;
			case 251:
				String desc = (String) msg.obj;
				if (isLoadingShowing()) {
					dismissLoading();
					showErrorToast(desc);
				}
				break;
			case 252:
				// Stores the room info even when no dialog is showing, so a later clickHemiao can
				// open it at once.
				roomInfo = (LiveRoomInfo ) msg.obj;
				if(isLoadingShowing()){
					dismissLoading();
					Intent intentRoomInfo = new Intent(TransportSetActivity.this, RoomInfoActivity.class);
					intentRoomInfo.putExtra(IntentKey.serializable.getKey(),  roomInfo);
					startActivityForResult(intentRoomInfo, 254);
				}
				break;
			case 254:
				// The record id travels in the data bundle and the toast text in obj, as packed by
				// onTransportChanged.
				String   id2=(String)msg.getData().getString(IntentKey.id.getKey());
				adapter.setTesting(id2,false);
				showErrorToast((String)msg.obj);
				break;
			case 255:
				Bundle bundle=((Bundle)(msg.getData()));
				String id=bundle.getString(IntentKey.id.getKey());
				// Speed comes in obj; loss and rtt come in the bundle and default to 0 when
				// absent.
				adapter.updateSpeed(id,(Float)msg.obj,
				bundle.getInt("loss",0),
				bundle.getInt("rtt",0)
				);
				adapter.setTesting(id,false);

				updateDivideVisibility();
				// Tips are recomputed only once no row is still being tested.
				if(adapter.isIdle()){
					updateSpeedTips();
				}
				break;
			default:break;
			}
		}
	};

	/**
	 * Working records built in getIp; every edit on this screen changes these, and they reach the
	 * service only through saveTransportRecords on confirm. Null until getIp finds at least one
	 * record.
	 */
	List<TransportRecord> records;
	/**
	 * Deletions started by verifyRecords, and the count of 245 messages received so far.
	 */
	int expectedCount = 0;
	int receivedCount = 0;
	/**
	 * Target url and name from onNewIntent2; url must be non-null for isConfigReady.
	 */
	String url;
	String name;
	/**
	 * True from a successful startSpeedTest until an error message; the speed-test callbacks drop
	 * events while it is false.
	 */
	boolean speedTesting = false;

	/**
	 * Shows the divide button only when every enabled record (bitrate at least 0, not Disable)
	 * already has a speed, so one enabled record with speedUp below 0 hides it. With records null
	 * it stays hidden.
	 */
	private void updateDivideVisibility() {
		if(records!=null){
			for(TransportRecord record:records){
				if(record!=null&&
				record.getBitrate()>=0
				&&record.getStrategy()!=NetPolicy.Disable
				&&record.getSpeedUp()<0){
					mDivideBtn.setVisibility(View.INVISIBLE);
				 	return;
				}
			}
			mDivideBtn.setVisibility(View.VISIBLE);
		}else{
			mDivideBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Deletes each RTMP record the service returned and stops at the first return code that fails
	 * DeviceChecks.isNotSpecialState. The counters are reset first so message 245 can tell when
	 * all deletions are done; an empty list adds the new record at once.
	 */
	private void verifyRecords(List<RtmpRecord> records) {
		if (service == null) {
			return;
		}

		expectedCount = records.size();
		receivedCount = 0;
		if (expectedCount > 0) {
			for (RtmpRecord record : records) {
				int ret = service.deleteRtmpRecord(record.getUrl());
				if (!DeviceChecks.isNotSpecialState(ret)) {
					dismissLoading();
					showSubmitFailure(ret);
					return;
				}
			}
		} else {
			addRtmpRecord();
		}
	}

	/**
	 * Counts enabled records, BackupMode ones included; the confirm button requires between 1 and
	 * 4.
	 */
	private int countEnabledRecords() {
		int count = 0;
		for (TransportRecord record : records) {
			if (isEnabled(record)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns a new list of the records that take part in the percentage split, in their original
	 * order; null input yields an empty list.
	 */
	public static List<TransportRecord> filterSelectable(List<TransportRecord> records) {
		List<TransportRecord> selectable = new ArrayList<>();
		if (records != null) {
			for (TransportRecord record : records) {
				if (isSelectable(record)) {
					selectable.add(record);
				}
			}
		}
		return selectable;
	}

	/**
	 * Both the device check and a url from the starting intent are needed before the confirm chain
	 * runs or any speed-test callback is handled.
	 */
	private boolean isConfigReady() {
		return DeviceChecks.checkReady() && url != null;
	}

	/**
	 * Only selectable records get a segment on the seek bar; a negative bitrate marks a record as
	 * switched off.
	 */
	public static boolean isSelectable(TransportRecord record){
		return isActiveRecord(record)&&record.getBitrate()>=0;
	}

	/**
	 * Unlike isSelectable, this also counts BackupMode records.
	 */
	public static boolean isEnabled(TransportRecord record) {
		if(record.getBitrate() >= 0 && record.getStrategy() != NetPolicy.Disable) {
			return true;
		}
		return false;
	}

	/**
	 * A null record counts as inactive, as do BackupMode and Disable records.
	 */
	public static boolean isActiveRecord(TransportRecord record) {
		if(record != null
				&& record.getStrategy() != NetPolicy.BackupMode
				&& record.getStrategy() != NetPolicy.Disable) {
			return true;
		}
		return false;
	}

	/**
	 * seekbar的值改变后
	 */
	private void logSeekValues(float[] seekBar_value) {

		// Builds text like [0.3,0.8,], trailing comma included, for the debug log only.
		StringBuffer sb = new StringBuffer();

		sb.append("[");

		for (float progress : seekBar_value) {
			sb.append(progress);
			sb.append(",");
		}
		sb.append("]");

		HmLogger.logDebug(getClassTag(),sb.toString());
	}

	/**
	 * Hands the same list back to the adapter and recomputes the tips; call after any change to
	 * percents or policies.
	 */
	private void refreshAdapter() {

		adapter.setItems(records);
		updateSpeedTips();
	}

	/**
	 * First step of the confirm chain: asks the service for its RTMP records, which come back in
	 * onRtmpsLoaded. A failing return code is posted as a failure instead of showing the loading
	 * dialog.
	 */
	private void startSpeedTest() {

		if(service == null) {
			return;
		}

		int ret = service.loadRtmpRecords();
		if(DeviceChecks.isNotSpecialState(ret)){
			showLoading();
			speedTesting=true;
		} else {
			postSubmitFailure(handler, ret);
		}

	}

	/**
	 * Splits 100 evenly over the selectable records and gives the integer remainder to the last
	 * one.
	 */
	private void redistributePercent() {
		if (records == null) {
			return;
		}

		int enableCout = 0;

		for (TransportRecord record : records) {
			if(isSelectable(record)){
			enableCout++;
			}
		}

		if(enableCout==0) {
			return;
		}

		int average = 100 / enableCout;

		int remainder = 100 % enableCout;

		TransportRecord finalRecord = null;

		for (TransportRecord record :  records) {

			// enableCout counts the selectable records not yet given a share, so when it reaches 1
			// the current record is the last selectable one.
			if (isSelectable(record) && enableCout != 1) {

				record.setBitrate(average);

				enableCout--;

			} else {

				if (isSelectable(record)) {
					finalRecord = record;
					break;
				}

            }
		}

		// The last record absorbs the remainder: three records get 33, 33 and 33 + 1 = 34.
		finalRecord.setBitrate(average + remainder);

	}

	/**
	 * Creates the RTMP record from url and name, with an empty path when name is null; only
	 * failure is handled here, and success continues through onRtmpEvent and message 243.
	 */
	private void addRtmpRecord() {
		RtmpRecord record = new RtmpRecord();
		record.setName(url);

		if (name == null) {
			record.setPath("");
		} else {
			record.setPath(name);
		}

		if (service != null) {

			int ret = service.addRtmpRecord(record);

			if (!DeviceChecks.isNotSpecialState(ret)) {
				dismissLoading();
				showSubmitFailure(ret);
			}
		}

	}

	/**
	 * Asks the service to sync RTMP records after a record event; the result is expected in
	 * onObjectReceived, which posts 241.
	 */
	private void queryRecordState() {
		if (service != null) {
			int ret = service.syncRtmpRecords();
			if (!DeviceChecks.isNotSpecialState(ret)) {
				dismissLoading();
				showSubmitFailure(ret);
			}
		}
	}

	/**
	 * Turns percents into running boundaries between neighbours on a 0..1 scale. Example: bitrates
	 * 30, 50, 20 give [0.3, 0.8]; a list of one or zero records gives null.
	 */
	private float[] buildSeekIndexes(List<TransportRecord> recordList) {
		if (recordList.size() <= 1) {
			return null;
		}
		float[] seekIndexes = new float[recordList.size() - 1];

		float index = 0;

		for (int i = 0; i < recordList.size() - 1; i++) {
			index += recordList.get(i).getBitrate();
			seekIndexes[i] = index / 100.0f;
		}

		return seekIndexes;
	}

	/**
	 * Keeps the pending choice and shows its label; it is stored only on confirm.
	 */
	private void setFecType(FecRate fecType) {
		this.fecType = fecType;
		mFecTextView.setText(fecType.getSettingValue().getLabelRes());
	}

	/**
	 * Maps the state to a quality level, then to that level's text and color.
	 */
	private void updateHemiaoStatus(MlsState state,boolean preset){
		SourceHelper.NetworkQuality mNetworkQuality=  SourceHelper.NetworkQuality.fromState(state);
		setHemiaoText(SourceHelper.getNetworkStateText(getApplicationContext(), mNetworkQuality),
				SourceHelper.getNetworkColor(getApplicationContext(),mNetworkQuality),
				preset);
	}

	/**
	 * The view's tag marks that a preset status was shown; after that, non-preset calls return
	 * without touching the label, while preset calls always overwrite it.
	 */
	private void setHemiaoText(String content,int color,boolean preset){
		if(mHemiaoDesc.getTag()!=null&&!preset){
			return;
		}
		mHemiaoDesc.setTextColor(color);
		mHemiaoDesc.setText(content);
		if(preset){
			mHemiaoDesc.setTag(Boolean.TRUE);
		}
	}
	/**
	 * Turns seek boundaries back into percents for the selectable records and ignores input whose
	 * count does not match. Example: [0.3, 0.8] over three records gives 30, 50 and the remaining
	 * 20. Each step is truncated to int, and the last record takes what is left of 100, so the
	 * total stays 100.
	 */
	private void applySeekPercents(float[] seekIndexes) {
		List<TransportRecord> filteredList = filterSelectable(records);

		if (seekIndexes == null || seekIndexes.length + 1 != filteredList.size()) {
			return;
		}

		float prevValue = 0;
		int remaining = 100;

		for (int i = 0; i < seekIndexes.length; i++) {
			float current = seekIndexes[i];
			int percentBits = (int) ((current - prevValue) * 100.0f);
			filteredList.get(i).setBitrate(percentBits);
			prevValue = current;
			remaining -= percentBits;
		}

		filteredList.get(seekIndexes.length).setBitrate(remaining);

		refreshAdapter();

	}

	/**
	 * Applies the chosen strategy type to every enabled record, BackupMode ones included; records
	 * with Disable keep it.
	 */
	private void applyNetType() {

		if (records != null && netType != null) {
			for (TransportRecord record : records) {
				if (record != null && record.getStrategy() != NetPolicy.Disable
						&& record.getBitrate() >= 0) {
					record.setStrategy(netType.getType());
				}
			}
		}

		refreshAdapter();
	}

	private void setNetType(TransportStrategy netType) {
		this.netType = netType;
		mNetTextView.setText(netType.getMode().getLabelRes());
	}

	/**
	 * 更新提示语
	 */
	private void updateSpeedTips() {
		float speeds = 0;
		boolean textVisible = false;

		// Adds the speedUp of enabled records that have a positive result; untested rows are
		// skipped.
		for (TransportRecord record : adapter.getItems()) {
			if (record.getBitrate() != -1
					&& record.getStrategy() != NetPolicy.Disable
					&& record.getSpeedUp() > 0 ) {
				speeds += record.getSpeedUp();
				textVisible = true;
			}
		}
		// With nothing measured, the tip keeps its earlier visibility and text.
		if(speeds<=0){
			return;
		}

		mSpeendTips.setVisibility(textVisible?View.VISIBLE:View.GONE);

		int finalSpeed = SourceHelper.scaleToSixtyPercent(speeds);

		// Below 2500 the tip shows the resolution level SourceHelper suggests, or a low-speed
		// warning for resolution3; at 2500 or more the tip is hidden.
		if(finalSpeed<2500) {
			ActionCode r = SourceHelper.toResolutionLevel(finalSpeed);
			if (r == ActionCode.resolution3) {
				mSpeendTips.setText(R.string.speed_low_warn);
			} else {
				mSpeendTips.setText(getString(  R.string.transport_b_and_r_tip, getString(r.getLabelRes()), finalSpeed  + "kbps"));
			}
			return;
		}
		mSpeendTips.setVisibility(View.GONE);
	}

	@Override
	public void onTextReceived(String beat) {

		// Like the other speed-test callbacks, this drops events unless a test started by confirm
		// is running and the config is ready.
		if (!isConfigReady() || !speedTesting) {
			return;
		}

		sendMessageWithObj(handler, 240, beat);

	}

	@Override
	public void onRtmpChanged(RtmpRecord record, String desc) {
		if (!isConfigReady() || !speedTesting) {
			return;
		}
		sendMessageWithObj(handler, 242, desc);
	}

	@Override
	public void onSessionReady(LiveRoomInfo roomInfo) {
		sendMessageWithObj(handler, 252,roomInfo);
	}

	@Override
	public void onSpeedChanged(TransportRecord transport, float val) {
		// Packs the id, loss and rtt so message 255 can update the matching row.
		Bundle bundle=new Bundle();
		bundle.putString(IntentKey.id.getKey(),transport.getId());
		bundle.putInt("loss",transport.getRealLoss());
		bundle.putInt("rtt",transport.getRealRtt());
		sendMessageWithBundle(handler, 255,val,bundle);   //回调的是速度变更（也即测速进度）
	}

	@Override
	public void onDownloadDone(MlsState   status) {

		sendMessageWithObj(handler,249,status);

	}


	/**
	 * Shows the row only when the service reports the function as Opened. It then requests room
	 * info, which comes back through onSessionReady, and shows the idle status if the MLP status
	 * query fails.
	 */
	public  void   refreshHemiaoItem(){
		FunctionRecord record = service.getFunctionRecord(DeviceType.hmMLPService);
		if(record==null||record.getState()!= FunctionRecord.FunctionState.Opened){
			return;
		}

		findViewById(R.id.item_hemiao).setVisibility(View.VISIBLE);

		// The divider shows only when the device check fails and lite mode is off.
		if(!DeviceChecks.checkReady() && !AppConfig.liteMode){
			findViewById(R.id.item_hemiao_divide).setVisibility(View.VISIBLE);
		} else{
			findViewById(R.id.item_hemiao_divide).setVisibility(View.GONE);
		}

		if (null != service ) {
			service.requestRoomInfo();
			if(!DeviceChecks.isNotSpecialState(service.queryMlpStatus())){
				updateHemiaoStatus(MlsState.idle,false);
			}
		}


	}
	@Override
	public void onObjectReceived(FlowItem item) {
		if (!isConfigReady() || !speedTesting) {
			return;
		}
		sendMessageWithObj(handler, 241,item);
	}

	@Override
	public void onLoginResult(String userName, String desc) {
		if (!isConfigReady() || !speedTesting) {
			return;
		}

		sendMessageWithObj(handler, 244,desc);

	}

	@Override
	public void onCreate2() {

		// Undoes the registration done in getId and drops queued handler messages, so pending
		// callbacks no longer reach the views.
		EventDispatcher3.getInstance().unregister(this);
		FunctionEventDispatcher.getInstance().removeListener(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getBitrate() {
		// Returns the layout resource for this screen.
		return R.layout.activity_transport_set;
	}

	@Override
	public void getId() {
		// Registers with both dispatchers; onCreate2 removes these registrations.
		EventDispatcher3.getInstance().register(this);
		FunctionEventDispatcher.getInstance().addListener(this);
	}

	@OnClick(value = R.id.item_aodian)
	public void clickAodian() {
		// Opens the account login page in AodianBrower under request 254; a blank url only shows a
		// prompt.
		String url = LiveConfig.getAccountLoginUrl(getApplicationContext());
		if (AppUtils.isBlank(url)) {
			showErrorToast(getString(R.string.aodian_url_account_prompt));
		} else {
			Intent intent = new Intent(this, AodianBrower.class);
			intent.putExtra(IntentKey.path.getKey(), url);
			startActivityForResult(intent, 254);
		}
	}

	@OnClick(value = R.id.item_redundancy)
	public void clickFec() {

		// Builds the menu from the setting code of each FecRate, with the current rate checked;
		// the picked code comes back as the result code of request 255.
		FecRate[] fecTypeValues = FecRate.values();
		ActionCode[] fecSetts = new ActionCode[fecTypeValues.length];
		int i = 0;

		for(FecRate item:fecTypeValues){
			fecSetts[i]=item.getSettingValue();
			i++;
		}
 		IntentHelper.startMenuWithCheck(this, FecRate.getFecRate().getSettingValue(), 255, (ActionCode[]) fecSetts);

	}

	@OnClick(R.id.item_hemiao)
	public void clickHemiao() {
		FunctionRecord record = service.getFunctionRecord(DeviceType.hmMLPService);
		// No function record yet: load the functions, which leads to message 250 and
		// refreshHemiaoItem. Not opened: go to OpenMslActivity and close with RESULT_OK. Opened
		// but without room info: request it and show loading so that message 252 opens the room
		// screen.
		if(record!=null){
			if(record.getState()==FunctionRecord.FunctionState.Opened){
				if(roomInfo!=null){
					Intent intent = new Intent(this, RoomInfoActivity.class);
					intent.putExtra(IntentKey.serializable.getKey(),  roomInfo);
					startActivityForResult(intent, 254);
				}else if(service!=null){
					service.requestRoomInfo();
					showLoading();
				}

			}else{
				Intent intent=new Intent(this,  OpenMslActivity.class );
				startActivity(intent);
				setResult(Activity.RESULT_OK);
				finish();
			}

		}else{
			if(service!=null){
				service.loadFunctions();
			}

		}
	}

	@OnClick(value = R.id.item_net)
	public void clickNet() {
		// Same menu pattern as clickFec, under request 253; the chosen strategy is then applied to
		// the enabled records.
		TransportStrategy[] netTypes=TransportStrategy.values();

		ActionCode[] netTypeSetts = new ActionCode[netTypes.length];
 
		int i=0;
		for(TransportStrategy item:netTypes){
			netTypeSetts[i]=item.getMode();
			i++;
		}
		IntentHelper.startMenuWithCheck(this, TransportStrategy.load().getMode(), 253, (ActionCode[]) netTypeSetts);

	}

	@Override
	public void getIp() {
		// Sets up the screen from the service; the login row is hidden when the device check
		// passes or in lite mode.
		if(DeviceChecks.checkReady() || AppConfig.liteMode){
			findViewById(R.id.item_aodian).setVisibility(View.GONE);
		}
		setFecType(FecRate.getFecRate());
		setNetType(TransportStrategy.load());

		if (null != service) {

			refreshHemiaoItem();

			service.loadTransportRecords();

			List<TransportRecord> recordList = service.getTransportRecords();

			// With no records, every editing control and the confirm button are hidden and records
			// stays null; with one record there are no seek tips and no speed button.
			if (recordList.size() == 0) {
				mAnyRangeSeekBar.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				confirmItem.hide();
				findViewById(R.id.seekbar_tips).setVisibility(View.GONE);
				mSpeedBtnLayout.setVisibility(View.GONE);
				return;
			}else if(recordList.size() == 1){
				findViewById(R.id.seekbar_tips).setVisibility(View.GONE);
				mSpeedBtnLayout.setVisibility(View.GONE);
			}

			List<TransportRecord> selectableList=TransportSetActivity.filterSelectable(recordList);

			int sum = 0;
			for (TransportRecord selectable : selectableList) {
				if(selectable.getBitrate()!=-1) {
					sum += selectable.getBitrate();
				}
				HmLogger.logDebug(getClassTag(),"record="+ selectable.describe());
			}

			// Percents of the selectable records must add up to 100; otherwise they are reset
			// evenly and the last one takes the rest, e.g. three get 33, 33 and 100 - 66 = 34.
			// This writes into the objects the service returned, before the new records are built.
			if (sum != 100) {
				HmLogger.logWarning(getClassTag(),"sum!=100,result =" + sum);
				int size = selectableList.size();
				if (size != 0) {
					int  splitTotal = 100 / size;
					int index = 0;
					for (int i = 0; i < size; i++) {
						if (i != size - 1) {
							selectableList.get(i).setBitrate(splitTotal);
						} else {
							selectableList.get(i).setBitrate(100-index);
						}
						index += splitTotal;
					}
				}
			}

			// From here on, new objects filled by copyFrom are edited, not the ones the service
			// returned.
			records = new ArrayList<>();

			for (TransportRecord record : recordList) {
				TransportRecord newRecord = new TransportRecord().copyFrom(record);
				records.add(newRecord);
			}

			mAnyRangeSeekBar.setIndexs(buildSeekIndexes(TransportSetActivity.filterSelectable(records)));

			adapter = new TransportAdapter(this, records);

			mListView.setAdapter(adapter);

			updateSpeedTips();

			adapter.setActivityListener(new OnItemActionListener(){
				@Override
				public void onItemClick(View view, int type, Object obj) {
                    TransportRecord record=(TransportRecord)obj;
					// item_check toggles a row: an enabled record becomes -1 and Disable; a
					// disabled one gets bitrate 0 if negative, plus the chosen strategy if there
					// is one. Percents are then split evenly again and the seek bar is rebuilt.
					switch (view.getId()) {
						case R.id.item_check:
                            if(!isEnabled(record)){
								if(record.getBitrate()<0){
									record.setBitrate(0);
								}
								if(netType!=null){
									record.setStrategy(netType.getType());
								}
							}else{
								record.setBitrate(-1);
								record.setStrategy(NetPolicy.Disable);
							} ;
							redistributePercent();
							mAnyRangeSeekBar.setIndexs(buildSeekIndexes(TransportSetActivity.filterSelectable(records)));
							refreshAdapter();
							break;
						case R.id.item_speed_btn:
							// Starts a test for this row unless one is already running; message
							// 254 or 255 clears the flag.
							if(service!=null&&!adapter.isTesting(record.getId())){
								service.testSpeed(record);
								adapter.setTesting(record.getId(),true);
							}
							break;
						default:break;
					}
				}
			});

			adapter.setListener(new TransportAdapter.OnItemActionListener() {
				@Override
				public void onItemAction(int actionId, int position, TransportRecord record) {

					switch (actionId) {
					case R.id.rb_0:
						HmLogger.logDebug(getClassTag(),"check rb0");
	  					// rb_0 disables the record. If it held a share and was not backup, it is
	  					// disabled before redistributing, so its share spreads over the others.
	  					if(record.getBitrate()>=0) {
							if(record.getBitrate()>0&&record.getStrategy()!=NetPolicy.BackupMode) {
								record.setBitrate(-1);
								record.setStrategy(NetPolicy.Disable);
								redistributePercent();
							}

							record.setBitrate(-1);
							record.setStrategy(NetPolicy.Disable);
							mAnyRangeSeekBar.setIndexs(buildSeekIndexes(TransportSetActivity.filterSelectable(records)));
							refreshAdapter();
						}
						break;
					case R.id.rb_1:
						HmLogger.logDebug(getClassTag(),"check rb1");
						// Already enabled and dynamic: nothing to do. A record coming from
						// disabled or backup joins the split with 0, and the percents are evened
						// out including it.
						if(record.getBitrate()>=0&&record.getStrategy()==NetPolicy.DynamicModel){
							break;
						}
						if(record.getBitrate()<0
								||(record.getStrategy() == NetPolicy.BackupMode) ) {
							record.setBitrate(0);
							record.setStrategy(NetPolicy.DynamicModel);
							redistributePercent();
						}
						record.setStrategy(NetPolicy.DynamicModel);
						mAnyRangeSeekBar.setIndexs(buildSeekIndexes(TransportSetActivity.filterSelectable(records)));
						refreshAdapter();
						break;
					case R.id.rb_2:
						HmLogger.logDebug(getClassTag(),"check rb2");
						// Same steps as rb_1, for FixedProportion.
						if(record.getBitrate()>=0&&record.getStrategy()==NetPolicy.FixedProportion){
							break;
						}
						if(record.getBitrate()<0 ||record.getStrategy() == NetPolicy.BackupMode) {
							record.setBitrate(0);
							record.setStrategy(NetPolicy.FixedProportion);
							redistributePercent();
						}
						record.setStrategy(NetPolicy.FixedProportion);
						mAnyRangeSeekBar.setIndexs(buildSeekIndexes(TransportSetActivity.filterSelectable(records)));
						refreshAdapter();
						break;
					case R.id.rb_3:

						HmLogger.logDebug(getClassTag(),"check rb3");

						// Sets BackupMode first so that the following redistribution, run only if
						// the record held a share, leaves it out; a backup record carries 100 but
						// has no seek bar segment.
						if(record.getBitrate()<0
								||record.getStrategy() != NetPolicy.BackupMode) {

							record.setStrategy(NetPolicy.BackupMode);
							if(record.getBitrate()>0) {
								redistributePercent();
							}
							record.setBitrate(100);
							mAnyRangeSeekBar.setIndexs(buildSeekIndexes(TransportSetActivity.filterSelectable(records)));
							refreshAdapter();
						}

						break;
					default:break;
					}
				}
			});

			updateDivideVisibility();
		}

	}

	@Override
	protected void initViews() {
		// Confirm needs 1 to 4 enabled records. It saves strategy, FEC and records, then closes if
		// the config is not ready, or else starts the speed-test chain unless the service is
		// already testing.
		confirmItem = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = countEnabledRecords();

				if(count == 0){
					showErrorToastRes(R.string.toast_transport_all_unenabled);
					return;
				}

				if (count > 4) {
					
					showErrorToastRes(R.string.transport_max_num);
					return;
				}

				if (null != service) {
					if (netType != null) {
						TransportStrategy.save(netType);
					}

					if (fecType != null) {
						FecRate.setFecRate(fecType);
					}

					service.saveTransportRecords(records);
				}

				if (!isConfigReady()) {
					finish();
					return;
				}

				if(service.isSpeedTesting()) {
					showErrorToastRes(R.string.toast_transport_test_speed);
					return;
				}

				startSpeedTest();
			}
		});

		// Dragging the seek bar rewrites the selectable records' percents.
		mAnyRangeSeekBar.setOnSeekBarChangeListener(new AnyRangeSeekBar.OnRangeChangeListener() {
			@Override
			public void onRangeChanged(float[] progress) {
				applySeekPercents(progress);
				logSeekValues(progress);
			}

		});

		// The network type row is hidden on this screen.
		findViewById(R.id.item_net).setVisibility(View.GONE);
	}

	@OnClick(value = R.id.divide_btn)
	public void divideForResult() {     //按测速结果分配比例
		if (records == null || records.size() == 0 ) {
			return;
		}

		// Gives each selectable record with a measured speed a share in proportion to its speed,
		// truncated to int; records without one keep their bitrate. k ends at the last such index,
		// and because that record is reached after all the others, it gets what is left of 100.
		// Example: speeds 100 and 300 give 25 and 75.
		float speed_all = 0;
		int k = 0;

		for (int i = 0; i < records.size(); i++) {

		    TransportRecord record= records.get(i);

			if (isSelectable(record) && (record.getSpeedUp() >= 0)) {
				speed_all += record.getSpeedUp();
				k = i;
				HmLogger.logDebug(getClassTag(),"speed="+record.getSpeedUp()+",finalK = " + k);
			}
		}

		HmLogger.logDebug(getClassTag(),"speedAll=" + speed_all);

		int appear = 100;

		for (int j = 0; j < records.size(); j++) {
			TransportRecord record= records.get(j);
			if (j == k) {
				record.setBitrate(appear);
			} else {
				if (isSelectable(record) && (record.getSpeedUp() >= 0)) {

					int percent = (int) (record.getSpeedUp() / speed_all
							* 100.0f);
					record.setBitrate(percent);
					appear -= percent;

					HmLogger.logDebug(getClassTag(),"per=" + percent + ",allPer=" + appear);
				}
			}
		}

		refreshAdapter();
		mAnyRangeSeekBar.setIndexs(buildSeekIndexes(TransportSetActivity.filterSelectable(records)));

	}

	@Override
	public void onRtmpsLoaded(List<RtmpRecord> records) {
		if (!isConfigReady() || !speedTesting) {
			return;
		}
		// Moves the confirm chain to the deletion step in message 247.
		sendMessageWithObj(handler, 247,records);
	}

	@Override
	public void onDownloadFailed(String desc) {
		sendMessageWithObj(handler,248,desc);
	}

	@Override
	public void onNewIntent2(Intent intent) {
		// Keeps the screen on while this screen is open and stores the target url and name for the
		// confirm chain.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		url = intent.getStringExtra(IntentKey.url.getKey());
		name = intent.getStringExtra(IntentKey.name.getKey());
	}

	@Override
	public void onLogout(String desc) {
		if (!isConfigReady() || !speedTesting) {
			return;
		}
		// Each of these messages counts toward expectedCount in message 245.
		sendMessageWithObj(handler, 245,desc);
	}

	@Override
	public void onFunctionError(String desc) {
	}

	@Override
	public void onFunctionsLoaded(List<FunctionRecord> records) {
		// Reloaded functions trigger a refresh of the row through message 250.
		sendEmptyMessage(handler, 250);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 255 is the FEC menu and 253 the network menu, both returning an ActionCode as
		// the result code; 254 is a room or login screen whose RESULT_OK also closes this one.
		if (requestCode == 255) {
			ActionCode r = ActionCode.fromCode(resultCode);
			if (r == null) {
				return;
			}
			setFecType(FecRate.findBySetting(r));
		} else if(requestCode==254){
			if (Activity.RESULT_OK == resultCode) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		} else if (requestCode == 253) {
			ActionCode r = ActionCode.fromCode(resultCode);
			if (r == null) {
 				return;
			}
			setNetType(TransportStrategy.fromMode(r));
			applyNetType();
		}

	}

	@Override
	public void onRtmpError(String desc) {
		if (!isConfigReady() || !speedTesting) {
			return;
		}
		sendMessageWithObj(handler, 246,desc);
	}

	@Override
	public void onRtmpEvent(RtmpRecord record) {
		if (!isConfigReady() || !speedTesting) {
			return;
		}
		// A record event moves the chain to the sync step in message 243.
		sendMessageWithObj(handler, 243,record);
	}

	@OnClick(R.id.speed_btn)
	public void speed(){
		if(records==null){
			return;
		}
		for (TransportRecord record : records) {
			// Tests every active record that is not already being tested; backup and disabled rows
			// are skipped.
			if(service!=null&&!adapter.isTesting(record.getId())&&isActiveRecord(record)){
				service.testSpeed(record);
				adapter.setTesting(record.getId(),true);
			}
		}
	}

	@Override
	public void onSessionClosed(String desc) {
		sendMessageWithObj(handler, 251,desc);
	}

	@Override
	public void onTransportChanged(TransportRecord record, String id) {
		Bundle bundle=new Bundle();
		bundle.putString(IntentKey.id.getKey(),record.getId());

		// obj carries the id argument, shown as the toast; the record's own id goes in the bundle
		// to clear its testing flag.
		sendMessageWithBundle(handler,254,
				id,bundle);
	}




}
