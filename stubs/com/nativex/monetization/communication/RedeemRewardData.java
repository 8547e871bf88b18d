package com.nativex.monetization.communication;

/** Stand-in for the NativeX SDK, which no registry serves: the data of a redeemed reward. */
public class RedeemRewardData
{
}
