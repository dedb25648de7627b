/*
 * Keeps one countdown per id for the life of the process, so a screen that reopens finds the same
 * timer and the same watchers. Start resets the count to 60 and reports it at once; the
 * main-thread tick then reports 59 down to 0, one second apart, and stops posting itself. Watchers
 * register on the shared TimeChange and stay registered until they are removed.
 */
package com.weldatra.paysdk.view.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.weldatra.paysdk.observer.SecondsWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS code's 60-second countdown, one per id (1: login and forgotten password, 2: phone
 * binding). Each second the watchers hear the seconds left; "0" ends it.
 */
public class TimeFactory {
    private static final int SECONDS = 60;
    /**
     * Entries are only ever added, so a timer created for an id is reused by every later creator
     * call with that id.
     */
    private static final SparseArray<TimeFactory> timers = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimeChange timeChange = new TimeChange();
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            timeChange.notifyWatchers(String.valueOf(secondsLeft));
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static TimeFactory creator(int id) {
        TimeFactory timer = timers.get(id);
        if (timer == null) {
            timer = new TimeFactory();
            timers.put(id, timer);
        }
        return timer;
    }

    public TimeChange getTimeChange() {
        return timeChange;
    }

    public void Start() {
        // Removing any pending tick first keeps a restart from running two ticks at once, which
        // would count down twice per second.
        handler.removeCallbacks(tick);
        secondsLeft = SECONDS;
        timeChange.notifyWatchers(String.valueOf(secondsLeft));
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    /**
     * The countdown's watchers.
     */
    public static class TimeChange {
        private final List<SecondsWatcher> watchers = new ArrayList<>();

        public void addWatcher(SecondsWatcher watcher) {
            if (!watchers.contains(watcher)) {
                watchers.add(watcher);
            }
        }

        public void removeWatcher(SecondsWatcher watcher) {
            watchers.remove(watcher);
        }

        void notifyWatchers(String seconds) {
            // Iterating over a copy lets a watcher remove itself while it is being told the
            // seconds.
            for (SecondsWatcher watcher : new ArrayList<>(watchers)) {
                watcher.updateSeconds(seconds);
            }
        }
    }
}
