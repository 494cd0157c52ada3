/*
 * Init must run before the other methods, since it stores the activity and builds the single
 * BillingClient they all use. Pay queries the product and then starts the purchase screen. The
 * outcome arrives later in the PurchasesUpdatedListener set in Init, which either reports a
 * failure or keeps the purchase in the static slot and hands it to the game. closeGooglePay
 * consumes whatever is in that slot, and onDestroy ends the client's connection.
 */
package com.solbebex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import java.util.Collections;
import java.util.List;

/**
 * Google Play in-app purchases through the Play Billing Library.
 *
 * A purchase goes to the native game as AndroidApiSdk.CallBackGooglePayData(orderId, purchaseData, "")
 * and is kept until the game, having credited it, calls closeGooglePay, which consumes it. A failed
 * or cancelled purchase goes to the native game as a GooglePlayPayResult with ResultType_Fail.
 */
public class GooglePlayPay {
	private static final String logTag = GooglePlayPay.class.getSimpleName() + " ";

	/**
	 * Used to launch the billing flow and the store page; held from Init on.
	 */
	private static Activity activity = null;
	private static BillingClient billingClient = null;
	// The purchase handed to the game and not yet consumed.
	private static Purchase purchase = null;

	public static void Init(Activity act) {
		Log.d(logTag, "Init()");
		activity = act;
		billingClient = BillingClient.newBuilder(act).setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
				Log.d(logTag, "onPurchasesUpdated() code=" + billingResult.getResponseCode() + " ,msg=" + billingResult.getDebugMessage());
				// Any response other than OK is a failure. USER_CANCELED gives the reason
				// "cancelled" and any other code gives its number, so code 7 gives "code 7".
				if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					payFail(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED ? "cancelled" : "code " + billingResult.getResponseCode());
					return;
				}
				for (Purchase p : purchases) {
					// Only PURCHASED entries are credited. A PENDING one goes to the game as a
					// failure with reason "pending" and is not stored.
					if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
						payFail("pending"); // not paid yet: nothing to credit
						continue;
					}
					// Each credited purchase replaces the slot, so when the list holds several,
					// only the last is kept for closeGooglePay.
					purchase = p;
					AndroidApiSdk.CallBackGooglePayData(p.getOrderId(), p.getOriginalJson(), "");
				}
			}
		}).enablePendingPurchases().build();
		// Setup runs asynchronously and its result is only logged. A Pay made before it finishes
		// depends on the error result the library gives.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				Log.d(logTag, "onBillingSetupFinished() code=" + billingResult.getResponseCode() + " ,msg=" + billingResult.getDebugMessage());
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.d(logTag, "onBillingServiceDisconnected()");
			}
		});
	}

	/**
	 * type is only logged. goodsId must be the id of a one-time (INAPP) product.
	 */
	public static void Pay(int type, final String goodsId) {
		Log.d(logTag, "Pay() type=" + type + " ,goodsId=" + goodsId);
		QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
				.setProductId(goodsId)
				.setProductType(BillingClient.ProductType.INAPP)
				.build();
		billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(), new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
				Log.d(logTag, "onProductDetailsResponse() goodsId=" + goodsId + " ,code=" + billingResult.getResponseCode() + " ,msg=" + billingResult.getDebugMessage());
				// An empty list covers both an unknown id and a failed query; the code in the
				// reason tells them apart.
				if (productDetailsList.isEmpty()) {
					payFail("product not found, code " + billingResult.getResponseCode());
					return;
				}
				BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
						.setProductDetails(productDetailsList.get(0))
						.build();
				// A flow that cannot start is answered through onPurchasesUpdated.
				billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
			}
		});
	}

	/** The game has credited the purchase: consume it. The argument is unused. */
	public static void closeGooglePay(String strData) {
		Log.d(logTag, "closeGooglePay() strData=" + strData);
		if (purchase == null) {
			return;
		}
		// Consuming the purchase lets the same product be bought again.
		billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				Log.d(logTag, "onConsumeResponse() code=" + billingResult.getResponseCode() + " ,msg=" + billingResult.getDebugMessage());
			}
		});
		// The slot is cleared at once, before the response arrives. A second call therefore does
		// nothing, and a failed consume shows only in the log.
		purchase = null;
	}

	public static void openGooglePlayDownloadApkUrl(String packageName) {
		Log.d(logTag, "openGooglePlayDownloadApkUrl() packageName=" + packageName);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public static void onDestroy() {
		Log.d(logTag, "onDestroy()");
		// After endConnection this client cannot be reused; a later session needs Init again.
		billingClient.endConnection();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void payFail(String reason) {
		Log.d(logTag, "payFail() " + reason);
		// Every failure reaches the game as GooglePlayPayResult with ResultType_Fail and the
		// reason text as data.
		AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, AndroidApi.ResultType_Fail, reason);
	}
}
