// Stand-in for the Google Play Billing Library (com.android.billingclient.api), which no reachable
// registry serves: the consume listener.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
