package com.syvetor.basis.base.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Base of the app's see-through pages: the window takes activityBackgroundColor(), the page's content
 * backgroundColor(); the ARouter extras are injected before initView().
 */
public abstract class BaseTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window colour is set first, then initBeforeContentView() runs, because window
        // features must be requested before setContentView().
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, activityBackgroundColor())));
        initBeforeContentView();
        setContentView(layoutResID());
        View content = findViewById(android.R.id.content);
        // The content frame gets its own colour on top of the window's; both default to
        // transparent.
        content.setBackgroundColor(ContextCompat.getColor(this, backgroundColor()));
        // Extras are injected after the layout is in and before initView(), so initView() can read
        // the injected fields.
        ARouter.getInstance().inject(this);
        initView();
    }

    protected abstract int layoutResID();

    protected abstract void initView();

    /** Runs before the content view is set (window flags, bars). */
    protected void initBeforeContentView() {
    }

    /** Colour id of the page's content background. */
    protected int backgroundColor() {
        return android.R.color.transparent;
    }

    /** Colour id of the window behind the page. */
    protected int activityBackgroundColor() {
        return android.R.color.transparent;
    }

    // the page's content view, as the full-screen ad page names it
    public View getBaseContentMain() {
        return findViewById(android.R.id.content);
    }

    // the page's loading dialog (the red-pocket page waits for its ad under it)
    private com.syvetor.basis.base.dialog.LoadingDialog loadingDialog;

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new com.syvetor.basis.base.dialog.LoadingDialog(this);
        }
        // A finishing or destroyed page shows no dialog, but the dialog object is still created
        // and kept.
        if (!isFinishing() && !isDestroyed()) {
            loadingDialog.show();
        }
    }

    protected void hideLoadingDialog() {
        // Skipped after destroy; a dialog that never showed is left alone.
        if (loadingDialog != null && loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }
}
