/*
 * Runs the in-app purchase flow of one payment channel through a bound dorderexService and the
 * SDK's HTTP endpoints. Inventory queries, restores and consumption are posted with PayHttpTask,
 * and each reports through setFinished to the caller's PayCallback. A purchase starts
 * CAPayActivity and registers this handler as its PayIntentListener. handleIntent keeps the
 * returned Intent in payData and relaunches it for a result, and handleActivityResult then reads
 * payData back, consuming non-subscription purchases before reporting. The purchase callback and
 * activity sit in fields between these steps, so a new purchase overwrites those of an earlier
 * one, and payData is cleared once a purchase is reported.
 */
package com.dorderex.sdk.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.dorderex.sdk.common.CommonUtil;
import com.dorderex.sdk.common.JsonUtil;
import com.dorderex.sdk.common.Logger;
import com.dorderex.sdk.pay.CAPayActivity.PayIntentListener;
import com.dorderex.sdk.pay.PayHandler.PayCallback;
import com.dorderex.sdk.pay.model.PurchaseResult;
import com.dorderex.sdk.pay.model.SkuResult;
import com.dorderex.sdk.pay.net.PayHttpTask;
import com.dorderex.sdk.pay.net.PayRequest;
import com.dorderex.sdk.pay.official.base.JSInterface;
import com.dorderex.sdk.pay.official.util.ListEncoder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class CAPayHandler extends BasePayHandler implements PayIntentListener {
    /**
     * Request code passed to startIntentSenderForResult in handleIntent; handleActivityResult acts
     * only on this code.
     */
    private static final int REQUEST_PAY = 10010;
    /**
     * Extra key under which handleIntent stores the activity result code inside payData, read back
     * in handleActivityResult.
     */
    private static final String EXTRA_RESULT_CODE = "resultCode";
    private Activity mActivity;
    /**
     * Intent saved by handleIntent for handleActivityResult; when it is null, handleActivityResult
     * reports a failed purchase.
     */
    private Intent payData;
    /**
     * Callback of the current purchase, set once the service is bound in purchase and used by
     * setPurchaseFinished and the consume step.
     */
    private PayCallback finishedListener;

    public CAPayHandler() {
        super();
    }

    @Override
    public void init(PayConfig config) {
        super.init(config);
    }

    @Override
    public void queryInventory(final List<String> skus, final PayCallback callback) {
        // The query runs only when the service-bound listener fires, because the request
        // parameters come from dorderexService.
        setServiceBoundListener(new ServiceBoundListener() {

            @Override
            public void onServiceBound() {
                Logger.debug("DorderexPay", "Starting query inventory");

                Map<String, Object> params = PayRequest.buildParams(config.getContext(), dorderexService.getGameId(), dorderexService.getChannel(), dorderexService.getLanguage());
                // All skus go in one request as a single encoded sku parameter.
                String skuStr = ListEncoder.encode(skus);
                params.put("sku", skuStr);
                PayRequest request = new PayRequest(ApiUrls.getSkuUrl(config.isDebug()), params);
                new PayHttpTask(config.getContext()).setCallback(new PayCallback() {

                    @Override
                    public void onResult(boolean success, final String result) {
                        Logger.debug("DorderexPay", "Ending query inventory");
                        // The response is read as a JSON object keyed by sku, each value supplying
                        // name, price, priceStr and description; an empty skus list yields an
                        // empty item list.
                        List<SkuResult> itemList = new ArrayList<SkuResult>();
                        for (String sku : skus) {
                            String json = JsonUtil.getValue(result, sku);
                            // One missing sku fails the whole query with an empty result and
                            // discards the items already parsed.
                            if (TextUtils.isEmpty(json)) {
                                Logger.e("DorderexPay", "sku: " + sku + " is invalid!");
                                setFinished(false, "", callback);
                                return;
                            }
                            String title = JsonUtil.getValue(json, "name");
                            String price = JsonUtil.getValue(json, "price");
                            String displayPrice = JsonUtil.getValue(json, "priceStr");
                            String description = JsonUtil.getValue(json, "description");
                            // Currency is fixed to CNY for every item.
                            SkuResult skuDetail = new SkuResult(sku, title, price, displayPrice, "CNY", description);
                            itemList.add(skuDetail);
                        }

                        setFinished(success, JsonUtil.listToJson(itemList), callback);
                    }
                }).execute(request);
            }
        });

    }

    @Override
    public void purchase(final Activity activity, final String sku, final PayCallback callback) {
        // Without a network the purchase fails at once with a toast and never waits for the
        // service.
        if (!CommonUtil.isNetworkAvailable(activity)) {
            showErrorToast(getString("ca_pay_network_error"));
            setFinished(false, "", callback);
            return;
        }
        
        // The non-cancelable dialog covers the screen until the service is bound and CAPayActivity
        // has been started; it is dismissed only in onServiceBound.
        final ProgressDialog progressDlg = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDlg.setCancelable(false);
        progressDlg.setIndeterminate(false);
        progressDlg.show();
        
        setServiceBoundListener(new ServiceBoundListener() {

            @Override
            public void onServiceBound() {
                Logger.debug("DorderexPay", "Starting purchase");
                
                // Stored for handleIntent and handleActivityResult, which run later and have no
                // other way to reach the callback or activity.
                finishedListener = callback;
                mActivity = activity;
                
                Intent intent = new Intent(activity, CAPayActivity.class);
                intent.putExtra("sku", sku);
                intent.putExtra("language", dorderexService.getLanguage());
                intent.putExtra("game_id", dorderexService.getGameId());
                intent.putExtra("channel", dorderexService.getChannel());
                intent.putExtra("token", dorderexService.getToken());
                intent.putExtra("debug", config.isDebug());
                activity.startActivity(intent);
                // CAPayActivity reports its outcome through this static listener to handleIntent
                // on this handler.
                CAPayActivity.setPayIntentListener(CAPayHandler.this);
                progressDlg.dismiss();
            }
        });
    }

    @Override
    public void repurchase(final PayCallback callback) {
        setServiceBoundListener(new ServiceBoundListener() {

            @Override
            public void onServiceBound() {
                Logger.debug("DorderexPay", "Starting restore");

                Map<String, Object> params = PayRequest.buildParams(config.getContext(), dorderexService.getGameId(), dorderexService.getChannel(), dorderexService.getLanguage());
                // Restore sends the service token so the server can return the user's past orders.
                params.put("tk", dorderexService.getToken());
                PayRequest request = new PayRequest(ApiUrls.getRestoreUrl(config.isDebug()), params);
                new PayHttpTask(config.getContext()).setCallback(new PayCallback() {

                    @Override
                    public void onResult(boolean isOk, String result) {
                        Logger.debug("DorderexPay", "Ending restore");
                        if (isOk) {
                            // The response maps order id to purchase. A map that fails to parse
                            // reports failure, and an empty one reports success with an empty JSON
                            // array.
                            Map<String, PurchaseResult> purchaseList = JsonUtil.fromJsonType(result, new TypeToken<Map<String, PurchaseResult>>() {
                            });
                            if (purchaseList != null) {
                                if (purchaseList.size() == 0) {
                                    setFinished(true, "[]", callback);
                                } else {
                                    List<PurchaseResult> resultList = new ArrayList<PurchaseResult>();
                                    List<PurchaseResult> subsList = new ArrayList<PurchaseResult>();
                                    Set<Map.Entry<String, PurchaseResult>> entrys = purchaseList.entrySet();
                                    for (Map.Entry<String, PurchaseResult> entry : entrys) {
                                        PurchaseResult purchase = entry.getValue();
                                        // The order id comes only from the map key, and every
                                        // restored purchase gets status 3, the same status
                                        // handleActivityResult sets for pay_code 3.
                                        purchase.mOrderId = entry.getKey();
                                        purchase.status = 3;
                                        // Purchases whose sku is in moreSubsSkus go to toRestore
                                        // in a separate list from the others.
                                        if (!CommonUtil.contains(moreSubsSkus, purchase.mSku)) {
                                            resultList.add(purchase);
                                        } else {
                                            subsList.add(purchase);
                                        }
                                    }

                                    toRestore(resultList, subsList, callback);
                                }
                            } else {
                                setFinished(false, "", callback);
                            }
                        } else {
                            setFinished(false, "", callback);
                        }
                    }
                }).execute(request);
            }
        });
    }

    @Override
    public void consume(final int type, final List<PurchaseResult> purchases, final PayCallback callback) {
        Logger.debug("DorderexPay", "Starting consume");
        
        Map<String, Object> params = PayRequest.buildParams(config.getContext(), dorderexService.getGameId(), dorderexService.getChannel(), dorderexService.getLanguage());
        // The order ids of all purchases go in one request, so a single result covers the whole
        // batch.
        params.put("order", ListEncoder.encode(PurchaseResult.getAllOrderId(purchases)));
        PayRequest request = new PayRequest(ApiUrls.getConsumeUrl(config.isDebug()), params);
        new PayHttpTask(config.getContext()).setCallback(new PayCallback() {

            @Override
            public void onResult(boolean isOk, String result) {
                Logger.debug("DorderexPay", "Ending consume," + isOk);

                if (!isOk) {
                    setFinished(isOk, "", callback);
                } else {
                    // Type 1 follows a new purchase: it shows the success toast and returns only
                    // the first purchase as a JSON object. Other types return the whole list as a
                    // JSON array, and any failure returns an empty result.
                    if (type == 1) {
                        showSuccessToast(getString("ca_pay_success_pay"));
                        PurchaseResult purchase = purchases.get(0);
                        setFinished(isOk, JsonUtil.toJson(purchase), callback);
                    } else {
                        setFinished(isOk, JsonUtil.toJson(purchases), callback);
                    }
                }
            }
        }).execute(request);
    }

    @Override
    public void dispose() {
        dorderexService.unbind();
        dorderexService = null;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("DorderexPay", "handleActivityResult, requestCode=" + requestCode);
        // The data argument is not read; the outcome comes from the payData that handleIntent
        // stored before it launched the intent with REQUEST_PAY.
        if (requestCode == REQUEST_PAY) {
            if (payData == null) {
                setPurchaseFinished(false, "");
            } else {
                Intent res = payData;
                // A missing resultCode extra reads as 0, which is Activity.RESULT_CANCELED, so
                // only an explicit RESULT_OK enters the branch below.
                int responseCode = res.getIntExtra(EXTRA_RESULT_CODE, 0);
                if (responseCode == Activity.RESULT_OK) {
                    int pay_code = res.getIntExtra("pay_code", 0);
                    String pay_orderid = res.getStringExtra("pay_order");
                    String pay_data = res.getStringExtra("pay_params");
                    
                    // pay_code 1 is a new payment and 3 the status also used for restored orders.
                    // Both parse pay_params into a purchase that carries pay_order as its order id
                    // and pay_code as its status.
                    if (pay_code == 1 || pay_code == 3) {
                        PurchaseResult purchase = JsonUtil.fromJson(pay_data, PurchaseResult.class);
                        purchase.mOrderId = pay_orderid;
                        purchase.status = pay_code;
                        // Non-subscription skus are consumed before anything is reported, so
                        // finishedListener hears back from consume; subscription skus report
                        // success directly.
                        if (!CommonUtil.contains(moreSubsSkus, purchase.mSku)) {
                            consume(1, purchase, finishedListener);
                        } else {
                            showSuccessToast(getString("ca_pay_success_pay"));
                            setPurchaseFinished(true, JsonUtil.toJson(purchase));
                        }
                        payData = null;
                    } else {
                        // Code 0 shows the failure toast and code 2 the cancel toast, while any
                        // other code shows none. In each case the raw pay_params string goes to
                        // the callback.
                        switch (pay_code) {
                        case 0:
                            showErrorToast(getString("ca_pay_failed_pay"));
                            break;
                        case 2:
                            showWarningToast(getString("ca_pay_cancel_pay"));
                            break;
                        }
                        setPurchaseFinished(false, pay_data);
                    }
                }
            }
        }
    }

    /**
     * Purchase outcomes funnel through here so that payData is cleared right after the callback.
     */
    private void setPurchaseFinished(boolean isOk, String result) {
        super.setFinished(isOk, result, finishedListener);
        payData = null;
    }

    @Override
    public void handleIntent(int resultCode, Intent data) {
        // A cancelled activity or missing data ends the purchase at once; only a data Intent is
        // relaunched.
        if (resultCode == Activity.RESULT_CANCELED) {// cancel
            showWarningToast(getString("ca_pay_cancel_pay"));
            setPurchaseFinished(false, "");
        } else if (data == null) {
            showErrorToast(getString("ca_pay_unfinish_pay"));
            setPurchaseFinished(false, "");
        } else {
            // The result code travels inside the Intent because handleActivityResult reads it back
            // from payData, not from its own arguments.
            data.putExtra(EXTRA_RESULT_CODE, resultCode);
            payData = data;
            // A random request code keeps each PendingIntent distinct, and FLAG_UPDATE_CURRENT
            // makes it carry the extras just added.
            PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, UUID.randomUUID().hashCode(), data, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_PAY, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void checkPayResult(final String orderId, final JSInterface jsInterface) {
        // Unlike the other requests, this one holds only the order id and the device IMEI and is
        // not built with buildParams.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oid", orderId);
        String imei = CommonUtil.getImei(config.getContext());
        params.put("imei", imei);

        PayRequest request = new PayRequest(ApiUrls.getPayResultUrl(config.isDebug()), params);
        new PayHttpTask(config.getContext()).setCallback(new PayCallback() {

            @Override
            public void onResult(boolean isOk, String result) {
                if (!TextUtils.isEmpty(result)) {
                    String statusStr = JsonUtil.getValue(result, "status");
                    // A missing status counts as 0, and the result reaches jsInterface only when
                    // the response is not empty.
                    final int status = TextUtils.isEmpty(statusStr) ? 0 : Integer.valueOf(statusStr);
                    final String plain = JsonUtil.getValue(result, "plain");
                    jsInterface.setPayResult(status, orderId, plain);
                }

                // The JS interface is closed after every response, whether or not a result was
                // set.
                jsInterface.close();
            }
        }).execute(request);
    }
}
