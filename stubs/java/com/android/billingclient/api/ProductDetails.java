// Stand-in for the Google Play Billing Library (com.android.billingclient.api), which no reachable
// registry serves: a product's details.
package com.android.billingclient.api;

public final class ProductDetails {
	private final String productId;

	/**
	 * Only the id is kept; the library's details also carry title, description and offers.
	 */
	ProductDetails(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
