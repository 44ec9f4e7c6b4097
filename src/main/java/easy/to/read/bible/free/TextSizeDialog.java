/*
 * Shows the allowed sizes as a single-choice list with the saved size ticked; a choice is stored
 * under "fontSize", and the chapter screen is restarted with the same extras so the verses are
 * shown again in the new size.
 */
package easy.to.read.bible.free;

import android.app.AlertDialog;
import android.content.Intent;

/**
 * Lets the reader pick the verses' text size; the chapter then opens again in that size.
 */
public class TextSizeDialog {

    private static final int[] SIZES = {14, 16, 18, 20, 24, 28, 32};

    private final Verses activity;

    public TextSizeDialog(Verses activity) {
        this.activity = activity;
    }

    public void show(final int verse, final int book, final int chapter, final int total, final String bookName, final int daily) {
        String[] labels = new String[SIZES.length];
        // Stays -1, which ticks nothing, when the saved size is not one of the listed sizes.
        int checked = -1;
        for (int i = 0; i < SIZES.length; i++) {
            labels[i] = String.valueOf(SIZES[i]);
            if (SIZES[i] == activity.fontSize) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.text_size)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    activity.prefs.edit().putInt("fontSize", SIZES[which]).apply();
                    dialog.dismiss();

                    // The extras mirror the ones the screen was opened with, including "measUring"
                    // for the chapter total and "Daily".
                    Intent intent = new Intent(activity, Verses.class);
                    intent.putExtra("Book", book);
                    intent.putExtra("Chap", chapter);
                    intent.putExtra("Ver", verse);
                    intent.putExtra("measUring", total);
                    intent.putExtra("BookName", bookName);
                    intent.putExtra("Daily", daily);
                    activity.finish();
                    activity.startActivity(intent);
                })
                .show();
    }
}
