package easy.to.read.bible.free;

import com.google.android.gms.ads.AdListener;

/**
 * No native ad came: the banner is tried instead.
 */
public class NativeAdLoadListener extends AdListener {

    private final Verses activity;

    public NativeAdLoadListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.loadBannerAd();
    }
}
