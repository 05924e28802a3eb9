package com.syvetor.basis.constants;

/** The ad layer's constants. */
public class AdConstants {
    /** The app's id with GroMore; not known here. */
    public static final String GROMORE_APP_ID = "";
}
