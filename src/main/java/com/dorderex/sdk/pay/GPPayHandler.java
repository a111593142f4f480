/*
 * Implements the same purchase operations on Google Play billing through BillingHelper, whose
 * asynchronous setup starts in init. A purchase runs launchPurchaseFlow, re-queries the inventory
 * for the bought sku, and checks the signed purchase through verify and a salted MD5 comparison.
 * It then consumes non-subscription items before reporting. Restores query owned items for the
 * configured item and subscription skus and pass them to toRestore. The overridden setFinished
 * turns a failure message into an error toast, so callbacks always receive an empty string on
 * failure.
 */
package com.dorderex.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dorderex.sdk.common.CommonUtil;
import com.dorderex.sdk.common.JsonUtil;
import com.dorderex.sdk.common.Logger;
import com.dorderex.sdk.pay.PayHandler.PayCallback;
import com.dorderex.sdk.pay.PayHandler.PayChannel;
import com.dorderex.sdk.pay.google.BillingHelper;
import com.dorderex.sdk.pay.google.BillingHelper.BillingConsumeListener;
import com.dorderex.sdk.pay.google.BillingHelper.BillingException;
import com.dorderex.sdk.pay.google.BillingHelper.BillingInventoryListener;
import com.dorderex.sdk.pay.google.BillingHelper.BillingPurchaseListener;
import com.dorderex.sdk.pay.google.BillingHelper.BillingSetupListener;
import com.dorderex.sdk.pay.google.BillingInventory;
import com.dorderex.sdk.pay.google.BillingPurchase;
import com.dorderex.sdk.pay.google.BillingResult;
import com.dorderex.sdk.pay.google.IabBroadcastReceiver;
import com.dorderex.sdk.pay.google.IabBroadcastReceiver.BroadcastListener;
import com.dorderex.sdk.pay.model.PurchaseResult;
import com.dorderex.sdk.pay.model.SkuResult;

import java.util.ArrayList;
import java.util.List;

class GPPayHandler extends BasePayHandler implements BroadcastListener {
    /**
     * Request code given to launchPurchaseFlow; the purchase result comes back through
     * handleActivityResult, which hands every result to mHelper.
     */
    public static final int RC_REQUEST = 10001;
    private IabBroadcastReceiver mBroadcastReceiver;
    private BillingHelper mHelper;
    private String mPayload = "";

    public GPPayHandler() {
        super();
    }

    @Override
    public void init(PayConfig config) {
        super.init(config);
        // The public key from PayUtils takes precedence, and the Google channel's publicKey
        // setting is the fallback, defaulting to empty.
        String binInfo = PayUtils.getPublicKey(config);
        if(TextUtils.isEmpty(binInfo)) {
            binInfo = config.getChannelConfig(PayChannel.GOOGLE).getString("publicKey", "");
        }
        initHelper(binInfo);
    }
    
