/*
 * Robolectric tests of the shared CommonNativeX setup. Each test launches ExampleActivity so that
 * Enhance and the manifest meta-data are in place. A @Before step clears the shared instance so
 * every test builds its own, and some tests edit the package's meta-data bundle in place before
 * launching. Recorder acts as a rewarded or offer wall wrapper. MonetizationManager's
 * createSession succeeds only with a non-empty app id and advertising id, and its stored reward
 * listener lets a test send a reward directly.
 */
package com.sysafen.thirdparty.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.sysafen.example.ExampleActivity;
import com.sysafen.thirdparty.interstitial.InterstitialNativeX;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonNativeXTest
{
    /** A rewarded ad or offer wall wrapper as CommonNativeX sees it. */
    static class Recorder implements CommonNativeX.Listener
    {
        /**
         * Holds a "success sessionId" string for each session result and the RedeemRewardData
         * object for each reward, in arrival order, so index 1 is the first entry after a replayed
         * session.
         */
        final List<Object> m_heard = new ArrayList<>();

        @Override
        public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId)
        {
            m_heard.add(success + " " + sessionId);
        }

        @Override
        public void onRedeem(RedeemRewardData rewardData)
        {
            m_heard.add(rewardData);
        }
    }

    @Before
    public void resetSharedInstance()
    {
        // Without this, the instance from an earlier test, with its session, would carry over and
        // getInstance would not return the one this test's launch builds.
        CommonNativeX.m_instance = null;
        // Setup is expected to turn logging on, so it is turned off here; otherwise the
        // loggingEnabled assertion could pass on an earlier test's state.
        MonetizationManager.enableLogging(false);
    }

    static Bundle metaData()
    {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // Returns the live bundle that Enhance.getMetadata reads, so a put here changes what the
        // next launch sees.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).applicationInfo.metaData;
    }

    static ExampleActivity launchExample()
    {
        // setup() drives the activity through create and resume, so both ExampleActivity.onCreate
        // and the resume callback that sets Enhance's foreground activity run.
        return Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @Test
    public void example()
    {
        // Expected trace: the session and fetch give "ready", the example shows once, the ad
        // reports "showing" then "completed", and the next fetch gives a second "ready" that
        // m_shown keeps from being shown.
        assertEquals(List.of("ready", "showing", "completed", "ready"), launchExample().m_events);
    }

    @Test
    public void setupReadsTheManifestAndKeepsTheFirstInstance()
    {
        launchExample();
        CommonNativeX first = CommonNativeX.getInstance();
        assertTrue(first.isConfigured());
        assertEquals("12345", first.m_appId);
        // Setup is expected to enable SDK logging and register a reward listener, and to keep the
        // manifest's app id as the string "12345".
        assertTrue(MonetizationManager.loggingEnabled);
        assertNotNull(MonetizationManager.rewardListener);
        // A second construction leaves the first instance in getInstance and is itself not
        // configured.
        assertFalse(new CommonNativeX().isConfigured());
        assertSame(first, CommonNativeX.getInstance());
    }

    @Test
    public void noAppIdOrNoEnabledAdTypeLeavesItUnconfigured()
    {
        // An appID of 0 reads the same as a missing key, because Enhance.getIntMetadata returns 0
        // for both; an empty event list means no fetch reached the interstitial.
        metaData().putInt("fgl.nativeX.appID", 0);
        assertTrue(launchExample().m_events.isEmpty());
        assertFalse(CommonNativeX.getInstance().isConfigured());

        // Cleared so that the second launch builds a fresh instance that reads the edited bundle.
        CommonNativeX.m_instance = null;
        metaData().putInt("fgl.nativeX.appID", 12345);
        metaData().putBoolean("fgl.nativeX.interstitials_enable", false);
        assertTrue(launchExample().m_events.isEmpty());
        assertFalse(CommonNativeX.getInstance().isConfigured());
    }

    @Test
    public void sessionIsReplayedToALateWrapper()
    {
        launchExample();
        Recorder rewarded = new Recorder();
        CommonNativeX.getInstance().setRewardedAdsListener(rewarded);
        // The listener is registered after the session has finished, yet it hears the session at
        // once with the stored id, so the result has to be kept and replayed.
        assertEquals(List.of("true " + CommonNativeX.getInstance().m_sessionId), rewarded.m_heard);
        assertNotNull(CommonNativeX.getInstance().m_sessionId);
    }

    @Test
    public void failedSessionIsHandedOnAsFailed()
    {
        ExampleActivity example = launchExample();
        Recorder offerWall = new Recorder();
        CommonNativeX.getInstance().setOfferWallListener(offerWall);
        // Drops the replay of the first session, which succeeded.
        offerWall.m_heard.clear();
        example.m_events.clear();
        // A null advertising id makes createSession fail, so the offer wall hears "false null",
        // and the app's interstitial listener hears nothing.
        CommonNativeX.getInstance().advertisingIdObtained(null);
        assertEquals(List.of("false null"), offerWall.m_heard);
        assertTrue(example.m_events.isEmpty());
    }

    @Test
    public void rewardReachesEveryRegisteredWrapper()
    {
        ExampleActivity example = launchExample();
        Recorder rewarded = new Recorder();
        Recorder offerWall = new Recorder();
        CommonNativeX.getInstance().setRewardedAdsListener(rewarded);
        CommonNativeX.getInstance().setOfferWallListener(offerWall);
        example.m_events.clear();
        RedeemRewardData reward = new RedeemRewardData();
        // Calls the listener the SDK was given, as a redeem from the network would; index 1 skips
        // each recorder's replayed session entry.
        MonetizationManager.rewardListener.onRedeem(reward);
        assertSame(reward, rewarded.m_heard.get(1));
        assertSame(reward, offerWall.m_heard.get(1));
        assertTrue(example.m_events.isEmpty());
    }

    @Test
    public void sdkIdentityFallsBackWhenTheSdkGivesNoVersion()
    {
        launchExample();
        InterstitialNativeX interstitial = new InterstitialNativeX();
        CommonNativeX common = CommonNativeX.getInstance();
        assertEquals("NativeX", common.getSdkName());
        assertEquals("NativeX", interstitial.getSdkName());
        assertEquals("nativex", common.getSdkId());
        assertEquals("nativex", interstitial.getSdkId());
        assertEquals(MonetizationManager.getSDKVersion(), common.getSdkVersion());
        assertEquals(MonetizationManager.getSDKVersion(), interstitial.getSdkVersion());
        // The static mock lasts only inside the try, and both an exception and a missing-class
        // error from getSDKVersion are expected to give "0.0.0".
        try (MockedStatic<MonetizationManager> sdk = Mockito.mockStatic(MonetizationManager.class))
        {
            sdk.when(MonetizationManager::getSDKVersion).thenThrow(new IllegalStateException("no version"));
            assertEquals("0.0.0", common.getSdkVersion());
            sdk.when(MonetizationManager::getSDKVersion).thenThrow(new NoClassDefFoundError("no SDK"));
            assertEquals("0.0.0", interstitial.getSdkVersion());
        }
    }
}
