package com.weldatra.paysdk.observer;

/**
 * Hears a countdown: the seconds left as text, "0" at the end.
 */
public interface SecondsWatcher {
    /**
     * lastSeconds is a String, so compare it with equals, e.g. "0".equals(lastSeconds).
     */
    void updateSeconds(String lastSeconds);
}
