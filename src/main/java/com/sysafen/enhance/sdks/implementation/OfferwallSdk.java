package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.Enhance;

/**
 * Base of the offer wall wrappers.
 */
public abstract class OfferwallSdk
{
    /**
     * False when the manifest has no meta-data or no such key.
     */
    public static boolean getBooleanMetadata(String key)
    {
        return Enhance.getBooleanMetadata(key);
    }
}
