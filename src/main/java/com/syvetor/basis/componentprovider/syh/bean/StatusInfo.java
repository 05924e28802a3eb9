/*
 * A changeable pair of code and message. The no-argument constructor leaves code at 0 and message
 * null until the setters run.
 */
package com.syvetor.basis.componentprovider.syh.bean;

import com.syvetor.vipgift.StringDecoder;

public class StatusInfo {

    private int code;
    private String message;

    public StatusInfo(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    public StatusInfo() {
    }

    public String getMessage() {
        return message;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Joins decoded literals with the code and message, then closes with a quote and a brace.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + '\'' +
                '}';
    }
}
