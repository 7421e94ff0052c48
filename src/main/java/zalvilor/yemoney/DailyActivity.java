package zalvilor.yemoney;

import zalvilor.yemoney.adapters.ApiHelper;
import zalvilor.yemoney.adapters.DailyNoteAdapter;
import zalvilor.yemoney.adapters.ServerRequestTask;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The server's daily entries; each can be added to the local account book as an operation.
 */
public class DailyActivity extends Activity implements ServerRequestTask.Listener {

    ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    DailyNoteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("اليوميات");
        adapter = new DailyNoteAdapter(this, R.layout.row_daily, entries);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        ApiHelper.request(this, "getDaily", "daily");
    }

    /** Rebinds the rows, so an entry saved as an operation meanwhile hides its buttons. */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskDone(String tag, String answer) {
        entries.addAll(ApiHelper.<HashMap<String, String>>toRows(answer));
        adapter.notifyDataSetChanged();
    }
}
