package easy.to.read.bible.free;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void homeListsBooksAndOpensChapters() {
        MainActivity home = TestSupport.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        GridView books = home.findViewById(R.id.librosList);
        assertEquals(3, books.getCount());
        books.performItemClick(books.getChildAt(2), 2, books.getItemIdAtPosition(2));
        Chapters chapters = (Chapters) TestSupport.follow(home);
        GridView grid = chapters.findViewById(R.id.capitulosList);
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Verses verses = (Verses) TestSupport.follow(chapters);
        assertEquals(4, verses.listView.getCount());
    }
}
