package easy.to.read.bible.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import remoteconfig.ConfigServer;

/**
 * The app's start, hosted by Robolectric: the remote-config stand-in comes up, the launcher's
 * splash runs and hands over, and the home screen is printed. Not part of the tests; run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ConfigServer server = new ConfigServer(new File("stubs/remoteconfig"), 8089);
        server.start();
        try {
            Israel splash = Robolectric.buildActivity(Israel.class).setup().get();
            TestSupport.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            MainActivity home = (MainActivity) TestSupport.follow(splash);

            System.out.println("Splash finished: " + splash.isFinishing());
            System.out.println("Remote settings: natives=" + splash.getSharedPreferences("BiblePreferences", 0).getInt("natives", -1));
            System.out.println("Title: " + home.toolbarTitle.getText());
            GridView books = home.findViewById(R.id.librosList);
            for (int i = 0; i < books.getChildCount(); i++) {
                System.out.println("Book: " + ((TextView) books.getChildAt(i).findViewById(R.id.jeRoboam)).getText());
            }
        } finally {
            server.stop();
        }
    }
}
