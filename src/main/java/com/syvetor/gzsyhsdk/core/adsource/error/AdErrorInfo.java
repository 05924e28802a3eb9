/*
 * Immutable pair of error code and message. toString joins them with a space; for example, code
 * 500 with message "" gives "500 ".
 */
package com.syvetor.gzsyhsdk.core.adsource.error;

/** Why a load or a show failed. */
public class AdErrorInfo {
    private final int code;
    private final String message;

    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
