/*
 * Shows the server's clients and the actions on each row. onCreate binds the clients list to
 * ClientAdapter and requests getClients under the tag clients. onTaskDone replaces the list on
 * that tag; for any other tag it shows the server's message and asks for the clients again. The
 * row methods get their button, split its tag on '@', and either send an action at once or first
 * ask for a value through ask.
 */
package zalvilor.yemoney;

import zalvilor.yemoney.adapters.ApiHelper;
import zalvilor.yemoney.adapters.ClientAdapter;
import zalvilor.yemoney.adapters.ServerRequestTask;
import zalvilor.yemoney.hisabati.data.MessageDialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The clients from the server. Each row action reads its button's tag, whose fields ClientAdapter
 * joins with '@', and reloads the list after the server's answer.
 */
public class ClientsActivity extends Activity implements ServerRequestTask.Listener {

    ArrayList<LinkedHashMap<String, String>> clients = new ArrayList<>();
    ClientAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("العملاء");
        adapter = new ClientAdapter(this, R.layout.row_client, clients, "-1");
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        ApiHelper.request(this, "getClients", "clients");
    }

    @Override
    public void onTaskDone(String tag, String answer) {
        if (tag.equals("clients")) {
            // Clearing first makes each reload replace the rows instead of adding them after the
            // old ones.
            clients.clear();
            clients.addAll(ApiHelper.<LinkedHashMap<String, String>>toRows(answer));
            adapter.notifyDataSetChanged();
        } else if (answer != null) {
            MessageDialogs.showMessage(this, "", ApiHelper.toRow(answer).get("message"));
            ApiHelper.request(this, "getClients", "clients");
        }
    }

    public void showInfo(View button) {
        MessageDialogs.showMessage(this, "معلومات العميل", button.getTag().toString().replace("@", "\n"));
    }

    /** Tag: name@id@devices. */
    public void setDevices(View button) {
        String[] fields = button.getTag().toString().split("@");
        // Example: tag Ali@7@2 opens a dialog titled Ali with 2 prefilled, then sends setDevices
        // with cid 7 and device_number set to the typed text.
        ask(fields[0], fields[2], InputType.TYPE_CLASS_TEXT, "setDevices", fields[1], "device_number");
    }

    /** Tag: id@active@act or id@active@unact. */
    public void setActive(View button) {
        String[] fields = button.getTag().toString().split("@");
        // Only the third field decides: act sends active=1 and anything else sends 0; the second
        // field is not read.
        ApiHelper.request(this, "setActive", "action", "cid", fields[0], "active", fields[2].equals("act") ? "1" : "0");
    }

    /** Tag: id. */
    public void resetPassword(View button) {
        ApiHelper.request(this, "resetPassword", "action", "cid", button.getTag().toString());
    }

    /** Tag: id. */
    public void transfer(View button) {
        ask("المبلغ", "", InputType.TYPE_CLASS_NUMBER, "transfer", button.getTag().toString(), "amount");
    }

    /** Tag: id@name/ trade name. */
    public void report(View button) {
        // The limit 2 keeps any later '@' inside the title, so 5@Ali@Shop gives cid 5 and title
        // Ali@Shop.
        String[] fields = button.getTag().toString().split("@", 2);
        Intent i = new Intent(this, BillsActivity.class);
        i.putExtra("cid", fields[0]);
        i.putExtra("title", fields[1]);
        startActivity(i);
    }

    /** Asks for one value, then sends it as field with the client's id. */
    private void ask(String title, String value, int inputType, final String name, final String cid, final String field) {
        final EditText input = new EditText(this);
        input.setInputType(inputType);
        input.setText(value);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("ارسال", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when the button is pressed, so it carries what the user
                        // typed; the answer returns under the action tag and reloads the list.
                        ApiHelper.request(ClientsActivity.this, name, "action", "cid", cid, field, input.getText().toString());
                    }
                })
                .setNegativeButton("الغاء", null)
                .show();
    }
}
