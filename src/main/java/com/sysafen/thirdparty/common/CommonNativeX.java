/*
 * Holds the one shared setup of the MonetizationManager library and fans its session and reward
 * callbacks out to up to three feature listeners: interstitials, rewarded ads and offer wall. The
 * first constructed instance becomes the static singleton, reads the app id and enable flags from
 * metadata, and registers a reward listener. A session is only created later, once
 * advertisingIdObtained supplies the advertising id. When the session callback arrives its result
 * is cached, so a feature listener registered afterwards gets the same outcome replayed at once,
 * while listeners already set receive it live.
 */
package com.sysafen.thirdparty.common;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.Log;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.OfferwallSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

public class CommonNativeX extends CommonSdk
{
    /**
     * Callback contract implemented by each ad feature; createSessionCompleted carries the live or
     * cached session result, and onRedeem passes the reward data through unchanged.
     */
    public interface Listener
    {
        void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
        void onRedeem(RedeemRewardData rewardData);
    }

    /**
     * Set only when the setup in the constructor finished without throwing; advertisingIdObtained
     * and the feature classes check it through isConfigured.
     */
    boolean m_configured;
    String m_appId;
    /**
     * Set once the session callback has fired, whether or not it succeeded; it gates the replay in
     * the three setters, and the fields below hold the values that get replayed.
     */
    boolean m_createSessionCompleted;
    boolean m_createSessionSuccess;
    boolean m_createSessionOfferWallEnabled;
    String m_sessionId;
    Listener m_interstitialsListener;
    Listener m_rewardedAdsListener;
    Listener m_offerWallListener;
    
    /**
     * Holds the first instance constructed; later constructions leave it unchanged and stay
     * unconfigured, because they skip the whole setup block.
     */
    static CommonNativeX m_instance;
    public static CommonNativeX getInstance() { return m_instance; }

    public CommonNativeX()
    {
        if (m_instance == null)
        {
            // A zero app id, or all three features disabled, leaves the SDK unconfigured; the
            // instance is still stored as singleton, so features can ask it isConfigured and get
            // false.
            int appId = Enhance.getIntMetadata("fgl.nativeX.appID");
            m_instance = this;
            if (appId != 0 && (InterstitialAdSdk.getBooleanMetadata("fgl.nativeX.interstitials_enable") || RewardedAdSdk.getBooleanMetadata("fgl.nativeX.rewarded_enable") || OfferwallSdk.getBooleanMetadata("fgl.nativeX.offerwall_enable")))
            {
                try
                {
                    logDebug("initialize SDK");
                    if (Enhance.getBooleanMetadata("fgl.nativeX.debug"))
                    {
                        MonetizationManager.enableLogging(true);
                    }
                    // Kept as a string because createSession takes the id in that form; its
                    // non-null value is checked again before a session is created.
                    m_appId = Integer.toString(appId);
                    // Registered at setup, before any session exists, so each redemption reaches
                    // whichever feature listeners are set at the moment it arrives.
                    MonetizationManager.setRewardListener(getRewardListener());
                    logDebug("configured");
                    // Reached only if every call above returned normally; any Exception or Error
                    // is logged and leaves the flag false.
                    m_configured = true;
                }
                catch (Exception ex)
                {
                    logError("exception initializing NativeX: " + ex.toString(), ex);
                }
                catch (Error er)
                {
                    logError("error initializing NativeX: " + er.toString(), er);
                }
            }
            else
            {
                logDebug("not configured");
            }            
        }
    }
    
    @Override
    public boolean isConfigured()
    {
        return m_configured;
    }
    
    @Override
    public void advertisingIdObtained(String advertisingId)
    {
        if (isConfigured() && m_appId != null)
        {
            logDebug("advertisingIdObtained");
            // Session creation waits for the advertising id, and its outcome arrives through
            // getSessionListener; each callback that arrives overwrites the cached result.
            MonetizationManager.createSession(Enhance.getApplicationContext(), m_appId, advertisingId, getSessionListener());
        } 
    }
    
