package com.syvetor.basis.componentprovider.yyw;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

/** The desktop-widget module's service, found through ARouter; YYWEmptyService stands in when it is absent. */
public interface IYYWService extends IProvider {
    /** Shows the guide that asks the user to add the app's widget. */
    void showAddWidgetGuide();

    /** Asks the launcher to add the app's widget without the guide. */
    void addWidgetDirectly();

    /** Tracks an event of the widget flow. */
    void track(JSONObject event);
}
