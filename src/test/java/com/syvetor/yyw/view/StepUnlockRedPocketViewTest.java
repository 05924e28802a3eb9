package com.syvetor.yyw.view;

import android.view.View;

import com.syvetor.yyw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * The unlock red pocket loads its ad when made; open closes it once the ad has ended. Its ad position (a hidden
 * string, "") has no config at the ad service, so the ad layer answers the load with a failure, posted to the
 * main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class StepUnlockRedPocketViewTest {
    /**
     * Counts calls to the close listener; each close adds one.
     */
    private final AtomicInteger closed = new AtomicInteger();
    private StepUnlockRedPocketView view;

    @Before
    public void setUp() {
        view = new StepUnlockRedPocketView(RuntimeEnvironment.getApplication());
        view.setOnCloseListener(closed::incrementAndGet);
    }

    @Test
    public void openWaitsForTheAdToEndThenCloses() {
        View open = view.findViewById(R.id.open_iv);
        // The ad is still loading: open hides itself but does not close. The failure posted to the
        // main thread ends the ad and then closes the view.
        open.performClick();
        assertEquals(View.GONE, open.getVisibility());
        assertEquals(0, closed.get());

        ShadowLooper.idleMainLooper();
        assertEquals(1, closed.get());
    }

    @Test
    public void openAfterTheAdEndedClosesAtOnceAndCloseCloses() {
        // Running the posted failure first ends the ad, so open closes at once. The close button
        // then closes a second time, and the count reaches 2.
        ShadowLooper.idleMainLooper();
        assertEquals(0, closed.get());
        view.findViewById(R.id.open_iv).performClick();
        assertEquals(1, closed.get());

        view.findViewById(R.id.close_iv).performClick();
        assertEquals(2, closed.get());
    }
}
