/*
 * Shows daily entries as rows, each with a date and a summary built from the amounts owed to and
 * by the user plus a note. Two buttons open FormOpsActivity prefilled to record the entry as a
 * credit or a debit operation. Rows are recycled through a holder stored as the view tag. On each
 * bind the adapter checks the local operations table for an operation linked to the entry's id and
 * hides both buttons when one exists. Each button asks for confirmation before it starts the form.
 */
package zalvilor.yemoney.adapters;

import zalvilor.yemoney.R;
import zalvilor.yemoney.hisabati.FormOpsActivity;
import zalvilor.yemoney.hisabati.data.DatabaseHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class DailyNoteAdapter extends ArrayAdapter<HashMap<String, String>> {

    Context context;

    public DatabaseHelper db;
    int layoutResourceId;

    ArrayList<HashMap<String, String>> data = null;

    public static class DailyNoteHolder {
        public TextView dateText;
        public TextView noteText;
        public ImageView deleteImage;
        public Button addToAccountButton;
        public Button addAccountButton;
    }

    public DailyNoteAdapter(Context mContext, int layoutResourceId, ArrayList<HashMap<String, String>> data) {
        super(mContext, layoutResourceId, data);

        this.context = mContext;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        this.db = new DatabaseHelper(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HashMap<String, String> note = data.get(position);

        View row = convertView;
        final DailyNoteHolder holderItem;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            // Initialize row views
            holderItem = new DailyNoteHolder();

            holderItem.dateText = row.findViewById(R.id.datenote);
            holderItem.noteText = row.findViewById(R.id.textnote);

            holderItem.deleteImage = row.findViewById(R.id.imgdeletenote);
            holderItem.addToAccountButton =row.findViewById(R.id.btnaddtomohsbi);
            holderItem.addAccountButton = row.findViewById(R.id.btnaddmohasbi);
            row.setTag(holderItem);

        } else {
            holderItem = (DailyNoteHolder) row.getTag();
        }

        String note_id = "";
        // Missing text fields fall back to empty strings, so the summary and the date never show
        // "null".
        if(note.get("daily_id") != null) {
            note_id = note.get("daily_id");
        }

        String note_toyou = "";
        String note_mustyou =  "";
        String note_itext = "";
        String note_date = "";

        // Both non-zero amounts are added into one total: for example, daily_toyou "300" and
        // daily_mustyou "200" give 500, and both labelled parts appear in the summary. A value of
        // "0" or an empty value is skipped entirely, and any other value must parse as an int.
        int totalAmount = 0;

        if(note.get("daily_toyou") != null && !note.get("daily_toyou").isEmpty() && !note.get("daily_toyou").equals("0")) {
            note_toyou ="لكم:"+ note.get("daily_toyou")+ ". ";
            totalAmount =  totalAmount + Integer.parseInt(note.get("daily_toyou"));
        }
        if(note.get("daily_mustyou") != null && !note.get("daily_mustyou").isEmpty() && !note.get("daily_mustyou").equals("0")) {
            note_mustyou = "عليكم:"+ note.get("daily_mustyou") + ". ";
            totalAmount =  totalAmount + Integer.parseInt(note.get("daily_mustyou"));
        }
        if(note.get("daily_note") != null  && !note.get("daily_note").isEmpty()) {
            note_itext = "البيان:"+ note.get("daily_note") + ". ";
        }
        // These final copies exist because the click listeners and the confirm callbacks capture
        // them.
        final String note_summary_text = note_toyou + note_mustyou + note_itext;
        final int totalForClick = totalAmount;

        if(note.get("daily_date") != null  && !note.get("daily_date").isEmpty()) {
            note_date = note.get("daily_date");
        }
        holderItem.dateText.setText(note_date);

        holderItem.noteText.setText(note_summary_text);
        int oddColor = Color.parseColor("#FFE5EDED");
        int evenColor = Color.parseColor("#ffffff");
        row.setBackgroundColor((position % 2 == 1) ? oddColor : evenColor);

        holderItem.addToAccountButton.setVisibility(View.VISIBLE);
        holderItem.addAccountButton.setVisibility(View.VISIBLE);
        // hide the buttons when an operation is already linked to this entry
        String check_op =  "select id from "+db.opsTable+" where op_link="+DatabaseUtils.sqlEscapeString(note_id);
        // The entry id is escaped as an SQL literal, so an empty id matches operations whose
        // op_link is the empty string.
        if(db.getCount(check_op) > 0) {
            holderItem.addToAccountButton.setVisibility(View.GONE);
            holderItem.addAccountButton.setVisibility(View.GONE);
        } else {
            holderItem.addToAccountButton.setVisibility(View.VISIBLE);
            holderItem.addAccountButton.setVisibility(View.VISIBLE);
        }
        // One confirmation text is shared by both buttons, even though one records a credit and
        // the other a debit.
        final String confirmMessage =  "هل ترغب في اضافة اليومية التالية الى دفتر حسابك؟ "+note_summary_text;
        holderItem.addToAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The Callable handed to the confirm dialog builds the prefilled intent, starts
                // the form and returns null.
                ApiHelper.showConfirmDialog(context, confirmMessage, new Callable() {
                    public Void call() {

                        Intent i = new Intent();
                        i.putExtra("add", "ok");
                        i.putExtra("oplink", note.get("daily_id"));
                        // The combined total goes in as the credit amount, so with 300 and 200 the
                        // form receives 500 whichever way the parts were split.
                        i.putExtra("optoyou", String.valueOf(totalForClick));
                        i.putExtra("oppayan", "لكم، " + note_summary_text );
                        // Only the first ten characters of daily_date are kept, so daily_date must
                        // be non-null and at least ten characters long.
                        i.putExtra("opdate", note.get("daily_date").substring(0, 10));

                        // getClientByLink maps the entry's client id to a local client. An empty
                        // first element means there is none, so the client extras are left out;
                        // otherwise the second and third elements form the displayed name.
                        String[] row_id_and_name = db.getClientByLink(note.get("daily_client_id"));
                        if (!row_id_and_name[0].equals("")) {
                            i.putExtra("opclientid", row_id_and_name[0]);
                            i.putExtra("opclientname", row_id_and_name[1] + " / " + row_id_and_name[2]);
                        }

                        i.setClass(context, FormOpsActivity.class);
                        context.startActivity(i);
                        return null;
                    }
                }, null);
            }
        });

        holderItem.addAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                ApiHelper.showConfirmDialog(context, confirmMessage, new Callable() {
                    public Void call() {

                        Intent i = new Intent();
                        i.putExtra("add", "ok");
                        i.putExtra("oplink", note.get("daily_id"));
                        // This follows the same flow as the credit button, but the total goes into
                        // opmustyou and the description starts with the debit label.
                        i.putExtra("opmustyou", String.valueOf(totalForClick));
                        i.putExtra("oppayan", "عليكم، " + note_summary_text );
                        i.putExtra("opdate", note.get("daily_date").substring(0, 10));

                        String[] row_id_and_name = db.getClientByLink(note.get("daily_client_id"));
                        if (!row_id_and_name[0].equals("")) {
                            i.putExtra("opclientid", row_id_and_name[0]);
                            i.putExtra("opclientname", row_id_and_name[1] + " / " + row_id_and_name[2]);
                        }

                        i.setClass(context, FormOpsActivity.class);
                        context.startActivity(i);
                        return null;
                    }
                }, null);
            }
        });

        return row;
    }


}
