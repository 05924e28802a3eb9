package com.syvetor.basis.componentprovider.syh.bean;

/** Who this device and user are to the GZSyh SDK: device id, user tag and user id. */
public class IdentityInfo {
    /**
     * Public fields, all null until whoever builds this fills them.
     */
    public String did;
    public String tag;
    public String userId;
}
