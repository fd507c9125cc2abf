/*
 * Shows and acts on app-update prompts for one activity. handleUpdateMessage reads the uri,
 * version, desc and auto values from a Message and records a newer version in preferences. It may
 * start a silent Wi-Fi download, then opens the shared ConfirmDialog as a type 2 prompt at most
 * once per instance. The dialog listener reads the DIALOG_TYPE stored in the same Bundle to pick
 * the next step. A forced update opens DialogDownload or exits the app. An optional one uses an
 * already downloaded APK, or reopens the dialog as a mobile-data (1) or storage (3) notice.
 */
package app.util3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogDownload;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.base2.BaseActivity;
import app.base2.BaseActivity2;
import app.config2.BoolFlag;
import app.config2.PrefKey;
import app.http.HttpClient;
import app.listener.ConnectionManager;
import app.manager.ActivityStack;
import app.manager.NotificationHelper;
import app.model3.IntentKey;
import app.util2.FileUtils2;
import app.util2.NetworkUtils;

public class UpdateManager {

	private static final String TAG = "wa.n";
	
	/**
	 * Single dialog reused for every prompt type; showDialog resets its buttons, texts and data
	 * before each show.
	 */
	private ConfirmDialog dialog;
	
	Activity activity;

	/**
	 * Turned false once a type 2 prompt has been shown, so later update messages to this instance
	 * are ignored.
	 */
	private boolean canShowUpdate = true;
	
	/**
	 * Reduces a timestamp to its calendar day so two times can be tested for the same day;
	 * formatting uses the JVM default time zone.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

	public UpdateManager(Activity activity) {

		this.activity = activity;
		
		initDialog();
	}

	private void initDialog() {
		
		dialog = new ConfirmDialog(activity);
		
		// Every confirm or cancel on this dialog goes through UpdateDialogListener, which branches
		// on the DIALOG_TYPE in the Bundle that showDialog attached.
		dialog.setConfirmListener(new UpdateDialogListener());
		
		dialog.setDialogStyle(ConfirmDialog.DEFAULT_STYLE);
	}
	
	/**
	 * Routes button presses by the DIALOG_TYPE in the dialog's data Bundle; a type with no case
	 * here only dismisses the dialog.
	 */
	private class UpdateDialogListener implements ConfirmDialog.ConfirmListener {

