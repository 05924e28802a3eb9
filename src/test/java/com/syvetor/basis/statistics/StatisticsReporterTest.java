package com.syvetor.basis.statistics;

import static org.junit.Assert.assertEquals;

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
            LocalServer.await(() -> MMKV.defaultMMKV().getInt(StatisticsReporter.KEY_LAST_REPORTED, -5) == 3);
            assertEquals(1, server.bodies.size());

            StatisticsReporter.INSTANCE.report(2);
            StatisticsReporter.INSTANCE.report(3);
            LocalServer.await(() -> false, 300);
            assertEquals(1, server.bodies.size());

            server.status = 500;
            StatisticsReporter.INSTANCE.report(5);
            LocalServer.await(() -> server.bodies.size() == 2);
            LocalServer.await(() -> false, 500); // the error answer arrives
            assertEquals(3, MMKV.defaultMMKV().getInt(StatisticsReporter.KEY_LAST_REPORTED, -5));

            server.status = 200;
            StatisticsReporter.INSTANCE.report(4);
            LocalServer.await(() -> MMKV.defaultMMKV().getInt(StatisticsReporter.KEY_LAST_REPORTED, -5) == 4);
            assertEquals(3, server.bodies.size());
        }
    }
}
