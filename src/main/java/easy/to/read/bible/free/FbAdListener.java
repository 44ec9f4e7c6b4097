package easy.to.read.bible.free;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * No Facebook native banner came: the AdMob native ad is tried instead.
 */
public class FbAdListener implements NativeAdListener {

    private final Verses activity;

    public FbAdListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        activity.loadNativeAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }
}
