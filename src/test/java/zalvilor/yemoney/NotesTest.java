/*
 * Robolectric tests of the notes screen against the stub server's notes: listing, paging on
 * scroll, deleting with confirmation, and opening an operation note's detail and its link. Some
 * tests edit the server's lists before starting the activity, so that the first request already
 * sees the change.
 */
package zalvilor.yemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import zalvilor.yemoney.adapters.WebLinkSpan;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class NotesTest extends AppTest {

    static String text(NotesActivity notes, int position) {
        return ((TextView) row(notes, position).findViewById(R.id.textnote)).getText().toString();
    }

    @Test
    public void listsTheServersNotes() throws Exception {
        NotesActivity notes = start(NotesActivity.class, new Intent());
        // The sample data has three notes, and row 1 is the operation note.
        assertEquals(3, list(notes).getCount());
        assertEquals("تمت عملية سداد فاتورة، اضغط للتفاصيل", text(notes, 1));
    }

    @Test
    public void scrollingToTheEndOfAFullPageLoadsTheNext() throws Exception {
        // Adds 32 copies of the first note, for 35 in all. The first request gets page 1 of 30.
        // Reaching row 29 loads page 2 with the remaining five, so row 34 is the last one added.
        for (int i = 100; i < 132; i++) {
            Map<String, String> note = new HashMap<>(server.list("notes").get(0));
            note.put("notes_text", "note " + i);
            server.list("notes").add(note);
        }
        NotesActivity notes = start(NotesActivity.class, new Intent());
        ListView list = list(notes);
        assertEquals(30, list.getCount());
        list.setSelection(29);
        settle();
        assertEquals(35, list.getCount());
        list.setSelection(34);
        settle();
        assertEquals("note 131", text(notes, 34));
    }

    @Test
    public void confirmedDeleteRemovesTheNoteAndItsRow() throws Exception {
        NotesActivity notes = start(NotesActivity.class, new Intent());
        row(notes, 0).findViewById(R.id.imgdeletenote).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Note 11 is row 0. The server drops its record, the row leaves the list, and the
        // operation note moves up.
        assertNull(server.find("notes", "nc_id", "11"));
        assertEquals(2, list(notes).getCount());
        assertEquals("تمت عملية سداد فاتورة، اضغط للتفاصيل", text(notes, 0));
    }

    @Test
    public void refusedDeleteKeepsTheRow() throws Exception {
        NotesActivity notes = start(NotesActivity.class, new Intent());
        // The server loses row 1's record while the screen still shows it. deleteNote then finds
        // nothing and answers success 0 with its not-found message, so the row stays.
        server.list("notes").remove(1);
        row(notes, 1).findViewById(R.id.imgdeletenote).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, list(notes).getCount());
        assertEquals("الاشعار غير موجود", message());
    }

    @Test
    public void operationNoteOpensItsDetailWhoseLinkOpensInTheApp() throws Exception {
        NotesActivity notes = start(NotesActivity.class, new Intent());
        row(notes, 1).findViewById(R.id.textnote).performClick();
        DetailActivity detail = next(notes);
        TextView text = (TextView) content(detail);
        assertEquals(true, text.getText().toString().contains("op_amount: 2500"));
        WebLinkSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), WebLinkSpan.class);
        assertEquals(1, links.length);
        // Clicking the span opens WebActivity inside the app, and its WebView loads the receipt
        // URL.
        links[0].onClick(text);
        WebActivity web = next(detail);
        WebView page = (WebView) content(web);
        assertEquals("https://www.example.com/receipt/7", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void otherTypesAndInvalidIdsOpenNothing() throws Exception {
        // Row 1's ids are no longer a plain number, and row 0's note is of a type with no detail,
        // so neither click starts an activity.
        server.list("notes").get(1).put("notes_ids", "7 or 1=1");
        NotesActivity notes = start(NotesActivity.class, new Intent());
        row(notes, 0).findViewById(R.id.textnote).performClick();
        row(notes, 1).findViewById(R.id.textnote).performClick();
        assertNull(shadowOf(notes).getNextStartedActivity());
    }
}
