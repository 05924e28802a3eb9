package com.syvetor.main;

import android.app.Application;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void theAppStartsLikeTheReadmeCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // Starting the app filled the context holder with this Application.
        assertEquals(app, AppContextHolder.getContext());

        // The temp file is deleted, so a non-zero length at the end proves AppStart wrote the
        // screenshot.
        File shot = File.createTempFile("start", ".png");
        shot.delete();
        AppStart.screenshot = shot;
        // Called directly, because AppStart's class-level start and stop do not run for this
        // class. stopServer sits in finally, so the server is closed even when an assertion fails.
        AppStart.startServer();
        try {
            new AppStart().start();
            // the app's first request, its online-time heartbeat a minute after the start, reached the server
            assertTrue(AppStart.server.paths.get(0).startsWith("/statistics/onlineTime"));
        } finally {
            AppStart.stopServer();
        }

        // the start flow and the YYW wallpaper flow have run, and the launcher is on top again
        assertTrue(ActivityTracker.getInstance().getTopActivity() instanceof MainActivity);
        // The YYW service reports its start flow as finished.
        assertTrue(ComponentManager.getInstance().getYywService().isStartFlowFinished());
        assertTrue(shot.length() > 0);
    }
}
