// Stand-in for the Google Play Billing Library (com.android.billingclient.api), which no reachable
// registry serves: the purchase listener.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	// purchases may be null.
	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
