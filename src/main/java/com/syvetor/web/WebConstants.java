/*
 * Groups shared constants into four nested interfaces: StatusCodes holds the ints 1 to 4, and the
 * other three hold strings, each produced by a StringDecoder.decode call. All fields are
 * implicitly public, static and final. The int fields are compile-time constants, so callers get
 * copies of the values at compile time. The string fields are computed when their own nested
 * interface is first initialized, on the first read of one of its fields.
 */
package com.syvetor.web;

import com.syvetor.vipgift.StringDecoder;

public interface WebConstants {

    /**
     * Changing one of these values needs callers to be recompiled, because the compiler copies the
     * literal into each caller.
     */
    interface StatusCodes {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
    }

    /**
     * STRING_ONE and its neighbours repeat in the other nested interfaces, so a reference must
     * name the nested interface to pick the right one.
     */
    interface BaseStrings {
        String STRING_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_TWO = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_THREE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Reading any field here runs all fifteen decode calls at once, as part of initializing this
     * interface.
     */
    interface StringConstants {
        String STRING_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_TWO = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_THREE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_FOUR = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_FIVE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_SIX = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_SEVEN = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_EIGHT = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_NINE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_TEN = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_ELEVEN = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_TWELVE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_THIRTEEN = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_FOURTEEN = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_FIFTEEN = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Initialized separately from BaseStrings and StringConstants, so its decode calls run only
     * when one of its own fields is read.
     */
    interface ExtraStrings {
        String STRING_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_TWO = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STRING_THREE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
