/*
 * Checks the code reporter's rule: a code goes to the server only when it is above the last code
 * stored under KEY_LAST_REPORTED, and only a delivered report updates that value. The waits poll
 * the default MMKV store, where -5 stands for a missing value, so each step ends when the expected
 * code is stored.
 */
package com.syvetor.basis.statistics;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetor.basis.LocalServer;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {

    @Test
    public void sendsOnlyCodesAboveTheLastSuccessAndRemembersSuccessesOnly() throws Exception {
        try (LocalServer server = new LocalServer()) {
            StatisticsReporter.INSTANCE.report(3);
            runUntil(() -> MMKV.defaultMMKV().getInt(StatisticsReporter.KEY_LAST_REPORTED, -5) == 3);
            assertEquals(1, server.bodies.size());
            assertTrue(server.paths.get(0).startsWith("/statistics/code"));

            // Neither 2 nor 3 is above the stored 3, so neither is sent and the server still holds
            // one body.
            StatisticsReporter.INSTANCE.report(2);
            StatisticsReporter.INSTANCE.report(3);
            runUntil(() -> false, 300, 0);
            assertEquals(1, server.bodies.size());
        }
        // No server to reach: the report fails and is not remembered, so a lower code still goes out later.
        StatisticsReporter.INSTANCE.report(5);
        // The stored value stays 3 after the failed post for 5. So when 4 is reported to the next
        // server, it passes the check (4 > 3), is sent once and becomes the stored code.
        runUntil(() -> false, 500, 0);
        try (LocalServer server = new LocalServer()) {
            StatisticsReporter.INSTANCE.report(4);
            runUntil(() -> MMKV.defaultMMKV().getInt(StatisticsReporter.KEY_LAST_REPORTED, -5) == 4);
            assertEquals(1, server.bodies.size());
        }
    }
}
