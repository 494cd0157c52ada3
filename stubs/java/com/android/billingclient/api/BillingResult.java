// Stand-in for the Google Play Billing Library (com.android.billingclient.api), which no reachable
// registry serves: the result code and debug message of a call.
package com.android.billingclient.api;

public final class BillingResult {
	private final int responseCode;
	private final String debugMessage;

	/**
	 * The library builds results through BillingResult.newBuilder(); here only this package can
	 * make one.
	 */
	BillingResult(int responseCode, String debugMessage) {
		this.responseCode = responseCode;
		this.debugMessage = debugMessage;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getDebugMessage() {
		return debugMessage;
	}
}
