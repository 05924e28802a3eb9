package com.syvetor.hhbt.sdk;

/** Plain stand-in for the maker's ad SDK start config. */
public class TBSyveTorAdConfig {
    private final TBSyveTorCustomController customController;

    private TBSyveTorAdConfig(TBSyveTorCustomController customController) {
        this.customController = customController;
    }

    public TBSyveTorCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private TBSyveTorCustomController customController;

        public Builder customController(TBSyveTorCustomController controller) {
            customController = controller;
            return this;
        }

        public TBSyveTorAdConfig build() {
            return new TBSyveTorAdConfig(customController);
        }
    }
}
