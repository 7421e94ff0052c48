/*
 * Displays server notifications as rows with a date and text. Tapping a type "4" notification
 * opens DetailActivity for the linked operation. Deleting a notification asks for confirmation and
 * then sends a POST through ServerRequestTask. Rows are recycled through a holder kept as the view
 * tag. The NotesActivity given to the constructor becomes the delete task's listener, and the
 * deleted position is also stored in the static NotesActivity.deletedPosition.
 */
package zalvilor.yemoney.adapters;

import zalvilor.yemoney.DetailActivity;
import zalvilor.yemoney.NotesActivity;
import zalvilor.yemoney.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class NotesAdapter extends ArrayAdapter<HashMap<String, String>> {

    Context context;
    int layoutResourceId;

    ArrayList<HashMap<String, String>> data = null;
    public NotesActivity activity;

    public static class NoteHolder {
        public TextView dateText;
        public TextView noteText;
        public ImageView deleteImage;
    }
    public NotesAdapter(Context mContext, int layoutResourceId, ArrayList<HashMap<String, String>> data, NotesActivity mActivity) {
        super(mContext, layoutResourceId, data);

        this.context = mContext;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        this.activity = mActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HashMap<String, String> note = data.get(position);

        View row = convertView;
        final NoteHolder holderItem;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            // Initialize row views
            holderItem = new NoteHolder();

            holderItem.dateText = row.findViewById(R.id.datenote);
            holderItem.noteText = row.findViewById(R.id.textnote);
            holderItem.deleteImage = row.findViewById(R.id.imgdeletenote);

            row.setTag(holderItem);

        } else {
            holderItem =  (NoteHolder) row.getTag();
        }

        // Every field defaults to an empty string when absent, so the texts and the captured
        // values are never null.
        String note_id = "";
        if(note.get("notes_id") != null) {
            note_id = note.get("notes_id");
        }

        String nc_id = "";
        if(note.get("nc_id") != null) {
            nc_id = note.get("nc_id");
        }

        String note_text = "";
        if(note.get("notes_text") != null) {
            note_text = note.get("notes_text");
        }
        String note_date = "";
        if(note.get("notes_date_posted") != null) {
            note_date = note.get("notes_date_posted");
        }
        // check notes type

        String note_type = "";
        if(note.get("notes_type") != null) {
            note_type = note.get("notes_type");
        }

        String note_ids = "";
        if(note.get("notes_ids") != null) {
            note_ids = note.get("notes_ids");
        }

        String note_isreadbyclient = "";
        if(note.get("nc_isreadbyclient") != null)
            note_isreadbyclient = note.get("nc_isreadbyclient");

        holderItem.dateText.setText(note_date);
        holderItem.noteText.setText(note_text);
        int oddColor = Color.parseColor("#FFE5EDED");
        int evenColor = Color.parseColor("#ffffff");
        row.setBackgroundColor((position % 2 == 1) ? oddColor : evenColor);

        // The position is stored as the delete icon's tag and read back on click, so the click
        // uses the position of the item most recently bound to this recycled row.
        holderItem.deleteImage.setTag(position);

        // type "4" notes open the linked operation
        final String typeForClick = note_type;
        final String idsForClick = note_ids;
        final String ncId = nc_id;
        // The listener is replaced on each bind and captures this item's values, so a recycled row
        // never opens the previous item's operation.
        holderItem.noteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(typeForClick.equals("4")) {
                    // The ids must be non-empty and pass ApiHelper.isValidId before they go into
                    // the opitem_id extra; notes of any other type do nothing on click.
                    if (!idsForClick.equals("") && ApiHelper.isValidId(idsForClick)) {
                        Intent i = new Intent();
                        i.setClass(context, DetailActivity.class);
                        i.putExtra("opitem_id", idsForClick);
                        context.startActivity(i);
                    }
                }
            }
        });

        holderItem.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This shadows the bound position with the one parsed from the tag, and it is
                // final so the dialog listener can use it.
                final int position = Integer.parseInt(view.getTag().toString());

                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("حذف الاشعار")
                        .setMessage("هل أنت متأكد أنك ترغب في حذف الاشعار؟")
                        .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                HashMap<String, String> postFields = new HashMap<>();
                                // The request identifies the user by the stored client_id and the
                                // API key, names the notification by nc_id, and sends the row
                                // position as position_del.
                                postFields.put("client_id", ApiHelper.getClientData(context).get("client_id"));
                                postFields.put("key", ApiHelper.apiKey);
                                postFields.put("nc_id", ncId);
                                postFields.put("position_del", String.valueOf(position));

                                // This is set before the task is started, so it already holds this
                                // position while the request runs.
                                NotesActivity.deletedPosition = String.valueOf(position);

                                String[] requestArgs = ApiHelper.buildRequestArgs("android/deleteNote", "POST");
                                ServerRequestTask mTask = new ServerRequestTask(context, postFields, null, null, "deletenote");
                                mTask.listener = activity;
                                // From Honeycomb on, plain execute runs tasks one after another,
                                // so executeOnExecutor with the thread pool lets this request run
                                // in parallel; older versions use execute.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestArgs);
                                else
                                    mTask.execute(requestArgs);

                            }
                        })
                        .setNegativeButton("الغاء", null).show();
            }
        });

        return row;
    }

}
