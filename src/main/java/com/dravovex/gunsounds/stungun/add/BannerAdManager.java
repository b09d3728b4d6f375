/*
 * Requests a banner ad into a supplied AdView and reveals that view once an ad arrives. It does
 * this through a listener that reads the view stored by the latest load call.
 */
package com.dravovex.gunsounds.stungun.add;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerAdManager {

	private AdView mAdView;
	Context mContext;

	
	public BannerAdManager(Context mContext){
		this.mContext=mContext;
		
	}

	public void loadBannerAd(AdView mAdView) {

		// Stored before the listener is attached, since onAdLoaded reads this field rather than
		// the view passed in.
		this.mAdView=mAdView;
		AdRequest adrequest=new AdRequest.Builder().build();
		mAdView.setAdListener(bannerAddListener);
		mAdView.loadAd(adrequest);
		
	}
	
	AdListener bannerAddListener=new AdListener(){
		public void onAdLoaded(){
			mAdView.setVisibility(View.VISIBLE);
		}
		// Every listed error code just breaks, so a failed load leaves the view's visibility as it
		// was.
		public void onAdFailedToLoad(int errorcode){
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
		public void onAdOpened(){
			
		}
		public void onAdLeftApplication(){
		}
		public void onAdClosed(){
		}
		
	};

}
