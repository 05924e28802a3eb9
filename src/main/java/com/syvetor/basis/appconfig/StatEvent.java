package com.syvetor.basis.appconfig;

/** A named statistics event, made from its builder. */
public class StatEvent {
    public final String name;

    private StatEvent(String name) {
        this.name = name;
    }

    public static StatEvent create(Builder builder) {
        // The name is copied at creation, so later changes to the builder leave the event
        // unchanged.
        return new StatEvent(builder.name);
    }

    public static class Builder {
        public String name;
    }
}
