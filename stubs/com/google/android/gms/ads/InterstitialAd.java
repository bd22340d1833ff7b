/*
 * Stand-in for the ad service's InterstitialAd (not served here and not rebuilt): every load
 * succeeds at once and tells the listener, and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// This calls onAdLoaded at once; the real loadAd loads asynchronously.
		if (listener != null)
			listener.onAdLoaded();
	}

	public void show() {
	}
}
