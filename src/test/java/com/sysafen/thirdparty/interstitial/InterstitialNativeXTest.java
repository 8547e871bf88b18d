/*
 * Robolectric tests of the interstitial wrapper. Each test starts from a newly launched
 * ExampleActivity whose event list is cleared after launch, so only the test's own events count.
 * The shared CommonNativeX instance is cleared first through reflection, because this test sits in
 * another package. Tests drive the wrapper by calling its ad listener directly, editing the
 * manifest bundle, pausing the activity, or making MonetizationManager's static methods throw or
 * do nothing through Mockito.
 */
package com.sysafen.thirdparty.interstitial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.mraid.AdInfo;
import com.sysafen.example.ExampleActivity;
import com.sysafen.thirdparty.common.CommonNativeX;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentMatchers;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialNativeXTest
{
    ActivityController<ExampleActivity> m_controller;
    ExampleActivity m_example;

    static void resetSharedInstance() throws Exception
    {
        java.lang.reflect.Field instance = CommonNativeX.class.getDeclaredField("m_instance");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
    }

    @Before
    public void launchExample() throws Exception
    {
        resetSharedInstance();
        // The controller is kept so that a test can pause and resume the activity later.
        m_controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        m_example = m_controller.get();
        // Drops the "ready", "showing", "completed", "ready" sequence that the launch itself
        // produces.
        m_example.m_events.clear();
    }

    @Test
    public void noPlacementLeavesInterstitialsOff()
    {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // With the placement key removed, the wrapper built next has no placement, so
        // showInterstitialAd is expected to return false and report "failedToShow".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).applicationInfo.metaData.remove("fgl.nativeX.interstitials_placement");
        InterstitialNativeX interstitial = new InterstitialNativeX();
        interstitial.setInterstitialListener(m_example);
        assertFalse(interstitial.showInterstitialAd());
        assertEquals(List.of("failedToShow"), m_example.m_events);
    }

    @Test
    public void onlyThisPlacementsEventsReachTheApp()
    {
        OnAdEventV2 listener = m_example.m_interstitial.getAdListener();
        // The expected list shows that only "Level Complete" events count: the "Main Menu" fetch
        // is ignored, NO_AD and ERROR both become "unavailable", and leaving the app becomes
        // "clicked".
        listener.onEvent(AdEvent.FETCHED, new AdInfo("Main Menu"), "");
        listener.onEvent(AdEvent.NO_AD, new AdInfo("Level Complete"), "no fill");
        listener.onEvent(AdEvent.ERROR, new AdInfo("Level Complete"), "network");
        listener.onEvent(AdEvent.USER_NAVIGATES_OUT_OF_APP, new AdInfo("Level Complete"), "");
        assertEquals(List.of("unavailable", "unavailable", "clicked"), m_example.m_events);
    }

    @Test
    public void fetchThatThrowsIsUnavailable()
    {
        try (MockedStatic<MonetizationManager> sdk = Mockito.mockStatic(MonetizationManager.class))
        {
            // Only fetchAd is told to throw. DISMISSED must still yield "completed" before the
            // failed fetch that follows yields "unavailable".
            sdk.when(() -> MonetizationManager.fetchAd(ArgumentMatchers.any(), ArgumentMatchers.any(), ArgumentMatchers.any())).thenThrow(new IllegalStateException("offline"));
            m_example.m_interstitial.getAdListener().onEvent(AdEvent.DISMISSED, new AdInfo("Level Complete"), "");
        }
        assertEquals(List.of("completed", "unavailable"), m_example.m_events);
    }

    @Test
    public void showFailsWithoutForegroundActivityReadyAdOrSession() throws Exception
    {
        InterstitialNativeX interstitial = m_example.m_interstitial;
        // Pausing clears Enhance's foreground activity, so the first show has no activity to show
        // on.
        m_controller.pause();
        assertFalse(interstitial.showInterstitialAd());
        m_controller.resume();
        assertTrue(MonetizationManager.isAdReady("Level Complete"));
        // With every static method mocked, isAdReady returns false, so the second show fails even
        // though an ad was ready just before.
        try (MockedStatic<MonetizationManager> sdk = Mockito.mockStatic(MonetizationManager.class))
        {
            assertFalse(interstitial.showInterstitialAd());
        }
        resetSharedInstance();
        new CommonNativeX();
        InterstitialNativeX withoutSession = new InterstitialNativeX();
        withoutSession.setInterstitialListener(m_example);
        // A null advertising id makes the session fail, so the third show fails for lack of a
        // session; the expected list holds one "failedToShow" for each of the three failed shows.
        CommonNativeX.getInstance().advertisingIdObtained(null);
        assertFalse(withoutSession.showInterstitialAd());
        assertEquals(List.of("failedToShow", "failedToShow", "failedToShow"), m_example.m_events);
    }
}
