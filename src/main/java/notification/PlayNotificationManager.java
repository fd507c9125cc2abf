/*
 * Shows and updates an ongoing custom notification that lets the user toggle play, toggle screen
 * recording, switch a floating camera window on or off, and return to the app. showNotification
 * builds a RemoteViews layout, posts it under one fixed tag and id, and then registers a receiver
 * for the broadcasts its buttons send. Later update methods edit that same RemoteViews and re-post
 * it. Play and record clicks go to an optional listener, while back, body and camera clicks are
 * handled here. removeNotification unregisters the receiver, clears the listener and nulls the
 * views, which makes each update method a no-op until showNotification runs again.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.utils.floater.FloatingCameraPopup;
import com.hm.live.ui.utils.floater.PopMenuView;
import com.hm.live.ui.utils.floater.ScreenRecordController;

import java.lang.reflect.Method;

import app.base.LiveManager;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.util2.FeatureFlags;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import floater.FloatWindowPermissionChecker;

public class PlayNotificationManager {

	private static final String TAG = "q9.a";

	private Class activityClass;
	/**
	 * TRANSPARENT marks the color as not yet chosen. The first showNotification picks a color,
	 * which then stays fixed for the life of this object.
	 */
	private int textColor = Color.TRANSPARENT;
	/**
	 * Set together with textColor: true means a white title and labels, false means a dark gray
	 * title and gray labels.
	 */
	private boolean darkMode = true;
	/**
	 * Records whether the last showNotification made the play row visible. The camera row is only
	 * shown while this is false.
	 */
	private boolean playVisible = false;

	/**
	 * Collapses the notification shade through reflection by calling collapsePanels on the
	 * statusbar system service. Any failure, such as a missing method or a denied call, is only
	 * printed.
	 */
	public static void collapseStatusBar(Context context) {
		try {
			Object statusBarService = context.getSystemService("statusbar");
			Class<?> statusBarManager = statusBarService.getClass();
			Method collapse = statusBarManager.getMethod("collapsePanels");
			collapse.invoke(statusBarService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by getOrCreate; getInstance returns null until then.
	 */
	private static PlayNotificationManager instance;

	public static PlayNotificationManager getInstance() {
		return instance;
	}

	public static PlayNotificationManager getOrCreate(SnApplication app) {
		if (instance == null) {
			instance = new PlayNotificationManager(app);
		}
		return instance;
	}

	/**
	 * Each action string handled here matches one PendingIntent built in showNotification, for a
	 * button or for the notification body.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.sn.live.notification_play_click")) {
				// 播放按钮点击事件
				if (listener != null) {
					listener.onPlayClick();
				}

			} else if (intent.getAction().equals("com.sn.live.notification_record_click")) {
				// 录屏按钮点击事件
				if (listener != null) {
					listener.onRecordClick();
				}

			} else if (intent.getAction().equals("com.sn.live.notification_back_click")) {
				// 后台按钮点击事件
				collapseStatusBar(context);
				// Back: after the shade is collapsed, the notification is removed using the same
				// tag and id it was posted with, and the stored activity is brought forward.
				if (notificationManager != null) {
					notificationManager.cancel("sn.manager.play.notification", 0x101);
				}

				Intent i = new Intent(app, activityClass);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// NEW_TASK is required because the start comes from the application context rather
				// than an activity. SINGLE_TOP reuses the activity if it is already on top.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				app.startActivity(i);

			} else if (intent.getAction().equals("com.sn.live.notification_layout_click")) {
				// Body tap does the same as back, but without collapsing the shade.
				if (notificationManager != null) {
					notificationManager.cancel("sn.manager.play.notification", 0x101);
				}

				Intent i = new Intent(app, activityClass);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				app.startActivity(i);

			} else if (intent.getAction().equals("com.sn.live.notification_camera_click")) {
				collapseStatusBar(context);

				// Camera: without overlay permission, only a toast is shown and nothing is
				// toggled.
				if (!FloatWindowPermissionChecker.canDrawOverlays()) {
					Toast.makeText(context, R.string.prompt_floater_auth_camera, Toast.LENGTH_LONG).show();

				} else {
					// Flips the stored camera preference and makes the label and floating window
					// match the new value. The window change is posted to the main handler.
					if (PrefsStore.loadBooleanFor(PrefKey.recordOpenCamera)) {
						PrefsStore.saveBooleanFor(PrefKey.recordOpenCamera, false);
						remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.open_camera));
						LiveManager.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								FloatingCameraPopup.getInstance(SnApplication.getInstance()).removeWindowView();
							}
						});

					} else {
						PrefsStore.saveBooleanFor(PrefKey.recordOpenCamera, true);
						remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.close_camera));
						LiveManager.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								FloatingCameraPopup.getInstance(SnApplication.getInstance()).show4();
							}
						});
					}
					// Keeps the floating menu's camera button in step when record check is
					// enabled.
					if (ScreenRecordController.getInstance().isRecordCheckEnabled()) {
						PopMenuView.getInstance(SnApplication.getInstance()).updateCameraButton();
					}

					// Edits to remoteViews appear only once the notification is posted again. This
					// path uses remoteViews and notification without a null check, so
					// showNotification must have run first.
					notificationManager.notify("sn.manager.play.notification", 0x101, notification);
				}
			}
		}
	};

	/**
	 * Receives play and record clicks. removeNotification clears it, and clicks that arrive while
	 * no listener is set are ignored.
	 */
	public interface PlayNotificationListener {
		void onRecordClick();

		void onPlayClick();
	}

	private PlayNotificationListener listener = null;

	public void setListener(PlayNotificationListener listener) {
		this.listener = listener;
	}

	private SnApplication app;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews;

	/**
	 * Private, so instances come only from getOrCreate; the NotificationManager is fetched once
	 * here.
	 */
	private PlayNotificationManager(SnApplication app) {
		this.app = app;
		notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Stops repeated showNotification calls from registering the same receiver twice.
	 */
	private boolean receiverRegistered;

	private void registerActionReceiver() {
		if (receiverRegistered) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sn.live.notification_play_click");
		filter.addAction("com.sn.live.notification_record_click");
		filter.addAction("com.sn.live.notification_back_click");
		filter.addAction("com.sn.live.notification_layout_click");
		filter.addAction("com.sn.live.notification_camera_click");
		// From API 33 the receiver is registered as not exported, so it accepts this app's
		// broadcasts only. The button intents are also limited to this package by setPackage.
		if (Build.VERSION.SDK_INT >= 33) {
			app.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			app.registerReceiver(actionReceiver, filter);
		}
		receiverRegistered = true;
	}

	/**
	 * Called unconditionally by removeNotification. If unregisterReceiver throws, that method logs
	 * a warning and skips the rest of its cleanup.
	 */
	private void unregisterActionReceiver() {
		app.unregisterReceiver(actionReceiver);
		receiverRegistered = false;
	}

	/**
	 * Shows both the play and record rows. Because the play row is visible, the camera row ends up
	 * hidden.
	 */
	public void showNotificationSimple(boolean isPlaying, boolean isRecording, Class activityClass) {
		if (AppConfig.isNotificationDisabled()) {
			return;
		}
		showNotification(isPlaying, View.VISIBLE, isRecording, View.VISIBLE, activityClass);
	}

	/**
	 * Rebuilds the notification from scratch on each call: it cancels the old one, creates new
	 * RemoteViews and registers the receiver once. The visibility arguments take View constants.
	 */
	public void showNotification(boolean isPlaying, int play_visibility, boolean isRecording, int record_visibility, Class activityClass) {
		if (AppConfig.isNotificationDisabled()) {
			return;
		}
		try {
			// Kept for the back and body handlers, which start this activity.
			this.activityClass = activityClass;
			// The previous notification is removed before a fresh one is built.
			notificationManager.cancel("sn.manager.play.notification", 0x101);

			// On API 26 and later the notification is built with channel hm_channel_01, since
			// notifications there must belong to a channel. Older versions use a bare
			// Notification.
			if (Build.VERSION.SDK_INT >= 26) {
				notification = (new NotificationCompat.Builder(app, "hm_channel_01")).build();
			} else {
				notification = new Notification();
			}

			// The ongoing and no-clear flags stop the user from swiping the notification away, so
			// it leaves only through cancel.
			notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

			remoteViews = new RemoteViews(app.getPackageName(), R.layout.view_notification_rec);
			remoteViews.setTextViewText(R.id.title_txt, app.getString(R.string.app_running_backeg, app.getString(R.string.app_name)));
			// Happens on the first call only. For example, isSupported true gives darkMode true
			// and white labels; false gives gray labels and a dark gray title.
			if (textColor == Color.TRANSPARENT) {
				darkMode = FeatureFlags.isSupported(app);
				textColor = darkMode ? Color.WHITE : Color.GRAY;
			}
			remoteViews.setInt(R.id.title_txt, "setTextColor", darkMode ? Color.WHITE : Color.DKGRAY);
			remoteViews.setInt(R.id.play_txt, "setTextColor", textColor);
			remoteViews.setInt(R.id.back_txt, "setTextColor", textColor);
			remoteViews.setInt(R.id.record_txt, "setTextColor", textColor);
			remoteViews.setInt(R.id.camera_txt, "setTextColor", textColor);
			if (AppConfig.isTimeTextTinted()) {
				remoteViews.setInt(R.id.time_des_txt, "setTextColor", textColor);
			}

			// Every PendingIntent uses request code 0, but each has a different action, so Android
			// keeps them as separate intents instead of reusing one.
			Intent play_intent = new Intent("com.sn.live.notification_play_click");
			play_intent.setPackage(app.getPackageName());
			PendingIntent play_pendingIntent = PendingIntent.getBroadcast(app, 0, play_intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.layout_play, play_pendingIntent);

			Intent record_intent = new Intent("com.sn.live.notification_record_click");
			record_intent.setPackage(app.getPackageName());
			PendingIntent record_pendingIntent = PendingIntent.getBroadcast(app, 0, record_intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.layout_record, record_pendingIntent);

			Intent back_intent = new Intent("com.sn.live.notification_back_click");
			back_intent.setPackage(app.getPackageName());
			PendingIntent back_pendingIntent = PendingIntent.getBroadcast(app, 0, back_intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.layout_back, back_pendingIntent);

			Intent camera_intent = new Intent("com.sn.live.notification_camera_click");
			camera_intent.setPackage(app.getPackageName());
			PendingIntent camera_pendingIntent = PendingIntent.getBroadcast(app, 0, camera_intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.layout_camera, camera_pendingIntent);

			remoteViews.setViewVisibility(R.id.layout_play, play_visibility);
			remoteViews.setViewVisibility(R.id.layout_record, record_visibility);

			// Remembered for updateRecordButtons, which changes the camera row only while the play
			// row is hidden.
			playVisible = (play_visibility == View.VISIBLE);

			// The camera row needs all three conditions: recording, record row visible and play
			// row hidden. For example, showNotification(true, View.GONE, true, View.VISIBLE, cls)
			// shows it, while showNotificationSimple never does.
			if (isRecording && record_visibility == View.VISIBLE && !playVisible) {
				// With the camera preference on, the label reads close only if overlay permission
				// is present; otherwise a toast is posted on the main handler and the label reads
				// open. With the preference off, the label is not set here.
				if (PrefsStore.loadBooleanFor(PrefKey.recordOpenCamera)) {
					if (!FloatWindowPermissionChecker.canDrawOverlays()) {
						LiveManager.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(app, R.string.prompt_floater_auth_camera, Toast.LENGTH_LONG).show();
							}
						});
						remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.open_camera));
					} else {
						remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.close_camera));
					}
				}
				remoteViews.setViewVisibility(R.id.layout_camera, View.VISIBLE);
			} else {
				remoteViews.setViewVisibility(R.id.layout_camera, View.GONE);
			}

			// 设置通知的图标
			notification.icon = R.mipmap.ic_launcher;
			// Must come after the assignments above, because updatePlayButtons returns early while
			// remoteViews or notification is null.
			updatePlayButtons(isPlaying, isRecording);

			notification.contentView = remoteViews;

			// Tapping the body outside any button sends the layout action.
			Intent intent = new Intent("com.sn.live.notification_layout_click");
			intent.setPackage(app.getPackageName());
			PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent, 0);
			notification.contentIntent = pendingIntent;

			// The receiver is registered only after posting. An exception anywhere above is only
			// printed, and registration is then skipped.
			notificationManager.notify("sn.manager.play.notification", 0x101, notification);
			registerActionReceiver();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeNotification() {
		if (AppConfig.isNotificationDisabled()) {
			return;
		}
		try {
			if (app == null) {
				return;
			}
			unregisterActionReceiver();
			setListener(null);
			if (notificationManager != null) {
				notificationManager.cancel("sn.manager.play.notification", 0x101);
			}
			// Nulling both makes each update method return early until the next showNotification.
			remoteViews = null;
			notification = null;
		} catch (Exception e) {
			HmLogger.logWarning(TAG, "Remove notification error");
		}
	}

	/**
	 * Updates the record row, clears the time text when recording stops, and re-posts. Through
	 * updateRecordButtons it also hides the play row and may open or remove the floating camera.
	 */
	public void setRecording(boolean isRecording) {
		if (remoteViews == null || notification == null) {
			return;
		}
		try {
			updateRecordButtons(isRecording);
			if (!isRecording) {
				remoteViews.setTextViewText(R.id.time_des_txt, "");
			}
			notificationManager.notify("sn.manager.play.notification", 0x101, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshPlayState(boolean isPlaying, boolean isRecording) {
		if (remoteViews == null || notification == null) {
			return;
		}
		try {
			updatePlayButtons(isPlaying, isRecording);
			if (notificationManager != null) {
				notificationManager.notify("sn.manager.play.notification", 0x101, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only edits the camera label and does not re-post, so the change shows at the next notify.
	 */
	public void updateCameraText() {
		if (remoteViews == null || notification == null) {
			return;
		}
		try {
			if (PrefsStore.loadBooleanFor(PrefKey.recordOpenCamera) && FloatWindowPermissionChecker.canDrawOverlays()) {
				remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.close_camera));
			} else {
				remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.open_camera));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateTimeDescription(String text) {
		if (remoteViews == null || notification == null) {
			return;
		}
		try {
			remoteViews.setTextViewText(R.id.time_des_txt, text);
			notificationManager.notify("sn.manager.play.notification", 0x101, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The seconds value goes into the play_runing_time_des format as text; e.g. 75 becomes the
	 * argument "75".
	 */
	public void updateRunningTime(long runningSec) {
		if (remoteViews == null || notification == null) {
			return;
		}
		try {
			remoteViews.setTextViewText(R.id.time_des_txt, app.getString(R.string.play_runing_time_des, "" + runningSec));
			notificationManager.notify("sn.manager.play.notification", 0x101, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets icons and labels for the play and record rows, then tints them. It does not post, so
	 * callers notify afterward. When playback is stopped it also clears the time text.
	 */
	private void updatePlayButtons(boolean isPlaying, boolean isRecording) {
		if (remoteViews == null || notification == null) {
			return;
		}
		try {
			if (isPlaying) {
				remoteViews.setImageViewResource(R.id.play_btn, R.drawable.show_live_ic_pause);
				remoteViews.setTextViewText(R.id.play_txt, app.getString(R.string.show_play_off));

			} else {
				remoteViews.setTextViewText(R.id.time_des_txt, "");
				remoteViews.setImageViewResource(R.id.play_btn, R.drawable.show_live_ic_play);
				remoteViews.setTextViewText(R.id.play_txt, app.getString(R.string.show_play_on));
			}

			if (isRecording) {
				remoteViews.setImageViewResource(R.id.record_btn, R.drawable.show_live_ic_pause);
				remoteViews.setTextViewText(R.id.record_txt, app.getString(R.string.push_state_stop_record));
			} else {
				remoteViews.setImageViewResource(R.id.record_btn, R.drawable.show_live_ic_play);
				remoteViews.setTextViewText(R.id.record_txt, app.getString(R.string.push_state_record));
			}
			remoteViews.setInt(R.id.play_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.record_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.back_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.camera_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.time_des_txt, "setTextColor", textColor);
			remoteViews.setInt(R.id.camera_txt, "setTextColor", textColor);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the record row for setRecording and always hides the play row. While the play row is
	 * hidden, it also shows or hides the camera row and opens or removes the floating camera on
	 * the main handler. Labels changed inside those posted tasks reach the screen only with a
	 * later notify.
	 */
	private void updateRecordButtons(boolean isRecording) {
		if (remoteViews == null || notification == null) {
			return;
		}
		try {
			if (isRecording) {
				remoteViews.setImageViewResource(R.id.record_btn, R.drawable.show_live_ic_pause);
				remoteViews.setTextViewText(R.id.record_txt, app.getString(R.string.show_play_off));
				if (!playVisible) {
					remoteViews.setViewVisibility(R.id.layout_camera, View.VISIBLE);

					// The floating camera opens only if the preference is on and overlay
					// permission is present.
					if (PrefsStore.loadBooleanFor(PrefKey.recordOpenCamera) && FloatWindowPermissionChecker.canDrawOverlays()) {
						LiveManager.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								FloatingCameraPopup.getInstance(SnApplication.getInstance()).show4();
								if (remoteViews != null) {
									remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.close_camera));
								}
							}
						});
					}
				}
			} else {
				remoteViews.setImageViewResource(R.id.record_btn, R.drawable.show_live_ic_play);
				// The idle label depends on whether live mode is enabled in
				// ScreenRecordController.
				if (ScreenRecordController.getInstance().isLiveEnabled()) {
					remoteViews.setTextViewText(R.id.record_txt, app.getString(R.string.start_record_screen_live));
				} else {
					remoteViews.setTextViewText(R.id.record_txt, app.getString(R.string.start_record_screen));
				}
				if (!playVisible) {
					remoteViews.setViewVisibility(R.id.layout_camera, View.GONE);
					LiveManager.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							FloatingCameraPopup.getInstance(SnApplication.getInstance()).removeWindowView();
							if (remoteViews != null) {
								remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.open_camera));
							}
						}
					});
				}
			}
			remoteViews.setViewVisibility(R.id.layout_play, View.GONE);
			remoteViews.setInt(R.id.play_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.record_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.back_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.camera_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.time_des_txt, "setTextColor", textColor);
			remoteViews.setInt(R.id.camera_txt, "setTextColor", textColor);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
