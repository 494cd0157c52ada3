/*
 * Starts the push service when the user unlocks the device, after boot, or on each time-tick
 * broadcast, but only while PokerService holds no push client in its static field and a launch
 * activity name can be resolved. Each received action and each stage passed is logged to logcat
 * and appended to notify.txt. A static helper checks whether any running service reports a given
 * class name.
 */
package com.pelranor.hkol;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelranor.common.Tools;

import java.util.List;

public class PokerReceiver extends BroadcastReceiver {
    public static final String TAG = PokerReceiver.class.getSimpleName() + " ";

    /**
     * Starts the push service on boot, unlock or time tick when it is not running yet.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String strInfo = TAG + "onReceive() "+intent.getAction();
        Log.d(TAG, strInfo);
        Tools.log2File("notify.txt", strInfo);

        // 开机启动
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_USER_PRESENT) ||
                intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) ||
                intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            String strInfo1 = TAG + "onReceive() ok";
            Log.d(TAG, strInfo1);
            Tools.log2File("notify.txt", strInfo1);

            // pushClient is the static field PokerService sets in onCreate and clears in
            // onDestroy, so a non-null value means a client already exists and no start is
            // requested.
            if (PokerService.pushClient==null && PokerService.CheckIfNeedPush(context)) {
                Intent serviceIntent = new Intent("pelranor.service.hkddz");
                // Setting the package limits resolution of this action-based intent to this app's
                // own components.
                serviceIntent.setPackage(context.getPackageName());
                context.startService(serviceIntent);
                String strInfo2 = TAG + "onReceive() ok2";
                Log.d(TAG, strInfo2);
                Tools.log2File("notify.txt", strInfo2);
            }
        }
    }

    /**
     * @Description 通过Service名判断是否在运行
     * @param  context
     * @param className
     * @return boolean
     */
    public static boolean isServiceRunning(Context context,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        // The loop does not stop at the first match; the result is true if any entry matches and
        // false for an empty list.
        for(ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
            if(className.equals(serviceInfo.service.getClassName())){
                isRunning = true;
            }
        }
        return isRunning;
    }
}
