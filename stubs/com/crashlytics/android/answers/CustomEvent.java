/*
 * A custom "name" attribute overwrites the event name here.
 */
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an Answers custom event: its name and attributes, for Answers to log.
 */
public class CustomEvent {

    private final Map<String, String> attributes = new HashMap<String, String>();

    public CustomEvent(String name) {
        attributes.put("name", name);
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
