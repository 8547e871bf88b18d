package com.nativex.monetization.listeners;

/** Stand-in for the NativeX SDK, which no registry serves: hears the result of createSession. */
public interface SessionListener
{
    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}
