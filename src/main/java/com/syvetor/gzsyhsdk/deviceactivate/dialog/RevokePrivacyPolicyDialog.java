/*
 * A non-cancelable dialog that asks the user to agree to a privacy request. It is opened through
 * showRevokeDialog or showWithCallbacks with an agree and a reject callback. Its agree button
 * opens a PrivacyPolicyAgainDialog on top and forwards the callbacks. Agreeing in that second
 * dialog also dismisses this one, while rejecting there runs the reject callback.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.BaseDialog;
import com.syvetor.gzsyhsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RevokePrivacyPolicyDialog extends BaseDialog {

    private Runnable agreeRunnable;

    private Runnable rejectRunnable;

    public RevokePrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Creates the dialog on the given activity and shows it in one call.
     */
    public static void showRevokeDialog(Activity activity, Runnable agreeRunnable, Runnable rejectRunnable) {
        RevokePrivacyPolicyDialog dialog = new RevokePrivacyPolicyDialog(activity);
        dialog.showWithCallbacks(agreeRunnable, rejectRunnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_syh_sdk_dialog_back_privacy_agreement_authorize_layout;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // This dialog stays open beneath the second one. It is dismissed only from the
                // second dialog's agree path, so rejecting or closing there leaves it showing,
                // although rejecting still finishes all activities.
                new PrivacyPolicyAgainDialog(v.getContext()).showWithCallbacks(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the second dialog has already dismissed itself, so both
                        // dialogs are closed before the agree callback runs.
                        dismissDialog();
                        if (agreeRunnable != null) {
                            agreeRunnable.run();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (rejectRunnable != null) {
                            rejectRunnable.run();
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (agreeRunnable != null) {
                    agreeRunnable.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showWithCallbacks(Runnable agreeRunnable, Runnable rejectRunnable) {
        this.agreeRunnable = agreeRunnable;
        this.rejectRunnable = rejectRunnable;
        show();
    }
}
