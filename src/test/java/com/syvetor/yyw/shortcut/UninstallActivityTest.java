package com.syvetor.yyw.shortcut;

import static com.syvetor.gzsyhsdk.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.hhbt.sdk.TBSyveTorAd;
import com.syvetor.yyw.R;
import com.syvetor.yyw.redpocket.RedPocketLoader;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {
    @Before
    public void setUp() {
        ActivityUtils.getActivityList();
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Creates the page and lays it out on a 480x800 screen. */
    private static UninstallActivity open() {
        UninstallActivity page = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return page;
    }

    private static void runFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void withoutAnAdTheIconDissolvesIntoTheSuccessPanel() {
        CustomSplashPositionUtil.Companion.getInstance().setSplashPosition("");
        UninstallActivity page = open();
        runFor(400);
        assertEquals(View.GONE, page.findViewById(R.id.uninstall_success_view_group).getVisibility());
        runFor(2600);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.app_icon_iv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.uninstall_success_view_group).getVisibility());
        assertTrue(((LottieAnimationView) page.findViewById(R.id.uninstall_success_lottie_view)).isAnimating());

        page.findViewById(R.id.close_iv).performClick();
        assertTrue(page.isFinishing());
        assertNotNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theAdShowsAfterTheParticlesAndBackNeedsTwoPresses() throws Exception {
        CustomSplashPositionUtil.Companion.getInstance().setSplashPosition("A");
        UninstallActivity page = open();
        RedPocketLoader loader = (RedPocketLoader) field(page, UninstallActivity.class, "chargeAAdLoader");
        AdListenerAdapter listener = ((AdRequest) field(loader, RedPocketLoader.class, "request")).getListener();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sdk_container).getVisibility());
        listener.onAdLoaded();
        runFor(2200);
        assertTrue(UninstallActivity.launchAdPage);
        listener.onAdShowed();

        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.uninstall_success_view_group).getVisibility());
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.uninstall_success_view_group).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.sdk_container).getVisibility());
    }

    @Test
    public void aLateAdShowsTheLoadingDialogAndAFailedOneTheSuccessPanel() throws Exception {
        CustomSplashPositionUtil.Companion.getInstance().setSplashPosition("late-A");
        TBSyveTorAd.sharedAds().addNoFillPlacement("late-A");
        UninstallActivity page = open();
        RedPocketLoader loader = (RedPocketLoader) field(page, UninstallActivity.class, "chargeAAdLoader");
        AdListenerAdapter listener = ((AdRequest) field(loader, RedPocketLoader.class, "request")).getListener();
        // the ad layer has no ad for the position: once it answered, the test takes its place, no answer yet
        Field failed = UninstallActivity.class.getDeclaredField("isChargeALoadFailed");
        failed.setAccessible(true);
        waitFor(() -> {
            try {
                return failed.getBoolean(page);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        failed.set(page, false);
        runFor(2200);
        assertTrue(((android.app.Dialog) field(page, UninstallActivity.class, "YYWLoadingDialog")).isShowing());
        listener.onAdFailed("no fill");
        assertEquals(View.VISIBLE, page.findViewById(R.id.uninstall_success_view_group).getVisibility());
    }
}
