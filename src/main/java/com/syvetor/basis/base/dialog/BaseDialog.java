package com.syvetor.basis.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.syvetor.basis.R;

/** The app's dialog base: the subclass names its layout and sets up its views once the layout is in. */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        // Without a theme the dialog takes R.style.v2_animation_dialog.
        this(context, R.style.v2_animation_dialog);
    }

    public BaseDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show(). initView() comes after setContentView() so it can
        // find the layout's views.
        setContentView(getLayoutId());
        initView();
    }

    public void dismissDialog() {
        // Does nothing when not showing, so a second call has no effect.
        if (isShowing()) {
            dismiss();
        }
    }
}
