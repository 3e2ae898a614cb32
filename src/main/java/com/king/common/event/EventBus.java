/*
 * Process-wide event dispatcher keyed by class. subscribe appends a consumer to the key's list,
 * and post calls each consumer in the order they subscribed. Consumers are never removed here, and
 * a consumer added twice is called twice.
 */
package com.king.common.event;

import android.util.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted event, on the caller's thread, to every consumer subscribed under its key. A key
 * with no subscriber drops the event.
 */
public class EventBus {
    private static EventBus instance;

    private final Map<Class<?>, List<Consumer<Object>>> consumers = new HashMap<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void subscribe(Class<?> key, Consumer<Object> consumer) {
        List<Consumer<Object>> list = consumers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            consumers.put(key, list);
        }
        list.add(consumer);
    }

    public void post(Class<?> key, Object event) {
        List<Consumer<Object>> list;
        synchronized (this) {
            // Copies the list under the lock, so consumers can subscribe or post while the loop
            // runs without changing the list being walked.
            list = consumers.containsKey(key) ? new ArrayList<>(consumers.get(key)) : new ArrayList<Consumer<Object>>();
        }
        for (Consumer<Object> consumer : list) {
            // A failing consumer is logged and the rest still get the event.
            try {
                consumer.accept(event);
            } catch (Exception e) {
                Log.e("EventBus", "consumer of " + key.getSimpleName() + " failed", e);
            }
        }
    }
}
