package com.syvetor.basis.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.syvetor.basis.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnlineTimeReporterTest {

    private static int seconds(LocalServer server, int i) throws Exception {
        return new JSONObject(server.bodies.get(i)).getJSONObject("").getInt("seconds");
    }

    @Test
    public void programStartsHeartbeatThatReportsOnlineSecondsEveryMinute() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The Application started the heartbeat: a tick reports the seconds since the app's start.
            OnlineTimeReporter.reportTick();
            LocalServer.await(() -> server.bodies.size() == 1);
            assertEquals(1, server.bodies.size());
            assertTrue(server.paths.get(0).startsWith("/statistics/onlineTime"));
            assertTrue(seconds(server, 0) < 30);

            // Targeting Android 11: a real repeating alarm of 60 s drives the reports.
            Application app = RuntimeEnvironment.getApplication();
            app.getApplicationInfo().targetSdkVersion = 30;
            ShadowAlarmManager.setAutoSchedule(true);
            OnlineTimeReporter.start();
            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            assertEquals(60_000L, alarms.peekNextScheduledAlarm().getIntervalMs());

            // A minute later the alarm goes off and the next report reaches the server.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            LocalServer.await(() -> server.bodies.size() == 2);
            assertEquals(2, server.bodies.size());
        }
    }

    @Test
    public void noReportWhileOffline() throws Exception {
        try (LocalServer server = new LocalServer()) {
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            shadowOf(cm).setActiveNetworkInfo(null);
            OnlineTimeReporter.reportTick();
            LocalServer.await(() -> false, 500);
            assertEquals(0, server.bodies.size());
        }
    }
}
