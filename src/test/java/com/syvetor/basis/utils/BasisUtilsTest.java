/*
 * Exercises the small helpers of the utils package under Robolectric, one test each: the AES
 * cipher, the update notifier, the server clock, app launching, address formatting, the cutout
 * helper and the settings opener. Some of these tests start MainActivity or read the shadow
 * application's queue of started activities. Each of them takes the next started intent right
 * after its own call.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.WindowManager;

import com.syvetor.basis.net.download.update.UpdateNotificationHelper;
import com.syvetor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.GeneralSecurityException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasisUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Both directions must fail with the checked GeneralSecurityException before any output is
     * produced.
     */
    @Test
    public void aesCipherRefusesWhileItsTransformationIsHidden() {
        // The cipher's algorithm and transformation names are hidden strings, which read as "".
        assertThrows(GeneralSecurityException.class, () -> AesCipher.encryptAes("steps", "key", "iv"));
        assertThrows(GeneralSecurityException.class, () -> AesCipher.decryptAes("c3RlcHM=", "key", "iv"));
    }

    @Test
    public void updateNotifierShowsNothingWhileItsServiceNameIsHidden() {
        // The notification service's name is a hidden string: getSystemService("") answers null.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // create must throw NullPointerException. The shadow NotificationManager then holds no
        // notifications, which shows that nothing is posted before the throw.
        assertThrows(NullPointerException.class, () -> new UpdateNotificationHelper().create(null, activity));
        assertTrue(shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void serverClockFollowsTheDeviceUntilSyncedThenTheServer() {
        // Before any sync, the reading must lie between two device-time readings taken around it.
        long before = System.currentTimeMillis();
        long deviceTime = ServerClock.getInstance().getServerTime();
        assertTrue(deviceTime >= before && deviceTime <= System.currentTimeMillis());

        // syncServerTime returns the time it was given. SystemClock.sleep advances Robolectric's
        // paused clock by exactly 1500 ms, so the reading becomes 1,000,000 + 1,500 = 1,001,500.
        assertEquals(1_000_000L, ServerClock.getInstance().syncServerTime(1_000_000L));
        SystemClock.sleep(1500);
        assertEquals(1_001_500L, ServerClock.getInstance().getServerTime());
    }

    @Test
    public void appUtilsOpensThisAppAndNoOther() {
        String pkg = app.getPackageName();
        // Opening its own package must succeed and start MainActivity. Opening an unknown package
        // must return false. The process name must equal the package name.
        assertTrue(AppUtils.openApp(app, pkg));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(AppUtils.openApp(app, "no.such.app"));
        assertEquals(app.getPackageName(), AppUtils.getProcessName(app));
    }

    /**
     * 0x0501A8C0 holds the address bytes lowest first: C0, A8, 01 and 05, which are 192, 168, 1
     * and 5. With empty separators this gives 19216815.
     */
    @Test
    public void networkUtilsFormatsAnAddress() {
        // The separators are hidden strings, which read as "".
        assertEquals("19216815", NetworkUtils.formatIpAddress(0x0501A8C0));
    }

    @Test
    public void statusBarHelperLetsContentIntoTheCutout() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the call, the window must let content draw into the short-edge cutout. A null
        // argument to getStatusBarHeight must give 0 instead of throwing.
        StatusBarHelper.applyNotchAndStatusBarCompat(activity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals(0, StatusBarHelper.getStatusBarHeight(null));
    }

    @Test
    public void manufacturerSettingsOpenerOpensTheAppDetails() {
        // The first call must start an intent with no explicit component, whose data carries the
        // package name as its scheme-specific part.
        ManufacturerSettingsOpener.openManufacturerSettings(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertNull(started.getComponent());
        assertEquals(app.getPackageName(), started.getData().getSchemeSpecificPart());

        // Without that screen, it opens the general settings page (action hidden: "") from the application too.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), new android.content.pm.ResolveInfo());
        ManufacturerSettingsOpener.openManufacturerSettings(app);
        assertNull(shadowOf(app).getNextStartedActivity().getData());
    }
}
