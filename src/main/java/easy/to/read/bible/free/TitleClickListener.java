package easy.to.read.bible.free;

import android.view.View;

/**
 * A tap on the title: on the home screen it goes back to the first book, on a chapter it opens
 * the chapter dialog.
 */
public class TitleClickListener implements View.OnClickListener {

    private MainActivity home;
    private Verses verses;

    public TitleClickListener(MainActivity home) {
        this.home = home;
    }

    public TitleClickListener(Verses verses) {
        this.verses = verses;
    }

    @Override
    public void onClick(View v) {
        if (verses != null) {
            verses.chapterDialog.show(verses.bookNumber, verses.chapterTotal, verses.bookName);
        } else {
            home.booksGrid.setSelection(0);
        }
    }
}
