/*
 * Keeps set attributes in one map; its toString is what Answers logs.
 */
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an Answers content view event: what was put, for Answers to log.
 */
public class ContentViewEvent {

    private final Map<String, String> attributes = new HashMap<String, String>();

    public ContentViewEvent putContentName(String name) {
        attributes.put("contentName", name);
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        attributes.put("contentType", type);
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
