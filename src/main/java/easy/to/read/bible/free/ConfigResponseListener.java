/*
 * Passes the string body of a successful remote-config response, unparsed, to saveRemoteSettings
 * on the Israel instance given at construction.
 */
package easy.to.read.bible.free;

import com.android.volley.Response;

/**
 * Saves the settings that the remote-config server answered.
 */
public class ConfigResponseListener implements Response.Listener<String> {

    private final Israel israel;

    public ConfigResponseListener(Israel israel) {
        this.israel = israel;
    }

    @Override
    public void onResponse(String response) {
        israel.saveRemoteSettings(response);
    }
}
