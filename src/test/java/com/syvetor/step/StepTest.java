/*
 * Tests the step module. ActivityStateReporter's events are counted in the log under the
 * "EventTracker" tag. IYYWBusinessService is found through ARouter, and its launchApp is checked
 * once privacy is accepted. Readings from the device step counter sensor travel through
 * StepCounterService into today's step count, and the business service's queryStepValue gives that
 * count back only when AppInfo.VARIANT matches.
 */
package com.syvetor.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.yyw.IYYWBusinessService;
import com.syvetor.basis.config.AppInfo;
import com.syvetor.step.step.StepCounterService;
import com.syvetor.step.yyw.CDYYWBusinessService;

import com.syvetor.step.report.ActivityStateReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class StepTest {

    @Test
    public void activityStateReporterTracksEachState() {
        // The count is taken first so that log lines written during the app's start do not matter.
        // Each of the six report calls below adds exactly one line.
        int before = ShadowLog.getLogsForTag("EventTracker").size();
        ActivityStateReporter.reportStart(true);
        ActivityStateReporter.reportPause(true);
        ActivityStateReporter.reportResume(false);
        ActivityStateReporter.reportDesktopGuideDismissed("guide", true);
        ActivityStateReporter.reportDesktopGuideShown("guide", false);
        ActivityStateReporter.reportExit(false);
        // The event's name and property keys are hidden strings (""): the code and the wallpaper type share one key.
        assertEquals(before + 6, ShadowLog.getLogsForTag("EventTracker").size());
    }

    private static IYYWBusinessService businessService() {
        // ARouter finds the implementation by its interface. The test checks that the class it
        // returns is CDYYWBusinessService.
        return ARouter.getInstance().navigation(IYYWBusinessService.class);
    }

    @Test
    public void businessServiceIsRoutedAndLaunchFollowsPrivacy() {
        Application app = RuntimeEnvironment.getApplication();
        IYYWBusinessService service = businessService();
        assertTrue(service instanceof CDYYWBusinessService);

        // Privacy accepted: the app is reopened at its launcher.
        ComponentManager.factory.getProvider().getPrivacyService().setPrivacyAccepted(true);
        service.launchApp();
        // The activity comes from the application's queue, and its component is in the app's own
        // package.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), opened.getComponent().getPackageName());
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void stepEventsCountTodaysStepsForTheWallpaperAndTheBusinessService() {
        // The device has its step counter before the app starts; the app registers for it at its start.
        new ShadowSensorManager().addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // Under LazyApplication the Application is only created by this first getApplication call.
        // The sensor added just above is therefore present when the app registers its listener
        // during that start.
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // the counter's totals since the device started; the last one after it started again
        for (float total : new float[]{5000f, 5120f, 30f}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        AtomicLong steps = new AtomicLong();
        // The callback runs before requestStepData returns, which is why steps can be read on the
        // next line.
        StepCounterService.Companion.getInstance().requestStepData(data -> steps.set(data.getTodayStep()));
        assertEquals(150L, steps.get());

        AtomicReference<String> answer = new AtomicReference<>();
        // The callback keeps only the last result, and both queries below write into it.
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResult(String result) {
                answer.set(result);
            }
        };
        // The variant tokens are hidden strings (""), which a build without flavours matches.
        businessService().queryStepValue(callback);
        assertEquals("150", answer.get());
        // The variant is a static field shared by every test. It is changed to a value that
        // matches no token and put back in the finally block, even when the assertion fails.
        String variant = AppInfo.VARIANT;
        AppInfo.VARIANT = "other";
        try {
            businessService().queryStepValue(callback);
            // With a variant that does not match, the service answers "" instead of the step
            // count.
            assertEquals("", answer.get());
        } finally {
            AppInfo.VARIANT = variant;
        }
    }
}