		@Override
		public void onConfirm(Dialog dialog, Object args) {
			
			dialog.dismiss();
			
			if (args instanceof Bundle) {

				Bundle bundle = (Bundle) args;

				if (bundle.containsKey("DIALOG_TYPE")) {

					int type = bundle.getInt("DIALOG_TYPE");

					switch (type) {
					
					case 2:
						
						// Confirming stamps the show time, so the same-day check in
						// handleUpdateMessage skips optional prompts for the rest of today.
						SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();

						editor.putLong(PrefKey.newVersionShowTime.getKey(), System.currentTimeMillis());
						
						editor.commit();

						String auto = null;
						
						if (bundle.containsKey(IntentKey.auto.getKey())) {
							
							auto = bundle.getString(IntentKey.auto.getKey());
						}
						
						// A missing auto value counts as false, i.e. an optional update.
						if (auto == null)
							auto = BoolFlag.False.getValue();

						// Forced update: hand off to the DialogDownload screen instead of the
						// in-place flow.
						if (auto != null && auto.toLowerCase().equals(BoolFlag.True.getValue())) {
							
							startDownloadActivity(bundle);
							
						} else {

							// The file key is the app name string followed by the version, the
							// same key autoDownload builds, so a finished background download is
							// found here.
							String temp = getAppContext().getString(R.string.app_name)
									+ bundle.getString(IntentKey.version.getKey());
							
							File file = FileUtils2.getApkDownloadFile(getAppContext(), temp);
							
							// An APK already on disk skips the storage and network checks and goes
							// straight to the service.
							if (file != null && file.exists() && file.isFile()) {

								HmLogger.logDebug(getTag(), "download app : exists.");
								
								getUpdateService().startStreaming(activity, bundle, true);

							} else {
								
								if (activity != null) {
									
									// Posted to the UI thread, where dialog changes must happen;
									// showUpdateDialog may reopen this same dialog as type 1 or 3.
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											
											showUpdateDialog(bundle);
										}
									});
								}
							}
						}

						break;
					// The user accepted downloading over mobile data, so the download starts.
					case 1:
						
						if (getUpdateService() !=  null) {
							
							getUpdateService().startStreaming(activity, bundle, true);
						}
						
						break;
					}
				}
			}
		}

		@Override
		public void onCancel(Dialog dialog, Object args) {
			
			dialog.dismiss();
			
			if (args instanceof Bundle) {

				Bundle bundle = (Bundle) args;

				if (bundle.containsKey("DIALOG_TYPE")) {
					
					int type = bundle.getInt("DIALOG_TYPE");
					
					// Only type 2 reacts to cancel; declining the mobile-data (1) or storage (3)
					// notice just closes it.
					switch (type) {
					
					case 2:
						
						String auto = null;
						
						if (bundle.containsKey(IntentKey.auto.getKey())) {
							
							auto = bundle.getString(IntentKey.auto.getKey());
						}
						
						if (auto == null)
							auto = BoolFlag.False.getValue();

						// Declining a forced update, whose negative button reads exit, stops any
						// running download and shuts the app down.
						if (auto != null && auto.toLowerCase().equals(BoolFlag.True.getValue())) {

							if (getUpdateService() !=  null) {
								
								getUpdateService().stopDownload();
							}
							
							exitApp();
						} else {
							
							// Declining an optional update still stamps the show time, suppressing
							// the prompt until the next calendar day.
							SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();

							editor.putLong(PrefKey.newVersionShowTime.getKey(), System.currentTimeMillis());
							
							editor.commit();
						}
						
						break;
					}
				}
			}
		}
	}

	/**
	 * Downloads without asking only when the isAutoDownload preference (default true) is on, the
	 * service exists and Wi-Fi is connected. It skips the download when checkApkVersion accepts
	 * the file at the name-plus-version path or no SD card is mounted, and it passes false where
	 * the dialog paths pass true.
	 */
	private void autoDownload(Bundle bundle) {

		boolean isAutoDownload = PrefsStore.getPreferences().getBoolean(PrefKey.isAutoDownload.getKey(), true);

		if (isAutoDownload && getUpdateService() != null) {

			if (NetworkUtils.isWifiConnected(getAppContext())) {

				String version = bundle.getString(IntentKey.version.getKey());
				
				String temp = getAppContext().getString(R.string.app_name)+ version;
				
				File file = FileUtils2.getApkDownloadFile(getAppContext(), temp);

				if (!FileUtils2.checkApkVersion(getAppContext(), file.getAbsolutePath(), version) && FileUtils2.isSdCardMounted()) {
					
					HmLogger.logDebug(getTag(), "download app : auto download.");
					
					getUpdateService().startStreaming(activity, bundle, false);
					
				} else {
				
					HmLogger.logDebug(getTag(), "download app :  exists or sdcard unenable");
				}
			} else {
				
				HmLogger.logDebug(getTag(), "download app :  not wifi network");
			}
		}
	}
	
	private void dismissDialog() {
		
		if (dialog != null) {

			dialog.dismiss();
		}
	}
	
	/**
	 * With storage and a mobile connection it asks about mobile data (type 1); with storage and no
	 * mobile connection it downloads at once; without storage it shows type 3. A null bundle or
	 * service does nothing.
	 */
	private void showUpdateDialog(Bundle bundle) {
		
		if (bundle == null || getUpdateService() == null)
			return;
		
		if (FileUtils2.isSdCardMounted()) {

			if (NetworkUtils.isMobileConnected(getAppContext()) ) {

				// putInt overwrites the earlier type 2 in the same Bundle, so the listener now
				// routes this dialog's buttons to case 1.
				bundle.putInt("DIALOG_TYPE", 1);
				
				showDialog(null, bundle);
			} else {

				getUpdateService().startStreaming(activity, bundle, true);
			}
		} else {

			bundle.putInt("DIALOG_TYPE", 3);
			
			showDialog(null, bundle);
		}		
	}
	
	/**
	 * Shows the activity's loading indicator. A background thread calls SnApplication.exitApp and
	 * waits 1500 ms, then onPostExecute calls ActivityStack.exitApp and finishes this activity on
	 * the main thread.
	 */
	private void exitApp() {

		if (activity instanceof BaseActivity) {
			
			((BaseActivity)activity).showLoading();
		} else if (activity instanceof BaseActivity2) {
			
			((BaseActivity2)activity).showLoadingDialog();
		}
		
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				HmLogger.logWarning(getTag(), " exitApp thread run.");
				
				try {
					
					SnApplication.getInstance().exitApp();
					
					Thread.sleep(1500);
					
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				} catch (Exception e) {
				
					e.printStackTrace();
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				
				HmLogger.logWarning(getTag(), " exitApp thread run end.");
				
				ActivityStack.getInstance().exitApp();
				
				activity.finish();
				
				super.onPostExecute(result);
			}
		}.execute();
		
	}
	
	/**
	 * Stops any service download, then opens DialogDownload with the update Bundle, clears the
	 * notification and notifies ConnectionManager; nothing starts once the activity is finishing.
	 */
	private void startDownloadActivity(Bundle bundle) {
		
		if (getUpdateService() != null) {
				
			getUpdateService().stopDownload();
		}
		
		if (!activity.isFinishing()) {
			
			Intent intent = new Intent(activity, DialogDownload.class);
			
			intent.putExtra(IntentKey.bundle.getKey(), bundle);
			
			activity.startActivity(intent);
			
			NotificationHelper.cancelNotification();

			ConnectionManager.getInstance().notifyUpdate();
		}
	}
	
	/**
	 * Configures the shared dialog from DIALOG_TYPE, attaches the Bundle and shows it; auto only
	 * matters for type 2.
	 */
	private void showDialog(String auto, Bundle bundle) {

		if (dialog != null) {
			
            // Reset first because type 3 hides the positive button and the dialog instance is
            // reused.
            dialog.setPositiveVisibility(View.VISIBLE);
            
			if (bundle.containsKey("DIALOG_TYPE")) {

				int type = bundle.getInt("DIALOG_TYPE");

				switch (type) {
				
				// 新版本提示
				case 2:

					// Forced update: any running download is stopped and its notification cleared,
					// and the buttons become exit and update now.
					if (auto != null && auto.toLowerCase().equals(BoolFlag.True.getValue())) {

						if (getUpdateService() !=  null) {
							
							getUpdateService().stopDownload();
							
							NotificationHelper.cancelNotification();
						}
						
						dialog.setNegativeText(R.string.exit);
						dialog.setPositiveText(R.string.updatenow);
					} else {
						
						dialog.setNegativeText(R.string.known);
						dialog.setPositiveText(R.string.update);
					}
					
					String temp = null;

					// Title and message are set only when their key is present; a present key
					// holding null falls back to the string resources.
					if (bundle.containsKey(IntentKey.version.getKey())) {

						temp = bundle.getString(IntentKey.version.getKey());

						if (temp != null) {

							dialog.setTitle(temp);
						} else {

							dialog.setTitle(R.string.upgrate_prompt);
						}
					}

					temp = null;

					if (bundle.containsKey(IntentKey.desc.getKey())) {

						temp = bundle.getString(IntentKey.desc.getKey());

						if (temp != null) {

							dialog.setMessage(temp);
						} else {

							dialog.setMessage(R.string.none_app_version_desc);
						}
					}

					break;
				// 使用移动网络下载确认
				case 1:
					
					dialog.setNegativeText(R.string.cancel);
					dialog.setPositiveText(R.string.update);
					
					dialog.setTitle(getAppContext().getString(R.string.software_upgrade_version)+bundle.getString(IntentKey.version.getKey()));
					dialog.setMessage(getAppContext().getString(R.string.use_mobile_data));
					
					break;
				// SD卡不可用
				case 3:
					
					dialog.setNegativeText(R.string.known);
					dialog.setPositiveVisibility(View.GONE);
					dialog.setTitle(R.string.notice);
					dialog.setMessage(R.string.dialog_text_sdcard_unenable);
					
					break;
				}
			}

			// The same Bundle, DIALOG_TYPE included, comes back as args in UpdateDialogListener.
			dialog.setData(bundle);
			
			dialog.show();
		}
	}
	
	/**
	 * Application context, so string and file lookups don't depend on the activity, which release
	 * may already have dropped.
	 */
	private Context getAppContext() {

		return SnApplication.getInstance().getApplicationContext();
	}

	private String getTag() {

		return TAG;
	}

	/**
	 * Can be null, hence the null tests around its calls.
	 */
	private SnService getUpdateService() {

		return SnApplication.getInstance().getSnService();
	}

	/**
	 * Null arguments are left out rather than stored, so the containsKey checks in
	 * handleUpdateMessage and showDialog treat them as absent.
	 */
	public static Bundle buildBundle(String title, String desc, String uri, String version, String auto) {

		Bundle bundle = new Bundle();

		if (title != null)
			bundle.putString(IntentKey.title.getKey(), title);
		if (desc != null)
			bundle.putString(IntentKey.desc.getKey(), desc);
		if (version != null)
			bundle.putString(IntentKey.version.getKey(), version);

		if (uri != null)
			bundle.putString(IntentKey.uri.getKey(), uri);

		if (auto != null)
			bundle.putString(IntentKey.auto.getKey(), auto);

		return bundle;
	}
	
	/**
	 * Needs a non-null uri and version, otherwise it only logs. Example: recorded "2.0.5" and
	 * message "2.1" compare 2=2, then 1>0, so "2.1" is saved and the show-time stamp removed,
	 * letting the newer version prompt today.
	 */
	public void handleUpdateMessage(Message message) {
		
		Bundle data = message.getData();

		if (canShowUpdate && data != null) {

			if (data.containsKey(IntentKey.uri.getKey()) && data.getString(IntentKey.uri.getKey()) != null) {

				if (!data.containsKey(IntentKey.version.getKey()) || data.getString(IntentKey.version.getKey()) == null) {

					HmLogger.logWarning(getTag(), "update app VERSION==null");
				} else {

					String auto = null;

					if (data.containsKey(IntentKey.auto.getKey())) {

						auto = data.getString(IntentKey.auto.getKey());
					} else {
						HmLogger.logWarning(getTag(), "update app AUTO==null");
					}

					if (auto == null)
						auto = BoolFlag.False.getValue();

					String newVersionStr = data.getString(IntentKey.version.getKey());
					Version newVersion = new Version(newVersionStr);
					
					SharedPreferences preferences = PrefsStore.getPreferences();
					
					String currentVersionStr = preferences.getString(PrefKey.upgradeVersion.getKey(), null);
					
					// With no recorded version, the value from HttpClient.resolveDeviceKey is
					// parsed instead; Version keeps only its first dotted-number run, or 0 if
					// there is none.
					if (currentVersionStr == null)
						currentVersionStr = HttpClient.resolveDeviceKey(getAppContext());
					
					Version currentVersion = new Version(currentVersionStr);
					
					if (newVersion.isNewerThan(currentVersion)) {
						
						SharedPreferences.Editor editor = preferences.edit();
						
						editor.remove(PrefKey.newVersionShowTime.getKey());
						editor.putString(PrefKey.upgradeVersion.getKey(), newVersion.toString());
						editor.commit();
					}

					autoDownload(data);

					// Forced updates skip the daily limit and prompt on every new instance.
					if (!BoolFlag.True.getValue().equalsIgnoreCase(auto)) {
						
						long time = preferences.getLong(PrefKey.newVersionShowTime.getKey(), -1);
						
						long curTime = System.currentTimeMillis();
						
						// Compares yyyyMMdd strings: a stamp at 23:50 and now at 00:10 the next
						// day differ, so the prompt shows; -1 means never stamped.
						if (time != -1 && DATE_FORMAT.format(new Date(time)).equals(DATE_FORMAT.format(new Date(curTime)))) {
							
							HmLogger.logWarning(getTag(), "main has new version,but time is the same day");
							return;
						}
					}

					data.putInt("DIALOG_TYPE", 2);

					showDialog(auto, data);

					// Cleared only after a prompt is shown; the early returns above leave it true,
					// so a later message can still prompt.
					canShowUpdate = false;
				}
			} else {

				HmLogger.logWarning(getTag(), "update app URI==null");
			}
		}
	}
	
	/**
	 * Afterwards showDialog does nothing, since dialog is null.
	 */
	public void release() {
		
		dismissDialog();
		
		dialog = null;
		
		activity = null;
	}
}
