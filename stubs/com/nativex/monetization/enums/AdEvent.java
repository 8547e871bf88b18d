package com.nativex.monetization.enums;

/** Stand-in for the NativeX SDK, which no registry serves: what happened to an ad. */
public enum AdEvent
{
    FETCHED, NO_AD, ERROR, DISPLAYED, DISMISSED, USER_NAVIGATES_OUT_OF_APP
}
