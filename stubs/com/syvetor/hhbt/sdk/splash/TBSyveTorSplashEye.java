package com.syvetor.hhbt.sdk.splash;

/** Plain stand-in for the maker's ad SDK splash "eye" (the small view a splash may leave behind): none here. */
public class TBSyveTorSplashEye {
}
