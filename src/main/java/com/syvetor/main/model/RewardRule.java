package com.syvetor.main.model;

/**
 * One reward rule of the server's list: key is the last character of the device id it applies to;
 * firstDay and firstTime are 0 (not the first), 1 (the first) or 2 (any).
 */
public class RewardRule {
    /**
     * Integer rather than int, so a rule without firstDay or firstTime gets null.
     */
    public String key;
    public Integer firstDay;
    public Integer firstTime;
}