    private void initHelper(String info) {
        mHelper = new BillingHelper(config.getContext());
        mHelper.setPublicKey(info);
        mHelper.enableDebugLogging(config.isDebug(), "GooglePay");
        // Setup finishes asynchronously, and the broadcast receiver is registered only after it
        // succeeds, which is why dispose checks the receiver for null.
        mHelper.startSetup(new BillingSetupListener() {

            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    showErrorToast(result.getMessage());
                } else {
                    mBroadcastReceiver = new IabBroadcastReceiver(GPPayHandler.this);
                    // Filters for the Play Store broadcast sent when purchases are updated.
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    config.getContext().registerReceiver(mBroadcastReceiver, broadcastFilter);

                    Logger.debug("DorderexPay", "Google pay setup successful.");
                }
            }
        });
    }

    @Override
    public void queryInventory(final List<String> skus, final PayCallback callback) {
        try {
            mHelper.queryInventoryAsync(true, skus, null, new BillingInventoryListener() {

                @Override
                public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
                    if (result.isFailure()) {
                        // result.isSuccess() is false in this branch, so the overridden
                        // setFinished shows the failure message as a toast.
                        setFinished(result.isSuccess(), "Failed to query inventory: " + result, callback);
                    } else if (inventory == null) {
                        setFinished(false, "", callback);
                    } else {
                        // A null list from PayUtils.toSkuResults fails the query with an empty
                        // result.
                        List<SkuResult> itemList = PayUtils.toSkuResults(inventory, skus);
                        if(itemList == null) {
                            setFinished(false, "", callback);
                            return;
                        }
                        setFinished(result.isSuccess(), JsonUtil.listToJson(itemList), callback);
                    }
                }
            });
        } catch (BillingException e) {
            setFinished(false, e.getMessage(), callback);
            e.printStackTrace();
        }
    }

    @Override
    public void purchase(Activity activity, final String sku, final PayCallback callback) {
        try {
            mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, new BillingPurchaseListener() {

                @Override
                public void onPurchaseFinished(BillingResult result, BillingPurchase info) {
                    if (result.isFailure()) {
                        // Response 7 is the Play Billing code for an item already owned; the
                        // existing purchase is then looked up with status 3 instead of failing.
                        if(result.getResponse() == 7) {
                            queryPurchaseDetail(3, sku, callback);
                        } else {
                            setFinished(result.isSuccess(), "Error purchasing: " + result, callback);
                        }
                    } else if (!verifyDeveloperPayload(info)) {
                        setFinished(false, "Error purchasing. Authenticity verification failed.", callback);
                    } else {
                        // A successful purchase is looked up again by its sku with status 1.
                        queryPurchaseDetail(1, info.getSku(), callback);
                    }
                }
            });
        } catch (BillingException e) {
            setFinished(false, "Error: " + e.getMessage(), callback);
            e.printStackTrace();
        }
    }

    /**
     * Both callers pass a sku as orderId. It is queried on its own and then used as the key for
     * inventory.getPurchase, and the purchase found is signature-checked with the given status.
     */
    private void queryPurchaseDetail(final int status, final String orderId, final PayCallback callback) {
        List<String> oIds = new ArrayList<String>();
        oIds.add(orderId);
        try {
            mHelper.queryInventoryAsync(true, oIds, null, new BillingInventoryListener() {

                @Override
                public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
                    if (result.isFailure()) {
                        setFinished(result.isSuccess(), "Error purchasing:" + result.getMessage(), callback);
                    } else if (inventory == null) {
                        setFinished(false, "Error purchasing", callback);
                    } else {
                        verifySign(status, inventory.getPurchase(orderId), inventory, callback);
                    }
                }
            });
        } catch (BillingException e) {
            setFinished(false, "Error: " + e.getMessage(), callback);
            e.printStackTrace();
        }
    }

    /**
     * verify sends the purchase's original JSON and signature and answers with sign and valid
     * values; a failed call or a missing value ends the purchase with a verification message.
     */
    private void verifySign(final int status, final BillingPurchase info, final BillingInventory inventory, final PayCallback callback) {
        verify(info.getOriginalJson(), info.getSignature(), new PayCallback() {

            @Override
            public void onResult(boolean isOk, String result) {
                if (!isOk) {
                    setFinished(isOk, "Purchase signature verification **FAILED** " , callback);
                } else {
                    String sign = JsonUtil.getValue(result, "sign");
                    String valid = JsonUtil.getValue(result, "valid");
                    
                    if(TextUtils.isEmpty(sign) || TextUtils.isEmpty(valid)) {
                        setFinished(isOk, "Purchase signature verification **FAILED** " , callback);
                        return;
                    }
                    
                    // The expected sign is the MD5 of the format's prefix, the signature and valid
                    // joined by '|'. For example, signature abc and valid 1 give the hash of
                    // YOUR_SALT|abc|1.
                    String tmp = String.format("YOUR_SALT|%s|%s", info.getSignature(), valid);
                    tmp = getMD5(tmp);
                    if (tmp.equals(sign)) {
                        PurchaseResult purchase = PayUtils.toPurchaseResult(info, status, inventory);
                        if(purchase == null) {
                            setFinished(false,"Error purchasing", callback);
                        } else if (!CommonUtil.contains(moreSubsSkus, info.getSku())) {
                            consume(1, purchase, callback);
                        } else {
                            showSuccessToast(getString("ca_pay_success_pay"));
                            setFinished(true, JsonUtil.toJson(purchase), callback);
                        }
                    } else {
                        setFinished(false, "Purchase signature verification **FAILED** ", callback);
                    }
                }
            }
        });
    }

    @Override
    public void repurchase(final PayCallback callback) {
        // Restore needs at least one configured sku list; with neither, it fails without calling
        // the helper.
        if (CommonUtil.isEmpty(moreItemSkus) && CommonUtil.isEmpty(moreSubsSkus)) {
            Logger.e("DorderexPay", "sku is not configured!");
            setFinished(false, "", callback);
        } else {
            try {
                mHelper.queryInventoryAsync(false, moreItemSkus, moreSubsSkus, new BillingInventoryListener() {

                    @Override
                    public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
                        if (result.isFailure()) {
                            setFinished(result.isSuccess(), result.getMessage(), callback);
                        } else if (inventory == null) {
                            // A successful query with no inventory reports success with an empty
                            // JSON array.
                            setFinished(result.isSuccess(), "[]", callback);
                        } else {
                            // Both lists get status 3, the restored-purchase status, and items and
                            // subscriptions stay apart for toRestore.
                            List<PurchaseResult> resultList = PayUtils.toPurchaseResults(3, inventory, moreItemSkus);
                            List<PurchaseResult> subsList = PayUtils.toPurchaseResults(3, inventory, moreSubsSkus);
                            toRestore(resultList, subsList, callback);
                        }
                    }
                });
            } catch (BillingException e) {
                setFinished(false, "Error: " + e.getMessage(), callback);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void consume(final int type, final List<PurchaseResult> purchases, final PayCallback callback) {
        try {
            // Purchases are converted to BillingPurchase objects and consumed in one call; the
            // loop below pairs results with purchases by index.
            mHelper.consumeAsync(PayUtils.toBillingPurchases(purchases), new BillingConsumeListener() {

                @Override
                public void onConsumeFinished(List<BillingPurchase> billingPurchases, List<BillingResult> results) {
                    // Type 1 reports only the first purchase, as a JSON object with the success
                    // toast, and a failure passes its message to the overridden setFinished.
                    if (type == 1) {
                        if (results.get(0).isFailure()) {
                            setFinished(results.get(0).isSuccess(), "Error purchasing:" + results.get(0).getMessage(), callback);
                        } else {
                            showSuccessToast(getString("ca_pay_success_pay"));
                            setFinished(results.get(0).isSuccess(), JsonUtil.toJson(purchases.get(0)), callback);
                        }
                    } else {
                        List<PurchaseResult> successList = new ArrayList<PurchaseResult>();
                        // The batch counts as successful if at least one purchase was consumed,
                        // and only consumed purchases are returned. For example, results [fail,
                        // ok] give isOk true and a one-element list.
                        boolean isOk = false;
                        PurchaseResult purchaseResult;
                        for (int i = 0; i < results.size(); i++) {
                            Logger.debug("DorderexPay", "result:" + results.get(i) + ", purchase:" + billingPurchases.get(i));
                            BillingResult result = results.get(i);
                            if (result.isSuccess()) {
                                isOk = result.isSuccess();
                                purchaseResult = purchases.get(i);
                                successList.add(purchaseResult);
                            }
                        }
                        setFinished(isOk, JsonUtil.toJson(successList), callback);
                    }
                }
            });
        } catch (BillingException e) {
            setFinished(false, "Error: " + e.getMessage(), callback);
            e.printStackTrace();
        }
    }
    
    @Override
    protected void setFinished(boolean isOk, String result, PayCallback callback) {
        // Failure messages are shown to the user instead of being passed on, so the callback sees
        // an empty string; success results pass through unchanged.
        if(!isOk && !TextUtils.isEmpty(result)) {
            showErrorToast(result);
            result = "";
        }
        super.setFinished(isOk, result, callback);
    }

    @Override
    public void dispose() {
        // The receiver exists only if setup succeeded, so it is unregistered only in that case.
        if (mBroadcastReceiver != null) {
            config.getContext().unregisterReceiver(mBroadcastReceiver);
        }
        Logger.debug("DorderexPay", "Destroying helper.");
        if (mHelper != null) {
            // mHelper is null after this, and only init creates a new one.
            mHelper.dispose();
            mHelper = null;
        }
    }
    
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed.
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs the developer payload of a purchase; every payload is accepted.
     */
    private boolean verifyDeveloperPayload(BillingPurchase purchase) {
        String payload = purchase.getDeveloperPayload();

        Logger.debug("DorderexPay", "Payload: " + payload);
        return true;
    }
}
