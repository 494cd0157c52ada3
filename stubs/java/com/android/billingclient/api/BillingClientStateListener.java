// Stand-in for the Google Play Billing Library (com.android.billingclient.api), which no reachable
// registry serves: the connection listener.
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
