/*
 * Stand-in for the ad service's request: the ad service is not rebuilt here. AdView's stand-in
 * takes it and loads nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
