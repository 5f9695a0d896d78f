/*
 * Keeps a shared list of activities so they can all be finished at once; callers add and remove
 * entries themselves.
 */
package app.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ActivityStack {
    public static List activities = new ArrayList();



    /**
     * Duplicates are kept, and removeActivity drops only the first matching entry.
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }


    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }


    /**
     * Activities that are already finishing are skipped, and finished ones stay in the list until
     * removeActivity is called.
     */
    public static void finishAll() {
        for (Iterator it = activities.iterator(); it.hasNext();) {
            Activity activity = (Activity) it.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
