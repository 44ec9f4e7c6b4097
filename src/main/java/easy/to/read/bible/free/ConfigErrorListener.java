package easy.to.read.bible.free;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The remote-config request failed: the settings saved before stay.
 */
public class ConfigErrorListener implements Response.ErrorListener {

    public ConfigErrorListener(Israel israel) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("Israel", "Remote settings not loaded: " + error);
    }
}
