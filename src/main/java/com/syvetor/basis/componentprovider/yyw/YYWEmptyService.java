package com.syvetor.basis.componentprovider.yyw;

import android.content.Context;

import org.json.JSONObject;

/** The YYW service when the module is not in the app: does nothing. */
public class YYWEmptyService implements IYYWService {
    /**
     * Every method returns at once and ignores its arguments, so null arguments are harmless here.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void showAddWidgetGuide() {
    }

    @Override
    public void addWidgetDirectly() {
    }

    @Override
    public void track(JSONObject event) {
    }
}
