/*
 * A loading dialog built on BaseDialog that shows a Lottie animation and a hint from the
 * dialog_loading_v3 layout. One constructor changes the status bar only for logged-in users. The
 * other stores a color that initView later applies to the status bar.
 */
package com.syvetor.basis.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.syvetor.basis.R;
import com.syvetor.basis.appconfig.AccountManager;
import com.syvetor.basis.utils.StatusBarUtils;
import com.syvetor.vipgift.StringDecoder;

public class LoadingDialog extends BaseDialog {
    private LottieAnimationView lottieView;
    private TextView tvHint;
    /**
     * -1 means no color. Opaque white has the same int value, so passing white gives no tint.
     */
    private int color=-1;

    @Override
    protected void initView() {
        // Applies only the color from the two-argument constructor.
        if (color != -1) {
            com.blankj.utilcode.util.BarUtils.setStatusBarColor(this.getWindow(), color);
        }
        lottieView = findViewById(R.id.lottie_animation_view);
        tvHint = findViewById(R.id.tv_hint);
        tvHint.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        lottieView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading_v3;
    }

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.v2_animation_dialog);
        // The status bar is changed only when the account is logged in. The color constructor
        // skips this step.
        if (AccountManager.getInstance().isLoggedIn())
            StatusBarUtils.setLightStatusBar(this.getWindow(), false);
    }


    public LoadingDialog(@NonNull Context context, @ColorInt final int color) {
        super(context, R.style.v2_animation_dialog);
        this.color=color;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
