package com.syvetor.basis.bean;

/** One reward item of the business service. */
public class ItemBean {
}
