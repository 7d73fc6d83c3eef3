/* Replacement for the share kit library com.photo.sharekit, which no registry here serves. */
package com.photo.sharekit;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads a native ad for a dialog and shows it there. */
public class AdmobAds {
    private final Context context;
    private final String adUnitId;
    private UnifiedNativeAd nativeAd;

    public AdmobAds(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /** Starts loading a native ad and tells whether one has already loaded. */
    public boolean refreshAd_dialog() {
        new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                nativeAd = ad;
            }
        }).build().loadAd(new AdRequest.Builder().build());
        return nativeAd != null;
    }

    /** Shows the loaded ad's headline and call to action in the layout. */
    public void displayAdmobAdOnLoad_Dialog(LinearLayout layout) {
        TextView headline = new TextView(context);
        headline.setText(nativeAd.getHeadline());
        Button callToAction = new Button(context);
        callToAction.setText(nativeAd.getCallToAction());
        layout.removeAllViews();
        layout.addView(headline);
        layout.addView(callToAction);
    }
}
