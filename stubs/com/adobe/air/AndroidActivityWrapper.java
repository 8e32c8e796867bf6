// Stand-in for the AIR runtime (not shipped): gives the activity that the host's side points it
// at, and tells the state listeners when that activity is resumed, paused or destroyed.
package com.adobe.air;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {
    /**
     * This stub's ActivityState has three values, while AIR's also has STARTED, RESTARTED and
     * STOPPED.
     */
    public enum ActivityState { RESUMED, PAUSED, DESTROYED }

    public interface StateChangeCallback {
        void onActivityStateChanged(ActivityState state);

        void onConfigurationChanged(Configuration config);
    }

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final AndroidActivityWrapper wrapper = new AndroidActivityWrapper();
    private final List<ActivityResultCallback> resultListeners = new ArrayList<>();
    private final List<StateChangeCallback> stateListeners = new ArrayList<>();
    private Activity activity;

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return wrapper;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The host's side: the activity that AIR runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { tell(ActivityState.RESUMED); }
            public void onActivityPaused(Activity a) { tell(ActivityState.PAUSED); }
            public void onActivityDestroyed(Activity a) { tell(ActivityState.DESTROYED); }
            public void onActivityCreated(Activity a, Bundle state) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
        });
    }

    private void tell(ActivityState state) {
        for (StateChangeCallback listener : new ArrayList<>(stateListeners)) {
            listener.onActivityStateChanged(state);
        }
    }

    /**
     * This stub only stores result listeners and never calls them, while AIR passes each activity
     * result to them. It never calls onConfigurationChanged either.
     */
    public void addActivityResultListener(ActivityResultCallback listener) {
        resultListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultCallback listener) {
        resultListeners.remove(listener);
    }

    public void addActivityStateChangeListner(StateChangeCallback listener) {
        stateListeners.add(listener);
    }

    public void removeActivityStateChangeListner(StateChangeCallback listener) {
        stateListeners.remove(listener);
    }
}
