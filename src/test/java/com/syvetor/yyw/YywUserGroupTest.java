package com.syvetor.yyw;

import com.syvetor.basis.appconfig.AppConfigManager;
import com.syvetor.yyw.config.YYWUserGroupTestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class YywUserGroupTest {
    @Test
    public void withoutAStoredUserGroupTheGroupTestStaysOff() {
        // The server's custom args name test groups; the app stores no user group, so the user is in none.
        AppConfigManager.getInstance().setCustomArgs("{\"wallpaper_test\":\"a:30,b:60\",\"flag\":\"a\"}");
        YYWUserGroupTestManager manager = YYWUserGroupTestManager.Companion.getInstance();

        // With no stored user group, the flag is off, the config value is -1, the timeout check
        // fails and the group test is not shown.
        assertFalse(manager.isConfigFlagEnabled());
        assertEquals(Boolean.FALSE, manager.getCachedFlag());
        assertEquals(-1, manager.getConfigValue());
        assertFalse(manager.isWithinTimeout());
        assertFalse(manager.shouldShowGroupTest());
    }
}
