package easy.to.read.bible.free;

import com.google.android.gms.ads.AdListener;

/**
 * No banner came either, the last ad tried: the empty banner leaves the ad area.
 */
public class BannerAdListener extends AdListener {

    private final Verses activity;

    public BannerAdListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.adLayout.removeAllViews();
    }
}
