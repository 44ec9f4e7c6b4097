package easy.to.read.bible.free;

/**
 * Scrolls the chapter grid to the bookmarked chapter.
 */
public class ScrollToBookmarkTask extends ScrollTask {

    private final Chapters activity;

    public ScrollToBookmarkTask(Chapters activity) {
        super(activity.chaptersList);
        this.activity = activity;
    }

    @Override
    int position() {
        return Integer.parseInt(activity.lastRead) - 1;
    }
}
