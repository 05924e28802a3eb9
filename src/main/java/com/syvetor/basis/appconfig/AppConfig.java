package com.syvetor.basis.appconfig;

/** The app's common config as the server hands it over (read with fastjson). */
public class AppConfig {
    public AppConfig() {
    }
}
