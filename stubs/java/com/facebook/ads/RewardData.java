// Stand-in for Facebook Audience Network (com.facebook.ads): user id and currency sent with a server-side reward.
package com.facebook.ads;

public class RewardData {
    private final String userId;
    private final String currency;

    public RewardData(String userId, String currency) {
        this.userId = userId;
        this.currency = currency;
    }
}
