package com.solbebex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app purchases through the Play Billing Library.
 *
 * A purchase goes to the native game as AndroidApiSdk.CallBackGooglePayData(orderId, purchaseData,
 * userName) and is kept until the game, having credited it, calls closeGooglePay, which consumes
 * it. A failed or cancelled purchase goes to the native game as a GooglePlayPayResult with
 * ResultType_Fail and a short reason.
 *
 * All state is touched on the main thread: calls from other threads (e.g. the game's GL thread)
 * are posted there, and the billing callbacks arrive there.
 */
public class GooglePlayPay {
	private static final String logTag = GooglePlayPay.class.getSimpleName() + " ";

	public static final int PayType_InApp = 1;

	public static final String Fail_NotInitialized = "Billing not initialized";
	public static final String Fail_Unavailable = "Billing service unavailable";
	public static final String Fail_UnsupportedType = "Unsupported product type";
	public static final String Fail_ProductNotFound = "Product not found";
	public static final String Fail_Cancelled = "Purchase cancelled";
	public static final String Fail_AlreadyOwned = "Item already owned";
	public static final String Fail_Pending = "Purchase pending";
	public static final String Fail_Failed = "Purchase failed";

	private static Activity activity = null;
	private static BillingClient billingClient = null;
	private static boolean connected = false;
	private static boolean connecting = false;

	// Products asked for while the client was not connected; bought once it connects.
	private static final List<String> waitingGoods = new ArrayList<String>();

	// Purchases handed to the game and not yet consumed, oldest first.
	private static final List<Purchase> unconsumedPurchases = new ArrayList<Purchase>();

	private static final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			int code = billingResult.getResponseCode();
			Log.d(logTag, "onPurchasesUpdated() code=" + code + " ,msg=" + billingResult.getDebugMessage());
			if (code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
				for (Purchase purchase : purchases) {
					handlePurchase(purchase);
				}
			} else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
				payFail(Fail_Cancelled);
			} else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
				payFail(Fail_AlreadyOwned);
			} else {
				payFail(Fail_Failed);
			}
		}
	};

	public static void Init(Activity act) {
		Log.d(logTag, "Init()");
		if (billingClient != null) {
			billingClient.endConnection();
		}
		activity = act;
		connected = false;
		connecting = false;
		billingClient = BillingClient.newBuilder(act)
				.setListener(purchasesUpdatedListener)
				.enablePendingPurchases()
				.build();
		connect();
	}

	private static void connect() {
		if (connecting || billingClient == null) {
			return;
		}
		connecting = true;
		final BillingClient client = billingClient;
		client.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (client != billingClient) {
					return; // a later Init or onDestroy replaced this client
				}
				connecting = false;
				connected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
				Log.d(logTag, "onBillingSetupFinished() code=" + billingResult.getResponseCode() + " ,msg=" + billingResult.getDebugMessage());

				List<String> goods = new ArrayList<String>(waitingGoods);
				waitingGoods.clear();
				for (String goodsId : goods) {
					if (connected) {
						queryAndLaunch(goodsId);
					} else {
						payFail(Fail_Unavailable);
					}
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				if (client != billingClient) {
					return;
				}
				Log.d(logTag, "onBillingServiceDisconnected()");
				connected = false;
				connecting = false;
			}
		});
	}

	public static void Pay(final int type, final String goodsId) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Log.d(logTag, "Pay() type=" + type + " ,goodsId=" + goodsId);
				if (billingClient == null || activity == null) {
					payFail(Fail_NotInitialized);
					return;
				}
				if (type != PayType_InApp) {
					payFail(Fail_UnsupportedType);
					return;
				}
				if (connected) {
					queryAndLaunch(goodsId);
				} else {
					waitingGoods.add(goodsId);
					connect();
				}
			}
		});
	}

	private static void queryAndLaunch(final String goodsId) {
		List<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
		productList.add(QueryProductDetailsParams.Product.newBuilder()
				.setProductId(goodsId)
				.setProductType(BillingClient.ProductType.INAPP)
				.build());
		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
				.setProductList(productList)
				.build();

		final BillingClient client = billingClient;
		client.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(BillingResult billingResult, final List<ProductDetails> productDetailsList) {
				final int code = billingResult.getResponseCode();
				Log.d(logTag, "onProductDetailsResponse() goodsId=" + goodsId + " ,code=" + code + " ,msg=" + billingResult.getDebugMessage());
				// The library may answer on a background thread; the flow is launched from the main one.
				runOnMain(new Runnable() {
					@Override
					public void run() {
						ProductDetails details = null;
						if (code == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
							for (ProductDetails pd : productDetailsList) {
								if (goodsId.equals(pd.getProductId())) {
									details = pd;
									break;
								}
							}
						}
						if (details == null) {
							payFail(Fail_ProductNotFound);
							return;
						}
						if (client != billingClient || activity == null) {
							payFail(Fail_NotInitialized);
							return;
						}
						launch(details);
					}
				});
			}
		});
	}

	private static void launch(ProductDetails details) {
		List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<BillingFlowParams.ProductDetailsParams>();
		list.add(BillingFlowParams.ProductDetailsParams.newBuilder()
				.setProductDetails(details)
				.build());
		BillingFlowParams flowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(list)
				.build();
		BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
		int code = result.getResponseCode();
		Log.d(logTag, "launchBillingFlow() code=" + code + " ,msg=" + result.getDebugMessage());
		if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			payFail(Fail_AlreadyOwned);
		} else if (code != BillingClient.BillingResponseCode.OK) {
			payFail(Fail_Failed);
		}
	}

	private static void handlePurchase(Purchase purchase) {
		int state = purchase.getPurchaseState();
		Log.d(logTag, "handlePurchase() orderId=" + purchase.getOrderId() + " ,state=" + state);
		if (state == Purchase.PurchaseState.PENDING) {
			// Not paid yet: nothing to credit until the payment completes.
			payFail(Fail_Pending);
			return;
		}
		if (state != Purchase.PurchaseState.PURCHASED) {
			payFail(Fail_Failed);
			return;
		}
		String token = purchase.getPurchaseToken();
		for (Purchase kept : unconsumedPurchases) {
			if (kept.getPurchaseToken() != null && kept.getPurchaseToken().equals(token)) {
				Log.d(logTag, "handlePurchase() already handed to the game, token kept");
				return;
			}
		}
		unconsumedPurchases.add(purchase);
		String orderId = purchase.getOrderId() == null ? "" : purchase.getOrderId();
		// The purchase flow carries no account of the game, so there is no user name to pass.
		AndroidApiSdk.CallBackGooglePayData(orderId, purchase.getOriginalJson(), "");
	}

	/** The game has credited the purchase: consume the oldest one handed to it. The argument is unused. */
	public static void closeGooglePay(final String strData) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Log.d(logTag, "closeGooglePay() strData=" + strData + " ,unconsumed=" + unconsumedPurchases.size());
				if (unconsumedPurchases.isEmpty()) {
					return;
				}
				if (billingClient == null) {
					Log.d(logTag, "closeGooglePay() billing not initialized, purchase kept");
					return;
				}
				final Purchase purchase = unconsumedPurchases.remove(0);
				ConsumeParams params = ConsumeParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();
				billingClient.consumeAsync(params, new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
						final int code = billingResult.getResponseCode();
						Log.d(logTag, "onConsumeResponse() code=" + code + " ,msg=" + billingResult.getDebugMessage());
						if (code != BillingClient.BillingResponseCode.OK) {
							// Keep it so that the next closeGooglePay tries again.
							runOnMain(new Runnable() {
								@Override
								public void run() {
									unconsumedPurchases.add(0, purchase);
								}
							});
						}
					}
				});
			}
		});
	}

	public static void openGooglePlayDownloadApkUrl(String packageName) {
		Activity act = activity != null ? activity : AndroidApi.mainActivity;
		Log.d(logTag, "openGooglePlayDownloadApkUrl() packageName=" + packageName);
		if (act == null) {
			return;
		}
		try {
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			try {
				act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			} catch (ActivityNotFoundException e2) {
				Log.d(logTag, "openGooglePlayDownloadApkUrl() no activity to open the store page");
			}
		}
	}

	public static void onDestroy() {
		Log.d(logTag, "onDestroy()");
		if (billingClient != null) {
			billingClient.endConnection();
			billingClient = null;
		}
		activity = null;
		connected = false;
		connecting = false;
		List<String> goods = new ArrayList<String>(waitingGoods);
		waitingGoods.clear();
		for (int i = 0; i < goods.size(); i++) {
			payFail(Fail_NotInitialized);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Purchase results arrive through the PurchasesUpdatedListener, not here.
	}

	private static void payFail(String reason) {
		Log.d(logTag, "payFail() " + reason);
		AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, AndroidApi.ResultType_Fail, reason);
	}

	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
