/*
 * Shows the signed-in client's notifications page by page. onCreate asks for page 1, and the
 * scroll listener asks for the next page as the end is reached; every notes answer is appended. A
 * deletenote answer removes the row whose index deletedPosition holds, or shows the server's
 * message when success is not 1.
 */
package zalvilor.yemoney;

import zalvilor.yemoney.adapters.ApiHelper;
import zalvilor.yemoney.adapters.EndlessScrollListener;
import zalvilor.yemoney.adapters.NotesAdapter;
import zalvilor.yemoney.adapters.ServerRequestTask;
import zalvilor.yemoney.hisabati.data.MessageDialogs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in client's notifications, 30 a page; the next page loads when the list is scrolled
 * to its end.
 */
public class NotesActivity extends Activity implements ServerRequestTask.Listener {

    /** The row whose deletion was last sent to the server. */
    public static String deletedPosition;

    ArrayList<HashMap<String, String>> notes = new ArrayList<>();
    NotesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("الاشعارات");
        adapter = new NotesAdapter(this, R.layout.row_note, notes, this);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number comes from the scroll listener, and its answer is appended after
                // the rows already shown.
                ApiHelper.request(NotesActivity.this, "getNotes", "notes", "page", String.valueOf(page));
            }
        });
        setContentView(list);
        ApiHelper.request(this, "getNotes", "notes", "page", "1");
    }

    @Override
    public void onTaskDone(String tag, String answer) {
        if (tag.equals("deletenote")) {
            // A failed call has already been reported by the task, so the row stays.
            if (answer == null)
                return;
            HashMap<String, String> result = ApiHelper.toRow(answer);
            if (!"1".equals(result.get("success"))) {
                MessageDialogs.showMessage(this, "", result.get("message"));
                return;
            }
            // deletedPosition must hold a decimal index into notes; for example "3" removes the
            // fourth row.
            notes.remove(Integer.parseInt(deletedPosition));
        } else {
            notes.addAll(ApiHelper.<HashMap<String, String>>toRows(answer));
        }
        adapter.notifyDataSetChanged();
    }
}
