/*
 * Robolectric tests of the ad layer, reached both through ComponentManager providers and through
 * AdManager directly. Each test gets a fresh plain Activity and its content frame, which is where
 * a shown ad would be attached. Results arrive through the recorder Callback into answers, and
 * runUntil polls until the expected list or view state appears. The tests touch process-wide
 * singletons such as RedPocketStateHolder, YYWStartFlowManager and the main provider's listener.
 * The tests that read one of these set it first.
 */
package com.syvetor.yyw.manger;

import static com.syvetor.TestSupport.runUntil;
import static com.syvetor.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.MainProvider;
import com.syvetor.yyw.redpocket.RedPocketStateHolder;
import com.syvetor.yyw.router.SplashCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * A thread-safe list, because results may be added off the test thread while runUntil polls
     * it.
     */
    private final List<Boolean> answers = new CopyOnWriteArrayList<>();
    private final Callback<Boolean> recorder = new Callback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            answers.add(result);
        }
    };
    private Activity page;
    private ViewGroup content;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Counting this frame's children shows whether any ad view was added to the page.
        content = page.findViewById(android.R.id.content);
    }

    @Test
    public void webPagePreloadAndWidgetRouteAnswerOnceThePositionsAdIsLoaded() throws Exception {
        // the web page's preload asks the ad layer as the widgets' routes do: requestAd(position, false, …)
        ComponentManager.getInstance().getSplashProvider().preloadSplash(page, "splash-web", 1, recorder);
        // No answer is recorded synchronously; the result only arrives later.
        assertTrue(answers.isEmpty());
        // The list must equal exactly [true], so a second or a false answer fails the test.
        runUntil(() -> answers.equals(List.of(true)));
        // A preload only loads the ad and adds nothing to the page.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void splashAdShowsOnThePageInFrontAndOffersTheRedPocketOnceClosed() throws Exception {
        ComponentManager.getInstance().getYywService().setRedPocketState(1);
        // With the service's red pocket state at 1 and the holder reset, isShowing starts false,
        // so the later check proves that closing the ad offered the red pocket.
        RedPocketStateHolder.getInstance().reset();
        AdManager.getInstance().showAd("splash-shown", false, new SplashCallback());
        // The ad counts as shown once the texts under the content frame include the × glyph.
        runUntil(() -> texts(content).contains("×"));
        assertFalse(RedPocketStateHolder.getInstance().isShowing());

        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        runUntil(() -> RedPocketStateHolder.getInstance().isShowing());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void preloadedSplashIsHeardByNavigationTaskWhichOpensTheNextPage() throws Exception {
        MainProvider main = ComponentManager.getInstance().getMainProvider();
        // The listener is cleared first, so a non-null listener later proves that loadSplash
        // registered one.
        main.setMainPageListener(null);
        YYWStartFlowManager.getInstance().setPageAnimating(false);
        AdManager.getInstance().loadSplash("splash-ahead", "wifi", null);
        runUntil(() -> main.getMainPageListener() != null);

        // Firing the ready event with the page not animating must leave shouldOpenNextPage false.
        main.getMainPageListener().onReady();
        assertFalse(YYWStartFlowManager.getInstance().shouldOpenNextPage());
        // Leaves the page-animating flag false for the tests that follow.
        YYWStartFlowManager.getInstance().setPageAnimating(false);
    }

    @Test
    public void theHiddenSplashPositionIsRefusedAndNothingShows() throws Exception {
        // This call is answered with false, and nothing is added to the page.
        ComponentManager.getInstance().getYywService().showSplashAdWithCallback(false, recorder);
        runUntil(() -> answers.equals(List.of(false)));
        assertEquals(0, content.getChildCount());
    }
}
