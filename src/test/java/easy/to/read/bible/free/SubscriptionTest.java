/*
 * Robolectric tests for the Subscription screen, which the tests reach through the home menu's ads
 * item. The billing service cannot be bound here. The screen's bp field is swapped for a recording
 * BillingProcessor so the tests can see when buy actually calls subscribe and when destroy calls
 * release. A completed purchase is written to BiblePreferences as Base64 and sets the shaKingsed
 * flag. With that flag already set, the buy button starts out disabled.
 */
package easy.to.read.bible.free;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Button;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noStore() {
        // No store on this machine: the billing service cannot be bound, as on a device without one.
        shadowOf((Application) app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
    }

    @Test
    public void buyAsksBillingOnlyOnceReadyAndScreenCloses() {
        ActivityController<Subscription> screen = open();
        Subscription subscription = screen.get();
        String product = app.getString(R.string.product_id);
        // With no store bound, the initial processor reports no subscription.
        assertFalse(subscription.bp.isSubscribed(product));
        List<String> asked = new ArrayList<>();
        // Passing the screen as the handler keeps billing callbacks going to it, while the
        // overrides record subscribe calls and release.
        subscription.bp = new BillingProcessor(subscription, null, null, subscription) {
            @Override
            public boolean subscribe(Activity activity, String productId) {
                asked.add(productId);
                return super.subscribe(activity, productId);
            }

            @Override
            public void release() {
                asked.add("released");
                super.release();
            }
        };
        Button buy = subscription.findViewById(R.id.buy);
        assertTrue(buy.isEnabled());
        // Before onBillingInitialized a click must not reach subscribe; it only shows the
        // subscribe_error toast.
        buy.performClick();
        assertTrue(asked.isEmpty());
        assertEquals(app.getString(R.string.subscribe_error), ShadowToast.getTextOfLatestToast());

        // Once billing is ready the click subscribes with the product id, and a second toast
        // follows.
        subscription.onBillingInitialized();
        buy.performClick();
        assertEquals(Arrays.asList(product), asked);
        assertEquals(2, ShadowToast.shownToastCount());

        // This view opens the store's subscription management page.
        subscription.findViewById(R.id.viNegardens).performClick();
        assertEquals("https://play.google.com/store/account/subscriptions",
                shadowOf(subscription).getNextStartedActivity().getDataString());
        shadowOf(subscription).clickMenuItem(android.R.id.home);
        assertTrue(subscription.isFinishing());
        // Only destroying the screen releases the processor, after the single subscribe call.
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList(product, "released"), asked);
    }

    @Test
    public void purchaseIsSavedAndRestartsAtHome() {
        Subscription subscription = open().get();
        String product = app.getString(R.string.product_id);
        // A purchase record with token "token", signature "signature" and a fixed purchase time in
        // milliseconds.
        TransactionDetails details = new TransactionDetails(new PurchaseInfo("{\"orderId\":\"GPA.1\",\"packageName\":\""
                + app.getPackageName() + "\",\"productId\":\"" + product + "\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token\",\"autoRenewing\":true}", "signature"));
        subscription.onProductPurchased(product, details);

        // The saved record joins the device id, product, token, the time as Date.toString(), the
        // raw milliseconds and the signature with "|", then Base64-encodes the result.
        String device = android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String saved = prefs().getString("purchaseInfo", "");
        assertEquals(device + "|" + product + "|token|" + new Date(1700000000000L) + "|1700000000000|signature",
                new String(Base64.decode(saved, Base64.DEFAULT), UTF_8));
        assertTrue(prefs().getBoolean("shaKingsed", false));
        // After the purchase a reload dialog appears. Its button restarts MainActivity in a new
        // task and finishes the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.subscription_reload_button).performClick();
        assertFalse(dialog.isShowing());
        Intent restart = shadowOf(subscription).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(subscription.isFinishing());
    }

    @Test
    public void savedPurchaseDisablesBuyAndBackCloses() {
        // With the flag already set, buy starts disabled, and back closes the screen.
        prefs().edit().putBoolean("shaKingsed", true).apply();
        Subscription subscription = open().get();
        assertFalse(subscription.findViewById(R.id.buy).isEnabled());
        subscription.onBackPressed();
        assertTrue(subscription.isFinishing());
    }

    /**
     * Goes through the home menu so the screen gets the same intent the app sends, then lets its
     * loaders finish.
     */
    private ActivityController<Subscription> open() {
        MainActivity home = TestSupport.start(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(home).clickMenuItem(R.id.menu_ads);
        ActivityController<Subscription> screen =
                Robolectric.buildActivity(Subscription.class, shadowOf(home).getNextStartedActivity()).setup();
        TestSupport.settle();
        return screen;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("BiblePreferences", 0);
    }
}
