/*
 * Stand-in for the analytics hit builders, which no registry here serves: each builds the plain
 * map of a hit that the stand-in Tracker logs.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "screenview");
            return hit;
        }
    }
}
