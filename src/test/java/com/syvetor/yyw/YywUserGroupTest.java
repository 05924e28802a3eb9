package com.syvetor.yyw;

import com.syvetor.basis.appconfig.AppConfigManager;
import com.syvetor.basis.usergroup.UserGroupChecker;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.yyw.config.YYWUserGroupTestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YywUserGroupTest {
    @Test
    public void readsTheGroupValuesFromTheCustomArgs() {
        // Keys are hidden strings read as "": the custom args name the user's test group under "".
        AppConfigManager.getInstance().setCustomArgs("{\"\":\"group-b\"}");
        KeyValueStore.getInstance().put(UserGroupChecker.KEY_USER_GROUP, "group-b");
        YYWUserGroupTestManager manager = YYWUserGroupTestManager.Companion.getInstance();

        assertTrue(manager.isConfigFlagEnabled());
        assertEquals(Boolean.TRUE, manager.getCachedFlag());
        // The value lists' separators are stripped from the code, so no value is configured and the timed
        // group test stays off.
        assertEquals(-1, manager.getConfigValue());
        assertFalse(manager.isWithinTimeout());
        assertFalse(manager.shouldShowGroupTest());
        assertTrue(manager.isGroupTestEnabled());

        KeyValueStore.getInstance().put(UserGroupChecker.KEY_USER_GROUP, "group-a");
        assertFalse(manager.isConfigFlagEnabled());
    }
}
