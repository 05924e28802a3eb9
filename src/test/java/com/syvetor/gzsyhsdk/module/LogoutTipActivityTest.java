/*
 * Opens LogoutTipActivity after setting OperationManager's logout state, then checks which view
 * the page shows and what its buttons do. In the deleting state, cancel followed by confirm sends
 * one request and clears the state. In the deleted state, exit finishes the page.
 */
package com.syvetor.gzsyhsdk.module;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvetor.basis.LocalServer;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.listener.operation.OperationManager;
import com.syvetor.gzsyhsdk.module.logout.LogoutTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTipActivityTest {
    private static LogoutTipActivity open() {
        return Robolectric.buildActivity(LogoutTipActivity.class).setup().get();
    }

    @Test
    public void deletingStateCancelSendsRequestAndResetsTheState() throws Exception {
        // The state is set before the page is built because the page picks its visible view when
        // it opens.
        OperationManager.getInstance().updateLogoutState(true, true, 1_700_000_000_000L);
        // The server is opened before the page, so the cancel request reaches it.
        try (LocalServer server = new LocalServer()) {
            LogoutTipActivity page = open();
            assertEquals(View.VISIBLE, page.findViewById(R.id.view_logouting).getVisibility());
            assertEquals(View.INVISIBLE, page.findViewById(R.id.view_logouted).getVisibility());

            page.findViewById(R.id.btn_logouting_cancel).performClick();
            // Cancel only shows a confirmation; the request waits for the ok button.
            assertEquals(View.VISIBLE, page.findViewById(R.id.view_cancel_confirm).getVisibility());
            page.findViewById(R.id.btn_cancel_ok).performClick();
            runUntil(page::isFinishing);

            // Exactly one request went out for the cancel.
            assertEquals(1, server.paths.size());
            assertTrue(page.isFinishing());
            assertFalse(OperationManager.getInstance().isLoggingOut());
            // Clearing the state also resets the logout time to 0.
            assertEquals(0L, OperationManager.getInstance().getLogoutTime());
        }
    }

    @Test
    public void deletedStateExitLeavesTheApp() {
        // With both flags false, the page opens in its deleted view.
        OperationManager.getInstance().updateLogoutState(false, false, 1_700_000_000_000L);
        LogoutTipActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_logouted).getVisibility());

        page.findViewById(R.id.btn_logouted_exit).performClick();
        assertTrue(page.isFinishing());
    }
}
