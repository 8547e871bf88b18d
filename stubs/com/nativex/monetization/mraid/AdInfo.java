package com.nativex.monetization.mraid;

/** Stand-in for the NativeX SDK, which no registry serves: which placement an ad event is for. */
public class AdInfo
{
    final String m_placement;

    public AdInfo(String placement)
    {
        m_placement = placement;
    }

    public String getPlacement()
    {
        return m_placement;
    }
}
