/*
 * Keeps the application context and the activity in front in static fields, and reads typed values
 * from the app's manifest meta-data. initialize must run first, because every metadata read goes
 * through getMetadata, which uses the stored context. initialize also registers lifecycle
 * callbacks that set the foreground activity on each resume and clear it on each pause. A missing
 * meta-data bundle, or one that can't be read, gives 0, false or null instead of an exception.
 */
package com.sysafen.enhance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Entry point of the library: keeps the application context and the activity in front, and reads
 * the settings that the app gives in its manifest's meta-data.
 */
public class Enhance
{
    /**
     * Set by initialize and used by getMetadata to reach the package manager, so it must be set
     * before any metadata getter runs.
     */
    static Context s_applicationContext;
    /**
     * Null between a pause and the next resume, so callers of getForegroundActivity must handle
     * null.
     */
    static Activity s_foregroundActivity;

    /**
     * Called by the app from its activity; that activity counts as the one in front until another
     * is resumed or it is paused.
     */
    public static void initialize(Activity activity)
    {
        s_applicationContext = activity.getApplicationContext();
        s_foregroundActivity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityResumed(Activity resumed)
            {
                s_foregroundActivity = resumed;
            }

            @Override
            public void onActivityPaused(Activity paused)
            {
                // Android pauses the old activity before it resumes the new one, so when one
                // activity replaces another this null is overwritten and the new activity stays
                // stored.
                s_foregroundActivity = null;
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {}
            @Override
            public void onActivityStarted(Activity started) {}
            @Override
            public void onActivityStopped(Activity stopped) {}
            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity destroyed) {}
        });
    }

    public static Context getApplicationContext()
    {
        return s_applicationContext;
    }

    public static Activity getForegroundActivity()
    {
        return s_foregroundActivity;
    }

    public static int getIntMetadata(String key)
    {
        Bundle metaData = getMetadata();
        // Bundle.getInt gives 0 for a missing key or a value of another type, so a caller can't
        // tell an absent key from a real 0.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    public static boolean getBooleanMetadata(String key)
    {
        Bundle metaData = getMetadata();
        return metaData != null && metaData.getBoolean(key);
    }

    public static String getStringMetadata(String key)
    {
        Bundle metaData = getMetadata();
        return metaData == null ? null : metaData.getString(key);
    }

    static Bundle getMetadata()
    {
        try
        {
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in, and metaData
            // is still null when the manifest declares none, which the typed getters above handle.
            return s_applicationContext.getPackageManager().getApplicationInfo(s_applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            // The error is logged and turned into null, so the typed getters fall back to 0, false
            // or null.
            Log.e("fgl.enhance", "no application info: " + ex.toString(), ex);
            return null;
        }
    }
}
