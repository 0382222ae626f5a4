package com.velvonex.base.statistics.observer;

/**
 * An event handed to the observers. what: 1 = event name (String), 2 = login user
 * (statistics UserBean), 3 = Activity stopped (Activity).
 */
public class EventMessage<T> {
    public int what;
    public T obj;

    public EventMessage() {
    }

    public EventMessage(int what, T obj) {
        this.what = what;
        this.obj = obj;
    }
}
