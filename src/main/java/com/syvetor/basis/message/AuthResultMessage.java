/*
 * A BaseMessage for auth results, with two "what" codes; each constructor forwards its arguments
 * to BaseMessage.
 */
package com.syvetor.basis.message;

public class AuthResultMessage extends BaseMessage {
    public static final int WHAT_PRIMARY = 0;
    public static final int WHAT_SECONDARY = 1;

    public AuthResultMessage() {
        super();
    }

    public AuthResultMessage(int what) {
        super(what);
    }

    public AuthResultMessage(int what, Object data) {
        super(what, data);
    }
}
