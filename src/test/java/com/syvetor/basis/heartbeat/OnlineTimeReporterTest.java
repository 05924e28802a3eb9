/*
 * Drives the online-time heartbeat against a local server. One tick must post a body to the
 * online-time path whose "seconds" field counts from the app's start, and the reports must run
 * without any AlarmManager alarm. A second test removes the active network and checks that a tick
 * then sends nothing. Each test opens its own LocalServer in try-with-resources, so the host
 * property points at it only inside that block.
 */
package com.syvetor.basis.heartbeat;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.syvetor.basis.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OnlineTimeReporterTest {

    @Test
    public void programStartsHeartbeatThatReportsOnlineSeconds() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The Application started the heartbeat: a tick reports the seconds since the app's start.
            OnlineTimeReporter.reportTick();
            runUntil(() -> server.bodies.size() == 1);
            assertTrue(server.paths.get(0).startsWith("/statistics/onlineTime"));
            // Reads the digits after "seconds": in the JSON body. The bound of 30 holds only
            // because the test runs soon after the Application started.
            Matcher seconds = Pattern.compile("\"seconds\":(\\d+)").matcher(server.bodies.get(0));
            assertTrue(seconds.find());
            assertTrue(Integer.parseInt(seconds.group(1)) < 30);

            // The manifest targets Android 14: on this Android 15 the reports run on the app's own timer, no alarm.
            Application app = RuntimeEnvironment.getApplication();
            // This target check pins down the premise, so that the empty alarm list below is
            // tested against the intended branch.
            assertEquals(34, app.getApplicationInfo().targetSdkVersion);
            assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        }
    }

    @Test
    public void noReportWhileOffline() throws Exception {
        try (LocalServer server = new LocalServer()) {
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            // A null active network is how the shadow reports no connection, and the tick is then
            // expected to send no request.
            shadowOf(cm).setActiveNetworkInfo(null);
            OnlineTimeReporter.reportTick();
            // A condition that is never true turns runUntil into a plain wait, which gives any
            // stray request time to arrive before the count of 0 is checked.
            runUntil(() -> false, 500, 0);
            assertEquals(0, server.bodies.size());
        }
    }
}
