/*
 * Shows one ongoing notification with a custom RemoteViews layout while streaming, and sends its
 * button taps back into the app as broadcasts. show2 builds the layout, wires each button to an
 * app-scoped PendingIntent, posts the notification under tag "sn.manager.screen.notification" and
 * id 257, and registers the receiver. The receiver then calls the record listener, returns to
 * backActivity, or toggles the camera. setTimeText and the camera toggle change the shared
 * remoteViews and repost the same notification object, so they return early until show2 has run.
 * removeNotification takes all of this down unless AppConfig says to keep it.
 */
package com.hm.live.ui.activity.liveplayer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import app.config2.AppConfig;

import app.util2.FeatureFlags;

import app.util3.HmLogger;

import floater.FloatWindowPermissionChecker;

/**
 * 直播时，状态栏显示推流信息
 * 
 */
@SuppressLint("NewApi")
public class LivePlayerNotification
{
	private static final String TAG = "com.hm.live.ui.activity.liveplayer.c";

	private NotificationManager notificationManager;
	/**
	 * Zero means the color is not resolved yet; show2 computes it once from the theme check, and
	 * later calls reuse the cached value.
	 */
	private int textColor = 0;
	private Notification notification;
	private RemoteViews remoteViews;
	/**
	 * Only reassigned together with textColor while textColor is still 0, so the title color and
	 * body color always come from the same check.
	 */
	private boolean isDarkTheme = true;
	/**
	 * Assigned by show2 before registerReceiver is called, and registration happens only in show2,
	 * so back and body taps handled by the receiver find it set.
	 */
	private Class backActivity;
	private SnApplication app;
	/**
	 * Created lazily and bound to the application context, so it outlives any single activity.
	 */
	private static LivePlayerNotification instance;
	/**
	 * Lets registerReceiver skip a second registration when show2 runs again; unregisterReceiver
	 * resets it.
	 */
	private boolean receiverRegistered = false;

	public interface RecordClickListener
	{
		void onRecordClick();
	};

	private RecordClickListener listener = null;

