package com.syvetor.yyw.manger;

import com.syvetor.yyw.config.ConfigManager;

/** The automatic pull-up of the widget page: refreshed with the widget config. */
public class AutoPullUpManager {
    private static final AutoPullUpManager INSTANCE = new AutoPullUpManager();
    private boolean enabled;

    public static AutoPullUpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Follows the widget switch. enabled stays false until the first refresh().
     */
    public void refresh() {
        enabled = ConfigManager.getInstance().isWidgetEnabled();
    }
}
