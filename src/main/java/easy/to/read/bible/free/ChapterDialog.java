/*
 * Lists chapters 1 to total in a plain dialog. Picking one saves it under "last" plus the book
 * name, then opens Verses with the book, the chapter, the chapter total and the name.
 */
package easy.to.read.bible.free;

import android.app.AlertDialog;
import android.content.Intent;

/**
 * The chapters of the book; picking one bookmarks it and opens it.
 */
public class ChapterDialog {

    private final Verses activity;

    public ChapterDialog(Verses activity) {
        this.activity = activity;
    }

    public void show(final int book, final int total, final String bookName) {
        // The labels come from the count, not the database, so a total of 3 gives "1", "2", "3".
        String[] chapters = new String[total];
        for (int i = 0; i < total; i++) {
            chapters[i] = String.valueOf(i + 1);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.chapters)
                .setItems(chapters, (dialog, which) -> {
                    // which is zero-based, so the first item saves and opens chapter 1. The key is
                    // the same one ChapterItemClickListener writes.
                    activity.prefs.edit().putString("last" + bookName, String.valueOf(which + 1)).apply();

                    Intent intent = new Intent(activity, Verses.class);
                    intent.putExtra("Book", book);
                    intent.putExtra("Chap", which + 1);
                    intent.putExtra("measUring", total);
                    intent.putExtra("BookName", bookName);
                    activity.startActivity(intent);
                })
                .show();
    }
}
