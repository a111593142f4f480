/*
 * Billing handler that runs purchases through CAPayActivity and inventory queries through a remote
 * service client. setConfig creates that client for the configured package. queryInventory binds
 * it on demand, sends an HTTP detail request and turns the response into a JSON list of SKU
 * results. purchase stores the caller's listener and starts the activity, which reaches this
 * object through the static getHandler and reports its outcome to that listener. The most recently
 * constructed instance is the one the activity sees.
 */
package com.dorderex.android.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dorderex.android.common.CommonUtils;
import com.dorderex.android.common.JsonUtils;
import com.dorderex.android.common.Logger;
import com.dorderex.android.pay.request.RequestData;
import com.dorderex.android.pay.request.RequestTask;
import com.dorderex.android.pay.model.SkuResult;
import com.dorderex.android.pay.ui.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CAPayHandler extends BasePayHandler {

	private PayServiceClient dorderexService;

	/**
	 * Overwritten by every constructor call; CAPayActivity reads it to reach the config and the
	 * finished listener.
	 */
	private static CAPayHandler handler;
	/**
	 * Replaced on each purchase, so only the latest purchase's listener receives results.
	 */
	private DorderexPay.OnResultListener finishedListener;

	public CAPayHandler() {
		handler = this;
	}

	@Override
	public void setConfig(DorderexPayConfig config) {
		super.setConfig(config);
		// Created only once; later setConfig calls keep the first config's context and package for
		// the client.
		if (dorderexService == null) {
			dorderexService = new PayServiceClient(config.getContext(), config.getPackageName());
		}
	}

	@Override
	public void queryInventory(final List<String> skus, final DorderexPay.OnResultListener listener) {
		if (dorderexService.isConnected()) {
			Map<String, Object> map = new HashMap<>();
			map.put("cnl", dorderexService.getChannel());
			map.put("imei", CommonUtils.getDeviceId(payConfig.getContext()));
			map.put("gid", dorderexService.getGameId());
			// SKUs are sent joined with commas, for example [a, b] becomes "a,b".
			map.put("sku", joinSkus(skus));
			map.put("lg", dorderexService.getLanguageCode());

			RequestData request = new RequestData(PayUrls.getDetailUrl(payConfig), map);
			new RequestTask(payConfig.getContext())
					.setListener(new DorderexPay.OnResultListener() {
						@Override
						public void onResult(boolean success, String data) {
							List<SkuResult> infos = new ArrayList<>();

							// Keeps only requested SKUs that have a non-empty object under their
							// own key in the response, in request order. The list is passed on
							// even when success is false.
							for (String sku : skus) {
								String skuJson = JsonUtils.getJsonString(data, sku);
								if (!TextUtils.isEmpty(skuJson)) {
									String name = JsonUtils.getJsonString(skuJson, "name");
									String price = JsonUtils.getJsonString(skuJson, "price");
									String priceStr = JsonUtils.getJsonString(skuJson, "priceStr");
									String desc = JsonUtils.getJsonString(skuJson, "description");
									infos.add(new SkuResult(sku, name, price, priceStr, desc));
								}
							}
							if (listener != null) {
								listener.onResult(success, JsonUtils.toJson(infos));
							}
						}
					})
					.execute(request);
		} else {
			Logger.log("Service is unbind, waiting...");
			final PayServiceClient.ServiceBindListener waiting = dorderexService.getBindListener();
			// Defers the query until binding finishes. This temporary listener calls whatever
			// listener was set before, then retries on success or reports false with "[]" on
			// failure.
			dorderexService.setBindListener(new PayServiceClient.ServiceBindListener() {
				@Override
				public void onBound(boolean success) {
					Logger.log("Service bind " + success);
					// Removing itself first keeps a later onBound from retrying again; the earlier
					// listener is called once here but is not reinstated.
					dorderexService.setBindListener(null);
					if (waiting != null) {
						waiting.onBound(success);
					}
					if (success) {
						// onServiceConnected sets the connected flag before reporting success, so
						// this call takes the request branch.
						queryInventory(skus, listener);
					} else if (listener != null) {
						listener.onResult(false, "[]");
					}
				}
			});
			dorderexService.bind();
		}
	}

	private static String joinSkus(List<String> skus) {

		StringBuffer sb = new StringBuffer();
		for (Iterator<String> iterator = skus.iterator(); iterator.hasNext(); ) {
			String sku = iterator.next();
			sb.append(sku);
			if (iterator.hasNext()) {
				sb.append(",");
			}
		}
		return sb.toString();
	}


	@Override
	public void purchase(Activity activity, String sku, DorderexPay.OnResultListener listener) {
		// Without a network, an error toast is shown and the listener gets false with empty data;
		// the activity is not started.
		if (!CommonUtils.isNetworkAvailable(activity)) {
			ToastHelper.show(activity, 0, activity.getString(R.string.ca_pay_network_error));
			if (listener != null)
				listener.onResult(false, "");
		} else {
			finishedListener = listener;
			Intent payIntent = new Intent(activity, CAPayActivity.class);
			payIntent.putExtra("sku", sku);
			// Tells CAPayActivity which service package to bind.
			payIntent.putExtra("package", payConfig.getPackageName());
			payIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(payIntent);
		}
	}

	@Override
	public void repurchase(List<String> skus, DorderexPay.OnResultListener listener) {
		// 未实现
	}


	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

	}


	@Override
	public void dispose() {
		// The field becomes null, so a later setConfig creates a fresh client.
		dorderexService.unbind();
		dorderexService = null;
	}


	protected static CAPayHandler getHandler() {
		return handler;
	}

	protected DorderexPay.OnResultListener getFinishedListener() {
		return finishedListener;
	}

}
