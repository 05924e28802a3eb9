package com.syvetor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.tab.MainPageListener;
import com.syvetor.basis.componentprovider.yyw.IYYWService;
import com.syvetor.basis.message.StartFlowEvent;
import com.syvetor.main.reward.RewardHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher page. It runs the start flow (StartFlowAdPageActivity) for result first, then the YYW wallpaper
 * flow, and hears that flow's end.
 */
public class MainActivity extends Activity {
    static final int REQUEST_START_FLOW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Paired with the unregister in onDestroy, so flow events are heard for the page's whole
        // life.
        EventBus.getDefault().register(this);
        ComponentManager.getInstance().getYywService().onMainActivityCreated(this);
        // Only on a fresh start. After recreation the start flow is not run again and the reward
        // state is not reset.
        if (savedInstanceState == null) {
            // Reset before the start page opens, so its state changes count toward this start.
            RewardHelper.instance.onStartLaunched();
            // Started for result, so onActivityResult hears the start page end.
            ARouter.getInstance().build("/main/main/StartFlowAdPageActivity").navigation(this, REQUEST_START_FLOW);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComponentManager.getInstance().getYywService().onHomeShown(this);
        MainPageListener listener = ComponentManager.getInstance().getMainProvider().getMainPageListener();
        if (listener != null) {
            listener.onReady();
        }
    }

    /** The start flow's splash is over: the YYW wallpaper flow runs, then the YYW module may start its work. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled start flow also goes on to the wallpaper flow.
        if (requestCode == REQUEST_START_FLOW) {
            IYYWService yyw = ComponentManager.getInstance().getYywService();
            yyw.onSplashFinished(null);
            yyw.requestWallPaperWallpaper(true, this, yyw::onStartReady);
        }
    }

    /** The YYW wallpaper flow has ended: unless it goes on, the start flow is finished. */
    @Subscribe
    public void onStartFlowEvent(StartFlowEvent event) {
        if (!event.goOn) {
            ComponentManager.getInstance().getYywService().finishStartFlow();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no event reaches a page being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
