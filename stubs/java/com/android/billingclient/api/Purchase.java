// Stand-in for the Google Play Billing Library (com.android.billingclient.api), which no reachable
// registry serves: a purchase, read from its JSON.
// The stand-in's JSON holds orderId, productId and purchaseToken; purchaseState, when absent,
// reads as PURCHASED.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	public static final class PurchaseState {
		public static final int PURCHASED = 1;

		private PurchaseState() {}
	}

	private final String originalJson;
	private final JSONObject json;

	/**
	 * The library's constructor is public, also takes the signature and throws JSONException; here
	 * bad JSON becomes IllegalArgumentException.
	 */
	Purchase(String originalJson) {
		this.originalJson = originalJson;
		try {
			this.json = new JSONObject(originalJson);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getOrderId() {
		return json.optString("orderId", null);
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken", null);
	}

	public int getPurchaseState() {
		return json.optInt("purchaseState", PurchaseState.PURCHASED);
	}
}
