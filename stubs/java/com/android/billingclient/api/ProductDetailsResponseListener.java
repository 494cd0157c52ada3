// Stand-in for the Google Play Billing Library (com.android.billingclient.api), which no reachable
// registry serves: the product details listener.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
	void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
