package com.syvetor.basis.adloader;

/** Marks a page that exists to show an ad. */
public interface AdPage {
}
