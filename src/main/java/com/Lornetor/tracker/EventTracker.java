/*
 * Defines the analytics calls for page views, generic events and ad events.
 */
package com.Lornetor.tracker;

public interface EventTracker {
    void sendPageStart(String path);
    void sendEvent(String category, String event, String label,  long value);
    void sendAdEvent(int backgroundId, String category, int effectId, int adType);
}
