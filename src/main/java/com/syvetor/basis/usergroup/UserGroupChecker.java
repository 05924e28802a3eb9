package com.syvetor.basis.usergroup;

import android.text.TextUtils;

import com.syvetor.basis.utils.KeyValueStore;

/** Whether this user is in a test group: the group the server assigned is kept in the default store. */
public class UserGroupChecker {
    public static final String KEY_USER_GROUP = "user_group";

    public static boolean isUserInGroup(String group) {
        // A null or empty group never matches, even when no group is stored.
        return !TextUtils.isEmpty(group) && group.equals(KeyValueStore.getInstance().get(KEY_USER_GROUP, ""));
    }
}
