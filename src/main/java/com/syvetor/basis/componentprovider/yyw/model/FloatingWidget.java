package com.syvetor.basis.componentprovider.yyw.model;

/** The floating widget the business service offers: whether it shows, its picture and where a tap leads. */
public class FloatingWidget {
    public boolean show;
    public String imageUrl;
    public String link;
}
