/*
 * A Volley string request to the remote-config server whose form parameters carry the device id
 * under the key "id".
 */
package easy.to.read.bible.free;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

/**
 * Asks the remote-config server for the app's settings, posting the device id.
 */
public class RemoteConfigRequest extends StringRequest {

    private final String androidId;

    public RemoteConfigRequest(Israel israel, int method, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener, String androidId) {
        super(method, url, listener, errorListener);
        this.androidId = androidId;
    }

    @Override
    protected Map<String, String> getParams() {
        // String.valueOf sends a null id as the text "null" instead of failing; Volley reads these
        // parameters for POST and PUT bodies.
        return Collections.singletonMap("id", String.valueOf(androidId));
    }
}
