package com.syvetor.basis.bean;

/** One reward item of the business service: its id, title and amount. */
public class ItemBean {
    public int id;
    public String title;
    public String amount;
}
