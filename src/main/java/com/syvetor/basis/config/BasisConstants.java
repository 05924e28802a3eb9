package com.syvetor.basis.config;

/** Constants of the basis layer. */
public class BasisConstants {
    /** Names the online-time heartbeat alarm. */
    public static final String ALARM_KEY = "online_time_alarm";
}
