/*
 * Opens its own BibleDatabase and fills an EditText with the verse's current note, which is empty
 * when the verse has none, then shows it in a dialog. Saving writes the text through saveNote and
 * restarts loader 0 so the list shows the change. The database is closed whenever the dialog is
 * dismissed, whether by saving or by cancelling.
 */
package easy.to.read.bible.free;

import android.app.AlertDialog;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

/**
 * Edits a verse's note. Saving stores it with today's date (an empty note removes it) and
 * reloads the screen's list.
 */
public class NoteEditor {

    private final AppCompatActivity activity;

    public NoteEditor(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast below requires the host activity to implement
     * LoaderManager.LoaderCallbacks<Cursor>; if it does not, saving fails with a
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public void show(final int verseId) {
        final BibleDatabase database = new BibleDatabase(activity);
        database.createDatabase();
        final EditText note = new EditText(activity);
        note.setText(database.getNote(verseId));

        new AlertDialog.Builder(activity)
                .setTitle(R.string.note_title)
                .setView(note)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    database.saveNote(verseId, note.getText().toString());
                    // Restarting loader 0 with the activity as its callbacks drops the old cursor
                    // and runs the query again.
                    activity.getSupportLoaderManager().restartLoader(0, null, (LoaderManager.LoaderCallbacks<Cursor>) activity);
                })
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(dialog -> database.close())
                .show();
    }
}
