package com.syvetor;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helpers: waiting for the app's threads, private fields, the texts a view tree shows. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper, the clock moved on by frameMillis each round, until the condition holds or millis of real
     * time have passed (the app also works on other threads); answers whether the condition holds.
     */
    public static boolean runUntil(BooleanSupplier condition, long millis, long frameMillis) throws InterruptedException {
        // The deadline uses real time, because the app's other threads run on the wall clock, not
        // the paused looper clock.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            // Moves the looper clock on, so delayed main-thread posts become due and run.
            ShadowLooper.idleMainLooper(frameMillis, TimeUnit.MILLISECONDS);
            // A short real pause gives background threads time to post their results.
            Thread.sleep(5);
        }
        return true;
    }

    /** Runs the main looper in 16 ms frames until the condition holds; fails after 20 s. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // 20 s of real time, with 16 ms clock steps, about one 60 fps frame each.
        assertTrue("timed out", runUntil(condition, 20000, 16));
    }

    /** The named field of the owner's class or a superclass; for a Class owner, its static field. */
    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        // Field.get and set ignore the instance for static fields, so passing the Class itself
        // works.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Walks up to Object. When no class declares the name, the last
                // NoSuchFieldException is rethrown.
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }

    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        return declared(owner, name).get(owner);
    }

    public static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
        declared(owner, name).set(owner, value);
    }

    /** The texts of the shown text views under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown needs the view and all its ancestors visible and attached. Empty texts are
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first, in child index order, which is drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
