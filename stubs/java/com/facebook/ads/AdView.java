// Stand-in for Facebook Audience Network (com.facebook.ads): a banner, an empty view that answers its load.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    /**
     * placementId and adSize are ignored here; the SDK's banner requests an ad of that size for
     * that placement.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded if AudienceNetworkAds.setTestFill(true), else onError "No fill". */
    public void loadAd() {
        final boolean fill = AudienceNetworkAds.testFill;
        AudienceNetworkAds.post(() -> {
            AdListener l = listener;
            if (l == null) return;
            if (fill) l.onAdLoaded(this);
            else l.onError(this, AdError.NO_FILL);
        });
    }

    public void destroy() {
        listener = null;
    }
}
