/*
 * A screen that sells one in-app product through the anjlab BillingProcessor and records the
 * purchase locally. onCreate loads the product and merchant ids, reads the saved purchase flag to
 * decide whether the buy button stays enabled, and creates and initializes the billing processor
 * with this activity as its handler. Results from the Play purchase flow reach bp first through
 * onActivityResult, and the handler callbacks then run on success or error. A successful purchase
 * stores an encoded purchase record and the flag in the shared preferences, reports it to the
 * tracker, and shows a dialog that cannot be dismissed. onDestroy releases the processor.
 */
package easy.to.read.bible.free;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.TransactionDetails;

public class Subscription extends android.support.v7.app.AppCompatActivity implements BillingProcessor.IBillingHandler {

    private Button buyJinm;
    private boolean horThinatThaTer;
    Context ganlanda;
    android.support.v7.app.AppCompatActivity ghonlonda;
    com.anjlab.android.iab.v3.BillingProcessor bp;
    private SharedPreferences prefs;
    private String engan;
    private Tracker thweTres;
    private static String kobre;
    static String gruman;
    AppUtils craberGun;

    boolean vandorBlek;

    /**
     * Builds a titleless dialog on ganlanda rather than on the activity, from the subs_success
     * layout. Because setCancelable(false) blocks back and outside taps, the reload button's
     * listener, which receives both this activity and the dialog, is the only way out.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(ganlanda);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout =
                (RelativeLayout) LayoutInflater.from(ganlanda).inflate(R.layout.subs_success, null);
        final Button yesButton = (Button) layout.findViewById(R.id.subscription_reload_button);

        yesButton.setOnClickListener(new ReloadClickListener(this, dialog));

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * When details is null nothing is stored, tracked or shown.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (details != null) {
            final PurchaseData pData = details.purchaseInfo.purchaseData;
            long purchaseTime = pData.purchaseTime.getTime();
            String purchaseData = pData.purchaseToken;
            String purchaseDate = String.valueOf(pData.purchaseTime);

            // This value is the purchase signature, despite the variable name.
            String purchaseOrderId = details.purchaseInfo.signature;
            String purchaseTimestamp = String.valueOf(purchaseTime);
            // Joins six fields with '|' in this order: device id, product id, purchase token,
            // purchase time as Date text, the same time in epoch millis, and signature. For
            // example, a purchaseTime of 1500000000000 ms becomes the fifth field "1500000000000".
            String purchaseIdentifier = engan + "|" + productId + "|" + purchaseData + "|" + purchaseDate + "|" + purchaseTimestamp + "|" + purchaseOrderId;

            // apply() writes asynchronously. The flag is read back in onCreate, so the buy button
            // is disabled the next time this screen opens.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("purchaseInfo", craberGun.encode(purchaseIdentifier));
            editor.putBoolean("shaKingsed", true);
            editor.apply();

            thweTres.trackPurchase();
            thweTres.sendEvent("Subscription", "Result", "Success");
            showSuccessDialog();
        }
    }

    @Override
    public void onBillingInitialized() {
        Subscription.this.vandorBlek = true;
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // String concatenation turns a null error into the text "Error: null".
        thweTres.sendEvent("Subscription", "Result", "Error: " + error);
        String failedMessage = getResources().getString(R.string.subscribe_error);
        Toast.makeText(getApplicationContext(), failedMessage, Toast.LENGTH_LONG).show();
    }

    //Event for result from Google Play IAP
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bp sees the result first, and only results it does not consume go to super. This relies
        // on bp having been created in onCreate.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // enable going back to activity
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The order matters here: kobre must be loaded before the BillingProcessor constructor
        // receives it, and engan must be read before any purchase callback builds its record.
        ganlanda = Bible.getInstance();
        ghonlonda = this;
        craberGun = new AppUtils();
        thweTres = new Tracker();
        gruman = getResources().getString(R.string.product_id);
        kobre = getResources().getString(R.string.merchant_id);

        prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);

        //Get saved settings related to purchase status
        horThinatThaTer = prefs.getBoolean("shaKingsed", false);
        engan = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Sets removeAds to 1 every time this screen is created, whether or not a purchase exists.
        prefs.edit().putInt("removeAds", 1).apply();

        String base64Key = "YOUR_LICENSE_KEY";
        bp = new com.anjlab.android.iab.v3.BillingProcessor(this, base64Key, kobre, this);
        bp.initialize();

        buyJinm = (Button) findViewById(R.id.buy);
        // An earlier purchase only disables the button; the click listener is still attached.
        if (horThinatThaTer) {
            buyJinm.setEnabled(false);
        }
        buyJinm.setOnClickListener(new BuyClickListener(this));
        TextView Links = (TextView) findViewById(R.id.viNegardens);
        Links.setOnClickListener(new InfoClickListener(this));

    }

    @Override
    public void onDestroy() {
        // Releases the billing processor before the activity is torn down.
        if (bp != null) bp.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
