// Stand-in for the Facebook Audience Network SDK, whose own dependencies no registry here serves: it never fills an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }
}
