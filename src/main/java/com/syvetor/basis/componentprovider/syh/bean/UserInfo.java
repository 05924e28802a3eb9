package com.syvetor.basis.componentprovider.syh.bean;

/** The user's state with the GZSyh service: id, state and when it expires. */
public class UserInfo {
    /**
     * userId starts empty, not null. state and expireAt start at zero.
     */
    public String userId = "";
    public int state;
    public long expireAt;
}
