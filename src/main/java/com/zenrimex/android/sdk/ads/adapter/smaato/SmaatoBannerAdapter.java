/*
 * Adapts Smaato banners to the YumiCustomerBannerAdapter lifecycle. init logs the two provider
 * keys and builds both listeners once. Each onPrepareBannerLayer then builds a new BannerView,
 * sets both keys as integers through safeValueOf, turns auto reload and scaling off, attaches the
 * listeners and calls g(). The receive callback maps error responses to a LayerErrorCode and
 * reports success through layerPrepared. The requestNewBanner flag limits that report to one per
 * prepare. The pause, resume and destroy hooks do nothing.
 */
package com.zenrimex.android.sdk.ads.adapter.smaato;

import android.app.Activity;

import com.smaato.soma.BannerView;
import com.smaato.soma.a.a.a_2;
import com.smaato.soma.c_2;
import com.smaato.soma.d_2;
import com.smaato.soma.k;
import com.smaato.soma.n;
import com.smaato.soma.r;
import com.smaato.soma.v;
import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.publish.adapter.YumiCustomerBannerAdapter;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.utils.GalrovelDebug;

public final class SmaatoBannerAdapter extends YumiCustomerBannerAdapter{

	private static final String TAG = "SmaatoBannerAdapter";

	private d_2 bannerListener;
	private k stateListener;
	
	private BannerView banner;
	/**
	 * True from a prepare until the first successful response for it.
	 */
	private boolean requestNewBanner;
	
	protected SmaatoBannerAdapter(Activity activity,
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
	protected final void onPrepareBannerLayer() {
		GalrovelDebug.d(TAG, "smaato request new banner", true);
		requestNewBanner = true;
		banner = new BannerView(getActivity());
		banner.getAdSettings().a(safeValueOf(getProvider().getKey1()));
		banner.getAdSettings().b(safeValueOf(getProvider().getKey2()));
		banner.setAutoReloadEnabled(false);
		banner.setScalingEnabled(false);
		// Both listeners are created in init, so init has to run before the first prepare or null
		// listeners are attached.
		banner.a(bannerListener);
		banner.setBannerStateListener(stateListener);
		banner.g();
	}

	@Override
	protected final void init() {
		GalrovelDebug.i(TAG, "publisherID : " + getProvider().getKey1(), true);
		GalrovelDebug.i(TAG, "adspaceID : " + getProvider().getKey2(), true);
		createBannerListener();
	}

	private void createBannerListener() {
		bannerListener = new d_2() {
			
			@Override
			public void onReceiveAd(c_2 source, v response) {
				
				// Error responses split three ways: NO_AD_AVAILABLE becomes ERROR_NO_FILL,
				// UNKNOWN_PUBLISHER_OR_ADSPACE_ID becomes ERROR_INVALID, and any other code
				// becomes ERROR_INTERNAL.
				if (response.a() == a_2.ERROR) {
					r errorCode = response.k();
					if (errorCode.equals(r.NO_AD_AVAILABLE)) {
						GalrovelDebug.d(TAG, "smaato banner prepare failed , no fill", true);
						layerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
					} else if (errorCode.equals(r.UNKNOWN_PUBLISHER_OR_ADSPACE_ID)) {
						GalrovelDebug.d(TAG, "smaato banner prepare failed , invalid", true);
						layerPreparedFailed(LayerErrorCode.ERROR_INVALID);
					} else {
						GalrovelDebug.d(TAG, "smaato banner prepare failed , internal", true);
						layerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
					}
				} else {
					GalrovelDebug.d(TAG, "smaato banner prepared & show", true);
					// Only the first success after a prepare reaches layerPrepared; a second
					// success before the next prepare only logs, so the same view is not reported
					// twice.
					if (requestNewBanner) {
						layerPrepared(banner, true);
						requestNewBanner = false;
					}
				}
			}
		};
		
		stateListener = new k() {
				
			@Override
			public void onWillOpenLandingPage(n source) {
				GalrovelDebug.d(TAG, "smaato banner clicked", true);
				// Opening the landing page is the only event reported as a click; closing it
				// reports nothing.
				layerClicked(-99, -99);
			}
			
			@Override
			public void onWillCloseLandingPage(n source) {
				
			}
		};
	}
	
	/**
	 * Parses a provider key and returns 0 when it is not a plain decimal integer; null also gives
	 * 0, because Integer.valueOf throws NumberFormatException for it. For example, "1100" gives
	 * 1100, while "11a" or " 12" gives 0.
	 */
	private Integer safeValueOf(String value){
		Integer result = 0;
		try {
			result = Integer.valueOf(value);
		} catch (NumberFormatException e) {}
		return result;
	}
}
