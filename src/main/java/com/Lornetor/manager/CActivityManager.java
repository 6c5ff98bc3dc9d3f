/*
 * Singleton registry of activities, kept in the order they were added and held through weak
 * references so that the registry does not keep them alive. The last entry counts as the current
 * activity, and finishAllActivity finishes every activity still reachable. The list is created in
 * initActivities after injection, so no other method works before that runs.
 */
package com.Lornetor.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class CActivityManager {

    /**
     * Entries whose activity was collected stay in the list. Only removeActivity deletes entries.
     */
    private ArrayList<WeakReference<Activity>> activities;

    public CActivityManager () { }

    @AfterInject
    void initActivities() {
        activities = new ArrayList<WeakReference<Activity>>();
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * Removes only the first entry that matches. Cleared references are skipped during the search
     * but are not pruned.
     */
    public void removeActivity(Activity activity) {

        int index = -1;
        for (int i = 0; i < activities.size(); i++) {
            Activity container = activities.get(i).get();
            if (container != null) {
                if (activity.equals(container)) {
                    index = i;
                    break;
                }
            }
        }

        if (index != -1) {
            activities.remove(index);
        }
    }

    public void finishAllActivity() {
        for(WeakReference<Activity> activity : activities) {
            Activity ac = activity.get();
            if (ac != null) ac.finish();
        }
    }

    /**
     * Returns null when the list is empty, and also when the last entry's activity has been
     * collected.
     */
    public Activity getCurrentActivity() {
        return activities == null || activities.isEmpty()
                ? null
                : activities.get(activities.size() - 1).get();
    }

}
