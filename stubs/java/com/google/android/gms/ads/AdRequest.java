// Stand-in for AdMob's ad request and its builder (ads are not served): keeps what it is given.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
	final List<String> testDevices;
	final Bundle extras;

	AdRequest(Builder builder) {
		testDevices = builder.testDevices;
		extras = builder.extras;
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<>();
		private final Bundle extras = new Bundle();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle networkExtras) {
			extras.putBundle(adapter.getName(), networkExtras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
