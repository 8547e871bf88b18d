package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the NativeX SDK, which no registry serves: sessions and ads are made locally, with
 * no network. NO_AD, network errors, clicks and rewards come only from the real network, so it
 * raises none of them; the reward listener it is handed is kept in rewardListener for a test's own
 * call.
 */
public class MonetizationManager
{
    public static boolean loggingEnabled;
    public static RewardListener rewardListener;
    static String s_sessionId;
    /** Listener given at fetch time of each placement whose ad is fetched and not yet shown. */
    static final Map<String, OnAdEventV2> s_readyAds = new HashMap<>();

    public static void enableLogging(boolean enable)
    {
        loggingEnabled = enable;
    }

    public static void setRewardListener(RewardListener listener)
    {
        rewardListener = listener;
    }

    public static void createSession(Context context, String appId, String advertisingId, SessionListener listener)
    {
        boolean success = appId != null && !appId.isEmpty() && advertisingId != null && !advertisingId.isEmpty();
        s_sessionId = success ? UUID.randomUUID().toString() : null;
        listener.createSessionCompleted(success, false, s_sessionId);
    }

    public static String getSDKVersion()
    {
        return "1.0.0-standin";
    }

    public static void fetchAd(Activity activity, String placement, OnAdEventV2 listener)
    {
        if (s_sessionId == null)
        {
            listener.onEvent(AdEvent.ERROR, new AdInfo(placement), "no session");
            return;
        }
        s_readyAds.put(placement, listener);
        listener.onEvent(AdEvent.FETCHED, new AdInfo(placement), "");
    }

    public static boolean isAdReady(String placement)
    {
        return s_readyAds.containsKey(placement);
    }

    public static void showReadyAd(Activity activity, String placement, OnAdEventV2 listener)
    {
        OnAdEventV2 fetchListener = s_readyAds.remove(placement);
        if (fetchListener != null)
        {
            // No screen to close here: the ad is dismissed as soon as it is displayed.
            fetchListener.onEvent(AdEvent.DISPLAYED, new AdInfo(placement), "");
            fetchListener.onEvent(AdEvent.DISMISSED, new AdInfo(placement), "");
        }
    }
}
