/*
 * Shows the splash screen and, when a network is available, sends a POST request for remote
 * settings to the configured server URL plus the package name and ".json", tagged with this
 * activity. It then initialises the tracker, sets the application's mod type to 1, creates the
 * Bible database and schedules a SplashTimeout after 1500 ms. saveRemoteSettings turns a JSON
 * reply into values in the "BiblePreferences" file. The lifecycle methods keep exactly one pending
 * timeout, and onDestroy cancels it, closes the database and cancels any queued request carrying
 * this tag.
 */
package easy.to.read.bible.free;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class Israel extends AppCompatActivity {

    AppCompatActivity activity;
    AppUtils appUtils;
    private SharedPreferences prefs;
    private final SplashHandler splashHandler = new SplashHandler(this);
    private Runnable splashTimeout;
    private StringRequest configRequest;
    private RequestQueue requestQueue;
    Tracker tracker;
    BibleDatabase bibleDatabase;

    /**
     * Holds the activity only through a WeakReference, so a timeout still waiting in the queue
     * does not keep the activity itself reachable.
     */
    private static class SplashHandler extends Handler {
        private final WeakReference<Israel> activity;

        public SplashHandler(Israel aActivity) {
            this.activity = new WeakReference<>(aActivity);
        }
    }

    /**
     * An empty object, such as "{}", skips every write and leaves the stored preferences as they
     * were.
     */
    public void saveRemoteSettings(String json) {
        SharedPreferences.Editor editor = prefs.edit();

        try {
            JSONObject jResponse = new JSONObject(json);

            if (jResponse.length() != 0) {
                String run = null;
                String inters = null;
                String natives = null;
                String exits = null;

                // All four reads share one try block. If a key is missing, get throws and the
                // later keys stay null: without "inters", run and natives are stored while inters
                // and exits are skipped.
                try {
                    // String.valueOf turns a JSON number or string into text, so both 1 and "1"
                    // become "1".
                    run = String.valueOf(jResponse.get("run"));
                    natives = String.valueOf(jResponse.get("natives"));
                    inters = String.valueOf(jResponse.get("inters"));
                    exits = String.valueOf(jResponse.get("exits"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (run != null) {
                    // Only "1" enables the flag; "0", "2" or any other value stores false.
                    switch (run) {
                        case "0":
                            editor.putBoolean("shaKingsed", false);
                            break;
                        case "1":
                            editor.putBoolean("shaKingsed", true);
                            break;
                        default:
                            editor.putBoolean("shaKingsed", false);
                            break;
                    }

                    editor.apply();
                }

                if (natives != null) {
                    // A non-numeric value makes parseInt throw NumberFormatException, which the
                    // JSONException handlers do not catch.
                    editor.putInt("natives", Integer.parseInt(natives));
                    editor.apply();
                }

                if (inters != null) {
                    editor.putInt("inters", Integer.parseInt(inters));
                    editor.apply();
                }

                if (exits != null) {
                    editor.putInt("exits", Integer.parseInt(exits));
                    editor.apply();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        activity = this;
        appUtils = new AppUtils();
        tracker = new Tracker();

        String androidId = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);

        if (appUtils.isNetworkAvailable()) {
            // Request the remote preferences in a separate thread
            String configURL  = getResources().getString(R.string.server_url) + getPackageName() + ".json";

            configRequest = new RemoteConfigRequest(this, Request.Method.POST, configURL, new ConfigResponseListener(this), new ConfigErrorListener(this), androidId);

            // The tag lets onDestroy cancel this request with cancelAll(this).
            configRequest.setTag(this);

            requestQueue = Volley.newRequestQueue(Bible.getInstance());

            requestQueue.add(configRequest);
        }

        tracker.initialize();
        ((Bible) this.getApplication()).setModType(1);

        bibleDatabase = new BibleDatabase(this);
        bibleDatabase.createDatabase();

        // SplashTimeout is a runnable that will be started in 1500ms
        splashHandler.postDelayed(splashTimeout = new SplashTimeout(this), 1500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending timeout is removed before the database is closed, so a timeout left in the
        // queue cannot fire after teardown.
        splashHandler.removeCallbacks(splashTimeout);
        bibleDatabase.close();

        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        splashHandler.removeCallbacks(splashTimeout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already posted the timeout. Removing it first keeps a single pending copy,
        // so the 1500 ms count restarts from each resume.
        splashHandler.removeCallbacks(splashTimeout);
        splashHandler.postDelayed(splashTimeout, 1500);
    }
}
