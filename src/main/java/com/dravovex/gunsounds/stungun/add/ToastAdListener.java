/*
 * Listens for ad events on one AdView given at construction, showing the view when an ad loads and
 * hiding it when loading fails, while the other callbacks do nothing.
 */
package com.dravovex.gunsounds.stungun.add;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ToastAdListener extends AdListener {

	private Context mContext;
	private AdView mAdview;

	public ToastAdListener(Context context, AdView adView) {
		mContext = context;
		mAdview = adView;
		
	}

	@Override
	public void onAdLoaded() {
		// Uses the AdView given to the constructor, so that view must not be null.
		mAdview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorcode) {
		// Hidden before the error code is examined, and no case changes this afterwards; GONE also
		// frees the view's layout space.
		mAdview.setVisibility(View.GONE);
		switch(errorcode){
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			break;
			
		}

	}

	@Override
	public void onAdOpened() {

	}

	@Override
	public void onAdLeftApplication() {

	}

	@Override
	public void onAdClosed() {

	}

}
