/*
 * Stand-in for the ad service's AdListener (not served here and not rebuilt).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
