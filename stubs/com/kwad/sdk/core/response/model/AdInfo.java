package com.kwad.sdk.core.response.model;

/** Plain stand-in for Kuaishou's ad description (an ad channel of the maker's SDK). */
public class AdInfo {
}
