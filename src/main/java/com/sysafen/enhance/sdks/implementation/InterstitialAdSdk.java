/*
 * Base for interstitial wrappers. Subclasses implement show and hide and call the protected
 * onInterstitial hooks. Each hook passes a fixed event string to onEvent, which logs it under
 * "fgl.sdk." plus the subclass id and then hands it to the listener if one is set. Events raised
 * before setInterstitialListener is called are logged but reach no one.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.Log;

/**
 * Base of the interstitial wrappers: each event is logged and handed to the app's listener.
 */
public abstract class InterstitialAdSdk
{
    /**
     * Hears "ready", "unavailable", "showing", "completed", "clicked" and "failedToShow".
     */
    public interface Listener
    {
        void onInterstitialEvent(String event);
    }

    /**
     * Only one listener is held: a later setInterstitialListener replaces the earlier one, and
     * null stops delivery.
     */
    Listener m_listener;

    public void setInterstitialListener(Listener listener)
    {
        m_listener = listener;
    }

    public static boolean getBooleanMetadata(String key)
    {
        return Enhance.getBooleanMetadata(key);
    }

    public static String getStringMetadata(String key)
    {
        return Enhance.getStringMetadata(key);
    }

    public abstract boolean showInterstitialAd();
    public abstract boolean showInterstitialAd(String placement);
    public abstract void forceHide();
    public abstract String getSdkName();
    public abstract String getSdkVersion();
    public abstract String getSdkId();

    protected void onInterstitialReady() { onEvent("ready"); }
    protected void onInterstitialUnavailable() { onEvent("unavailable"); }
    protected void onInterstitialShowing() { onEvent("showing"); }
    protected void onInterstitialCompleted() { onEvent("completed"); }
    protected void onInterstitialClicked() { onEvent("clicked"); }
    protected void onInterstitialFailedToShow() { onEvent("failedToShow"); }

    void onEvent(String event)
    {
        logDebug("interstitial event: " + event);
        // The listener runs inside the hook's own call, so a listener that shows an ad when it
        // hears "ready" re-enters this class before onEvent returns.
        if (m_listener != null)
        {
            m_listener.onInterstitialEvent(event);
        }
    }

    protected void logDebug(String message)
    {
        android.util.Log.d("fgl.sdk." + getSdkId(), message);
    }

    protected void logError(String message)
    {
        android.util.Log.e("fgl.sdk." + getSdkId(), message);
    }

    protected void logError(String message, Throwable throwable)
    {
        Log.e("fgl.sdk." + getSdkId(), message, throwable);
    }
}
