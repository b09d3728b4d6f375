/*
 * Banner ad listener that keeps its AdView visible only while it has an ad: visible on load, and
 * GONE on any load failure. Its other callbacks do nothing.
 */
package com.dravovex.gunsounds.alarmcarkey;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ToastAdListener extends AdListener {

  private Context mContext;

  private AdView mAdview;

  /**
   * Keeps the context and the AdView whose visibility it controls; the AdView must not be null,
   * since both load callbacks use it.
   */
  public ToastAdListener(Context context, AdView adView) {
    mContext = context;
    mAdview = adView;
  }

  @Override
  public void onAdLoaded() {
    mAdview.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    mAdview.setVisibility(View.GONE);
    switch (errorCode) {
      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
      case AdRequest.ERROR_CODE_NETWORK_ERROR:
      case AdRequest.ERROR_CODE_NO_FILL:
        break;
    }
  }

  @Override
  public void onAdClosed() {
  }

  @Override
  public void onAdLeftApplication() {
  }

  @Override
  public void onAdOpened() {
  }
}
