package com.syvetor.hhbt.sdk;

/** Plain stand-in for the maker's ad SDK error. */
public class TBSyveTorError {
    private final int code;
    private final String message;

    public TBSyveTorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
