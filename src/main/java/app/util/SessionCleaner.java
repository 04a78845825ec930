package app.util;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;

/**
 * Clears what the ended session left in static fields: pending jumps, and the main screen's views
 * and fragments, which would otherwise outlive it.
 */
public class SessionCleaner {
    public static void clear() {
        App.pendingTab = -1;
        App.pendingCourseId = -1;
        App.pendingCourse = null;
        App.classCourse = null;
        clearViews();
    }

    /**
     * Lets go of the main screen's views and fragments; pending jumps stay.
     */
    public static void clearViews() {
        MainActivity.tabBarAdapter = null;
        MainActivity.offlineLayout = null;
        MainActivity.menuLayout = null;
        MainActivity.classFragment = null;
        MainActivity.myClassFragment = null;
    }
}
