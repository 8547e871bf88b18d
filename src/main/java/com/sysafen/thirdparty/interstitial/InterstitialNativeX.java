/*
 * Serves interstitial ads through the shared MonetizationManager session that CommonNativeX sets
 * up. The constructor registers this object as the interstitial listener only when interstitials
 * are enabled, a placement is configured and the shared setup succeeded. A successful session
 * callback marks it ready and starts the first fetch. Ad events for the configured placement are
 * then mapped to the base class's ready, unavailable, showing, completed and clicked
 * notifications, and each dismissal starts a fetch for the next ad. Showing checks the foreground
 * activity and the library's readiness, then hands the display to the UI thread.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.Log;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonNativeX;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.mraid.AdInfo;

public class InterstitialNativeX extends InterstitialAdSdk implements CommonNativeX.Listener
{
    /**
     * Set only after registering with the shared instance; while it is false, every show request
     * fails immediately.
     */
    boolean m_isConfigured;
    String m_placement;
    /**
     * Becomes true on the first successful session callback and is never cleared in this class; it
     * stops a show from being tried before a session exists.
     */
    boolean m_isReady;

    public InterstitialNativeX()
    {
        String placement = getStringMetadata("fgl.nativeX.interstitials_placement");
        // getInstance() is null until a CommonNativeX has been constructed, so that instance must
        // be built before this one for interstitials to be configured.
        if (getBooleanMetadata("fgl.nativeX.interstitials_enable") && CommonNativeX.getInstance() != null && CommonNativeX.getInstance().isConfigured() && placement != null)
        {
            try
            {
                // Assigned before registering, because registering can replay a completed session
                // at once and that replay fetches for this placement.
                m_placement = placement;
                // If the session already completed, this call runs createSessionCompleted and
                // fetchAd inside the constructor, before m_isConfigured is set.
                CommonNativeX.getInstance().setInterstitialsListener(this);
                m_isConfigured = true;
                logDebug("interstitials: configured");
            }
            catch (Exception ex)
            {
                logDebug("exception initializing NativeX: " + ex.toString());
                ex.printStackTrace();
            }
            catch (Error er)
            {
                logDebug("error initializing NativeX: " + er.toString());
                er.printStackTrace();
            }
        }
        else
        {
            logDebug("interstitials not configured");
        }            
    }

    @Override
    public boolean showInterstitialAd()
    {
        return showInterstitialAd(null);
    }
    
    @Override
    public boolean showInterstitialAd(String placement)
    {
        if (m_isConfigured)
        {
            try
            {
                final Activity adActivity = Enhance.getForegroundActivity();
    
                // All three checks must pass: a foreground activity to show in, a completed
                // session, and the library reporting an ad ready for the configured placement;
                // otherwise the base class is told onInterstitialFailedToShow.
                if (adActivity != null && m_isReady && MonetizationManager.isAdReady(m_placement))
                {
                    logDebug("interstitial: show");
                    // The display call is queued on the activity's UI thread, so returning true
                    // means only that it was scheduled; failures inside the runnable are logged
                    // but not reported as failed-to-show.
                    adActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                MonetizationManager.showReadyAd(adActivity, m_placement, null);
                            }
                            catch (Exception ex)
                            {
                                logError("exception in MonetizationManager.showReadyAd: " + ex.toString(), ex);
                            }
                            catch (Error er)
                            {
                                logError("error in MonetizationManager.showReadyAd: " + er.toString(), er);
                            }
                        }
                    });
                    return true;
                }
                else
                {
                    logDebug("no ad is currently ready");
                    onInterstitialFailedToShow();
                }
            }
            catch (Exception ex)
            {
                logError("exception showing NativeX ad: " + ex.toString(), ex);
                onInterstitialFailedToShow();
            }
            catch (Error er)
            {
                logError("error showing NativeX ad: " + er.toString(), er);
                onInterstitialFailedToShow();
            }
        }
        else
        {
            logDebug("not configured");
            onInterstitialFailedToShow();
        }
        return false;
    }

    @Override
    public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId)
    {
        logDebug("createSessionCompleted, success: " + success);
        // A failed session leaves m_isReady false, so no fetch is made and every later show
        // attempt reports failure.
        if (success)
        {
            m_isReady = true;
            fetchAd();
        }
    }
    
    @Override
    public void onRedeem(RedeemRewardData rewardData)
    {
        // Nothing to redeem for interstitials
    }

    @Override
    public void forceHide()
    {
        // N/A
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
    
    void fetchAd()
    {
        try
        {
            logDebug("fetchAd");
            // Any Exception or Error thrown by the fetch request is logged and reported to the
            // base class as onInterstitialUnavailable.
            MonetizationManager.fetchAd(Enhance.getForegroundActivity(), m_placement, getAdListener());
        }
        catch (Exception ex)
        {
            logError("exception loading NativeX ad: " + ex.toString(), ex);
            onInterstitialUnavailable();
        }
        catch (Error er)
        {
            logError("error loading NativeX ad: " + er.toString(), er);
            onInterstitialUnavailable();
        }
    }
    
    OnAdEventV2 getAdListener()
    {
        // A new event listener is created for each fetch, including the refetch after every
        // dismissal.
        return new OnAdEventV2()
        {
            @Override
            public void onEvent(AdEvent event, AdInfo adInfo, String message)
            {
                try
                {
                    logDebug("onEvent " + event + ", placement: " + adInfo.getPlacement() + ", message: " + message);
                    // Events for other placements are ignored; a null AdInfo or placement throws
                    // inside the try and is only logged below.
                    if (adInfo.getPlacement().equals(m_placement))
                    {
                        // Event types without a case here fall through the switch and are ignored.
                        switch (event)
                        {
                            case FETCHED:
                                logDebug("ad is ready");
                                onInterstitialReady();
                                break;
                            case ERROR:
                            case NO_AD:
                                logDebug("ad failed to fetch");
                                onInterstitialUnavailable();
                                break;
                            case DISPLAYED:
                                logDebug("ad showing");
                                onInterstitialShowing();
                                break;
                            case DISMISSED:
                                logDebug("ad dismissed");
                                onInterstitialCompleted();
                                // Fetches the next ad right after a dismissal so a later show can
                                // find one ready; ERROR and NO_AD do not refetch, so after them no
                                // ad is loaded until something calls fetchAd again.
                                fetchAd();
                                break;
                            case USER_NAVIGATES_OUT_OF_APP:
                                logDebug("ad clicked");
                                onInterstitialClicked();
                                break;
                        }
                    }
                }
                catch (Exception ex)
                {
                    logError("exception in onEvent:" + ex.toString());
                    ex.printStackTrace();
                }
                catch (Error er)
                {
                    logError("error in onEvent:" + er.toString());
                    er.printStackTrace();
                }
            }
        };
    }
}
