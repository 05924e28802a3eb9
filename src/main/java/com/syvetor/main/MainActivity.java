package com.syvetor.main;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/** The launcher page. It runs the start flow (StartFlowAdPageActivity) for result first. */
public class MainActivity extends Activity {
    static final int REQUEST_START_FLOW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        if (savedInstanceState == null) {
            ARouter.getInstance().build("/main/main/StartFlowAdPageActivity").navigation(this, REQUEST_START_FLOW);
        }
    }
}
