package com.syvetor.gzsyhsdk.load.source.sourcetype;

/** The ad sources: the maker's bidding SDK and GroMore. */
public enum GZSourceType {
    TO_BID, GRO_MORE;

    /**
     * The constant's own name, e.g. "TO_BID", so renaming a constant changes it.
     */
    public String getName() {
        return name();
    }
}
