package com.syvetor.hhbt.sdk;

/** Plain stand-in for the maker's ad SDK start config: the stand-in SDK asks nothing of its custom controller. */
public class TBSyveTorAdConfig {
    public static class Builder {
        public Builder customController(TBSyveTorCustomController controller) {
            return this;
        }

        public TBSyveTorAdConfig build() {
            return new TBSyveTorAdConfig();
        }
    }
}
