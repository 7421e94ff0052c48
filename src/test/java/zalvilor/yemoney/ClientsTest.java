/*
 * Robolectric tests of the clients list. Each test starts ClientsActivity against the stub
 * server's sample data and works a row's views by position. It then checks what the row or the
 * next screen shows, and how the server's records changed.
 */
package zalvilor.yemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Map;

public class ClientsTest extends AppTest {

    /**
     * Looks the id up inside one row only, so the same button id in other rows is not matched.
     */
    static View view(ClientsActivity clients, int position, int id) {
        return row(clients, position).findViewById(id);
    }

    /** Presses a row's button, types the value into its dialog and sends it. */
    static void send(ClientsActivity clients, int position, int button, String value) throws Exception {
        view(clients, position, button).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText(value);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void rowShowsTheClientWithPhotoOrLetter() throws Exception {
        ClientsActivity clients = start(ClientsActivity.class, new Intent());
        assertEquals("بقالة الأمل", ((TextView) view(clients, 0, R.id.tradename)).getText().toString());
        assertEquals("أحمد علي محمد صالح الموبايل: 777123456", ((TextView) view(clients, 0, R.id.desc)).getText().toString());
        assertNotNull(((ImageView) view(clients, 0, R.id.roundedImageView)).getDrawable());
        // Row 0 has a photo, so its letter icon is hidden. Row 1 has none, so its image is hidden
        // and its letter is shown instead.
        assertEquals(View.GONE, view(clients, 0, R.id.icon).getVisibility());
        assertEquals(View.GONE, view(clients, 1, R.id.roundedImageView).getVisibility());
        assertEquals("م", ((TextView) view(clients, 1, R.id.icon)).getText().toString());
    }

    @Test
    public void activateShowsUnactivate() throws Exception {
        ClientsActivity clients = start(ClientsActivity.class, new Intent());
        view(clients, 1, R.id.activatebtn).performClick();
        // Row 1 holds client 3. The stub server stores active=1 and answers with its activation
        // message, and the row's activate button gives way to unactivate.
        settle();
        assertEquals("تم تفعيل العميل", message());
        assertEquals("1", server.find("clients", "client_id", "3").get("active"));
        assertEquals(View.GONE, view(clients, 1, R.id.activatebtn).getVisibility());
        assertEquals(View.VISIBLE, view(clients, 1, R.id.unactivatebtn).getVisibility());
    }

    @Test
    public void reportOpensTheClientsSummaries() throws Exception {
        ClientsActivity clients = start(ClientsActivity.class, new Intent());
        view(clients, 0, R.id.btnreport).performClick();
        BillsActivity bills = next(clients);
        // Row 0 is client 2. The title joins the full name and the trade name with a slash, and
        // the list holds that client's two bills records.
        assertEquals("أحمد علي محمد صالح/ بقالة الأمل", bills.getTitle().toString());
        assertEquals(2, list(bills).getCount());
        TextView summary = (TextView) row(bills, 0).findViewById(R.id.textnote);
        assertTrue(summary.getText().toString().endsWith("الإجمالي:5550\n"));
    }

    @Test
    public void otherActionsSendTheirTagsFieldsAndShowTheAnswer() throws Exception {
        ClientsActivity clients = start(ClientsActivity.class, new Intent());
        // The live record from the server's list, not a copy. setDevices and resetPassword write
        // into this map, so later reads of it see their changes.
        Map<String, String> client = server.find("clients", "client_id", "2");

        view(clients, 0, R.id.infobtn).performClick();
        assertTrue(message().startsWith("رقم الحساب: 2\nالاسم الرباعي: أحمد علي محمد صالح\n"));

        send(clients, 0, R.id.setdevicebtn, "1001,1002");
        assertEquals("1001,1002", client.get("device_number"));

        view(clients, 0, R.id.rstpassbtn).performClick();
        settle();
        // The new password is random between 100000 and 999999, so the expected text is built from
        // the stored value.
        assertEquals("كلمة المرور الجديدة: " + client.get("password"), message());

        send(clients, 0, R.id.btntransf, "750");
        // get(0) assumes the sample data holds no transfers before this one.
        assertEquals(Map.of("cid", "2", "amount", "750"), server.list("transfers").get(0));
        assertEquals("تم تحويل 750 الى بقالة الأمل", message());
    }
}
