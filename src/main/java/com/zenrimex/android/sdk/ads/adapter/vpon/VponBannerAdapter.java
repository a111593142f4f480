/*
 * Adapts Vpon banners to the YumiCustomerBannerAdapter lifecycle. init builds one VpadnAdListener,
 * which is kept across later init calls. Each prepare creates a VpadnBanner from the first
 * provider key and the size chosen by calculateBannerSize, attaches that listener, and loads a
 * request with auto refresh off. The listener reports a received ad as both prepared and exposed,
 * a presented screen as a click, a dismissed screen as closed, and a failure through
 * decodeErrorCode.
 */
package com.zenrimex.android.sdk.ads.adapter.vpon;

import android.app.Activity;

import com.vpadn.ads.VpadnAd;
import com.vpadn.ads.VpadnAdListener;
import com.vpadn.ads.VpadnAdRequest;
import com.vpadn.ads.VpadnAdRequest.VpadnErrorCode;
import com.vpadn.ads.VpadnAdSize;
import com.vpadn.ads.VpadnBanner;
import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.publish.adapter.YumiCustomerBannerAdapter;
import com.zenrimex.android.sdk.ads.publish.enumbean.AdSize;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.utils.GalrovelDebug;

/**
 * Banner adapter for Vpon; each prepare destroys the banner and replaces it with a new one, and
 * destroy releases the current one.
 */
public class VponBannerAdapter extends YumiCustomerBannerAdapter {

	private static final String TAG = "VponBannerAdapter";

	/**
	 * Holds the latest banner; null before the first prepare and after destroy.
	 */
	private VpadnBanner banner;

	private VpadnAdListener bannerListener;
	
	protected VponBannerAdapter(Activity activity,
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
		if (banner != null) {
			banner.destroy();
			// Clearing the field stops a later prepare from destroying an already released banner
			// a second time.
			banner = null;
		}
	}

	@Override
	protected void onPrepareBannerLayer() {
		GalrovelDebug.d(TAG, "vpon request new banner", true);
		// The previous banner is destroyed before it is replaced.
		if (banner != null) {
			banner.destroy();
		}
		banner = new VpadnBanner(getActivity(), getProvider().getKey1(), calculateBannerSize(), "TW");
		// Every new banner gets the same listener, and its callbacks read the banner field, which
		// is whichever banner the latest prepare created.
		banner.setAdListener(bannerListener);
		VpadnAdRequest request = new VpadnAdRequest();
		// With auto refresh off, each load is started by a prepare call.
		request.setEnableAutoRefresh(false);
		banner.loadAd(request);
	}

	@Override
	protected void init() {
		GalrovelDebug.i(TAG, "appId : " + getProvider().getKey1(), true);
		initVpadnAdListener();
	}

	private void initVpadnAdListener() {
		if (bannerListener == null) {
			bannerListener = new VpadnAdListener() {
				
				@Override
				public void onVpadnReceiveAd(VpadnAd ad) {
					GalrovelDebug.d(TAG, "vpon banner prepared", true);
					layerPrepared(banner, false);
					layerExposure();
				}
				
				@Override
				public void onVpadnPresentScreen(VpadnAd ad) {
					GalrovelDebug.d(TAG, "vpon banner shown", true);
					// A presented screen is what this adapter counts as a click; leaving the
					// application only logs.
					layerClicked(-99, -99);
				}
				
				@Override
				public void onVpadnLeaveApplication(VpadnAd ad) {
					GalrovelDebug.d(TAG, "vpon banner clicked", true);
				}
				
				@Override
				public void onVpadnFailedToReceiveAd(VpadnAd ad,
						VpadnErrorCode errorCode) {
					GalrovelDebug.d(TAG, "vpon banner failed " + errorCode, true);
					layerPreparedFailed(decodeErrorCode(errorCode));
				}
				
				@Override
				public void onVpadnDismissScreen(VpadnAd ad) {
					GalrovelDebug.d(TAG, "vpon banner closed", true);
					layerClosed();
				}
			};
		}
	}
	
	/**
	 * Maps Vpon error codes to layer codes, for example NETWORK_ERROR to ERROR_NETWORK_ERROR;
	 * INTERNAL_ERROR and any code not listed both become ERROR_INTERNAL. The code must not be
	 * null, since equals is called on it.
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
	
	/**
	 * Picks the Vpon size from the inherited bannerSize: 728x90 gives IAB_LEADERBOARD, while
	 * 320x50, any other size, and null all give BANNER, since the enum is compared with ==.
	 */
	private VpadnAdSize calculateBannerSize() {
		if (bannerSize == AdSize.BANNER_SIZE_320X50) {
			return VpadnAdSize.BANNER;
		} else if(bannerSize == AdSize.BANNER_SIZE_728X90) {
			return VpadnAdSize.IAB_LEADERBOARD;
		} else {
			return VpadnAdSize.BANNER;
		}
	}
}
