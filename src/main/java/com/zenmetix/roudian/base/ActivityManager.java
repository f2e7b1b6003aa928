/*
 * Keeps one process-wide list of live activities so screens can be finished by class or all at
 * once. BaseActivity adds each activity in onCreate and removes it in onDestroy.
 */
package com.zenmetix.roudian.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they started.
 */
public class ActivityManager {

    private static ActivityManager instance = new ActivityManager();

    private List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy, so removal through removeActivity cannot disturb the iteration. Only
        // an exact class match is finished, not a subclass.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
