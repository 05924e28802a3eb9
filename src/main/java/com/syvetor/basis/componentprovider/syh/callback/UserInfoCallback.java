package com.syvetor.basis.componentprovider.syh.callback;

import com.syvetor.basis.componentprovider.syh.bean.UserInfo;

/** The answer to a user-info request. */
public interface UserInfoCallback {
    void onSuccess(UserInfo userInfo);

    /**
     * Failure carries no reason, unlike ResultCallback's code.
     */
    void onFailed();
}
