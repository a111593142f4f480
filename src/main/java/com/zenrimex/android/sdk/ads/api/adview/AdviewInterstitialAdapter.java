/*
 * Runs the interstitial ad flow: it requests an ad at a fixed 560 by 750 size, loads the returned
 * HTML into a web view, and reports tracking URLs. init sets the request size and creates the
 * requester, which must happen before onPreparedWebInterstitial sends a request. The callback
 * accepts a response only if it has HTML and a size that parses to a non-zero width and height.
 * Exposure URLs are reported when the ad is shown, and click URLs on each click. Unlike the
 * banner, the parsed lists are read directly with no copy taken at prepare time.
 */
package com.zenrimex.android.sdk.ads.api.adview;

import android.app.Activity;
import android.webkit.WebView;

import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.callback.LayerCallback;
import com.zenrimex.android.sdk.ads.layer.web.YumiWebInterstitialLayer;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerType;
import com.zenrimex.android.sdk.ads.utils.GalrovelDebug;
import com.galrovel.android.sdk.zplayad.AdSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adview流插屏广告适配器。
 */
public final class AdviewInterstitialAdapter extends YumiWebInterstitialLayer {

	/**
	 * Fixed by calculateRequestSize during init, before any request.
	 */
	private int requestWidth = 0;
	private int requestHeight = 0;

	private AdviewRequester requester;

	/**
	 * Replaced for each parsed response and read directly at show and click time.
	 */
	private List<String> clickUrls = new ArrayList<String>();
	private List<String> exposureUrls = new LinkedList<String>();

