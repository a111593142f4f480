/*
 * Adapts a Smaato interstitial to the YumiCustomerInterstitialAdapter lifecycle. init builds the
 * listener first and then one interstitial instance that carries the listener and both provider
 * keys, parsed by safeValueOf. Every later prepare and show call goes to that same instance.
 * Readiness is read from the instance itself. The listener turns the show, landing page, close,
 * ready and failure callbacks into layerExposure, layerClicked, layerClosed, layerPrepared and
 * layerPreparedFailed.
 */
package com.zenrimex.android.sdk.ads.adapter.smaato;

import android.app.Activity;

import com.smaato.soma.interstitial.a_2;
import com.smaato.soma.interstitial.b;
import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.publish.adapter.YumiCustomerInterstitialAdapter;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.utils.GalrovelDebug;

public final class SmaatoInterstitialAdapter extends YumiCustomerInterstitialAdapter {

	private static final String TAG = "SmaatoInstertitialAdapter";

	private b interstitialListener;
	private a_2 interstitial;
	
	protected SmaatoInterstitialAdapter(Activity activity,
			YumiProviderBean provider) {
		super(activity, provider);
	}

	@Override
	public final void onActivityPause() {
		
	}

	@Override
	public final void onActivityResume() {
		
	}

	@Override
	protected final void callOnActivityDestroy() {
		
	}

	@Override
	public final boolean onActivityBackPressed() {
		// Always returns false and does nothing else on back.
		return false;
	}

	@Override
	protected final void onPrepareInterstitial() {
		GalrovelDebug.d(TAG, "smaato request new interstitial", true);
		// Reuses the single instance built in init, so init has to run before any prepare.
		interstitial.g();
	}

	@Override
	protected final void onShowInterstitialLayer(final Activity activity) {
		// The activity passed in is not used; the instance keeps the one it was built with.
		interstitial.b();
	}

	@Override
	protected final boolean isInterstitialLayerReady() {
		// Returns false rather than throwing when init has not built the instance yet.
		return interstitial != null && interstitial.e();
	}

	@Override
	protected final void init() {
		GalrovelDebug.i(TAG, "publisherID : " + getProvider().getKey1(), true);
		GalrovelDebug.i(TAG, "adspaceID : " + getProvider().getKey2(), true);
		// The listener must exist before initInterstitial runs, because the listener is attached
		// when the instance is created.
		createInterstitialListener();
		initInterstitial();
	}
	
	private void initInterstitial() {
		// Builds the instance only once, so a repeated init keeps the existing instance with the
		// listener it was given first.
		if (interstitial == null) {
			interstitial = new a_2(getActivity());
			interstitial.a(interstitialListener);
			interstitial.getAdSettings().a(safeValueOf(getProvider().getKey1()));
			interstitial.getAdSettings().b(safeValueOf(getProvider().getKey2()));
		}
	}

	private void createInterstitialListener() {
		interstitialListener = new b() {
			
			@Override
			public void onWillShow() {
				GalrovelDebug.d(TAG, "smaato interstitial will show", true);
				layerExposure();
			}
			
			@Override
			public void onWillOpenLandingPage() {
				GalrovelDebug.d(TAG, "smaato interstitial open landing page", true);
				layerClicked(-99, -99);
			}
			
			@Override
			public void onWillClose() {
				GalrovelDebug.d(TAG, "smaato interstiital will close", true);
				layerClosed();
			}
			
			@Override
			public void onReadyToShow() {
				GalrovelDebug.d(TAG, "smaato interstitial prepared", true);
				layerPrepared();
			}
			
			@Override
			public void onFailedToLoadAd() {
				GalrovelDebug.d(TAG, "smaato interstitial prepare failed ", true);
				// The callback carries no cause, so every load failure is reported as
				// ERROR_INTERNAL.
				layerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
			}
		};
	}
	
	/**
	 * Parses the same way as in the banner adapter: a key that is not a plain decimal integer, or
	 * null, becomes 0.
	 */
	private Integer safeValueOf(String value){
		Integer result = 0;
		try {
			result = Integer.valueOf(value);
		} catch (NumberFormatException e) {}
		return result;
	}
}
