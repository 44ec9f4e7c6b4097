package easy.to.read.bible.free;

import android.util.Log;

/**
 * The app's analytics helper. No analytics service exists here, so every hit goes to the log.
 * Screen views go through analyticsTracker, which stays null until the splash has started
 * tracking.
 */
public class Tracker {

    private static final String TAG = "Tracker";
    private static Tracker started;

    Tracker analyticsTracker = started;

    /**
     * Starts tracking for the whole app; called once by the splash.
     */
    public void initialize() {
        started = this;
        analyticsTracker = this;
    }

    /**
     * Sends a screen view.
     */
    public void sendScreenView(String screen) {
        Log.i(TAG, "Screen " + screen);
    }

    public void sendEvent(String category, String action, String label) {
        Log.i(TAG, "Event " + category + " / " + action + " / " + label);
    }

    public void sendDailyEvent() {
        sendEvent("Daily verse", "Open", "Notification");
    }

    public void trackPurchase() {
        sendEvent("Subscription", "Purchase", "Remove ads");
    }
}
