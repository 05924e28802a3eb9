package com.umeng.socialize.bean;

/** Stand-in for Umeng's share/sign-in platforms (sign-in service, not served): only the one the app names. */
public enum SHARE_MEDIA {
    /**
     * Only WEIXIN here, unlike Umeng's SHARE_MEDIA, which lists many platforms.
     */
    WEIXIN
}
