package com.syvetor.basis;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvetor.server.AppServer;

import java.util.function.BooleanSupplier;

/** The app's server replacement with the app's host setting ("app.host", as the start sets it) pointed at it. */
public class LocalServer extends AppServer {
    public LocalServer() throws Exception {
        System.setProperty("app.host", host());
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 10_000);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        super.close();
        System.clearProperty("app.host");
    }
}