	protected AdviewInterstitialAdapter(Activity context, YumiProviderBean bean) {
		super(context, bean);
	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityResume() {
		closeOnResume();
	}

	@Override
	public boolean onActivityBackPressed() {
		// Returning false leaves the back press unhandled by this adapter.
		return false;
	}

	@Override
	protected void webLayerClickedAndRequestBrowser(String url) {
		GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api interstitial click", true);
		// AdView API Interstitial点击自己打开系统浏览器
		requestSystemBrowser(url);
		layerClicked(upPoint[0], upPoint[1]);
		if (AdSender.isNotEmpty(clickUrls) && requester != null) {
			for (String clickUrl : clickUrls) {
				requester.reportUrl(clickUrl);
			}
		}
	}

	@Override
	protected void webLayerPrepared(WebView web) {
		GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api interstitial prepared", true);
		// Prepared only signals readiness. Exposure reporting waits for webLayerOnShow.
		layerPrepared();
	}

	@Override
	protected void webLayerDismiss() {
		layerClosed();
	}

	@Override
	protected void webLayerOnShow() {
		GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api interstitial shown", true);
		layerExposure();
		// Each exposure URL is reported on every show of the current ad.
		if (AdSender.isNotEmpty(exposureUrls) && requester != null) {
			GalrovelDebug.e("AdviewApiInterstitialAdapter", "report adl", true);
			for (String exposure : exposureUrls) {
				requester.reportUrl(exposure);
			}
		}
	}

	@Override
	protected void calculateRequestSize() {
		requestWidth = 560;
		requestHeight = 750;
	}

	@Override
	protected void onPreparedWebInterstitial() {
		GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api request new interstitial", true);
		if (requester != null) {
			requester.request(getProvider().getKey1(), getProvider().getKey2(), getProvider().getKey3(), getProvider()
					.getGlobal().getReqIP(), requestWidth, requestHeight);
		}
	}

	@Override
	protected void init() {
		GalrovelDebug.i("AdviewApiInterstitialAdapter", "appid : " + getProvider().getKey1(), true);
		GalrovelDebug.i("AdviewApiInterstitialAdapter", "secretKey : ***", true);
		GalrovelDebug.i("AdviewApiInterstitialAdapter", "native posID " + getProvider().getKey3(), true);
		// Computed before the requester exists, so the first request already has the fixed size.
		calculateRequestSize();
		if (requester == null) {
			final AdviewInterstitialAdapter adapter = this;
			requester = new AdviewRequester(getActivity(), new LayerCallback() {

				@Override
				public void onResult(String jsonStr, LayerErrorCode errCode) {
					if (jsonStr != null) {
						try {
							JSONObject json = new JSONObject(jsonStr);
							String html = AdSender.getString(json, "", null);
							String size = AdSender.getString(json, "", "");

							int width = 0;
							int height = 0;
							// Parts of the size string that are missing or not numeric stay 0. A
							// zero width or height, like missing HTML, ends in ERROR_NO_FILL
							// below.
							if (AdSender.isNotEmpty(size)) {
								String[] split = size.split("");
								width = parseDimension(split[0]);
								height = parseDimension(split[1]);
							}

							if (width != 0 && height != 0 && AdSender.isNotEmpty(html)) {

								// Tracking data is parsed before the web view is built and loaded,
								// and the web size comes from the size the ad itself declares.
								adapter.parseTrackingInfo(json);
								adapter.calculateWebSize(width, height);
								adapter.createWebview(null);
								adapter.loadData(html);
							} else {
								adapter.layerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
							}
						} catch (JSONException e) {
							// Malformed JSON fails with an internal error and drops any partly
							// parsed tracking lists.
							adapter.layerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
							if (AdSender.isNotEmpty(adapter.clickUrls)) {
								adapter.clickUrls.clear();
							}
							if (AdSender.isNotEmpty(adapter.exposureUrls)) {
								adapter.exposureUrls.clear();
							}
						}
					} else {
						GalrovelDebug.d("AdviewApiInterstitialAdapter", "adview api interstitial failed " + errCode.getMsg(),
								true);
						adapter.layerPreparedFailed(errCode);
					}
				}
			}, LayerType.TYPE_INTERSTITIAL);
		}
	}

	/**
	 * Converts text to a number and returns 0 instead of throwing; for example, "320" gives 320
	 * and "abc" gives 0.
	 */
	private static Integer parseDimension(String v) {
		Integer value = 0;
		try {
			value = Integer.valueOf(v);
		} catch (NumberFormatException e) {
			value = 0;
		}
		return value;
	}

	/**
	 * Uses the same parsing rules as the banner: clicks are replaced or emptied, and exposures are
	 * concatenated across all keys of the exposure object. No single report URL is kept.
	 */
	private void parseTrackingInfo(JSONObject json) throws JSONException {
		GalrovelDebug.e("AdviewApiInterstitialAdapter", "save report info ", true);
		JSONArray clickRespUrls = AdSender.getJSONArray(json, "");
		if (clickRespUrls != null && clickRespUrls.length() > 0) {
			if (AdSender.isNotEmpty(clickUrls)) {
				clickUrls.clear();
			}
			for (int i = 0; i < clickRespUrls.length(); i++) {
				clickUrls.add(clickRespUrls.getString(i));
			}
		} else {
			clickUrls.clear();
		}

		JSONObject jsonExposure = AdSender.getJSONObject(json, "");
		if (jsonExposure != null) {
			if (AdSender.isNotEmpty(exposureUrls)) {
				exposureUrls.clear();
			}
			Iterator<String> keys = jsonExposure.keys();
			while (keys.hasNext()) {
				// 循环所有监测
				JSONArray expArray = AdSender.getJSONArray(jsonExposure, keys.next());
				if (expArray != null && expArray.length() > 0) {
					for (int i = 0; i < expArray.length(); i++) {
						exposureUrls.add(expArray.getString(i));
					}
				}
			}
			GalrovelDebug.e("AdviewApiInterstitialAdapter", "es length" + exposureUrls.size(), true);
		} else {
			exposureUrls.clear();
		}
	}

	@Override
	protected void callOnActivityDestroy() {
		if (requester != null) {
			// Cancelling first stops a late callback from refilling the lists cleared below.
			requester.cancel();
		}

		clickUrls.clear();
		exposureUrls.clear();
	}

}
