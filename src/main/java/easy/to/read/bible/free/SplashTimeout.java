package easy.to.read.bible.free;

import android.content.Intent;

/**
 * Ends the splash: opens the home screen, telling it that it came from the splash.
 */
public class SplashTimeout implements Runnable {

    private final Israel israel;

    public SplashTimeout(Israel israel) {
        this.israel = israel;
    }

    @Override
    public void run() {
        Intent intent = new Intent(israel, MainActivity.class);
        intent.putExtra("Ref", "Israel");
        israel.startActivity(intent);
        israel.finish();
    }
}
