package easy.to.read.bible.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The Bible text with the reader's marks, favourites and notes. The database is made on first use
 * from assets/bible.sql, one statement a line.
 */
public class BibleDatabase extends SQLiteOpenHelper {

    private static final String VERSE_COLUMNS = "v._id, v.texto, v.numero, v.capitulo, l.nombre AS libro, v.mark, "
            + "v.libro AS libro_id, (SELECT COUNT(DISTINCT c.capitulo) FROM versiculos c WHERE c.libro = v.libro) AS capitulos";
    private static final String VERSES_WITH_BOOK = " FROM versiculos v JOIN libros l ON l._id = v.libro WHERE ";
    private static final String VERSE_ORDER = " ORDER BY v.libro, v.capitulo, v.numero";

    private final Context context;
    private SQLiteDatabase database;

    public BibleDatabase(Context context) {
        super(context, "bible.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("bible.sql"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("bible.sql could not be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes the database on first use and keeps it open.
     */
    public void createDatabase() {
        database = getWritableDatabase();
    }

    public Cursor getBooks() {
        return database.rawQuery("SELECT _id, nombre FROM libros ORDER BY _id", null);
    }

    public Cursor getChapters(int book) {
        return database.rawQuery("SELECT MIN(_id) AS _id, capitulo FROM versiculos WHERE libro = ? GROUP BY capitulo ORDER BY capitulo",
                args(book));
    }

    public Cursor getVerses(int book, int chapter) {
        return searchVerses(book, chapter, "");
    }

    /**
     * The verses of a chapter whose text holds the query; an empty query gives the whole chapter.
     */
    public Cursor searchVerses(int book, int chapter, CharSequence query) {
        return database.rawQuery("SELECT _id, numero, texto, mark, bis, notas FROM versiculos"
                + " WHERE libro = ? AND capitulo = ? AND texto LIKE ? ORDER BY numero",
                args(book, chapter, "%" + query + "%"));
    }

    public Cursor getFavorites() {
        return database.rawQuery("SELECT " + VERSE_COLUMNS + VERSES_WITH_BOOK + "v.fav = 1" + VERSE_ORDER, null);
    }

    public Cursor getNotes() {
        return database.rawQuery("SELECT " + VERSE_COLUMNS + ", v.bis, v.notas, v.date" + VERSES_WITH_BOOK
                + "v.notas IS NOT NULL AND v.notas != ''" + VERSE_ORDER, null);
    }

    public boolean isFavorite(String id) {
        return readInt("SELECT fav FROM versiculos WHERE _id = ?", id) == 1;
    }

    /**
     * Returns true when the verse became a favourite, false when it stopped being one.
     */
    public boolean toggleFavorite(String id) {
        boolean favorite = !isFavorite(id);
        update(id, "fav", favorite ? 1 : 0);
        return favorite;
    }

    /**
     * Marks the verse with the colour and returns true; a verse that already has that colour is
     * cleared instead, and false is returned.
     */
    public boolean setMark(String id, int color) {
        boolean same = readInt("SELECT mark FROM versiculos WHERE _id = ?", id) == color;
        update(id, "mark", same ? 0 : color);
        return !same;
    }

    public int getChapterCount(int book) {
        return readInt("SELECT COUNT(DISTINCT capitulo) FROM versiculos WHERE libro = ?", String.valueOf(book));
    }

    public String getBookTitle(int book) {
        try (Cursor cursor = database.rawQuery("SELECT nombre FROM libros WHERE _id = ?", args(book))) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /**
     * A verse picked at random: number, book number, chapter, book name and text; empty when the
     * Bible has no verses.
     */
    public ArrayList<String> getDailyVerse() {
        ArrayList<String> verse = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT v.numero, v.libro, v.capitulo, l.nombre, v.texto"
                + VERSES_WITH_BOOK + "1 ORDER BY RANDOM() LIMIT 1", null)) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < 5; i++) {
                    verse.add(cursor.getString(i));
                }
            }
        }
        return verse;
    }

    public String getNote(int id) {
        try (Cursor cursor = database.rawQuery("SELECT notas FROM versiculos WHERE _id = ?", args(id))) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        }
    }

    /**
     * Saves the note with today's date; an empty note removes it.
     */
    public void saveNote(int id, String note) {
        ContentValues values = new ContentValues();
        boolean empty = note.trim().isEmpty();
        values.put("notas", empty ? null : note);
        values.put("date", empty ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        database.update("versiculos", values, "_id = ?", args(id));
    }

    private void update(String id, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        database.update("versiculos", values, "_id = ?", new String[]{id});
    }

    private int readInt(String sql, String arg) {
        try (Cursor cursor = database.rawQuery(sql, new String[]{arg})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }
}
