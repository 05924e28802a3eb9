package com.syvetor.basis.componentprovider.main;

import com.syvetor.basis.componentprovider.main.tab.MainPageListener;

import org.greenrobot.eventbus.EventBus;

/** The main module's facet: start-flow events go out on the event bus, the main page's listener is kept. */
public class MainProvider {
    private MainPageListener mainPageListener;

    /**
     * Goes to the default EventBus; only subscribers registered on that bus hear it.
     */
    public void postStartFlowEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void setMainPageListener(MainPageListener listener) {
        // Only one listener is kept, and a new one replaces the old. Passing null drops it.
        mainPageListener = listener;
    }

    public MainPageListener getMainPageListener() {
        return mainPageListener;
    }

    /** The main page does not hold back the resume handling of the other modules. */
    public boolean isInterceptResume() {
        return false;
    }
}
