/*
 * Holds app-wide state in the Application subclass. onCreate stores the instance in a static
 * field, which getInstance hands out as a Context. The class also keeps two interstitial ad
 * objects and an int mode so that other code can set and read them.
 */
package easy.to.read.bible.free;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.InterstitialAd;

public class Bible extends MultiDexApplication {

	/**
	 * This is set only in onCreate, so getInstance returns null until the application has been
	 * created.
	 */
	private static Bible instance;
	private InterstitialAd interstitialAd;
	private com.facebook.ads.InterstitialAd fbInterstitial;
	/**
	 * The value is only stored and returned here; nothing in this class acts on it.
	 */
	private int modType;

	public static Context getInstance() {
		return instance;
	}

	public void setModType(final int modType) {
		this.modType = modType;
	}

	public void setFacebookAd(final com.facebook.ads.InterstitialAd ad) {
		fbInterstitial = ad;
	}

	public void setInterstitialAd(final InterstitialAd ad) {
		interstitialAd = ad;
	}

	public int getModType() {
		return modType;
	}

	public com.facebook.ads.InterstitialAd getFacebookAd() {
		return fbInterstitial;
	}

	public InterstitialAd getInterstitialAd() {
		return interstitialAd;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

}
