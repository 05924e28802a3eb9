package com.syvetor.gzsyhsdk.debug;

import static com.syvetor.gzsyhsdk.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.llLi1L11_2;
import com.syvetor.debugtool.DebugTool;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.debug.activity.FeedTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static View panel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Types the value into the panel's n-th edit row and confirms it. */
    private static void type(int row, String value) {
        find(panel(), EditText.class).get(row).setText(value);
        find(panel(), Button.class).get(row).performClick();
    }

    @Test
    public void feedPanelLoadsTheTypedIdAndFeedPageShowsIt() throws Exception {
        llLi1L11_2.L1ill();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DebugTool.with(activity).addModel(new ADebugModel().buildDebugModel()).show();
        List<Button> buttons = find(panel(), Button.class);
        assertEquals(4, buttons.size());
        buttons.get(0).performClick();

        type(0, "7001");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        type(1, "7001");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedTestActivity.class.getName(), started.getComponent().getClassName());
        FeedTestActivity page = Robolectric.buildActivity(FeedTestActivity.class, started).setup().get();
        FrameLayout container = page.findViewById(R.id.fl_ad_container);
        waitFor(() -> container.getChildCount() == 1);
    }
}
