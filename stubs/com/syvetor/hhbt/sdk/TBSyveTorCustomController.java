package com.syvetor.hhbt.sdk;

/** Plain stand-in for the maker's ad SDK privacy controller: what the SDK may read. */
public abstract class TBSyveTorCustomController {
    public String getTag() {
        return null;
    }

    public boolean canUseLocation() {
        return true;
    }

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canUseWifiState() {
        return true;
    }

    public boolean canUseWriteExternal() {
        return true;
    }

    public boolean canUseAndroidId() {
        return true;
    }
}
