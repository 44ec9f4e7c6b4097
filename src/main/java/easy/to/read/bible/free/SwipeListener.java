/*
 * Feeds every touch on the verse list to a gesture detector, and turns a fling that qualifies into
 * a chapter change on the given Verses screen.
 */
package easy.to.read.bible.free;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal swipe over the verses: right to left opens the next chapter, left to right the
 * previous one.
 */
public class SwipeListener implements View.OnTouchListener {

    private static final int MIN_DISTANCE = 120;
    private static final int MIN_VELOCITY = 200;

    private final GestureDetector detector;

    public SwipeListener(Context context, final Verses verses) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float dx = end.getX() - start.getX();
                // A fling counts only if it moves at least 120 pixels sideways, more sideways than
                // up or down, at 200 pixels a second or faster; e.g. x going from 400 to 100 gives
                // dx -300, so "next".
                if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(end.getY() - start.getY())
                        || Math.abs(velocityX) < MIN_VELOCITY) {
                    return false;
                }
                verses.navigateChapter(dx < 0 ? "next" : "prev");
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
