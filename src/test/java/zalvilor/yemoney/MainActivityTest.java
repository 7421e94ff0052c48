/*
 * Robolectric tests that the main screen's buttons open their screens, and that a failed
 * connection leaves the notes list empty with an error message.
 */
package zalvilor.yemoney;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void opensEachScreen() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        ViewGroup buttons = (ViewGroup) content(main);
        // Listed in the order of the buttons inside the content view.
        Class<?>[] screens = {NotesActivity.class, ClientsActivity.class, DailyActivity.class};
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            assertEquals(screens[i], next(main).getClass());
        }
    }

    @Test
    public void serverDownShowsMessage() throws Exception {
        // Stopped before the activity starts, so its first notes request finds no server.
        server.stop();
        NotesActivity notes = start(NotesActivity.class, new Intent());
        assertEquals(0, list(notes).getCount());
        assertEquals("تعذر الاتصال بالخادم", message());
    }
}
