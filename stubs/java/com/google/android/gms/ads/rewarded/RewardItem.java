// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded): the reward a user earned.
package com.google.android.gms.ads.rewarded;

/**
 * Unlike the SDK's RewardItem, this one has no getType or getAmount.
 */
public interface RewardItem {
}
