// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner, an empty view that answers its load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded if MobileAds.setTestFill(true), else onAdFailedToLoad 3 "No fill". */
    public void loadAd(AdRequest request) {
        // The ad unit id and size are never checked, while the SDK's loadAd throws
        // IllegalStateException if either is unset.
        final boolean fill = MobileAds.isTestFill();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (l == null) return;
            if (fill) l.onAdLoaded();
            else l.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        });
    }

    /** Nothing refreshes here, so there is nothing to pause or resume. */
    public void pause() {}

    public void resume() {}

    public void destroy() {
        listener = null;
    }
}
