/*
 * Robolectric test of the uninstall page's timed animation when no ad is expected. It lays out the
 * decor view at a fixed 480 by 800 so size-based animation has real dimensions, then advances the
 * main looper by hand. At 400 ms the success panel is still gone. At 3000 ms in total the icon is
 * invisible and the panel is visible. Tapping close finishes the page and starts another activity.
 */
package com.syvetor.yyw.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.syvetor.yyw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {
    @Test
    public void withoutAnAdTheIconDissolvesIntoTheSuccessPanel() {
        // the config names no splash position: the page waits for no ad
        UninstallActivity page = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        // The decor view is measured and laid out explicitly so the views have real sizes before
        // any animation reads them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, page.findViewById(R.id.uninstall_success_view_group).getVisibility());
        // Together with the earlier 400 ms, the looper has now advanced 3000 ms.
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.app_icon_iv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.uninstall_success_view_group).getVisibility());

        page.findViewById(R.id.close_iv).performClick();
        assertTrue(page.isFinishing());
        // Closing the page also queues an Intent for a new activity.
        assertNotNull(shadowOf(page).getNextStartedActivity());
    }
}
