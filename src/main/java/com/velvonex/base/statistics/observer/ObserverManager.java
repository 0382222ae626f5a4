/*
 * Singleton that holds a list of observers and passes every EventMessage to each of them on the
 * caller's thread, in the order they registered. Registration and snapshotting share the instance
 * lock, while update calls run outside it.
 */
package com.velvonex.base.statistics.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every EventMessage to the registered observers (e.g. a statistics plugin).
 */
public class ObserverManager {
    private static volatile ObserverManager mObserverManager = null;
    private final List<Observer> mObservers = new ArrayList<>();

    public interface Observer {
        void update(EventMessage<?> message);
    }

    private ObserverManager() {
    }

    public static ObserverManager getInstance() {
        if (mObserverManager == null) {
            synchronized (ObserverManager.class) {
                if (mObserverManager == null) {
                    mObserverManager = new ObserverManager();
                }
            }
        }
        return mObserverManager;
    }

    public synchronized void addObserver(Observer observer) {
        // Null is ignored and duplicates are found with equals, so registering the same observer
        // twice still delivers each message once.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void removeObserver(Observer observer) {
        mObservers.remove(observer);
    }

    /**
     * Iterates a copy, so an observer may add or remove observers while it is notified.
     */
    public void notifyObserver(EventMessage<?> message) {
        List<Observer> observers;
        synchronized (this) {
            // Observers added during a notification miss the current message, and an exception
            // from one observer stops delivery to the ones after it.
            observers = new ArrayList<>(mObservers);
        }
        for (Observer observer : observers) {
            observer.update(message);
        }
    }
}
