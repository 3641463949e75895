// Stand-in for RongCloud CallKit's ActivityStartCheckUtils: the simple name of the superclass of the activity in front (the kit's screen that the app's screen extends).
package io.rong.callkit.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityStartCheckUtils {
    private static final ActivityStartCheckUtils instance = new ActivityStartCheckUtils();
    private String topActivity;

    public static ActivityStartCheckUtils getInstance() {
        return instance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity.getClass().getSuperclass().getSimpleName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity.getClass().getSuperclass().getSimpleName().equals(topActivity)) {
                    topActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public String getTopActivity() {
        return topActivity;
    }
}
