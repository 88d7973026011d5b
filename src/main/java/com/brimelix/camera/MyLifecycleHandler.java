/*
 * Counts activity lifecycle callbacks in static counters so any code can ask whether the app has a
 * started or a resumed activity. The counts change only while an instance is registered as the
 * application's ActivityLifecycleCallbacks. The counters only ever increase, and the two checks
 * compare matching pairs.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MyLifecycleHandler implements android.app.Application.ActivityLifecycleCallbacks {
    // I use four separate variables here. You can, of course, just use two and
    // increment/decrement them instead of using four and incrementing them all.
    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;

    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.e("MyLifecycleHandler","onActivityCreated");
    }

    public void onActivityDestroyed(Activity activity) {
        Log.e("MyLifecycleHandler","onActivityDestroyed");
    }

    public void onActivityResumed(Activity activity) {
        ++resumed;
        Log.e("MyLifecycleHandler","onActivityResumed");
    }

    public void onActivityPaused(Activity activity) {
        ++paused;
        Log.w("test", "application is in foreground: " + (resumed > paused));
        Log.e("MyLifecycleHandler","onActivityPaused");
    }

    public void onActivityStarted(Activity activity) {
        ++started;
        Log.e("MyLifecycleHandler","onActivityStarted");
    }

    public void onActivityStopped(Activity activity) {
        ++stopped;
        Log.w("test", "application is visible: " + (started > stopped));
        Log.e("MyLifecycleHandler","onActivityStopped");
    }

    /**
     * True while at least one activity is started and not yet stopped. Example: after 2 starts and
     * 1 stop, 2 > 1 gives true.
     */
    public static boolean isApplicationVisible() {
        return started > stopped;
    }

    /**
     * True while more activities have been resumed than paused, meaning one is in the foreground.
     */
    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }



}
