package com.syvetor.main;

import static com.syvetor.TestSupport.runUntil;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syvetor.TestSupport;
import com.syvetor.basis.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the manifest's Application, then the MAIN/LAUNCHER
 * activity resolved from the manifest. Prints each activity started and the texts on screen, writes a
 * screenshot of the last one, and prints what the app's server replacement received. Run with the README's start
 * command; {@link #main} is its entry point.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Public and static, so the main method can take a path from its arguments and AppStartTest
     * can point it at a temp file.
     */
    public static File screenshot = new File("target/screenshot.png");
    /**
     * Static, because the class-level start and stop methods are static and AppStartTest reads the
     * received paths from it.
     */
    static LocalServer server;

    /** The app's server replacement starts before the app, and the app's host setting points at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer();
        System.out.println("Server: " + server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    public static void main(String[] args) {
        // Set before JUnitCore builds the Robolectric runner, which reads it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            screenshot = new File(args[0]);
        }
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit code 1 on any failure, so the start command can be checked by its status.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first matching launcher activity. If the manifest declares none, get(0)
        // throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> launched = Robolectric.buildActivity(cls, launcher).setup();
        System.out.println("Activity started: " + cls.getName());
        // Follow the app as the system would: start the pages it starts, let time pass, hand a finished page's
        // result back to the page that asked for it. A system page the app opens is left by the user (canceled).
        Deque<ActivityController<? extends Activity>> pages = new ArrayDeque<>(List.of(launched));
        Map<Activity, Intent> startedBy = new HashMap<>();
        // Only idle steps count, and they count in total, not in a row. The loop goes on while
        // pages keep starting or finishing and stops after 10 idle seconds.
        for (int idleSeconds = 0; idleSeconds < 10; ) {
            Activity top = pages.peek().get();
            // Starts made through the application context are taken before those of the top page.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(top).getNextStartedActivity();
            }
            // Only explicit intents for the app's own package are built as pages. An intent with
            // no component, or one for another package, is treated as a system page.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The page below is paused before the new one is set up, as the system would do.
                pages.peek().pause();
                ActivityController<? extends Activity> page = Robolectric.buildActivity(nextClass, next).setup();
                System.out.println("Activity started: " + nextClass.getName());
                // filterEquals compares action, data, type, class and categories but not extras.
                // Only a page started for result gets its result handed back when it finishes.
                ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    startedBy.put(page.get(), next);
                }
                pages.push(page);
            } else if (next != null) {
                System.out.println("System page asked for, left by the user: " + next.getAction());
                // The system page is answered as canceled with no data, and no page is pushed for
                // it.
                shadowOf(top).receiveResult(next, Activity.RESULT_CANCELED, null);
            } else if (top.isFinishing() && pages.size() > 1) {
                // The finished page is taken through pause, stop and destroy before its result
                // goes to the page below, which is then resumed.
                pages.pop().pause().stop().destroy();
                if (startedBy.containsKey(top)) {
                    shadowOf(pages.peek().get()).receiveResult(startedBy.get(top), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
                pages.peek().resume();
                System.out.println("Activity finished: " + top.getClass().getName());
            } else {
                // Advances the main looper clock by one second.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                idleSeconds++;
            }
        }
        Activity activity = pages.peek().get();
        View root = activity.getWindow().getDecorView();
        for (String text : TestSupport.texts(root)) {
            System.out.println("Text on screen: " + text);
        }
        // A fixed 480 by 800 size. Measure and layout must run before draw, or the views draw at
        // zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile, because a bare file name has no parent, and getParentFile would then
        // return null.
        screenshot.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
        // The app runs on until its first request reaches the server (the online-time heartbeat goes out each minute).
        runUntil(() -> !server.paths.isEmpty(), 90_000, 0);
        // paths and bodies are filled in the same order, so index i pairs a path with its body.
        for (int i = 0; i < server.paths.size(); i++) {
            System.out.println("Server received: " + server.paths.get(i) + " " + server.bodies.get(i));
        }
    }
}
