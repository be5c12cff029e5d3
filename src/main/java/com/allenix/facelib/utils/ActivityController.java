package com.allenix.facelib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open screens so they can all be closed at once.
 */
public class ActivityController {
    private static final ActivityController INSTANCE = new ActivityController();
    /**
     * Holds strong references to the screens until finishAllActivity clears the list.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityController() {
    }

    public static ActivityController getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every registered screen that is not already finishing and forgets them all.
     */
    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, because removing inside a for-each would throw
        // ConcurrentModificationException.
        activities.clear();
    }
}
