/*
 * Adapts a Vpon interstitial to the YumiCustomerInterstitialAdapter lifecycle. init builds one
 * VpadnAdListener. The first prepare creates the VpadnInterstitialAd with the first provider key
 * and that listener, and every prepare loads a new request into it. Readiness depends on the
 * instance being present and on the instertitialReady flag, which the receive callback sets and
 * which prepare and a presented screen clear. Destroy releases the instance and clears the field,
 * so the next prepare builds a new one.
 */
package com.zenrimex.android.sdk.ads.adapter.vpon;

import android.app.Activity;

import com.vpadn.ads.VpadnAd;
import com.vpadn.ads.VpadnAdListener;
import com.vpadn.ads.VpadnAdRequest;
import com.vpadn.ads.VpadnAdRequest.VpadnErrorCode;
import com.vpadn.ads.VpadnInterstitialAd;
import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.publish.adapter.YumiCustomerInterstitialAdapter;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.utils.GalrovelDebug;

public class VponInstertitialAdapter extends YumiCustomerInterstitialAdapter {

	private static final String TAG = "VponInstertitialAdapter";

	private VpadnInterstitialAd instertitial;
	private VpadnAdListener instertitialListener;
	/**
	 * True only from a received ad until the next prepare or until the ad is presented.
	 */
	private boolean instertitialReady = false;

	protected VponInstertitialAdapter(Activity activity,
			YumiProviderBean provider) {
		super(activity, provider);
	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityResume() {

	}

	@Override
	protected final void callOnActivityDestroy() {
		if (instertitial != null) {
			instertitial.destroy();
			instertitial = null;
		}
	}

	@Override
	public boolean onActivityBackPressed() {
		// Always returns false and does nothing else on back.
		return false;
	}

	@Override
	protected void onPrepareInterstitial() {
		GalrovelDebug.d(TAG, "vpon request new interstitial", true);
		// Cleared before loading, so an ad from an earlier load does not count as ready while the
		// new request is pending.
		instertitialReady = false;
		// The instance is built lazily and reused; it is rebuilt only after destroy has set it to
		// null.
		if (instertitial == null) {
			instertitial = new VpadnInterstitialAd(getActivity(), getProvider().getKey1(), "CN");
			instertitial.setAdListener(instertitialListener);
		}
		instertitial.loadAd(new VpadnAdRequest());
	}

	@Override
	protected void onShowInterstitialLayer(Activity activity) {
		// The activity argument is not used; the instance shows with the activity it was built
		// with.
		instertitial.show();
	}

	@Override
	protected boolean isInterstitialLayerReady() {
		// Both checks matter: destroy does not reset the flag, so the null check keeps a destroyed
		// ad from counting as ready.
		return instertitialReady && instertitial != null;
	}

	@Override
	protected void init() {
		GalrovelDebug.i(TAG, "appId : " + getProvider().getKey1(), true);
		initVpadnListener();
	}

	private void initVpadnListener() {
		// Built once; later init calls keep the same listener.
		if (instertitialListener == null) {
			instertitialListener = new VpadnAdListener() {

				@Override
				public void onVpadnReceiveAd(VpadnAd ad) {
					instertitialReady = true;
					GalrovelDebug.d(TAG, "vpon interstitial prepared", true);
					layerPrepared();
				}

				@Override
				public void onVpadnPresentScreen(VpadnAd ad) {
					GalrovelDebug.d(TAG, "vpon interstitial shown", true);
					// A shown ad is used up; it is ready again only after the next prepare loads one.
					instertitialReady = false;
					layerExposure();
				}

				@Override
				public void onVpadnLeaveApplication(VpadnAd ad) {
					GalrovelDebug.d(TAG, "vpon interstitial clicked", true);
					// Here leaving the application counts as the click, unlike the banner adapter,
					// which counts a presented screen.
					layerClicked(-99, -99);
				}

				@Override
				public void onVpadnFailedToReceiveAd(VpadnAd ad,
						VpadnErrorCode errorCode) {
					GalrovelDebug.d(TAG, "vpon interstitial failed " + errorCode, true);
					layerPreparedFailed(decodeErrorCode(errorCode));
				}

				@Override
				public void onVpadnDismissScreen(VpadnAd ad) {
					GalrovelDebug.d(TAG, "vpon interstitial closed", true);
					layerClosed();
				}
			};
		}
	}

	/**
	 * Maps codes as the banner adapter does: INVALID_REQUEST gives ERROR_INVALID, NETWORK_ERROR
	 * gives ERROR_NETWORK_ERROR, NO_FILL gives ERROR_NO_FILL, and INTERNAL_ERROR or any unlisted
	 * code gives ERROR_INTERNAL. A null code throws, since equals is called on it.
	 */
	protected LayerErrorCode decodeErrorCode(VpadnErrorCode errorCode) {
		if (errorCode.equals(VpadnErrorCode.INTERNAL_ERROR)) {
			return LayerErrorCode.ERROR_INTERNAL;
		} else if (errorCode.equals(VpadnErrorCode.INVALID_REQUEST)) {
			return LayerErrorCode.ERROR_INVALID;
		} else if (errorCode.equals(VpadnErrorCode.NETWORK_ERROR)) {
			return LayerErrorCode.ERROR_NETWORK_ERROR;
		} else if (errorCode.equals(VpadnErrorCode.NO_FILL)) {
			return LayerErrorCode.ERROR_NO_FILL;
		} else {
			return LayerErrorCode.ERROR_INTERNAL;
		}
	}
}
