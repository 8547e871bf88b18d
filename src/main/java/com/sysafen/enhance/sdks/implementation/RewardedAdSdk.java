package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.Enhance;

/**
 * Base of the rewarded ad wrappers.
 */
public abstract class RewardedAdSdk
{
    /**
     * False when the manifest has no meta-data or no such key.
     */
    public static boolean getBooleanMetadata(String key)
    {
        return Enhance.getBooleanMetadata(key);
    }
}
