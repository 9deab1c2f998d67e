package com.seldebex.box.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The default EventBus.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(EventBusEvent<?> event) {
        EventBus.getDefault().post(event);
    }
}
