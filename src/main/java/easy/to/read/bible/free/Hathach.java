/*
 * Starts Settings from a notification without showing a screen of its own. It applies the night
 * mode stored under "modType" (default MODE_NIGHT_NO), sends an analytics event, launches Settings
 * with FLAG_ACTIVITY_NO_HISTORY and finishes at once.
 */
package easy.to.read.bible.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

public class Hathach extends AppCompatActivity {

	int modType;
	SharedPreferences prefs;
	private Tracker analytics;

	@Override
	public void onBackPressed() {
		// Back only finishes this activity.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analytics = new Tracker();
		
		// Restore preferences
		prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);		
		modType = prefs.getInt("modType", AppCompatDelegate.MODE_NIGHT_NO);

		// The mode is set as the app-wide default before Settings is started, so Settings is
		// created with it.
		AppCompatDelegate.setDefaultNightMode(modType);
		
		// Track event
		analytics.sendEvent("Settings", 
			"Open", 
			"From notification");

		Intent intent = new Intent(this, Settings.class);
		// With NO_HISTORY, Settings leaves the back stack once the user navigates away from it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		// Finishing right after the launch keeps this activity off the back stack.
		finish();
	}
}
