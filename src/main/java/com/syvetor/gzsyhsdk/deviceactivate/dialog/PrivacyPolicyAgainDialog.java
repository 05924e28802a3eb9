/*
 * A non-cancelable confirmation dialog that repeats the privacy request with tappable links.
 * showWithCallbacks stores an agree and a reject callback, shows the dialog and then sets the
 * status bar style; initView wires the three buttons and builds the description text. Agreeing
 * dismisses the dialog and runs the agree callback. Disagreeing runs the reject callback and then
 * finishes every activity through ActivityUtils, while closing only dismisses. Each click is also
 * reported to the Sensors analytics helper.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.syvetor.basis.base.dialog.BaseDialog;
import com.syvetor.basis.utils.StatusBarUtils;
import com.syvetor.gzsyhsdk.policy.PolicyPages;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.vipgift.StringDecoder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyPolicyAgainDialog extends BaseDialog {

    /**
     * Set only by showWithCallbacks; it may be null, in which case the agree button only dismisses
     * the dialog.
     */
    private Runnable agreeRunnable;

    private Runnable rejectRunnable;


    public PrivacyPolicyAgainDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_syh_sdk_dialog_privacy_agreement_again_layout;
    }

    @Override
    protected void initView() {
        // With cancel disabled, neither back-press nor an outside tap closes the dialog, so the
        // user must use one of the three buttons.
        setCancelable(false);

        setupDescription();

        findViewById(R.id.agree).setOnClickListener(v -> {
            dismissDialog();
            if (agreeRunnable != null) {
                agreeRunnable.run();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.disagree).setOnClickListener(this::onDisagreeClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    private void setupDescription() {
        TextView descText = findViewById(R.id.tv_desc);
        // The description is built in five parts: plain lead text, a colored link that opens the
        // user agreement, joining text, a colored link that opens the privacy policy, and closing
        // text, all from decoded strings. The first part has no click span, so it is built without
        // a view. The two linked parts pass descText so SpanUtils can make that view respond to
        // taps on the links.
        SpannableStringBuilder builder = SpanUtils.with(null)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .create();
        builder.append(SpanUtils.with(descText)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(@NonNull View widget) {
                                PolicyPages.showUserAgreement(getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                // Sets the link color after super applies the default link
                                // styling, so the underline from super is kept and only the color
                                // changes.
                                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
                            }
                        }).create())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(SpanUtils.with(descText)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(@NonNull View widget) {
                                PolicyPages.showPrivacyPolicy(getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
                            }
                        }).create())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        descText.setText(builder);
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View view) {
        if (rejectRunnable != null) {
            rejectRunnable.run();
        }
        // Runs after the reject callback, so that callback executes while the activities still
        // exist; then every activity is finished, including the one hosting this dialog.
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void showWithCallbacks(Runnable agreeRunnable, Runnable rejectRunnable) {
        this.agreeRunnable = agreeRunnable;
        this.rejectRunnable = rejectRunnable;
        show();
        // Called after show so it acts on the window of the dialog that is now visible.
        StatusBarUtils.setLightStatusBar(getWindow(), false);
    }
}
