package com.kwad.sdk.core.response.model;

/** Plain stand-in for Kuaishou's ad description (an ad channel of the maker's SDK): a few of its fields. */
public class AdInfo {
    public String adId;
    public String adName;
}
