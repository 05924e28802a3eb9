/*
 * Reports the user's online time once a minute after start() is called. start() picks a scheduler
 * by platform level: a java.util.Timer when both the app's target SDK and the device are at
 * Android S or newer, and otherwise a repeating AlarmScheduler alarm. Either scheduler calls
 * reportTick. reportTick skips the tick when the network is down; otherwise it sends the whole
 * seconds since start, the start timestamp and whether the last login was today to the report
 * provider. All state is static, so there is one session per process.
 */
package com.syvetor.basis.heartbeat;

import android.os.Build;
import android.text.format.DateUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.LoginResult;
import com.syvetor.basis.config.BasisConstants;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.NetworkMonitor;
import com.syvetor.vipgift.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 负责用户的在线的时长的上报
 */
public class OnlineTimeReporter {

    /**
     * This is 60,000 ms, so the first tick comes one minute after start() and later ticks follow
     * every minute.
     */
    private static final int ALARM_INTERVAL_MS = 1 * 60 * 1000;
    private static final int REPORT_INTERVAL_MS = 1 * 60 * 1000;
    private final static String logTag = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );

    private static void logMessage(String msg) {
        StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
    }
    private static AlarmScheduler alarmScheduler;
    /**
     * The id is derived from a constant's hash, so every start() uses the same id and can cancel
     * the alarm set by an earlier call.
     */
    private static int alarmId = BasisConstants.ALARM_KEY.hashCode();
    private static Timer reportTimer;


    private static SimpleDateFormat dateFormat;

    /**
     * 计算当前时间
     */
    public static String currentTimeString() {
        // The formatter is created on first use and then reused for every later call.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ));
        }

        return dateFormat.format(new Date());
    }


    /**
     * 开始记录
     */
    public static void start() {
        logMessage(currentTimeString() + StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        // Both the app's target SDK and the running device must be at S or newer to take the Timer
        // path; if either is lower, the alarm path is used.
        if (AppContextHolder.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S
                && Build.VERSION.SDK_INT >=  Build.VERSION_CODES.S) {
            // Cancelling any earlier timer first keeps repeated start() calls from running two
            // timers that report twice.
            if (reportTimer != null) {
                reportTimer.cancel();
                reportTimer = null;
            }
            reportTimer = new Timer();
            reportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reportTick();
                }
            }, ALARM_INTERVAL_MS, ALARM_INTERVAL_MS);
        } else {
            // An existing scheduler has its alarm with this id cancelled before the alarm is set
            // again. The scheduler itself is created only once.
            if (alarmScheduler != null) {
                alarmScheduler.cancelAlarm(alarmId);
            } else {
                alarmScheduler = AlarmSchedulerFactory.getInstance(AppContextHolder.getContext())
                    .create(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ));
            }
            alarmScheduler.setRepeatingAlarm(alarmId, ALARM_INTERVAL_MS, ALARM_INTERVAL_MS, true, new AlarmScheduler.AlarmCallback() {
                @Override
                public void onAlarm(int id) {
                    reportTick();
                }
            });

        }
        // Set after scheduling. Since the first tick is a full interval later, each duration is
        // measured from this point, and each call to start() restarts the count.
        sessionStartMillis = System.currentTimeMillis();
    }

    private static long sessionStartMillis = 0;

    protected static void reportTick() {
        // With no context the report is skipped but the log line still runs. Ticks while offline
        // are dropped, not queued. Because the duration is cumulative, the next tick with a
        // connection still reports the full time since start.
        if (AppContextHolder.getContext() != null) {
            if (!NetworkMonitor.getInstance().isConnected()) {
                return;
            }
            reportOnlineDuration();
        }
        logMessage(currentTimeString() + StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
    }

    private static void reportOnlineDuration() {
        long nowInMillis = System.currentTimeMillis();
        // The total since start, truncated to whole seconds. For example, a start at 1,000,000 ms
        // and now at 1,150,500 ms give 150,500 / 1000 = 150.
        int duration = (int)( (nowInMillis - sessionStartMillis) / 1000);
        logMessage(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + duration + StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        // extra carries sessionStartMillis as a decimal string alongside the duration.
        Map<String, String> extra = new HashMap<>();
        extra.put(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), String.valueOf(sessionStartMillis));
        // The success and error callbacks only log, so a failed report is not retried.
        ComponentManager.Companion.getInstance().getReportProvider().reportOnlineTime(
                hasLoggedInToday(),
                duration, extra, response -> {
            logMessage(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ));
        }, error -> {
            logMessage(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ));
        });
    }

    /**
     * 检查今天是否已登录
     */
    private static boolean hasLoggedInToday() {
        // Returns false when there is no user info. Otherwise DateUtils.isToday checks whether
        // loginTime, in epoch milliseconds, falls on the current day.
        LoginResult result = ComponentManager.Companion.getInstance().getAccountProvider().getUserInfo();
        if (result != null) {
            return DateUtils.isToday(result.loginTime);
        }
        return false;
    }

}
