/*
 * Abstract base for one ad network's shared setup: subclasses report whether setup succeeded, take
 * the advertising id, and give the network's name, version and id, and the log helpers tag output
 * with "fgl.sdk." plus that id.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.Log;

/**
 * Base of an SDK's shared setup, used by that SDK's ad-type wrappers.
 */
public abstract class CommonSdk
{
    public abstract boolean isConfigured();
    public abstract void advertisingIdObtained(String advertisingId);
    public abstract String getSdkName();
    public abstract String getSdkVersion();
    public abstract String getSdkId();

    protected void logDebug(String message)
    {
        android.util.Log.d("fgl.sdk." + getSdkId(), message);
    }

    protected void logError(String message, Throwable throwable)
    {
        Log.e("fgl.sdk." + getSdkId(), message, throwable);
    }
}
