package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

/** Stand-in for the NativeX SDK, which no registry serves: hears redeemed rewards. */
public interface RewardListener
{
    void onRedeem(RedeemRewardData rewardData);
}
