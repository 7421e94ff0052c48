/*
 * Robolectric tests of the local account book against the stub server: adding a server client to
 * the book, and turning daily entries into saved operations. Each test builds screens through
 * AppTest, waits for their requests with settle, and checks the dialogs, the rows and what
 * DatabaseHelper reads back.
 */
package zalvilor.yemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zalvilor.yemoney.hisabati.FormOpsActivity;
import zalvilor.yemoney.hisabati.data.DatabaseHelper;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

public class AccountBookTest extends AppTest {

    static DatabaseHelper book() {
        // Each call opens a fresh helper on the test application, so it reads what the screens
        // wrote to the same database file.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addStoresTheServerClientOnceByName() throws Exception {
        // A copy of client 2 with id 9 goes in at position 1, so rows 0 and 1 share a name and the
        // second add must be refused.
        Map<String, String> namesake = new HashMap<>(server.find("clients", "client_id", "2"));
        namesake.put("client_id", "9");
        server.list("clients").add(1, namesake);
        ClientsActivity clients = start(ClientsActivity.class, new Intent());
        View add = row(clients, 0).findViewById(R.id.btnaddmohasbi);
        add.performClick();
        assertEquals("تمت عملية اضافة العميل الى التطبيق المحاسبي بنجاح", message());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("بقالة الأمل", book().getClientByLink("2")[2]);

        row(clients, 1).findViewById(R.id.btnaddmohasbi).performClick();
        assertEquals("اسم العميل موجود مسبقاً!", message());
        assertEquals(1, book().getCount("select id from clients"));
    }

    /** Confirms a daily entry's button and returns the operation form it opens. */
    static FormOpsActivity open(DailyActivity daily, int position, int button) throws Exception {
        row(daily, position).findViewById(button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // next starts the activity that the confirmed dialog asked for, here the operation form.
        return next(daily);
    }

    static View field(FormOpsActivity form, int index) {
        // Children are counted from the client line: 1 to 4 are the edits in fields order and 5 is
        // the save button.
        return ((ViewGroup) content(form)).getChildAt(index);
    }

    static String text(FormOpsActivity form, int index) {
        return ((TextView) field(form, index)).getText().toString();
    }

    @Test
    public void dailyEntriesBecomeOperations() throws Exception {
        ContentValues client = new ContentValues();
        client.put("client_name", "أحمد");
        client.put("client_trade_name", "بقالة الأمل");
        client.put("client_link", "2");
        book().insert(client, DatabaseHelper.clientsTable);
        ActivityController<DailyActivity> controller = Robolectric.buildActivity(DailyActivity.class).setup();
        settle();
        DailyActivity daily = controller.get();

        FormOpsActivity owed = open(daily, 1, R.id.btnaddmohasbi);
        // Row 1's form gets no client name, so only the prefix shows.
        assertEquals("العميل: ", text(owed, 0));
        assertEquals("1500", text(owed, 2));

        FormOpsActivity form = open(daily, 0, R.id.btnaddtomohsbi);
        assertEquals("العميل: أحمد / بقالة الأمل", text(form, 0));
        assertEquals("500", text(form, 1));
        assertEquals("لكم، لكم:500. البيان:رصيد موبايل. ", text(form, 3));
        assertEquals("2026-12-03", text(form, 4));
        field(form, 5).performClick();
        assertTrue(form.isFinishing());
        // The client inserted above is the book's first row, so its autoincrement id 1 becomes
        // op_client_id.
        Map<String, String> op = book().select("select * from ops").get(0);
        assertEquals("21", op.get("op_link"));
        assertEquals("1", op.get("op_client_id"));
        assertEquals("500", op.get("op_toyou"));

        // Pausing and resuming rebinds the rows, so the saved entry hides its button while row 1
        // still shows it.
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, row(daily, 0).findViewById(R.id.btnaddtomohsbi).getVisibility());
        assertEquals(View.VISIBLE, row(daily, 1).findViewById(R.id.btnaddtomohsbi).getVisibility());
    }
}
