/*
 * Builds the operation form in code: a client line, one edit for each entry in fields prefilled
 * from the extra of the same name, then a save button. save writes the edits' text into ops
 * columns together with the oplink and opclientid extras, finishing on success and showing a
 * message otherwise.
 */
package zalvilor.yemoney.hisabati;

import zalvilor.yemoney.hisabati.data.DatabaseHelper;
import zalvilor.yemoney.hisabati.data.MessageDialogs;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The operation form: filled from its extras (optoyou or opmustyou, oppayan, opdate, opclientname),
 * it saves the operation into the ops table with its op_link and client.
 */
public class FormOpsActivity extends Activity {

    /**
     * fields and labels are matched by index, and their order is also the child order after the
     * client line, so child 1 is optoyou.
     */
    static final String[] fields = {"optoyou", "opmustyou", "oppayan", "opdate"};
    static final String[] labels = {"لكم", "عليكم", "البيان", "التاريخ"};
    final EditText[] edits = new EditText[fields.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("عملية جديدة");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView client = new TextView(this);
        String clientName = getIntent().getStringExtra("opclientname");
        client.setText("العميل: " + (clientName == null ? "" : clientName));
        form.addView(client);
        for (int i = 0; i < fields.length; i++) {
            edits[i] = new EditText(this);
            edits[i].setHint(labels[i]);
            // A missing extra gives null, which leaves the edit empty.
            edits[i].setText(getIntent().getStringExtra(fields[i]));
            form.addView(edits[i]);
        }
        Button save = new Button(this);
        save.setText("حفظ");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        form.addView(save);
        setContentView(form);
    }

    void save() {
        ContentValues values = new ContentValues();
        values.put("op_link", getIntent().getStringExtra("oplink"));
        values.put("op_client_id", getIntent().getStringExtra("opclientid"));
        // substring(2) drops the leading op, so optoyou is stored as op_toyou and opdate as
        // op_date.
        for (int i = 0; i < fields.length; i++)
            values.put("op_" + fields[i].substring(2), edits[i].getText().toString());
        // insert reports false when SQLite returns -1, and the form then stays open with its text
        // for another try.
        if (new DatabaseHelper(this).insert(values, DatabaseHelper.opsTable))
            finish();
        else
            MessageDialogs.showMessage(this, "", "لم تتم عملية الحفظ");
    }
}
