package com.syvetor.basis.componentprovider.syh.bean;

/** What the app hands the GZSyh SDK's start. */
public interface InitCallback {
}
