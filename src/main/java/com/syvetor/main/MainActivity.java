package com.syvetor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ComponentManager;

/** The launcher page. It runs the start flow (StartFlowAdPageActivity) for result first. */
public class MainActivity extends Activity {
    static final int REQUEST_START_FLOW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ComponentManager.getInstance().getYywService().onMainActivityCreated(this);
        if (savedInstanceState == null) {
            ARouter.getInstance().build("/main/main/StartFlowAdPageActivity").navigation(this, REQUEST_START_FLOW);
        }
    }

    /** The start flow is over: the YYW module may start its work. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_START_FLOW) {
            ComponentManager.getInstance().getYywService().onStartReady();
        }
    }
}