	/**
	 * Calls collapsePanels through reflection on the "statusbar" service; any exception is caught
	 * and printed, so callers go on whether or not the shade actually closed.
	 */
	public static void collapseStatusBar(Context context)
	{
		try
		{
			Object statusBarService = context.getSystemService("statusbar");
			statusBarService.getClass().getMethod("collapsePanels").invoke(statusBarService);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; it needs
	 * SnApplication.getInstance() to be available already.
	 */
	public static synchronized LivePlayerNotification getInstance()
	{
		if (instance == null)
		{
			instance = new LivePlayerNotification(SnApplication.getInstance());
		}

		return instance;
	}

	private LivePlayerNotification(SnApplication app)
	{
		this.app = app;
		notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// 推流控制按钮 事件响应
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		// Dispatches on the action string, which is one of the four actions registered in the
		// filter: record goes to the listener, back collapses the shade, cancels the notification
		// and brings backActivity forward, and a body tap does the same without collapsing.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.sn.player.notification_record_click"))
			{
				if (listener != null)
				{
					listener.onRecordClick();
				}
			}
			else if (intent.getAction().equals("com.sn.player.notification_back_click"))
			{
				collapseStatusBar(context);

				if (notificationManager != null)
				{
					notificationManager.cancel("sn.manager.screen.notification", 257);
				}

				Intent backIntent = new Intent(app, backActivity);
				// SINGLE_TOP reuses the activity if it is already on top; NEW_TASK is required
				// because the start comes from the application context, not from an Activity.
				backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				app.startActivity(backIntent);
			}
			else if (intent.getAction().equals("com.sn.player.notification_layout_click"))
			{
				if (notificationManager != null)
				{
					notificationManager.cancel("sn.manager.screen.notification", 257);
				}

				Intent backIntent = new Intent(app, backActivity);
				backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				app.startActivity(backIntent);
			}
			else if (intent.getAction().equals("com.sn.player.notification_camera_click"))
			{
				collapseStatusBar(context);

				// Without overlay permission the camera state is left unchanged and only a toast
				// is shown.
				if (!FloatWindowPermissionChecker.canDrawOverlays())
				{
					Toast.makeText(context, R.string.prompt_floater_auth_camera, Toast.LENGTH_LONG)
							.show();
				}
				else
				{
					// Flips the camera state, rewrites the label, then reposts, because
					// RemoteViews edits reach the shade only through notify with the same tag and
					// id.
					ScreenLiveManager.getInstance().setCameraOpen(!ScreenLiveManager.getInstance().isCameraOpen());
					updateCameraText();
					notificationManager.notify(
							"sn.manager.screen.notification", 257, notification);
				}
			}
		}
	};

	// 移除推流时通知栏上的注册监听
	public void removeNotification()
	{
		// When the notification is configured to stay, the receiver, listener and notification are
		// all left in place.
		if (AppConfig.shouldKeepNotification())
		{
			return;
		}

		if (app == null)
		{
			return;
		}

		try
		{
			unregisterReceiver();

			listener = null;

			if (notificationManager != null)
			{
				notificationManager.cancel("sn.manager.screen.notification", 257);
			}

			// Nulling these makes updateRecordState, updateCameraText and setTimeText return early
			// until show2 builds new ones.
			remoteViews = null;
			notification = null;
		}
		catch (Exception e)
		{
			HmLogger.logWarning(TAG, "Remove notification error");
		}
	}

	// 设置通知栏按钮监听
	public void setListener(RecordClickListener listener)
	{
		this.listener = listener;
	}

	// 注册按钮广播事件
	private void registerReceiver()
	{
		if (receiverRegistered)
		{
			return;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sn.player.notification_record_click");
		filter.addAction("com.sn.player.notification_back_click");
		filter.addAction("com.sn.player.notification_layout_click");
		filter.addAction("com.sn.player.notification_camera_click");

		// Not exported, so only broadcasts from this app arrive, matching setPackage in
		// createBroadcast.
		// androidx.core 1.6 (the build's) has no ContextCompat.registerReceiver: the platform call, with the flag from
		// API 33 on, as ContextCompat does.
		if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); else app.registerReceiver(receiver, filter);
		receiverRegistered = true;
	}

	/**
	 * setPackage makes each broadcast explicit to this app. All four use request code 0, but they
	 * stay distinct PendingIntents because their actions differ. FLAG_IMMUTABLE is set from API 23
	 * on.
	 */
	private PendingIntent createBroadcast(String action)
	{
		Intent intent = new Intent(action);
		intent.setPackage(app.getPackageName());
		int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
		return PendingIntent.getBroadcast(app, 0, intent, flags);
	}

	// 解除按钮广播事件
	private void unregisterReceiver()
	{
		app.unregisterReceiver(receiver);
		receiverRegistered = false;
	}

	// @param isReocrding false时显示开始推流，true显示停止推流
	private void updateRecordState(boolean isReocrding)
	{
		// Returns early before show2 has run and after removeNotification.
		if ((remoteViews == null) || (notification == null))
		{
			return;
		}

		try
		{
			if (isReocrding)
			{
				remoteViews.setImageViewResource(R.id.record_btn,
						R.drawable.show_live_ic_pause);
				remoteViews.setTextViewText(R.id.record_txt,
						app.getString(R.string.player_stop_screen));
			}
			else
			{
				remoteViews.setImageViewResource(R.id.record_btn,
						R.drawable.show_live_ic_record);
				remoteViews.setTextViewText(R.id.record_txt,
						app.getString(R.string.player_start_screen));
			}

			// Tints the icons and texts with the cached textColor; this method does not notify,
			// because show2 posts the notification after calling it.
			remoteViews.setInt(R.id.record_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.back_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.camera_btn, "setColorFilter", textColor);
			remoteViews.setInt(R.id.time_des_txt, "setTextColor", textColor);
			remoteViews.setInt(R.id.camera_txt, "setTextColor", textColor);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	// 初始化通知栏 布局 视图
	// @param isRecording true时显示停止推流，false时显示开始推流
	// @param backActivity 点击返回后跳到哪一个activity
	@SuppressLint("NewApi")
	public void show2(boolean isRecording, Class backActivity)
	{
		// Rebuilds the whole notification each call: the layout, colors, click intents, camera and
		// record labels, then posts it and registers the receiver.
		try
		{
			this.backActivity = backActivity;
			// Cancelling first means the rebuilt notification replaces any earlier one under the
			// same tag and id.
			notificationManager.cancel("sn.manager.screen.notification", 257);

			// From Android O on, a notification needs a channel, so it is built with
			// "hm_channel_01"; older versions use a plain Notification.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				NotificationCompat.Builder builder = new NotificationCompat.Builder(app,
						"hm_channel_01");
				notification = builder.build();
			}
			else
			{
				notification = new Notification();
			}

			// Ongoing plus no-clear keeps the user from swiping it away or removing it with
			// clear-all.
			notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			remoteViews = new RemoteViews(app.getPackageName(), R.layout.view_notification_screen);
			remoteViews.setTextViewText(R.id.title_txt, app.getString(R.string.app_running_backeg, app.getString(R.string.app_name)));

			// Example: if isSupported returns true, the body and title are both white 0xFFFFFFFF;
			// if it returns false, the body is 0xFF888888 and the title 0xFF444444.
			if (textColor == 0)
			{
				isDarkTheme = FeatureFlags.isSupported(app);
				textColor = isDarkTheme ? 0xFFFFFFFF : 0xFF888888;
			}

			remoteViews.setInt(R.id.title_txt, "setTextColor", isDarkTheme ? 0xFFFFFFFF : 0xFF444444);
			remoteViews.setInt(R.id.back_txt, "setTextColor", textColor);
			remoteViews.setInt(R.id.record_txt, "setTextColor", textColor);
			remoteViews.setInt(R.id.camera_txt, "setTextColor", textColor);

			if (AppConfig.isTimeTextEnabled())
			{
				remoteViews.setInt(R.id.time_des_txt, "setTextColor", textColor);
			}

			PendingIntent pendingIntent = createBroadcast("com.sn.player.notification_record_click");
			remoteViews.setOnClickPendingIntent(R.id.layout_record, pendingIntent);

			PendingIntent pendingIntent2 = createBroadcast("com.sn.player.notification_back_click");
			remoteViews.setOnClickPendingIntent(R.id.layout_back, pendingIntent2);

			PendingIntent pendingIntent3 = createBroadcast("com.sn.player.notification_camera_click");
			remoteViews.setOnClickPendingIntent(R.id.layout_camera, pendingIntent3);

			//更改camera文案
			if (ScreenLiveManager.getInstance().isCameraOpen())
			{
				remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.close_camera));
			}
			else
			{
				remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.open_camera));
			}
			
			
			notification.icon = R.mipmap.ic_launcher;
			// Must run after remoteViews and textColor are set, since it returns early on null and
			// tints with textColor.
			updateRecordState(isRecording);
			notification.contentView = remoteViews;

			// A tap on the notification body sends the layout action, which reopens backActivity
			// without collapsing the shade.
			PendingIntent localPendingIntent3 = createBroadcast("com.sn.player.notification_layout_click");
			notification.contentIntent = localPendingIntent3;
			notificationManager.notify("sn.manager.screen.notification", 257, notification);
			// Registered last, so registration happens only once the notification has been posted.
			registerReceiver();
		}
		catch (Exception localException2)
		{
			localException2.printStackTrace();
		}
	}
	
	//更改camera文案
	public void updateCameraText()
	{
		if ((remoteViews == null) || (notification == null))
		{
			return;
		}

		try
		{
			// Changes only the label; the camera handler reposts the notification afterwards.
			if (ScreenLiveManager.getInstance().isCameraOpen())
			{
				remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.close_camera));
			}
			else
			{
				remoteViews.setTextViewText(R.id.camera_txt, app.getString(R.string.open_camera));
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		
	}
	
	
	
	//更新时间文字
	public void setTimeText(String des)
	{
		if ((remoteViews == null) || (notification == null))
		{
			return;
		}

		try
		{
			remoteViews.setTextViewText(R.id.time_des_txt, des);
			// Reposting is what makes the new time text visible in the shade.
			notificationManager.notify("sn.manager.screen.notification", 257, notification);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		
	}
}
