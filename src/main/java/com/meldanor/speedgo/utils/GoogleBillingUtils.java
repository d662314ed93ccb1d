/*
 * Wraps a Play Billing client for one subscription product. The constructor builds the client with
 * a purchase-update listener and immediately starts connecting, and after any disconnect it tries
 * again five seconds later. Once connected, searchProduct looks up product details and caches the
 * first result and its subscription offers. Callers then pass those details and an offer token to
 * goBuy to open the purchase screen. Completed purchases arrive through the listener set at
 * construction or through searchPurchase, and confirmPurchase acknowledges them. productType is
 * shared by the product and purchase queries, and the connection, product and purchase-query
 * results are posted to the main thread.
 */
package com.meldanor.speedgo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingUtils {
    final String TAG = "GoogleBillingUtils";

    /**
     * Built in the constructor before any connection attempt, so the methods that use it rely on
     * construction having completed.
     */
    BillingClient billingClient;

    /**
     * activity is the window goBuy launches the purchase screen from; context is only used to
     * build the client.
     */
    Activity activity;
    Context context;

    /**
     * Default product id; goBuy only writes it to the log, and searchProduct takes its own
     * productId argument, so changing this field does not change which product is queried.
     */
    String productId = "gng_speedgo_subscription";
    /**
     * Product type used by both searchProduct and searchPurchase; it defaults to subscriptions, so
     * setProductType must run before those queries to look at another type.
     */
    String productType = BillingClient.ProductType.SUBS;

    /**
     * Cached by the last successful non-empty searchProduct; null until then, and left unchanged
     * when a later query fails or returns nothing.
     */
    ProductDetails productData = null;
    /**
     * Offers of productData, cached together with it; the offer token goBuy needs is taken from
     * one of these.
     */
    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails;

    /**
     * Bound to the main looper, so posted callbacks and the reconnect retry run on the main
     * thread.
     */
    Handler handler;
    /**
     * Delay in milliseconds before reconnecting after the service disconnects: 5000 means five
     * seconds.
     */
    int delayMillis = 5000;


    /**
     * The update listener must be attached while the client is built, so initBillingClient runs
     * before startConnect; functionStartConn runs only after a successful setup.
     */
    public GoogleBillingUtils(Context context, Activity activity, OnFunction functionStartConn, OnFunctionPurchases functionPurchases) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.activity = activity;
        initBillingClient(functionPurchases);
        startConnect(functionStartConn);
    }


    /**
     * Only an OK result with a non-null list reaches function, and it is called directly rather
     * than posted through handler; cancellations and other errors are only logged, so callers hear
     * nothing about them.
     */
    private void initBillingClient(OnFunctionPurchases function) {
        // 支付更新监听
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            addDebugInfo("### ok onPurchasesUpdated");

            // 支付成功判断
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                if (function != null) {
                    function.onFunction(purchases);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                addDebugInfo("### fail onPurchasesUpdated:USER_CANCELED " + billingResult);
            } else {
                addDebugInfo("### fail onPurchasesUpdated:normal " + billingResult);
            }
        };

        billingClient = BillingClient
                .newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Connects without a success callback.
     */
    public void startConnect() {
        startConnect(null);
    }

    /**
     * Does nothing when the client is already ready, and function is not called in that case. A
     * setup result other than OK is ignored and not retried; only a disconnect schedules another
     * attempt.
     */
    public void startConnect(OnFunction function) {
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        addDebugInfo("### ok onBillingSetupFinished");
                        addDebugInfo("已连接 google play");
                        if (function != null) {
                            // Posted so the success callback runs on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    function.onFunction();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    addDebugInfo("### ok onBillingServiceDisconnected");
                    // A connection restored in the meantime makes the retry unnecessary.
                    if (billingClient.isReady()) {
                        return;
                    }
                    // Retries after delayMillis with the same callback, so function still runs
                    // once a later attempt succeeds; each further disconnect schedules another
                    // retry.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startConnect(function);
                        }
                    }, delayMillis);
                }
            });
        }
    }

    // 确认购买
    public void confirmPurchase(Purchase purchase) {
        // Only a purchase in the PURCHASED state that is not yet acknowledged is sent on; null,
        // pending and already acknowledged purchases are logged and skipped.
        if (purchase == null) {
            addDebugInfo("### fail purchase is null");
            return;
        }

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            addDebugInfo("### fail 不是已经购买的状态, 不处理:" + purchase);
            return;
        }

        if (purchase.isAcknowledged()) {
            addDebugInfo("### fail 已经被确认过了, 不处理:" + purchase);
            return;
        }

        addDebugInfo("### ok 开始确认:" + purchase);

        billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(),
                consumeResponseListener -> {
                    // The outcome is only logged and a failure is not retried; calling
                    // confirmPurchase again with the same object passes the checks, since its
                    // acknowledged flag is unchanged.
                    if (consumeResponseListener.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        addDebugInfo("### ok 确认成功:" + purchase);
                    } else {
                        addDebugInfo("### fail 确认失败:" + purchase);
                    }
                }
        );
    }

    // 主动发起购买
    public void goBuy(ProductDetails productDetails, String selectedOfferToken, String developerPayload) {
        // Returns silently when the client is not connected, so the caller gets no sign that the
        // screen did not open; productDetails comes from searchProduct and selectedOfferToken from
        // one of its offers.
        if (!billingClient.isReady()) {
            addDebugInfo("### ok connect isReady false");
            return;
        }
        addDebugInfo("### ok 开始购买商品 : " + productId);

        // A single product paired with its chosen offer; the purchase screen opens for exactly
        // this pair.
        ImmutableList productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(selectedOfferToken)
                        .build()
        );

        // 检查 obfuscatedAccountId 的长度是否超过 64 字符
        if (developerPayload != null && developerPayload.length() > 64) {
            // Keeps the first 64 characters, e.g. a 70-character payload keeps characters 0 to 63;
            // null and shorter values pass unchanged.
            developerPayload = developerPayload.substring(0, 64);
        }

        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(developerPayload) // 设置 obfuscatedAccountId
                .build();
        // The purchase outcome does not come back here; it arrives through the listener built in
        // initBillingClient.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

        // 如果错误, 会立即返回
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            addDebugInfo("### fail 购买商品失败: " + productId + " billingResult:" + billingResult);
        }
    }

    // 查询商品
    public void searchProduct(String productId, OnFunctionSubscriptionOfferDetails function) {
        // Needs a ready client; otherwise it returns without calling function.
        if (!billingClient.isReady()) {
            addDebugInfo("### ok connect isReady false");
            return;
        }
        addDebugInfo("### ok 开始搜索商品 : " + productId);

        // Queries the single id passed as argument with the shared productType; the productId
        // field is neither used nor updated here.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        addDebugInfo("### ok onProductDetailsResponse:" + billingResult + "### productDetailsList:" + productDetailsList.size());
                        // An empty list ends the call without running function and leaves the
                        // cached productData as it was.
                        if (productDetailsList.size() == 0) {
                            return;
                        }
                        // Only the first product is cached, but function still receives the whole
                        // list, posted to the main thread.
                        ProductDetails productDetail = productDetailsList.get(0);
                        this.productData = productDetail;
                        this.subscriptionOfferDetails = productDetail.getSubscriptionOfferDetails();

                        if (function != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    function.onFunction(productDetailsList);
                                }
                            });
                        }

                    } else {
                        // Failures are only logged; function is not called.
                        addDebugInfo("### fail 查询商品失败: " + productId + " billingResult:" + billingResult);
                    }
                }
        );
    }

    // 查询所有购买
    public void searchPurchase(OnFunctionPurchases function) {
        // Lists the store's purchases of productType. function must be non-null, because the OK
        // path calls it unconditionally; a non-OK result leaves it uncalled.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                addDebugInfo("### ok onQueryPurchasesResponse");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    addDebugInfo("### ok onQueryPurchasesResponse:" + billingResult + "### list:" + list.size());
                    // confirmPurchase skips entries that are not PURCHASED or are already
                    // acknowledged, so each element of this list can be passed to it in turn.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            function.onFunction(list);
                        }
                    });
                }
            }
        });
    }


    // 断开连接
    public void stop() {
        // After this, the methods that check isReady return early.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Writes straight to logcat at debug level under TAG, with no Constants.isDebug gate, unlike
     * LogUtils.
     */
    private void addDebugInfo(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Connection-ready callback, run on the main thread after a successful setup.
     */
    public interface OnFunction {
        void onFunction();
    }

    /**
     * Receives purchases, either directly from the update listener or on the main thread from
     * searchPurchase.
     */
    public interface OnFunctionPurchases {
        void onFunction(List<Purchase> purchases);
    }

    /**
     * Receives the full product list from searchProduct on the main thread.
     */
    public interface OnFunctionSubscriptionOfferDetails {
        void onFunction(List<ProductDetails> productDetailsList);
    }


    public String getProductId() {
        return productId;
    }

    /**
     * Changes only what getProductId returns and what goBuy logs.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Takes effect on the next searchProduct or searchPurchase call.
     */
    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * null until a searchProduct call succeeds with at least one product.
     */
    public ProductDetails getProductData() {
        return productData;
    }

    public List<ProductDetails.SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }
}