    /**
     * Replays the cached session result to a newly set listener when the session has already
     * completed, so it does not matter whether a feature registers before or after the callback;
     * passing null just clears the slot. The other two setters follow the same pattern.
     */
    public void setInterstitialsListener(Listener listener)
    {
        m_interstitialsListener = listener;
        if (m_interstitialsListener != null && m_createSessionCompleted)
        {
            m_interstitialsListener.createSessionCompleted(m_createSessionSuccess, m_createSessionOfferWallEnabled, m_sessionId);
        }
    }
    
    public void setRewardedAdsListener(Listener listener)
    {
        m_rewardedAdsListener = listener;
        if (m_rewardedAdsListener != null && m_createSessionCompleted)
        {
            m_rewardedAdsListener.createSessionCompleted(m_createSessionSuccess, m_createSessionOfferWallEnabled, m_sessionId);
        }
    }

    public void setOfferWallListener(Listener listener)
    {
        m_offerWallListener = listener;
        if (m_offerWallListener != null && m_createSessionCompleted)
        {
            m_offerWallListener.createSessionCompleted(m_createSessionSuccess, m_createSessionOfferWallEnabled, m_sessionId);
        }
    }
    
    @Override
    public String getSdkName()
    {
        return "NativeX";
    }
    
    @Override
    public String getSdkVersion()
    {
        String version;
        // Any Exception or Error from the library call yields "0.0.0" instead of propagating to
        // the caller.
        try
        {
            version = MonetizationManager.getSDKVersion();
        }
        catch (Exception ex)
        {
            Log.e("fgl.sdk.nativex", "exception in MonetizationManager.getSDKVersion: " + ex.toString(), ex);
            version = "0.0.0";
        }
        catch (Error er)
        {
            Log.e("fgl.sdk.nativex", "error in MonetizationManager.getSDKVersion: " + er.toString(), er);
            version = "0.0.0";
        }
        return version;
    }
    
    @Override
    public String getSdkId()
    {
        return "nativex";
    }
    
    private SessionListener getSessionListener()
    {
        return new SessionListener()
        {
            @Override
            public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId)
            {
                try
                {
                    logDebug("createSessionCompleted, success: " + success);
                    // The result is cached before notifying, so a listener set later through a
                    // setter gets exactly these values replayed.
                    m_createSessionCompleted = true;
                    m_createSessionSuccess = success;
                    m_createSessionOfferWallEnabled = isOfferWallEnabled;
                    m_sessionId = sessionId;
                    // Listeners are notified in a fixed order: interstitials, rewarded ads, then
                    // offer wall; an exception from one is caught below and skips the ones after
                    // it.
                    if (m_interstitialsListener != null)
                    {
                        m_interstitialsListener.createSessionCompleted(success, isOfferWallEnabled, sessionId);
                    }
                    if (m_rewardedAdsListener != null)
                    {
                        m_rewardedAdsListener.createSessionCompleted(success, isOfferWallEnabled, sessionId);
                    }
                    if (m_offerWallListener != null)
                    {
                        m_offerWallListener.createSessionCompleted(success, isOfferWallEnabled, sessionId);
                    }
                }
                catch (Exception ex)
                {
                    logError("exception in createSessionCompleted:" + ex.toString(), ex);
                }
                catch (Error er)
                {
                    logError("error in createSessionCompleted:" + er.toString(), er);
                }
            }
        };
    }
    
    private RewardListener getRewardListener()
    {
        return new RewardListener()
        {
            @Override
            public void onRedeem(RedeemRewardData rewardData)
            {
                // Each redemption is forwarded unchanged to every listener that is set. Unlike the
                // session result nothing is cached, so a listener registered after a redemption
                // never sees it, and no try/catch surrounds these calls.
                logDebug("onRedeem");
                if (m_interstitialsListener != null)
                {
                    m_interstitialsListener.onRedeem(rewardData);
                }
                if (m_rewardedAdsListener != null)
                {
                    m_rewardedAdsListener.onRedeem(rewardData);
                }
                if (m_offerWallListener != null)
                {
                    m_offerWallListener.onRedeem(rewardData);
                }
            }
        };
    }
}
