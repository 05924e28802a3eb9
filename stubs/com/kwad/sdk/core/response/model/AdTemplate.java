package com.kwad.sdk.core.response.model;

/** Plain stand-in for Kuaishou's ad template (an ad channel of the maker's SDK): a few of its fields. */
public class AdTemplate {
    public String requestId;
    public AdInfo adInfo;
}
