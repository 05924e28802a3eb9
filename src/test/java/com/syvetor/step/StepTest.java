package com.syvetor.step;

import static org.junit.Assert.assertEquals;

import com.syvetor.basis.utils.EventTracker;
import com.syvetor.step.report.ActivityStateReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepTest {

    @Test
    public void activityStateReporterTracksEachState() {
        int before = EventTracker.recentEvents().size();
        ActivityStateReporter.reportStart(true);
        ActivityStateReporter.reportPause(true);
        ActivityStateReporter.reportResume(false);
        ActivityStateReporter.reportDesktopGuideDismissed("guide", true);
        ActivityStateReporter.reportDesktopGuideShown("guide", false);
        ActivityStateReporter.reportExit(false);
        // The event's name and property keys are hidden strings (""): the code and the wallpaper type share one key.
        assertEquals(before + 6, EventTracker.recentEvents().size());
    }
}
