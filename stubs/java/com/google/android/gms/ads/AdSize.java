// Stand-in for AdMob's ad size (ads are not served): the smart banner size only.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
