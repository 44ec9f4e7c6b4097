package easy.to.read.bible.free;

/**
 * Scrolls the chapter to the requested verse; the header row comes first, so verse n is row n.
 */
public class ScrollToVerseTask extends ScrollTask {

    private final Verses activity;

    public ScrollToVerseTask(Verses activity) {
        super(activity.listView);
        this.activity = activity;
    }

    @Override
    int position() {
        return activity.verseNumber;
    }
}
