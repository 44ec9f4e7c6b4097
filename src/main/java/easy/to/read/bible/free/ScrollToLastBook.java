package easy.to.read.bible.free;

/**
 * Scrolls the book grid to the last book opened.
 */
public class ScrollToLastBook extends ScrollTask {

    private final MainActivity activity;

    public ScrollToLastBook(MainActivity activity) {
        super(activity.booksGrid);
        this.activity = activity;
    }

    @Override
    int position() {
        return activity.lastBook - 1;
    }
}
