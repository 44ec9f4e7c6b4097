/*
 * After the device finishes booting, schedules the verse alarm again through utils.setAlarm, using
 * the stored "verTime" and "verFreq" values.
 */
package easy.to.read.bible.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Servant extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils utils = new AppUtils();

        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Falls back to utils.getDefaultTime joined as "hour:minute", the same default
            // Settings uses, and to "day" for the frequency. A null action or any action other
            // than boot completed is ignored.
            String time = prefs.getString("verTime", utils.getDefaultTime()[0] + ":" + utils.getDefaultTime()[1]);
            String freq = prefs.getString("verFreq", "day");

            utils.setAlarm(time, freq);
        }
    }

}
