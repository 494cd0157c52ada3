/*
 * Schedules local notifications. startService builds a broadcast PendingIntent for AlarmReceiver
 * that carries the key and the message, and hands it to AlarmManager. When the alarm fires,
 * AlarmReceiver posts a notification that shows the message and opens the app's launch activity
 * when tapped. The key makes the alarm, the notification id and the tap intent distinct per key.
 * Scheduling the same key again therefore replaces its earlier alarm, and a later firing replaces
 * its earlier notification.
 */
package com.notifyLocal;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelranor.common.AndroidApi;

/**
 * 本地推送: 经AlarmManager在延时后弹出通知, 可按同样间隔重复; 每个key一个计划, 点击打开启动页
 */
public class NotifyMgr {
	public static final String TAG = NotifyMgr.class.getSimpleName() + " ";
	private static final String EXTRA_KEY = "notify_key";
	private static final String EXTRA_MSG = "notify_msg";
	private static NotifyMgr instance = null;

	public static NotifyMgr getInstance() {
		if (instance == null) {
			instance = new NotifyMgr();
		}
		return instance;
	}

	public void startService(String strKey, boolean bRepeat, long lDelaySeconds, String strMsg, boolean reserved) {
		// Needs AndroidApi.mainActivity to be set before the first call.
		Context context = AndroidApi.mainActivity.getApplicationContext();
		Log.d(TAG, "startService() key=" + strKey + ",repeat=" + bRepeat + ",delay=" + lDelaySeconds + ",msg=" + strMsg);

		Intent intent = new Intent(context, AlarmReceiver.class);
		// PendingIntents are matched on the Intent's data, not its extras, so putting the key in
		// the URI gives each key its own alarm even though request code 0 is shared.
		// FLAG_UPDATE_CURRENT then swaps in the new message for a key that is already scheduled.
		intent.setData(Uri.parse("notify://" + Uri.encode(strKey)));
		intent.putExtra(EXTRA_KEY, strKey);
		intent.putExtra(EXTRA_MSG, strMsg);
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Seconds become milliseconds, so a delay of 3600 fires one hour from now. The clock
		// counts from boot, keeps counting during sleep and ignores wall-clock changes, and WAKEUP
		// wakes the device for the alarm.
		long lDelay = lDelaySeconds * 1000;
		long lTriggerAt = SystemClock.elapsedRealtime() + lDelay;
		// A repeating alarm needs a positive interval. A delay of 0 with repeat set therefore
		// becomes a one-shot alarm that fires at once.
		if (bRepeat && lDelay > 0) {
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, lTriggerAt, lDelay, pending);
		} else {
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, lTriggerAt, pending);
		}
	}

	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strKey = intent.getStringExtra(EXTRA_KEY);
			String strMsg = intent.getStringExtra(EXTRA_MSG);
			Log.d(TAG, "onReceive() key=" + strKey + ",msg=" + strMsg);

			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			String strTitle = context.getString(context.getApplicationInfo().labelRes);
			Notification notification = new NotificationCompat.Builder(context)
					.setAutoCancel(true)
					.setContentTitle(strTitle)
					.setContentText(strMsg)
					.setTicker(strMsg)
					.setSmallIcon(context.getResources().getIdentifier("lobby32", "drawable", context.getPackageName()))
					.setDefaults(Notification.DEFAULT_ALL)
					.setContentIntent(PendingIntent.getActivity(context, strKey.hashCode(), launch,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
					.build();
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(strKey.hashCode(), notification);
		}
	}
}
