/*
 * Runs a background polling loop that shows local notifications through the PokerService it was
 * given. Every 90 seconds it wakes up, and at most once per 600 seconds it runs a full check. A
 * full check refreshes user info, shows a once-a-day evening reminder, and re-downloads a push
 * config file at most every 6 hours. It then shows the push described in that file if its id is
 * new and the current time is inside its window. Timestamps shared across checks and process
 * restarts live in static fields and in SharedPreferences integers, all in seconds since the
 * epoch.
 */
package com.pelranor.hkol;

import android.util.Log;

import com.pelranor.common.GlobalMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class TCPClientReadThread implements Runnable {
    public final static String TAG = TCPClientReadThread.class.getSimpleName() + " ";//客户端线程
    /**
     * Seconds since the epoch of the last full check; starting at 0 makes the first check always
     * pass.
     */
    private static long lastCheckTime = 0;
    /**
     * Minimum seconds between full checks; 0 means not yet set, and checkPushInfo sets it to 600.
     */
    private static int pushUpdateGap = 0;

    /**
     * Cached copy of the stored last reminder time in seconds; -1 means it has not been read from
     * preferences yet.
     */
    private static int lastUnloginPushTime = -1;
    /**
     * Download URL built once per process by downloadPushInfo and reused afterwards.
     */
    private static String pushDownloadUrl = null;
    private PokerService service = null;
    ByteBuffer directBuffer = ByteBuffer.allocateDirect(4096);
    ByteBuffer buffer = ByteBuffer.allocate(4096);
    byte[] readBuffer = new byte[4096];
    int bufferLength = 0;
    Random random = new Random();

    boolean stopped = false;
    public boolean running = true;

    /**
     * The constructor starts its own thread, so creating an instance is enough to begin polling.
     */
    public TCPClientReadThread(PokerService service) {
        this.service = service;
        new Thread(this).start();
    }

    @Override
    public void run() {
        // The flag is read only between iterations, so after it is cleared one more check can
        // still run when the current sleep ends.
        while (running) {
            Date date = new Date();
            Log.d(TAG, "HKDDZService Run in test -----" + date.toString());
            try {
                // 60 000 + 30 000 ms, a 90-second poll; an interrupt is only logged and does not
                // end the loop.
                Thread.sleep(1000 * 60 * 1 + 30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            checkPushInfo();
        }
    }

    private void checkPushInfo() {
        Date date = new Date();
        if (pushUpdateGap == 0) {
            pushUpdateGap = 10 * 60;
            Log.d(TAG, "HKDDZ CheckLocalPushInfo:iUpdatePushTimeGap=" + pushUpdateGap);
        }
        // Example: with a 600-second gap and 90-second polls, a full check passes again on the 7th
        // poll, 630 seconds after the last one.
        if (date.getTime() / 1000 - lastCheckTime > pushUpdateGap) {
            lastCheckTime = date.getTime() / 1000;
            // Called before sendUnloginPush because that method reads service.tmLastLogin.
            service.GetUserInfo();//更新tmLastLogin --

            //发送
            sendUnloginPush();
            // Download runs before loadLocalPush so a freshly fetched file is read; if it is
            // skipped or fails, the previous file is used.
            downloadPushInfo();
            loadLocalPush();
            Log.d(TAG, "HKDDZ CheckLocalPushInfo:end-----");
        }
    }

    /**
     * Shows the reminder only if none was shown on the current day, the local hour is 19 to 21,
     * and the last login is at least one day number earlier.
     */
    private void sendUnloginPush() {
        Date date = new Date();
        if (lastUnloginPushTime == -1)
            lastUnloginPushTime = GlobalMethod.GetSharedPreferencesInt(service, "int_key_LastUnloginPush");

        // Day numbers are whole days since the epoch in UTC, while the hour test below uses the
        // device's default time zone.
        long today = date.getTime() / 1000 / 86400;
        long lastPushDay = lastUnloginPushTime / 86400;
        //同一天不再发送
        if (today <= lastPushDay) {
            Log.d(TAG, "UnloginPush no --- same day " + today + " " + lastPushDay);
            return;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        // Hours 19, 20 and 21 pass the window check; 22 is already excluded.
        int hour = Integer.parseInt(formatter.format(date));
        //限制本地推送发送时间段
        if (hour < 19 || hour >= 22) {
            Log.d(TAG, "UnloginPush no --- hour error " + hour);
            return;
        }

        //限制至少1天没有登陆
        long gapday = today - service.tmLastLogin / 86400;
        // Example: today = 100 and tmLastLogin / 86400 = 99 gives 1, which passes; a login earlier
        // the same day gives 0, which is rejected.
        if (gapday < 1) {
            Log.d(TAG, "UnloginPush no --- gapday error " + gapday);
            return;
        }

        service.ShowMsg("您今天还有免费金币可以领取", "领取免费金币,话费大奖等你来拿", "", "");
        // Both the static cache and preferences are updated, so the once-a-day rule also holds
        // after a restart.
        lastUnloginPushTime = (int) (date.getTime() / 1000);
        GlobalMethod.SetSharedPreferencesInt(service, "int_key_LastUnloginPush", lastUnloginPushTime);
        Log.d(TAG, "UnloginPush  ---  " + hour + " " + gapday);
    }


    private void loadLocalPush() {
        String strFileName_local = GlobalMethod.GetSDResPath(service) + "/local_push.cf";
        PokerConf.ClearConfInfo(strFileName_local);
        int push_id = PokerConf.GetValueInt("push_id", strFileName_local);
        // The push is shown only when its id exceeds the stored one, and the id is stored only
        // when showPushInRange returns true. Because of the short-circuit, older ids never reach
        // the display step, while an id whose window has not opened yet is retried on later
        // checks.
        if (push_id == 0) return;

        //push_id有更新，并且显示成功的情况下，更新push_id
        if (push_id > GlobalMethod.GetSharedPreferencesInt(service, "int_key_last_push_local_id")
                && showPushInRange(strFileName_local, "push_info", "#1#", push_id)) {
            GlobalMethod.SetSharedPreferencesInt(service, "int_key_last_push_local_id", push_id);
        }
    }

    /**
     * Returns true when the push was shown, when either date string is shorter than 5 characters,
     * or when the window has already ended. It returns false before the window opens, when the
     * title or content is empty, or when a date fails to parse.
     */
    private boolean showPushInRange(String strFileName_local, String strSectionPush, String strPushParam, int iPushId) {
        Date date = new Date();

        String begin_date = PokerConf.GetValueStr("push_begin_date", strFileName_local, strSectionPush);
        String end_date = PokerConf.GetValueStr("push_end_date", strFileName_local, strSectionPush);
        // This path returns true without showing anything, so the caller still records the id.
        if (begin_date.length() < 5 || end_date.length() < 5) return true;//开始结束时间不正确

        // Both dates must match this pattern and are read in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date p_begin_date = sdf.parse(begin_date);
            Date p_end_date = sdf.parse(end_date);

            //时间在开始和结束之间，才去显示
            if (date.after(p_begin_date) && date.before(p_end_date)) {
                // The bounds are exclusive, so a time exactly equal to the begin or end instant
                // does not display.
                String strTitle = PokerConf.GetValueStr("push_title", strFileName_local, strSectionPush);
                String strContent = PokerConf.GetValueStr("push_content", strFileName_local, strSectionPush);

                String strPushUrl = PokerConf.GetValueStr("push_url", strFileName_local, strSectionPush);
                // Any URL shorter than 4 characters is treated as absent.
                if (strPushUrl.length() < 4) //判断是否空了
                    strPushUrl = "";

                //显示推送
                if (strTitle.length() > 0 && strContent.length() > 0) {
                    service.ShowMsg(strTitle, strContent, strPushUrl, strPushParam);
                    return true;
                }

                // Returning false leaves the stored id unchanged, so this push is tried again on
                // the next check.
                return false;
            } else if (date.after(p_end_date)) { //大于结束日期，由于已经超了，所以直接返回成功的
                // An expired push counts as handled so its id gets recorded and it is not checked
                // again.
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns true only after a complete download, and only then is the download time stored. Any
     * early return or failure leaves the stored time alone, so the next full check tries again.
     */
    private boolean downloadPushInfo() {
        Log.d(TAG, "HKDDZ-DownloadPushInfo :in ---- ");
        //判断距离上次下载是否超过6小时
        Date date = new Date();
        int last_check_download = GlobalMethod.GetSharedPreferencesInt(service, "int_key_last_check_push_download");
        // 6 * 3600 = 21 600 seconds between download attempts.
        if (date.getTime() / 1000 - last_check_download < 6 * 3600) return false;

        service.GetUserInfo();//更新tmLastLogin --
        //检查联网
        if (!GlobalMethod.CheckNetStatus(service)) {
            //联网失败
            return false;
        }

        String strFileName_local = GlobalMethod.GetSDResPath(service) + "/local_push.cf";

        String strPushDownloadUrl = null;
        try {
            if (pushDownloadUrl == null) {
                int gameid = PokerConf.AssetsGetValueInt(service, "game_id", "agent.txt", "agent_info");
                String strSection = PokerConf.AssetsGetValueStr(service, "use_section", "agent.txt", "agent_info");
                // When use_section is "test", push_url comes from that section of net.cf; any
                // other value reads the "release" section.
                Log.d(TAG, "strSection:" + strSection);
                String strPushUrl = null;
                //取配置的下载路径
                if (strSection.equalsIgnoreCase("test")) {
                    strPushUrl = PokerConf.AssetsGetValueStr(service, "push_url", "cjddz.bundle/cjddz_conf/net.cf", strSection);
                } else {
                    strPushUrl = PokerConf.AssetsGetValueStr(service, "push_url", "cjddz.bundle/cjddz_conf/net.cf", "release");
                }
                // game_id 11 selects the "cpa/" folder; every other id selects "cps/".
                if (gameid == 11)
                    pushDownloadUrl = strPushUrl + "cpa/" + "local_push.cf";
                else
                    pushDownloadUrl = strPushUrl + "cps/" + "local_push.cf";

                Log.d(TAG, "strPushDownloadUrl:" + pushDownloadUrl);
            }
            // If reading the asset config throws, this line is skipped, and the null check below
            // ends the method.
            strPushDownloadUrl = pushDownloadUrl;
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        if (strPushDownloadUrl == null) return false;

        Log.d(TAG, "HKDDZ-DownloadPushInfo :" + pushDownloadUrl);

        //下载推送文件
        InputStream is = null;
        OutputStream os = null;
        try {
            Log.d(TAG, "HKDDZ-DownloadPushInfo : download begin---");
            // The old file is deleted and replaced only once the first chunk arrives, so an empty
            // response leaves the previous file in place.
            URL url = new URL(pushDownloadUrl);
            is = url.openConnection().getInputStream();
            try {
                byte[] bytes = new byte[1024];
                int length;
                while ((length = is.read(bytes)) != -1) {
                    if (os == null) {
                        File file = new File(strFileName_local);
                        //如果文件存在也删除
                        if (file.exists()) {
                            Log.d(TAG, "HKDDZ-DownloadPushInfo : delete old file---");
                            file.delete();
                        }
                        os = new FileOutputStream(strFileName_local);
                    }
                    os.write(bytes, 0, length);
                }
                if (os != null) {
                    os.close();
                }
                is.close();
                // The stored time is the moment the method started, not when the download
                // finished.
                Log.d(TAG, "HKDDZ-DownloadPushInfo : download ok---");

                //下载完后记录时间
                int tmNow = (int) (date.getTime() / 1000);
                GlobalMethod.SetSharedPreferencesInt(service, "int_key_last_check_push_download", tmNow);
                return true;
            } catch (IOException e) {
                // Read or write failures land here; streams are closed quietly and the method
                // falls through to return false.
                Log.d(TAG, "HKDDZ-DownloadPushInfo : IOException " + e.getMessage());
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e1) {
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                    }
                }
            }

        } catch (IOException e) {
            // Failures while opening the URL or connection land here, with the same cleanup and a
            // false result.
            Log.d(TAG, "HKDDZ-DownloadPushInfo : IOException " + e.getMessage());
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        }

        return false;
    }
}
