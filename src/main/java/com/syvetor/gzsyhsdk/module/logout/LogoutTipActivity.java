/*
 * Shows a full-screen logout notice that can be opened from any context: start runs an optional
 * hook on a background thread and then launches the activity in a new task. On creation, initView
 * reads the logout flag and time from OperationManager and shows either the in-progress panel or
 * the completed panel. Titles, buttons and descriptions are picked by the overseas flag in
 * CoreConfig. From the in-progress panel the user can open a cancel-confirmation panel and go
 * back; confirming sends a cancel request through the account service, and success clears the
 * logout state.
 */
package com.syvetor.gzsyhsdk.module.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.thread.BackgroundRunner;
import com.syvetor.basis.utils.TextViewUtils;
import com.syvetor.gzsyhsdk.core.CoreConfig;
import com.syvetor.gzsyhsdk.deviceid.TimeFormatter;
import com.syvetor.gzsyhsdk.listener.operation.OperationManager;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.vipgift.StringDecoder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/**
 * 注销提示页面：注销中、已注销与取消注销确认。
 */

public class LogoutTipActivity extends BaseActivity {
    /**
     * Three panels share one screen and are switched only by visibility; the in-progress and
     * confirmation panels are toggled as a pair.
     */
    private View mLogoutingView;
    private View mLogoutedView;
    private View mCancelConfirmView;

    /**
     * The hook and startActivity both run on the background thread; FLAG_ACTIVITY_NEW_TASK is
     * required because the context passed in may not be an activity.
     */
    public static void start(Context context) {
        BackgroundRunner.runInBackground(() -> {
            logoutOperating(context);
            try {
                // The hook class needs a no-argument constructor and must implement LogoutHook;
                // any failure in creating or running it is caught, so the activity is still
                // launched.
                Class hookClass = CoreConfig.getInstance().hookClass;
                if (hookClass != null) {
                    LogoutHook hook = (LogoutHook) hookClass.newInstance();
                    hook.run();
                }
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                e.getMessage();
            }
            Intent intent = new Intent(context, LogoutTipActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_syh_sdk_activity_logout_hint_sceneadsdk);
        initView();
    }

    /**
     * Left empty so the back key cannot dismiss the notice; the user leaves only through the exit
     * buttons or a successful cancel.
     */
    @Override
    public void onBackPressed() {
        //拦截back键
    }

    public static void logoutOperating(Context context) {
    }

    private void initView() {
        mLogoutingView = findViewById(R.id.view_logouting);
        mLogoutedView = findViewById(R.id.view_logouted);
        mCancelConfirmView = findViewById(R.id.view_cancel_confirm);

        TextView tvLogoutingTitle = findViewById(R.id.tv_logouting_title);
        TextView tvLogoutedTitle = findViewById(R.id.tv_logouted_title);

        // Only the non-overseas branch fills and styles the cancel description; in the overseas
        // branch that view keeps its layout text.
        boolean overseas = CoreConfig.getInstance().isOverseas;
        if (overseas) {
            tvLogoutingTitle.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            tvLogoutedTitle.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            tvLogoutingTitle.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            tvLogoutedTitle.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

            TextView tvCancelDesc = findViewById(R.id.tv_cancel_desc);
            tvCancelDesc.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            TextViewUtils.applyFont(tvCancelDesc);
        }

        TextViewUtils.applyFont(tvLogoutingTitle);
        TextViewUtils.applyFont(tvLogoutedTitle);
        TextViewUtils.applyFont(findViewById(R.id.tv_cancel_confirm_title));


        findViewById(R.id.btn_logouting_exit).setOnClickListener((v) -> {
            exit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView btnLogoutingCancel = findViewById(R.id.btn_logouting_cancel);
        if (overseas) {
            btnLogoutingCancel.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            btnLogoutingCancel.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Swaps the in-progress panel for the confirmation panel; INVISIBLE rather than GONE keeps
        // the hidden panel's layout space.
        btnLogoutingCancel.setOnClickListener((v) -> {
            mLogoutingView.setVisibility(View.INVISIBLE);
            mCancelConfirmView.setVisibility(View.VISIBLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.btn_cancel_cancel).setOnClickListener((v) -> {
            mLogoutingView.setVisibility(View.VISIBLE);
            mCancelConfirmView.setVisibility(View.INVISIBLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.btn_cancel_ok).setOnClickListener((v) -> {
            cancelLogout();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.btn_logouted_exit).setOnClickListener((v) -> {
            exit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Both values are read once here; when not logging out, the completed panel is shown and
        // formatted with the same timestamp.
        boolean isLogouting = OperationManager.getInstance().isLoggingOut();
        long logoutTime = OperationManager.getInstance().getLogoutTime();

        if (isLogouting) {
            mLogoutingView.setVisibility(View.VISIBLE);

            // The description is a decoded prefix, then the logout time formatted with a decoded
            // pattern, then two decoded lines joined by a newline.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuffer.append(TimeFormatter.format(logoutTime, StringDecoder.decode(new byte[]{}, new byte[]{})));

            if (overseas) {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                stringBuffer.append("\n");
                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                stringBuffer.append("\n");
                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            TextView tvLogoutingDesc = findViewById(R.id.tv_logouting_desc);
            tvLogoutingDesc.setText(stringBuffer);
        } else {
            mLogoutedView.setVisibility(View.VISIBLE);

            // Built like the in-progress description, but it ends with a single decoded line and
            // has no newline.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            stringBuffer.append(TimeFormatter.format(logoutTime, StringDecoder.decode(new byte[]{}, new byte[]{})));

            if (overseas) {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            TextView tvLogoutedDesc = findViewById(R.id.tv_logouted_desc);
            tvLogoutedDesc.setText(stringBuffer);
        }
    }

    /**
     * 取消注销。
     */
    private void cancelLogout() {
        // On success the stored logout state is cleared first, then the activity finishes and the
        // in-memory flags are reset; the tip-shown flag is set to true here, while exit sets it to
        // false.
        Response.Listener<JSONObject> listener = response -> {
            OperationManager.getInstance().updateLogoutState(false, false, 0L);
            finish();
            OperationManager.getInstance().setLoggingOut(false);
            OperationManager.getInstance().setLogoutTipShown(true);
        };
        // On failure only a long toast is shown, and the activity stays open so the user can retry
        // or exit.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LogoutTipActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
            }
        };
        // The request goes through the account service from ComponentManager, and Volley calls
        // exactly one of the two listeners per request.
        ComponentManager.ComponentFactory.getInstance().getAccountService().requestCancelLogout(listener, errorListener);
    }

    /**
     * 重置注销状态并退出
     */
    private void exit() {
        // Both flags are cleared before every activity is finished, so no page of the app stays
        // open behind the notice.
        OperationManager.getInstance().setLoggingOut(false);
        OperationManager.getInstance().setLogoutTipShown(false);

        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
    }
}
