package com.syvetor.basis.componentprovider.yyw.model;

/** The floating widget the business service offers. */
public class FloatingWidget {
}
