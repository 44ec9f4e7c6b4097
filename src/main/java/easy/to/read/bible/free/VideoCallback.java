package easy.to.read.bible.free;

import com.google.android.gms.ads.VideoController;

/**
 * Follows the video of an app-install ad; nothing changes on screen when it ends.
 */
public class VideoCallback extends VideoController.VideoLifecycleCallbacks {

    public VideoCallback(Verses activity) {
    }
}
