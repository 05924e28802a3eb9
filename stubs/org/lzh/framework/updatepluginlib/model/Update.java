package org.lzh.framework.updatepluginlib.model;

/** Replacement for the update library's model of one available update. */
public class Update {
}
