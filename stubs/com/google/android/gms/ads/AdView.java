/*
 * Stand-in for the ad service's banner view: the ad service is not rebuilt here. It takes its
 * place in the game layouts and loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
