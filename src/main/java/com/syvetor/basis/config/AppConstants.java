/*
 * Holds one name constant, decoded once when the interface is initialised.
 */
package com.syvetor.basis.config;

public interface AppConstants {
    String KEY_NAME = com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
}
