/*
 * Test activity that runs the whole flow from onCreate: it initializes Enhance, creates the shared
 * CommonNativeX, builds an interstitial wrapper with itself as listener and then supplies an
 * advertising id. Each event is printed and recorded in m_events, and the first "ready" triggers
 * one show.
 */
package com.sysafen.example;

import android.app.Activity;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonNativeX;
import com.sysafen.thirdparty.interstitial.InterstitialNativeX;

import java.util.ArrayList;
import java.util.List;

/**
 * Example game: starts the library, hands it an advertising id, and shows the first ready
 * interstitial once, printing each event that it hears.
 */
public class ExampleActivity extends Activity implements InterstitialAdSdk.Listener
{
    public InterstitialNativeX m_interstitial;
    public final List<String> m_events = new ArrayList<>();
    /**
     * Set before the show call because the show can raise events, including a new "ready", before
     * showInterstitialAd returns, and this flag keeps that second "ready" from showing again.
     */
    boolean m_shown;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Enhance.initialize(this);
        new CommonNativeX();
        m_interstitial = new InterstitialNativeX();
        m_interstitial.setInterstitialListener(this);
        // Comes last so the listener is already registered when the id starts the session and the
        // fetch.
        CommonNativeX.getInstance().advertisingIdObtained("example-advertising-id");
    }

    @Override
    public void onInterstitialEvent(String event)
    {
        System.out.println("interstitial: " + event);
        m_events.add(event);
        if (event.equals("ready") && !m_shown)
        {
            m_shown = true;
            m_interstitial.showInterstitialAd();
        }
    }
}
