/*
 * Asks for a permission and, only when it is granted, opens the debug tool with an information
 * page, an SDK information page and an editing page. On any denial it reports an event, and if the
 * permission is permanently denied it also shows a message.
 */
package com.syvetor.main.debug;

import android.app.Activity;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.utils.EventReporter;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.debugtool.DebugTool;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.debug.InformationEdit;

import java.util.List;

public class DebugLauncher {

    public static void showDebugTool(Activity context) {
        // The rationale callback re-requests each time it is asked, and the theme callback makes
        // the permission request screen full screen.
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{})).rationale((acty, request) -> request.again(true)).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onDenied(List<String> permanentDenied, List<String> denied) {
                // The message is only for permanent denial; the event below is reported for any
                // denial.
                if (!permanentDenied.isEmpty()) {
                    com.syvetor.basis.utils.AppContextHolder.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                }
                EventReporter.report(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onGranted(List<String> granted) {
                DebugModel infoModel = InformationDisplay.createModel(context);
                // Passed as a lambda, so SdkInformationDisplay.display runs only when the debug
                // tool invokes it, not while the tool is being built.
                DebugModel sdkModel = DebugModel.newDebugModel(context, StringDecoder.decode(new byte[]{}, new byte[]{}), () -> SdkInformationDisplay.display(context));
                DebugTool.with(AppContextHolder.getContext())
                        .addModel(infoModel)
                        .addModel(sdkModel)
                        .addModel(InformationEdit.buildDebugModel())
                        .show();

            }
        }).theme(ScreenUtils::setFullScreen).request();
    }

}
