// Stand-in for the Google Play Billing Library (com.android.billingclient.api), which no reachable
// registry serves: the client. Only what com.solbebex.GooglePlayPay calls.
// It answers UNPAID: the connection succeeds, product details are found for any product id, and
// a launched purchase flow ends with onPurchasesUpdated(USER_CANCELED, null). Only a test's own
// call to setTestPurchase(true) makes launchBillingFlow answer a purchase. Every callback is
// posted on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

	public static final class ProductType {
		public static final String INAPP = "inapp";

		private ProductType() {}
	}

	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_NOT_OWNED = 8;

		private BillingResponseCode() {}
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		private Builder() {}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			if (listener == null) {
				throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
			}
			return new BillingClient(listener);
		}
	}

	// Test switch: off unless a test turns it on. Nothing else writes it.
	private static boolean testPurchase = false;
	private static int purchaseCounter = 0;
	// Tokens of purchases this stand-in made and not yet consumed, and of those consumed.
	private static final Set<String> ownedTokens = new HashSet<>();
	private static final List<String> consumed = new ArrayList<>();

	/** Test only: when on, launchBillingFlow answers OK with one made-up Purchase. */
	public static synchronized void setTestPurchase(boolean on) {
		testPurchase = on;
	}

	/** Test only: the purchase tokens consumed so far through consumeAsync, oldest first. */
	public static synchronized List<String> consumedTokens() {
		return Collections.unmodifiableList(new ArrayList<>(consumed));
	}

	private final PurchasesUpdatedListener purchasesUpdatedListener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.purchasesUpdatedListener = listener;
	}

	/**
	 * The context is ignored here; the library binds to the Google Play service through it.
	 */
	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(final BillingClientStateListener listener) {
		post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
	}

	/**
	 * Empty here; the library closes its connection to the Google Play service.
	 */
	public void endConnection() {
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
		final List<ProductDetails> found = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : params.getProductList()) {
			found.add(new ProductDetails(product.getProductId()));
		}
		post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
	}

	/**
	 * No purchase screen is shown here: the answer is posted straight to the listener, while the
	 * library opens Google Play's purchase flow over the activity.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final Purchase purchase;
		synchronized (BillingClient.class) {
			if (testPurchase) {
				String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
				purchaseCounter++;
				String orderId = "GPA." + purchaseCounter;
				String token = "token." + purchaseCounter;
				JSONObject json = new JSONObject();
				try {
					json.put("orderId", orderId);
					json.put("productId", productId);
					json.put("purchaseToken", token);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				purchase = new Purchase(json.toString());
				ownedTokens.add(token);
			} else {
				purchase = null;
			}
		}
		if (purchase != null) {
			final List<Purchase> purchases = new ArrayList<>();
			purchases.add(purchase);
			post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
		} else {
			post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
		}
		return new BillingResult(BillingResponseCode.OK, "");
	}

	/**
	 * Only tokens that launchBillingFlow made and that are not yet consumed answer OK; the library
	 * asks Google Play instead.
	 */
	public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
		final String token = params.getPurchaseToken();
		final BillingResult result;
		synchronized (BillingClient.class) {
			if (token != null && ownedTokens.remove(token)) {
				consumed.add(token);
				result = new BillingResult(BillingResponseCode.OK, "");
			} else {
				result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
			}
		}
		post(() -> listener.onConsumeResponse(result, token));
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
