package com.ixlero.mealminion.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * The one EventBus that carries the Events classes between screens.
 */
public class GlobalBus {

    /**
     * Returns the same default instance on every call, so all posts and registrations share one
     * bus.
     */
    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
