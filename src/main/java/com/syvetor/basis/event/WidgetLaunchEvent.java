package com.syvetor.basis.event;

/** Posted (EventBus) when a hot start opens a page from the widget or the shortcut. */
public class WidgetLaunchEvent {
}
