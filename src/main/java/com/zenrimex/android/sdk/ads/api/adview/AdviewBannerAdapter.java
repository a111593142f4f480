/*
 * Runs the banner ad flow: it requests an ad, loads the returned HTML into a web view, and reports
 * tracking URLs when the ad is shown or clicked. init must run first, because it creates the
 * requester; onPrepareBannerLayer then sends a request with the size from calculateRequestSize.
 * The requester callback parses the tracking URLs into clickUrls, exposureUrls and
 * pendingReportUrl, then builds the web view. webLayerPrepared copies those values into the
 * reporting fields, so clicks and exposures report the URLs of the ad being displayed.
 * callOnActivityDestroy cancels the requester and clears all of this state.
 */
package com.zenrimex.android.sdk.ads.api.adview;

import android.app.Activity;
import android.view.View;

import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.callback.LayerCallback;
import com.zenrimex.android.sdk.ads.layer.web.YumiWebBannerLayer;
import com.zenrimex.android.sdk.ads.publish.enumbean.AdSize;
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
 * Adview流横幅广告适配器。
 */
public final class AdviewBannerAdapter extends YumiWebBannerLayer {

	// 请求的广告宽高
	private int requestWidth = 0;
	/**
	 * Zero means the size has not been computed yet, and calculateRequestSize fills both only
	 * while either is still zero.
	 */
	private int requestHeight = 0;

	private AdviewRequester requester;

	/**
	 * Set by parseTrackingInfo for the incoming ad, and moved into reportUrl only when that ad's
	 * view is prepared.
	 */
	private String pendingReportUrl = null;
	private String reportUrl = null;
	/**
	 * Filled by parseTrackingInfo for each response. clickUrlsToReport is a separate copy taken at
	 * prepare time, null before the first prepare and after destroy.
	 */
	private List<String> clickUrls = new ArrayList<String>();
	private List<String> clickUrlsToReport = null;
	private List<String> exposureUrls = new LinkedList<String>();
	private List<String> exposureUrlsToReport = null;

	protected AdviewBannerAdapter(Activity context, YumiProviderBean bean) {
		super(context, bean);
	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityResume() {

	}

	@Override
	protected void webLayerClickedAndRequestBrowser(String url) {
		GalrovelDebug.d("AdviewApiBannerAdapter", "adview api banner click", true);
		// AdView API Banner点击之后自己打开系统浏览器
		requestSystemBrowser(url);
		// Reports every click URL copied when the current ad was prepared, not the lists parsed
		// for a later response.
		layerClicked(upPoint[0], upPoint[1]);
		if (AdSender.isNotEmpty(clickUrlsToReport) && requester != null) {
			for (String clickUrl : clickUrlsToReport) {
				requester.reportUrl(clickUrl);
			}
		}
	}

	@Override
	protected void webLayerPrepared(View loadView) {
		GalrovelDebug.d("AdviewApiBannerAdapter", "adview api banner prepared", true);
		layerPrepared(loadView, false);
		// Copying here, rather than reading the parsed lists directly, keeps a newer response from
		// changing the URLs of the ad already on screen.
		reportUrl = pendingReportUrl;
		clickUrlsToReport = new ArrayList<String>(clickUrls);
		exposureUrlsToReport = new ArrayList<String>(exposureUrls);
		GalrovelDebug.d("AdviewApiBannerAdapter", "adview api banner shown", true);
		layerExposure();
		if (AdSender.isNotEmpty(reportUrl) && requester != null) {
			GalrovelDebug.v("AdviewApiBannerAdapter", "report adl ", true);
			requester.reportUrl(reportUrl);
		}
		reportExposures();
	}

	private void reportExposures() {
		if (AdSender.isNotEmpty(exposureUrlsToReport) && requester != null) {
			GalrovelDebug.e("AdviewApiBannerAdapter", "banner  es is " + exposureUrlsToReport.size(), true);
			for (String exposure : exposureUrlsToReport) {
				requester.reportUrl(exposure);
			}
		}
	}

	@Override
	protected void calculateRequestSize() {
		// The size is computed once and then kept. BANNER_SIZE_728X90 asks for 728 by 90 dp, and
		// any other size falls back to 320 by 50 dp.
		if (this.requestWidth == 0 || requestHeight == 0) {
			if (bannerSize == AdSize.BANNER_SIZE_728X90) {
				requestWidth = AdSender.dp(getContext(), 728);
				requestHeight = AdSender.dp(getContext(), 90);
			} else {
				requestWidth = AdSender.dp(getContext(), 320);
				requestHeight = AdSender.dp(getContext(), 50);
			}
		}
	}

	@Override
	protected void onPrepareBannerLayer() {
		GalrovelDebug.d("AdviewApiBannerAdapter", "adview api request new banner", true);
		// If init has not created the requester, no request is sent and nothing is reported back.
		calculateRequestSize();
		if (requester != null) {
			requester.request(getProvider().getKey1(), getProvider().getKey2(), getProvider().getKey3(), getProvider()
					.getGlobal().getReqIP(), requestWidth, requestHeight);
		}
	}

	@Override
	protected void init() {
		GalrovelDebug.i("AdviewApiBannerAdapter", "appid : " + getProvider().getKey1(), true);
		GalrovelDebug.i("AdviewApiBannerAdapter", "secretKey : ***", true);
		GalrovelDebug.i("AdviewApiBannerAdapter", "native posID " + getProvider().getKey3(), true);
		// The guard keeps one requester and one callback per adapter across repeated init calls.
		if (requester == null) {
			final AdviewBannerAdapter adapter = this;
			requester = new AdviewRequester(getActivity(), new LayerCallback() {

				@Override
				public void onResult(String jsonStr, LayerErrorCode errCode) {
					// A null body means the request failed, and errCode carries the reason.
					if (jsonStr != null) {
						try {
							JSONObject json = new JSONObject(jsonStr);
							String html = AdSender.getString(json, "", null);
							if (AdSender.isNotEmpty(html)) {
								// Tracking data is parsed before the web view is built and loaded,
								// so the lists are ready when webLayerPrepared copies them.
								adapter.parseTrackingInfo(json);
								adapter.calculateWebSize();
								adapter.createWebview(null);
								adapter.sendChangeViewBeforePrepared(adapter.web);
								adapter.loadData(html);
							} else {
								// A response with no HTML counts as no fill.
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
						GalrovelDebug.d("AdviewApiBannerAdapter", "adview api banner failed " + errCode.getMsg(),
								true);
						adapter.layerPreparedFailed(errCode);
					}
				}
			}, LayerType.TYPE_BANNER);
		}
	}

	/**
	 * The click list is replaced by the array entries, or emptied when the array is missing or
	 * empty. Exposure URLs are concatenated from the arrays under every key of the exposure
	 * object; for example, keys holding 2 and 1 URLs give 3 entries.
	 */
	private void parseTrackingInfo(JSONObject json) throws JSONException {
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
		} else {
			exposureUrls.clear();
		}

		pendingReportUrl = AdSender.getString(json, "", null);
	}

	@Override
	protected void callOnActivityDestroy() {
		if (requester != null) {
			// Cancelling first stops a late callback from refilling the lists cleared below.
			// Setting the copies to null stops further click and exposure reports.
			requester.cancel();
		}
		clickUrls.clear();
		clickUrlsToReport = null;
		exposureUrls.clear();
		exposureUrlsToReport = null;
	}

}
