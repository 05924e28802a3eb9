package com.syvetor.yyw.event;

/** EventBus event: the widgets' data changed, pages showing it refresh. */
public class RefreshEvent {
}
